/*
 * Builds two SQL statement strings for one table and writes each into a column of bdi_tbl_1071 for
 * that table. The first is a drop-and-create statement built from the table's stored column list.
 * The second is a COPY statement that loads a file from a path. run reads the table's settings and
 * calls generateCreateTableQuery first, which fills the shared attributeSizes map with varchar and
 * char widths. It then calls generateCopyQueryToRedShift, whose fixed-width option reads that map,
 * so this order must hold. pushQueryToSQL wraps each statement in a JSON object keyed by the
 * table's database id before the update.
 */
import com.edm.internal.DbUtil;
import com.edm.internal.Decrypt;
import com.edm.internal.LogBack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;

public class CreateQueries {
	
	/**
	 * The table id is concatenated after the trailing "WHERE ... = ", so the query is complete
	 * only once the caller appends it. The CASE yields 1 when bdit columns 1771 and 1772 are both
	 * 0 or t43 column 883 is 1, and 0 when that column is 0. It yields null otherwise, for example
	 * when the LEFT JOIN finds no t43 row.
	 */
	private static final String GET_TABLE_NAME = "select bdt.bdi_attrib_8003,bdt.bdi_attrib_8011,"
			+ "t43.bdi_attrib_881, t43.bdi_attrib_882, case when (bdit.bdi_attrib_1771 =0 and bdit.bdi_attrib_1772 = 0) "
			+ "or t43.bdi_attrib_883 =1 then 1 when  t43.bdi_attrib_883 =0 then 0  end as bdi_attrib_883, t43.bdi_attrib_881,t43.bdi_attrib_896 "
			+ "from bdi_tbl_1161 as bdt INNER join bdi_tbl_1071 as bdit ON bdt.bdi_attrib_8000= bdit.bdi_attrib_1100 "
			+ "LEFT JOIN bdi_tbl_1043 t43 on bdit.bdi_attrib_8000 = t43.bdi_attrib_8000 "
			+ "WHERE bdt.bdi_attrib_8000= ";
	/**
	 * Returns one row per column: name (911), type (912) and an optional length (921); the table
	 * id is appended by the caller.
	 */
	private static final String GET_TABLE_ATTRIBUTES = "select bdi_attrib_911,bdi_attrib_912,bdi_attrib_921  from bdi_tbl_1145 where bdi_attrib_8000 = ";	
	private static final String PULL_JSON = "SELECT %s FROM bdi_tbl_1071 WHERE bdi_attrib_1100 = %s";
	/**
	 * Like the other lookups, this is complete only after the table id is appended.
	 */
	private static final String FIND_DATABASES = "SELECT bdi_attrib_1767 from bdi_tbl_1071 where bdi_attrib_1100=";

	/**
	 * Replaced by a fresh LogBack at the start of run and shared by the private helpers, so they
	 * rely on run having set it.
	 */
	private static LogBack logger = null;

	/**
	 * Keys are lower case because generateCreateTableQuery lowers the stored type before the
	 * lookup; e.g. "VARCHAR2" becomes "varchar2" and maps to "varchar". A type missing here drops
	 * that column from the create statement.
	 */
	private static Map<String, String> typeConversion = new HashMap<String, String>() {
		{
			put("string", "varchar");
			put("varchar", "varchar");
			put("varchar2", "varchar");
			put("integer", "integer");
			put("int","integer");
			put("bigint", "bigint");
			put("smallint", "smallint");
			put("decimal", "decimal");
			put("float", "real");
			put("decimal", "decimal");
			put("double", "double precision");
			put("double precision", "double precision");
			put("real", "real");
			put("char", "char");
			put("date", "date");
			put("datetime", "timestamptz");
			put("timestamp", "timestamptz");
			put("number", "integer");
		}
	};

	/**
	 * Put before each stored statement and between the drop and create statements, marking where
	 * one statement ends and the next begins.
	 */
	static final String SEPERATER = "|@||~|";
	/**
	 * Maps column name to width for varchar and char columns only, kept in the order the attribute
	 * query returned them, which becomes the column order of the fixedwidth spec.
	 */
	private static Map<String, Integer> attributeSizes = new LinkedHashMap<String, Integer>();

