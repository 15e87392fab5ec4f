// Stand-in for the host platform's class of this name: property helpers of the personnel file app.
package kd.sdk.hr.hspm.common.utils;

import kd.bos.dataentity.entity.DynamicObject;

/**
 * Property helpers.
 */
public class PropertyHelper {
    private PropertyHelper() {
    }

    /**
     * Whether the object has the property.
     */
    public static boolean existProperty(DynamicObject object, String property) {
        return object != null && object.containsProperty(property);
    }
}
