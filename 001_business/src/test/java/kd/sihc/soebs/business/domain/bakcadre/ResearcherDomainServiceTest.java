/*
 * Checks ResearcherDomainService and TobeIntoPoolFileQueryService on researchers built from
 * employees. A researcher is created from the employee's current primary position, and person,
 * service-length and archive-file rows fill its fields. Here an employee counts as in progress in
 * two cases. One is a researcher of theirs with approve status D. The other is a pool row with
 * file status 0, unless that row's researcher has status E. Other methods list the employees on a
 * bill and move researchers onto a bill.
 */
package kd.sihc.soebs.business.domain.bakcadre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.business.queryservice.TobeIntoPoolFileQueryService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import stubhost.Store;

/**
 * Researchers from employees, in-progress checks and researcher bookkeeping.
 */
class ResearcherDomainServiceTest {
    private final ResearcherDomainService service = ServiceFactory.getService(ResearcherDomainService.class);

    @BeforeEach
    void seed() {
        Store.reset();
        // Employee 11 has a current primary post of type 1010, and employee 12 has only a
        // non-primary post of type 1020. Employee 13 has two researchers: one with status C whose
        // pool row has file status 1, and one with bill id 0.
        Store.seedAll(JSON.parseObject("{'hrpi_person': [{'id': 1, 'name': 'Li Ming', 'number': 'E001', 'gender': 2},"
                + " {'id': 2, 'name': 'Wang Fang'}, {'id': 3, 'name': 'Zhao Lei'}],"
                + "'hrpi_employee': [{'id': 11, 'person': 1}, {'id': 12, 'person': 2}, {'id': 13, 'person': 3}],"
                + "'hbss_workplace': [{'id': 61, 'name': 'Shenzhen'}],"
                + "'hrpi_empposorgrel': [{'id': 71, 'employee': 11, 'person': 1, 'iscurrentversion': '1', 'datastatus': '1',"
                + " 'businessstatus': '1', 'postype': 1010, 'isprimary': '1', 'company': 501, 'adminorg': 502, 'position': 601,"
                + " 'job': 701, 'stdposition': 801, 'depemp': 41, 'workplace': 61},"
                + " {'id': 72, 'employee': 12, 'person': 2, 'iscurrentversion': '1', 'datastatus': '1', 'businessstatus': '1',"
                + " 'postype': 1020, 'isprimary': '0'}],"
                + "'hrpi_perserlen': [{'id': 81, 'person': 1, 'servicelength': '5.67', 'laborreltype': 3}],"
                + "'hspm_ermanfile': [{'id': 91, 'person': 1, 'isprimary': '1', 'org': 503}],"
                + "'soebs_researchernew': ["
                + " {'id': 21, 'employee': 11, 'reportapprid': 100, 'approvestatus': 'D', 'createtime': '2026-01-01'},"
                + " {'id': 22, 'employee': 12, 'reportapprid': 101, 'approvestatus': 'C', 'reportapprbillno': 'R-2'},"
                + " {'id': 23, 'employee': 13, 'reportapprid': 102, 'approvestatus': 'C'},"
                + " {'id': 24, 'employee': 13, 'reportapprid': 0, 'surverystatus': 'A', 'approvestatus': ' '}],"
                + "'soebs_intopoolperson': [{'id': 300, 'employee': 12, 'researcherid': 22, 'appformid': 101, 'filestatus': '0', 'org': 503},"
                + " {'id': 301, 'employee': 13, 'researcherid': 23, 'appformid': 102, 'filestatus': '1', 'org': 503}]}"));
    }

