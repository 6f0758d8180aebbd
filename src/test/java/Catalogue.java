/*
 * Test helpers for three stores: the catalogue through the shared connection factory, the
 * PostgreSQL database dev over plain JDBC, and a folder of JSON files read as document
 * collections. Catalogue queries go through prepare, which binds parameters in order, and through
 * read, which turns each result row into a map keyed by column label in column order. reset
 * empties all three stores so each test starts from nothing. encipher produces credentials in the
 * AES and Base64 form that the jobs read back.
 */
import java.net.BindException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Hex;
import org.json.JSONArray;

import com.edm.internal.DBConnectionFactory;

import stub.RecommendationApi;
import stub.Settings;

/** Test helper: the catalogue (MariaDB), the stand-in Redshift database dev and document store. */
class Catalogue {

	static final String REDSHIFT = "jdbc:postgresql://127.0.0.1:5432/dev";
	/**
	 * Set once the recommendation API has been started or found already bound, so later calls in
	 * the same JVM do nothing.
	 */
	private static boolean apiStarted;

	/** Empties the catalogue's tables, the public tables of dev and the document store. */
	static void reset() throws Exception {
		// Truncates every base table of the catalogue's current schema, as listed by
		// information_schema.
		try (Connection connection = catalogue(); Statement statement = connection.createStatement()) {
			for (Map<String, Object> table : rows("select table_name as name from information_schema.tables "
					+ "where table_schema = database() and table_type = 'BASE TABLE'")) {
				statement.execute("truncate table " + table.get("name"));
			}
		}
		// Drops the tables rather than truncating them, so tests can create them again with other
		// columns. The double quotes keep each name's case.
		for (Map<String, Object> table : redshiftRows("select tablename from pg_tables where schemaname = 'public'")) {
			redshift("drop table \"" + table.get("tablename") + "\"");
		}
		deleteFolder(Paths.get(Settings.get("mongo.folder")));
	}

	static void startRecommendationApi() throws Exception {
		if (!apiStarted) {
			try {
				// A BindException means the port is already taken, which is treated as the API
				// already listening, so the flag is still set.
				RecommendationApi.start();
			} catch (BindException alreadyRunning) {
				// the stand-in is already listening
			}
			apiStarted = true;
		}
	}

	static Connection catalogue() {
		return DBConnectionFactory.getInstance().getDBConnection();
	}

	static void update(String sql, Object... params) throws Exception {
		try (Connection connection = catalogue(); PreparedStatement statement = prepare(connection, sql, params)) {
			statement.executeUpdate();
		}
	}

	static List<Map<String, Object>> rows(String sql, Object... params) throws Exception {
		try (Connection connection = catalogue(); PreparedStatement statement = prepare(connection, sql, params)) {
			return read(statement.executeQuery());
		}
	}

	static Object value(String sql, Object... params) throws Exception {
		// Returns the first column of the first row. An empty result throws
		// IndexOutOfBoundsException.
		return rows(sql, params).get(0).values().iterator().next();
	}

	static void redshift(String sql) throws Exception {
		// Opens a new connection as postgres with an empty password on every call, so each
		// statement runs in its own autocommit session.
		try (Connection connection = DriverManager.getConnection(REDSHIFT, "postgres", "");
				Statement statement = connection.createStatement()) {
			statement.execute(sql);
		}
	}

	static List<Map<String, Object>> redshiftRows(String sql) throws Exception {
		try (Connection connection = DriverManager.getConnection(REDSHIFT, "postgres", "");
				Statement statement = connection.createStatement()) {
			return read(statement.executeQuery(sql));
		}
	}

	/** Enciphers as the stored credentials are: AES with the stand-ins' key, in Base64. */
	static String encipher(String json) throws Exception {
		// The key is the hex setting decrypt.key decoded two digits per byte, so 32 hex digits
		// give a 16-byte AES-128 key.
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(Hex.decodeHex(Settings.get("decrypt.key")), "AES"));
		return Base64.getEncoder().encodeToString(cipher.doFinal(json.getBytes(StandardCharsets.UTF_8)));
	}

	/** Credentials of the stand-in Redshift database dev. */
	static String redshiftCredentials() throws Exception {
		return encipher("{\"host\":\"redshift-cluster.example\",\"port\":\"5439\",\"dbname\":\"dev\",\"login\":\"postgres\",\"pwd\":\"\"}");
	}

	static JSONArray documents(String collection) throws Exception {
		// Each collection is one JSON array in a file at mongo.folder/mongo_dev/<collection>.json.
		Path file = Paths.get(Settings.get("mongo.folder"), "mongo_dev", collection + ".json");
		return new JSONArray(Files.readString(file));
	}

	static void deleteFolder(Path folder) throws Exception {
		if (Files.exists(folder)) {
			try (Stream<Path> paths = Files.walk(folder)) {
				// Reverse order visits children before their parent directory, so each directory
				// is already empty when it is deleted.
				for (Path path : (Iterable<Path>) paths.sorted(Comparator.reverseOrder())::iterator) {
					Files.delete(path);
				}
			}
		}
	}

	private static PreparedStatement prepare(Connection connection, String sql, Object... params) throws Exception {
		PreparedStatement statement = connection.prepareStatement(sql);
		for (int i = 0; i < params.length; i++) {
			// JDBC parameters are 1-based, so params[0] binds the first ?.
			statement.setObject(i + 1, params[i]);
		}
		return statement;
	}

	private static List<Map<String, Object>> read(ResultSet resultSet) throws Exception {
		List<Map<String, Object>> rows = new ArrayList<>();
		while (resultSet.next()) {
			Map<String, Object> row = new LinkedHashMap<>();
			// Keys are column labels, so an alias such as name in reset's query becomes the key.
			for (int i = 1; i <= resultSet.getMetaData().getColumnCount(); i++) {
				row.put(resultSet.getMetaData().getColumnLabel(i), resultSet.getObject(i));
			}
			rows.add(row);
		}
		return rows;
	}
}
