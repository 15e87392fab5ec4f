/*
 * Detects overlaps between cadre management scopes in soebs_manageorg, and matches an admin org
 * and cadre category to one of them. generateJudgeObj flattens a scope record into a map from its
 * number to ManageOrg entries. Each entry pairs an admin org id list, expanded to sub-orgs when
 * requested, with a cadre category id list. judgeRepeat compares two such maps entry by entry,
 * errorMessage turns its results into messages, and matchManageOrg runs the same comparison
 * against every enabled scope to find the owning management org.
 */
package kd.sihc.soebs.business.domain.manageorg;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.common.constants.ManageOrgConstants;
import kd.sihc.soebs.common.entity.ManageOrg;
import kd.sihc.soebs.common.util.PropUtils;

/**
 * 管理范围
 */
public class ManageOrgService implements ManageOrgConstants {
    /**
     * Helpers for admin orgs, cadre categories and the scope records themselves; every lookup
     * below goes through one of these.
     */
    private static final HRBaseServiceHelper ADMIN_SERVICE = new HRBaseServiceHelper("haos_adminorghr");
    private static final HRBaseServiceHelper CADRE_SERVICE = new HRBaseServiceHelper("hbss_cadrecategory");
    private static final HRBaseServiceHelper MANAGE_SERVICE = new HRBaseServiceHelper("soebs_manageorg");

    // 静态内部类持有单例
    private static class Instance{
        /**
         * Built when the holder class is first loaded, which happens on the first getInstance
         * call.
         */
        private static final ManageOrgService INSTANCE = new ManageOrgService();
    }

    public static ManageOrgService getInstance(){
        return Instance.INSTANCE;
    }

    /**
     * 根据查询条件获取管理范围信息
     * @param qFilter 查询条件
     */
    public DynamicObject[] getManageOrg(QFilter qFilter) {
        return MANAGE_SERVICE.loadDynamicObjectArray(new QFilter[]{qFilter});
    }

    /**
     * 根据管理组织id获得启用的管理范围
     * @param id 管理组织的id
     */
    public DynamicObject getManageOrgById(Long id) {
        // Returns the first enabled scope whose manageorg matches id, or null when none is found;
        // if several match, the load order decides which comes first.
        QFilter qFilter = new QFilter("manageorg", "=", id);
        qFilter.and(new QFilter("enable", "=", "1"));
        DynamicObject[] manageOrg = getManageOrg(qFilter);
        if(manageOrg.length == 0) {
            return null;
        } else {
            return manageOrg[0];
        }
    }

    /**
     * 获取启用的管理范围对应的管理组织id集合
     */
    public Set<Long> getManageOrgByRef() {
        QFilter enableQFilter = new QFilter("enable", "=", "1");
        DynamicObject[] manageOrg = this.getManageOrg(enableQFilter);
        // Collected into a set, so a management org used by several enabled scopes appears once.
        return Arrays.stream(manageOrg).map(dy -> dy.getLong(PropUtils.getIdDot("manageorg"))).collect(Collectors.toSet());
    }