	public static void run(String fileName, Integer tableId, Integer taskId, int attemptNum, String filePath,
			Logger jdbcLogger, Logger filelogger) {

		logger = new LogBack();
		// Clearing keeps widths from a previous table out of this table's fixedwidth spec.
		attributeSizes.clear();
		try {
			System.out.println("query strt");
			// Get values for the data set
			List<Map<String, Object>> queryInfo = DbUtil.getQueryResult(jdbcLogger, filelogger, taskId, 1, 1, "Getting args from bdiapp tasks",
					GET_TABLE_NAME + tableId, null);
			
			System.out.println(queryInfo.toString());

			// No row means the table id matched nothing in the inner join, so nothing is written.
			if (queryInfo.isEmpty()) {
				logger.info("Empty list found! Exiting...");
				return;
			} else {
				String tableName = (queryInfo.get(0).get("bdi_attrib_8003")!=null)?  (String) queryInfo.get(0).get("bdi_attrib_8003"):null;

				// Missing values fall back to defaults: storage 0, which gives no format option
				// and a warning; table format 3, which gives a pipe delimiter; and header 0.
				int storageFormat = (queryInfo.get(0).get("bdi_attrib_8011")!=null)?  ((Integer) queryInfo.get(0).get("bdi_attrib_8011")).intValue():0;
				String delimiter = (queryInfo.get(0).get("bdi_attrib_882")!=null)?  ((String) queryInfo.get(0).get("bdi_attrib_882")):null;
				int tableFormat = (queryInfo.get(0).get("bdi_attrib_881")!=null)?  ((Integer) queryInfo.get(0).get("bdi_attrib_881")).intValue():3;
				// The CASE result is read as a Long while the other numeric columns are read as
				// Integer; a null from the CASE gives 0, so no header line is skipped.
				int header = (queryInfo.get(0).get("bdi_attrib_883")!=null)?  ((Long) queryInfo.get(0).get("bdi_attrib_883")).intValue():0;

				// Get columns
				System.out.println("generateCreateTableQuery");
				// The create statement is built as an argument before this call, so attributeSizes
				// is filled before generateCopyQueryToRedShift runs in the next call.
				pushQueryToSQL(tableId, "bdi_attrib_1749", generateCreateTableQuery(tableName,
						GET_TABLE_ATTRIBUTES + tableId, jdbcLogger, filelogger, taskId), jdbcLogger, filelogger, taskId);
				System.out.println("generateCopyQueryToRedShift");
				pushQueryToSQL(tableId, "bdi_attrib_1751",
						generateCopyQueryToRedShift(tableName, fileName, tableFormat, delimiter, storageFormat, header,filePath),
						jdbcLogger, filelogger, taskId);

			}
		} catch (Exception e) {
			System.out.println("Here in catch");
			System.out.println(e.getMessage());
			// Any failure, such as an empty database-id lookup or a failed cast above, reaches the
			// caller as an IllegalStateException naming the table id.
			throw new IllegalStateException("Could not store the queries of table " + tableId, e);
		}
	}

	private static void pushQueryToSQL(Integer tableId, String attribute, String query, Logger jdbcLogger, Logger filelogger, Integer taskId) {
		JSONObject jsonQuery = null;
		
		System.out.println("databaseId");
		
		// Look up the database id of this table
		String databaseId= DbUtil.getQueryResult(jdbcLogger, filelogger, taskId, 1, 1, "Getting args from bdiapp tasks",	FIND_DATABASES + tableId, null).get(0).get("bdi_attrib_1767").toString();
		
		System.out.println(databaseId);

		StringBuilder queries = new StringBuilder();

		try {
			// The separator is prepended, so the stored text starts with it: "|@||~|drop table if
			// exists t;|@||~|create table t(...);".
			queries.append(SEPERATER).append(query);

		} catch (Exception e) {
			logger.info("Found empty JSON");
			queries.append(query);
		}

		System.out.println("databaseId2");
		System.out.println(Utils.hideKeys(queries.toString()));
		
		jsonQuery = new JSONObject();
		try {
			// The JSON holds a single entry from database id to statement text, e.g.
			// {"5":"|@||~|copy ..."}.
			jsonQuery.put(databaseId, queries);
		} catch (JSONException e) {
			logger.error(e);
			logger.stackTrace(e);
		}
		System.out.println(Utils.hideKeys(jsonQuery.toString()));

		// Double quotes become \" and single quotes are doubled so the JSON fits inside a
		// single-quoted SQL literal; e.g. {"5":"x"} is written as '{\"5\":\"x\"}'.
		String updateQuery = "UPDATE bdi_tbl_1071 SET " + attribute + " = '" + jsonQuery.toString().replace("\"", "\\\"").replace("'", "''") + "' "
				+ "WHERE bdi_attrib_1100 = " + tableId;
		
		System.out.println(Utils.hideKeys(updateQuery));
		DbUtil.execUpdateSQL(jdbcLogger, filelogger, taskId, 1, 1, "updating 1749",updateQuery, null);

	}

