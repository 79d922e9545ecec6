// Plain stand-in of the host platform: a record of a named entity type, its fields held in memory.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.orm.store.DataStore;

/**
 * Holds a record's fields in an insertion-ordered map, and any field name can be set; in this stub
 * each name set is added to the record's type, while the platform's entity types take their fields
 * from entity metadata. A number or an id text set in a reference field makes getDynamicObject
 * load the stored record with that pk.
 */
public class DynamicObject {

    private final DataEntityType type;

    private final Map<String, Object> values = new LinkedHashMap<>();

    private final DataEntityState state = new DataEntityState();

    public DynamicObject(DataEntityType type) {
        this.type = type;
    }

    public DataEntityType getDataEntityType() {
        return type;
    }

    public DataEntityType getDynamicObjectType() {
        return type;
    }

    public DataEntityState getDataEntityState() {
        return state;
    }

    /**
     * The fields this record holds, in the order they were set.
     */
    public Map<String, Object> getValues() {
        return Collections.unmodifiableMap(values);
    }

    public Object get(String prop) {
        return values.get(prop);
    }

    public void set(String prop, Object value) {
        if (value instanceof DynamicObjectCollection) {
            type.getEntryType(prop);
        } else {
            type.addProperty(prop);
        }
        values.put(prop, value);
    }

    public Object getPkValue() {
        return getLong("id");
    }

    public String getString(String prop) {
        Object value = values.get(prop);
        if (value == null) {
            return "";
        }
        if (value instanceof DynamicObject) {
            return String.valueOf(((DynamicObject) value).getPkValue());
        }
        if (value instanceof BigDecimal) {
            return ((BigDecimal) value).toPlainString();
        }
        if (value instanceof Date) {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value);
        }
        return String.valueOf(value);
    }

    public long getLong(String prop) {
        return toDecimal(values.get(prop)).longValue();
    }

    public int getInt(String prop) {
        return toDecimal(values.get(prop)).intValue();
    }

    public boolean getBoolean(String prop) {
        Object value = values.get(prop);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        String text = value == null ? "" : String.valueOf(value).trim();
        return "1".equals(text) || "true".equalsIgnoreCase(text);
    }

    public BigDecimal getBigDecimal(String prop) {
        return toDecimal(values.get(prop));
    }

    public Date getDate(String prop) {
        return (Date) values.get(prop);
    }

    /**
     * A reference field: the referenced record, or the stored record of an id set in its place.
     */
    public DynamicObject getDynamicObject(String prop) {
        Object value = values.get(prop);
        if (value instanceof DynamicObject || value == null) {
            return (DynamicObject) value;
        }
        long pk = toDecimal(value).longValue();
        return pk == 0L ? null : DataStore.loadByPk(pk);
    }

    public DynamicObjectCollection getDynamicObjectCollection(String prop) {
        Object value = values.get(prop);
        if (value instanceof DynamicObjectCollection) {
            return (DynamicObjectCollection) value;
        }
        DynamicObjectCollection rows = new DynamicObjectCollection(type.getEntryType(prop));
        values.put(prop, rows);
        return rows;
    }

    /**
     * Numbers, digits in text, booleans and referenced records read as a decimal; nothing reads as 0.
     */
    public static BigDecimal toDecimal(Object value) {
        if (value == null) {
            return BigDecimal.ZERO;
        }
        if (value instanceof BigDecimal) {
            return (BigDecimal) value;
        }
        if (value instanceof Number) {
            return new BigDecimal(value.toString());
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? BigDecimal.ONE : BigDecimal.ZERO;
        }
        if (value instanceof DynamicObject) {
            return toDecimal(((DynamicObject) value).get("id"));
        }
        String text = String.valueOf(value).trim();
        return text.isEmpty() ? BigDecimal.ZERO : new BigDecimal(text);
    }
}
