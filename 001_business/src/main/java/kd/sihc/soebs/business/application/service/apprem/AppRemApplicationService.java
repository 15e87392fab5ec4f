/*
 * Coordinates appointment-removal relations and cadre files for employees, mostly by handing work
 * to the shared AppRemRelDomainService and EmpCadreDomainService. There are two bulk-ending paths:
 * one is keyed by employee quit dates and one is driven by cadre files. Each loads relations by
 * employee, decides a dismissal date for each relation, and passes only the changed records to the
 * two-argument disableAppointRemoveRel, which persists them through the domain service. The
 * three-argument overload instead stamps one date on every given relation before the same persist
 * step. updateEmployeeLatestCadre runs through a plugin proxy, so an extension can replace the
 * default cadre update.
 */
package kd.sihc.soebs.business.application.service.apprem;

import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.extplugin.PluginProxy;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.sdk.sihc.soecadm.extpoint.ICadreUpdateService;
import kd.sihc.soebs.business.application.service.cadre.CadreUpdateServiceImpl;
import kd.sihc.soebs.business.domain.appremrel.AppRemRelDomainService;
import kd.sihc.soebs.business.domain.empcadre.EmpCadreDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;
import kd.sihc.soebs.business.util.AppRemRelDistinctUtil;

import org.apache.commons.collections.CollectionUtils;

public class AppRemApplicationService {
    private static final Log LOG = LogFactory.getLog(AppRemApplicationService.class);

    /**
     * Both domain services are fetched once at class load and shared by all instances.
     */
    private static final AppRemRelDomainService appRemRelDomainService = ServiceFactory.getService(AppRemRelDomainService.class);

    private static final EmpCadreDomainService empCadreDomainService = ServiceFactory.getService(EmpCadreDomainService.class);

    /**
     * 根据任职经历关系查询员工任免关系
     */
    public Map<String, DynamicObject> findAppRemRelByEmpposorgrel(Map<String, Object> empposorgRel, String dispbatchNumber) {
        // Fetches AppRemRelDistinctUtil on each call and returns its map for the given relation
        // and dispatch batch number.
        return ServiceFactory.getService(AppRemRelDistinctUtil.class).findAppRemRelByEmpposorgrel(empposorgRel, dispbatchNumber);
    }




    /**
     * 最新已生效的干部信息更新
     *
     * @param employeeId    员工ID
     * @param personId      人员ID
     */
    public Boolean updateEmployeeLatestCadre(Long employeeId, Long personId) {
        // The default implementation is an anonymous subclass of CadreUpdateServiceImpl,
        // registered under the extension point name so that a plugin can replace it.
        PluginProxy<ICadreUpdateService> pluginProxy = PluginProxy.create(new CadreUpdateServiceImpl() {},
                ICadreUpdateService.class, "kd.sdk.sihc.soecadm.extpoint.ICadreUpdateService#updateEmployeeLatestCadre");
        List<Boolean> booleans = pluginProxy.callReplaceIfPresent(plugin -> plugin.updateEmployeeLatestCadre(employeeId, personId))
                .stream()
                .filter(Objects::nonNull)
                .collect(Collectors.toList());
        // Null results are dropped; the method returns false when none remain and otherwise the
        // first result, so any later plugin result is ignored.
        return !CollectionUtils.isEmpty(booleans) && booleans.get(0);
    }

    /**
     * 干部档案结束
     *
     * @param employee2endData 员工对应的结束日期
     */
    public void disableEmpCadre(Map<Long, Date> employee2endData){
        empCadreDomainService.disableEmpCadre(employee2endData);
    }

    /**
     * 任免关系批量结束
     *
     * @param quitMap 员工id对应结束日期
     */
    public void disableAppointRemoveRel(Map<Long, Date> quitMap){
        // 查询出所有的任免数据
        DynamicObject[] appointRemoveArr = appRemRelDomainService.getAppointRemoveRelByEmployeeId(quitMap.keySet());
        // 按照人员分组
        Map<Long, List<DynamicObject>> employeeIdAppointRemoveMap = Arrays.stream(appointRemoveArr).collect(Collectors.groupingBy(obj -> obj.getLong("employee_id")));
        // 等待更新的任免关系
        List<DynamicObject> waitUpdateAppRem = Lists.newArrayListWithCapacity(appointRemoveArr.length);
        // Each group of relations is ended with the date that quitMap holds for its employee.
        for (Map.Entry<Long, List<DynamicObject>> appRemEntry : employeeIdAppointRemoveMap.entrySet()) {
            Long employeeId = appRemEntry.getKey();
            Date endDate = quitMap.get(employeeId);
            List<DynamicObject> appRemList = appRemEntry.getValue();
            for (DynamicObject appRemObj : appRemList) {
                Date oldDismissDate = appRemObj.getDate("dismissdate");
                // Only open relations are ended: a dismissal date that is empty or equal to the
                // system maximum date is replaced, and any other existing date is kept.
                if (!HRObjectUtils.isEmpty(oldDismissDate) && !HRDateTimeUtils.getSysMaxDate().equals(oldDismissDate)) {
                    continue;
                }
                appRemObj.set("dismissdate", endDate);
                waitUpdateAppRem.add(appRemObj);
            }
        }
        // When no relation was open, nothing is persisted and the method returns early.
        if(CollectionUtils.isEmpty(waitUpdateAppRem)){
            LOG.info("disableAppointRemoveRel_waitUpdateAppRem is null");
            return;
        }
        Set<Long> waitDisableAppRemRelIds = waitUpdateAppRem.stream().map(obj -> obj.getLong("id")).collect(Collectors.toSet());
        LOG.info("disableAppointRemoveRel waitUpdateAppRem" +
                " ids: {}", waitDisableAppRemRelIds);
        // Dismissal dates are already set per relation above, so the two-argument overload is
        // called directly, with no event id.
        this.disableAppointRemoveRel(waitUpdateAppRem.toArray(new DynamicObject[]{}), null);
    }

