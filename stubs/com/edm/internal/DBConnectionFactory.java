package com.edm.internal;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import stub.Settings;

/**
 * Stand-in for the maker's connection factory: a new connection to the catalogue database
 * (MariaDB) for each call.
 */
public class DBConnectionFactory {

	private static final DBConnectionFactory instance = new DBConnectionFactory();

	public static DBConnectionFactory getInstance() {
		return instance;
	}

	public Connection getDBConnection() {
		try {
			return DriverManager.getConnection(Settings.get("catalogue.url"), Settings.get("catalogue.user"),
					Settings.get("catalogue.password"));
		} catch (SQLException e) {
			throw new IllegalStateException("Could not connect to the catalogue database", e);
		}
	}

	public static void closeConnection(Connection connection) {
		try {
			if (connection != null) {
				connection.close();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
