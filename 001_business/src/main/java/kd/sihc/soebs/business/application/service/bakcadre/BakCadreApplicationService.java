package kd.sihc.soebs.business.application.service.bakcadre;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.common.constants.dto.request.CadreMsgRes;

/**
 * 后备干部应用服务
 * <p>
 * Reached three ways: the shared instance of getInstance(), the static havedRevokeEvent, and an
 * instance from the project's ServiceFactory (so the class keeps a public no-arg constructor).
 */
public class BakCadreApplicationService {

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
        throw new UnsupportedOperationException("Reserve cadre report approval and researchers (issue 4)");
    }

    /**
     * 后备干部档案是否已有撤销事件
     * @param fileBoids 后备干部档案boid
     * @return for each boid, whether a revoke event exists
     */
    public static Map<Long, Boolean> havedRevokeEvent(List<Long> fileBoids) {
        throw new UnsupportedOperationException("Reserve cadre files, periods and their import (issue 5)");
    }

    /**
     * 根据员工获取人事管理组织
     * @param employeeId 员工id
     * @return the HR management org of the employee
     */
    public DynamicObject getOrgByEmployeeId(long employeeId) {
        throw new UnsupportedOperationException("Reserve cadre files, periods and their import (issue 5)");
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
        throw new UnsupportedOperationException("Reserve cadre files, periods and their import (issue 5)");
    }
}