    /**
     * 根据管理范围生成用于判重的对象
     * @param dynamicObject 管理范围Dynamic
     * @return 只携带一张表单的管理范围集合
     */
    public Map<String, List<ManageOrg>> generateJudgeObj(DynamicObject dynamicObject) {
        // The result holds at most one entry. It is empty for null input; otherwise it maps the
        // record's number to one ManageOrg per sub-entry across all groups.
        Map<String, List<ManageOrg>> judgeMap = new HashMap<>(16);
        if(dynamicObject != null) {
            List<ManageOrg> manageOrgList = new ArrayList<>(10);
            DynamicObjectCollection groupCol = dynamicObject.getDynamicObjectCollection("groupentity");
            for (int gIndex = 0; gIndex < groupCol.size(); gIndex++) {
                DynamicObject group = groupCol.get(gIndex);
                DynamicObjectCollection subCol = group.getDynamicObjectCollection("subentryentity");
                String groupName = group.getString("groupname");
                for (int sIndex = 0; sIndex < subCol.size(); sIndex++) {
                    DynamicObject sub = subCol.get(sIndex);
                    DynamicObject admOrg = sub.getDynamicObject("admorg");
                    List<Long> admOrgId = new ArrayList<>(10);
                    // With includesub, the chosen org's structlongnumber is used as a prefix.
                    // Every current, enabled org with status C whose long number starts with it is
                    // taken, including the chosen org when it passes the same filters.
                    if (sub.getBoolean("includesub")) {
                        String admOrgNumber = admOrg.getString("structlongnumber");
                        QFilter qFilter = new QFilter("structlongnumber", "like", admOrgNumber + "%")
                                .and(new QFilter("iscurrentversion", "=", "1"))
                                .and(new QFilter("status", "=", "C"))
                                .and(new QFilter("enable", "=", "1"));
                        DynamicObject[] admList = ADMIN_SERVICE.loadDynamicObjectArray(new QFilter[]{qFilter});
                        Arrays.stream(admList).forEach(dy -> admOrgId.add(dy.getLong("id")));
                    } else {
                        admOrgId.add(admOrg.getLong("id"));
                    }
                    String admOrgName = admOrg.getString("name");
                    // Only the group's first cadre sub-entry is read, and its category list is
                    // rebuilt for each admin-org sub-entry, so every entry of a group gets the
                    // same categories.
                    DynamicObject cadCol = group.getDynamicObjectCollection("cadsubentity").get(0);
                    List<Long> cadreCategoryId = new ArrayList<>(10);
                    // nolimit means every enabled category with status C; otherwise the ids come
                    // from the selected cadrecategory entries.
                    if (cadCol.getBoolean("nolimit")) {
                        QFilter qFilter = new QFilter("enable", "=", "1");
                        qFilter.and(new QFilter("status", "=", "C"));
                        Arrays.stream(CADRE_SERVICE.loadDynamicObjectArray(new QFilter[]{qFilter})).forEach(dy -> cadreCategoryId.add(dy.getLong("id")));
                    } else {
                        cadCol.getDynamicObjectCollection("cadrecategory").forEach(dy -> cadreCategoryId.add(dy.getLong("fbasedataid_id")));
                    }
                    ManageOrg manageOrg = new ManageOrg(groupName,admOrgName,admOrgId,cadreCategoryId);
                    manageOrgList.add(manageOrg);
                }
            }
            String number = dynamicObject.getString("number");
            judgeMap.put(number,manageOrgList);
        }
        return judgeMap;
    }

    /**
     * 查看是否重复
     * @param curObj 当前编辑页面Map
     * @param obj 与其余单据进行比较Map
     * @return 重复Map
     */
    public Map<String, List<ManageOrg>> judgeRepeat(Map<String, List<ManageOrg>> curObj,Map<String, List<ManageOrg>> obj) {
        Map<String, List<ManageOrg>> repeat = new HashMap<>(16);
        // Only the first value of each map is used, so each is expected to carry a single scope,
        // as generateJudgeObj produces.
        List<ManageOrg> curManageOrgList = curObj.values().stream().findFirst().orElse(null);
        List<ManageOrg> manageOrgList = obj.values().stream().findFirst().orElse(null);
        List<ManageOrg> manageOrgRepeat = new ArrayList<>(curManageOrgList.size());
        for(int curIndex = 0;curIndex < curManageOrgList.size();curIndex++) {
            ManageOrg curManageOrg = curManageOrgList.get(curIndex);
            Set<Long> admRepeat = new HashSet<>(10);
            Set<Long> cadRepeat = new HashSet<>(10);
            boolean flag = false;
            for(int index = 0;index < manageOrgList.size();index++) {
                ManageOrg manageOrg = manageOrgList.get(index);
                // Until a match is found, the sets are cleared for each compared entry. Only an
                // entry's own overlap decides whether it matches, and only matching entries add
                // their overlap to the sets.
                if(!flag) {
                    admRepeat.clear();
                    cadRepeat.clear();
                }
                // An entry matches only when it shares at least one admin org and at least one
                // cadre category. Example: current orgs {1,2} with categories {7} against orgs
                // {2,3} with categories {7,8} gives orgs {2} and categories {7}. Against orgs {2}
                // with categories {9}, there is no match.
                Set<Long> admEntry = curManageOrg.getAdmOrgId().stream().filter(dy -> manageOrg.getAdmOrgId().contains(dy)).collect(Collectors.toSet());
                if(admEntry.size() > 0) {
                    Set<Long> cadEntry = curManageOrg.getCadreCategoryId().stream().filter(dy -> manageOrg.getCadreCategoryId().contains(dy)).collect(Collectors.toSet());
                    if(cadEntry.size() > 0) {
                        admRepeat.addAll(admEntry);
                        cadRepeat.addAll(cadEntry);
                        flag = true;
                    }
                }
            }
            if(flag) {
                // The reported entry keeps the current entry's names but only the overlapping ids.
                ManageOrg mangeOrgRepeat = new ManageOrg(curManageOrg.getGroupName(),curManageOrg.getAdmOrgName(), new ArrayList<>(admRepeat), new ArrayList<>(cadRepeat));
                manageOrgRepeat.add(mangeOrgRepeat);
            }
        }
        // With any overlap, the list is keyed by the other scope's number; otherwise an empty list
        // is stored under the empty key, which matchManageOrg checks for.
        if(manageOrgRepeat.size() > 0) {
            String repeatNum = obj.keySet().stream().findFirst().get();
            repeat.put(repeatNum,manageOrgRepeat);
        } else {
            repeat.put("",manageOrgRepeat);
        }

        return repeat;
    }

