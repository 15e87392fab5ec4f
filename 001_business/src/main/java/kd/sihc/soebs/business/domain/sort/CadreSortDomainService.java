package kd.sihc.soebs.business.domain.sort;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

/**
 * 干部排序领域服务
 */
public class CadreSortDomainService {

    /**
     * 按排序配置设置规则排序号
     * @param entityKey 查询的实体
     * @param sortConfKey 排序配置的实体
     * @param fields 需要查询的字段
     * @param filters 过滤条件
     * @return the rows in their sorted order
     */
    public List<DynamicObject> setRuleSortNum(String entityKey, String sortConfKey, String fields, List<QFilter> filters) {
        throw new UnsupportedOperationException("Cadre file import and sorting (issue 8)");
    }

    /**
     * 设置人员排序号
     * @param sortedObjs 已排序的数据
     */
    public void setUserSortNum(List<DynamicObject> sortedObjs) {
        throw new UnsupportedOperationException("Cadre file import and sorting (issue 8)");
    }
}
