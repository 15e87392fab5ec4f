package kd.sihc.soebs.business.domain.cadrecv;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 干部履历领域服务
 */
public interface CadreCVDomainService {

    /**
     * 根据id查询干部履历
     * @param cadreCVId 干部履历id
     * @return the cadre CV
     */
    DynamicObject getCadreCVById(Long cadreCVId);

    /**
     * 生成空的干部履历
     * @return a new, unsaved cadre CV
     */
    DynamicObject generateEmptyDynamicObject();

    /**
     * 保存干部履历
     * @param cadreCV 干部履历
     */
    void saveOne(DynamicObject cadreCV);
}
