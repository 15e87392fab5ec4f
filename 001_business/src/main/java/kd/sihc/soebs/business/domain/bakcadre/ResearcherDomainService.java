/*
 * Reads and writes researcher records of entity soebs_researchernew through one static helper. It
 * can build a researcher from an employee's main position, link researchers to a report
 * registration bill, and set survey and approval statuses by researcher ids or by bill ids. It
 * also finds which employees are in the in-way pool. An employee counts when a researcher has
 * approvestatus D, or approvestatus C together with a to-be-pooled file status of 0 from
 * TobeIntoPoolFileQueryService. Most update methods query only the fields they change, set them in
 * memory and save the whole batch in one update call.
 */
package kd.sihc.soebs.business.domain.bakcadre;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.coderule.CodeRuleServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.business.servicehelper.HRMServiceHelper;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.sihc.soebs.business.application.external.SihcEmpPosOrgRelService;
import kd.sihc.soebs.business.application.external.SihcIHSPMService;
import kd.sihc.soebs.business.domain.appointeditor.AppointExternalService;
import kd.sihc.soebs.business.queryservice.TobeIntoPoolFileQueryService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.enums.ReportAppr2ResearcherStatusEnum;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 研究员-领域服务
 */
public class ResearcherDomainService {

    /**
     * Helper for soebs_researchernew, shared by every method and every instance.
     */
    private static final HRBaseServiceHelper RESEARCHER = HRBaseServiceHelper.create("soebs_researchernew");

    /**
     * Used only by createResearcherByEmployeeId to fill the org field from the primary ermanf
     * file.
     */
    private final SihcIHSPMService sihcIHSPMService = ServiceFactory.getService(SihcIHSPMService.class);

    /**
     * Returns a new, unsaved empty researcher; the caller must fill and save it.
     */
    public DynamicObject generateResearcher() {
        return RESEARCHER.generateEmptyDynamicObject();
    }

    /**
     * 根据人员主任职信息创建研究员
     * 1、组建基础数据;
     * 2、走新增保存逻辑;
     * @param employeeId    :
     * @return 保存结果，无主任职信息时返回 null
     */
    public Object createResearcherByEmployeeId(Long employeeId, DynamicObject orgId) {
        // Looks up the main position of a single employee; when none comes back, nothing is
        // created and the method returns null at the end.
        DynamicObject[] queryMainPosByEmployees = SihcEmpPosOrgRelService.getInstance().queryMainPosByEmployee(Lists.newArrayList(employeeId));
        if (!ArrayUtils.isEmpty(queryMainPosByEmployees)) {
            // Only the first main position is used, even if the query returns several.
            DynamicObject mainPos = queryMainPosByEmployees[0];
            // 创建实例
            DynamicObject researcher = generateResearcher();
            // 获取人员
            long personId = mainPos.getDynamicObject("person").getLong("id");
            // 获取性别
            Map<String, Object> personMap = (Map<String, Object>) HRMServiceHelper.invokeHRMPService("hrpi", "IHRPIPersonService", "getPersonBaseInfo", new Object[]{personId});
            // Gender comes from the gender_id key of the map that the hrpi IHRPIPersonService
            // getPersonBaseInfo call returns.
            researcher.set("gender", personMap.get("gender_id"));
            // 工作地点
            if (mainPos.containsProperty("workplace") && !HRObjectUtils.isEmpty(mainPos.getDynamicObject("workplace"))) {
                // worklocation stays unset unless the position has a non-empty workplace.
                researcher.set("worklocation", mainPos.getDynamicObject("workplace").getString("name"));
            }
            // 服务年限
            DynamicObject[] servicelength = AppointExternalService.queryPersonServiceLength(Collections.singletonList(personId));
            // Service length and employment status are both set only when at least one row comes
            // back, and only from its first row.
            if (ArrayUtils.isNotEmpty(servicelength)) {
                // The text is parsed as a BigDecimal and cut to one decimal with
                // RoundingMode.DOWN, so "3.79" becomes "3.7". Text that is not numeric throws
                // NumberFormatException.
                BigDecimal decimal = new BigDecimal(servicelength[0].getString("servicelength"));
                // 服务年限为一位小数
                researcher.set("seniority", decimal.setScale(1, RoundingMode.DOWN).toString());
                researcher.set("empstatus", servicelength[0].getDynamicObject("laborreltype"));
            }
            // 直接获取人员的姓名、编号
            researcher.set("fullname", mainPos.getString("person.name"));
            researcher.set("fullnumber", mainPos.getString("person.number"));
            researcher.set("company", mainPos.get("company"));
            researcher.set("employee", mainPos.get("employee"));
            researcher.set("depemp", mainPos.get("depemp"));
            // 统计组织这里使用主管理范围
            DynamicObject ermanfFile = sihcIHSPMService.getPrimaryErmanfFile(personId);
            // org is filled only when a primary ermanf file exists and carries an org property;
            // otherwise it stays unset.
            if (!HRObjectUtils.isEmpty(ermanfFile) && ermanfFile.containsProperty("org")) {
                researcher.set("org", ermanfFile.getLong("org.id"));
            }
            researcher.set("adminorg", mainPos.get("adminorg"));
            researcher.set("position", mainPos.get("position"));
            researcher.set("job", mainPos.get("job"));
            // 标准行政岗位
            researcher.set("stposition", mainPos.get("stdposition"));
            // 名称
            researcher.set("name", mainPos.getString("person.name"));
            // 编号获取号码规则
            researcher.set("number", CodeRuleServiceHelper.getNumber("soebs_researchernew", researcher, null));
            // 候选人状态为“未上报”，履职状态为“未报到”
            researcher.set("surverystatus", "A");
            researcher.set("status", "A");
            // Creator and modifier are set to 0, and both timestamps share one Date instance, so
            // createtime equals modifytime.
            researcher.set("creator", 0L);
            researcher.set("modifier", 0L);
            Date date = new Date();
            researcher.set("createtime", date);
            researcher.set("modifytime", date);
            researcher.set("enable", "1");
            // Returns whatever the helper's saveOne returns for the new record.
            return RESEARCHER.saveOne(researcher);
        }
        return null;
    }




