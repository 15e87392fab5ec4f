package kd.sihc.soebs.business.domain.service.infoclassify.impl;

import java.util.List;

import kd.sihc.soebs.business.domain.service.infoclassify.IPereduexpinfoService;

/**
 * 教育经历信息服务实现
 */
public class PereduexpinfoServiceImpl implements IPereduexpinfoService {

    /**
     * {@inheritDoc}
     */
    @Override
    public List<Long> queryCerttype() {
        throw new UnsupportedOperationException("Reporting schemes, education record check and rule conditions (issue 11)");
    }
}
