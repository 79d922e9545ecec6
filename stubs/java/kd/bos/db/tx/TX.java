// Plain stand-in of the host platform: opens transaction scopes.
package kd.bos.db.tx;

public class TX {

    /** A scope of its own, apart from any open one. */
    public static TXHandle requiresNew() {
        return new TXHandle();
    }

    /** A scope that runs outside any transaction. */
    public static TXHandle notSupported() {
        return new TXHandle();
    }
}