    @Deprecated
    public void updateResearcherByReportApprBillno(String reportApprBillno, Long reportApprId) {
        // Marked deprecated. It matches researchers by bill number and writes only reportapprid,
        // loading just the three fields it needs.
        DynamicObject[] query = RESEARCHER.query("id,reportapprid,reportapprbillno", new QFilter("reportapprbillno", "=", reportApprBillno).toArray());
        if (!ArrayUtils.isEmpty(query)) {
            for (DynamicObject object : query) {
                object.set("reportapprid", reportApprId);
            }
            RESEARCHER.update(query);
        }
    }

    /***
     * 更新研究员的申报登记表ID、申报登记表单编号
     * @param researcherDyn
     * @param reportApprBillno
     * @param reportApprId
     */
    public void updateResearcherByRserentityResearcherId(DynamicObject[] researcherDyn, String reportApprBillno, Long reportApprId) {
        // A null or empty array is a no-op; otherwise the passed objects are changed in place and
        // saved together.
        if (!ArrayUtils.isEmpty(researcherDyn)) {
            for (DynamicObject object : researcherDyn) {
                object.set("reportapprbillno", reportApprBillno);
                object.set("reportapprid", reportApprId);
            }
            RESEARCHER.update(researcherDyn);
        }
    }

    public void updateResearchers(List<DynamicObject> researchers) {
        // An empty list skips the update call entirely.
        if (researchers.isEmpty()) {
            return;
        }
        RESEARCHER.update(researchers.toArray(new DynamicObject[0]));
    }

    public DynamicObject[] queryResearchers(List<Long> researcherIds) {
        // An empty id list returns null, not an empty array, so callers must check for null.
        if (researcherIds.isEmpty()) {
            return null;
        }
        return RESEARCHER.loadDynamicObjectArray(researcherIds.toArray());
    }

    public DynamicObject queryResearchers(Object researcherId) {
        // Overload that loads only surverystatus and approvestatus for a single id.
        return RESEARCHER.queryOne("surverystatus,approvestatus", researcherId);
    }

    public List<Long> getExistingEmployee() {
        // Selects employees whose researcher is not yet linked to a bill (reportapprid 0) and has
        // surverystatus A.
        DynamicObject[] query = RESEARCHER.query("employee.id", new QFilter("reportapprid", "=", 0L).and("surverystatus", "=", "A").toArray());
        return Arrays.stream(query).map(q -> q.getLong("employee.id")).collect(Collectors.toList());
    }


