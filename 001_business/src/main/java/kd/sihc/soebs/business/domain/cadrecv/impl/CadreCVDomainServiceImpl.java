package kd.sihc.soebs.business.domain.cadrecv.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.business.domain.cadrecv.CadreCVDomainService;

/**
 * 干部履历领域服务实现
 */
public class CadreCVDomainServiceImpl implements CadreCVDomainService {

    /**
     * {@inheritDoc}
     */
    @Override
    public DynamicObject getCadreCVById(Long cadreCVId) {
        throw new UnsupportedOperationException("Cadre CV: build, update and archive (issue 9)");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DynamicObject generateEmptyDynamicObject() {
        throw new UnsupportedOperationException("Cadre CV: build, update and archive (issue 9)");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveOne(DynamicObject cadreCV) {
        throw new UnsupportedOperationException("Cadre CV: build, update and archive (issue 9)");
    }
}
