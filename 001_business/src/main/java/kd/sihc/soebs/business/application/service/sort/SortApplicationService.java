/*
 * Orders records by a configured sort rule and, when asked, stores the per-person sort numbers as
 * well. sortByRuleConf first has the sort domain service query and number the records. If
 * requested, it then sets the user sort numbers and passes the same list to the cadre file
 * service. DEFAULT_FILTER_FUN is a shared helper that builds an "in" filter from the values of one
 * field.
 */
package kd.sihc.soebs.business.application.service.sort;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.sihc.soebs.business.domain.cadrefile.CadreFileDomainService;
import kd.sihc.soebs.business.domain.cadrefile.impl.CadreFileDomainServiceImpl;
import kd.sihc.soebs.business.domain.sort.CadreSortDomainService;
import kd.sihc.soebs.business.servicehelper.ServiceFactory;

/**
 * 排序服务
 */
public class SortApplicationService {

    private static final Log log = LogFactory.getLog(SortApplicationService.class);

    /**
     * Both domain services are resolved once, when the instance is created, and reused for every
     * call on that instance.
     */
    private final CadreSortDomainService cadreSortDomainService = ServiceFactory.getService(CadreSortDomainService.class);

    private final CadreFileDomainService cadreFileDomainService = ServiceFactory.getService(CadreFileDomainServiceImpl.class);

    /**
     * 根据配置的字段排序
     *
     * @param entityKey               查询动态对象
     * @param sortConfKey             排序配置的实体
     * @param filters                 过滤条件
     * @param customerQueryFields     需要查询的字段
     * @param updateUserSortNum 是否更新人员排序号
     * @return 排序好的动态对象列表
     */
    public List<DynamicObject> sortByRuleConf(String entityKey, String sortConfKey, List<QFilter> filters, String customerQueryFields, boolean updateUserSortNum) {
        log.info("SortApplicationService.sortByRuleConf, entityKey: {}, sortConfKey: {}, filters: {}", entityKey, sortConfKey, filters);
        // The query fields and the filters go to the domain service together, so the records it
        // returns already carry their rule sort numbers.
        List<DynamicObject> setRuleSortNumObjs = cadreSortDomainService.setRuleSortNum(entityKey, sortConfKey, customerQueryFields, filters);
        // The user sort numbers are set before removeNoChangeData runs, so that call sees the
        // numbers just assigned.
        if (updateUserSortNum) {
            cadreSortDomainService.setUserSortNum(setRuleSortNumObjs);
            cadreFileDomainService.removeNoChangeData(setRuleSortNumObjs);
        }

        // The list returned is the same one passed to both later calls, so whatever those calls do
        // to it is what the caller gets.
        return setRuleSortNumObjs;
    }


    /**
     * 默认过滤器生成函数
     */
    public static final BiFunction<String, DynamicObject[], QFilter> DEFAULT_FILTER_FUN = (dataGroupKey, paramObjs) -> {
        // Duplicate values are kept. With dataGroupKey "person" and two objects whose person
        // values are 1 and 2, the result is QFilter("person", "in", [1, 2]). An empty array gives
        // an "in" filter over an empty list.
        List<Object> dataFilterList = Arrays.stream(paramObjs).map(obj->obj.get(dataGroupKey)).collect(Collectors.toList());
        return new QFilter(dataGroupKey, "in", dataFilterList);
    };

}
