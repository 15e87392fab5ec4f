// Stand-in for the host platform's class of this name: the handle of an open transaction scope.
package kd.bos.db.tx;

/**
 * An open transaction scope, closed by try-with-resources. It keeps whether the code marked it
 * for rollback; nothing is actually undone.
 */
public class TXHandle implements AutoCloseable {
    private final String propagation;
    private final String name;
    private boolean rollback;
    private boolean closed;

    TXHandle(String propagation, String name) {
        this.propagation = propagation;
        this.name = name;
    }

    /**
     * Marks the transaction to be rolled back when the scope ends.
     */
    public void markRollback() {
        rollback = true;
    }

    /**
     * Ends the scope; throws nothing checked.
     */
    @Override
    public void close() {
        closed = true;
    }

    @Override
    public String toString() {
        return "TXHandle[" + propagation + (name == null ? "" : " " + name)
                + (rollback ? ", rollback" : "") + (closed ? ", closed" : "") + "]";
    }
}
