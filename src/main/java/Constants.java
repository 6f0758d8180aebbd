/**
 * Holds SQL text as static string constants for reading and writing table, column, platform and
 * task metadata rows and for querying a Redshift catalog. Most entries use JDBC '?' placeholders
 * that are bound in the order they appear. Some end in '=' or 'FROM ' and are not complete SQL
 * until a value is appended. Others use String.format specifiers. Several tables are linked by
 * shared keys: bdi_attrib_8000 joins bdi_tbl_1161, bdi_tbl_1043 and bdi_tbl_1145, and
 * bdi_attrib_6160 joins bdi_tbl_1161 and bdi_tbl_1153, so inserts and updates that use these keys
 * must agree on them.
 */
public class Constants {
	/**
	 * This is a soft delete: the row stays and only gets flag 'D', a timestamp and a note. The
	 * queries that filter on bdi_attrib_919 then skip it.
	 */
	public static final String UPDATE_DELETE_COLUMN_STATUS  = "UPDATE bdi_tbl_1145 set bdi_attrib_919 = 'D', bdi_attrib_926 = now(), "
			+ "bdi_attrib_924 = 'column deleted' where bdi_attrib_6190=?";
	/**
	 * A NULL bdi_attrib_919 is treated as 'I' by coalesce, so rows whose flag was never set are
	 * still returned.
	 */
	public static final String GET_COLUMNS_INFORMATION = "SELECT bdi_attrib_911, bdi_attrib_6190, bdi_attrib_6000, bdi_attrib_920,"
			+ "bdi_attrib_914, bdi_attrib_912, bdi_attrib_925, bdi_attrib_913, bdi_attrib_922, bdi_attrib_921, bdi_attrib_916, bdi_attrib_6159,"
			+ "bdi_attrib_928, bdi_attrib_801,bdi_attrib_47,bdi_attrib_927,bdi_attrib_918 from bdi_tbl_1145 where bdi_attrib_8000=? and "
			+ "coalesce(bdi_attrib_919,'I') != 'D'";
	public static final String GET_TABLE_INFORMATION = "SELECT b.bdi_attrib_223, a.bdi_attrib_298, a.bdi_attrib_805, a.bdi_attrib_170, "
			+ "c.bdi_attrib_172 from  bdi_tbl_1020 a inner join bdi_tbl_1161 b on a.bdi_attrib_223=b.bdi_attrib_223 inner join bdi_tbl_1019 c on "
			+ "c.bdi_attrib_170 = a.bdi_attrib_170 where b.bdi_attrib_8000=?";
	public static final String GET_HIVE_TABLE_INFORMATION = "SELECT a.bdi_attrib_6172, a.bdi_attrib_6163, c.bdi_attrib_891, c.bdi_attrib_875 from bdi_tbl_1153 a "
			+ "inner join bdi_tbl_1161 b on a.bdi_attrib_6160 = b.bdi_attrib_6160 inner join bdi_tbl_1043 c on c.bdi_attrib_8000 = b.bdi_attrib_8000 where "
			+ "b.bdi_attrib_8000=? ";
	/**
	 * The new value binds first and the key binds second; UPDATE_TOTAL_ATTRIBUTES2 uses the same
	 * order.
	 */
	public static final String UPDATE_TOTAL_ATTRIBUTES = "UPDATE bdi_tbl_1043 set bdi_attrib_876=? where bdi_attrib_8000=?";
	public static final String UPDATE_TOTAL_ATTRIBUTES2 = "UPDATE bdi_tbl_1153 set bdi_attrib_6171=? where bdi_attrib_6160=?";
	/**
	 * Unlike GET_COLUMNS_INFORMATION, this does not filter on bdi_attrib_919, so soft-deleted
	 * columns are returned as well.
	 */
	public static final String GET_ALL_GLOBAL_COLUMNS_ID = "SELECT bdi_attrib_911, bdi_attrib_6000 from bdi_tbl_1145 "
			+ "where bdi_attrib_8000=?";
	public static final String INSERT_GLOBAL_COLUMN = "INSERT INTO bdi_tbl_1144(bdi_attrib_6001,bdi_attrib_6002,"
			+ "bdi_attrib_6003,bdi_attrib_56) VALUES(?,?,?,?)"; 
	/**
	 * There are 27 parameters in all. VALUES lists 20 columns but binds only 18, because
	 * bdi_attrib_6158 is fixed to 'Raw_source' and bdi_attrib_926 to now(). Parameters 19 to 27
	 * feed the ON DUPLICATE KEY UPDATE part. Only the update path sets bdi_attrib_919, so it can
	 * clear or set the delete flag on an existing row.
	 */
	public static final String INSERT_DATA_COLUMNS = "INSERT INTO bdi_tbl_1145 (bdi_attrib_8000,bdi_attrib_6000, "
			+ "bdi_attrib_911,bdi_attrib_912,bdi_attrib_914,bdi_attrib_916,bdi_attrib_918,bdi_attrib_921,bdi_attrib_922,"
			+ "bdi_attrib_920, bdi_attrib_6190, bdi_attrib_924,bdi_attrib_925,bdi_attrib_930, bdi_attrib_47, "
			+ "bdi_attrib_6158, bdi_attrib_926, bdi_attrib_927,bdi_attrib_928,bdi_attrib_56) VALUES (?,?,?,?,?,?,?,?,?,?,?,"
			+ "?,?,?,?,'Raw_source',now(),?,?,?) ON DUPLICATE KEY UPDATE "
			+ "bdi_attrib_912 = ?, bdi_attrib_918 = ?, "
			+ "bdi_attrib_916 = ?, bdi_attrib_921= ?, bdi_attrib_919 =?, bdi_attrib_924= ?, bdi_attrib_928= ?,"
			+ "bdi_attrib_920=?, bdi_attrib_927=?,bdi_attrib_926=now();";
	/**
	 * The trailing '=' needs a platform id appended. Only rows with bdi_attrib_806 = 1 match.
	 */
	public static final String PLATFORM_QUERY_WITH_PLATFORMID = "SELECT bdi_attrib_223, bdi_attrib_224, bdi_attrib_805 from bdi_tbl_1020 where bdi_attrib_806"
			+ " =1 AND bdi_attrib_223 =";
	/**
	 * Binds bdi_attrib_170 first and bdi_attrib_223 second. Soft-deleted rows are excluded, while
	 * rows with a NULL flag are kept.
	 */
	public static String DATA_TABLE_QUERY = "SELECT a.bdi_attrib_8000, a.bdi_attrib_8003, a.bdi_attrib_8004, b.bdi_attrib_875, b.bdi_attrib_891, "
			+ "b.bdi_attrib_879, a.bdi_attrib_6160 FROM bdi_tbl_1161 a inner join bdi_tbl_1043 b on a.bdi_attrib_8000 = b.bdi_attrib_8000 WHERE "
			+ "a.bdi_attrib_170=? and a.bdi_attrib_223=? and coalesce(b.bdi_attrib_879, 'I') != 'D'";

