// Plain stand-in of the host platform: runs background tasks.
package kd.bos.threads;

import java.util.logging.Level;
import java.util.logging.Logger;

public class ThreadPools {

    private static final Logger LOG = Logger.getLogger(ThreadPools.class.getName());

    /**
     * Runs the task at once on the calling thread, in the caller's request context. As on a pool
     * thread, an error of the task is logged and does not reach the caller.
     */
    public static void executeOnceIncludeRequestContext(String name, Runnable task) {
        try {
            task.run();
        } catch (RuntimeException e) {
            LOG.log(Level.SEVERE, "task " + name + " failed", e);
        }
    }
}
