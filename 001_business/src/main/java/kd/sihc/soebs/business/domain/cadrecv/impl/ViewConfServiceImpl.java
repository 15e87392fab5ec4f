package kd.sihc.soebs.business.domain.cadrecv.impl;

import kd.sihc.soebs.business.domain.cadrecv.IViewConfService;
import kd.sihc.soebs.common.constants.dto.response.viewconf.ViewConfResDTO;

/**
 * 干部履历视图配置服务实现
 */
public class ViewConfServiceImpl implements IViewConfService {

    /**
     * {@inheritDoc}
     */
    @Override
    public ViewConfResDTO getViewConf() {
        throw new UnsupportedOperationException("Cadre CV: build, update and archive (issue 9)");
    }
}
