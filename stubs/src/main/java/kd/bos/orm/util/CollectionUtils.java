// Stand-in for the host platform's class of this name: collection helpers.
package kd.bos.orm.util;

import java.util.Collection;
import java.util.Map;

/**
 * Collection and map helpers.
 */
public final class CollectionUtils {
    private CollectionUtils() {
    }

    /**
     * Whether the collection is null or empty.
     */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Whether the map is null or empty.
     */
    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
