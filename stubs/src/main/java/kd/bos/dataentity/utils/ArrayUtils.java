// Stand-in for the host platform's class of this name: array helpers.
package kd.bos.dataentity.utils;

/**
 * Array helpers.
 */
public final class ArrayUtils {
    private ArrayUtils() {
    }

    /**
     * Whether the array is null or has no elements.
     */
    public static boolean isEmpty(Object[] array) {
        return array == null || array.length == 0;
    }
}
