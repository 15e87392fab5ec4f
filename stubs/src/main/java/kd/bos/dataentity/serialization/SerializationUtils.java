// Stand-in for the host platform's class of this name: JSON conversion of objects.
package kd.bos.dataentity.serialization;

import java.util.Collection;

import com.alibaba.fastjson.JSON;

import kd.bos.dataentity.entity.DynamicObject;
import stubhost.Store;

/**
 * JSON conversion with fastjson. Entity rows are written as their plain values.
 */
public final class SerializationUtils {
    private SerializationUtils() {
    }

    /**
     * Reads an object of the given class from JSON text.
     */
    public static <T> T fromJsonString(String json, Class<T> type) {
        return JSON.parseObject(json, type);
    }

    /**
     * Writes an object as JSON text; entity rows (single, arrays, collections of rows) are
     * written as maps of their values.
     */
    public static String toJsonString(Object value) {
        if (value instanceof DynamicObject || value instanceof DynamicObject[] || isRows(value)) {
            return JSON.toJSONString(Store.toPlain(value));
        }
        return JSON.toJSONString(value);
    }

    private static boolean isRows(Object value) {
        if (!(value instanceof Collection) || ((Collection<?>) value).isEmpty()) {
            return false;
        }
        for (Object item : (Collection<?>) value) {
            if (!(item instanceof DynamicObject)) {
                return false;
            }
        }
        return true;
    }
}
