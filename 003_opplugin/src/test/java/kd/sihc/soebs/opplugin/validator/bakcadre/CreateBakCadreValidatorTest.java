/*
 * Runs the generate-reserve-cadre validator on four to-be-in-pool rows. Its message depends on
 * three things: whether one row or several are selected, the process switch of the enabled
 * soebs_bakconfig row, and each row's bakexamine flag. With the switch on, only row 11 passes,
 * being at filestatus '0' with meeting conclusion '1'. With it off, the conclusion no longer
 * matters, so row 12 passes too.
 */
package kd.sihc.soebs.opplugin.validator.bakcadre;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import stubhost.Host;
import stubhost.Store;

/**
 * The generate-file check on to-be-in-pool persons.
 */
class CreateBakCadreValidatorTest {

    @BeforeEach
    void seed() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'soebs_bakconfig': [{'id': 1, 'enable': '1', 'process': true}],"
                + " 'soebs_intopoolperson': [{'id': 11, 'filestatus': '0', 'bakexamine': true, 'meetconclusion': '1'},"
                + " {'id': 12, 'filestatus': '0', 'bakexamine': true, 'meetconclusion': '0'},"
                + " {'id': 13, 'filestatus': '1', 'bakexamine': true, 'meetconclusion': '1'},"
                + " {'id': 14, 'filestatus': '1', 'bakexamine': false}]}"));
    }

    /**
     * Formats each error as "id message" in the order reported, so each test compares whole lists.
     */
    private static List<String> run(Long... ids) {
        return Host.runValidator(CreateBakCadreValidator.class.getName(), "soebs_intopoolperson", Arrays.asList(ids),
                "createbakcadre", "生成后备干部", null).stream().map(e -> e.get("id") + " " + e.get("message")).collect(Collectors.toList());
    }

    @Test
    void severalRecordsWithTheCommitteeSwitchOn() {
        // In a batch, row 12 is refused for conclusion '0', and rows 13 and 14 for filestatus '1',
        // each with a per-row message.
        assertEquals(Arrays.asList("12 该人员党委会审核结果为不通过，无法生成后备干部档案。", "13 该人员已生成过后备干部档案信息，无需再生成。",
                "14 该人员已生成过后备干部档案信息，无需再生成。"), run(11L, 12L, 13L, 14L));
    }

    @Test
    void singleRecordsAndTheSwitchOff() {
        // A single row gets one combined message instead. The longer form, which names the meeting
        // result, appears only while the switch is on and the row has bakexamine set. Row 14 lacks
        // bakexamine, so it gets the shorter form.
        assertEquals(Arrays.asList("12 仅待生成且党委会结果为通过的单据允许生成后备干部。"), run(12L));
        assertEquals(Arrays.asList("13 仅待生成且党委会结果为通过的单据允许生成后备干部。"), run(13L));
        assertEquals(Arrays.asList("14 仅待生成的单据允许生成后备干部。"), run(14L));
        // Seeding config id 1 again with process false changes the answers for the rest of this
        // test.
        Store.seed("soebs_bakconfig", JSON.parseObject("{'id': 1, 'enable': '1', 'process': false}"));
        assertEquals(Arrays.asList("13 该人员已生成过后备干部档案信息，无需再生成。", "14 该人员已生成过后备干部档案信息，无需再生成。"),
                run(11L, 12L, 13L, 14L));
        // With the switch off, row 13 gets the shorter message even though its bakexamine is true.
        assertEquals(Arrays.asList("13 仅待生成的单据允许生成后备干部。"), run(13L));
    }
}
