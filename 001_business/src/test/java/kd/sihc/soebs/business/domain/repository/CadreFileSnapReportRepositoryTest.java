/*
 * Tests the cadre quit report's static filter builder on four seeded snapshot rows. The begin and
 * end dates bound quitdate, only the quittype shared by rows 400, 401 and 403 is kept, and the
 * 1040 team setting limits the rows by manage org. It also checks the history query date taken
 * from the filter info and the text of the admin org clause.
 */
package kd.sihc.soebs.business.domain.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.report.FilterInfo;
import kd.bos.orm.query.QFilter;
import stubhost.Store;

/**
 * The cadre quit report's filter.
 */
class CadreFileSnapReportRepositoryTest {
    @Test
    void handleFilterPicksTheCadreQuitsOfThePeriod() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'hrpi_person': [{'id': 1, 'name': 'Li Ming', 'number': 'E001'}, {'id': 2, 'name': 'Wang Fang', 'number': 'E002'}],"
                + "'haos_adminorghr': [{'id': 10, 'boid': 10}], 'soebs_cadrefilesnap': ["
                + "{'id': 400, 'person': 1, 'employee': 501, 'depemp': 601, 'org': 1, 'manageorg': 10, 'initstatus': '2', 'quittype': 1786390904001581056, 'quitdate': '2024-03-15'},"
                + "{'id': 401, 'person': 2, 'employee': 502, 'depemp': 602, 'org': 2, 'manageorg': 10, 'initstatus': '2', 'quittype': 1786390904001581056, 'quitdate': '2024-06-30'},"
                + "{'id': 402, 'person': 2, 'employee': 502, 'depemp': 602, 'org': 2, 'manageorg': 10, 'initstatus': '2', 'quittype': 99, 'quitdate': '2024-04-01'},"
                + "{'id': 403, 'person': 1, 'employee': 501, 'depemp': 601, 'org': 1, 'manageorg': 10, 'initstatus': '2', 'quittype': 1786390904001581056, 'quitdate': '2024-07-01'}]}"));
        // Every row's manage org 10 sits under 1040, which the final step shows is required.
        Store.settings().put("hrcs.orgTeams", JSON.parseObject("{'1040': [10], '1050': [11]}"));
        FilterInfo filterInfo = new FilterInfo();
        filterInfo.addFilterItem("begindate", Store.parseDate("2024-01-01"));
        // With the 18:00 end time, row 401's quit on 2024-06-30 stays, while row 403 on 2024-07-01
        // is dropped.
        filterInfo.addFilterItem("enddate", Store.parseDate("2024-06-30 18:00:00"));
        // An empty person text adds no person limit.
        filterInfo.addFilterItem("person", "");
        QFilter filter = CadreFileSnapReportRepository.handleFilter(filterInfo, null);
        // Row 402 quits inside the period but has quittype 99, so only rows 400 and 401 remain.
        assertArrayEquals(new Object[]{400L, 401L}, Arrays.stream(CadreFileSnapReportRepository.getInstance().query("id", filter.toArray()))
                .map(DynamicObject::getPkValue).toArray());
        // The history query date is the end date cut to the day.
        assertEquals(Store.parseDate("2024-06-30"), CadreFileSnapReportRepository.getHisQueryDate(filterInfo));
        DynamicObjectCollection adminOrgs = new DynamicObjectCollection();
        adminOrgs.add(Store.find("haos_adminorghr", 10L));
        filterInfo.addFilterItem("adminorg", adminOrgs);
        String text = CadreFileSnapReportRepository.handleFilter(filterInfo, null).toString();
        // Admin org 10's boid goes into an in-clause on the roster relation's adminorg.
        assertTrue(text.contains("(soebs_rosterempposorgrel.extentity.adminorg.boid in (10))"), text);
        // no manage org team of the user: nothing
        Store.settings().put("hrcs.orgTeams", JSON.parseObject("{'1050': [10]}"));
        // Reuses the filter info that now also carries the admin org selection.
        assertEquals(0, CadreFileSnapReportRepository.getInstance().query("id", CadreFileSnapReportRepository.handleFilter(filterInfo, null).toArray()).length);
    }
}
