/*
 * Runs the report approval operation plugins through the stub host on the bills seeded from
 * reportappr.json. It checks what each plugin writes to the researchers, the bills, and the pool
 * and reserve cadre tables. Each test starts from a reset and reseeded store, so one test's writes
 * never reach another. run picks an operation class by its simple name and turns the host's errors
 * into a map from bill id to message. status joins a researcher's two status fields, and submitted
 * puts a researcher under a bill as a submit would.
 */
package kd.sihc.soebs.opplugin.bakcadre.researcher;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.AttachmentServiceHelper;
import stubhost.Host;
import stubhost.Store;

/**
 * The report bill operations, run as the host runs them on the bills of reportappr.json.
 */
class ReportApprOpsTest {

    @BeforeEach
    void seed() throws IOException {
        Store.reset();
        Store.seedAll(JSON.parseObject(getClass().getResourceAsStream("/reportappr.json"), JSONObject.class));
    }

    /**
     * The operation type fills three of the host's arguments, and the last two are null.
     */
    private static Map<Object, Object> run(String op, String opType, Long... ids) {
        List<Map<String, Object>> errors = Host.runOperation("kd.sihc.soebs.opplugin.bakcadre.researcher." + op,
                "soebs_reportappr", Arrays.asList(ids), opType, opType, opType, null, null);
        // Collectors.toMap throws on a duplicate key, so a bill reported twice fails the test
        // instead of losing a message.
        return errors.stream().collect(Collectors.toMap(e -> e.get("id"), e -> e.get("message")));
    }

    private static DynamicObject researcher(long id) {
        return Store.find("soebs_researchernew", id);
    }

    /**
     * Gives "surverystatus/approvestatus", such as "B/D" after a submit or "C/C" after the bill
     * takes effect; a blank approve status reads "A/ ".
     */
    private static String status(long id) {
        return researcher(id).getString("surverystatus") + "/" + researcher(id).getString("approvestatus");
    }

    /**
     * Seeds the researcher linked to the bill with statuses B and D, the state that submit leaves,
     * for operations that follow a submit.
     */
    private static void submitted(long researcherId, long billId) {
        Store.seed("soebs_researchernew", JSON.parseObject("{'id': " + researcherId + ", 'reportapprid': " + billId
                + ", 'surverystatus': 'B', 'approvestatus': 'D'}"));
    }

    @Test
    void submitStampsTheResearchersOfEachBill() {
        // With the report bill entity in the process list, both bills pass the process check.
        Store.settings().put("workflow.processes", Collections.singletonList("soebs_reportappr"));
        assertTrue(run("ReportApprovalSubmitOp", "submit", 100L, 101L).isEmpty());
        assertEquals(101L, researcher(22).getLong("reportapprid"));
        assertEquals("R-2", researcher(22).getString("reportapprbillno"));
        assertEquals("B/D", status(21));
        assertEquals("B/D", status(22));
        assertEquals("B", Store.find("soebs_reportappr", 100L).getString("billstatus"));
    }

    @Test
    void submitRefusesNoProcessAndEmployeesInWayByStatusDOrPendingPoolPerson() {
        // Bill 100 is the only one missing from this list, so only it gets the no-process message;
        // 102 and 103 fail on their researchers instead.
        Store.settings().put("workflow.processes", Arrays.asList("101", "102", "103"));
        Map<Object, Object> errors = run("ReportApprovalSubmitOp", "submit", 100L, 101L, 102L, 103L);
        assertEquals("您没有关联呈报审批流程。", errors.get(100L));
        assertEquals("Zhao Lei:呈报人员已存在于其他呈报审批单中或待入池中，请移除后重新操作。", errors.get(102L));
        assertEquals("Sun Li:呈报人员已存在于其他呈报审批单中或待入池中，请移除后重新操作。", errors.get(103L));
        assertEquals(3, errors.size());
        // A refused bill leaves its researchers and its own bill status unchanged, while bill 101
        // still passes.
        assertEquals("A/ ", status(23));
        assertEquals(0L, researcher(24).getLong("reportapprid"));
        assertEquals("A", Store.find("soebs_reportappr", 102L).getString("billstatus"));
        assertEquals("B/D", status(22));
    }

