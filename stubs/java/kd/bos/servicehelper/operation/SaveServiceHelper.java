// Plain stand-in of the host platform: saves records into the in-memory store.
package kd.bos.servicehelper.operation;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.store.DataStore;

public class SaveServiceHelper {

    public static Object[] save(DynamicObject[] records) {
        Object[] pks = new Object[records.length];
        for (int i = 0; i < records.length; i++) {
            DataStore.save(records[i]);
            pks[i] = records[i].getPkValue();
        }
        return pks;
    }

    public static void update(DynamicObject[] records) {
        save(records);
    }
}
