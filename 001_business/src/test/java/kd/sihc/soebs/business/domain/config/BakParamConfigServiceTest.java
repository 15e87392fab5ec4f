/*
 * Checks that the reserve cadre settings service reads the enabled configuration record and
 * derives org scopes, enabled cadre categories and two switch flags from it. It also checks that,
 * once the store holds no configuration, the scope list comes back empty and both flags read
 * false.
 */
package kd.sihc.soebs.business.domain.config;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import stubhost.Store;

/**
 * Reserve cadre settings.
 */
class BakParamConfigServiceTest {
    private final BakParamConfigService service = ServiceFactory.getService(BakParamConfigService.class);

    @BeforeEach
    void seed() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'soebs_bakconfig': [{'id': 1, 'number': '1010', 'enable': '1', 'movepool': true,"
                + " 'process': '0', 'groupentity': [{'rulecadsubentity': [{'orgscopes': [501, 502]},"
                + " {'orgscopes': [509]}]}, {'rulecadsubentity': [{'orgscopes': [503]}]}]}],"
                + " 'hbss_cadrecategory': [{'id': 7, 'enable': '1'}, {'id': 8, 'enable': '0'}, {'id': 9, 'enable': '1'}]}"));
    }

    @Test
    void readsTheEnabledConfiguration() {
        assertEquals(1L, service.getConfigDyn().getLong("id"));
        // Org scopes come from the rule sub-rows under each group, and the expected list keeps the
        // seed's group order.
        assertEquals(Arrays.asList(501L, 502L, 503L), service.getAllOrgsFromRules());
        // Category 8 is seeded with enable '0', so only 7 and 9 are expected.
        assertArrayEquals(new Object[]{7L, 9L}, Arrays.stream(service.getAllCadrecategory()).map(c -> c.getPkValue()).toArray());
        assertTrue(service.getMovePoolStatus());
        // With process seeded as '0' this flag reads false, while movepool seeded true reads true
        // above.
        assertFalse(service.getPartyCommitteeMeetingProcessStatus());
    }

    @Test
    void noConfigurationGivesNoOrgs() {
        // Clears the seeded configuration so each getter faces a missing record.
        Store.reset();
        assertTrue(service.getAllOrgsFromRules().isEmpty());
        assertFalse(service.getMovePoolStatus());
        assertFalse(service.getPartyCommitteeMeetingProcessStatus());
    }
}
