/*
 * Maintains employee cadre records in hrpi_empcadre by writing new rows rather than editing loaded
 * ones. Each write path builds a fresh object, either empty or copied from an existing record, and
 * sets its dates and business status. It then gives the object a newly generated id and hands it
 * to the person service's beginPersonGenericSaveBatch. Opening rows come from an appoint-remove
 * relation and get status 1 with end date 2999-12-31, while closing rows copy a record and get a
 * real end date and status 2.
 */
package kd.sihc.soebs.business.domain.empcadre;

import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.dataentity.utils.ArrayUtils;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.ORM;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.DateUtils;
import kd.hr.hbp.common.util.HRDateTimeUtils;
import kd.hr.hbp.common.util.HRDynamicObjectUtils;
import kd.hr.hbp.common.util.HRObjectUtils;
import kd.sihc.soebs.business.application.external.SihcEmpPosOrgRelService;
import kd.sihc.soebs.business.application.external.SihcIHRPIPersonService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

public class EmpCadreDomainService {
    private static final Log log = LogFactory.getLog(EmpCadreDomainService.class);

    private static final HRBaseServiceHelper HRPI_EMPCADRE_SERVICE_HELPER = new HRBaseServiceHelper("hrpi_empcadre");

    /**
     * Returns only current-version rows for the given employees.
     */
    public DynamicObject[] queryEmpCadreByEmployeeIds(List<Long> employeeIds) {
        QFilter idFilter = new QFilter("employee", "in", employeeIds);
        QFilter currentFilter = new QFilter("iscurrentversion", "=", "1");
        QFilter[] filters = {idFilter, currentFilter};
        return HRPI_EMPCADRE_SERVICE_HELPER.loadDynamicObjectArray(filters);
    }

    /**
     * The map keys pick the employees, and each value becomes the end date of that employee's
     * closing copy. All copies are saved in one batch call, and nothing is saved when no record
     * qualifies.
     */
    public void disableEmpCadre(Map<Long, Date> employee2endData) {
        log.info("EmpCadreDomainService disableCadre employee2endData：{}", employee2endData);
        QFilter idFilter = new QFilter("employee", "in", employee2endData.keySet());
        QFilter currentFilter = new QFilter("iscurrentversion", "=", "1");
        QFilter[] filters = {idFilter, currentFilter};
        DynamicObject[] empCadres = HRPI_EMPCADRE_SERVICE_HELPER.loadDynamicObjectArray(filters);
        log.info("EmpCadreDomainService disableCadre empCadres：{}", SerializationUtils.toJsonString(empCadres));
        DynamicObjectCollection hisDyns = new DynamicObjectCollection();
        Arrays.stream(empCadres).forEach(empCadre -> {
            // Only open records are closed: an end date that is null or exactly 2999-12-31
            // qualifies, while a record already ending on any other date is skipped.
            if (Objects.isNull(empCadre.getDate("enddate")) || DateUtils.stringToDate("2999-12-31").compareTo(empCadre.getDate("enddate"))==0) {

                Date endDate = employee2endData.get(empCadre.getLong("employee.id"));

                DynamicObject newDyn = HRBaseServiceHelper.create("hrpi_empcadre").generateEmptyDynamicObject();
                HRDynamicObjectUtils.copy(empCadre, newDyn, true);
                newDyn.set("enddate", endDate);
                newDyn.set("businessstatus", 2);
                hisDyns.add(newDyn);
            }
        });
        if (!hisDyns.isEmpty()) {
            ORM orm = ORM.create();
            // Ids are reserved in one call and assigned in collection order, so the i-th copy gets
            // ids[i], replacing the id copied from its source.
            long[] ids = orm.genLongIds("hrpi_empcadre",hisDyns.size());
            int i=0;
            for(DynamicObject empCadre : hisDyns) {
                empCadre.set("id",ids[i]);
                i++;
            }
            ServiceFactory.getService(SihcIHRPIPersonService.class).beginPersonGenericSaveBatch(hisDyns, null);
        }
    }


    /**
     * Opens a cadre record by copying the first record returned by getEmpCadre and overwriting
     * person, employee, department link, dates and cadre type. Nothing is written when the
     * relation has no appointment date or the employee has no existing record.
     */
    public void insertNewRowCadre(DynamicObject appointRemoveRelDyn,DynamicObject depempDyn) {
        // 任职日期为空时不处理
        if (HRObjectUtils.isEmpty(appointRemoveRelDyn.get("appointdate"))) {
            return;
        }
        DynamicObject[] empCadre = ServiceFactory.getService(SihcIHRPIPersonService.class).getEmpCadre(appointRemoveRelDyn.getLong("employee.id"));
        if(ArrayUtils.isEmpty(empCadre)){
            log.info("insertNewRowCadre new empCadre is null");
            return;
        }
        Date appointDate = appointRemoveRelDyn.getDate("appointdate");
        DynamicObject newDyn = createNewDynamicObject(Boolean.TRUE, empCadre[0]);
        newDyn.set("person", appointRemoveRelDyn.get("person"));
        newDyn.set("employee", appointRemoveRelDyn.get("employee"));
        newDyn.set("depemp", depempDyn);
        newDyn.set("startdate", appointDate);
        newDyn.set("bsed", appointDate);
        newDyn.set("businessstatus", "1");

        newDyn.set("iscadre", 1);

        // This is the open-ended end date that disableEmpCadre looks for, so rows written here can
        // later be closed by it.
        Date endDate = kd.bos.login.utils.DateUtils.parseDate("2999-12-31");
        newDyn.set("bsled", endDate);
        newDyn.set("sysenddate", endDate);
        newDyn.set("enddate", endDate);

        // 直接存干部类别
        newDyn.set("cadretype", appointRemoveRelDyn.get("cadrecat"));
        newDyn.set("initstatus", 2);

        newDyn.set("appremoverel", appointRemoveRelDyn);
        beginPersonGenericSaveBatch(newDyn);
    }

