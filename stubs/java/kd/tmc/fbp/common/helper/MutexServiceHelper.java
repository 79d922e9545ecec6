// Small replacement of the sibling finance module: batch data locks, held in memory until released.
package kd.tmc.fbp.common.helper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Locks on records, one per entity and id, shared by the whole JVM. A lock is not re-entrant:
 * while it is held, every further request for it is refused, whatever the operation.
 */
public class MutexServiceHelper {

    /** "entity|id" to the operation key that holds the lock. */
    private static final Map<String, String> HELD = new HashMap<>();

    /**
     * Requests a lock on each id: TRUE when granted (it is then held after the call, until
     * released), FALSE when the id is already locked. One entry per requested id.
     */
    public static synchronized Map<String, Boolean> batchRequestWithLostTime(List<String> ids, String entity,
                                                                           String operationKey) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (String id : ids) {
            String key = entity + "|" + id;
            boolean granted = !HELD.containsKey(key);
            if (granted) {
                HELD.put(key, operationKey);
            }
            result.put(id, granted);
        }
        return result;
    }

    /**
     * Releases the lock on each id: TRUE when it was held, FALSE when there was none.
     */
    public static synchronized Map<String, Boolean> batchRelease(List<String> ids, String entity, String operationKey) {
        Map<String, Boolean> result = new LinkedHashMap<>();
        for (String id : ids) {
            result.put(id, HELD.remove(entity + "|" + id) != null);
        }
        return result;
    }
}
