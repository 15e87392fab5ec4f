// Stand-in host plumbing: the one in-memory store behind every entity, with the runner's settings.
package stubhost;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.orm.query.QFilter;

/**
 * Rows of every entity by id, the current user, the stand-ins' settings and what was sent.
 * Stored rows hold references as ids; what leaves the store is a copy.
 */
public final class Store {
    private static final Map<String, LinkedHashMap<Long, DynamicObject>> TABLES = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(1000000L);
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?");
    private static final Pattern NUMBER = Pattern.compile("-?\\d+(\\.\\d+)?");
    private static final Map<String, Object> SETTINGS = new HashMap<>();
    private static final List<Map<String, Object>> SENT = new ArrayList<>();
    private static long user;

    private Store() {
    }

    /**
     * Empties the store, the settings and what was sent.
     */
    public static synchronized void reset() {
        TABLES.clear();
        SETTINGS.clear();
        SENT.clear();
        user = 0L;
    }

    public static long user() {
        return user;
    }

    public static void setUser(long id) {
        user = id;
    }

    public static Map<String, Object> settings() {
        return SETTINGS;
    }

    /**
     * Messages, logs and other things the stand-ins were handed, for the runner to print.
     */
    public static List<Map<String, Object>> sent() {
        return SENT;
    }

    public static long genId() {
        return IDS.incrementAndGet();
    }

    private static LinkedHashMap<Long, DynamicObject> table(String entity) {
        return TABLES.computeIfAbsent(Metadata.table(entity), k -> new LinkedHashMap<>());
    }

    /**
     * Seeds a row given as plain values (see {@link #fromMap}).
     */
    public static DynamicObject seed(String entity, Map<String, Object> row) {
        return save(fromMap(Metadata.type(entity), row));
    }

    /**
     * Seeds rows of several entities: {entity: [row, ...]}.
     */
    @SuppressWarnings("unchecked")
    public static void seedAll(Map<String, Object> data) {
        data.forEach((entity, rows) -> ((List<Map<String, Object>>) rows).forEach(row -> seed(entity, row)));
    }

    /**
     * The stored rows of an entity, as copies, in the order they were stored.
     */
    public static synchronized List<DynamicObject> rows(String entity) {
        return select(entity, null, null);
    }

    /**
     * The stored row a reference points at, or an object holding only the id when there is none.
     */
    public static synchronized DynamicObject reference(String entity, long id) {
        DynamicObject row = table(entity).get(id);
        if (row != null) {
            return copy(row, true);
        }
        DynamicObject shell = new DynamicObject(Metadata.type(entity));
        shell.set("id", id);
        return shell;
    }

    public static synchronized DynamicObject find(String entity, Object id) {
        DynamicObject row = id == null ? null : table(entity).get(toLong(id));
        return row == null ? null : copy(row, true);
    }

    /**
     * Copies of the rows that match every filter, in the order given ("createtime desc, id").
     */
    public static synchronized List<DynamicObject> select(String entity, QFilter[] filters, String orderBy) {
        List<DynamicObject> found = new ArrayList<>();
        for (DynamicObject row : table(entity).values()) {
            DynamicObject copy = copy(row, true);
            if (Filters.matchesAll(filters, copy)) {
                found.add(copy);
            }
        }
        if (orderBy != null && !orderBy.trim().isEmpty()) {
            Comparator<DynamicObject> order = null;
            for (String part : orderBy.split(",")) {
                String[] words = part.trim().split("\\s+");
                Comparator<DynamicObject> one = (a, b) -> Filters.compare(Filters.normalize(a.get(words[0])),
                        Filters.normalize(b.get(words[0])));
                if (words.length > 1 && "desc".equalsIgnoreCase(words[1])) {
                    one = one.reversed();
                }
                order = order == null ? one : order.thenComparing(one);
            }
            found.sort(order);
        }
        return found;
    }

    /**
     * Saves an object: a new one (no id) gets an id, an id already set is kept; an existing row
     * takes the values the object holds. Entry rows get ids too.
     */
    public static synchronized DynamicObject save(DynamicObject object) {
        String entity = object.getDataEntityType().getName();
        assignIds(object);
        long id = toLong(object.getPkValue());
        DynamicObject stored = table(entity).get(id);
        DynamicObject normal = normalize(object);
        if (stored == null) {
            DynamicObject row = new DynamicObject(object.getDataEntityType());
            row.getValues().putAll(normal.getValues());
            table(entity).put(id, row);
        } else {
            stored.getValues().putAll(normal.getValues());
        }
        return object;
    }

    public static synchronized boolean delete(String entity, Object id) {
        return table(entity).remove(toLong(id)) != null;
    }

