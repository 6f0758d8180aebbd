/*
 * Tests the createqueries and loaddata jobs end to end through Main.main. Each test seeds
 * catalogue rows for database 3, its enciphered credentials, an enciphered S3 key pair and task
 * 31. It then runs the jobs and checks the stored queries, the table built in dev, the stored row
 * counts and the task's value and message. Queries are stored as a JSON object keyed by the
 * database id "3", with each statement preceded by the separator |@||~|.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateQueriesLoadDataTest {

	/**
	 * The credentials clause that the copy query is expected to embed, in key=value form built
	 * from the key pair enciphered in the setup.
	 */
	private static final String KEYS = "aws_access_key_id=AKIAEXAMPLE;aws_secret_access_key=s3cr3t";

	@BeforeEach
	void catalogue() throws Exception {
		Catalogue.reset();
		// reset runs first, so every test sees exactly these rows: database 3 with the dev
		// credentials, rows for id 2 including the enciphered key pair, and task 31.
		Catalogue.update("insert into bdi_tbl_1020 (bdi_attrib_223, bdi_attrib_224, bdi_attrib_806) values (3, ?, 1)",
				Catalogue.redshiftCredentials());
		Catalogue.update("insert into bdi_tbl_1019 (bdi_attrib_170) values (2)");
		Catalogue.update("insert into bdi_tbl_1018 values (2, ?)",
				Catalogue.encipher("{\"access_key\":\"AKIAEXAMPLE\",\"secret_key\":\"s3cr3t\"}"));
		Catalogue.update("insert into bdi_tbl_34 (bdi_attrib_560) values (31)");
	}

	/** Registers a table of database 3 as CreateQueries reads it; columns as name, type, length. */
	private static void register(int tableId, String name, Integer storage, int format, String delimiter, int header,
			Object... columns) throws Exception {
		// Each table id gets one row in each of five tables. Columns arrive flattened in threes,
		// so the loop steps by 3, and a count that is not a multiple of 3 throws
		// ArrayIndexOutOfBoundsException.
		Catalogue.update("insert into bdi_tbl_1161 (bdi_attrib_8000, bdi_attrib_8003, bdi_attrib_8011) values (?, ?, ?)", tableId, name, storage);
		Catalogue.update("insert into bdi_tbl_1071 (bdi_attrib_1100, bdi_attrib_1767, bdi_attrib_8000, bdi_attrib_1771, bdi_attrib_1772) "
				+ "values (?, 3, ?, 1, 1)", tableId, tableId);
		Catalogue.update("insert into bdi_tbl_1043 (bdi_attrib_8000, bdi_attrib_881, bdi_attrib_882, bdi_attrib_883) values (?, ?, ?, ?)",
				tableId, format, delimiter, header);
		Catalogue.update("insert into bdi_tbl_49 (bdi_attrib_1100, bdi_attrib_1102) values (?, ?)", tableId, name);
		for (int i = 0; i < columns.length; i += 3) {
			Catalogue.update("insert into bdi_tbl_1145 (bdi_attrib_8000, bdi_attrib_911, bdi_attrib_912, bdi_attrib_921) values (?, ?, ?, ?)",
					tableId, columns[i], columns[i + 1], columns[i + 2]);
		}
	}

	private static String stored(String attribute, int tableId) throws Exception {
		// Reads the JSON held in the named column of bdi_tbl_1071 and returns its entry for
		// database 3. A missing key throws JSONException.
		return new JSONObject((String) Catalogue.value("select " + attribute + " from bdi_tbl_1071 where bdi_attrib_1100 = ?", tableId))
				.getString("3");
	}

	private static void createQueries(int tableId) throws Exception {
		Main.main(new String[] { "createqueries", "sales.csv", "" + tableId, "31", "1", "s3://bucket/in/" });
	}

	@Test
	void storesTheQueriesThenLoadsTheTable() throws Exception {
		// Six columns are registered, but the expected create query keeps five. geometry is left
		// out, an upper-case VARCHAR with no length becomes varchar(20), and timestamp becomes
		// timestamptz.
		register(21, "sales", 2, 2, "comma", 1, "region", "varchar", 30, "note", "VARCHAR", null, "shape", "geometry", null,
				"units", "integer", null, "sold_on", "date", null, "at", "timestamp", null);
		// nothing that the two jobs print shows the S3 keys
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		// Both streams write to one buffer, so the checks below catch key text printed by either
		// job. The finally block restores the streams even if a job throws.
		System.setOut(new PrintStream(printed, true));
		System.setErr(new PrintStream(printed, true));
		try {
			createQueries(21);
			Main.main(new String[] { "loaddata", "21", "31", "1" });
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		assertFalse(printed.toString().contains("s3cr3t"));
		assertFalse(printed.toString().contains("AKIAEXAMPLE"));

		// The create query starts with a drop, so a rerun replaces the table. The copy query gets
		// delimiter ',' from comma, IGNOREHEADER 1 from header 1, and FORMAT AS PARQUET from
		// storage 2, which the storage-less tables below lack.
		assertEquals("|@||~|drop table if exists sales;|@||~|create table sales(region varchar(30),note varchar(20),units integer,"
				+ "sold_on date,at timestamptz);", stored("bdi_attrib_1749", 21));
		assertEquals("|@||~|copy sales from 's3://bucket/in/sales.csv' credentials '" + KEYS + "' delimiter ',' IGNOREHEADER 1 "
				+ "FORMAT AS PARQUET REMOVEQUOTES;", stored("bdi_attrib_1751", 21));
		// loaddata ran the stored create query in dev, so the column types found there confirm it.
		// character_maximum_length is null for non-character types.
		List<Map<String, Object>> columns = Catalogue.redshiftRows("select column_name, data_type, character_maximum_length "
				+ "from information_schema.columns where table_schema = 'public' and table_name = 'sales' order by ordinal_position");
		assertEquals("[{column_name=region, data_type=character varying, character_maximum_length=30}, "
				+ "{column_name=note, data_type=character varying, character_maximum_length=20}, "
				+ "{column_name=units, data_type=integer, character_maximum_length=null}, "
				+ "{column_name=sold_on, data_type=date, character_maximum_length=null}, "
				+ "{column_name=at, data_type=timestamp with time zone, character_maximum_length=null}]", columns.toString());
		// The stored count for table 21 is 0. Task 31 reaches 100, compared with 25 when loading
		// fails in the test further down.
		assertEquals(0, Catalogue.value("select bdi_attrib_3000 from bdi_tbl_1071 where bdi_attrib_1100 = 21"));
		assertEquals(100, Catalogue.value("select bdi_attrib_569 from bdi_tbl_34 where bdi_attrib_560 = 31"));
	}

	@Test
	void loadsTheStoredQueriesOfEachTableAndCountsItsRows() throws Exception {
		register(22, "one", null, 3, null, 0);
		register(23, "two", null, 3, null, 0);
		// Writes the queries directly instead of running createqueries. The copy entry for
		// database 3 is empty, so only the create and insert statements run.
		Catalogue.update("update bdi_tbl_1071 set bdi_attrib_1749 = ?, bdi_attrib_1751 = '{\"3\":\"\"}' where bdi_attrib_1100 = 22",
				"{\"3\":\"create table one(a int)|@||~|insert into one values (1)\"}");
		Catalogue.update("update bdi_tbl_1071 set bdi_attrib_1749 = ?, bdi_attrib_1751 = '{\"3\":\"\"}' where bdi_attrib_1100 = 23",
				"{\"3\":\"create table two(a int)|@||~|insert into two values (1), (2)\"}");
		Main.main(new String[] { "loaddata", "22", "31", "1" });
		Main.main(new String[] { "loaddata", "23", "31", "1" });
		// The count stored for each table equals the rows its insert added: 1 for table 22 and 2
		// for table 23.
		assertEquals(1, Catalogue.value("select bdi_attrib_3000 from bdi_tbl_1071 where bdi_attrib_1100 = 22"));
		assertEquals(2, Catalogue.value("select bdi_attrib_3000 from bdi_tbl_1071 where bdi_attrib_1100 = 23"));
		// PostgreSQL returns count(*) as bigint, hence the Long 1L.
		assertEquals(1L, Catalogue.redshiftRows("select count(*) as n from one").get(0).get("n"));
	}

	@Test
	void aTableWithNoStoredQueriesFailsTheTask() throws Exception {
		// Table 24 has no stored queries, so the load fails. The task records 25 and a message
		// instead of an exception reaching the test.
		register(24, "none", null, 3, null, 0);
		Main.main(new String[] { "loaddata", "24", "31", "1" });
		assertEquals(25, Catalogue.value("select bdi_attrib_569 from bdi_tbl_34 where bdi_attrib_560 = 31"));
		assertEquals("Issue loading data to redshift", Catalogue.value("select bdi_attrib_572 from bdi_tbl_34 where bdi_attrib_560 = 31"));
	}

	@Test
	void copyOptionsOfEachTableFormat() throws Exception {
		// Format 1 builds fixed widths from the column lengths. region gets 5, and note, of type
		// string with no length, gets 20, the same default that VARCHAR got above.
		register(25, "wide", null, 1, null, 0, "region", "varchar", 5, "note", "string", null);
		register(26, "narrow", null, 1, null, 0, "z", "char", 8);
		// Format 2 maps the named delimiter, tilde to '~'. Format 3 uses '|' whatever delimiter is
		// registered, here comma.
		register(27, "tilded", null, 2, "tilde", 0, "a", "int", null);
		register(28, "piped", null, 3, "comma", 0, "a", "int", null);
		for (int tableId = 25; tableId <= 28; tableId++) {
			createQueries(tableId);
		}
		// With no storage and header 0, neither FORMAT AS PARQUET nor IGNOREHEADER appears. The
		// two %s take the table name and then its format option.
		String copy = "copy %s from 's3://bucket/in/sales.csv' credentials '" + KEYS + "' %s REMOVEQUOTES;";
		assertEquals("|@||~|" + String.format(copy, "wide", "fixedwidth 'region:5,note:20'"), stored("bdi_attrib_1751", 25));
		assertEquals("|@||~|" + String.format(copy, "narrow", "fixedwidth 'z:8'"), stored("bdi_attrib_1751", 26));
		assertEquals("|@||~|" + String.format(copy, "tilded", "delimiter '~'"), stored("bdi_attrib_1751", 27));
		assertEquals("|@||~|" + String.format(copy, "piped", "delimiter '|'"), stored("bdi_attrib_1751", 28));
	}
}
