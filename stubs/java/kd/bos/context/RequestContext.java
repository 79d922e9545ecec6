// Plain stand-in of the host platform: the current user and request.
package kd.bos.context;

import java.util.UUID;

/**
 * One context for the whole JVM: the user is 1, and the trace id is a random one made at start.
 */
public class RequestContext {

    private static final RequestContext CURRENT = new RequestContext();

    private final long userId = 1L;

    private final String traceId = UUID.randomUUID().toString().replace("-", "");

    public static RequestContext get() {
        return CURRENT;
    }

    public long getUserId() {
        return userId;
    }

    public String getTraceId() {
        return traceId;
    }
}