	/**
	 * The text is identical to PLATFORM_TABLES_COUNT. With an inner join, a platform with no
	 * non-'D' tables gets no row in tt, so its count is left unchanged rather than set to 0. In
	 * SQL, a NULL bdi_attrib_879 fails NOT IN, so tables with a NULL flag are not counted.
	 */
	public static final String PLATFORM_TABLE_SYNC_WITH_PLATFORMID = "UPDATE bdi_tbl_41 as p INNER JOIN (select bdi_attrib_760, COUNT(*) as tot_tables "
			+ "FROM bdi_tbl_43 as t WHERE bdi_attrib_879 NOT IN ('D') GROUP BY bdi_attrib_760) as tt ON p.bdi_attrib_800 = tt.bdi_attrib_760 SET bdi_attrib_819"
			+ " = tot_tables, bdi_attrib_827 = now() WHERE p.bdi_attrib_800 = ";
	
	/**
	 * Sets the task to 100 and clears bdi_attrib_572. The task id is appended after the trailing
	 * '='.
	 */
	public static final String UPDATE_TASK = "UPDATE bdi_tbl_34 SET bdi_attrib_569 = 100,bdi_attrib_572=null, bdi_attrib_568= now() "
			+ "WHERE bdi_attrib_560 = ";
	
	
	
