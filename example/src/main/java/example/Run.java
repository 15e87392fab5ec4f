// The runner of the stand-in host: seeds the store from a scenario, runs one thing, prints the outcome.
package example;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.report.FilterInfo;
import kd.bos.orm.query.QFilter;
import stubhost.Host;
import stubhost.Metadata;
import stubhost.Store;

/**
 * One short example of the host's part: {@code example.Run <scenario.json>} seeds the in-memory
 * store, runs an operation, a validator, an init data import or one method call, and prints one
 * JSON object with {@code errors}, {@code result}, {@code sent} and {@code data} (plus
 * {@code exception} when the code run threw one). The scenario format is in README.md.
 */
public final class Run {
    /**
     * Matches a date alone or with a time, such as "2026-12-10" or "2026-12-10 08:30:00". plain
     * uses it to pick the strings that become dates.
     */
    private static final Pattern DATE = Pattern.compile("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}:\\d{2})?");

    private Run() {
    }

    /**
     * Runs the scenario file named by the first argument and prints the outcome on standard output.
     */
    public static void main(String[] args) throws Exception {
        // The file is read whole as UTF-8. A missing argument fails with
        // ArrayIndexOutOfBoundsException.
        String text = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        // OrderedField keeps keys in file order, so entities are seeded in the order written.
        Map<String, Object> out = run(JSON.parseObject(text, Feature.OrderedField));
        // WriteMapNullValue keeps null entries, so "result" is printed even when the run returns
        // nothing.
        System.out.println(JSON.toJSONString(out, SerializerFeature.PrettyFormat, SerializerFeature.WriteMapNullValue));
    }

    /**
     * Seeds the store from the scenario, runs its "run" part and returns the outcome as plain values.
     */
    public static Map<String, Object> run(JSONObject scenario) throws ReflectiveOperationException {
        // Reset comes first, so rows, user and sent messages from an earlier run in the same JVM
        // do not carry over. The user and settings below go into the fresh store.
        Store.reset();
        if (scenario.get("user") != null) {
            Store.setUser(scenario.getLongValue("user"));
        }
        if (scenario.get("settings") != null) {
            Store.settings().putAll(scenario.getJSONObject("settings"));
        }
        JSONObject data = scenario.getJSONObject("data");
        if (data != null) {
            for (String entity : data.keySet()) {
                // Rows are seeded one at a time in array order under their entity name.
                data.getJSONArray(entity).forEach(row -> Store.seed(entity, (JSONObject) row));
            }
        }
        Map<String, Object> out = new LinkedHashMap<>();
        List<Map<String, Object>> errors = new ArrayList<>();
        Object result = null;
        String exception = null;
        // Only InvocationTargetException is caught. execute wraps host runtime failures in it, and
        // method.invoke wraps whatever a called method throws, so both end up in "exception". A
        // bad scenario, such as an unknown class, no run kind or no matching method, propagates
        // out of run instead.
        try {
            result = execute(scenario.getJSONObject("run"), errors);
        } catch (InvocationTargetException e) {
            Throwable cause = e.getCause();
            // Only the cause's class and message are kept; the stack trace is dropped.
            exception = cause.getClass().getName() + ": " + cause.getMessage();
        }
        out.put("errors", errors);
        Object plain = Store.toPlain(result);
        // A result that toPlain hands back as the very same object, and that is neither a java.*
        // class nor an enum, is treated as a bean. It is turned into its properties by
        // JSON.toJSON. Everything else is printed in its plain form.
        boolean bean = plain != null && plain == result && !result.getClass().getName().startsWith("java.")
                && !(result instanceof Enum);
        out.put("result", bean ? JSON.toJSON(result) : plain);
        // The "exception" key appears only when something was thrown, so a clean run prints no
        // such key.
        if (exception != null) {
            out.put("exception", exception);
        }
        // Read after the run, so it holds the messages sent during it.
        out.put("sent", Store.toPlain(Store.sent()));
        Map<String, Object> shown = new LinkedHashMap<>();
        // "show" names the entities whose rows are printed after the run. Without it, "data" is an
        // empty object.
        List<String> show = scenario.getJSONArray("show") == null ? new ArrayList<>()
                : scenario.getJSONArray("show").toJavaList(String.class);
        show.forEach(entity -> shown.put(entity, Store.toPlain(Store.rows(entity))));
        out.put("data", shown);
        return out;
    }

