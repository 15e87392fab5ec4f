/*
 * Runs the whitelist service's cadre-file steps in order on one seeded store. Person ids map to
 * person index ids, and those map to current cadre files. Whitelist rows then get those file ids
 * set or cleared, and an add log is sent. The user id set on the store appears as the log's user.
 */
package kd.sihc.soebs.business.domain.msgwhitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import stubhost.Store;

/**
 * The message whitelist's cadre files and log.
 */
class MsgWhiteListDomainServiceTest {
    @Test
    void whitelistRowsGetTheCurrentCadreFiles() {
        Store.reset();
        Store.setUser(10L);
        Store.seedAll(JSON.parseObject("{'hrpi_person': [{'id': 1, 'personindexid': 1001}, {'id': 2, 'personindexid': 1002}],"
                + "'soebs_cadrefile': [{'id': 100, 'pid': 1001, 'person': 1, 'businessstatus': '1', 'iscurrentversion': '1'},"
                + "{'id': 101, 'pid': 1002, 'person': 2, 'businessstatus': '0', 'iscurrentversion': '1'},"
                + "{'id': 103, 'pid': 1001, 'person': 1, 'businessstatus': '1', 'iscurrentversion': '0'}],"
                + "'soebs_msgwhitelist': [{'id': 700, 'person': 1, 'personindexid': 1001}, {'id': 701, 'person': 2, 'personindexid': 1002, 'cadrefile': 101}]}"));
        MsgWhiteListDomainService service = new MsgWhiteListDomainService();
        // Person 1's file 100 is current with business status 1. File 103 is not current, and file
        // 101 belongs to person 2 with status 0. So only person 1 maps, to 100.
        Map<Long, Long> files = service.getCadreFileId(service.getPersonIndexId(Arrays.asList(1L, 2L)));
        assertEquals(Collections.singletonMap(1L, 100L), files);
        // Whitelist row 700 belongs to person 1, so it takes file 100.
        service.updateCadreFile(new HashMap<>(files));
        // Clears the file on rows of person index 1002, so row 701 loses its seeded file 101.
        service.updateCadreFileNull(Collections.singletonList(1002L));
        assertEquals(100L, Store.find("soebs_msgwhitelist", 700L).getLong("cadrefile.id"));
        // A cleared reference shows as 0 in the row's raw values.
        assertEquals(0L, Store.find("soebs_msgwhitelist", 701L).getValues().get("cadrefile"));
        service.addLogInfo("soebs_msgwhitelist", "Li Ming");
        // The first message the store recorded carries the operation log under the key log.
        Map<?, ?> log = (Map<?, ?>) Store.sent().get(0).get("log");
        assertEquals(Arrays.asList(10L, "soebs_msgwhitelist", "新增", "Li Ming"),
                Arrays.asList(log.get("userID"), log.get("bizObjID"), log.get("opName"), log.get("opDescription")));
    }
}
