package kd.sihc.soebs.business.domain.cadrefile.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.business.domain.cadrefile.CadreTodoListDomainService;

/**
 * 干部待办事项领域服务实现
 */
public class CadreTodoListDomainServiceImpl implements CadreTodoListDomainService {

    /**
     * {@inheritDoc}
     */
    @Override
    public void createCadreFile(DynamicObject[] todoLists) {
        throw new UnsupportedOperationException("Cadre files from the to-do list, quitting, and appointment updates (issue 6)");
    }
}
