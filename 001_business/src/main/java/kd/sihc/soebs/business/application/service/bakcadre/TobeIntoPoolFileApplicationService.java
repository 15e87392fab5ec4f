package kd.sihc.soebs.business.application.service.bakcadre;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 拟入库人员应用服务
 */
public class TobeIntoPoolFileApplicationService {

    // 静态内部类持有单例
    private static class Instance {
        /**
         * JVM class initialisation creates this once, on the first getInstance call, without
         * explicit locking.
         */
        private static final TobeIntoPoolFileApplicationService INSTANCE = new TobeIntoPoolFileApplicationService();
    }

    /**
     * 获取单例
     * @return the shared instance
     */
    public static TobeIntoPoolFileApplicationService getInstance() {
        return Instance.INSTANCE;
    }

    /**
     * 根据申报登记单创建拟入库人员信息
     * @param reportApprBill 申报登记单
     * @return the to-be-in-pool records created for the bill
     */
    public DynamicObject[] setTobeIntoPoolInfo(DynamicObject reportApprBill) {
        throw new UnsupportedOperationException("Reserve cadre report approval and researchers (issue 4)");
    }

    /**
     * 将拟入库人员的办理事项修改为已办理
     * @param tobeIntoPoolInfos 拟入库人员信息
     */
    public void updateFilestatus(List<DynamicObject> tobeIntoPoolInfos) {
        throw new UnsupportedOperationException("Reserve cadre report approval and researchers (issue 4)");
    }
}
