/*
 * Drives the reserve cadre period import through the host's init runner and checks both the
 * per-row error messages and what gets saved. Rows are grouped by employee number and work start
 * date. A group's first row carries the file-level cells, and a refused first row refuses its
 * whole group. A valid group creates a reserve cadre file, a period with report, training and
 * recommendation entries, and a record.
 */
package kd.sihc.soebs.business.init.bakcadre;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import stubhost.Host;
import stubhost.Store;

/**
 * The reserve cadre period import.
 */
class BakCadrePeriodInitDataServiceTest {

    /**
     * Persons 1..9 with employee E00n; employee 5 does not exist, 7 has no main position, 8 no
     * personnel file, and person 6 already has an effective reserve cadre file.
     */
    @BeforeEach
    void seed() {
        Store.reset();
        for (int i = 1; i <= 9; i++) {
            // Person index ids are 9000 plus the person number, so person 1 gets 9001, which later
            // shows up as the file's pid.
            Store.seed("hrpi_person", JSON.parseObject(String.format("{'id': %d, 'number': 'E00%d', 'initstatus': '2',"
                    + " 'iscurrentversion': true, 'datastatus': '1', 'personindexid': %d}", i, i, 9000 + i)));
            if (i != 5) {
                Store.seed("hrpi_employee", JSON.parseObject(String.format("{'id': %d, 'person': %d, 'empnumber': 'E00%d',"
                        + " 'startdate': '2020-01-01', 'businessstatus': '1', 'iscurrentversion': true}", 100 + i, i, i)));
            }
            if (i != 7) {
                // Every main position sits in admin org 502, which the file later takes as its
                // adminorg.
                Store.seed("hrpi_empposorgrel", JSON.parseObject(String.format("{'id': %d, 'employee': %d, 'person': %d, 'iscurrentversion': true,"
                        + " 'datastatus': '1', 'postype': 1010, 'isprimary': true, 'businessstatus': '1', 'adminorg': 502}", 300 + i, 100 + i, i)));
            }
            if (i != 8) {
                // All personnel files point at org 801, which becomes the file's org.
                Store.seed("hspm_ermanfile", JSON.parseObject(String.format("{'id': %d, 'person': %d, 'isprimary': '1', 'org': 801}", 200 + i, i)));
            }
        }
        // Only org 501 is under structure project 1040, so ORG501 is accepted as a manage org and
        // ORG502 is refused, as row 25 shows. Person 6's file 26 is the only file that exists
        // before a run.
        Store.seedAll(JSON.parseObject("{'haos_adminorghr': [{'id': 501, 'number': 'ORG501', 'iscurrentversion': true, 'datastatus': '1'},"
                + " {'id': 502, 'number': 'ORG502', 'iscurrentversion': true, 'datastatus': '1'}],"
                + " 'haos_adminorgstructure': [{'id': 551, 'orgteam': 501, 'structproject': 1040, 'iscurrentversion': true, 'initstatus': '2', 'enable': '1'}],"
                + " 'bos_user': [{'id': 71, 'number': 'U071'}], 'hbss_cadrecategory': [{'id': 601, 'number': 'CC01', 'enable': '1'}],"
                + " 'soecs_trainstrategy': [{'id': 651, 'number': 'TS01', 'enable': '1'}],"
                + " 'soebs_bakcadrefile': [{'id': 26, 'boid': 26, 'person': 6, 'businessstatus': '1', 'iscurrentversion': true, 'datastatus': '1'}]}"));
    }

    /**
     * An import row as the host hands it: empty cells as "", dates as dates, the work start date as its timestamp text.
     */
    private static Map<String, Object> row(long id, int person, String cells) {
        // The default cells form a valid first row: manage org ORG501, valid and identification
        // dates, and subject S.
        JSONObject row = JSON.parseObject("{'workstartdate': '2020-01-01 00:00:00.0', 'validdate': '2024-01-01', 'manageorg': 'ORG501',"
                + " 'idestartdate': '2024-01-10', 'idensubject': 'S', 'reportorg': '', 'reportdesc': '', 'traintarget': '', 'trainmeasure': '',"
                + " 'trainresult': '', 'traindesc': '', 'recomorgtype': '', 'recomorg': '', 'recomer': '', 'recomorgtext': '', 'recomerout': '', 'recomeva': ''}");
        row.putAll(JSON.parseObject(cells));
        row.put("id", id);
        row.put("number", "E00" + person);
        // Plain yyyy-MM-dd strings become dates. workstartdate keeps its timestamp text because
        // its time part fails the pattern.
        row.replaceAll((k, v) -> v instanceof String && ((String) v).matches("\\d{4}-\\d{2}-\\d{2}") ? Store.parseDate((String) v) : v);
        return row;
    }