	public static final String REDSHIFT_GET_TABLES = "SELECT DISTINCT tablename as TABLE_NAME, schemaname as SCHEMA_NAME FROM pg_table_def WHERE schemaname = 'public';";
	/**
	 * Binds 15 parameters: nine for the leading columns, the 10th for bdi_attrib_895 and five more
	 * for the update part. New rows get fixed values bdi_attrib_880 = 1, bdi_attrib_892 = 0,
	 * bdi_attrib_891 = now() and bdi_attrib_897 = 1. Existing rows instead get bdi_attrib_894 = 0
	 * and bdi_attrib_893 = now().
	 */
	public static final String INSERT_DATA_TABLE = "INSERT INTO bdi_tbl_43 (bdi_attrib_760, bdi_attrib_872, bdi_attrib_874, "
			+ "bdi_attrib_875, bdi_attrib_877, bdi_attrib_879, bdi_attrib_876, bdi_attrib_878, bdi_attrib_871, bdi_attrib_880, "
			+ "bdi_attrib_895,bdi_attrib_892,bdi_attrib_891, bdi_attrib_897) VALUES (?,?,?,?,?,?,?,?,?, 1, ?,0,now(),1) "
			+ "ON DUPLICATE KEY UPDATE bdi_attrib_875 = ?, bdi_attrib_877 = ?, bdi_attrib_879 = ?, bdi_attrib_878 = ?, "
			+ "bdi_attrib_895 = ?,bdi_attrib_894 = 0,bdi_attrib_893 = now()";
	public static final String PLATFORM_TABLES_COUNT = "UPDATE bdi_tbl_41 as p INNER JOIN (select bdi_attrib_760, COUNT(*) as tot_tables FROM bdi_tbl_43 as t WHERE bdi_attrib_879"
			+ " NOT IN ('D') GROUP BY bdi_attrib_760) as tt ON p.bdi_attrib_800 = tt.bdi_attrib_760 SET bdi_attrib_819 = tot_tables, bdi_attrib_827 = now() WHERE p.bdi_attrib_800 = ";
	
	/**
	 * The table name is appended after 'FROM ', so it cannot be bound as a parameter.
	 */
	public static final String REDSHIFT_GET_TABLE_ROWCOUNT = "SELECT COUNT(*) FROM ";
	
	public static final String REDSHIFT_GET_TABLE_COLUMNCOUNT = "SELECT count(*) FROM information_schema.columns WHERE table_name = ?";
	
	/**
	 * In PostgreSQL-style catalogs, reltuples is the planner's estimate rather than an exact
	 * count. relkind 'r' keeps only ordinary tables, and system schemas are excluded.
	 */
	public static final String REDSHIFT_GET_TOTAL_ROWCOUNT_V2 =  "SELECT " 
			+" nspname AS schemaname,"
			+ "relname,"
			+ "reltuples FROM pg_class C LEFT JOIN pg_namespace N ON (N.oid = C.relnamespace)"
			+" WHERE "
			+" nspname NOT IN ('pg_catalog', 'information_schema')"
			+ " AND  "
			+ "relkind='r' ORDER BY reltuples DESC;";
	
