/*
 * Opens a JDBC connection from caller-supplied credentials, optionally loading a driver class
 * first.
 */
package plugin;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DatabaseConnection {
    /**
     * Holds the latest result, so a failed call replaces any earlier connection with null.
     */
    private Connection conn = null;
    final static Logger logger = LoggerFactory.getLogger("DbConnection");
    public Connection getConnection(String hostname, String username, String password, String driverName, String dbName){

        try {
            // A null driver name skips explicit loading and leaves lookup to DriverManager.
            if(driverName != null) Class.forName(driverName);
            // hostname is used as the JDBC URL; on failure null is returned.
            conn = DriverManager.getConnection(hostname,username,password);

        } catch (ClassNotFoundException | SQLException e) {
            conn = null;
            // Failures are logged and printed, not rethrown.
            logger.error(e.getLocalizedMessage());
            System.out.println(e.getLocalizedMessage());
        }
        if(conn != null) System.out.println("Connection is not null");

        return conn;
    }

}
