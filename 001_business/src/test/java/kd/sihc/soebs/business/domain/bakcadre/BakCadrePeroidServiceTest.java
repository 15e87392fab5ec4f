/*
 * Checks the static BakCadrePeroidService helpers on reserve cadre periods. They create, close and
 * query periods, copy a period into the add-period form model and back, delete open periods, and
 * save a period's attachments. Each test starts from the same seed. In it, period 41 is person 1's
 * open period under reserve file 21, period 40 has already ended, and period 42 of person 2 has an
 * older version 44 with the same boid.
 */
package kd.sihc.soebs.business.domain.bakcadre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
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
import kd.hr.hbp.common.util.HRDateTimeUtils;
import stubhost.Metadata;
import stubhost.Store;

/**
 * Reserve cadre periods and their attachments.
 */
class BakCadrePeroidServiceTest {

    @BeforeEach
    void seed() {
        Store.reset();
        Store.seedAll(JSON.parseObject("{'bos_user': [{'id': 71, 'name': 'Chen'}], 'haos_adminorghr': [{'id': 502, 'name': 'Branch'}],"
                + " 'soebs_bakcadrefile': [{'id': 21, 'person': 1, 'org': 801, 'manageorg': 501}],"
                + " 'soecs_bakcadreperiod': [{'id': 41, 'boid': 41, 'person': 1, 'bakcadre': 21, 'iscurrentversion': true, 'datastatus': '1',"
                + " 'createtime': '2024-01-02', 'meetsubject': 'Pool', 'reportinfo': [{'idensubject': 'S1', 'reportorg': 501}, {'idensubject': 'S2'}],"
                + " 'traininfo': [{'traintarget': 601, 'trainresult': ''}], 'recominfo': [{'recomorgtype': '0', 'recomorg': 502, 'recomer': 71}]},"
                + " {'id': 40, 'boid': 40, 'person': 1, 'iscurrentversion': true, 'datastatus': '1', 'ideenddate': '2023-01-01',"
                + " 'traininfo': [{'traintarget': 602}]},"
                + " {'id': 42, 'boid': 42, 'person': 2, 'iscurrentversion': true, 'datastatus': '1', 'createtime': '2024-02-02'},"
                + " {'id': 44, 'boid': 42, 'person': 2, 'iscurrentversion': false, 'datastatus': '1'}]}"));
    }

    /**
     * Builds an unsaved period object from the given field values.
     */
    private static DynamicObject period(Map<String, Object> values) {
        return Store.fromMap(Metadata.type("soecs_bakcadreperiod"), values);
    }

    @Test
    void createsAndClosesPeriods() {
        // Neither new period sets initstatus, and only the second sets initdatasource.
        BakCadrePeroidService.batchCreateBakCadrePeroid(Arrays.asList(period(JSON.parseObject("{'person': 3}")),
                period(JSON.parseObject("{'person': 4, 'initdatasource': '1'}"))));
        List<DynamicObject> created = Store.select("soecs_bakcadreperiod", null, null).stream()
                .filter(p -> p.getLong("person.id") > 2).collect(Collectors.toList());
        // Both come back with initstatus 2, current and with datastatus 1. The missing
        // initdatasource becomes 0, and the given 1 is kept.
        assertEquals(Arrays.asList("2 0 true 1", "2 1 true 1"), created.stream().map(p -> p.getString("initstatus") + " "
                + p.getString("initdatasource") + " " + p.getBoolean("iscurrentversion") + " " + p.getString("datastatus")).collect(Collectors.toList()));

        BakCadrePeroidService.closeBakCadrePeroid(Arrays.asList(1L, 2L), "合格");
        // The current version with boid 41 ends today and carries the training result, while row
        // 41 itself is no longer current, so closing saves a new version.
        DynamicObject[] current = BakCadrePeroidService.queryBakCadrePeroid(Collections.singletonMap("boid", 41L));
        assertEquals(1, current.length);
        assertTrue(HRDateTimeUtils.dayEquals(new Date(), current[0].getDate("ideenddate")));
        assertEquals("合格", current[0].getDynamicObjectCollection("traininfo").get(0).getString("trainresult"));
        assertFalse(Store.find("soecs_bakcadreperiod", 41L).getBoolean("iscurrentversion"));
        // Period 40, which had already ended, keeps a null training result.
        assertNull(Store.find("soecs_bakcadreperiod", 40L).getDynamicObjectCollection("traininfo").get(0).get("trainresult"));
        // Person 2 still has exactly one current period.
        assertEquals(1, BakCadrePeroidService.queryBakCadrePeroid(Collections.singletonMap("personId", 2L)).length);
    }

