package com.amazon.redshift.jdbc42;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import stub.Settings;

/**
 * Stand-in for the Redshift JDBC driver: takes jdbc:redshift:// URLs and hands them on to the
 * PostgreSQL driver, at "redshift.host" and "redshift.port" of stubs.properties whatever host
 * the URL names; database, user and password as given.
 */
public class Driver implements java.sql.Driver {

	private static final String PREFIX = "jdbc:redshift://";

	static {
		try {
			DriverManager.registerDriver(new Driver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	@Override
	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		String rest = url.substring(PREFIX.length());
		int slash = rest.indexOf('/');
		String database = slash < 0 ? "" : rest.substring(slash + 1);
		return new org.postgresql.Driver().connect("jdbc:postgresql://" + Settings.get("redshift.host") + ":"
				+ Settings.get("redshift.port") + "/" + database, info);
	}

	@Override
	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	@Override
	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	@Override
	public int getMajorVersion() {
		return 1;
	}

	@Override
	public int getMinorVersion() {
		return 0;
	}

	@Override
	public boolean jdbcCompliant() {
		return false;
	}

	@Override
	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}
}