    /**
     * Runs the one thing the scenario names; what the code run throws comes back wrapped in an
     * InvocationTargetException.
     */
    @SuppressWarnings("unchecked")
    private static Object execute(JSONObject run, List<Map<String, Object>> errors) throws ReflectiveOperationException {
        // A call target has the form "pkg.Class#method". Args default to none, and entity, ids and
        // option are not read for a call.
        if (run.containsKey("call")) {
            return call(run.getString("call"), run.getJSONArray("args") == null ? new ArrayList<>() : run.getJSONArray("args"));
        }
        // When several kinds are present, call wins, then operation, then validator, then init, by
        // the order of the checks.
        if (!run.containsKey("operation") && !run.containsKey("validator") && !run.containsKey("init")) {
            throw new IllegalArgumentException("run needs operation, validator, init or call: " + run);
        }
        String entity = run.getString("entity");
        // Ids are read as Long, and a missing list becomes an empty one.
        List<Long> ids = run.getJSONArray("ids") == null ? new ArrayList<>() : run.getJSONArray("ids").toJavaList(Long.class);
        Map<String, String> option = new LinkedHashMap<>();
        // Option values are stored with String.valueOf, so a nested JSON object is passed on as
        // its JSON text and a number as its digits. The option map is never null here, even when
        // empty.
        if (run.getJSONObject("option") != null) {
            run.getJSONObject("option").forEach((key, value) -> option.put(key, String.valueOf(value)));
        }
        try {
            if (run.containsKey("operation")) {
                // Null when the scenario gives no "validators"; otherwise the names as listed.
                List<String> validators = run.getJSONArray("validators") == null ? null
                        : run.getJSONArray("validators").toJavaList(String.class);
                errors.addAll(Host.runOperation(run.getString("operation"), entity, ids,
                        run.getString("opkey"), run.getString("opname"), run.getString("optype"), option, validators));
            } else if (run.containsKey("validator")) {
                errors.addAll(Host.runValidator(run.getString("validator"), entity, ids,
                        run.getString("opkey"), run.getString("opname"), option));
            } else {
                // Init rows pass through plain with dates on, so whole numbers become Long and
                // date-shaped strings become Date before the host sees them. No rows gives an
                // empty list.
                List<Map<String, Object>> rows = (List<Map<String, Object>>) plain(run.get("rows"), true);
                errors.addAll(Host.runInit(run.getString("init"), run.getLong("batch"), rows == null ? new ArrayList<>() : rows));
            }
        } catch (RuntimeException e) {
            // Host failures are wrapped so that run reports them the same way as exceptions from a
            // called method.
            throw new InvocationTargetException(e);
        }
        // Operations, validators and init imports have no result of their own. Their outcome is
        // the error list, the sent messages and the store.
        return null;
    }

    private static Object call(String target, List<Object> args) throws ReflectiveOperationException {
        // A target without '#' makes indexOf return -1, and substring(0, -1) then throws.
        Class<?> type = Class.forName(target.substring(0, target.indexOf('#')));
        String name = target.substring(target.indexOf('#') + 1);
        // getMethods lists public methods, inherited ones included, in no fixed order. The first
        // one with the right name and count whose arguments all convert is invoked, so among
        // overloads of equal arity the choice depends on that order.
        for (Method method : type.getMethods()) {
            if (!method.getName().equals(name) || method.getParameterCount() != args.size()) {
                continue;
            }
            Object[] values = new Object[args.size()];
            try {
                for (int i = 0; i < values.length; i++) {
                    values[i] = convert(args.get(i), method.getGenericParameterTypes()[i]);
                }
            } catch (RuntimeException e) {
                // Any runtime exception while converting, ClassCastException included, means this
                // overload does not fit, and the next candidate is tried.
                continue;
            }
            // A failure in instance escapes call directly, unlike a conversion failure, which only
            // skips the overload.
            return method.invoke(instance(type, method), values);
        }
        throw new IllegalArgumentException("no public method " + target + " taking these " + args.size() + " arguments");
    }

