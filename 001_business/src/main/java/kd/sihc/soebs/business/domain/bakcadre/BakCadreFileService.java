package kd.sihc.soebs.business.domain.bakcadre;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 后备干部档案服务
 */
public class BakCadreFileService {

    /**
     * 创建后备干部档案
     * @param bakCadreFile 后备干部档案
     */
    public static void createBakCadreFile(DynamicObject bakCadreFile) {
        throw new UnsupportedOperationException("Reserve cadre report approval and researchers (issue 4)");
    }

    /**
     * 查询人员
     * @param personId 人员id
     * @return the person, with "personindexid"
     */
    public static DynamicObject queryPersonDyn(long personId) {
        throw new UnsupportedOperationException("Reserve cadre files, periods and their import (issue 5)");
    }
}
