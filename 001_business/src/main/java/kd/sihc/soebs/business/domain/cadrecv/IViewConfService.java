package kd.sihc.soebs.business.domain.cadrecv;

import kd.sihc.soebs.common.constants.dto.response.viewconf.ViewConfResDTO;

/**
 * 干部履历视图配置服务
 */
public interface IViewConfService {

    /**
     * 获取视图配置
     * @return the view configuration in use
     */
    ViewConfResDTO getViewConf();
}
