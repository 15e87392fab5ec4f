package kd.sihc.soebs.business.domain.cadrefile.impl;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sihc.soebs.business.domain.cadrefile.CadreFileDomainService;

/**
 * 干部档案领域服务实现
 */
public class CadreFileDomainServiceImpl implements CadreFileDomainService {

    /**
     * {@inheritDoc}
     */
    @Override
    public void updateCadreAloneField(List<Long> personIds) {
        throw new UnsupportedOperationException("Cadre files from the to-do list, quitting, and appointment updates (issue 6)");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public List<DynamicObject> createCadreFileInit(List<DynamicObject> cadreFiles) {
        throw new UnsupportedOperationException("Cadre file import and sorting (issue 8)");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void removeNoChangeData(List<DynamicObject> cadreFiles) {
        throw new UnsupportedOperationException("Cadre file import and sorting (issue 8)");
    }
}
