// Stand-in for the host platform's class of this name: the type of a query entity.
package kd.bos.entity;

import kd.bos.dataentity.entity.DynamicObjectType;

/**
 * The type of a query entity, which reads the rows of another entity.
 */
public class QueryEntityType extends DynamicObjectType {
    public QueryEntityType(String name, String appId) {
        super(name, appId, null);
    }
}
