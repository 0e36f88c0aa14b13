package uk.co.calvanex.system.util;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

/**
 * Access to the system's databases through JDBC.
 */
public class DatabaseManager {

    /**
     * Loads the JDBC driver of a database, when one is named.
     */
    public static void setDriver(String dbname, String url, String driverClassName) throws SQLException {
        if (driverClassName != null) {
            try {
                Class.forName(driverClassName);
            } catch (ClassNotFoundException e) {
                throw new SQLException("No JDBC driver " + driverClassName + " for " + dbname + " (" + url + ")", e);
            }
        }
    }

    public static Connection getConnection(String url, String user, String password) throws SQLException {
        return DriverManager.getConnection(url, user, password);
    }
}