	/**
	 * There is no WHERE clause, so every table row that has at least one entry in bdi_tbl_44 is
	 * recounted. Deleted columns are counted too. Tables with no columns keep their old value.
	 */
	public static final String UPDATE_TOTAL_COLUMNS = "update bdi_tbl_43 as d INNER JOIN (SELECT c.bdi_attrib_871, COUNT(*) as vals "
			+ "FROM bdi_tbl_44 as c GROUP BY c.bdi_attrib_871) as cc ON d.bdi_attrib_871 = cc.bdi_attrib_871 "
			+ "SET d.bdi_attrib_876 = cc.vals";
	/**
	 * The inner query counts non-'D' columns per table, and the outer query sums those counts per
	 * platform. For example, tables with 4 and 6 live columns give bdi_attrib_820 = 10. The
	 * platform id is appended after the trailing '='.
	 */
	public static final String PLATFORM_COLUMNS_COUNT = "UPDATE bdi_tbl_41 as PP INNER JOIN (SELECT fl.bdi_attrib_760, SUM(total_cols) as cols FROM bdi_tbl_41 as P INNER JOIN "
			+ "(SELECT dt.bdi_attrib_760, COUNT(*) as total_cols FROM bdi_tbl_44 tc INNER JOIN bdi_tbl_43 dt ON tc.bdi_attrib_871 = dt.bdi_attrib_871 WHERE tc.bdi_attrib_919"
			+ " NOT IN ('D') GROUP BY tc.bdi_attrib_871) as fl ON P.bdi_attrib_800 = fl.bdi_attrib_760 GROUP BY fl.bdi_attrib_760) as sl ON PP.bdi_attrib_800 = sl.bdi_attrib_760 "
			+ "SET bdi_attrib_820 = sl.cols WHERE PP.bdi_attrib_800 =";

