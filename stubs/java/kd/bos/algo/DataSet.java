// Plain stand-in of the host platform: a forward-only set of result rows.
package kd.bos.algo;

public interface DataSet extends Iterable<Row>, AutoCloseable {

    boolean isEmpty();

    @Override
    void close();
}
