package kd.sihc.soebs.business.domain.bakcadre;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.application.impl.newhismodel.HisModelController;
import kd.hr.hbp.business.domain.model.newhismodel.HisVersionParamBo;
import kd.hr.hbp.common.constants.newhismodel.EnumHisOperateType;
import kd.hr.hbp.common.util.HRStringUtils;

/**
 * 后备干部档案服务
 */
public class BakCadreFileService {

    /**
     * 创建后备干部档案：保存为立即生效的新版本；预先设置的id保留，期间可据此关联档案
     * @param bakCadreFile 后备干部档案
     */
    public static void createBakCadreFile(DynamicObject bakCadreFile) {
        if (HRStringUtils.isEmpty(bakCadreFile.getString("businessstatus"))) {
            bakCadreFile.set("businessstatus", "1");
        }
        HisVersionParamBo hisVersionParamBo = new HisVersionParamBo();
        hisVersionParamBo.setHisDyns(new DynamicObject[]{bakCadreFile});
        hisVersionParamBo.setEffImmediately(true);
        hisVersionParamBo.setAtomicTrans(true);
        hisVersionParamBo.setEntityNumber("soebs_bakcadrefile");
        hisVersionParamBo.setOperateType(EnumHisOperateType.NO_TIME_SAVE_VERSION.getType());
        HisModelController.getInstance().noLineTimeHisVersionChange(hisVersionParamBo);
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
