/*
 * Reads switches and rule data from the soebs_bakconfig configuration, and enabled cadre
 * categories from hbss_cadrecategory. getAllOrgsFromRules builds on getConfigDyn and walks the
 * loaded record's rule groups to collect admin org ids. Each of the two switch getters queries an
 * enabled configuration row for one boolean field and treats a missing row or field as off.
 */
package kd.sihc.soebs.business.domain.config;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BakParamConfigService {

    private static final HRBaseServiceHelper SERVICE_CADRECATEGORY = new HRBaseServiceHelper("hbss_cadrecategory");


    private static final HRBaseServiceHelper SERVICE_HELPER = new HRBaseServiceHelper("soebs_bakconfig");

    /**
     * 查询原型配置数据
     */
    public DynamicObject getConfigDyn() {
        // Loads the single record whose number field equals 1010; no other filter, such as enable,
        // is applied here.
        return SERVICE_HELPER.loadDynamicObject(new QFilter[]{new QFilter("number","=","1010")});
    }


    /**
     * 查询启用的干部类别
     */
    public DynamicObject[] getAllCadrecategory(){
        return SERVICE_CADRECATEGORY.query(new QFilter("enable", "=", "1").toArray());
    }

    /**
     * 查询规则中配置的所有行政组织id
     */
    public List<Long> getAllOrgsFromRules(){
        List<Long> orgIds = new ArrayList<>();
        DynamicObject config = getConfigDyn();
        if (Objects.nonNull(config)){
            DynamicObjectCollection rules = config.getDynamicObjectCollection("groupentity");
            if (Objects.nonNull(rules)){
                for (DynamicObject rule:rules){
                    // A rule without cadre sub-entries names no orgs.
                    if (rule.getDynamicObjectCollection("rulecadsubentity").isEmpty()) {
                        continue;
                    }
                    // Only the first cadre sub-entry of each rule is read, so org scopes on any
                    // later sub-entries are ignored.
                    DynamicObjectCollection orgs = rule.getDynamicObjectCollection("rulecadsubentity").get(0).getDynamicObjectCollection("orgscopes");
                    for (DynamicObject org:orgs){
                        // Ids are appended as found, so an org named by several rules appears once
                        // per rule; the list is not de-duplicated.
                        orgIds.add(org.getLong("fbasedataid_id"));
                    }
                }
            }
        }
        return orgIds;
    }

    /**
     * 获取备选列表开关状态
     */
    public boolean getMovePoolStatus() {
        DynamicObject config = SERVICE_HELPER.queryOne("movepool", new QFilter("enable", "=", "1").toArray());
        // Returns false when no enabled record exists or it lacks the movepool field, instead of
        // failing on getBoolean.
        return Objects.nonNull(config) && config.containsProperty("movepool") && config.getBoolean("movepool");
    }

    /**
     * 获取党委会审批开关状态
     */
    public boolean getPartyCommitteeMeetingProcessStatus() {
        // Same pattern as getMovePoolStatus, reading the process field instead.
        DynamicObject config = SERVICE_HELPER.queryOne("process",new QFilter("enable", "=", "1").toArray());
        return Objects.nonNull(config) && config.containsProperty("process") && config.getBoolean("process");
    }
}
