/*
 * Checks saveOrUpdateCadreCV on cadre file 500, which gathers the HR rows of person 1 and employee
 * 2 into one soebs_cadrecv row. That row also holds entry lists for education, other members and
 * work experience. The first call inserts the CV; later calls on the same file update that row in
 * place. Each test reseeds the same HR data, runs the service and reads the CV back from the
 * store.
 */
package kd.sihc.soebs.business.application.service.cadrecv;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import stubhost.Store;

/**
 * A cadre CV built from the person's HR records, then updated.
 */
class CadreCVDataServiceTest {
    private final CadreCVDataService service = new CadreCVDataService();

    @BeforeEach
    void seed() {
        Store.reset();
        // Config 10 is version 0 and disabled, while config 11 is version 1, enabled and names a
        // handle class; the CV is expected to take 11. Of employee 2's three relations, 50 runs
        // from 2005 to 2012 with business status 0, 51 is the current primary post, and 52 is a
        // non-primary post of type 1020.
        Store.seedAll(JSON.parseObject("{'soebs_viewconf': [{'id': 10, 'version': '0', 'enable': '0'},"
                + "{'id': 11, 'version': '1', 'enable': '1', 'handleclass': 'kd.sihc.soebs.business.domain.cadrecv.impl.CadreFieldHandleService'}],"
                + "'soebs_cadrefile': [{'id': 500, 'person': 1, 'employee': 2}],"
                + "'hrpi_person': [{'id': 1, 'name': 'Li', 'gender': 1}],"
                + "'hrpi_perregion': [{'id': 20, 'person': 1, 'nativeplace': 'Nanjing', 'iscurrentversion': '1'}],"
                + "'soecs_cafilenontsprop': [{'id': 30, 'person': 1, 'birthday': '1975-06-01'}],"
                + "'hrpi_percre': [{'id': 40, 'person': 1, 'credentialstype': 1020, 'number': 'P1', 'iscurrentversion': '1'},"
                + "{'id': 41, 'person': 1, 'credentialstype': 1010, 'number': 'ID1', 'iscurrentversion': '1'}],"
                + "'haos_adminorghr': [{'id': 100, 'name': 'Co'}, {'id': 101, 'name': 'Fin'}, {'id': 102, 'name': 'Mkt'}, {'id': 103, 'name': 'Union'}],"
                + "'hbpm_positionhr': [{'id': 201, 'name': 'Clerk'}, {'id': 202, 'name': 'Head'}, {'id': 203, 'name': 'Chair'}],"
                + "'hrpi_empposorgrel': ["
                + "{'id': 50, 'boid': 50, 'employee': 2, 'company': 100, 'adminorg': 101, 'position': 201, 'apositiontype': '1', 'postype': 1010,"
                + " 'isprimary': '1', 'businessstatus': '0', 'startdate': '2005-03-01', 'enddate': '2012-06-30', 'iscurrentversion': '1'},"
                + "{'id': 51, 'boid': 51, 'employee': 2, 'company': 100, 'adminorg': 102, 'position': 202, 'apositiontype': '1', 'postype': 1010,"
                + " 'isprimary': '1', 'businessstatus': '1', 'startdate': '2012-07-01', 'enddate': '2999-12-31', 'iscurrentversion': '1'},"
                + "{'id': 52, 'boid': 52, 'employee': 2, 'company': 100, 'adminorg': 103, 'position': 203, 'apositiontype': '1', 'postype': 1020,"
                + " 'isprimary': '0', 'businessstatus': '1', 'startdate': '2015-01-01', 'enddate': '2999-12-31', 'iscurrentversion': '1'}],"
                + "'hrpi_appointremoverel': [{'id': 60, 'boid': 60, 'employee': 2, 'company': 100, 'adminorg': 102, 'position': 202,"
                + " 'apositiontype': '1', 'postype': 1010, 'appointdate': '2012-07-01', 'iscurrentversion': '1'},"
                + "{'id': 61, 'boid': 61, 'employee': 2, 'company': 100, 'adminorg': 103, 'position': 203, 'apositiontype': '1',"
                + " 'postype': 1010, 'appointdate': '2005-03-01', 'dismissdate': '2012-06-30', 'iscurrentversion': '1'}],"
                + "'hrpi_preworkexp': [{'id': 70, 'boid': 70, 'person': 1, 'unitname': 'Uni', 'position': 'Aide', 'witness': 'Wang',"
                + " 'startdate': '2000-07-01', 'enddate': '2005-02-28', 'iscurrentversion': '1'}],"
                + "'hrpi_pereduexp': [{'id': 80, 'boid': 80, 'person': 1, 'graduateschool': 300, 'major': 'CS', 'admissiondate': '1993-09-01',"
                + " 'gradutiondate': '1997-07-01', 'iscurrentversion': '1'}],"
                + "'hbss_graduateschool': [{'id': 300, 'name': 'SEU'}],"
                + "'hrpi_familymemb': [{'id': 90, 'boid': 90, 'person': 1, 'familymembship': 1, 'name': 'Wang', 'workunit': 'Hospital',"
                + " 'job': 'Doctor', 'birthday': '1977-03-01', 'iscurrentversion': '1'}]}"));
    }

