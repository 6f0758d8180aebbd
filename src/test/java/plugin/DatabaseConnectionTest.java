/*
 * Checks that DatabaseConnection opens a working connection from a URL, user, password and driver
 * class, and that a driver class that cannot be loaded makes getConnection return null instead of
 * throwing.
 */
package plugin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.sql.Connection;
import java.sql.ResultSet;

import org.junit.jupiter.api.Test;

class DatabaseConnectionTest {

	@Test
	void connectsAndReturnsNullOnAFailedCall() throws Exception {
		DatabaseConnection databaseConnection = new DatabaseConnection();
		try (Connection connection = databaseConnection.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "",
				"org.postgresql.Driver", "postgres")) {
			ResultSet answer = connection.createStatement().executeQuery("select 41 + 1");
			answer.next();
			assertEquals(42, answer.getInt(1));

			assertNull(databaseConnection.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "",
					"no.such.Driver", "postgres"));
		}
	}
}
