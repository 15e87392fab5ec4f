// Stand-in for the host platform's class of this name: one condition row of a rule.
package kd.bos.ext.hr.ruleengine.infos;

/**
 * A condition row of a rule: its name (as the condition expression refers to it), the business
 * data key it tests (param), the operator and the value compared with.
 */
public class ConditionInfo {
    private String name;
    private String param;
    private String operator;
    private String value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