    /**
     * Runs the service with 7, which the files later carry as initbatch. Each error is flattened
     * to its id and message, so an empty list means every row passed.
     */
    private static List<String> run(Map<String, Object>... rows) {
        return Host.runInit(BakCadrePeriodInitDataService.class.getName(), 7L, Arrays.asList(rows)).stream()
                .map(e -> e.get("id") + " " + e.get("message")).collect(Collectors.toList());
    }

    @Test
    void goodGroupsCreateAFileAPeriodAndARecord() {
        // Rows 1 and 2 share E001 and a work start date and so form one group. Row 2's missing
        // valid date raises nothing because it is not the first row.
        assertTrue(run(row(1, 1, "{'traintarget': 'CC01', 'trainmeasure': 'TS01', 'recomorgtype': '0', 'recomorg': 'ORG502', 'recomer': 'U071'}"),
                row(2, 1, "{'validdate': null, 'recomorgtype': '1', 'recomorgtext': 'Outside', 'recomerout': 'Mr X'}"),
                row(3, 2, "{}")).isEmpty());
        // Sorted by person, the first two files belong to persons 1 and 2; file 26 of person 6
        // sorts after them.
        List<DynamicObject> files = Store.select("soebs_bakcadrefile", null, "person").subList(0, 2);
        // Each file takes org 801 from the personnel file, manage org 501 from ORG501, pid 900x
        // from the person index and adminorg 502 from the main position. It also has business
        // status 1 and batch 7.
        assertEquals("1 801 501 9001 502 1 7 | 2 801 501 9002 502 1 7", files.stream().map(f -> f.getLong("person.id") + " "
                + f.getLong("org.id") + " " + f.getLong("manageorg.id") + " " + f.getString("pid") + " " + f.getLong("adminorg.id") + " "
                + f.getString("businessstatus") + " " + f.getString("initbatch")).collect(Collectors.joining(" | ")));
        DynamicObject period = Store.select("soecs_bakcadreperiod", null, "person").get(0);
        assertEquals(files.get(0).getLong("id"), period.getLong("bakcadre.id"));
        // Person 1's group yields one report entry with subject S, one training entry, and two
        // recommendation entries, one in-system and one outside.
        assertEquals("1 1 2 S", period.getDynamicObjectCollection("reportinfo").size() + " " + period.getDynamicObjectCollection("traininfo").size()
                + " " + period.getDynamicObjectCollection("recominfo").size() + " " + period.getDynamicObjectCollection("reportinfo").get(0).getString("idensubject"));
        // Training codes CC01 and TS01 resolve to category 601 and strategy 651.
        assertEquals(601L, period.getDynamicObjectCollection("traininfo").get(0).getLong("traintarget.id"));
        assertEquals(651L, period.getDynamicObjectCollection("traininfo").get(0).getLong("trainmeasure.id"));
        // One period is saved for each valid group, for persons 1 and 2.
        assertEquals(2, Store.rows("soecs_bakcadreperiod").size());
        // Each new file also gets a record of type '0'.
        assertEquals(Arrays.asList("1 0", "2 0"), Store.select("soebs_bakcadrerecord", null, "person").stream()
                .map(r -> r.getLong("person.id") + " " + r.getString("recordtype")).collect(Collectors.toList()));
    }