	/**
	 * Each attribute row with a known type becomes "name type", with "(n)" added for varchar and
	 * char. Columns are joined by commas and placed in a drop-then-create pair split by SEPERATER.
	 * At least one column must map to a known type, because the trailing-comma removal needs a
	 * character to delete.
	 */
	private static String generateCreateTableQuery(String tableName, String query, Logger jdbcLogger, Logger filelogger, Integer taskId) {
		StringBuilder formedAttributes = new StringBuilder();
		System.out.println("Start attr");
		System.out.println(query);
		List<Map<String, Object>> attributes = DbUtil.getQueryResult(jdbcLogger, filelogger, taskId, 1, 1, "Getting args from bdiapp tasks",query, null);

		for (Map<String, Object> attribute : attributes) {
			System.out.println(attribute);
			String attrName = (String) attribute.get("bdi_attrib_911");
			String attrType = ((String) attribute.get("bdi_attrib_912")).toLowerCase();

			if (typeConversion.containsKey(attrType)) {
				formedAttributes.append(attrName + " ");

				String convertedType = typeConversion.get(attrType);
				formedAttributes.append(convertedType);

				// For varchar or char use the stored length, defaulting to 20.
				if (convertedType.contentEquals("varchar") || convertedType.contentEquals("char")) {
					// The width comes from column 921 parsed as an int, else 20; e.g. a null width
					// on "name" gives "name varchar(20)" and records name→20.
					int varSize = (attribute.get("bdi_attrib_921") != null) ? 
							Integer.parseInt(attribute.get("bdi_attrib_921").toString()) : 20;
					formedAttributes.append("(" + varSize + ")");
					attributeSizes.put(attrName, varSize);
				}
				formedAttributes.append(",");
			} else {
				logger.error("Could not find a conversion for " + attrType);
			}
		}
		// Strip the trailing ","
		formedAttributes.deleteCharAt(formedAttributes.length() - 1);
		
		//for debugging
		System.out.println(String.format("drop table if exists %s;%screate table %s(%s);", tableName,SEPERATER, tableName, formedAttributes));

		// Drop table if exists and create a new table in Redshift db.
		return String.format("drop table if exists %s;%screate table %s(%s);", tableName,SEPERATER, tableName, formedAttributes);

	}

	/**
	 * Returns "copy <table> from '<filePath><fileName>' credentials '...' <options>
	 * REMOVEQUOTES;". The options come from the table format, then the header flag, then the
	 * storage format.
	 */
	private static String generateCopyQueryToRedShift(String tableName, String fileName, int tableFormat, String delimiter, int tableStorage, int header, String filePath) {

		StringBuilder options = new StringBuilder();
		logger.info(String.format("Generating copy query for table %s with values (tableFormat = %d,delimiter = %s,tableStorage = %d,header = %d)",
				tableName, tableFormat, delimiter, tableStorage, header));

		switch (tableFormat) {

		// Fixed Length Computations
		case 1:
			// Example: widths {name:20, code:5} give "fixedwidth 'name:20,code:5'"; the loop
			// leaves a trailing comma that the next step removes.
			options.append("fixedwidth '");
			for (Map.Entry<String, Integer> attribute : attributeSizes.entrySet()) {
				options.append(String.format("%s:%d,", attribute.getKey(), attribute.getValue()));
			}
			options.deleteCharAt(options.length() - 1);
			options.append("'");
			break;

		// Delimited Length Computations
		case 2:
			// The raw delimiter goes through Utils.parseDelimiter; an empty result adds no
			// delimiter option at all.
			String limiter = Utils.parseDelimiter(delimiter,logger);
			if (!limiter.isEmpty()) {
				options.append(String.format("delimiter '%s'", limiter));
			}
			break;

		// Default Pipe Delimited
		case 3:
			options.append(String.format("delimiter '%s'", '|'));
			break;
		// An unknown format adds no layout option, but the COPY is still built.
		default:
			logger.error("Could not parse tableFormat " + tableFormat);
		}

		// Does file include a header?
		if (header == 1) {
			// Only the value 1 adds the option, so the null-to-0 default in run leaves it out.
			options.append(" IGNOREHEADER 1");
		}
		// Determine storage format, only parquet is supported
		switch (tableStorage) {
		// Only 2 adds a format clause; any other value, including the default 0, logs a warning
		// and adds nothing.
		case 2:
			options.append(" FORMAT AS PARQUET");
			break;
		default:
			logger.warn(String.format("Could not support storage format value %d", tableStorage));
			break;
		}

		// Get S3 credentials to access bucket
		String query = "select bdi_attrib_3000 from bdi_tbl_1018 as s inner " 
		+"join bdi_tbl_1019 as c ON s.bdi_attrib_170 = c.bdi_attrib_170 where c.bdi_attrib_170 =2;";
		// This sits outside the try, so a failed lookup or an empty result propagates up through
		// run rather than returning "".
		String encryptedCreds = (String) DbUtil.querySQL(logger, query).get(0).get("bdi_attrib_3000");

		// If retrieving credentials errors out.
		try {
			// The decrypted text must be JSON with access_key and secret_key strings. Any failure
			// here logs and returns "", and pushQueryToSQL still stores that empty string.
			JSONObject creds = new JSONObject(Decrypt.getDeciphered(encryptedCreds));

			// Copy Query
			logger.info("Generating copy query...");
			// " REMOVEQUOTES" is appended after the other options in every case.
			return String.format("copy %s from '%s%s' credentials 'aws_access_key_id=%s;aws_secret_access_key=%s' %s;", tableName,filePath,fileName,
					creds.getString("access_key"), creds.getString("secret_key"), (options + " REMOVEQUOTES"));
		} catch (Exception e) {
			logger.error("Could not access S3 Creds");
			logger.stackTrace(e);
			return "";
		}
	}

	// Run a simple update query
	private static void queryUpdateSQL(String query) {
		try {
			// Uses the shared logger, so it depends on run having set it.
			DbUtil.execUpdateSQL(logger, query, null);
		} catch (Exception e) {
			logger.error("Unable to run update query to SQL table");
			logger.stackTrace(e);
		}
	}


}