    /***
     * 根据研究员 ID集合，更新研究员的申报登记表ID、申报登记表单编号
     * @prams [researcherIds, reportapprid, reportApprBillno]
     * @return void
     */
    public void updateReportapprWhenSubmit(List<Long> researcherIds, Long reportapprid, String reportApprBillno) {
        // Links every listed researcher to the bill by both id and bill number in one batch
        // update.
        DynamicObject[] query = RESEARCHER.query("id,reportapprid,reportapprbillno", new QFilter("id", "in", researcherIds).toArray());
        if (!ArrayUtils.isEmpty(query)) {
            for (DynamicObject newObj : query) {
                newObj.set("reportapprid", reportapprid);
                newObj.set("reportapprbillno", reportApprBillno);
            }
            RESEARCHER.update(query);
        }
    }

    /***
     * 根据研究员 ID集合，修改研究员：问卷状态、审批状态
     * @prams [researcherIds, statusEnum]
     * @return void
     */
    public void updateSurveryAndApproveStatusByReportappr(List<Long> researcherIds, ReportAppr2ResearcherStatusEnum statusEnum) {
        // Both status fields come from the enum, so the survey and approval statuses always change
        // together.
        DynamicObject[] query = RESEARCHER.query("id,surverystatus,approvestatus", new QFilter("id", "in", researcherIds).toArray());
        if (!ArrayUtils.isEmpty(query)) {
            for (DynamicObject newObj : query) {
                newObj.set("surverystatus", statusEnum.getSurveryStatus());
                newObj.set("approvestatus", statusEnum.getApproveStatus());
            }
            RESEARCHER.update(query);
        }
    }

    /**
     * 根据申报登记表id修改研究员状态
     *
     * @param reportapprId
     * @param statusEnum
     */
    public void updateSurveryAndApproveStatusByReportapprId(Long reportapprId, ReportAppr2ResearcherStatusEnum statusEnum) {
        // Same status update, but selecting researchers by the bill they are linked to instead of
        // by their own ids.
        DynamicObject[] query = RESEARCHER.query("id,surverystatus,approvestatus", new QFilter("reportapprid", "=", reportapprId).toArray());
        if (!ArrayUtils.isEmpty(query)) {
            for (DynamicObject newObj : query) {
                newObj.set("surverystatus", statusEnum.getSurveryStatus());
                newObj.set("approvestatus", statusEnum.getApproveStatus());
            }
            RESEARCHER.update(query);
        }
    }

    /**
     * 根据申报登记表id修改研究员状态
     *
     * @param reportapprIds
     * @param statusEnum
     */
    public void updateSurveryAndApproveStatusByReportapprIds(List<Long> reportapprIds, ReportAppr2ResearcherStatusEnum statusEnum) {
        // Variant for several bills in one query, used by ReportApprDomainService for the first
        // AUDIT pass.
        DynamicObject[] query = RESEARCHER.query("id,surverystatus,approvestatus", new QFilter("reportapprid", "in", reportapprIds).toArray());
        if (!ArrayUtils.isEmpty(query)) {
            for (DynamicObject newObj : query) {
                newObj.set("surverystatus", statusEnum.getSurveryStatus());
                newObj.set("approvestatus", statusEnum.getApproveStatus());
            }
            RESEARCHER.update(query);
        }
    }

    /**
     * 选择是否在途池、拟转入临时表中
     *
     * @param employeeId
     * @return true：在
     * false：不在
     */
    public Boolean validateInWay(Long employeeId) {
        // Only the most recently created researcher of the employee is checked, because of the
        // createtime desc ordering.
        DynamicObject one = RESEARCHER.queryOne("id,approvestatus,surverystatus", new QFilter("employee", "=", employeeId).toArray(), "createtime desc");
        if (!Objects.isNull(one) && one.containsProperty("approvestatus")) {
            String approveStatus = one.getString("approvestatus");
            // The file status is looked up by this researcher's id; an in-way result needs D, or C
            // with file status "0".
            String fileStatus = ServiceFactory.getService(TobeIntoPoolFileQueryService.class).queryFileStatusByResearcherId(one.getLong("id"));
            // 已上报 / 已提交已评议未归档
            return "D".equals(approveStatus) || ("C".equals(approveStatus) && "0".equals(fileStatus));
        }
        // Returns FALSE when the employee has no researcher record or no approvestatus property.
        return Boolean.FALSE;
    }

