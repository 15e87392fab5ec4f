/*
 * Tests the static filter builder of the cadre file report repository by running the built QFilter
 * through the repository's own query and comparing the picked row ids. The seeded files differ in
 * date range, person, data status, employee and manage org, so each assertion isolates one clause.
 * The clauses covered are the query date, person numbers, the manage org and admin org selections,
 * and a common filter from the report form. The permission and data-rule settings exposed by the
 * store are covered too.
 */
package kd.sihc.soebs.business.domain.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.report.FilterInfo;
import kd.bos.orm.query.QFilter;
import stubhost.Store;

/**
 * The cadre file report's filter.
 */
class CadreFileReportRepositoryTest {
    @BeforeEach
    void seed() {
        Store.reset();
        // Admin org 15 has boid 11, so a filter on org 15 shows up as boid 11 in the text checks
        // below.
        Store.seedAll(JSON.parseObject("{'haos_adminorghr': [{'id': 10, 'boid': 10}, {'id': 15, 'boid': 11}],"
                + "'hrpi_person': [{'id': 1, 'name': 'Li Ming', 'number': 'E001'}, {'id': 2, 'name': 'Wang Fang', 'number': 'E002'}],"
                + "'soebs_cadrefile': ["
                + "{'id': 200, 'person': 1, 'employee': 501, 'depemp': 601, 'org': 1, 'manageorg': 10, 'iscurrentversion': '0', 'datastatus': '1',"
                + " 'initstatus': '2', 'businessstatus': '1', 'bsed': '2024-01-01', 'bsled': '2024-06-01'},"
                + "{'id': 201, 'person': 2, 'employee': 502, 'depemp': 602, 'org': 2, 'manageorg': 11, 'iscurrentversion': '0', 'datastatus': '2',"
                + " 'initstatus': '2', 'businessstatus': '1', 'bsed': '2024-01-01', 'bsled': '2999-12-31'},"
                + "{'id': 202, 'person': 2, 'employee': 502, 'depemp': 602, 'org': 2, 'manageorg': 11, 'iscurrentversion': '0', 'datastatus': '1',"
                + " 'initstatus': '2', 'businessstatus': '1', 'bsed': '2024-06-02', 'bsled': '2999-12-31'},"
                + "{'id': 203, 'person': 1, 'employee': 0, 'depemp': 601, 'org': 1, 'manageorg': 10, 'iscurrentversion': '0', 'datastatus': '1',"
                + " 'initstatus': '2', 'businessstatus': '1', 'bsed': '2024-01-01', 'bsled': '2999-12-31'}]}"));
    }

    private static FilterInfo filterInfo(String person) {
        FilterInfo filterInfo = new FilterInfo();
        // File 200 ends on 2024-06-01 yet is still picked at 14:30 that day, so the time part does
        // not push it out of range.
        filterInfo.addFilterItem("date", Store.parseDate("2024-06-01 14:30:00"));
        filterInfo.addFilterItem("person", person);
        return filterInfo;
    }

    private static Object[] picked(FilterInfo filterInfo) {
        // An empty org ids map is passed, so only the filter info shapes the QFilter.
        QFilter filter = CadreFileReportRepository.handleFilter(filterInfo, Collections.emptyMap());
        return Arrays.stream(CadreFileReportRepository.getInstance().query("id", filter.toArray())).map(DynamicObject::getPkValue).toArray();
    }

    @Test
    void handleFilterPicksTheRowsOfTheQueryDate() {
        // Files 200 and 201 cover the date. File 202 starts a day later, and file 203 covers the
        // date but has employee 0; neither is expected.
        assertArrayEquals(new Object[]{200L, 201L}, picked(filterInfo(null)));
        // Person numbers are split on ';'. E002 picks Wang Fang's file 201, and nobody matches no
        // person without failing the query.
        assertArrayEquals(new Object[]{201L}, picked(filterInfo("E002;nobody")));

        FilterInfo filterInfo = filterInfo(null);
        DynamicObjectCollection manageOrgs = new DynamicObjectCollection();
        manageOrgs.add(Store.find("haos_adminorghr", 10L));
        manageOrgs.add(Store.find("haos_adminorghr", 15L));
        // The selection holds orgs 10 and 15, whose boids 10 and 11 cover the manageorg of both
        // remaining files.
        filterInfo.addFilterItem("manageorg", manageOrgs);
        QFilter school = new QFilter("hrpi_pereduexp.schoolsystem", "=", 4);
        // The form's common filter for the report entity is merged in. File 201 is the only one
        // with datastatus 2, and no education rows are seeded, so file 200 drops out.
        filterInfo.getCommFilter().put("soebs_cadrefilereportquery", new QFilter("datastatus", "=", "2").or(school));
        assertArrayEquals(new Object[]{201L}, picked(filterInfo));
        // handleFilter rewrites the school filter's value in place, so the integer 4 is read back
        // as a BigDecimal with scale 6.
        assertEquals(new BigDecimal("4.000000"), school.getValue());
        String text = CadreFileReportRepository.handleFilter(filterInfo,
                Collections.singletonMap("hrpi_empposorgrel.adminorg", Arrays.asList(15L))).toString();
        assertTrue(text.contains("(hrpi_empposorgrel.adminorg.boid in (11))"), text);
        DynamicObjectCollection adminOrgs = new DynamicObjectCollection();
        adminOrgs.add(Store.find("haos_adminorghr", 15L));
        FilterInfo byAdminOrg = filterInfo(null);
        byAdminOrg.addFilterItem("adminorg", adminOrgs);
        text = CadreFileReportRepository.handleFilter(byAdminOrg, Collections.emptyMap()).toString();
        // An adminorg selection yields the same clause as the map entry above.
        assertTrue(text.contains("(hrpi_empposorgrel.adminorg.boid in (11))"), text);
        // The entity type name equals the common filter key used earlier.
        assertEquals("soebs_cadrefilereportquery", CadreFileReportRepository.getEntityType().getName());
    }

    @Test
    void permissionBranchesAndDataRule() {
        // With an empty permitted org list and a 1040 team, nothing is picked.
        Store.settings().put("permission.orgs", Collections.emptyList());
        Store.settings().put("hrcs.orgTeams", JSON.parseObject("{'1040': [10, 11]}"));
        assertArrayEquals(new Object[0], picked(filterInfo(null)));
        // Orgs 1 and 2 are permitted, but with teams keyed 1050 alone the result is still empty.
        Store.settings().put("permission.orgs", Arrays.asList(1L, 2L));
        Store.settings().put("hrcs.orgTeams", JSON.parseObject("{'1050': [10, 11]}"));
        assertArrayEquals(new Object[0], picked(filterInfo(null)));
        // With 11 under 1040 and 10 under 1050, only file 201, whose manageorg is 11, is picked.
        Store.settings().put("hrcs.orgTeams", JSON.parseObject("{'1040': [11], '1050': [10]}"));
        assertArrayEquals(new Object[]{201L}, picked(filterInfo(null)));
        Store.settings().remove("hrcs.orgTeams");
        // Without team settings, permitted org 1 alone keeps file 200, whose org is 1.
        Store.settings().put("permission.orgs", Arrays.asList(1L));
        assertArrayEquals(new Object[]{200L}, picked(filterInfo(null)));
        // Clears the permission settings. The data rule person != 1 then leaves only file 201.
        Store.settings().clear();
        Store.settings().put("hrcs.dataRule", JSON.parseArray("['person', '!=', 1]"));
        assertArrayEquals(new Object[]{201L}, picked(filterInfo(null)));
    }
}
