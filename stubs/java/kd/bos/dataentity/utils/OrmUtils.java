// Plain stand-in of the host platform: copies a record as a new, unsaved one.
package kd.bos.dataentity.utils;

import java.util.Date;
import java.util.Map;

import kd.bos.dataentity.entity.DataEntityType;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public class OrmUtils {

    /**
     * A deep copy of src typed as type: fields copied, entry and sub-entry rows copied in order,
     * referenced records kept as they are. The copy is a new record: neither it nor its rows
     * carry an "id", so a save gives them new pks, and getFromDatabase() is false. The two flags
     * are accepted as the callers pass them (both true) and change nothing.
     */
    public static Object clone(DynamicObject src, DataEntityType type, boolean onlyDbProperty, boolean clearPk) {
        return copy(src, type);
    }

    private static DynamicObject copy(DynamicObject src, DataEntityType type) {
        DynamicObject target = new DynamicObject(type);
        for (Map.Entry<String, Object> field : src.getValues().entrySet()) {
            String name = field.getKey();
            Object value = field.getValue();
            if ("id".equals(name)) {
                continue;
            }
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = target.getDynamicObjectCollection(name);
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    rows.add(copy(row, rows.getRowType()));
                }
            } else if (value instanceof Date) {
                target.set(name, new Date(((Date) value).getTime()));
            } else {
                target.set(name, value);
            }
        }
        return target;
    }
}