	public static final String REDSHIFT_TABLE_COLUMN_COUNT = "select table_name, count(*) as column_count from information_schema.\"columns\" where table_schema = 'public' GROUP by table_name order by column_count desc";
	public static final String REDSHIFT_TABLE_CREATION_DATE_V2 = "select relcreationtime, relname from pg_class_info where relname = ?";
	public static final String GET_TABLE_ID = "SELECT bdi_attrib_871 FROM bdi_tbl_43 WHERE bdi_attrib_760 =? AND bdi_attrib_872=? AND bdi_attrib_874= ?";
	/**
	 * This is the same lookup as GET_TABLE_ID, filled in with String.format. Each %s is already
	 * wrapped in quotes.
	 */
	public static final String GET_TABLE_ID_DEBUG = "SELECT bdi_attrib_871 FROM bdi_tbl_43 WHERE bdi_attrib_760='%s' AND bdi_attrib_872='%s' AND bdi_attrib_874='%s'";
	/**
	 * Matches on bdi_attrib_872 and bdi_attrib_760 only, so unlike GET_TABLE_ID it ignores
	 * bdi_attrib_874.
	 */
	public static final String CHECK_TABLE_EXISTS = "SELECT * from bdi_tbl_43 where bdi_attrib_872=? and bdi_attrib_760=?";
	public static final String UPDATE_ROW_COUNT = "UPDATE bdi_tbl_43 SET bdi_attrib_875 = ? WHERE bdi_attrib_760 = ? and bdi_attrib_872 = ?";
	/**
	 * Fill this in with String.format using two integers. The third value goes in exactly as
	 * given, with no quotes added.
	 */
	public static final String UPDATE_ROW_COUNT_V2 = "UPDATE bdi_tbl_43 SET bdi_attrib_875 = %d WHERE bdi_attrib_760 = %d and bdi_attrib_872 = %s";
	public static final String GET_ALL_PLATFORM_DATABASEID = "SELECT DISTINCT bdi_attrib_223 from bdi_tbl_1020";
	public static final String GET_DATABASEID = "SELECT bdi_attrib_223 from bdi_tbl_1020 where bdi_attrib_170=";
	/**
	 * Like PLATFORM_QUERY_WITH_PLATFORMID, it only matches bdi_attrib_806 = 1, and the id is
	 * appended after '='.
	 */
	public static final String GET_DATABASE_INFORMATION = "SELECT bdi_attrib_224, bdi_attrib_298, bdi_attrib_805, bdi_attrib_170, "
			+ "bdi_attrib_296,bdi_attrib_295 from bdi_tbl_1020 where bdi_attrib_806=1 and bdi_attrib_223=";
	public static String GETCREATEDID = "Select bdi_attrib_47 from bdi_tbl_34 where bdi_attrib_560=?";
	public static final String UPDATE_DELETE_TABLE_STATUS  = "UPDATE bdi_tbl_1043 set bdi_attrib_879 = 'D', bdi_attrib_893 = now() where bdi_attrib_8000=?";
	public static final String GET_PLATFORM_INFO = "SELECT bdi_attrib_201, bdi_attrib_172 from bdi_tbl_1019 where bdi_attrib_170 =";
	/**
	 * Eight columns but six parameters, because bdi_attrib_6169 is fixed to 'Raw_source' and
	 * bdi_attrib_6170 to 1.
	 */
	public static final String INSERT_GLOBAL_TABLE = "INSERT INTO bdi_tbl_1153 (bdi_attrib_6172, bdi_attrib_6163, bdi_attrib_6169,"
			+ "bdi_attrib_6161, bdi_attrib_6164, bdi_attrib_6165, bdi_attrib_6170 ,bdi_attrib_56) VALUES (?,?,'Raw_source',?,?,?,1,?)";
	/**
	 * The sixth parameter is the bdi_attrib_6160 key. bdi_attrib_6170 is not touched.
	 */
	public static final String UPDATE_GLOBAL_TABLE = "UPDATE bdi_tbl_1153 SET bdi_attrib_6172 = ?, bdi_attrib_6163 = ?, bdi_attrib_6169="
			+ "'Raw_source', bdi_attrib_6161=?, bdi_attrib_6164=?, bdi_attrib_6165=? where bdi_attrib_6160=?";
	/**
	 * Six parameters. bdi_attrib_8005 and bdi_attrib_8008 are fixed literals.
	 */
	public static final String INSERT_UNIVERSAL_TABLE = "INSERT INTO bdi_tbl_1161 (bdi_attrib_6160, bdi_attrib_170, bdi_attrib_223, "
			+ "bdi_attrib_8003, bdi_attrib_8004, bdi_attrib_8005, bdi_attrib_8008,bdi_attrib_56)  VALUES (?,?,?,?,?,'RDBMS','Raw_source',?)";
	public static final String INSERT_1043_TABLE = "INSERT INTO bdi_tbl_1043 (bdi_attrib_8000, bdi_attrib_875, bdi_attrib_879, "
			+ "bdi_attrib_893, bdi_attrib_891, bdi_attrib_894, bdi_attrib_892,bdi_attrib_56) "
			+ "VALUES (?,?,?,?,?,?,?,?)";
	/**
	 * Four parameters with the key last. Each call also resets bdi_attrib_879 to 'I', which
	 * reverses an earlier UPDATE_DELETE_TABLE_STATUS.
	 */
	public static final String UPDATE_1043_TABLE = "UPDATE bdi_tbl_1043 set bdi_attrib_893 = now(), bdi_attrib_879='I', "
			+ "bdi_attrib_875= ?, bdi_attrib_895 = ?, bdi_attrib_894=? where bdi_attrib_8000 = ?";
	/**
	 * It does not filter on bdi_attrib_919, so deleted columns are included and bdi_attrib_919 is
	 * returned so they can be told apart.
	 */
	public static final String DATA_COLUMN_QUERY="SELECT bdi_attrib_6190,bdi_attrib_8000, bdi_attrib_6000, bdi_attrib_911,bdi_attrib_912,bdi_attrib_914,"
			+ "bdi_attrib_916, bdi_attrib_918,bdi_attrib_919,bdi_attrib_921,bdi_attrib_922,bdi_attrib_920, bdi_attrib_924 FROM bdi_tbl_1145 WHERE bdi_attrib_8000=?";
}