    /**
     * 新增一条干部任免信息（用户没有干部任免记录时，并且有干部任免关系）
     */
    public void insertNewRowCadreWhenNotExist(DynamicObject appointRemoveRelDyn) {
        // 任职日期为空时不处理
        if (HRObjectUtils.isEmpty(appointRemoveRelDyn.get("appointdate"))) {
            log.info("insertNewRowCadreWhenNotExist appointdate is null");
            return;
        }
        Date appointDate = appointRemoveRelDyn.getDate("appointdate");
        // Unlike insertNewRowCadre, the new row starts empty, takes its department link from the
        // employee position relation found by the empposrel id, and leaves bsled unset.
        DynamicObject empposorgrel = SihcEmpPosOrgRelService.getInstance().getEmpposorgrel(appointRemoveRelDyn.getLong("empposrel.id"));
        DynamicObject newDyn = createNewDynamicObject(Boolean.FALSE, null);
        newDyn.set("person", appointRemoveRelDyn.get("person"));
        newDyn.set("employee", appointRemoveRelDyn.get("employee"));
        newDyn.set("depemp", empposorgrel.get("depemp"));
        newDyn.set("startdate", appointDate);
        newDyn.set("bsed", appointDate);
        newDyn.set("businessstatus", "1");

        newDyn.set("iscadre", 1);

        Date endDate = kd.bos.login.utils.DateUtils.parseDate("2999-12-31");
        newDyn.set("sysenddate", endDate);
        newDyn.set("enddate", endDate);

        // 直接存干部类别
        newDyn.set("cadretype", appointRemoveRelDyn.get("cadrecat"));
        newDyn.set("initstatus", 2);

        newDyn.set("appremoverel", appointRemoveRelDyn);
        beginPersonGenericSaveBatch(newDyn);
    }

    /**
     * Writes a closing copy of cadreDyn with status 2 and an end date that is never before its
     * start date. Where that date comes from depends on whether the record links an appoint-remove
     * relation.
     */
    public void disableCadre(DynamicObject cadreDyn) {
        Date startDate = cadreDyn.getDate("startdate");
        DynamicObject newDyn = createNewDynamicObject(Boolean.TRUE, cadreDyn);
        Date nowDate = HRDateTimeUtils.getNowDate();

        Date endDate;
        if (HRObjectUtils.isEmpty(cadreDyn.get("appremoverel"))) {
            // 任免关系为空的取当前日期,结束日期不早于开始日期
            endDate = nowDate.after(startDate) ? nowDate : startDate;
        } else {
            // 任免关系不为空取离职日期,离职日期为空取当前日期
            DynamicObject appointRemoveRelDyn = ServiceFactory.getService(SihcIHRPIPersonService.class)
                .getAppointRemoveRelDynWithId(cadreDyn.getLong("appremoverel.id"));
            // The relation is loaded by id and its dismiss date is used, or today when there is
            // none. The clamp below still applies, so a dismissal on day 3 for a record starting
            // on day 8 ends it on day 8.
            Date dismissDate = appointRemoveRelDyn.getDate("dismissdate");
            endDate = HRObjectUtils.isEmpty(dismissDate) ? nowDate : dismissDate;

            // 结束日期不早于开始日期
            endDate = endDate.after(startDate) ? endDate : startDate;
        }
        newDyn.set("enddate", endDate);
        newDyn.set("businessstatus", 2);
        beginPersonGenericSaveBatch(newDyn);
    }

    /**
     * When isCopyFromOldDyn is false, the second argument is ignored and an empty hrpi_empcadre
     * object is returned.
     */
    private DynamicObject createNewDynamicObject(Boolean isCopyFromOldDyn, DynamicObject dynamicObject) {
        DynamicObject newDyn = HRBaseServiceHelper.create("hrpi_empcadre").generateEmptyDynamicObject();
        if (isCopyFromOldDyn) {
            HRDynamicObjectUtils.copy(dynamicObject, newDyn, true);
        }
        return newDyn;
    }


    private void beginPersonGenericSaveBatch(DynamicObject newDyn) {
        // Each single-row write gets a fresh id here, so the saved row never keeps the id copied
        // from its source.
        Long newId = ORM.create().genLongId("hrpi_empcadre");
        newDyn.set("id",newId);
        ServiceFactory.getService(SihcIHRPIPersonService.class).beginPersonGenericSaveBatch(newDyn);
    }

}
