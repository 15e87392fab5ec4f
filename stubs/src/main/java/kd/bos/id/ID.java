// Stand-in for the host platform's class of this name: the generator of ids.
package kd.bos.id;

import stubhost.Store;

/**
 * Generates ids from the store's id sequence.
 */
public final class ID {
    private ID() {
    }

    /**
     * A new id.
     */
    public static long genLongId() {
        return Store.genId();
    }
}
