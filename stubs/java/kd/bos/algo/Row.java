// Plain stand-in of the host platform: one row of a DataSet, keyed by select path or alias.
package kd.bos.algo;

import java.math.BigDecimal;

public interface Row {

    Long getLong(String key);

    String getString(String key);

    BigDecimal getBigDecimal(String key);
}