    private static void assignIds(DynamicObject object) {
        Object pk = object.getPkValue();
        if (pk == null || toLong(pk) == 0L) {
            object.set("id", genId());
        } else if (toLong(pk) >= IDS.get()) {
            IDS.set(toLong(pk) + 1);
        }
        for (Object value : object.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    assignIds(row);
                }
            }
        }
    }

    private static DynamicObject normalize(DynamicObject object) {
        DynamicObject normal = DynamicObject.partial(object.getDataEntityType());
        for (Map.Entry<String, Object> entry : object.getValues().entrySet()) {
            Object value = entry.getValue();
            if (value instanceof DynamicObject) {
                value = ((DynamicObject) value).getPkValue();
            } else if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection source = (DynamicObjectCollection) value;
                DynamicObjectCollection rows = new DynamicObjectCollection(source.getDynamicObjectType(), null);
                source.forEach(row -> rows.add(normalize(row)));
                value = rows;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            } else if (value instanceof String && ((String) value).matches("\\d+")
                    && object.getDataEntityType().getProperty(entry.getKey()) != null
                    && "ref".equals(object.getDataEntityType().getProperty(entry.getKey()).getKind())) {
                // a reference set as its id in text is kept as the id
                value = Long.valueOf((String) value);
            }
            normal.getValues().put(entry.getKey(), value);
        }
        return normal;
    }

    /**
     * A copy of an object; with {@code keepIds} false the copy and its entry rows have no ids.
     */
    public static DynamicObject copy(DynamicObject object, boolean keepIds) {
        DynamicObject copy = new DynamicObject(object.getDataEntityType());
        copyValues(object, copy, keepIds);
        return copy;
    }

    /**
     * Copies the values of one object onto another; with {@code keepIds} false the id is not
     * copied and entry rows are copied without theirs.
     */
    public static void copyValues(DynamicObject from, DynamicObject to, boolean keepIds) {
        for (Map.Entry<String, Object> entry : from.getValues().entrySet()) {
            Object value = entry.getValue();
            if (!keepIds && "id".equals(entry.getKey())) {
                continue;
            }
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection source = (DynamicObjectCollection) value;
                DynamicObjectCollection rows = new DynamicObjectCollection(source.getDynamicObjectType(), to);
                source.forEach(row -> rows.add(copy(row, keepIds)));
                value = rows;
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            to.getValues().put(entry.getKey(), value);
        }
    }

    /**
     * A query result: the id and the top-level fields the selection names ("person.name, id").
     */
    public static DynamicObject project(DynamicObject row, String fields) {
        if (fields == null || fields.trim().isEmpty() || "*".equals(fields.trim())) {
            return row;
        }
        DynamicObject result = DynamicObject.partial(row.getDataEntityType());
        result.getValues().put("id", row.getValues().get("id"));
        for (String field : fields.split(",")) {
            String key = field.trim();
            String head = key.contains(".") ? key.substring(0, key.indexOf('.')) : key;
            if (row.getValues().containsKey(head)) {
                result.getValues().put(head, row.getValues().get(head));
            } else if (head.endsWith("_id") && row.getValues().containsKey(head.substring(0, head.length() - 3))) {
                result.getValues().put(head.substring(0, head.length() - 3), row.getValues().get(head.substring(0, head.length() - 3)));
            } else if (row.getDataEntityType().getProperty(head) != null) {
                result.getValues().put(head, null);
            }
        }
        return result;
    }

    /**
     * An object of the type built from plain values: a reference is the referenced row's id, an
     * entry a list of row maps, a multi-reference a list of ids, a date "yyyy-MM-dd[ HH:mm:ss]".
     */
    @SuppressWarnings("unchecked")
    public static DynamicObject fromMap(DynamicObjectType type, Map<String, Object> map) {
        DynamicObject object = new DynamicObject(type);
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            DynamicObjectType.Property property = type.getProperty(entry.getKey());
            Object value = entry.getValue();
            String kind = property == null ? "" : property.getKind();
            if (property != null && property.getItemType() != null && value instanceof Collection) {
                DynamicObjectCollection rows = object.getDynamicObjectCollection(entry.getKey());
                for (Object item : (Collection<Object>) value) {
                    Map<String, Object> rowMap = item instanceof Map ? (Map<String, Object>) item
                            : java.util.Collections.singletonMap("fbasedataid", item);
                    rows.add(fromMap(property.getItemType(), rowMap));
                }
                continue;
            }
            if (value instanceof String && ("date".equals(kind) || (property == null && DATE.matcher((String) value).matches()))) {
                value = parseDate((String) value);
            } else if ("decimal".equals(kind) && value != null) {
                value = new BigDecimal(value.toString());
            } else if ("boolean".equals(kind) && value != null) {
                value = Boolean.TRUE.equals(value) || "1".equals(value.toString()) || "true".equals(value.toString());
            } else if (value instanceof Integer) {
                value = ((Integer) value).longValue();
            } else if (value instanceof Map && property != null && "ref".equals(kind)) {
                value = ((Map<String, Object>) value).get("id");
            }
            object.set(entry.getKey(), value instanceof Integer ? Long.valueOf((Integer) value) : value);
        }
        return object;
    }

    /**
     * Plain values for printing: rows as maps (references as ids), dates as text.
     */
    public static Object toPlain(Object value) {
        if (value instanceof DynamicObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, Object> entry : ((DynamicObject) value).getValues().entrySet()) {
                Object item = entry.getValue();
                map.put(entry.getKey(), item instanceof DynamicObject ? ((DynamicObject) item).getPkValue() : toPlain(item));
            }
            return map;
        }
        if (value instanceof Object[]) {
            return toPlain(Arrays.asList((Object[]) value));
        }
        if (value instanceof Collection) {
            List<Object> list = new ArrayList<>();
            ((Collection<?>) value).forEach(item -> list.add(toPlain(item)));
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(String.valueOf(toPlain(k)), toPlain(v)));
            return map;
        }
        if (value instanceof Date) {
            return formatDate((Date) value);
        }
        if (value instanceof QFilter) {
            return value.toString();
        }
        return value;
    }

    public static Date parseDate(String text) {
        if (text == null || text.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat(text.trim().length() > 10 ? "yyyy-MM-dd HH:mm:ss" : "yyyy-MM-dd").parse(text.trim());
        } catch (ParseException e) {
            throw new IllegalArgumentException("not a date: " + text, e);
        }
    }

    public static String formatDate(Date date) {
        String text = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date);
        return text.endsWith(" 00:00:00") ? text.substring(0, 10) : text;
    }

    static boolean isDateText(String text) {
        return DATE.matcher(text).matches();
    }

    static boolean isNumberText(String text) {
        return NUMBER.matcher(text).matches();
    }

    public static long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null || value.toString().isEmpty() ? 0L : Long.parseLong(value.toString().trim());
    }
}
