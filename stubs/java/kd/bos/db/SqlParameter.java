// Plain stand-in of the host platform: one bound parameter of a SQL statement.
package kd.bos.db;

public class SqlParameter {

    private final int sqlType;

    private final Object value;

    /**
     * sqlType is a java.sql.Types code, e.g. -5 for BIGINT; the value is converted to it. Parameters
     * bind in order, so the name is not kept.
     */
    public SqlParameter(String name, int sqlType, Object value) {
        this.sqlType = sqlType;
        this.value = value;
    }

    public int getSqlType() {
        return sqlType;
    }

    public Object getValue() {
        return value;
    }
}
