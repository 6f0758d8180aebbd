import com.edm.internal.JsonToMapConveter;
import com.edm.internal.OdppJanus;

import java.util.Map;

/**
 * Syncs the tables and columns of Redshift databases into the catalogue.
 */
public class MetaSync {

	/** Unique attribute written into every record of this sync. */
	public static String uniqueId;

	/**
	 * Syncs each active database that the platform and database ids select (-1 for all), then marks
	 * the task done.
	 */
	public static void run(int platformId, int databaseId, int taskId, String uniqueId) throws Exception {
		MetaSync.uniqueId = uniqueId;
		OdppJanus janus = new OdppJanus();
		for (int id : Utils.getDatabases(platformId, databaseId)) {
			for (Map<String, Object> database : JsonToMapConveter.getObject(
					janus.getMasterClientApiResponse(1100, Constants.GET_DATABASE_INFORMATION + id).getData())) {
				String credentials = (String) database.get("bdi_attrib_224");
				String technology = (String) database.get("bdi_attrib_805");
				String name = Utils.retrieveDatabaseName((String) database.get("bdi_attrib_298"),
						(String) database.get("bdi_attrib_296"),
						database.get("bdi_attrib_295") != null ? (int) database.get("bdi_attrib_295") : 0);
				String url = Utils.getConnectionUrl(credentials, technology, name);
				String[] parameters = Utils.getConnectionParameters(credentials, name);
				Utils.getDataTables((int) database.get("bdi_attrib_170"), url, parameters[1], parameters[2],
						"com.amazon.redshift.jdbc42.Driver", name, null, null, new String[] { "TABLE" }, technology, taskId, id);
			}
		}
		janus.getMasterClientApiResponse(1100, Constants.UPDATE_TASK + taskId);
	}
}
