// Stand-in host plumbing: reads the entity metadata of every metadata.json on the classpath.
package stubhost;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import kd.bos.dataentity.entity.DynamicObjectType;
import kd.bos.entity.QueryEntityType;

/**
 * Entity metadata. Each metadata.json maps an entity name to {"app", "query", "base", "extend",
 * "fields": {key: kind or {entry fields}}, "names": {key: display name}}. A kind is "text",
 * "number" (0 on a new object), "date", "boolean", "decimal", "ref:ENTITY" or "multiref:ENTITY".
 */
public final class Metadata {
    private static final Map<String, JSONObject> SOURCES = new HashMap<>();
    private static final Map<String, DynamicObjectType> TYPES = new HashMap<>();

    static {
        try {
            Enumeration<URL> files = Metadata.class.getClassLoader().getResources("metadata.json");
            while (files.hasMoreElements()) {
                try (InputStream in = files.nextElement().openStream()) {
                    JSONObject all = JSON.parseObject(new String(readAll(in), StandardCharsets.UTF_8));
                    for (String entity : all.keySet()) {
                        merge(entity, all.getJSONObject(entity));
                    }
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private Metadata() {
    }

    /**
     * Adds an entity's metadata; the fields and names of one entity in several files are merged.
     */
    private static void merge(String entity, JSONObject source) {
        JSONObject known = SOURCES.get(entity);
        if (known == null) {
            SOURCES.put(entity, source);
            return;
        }
        for (String key : source.keySet()) {
            Object value = source.get(key);
            if (value instanceof JSONObject && known.get(key) instanceof JSONObject) {
                known.getJSONObject(key).putAll((JSONObject) value);
            } else {
                known.put(key, value);
            }
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n = in.read(buffer); n > 0; n = in.read(buffer)) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * The type of an entity; an entity with no metadata gets a type with no declared fields.
     */
    public static synchronized DynamicObjectType type(String entity) {
        DynamicObjectType type = TYPES.get(entity);
        if (type == null) {
            JSONObject source = SOURCES.get(entity);
            if (source == null) {
                source = new JSONObject();
            }
            String app = source.getString("app");
            type = source.getBooleanValue("query") ? new QueryEntityType(entity, app) : new DynamicObjectType(entity, app, source.getString("extend"));
            TYPES.put(entity, type);
            fill(type, source.getJSONObject("fields"), source.getJSONObject("names"));
        }
        return type;
    }

    /**
     * The entity whose rows a query entity reads ("base"), else the entity itself.
     */
    public static String table(String entity) {
        JSONObject source = SOURCES.get(entity);
        return source == null || source.getString("base") == null ? entity : source.getString("base");
    }

    private static void fill(DynamicObjectType type, JSONObject fields, JSONObject names) {
        if (fields == null) {
            return;
        }
        for (String key : fields.keySet()) {
            Object kind = fields.get(key);
            String name = names == null ? null : names.getString(key);
            if (kind instanceof JSONObject) {
                DynamicObjectType rowType = new DynamicObjectType(key, type.getAppId(), null);
                fill(rowType, (JSONObject) kind, names);
                type.getProperties().put(key, new DynamicObjectType.Property(key, "entry", null, rowType, name));
            } else if (kind.toString().startsWith("multiref:")) {
                String ref = kind.toString().substring(9);
                DynamicObjectType rowType = new DynamicObjectType(key, type.getAppId(), null);
                rowType.getProperties().put("fbasedataid", new DynamicObjectType.Property("fbasedataid", "ref", ref, null, null));
                type.getProperties().put(key, new DynamicObjectType.Property(key, "multiref", ref, rowType, name));
            } else if (kind.toString().startsWith("ref:")) {
                type.getProperties().put(key, new DynamicObjectType.Property(key, "ref", kind.toString().substring(4), null, name));
            } else {
                type.getProperties().put(key, new DynamicObjectType.Property(key, kind.toString(), null, null, name));
            }
        }
    }
}
