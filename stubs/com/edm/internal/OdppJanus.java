package com.edm.internal;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import com.edm.internal.model.OdppJanusResponse;

/**
 * Stand-in for the catalogue's SQL API: runs the statement on the catalogue database. A query's
 * data is its rows as JSON carries them, an update's data its count.
 */
public class OdppJanus {

	public OdppJanusResponse getMasterClientApiResponse(int clientId, String sql) {
		try (Connection connection = DBConnectionFactory.getInstance().getDBConnection();
				Statement statement = connection.createStatement()) {
			if (statement.execute(sql)) {
				return new OdppJanusResponse(JsonToMapConveter.asJson(DbUtil.rows(statement.getResultSet())));
			}
			return new OdppJanusResponse(statement.getUpdateCount());
		} catch (SQLException e) {
			throw new IllegalStateException("Statement failed: " + sql, e);
		}
	}
}
