// Stand-in for the host platform's class of this name: the rows of an entry or a query.
package kd.bos.dataentity.entity;

import java.util.ArrayList;

/**
 * A list of dynamic objects of one row type.
 */
public class DynamicObjectCollection extends ArrayList<DynamicObject> {
    private final DynamicObjectType type;

    public DynamicObjectCollection() {
        this(null, null);
    }

    public DynamicObjectCollection(DynamicObjectType type, Object parent) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    /**
     * Adds a new, empty row of this collection's type.
     */
    public DynamicObject addNew() {
        DynamicObject row = new DynamicObject(type);
        add(row);
        return row;
    }
}