    @Test
    void badRowsGetTheirMessages() {
        // Rows 1 to 4 each blank one required first-row cell. Rows 11 to 16 break recommendation
        // or training rules, each under its own work start time so it forms its own group. Rows 21
        // to 25 hit the seeded gaps of persons 5 to 9, and row 25 names ORG502, which is outside
        // 1040.
        assertEquals(Arrays.asList(
                "1 工号为E001且用工日期为2020-01-01的后备信息未填写档案生效日期",
                "2 工号为E002且用工日期为2020-01-01的后备信息未填写干部管理权组织",
                "3 工号为E003且用工日期为2020-01-01的后备信息未填写认定日期",
                "4 工号为E004且用工日期为2020-01-01的后备信息未填写认定主题",
                "11 字段推荐单位.编码在推荐单位类型为系统外时不能填写值",
                "12 字段推荐人.编码U999对应的值在基础资料中不存在",
                "13 字段推荐单位.编码ORG999对应的值在基础资料中不存在",
                "14 字段推荐人(系统外)在推荐单位类型为系统内时不能填写值",
                "15 工号为E001且用工日期为2020-01-01的后备信息推荐单位类型未填写完整",
                "16 工号为E001且用工日期为2020-01-01的后备信息培养目标未填写完整",
                "21 工号为E005且用工日期为2020-01-01的人员信息不存在",
                "22 工号为E006且用工日期为2020-01-01的自然人已存在生效的后备干部档案",
                "23 工号为E007且用工日期为2020-01-01的企业人任职经历不存在",
                "24 工号为E008且用工日期为2020-01-01的企业人的人事管理组织不存在",
                "25 工号为E009且用工日期为2020-01-01的自然人填写的干部管理权组织不存在"),
                run(row(1, 1, "{'validdate': null}"), row(2, 2, "{'manageorg': ''}"), row(3, 3, "{'idestartdate': null}"),
                        row(4, 4, "{'idensubject': ''}"),
                        row(11, 1, "{'workstartdate': '2020-01-01 00:00:01.0', 'recomorgtype': '1', 'recomorg': 'ORG502'}"),
                        row(12, 1, "{'workstartdate': '2020-01-01 00:00:02.0', 'recomorgtype': '0', 'recomer': 'U999'}"),
                        row(13, 1, "{'workstartdate': '2020-01-01 00:00:03.0', 'recomorgtype': '0', 'recomorg': 'ORG999'}"),
                        row(14, 1, "{'workstartdate': '2020-01-01 00:00:04.0', 'recomorgtype': '0', 'recomerout': 'Mr X'}"),
                        row(15, 1, "{'workstartdate': '2020-01-01 00:00:05.0', 'recomeva': 'good'}"),
                        row(16, 1, "{'workstartdate': '2020-01-01 00:00:06.0', 'trainmeasure': 'TS01'}"),
                        row(21, 5, "{}"), row(22, 6, "{}"), row(23, 7, "{}"), row(24, 8, "{}"), row(25, 9, "{'manageorg': 'ORG502'}")));
        // No group is saved, so only person 6's seeded file remains.
        assertEquals(1, Store.rows("soebs_bakcadrefile").size());
    }

    @Test
    void unknownOrgCodesAndARefusedFirstRowRefuseTheirGroup() {
        // Row 1's unknown manage org refuses its E001 group, so rows 2 and 3 are refused for the
        // first row alone. Row 4 opens person 2's group, whose unknown report org is refused.
        assertEquals(Arrays.asList(
                "1 工号为E001且用工日期为2020-01-01的自然人填写的干部管理权组织不存在",
                "2 工号为E001且用工日期为2020-01-01的后备信息首行数据校验未通过",
                "3 工号为E001且用工日期为2020-01-01的后备信息首行数据校验未通过",
                "4 字段上报组织.编码ORG888对应的值在基础资料中不存在"),
                run(row(1, 1, "{'manageorg': 'ORG999'}"), row(2, 1, "{'validdate': null, 'recomorgtype': '1', 'recomorgtext': 'A'}"),
                        row(3, 1, "{'validdate': null, 'recomorgtype': '1', 'recomorgtext': 'B'}"), row(4, 2, "{'reportorg': 'ORG888'}")));
        // Both groups fail, leaving only the seeded file.
        assertEquals(1, Store.rows("soebs_bakcadrefile").size());
    }
}
