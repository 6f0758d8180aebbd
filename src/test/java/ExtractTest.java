/*
 * Tests the extract job, which reads a dev table as the catalogue registers it and writes the rows
 * as text. Each test registers table 21, orders, with its attributes in the order item, id, qty
 * and a width for each. extract then sets the file format and delimiter, runs the job, and returns
 * the written file or null. The tests cover a local file, an upload through a local HTTPS S3
 * server, the database named in the credentials, fixed-width and pipe output, and delimiter names.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.edm.internal.LogBack;
import com.sun.net.httpserver.HttpsServer;

import stub.S3Server;
import stub.Settings;

class ExtractTest {

	@TempDir
	Path folder;

	/** Table 21: orders of the stand-in Redshift database, attributes item, id, qty. */
	@BeforeEach
	void registerTable() throws Exception {
		Catalogue.reset();
		// dev's columns are id, item, qty, but output follows the registered attribute order, so
		// the first row reads pen,1,3.
		Catalogue.redshift("create table orders(id int, item varchar(20), qty int); insert into orders values (1, 'pen', 3), (2, 'notebook', 10)");
		Catalogue.update("insert into bdi_tbl_1020 (bdi_attrib_223, bdi_attrib_224, bdi_attrib_806) values (3, ?, 1)", Catalogue.redshiftCredentials());
		Catalogue.update("insert into bdi_tbl_1071 (bdi_attrib_1100, bdi_attrib_1767) values (21, 3)");
		Catalogue.update("insert into bdi_tbl_49 values (21, 'orders', 21)");
		Catalogue.update("insert into bdi_tbl_44 values (21, 'item'), (21, 'id'), (21, 'qty')");
		// Widths 6, 3 and 4 pad fixed-width output: pen becomes 'pen   ' and 1 becomes '1  '.
		Catalogue.update("insert into bdi_tbl_57 values (21, 'item', 6), (21, 'id', 3), (21, 'qty', 4)");
	}

	private String extract(String format, String delimiter, String path) throws Exception {
		Catalogue.update("delete from bdi_tbl_43");
		// bdi_tbl_43 is emptied first, so table 21 has exactly one format row.
		Catalogue.update("insert into bdi_tbl_43 values (21, ?, ?, 0)", format, delimiter);
		Main.main(new String[] { "extract", "orders", path, "21" });
		// Returns null when no file is left at the path, as after a successful S3 upload.
		return Files.exists(Paths.get(path)) ? Files.readString(Paths.get(path)) : null;
	}

	@Test
	void extractsToAFileThenToS3() throws Exception {
		assertEquals("pen,1,3\nnotebook,2,10\n", extract("2", "comma", folder.resolve("orders.csv").toString()));

		HttpsServer s3 = S3Server.start();
		// The key pair, the region and the bucket path for id 9 send the next run to S3. The
		// staged file is uploaded to exports/orders.csv under s3.folder and is gone afterwards.
		Catalogue.update("insert into bdi_tbl_47 values ('AKIAEXAMPLE', 's3cr3t', 'us-east-1')");
		Catalogue.update("insert into bdi_tbl_19 values (9, 2)");
		Catalogue.update("insert into bdi_tbl_18 values (9, 's3://exports/')");
		Path object = Paths.get(Settings.get("s3.folder"), "exports", "orders.csv");
		Files.deleteIfExists(object);
		Files.createDirectories(Paths.get("run/s3-stage"));
		try {
			assertNull(extract("2", "comma", "run/s3-stage/orders.csv"));
			assertEquals("pen,1,3\nnotebook,2,10\n", Files.readString(object));
		} finally {
			s3.stop(0);
		}
		// with S3 down the extract fails and keeps its file
		assertThrows(IllegalStateException.class, () -> extract("2", "comma", "run/s3-stage/orders.csv"));
		assertTrue(Files.exists(Paths.get("run/s3-stage/orders.csv")));
		// and leaves no upload thread running, which would keep the program from exiting
		for (Thread thread : Thread.getAllStackTraces().keySet()) {
			// Threads are matched by name prefix, and each gets five seconds to finish before it
			// is checked.
			if (thread.getName().startsWith("s3-transfer-manager")) {
				thread.join(5000);
				assertFalse(thread.isAlive());
			}
		}
	}

	@Test
	void readsTheDatabaseThatTheCredentialsName() throws Exception {
		// The credentials now name database postgres. Only that database's orders table holds row
		// 7, so the output shows which database was read.
		Catalogue.update("update bdi_tbl_1020 set bdi_attrib_224 = ?",
				Catalogue.encipher("{\"host\":\"127.0.0.1\",\"port\":\"5439\",\"dbname\":\"postgres\",\"login\":\"postgres\",\"pwd\":\"\"}"));
		try (Connection postgres = DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/postgres", "postgres", "");
				Statement statement = postgres.createStatement()) {
			statement.execute("drop table if exists orders; create table orders(id int, item varchar(20), qty int); insert into orders values (7, 'ink', 1)");
			try {
				assertEquals("ink,7,1\n", extract("2", "comma", folder.resolve("orders.csv").toString()));
			} finally {
				statement.execute("drop table orders");
			}
		}
	}

	@Test
	void fixedWidthAndPipeFormats() throws Exception {
		// Each value is padded to its attribute width but not cut. notebook is 8 characters
		// against width 6 and stays whole, so the line continues with '2  ' and '10  '.
		assertEquals("pen   1  3   \nnotebook2  10  \n", extract("1", "comma", folder.resolve("orders.txt").toString()));
		assertEquals("pen|1|3\nnotebook|2|10\n", extract("3", "comma", folder.resolve("orders.psv").toString()));
		// With no width for qty, fixed-width extraction throws IllegalStateException.
		Catalogue.update("delete from bdi_tbl_57 where bdi_attrib_1364 = 'qty'");
		assertThrows(IllegalStateException.class, () -> extract("1", "comma", folder.resolve("orders.txt").toString()));
	}

	@Test
	void namedDelimiters() {
		LogBack logger = new LogBack();
		assertEquals(",", Utils.parseDelimiter("comma", logger));
		assertEquals("|", Utils.parseDelimiter("pipe", logger));
		assertEquals("~", Utils.parseDelimiter("tilde", logger));
		assertEquals("\\t", Utils.parseDelimiter("tab", logger));
		// Names other than comma, pipe, tilde and tab give the empty string. tab gives a backslash
		// followed by t, not a tab character.
		assertEquals("", Utils.parseDelimiter("semicolon", logger));
	}
}
