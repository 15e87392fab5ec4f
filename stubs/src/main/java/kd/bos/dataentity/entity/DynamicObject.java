// Stand-in for the host platform's class of this name: an entity row with its values by field name.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import stubhost.Store;

/**
 * An entity row. Dotted paths read through references and entries; {@code x_id} is the id of
 * reference {@code x}; a reference stored as an id resolves to the stored row when read.
 */
public class DynamicObject {
    private static final DynamicObjectType ANONYMOUS = new DynamicObjectType("", "", "");

    private final DynamicObjectType type;
    private final Map<String, Object> values = new LinkedHashMap<>();
    private boolean partial;

    public DynamicObject(DynamicObjectType type) {
        this.type = type == null ? ANONYMOUS : type;
        for (DynamicObjectType.Property property : this.type.getProperties().values()) {
            if (property.getItemType() != null) {
                values.put(property.getName(), new DynamicObjectCollection(property.getItemType(), this));
            } else if ("number".equals(property.getKind())) {
                values.put(property.getName(), 0L);
            }
        }
    }

    /**
     * An object that holds only the given values, as a query result does.
     */
    public static DynamicObject partial(DynamicObjectType type) {
        DynamicObject object = new DynamicObject(type);
        object.values.clear();
        object.partial = true;
        return object;
    }

    /**
     * The values as held, references unresolved (for the stand-in's store).
     */
    public Map<String, Object> getValues() {
        return values;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public Object getPkValue() {
        return values.get("id");
    }

    public boolean containsProperty(String name) {
        return values.containsKey(name) || (!partial && type.getProperty(name) != null);
    }

    public Object get(String name) {
        if (values.containsKey(name)) {
            return resolve(name);
        }
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object head = get(name.substring(0, dot));
            String rest = name.substring(dot + 1);
            if (head instanceof DynamicObject) {
                return ((DynamicObject) head).get(rest);
            }
            if (head instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = (DynamicObjectCollection) head;
                return rows.isEmpty() ? null : rows.get(0).get(rest);
            }
            return head instanceof Number && "id".equals(rest) ? head : null;
        }
        if (name.endsWith("_id")) {
            Object head = get(name.substring(0, name.length() - 3));
            return head instanceof DynamicObject ? ((DynamicObject) head).getPkValue() : head;
        }
        return null;
    }

    private Object resolve(String name) {
        Object value = values.get(name);
        DynamicObjectType.Property property = type.getProperty(name);
        if (value instanceof Number && property != null && "ref".equals(property.getKind())) {
            if (((Number) value).longValue() == 0L) {
                return null;
            }
            DynamicObject row = Store.reference(property.getRefEntity(), ((Number) value).longValue());
            values.put(name, row);
            return row;
        }
        return value;
    }

    public void set(String name, Object value) {
        if (!values.containsKey(name) && type.getProperty(name) == null && name.endsWith("_id")
                && type.getProperty(name.substring(0, name.length() - 3)) != null) {
            values.put(name.substring(0, name.length() - 3), value);
            return;
        }
        values.put(name, value);
    }

    public String getString(String name) {
        Object value = get(name);
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        return value == null ? "" : value instanceof Date ? Store.formatDate((Date) value) : value.toString();
    }

    public long getLong(String name) {
        return toLong(get(name));
    }

    public int getInt(String name) {
        return (int) toLong(get(name));
    }

    private static long toLong(Object value) {
        if (value instanceof DynamicObject) {
            value = ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1L : 0L;
        }
        if (value == null || value.toString().trim().isEmpty()) {
            return 0L;
        }
        return new BigDecimal(value.toString().trim()).longValue();
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    public Date getDate(String name) {
        Object value = get(name);
        return value instanceof String ? Store.parseDate((String) value) : (Date) value;
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        if (value == null || value.toString().isEmpty()) {
            return BigDecimal.ZERO;
        }
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }

    public DynamicObject getDynamicObject(String name) {
        Object value = get(name);
        if (value instanceof Number) {
            if (((Number) value).longValue() == 0L) {
                return null;
            }
            DynamicObject shell = new DynamicObject(null);
            shell.set("id", value);
            return shell;
        }
        return (DynamicObject) value;
    }

    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = get(name);
        if (value == null) {
            DynamicObjectType.Property property = type.getProperty(name);
            DynamicObjectCollection rows = new DynamicObjectCollection(property == null ? null : property.getItemType(), this);
            values.put(name, rows);
            return rows;
        }
        return (DynamicObjectCollection) value;
    }

    @Override
    public String toString() {
        return type.getName() + values;
    }
}
