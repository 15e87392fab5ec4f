package kd.sihc.soebs.business.domain.cadrecv.impl;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.domain.cadrecv.IViewConfService;
import kd.sihc.soebs.common.constants.dto.response.viewconf.ViewConfResDTO;

/**
 * 干部履历视图配置服务实现
 * <p>
 * The view configurations are soebs_viewconf rows: version ("0" the 1999 form, "1" the 2015
 * form), handleclass (the class that fills the CV) and enable.
 */
public class ViewConfServiceImpl implements IViewConfService {

    /**
     * {@inheritDoc}
     * The enabled view configuration; null when none is enabled.
     */
    @Override
    public ViewConfResDTO getViewConf() {
        DynamicObject viewConf = new HRBaseServiceHelper("soebs_viewconf").queryOne("id,version,handleclass",
                new QFilter("enable", "=", "1"));
        if (viewConf == null) {
            return null;
        }
        ViewConfResDTO viewConfResDTO = new ViewConfResDTO();
        viewConfResDTO.setViewConfId(viewConf.getLong("id"));
        viewConfResDTO.setVersion(viewConf.getString("version"));
        viewConfResDTO.setHandleClass(viewConf.getString("handleclass"));
        return viewConfResDTO;
    }
}
