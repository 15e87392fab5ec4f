// Stand-in for the host platform's class of this name: the object-relational mapping access.
package kd.bos.orm;

import stubhost.Store;

/**
 * ORM access; the stand-in only hands out ids, from the store's id sequence.
 */
public class ORM {
    /**
     * An ORM instance.
     */
    public static ORM create() {
        return new ORM();
    }

    /**
     * A block of new ids for rows of the entity.
     */
    public long[] genLongIds(String entity, int count) {
        long[] ids = new long[Math.max(count, 0)];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Store.genId();
        }
        return ids;
    }

    /**
     * A new id for a row of the entity.
     */
    public long genLongId(String entity) {
        return Store.genId();
    }
}
