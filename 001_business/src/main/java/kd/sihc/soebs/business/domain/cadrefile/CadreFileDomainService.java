package kd.sihc.soebs.business.domain.cadrefile;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 干部档案领域服务
 */
public interface CadreFileDomainService {

    /**
     * 更新人员的干部档案单独字段
     * @param personIds 人员id
     */
    void updateCadreAloneField(List<Long> personIds);

    /**
     * 引入时创建干部档案
     * @param cadreFiles 干部档案
     * @return the saved cadre files
     */
    List<DynamicObject> createCadreFileInit(List<DynamicObject> cadreFiles);

    /**
     * 移除未变化的数据
     * @param cadreFiles 干部档案
     */
    void removeNoChangeData(List<DynamicObject> cadreFiles);
}
