package kd.sihc.soebs.business.domain.cadrefile;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * 干部待办事项领域服务
 */
public interface CadreTodoListDomainService {

    /**
     * 根据待办事项生成干部档案
     * @param todoLists 待办事项
     */
    void createCadreFile(DynamicObject[] todoLists);
}
