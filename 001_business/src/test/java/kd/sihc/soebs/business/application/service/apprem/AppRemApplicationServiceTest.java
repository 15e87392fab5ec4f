/*
 * Before each test, seeds employees, cadre categories, position records, two appointment relations
 * and one cadre record into Store. The tests then drive AppRemApplicationService to recompute an
 * employee's latest cadre record, to end relations on quitting or when cadre records end, and to
 * create, find and update relations. Employee 11 starts with relation 201 (category 301, grade 5,
 * open) and relation 202 (category 302, grade 3, dismissed 2020-01-31), and its cadre record 401
 * points at 202.
 */
package kd.sihc.soebs.business.application.service.apprem;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import stubhost.Store;

/**
 * The latest cadre record, ending and writing appointment relations.
 */
class AppRemApplicationServiceTest {
    private final AppRemApplicationService service = new AppRemApplicationService();

    @BeforeEach
    void seed() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'hrpi_employee': [{'id': 11, 'person': 1}, {'id': 12, 'person': 2}],"
                + "'hbss_cadrecategory': [{'id': 301, 'categorygrade': 5}, {'id': 302, 'categorygrade': 3}],"
                + "'hrpi_empposorgrel': ["
                + "{'id': 101, 'person': 1, 'employee': 11, 'depemp': 501, 'postype': 1010, 'isprimary': '1', 'startdate': '2021-01-01', 'iscurrentversion': '1'},"
                + "{'id': 102, 'person': 2, 'employee': 12, 'depemp': 502, 'postype': 1020, 'isprimary': '0', 'startdate': '2024-03-01', 'iscurrentversion': '1'}],"
                + "'hrpi_appointremoverel': ["
                + "{'id': 201, 'boid': 201, 'person': 1, 'employee': 11, 'empposrel': 101, 'cadrecat': 301, 'appointdate': '2021-02-01',"
                + " 'isprimappoint': true, 'createtime': '2021-02-01', 'iscurrentversion': '1', 'datastatus': '1', 'businessstatus': '1'},"
                + "{'id': 202, 'boid': 202, 'person': 1, 'employee': 11, 'empposrel': 101, 'cadrecat': 302, 'appointdate': '2019-02-01',"
                + " 'dismissdate': '2020-01-31', 'createtime': '2019-02-01', 'iscurrentversion': '1', 'datastatus': '1', 'businessstatus': '1'}],"
                + "'hrpi_empcadre': [{'id': 401, 'boid': 401, 'person': 1, 'employee': 11, 'depemp': 501, 'cadretype': 302,"
                + " 'appremoverel': 202, 'startdate': '2019-02-01', 'enddate': '2999-12-31', 'businessstatus': '1', 'iscurrentversion': '1'}]}"));
    }

    private static List<DynamicObject> current(String entity) {
        return Store.rows(entity).stream().filter(row -> row.getBoolean("iscurrentversion")).collect(Collectors.toList());
    }

    /**
     * Looks only at rows whose iscurrentversion is true and returns the first one with the given
     * boid, or null when there is none.
     */
    private static DynamicObject currentOf(String entity, long boid) {
        return current(entity).stream().filter(row -> row.getLong("boid") == boid).findFirst().orElse(null);
    }

    @Test
    void latestCadreRecordFollowsTheHighestCategory() {
        // Relation 201 has category 301 of grade 5 against 202's grade 3, so record 401 is
        // expected to move from 202 to 201 and take 201's appointment date as its start.
        assertTrue(service.updateEmployeeLatestCadre(11L, 1L));
        DynamicObject record = currentOf("hrpi_empcadre", 401L);
        assertEquals(301L, record.getLong("cadretype.id"));
        assertEquals(201L, record.getLong("appremoverel.id"));
        assertEquals(Store.parseDate("2021-02-01"), record.getDate("startdate"));
        // Exactly one row of hrpi_empcadre is expected to carry businessstatus 2 after the update.
        assertEquals(1, Store.rows("hrpi_empcadre").stream().filter(row -> "2".equals(row.getString("businessstatus"))).count());
    }

    @Test
    void latestCadreRecordOtherOutcomes() {
        // the record already matches: nothing to do
        service.updateEmployeeLatestCadre(11L, 1L);
        // The first call brings record 401 in line with relation 201, so the second call finds
        // nothing to change and returns false.
        assertFalse(service.updateEmployeeLatestCadre(11L, 1L));
        // no relation in force: the record ends
        for (long id : new long[]{201L, 202L}) {
            // Saving businessstatus 2 on both relations leaves employee 11 with no relation in
            // force.
            DynamicObject rel = Store.find("hrpi_appointremoverel", id);
            rel.set("businessstatus", "2");
            Store.save(rel);
        }
        assertTrue(service.updateEmployeeLatestCadre(11L, 1L));
        // With no relation left, the current version of record 401 is expected to end with
        // businessstatus 2.
        assertEquals("2", currentOf("hrpi_empcadre", 401L).getString("businessstatus"));
        // a relation and no record: one is inserted
        Store.seedAll(JSON.parseObject("{'hrpi_appointremoverel': [{'id': 203, 'boid': 203, 'person': 2, 'employee': 12,"
                + " 'empposrel': 102, 'cadrecat': 302, 'appointdate': '2024-03-01', 'createtime': '2024-03-01',"
                + " 'iscurrentversion': '1', 'datastatus': '1', 'businessstatus': '1'}]}"));
        // Employee 12 has relation 203 but no cadre record, so a record is inserted; its expected
        // depemp 502 is that of position record 102, which 203 points at.
        assertTrue(service.updateEmployeeLatestCadre(12L, 2L));
        DynamicObject inserted = current("hrpi_empcadre").stream().filter(row -> row.getLong("employee.id") == 12L).findFirst().get();
        assertEquals(502L, inserted.getLong("depemp.id"));
        assertEquals(302L, inserted.getLong("cadretype.id"));
    }

    @Test
    void quittingEndsOnlyOpenRelations() {
        // Only relation 201 has no dismissal date, so it takes the quitting date 2024-06-30 and
        // businessstatus 2, while 202 keeps 2020-01-31.
        service.disableAppointRemoveRel(Collections.singletonMap(11L, Store.parseDate("2024-06-30")));
        DynamicObject open = currentOf("hrpi_appointremoverel", 201L);
        assertEquals(Store.parseDate("2024-06-30"), open.getDate("dismissdate"));
        assertEquals("2", open.getString("businessstatus"));
        assertEquals(Store.parseDate("2020-01-31"), currentOf("hrpi_appointremoverel", 202L).getDate("dismissdate"));
    }

    @Test
    void endedCadreRecordsEndRelationsAndOpenRecordsEnd() {
        Map<Long, Date> endDates = new HashMap<>();
        endDates.put(11L, Store.parseDate("2020-06-30"));
        endDates.put(12L, Store.parseDate("2024-01-01"));
        // Employee 12 has no cadre record, so only record 401's end date is expected to change.
        service.disableEmpCadre(endDates);
        assertEquals(Store.parseDate("2020-06-30"), currentOf("hrpi_empcadre", 401L).getDate("enddate"));

        // A cadre file row for employee 11 selects whose relations end; the second argument is an
        // empty map.
        service.disableAppointRemoveRelByEmpCadre(new DynamicObject[]{Store.seed("soebs_cadrefile",
                JSON.parseObject("{'id': 601, 'employee': 11}"))}, Collections.emptyMap());
        // never before the appointment, else the record's end date
        assertEquals(Store.parseDate("2021-02-01"), currentOf("hrpi_appointremoverel", 201L).getDate("dismissdate"));
        // Relation 202's own dismissal date, 2020-01-31, is replaced by the record's later end
        // date, 2020-06-30.
        assertEquals(Store.parseDate("2020-06-30"), currentOf("hrpi_appointremoverel", 202L).getDate("dismissdate"));
    }

    @Test
    void relationsAreCreatedFoundAndUpdated() {
        // The map mirrors a position record row, with its id, person_id and employee_id keys, its
        // start date and isprimary.
        Map<String, Object> empposorgRel = new HashMap<>();
        empposorgRel.put("id", 102L);
        empposorgRel.put("person_id", 2L);
        empposorgRel.put("employee_id", 12L);
        empposorgRel.put("startdate", Store.parseDate("2024-03-01"));
        empposorgRel.put("isprimary", "0");
        // The first map gives only a cadrecategory; the new relation is expected to take employee
        // 12 and the appointment date 2024-03-01 from the position record.
        service.createAppointRemoveRelWithOnBrd(Collections.singletonMap("cadrecategory", 302L), empposorgRel, "hdm_transferbill");
        Map<String, DynamicObject> found = service.findAppRemRelByEmpposorgrel(empposorgRel, "DB-1");
        // A key is the dispbatchNumber, an underscore and the category id, so "DB-1" with category
        // 302 gives "DB-1_302".
        assertEquals(Collections.singleton("DB-1_302"), found.keySet());
        DynamicObject created = found.get("DB-1_302");
        assertEquals(12L, created.getLong("employee.id"));
        assertEquals(Store.parseDate("2024-03-01"), created.getDate("appointdate"));

        DynamicObject bill = new HRBaseServiceHelper("soecadm_appremaffairs").generateEmptyDynamicObject();
        bill.set("cadrecategory", 301L);
        bill.set("startdate", Store.parseDate("2024-04-15"));
        // The bill's category 301 and start date 2024-04-15 replace the relation's category and
        // appointment date, while its employee 12 stays.
        service.updateAppointRemoveRelWithOnAppRem(bill, created);
        DynamicObject updated = currentOf("hrpi_appointremoverel", created.getLong("boid"));
        assertEquals(301L, updated.getLong("cadrecat.id"));
        assertEquals(Store.parseDate("2024-04-15"), updated.getDate("appointdate"));
        assertEquals(12L, updated.getLong("employee.id"));

        // Moves relation 201 from position record 101 to position record 102.
        service.updateAppointRemoveRelWithHrBill(empposorgRel, Store.find("hrpi_appointremoverel", 201L));
        assertEquals(102L, currentOf("hrpi_appointremoverel", 201L).getLong("empposrel.id"));
        service.createAppointRemoveRelWithAppRem(bill, 101L);
        // With 201 moved away, record 101 holds 202 (category 302) and the relation made from the
        // bill; the map is keyed by category, so two entries mean two distinct categories.
        assertEquals(2, service.findAppRemRelByEmpposorgrel(Collections.singletonMap("id", 101L), "DB-2").size());
    }
}
