// Stand-in for the host platform's class of this name: JSON helpers.
package kd.hr.hbp.common.util;

import java.io.IOException;

import com.alibaba.fastjson.JSON;

import stubhost.Store;

/**
 * JSON helpers with fastjson; entity rows are written as their plain values.
 */
public final class HRJSONUtils {
    private HRJSONUtils() {
    }

    /**
     * The value as JSON text.
     *
     * @throws IOException when the value cannot be written
     */
    public static String toString(Object value) throws IOException {
        try {
            return JSON.toJSONString(Store.toPlain(value));
        } catch (RuntimeException e) {
            throw new IOException("cannot write JSON: " + e.getMessage(), e);
        }
    }
}
