/*
 * Runs the education record validator on the same seven rows under different entities, operations
 * and import types, and compares the error lists. Saving or modifying hrpi_pereduexp yields the
 * shared errors plus two certificate errors. Saving soebs_pereduexp_dg or a "new" import yields
 * only the shared ones. An "override" import of soebs_pereduexp_dg instead matches each row
 * against the current hrpi_pereduexp row with the same boid and person.
 */
package kd.sihc.soebs.opplugin.validator.cadrefile.attache;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import stubhost.Host;
import stubhost.Store;

/**
 * The education record check on its four paths.
 */
class PereduexpinfoValidatorTest {
    /**
     * Row 31 passes every path; its type 1040 has no number, but 1040 is disabled. Row 32 starts
     * after today. Row 33 starts on its graduation day, so equal dates are refused. Row 34 has an
     * empty schoolrecord with that school id. Row 35 has school system -1. Row 36 picks type 1010
     * without a number. Row 37 is refused although number_1030 is set.
     */
    private static final String ROWS = "["
            + "{'id': 31, 'graduateschool': 500, 'admissiondate': '2010-09-01', 'gradutiondate': '2014-07-01', 'schoolsystem': 4,"
            + " 'operatetype_1010': '1', 'number_1010': 'C-1', 'operatetype_1040': '1'},"
            + "{'id': 32, 'admissiondate': '2099-09-01', 'gradutiondate': '2103-07-01'},"
            + "{'id': 33, 'admissiondate': '2014-09-01', 'gradutiondate': '2014-09-01'},"
            + "{'id': 34, 'graduateschool': 1386848073895945216, 'schoolrecord': ''},"
            + "{'id': 35, 'schoolsystem': -1},"
            + "{'id': 36, 'operatetype_1010': '1', 'operatetype_1030': '0'},"
            + "{'id': 37, 'operatetype_1030': '1', 'number_1030': 'N-9'}]";
    private static final List<Long> IDS = Arrays.asList(31L, 32L, 33L, 34L, 35L, 36L, 37L);
    /**
     * The four errors shared by every path, in row order.
     */
    private static final List<String> SHARED = Arrays.asList("32 入学日期应小于当前日期。", "33 入学日期应小于毕业日期。",
            "34 其他院校值不能为空。", "35 学制(年)为非负数字。");

    @BeforeEach
    void seed() {
        Store.reset();
        // Types 1010 and 1030 are enabled and 1040 is not. The same rows go into both entities, so
        // every path sees identical data.
        Store.seedAll(JSON.parseObject("{'hbss_certificatetype': [{'id': 1010, 'enable': '1'}, {'id': 1030, 'enable': '1'},"
                + " {'id': 1040, 'enable': '0'}], 'hrpi_pereduexp': " + ROWS + ", 'soebs_pereduexp_dg': " + ROWS + "}"));
    }

    /**
     * A null import type sends no option at all. opKey also serves as the operation name.
     */
    private static List<String> run(String entity, List<Long> ids, String opKey, String importType) {
        Map<String, String> option = importType == null ? null : Collections.singletonMap("importtype", importType);
        return Host.runValidator(PereduexpinfoValidator.class.getName(), entity, ids, opKey, opKey, option).stream()
                .map(e -> e.get("id") + " " + e.get("message")).collect(Collectors.toList());
    }

    @Test
    void newRecordsAreChecked() {
        List<String> expected = new java.util.ArrayList<>(SHARED);
        expected.addAll(Arrays.asList("36 证书编号值不能为空。", "37 证书认证号值不能为空。"));
        assertEquals(expected, run("hrpi_pereduexp", IDS, "save", null));
    }

    @Test
    void eachPathRunsItsChecks() {
        // Modify gives exactly the same list as save.
        assertEquals(run("hrpi_pereduexp", IDS, "save", null), run("hrpi_pereduexp", IDS, "modify", null));
        assertEquals(SHARED, run("soebs_pereduexp_dg", IDS, "save", null));
        assertEquals(SHARED, run("hrpi_pereduexp", IDS, "importdata", "new"));

        // Ids 41 to 54 keep the override rows apart from the seven shared rows seeded before this
        // test.
        Store.seedAll(JSON.parseObject("{'hrpi_person': [{'id': 1, 'number': 'E001'}, {'id': 2, 'number': 'E002'}],"
                + "'hrpi_pereduexp': [{'id': 41, 'boid': 41, 'person': 1, 'iscadrehighestdegree': '1', 'iscurrentversion': '1',"
                + " 'datastatus': '1', 'initstatus': '2'}, {'id': 42, 'boid': 42, 'person': 2, 'iscadrehighestdegree': '0',"
                + " 'iscurrentversion': '1', 'datastatus': '1', 'initstatus': '2'}],"
                + "'soebs_pereduexp_dg': [{'id': 51, 'boid': 41, 'person': 1, 'iscadrehighestdegree': '0'},"
                + "{'id': 52, 'boid': 42, 'person': 2, 'iscadrehighestdegree': '0'},"
                + "{'id': 53, 'boid': 42, 'person': 1, 'iscadrehighestdegree': '1'}, {'id': 54, 'person': 1}]}"));
        // Row 51 matches current row 41, whose iscadrehighestdegree is '1', and would set it to
        // '0', so it is refused. Row 52 matches row 42 and changes nothing. Row 53 pairs boid 42
        // with person 1; no current row has that pair, so the message names boid 42 and number
        // E001. Row 54 has no boid and draws no error.
        assertEquals(Arrays.asList("51 无法在导入时将“是否现任最高学历”的值改为否，请在页面进行操作。",
                "53 数据更新失败，系统找不到“业务id=42,姓名.工号=E001”的数据行"),
                run("soebs_pereduexp_dg", Arrays.asList(51L, 52L, 53L, 54L), "importdata", "override"));
    }
}