    /***
     * 选择是否在途池、拟转入临时表中
     * @param employeeIds
     * @param currentReportId 当前上报登记ID
     * @return 在途池的人员ID
     */
    public Map<Long, String> batchValidateInWayByResearchers(List<Long> employeeIds, Long currentReportId) {
        // 人员 ID,姓名
        Map<Long, String> employeeInWays = Maps.newHashMapWithExpectedSize(16);
        // 候选人
        DynamicObject[] objects = RESEARCHER.query("id,employee,approvestatus,surverystatus", new QFilter("employee.id", "in", employeeIds).and(new QFilter("reportapprid", "!=", currentReportId)).toArray());
        // Employees of researchers on other bills only, since the current bill is excluded by the
        // reportapprid != currentReportId filter.
        List<Long> collect = Arrays.stream(objects).map(one -> one.getDynamicObject("employee").getLong("id")).collect(Collectors.toList());
        // 拟转入
        DynamicObject[] toBeInPoolObjs = ServiceFactory.getService(TobeIntoPoolFileQueryService.class).queryFileStatusByResearchers(collect, currentReportId);
        // A researcher with status "D" adds its own employee. Researchers with "C" add their own
        // employee when a to-be-in-pool row of that employee has filestatus "0". The map keys
        // remove duplicate employees.
        for (DynamicObject one : objects) {
            if (!Objects.isNull(one) && one.containsProperty("approvestatus")) {
                String approveStatus = one.getString("approvestatus");
                // 已上报
                if ("D".equals(approveStatus)) {
                    // The value stored is the employee's person name; a repeated employee id just
                    // overwrites the same entry.
                    employeeInWays.put(one.getDynamicObject("employee").getLong("id"), one.getDynamicObject("employee").getString("person.name"));
                }
                // Every researcher is compared with every to-be-pooled row. For example, E1 with D
                // plus E2 with C and a row for E2 with filestatus 0 gives {E1, E2}.
                for (DynamicObject toBeInPoolObj : toBeInPoolObjs) {
                    if (!Objects.isNull(toBeInPoolObj) && toBeInPoolObj.containsProperty("employee")) {
                        String fileStatus = toBeInPoolObj.getString("filestatus");
                        // 已提交已评议未归档
                        if ("C".equals(approveStatus) && "0".equals(fileStatus)
                                && toBeInPoolObj.getDynamicObject("employee").getLong("id") == one.getDynamicObject("employee").getLong("id")) {
                            employeeInWays.put(toBeInPoolObj.getDynamicObject("employee").getLong("id"), toBeInPoolObj.getDynamicObject("employee").getString("person.name"));
                        }
                    }
                }
            }
        }
        return employeeInWays;
    }

    /***
     * 选择是否在途池、拟转入临时表中
     * @param employeeIds
     * @return 在途池的人员ID
     */
    public List<Long> batchValidateInWay(List<Long> employeeIds) {
        List<Long> employeeInWays = Lists.newArrayListWithCapacity(10);
        // Filters on employee and does not exclude any bill, unlike the map variant above.
        DynamicObject[] objects = RESEARCHER.query("id,employee,approvestatus,surverystatus", new QFilter("employee", "in", employeeIds).toArray());
        List<Long> collect = Arrays.stream(objects).map(one -> one.getDynamicObject("employee").getLong("id")).collect(Collectors.toList());
        DynamicObject[] toBeInPoolObjs = ServiceFactory.getService(TobeIntoPoolFileQueryService.class).queryFileStatusByEmployeeIds(collect);
        for (DynamicObject one : objects) {
            if (!Objects.isNull(one) && one.containsProperty("approvestatus")) {
                String approveStatus = one.getString("approvestatus");
                // 已上报 / 已提交已评议未归档
                if ("D".equals(approveStatus)) {
                    // Results go into a list, so an employee matched by several researchers or
                    // rows appears more than once.
                    employeeInWays.add(one.getDynamicObject("employee").getLong("id"));
                }
                for (DynamicObject toBeInPoolObj : toBeInPoolObjs) {
                    if (!Objects.isNull(toBeInPoolObj) && toBeInPoolObj.containsProperty("employee")) {
                        String fileStatus = toBeInPoolObj.getString("filestatus");
                        if ("C".equals(approveStatus) && "0".equals(fileStatus)
                                && toBeInPoolObj.getDynamicObject("employee").getLong("id") == one.getDynamicObject("employee").getLong("id")) {
                            employeeInWays.add(toBeInPoolObj.getDynamicObject("employee").getLong("id"));
                        }
                    }
                }
            }
        }
        return employeeInWays;
    }

