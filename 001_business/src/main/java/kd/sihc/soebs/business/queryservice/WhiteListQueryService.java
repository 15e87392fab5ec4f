/*
 * Reads white list configuration: the values of one white list type from soebs_whitelist, and the
 * persons on the message white list from soebs_msgwhitelist, each through a static helper.
 */
package kd.sihc.soebs.business.queryservice;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QCP;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sihc.soebs.common.constants.whitelist.WhiteListConstants;

public class WhiteListQueryService implements WhiteListConstants {

    private static final HRBaseServiceHelper FIND_IN_WHITLIST = new HRBaseServiceHelper("soebs_whitelist");
    private static final HRBaseServiceHelper MSG_WHITELIST = new HRBaseServiceHelper("soebs_msgwhitelist");

    public List<String> whiteListByTypeId(String TypeId) {

        // Values are added in the order the records are loaded, one per record.
        List<String> valueList = new ArrayList<>(10);
        QFilter qFilter = new QFilter("type", QCP.equals, TypeId);
        DynamicObject[] dynamicObjects = FIND_IN_WHITLIST.loadDynamicObjectArray(new QFilter[] {qFilter});
        for (DynamicObject dynamicObject : dynamicObjects) {
            valueList.add(dynamicObject.getString("whitelistvalue"));
        }
        return valueList;
    }

    /**
     * @desc  找到所有白名单人员
     */
    public List<Long> getWhiteListPerson() {
        DynamicObject[] dynamicObjects = MSG_WHITELIST.query("id,person", null);
        // A row without a person maps to 0L, so the list keeps one entry per row and may contain 0
        // and duplicates.
        return Arrays.stream(dynamicObjects).map(dynObj -> dynObj.getDynamicObject("person")!=null ? dynObj.getDynamicObject("person").getLong("id"): 0L).collect(Collectors.toList());
    }
}
