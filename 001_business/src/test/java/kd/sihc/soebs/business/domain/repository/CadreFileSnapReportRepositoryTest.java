package kd.sihc.soebs.business.domain.repository;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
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
                + "'soebs_cadrefilesnap': ["
                + "{'id': 400, 'person': 1, 'employee': 501, 'depemp': 601, 'org': 1, 'initstatus': '2', 'quittype': 1786390904001581056, 'quitdate': '2024-03-15'},"
                + "{'id': 401, 'person': 2, 'employee': 502, 'depemp': 602, 'org': 2, 'initstatus': '2', 'quittype': 1786390904001581056, 'quitdate': '2024-06-30'},"
                + "{'id': 402, 'person': 2, 'employee': 502, 'depemp': 602, 'org': 2, 'initstatus': '2', 'quittype': 99, 'quitdate': '2024-04-01'},"
                + "{'id': 403, 'person': 1, 'employee': 501, 'depemp': 601, 'org': 1, 'initstatus': '2', 'quittype': 1786390904001581056, 'quitdate': '2024-07-01'}]}"));
        Store.settings().put("hrcs.orgTeams", JSON.parseObject("{'1050': [10]}"));
        FilterInfo filterInfo = new FilterInfo();
        filterInfo.addFilterItem("begindate", Store.parseDate("2024-01-01"));
        filterInfo.addFilterItem("enddate", Store.parseDate("2024-06-30 18:00:00"));
        filterInfo.addFilterItem("person", "");
        QFilter filter = CadreFileSnapReportRepository.handleFilter(filterInfo, null);
        assertArrayEquals(new Object[]{400L, 401L}, Arrays.stream(CadreFileSnapReportRepository.getInstance().query("id", filter.toArray()))
                .map(DynamicObject::getPkValue).toArray());
        assertEquals(Store.parseDate("2024-06-30"), CadreFileSnapReportRepository.getHisQueryDate(filterInfo));
    }
}
