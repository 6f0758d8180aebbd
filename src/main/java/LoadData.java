/*
 * Loads a table by running stored SQL and then records its row count. run resets the shared state
 * and gathers queries from two JSON attributes of the table's config row, taking each JSON's entry
 * keyed by Utils.getRedShiftCode. It executes those queries in order, counts the rows in the
 * target table and writes the count and a timestamp back. Any exception sets task status 25 with a
 * message; success sets 100.
 */
import com.edm.internal.DbUtil;
import com.edm.internal.LogBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadData
{
	/**
	 * The first %s is the attribute to select, the second the table id.
	 */
	private static String PULL_JSON = "SELECT %s FROM bdi_tbl_71 WHERE bdi_attrib_1100 = %s";
	static LogBack logger = null;
	/**
	 * Static list, emptied at the start of each run.
	 */
	private static List<String> queries = new ArrayList<String>();
	
	public static void run(int tableId, int taskId, int attemptNo)
	{
		logger = new LogBack();
		// Without this clear, queries gathered by an earlier run would execute again.
		queries.clear();
		try
		{
			buildDatabase(tableId, taskId);
			storeRowCount(tableId);
			Utils.updateSQLStatus(100, taskId, null, logger);
		}
		catch (Exception e)
		{
			logger.error("Issue loading data");
			logger.stackTrace(e);
			Utils.updateSQLStatus(25, taskId, "Issue loading data to redshift", logger);
		}
	}
	
	private static void buildDatabase(Integer tableId, Integer taskId) throws JSONException
	{
		logger.info(String.format("Building database for tableId(%d) and taskId(%d)", tableId, taskId));
		// The queries from bdi_attrib_1749 are appended first, so they run before those from
		// bdi_attrib_1751.
		pushBackQueries("bdi_attrib_1749", tableId);
		pushBackQueries("bdi_attrib_1751", tableId);
		for(String query : queries)
		{
			Utils.executeQuery(query, tableId, logger);
		}
	}
	
	private static void pushBackQueries(String attribute, int tableId) throws JSONException
	{
		logger.info(String.format("Pushing back queries for attribute %s and tableId %d", attribute, tableId));
		// Uses the first result row only; an empty result throws, which run catches and reports
		// with status 25.
		JSONObject extractedJSON = new JSONObject(DbUtil.querySQL(logger, String.format(PULL_JSON, attribute, tableId)).get(0).get(attribute).toString());
		String blendedQueries = extractedJSON.getString(Utils.getRedShiftCode(tableId, logger));
		// String.split treats Utils._delimiter as a regular expression.
		for(String query : Arrays.asList(blendedQueries.split(Utils._delimiter)))
		{
			logger.info(String.format("Found and inserting query (%s)", Utils.hideKeys(query)));
			queries.add(query);
		}
	}
	
	private static void storeRowCount(int tableId)
	{
		String tableName = DbUtil.querySQL(logger, "select bdi_attrib_1102 from bdi_tbl_49 where bdi_attrib_1100 = "+tableId).get(0).get("bdi_attrib_1102").toString();
		List<JSONObject> rows = Utils.executeSelectQuery(tableName, Arrays.asList("count(*) as row"), Arrays.asList("row"), Arrays.asList(""), tableId, logger);
		logger.info("Resulting rows: "+rows.toString());
		// Stays -1 if no row comes back or parsing fails, and that value is still written.
		int rowCount = -1;
		for(JSONObject row : rows)
		{
			try
			{
				// If several rows arrive, the last one that parses wins.
				rowCount = row.getInt("row");
				logger.info("Updated rowCount to "+rowCount);
			}
			catch(JSONException e)
			{
				logger.error("Could not parse rowCount");
				logger.stackTrace(e);
			}
		}
		// Stores the count together with the current database time from now().
		String updateQuery = "update bdi_tbl_71 set bdi_attrib_3000 = "+rowCount+", bdi_attrib_3003 = now() where bdi_attrib_1100= "+tableId;
		DbUtil.execUpdateSQL(logger, updateQuery, null);
	}
}
