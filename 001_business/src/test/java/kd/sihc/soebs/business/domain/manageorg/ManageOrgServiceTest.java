/*
 * Exercises the management-scope service on three seeded scopes over admin orgs whose
 * structlongnumber codes nest, with HQ 01 above Sales 0101 and Finance 0102, and Plant 02 apart. A
 * scope is loaded by id and turned into a judge map by generateJudgeObj, and two such maps are
 * compared by judgeRepeat. errorMessage then renders the overlaps as text, and matchManageOrg
 * answers which scope's manageorg covers a given admin org and cadre category.
 */
package kd.sihc.soebs.business.domain.manageorg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.entity.ManageOrg;
import stubhost.Store;

/**
 * Management scopes.
 */
class ManageOrgServiceTest {
    private final ManageOrgService service = ServiceFactory.getService(ManageOrgService.class);

    @BeforeEach
    void seed() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'haos_adminorghr': ["
                + "{'id': 100, 'name': 'HQ', 'structlongnumber': '01', 'iscurrentversion': '1', 'status': 'C', 'enable': '1'},"
                + "{'id': 101, 'name': 'Sales', 'structlongnumber': '0101', 'iscurrentversion': '1', 'status': 'C', 'enable': '1'},"
                + "{'id': 102, 'name': 'Finance', 'structlongnumber': '0102', 'iscurrentversion': '1', 'status': 'C', 'enable': '1'},"
                + "{'id': 200, 'name': 'Plant', 'structlongnumber': '02', 'iscurrentversion': '1', 'status': 'C', 'enable': '1'},"
                + "{'id': 900, 'boid': 900}, {'id': 902, 'boid': 902}],"
                + "'hbss_cadrecategory': [{'id': 7, 'name': 'Senior', 'enable': '1', 'status': 'C'},"
                + "{'id': 8, 'name': 'Middle', 'enable': '1', 'status': 'C'}],"
                + "'soebs_manageorg': ["
                + "{'id': 10, 'number': 'MO-A', 'enable': '1', 'manageorg': 900, 'groupentity': [{'groupname': 'G1',"
                + " 'subentryentity': [{'admorg': 100, 'includesub': true}], 'cadsubentity': [{'cadrecategory': [7]}]}]},"
                + "{'id': 11, 'number': 'MO-B', 'enable': '1', 'groupentity': [{'groupname': 'G2',"
                + " 'subentryentity': [{'admorg': 101, 'includesub': false}], 'cadsubentity': [{'nolimit': true}]}]},"
                + "{'id': 12, 'number': 'MO-C', 'enable': '1', 'manageorg': 902, 'groupentity': [{'groupname': 'G3',"
                + " 'subentryentity': [{'admorg': 200}], 'cadsubentity': [{'cadrecategory': [8]}]}]}]}"));
    }

    /**
     * Loads the scope with the given id and builds its judge map; indexing [0] requires that the
     * id exists.
     */
    private Map<String, List<ManageOrg>> scope(long id) {
        return service.generateJudgeObj(service.getManageOrg(new kd.bos.orm.query.QFilter("id", "=", id))[0]);
    }

    @Test
    void overlappingScopesAreNamedInTheMessage() {
        // MO-A covers HQ with its subs for category Senior, and MO-B covers Sales alone with no
        // category limit. The overlap is therefore Sales, 101, reported under MO-B's number.
        Map<String, List<ManageOrg>> repeat = service.judgeRepeat(scope(10), scope(11));
        assertEquals(Arrays.asList(101L), repeat.get("MO-B").get(0).getAdmOrgId());
        // The message names group G1, the org HQ and the category Senior from the first scope, and
        // MO-B as the clashing scope.
        assertEquals(Collections.singletonList("G1中，HQ的Senior与MO-B干部管理范围重复。"),
                service.errorMessage(Collections.singletonList(repeat)));
        // MO-C covers Plant, outside HQ's tree, and only category Middle, so no overlap is
        // expected; the result's key set then holds a single empty string.
        assertEquals(Collections.singleton(""), service.judgeRepeat(scope(10), scope(12)).keySet());
    }

    @Test
    void matchManageOrgFindsTheCoveringScope() {
        // Finance 102 lies under HQ, which MO-A covers with includesub for category 7, so the
        // answer is MO-A's manageorg 900 rather than its scope id 10.
        assertEquals(Long.valueOf(900L), service.matchManageOrg(102L, 7L));
        // Plant 200 with category 8 falls under MO-C, giving its manageorg 902.
        assertEquals(Long.valueOf(902L), service.matchManageOrg(200L, 8L));
        // Plant with category 7 matches nothing: MO-C is limited to 8, and the other scopes do not
        // reach Plant.
        assertNull(service.matchManageOrg(200L, 7L));
    }
}
