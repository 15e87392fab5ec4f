/*
 * Creates and ends reserve-cadre data. batchCreateBakCadreByReport turns each researcher on a
 * report bill into three things: a reserve-cadre file, a period with one report-info row, and a
 * record of type "0". cadmAppRemBakCadreConsumerApi closes the person's periods, saves each
 * in-force file again as a new version with status STATUS_NOEFFECT, and writes a revoke record of
 * type "1". havedRevokeEvent later looks for that record by file boid. getOrgByEmployeeId reads
 * the org from the employee's primary file through SihcIHSPMService, and the methods share no
 * state beyond the logger.
 */
package kd.sihc.soebs.business.application.service.bakcadre;

import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.id.ID;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.sihc.soebs.business.application.external.SihcIHSPMService;
import kd.sihc.soebs.business.domain.bakcadre.BakCadreFileService;
import kd.sihc.soebs.business.domain.bakcadre.BakCadrePeroidService;
import kd.sihc.soebs.business.domain.bakcadre.BakCadreRecordService;
import kd.sihc.soebs.business.domain.bakcadre.ReportApprDomainService;
import kd.sihc.soebs.business.init.bakcadre.BakCadrePeriodInitDataService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.constants.bakcadre.BakCadreConstants;
import kd.sihc.soebs.common.constants.dto.request.CadreMsgRes;

/**
 * 后备干部应用服务
 * <p>
 * Reached three ways: the shared instance of getInstance(), the static havedRevokeEvent, and an
 * instance from the project's ServiceFactory (so the class keeps a public no-arg constructor).
 */
public class BakCadreApplicationService {

    private static final Log LOG = LogFactory.getLog(BakCadreApplicationService.class);

    /**
     * 沿革类型：撤销（删除后备干部）
     */
    private static final String RECORDTYPE_REVOKE = "1";

    // 静态内部类持有单例
    private static class Instance {
        /**
         * JVM class initialisation creates this once, on the first getInstance call, without
         * explicit locking.
         */
        private static final BakCadreApplicationService INSTANCE = new BakCadreApplicationService();
    }

    /**
     * 获取单例
     * @return the shared instance
     */
    public static BakCadreApplicationService getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * 根据申报登记单批量生成后备干部
     * @param reportApprBill 申报登记单
     */
    public void batchCreateBakCadreByReport(DynamicObject reportApprBill) {
        DynamicObject[] researchers = ServiceFactory.getService(ReportApprDomainService.class).getResearcherByReportApprBill(reportApprBill);
        // A null result ends the call with nothing written, and an empty array also writes nothing
        // because the loop body never runs.
        if (researchers == null) {
            return;
        }
        HRBaseServiceHelper fileHelper = new HRBaseServiceHelper("soebs_bakcadrefile");
        HRBaseServiceHelper periodHelper = new HRBaseServiceHelper("soecs_bakcadreperiod");
        Date now = new Date();
        for (DynamicObject researcher : researchers) {
            // 后备干部档案：人员与任职信息取自研究员，干部管理权组织取自申报登记单
            DynamicObject person = (DynamicObject) researcher.get("employee.person");
            DynamicObject file = fileHelper.generateEmptyDynamicObject();
            // The id is generated before saving because the period and the record below both refer
            // to the file by it.
            file.set("id", ID.genLongId());
            file.set("person", person);
            // A researcher without employee.person fails here with a NullPointerException, before
            // anything is saved for that researcher.
            file.set("pid", person.get("personindexid"));
            for (String field : new String[]{"employee", "depemp", "company", "adminorg", "org", "position", "job"}) {
                file.set(field, researcher.get(field));
            }
            file.set("stdposition", researcher.get("stposition"));
            file.set("manageorg", reportApprBill.get("manageorg"));
            // validdate and the start dates bred and bsed all take the same moment, and bsled
            // takes the system maximum date, which leaves the file's end open.
            file.set("validdate", now);
            file.set("bred", now);
            file.set("bsed", now);
            file.set("bsled", HRDateTimeUtils.getSysMaxDate());
            BakCadreFileService.createBakCadreFile(file);
            // 后备期间：认定信息与呈报信息取自申报登记单
            DynamicObject period = periodHelper.generateEmptyDynamicObject();
            period.set("person", person);
            period.set("bakcadre", file.get("id"));
            // org and manageorg are read from the file just built, so the period matches it, and
            // manageorg in effect comes from the bill.
            period.set("org", file.get("org"));
            period.set("manageorg", file.get("manageorg"));
            Date ideStartDate = reportApprBill.getDate("idestartdate");
            // A bill without idestartdate starts the period at the same moment the file was
            // created.
            period.set("idestartdate", ideStartDate == null ? now : ideStartDate);
            period.set("datastatus", "1");
            DynamicObjectCollection reportInfos = period.getDynamicObjectCollection("reportinfo");
            // A single report-info row, of the collection's own row type, carries the bill's
            // identification subject, report org, report date and description.
            DynamicObject reportInfo = new DynamicObject(reportInfos.getDynamicObjectType());
            for (String field : new String[]{"idensubject", "reportorg", "repdate", "reportdesc"}) {
                reportInfo.set(field, reportApprBill.get(field));
            }
            reportInfos.add(reportInfo);
            BakCadrePeroidService.createBakCadrePeroid(period);
            // Record type "0" marks creation, and its subject is the bill's idensubject; the
            // revoke path writes type "1".
            BakCadreRecordService.saveBakCadreRecord(person.getLong("id"), file.getLong("id"), "0",
                    reportApprBill.getString("idensubject"), now);
        }
    }

