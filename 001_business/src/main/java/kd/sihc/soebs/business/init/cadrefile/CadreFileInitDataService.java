/*
 * Imports cadre rows from an initialization intermediate table and, for each row that passes its
 * checks, writes a cadre file and a person cadre record. For each row it first resolves the
 * person, the matching employment relation, the organizations and the cadre category. validate and
 * save both run businessValidate. businessValidate first checks the raw field codes through check,
 * then builds CadreFileInitBO objects through generateBO, and records each row's problems as error
 * messages in the init output parameter. Rows that carry an error are dropped by getSuccessData
 * and dropped again in save, so only error-free rows reach businessSave and its two transactions.
 * generateBO caches its list in cadreFileInitBOList, so the rows it covers are fixed by the errors
 * recorded before its first call on an instance.
 */
package kd.sihc.soebs.business.init.cadrefile;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.db.tx.TX;
import kd.bos.db.tx.TXHandle;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.init.AbstractInitDomainDataService;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.init.InitInParam;
import kd.hr.hbp.common.init.InitOutMessage;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sihc.soebs.business.application.external.SihcIHRPIPersonService;
import kd.sihc.soebs.business.application.external.SihcIHSPMService;
import kd.sihc.soebs.business.application.service.cadre.CadreFileApplicationService;
import kd.sihc.soebs.business.common.utils.FilterUtils;
import kd.sihc.soebs.business.domain.cadrefile.CadreFileDomainService;
import kd.sihc.soebs.business.domain.cadrefile.impl.CadreFileDomainServiceImpl;
import kd.sihc.soebs.business.domain.manageorg.ManageOrgService;
import kd.sihc.soebs.business.init.bo.CadreFileInitBO;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.constants.cadrefile.CadreFileConstants;
import kd.sihc.soebs.common.enums.PositionTypeEnum;
import kd.sihc.soebs.common.util.PropUtils;

/**
 * 干部档案引入接口
 * 原则：未能引入的原因，记录错误原因在错误表中
 * 不做覆盖原则(即：已有同一个人的干部档案则不引入)
 */
public class CadreFileInitDataService extends AbstractInitDomainDataService {

    private static final Log LOG = LogFactory.getLog(CadreFileInitDataService.class);

    /**
     * These helpers are bound to entity names. check queries the position, job and standard
     * position helpers to confirm that codes exist. generateBO uses the others only as templates
     * in getDyObj, to build id-only references.
     */
    private static final HRBaseServiceHelper REPOSITORY_ADMINORG = HRBaseServiceHelper.create("haos_adminorghr");
    private static final HRBaseServiceHelper REPOSITORY_POSITION = HRBaseServiceHelper.create("hbpm_positionhr");
    private static final HRBaseServiceHelper REPOSITORY_STD_POSITION = HRBaseServiceHelper.create("hbpm_stposition");
    private static final HRBaseServiceHelper REPOSITORY_JOB = HRBaseServiceHelper.create("hbjm_jobhr");
    private static final HRBaseServiceHelper REPOSITORY_LABORRELTYPE = HRBaseServiceHelper.create("hbss_laborreltype");
    private static final HRBaseServiceHelper REPOSITORY_LABORRELSTATUS = HRBaseServiceHelper.create("hbss_laborrelstatus");
    private static final HRBaseServiceHelper REPOSITORY_CATEGROY = HRBaseServiceHelper.create("hbss_cadrecategory");
    private static final HRBaseServiceHelper REPOSITORY_EMPLOYEE = HRBaseServiceHelper.create("hrpi_employee");
    private static final HRBaseServiceHelper REPOSITORY_DEPEMP = HRBaseServiceHelper.create("hrpi_depemp");
    private static final HRBaseServiceHelper REPOSITORY_STPOSITION = HRBaseServiceHelper.create("hbpm_stposition");
    private static final HRBaseServiceHelper REPOSITORY_EEMPPOSORGREL = HRBaseServiceHelper.create("hrpi_empposorgrel");
    private static final HRBaseServiceHelper REPOSITORY_EMPENTREL = HRBaseServiceHelper.create("hrpi_empentrel");

    /**
     * Used by saveCadreFileObjs to create the cadre files and by businessSave to update the cadre
     * fields of the saved persons.
     */
    private final CadreFileDomainService cadreFileDomainService = ServiceFactory.getService(CadreFileDomainServiceImpl.class);
    private final CadreFileApplicationService cadreFileApplicationService = ServiceFactory.getService(CadreFileApplicationService.class);

    /**
     * Filled by the first generateBO call and returned unchanged by every later call; null means
     * the list has not been built yet.
     */
    private List<CadreFileInitBO> cadreFileInitBOList = null;

