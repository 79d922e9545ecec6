// Plain stand-in of the host platform: read-only queries giving flat rows, one per entry row selected.
package kd.bos.servicehelper;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.ListDataSet;
import kd.bos.dataentity.entity.DataEntityType;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

public class QueryServiceHelper {

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
        return query(entity, selectFields, filters, null, -1);
    }

    public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters,
                                                String orderBy, int top) {
        DynamicObjectCollection result = new DynamicObjectCollection(new DataEntityType(entity));
        for (Map<String, Object> values : rows(entity, selectFields, filters, orderBy, top)) {
            DynamicObject row = result.addNew();
            values.forEach(row::set);
        }
        return result;
    }

    public static DynamicObject queryOne(String entity, String selectFields, QFilter[] filters) {
        DynamicObjectCollection rows = query(entity, selectFields, filters, null, 1);
        return rows.isEmpty() ? null : rows.get(0);
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return DataStore.loadAll(entity).stream().anyMatch(r -> QFilter.testAll(filters, r, Map.of()));
    }

    public static boolean exists(String entity, Object pk) {
        return DataStore.exists(pk, entity);
    }

    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters,
                                       String orderBy) {
        return queryDataSet(algoKey, entity, selectFields, filters, orderBy, -1);
    }

    /**
     * The algoKey argument is not used in this stub, and every matching row is read and held in
     * memory at once, unlike the platform, which runs the query in the database.
     */
    public static DataSet queryDataSet(String algoKey, String entity, String selectFields, QFilter[] filters,
                                       String orderBy, int top) {
        return new ListDataSet(rows(entity, selectFields, filters, orderBy, top));
    }

    private static List<Map<String, Object>> rows(String entity, String selectFields, QFilter[] filters,
                                                  String orderBy, int top) {
        Map<String, String> columns = columns(selectFields);
        String[] order = orderBy == null || orderBy.trim().isEmpty() ? new String[0] : orderBy.split(",");
        List<Map<String, Object>> rows = new ArrayList<>();
        // What each row sorts by, read from its record: the order fields need not be selected.
        Map<Map<String, Object>, Map<String, Object>> sortKeys = new IdentityHashMap<>();
        for (DynamicObject record : DataStore.loadAll(entity)) {
            for (Map<String, DynamicObject> bindings : DataStore.bindings(record, DataStore.entryPaths(record, columns.values()), Map.of())) {
                if (!QFilter.testAll(filters, record, bindings)) {
                    continue;
                }
                Map<String, Object> row = new LinkedHashMap<>();
                columns.forEach((key, path) -> row.put(key, DataStore.read(record, path, bindings).get(0)));
                rows.add(row);
                Map<String, Object> keys = new HashMap<>();
                for (String item : order) {
                    String path = item.trim().split("\\s+")[0];
                    keys.put(path, DataStore.read(record, path, bindings).get(0));
                }
                sortKeys.put(row, keys);
            }
        }
        if (order.length > 0) {
            rows.sort(Comparator.comparing(sortKeys::get, order(order)));
        }
        return top > 0 && rows.size() > top ? new ArrayList<>(rows.subList(0, top)) : rows;
    }

    /** Column key (the alias, else the path as written) to path. */
    private static Map<String, String> columns(String selectFields) {
        Map<String, String> columns = new LinkedHashMap<>();
        for (String item : selectFields.split(",")) {
            String[] parts = item.trim().split("(?i)\\s+as\\s+");
            if (!parts[0].isEmpty()) {
                columns.put(parts.length > 1 ? parts[1].trim() : parts[0], parts[0]);
            }
        }
        return columns;
    }

    private static Comparator<Map<String, Object>> order(String[] orderBy) {
        Comparator<Map<String, Object>> order = (a, b) -> 0;
        for (String item : orderBy) {
            String[] parts = item.trim().split("\\s+");
            Comparator<Map<String, Object>> one = (a, b) -> compare(a.get(parts[0]), b.get(parts[0]));
            order = order.thenComparing(parts.length > 1 && "desc".equalsIgnoreCase(parts[1]) ? one.reversed() : one);
        }
        return order;
    }

    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        if (a instanceof Number && b instanceof Number) {
            return DynamicObject.toDecimal(a).compareTo(DynamicObject.toDecimal(b));
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }
}
