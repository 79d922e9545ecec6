// Plain stand-in of the host platform: a filter evaluated against records in memory.
package kd.bos.orm.query;

import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.store.DataStore;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    /** The filters joined to this one, each {"and"|"or", QFilter}, applied left to right. */
    private final List<Object[]> nests = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp == null ? "" : cp.trim().toLowerCase();
        this.value = value;
    }

    /**
     * An expression of two literals compared by "=", such as "1 = 1".
     */
    public static QFilter of(String expr, Object... params) {
        // Only a plain "a = b" of two literals is handled, and params are ignored. The platform's
        // QFilter.of parses a filter expression and fills its "?" placeholders from params.
        String[] sides = expr.split("=", 2);
        return new QFilter(null, "expr", sides.length == 2 && sides[0].trim().equals(sides[1].trim()));
    }

    public QFilter and(String property, String cp, Object value) {
        return and(new QFilter(property, cp, value));
    }

    public QFilter and(QFilter filter) {
        nests.add(new Object[]{"and", filter});
        return this;
    }

    public QFilter or(QFilter filter) {
        nests.add(new Object[]{"or", filter});
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[]{this};
    }

    /**
     * Whether a record passes, with the entry rows in bindings standing for their entries.
     */
    public boolean test(DynamicObject record, Map<String, DynamicObject> bindings) {
        boolean result = testSelf(record, bindings);
        for (Object[] nest : nests) {
            boolean next = ((QFilter) nest[1]).test(record, bindings);
            result = "and".equals(nest[0]) ? result && next : result || next;
        }
        return result;
    }

    /**
     * Whether a record passes every filter, as one join: the entry paths the filters name and
     * bindings leaves open are bound to one row each, and one such binding must pass them all.
     */
    public static boolean testAll(QFilter[] filters, DynamicObject record, Map<String, DynamicObject> bindings) {
        if (filters == null) {
            return true;
        }
        List<String> paths = new ArrayList<>();
        for (QFilter filter : filters) {
            if (filter != null) {
                filter.addPaths(paths);
            }
        }
        for (Map<String, DynamicObject> joined : DataStore.bindings(record, DataStore.entryPaths(record, paths), bindings)) {
            if (Arrays.stream(filters).allMatch(filter -> filter == null || filter.test(record, joined))) {
                return true;
            }
        }
        return false;
    }

    private void addPaths(List<String> paths) {
        if (property != null) {
            paths.add(property);
        }
        nests.forEach(nest -> ((QFilter) nest[1]).addPaths(paths));
    }

    private boolean testSelf(DynamicObject record, Map<String, DynamicObject> bindings) {
        if ("expr".equals(cp)) {
            return (Boolean) value;
        }
        for (Object found : DataStore.read(record, property, bindings)) {
            if (matches(found)) {
                return true;
            }
        }
        return false;
    }

    private boolean matches(Object found) {
        switch (cp) {
            case "=":
                return same(found, value);
            case "!=":
                return !same(found, value);
            case "in":
                return asList(value).stream().anyMatch(v -> same(found, v));
            case ">":
                return compare(found, value) > 0;
            default:
                // Only "=", "!=", "in" and ">" are evaluated here, and any other operator throws.
                // The platform's QFilter also accepts other QCP operators, such as "<" and "like".
                throw new IllegalArgumentException("unsupported compare operator: " + cp);
        }
    }

    private static List<Object> asList(Object value) {
        if (value instanceof Collection) {
            return new ArrayList<>((Collection<?>) value);
        }
        if (value != null && value.getClass().isArray()) {
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < Array.getLength(value); i++) {
                items.add(Array.get(value, i));
            }
            return items;
        }
        return Collections.singletonList(value);
    }

    /**
     * Values compared by value: numbers across types, booleans as "1"/"0", records by pk, and an
     * unset value as the empty default ("", 0, false).
     */
    private static boolean same(Object left, Object right) {
        Object a = normal(left);
        Object b = normal(right);
        if (a == null || b == null) {
            Object other = a == null ? b : a;
            return other == null || "".equals(other) || isZero(other);
        }
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).getTime() == ((Date) b).getTime();
        }
        BigDecimal x = number(a);
        BigDecimal y = number(b);
        if (x != null && y != null) {
            return x.compareTo(y) == 0;
        }
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static int compare(Object left, Object right) {
        Object a = normal(left);
        Object b = normal(right);
        if (a instanceof Date && b instanceof Date) {
            return ((Date) a).compareTo((Date) b);
        }
        BigDecimal x = number(a == null ? BigDecimal.ZERO : a);
        BigDecimal y = number(b == null ? BigDecimal.ZERO : b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static Object normal(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue();
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? "1" : "0";
        }
        if (value instanceof Character) {
            return String.valueOf(value);
        }
        return value;
    }

    private static boolean isZero(Object value) {
        BigDecimal number = number(value);
        return number != null && number.signum() == 0;
    }

    private static BigDecimal number(Object value) {
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof String) {
            try {
                return new BigDecimal(((String) value).trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
        return null;
    }
}
