// Plain stand-in of the host platform: runs SQL as given on one in-memory H2 database.
package kd.bos.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.algo.DataSet;
import kd.bos.algo.ListDataSet;

/**
 * All routes share one H2 database (MySQL mode) that lives as long as the JVM. Its tables come
 * from the resource stand-in-schema.sql, run once at the first connection. Parameters ("?") are
 * bound in order; a trailing ";" is dropped. A SQL error is thrown as an IllegalStateException.
 */
public class DB {

    private static final String URL = "jdbc:h2:mem:kd_bos_standin;DB_CLOSE_DELAY=-1;MODE=MySQL";

    private static final String SCHEMA = "stand-in-schema.sql";

    private static boolean schemaLoaded;

    /** The result rows, each keyed by its column label (case-insensitive). */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql) {
        return queryDataSet(algoKey, route, sql, new Object[0]);
    }

    /** As above, with the values of the "?" parameters in order. */
    public static DataSet queryDataSet(String algoKey, DBRoute route, String sql, Object[] params) {
        try (Connection connection = connect();
             PreparedStatement statement = connection.prepareStatement(plain(sql))) {
            bind(statement, params);
            List<Map<String, Object>> rows = new ArrayList<>();
            try (ResultSet result = statement.executeQuery()) {
                ResultSetMetaData meta = result.getMetaData();
                while (result.next()) {
                    Map<String, Object> row = new LinkedHashMap<>();
                    for (int i = 1; i <= meta.getColumnCount(); i++) {
                        row.put(meta.getColumnLabel(i), result.getObject(i));
                    }
                    rows.add(row);
                }
            }
            return new ListDataSet(rows);
        } catch (SQLException e) {
            throw failed(sql, e);
        }
    }

    /** Runs one statement; true when it changed at least one row or gave a result. */
    public static boolean execute(DBRoute route, String sql, SqlParameter[] params) {
        try (Connection connection = connect();
             PreparedStatement statement = connection.prepareStatement(plain(sql))) {
            if (params != null) {
                for (int i = 0; i < params.length; i++) {
                    if (params[i].getValue() == null) {
                        statement.setNull(i + 1, params[i].getSqlType());
                    } else {
                        statement.setObject(i + 1, params[i].getValue(), params[i].getSqlType());
                    }
                }
            }
            return statement.execute() || statement.getUpdateCount() > 0;
        } catch (SQLException e) {
            throw failed(sql, e);
        }
    }

    /** Runs the statement once per parameter row; the rows changed by each run. */
    public static int[] executeBatch(DBRoute route, String sql, List<Object[]> paramRows) {
        try (Connection connection = connect();
             PreparedStatement statement = connection.prepareStatement(plain(sql))) {
            int[] counts = new int[paramRows.size()];
            for (int i = 0; i < paramRows.size(); i++) {
                bind(statement, paramRows.get(i));
                counts[i] = statement.executeUpdate();
            }
            return counts;
        } catch (SQLException e) {
            throw failed(sql, e);
        }
    }

    private static void bind(PreparedStatement statement, Object[] params) throws SQLException {
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                statement.setObject(i + 1, params[i]);
            }
        }
    }

    private static String plain(String sql) {
        String text = sql.trim();
        while (text.endsWith(";")) {
            text = text.substring(0, text.length() - 1).trim();
        }
        return text;
    }

    private static synchronized Connection connect() throws SQLException {
        Connection connection = DriverManager.getConnection(URL, "sa", "");
        if (!schemaLoaded) {
            try (Statement statement = connection.createStatement()) {
                statement.execute("RUNSCRIPT FROM 'classpath:/" + SCHEMA + "'");
            }
            schemaLoaded = true;
        }
        return connection;
    }

    private static IllegalStateException failed(String sql, SQLException e) {
        return new IllegalStateException("SQL failed: " + sql + ": " + e.getMessage(), e);
    }
}
