/*
 * Runs the cadre file import through the host's init runner against a store seeded from the
 * cadrefile-init.json resource. It then checks the saved cadre files, their sort numbers, the
 * person cadre rows and the per-row error messages. A failing person-side save, switched on
 * through a store setting, makes the run throw instead of returning messages.
 */
package kd.sihc.soebs.business.init.cadrefile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import stubhost.Host;
import stubhost.Store;

/**
 * Cadre file import.
 */
class CadreFileInitDataServiceTest {
    private static final String SERVICE = CadreFileInitDataService.class.getName();

    @BeforeEach
    void seed() throws IOException {
        Store.reset();
        // The resource is read from beside this class on the classpath, and try-with-resources
        // closes the stream after seeding.
        try (InputStream in = getClass().getResourceAsStream("cadrefile-init.json")) {
            Store.seedAll(JSON.parseObject(in, Map.class));
        }
    }

    /**
     * Each row is copied into a TreeMap so its keys are in sorted order. Its id is widened to
     * long, since fastjson gives Integer for small numbers.
     */
    private static List<Map<String, Object>> rows(String json) {
        List<Map<String, Object>> rows = new ArrayList<>();
        JSON.parseArray(json).forEach(row -> {
            Map<String, Object> map = new TreeMap<>(((Map<String, Object>) row));
            map.put("id", ((Number) map.get("id")).longValue());
            rows.add(map);
        });
        return rows;
    }

    /**
     * Two valid rows: E001 with position type 1 and a position, and E002 with type 2 and a job.
     */
    private static final String GOOD = "{'id': 1, 'number': 'E001', 'workstartdate': '2015-07-01', 'validdate': '2030-01-01',"
            + " 'cadrecategory': 'CC1', 'company': 'C01', 'adminorg': 'A01', 'apositiontype': '1', 'position': 'P01'},"
            + "{'id': 2, 'number': 'E002', 'workstartdate': '2018-03-01', 'validdate': '2020-05-01',"
            + " 'cadrecategory': 'CC2', 'company': 'C01', 'adminorg': 'A01', 'apositiontype': '2', 'job': 'J01'}";

    @Test
    void goodRowsGetSortedCadreFilesAndPersonCadreRecords() {
        assertTrue(Host.runInit(SERVICE, 7L, rows("[" + GOOD + "]")).isEmpty());
        // Files are keyed by pid; toMap throws on a repeated pid, so each pid is expected once.
        Map<Long, DynamicObject> files = Store.rows("soebs_cadrefile").stream()
                .collect(Collectors.toMap(file -> file.getLong("pid"), file -> file));
        // Three files: the two imported ones plus the one the resource seeds.
        assertEquals(3, files.size());
        DynamicObject first = files.get(1001L);
        // The manage org 900 and org 1 are not among the row's cells; the import resolves them
        // from the seeded data.
        assertEquals(900L, first.getLong("manageorg"));
        assertEquals(1L, first.getLong("org"));
        // E001's valid date of 2030 is not stored as given: the saved date is no later than now.
        assertFalse(first.getDate("validdate").after(new Date()));
        // rule: category number ascending, then valid date descending, per org; file 30 (CC1, 2019) moves to 2
        assertEquals(1, first.getInt("rulesortnum"));
        assertEquals(2, files.get(1003L).getInt("usersortnum"));
        assertEquals(1, files.get(1002L).getInt("rulesortnum"));
        // Each imported file adds one person cadre row and one soecs_cafilenontsprop row.
        assertEquals(2, Store.rows("hrpi_empcadre").size());
        assertEquals(2, Store.rows("soecs_cafilenontsprop").size());
    }

    @Test
    void badRowsGetTheirMessagesAndAFailedPersonSaveThrows() {
        List<Map<String, Object>> errors = Host.runInit(SERVICE, 7L, rows("[{'id': 3, 'number': 'E003', 'workstartdate': '2010-01-01',"
                + " 'validdate': '2020-05-01', 'cadrecategory': 'CC1', 'company': 'C01', 'adminorg': 'A01', 'apositiontype': '1', 'position': 'P01'},"
                + "{'id': 4, 'number': 'E004', 'workstartdate': '2012-01-01', 'validdate': '2020-05-01', 'cadrecategory': 'CC1',"
                + " 'company': 'C01', 'adminorg': 'A01', 'apositiontype': '1', 'position': 'P99'},"
                + "{'id': 5, 'number': 'E004', 'workstartdate': '2012-01-01', 'validdate': '2020-05-01', 'cadrecategory': 'CC1',"
                + " 'company': 'C01', 'adminorg': 'A01', 'apositiontype': '2'},"
                + "{'id': 6, 'number': 'E009', 'workstartdate': '2012-01-01', 'validdate': '2020-05-01', 'cadrecategory': 'CC1',"
                + " 'company': 'C01', 'adminorg': 'A01', 'apositiontype': '1', 'position': 'P01'},"
                + "{'id': 7, 'number': 'E004', 'workstartdate': '2012-01-01', 'validdate': '2020-05-01', 'cadrecategory': 'CC1',"
                + " 'company': 'C01', 'adminorg': 'A02', 'apositiontype': '1', 'position': 'P01'},"
                + "{'id': 8, 'number': 'E005', 'workstartdate': '2013-01-01', 'validdate': '2020-05-01', 'cadrecategory': 'CC1',"
                + " 'company': 'C01', 'adminorg': 'A02', 'apositiontype': '1', 'position': 'P01'},"
                + "{'id': 9, 'number': 'E002', 'workstartdate': '2018-03-01', 'validdate': '2020-05-01', 'cadrecategory': 'CC2',"
                + " 'company': 'C01', 'adminorg': 'A01', 'job': 'J01'}]"));
        // Errors are grouped by row id into sorted message sets, so the text is stable in any
        // order and a repeated message counts once.
        Map<Object, Set<Object>> byRow = errors.stream().collect(Collectors.groupingBy(error -> error.get("id"),
                TreeMap::new, Collectors.mapping(error -> error.get("message"), Collectors.toCollection(TreeSet::new))));
        // Row 4 names the unknown position P99, and row 5 has type 2 without a job. Row 6's E009
        // has no person, and rows 7 and 8 use admin org A02. Row 9 omits apositiontype and gets
        // the same message as row 7.
        assertEquals("{3=[引入失败，数据已存在], 4=[字段岗位.编码P99对应的值在基础资料中不存在], 5=[任岗模式为职位，职位编码必填], "
                + "6=[人员不存在], 7=[找不到任职经历], 8=[找不到干部管理权组织], 9=[找不到任职经历]}", byRow.toString());
        // Nothing is imported; the one file present is the resource's.
        assertEquals(1, Store.rows("soebs_cadrefile").size());
        assertTrue(Store.rows("hrpi_empcadre").isEmpty());

        // With the hrpi batch save set to fail, the same rows that passed in the other test now
        // make the run throw a KDBizException.
        Store.settings().put("hrpi.saveBatch.fail", true);
        assertThrows(KDBizException.class, () -> Host.runInit(SERVICE, 7L, rows("[" + GOOD + "]")));
        // The failed save leaves no person cadre row behind.
        assertTrue(Store.rows("hrpi_empcadre").isEmpty());
    }
}
