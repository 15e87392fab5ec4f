/*
 * Reads the ids of the enabled certificate types from hbss_certificatetype.
 */
package kd.sihc.soebs.business.domain.service.infoclassify.impl;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.business.domain.service.infoclassify.IPereduexpinfoService;

/**
 * 教育经历信息服务实现
 */
public class PereduexpinfoServiceImpl implements IPereduexpinfoService {

    /**
     * Built once when the class loads and shared by every call.
     */
    private static final HRBaseServiceHelper CERTTYPE_HELPER = new HRBaseServiceHelper("hbss_certificatetype");

    /**
     * {@inheritDoc}
     * <p>
     * The ids of the enabled certificate types, in id order.
     */
    @Override
    public List<Long> queryCerttype() {
        // Only the id column is fetched, filtered on enable = "1" and ordered by id; when nothing
        // matches, the list is empty.
        return Arrays.stream(CERTTYPE_HELPER.query("id", new QFilter("enable", "=", "1").toArray(), "id"))
                .map(certtype -> certtype.getLong("id")).collect(Collectors.toList());
    }
}
