package kd.sihc.soebs.business.domain.appointeditor;

import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.application.external.SihcIHRPIPersonService;
import kd.sihc.soebs.business.domain.appremrel.AppRemRelDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * 任免外部服务
 */
public class AppointExternalService {

    /**
     * 根据人员id查询任职经历
     * @param personId 人员id
     * @return the employment relations, each with "id" and "postype_id" as Long
     */
    public static List<Map<String, Object>> listEmpPosOrgRel(Long personId) {
        return ServiceFactory.getService(SihcIHRPIPersonService.class).getListEmpposorgrels(personId);
    }

    /**
     * 查询人员服务年限
     * @param personIds 人员id
     * @return rows with "servicelength" and "laborreltype"
     */
    public static DynamicObject[] queryPersonServiceLength(List<Long> personIds) {
        return HRBaseServiceHelper.create("hrpi_perserlen").query("person,servicelength,laborreltype",
                new QFilter("person", "in", personIds).toArray());
    }

    /**
     * 根据员工id查询任免关系
     * @param employeeId 员工id
     * @return the appointment relations of the employee (current versions), with "appointdate",
     * the latest appointment first
     */
    public static DynamicObject[] getAppRemRelByEmployeeId(Long employeeId) {
        DynamicObject[] appRemRels = ServiceFactory.getService(AppRemRelDomainService.class)
                .getAppointRemoveRelByEmployeeId(Collections.singletonList(employeeId));
        Arrays.sort(appRemRels, Comparator.comparing((DynamicObject rel) -> rel.getDate("appointdate"),
                Comparator.nullsLast(Comparator.reverseOrder())));
        return appRemRels;
    }
}
