/*
 * Tests WhiteListQueryService: the values of one whitelist type, and the persons on the message
 * whitelist.
 */
package kd.sihc.soebs.business.queryservice;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import stubhost.Store;

/**
 * The whitelists.
 */
class WhiteListQueryServiceTest {
    @Test
    void valuesOfATypeAndPersonsOfTheMessageWhitelist() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'soebs_whitelist': [{'id': 900, 'type': '1', 'whitelistvalue': 'a'},"
                + "{'id': 901, 'type': '2', 'whitelistvalue': 'b'}, {'id': 902, 'type': '1', 'whitelistvalue': 'c'}],"
                + "'soebs_msgwhitelist': [{'id': 700, 'person': 1}, {'id': 701}]}"));
        WhiteListQueryService service = new WhiteListQueryService();
        // Type "1" keeps rows 900 and 902, and their values come back as "a" then "c".
        assertEquals(Arrays.asList("a", "c"), service.whiteListByTypeId("1"));
        // Row 701 has no person and comes back as 0L.
        assertEquals(Arrays.asList(1L, 0L), service.getWhiteListPerson());
    }
}