    /***
     * 获取所有在途池的人员
     * @return java.util.Set<java.lang.Long>
     */
    public Set<Long> getAllInWayEmployees() {
        // First source: employees of every researcher with approvestatus D.
        DynamicObject[] query = RESEARCHER.query("id,employee,approvestatus,surverystatus", new QFilter("approvestatus", "=", "D").toArray());
        Set<Long>  collect = Sets.newHashSetWithExpectedSize(10);
        // 获取上报人员
        List<Long> rEmployees = Arrays.stream(query).map(q -> q.getDynamicObject("employee").getLong("id")).collect(Collectors.toList());

        if (!rEmployees.isEmpty()) {
            collect.addAll(rEmployees);
        }
        //获取候选人状态为已提交已评议
        DynamicObject[] reviewedResearchers = RESEARCHER.query("employee.id", new QFilter("approvestatus", "=", "C").toArray());
        // Second source: employee ids of every researcher with approvestatus C.
        List<Long> reviewedEmployeeIds = Arrays.stream(reviewedResearchers).map(q -> q.getLong("employee.id")).collect(Collectors.toList());
        //未归档的拟转入人员
        DynamicObject[] toBeInPoolObjs = ServiceFactory.getService(TobeIntoPoolFileQueryService.class).queryFileStatusByResearchers(reviewedEmployeeIds, null);
        if (!ArrayUtils.isEmpty(toBeInPoolObjs)) {
            List<Long> tEmployees = Arrays.stream(toBeInPoolObjs).map(t -> t.getDynamicObject("employee").getLong("id")).collect(Collectors.toList());
            collect.addAll(tEmployees);
        }
        return collect;
    }

    /**
     * 根据申报登记单id判断研究员是否处于在途池
     *
     * @param reportApprId
     * @return 候选人人员ID集
     */
    @Deprecated
    public List<Long> validateInWayByAppFormId(Long reportApprId) {
        // Marked deprecated. It returns the employees of researchers with approvestatus D on the
        // given bill, or an empty list.
        DynamicObject[] researchers = RESEARCHER.query("id,employee,surverystatus", new QFilter("reportapprid", "=", reportApprId).and("approvestatus", "=", "D").toArray());
        if (!ArrayUtils.isEmpty(researchers)) {
            return Arrays.stream(researchers).map(researcher -> researcher.getDynamicObject("employee").getLong("id")).collect(Collectors.toList());
        }
        return Lists.newArrayListWithCapacity(0);
    }

    /**
     * 根据组织Id判断研究员是否处于在途池
     *
     * @param orgId
     * @return 候选人人员ID集
     */
    @Deprecated
    public List<Long> validateInWayByOrgId(Long orgId) {
        // Marked deprecated. Same as the bill variant, but filtering on org.id.
        DynamicObject[] researchers = RESEARCHER.query("id,employee,surverystatus", new QFilter("org.id", "=", orgId).and("approvestatus", "=", "D").toArray());
        if (!ArrayUtils.isEmpty(researchers)) {
            return Arrays.stream(researchers).map(researcher -> researcher.getDynamicObject("employee").getLong("id")).collect(Collectors.toList());
        }
        return Lists.newArrayListWithCapacity(0);
    }

    /**
     * 批量删除研究员
     *
     * @param researchers
     */
    public void deleteTempResearchers(List<Long> researchers) {
        // An empty list skips the delete call; otherwise the records are deleted by primary key.
        if (researchers.isEmpty()) {
            return;
        }
        RESEARCHER.delete(researchers.toArray());
    }

    /***
     * 获取已经在录入状态的人员
     * @param billNo 申报登记单单据编号
     * @return 人员列表
     */
    public List<Long> queryAlreadyExistInEntryEmployees(String billNo) {
        // A null or empty bill number returns an empty list without querying.
        if (StringUtils.isEmpty(billNo)) {
            return Lists.newArrayListWithCapacity(0);
        }
        // 查询当前申请单
        DynamicObject[] query = RESEARCHER.query("id,employee", new QFilter("reportapprbillno", "=", billNo).toArray());
        // 获取已经录入的人员
        return Arrays.stream(query).map(researcher -> researcher.getDynamicObject("employee").getLong("id")).collect(Collectors.toList());
    }

}
