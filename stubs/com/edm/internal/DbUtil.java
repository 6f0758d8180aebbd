package com.edm.internal;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

/**
 * Stand-in for the maker's SQL helper: runs statements on the catalogue database and returns rows
 * as maps of column label to JDBC value. Parameters are bound to the ? in their order.
 */
public class DbUtil {

	public static List<Map<String, Object>> querySQL(LogBack logger, String sql) {
		return getQueryResult(logger, sql, null);
	}

	public static List<Map<String, Object>> getQueryResult(LogBack logger, String sql, LinkedHashMap<Integer, Object> params) {
		return query(sql, params);
	}

	public static List<Map<String, Object>> getQueryResult(Logger jdbcLogger, Logger fileLogger, Integer taskId, int first,
			int second, String description, String sql, LinkedHashMap<Integer, Object> params) {
		return query(sql, params);
	}

	public static int execUpdateSQL(LogBack logger, String sql, LinkedHashMap<Integer, Object> params) {
		return update(sql, params);
	}

	public static int execUpdateSQL(Logger jdbcLogger, Logger fileLogger, Integer taskId, int first, int second,
			String description, String sql, LinkedHashMap<Integer, Object> params) {
		return update(sql, params);
	}

	static List<Map<String, Object>> query(String sql, LinkedHashMap<Integer, Object> params) {
		try (Connection connection = DBConnectionFactory.getInstance().getDBConnection();
				PreparedStatement statement = prepare(connection, sql, params);
				ResultSet resultSet = statement.executeQuery()) {
			return rows(resultSet);
		} catch (SQLException e) {
			throw new IllegalStateException("Query failed: " + sql, e);
		}
	}

	static int update(String sql, LinkedHashMap<Integer, Object> params) {
		try (Connection connection = DBConnectionFactory.getInstance().getDBConnection();
				PreparedStatement statement = prepare(connection, sql, params)) {
			return statement.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException("Update failed: " + sql, e);
		}
	}

	static PreparedStatement prepare(Connection connection, String sql, LinkedHashMap<Integer, Object> params) throws SQLException {
		PreparedStatement statement = connection.prepareStatement(sql);
		if (params != null) {
			for (Map.Entry<Integer, Object> param : params.entrySet()) {
				statement.setObject(param.getKey(), param.getValue());
			}
		}
		return statement;
	}

	/**
	 * Rows as maps of column label to JDBC value. A whole number computed by the query (no table's
	 * column) comes as a Long, the server's widest integer, as the callers read it: MariaDB types
	 * an integer literal such as the 1 of "case when ... then 1" as INT.
	 */
	static List<Map<String, Object>> rows(ResultSet resultSet) throws SQLException {
		List<Map<String, Object>> rows = new ArrayList<>();
		ResultSetMetaData meta = resultSet.getMetaData();
		while (resultSet.next()) {
			Map<String, Object> row = new LinkedHashMap<>();
			for (int i = 1; i <= meta.getColumnCount(); i++) {
				Object value = resultSet.getObject(i);
				boolean computed = meta.getTableName(i) == null || meta.getTableName(i).isEmpty();
				row.put(meta.getColumnLabel(i), computed && value instanceof Integer ? Long.valueOf((Integer) value) : value);
			}
			rows.add(row);
		}
		return rows;
	}
}