    @Test
    void queriesCopiesAndDeletesOpenPeriods() {
        // Only target 601 comes back for 1, because target 602 belongs to period 40, which has an
        // end date.
        assertEquals(Collections.singletonList(601L), BakCadrePeroidService.queryBakCadreTrainTargetIds(1L));
        // An empty condition map yields no rows rather than every row.
        assertEquals(0, BakCadrePeroidService.queryBakCadrePeroid(new HashMap<>()).length);

        DynamicObject copy = BakCadrePeroidService.copyPeroid(Store.find("soecs_bakcadreperiod", 41L));
        // The copy is an add-period form object, and its idensubject is taken from the first
        // report entry, S1, not from S2.
        assertEquals("soebs_addbakcadreperiod S1 Pool", copy.getDataEntityType().getName() + " " + copy.getString("idensubject")
                + " " + copy.getString("meetsubject"));
        // Recommender 71 and org 502 are turned into their names, Chen and Branch.
        assertEquals("Chen Branch", copy.getDynamicObjectCollection("recominfo").get(0).getString("recomerout") + " "
                + copy.getDynamicObjectCollection("recominfo").get(0).getString("recomorgtext"));

        DynamicObject form = Store.fromMap(Metadata.type("soebs_addbakcadreperiod"),
                JSON.parseObject("{'idesstartdate': '2024-07-01 15:30:00', 'idensubject': 'S3', 'traininfo': [{'traintarget': 601}]}"));
        DynamicObject model = BakCadrePeroidService.transfromDfModel2Model(Store.find("soebs_bakcadrefile", 21L), form);
        // The model's start date keeps only the day, dropping the 15:30 time. Bakcadre, person,
        // org and manageorg come from file 21, and the form's idensubject moves into a report
        // entry.
        assertEquals("2024-07-01 21 1 801 501 S3 1", model.getString("idestartdate") + " " + model.getLong("bakcadre") + " "
                + model.getLong("person") + " " + model.getLong("org") + " " + model.getLong("manageorg") + " "
                + model.getDynamicObjectCollection("reportinfo").get(0).getString("idensubject") + " "
                + model.getDynamicObjectCollection("traininfo").size());

        // Person 9 has no open period, so it is absent from the returned creation dates.
        Map<Long, Date> created = BakCadrePeroidService.deleteNoClosedPeroid(Arrays.asList(1L, 2L, 9L));
        assertEquals("{1=2024-01-02, 2=2024-02-02}", created.entrySet().stream().sorted(Map.Entry.comparingByKey())
                .map(e -> e.getKey() + "=" + Store.formatDate(e.getValue())).collect(Collectors.joining(", ", "{", "}")));
        // Only period 40 remains: open periods 41 and 42 are deleted, along with 44, the older
        // version that shares 42's boid.
        assertEquals(Collections.singletonList(40L), Store.rows("soecs_bakcadreperiod").stream().map(p -> p.getLong("id")).collect(Collectors.toList()));
        assertNotNull(BakCadrePeroidService.getBakCadrePeriod(40L));
    }

    @Test
    @SuppressWarnings("unchecked")
    void savesTheAttachmentsOfTheOpenPeriod() {
        // Attachments 91 and 92 sit on period 41 in the default panel, and 93 sits in the survey
        // panel.
        Store.seedAll(JSON.parseObject("{'bos_attachment': ["
                + "{'id': 91, 'fbilltype': 'soecs_bakcadreperiod', 'finterid': '41', 'fattachmentpanel': 'attachmentpanelap', 'fnumber': 'a1', 'fattachmentname': 'r.pdf'},"
                + "{'id': 92, 'fbilltype': 'soecs_bakcadreperiod', 'finterid': '41', 'fattachmentpanel': 'attachmentpanelap', 'fnumber': 'a2'},"
                + "{'id': 93, 'fbilltype': 'soecs_bakcadreperiod', 'finterid': '41', 'fattachmentpanel': 'surveyattachment', 'fnumber': 'a3'}]}"));
        // File 21 leads to open period 41, and the null list empties only the survey panel.
        BakCadrePeroidService.saveAttachmentByType("surveyattachment", 21L, null);
        assertEquals(Arrays.asList("a1", "a2"), Store.rows("bos_attachment").stream().map(a -> a.getString("fnumber")).collect(Collectors.toList()));

        // a1 is renamed and given a description, a2 is missing from the list and is removed, and
        // a9 is added.
        BakCadrePeroidService.saveAttachment(21L, (List<Map<String, Object>>) (List<?>) JSON.parseArray(
                "[{'uid': 'a1', 'name': 'r2.pdf', 'description': 'd'}, {'uid': 'a9', 'name': 'n.docx'}]"));
        // The name also fills the alias, a missing description becomes empty text, and new
        // attachments land in the default panel.
        assertEquals(Arrays.asList("a1 r2.pdf r2.pdf d attachmentpanelap", "a9 n.docx n.docx  attachmentpanelap"), Store.rows("bos_attachment").stream()
                .map(a -> a.getString("fnumber") + " " + a.getString("fattachmentname") + " " + a.getString("faliasfilename") + " "
                        + a.getString("fdescription") + " " + a.getString("fattachmentpanel")).collect(Collectors.toList()));
        // A null list removes the remaining default-panel attachments.
        BakCadrePeroidService.saveAttachment(21L, null);
        assertTrue(Store.rows("bos_attachment").isEmpty());
    }
}