    /**
     * 任免关系批量结束
     *
     * @param appointRemoveRels 任免关系
     * @param quiteffectdate 结束日期
     */
    public void disableAppointRemoveRel(DynamicObject[] appointRemoveRels, Date quiteffectdate, Long eventId) {
        // An empty array returns at once without calling the domain service.
        if(ArrayUtils.isEmpty(appointRemoveRels)){
            return;
        }
        for (DynamicObject appRemObj : appointRemoveRels) {
            // Unlike the map-based overload, every given relation is overwritten with the same
            // date, including relations that were already closed.
            appRemObj.set("dismissdate", quiteffectdate);
        }
        disableAppointRemoveRel(appointRemoveRels, eventId);
    }

    public void disableAppointRemoveRel(DynamicObject[] appointRemoveRels, Long eventId) {
        // Persisting the already-updated relations is left entirely to the domain service,
        // together with the event id.
        appRemRelDomainService.disableAppointRemoveRel(appointRemoveRels, eventId);
    }

    public void createAppointRemoveRelWithOnBrd(Map<String, Object> billSourceDynMap, Map<String, Object> hrpiEmpposorgRel, String entityName) {
        // This and the three methods below pass their arguments unchanged to the matching
        // AppRemRelDomainService method.
        appRemRelDomainService.createAppointRemoveRelWithOnBrd(billSourceDynMap, hrpiEmpposorgRel, entityName);
    }

    public void createAppointRemoveRelWithAppRem(DynamicObject appRemAffairsBill, Long empPosOrgRelId) {
        appRemRelDomainService.createAppointRemoveRelWithOnAppRem(appRemAffairsBill, empPosOrgRelId);
    }

    public void updateAppointRemoveRelWithHrBill(Map<String, Object> hrpiEmpposorgRel, DynamicObject appointRemoveRel) {
        appRemRelDomainService.updateAppointRemoveRelWithHrBill(hrpiEmpposorgRel, appointRemoveRel);
    }

    public void updateAppointRemoveRelWithOnAppRem(DynamicObject appRemAffairsBill, DynamicObject appointRemoveRel) {
        appRemRelDomainService.updateAppointRemoveRelWithOnAppRem(appRemAffairsBill, appointRemoveRel);
    }


    /**
     * 根据干部档案批量结束任免关系
     *
     * @param cadreFileObjArr 干部档案数据
     */
    public void disableAppointRemoveRelByEmpCadre(DynamicObject[] cadreFileObjArr, Map<Long, Date> quitInfoMap){
        // Keeps only cadre files whose id is not a key of quitInfoMap, so files already covered by
        // a quit date are left out.
        Set<DynamicObject> cadreFileObjArrNoDate = Arrays.stream(cadreFileObjArr).filter(obj -> !quitInfoMap.containsKey(obj.getLong("id")))
                .collect(Collectors.toSet());
        List<Long> employeeIds = cadreFileObjArrNoDate.stream().map(obj -> obj.getLong("employee_id")).collect(Collectors.toList());
        LOG.info("disableAppointRemoveRelByEmpCadre employeeIds : {}", employeeIds);
        DynamicObject[] empCadreInfoArr = empCadreDomainService.queryEmpCadreByEmployeeIds(employeeIds);
        // Maps each employee to the end date of its first cadre row returned; later rows of the
        // same employee are ignored.
        Map<Long, Date> empCadreInfoQuitDateMap = Arrays.stream(empCadreInfoArr).collect(Collectors.toMap(obj -> obj.getLong("employee_id"), obj -> obj.getDate("enddate"), (k1, k2) -> k1));
        // 获取所有的上述干部档案的干部任免关系
        DynamicObject[] appRemRelArr = appRemRelDomainService.getAppointRemoveRelByEmployeeId(employeeIds);
        List<DynamicObject> waitDisableAppRemRel = Lists.newArrayListWithCapacity(appRemRelArr.length);
        for(DynamicObject appRemRel : appRemRelArr){
            Date appointdate = appRemRel.getDate("appointdate");
            long employeeId = appRemRel.getLong("employee_id");
            Date empCadreQuitDate = empCadreInfoQuitDateMap.get(employeeId);
            // Relations are left unchanged when the employee has no cadre end date, or has the
            // system maximum date, which marks the file as open-ended.
            if(empCadreQuitDate == null || HRDateTimeUtils.getSysMaxDate().equals(empCadreQuitDate)){
                continue;
            }
            // 干部档案结束日期早于任职日期
            if(empCadreQuitDate.before(appointdate)){
                appRemRel.set("dismissdate",appointdate);
            }else{
                appRemRel.set("dismissdate",empCadreQuitDate);
            }
            waitDisableAppRemRel.add(appRemRel);
        }
        // When there is nothing to end, nothing is persisted.
        if(CollectionUtils.isEmpty(waitDisableAppRemRel)){
            LOG.info("disableAppointRemoveRelByEmpCadre waitDisableAppRemRel null");
            return;
        }
        Set<Long> waitDisableAppRemRelIds = waitDisableAppRemRel.stream().map(obj -> obj.getLong("id")).collect(Collectors.toSet());
        LOG.info("disableAppointRemoveRelByEmpCadre waitDisableAppRemRel" +
                " ids: {}", waitDisableAppRemRelIds);
        // Persisted with no event id, the same as the quit-date path.
        this.disableAppointRemoveRel(waitDisableAppRemRel.toArray(new DynamicObject[]{}), null);
    }

}
