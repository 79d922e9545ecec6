// Plain stand-in of the host platform: a DataSet over rows already read, keyed case-insensitively.
package kd.bos.algo;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import kd.bos.dataentity.entity.DynamicObject;

public class ListDataSet implements DataSet {

    private final List<Row> rows = new ArrayList<>();

    public ListDataSet(List<Map<String, Object>> values) {
        for (Map<String, Object> value : values) {
            Map<String, Object> row = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
            row.putAll(value);
            rows.add(new MapRow(row));
        }
    }

    @Override
    public Iterator<Row> iterator() {
        return rows.iterator();
    }

    @Override
    public boolean isEmpty() {
        return rows.isEmpty();
    }

    @Override
    public void close() {
        rows.clear();
    }

    private static class MapRow implements Row {

        private final Map<String, Object> values;

        MapRow(Map<String, Object> values) {
            this.values = values;
        }

        @Override
        public Long getLong(String key) {
            Object value = values.get(key);
            return value == null ? null : DynamicObject.toDecimal(value).longValue();
        }

        @Override
        public String getString(String key) {
            Object value = values.get(key);
            return value == null ? null : String.valueOf(value);
        }

        @Override
        public BigDecimal getBigDecimal(String key) {
            Object value = values.get(key);
            return value == null ? null : DynamicObject.toDecimal(value);
        }
    }
}
