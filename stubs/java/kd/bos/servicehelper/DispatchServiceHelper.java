// Plain stand-in of the host platform: calls a service of another application.
package kd.bos.servicehelper;

import kd.bos.exception.KDBizException;

public class DispatchServiceHelper {

    /**
     * Hands method and args to the BizService whose name() is service; cloud and app only name
     * where it lives. Throws KDBizException when no such service is registered.
     */
    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        BizService found = BizService.find(service);
        if (found == null) {
            throw new KDBizException("no service " + cloud + "/" + app + "/" + service + " is registered");
        }
        return found.invoke(method, args);
    }
}
