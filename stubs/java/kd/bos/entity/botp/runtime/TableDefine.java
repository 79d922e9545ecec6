// Plain stand-in of the host platform: the BOTP table id of each entity, and back.
package kd.bos.entity.botp.runtime;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;

import kd.bos.orm.store.DataStore;

/**
 * An entity's table id is the CRC32 of its name, so it is the same in every run. The three
 * names of the one draft store (cdm_draftbillf7, cdm_receivablebill, cdm_payablebill) share the
 * id of cdm_draftbillf7. getEntityName knows the names whose id was asked for in this JVM.
 */
public class TableDefine {

    private static final Map<Long, String> NAMES = new ConcurrentHashMap<>();

    public static Long getTableId(String entity) {
        String name = DataStore.storeName(entity);
        CRC32 crc = new CRC32();
        crc.update(name.getBytes(StandardCharsets.UTF_8));
        Long id = crc.getValue();
        NAMES.putIfAbsent(id, name);
        return id;
    }

    /** The entity name of a table id (cdm_draftbillf7 for the drafts), or null when unknown. */
    public static String getEntityName(Long tableId) {
        return tableId == null ? null : NAMES.get(tableId);
    }
}