    @Test
    void submitAndEffectWithThePoolSwitchOffCreatesPoolPersonsAndReserveCadreFiles() {
        // No soebs_bakconfig row is seeded, and the test name treats this as the pool switch being
        // off.
        assertTrue(run("ReportApprSubmitEffectOp", "submiteffect", 100L, 101L).isEmpty());
        assertEquals("C/C", status(21));
        assertEquals("C/C", status(22));
        DynamicObject pool = Store.select("soebs_intopoolperson", new QFilter[]{new QFilter("researcherid", "=", 21L)}, null).get(0);
        assertEquals(100L, pool.getLong("appformid"));
        assertEquals("1", pool.getString("filestatus"));
        assertEquals(1L, pool.getLong("person.id"));
        assertEquals(502L, pool.getLong("adminorg.id"));
        assertEquals(510L, pool.getLong("reportorg.id"));
        assertEquals("/a/talk.pdf", AttachmentServiceHelper.getAttachments("soebs_intopoolperson", pool.getPkValue(), "talkattachment").get(0).get("url"));
        assertEquals(1, AttachmentServiceHelper.getAttachments("soebs_intopoolperson", pool.getPkValue(), "formattachment").size());
        // Both bills ran, and there is one reserve cadre file per researcher.
        assertEquals(2, Store.rows("soebs_bakcadrefile").size());
        DynamicObject file = Store.select("soebs_bakcadrefile", new QFilter[]{new QFilter("person", "=", 1L)}, null).get(0);
        assertEquals(901L, file.getLong("pid"));
        assertEquals(511L, file.getLong("manageorg.id"));
        // Each file gets a period row and a record row, both linked through bakcadre, and each
        // carries the report subject.
        DynamicObject period = Store.select("soecs_bakcadreperiod", new QFilter[]{new QFilter("bakcadre", "=", file.getPkValue())}, null).get(0);
        assertEquals("2026-03-01", period.getString("idestartdate"));
        assertEquals("2026 list", period.getString("reportinfo.idensubject"));
        assertEquals(510L, period.getLong("reportinfo.reportorg.id"));
        DynamicObject record = Store.select("soebs_bakcadrerecord", new QFilter[]{new QFilter("bakcadre", "=", file.getPkValue())}, null).get(0);
        assertEquals(1L, record.getLong("person.id"));
        assertEquals("2026 list", record.getString("idensubject"));
    }

    @Test
    void auditWithThePoolSwitchOnCreatesPendingPoolPersonsOnly() {
        // The movepool flag on this config row is the pool switch.
        Store.seed("soebs_bakconfig", JSON.parseObject("{'id': 1, 'movepool': true}"));
        submitted(21, 100);
        assertTrue(run("ReportApprAuditOp", "audit", 100L).isEmpty());
        assertEquals("C/C", status(21));
        DynamicObject pool = Store.select("soebs_intopoolperson", new QFilter[]{new QFilter("appformid", "=", 100L)}, null).get(0);
        // With the switch on, the file status is "0" instead of "1", and no reserve cadre file is
        // created.
        assertEquals("0", pool.getString("filestatus"));
        assertEquals(21L, pool.getLong("researcherid"));
        assertTrue(Store.rows("soebs_bakcadrefile").isEmpty());
    }

    /**
     * Each row gives the operation class, its operation type and the status pair expected
     * afterwards; reject to submit runs under the save type.
     */
    @ParameterizedTest
    @CsvSource({"ReportApprAuditNotPassOp, auditnotpass, D/E", "ReportApprUnsubmitOp, unsubmit, 'A/ '",
            "ReportApprDiscardOp, discard, A/F", "ReportApprRejectToSubmitOp, save, 'A/ '"})
    void statusOperationsSetTheStatusesOfTheBillsResearchers(String op, String opType, String expected) {
        submitted(21, 100);
        submitted(22, 101);
        assertTrue(run(op, opType, 100L).isEmpty());
        assertEquals(expected, status(21));
        // Researcher 22 belongs to bill 101, which is not run, so it must keep B/D.
        assertEquals("B/D", status(22));
    }

    @Test
    void deleteRemovesTheBillsAndTheirResearchers() {
        assertTrue(run("ReportApprDeleteOp", "delete", 100L).isEmpty());
        assertNull(researcher(21));
        assertNull(Store.find("soebs_reportappr", 100L));
        // Researcher 22, of a bill that is not deleted, stays with its seeded status.
        assertEquals("A/ ", status(22));
    }
}
