// Plain stand-in of the host platform: a logger.
package kd.bos.logging;

public interface Log {

    void info(String message);

    /** "{}" in the message takes the arguments in order. */
    void info(String message, Object... args);

    void error(String message, Throwable error);

    /** "{}" in the message takes the arguments in order; a last Throwable is logged with its trace. */
    void error(String message, Object... args);
}
