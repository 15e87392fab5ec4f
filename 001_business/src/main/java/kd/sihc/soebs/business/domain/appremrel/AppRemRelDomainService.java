package kd.sihc.soebs.business.domain.appremrel;

import java.util.Collection;
import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.sihc.soebs.business.application.external.SihcEmpPosOrgRelService;
import kd.sihc.soebs.business.application.external.SihcIHRPIPersonService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * 任免关系领域服务: reads the appointment relations (hrpi_appointremoverel) and writes them, each
 * change as a new version, through the person generic save batch. A relation holds employee,
 * person, empposrel (the position record), cadrecat, appointdate, dismissdate and isprimappoint.
 * An HR bill or appointment affair bill gives the cadre category under "cadrecategory" and, for an
 * affair bill, the appointment date under "startdate"; a position record gives person, employee,
 * its id, "startdate" and "isprimary".
 */
public class AppRemRelDomainService {
    private static final Log LOG = LogFactory.getLog(AppRemRelDomainService.class);

    private static final String ENTITY = "hrpi_appointremoverel";

    private static final HRBaseServiceHelper APPREMREL_HELPER = new HRBaseServiceHelper(ENTITY);

    /**
     * 根据员工id查询任免关系
     * @param employeeIds 员工id
     * @return the current versions of the appointment relations of the employees
     */
    public DynamicObject[] getAppointRemoveRelByEmployeeId(Collection<Long> employeeIds) {
        QFilter employeeFilter = new QFilter("employee", QCP.in, employeeIds);
        QFilter currentFilter = new QFilter("iscurrentversion", QCP.equals, "1");
        return APPREMREL_HELPER.loadDynamicObjectArray(new QFilter[]{employeeFilter, currentFilter});
    }

    /**
     * 任免关系结束: each relation, with its dismissal date already set, is saved as a new version
     * that is no longer in force (businessstatus 2).
     * @param appointRemoveRels 任免关系, with their dismissal date set
     * @param eventId 事件id, null for none
     */
    public void disableAppointRemoveRel(DynamicObject[] appointRemoveRels, Long eventId) {
        DynamicObjectCollection hisDyns = new DynamicObjectCollection();
        for (DynamicObject appointRemoveRel : appointRemoveRels) {
            DynamicObject newDyn = newVersion(appointRemoveRel);
            newDyn.set("businessstatus", "2");
            hisDyns.add(newDyn);
        }
        save(hisDyns, eventId);
    }

    /**
     * 根据入职单据创建任免关系: the bill gives the cadre category, the new position record the rest.
     * @param billSourceDynMap 单据数据
     * @param hrpiEmpposorgRel 任职经历
     * @param entityName 单据实体
     */
    public void createAppointRemoveRelWithOnBrd(Map<String, Object> billSourceDynMap, Map<String, Object> hrpiEmpposorgRel, String entityName) {
        LOG.info("createAppointRemoveRelWithOnBrd entityName:{}, empposorgrel:{}", entityName, hrpiEmpposorgRel.get("id"));
        DynamicObject newDyn = APPREMREL_HELPER.generateEmptyDynamicObject();
        newDyn.set("cadrecat", billSourceDynMap.get("cadrecategory"));
        newDyn.set("createtime", new Date());
        newDyn.set("businessstatus", "1");
        takeEmpposorgRel(newDyn, hrpiEmpposorgRel);
        save(newDyn);
    }

    /**
     * 根据任免事项创建任免关系: the bill gives the cadre category and appointment date, the position
     * record with the given id the person, employee and primary flag.
     * @param appRemAffairsBill 任免事项
     * @param empPosOrgRelId 任职经历id
     */
    public void createAppointRemoveRelWithOnAppRem(DynamicObject appRemAffairsBill, Long empPosOrgRelId) {
        DynamicObject empposorgrel = SihcEmpPosOrgRelService.getInstance().getEmpposorgrel(empPosOrgRelId);
        DynamicObject newDyn = APPREMREL_HELPER.generateEmptyDynamicObject();
        newDyn.set("person", empposorgrel.get("person"));
        newDyn.set("employee", empposorgrel.get("employee"));
        newDyn.set("empposrel", empPosOrgRelId);
        newDyn.set("isprimappoint", empposorgrel.getBoolean("isprimary"));
        newDyn.set("createtime", new Date());
        newDyn.set("businessstatus", "1");
        takeAppRemBill(newDyn, appRemAffairsBill);
        save(newDyn);
    }

    /**
     * 根据人事单据更新任免关系: a new version of the relation takes the position record's data.
     * @param hrpiEmpposorgRel 任职经历
     * @param appointRemoveRel 任免关系
     */
    public void updateAppointRemoveRelWithHrBill(Map<String, Object> hrpiEmpposorgRel, DynamicObject appointRemoveRel) {
        DynamicObject newDyn = newVersion(appointRemoveRel);
        takeEmpposorgRel(newDyn, hrpiEmpposorgRel);
        save(newDyn);
    }

    /**
     * 根据任免事项更新任免关系: a new version of the relation takes the bill's cadre category and
     * appointment date.
     * @param appRemAffairsBill 任免事项
     * @param appointRemoveRel 任免关系
     */
    public void updateAppointRemoveRelWithOnAppRem(DynamicObject appRemAffairsBill, DynamicObject appointRemoveRel) {
        DynamicObject newDyn = newVersion(appointRemoveRel);
        takeAppRemBill(newDyn, appRemAffairsBill);
        save(newDyn);
    }

    private static DynamicObject newVersion(DynamicObject appointRemoveRel) {
        DynamicObject newDyn = APPREMREL_HELPER.generateEmptyDynamicObject();
        HRDynamicObjectUtils.copy(appointRemoveRel, newDyn, true);
        return newDyn;
    }

    private static void takeEmpposorgRel(DynamicObject rel, Map<String, Object> empposorgRel) {
        rel.set("person", empposorgRel.get("person_id"));
        rel.set("employee", empposorgRel.get("employee_id"));
        rel.set("empposrel", empposorgRel.get("id"));
        rel.set("appointdate", empposorgRel.get("startdate"));
        rel.set("isprimappoint", "1".equals(String.valueOf(empposorgRel.get("isprimary"))));
    }

    private static void takeAppRemBill(DynamicObject rel, DynamicObject appRemAffairsBill) {
        rel.set("cadrecat", appRemAffairsBill.get("cadrecategory"));
        rel.set("appointdate", appRemAffairsBill.getDate("startdate"));
    }

    private static void save(DynamicObject newDyn) {
        DynamicObjectCollection hisDyns = new DynamicObjectCollection();
        hisDyns.add(newDyn);
        save(hisDyns, null);
    }

    private static void save(DynamicObjectCollection hisDyns, Long eventId) {
        ServiceFactory.getService(SihcIHRPIPersonService.class).beginPersonGenericSaveBatch(hisDyns, eventId);
    }
}
