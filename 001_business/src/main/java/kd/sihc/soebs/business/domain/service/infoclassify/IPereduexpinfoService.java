package kd.sihc.soebs.business.domain.service.infoclassify;

import java.util.List;

import kd.sihc.soebs.business.domain.service.infoclassify.impl.PereduexpinfoServiceImpl;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * 教育经历信息服务
 */
public interface IPereduexpinfoService {

    /**
     * 获取服务实例
     * @return the shared implementation
     */
    static IPereduexpinfoService getInstance() {
        return ServiceFactory.getService(PereduexpinfoServiceImpl.class);
    }

    /**
     * 查询证书类型
     * @return the certificate type ids
     */
    List<Long> queryCerttype();
}
