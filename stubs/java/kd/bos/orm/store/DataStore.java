// Plain stand-in of the host platform: the one in-memory store of records, entity name -> pk -> record.
package kd.bos.orm.store;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicLong;

import kd.bos.dataentity.entity.DataEntityType;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.EntityMetadataCache;

public class DataStore {

    /** The store that the three draft names share. */
    private static final String DRAFT_STORE = "cdm_draftbillf7";

    private static final AtomicLong SEQUENCE = new AtomicLong(100000L);

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new LinkedHashMap<>();

    private static final Map<Long, DynamicObject> BY_PK = new LinkedHashMap<>();

    /** The store an entity's records live in: the three draft names share one. */
    public static String storeName(String entity) {
        if ("cdm_receivablebill".equals(entity) || "cdm_payablebill".equals(entity)) {
            return DRAFT_STORE;
        }
        return entity;
    }

    /**
     * Copies of the stored records of an entity, typed by the name they are read under.
     */
    public static synchronized List<DynamicObject> loadAll(String entity) {
        List<DynamicObject> records = new ArrayList<>();
        DataEntityType type = EntityMetadataCache.getDataEntityType(entity);
        for (DynamicObject stored : TABLES.getOrDefault(storeName(entity), Map.of()).values()) {
            records.add(copy(stored, type, 0, new IdentityHashMap<>()));
        }
        return records;
    }

    public static synchronized DynamicObject load(Object pk, String entity) {
        DynamicObject stored = TABLES.getOrDefault(storeName(entity), Map.of()).get(toPk(pk));
        return stored == null ? null : copy(stored, EntityMetadataCache.getDataEntityType(entity), 0, new IdentityHashMap<>());
    }

    /**
     * The stored record of a pk, whatever its entity; pks are unique across the store.
     */
    public static synchronized DynamicObject loadByPk(Object pk) {
        DynamicObject stored = BY_PK.get(toPk(pk));
        return stored == null ? null : copy(stored, stored.getDataEntityType(), 0, new IdentityHashMap<>());
    }

    public static synchronized boolean exists(Object pk, String entity) {
        return TABLES.getOrDefault(storeName(entity), Map.of()).containsKey(toPk(pk));
    }

    /**
     * Saves a record: gives it and its entry rows a pk where they have none, and merges its fields
     * into the stored one, so fields a partial load left out survive.
     */
    public static synchronized void save(DynamicObject record) {
        assignPks(record);
        String entity = record.getDataEntityType().getName();
        Long pk = toPk(record.getPkValue());
        DynamicObject stored = TABLES.computeIfAbsent(storeName(entity), k -> new LinkedHashMap<>())
                .computeIfAbsent(pk, k -> new DynamicObject(EntityMetadataCache.getDataEntityType(entity)));
        DynamicObject copy = copy(record, stored.getDataEntityType(), 0, new IdentityHashMap<>());
        copy.getValues().forEach(stored::set);
        stored.getDataEntityState().setFromDatabase(true);
        BY_PK.put(pk, stored);
        record.getDataEntityState().setFromDatabase(true);
    }

    private static void assignPks(DynamicObject record) {
        if (toPk(record.getPkValue()) == 0L) {
            record.set("id", SEQUENCE.incrementAndGet());
        }
        for (Object value : record.getValues().values()) {
            if (value instanceof DynamicObjectCollection) {
                ((DynamicObjectCollection) value).forEach(DataStore::assignPks);
            }
        }
    }

    private static Long toPk(Object pk) {
        return DynamicObject.toDecimal(pk).longValue();
    }

