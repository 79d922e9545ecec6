// Plain stand-in of the host platform: the entity type of a record, its name and the fields seen on it.
package kd.bos.dataentity.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataEntityType {

    private final String name;

    private final Map<String, Boolean> properties = new ConcurrentHashMap<>();

    private final Map<String, DataEntityType> entryTypes = new ConcurrentHashMap<>();

    public DataEntityType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The fields that records of this type have held, learned from the data the host set.
     */
    public Map<String, Boolean> getProperties() {
        return properties;
    }

    public boolean isEntry(String property) {
        return entryTypes.containsKey(property);
    }

    public DataEntityType getEntryType(String entryName) {
        properties.put(entryName, Boolean.TRUE);
        return entryTypes.computeIfAbsent(entryName, DataEntityType::new);
    }

    void addProperty(String property) {
        properties.put(property, Boolean.TRUE);
    }
}
