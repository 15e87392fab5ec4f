// Stand-in host plumbing: evaluates filters against rows.
package stubhost;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

/**
 * Filter evaluation: a reference compares by its id, "1"/"0" equal true/false, numbers compare
 * by value, and a condition on an entry field holds when any entry row satisfies it.
 */
public final class Filters {
    private Filters() {
    }

    public static boolean matchesAll(QFilter[] filters, DynamicObject row) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !matches(filter, row)) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Whether a row satisfies a filter, its joined conditions taken in order.
     */
    public static boolean matches(QFilter filter, DynamicObject row) {
        boolean result = test(filter, row);
        for (QFilter.QFilterNest nest : filter.getNests(false)) {
            result = "or".equals(nest.getOp()) ? result || matches(nest.getFilter(), row)
                    : result && matches(nest.getFilter(), row);
        }
        return result;
    }

    private static boolean test(QFilter filter, DynamicObject row) {
        String op = filter.getCP().trim().toLowerCase();
        Object target = filter.getValue();
        if (filter.getProperty() == null || filter.getProperty().matches("\\d+")) {
            return Filters.compare(normalize(filter.getProperty()), normalize(target)) == 0;
        }
        List<Object> values = values(row, filter.getProperty());
        for (Object value : values) {
            if (op.endsWith("like") ? like(op, value, target) : test(op, normalize(value), target)) {
                return true;
            }
        }
        return false;
    }

    private static boolean test(String op, Object value, Object target) {
        switch (op) {
            case "=":
                return target == null ? isNull(value) : equal(value, normalize(target));
            case "!=":
            case "<>":
                return target == null ? !isNull(value) : !equal(value, normalize(target));
            case ">":
                return !isNull(value) && compare(value, normalize(target)) > 0;
            case ">=":
                return !isNull(value) && compare(value, normalize(target)) >= 0;
            case "<":
                return !isNull(value) && compare(value, normalize(target)) < 0;
            case "<=":
                return !isNull(value) && compare(value, normalize(target)) <= 0;
            case "in":
                return in(value, target);
            case "not in":
                return !in(value, target);
            case "is null":
                return isNull(value);
            case "is not null":
                return !isNull(value);
            default:
                throw new IllegalArgumentException("operator not supported: " + op);
        }
    }

    private static boolean in(Object value, Object target) {
        Collection<?> items = target instanceof Collection ? (Collection<?>) target
                : target instanceof Object[] ? Arrays.asList((Object[]) target) : Collections.singletonList(target);
        for (Object item : items) {
            if (equal(value, normalize(item))) {
                return true;
            }
        }
        return false;
    }

    private static boolean like(String op, Object value, Object target) {
        // Only % acts as a wildcard here; every other character, _ included, is quoted and matches
        // only itself, whereas SQL LIKE also takes _ as any one character.
        String regex = Arrays.stream(String.valueOf(target).split("%", -1)).map(Pattern::quote).collect(Collectors.joining(".*"));
        boolean matched = value != null && String.valueOf(value).matches("(?s)" + regex);
        return op.startsWith("not") != matched;
    }

    private static boolean isNull(Object value) {
        return value == null || "".equals(value);
    }

    private static boolean equal(Object a, Object b) {
        return !isNull(a) && !isNull(b) && compare(a, b) == 0;
    }

    /**
     * Compares two normalized values: numbers by value, others as text; nulls first.
     */
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof BigDecimal && b instanceof BigDecimal) {
            return ((BigDecimal) a).compareTo((BigDecimal) b);
        }
        return a.toString().compareTo(b.toString());
    }

    /**
     * A value as compared: references as ids, booleans as 1/0, numbers and dates as numbers.
     */
    static Object normalize(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (value instanceof Date) {
            return BigDecimal.valueOf(((Date) value).getTime());
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof Character) {
            value = value.toString();
        }
        if (value instanceof String) {
            String text = (String) value;
            if ("true".equals(text) || "false".equals(text)) {
                return "true".equals(text) ? BigDecimal.ONE : BigDecimal.ZERO;
            }
            if (Store.isNumberText(text)) {
                return new BigDecimal(text);
            }
            if (Store.isDateText(text)) {
                return BigDecimal.valueOf(Store.parseDate(text).getTime());
            }
        }
        return value;
    }

    /**
     * The values a path reaches in a row: one, or one per entry row along the way.
     */
    static List<Object> values(Object current, String path) {
        List<Object> found = new ArrayList<>();
        if (current instanceof DynamicObjectCollection) {
            for (DynamicObject row : (DynamicObjectCollection) current) {
                boolean multi = row.getDataEntityType().getProperty("fbasedataid") != null && !path.startsWith("fbasedataid");
                found.addAll(values(multi ? row.get("fbasedataid") : row, path));
            }
            return found;
        }
        if (!(current instanceof DynamicObject)) {
            found.add(current instanceof Number && "id".equals(path) ? current : null);
            return found;
        }
        DynamicObject row = (DynamicObject) current;
        int dot = path.indexOf('.');
        if (row.getValues().containsKey(path) || dot < 0) {
            Object value = row.get(path);
            if (value == null && row.getValues().get(path) instanceof Number) {
                value = row.getValues().get(path); // an empty reference held as id 0 compares as 0
            }
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject item : (DynamicObjectCollection) value) {
                    found.add(item.containsProperty("fbasedataid") ? item.get("fbasedataid") : item);
                }
            } else {
                found.add(value);
            }
            return found;
        }
        return values(row.get(path.substring(0, dot)), path.substring(dot + 1));
    }
}
