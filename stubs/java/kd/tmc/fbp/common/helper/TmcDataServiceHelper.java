// Small replacement of the sibling finance module: data loads and checks handed on to the platform's data services.
package kd.tmc.fbp.common.helper;

import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DataEntityType;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.BusinessDataServiceHelper;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * The same shapes and meaning as BusinessDataServiceHelper and QueryServiceHelper: arrays are
 * never null, single loads give null when nothing matches.
 */
public class TmcDataServiceHelper {

    public static DynamicObject[] load(String entity, String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.load(entity, selectFields, filters);
    }

    public static DynamicObject[] load(Object[] pks, DataEntityType type) {
        return BusinessDataServiceHelper.load(pks, type);
    }

    public static DynamicObject loadSingle(Object pk, String entity) {
        return BusinessDataServiceHelper.loadSingle(pk, entity);
    }

    public static DynamicObject loadSingle(Object pk, String entity, String selectFields) {
        return BusinessDataServiceHelper.loadSingle(pk, entity, selectFields);
    }

    /**
     * The first matching record, or null.
     */
    public static DynamicObject loadSingle(String entity, String selectFields, QFilter[] filters) {
        return BusinessDataServiceHelper.loadSingle(entity, selectFields, filters);
    }

    /**
     * The matching records keyed by pk, in load order; null filters mean every record.
     */
    public static Map<Object, DynamicObject> loadFromCache(String entity, String selectFields, QFilter[] filters) {
        Map<Object, DynamicObject> records = new LinkedHashMap<>();
        for (DynamicObject record : BusinessDataServiceHelper.load(entity, selectFields, filters)) {
            records.put(record.getPkValue(), record);
        }
        return records;
    }

    public static boolean exists(String entity, QFilter[] filters) {
        return QueryServiceHelper.exists(entity, filters);
    }
}
