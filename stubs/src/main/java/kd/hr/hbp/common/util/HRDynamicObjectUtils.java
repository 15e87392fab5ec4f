// Stand-in for the host platform's class of this name: helpers for entity rows.
package kd.hr.hbp.common.util;

import kd.bos.dataentity.entity.DynamicObject;
import stubhost.Store;

/**
 * Helpers for entity rows.
 */
public final class HRDynamicObjectUtils {
    private HRDynamicObjectUtils() {
    }

    /**
     * Copies every value of the source onto the target except the id; entry rows are copied
     * without their ids.
     */
    public static void copy(DynamicObject source, DynamicObject target) {
        Store.copyValues(source, target, false);
    }

    /**
     * Copies every value of the source onto the target except the id; entry rows are copied
     * without their ids. The flag does not change what is copied here.
     */
    public static void copy(DynamicObject source, DynamicObject target, boolean withEntries) {
        Store.copyValues(source, target, false);
    }
}
