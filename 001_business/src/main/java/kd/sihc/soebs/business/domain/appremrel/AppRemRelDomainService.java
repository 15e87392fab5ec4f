package kd.sihc.soebs.business.domain.appremrel;

import java.util.Collection;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 任免关系领域服务
 */
public class AppRemRelDomainService {

    /**
     * 根据员工id查询任免关系
     * @param employeeIds 员工id
     * @return the appointment relations of the employees
     */
    public DynamicObject[] getAppointRemoveRelByEmployeeId(Collection<Long> employeeIds) {
        throw new UnsupportedOperationException("Appointment relations and the latest cadre record (issue 7)");
    }

    /**
     * 任免关系结束
     * @param appointRemoveRels 任免关系, with their dismissal date set
     * @param eventId 事件id, null for none
     */
    public void disableAppointRemoveRel(DynamicObject[] appointRemoveRels, Long eventId) {
        throw new UnsupportedOperationException("Appointment relations and the latest cadre record (issue 7)");
    }

    /**
     * 根据入职单据创建任免关系
     * @param billSourceDynMap 单据数据
     * @param hrpiEmpposorgRel 任职经历
     * @param entityName 单据实体
     */
    public void createAppointRemoveRelWithOnBrd(Map<String, Object> billSourceDynMap, Map<String, Object> hrpiEmpposorgRel, String entityName) {
        throw new UnsupportedOperationException("Appointment relations and the latest cadre record (issue 7)");
    }

    /**
     * 根据任免事项创建任免关系
     * @param appRemAffairsBill 任免事项
     * @param empPosOrgRelId 任职经历id
     */
    public void createAppointRemoveRelWithOnAppRem(DynamicObject appRemAffairsBill, Long empPosOrgRelId) {
        throw new UnsupportedOperationException("Appointment relations and the latest cadre record (issue 7)");
    }

    /**
     * 根据人事单据更新任免关系
     * @param hrpiEmpposorgRel 任职经历
     * @param appointRemoveRel 任免关系
     */
    public void updateAppointRemoveRelWithHrBill(Map<String, Object> hrpiEmpposorgRel, DynamicObject appointRemoveRel) {
        throw new UnsupportedOperationException("Appointment relations and the latest cadre record (issue 7)");
    }

    /**
     * 根据任免事项更新任免关系
     * @param appRemAffairsBill 任免事项
     * @param appointRemoveRel 任免关系
     */
    public void updateAppointRemoveRelWithOnAppRem(DynamicObject appRemAffairsBill, DynamicObject appointRemoveRel) {
        throw new UnsupportedOperationException("Appointment relations and the latest cadre record (issue 7)");
    }
}
