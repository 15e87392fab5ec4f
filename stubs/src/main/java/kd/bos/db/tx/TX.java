// Stand-in for the host platform's class of this name: the entry point for starting transactions.
package kd.bos.db.tx;

/**
 * Starts transaction scopes. The stand-in has no real transactions: the code inside the scope
 * runs as it is, and the handle keeps the rollback mark.
 */
public final class TX {
    private TX() {
    }

    /**
     * A scope that runs outside any transaction.
     */
    public static TXHandle notSupported() {
        return new TXHandle("notSupported", null);
    }

    /**
     * A scope that joins the current transaction or starts one with the given name.
     */
    public static TXHandle required(String name) {
        return new TXHandle("required", name);
    }

    /**
     * A scope that always starts a new transaction with the given name.
     */
    public static TXHandle requiresNew(String name) {
        return new TXHandle("requiresNew", name);
    }
}
