/*
 * Runs the party-committee entry validator on two to-be-in-pool rows and expects only the row at
 * filestatus '1' to be refused, with one fixed message.
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import stubhost.Host;
import stubhost.Store;

/**
 * The party committee entry check refuses generated persons.
 */
class EnterPtyCmmteInfoValidatorTest {

    @Test
    void generatedPersonIsRefused() {
        Store.reset();
        // Row 11 is at '0' and passes, so exactly one error remains.
        Store.seedAll(JSON.parseObject("{'soebs_intopoolperson': [{'id': 11, 'filestatus': '0'}, {'id': 12, 'filestatus': '1'}]}"));
        List<Map<String, Object>> errors = Host.runValidator(EnterPtyCmmteInfoValidator.class.getName(), "soebs_intopoolperson",
                Arrays.asList(11L, 12L), "enterptycmmteinfo", "维护党委会信息", null);
        assertEquals(1, errors.size());
        assertEquals(12L, errors.get(0).get("id"));
        assertEquals("仅待生成的单据允许维护党委会信息。", errors.get(0).get("message"));
    }
}