    /**
     * 数据校验
     */
    @Override
    public void validate() {
        // 执行业务校验
        businessValidate();
    }

    /**
     * 业务的数据校验
     */
    private void businessValidate() {
        // The raw rows, including any already flagged, are checked first. The order matters:
        // generateBO reads only rows without errors, so codes refused here never become BOs,
        // unless generateBO had already cached its list before this call.
        Map<String, Object> map = getInfoWithMap();
        List<Map<String, Object>> result = (List<Map<String, Object>>) map.get("data");
        check(result);
        List<CadreFileInitBO> cadreFileInitList = generateBO();
        HRBaseServiceHelper cadreFileHelp = HRBaseServiceHelper.create("soebs_cadrefile");

        for (CadreFileInitBO cadreFileInitBO : cadreFileInitList) {
            Long key = cadreFileInitBO.getMidTableId();
            DynamicObject personDO = cadreFileInitBO.getPersonDO();
            // The person stays unset when no current employment-entry record matches both the
            // row's person number and the day of its work start date.
            if (HRObjectUtils.isEmpty(personDO)) {
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("人员不存在", "CadreFileInitDataService_2", "sihc-soebs-business"));
                continue;
            }
            // personindexid is the same value later stored as pid, so this one query per row finds
            // any cadre file the person already has and keeps the import from writing a second
            // one.
            Object id = personDO.get("personindexid");

            QFilter pidFilter = new QFilter("pid", "=", id);
            DynamicObject[] query = cadreFileHelp.query(pidFilter.toArray());
            if (!ArrayUtils.isEmpty(query)) {
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("引入失败，数据已存在", "CadreFileInitDataService_3", "sihc-soebs-business"));
                continue;
            }
            // generateBO sets this to false when none of the person's relations matched the row's
            // company, admin org and position type together with its position, job or standard
            // position.
            boolean existEmpPosOrg = cadreFileInitBO.isExistEmpPosOrg();
            if (!existEmpPosOrg) {
                // 找不到任职经历
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("找不到任职经历", "CadreFileInitDataService_1", "sihc-soebs-business"));
                continue;
            }
            // Left null when the row has no depemp, when the admin org or cadre category is
            // missing, or when the manage-org service returned null or zero for that pair. This is
            // the last check, so the loop moves on without a continue.
            DynamicObject manageOrgDO = cadreFileInitBO.getManageOrgDO();
            if (HRObjectUtils.isEmpty(manageOrgDO)) {
                // 找不到干部管理权组织
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("找不到干部管理权组织", "CadreFileInitDataService_0", "sihc-soebs-business"));
            }
        }
    }

    /**
     * Validates the codes typed into each raw row. Each failure records one message and skips the
     * rest of that row's checks, so a row reports at most one error here. Empty codes pass the
     * existence checks.
     */
    private void check(List<Map<String, Object>> result) {
        for (Map<String, Object> row : result) {
            Object stdPosition = row.get("stdposition");
            Object position = row.get("position");
            Object job = row.get("job");
            Long key = (Long) row.get("id");
            Object apo = row.get("apositiontype");

            QFilter positionFilter = new QFilter("number", "=", position);
            DynamicObject[] posQuery = REPOSITORY_POSITION.query(positionFilter.toArray());
            // Only a non-empty code that finds no record is an error; an empty position column
            // passes this test even though the query ran.
            if (!HRObjectUtils.isEmpty(position) && ArrayUtils.isEmpty(posQuery)) {
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("字段岗位.编码%s对应的值在基础资料中不存在", "CadreFileInitDataService_5", "sihc-soebs-business", position));
                continue;
            }

            QFilter jobFilter = new QFilter("number", "=", job);
            DynamicObject[] jobQuery = REPOSITORY_JOB.query(jobFilter.toArray());
            if (!HRObjectUtils.isEmpty(job) && ArrayUtils.isEmpty(jobQuery)) {
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("字段职位.编码%s对应的值在基础资料中不存在", "CadreFileInitDataService_6", "sihc-soebs-business", job));
                continue;
            }

            QFilter stdPositionFilter = new QFilter("number", "=", stdPosition);
            DynamicObject[] stdQuery = REPOSITORY_STPOSITION.query(stdPositionFilter.toArray());
            if (!HRObjectUtils.isEmpty(stdPosition) && ArrayUtils.isEmpty(stdQuery)) {
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("字段标准岗位.编码%s对应的值在基础资料中不存在", "CadreFileInitDataService_27", "sihc-soebs-business", stdPosition));
                continue;
            }

            LOG.info("CadreFileInitDataService.check apositiontype:{}", apo);
            // A row without a position type is accepted once its codes exist, and no particular
            // code is then required.
            if (HRObjectUtils.isEmpty(apo)) {
                continue;
            }
            // Each mode requires only its own code. For example, a row whose apositiontype equals
            // the job mode number but whose job column is empty is refused here, whatever position
            // or standard position it carries.
            if (PositionTypeEnum.JOB.getNumber().equals(apo.toString()) && HRObjectUtils.isEmpty(job)) {
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("任岗模式为职位，职位编码必填", "CadreFileInitDataService_30", "sihc-soebs-business"));
                continue;
            }
            if (PositionTypeEnum.POSITION.getNumber().equals(apo.toString()) && HRObjectUtils.isEmpty(position)) {
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("任岗模式为岗位，岗位编码必填", "CadreFileInitDataService_28", "sihc-soebs-business"));
                continue;
            }
            if (PositionTypeEnum.STANDER_POSITION.getNumber().equals(apo.toString()) && HRObjectUtils.isEmpty(stdPosition)) {
                getInitOutParam().addErrorMsg(key, ResManager.loadKDString("任岗模式为标准岗位，标准岗位编码必填", "CadreFileInitDataService_29", "sihc-soebs-business"));
                continue;
            }
        }
    }

    /**
     * Returns the first relation that matches the row. It must have the same company, admin org
     * and position type, and its position, job or standard position must equal the row's non-empty
     * value; the three are tried in that order. An empty map means no match, which generateBO
     * reads as no employment record. Example: a row with company C1, adminorg A1, apositiontype T,
     * job J1 and an empty position matches a relation with company_number C1, adminorg_number A1,
     * apositiontype T and job_number J1 through the second test.
     */
    public Map<String, Object> isExistEmpposorgrels(Map<String, Object> excelData, List<Map<String, Object>> maps) {
        for (Map<String, Object> map : maps) {
            Object company = map.get("company_number");
            Object job = map.get("job_number");
            Object adminOrg = map.get("adminorg_number");
            Object position = map.get("position_number");
            Object stdPosition = map.get("stdposition_number");
            Object apo = map.get("apositiontype");

            // Row columns use bare names, while relation maps use the _number suffix. Values are
            // compared with equals, so a match needs equal values of the same type on both sides.
            Object apoData = excelData.get("apositiontype");
            Object companyData = excelData.get("company");
            Object jobData = excelData.get("job");
            Object adminOrgData = excelData.get("adminorg");
            Object positionData = excelData.get("position");
            Object stdPositionData = excelData.get("stdposition");

            if (!HRObjectUtils.isEmpty(positionData) && !HRObjectUtils.isEmpty(position) &&
                    companyData.equals(company) &&
                    adminOrgData.equals(adminOrg) &&
                    Objects.equals(apoData, apo) &&
                    positionData.equals(position)) {
                return map;
            }

            if (!HRObjectUtils.isEmpty(jobData) && !HRObjectUtils.isEmpty(job) &&
                    companyData.equals(company) &&
                    adminOrgData.equals(adminOrg) &&
                    Objects.equals(apoData, apo) &&
                    jobData.equals(job)) {
                return map;
            }

            if (!HRObjectUtils.isEmpty(stdPositionData) && !HRObjectUtils.isEmpty(stdPosition) &&
                    companyData.equals(company) && adminOrgData.equals(adminOrg) &&
                    Objects.equals(apoData, apo) && stdPositionData.equals(stdPosition)) {
                return map;
            }
        }

        return Collections.emptyMap();
    }

    /**
     * Runs the same validation as validate before saving, so the errors are recorded even when
     * save is called on its own.
     */
    @Override
    public void save() {
        // 执行业务校验
        businessValidate();
        // The list cached during businessValidate, without the rows businessValidate refused. An
        // empty list exits before businessSave, which is what keeps buildParamMap's get(0) within bounds.
        List<CadreFileInitBO> cadreFileInitList = generateBO().stream()
                .filter(bo -> !getInitOutParam().getData().containsKey(bo.getMidTableId())).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(cadreFileInitList)) {
            return;
        }
        businessSave(cadreFileInitList);
    }

    /**
     * Saves the cadre files and the cadre-field update inside an outer required transaction, and
     * the person cadre records inside a nested requiresNew transaction. A failure in the nested
     * part marks it for rollback and rethrows, so the outer catch also rolls back the cadre files.
     * Any failure is logged once here and passed on to the caller.
     */
    public void businessSave(List<CadreFileInitBO> cadreFileInitList) {
        try (TXHandle cadreFileHandle = TX.required("saveCadreFileObjs")) {
            try {
                saveCadreFileObjs(cadreFileInitList);
                // The ids of the person objects read from employment-entry records in generateBO.
                // Every BO here has a person, because businessValidate refused the rows that had
                // none.
                List<Long> personIdList = cadreFileInitList.stream().map(obj -> obj.getPersonDO().getLong("id")).collect(Collectors.toList());
                cadreFileDomainService.updateCadreAloneField(personIdList);
                // requiresNew gives the person cadre save a transaction separate from the outer
                // one that holds the cadre files.
                try (TXHandle empCadreFileHandle = TX.requiresNew("saveEmpCadreObjs")) {
                    try {
                        saveEmpCadreObjs(cadreFileInitList);
                    } catch (Exception exception) {
                        empCadreFileHandle.markRollback();
                        throw exception;
                    }
                }
            } catch (Exception exception) {
                cadreFileHandle.markRollback();
                LOG.error("CadreFileInitDataService.businessSave error: ", exception);
                throw exception;
            }
        }
    }

    /**
     * Builds the cadre files and stamps their init and audit fields. It then creates them and
     * sorts the objects the domain service returned, not the unsaved list.
     */
    private void saveCadreFileObjs(List<CadreFileInitBO> cadreFileInitList) {
        List<DynamicObject> cadreFileList = generateCadreFileSetBizFields(cadreFileInitList);
        setInitParam(cadreFileList);
        setSysFiles(cadreFileList);
        List<DynamicObject> cadreFileSaveList = cadreFileDomainService.createCadreFileInit(cadreFileList);
        cadreFileApplicationService.sortCadreFile(cadreFileSaveList);
    }

    /**
     * 保存人员干部信息
     */
    private void saveEmpCadreObjs(List<CadreFileInitBO> empCadreInitList) {
        // Same stamping steps as the cadre files, applied to the person cadre entity before the
        // batch save.
        List<DynamicObject> empCadreList = generateEmpCadreSetBizFields(empCadreInitList);
        setInitParam(empCadreList);
        setSysFiles(empCadreList);
        personSaveBatch(empCadreList);
    }

    private void personSaveBatch(List<DynamicObject> empCadreList) {
        // Ids must be set before buildParamMap wraps the records, because the batch is sent with
        // explicit ids.
        setId(empCadreList);

        Map<String, Object> paramMap = buildParamMap(empCadreList);
        SihcIHRPIPersonService sihcIHRPIPersonService = ServiceFactory.getService(SihcIHRPIPersonService.class);
        Map<String, Object> result = sihcIHRPIPersonService.saveBatch(paramMap);
        boolean success = (Boolean) result.get("success");
        // A result whose success is false throws KDBizException, which businessSave turns into a
        // rollback of both transactions.
        if (!success) {
            LOG.error("save person fail: {}", result);
            throw new KDBizException("save person fail");
        }
    }

    private void setId(List<DynamicObject> empCadreList) {
        ORM orm = ORM.create();
        // One id per record, assigned in list order; for example, three records take
        // empCadreIds[0] to empCadreIds[2].
        long[] empCadreIds = orm.genLongIds("hrpi_empcadre", empCadreList.size());
        int i = 0;
        for (DynamicObject empCadre : empCadreList) {
            empCadre.set("id", empCadreIds[i]);
            i++;
        }
    }

    private Map<String, Object> buildParamMap(List<DynamicObject> empCadreList) {
        Map<String, Object> paramMap = Maps.newHashMapWithExpectedSize(4);
        List<Map<String, Object>> dataList = Lists.newArrayListWithExpectedSize(1);
        // Every record goes into one collection typed after the first record, so the records must
        // share that type. They do, because generateEmpCadreSetBizFields creates them all from one
        // helper.
        DynamicObjectCollection dynamicObjects = new DynamicObjectCollection(empCadreList.get(0).getDynamicObjectType(), null);
        dynamicObjects.addAll(empCadreList);
        Map<String, Object> item = Maps.newHashMapWithExpectedSize(1);
        // A single data item carries all the records under hisDyns. The batch gets one event id,
        // and mustAllSuccess is set to true.
        item.put("hisDyns", dynamicObjects);
        dataList.add(item);

        ORM orm = ORM.create();
        Long eventId = orm.genLongId("hrpi_event");
        paramMap.put("data", dataList);
        paramMap.put("caller", "initialize");
        paramMap.put("mustAllSuccess", true);
        paramMap.put("eventId", eventId);
        return paramMap;
    }

    /**
     * 生成干部档案表实体且赋值业务字段
     */
    private List<DynamicObject> generateCadreFileSetBizFields(List<CadreFileInitBO> cadreFileInitList) {
        // Builds one cadre file per BO, in input order. References are the id-only stubs from
        // generateBO, except person, which is the object read from the employment-entry records.
        HRBaseServiceHelper cadreFileHelp = HRBaseServiceHelper.create("soebs_cadrefile");

        List<DynamicObject> cadreFileList = Lists.newArrayListWithCapacity(cadreFileInitList.size());
        for (CadreFileInitBO cadreFileInit : cadreFileInitList) {
            DynamicObject cadreFile = cadreFileHelp.generateEmptyDynamicObject();

            cadreFile.set("person", cadreFileInit.getPersonDO());
            // pid takes personindexid, the key businessValidate used for its duplicate check.
            cadreFile.set("pid", cadreFileInit.getPersonDO().getLong("personindexid"));
            cadreFile.set("depemp", cadreFileInit.getDepempDO());
            cadreFile.set("employee", cadreFileInit.getEmployeeDO());
            cadreFile.set("company", cadreFileInit.getCompanyDO());
            cadreFile.set("adminorg", cadreFileInit.getAdminOrgDO());
            cadreFile.set("position", cadreFileInit.getPositionDO());
            cadreFile.set("stdposition", cadreFileInit.getStdPositionDO());
            cadreFile.set("job", cadreFileInit.getJobDO());
            cadreFile.set("manageorg", cadreFileInit.getManageOrgDO());
            cadreFile.set("org", cadreFileInit.getOrgDO());

            cadreFile.set("cadrecategory", cadreFileInit.getCadreTypeDO());
            // The effective date, clamped by getValidDate, is used for both validdate and bsed.
            final Date validDate = getValidDate(cadreFileInit.getValidDate());
            cadreFile.set("laborrelstatus", cadreFileInit.getLaborrelStatusDO());
            cadreFile.set("emprelationtype", cadreFileInit.getLaborrelTypeDO());
            // Excel表中的任职开始日期
            cadreFile.set("validdate", validDate);
            cadreFile.set("bsed", validDate);
            // 业务状态
            cadreFile.set("businessstatus", CadreFileConstants.CADREFILE_STATUS_VALID);
            cadreFile.set("cadrestatus", CadreFileConstants.CADRE_STATUS_WORKING);
            cadreFileList.add(cadreFile);
        }
        return cadreFileList;
    }


    /**
     * Mirrors generateCadreFileSetBizFields for the person cadre entity. The same clamped date is
     * used as start date and bsed, and the end date is the system maximum date, so each record is
     * open-ended.
     */
    private List<DynamicObject> generateEmpCadreSetBizFields(List<CadreFileInitBO> cadreFileInitList) {
        HRBaseServiceHelper empCadreHelper = HRBaseServiceHelper.create("hrpi_empcadre");
        List<DynamicObject> empCadreList = Lists.newArrayListWithCapacity(cadreFileInitList.size());
        for (CadreFileInitBO empCadreInit : cadreFileInitList) {
            DynamicObject empCadre = empCadreHelper.generateEmptyDynamicObject();
            final Date validDate = getValidDate(empCadreInit.getValidDate());
            empCadre.set("person", empCadreInit.getPersonDO());
            empCadre.set("depemp", empCadreInit.getDepempDO());
            empCadre.set("employee", empCadreInit.getEmployeeDO());
            // Excel表中的任职开始日期
            empCadre.set("startdate", validDate);
            empCadre.set("enddate", HRDateTimeUtils.getSysMaxDate());
            empCadre.set("cadretype", empCadreInit.getCadreTypeDO());
            empCadre.set("bsed", validDate);
            empCadre.set("iscadre", "1");
            // 业务状态
            empCadre.set("businessstatus", "1");
            empCadreList.add(empCadre);
        }
        return empCadreList;
    }

    /**
     * Returns the row's date unless it lies after the value of getNowDate, in which case that
     * value is used. For example, a date a month ahead becomes the current date, while yesterday
     * stays yesterday.
     */
    private Date getValidDate(Date excelDate) {
        final Date nowDate = HRDateTimeUtils.getNowDate();
        if (excelDate.after(nowDate)) {
            // 逻辑校验：Excel表中的任职开始日期大于当前时间，则取当前时间
            return nowDate;
        }
        return excelDate;
    }

    /**
     * Used for both cadre files and person cadre records. It stamps the batch number from the init
     * input parameter together with fixed source and status codes.
     */
    private void setInitParam(List<DynamicObject> cadreFileList) {
        InitInParam initInParam = getInitInParam();
        for (DynamicObject cadreFile : cadreFileList) {
            cadreFile.set("initdatasource", "1");
            cadreFile.set("initbatch", initInParam.getBatchNumber());
            cadreFile.set("initstatus", "2");
        }
    }

    /**
     * All records in one call share one timestamp, and the current user is set as both creator and
     * modifier.
     */
    private void setSysFiles(List<DynamicObject> cadreFileList) {
        long currUserId = RequestContext.get().getCurrUserId();
        Date now = new Date();
        for (DynamicObject cadreFile : cadreFileList) {
            cadreFile.set("creator", currUserId);
            cadreFile.set("createtime", now);
            cadreFile.set("modifier", currUserId);
            cadreFile.set("modifytime", now);
        }
    }

    /**
     * Builds one BO per error-free row and caches the list. Later calls return the cached list
     * even if more errors have been recorded since, which is why save filters it again. Person,
     * relation, category and ermanfile data are fetched in bulk before the per-row loop.
     */
    private List<CadreFileInitBO> generateBO() {
        if (this.cadreFileInitBOList != null) {
            return this.cadreFileInitBOList;
        }
        List<Map<String, Object>> data = getSuccessData();
        // Maps each person number to its parsed work start date. Rows missing either value are
        // left out, and a duplicate number keeps the first row's date. A date that cannot be
        // parsed aborts the whole build with a RuntimeException.
        Map<String, Date> number2WorkStartDate = data.stream()
                .filter(map -> Objects.nonNull(map.get("number")) && Objects.nonNull(map.get("workstartdate")))
                .collect(Collectors.toMap(
                        map -> String.valueOf(map.get("number")),
                        map -> {
                            Object workstartdate = map.get("workstartdate");
                            try {
                                return HRDateTimeUtils.parseDate(workstartdate.toString());
                            } catch (ParseException e) {
                                throw new RuntimeException(e);
                            }
                        },
                        (v1, v2) -> v1));
        // Numbers and dates are matched as two separate in-lists, so a person's record carrying
        // another row's date can also be returned. The per-row filter below narrows the results by
        // number and same day. Only current versions are read.
        DynamicObject[] empentrelDOArr = REPOSITORY_EMPENTREL.query("person,startdate", new QFilter[]{
                // 人员编号
                new QFilter("person.number", "in", number2WorkStartDate.keySet()),
                // 任职开始日期
                new QFilter("startdate", "in", number2WorkStartDate.values()),
                FilterUtils.CUR_VER_FILTER,
        });
        List<Long> personIdList = Arrays
                .stream(empentrelDOArr)
                .map(dy -> dy.getLong(PropUtils.getIdDot("person")))
                .collect(Collectors.toList());

        SihcIHRPIPersonService sihcIHRPIPersonService = ServiceFactory.getService(SihcIHRPIPersonService.class);
        // Relations for every person found. Each map's number field is later compared with the
        // row's person number.
        List<Map<String, Object>> empPosOrgRelMapList = sihcIHRPIPersonService.listEmpposorgrels(personIdList);
        LOG.info("CadreFileInitDataService.listEmpposorgrels param:{},result:{}", personIdList, empPosOrgRelMapList);
        // All cadre categories are loaded once, then matched to rows by number.
        DynamicObject[] cadreCategoryDOArr = REPOSITORY_CATEGROY.loadDynamicObjectArray(new QFilter[0]);
        // Long.parseLong requires each depemp_id to be numeric text. The ids select the ermanfile
        // records that later supply each BO's org.
        List<Long> depempIdList = empPosOrgRelMapList.stream().map(map -> Long.parseLong(String.valueOf(map.get("depemp_id")))).collect(Collectors.toList());
        DynamicObject[] erManFileDOArr = ServiceFactory.getService(SihcIHSPMService.class).getErmanFileByDepEmpId(depempIdList);
        LOG.info("CadreFileInitDataService.getErmanFileByDepEmpId param:{},result:{}", depempIdList, Arrays.stream(erManFileDOArr).map(dy -> dy.getLong("id")).collect(Collectors.toList()));

        List<CadreFileInitBO> cadreFileInitBOList = new ArrayList<>(data.size());
        for (Map<String, Object> excelData : data) {
            CadreFileInitBO cadreFileInitBO = new CadreFileInitBO();
            // The BO is added before its fields are filled, so every error-free row gets a BO even
            // when lookups fail, and businessValidate then reports the gap.
            cadreFileInitBOList.add(cadreFileInitBO);
            cadreFileInitBO.setMidTableId((Long) excelData.get("id"));
            String personNumber = String.valueOf(excelData.get("number"));
            cadreFileInitBO.setNumber(personNumber);
            Date workstartdate = number2WorkStartDate.get(personNumber);
            cadreFileInitBO.setWorkStartDate(workstartdate);
            // 人员
            Arrays
                    .stream(empentrelDOArr)
                    .filter(dy -> HRStringUtils.equals(dy.getString(PropUtils.getKeyDot("person", "number")), personNumber))
                    .filter(dy -> HRDateTimeUtils.dayEquals(workstartdate, dy.getDate("startdate")))
                    .findFirst()
                    .ifPresent(dy -> cadreFileInitBO.setPersonDO(dy.getDynamicObject("person")));
            // Only this person's relations are compared with the row. When one matches, each
            // reference below is an id-only stub from getDyObj, not a loaded record.
            Map<String, Object> empPosOrgRel = isExistEmpposorgrels(excelData, empPosOrgRelMapList.stream().filter(empPosOrgRelMap -> HRStringUtils.equals(String.valueOf(empPosOrgRelMap.get("number")), personNumber)).collect(Collectors.toList()));
            if (CollectionUtils.isEmpty(empPosOrgRel)) {
                cadreFileInitBO.setExistEmpPosOrg(false);
            } else {
                cadreFileInitBO.setExistEmpPosOrg(true);
                cadreFileInitBO.setCompanyDO(getDyObj(REPOSITORY_ADMINORG, empPosOrgRel.get("company_id")));
                cadreFileInitBO.setAdminOrgDO(getDyObj(REPOSITORY_ADMINORG, empPosOrgRel.get("adminorg_id")));
                cadreFileInitBO.setaPositionTypeDO(getDyObj(REPOSITORY_EEMPPOSORGREL, empPosOrgRel.get("apositiontype")));
                cadreFileInitBO.setPositionDO(getDyObj(REPOSITORY_POSITION, empPosOrgRel.get("position_id")));
                cadreFileInitBO.setStdPositionDO(getDyObj(REPOSITORY_STD_POSITION, empPosOrgRel.get("stdposition_id")));
                cadreFileInitBO.setJobDO(getDyObj(REPOSITORY_JOB, empPosOrgRel.get("job_id")));
                cadreFileInitBO.setLaborrelTypeDO(getDyObj(REPOSITORY_LABORRELTYPE, empPosOrgRel.get("laborreltype_id")));
                cadreFileInitBO.setLaborrelStatusDO(getDyObj(REPOSITORY_LABORRELSTATUS, empPosOrgRel.get("laborrelstatus_id")));
                cadreFileInitBO.setEmployeeDO(getDyObj(REPOSITORY_EMPLOYEE, empPosOrgRel.get("employee_id")));
                cadreFileInitBO.setDepempDO(getDyObj(REPOSITORY_DEPEMP, empPosOrgRel.get("depemp_id")));
            }
            // 干部类别
            String cadreCategory = String.valueOf(excelData.get("cadrecategory"));
            // An unknown or missing category leaves the cadre type null, which later leaves the
            // manage org unset.
            Arrays.stream(cadreCategoryDOArr).filter(dy -> HRStringUtils.equals(cadreCategory, dy.getString("number"))).findFirst().ifPresent(cadreFileInitBO::setCadreTypeDO);

            // A validdate that cannot be parsed aborts the whole build, not just this row.
            try {
                // 生效日期
                cadreFileInitBO.setValidDate(HRDateTimeUtils.parseDate(String.valueOf(excelData.get("validdate"))));
            } catch (ParseException e) {
                throw new RuntimeException(e);
            }
        }
        // One param per BO, in the same order. BOs missing an admin org or category still get a
        // param, with null ids.
        List<ManageOrgParam> manageOrgParams = cadreFileInitBOList.stream()
                .map(bo -> new ManageOrgParam(bo.getAdminOrgDO(), bo.getCadreTypeDO()))
                .collect(Collectors.toList());
        // Fills manageOrgId on every param whose pair is complete, calling the service once per
        // distinct pair.
        ManageOrgParam.makeUpManageOrgId(manageOrgParams);
        LOG.info("CadreFileInitDataService.manageOrgParam:{}", manageOrgParams);


        for (CadreFileInitBO cadreFileInitBO : cadreFileInitBOList) {
            DynamicObject depempDO = cadreFileInitBO.getDepempDO();
            // A BO without depemp had no matching relation, and businessValidate refuses it
            // anyway, so its org and manage org are not resolved.
            if (depempDO == null) {
                continue;
            }
            // The org comes from the first ermanfile whose depemp id equals this BO's depemp id;
            // if none matches, the org stays null.
            Arrays
                    .stream(erManFileDOArr)
                    .filter(dy -> dy.getLong(PropUtils.getIdDot("depemp")) == depempDO.getLong("id"))
                    .findFirst()
                    .ifPresent(dy -> cadreFileInitBO.setOrgDO(dy.getDynamicObject("org")));

            // 组织管理权
            if (Objects.isNull(cadreFileInitBO.getAdminOrgDO()) || Objects.isNull(cadreFileInitBO.getCadreTypeDO())) {
                LOG.warn("CadreFileInitDataService.matchManageOrg adminorg Or cadreType is null");
                continue;
            }
            // Picks the filled param for this BO's admin org and cadre type pair. Params whose
            // service result was null or zero are ignored, which leaves the manage org null so
            // that businessValidate reports it.
            manageOrgParams
                    .stream()
                    .filter(param -> Objects.equals(param.adminOrgId, cadreFileInitBO.getAdminOrgDO().getLong("id")) && Objects.equals(param.cadreTypeId, cadreFileInitBO.getCadreTypeDO().getLong("id")))
                    .filter(param -> param.manageOrgId != null && param.manageOrgId != 0L)
                    .findFirst()
                    .ifPresent(param -> cadreFileInitBO.setManageOrgDO(getDyObj(REPOSITORY_ADMINORG, param.manageOrgId)));

        }

        // Cached so that the second businessValidate in save and the filtering step reuse this
        // list without new queries.
        this.cadreFileInitBOList = cadreFileInitBOList;
        LOG.info("CadreFileInitDataService.generateBO result:{}", cadreFileInitBOList);
        return cadreFileInitBOList;
    }

    /**
     * A key of admin org id and cadre type id, carrying the manage org id filled in by
     * makeUpManageOrgId. equals and hashCode ignore manageOrgId, so params with the same pair fall
     * into one group.
     */
    private static class ManageOrgParam {

        private Long adminOrgId;

        private Long cadreTypeId;

        private Long manageOrgId;

        public ManageOrgParam(Long adminOrgId, Long cadreTypeId) {
            this.adminOrgId = adminOrgId;
            this.cadreTypeId = cadreTypeId;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof ManageOrgParam)) {
                return false;
            }
            ManageOrgParam that = (ManageOrgParam) o;
            return com.google.common.base.Objects.equal(adminOrgId, that.adminOrgId) && com.google.common.base.Objects.equal(cadreTypeId, that.cadreTypeId);
        }

        @Override
        public int hashCode() {
            return com.google.common.base.Objects.hashCode(adminOrgId, cadreTypeId);
        }

        /**
         * A null reference gives a null id, and makeUpManageOrgId skips such params.
         */
        public ManageOrgParam(DynamicObject adminOrg, DynamicObject cadreType) {
            this.adminOrgId = adminOrg == null ? null : adminOrg.getLong("id");
            this.cadreTypeId = cadreType == null ? null : cadreType.getLong("id");
        }

        @Override
        public String toString() {
            return "ManageOrgParam{" +
                    "adminOrgId=" + adminOrgId +
                    ", cadreTypeId=" + cadreTypeId +
                    ", manageOrgId=" + manageOrgId +
                    '}';
        }

        /**
         * Groups params by their pair and calls matchManageOrg once per distinct pair, then writes
         * the result into every param of that group. Example: the pairs (10,20), (10,20) and
         * (11,20) lead to two service calls, and both (10,20) params receive the same id. Groups
         * with a null id keep manageOrgId null.
         */
        public static void makeUpManageOrgId(List<ManageOrgParam> manageOrgParams) {
            Map<ManageOrgParam, List<ManageOrgParam>> groupBy = manageOrgParams.stream().collect(Collectors.groupingBy(param -> param));
            groupBy.forEach((key, value) -> {
                if (key.adminOrgId == null || key.cadreTypeId == null) {
                    return;
                }
                Long manageOrgId = ServiceFactory.getService(ManageOrgService.class).matchManageOrg(key.adminOrgId, key.cadreTypeId);
                LOG.info("CadreFileInitDataService.makeUpManageOrgId adminOrgId:{},cadreTypeId:{},manageOrgId:{}", key.adminOrgId, key.cadreTypeId, manageOrgId);
                for (ManageOrgParam manageOrgParam : value) {
                    manageOrgParam.manageOrgId = manageOrgId;
                }
            });
        }
    }

    /**
     * Returns the rows whose id has no message in the output parameter at the time of the call;
     * the id column must hold a Long for the cast.
     */
    private List<Map<String, Object>> getSuccessData() {
        Map<String, Object> infoWithMap = getInfoWithMap();
        List<Map<String, Object>> data = (List<Map<String, Object>>) infoWithMap.get("data");
        Map<Long, InitOutMessage> initOutMessageMap = getInitOutParam().getData();
        return data.stream()
                .filter(info -> {
                    long id = (Long) info.get("id");
                    return !initOutMessageMap.containsKey(id);
                })
                .collect(Collectors.toList());
    }

    /**
     * Builds an unsaved object of the helper's entity with only its id set. Nothing is read from
     * storage, so its other fields are not filled from the stored record.
     */
    private DynamicObject getDyObj(HRBaseServiceHelper repository, Object id) {
        DynamicObject dynamicObject = repository.generateEmptyDynamicObject();
        dynamicObject.set("id", id);
        return dynamicObject;
    }
}
