// Plain stand-in of the host platform: a global transaction session that enlists services of other applications.
package kd.bos.kdtx.sdk.session.ec;

import kd.bos.db.DBRoute;
import kd.bos.servicehelper.BizService;

/**
 * When a BizService of the registered name is found, it is called at once with method
 * "register" and the param.
 */
public class ECGlobalSession {

    public static void begin(String name, DBRoute route, boolean enabled) {
    }

    public static void register(String cloud, String app, String service, Object param) {
        BizService found = BizService.find(service);
        if (found != null) {
            found.invoke("register", param);
        }
    }
}