    /**
     * 后备干部档案是否已有撤销事件
     * @param fileBoids 后备干部档案boid
     * @return for each boid, whether a revoke event exists
     */
    public static Map<Long, Boolean> havedRevokeEvent(List<Long> fileBoids) {
        // Every requested boid starts as FALSE so that the result has a key for each input, and
        // duplicate boids collapse into one key.
        Map<Long, Boolean> result = new HashMap<>(fileBoids.size());
        fileBoids.forEach(boid -> result.put(boid, Boolean.FALSE));
        // One query covers all the boids, loads only the bakcadre field, and keeps only revoke
        // records.
        DynamicObject[] records = new HRBaseServiceHelper("soebs_bakcadrerecord").query("bakcadre",
                new QFilter[]{new QFilter("bakcadre", "in", fileBoids), new QFilter("recordtype", "=", RECORDTYPE_REVOKE)});
        // Any number of revoke records for a boid gives TRUE, and no new keys appear because the
        // query is limited to the requested boids.
        Arrays.stream(records).forEach(record -> result.put(record.getLong("bakcadre"), Boolean.TRUE));
        return result;
    }

    /**
     * 根据员工获取人事管理组织
     * @param employeeId 员工id
     * @return the HR management org of the employee
     */
    public DynamicObject getOrgByEmployeeId(long employeeId) {
        // Only the person field is loaded, and an unknown employee id gives null.
        DynamicObject employee = new HRBaseServiceHelper("hrpi_employee").queryOne("person", employeeId);
        if (employee == null) {
            return null;
        }
        DynamicObject ermanfFile = ServiceFactory.getService(SihcIHSPMService.class).getPrimaryErmanfFile(employee.getLong("person.id"));
        // The result is null when there is no primary file or when that file has no org property.
        return ermanfFile == null || !ermanfFile.containsProperty("org") ? null : ermanfFile.getDynamicObject("org");
    }

    /**
     * 选任发起-doAppointAfter2b-删除后备干部
     * @param affairsId 事项pkId
     * @param eventSource 事项来源
     * @param perInfo 人员信息
     * @param cadreType 干部类别
     * @return 消息执行结果
     */
    public CadreMsgRes cadmAppRemBakCadreConsumerApi(Long affairsId, String eventSource, Map<String, Long> perInfo, Long cadreType) {
        LOG.info("cadmAppRemBakCadreConsumerApi affairsId {} eventSource {} perInfo {} cadreType {}", affairsId, eventSource, perInfo, cadreType);
        CadreMsgRes res = new CadreMsgRes();
        // A perInfo without personId is handled like a person with no in-force file.
        Long personId = perInfo.get("personId");
        DynamicObject[] files = personId == null ? new DynamicObject[0]
                : BakCadrePeriodInitDataService.queryEffectBakCadreFileByPerson(personId);
        // That case returns success false with an explanatory message and changes nothing.
        if (files.length == 0) {
            res.setSuccess(false);
            res.setMsg(ResManager.loadKDString("该人员不存在生效的后备干部档案，无需删除后备干部。", "BakCadreApplicationService_0", "sihc-soebs-business"));
            return res;
        }
        // All of the person's periods are closed in one call before the per-file loop.
        BakCadrePeroidService.closeBakCadrePeroid(Collections.singletonList(personId), null);
        HRBaseServiceHelper fileHelper = new HRBaseServiceHelper("soebs_bakcadrefile");
        String subject = ResManager.loadKDString("删除后备干部", "BakCadreApplicationService_1", "sihc-soebs-business");
        for (DynamicObject file : files) {
            // Reloading by primary key gives the stored row, which the new version copies field by
            // field.
            DynamicObject stored = fileHelper.queryOne(file.getPkValue());
            // 结束档案：以新版本保存，业务状态为-1
            DynamicObject newVersion = fileHelper.generateEmptyDynamicObject();
            HRDynamicObjectUtils.copy(stored, newVersion);
            newVersion.set("businessstatus", BakCadreConstants.STATUS_NOEFFECT);
            BakCadreFileService.createBakCadreFile(newVersion);
            // The record is keyed by the file's boid, which is the key havedRevokeEvent checks for
            // type "1".
            BakCadreRecordService.saveBakCadreRecord(personId, stored.getLong("boid"), RECORDTYPE_REVOKE, subject, new Date());
        }
        // Success is reported after all files are processed, and the message is the same subject
        // text the records carry.
        res.setSuccess(true);
        res.setMsg(subject);
        return res;
    }
}
