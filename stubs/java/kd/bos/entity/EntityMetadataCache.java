// Plain stand-in of the host platform: one entity type per entity name.
package kd.bos.entity;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.entity.DataEntityType;

public class EntityMetadataCache {

    private static final Map<String, DataEntityType> TYPES = new ConcurrentHashMap<>();

    public static DataEntityType getDataEntityType(String entity) {
        return TYPES.computeIfAbsent(entity, DataEntityType::new);
    }
}
