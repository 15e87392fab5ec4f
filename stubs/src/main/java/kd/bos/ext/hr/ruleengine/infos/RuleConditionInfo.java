// Stand-in for the host platform's class of this name: the condition of a rule.
package kd.bos.ext.hr.ruleengine.infos;

import java.util.List;

/**
 * The condition of a rule: its condition rows and the expression combining them.
 */
public class RuleConditionInfo {
    private List<ConditionInfo> conditionList;
    private List<ConditionExpressInfo> conditionExpressList;

    public List<ConditionInfo> getConditionList() {
        return conditionList;
    }

    public void setConditionList(List<ConditionInfo> conditionList) {
        this.conditionList = conditionList;
    }

    public List<ConditionExpressInfo> getConditionExpressList() {
        return conditionExpressList;
    }

    public void setConditionExpressList(List<ConditionExpressInfo> conditionExpressList) {
        this.conditionExpressList = conditionExpressList;
    }
}
