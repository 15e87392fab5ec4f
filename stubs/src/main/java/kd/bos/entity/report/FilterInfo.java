// Stand-in for the host platform's class of this name: the filter of a report query.
package kd.bos.entity.report;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.orm.query.QFilter;

/**
 * The filter of a report: the items the user filled in, by property, and the common filters
 * by query entity.
 */
public class FilterInfo {
    private final Map<String, FilterItemInfo> items = new LinkedHashMap<>();
    private final Map<String, QFilter> commFilter = new LinkedHashMap<>();

    /**
     * An empty filter.
     */
    public FilterInfo() {
    }

    /**
     * Sets the value of a filter item (for the host's part: the runner and tests).
     */
    public void addFilterItem(String propName, Object value) {
        items.put(propName, new FilterItemInfo(propName, value));
    }

    /**
     * The item of a property, or null when the filter has none.
     */
    public FilterItemInfo getFilterItem(String propName) {
        return items.get(propName);
    }

    /**
     * The common filters by query entity name; changes to the map are kept.
     */
    public Map<String, QFilter> getCommFilter() {
        return commFilter;
    }
}
