/*
 * Checks sortByRuleConf, which orders the filtered cadre files by the rules in the config entity,
 * taken in seq order. It gives each row its 1-based rank and returns the rows whose rank changed.
 * With true, the new ranks are stored in both rulesortnum and usersortnum; with false, the stored
 * numbers stay as they were.
 */
package kd.sihc.soebs.business.application.service.sort;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import stubhost.Store;

/**
 * Sort by the configured rule.
 */
class SortApplicationServiceTest {
    private final SortApplicationService service = ServiceFactory.getService(SortApplicationService.class);

    @BeforeEach
    void seed() {
        Store.reset();
        // Rule 40 has seq 1 and rule 41 has seq 2, though they are seeded in reverse, so the
        // category number sorts first and the valid date second. File 35 is in org 2 and falls
        // outside the filter.
        Store.seedAll(JSON.parseObject("{'hbss_cadrecategory': [{'id': 7, 'number': 'CC1'}, {'id': 8, 'number': 'CC2'}],"
                + "'soebs_cadrefile': ["
                + "{'id': 31, 'org': 1, 'cadrecategory': 8, 'validdate': '2021-01-01', 'rulesortnum': 1, 'usersortnum': 1},"
                + "{'id': 32, 'org': 1, 'cadrecategory': 7, 'validdate': '2018-01-01', 'rulesortnum': 3, 'usersortnum': 2},"
                + "{'id': 33, 'org': 1, 'cadrecategory': 7, 'validdate': '2020-01-01', 'rulesortnum': 1, 'usersortnum': 1},"
                + "{'id': 35, 'org': 2, 'cadrecategory': 7, 'validdate': '2019-01-01', 'rulesortnum': 5, 'usersortnum': 5}],"
                + "'soebs_cadresortconf': [{'id': 41, 'seq': 2, 'sortfield': 'validdate', 'sortorder': 'desc'},"
                + "{'id': 40, 'seq': 1, 'sortfield': 'cadrecategory.number', 'sortorder': 'asc'}]}"));
    }

    private List<Long> sort(boolean updateUserSortNum) {
        return service.sortByRuleConf("soebs_cadrefile", "soebs_cadresortconf",
                Arrays.asList(new QFilter("org", "in", Arrays.asList(1L))), "org", updateUserSortNum)
                .stream().map(obj -> obj.getLong("id")).collect(Collectors.toList());
    }

    private static String numbers() {
        return Store.rows("soebs_cadrefile").stream().map(row -> row.getLong("id") + ":" + row.getInt("rulesortnum")
                + "/" + row.getInt("usersortnum")).collect(Collectors.joining(" "));
    }

    @Test
    void rowsAreNumberedByTheRuleAndOnlyChangedOnesComeBack() {
        // Sorting CC1 before CC2, and then the newer date first, gives 33, 32, 31 with ranks 1, 2,
        // 3. Since 33 already had rank 1, only 32 and 31 come back, in rank order.
        assertEquals(Arrays.asList(32L, 31L), sort(true));
        assertEquals("31:3/3 32:2/2 33:1/1 35:5/5", numbers());
    }

    @Test
    void eachRuleFieldSortsAscendingOrDescending() {
        // With the date ascending, the order becomes 32, 33, 31; every rank now differs from the
        // stored one, so all three rows come back.
        DynamicObject rule = Store.find("soebs_cadresortconf", 41L);
        rule.set("sortorder", "asc");
        Store.save(rule);
        assertEquals(Arrays.asList(32L, 33L, 31L), sort(false));
        // No stored number moves, because updateUserSortNum is false.
        assertEquals("31:1/1 32:3/2 33:1/1 35:5/5", numbers());
    }
}
