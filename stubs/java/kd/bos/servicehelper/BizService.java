// Plain stand-in of the host platform: a service of another application, found with java.util.ServiceLoader.
package kd.bos.servicehelper;

import java.util.ServiceLoader;

/**
 * A service that DispatchServiceHelper.invokeBizService and ECGlobalSession.register hand calls
 * to. Implementations are listed in META-INF/services/kd.bos.servicehelper.BizService and need
 * a public no-argument constructor.
 */
public interface BizService {

    /** The service name callers give, e.g. "tranBillCdmWritebackService". */
    String name();

    /** Runs method with the caller's arguments and returns its result. */
    Object invoke(String method, Object... args);

    /** The registered service of that name, or null. */
    static BizService find(String name) {
        for (BizService candidate : ServiceLoader.load(BizService.class)) {
            if (name.equals(candidate.name())) {
                return candidate;
            }
        }
        return null;
    }
}