    private static List<DynamicObject> cvs() {
        return Store.rows("soebs_cadrecv");
    }

    @Test
    void firstRunCreatesTheCvAndALaterRunUpdatesIt() {
        service.saveOrUpdateCadreCV(500L);
        DynamicObject cv = cvs().get(0);
        assertEquals(11L, cv.getLong("viewconfid"));
        assertEquals("1", cv.getString("resumeviewconf"));
        assertFalse(cv.getBoolean("isarversion"));
        assertEquals(1L, cv.getLong("person"));
        assertEquals("Li", cv.getString("fullname"));
        assertEquals("Nanjing", cv.getString("nativeplace"));
        assertEquals("1975-06-01", cv.getString("birthday"));
        // Both credentials are current, but only the one of type 1010, ID1, becomes the idnumber.
        assertEquals("ID1", cv.getString("idnumber"));
        // Company Co, admin org Mkt and position Head of relation 51 are joined with no separator.
        assertEquals("CoMktHead", cv.getString("workunitposition"));
        // School name SEU, looked up from graduate school 300, is joined to major CS, and the boid
        // 80 is kept as text.
        assertEquals("SEUCS", cv.getDynamicObjectCollection("eduexpentry").get(0).getString("collegedeptmajor"));
        assertEquals("80", cv.getDynamicObjectCollection("eduexpentry").get(0).getString("eduexpentryboid"));
        // Work unit Hospital and job Doctor are joined the same way.
        assertEquals("HospitalDoctor", cv.getDynamicObjectCollection("othmementry").get(0).getString("omworkunitposition"));
        // sourcejson holds the source rows keyed by entity name, here including hrpi_familymemb.
        assertTrue(cv.getString("sourcejson").contains("\"hrpi_familymemb\""));

        // A second call on the same file leaves one CV with the same pk and still only one
        // family-member entry, so the rerun does not append a duplicate.
        service.saveOrUpdateCadreCV(500L);
        assertEquals(1, cvs().size());
        assertEquals(cv.getPkValue(), cvs().get(0).getPkValue());
        assertEquals(1, cvs().get(0).getDynamicObjectCollection("othmementry").size());
    }

    @Test
    void workExperienceJoinsPostsOfOnePeriodAndShowsThePartTimePostInsideAndAnOpenEnd() {
        service.saveOrUpdateCadreCV(500L);
        DynamicObjectCollection work = cvs().get(0).getDynamicObjectCollection("workexpentry");
        // Three rows come back, from earliest to latest: the earlier outside job, the posts of
        // 2005 to 2012, and the posts from 2012 on.
        assertEquals(3, work.size());
        assertEquals("UniAide", work.get(0).getString("wworkunitposition"));
        assertEquals("Wang", work.get(0).getString("wcertifier"));
        // The stored end date 2005-02-28 comes back as 2005-02-01, the first day of its month.
        assertEquals("2005-02-01", work.get(0).getString("enddate"));
        // Relation 50 and appointment 61 share the period 2005-03-01 to 2012-06-30, so their posts
        // are joined into one row with the 、 separator.
        assertEquals("CoFinClerk、UnionChair", work.get(1).getString("wworkunitposition"));
        // Relation 52, a part-time post that starts inside row 51's period, appears with its
        // company Co in the bracketed suffix after the main post.
        assertEquals("CoMktHead（其间：Co  兼任UnionChair）", work.get(2).getString("wworkunitposition"));
        assertEquals("2012-07-01", work.get(2).getString("startdate"));
        // Relation 51's end date of 2999-12-31 becomes a missing end date, with whitherto set to
        // true instead.
        assertNull(work.get(2).get("enddate"));
        assertTrue(work.get(2).getBoolean("whitherto"));
        // The row keeps the boid 51 of its main relation.
        assertEquals("51", work.get(2).getString("workexpentryboid"));
    }

    @Test
    void anExistingCvTakesOnlyFieldsWhoseSourceChanged() {
        service.saveOrUpdateCadreCV(500L);
        DynamicObject cv = cvs().get(0);
        // The CV's fullname and nativeplace are edited by hand, and then only the person's name
        // changes at its source.
        cv.set("fullname", "Li (edited)");
        cv.set("nativeplace", "Nanjing (edited)");
        Store.save(cv);
        DynamicObject person = Store.find("hrpi_person", 1L);
        person.set("name", "Li Ming");
        Store.save(person);

        // On the rerun, fullname follows the changed person row, while nativeplace keeps the hand
        // edit because its region row did not change.
        service.saveOrUpdateCadreCV(500L);
        assertEquals("Li Ming", cvs().get(0).getString("fullname"));
        assertEquals("Nanjing (edited)", cvs().get(0).getString("nativeplace"));
    }
}
