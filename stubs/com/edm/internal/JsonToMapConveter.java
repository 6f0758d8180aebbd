package com.edm.internal;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;

/**
 * Stand-in for the maker's converter of API data to rows.
 */
public class JsonToMapConveter {

	private static final ObjectMapper mapper = new ObjectMapper();

	public static List<Map<String, Object>> getObject(Object data) {
		return mapper.convertValue(data, new TypeReference<List<Map<String, Object>>>() {
		});
	}

	public static List<Map<String, Object>> getQueryResult(Logger jdbcLogger, Logger fileLogger, int taskId, int first,
			int second, String description, String sql, LinkedHashMap<Integer, Object> params, int clientId) {
		return asJson(DbUtil.query(sql, params));
	}

	/** Rows as JSON carries them: numbers stay numbers, every other value becomes text. */
	static List<Map<String, Object>> asJson(List<Map<String, Object>> rows) {
		for (Map<String, Object> row : rows) {
			row.replaceAll((label, value) -> value == null || value instanceof Number ? value : value.toString());
		}
		try {
			return mapper.readValue(mapper.writeValueAsString(rows), new TypeReference<List<Map<String, Object>>>() {
			});
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
