package kd.sihc.soebs.business.application.service.cadre;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.util.TypeUtils;
import org.apache.commons.lang3.time.DateUtils;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.sihc.soebs.business.application.external.SihcEmpPosOrgRelService;
import kd.sihc.soebs.business.application.service.apprem.AppRemApplicationService;
import kd.sihc.soebs.business.application.service.sort.SortApplicationService;
import kd.sihc.soebs.business.common.utils.FilterUtils;
import kd.sihc.soebs.business.domain.cadrefile.impl.CadreFileDomainServiceImpl;
import kd.sihc.soebs.business.message.apiconsumer.helper.CadreInfoConsumerHelper;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.common.constants.cadrefile.CadreFileConstants;
import kd.sihc.soebs.common.constants.dto.request.CadreMsgRes;

/**
 * 干部档案应用服务
 */
public class CadreFileApplicationService {

    private static final Log LOG = LogFactory.getLog(CadreFileApplicationService.class);

    /**
     * The person and org fields of a file that its departure snapshot keeps.
     */
    private static final List<String> SNAP_FIELDS = Arrays.asList(CadreFileConstants.KEY_P_ID, CadreFileConstants.KEY_PERSON,
            CadreFileConstants.KEY_EMPLOYEE, CadreFileConstants.KEY_DEPEMP, CadreFileConstants.KEY_COMPANY,
            CadreFileConstants.KEY_ADMIN_ORG, CadreFileConstants.KEY_POSITION, CadreFileConstants.KEY_STD_POSITION,
            CadreFileConstants.KEY_JOB, CadreFileConstants.KEY_ORG, CadreFileConstants.KEY_MANAGE_ORG,
            CadreFileConstants.KEY_CADRE_CATEGORY);

    /**
     * The fields a cadre file takes from the employee's main position.
     */
    private static final List<String> MAIN_POS_FIELDS = Arrays.asList(CadreFileConstants.KEY_COMPANY,
            CadreFileConstants.KEY_ADMIN_ORG, CadreFileConstants.KEY_POSITION, CadreFileConstants.KEY_JOB,
            CadreFileConstants.KEY_STD_POSITION);

    private final HRBaseServiceHelper cadreFileHelper = new HRBaseServiceHelper(CadreFileConstants.PAGE_CADRE_FILE);

    /**
     * 干部档案排序: the current files of each of the given files' orgs are renumbered, as a sequence
     * of the org's own, by the cadre file sort rule (soebs_cadresortconf), user sort numbers
     * included; files in force only.
     * @param cadreFiles 干部档案
     */
    public void sortCadreFile(List<DynamicObject> cadreFiles) {
        SortApplicationService sortApplicationService = ServiceFactory.getService(SortApplicationService.class);
        cadreFiles.stream().collect(Collectors.groupingBy(cadreFile -> cadreFile.getLong("org.id"))).values().forEach(orgFiles -> {
            QFilter orgFilter = SortApplicationService.DEFAULT_FILTER_FUN.apply("org", orgFiles.toArray(new DynamicObject[0]));
            sortApplicationService.sortByRuleConf("soebs_cadrefile", "soebs_cadresortconf",
                    Arrays.asList(orgFilter, FilterUtils.CUR_VER_FILTER, new QFilter("businessstatus", "=", "1")), "org", true);
        });
    }

