/*
 * Implements the CV domain service by handing each call to one helper for the soebs_cadrecv
 * entity: a load by id, an empty unsaved object and a single save.
 */
package kd.sihc.soebs.business.domain.cadrecv.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.domain.cadrecv.CadreCVDomainService;

/**
 * 干部履历领域服务实现
 */
public class CadreCVDomainServiceImpl implements CadreCVDomainService {

    private static final HRBaseServiceHelper SERVICE_HELPER = new HRBaseServiceHelper("soebs_cadrecv");

    /**
     * {@inheritDoc}
     */
    @Override
    public DynamicObject getCadreCVById(Long cadreCVId) {
        // Filters on id equal to the given value, so at most one CV matches the id.
        return SERVICE_HELPER.loadDynamicObject(new QFilter("id", "=", cadreCVId));
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public DynamicObject generateEmptyDynamicObject() {
        return SERVICE_HELPER.generateEmptyDynamicObject();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void saveOne(DynamicObject cadreCV) {
        SERVICE_HELPER.saveOne(cadreCV);
    }
}