    /**
     * The object to call a method on: none for a static method, else getInstance(), the project's
     * ServiceFactory, or a new instance.
     */
    private static Object instance(Class<?> type, Method method) throws ReflectiveOperationException {
        // Static methods get a null receiver.
        if (Modifier.isStatic(method.getModifiers())) {
            return null;
        }
        try {
            // Only a public no-argument getInstance counts. A non-static one is ignored, and the
            // factory is tried next.
            Method getInstance = type.getMethod("getInstance");
            if (Modifier.isStatic(getInstance.getModifiers())) {
                return getInstance.invoke(null);
            }
        } catch (NoSuchMethodException e) {
            // no singleton accessor
        }
        try {
            // The factory is found by name at run time. A null service falls through to the
            // constructor.
            Class<?> factory = Class.forName("kd.sihc.soebs.business.servicehelper.ServiceFactory");
            Object service = factory.getMethod("getService", Class.class).invoke(null, type);
            if (service != null) {
                return service;
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException e) {
            // no factory, or it does not know the class
        }
        // Last resort: a public no-argument constructor. Without one, NoSuchMethodException
        // reaches the caller.
        return type.getConstructor().newInstance();
    }

    /**
     * A JSON value as the given parameter type; throws when it does not fit.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object convert(Object value, Type type) {
        // JSON null stays null, whatever the parameter type.
        if (value == null) {
            return null;
        }
        // For List<Long>, raw is List and arguments is [Long]. A generic array maps to Object[]. A
        // type variable or wildcard maps to Object and is converted as plain data.
        Type[] arguments = type instanceof ParameterizedType ? ((ParameterizedType) type).getActualTypeArguments() : new Type[0];
        Class<?> raw = type instanceof ParameterizedType ? (Class<?>) ((ParameterizedType) type).getRawType()
                : type instanceof Class ? (Class<?>) type : type instanceof GenericArrayType ? Object[].class : Object.class;
        boolean scalar = !(value instanceof Map || value instanceof Collection);
        if (raw == Object.class) {
            return plain(value, false);
        } else if (raw == Long.class || raw == long.class) {
            // A map or list is replaced by a non-numeric text, so it fails the same way any
            // non-number does.
            return Store.toLong(scalar ? value : "not a number");
        } else if (raw == Integer.class || raw == int.class) {
            // Math.toIntExact throws ArithmeticException beyond int range, so 3000000000 does not
            // fit an int parameter.
            return Math.toIntExact(Store.toLong(scalar ? value : "not a number"));
        } else if (raw == Double.class || raw == double.class || raw == BigDecimal.class) {
            // BigDecimal parses both "2.5" and 2.5 from their text. A double parameter then takes
            // the rounded doubleValue.
            BigDecimal number = new BigDecimal(scalar ? value.toString() : "not a number");
            return raw == BigDecimal.class ? number : number.doubleValue();
        } else if (raw == Boolean.class || raw == boolean.class) {
            String text = value.toString();
            // Only these four texts are accepted, so "yes" or 2 counts as a mismatch rather than
            // as false.
            if (!"true".equals(text) && !"false".equals(text) && !"1".equals(text) && !"0".equals(text)) {
                throw new IllegalArgumentException("not a boolean: " + text);
            }
            return "true".equals(text) || "1".equals(text);
        } else if (raw == String.class && scalar) {
            // A String parameter takes any scalar by its text, so 5 becomes "5". A map or list
            // falls through to the later branches.
            return value.toString();
        } else if (raw == Date.class) {
            // Only a string is accepted; a number throws ClassCastException and counts as a
            // mismatch.
            return Store.parseDate((String) value);
        } else if (raw.isEnum()) {
            // The text must equal a constant's name exactly; an unknown name throws
            // IllegalArgumentException.
            return Enum.valueOf((Class<Enum>) raw, (String) value);
        } else if (raw == DynamicObject.class) {
            // The map is copied because "entity" is removed before the rest is used as fields.
            Map<String, Object> fields = new LinkedHashMap<>((Map<String, Object>) value);
            String entity = (String) fields.remove("entity");
            // A map holding only entity and id, such as {"entity": "hrpi_person", "id": 1}, names
            // an existing row, and a missing row is a mismatch. Any other field makes
            // Store.fromMap build an object of that entity's type from the fields.
            if (fields.size() == 1 && fields.containsKey("id")) {
                DynamicObject row = Store.find(entity, fields.get("id"));
                if (row == null) {
                    throw new IllegalArgumentException("no row " + value);
                }
                return row;
            }
            return Store.fromMap(Metadata.type(entity), fields);
        } else if (raw == DynamicObjectCollection.class) {
            // Each item converts as a DynamicObject, so references to existing rows and newly
            // built objects can be mixed.
            DynamicObjectCollection rows = new DynamicObjectCollection();
            ((List<Object>) value).forEach(item -> rows.add((DynamicObject) convert(item, DynamicObject.class)));
            return rows;
        } else if (raw == QFilter.class) {
            // [["a", "=", 1], ["b", ">", 2]] gives a AND b, while ["a", "=", 1] gives one filter.
            // The value goes through plain without dates, so 1 becomes 1L and a date-shaped string
            // stays a string.
            List<Object> parts = (List<Object>) value;
            if (!parts.isEmpty() && parts.get(0) instanceof List) {
                // several conditions, ANDed
                QFilter all = (QFilter) convert(parts.get(0), type);
                parts.subList(1, parts.size()).forEach(part -> all.and((QFilter) convert(part, type)));
                return all;
            }
            if (parts.size() != 3) {
                throw new IllegalArgumentException("not a filter: " + value);
            }
            return new QFilter((String) parts.get(0), (String) parts.get(1), plain(parts.get(2), false));
        } else if (raw.isArray()) {
            // The declared component type decides how each item converts. For long[] from [1, 2],
            // Array.set unboxes each Long into the primitive array.
            Type item = type instanceof GenericArrayType ? ((GenericArrayType) type).getGenericComponentType() : raw.getComponentType();
            List<Object> items = (List<Object>) value;
            Object array = Array.newInstance(raw.getComponentType(), items.size());
            for (int i = 0; i < items.size(); i++) {
                Array.set(array, i, convert(items.get(i), item));
            }
            return array;
        } else if (raw.isAssignableFrom(ArrayList.class) || raw.isAssignableFrom(LinkedHashSet.class)) {
            // List, Collection and Iterable parameters get an ArrayList. Set types get a
            // LinkedHashSet, which keeps order and drops duplicates. A JSON object given here
            // fails the cast and counts as a mismatch.
            Collection<Object> items = raw.isAssignableFrom(ArrayList.class) ? new ArrayList<>() : new LinkedHashSet<>();
            for (Object item : (Collection<Object>) value) {
                items.add(convert(item, arguments.length > 0 ? arguments[0] : Object.class));
            }
            return items;
        } else if (raw.isAssignableFrom(LinkedHashMap.class)) {
            // A LinkedHashMap keeps JSON order. Keys convert with the first type argument and
            // values with the second.
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<Object, Object>) value).forEach((k, v) -> map.put(convert(k, arguments.length > 0 ? arguments[0] : Object.class),
                    convert(v, arguments.length > 1 ? arguments[1] : Object.class)));
            return map;
        }
        if (raw == FilterInfo.class) {
            // The keys of the JSON object become filter items, except "commFilter", which fills
            // the common filters.
            FilterInfo filterInfo = new FilterInfo();
            ((Map<String, Object>) value).forEach((k, v) -> {
                if ("commFilter".equals(k)) {
                    // {query entity: filter}: the common filters
                    ((Map<String, Object>) v).forEach((entity, f) -> filterInfo.getCommFilter().put(entity, (QFilter) convert(f, QFilter.class)));
                } else if (v instanceof List) {
                    // selected rows, each {"entity": "x", "id": 5}; none selected is an empty collection
                    filterInfo.addFilterItem(k, convert(v, DynamicObjectCollection.class));
                } else {
                    // Other values go through plain with dates on, so "2026-12-10" arrives as a
                    // Date.
                    filterInfo.addFilterItem(k, plain(v, true));
                }
            });
            return filterInfo;
        }
        // Any other type takes the value as it is when it already fits, for example a JSONObject
        // parameter.
        if (raw.isInstance(value)) {
            return value;
        }
        if (value instanceof Map) {
            // Left-over JSON objects are bound to the class as a bean by fastjson.
            return ((JSONObject) value).toJavaObject(raw);
        }
        throw new IllegalArgumentException("cannot convert " + value + " to " + type);
    }

    /**
     * A JSON value as plain Java values: whole numbers that fit as Long, lists and maps rebuilt,
     * with {@code dates} strings "yyyy-MM-dd[ HH:mm:ss]" as dates.
     */
    private static Object plain(Object value, boolean dates) {
        if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
            // Every whole number that fits a long comes out as Long, so 5 and 5000000000 are both
            // Long.
            return ((Number) value).longValue();
        } else if (value instanceof BigInteger && ((BigInteger) value).bitLength() < 64) {
            // A bitLength below 64 means the value fits a signed long. A larger value stays a
            // BigInteger.
            return ((BigInteger) value).longValue();
        } else if (dates && value instanceof String && DATE.matcher((String) value).matches()) {
            return Store.parseDate((String) value);
        } else if (value instanceof Collection) {
            // Lists and maps are rebuilt recursively with the same dates flag.
            List<Object> list = new ArrayList<>();
            ((Collection<?>) value).forEach(item -> list.add(plain(item, dates)));
            return list;
        } else if (value instanceof Map) {
            Map<Object, Object> map = new LinkedHashMap<>();
            ((Map<?, ?>) value).forEach((k, v) -> map.put(k, plain(v, dates)));
            return map;
        }
        // Anything else is returned unchanged, such as Long, BigDecimal, Boolean or a string that
        // is not date-shaped.
        return value;
    }
}
