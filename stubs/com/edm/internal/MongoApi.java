package com.edm.internal;

import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.edm.internal.model.OdppJanusResponse;

import stub.Settings;

/**
 * Stand-in for the maker's MongoDB API: a small document store, one JSON file per database and
 * collection under the folder "mongo.folder" of stubs.properties.
 */
public class MongoApi {

	public static synchronized OdppJanusResponse addMongo(JSONArray documents, String collection, String database) throws IOException {
		JSONArray stored = load(collection, database);
		documents.forEach(stored::put);
		save(stored, collection, database);
		return new OdppJanusResponse(Map.of("inserted", documents.length()));
	}

	/** Applies "$set" (dotted paths into objects and array indexes) and "$push" to every match. */
	public static synchronized OdppJanusResponse updateMongo(JSONObject update, JSONObject criteria, String collection,
			String database) throws IOException {
		JSONArray stored = load(collection, database);
		JSONObject set = update.optJSONObject("$set", new JSONObject());
		JSONObject push = update.optJSONObject("$push", new JSONObject());
		int updated = 0;
		for (Object item : stored) {
			JSONObject document = (JSONObject) item;
			if (!matches(document, criteria)) {
				continue;
			}
			for (String path : set.keySet()) {
				String[] keys = path.split("\\.");
				Object parent = document;
				for (int i = 0; i < keys.length - 1; i++) {
					parent = parent instanceof JSONArray ? ((JSONArray) parent).get(Integer.parseInt(keys[i]))
							: ((JSONObject) parent).get(keys[i]);
				}
				String last = keys[keys.length - 1];
				if (parent instanceof JSONArray) {
					((JSONArray) parent).put(Integer.parseInt(last), set.get(path));
				} else {
					((JSONObject) parent).put(last, set.get(path));
				}
			}
			for (String key : push.keySet()) {
				if (!document.has(key)) {
					document.put(key, new JSONArray());
				}
				document.getJSONArray(key).put(push.get(key));
			}
			updated++;
		}
		save(stored, collection, database);
		return new OdppJanusResponse(Map.of("updated", updated));
	}

	/**
	 * Documents whose top-level fields equal the query; where fields holds "$elemMatch", only those
	 * with an array that has an element matching that condition.
	 */
	public static synchronized OdppJanusResponse searchMongo(JSONObject query, JSONObject fields, String collection,
			String database) throws IOException {
		List<Object> results = new ArrayList<>();
		JSONObject elemMatch = fields == null ? null : fields.optJSONObject("$elemMatch");
		for (Object item : load(collection, database)) {
			JSONObject document = (JSONObject) item;
			if (matches(document, query) && (elemMatch == null || hasElement(document, elemMatch))) {
				results.add(document.toMap());
			}
		}
		Map<String, Object> mongoResult = new LinkedHashMap<>();
		mongoResult.put("odpStatusCode", 200);
		mongoResult.put("results", results);
		return new OdppJanusResponse(Map.of("mongoResult", mongoResult));
	}

	private static boolean hasElement(JSONObject document, JSONObject condition) {
		for (String key : document.keySet()) {
			Object value = document.get(key);
			if (value instanceof JSONArray) {
				for (Object element : (JSONArray) value) {
					if (element instanceof JSONObject && matches((JSONObject) element, condition)) {
						return true;
					}
				}
			}
		}
		return false;
	}

	private static boolean matches(JSONObject document, JSONObject condition) {
		for (String key : condition.keySet()) {
			Object expected = condition.get(key);
			Object actual = document.opt(key);
			if (expected instanceof Number && actual instanceof Number) {
				if (new BigDecimal(expected.toString()).compareTo(new BigDecimal(actual.toString())) != 0) {
					return false;
				}
			} else if (actual == null || !actual.equals(expected)) {
				return false;
			}
		}
		return true;
	}

	private static Path file(String collection, String database) {
		return Paths.get(Settings.get("mongo.folder"), database, collection + ".json");
	}

	private static JSONArray load(String collection, String database) throws IOException {
		Path file = file(collection, database);
		return Files.exists(file) ? new JSONArray(Files.readString(file, StandardCharsets.UTF_8)) : new JSONArray();
	}

	private static void save(JSONArray documents, String collection, String database) throws IOException {
		Path file = file(collection, database);
		Files.createDirectories(file.getParent());
		Files.writeString(file, documents.toString(1), StandardCharsets.UTF_8);
	}
}
