// Plain stand-in of the host platform: names the database a statement runs on.
package kd.bos.db;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Every route reaches the one in-memory database of the stand-in; the name only labels it.
 */
public class DBRoute {

    private static final Map<String, DBRoute> ROUTES = new ConcurrentHashMap<>();

    public static final DBRoute basedata = of("basedata");

    private DBRoute() {
    }

    public static DBRoute of(String routeKey) {
        return ROUTES.computeIfAbsent(routeKey, key -> new DBRoute());
    }
}