    /**
     * A nested copy: entry rows copied in order, references read afresh from the store where it
     * holds them.
     */
    private static DynamicObject copy(DynamicObject src, DataEntityType type, int depth,
                                      Map<DynamicObject, DynamicObject> done) {
        DynamicObject target = new DynamicObject(type);
        done.put(src, target);
        for (Map.Entry<String, Object> field : src.getValues().entrySet()) {
            Object value = field.getValue();
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = target.getDynamicObjectCollection(field.getKey());
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    rows.add(copy(row, rows.getRowType(), depth, done));
                }
                continue;
            }
            if (value instanceof DynamicObject) {
                value = copyReference((DynamicObject) value, depth, done);
            } else if (value instanceof Date) {
                value = new Date(((Date) value).getTime());
            }
            target.set(field.getKey(), value);
        }
        target.getDataEntityState().setFromDatabase(true);
        return target;
    }

    private static DynamicObject copyReference(DynamicObject ref, int depth, Map<DynamicObject, DynamicObject> done) {
        DynamicObject stored = BY_PK.get(toPk(ref.getPkValue()));
        DynamicObject source = stored == null || depth > 6 ? ref : stored;
        if (done.containsKey(source) || depth > 6) {
            return done.getOrDefault(source, ref);
        }
        return copy(source, source.getDataEntityType(), depth + 1, done);
    }

    /** The entry paths the given paths pass through, parents before their sub-entries. */
    public static TreeSet<String> entryPaths(DynamicObject record, Iterable<String> paths) {
        TreeSet<String> entries = new TreeSet<>(Comparator.comparingInt((String p) -> p.split("\\.").length)
                .thenComparing(Comparator.naturalOrder()));
        for (String path : paths) {
            DataEntityType type = record.getDataEntityType();
            String prefix = "";
            for (String segment : path.trim().split("\\.")) {
                if (!type.isEntry(segment)) {
                    break;
                }
                prefix = prefix.isEmpty() ? segment : prefix + "." + segment;
                entries.add(prefix);
                type = type.getEntryType(segment);
            }
        }
        return entries;
    }

    /**
     * Every binding of the entry paths that bound leaves open to one of their rows (null for an
     * entry with none), each extending bound, as a join.
     */
    public static List<Map<String, DynamicObject>> bindings(DynamicObject record, TreeSet<String> entryPaths,
                                                            Map<String, DynamicObject> bound) {
        List<Map<String, DynamicObject>> bindings = new ArrayList<>();
        bindings.add(new HashMap<>(bound));
        for (String path : entryPaths) {
            if (bound.containsKey(path)) {
                continue;
            }
            int dot = path.lastIndexOf('.');
            List<Map<String, DynamicObject>> next = new ArrayList<>();
            for (Map<String, DynamicObject> binding : bindings) {
                DynamicObject parent = dot < 0 ? record : binding.get(path.substring(0, dot));
                List<DynamicObject> entryRows = parent == null ? List.of()
                        : parent.getDynamicObjectCollection(path.substring(dot + 1));
                if (entryRows.isEmpty()) {
                    Map<String, DynamicObject> joined = new HashMap<>(binding);
                    joined.put(path, null);
                    next.add(joined);
                }
                for (DynamicObject row : entryRows) {
                    Map<String, DynamicObject> joined = new HashMap<>(binding);
                    joined.put(path, row);
                    next.add(joined);
                }
            }
            bindings = next;
        }
        return bindings;
    }

    /**
     * The values a dotted path reaches from a record: through references, and through entry rows
     * (the bound row of an entry where one is bound, else every row). A record reads as its pk.
     */
    public static List<Object> read(DynamicObject record, String path, Map<String, DynamicObject> bindings) {
        List<Object> found = new ArrayList<>();
        read(record, path.trim().split("\\."), 0, "", bindings, found);
        return found;
    }

    private static void read(Object current, String[] segments, int index, String prefix,
                             Map<String, DynamicObject> bindings, List<Object> found) {
        if (index == segments.length || !(current instanceof DynamicObject)) {
            boolean idOfId = index == segments.length - 1 && "id".equals(segments[index]) && current != null;
            if (index == segments.length || idOfId) {
                found.add(current instanceof DynamicObject ? ((DynamicObject) current).getPkValue() : current);
            } else {
                found.add(null);
            }
            return;
        }
        DynamicObject record = (DynamicObject) current;
        String segment = segments[index];
        String path = prefix.isEmpty() ? segment : prefix + "." + segment;
        if (!record.getDataEntityType().isEntry(segment)) {
            read(record.get(segment), segments, index + 1, path, bindings, found);
            return;
        }
        if (bindings.containsKey(path)) {
            read(bindings.get(path), segments, index + 1, path, bindings, found);
            return;
        }
        DynamicObjectCollection rows = record.getDynamicObjectCollection(segment);
        if (rows.isEmpty() || index == segments.length - 1) {
            found.add(null);
        }
        if (index < segments.length - 1) {
            rows.forEach(row -> read(row, segments, index + 1, path, bindings, found));
        }
    }
}