    /**
     * 将重复的集合转换成错误信息
     * @param repeatObj 重复的集合
     * @return 错误信息集合
     */
    public List<String> errorMessage(List<Map<String, List<ManageOrg>>> repeatObj) {
        // Category names come from one unfiltered load of every cadre category, so disabled
        // categories are named too. Each repeated entry yields one message naming its group, its
        // admin org, the shared categories joined with 、 and the other scope's number.
        List<String> errorMessage = new ArrayList<>(repeatObj.size());
        Map<Long,String> cadMap = new HashMap<>(16);
        Arrays.stream(CADRE_SERVICE.loadDynamicObjectArray(new QFilter[]{})).forEach(dy -> cadMap.put(dy.getLong("id"),dy.getString("name")));
        for(int repeatIndex = 0;repeatIndex < repeatObj.size();repeatIndex++) {
            Map<String, List<ManageOrg>> repeatMap = repeatObj.get(repeatIndex);
            List<ManageOrg> repeatManageList = repeatMap.values().stream().findFirst().orElseGet(ArrayList::new);
            for(int index = 0;index < repeatManageList.size();index++) {
                ManageOrg repeatManage = repeatManageList.get(index);
                List<String> cadError = new ArrayList<>(10);
                repeatManage.getCadreCategoryId().stream().forEach(dy -> cadError.add(cadMap.get(dy)));
                // The template is loaded through ResManager by key ManageOrg_0 so it can be
                // localized; its four %s slots take the arguments in the order given.
                errorMessage.add(String.format(ResManager.loadKDString("%s中，%s的%s与%s干部管理范围重复。","ManageOrg_0","sihc-soebs-business"),repeatManage.getGroupName(),repeatManage.getAdmOrgName(),String.join("、",cadError),repeatMap.keySet().stream().findFirst().get()));
            }
        }
        return errorMessage;
    }

    /**
     * 根据行政组织和干部类别匹配管理范围
     * @param admOrg 行政组织id
     * @param cadrecategory 干部类别id
     * @return 管理组织boid
     */
    public Long matchManageOrg(Long admOrg, Long cadrecategory) {
        // Wraps the two ids in a one-entry probe under the empty key and compares it with each
        // enabled scope in load order. The first scope that overlaps and has a manageorg reference
        // supplies the returned boid; null means no scope matched.
        ManageOrg org = new ManageOrg(admOrg,cadrecategory);
        Map<String, List<ManageOrg>> curObj = new HashMap<>(1);
        Long manageOrgId = null;
        curObj.put("", Collections.singletonList(org));
        QFilter qFilter = new QFilter("enable", "=", "1");
        DynamicObject[] dynamicObjects = MANAGE_SERVICE.loadDynamicObjectArray(new QFilter[]{qFilter});
        for(int index = 0;index < dynamicObjects.length;index++) {
            Map<String, List<ManageOrg>> map = this.generateJudgeObj(dynamicObjects[index]);
            Map<String, List<ManageOrg>> repeatMap = this.judgeRepeat(curObj,map);
            // judgeRepeat stores the empty key only when nothing overlapped, so a null lookup here
            // means this scope covers the probe.
            if(repeatMap.get("") == null) {
                DynamicObject manageOrg = dynamicObjects[index].getDynamicObject("manageorg");
                if(manageOrg != null) {
                    manageOrgId = manageOrg.getLong("boid");
                    break;
                }
            }
        }
        return manageOrgId;
    }
}
