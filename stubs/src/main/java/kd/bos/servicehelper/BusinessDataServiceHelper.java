// Stand-in for the host platform's class of this name: creates business objects.
package kd.bos.servicehelper;

import kd.bos.dataentity.entity.DynamicObject;
import stubhost.Metadata;

/**
 * Business data services.
 */
public class BusinessDataServiceHelper {
    /**
     * A new, empty object of the entity, its entries present and empty.
     */
    public static DynamicObject newDynamicObject(String entity) {
        return new DynamicObject(Metadata.type(entity));
    }
}
