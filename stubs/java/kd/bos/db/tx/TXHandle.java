// Plain stand-in of the host platform: a transaction scope, closed when the work is done.
package kd.bos.db.tx;

/**
 * The stand-in runs every statement in its own auto-committed transaction; a scope only marks
 * where the caller's work starts and ends.
 */
public class TXHandle implements AutoCloseable {

    @Override
    public void close() {
    }
}