    /**
     * 干部档案离任: each file ends as a new version (businessstatus -1, invalid date the quit date),
     * a departure snapshot (soebs_cadrefilesnap) is written with the quit details, the employees'
     * open cadre records and appointment relations end on the quit date, and "quitCadreFile" is
     * sent with the pids. A file without details quits today with no quit type.
     * @param cadreFiles 干部档案
     * @param quitInfoMap 离任参数, by cadre file id ("quittype" id, "quitdate", and other details
     * the snapshot keeps)
     */
    public void quitCadreFile(DynamicObject[] cadreFiles, Map<Long, Map<String, Object>> quitInfoMap) {
        if (cadreFiles.length == 0) {
            return;
        }
        HRBaseServiceHelper snapHelper = new HRBaseServiceHelper("soebs_cadrefilesnap");
        Date today = DateUtils.truncate(new Date(), Calendar.DATE);
        DynamicObject[] newVersions = new DynamicObject[cadreFiles.length];
        DynamicObject[] snaps = new DynamicObject[cadreFiles.length];
        Map<Long, Date> employeeQuitDateMap = new HashMap<>(cadreFiles.length);
        for (int i = 0; i < cadreFiles.length; i++) {
            DynamicObject cadreFile = cadreFiles[i];
            Map<String, Object> quitInfo = quitInfoMap.getOrDefault(cadreFile.getLong("id"), Collections.emptyMap());
            Date quitDate = quitInfo.get("quitdate") == null ? today : TypeUtils.castToDate(quitInfo.get("quitdate"));
            newVersions[i] = cadreFileHelper.generateEmptyDynamicObject();
            HRDynamicObjectUtils.copy(cadreFile, newVersions[i]);
            newVersions[i].set(CadreFileConstants.KEY_CADREFILE_STATUS, CadreFileConstants.CADREFILE_STATUS_INVALID);
            newVersions[i].set(CadreFileConstants.KEY_INVALID_DATE, quitDate);
            DynamicObject snap = snapHelper.generateEmptyDynamicObject();
            SNAP_FIELDS.forEach(key -> snap.set(key, cadreFile.get(key)));
            quitInfo.forEach(snap::set);
            snap.set("quittype", TypeUtils.castToLong(quitInfo.get("quittype")));
            snap.set("quitdate", quitDate);
            snap.set("cadrefile", cadreFile.getLong("id"));
            snap.set("initstatus", "2");
            snaps[i] = snap;
            employeeQuitDateMap.put(cadreFile.getLong("employee.id"), quitDate);
        }
        ServiceFactory.getService(CadreFileDomainServiceImpl.class).createCadreFileInit(Arrays.asList(newVersions));
        snapHelper.save(snaps);
        AppRemApplicationService appRemApplicationService = ServiceFactory.getService(AppRemApplicationService.class);
        appRemApplicationService.disableEmpCadre(employeeQuitDateMap);
        appRemApplicationService.disableAppointRemoveRel(employeeQuitDateMap);
        CadreInfoConsumerHelper.sendMQMsg(CadreFileConstants.MSG_TYPE_QUITCADRE,
                Arrays.stream(cadreFiles).map(cadreFile -> cadreFile.getLong(CadreFileConstants.KEY_P_ID)).collect(Collectors.toList()));
    }

    /**
     * 选任发起-doAppointAfter2b-删除公务员管理、干部调整记录接口: recomputes the employee's latest cadre
     * record; with isChangeCadreInfo the person's current cadre file also takes the company, admin
     * org, position, job and standard position of the employee's main position.
     * @param affairsId 事项pkId
     * @param eventSource 事项来源
     * @param isChangeCadreInfo 是否前端调用接口直接修改干部信息
     * @param perInfo 人员信息, with "employeeId" and "personId"
     * @return 消息执行结果: success, or not with the reason
     */
    public CadreMsgRes cadmAppRemCadreConsumerApi(Long affairsId, String eventSource, boolean isChangeCadreInfo, Map<String, Long> perInfo) {
        LOG.info("cadmAppRemCadreConsumerApi affairsId:{}, eventSource:{}, perInfo:{}", affairsId, eventSource, perInfo);
        CadreMsgRes cadreMsgRes = new CadreMsgRes();
        Long employeeId = perInfo == null ? null : perInfo.get("employeeId");
        Long personId = perInfo == null ? null : perInfo.get("personId");
        if (employeeId == null || personId == null) {
            cadreMsgRes.setMsg(ResManager.loadKDString("人员信息为空。", "CadreFileApplicationService_0", "sihc-soebs-business"));
            return cadreMsgRes;
        }
        Boolean updated = ServiceFactory.getService(AppRemApplicationService.class).updateEmployeeLatestCadre(employeeId, personId);
        if (isChangeCadreInfo) {
            DynamicObject cadreFile = cadreFileHelper.loadDynamicObject(new QFilter[]{new QFilter(CadreFileConstants.KEY_PERSON, QCP.equals, personId),
                    new QFilter("iscurrentversion", QCP.equals, "1"),
                    new QFilter(CadreFileConstants.KEY_CADREFILE_STATUS, QCP.equals, CadreFileConstants.CADREFILE_STATUS_VALID)});
            DynamicObject mainPos = Arrays.stream(SihcEmpPosOrgRelService.getInstance().queryMainPosByEmployees(Collections.singletonList(employeeId)))
                    .findFirst().orElse(null);
            if (cadreFile == null || mainPos == null) {
                cadreMsgRes.setMsg(cadreFile == null
                        ? ResManager.loadKDString("该人员没有有效的干部档案。", "CadreFileApplicationService_1", "sihc-soebs-business")
                        : ResManager.loadKDString("该员工没有主任职经历。", "CadreFileApplicationService_2", "sihc-soebs-business"));
                return cadreMsgRes;
            }
            MAIN_POS_FIELDS.forEach(key -> cadreFile.set(key, mainPos.get(key)));
            cadreFileHelper.updateOne(cadreFile);
        }
        cadreMsgRes.setSuccess(true);
        cadreMsgRes.setMsg(Boolean.TRUE.equals(updated)
                ? ResManager.loadKDString("干部任免记录已更新。", "CadreFileApplicationService_3", "sihc-soebs-business")
                : ResManager.loadKDString("干部任免记录无变化。", "CadreFileApplicationService_4", "sihc-soebs-business"));
        return cadreMsgRes;
    }
}
