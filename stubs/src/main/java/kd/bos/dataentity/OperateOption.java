// Stand-in for the host platform's class of this name: the named options of an operation run.
package kd.bos.dataentity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The variables an operation runs with, by name.
 */
public class OperateOption {
    private final Map<String, String> variables = new LinkedHashMap<>();

    /**
     * An option set with no variables.
     */
    public static OperateOption create() {
        return new OperateOption();
    }

    /**
     * Sets a variable (host plumbing).
     */
    public void setVariableValue(String name, String value) {
        variables.put(name, value);
    }

    /**
     * Whether the variable is set.
     */
    public boolean containsVariable(String name) {
        return variables.containsKey(name);
    }

    /**
     * The value of the variable, or null when it is not set.
     */
    public String getVariableValue(String name) {
        return variables.get(name);
    }
}