    @Test
    void createsAResearcherFromTheMainPositionAndNoneWithoutOne() {
        DynamicObject researcher = (DynamicObject) service.createResearcherByEmployeeId(11L, null);
        DynamicObject saved = Store.find("soebs_researchernew", researcher.getPkValue());
        // Gender 2 comes from person 1, and the work location comes from workplace 61.
        assertEquals(2L, saved.getLong("gender.id"));
        assertEquals("Shenzhen", saved.getString("worklocation"));
        // Service length 5.67 is cut, not rounded, to one decimal, and empstatus takes the labor
        // relation type 3.
        assertEquals("5.6", saved.getString("seniority"));
        assertEquals(3L, saved.getLong("empstatus.id"));
        assertEquals("Li Ming", saved.getString("fullname"));
        assertEquals("E001", saved.getString("fullnumber"));
        // Org 503 comes from the person's primary archive file, and stposition comes from the
        // relation's stdposition 801.
        assertEquals(503L, saved.getLong("org.id"));
        assertEquals(801L, saved.getLong("stposition.id"));
        assertEquals(41L, saved.getLong("depemp.id"));
        // The first number is padded to six digits.
        assertEquals("000001", saved.getString("number"));
        assertEquals("A", saved.getString("surverystatus"));
        assertEquals("A", saved.getString("status"));
        // The new researcher for 11 is listed after 13, the only employee listed before the call.
        assertEquals(Arrays.asList(13L, 11L), service.getExistingEmployee());
        // Employee 12 has no primary post, so no researcher is created.
        assertNull(service.createResearcherByEmployeeId(12L, null));
    }

    @Test
    void inWayByStatusDOrByAPendingPoolPersonOnly() {
        // Employee 11 is in progress through researcher 21's status D, and employee 12 through
        // pool row 300 with file status 0. Employee 13 is not, because its pool row has status 1
        // and researcher 24 has a blank status.
        assertTrue(service.validateInWay(11L));
        assertTrue(service.validateInWay(12L));
        assertFalse(service.validateInWay(13L));
        // researcher 25 of employee 14 was rejected, yet that employee's pool row is still pending
        Store.seedAll(JSON.parseObject("{'hrpi_employee': [{'id': 14, 'person': 3}], 'soebs_researchernew': [{'id': 25, 'employee': 14,"
                + " 'reportapprid': 103, 'approvestatus': 'E'}], 'soebs_intopoolperson': [{'id': 302, 'employee': 14, 'researcherid': 25,"
                + " 'appformid': 103, 'filestatus': '0'}]}"));
        // The batch answer keeps the input order and drops 13 and 14.
        assertEquals(Arrays.asList(11L, 12L), service.batchValidateInWay(Arrays.asList(11L, 12L, 13L, 14L)));
        // Against bill 100, employee 12 is in progress elsewhere and comes back with person 2's
        // name. Against bill 101, the bill of its own pool row, it does not count.
        assertEquals(Collections.singletonMap(12L, "Wang Fang"), service.batchValidateInWayByResearchers(Arrays.asList(12L, 13L, 14L), 100L));
        assertTrue(service.batchValidateInWayByResearchers(Arrays.asList(12L), 101L).isEmpty());
        assertEquals(new HashSet<>(Arrays.asList(11L, 12L)), service.getAllInWayEmployees());
        TobeIntoPoolFileQueryService query = ServiceFactory.getService(TobeIntoPoolFileQueryService.class);
        // Researcher 22 has pool status 0, while researcher 21 has no pool row and gets empty
        // text.
        assertEquals("0", query.queryFileStatusByResearcherId(22L));
        assertEquals("", query.queryFileStatusByResearcherId(21L));
        // Both by org 503 and by bill 101, only pool row 300 is pending.
        assertEquals(Collections.singletonList(12L), query.validateInWayByOrgId(503L));
        assertEquals(Collections.singletonList(12L), query.validateInWayByAppFormId(101L));
    }

    @Test
    void keepsTrackOfTheResearchersOfABill() {
        assertEquals(Collections.singletonList(13L), service.getExistingEmployee());
        // Bill number R-2 belongs to researcher 22, that is employee 12, and an empty number
        // returns nothing.
        assertEquals(Collections.singletonList(12L), service.queryAlreadyExistInEntryEmployees("R-2"));
        assertTrue(service.queryAlreadyExistInEntryEmployees("").isEmpty());
        // Id 99 matches no researcher. Researcher 24 takes bill 109 and number R-9, and employee
        // 13 is then found under R-9.
        service.updateReportapprWhenSubmit(Arrays.asList(24L, 99L), 109L, "R-9");
        assertEquals(109L, Store.find("soebs_researchernew", 24L).getLong("reportapprid"));
        assertEquals(Collections.singletonList(13L), service.queryAlreadyExistInEntryEmployees("R-9"));
    }
}
