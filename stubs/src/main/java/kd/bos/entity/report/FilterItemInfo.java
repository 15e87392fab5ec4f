// Stand-in for the host platform's class of this name: one item of a report's filter.
package kd.bos.entity.report;

/**
 * A filter item of a report: a property and the value the user chose.
 */
public class FilterItemInfo {
    private final Object value;

    /**
     * An item for the property with the chosen value.
     */
    public FilterItemInfo(String propName, Object value) {
        this.value = value;
    }

    /**
     * The chosen value.
     */
    public Object getValue() {
        return value;
    }

    /**
     * The chosen value as text, or null when there is none.
     */
    public String getString() {
        return value == null ? null : value.toString();
    }
}
