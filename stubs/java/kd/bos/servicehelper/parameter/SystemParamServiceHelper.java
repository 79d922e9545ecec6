// Plain stand-in of the host platform: application parameters per organization, read from stored records.
package kd.bos.servicehelper.parameter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.AppMetadataCache;
import kd.bos.entity.param.AppParam;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.store.DataStore;

/**
 * Parameters are records of the entity "bos_appparameter", one per app, view type and org, with
 * the fields "appid" (the app id, or the app number, e.g. "cdm"), "viewtype" (e.g. "08"),
 * "org" (the org id or record) and one field per parameter, saved with SaveServiceHelper.
 */
public class SystemParamServiceHelper {

    private static final String ENTITY = "bos_appparameter";

    /** The value of parameter key of that app, view type and org; null when none is stored. */
    public static Object getAppParameter(String appId, String viewType, Long orgId, String key) {
        DynamicObject record = find(appId, viewType, orgId);
        return record == null ? null : record.get(key);
    }

    /**
     * For each org that has a parameter record: org id as text -> the record's fields, a
     * referenced record given as a map of its fields and entry rows as lists of such maps.
     */
    public static Map<String, Map<String, Object>> loadBatchAppParameterByOrgFromCache(AppParam param, List<Long> orgIds) {
        Map<String, Map<String, Object>> result = new LinkedHashMap<>();
        for (Long orgId : orgIds) {
            DynamicObject record = find(param.getAppId(), param.getViewType(), orgId);
            if (record != null) {
                result.put(String.valueOf(orgId), toMap(record, 0));
            }
        }
        return result;
    }

    private static DynamicObject find(String appId, String viewType, Long orgId) {
        String app = appIdOf(appId);
        QFilter sameOrg = new QFilter("org", "=", orgId);
        for (DynamicObject record : DataStore.loadAll(ENTITY)) {
            if (app.equals(appIdOf(record.getString("appid")))
                    && String.valueOf(viewType).equals(record.getString("viewtype"))
                    && sameOrg.test(record, Map.of())) {
                return record;
            }
        }
        return null;
    }

    /** An app number and the app's id stand for the same app. */
    private static String appIdOf(String appIdOrNumber) {
        return AppMetadataCache.getAppInfo(String.valueOf(appIdOrNumber)).getId();
    }

    private static Map<String, Object> toMap(DynamicObject record, int depth) {
        Map<String, Object> fields = new LinkedHashMap<>();
        record.getValues().forEach((name, value) -> fields.put(name, toPlain(value, depth)));
        return fields;
    }

    /** Records deeper than four levels (a loop of references) are given as their pk. */
    private static Object toPlain(Object value, int depth) {
        if (value instanceof DynamicObjectCollection) {
            List<Object> rows = new ArrayList<>();
            ((DynamicObjectCollection) value).forEach(row -> rows.add(toMap(row, depth + 1)));
            return rows;
        }
        if (value instanceof DynamicObject) {
            DynamicObject ref = (DynamicObject) value;
            return depth >= 4 ? ref.getPkValue() : toMap(ref, depth + 1);
        }
        return value;
    }
}
