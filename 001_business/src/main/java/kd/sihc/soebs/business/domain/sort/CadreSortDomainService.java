package kd.sihc.soebs.business.domain.sort;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

/**
 * 干部排序领域服务
 * <p>
 * A sort rule entity holds one row per sort field: "seq" (the field's place in the rule),
 * "sortfield" (a field of the sorted entity, dotted paths allowed) and "sortorder" ("asc" or "desc").
 */
public class CadreSortDomainService {

    /**
     * 按排序配置设置规则排序号
     * @param entityKey 查询的实体
     * @param sortConfKey 排序配置的实体
     * @param fields 需要查询的字段
     * @param filters 过滤条件
     * @return the rows in their sorted order, numbered; nothing is stored
     */
    public List<DynamicObject> setRuleSortNum(String entityKey, String sortConfKey, String fields, List<QFilter> filters) {
        DynamicObject[] rules = new HRBaseServiceHelper(sortConfKey).query("sortfield,sortorder", new QFilter[0], "seq");
        String orderBy = Arrays.stream(rules)
                .map(rule -> rule.getString("sortfield") + ("desc".equalsIgnoreCase(rule.getString("sortorder")) ? " desc" : " asc"))
                .collect(Collectors.joining(","));
        HRBaseServiceHelper helper = new HRBaseServiceHelper(entityKey);
        List<DynamicObject> sortedObjs = new ArrayList<>(Arrays.asList(helper.query("id,rulesortnum,usersortnum," + fields,
                filters.toArray(new QFilter[0]), orderBy)));
        for (int i = 0; i < sortedObjs.size(); i++) {
            sortedObjs.get(i).set("rulesortnum", i + 1);
        }
        return sortedObjs;
    }

    /**
     * 设置人员排序号
     * @param sortedObjs 已排序的数据
     */
    public void setUserSortNum(List<DynamicObject> sortedObjs) {
        sortedObjs.forEach(obj -> obj.set("usersortnum", obj.getInt("rulesortnum")));
    }
}
