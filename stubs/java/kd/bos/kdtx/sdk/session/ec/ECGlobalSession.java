// Plain stand-in of the host platform: a global transaction session that enlists services of other applications.
package kd.bos.kdtx.sdk.session.ec;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import kd.bos.db.DBRoute;
import kd.bos.servicehelper.BizService;

/**
 * Every registration is kept, in order, in getRegistrations() for the host to read (clear the
 * list between cases). When a BizService of the registered name is found, it is also called
 * at once with method "register" and the param.
 */
public class ECGlobalSession {

    private static final List<Registration> REGISTRATIONS = Collections.synchronizedList(new ArrayList<>());

    private static volatile String currentSession;

    public static void begin(String name, DBRoute route, boolean enabled) {
        currentSession = name;
    }

    public static void register(String cloud, String app, String service, Object param) {
        REGISTRATIONS.add(new Registration(currentSession, cloud, app, service, param));
        BizService found = BizService.find(service);
        if (found != null) {
            found.invoke("register", param);
        }
    }

    /** The live list of registrations so far. */
    public static List<Registration> getRegistrations() {
        return REGISTRATIONS;
    }

    /** One registered call: the session it was made in, where the service lives, and its param. */
    public static class Registration {

        public final String session;

        public final String cloud;

        public final String app;

        public final String service;

        public final Object param;

        Registration(String session, String cloud, String app, String service, Object param) {
            this.session = session;
            this.cloud = cloud;
            this.app = app;
            this.service = service;
            this.param = param;
        }
    }
}
