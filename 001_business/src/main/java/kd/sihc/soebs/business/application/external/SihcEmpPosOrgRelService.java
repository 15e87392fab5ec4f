/*
 * Reads employee position-organization relation records from the hrpi_empposorgrel entity through
 * one helper created in the static block and shared by every caller. Two methods return the
 * records for a list of employee ids that are current, effective, of main type, primary and of
 * business status "1"; they differ only in the list's element type. A third method loads one
 * current-version record by id.
 */
package kd.sihc.soebs.business.application.external;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.common.util.SIHCGeneralHisQFilters;

/**
 * 员工任职经历查询类
 */
public class SihcEmpPosOrgRelService {

    private static Log LOG = LogFactory.getLog(SihcEmpPosOrgRelService.class);
    /**
     * Created by getInstance on its first call and then reused; the class holds no other instance
     * state.
     */
    private static SihcEmpPosOrgRelService instance;
    private static HRBaseServiceHelper EMPPOSORGREL_HELPER;
    static {
        EMPPOSORGREL_HELPER = new HRBaseServiceHelper("hrpi_empposorgrel");
    }
    /**
     * 获取SihcEmpPosOrgRelService的实例
     */
    public static SihcEmpPosOrgRelService getInstance() {
        if (instance == null) {
            instance = new SihcEmpPosOrgRelService();
        }
        return instance;
    }

    /**
     * 获取员工的主任职经历
     *
     * @param employeeIds 员工id列表
     * @return 主任职经历
     */
    public DynamicObject[] queryMainPosByEmployee(List<Object> employeeIds) {
        // The employee filter and the five condition filters below are passed as one array, so a
        // record must satisfy all of them to be returned.
        QFilter filter = new QFilter("employee", "in", employeeIds);
        QFilter businessStatusQFilter = new QFilter("businessstatus","=","1");
        return EMPPOSORGREL_HELPER.loadDynamicObjectArray(new QFilter[]{filter,
            SIHCGeneralHisQFilters.CURRENTVERSION,
            SIHCGeneralHisQFilters.EFFECTED,
            SIHCGeneralHisQFilters.MAINPOSTYPE,
            SIHCGeneralHisQFilters.PRIMARY,businessStatusQFilter});
    }

    /**
     * 获取员工的主任职经历
     *
     * @param employeeIds 员工id列表
     * @return 主任职经历
     */
    public DynamicObject[] queryMainPosByEmployees(List<Long> employeeIds) {
        // Runs the same query as queryMainPosByEmployee; only the parameter is typed as a list of
        // Long ids.
        QFilter filter = new QFilter("employee", "in", employeeIds);
        QFilter businessStatusQFilter = new QFilter("businessstatus","=","1");
        return EMPPOSORGREL_HELPER.loadDynamicObjectArray(new QFilter[]{filter,
            SIHCGeneralHisQFilters.CURRENTVERSION,
            SIHCGeneralHisQFilters.EFFECTED,
            SIHCGeneralHisQFilters.MAINPOSTYPE,
            SIHCGeneralHisQFilters.PRIMARY,businessStatusQFilter});
    }

    /**
     * 任职经历发生变化的，获取更新前的任职经历信息
     *
     * @param empposrelId  任职经历Id
     * @return 任职经历
     */
    public DynamicObject getEmpposorgrel(Long empposrelId) {
        QFilter idFilter = new QFilter("id", QCP.equals, empposrelId);
        // Restricting the lookup to the current version means the record with this id is loaded
        // only while it is the current one.
        QFilter currentFilter = new QFilter("iscurrentversion", QCP.equals, "1");
        QFilter[] filters = {idFilter, currentFilter};
        return EMPPOSORGREL_HELPER.loadDynamicObject(filters);
    }
}
