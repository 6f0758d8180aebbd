import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.net.BindException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.edm.internal.LogBack;

import stub.S3Server;
import stub.Settings;

class ExtractTest {

	@TempDir
	Path folder;

	/** Table 21: orders of the stand-in Redshift database, attributes item, id, qty. */
	@BeforeEach
	void registerTable() throws Exception {
		Catalogue.reset();
		Catalogue.redshift("create table orders(id int, item varchar(20), qty int); insert into orders values (1, 'pen', 3), (2, 'notebook', 10)");
		Catalogue.update("insert into bdi_tbl_1020 (bdi_attrib_223, bdi_attrib_224, bdi_attrib_806) values (3, ?, 1)", Catalogue.redshiftCredentials());
		Catalogue.update("insert into bdi_tbl_1071 (bdi_attrib_1100, bdi_attrib_1767) values (21, 3)");
		Catalogue.update("insert into bdi_tbl_49 values (21, 'orders', 21)");
		Catalogue.update("insert into bdi_tbl_44 values (21, 'item'), (21, 'id'), (21, 'qty')");
		Catalogue.update("insert into bdi_tbl_57 values (21, 'item', 6), (21, 'id', 3), (21, 'qty', 4)");
	}

	private String extract(String format, String delimiter, String path) throws Exception {
		Catalogue.update("delete from bdi_tbl_43");
		Catalogue.update("insert into bdi_tbl_43 values (21, ?, ?, 0)", format, delimiter);
		Main.main(new String[] { "extract", "orders", path, "21" });
		return Files.exists(Paths.get(path)) ? Files.readString(Paths.get(path)) : null;
	}

	@Test
	void extractsToAFileThenToS3() throws Exception {
		assertEquals("pen,1,3\nnotebook,2,10\n", extract("2", "comma", folder.resolve("orders.csv").toString()));

		try {
			S3Server.start();
		} catch (BindException alreadyRunning) {
			// the stand-in is already listening
		}
		Catalogue.update("insert into bdi_tbl_47 values ('AKIAEXAMPLE', 's3cr3t', 'us-east-1')");
		Catalogue.update("insert into bdi_tbl_19 values (9, 2)");
		Catalogue.update("insert into bdi_tbl_18 values (9, 's3://exports/')");
		Path object = Paths.get(Settings.get("s3.folder"), "exports", "orders.csv");
		Files.deleteIfExists(object);
		Files.createDirectories(Paths.get("run/s3-stage"));
		assertNull(extract("2", "comma", "run/s3-stage/orders.csv"));
		assertEquals("pen,1,3\nnotebook,2,10\n", Files.readString(object));
	}

	@Test
	void fixedWidthAndPipeFormats() throws Exception {
		assertEquals("pen   1  3   \nnotebook2  10  \n", extract("1", "comma", folder.resolve("orders.txt").toString()));
		assertEquals("pen|1|3\nnotebook|2|10\n", extract("3", "comma", folder.resolve("orders.psv").toString()));
	}

	@Test
	void namedDelimiters() {
		LogBack logger = new LogBack();
		assertEquals(",", Utils.parseDelimiter("comma", logger));
		assertEquals("|", Utils.parseDelimiter("pipe", logger));
		assertEquals("~", Utils.parseDelimiter("tilde", logger));
		assertEquals("\\t", Utils.parseDelimiter("tab", logger));
		assertEquals("", Utils.parseDelimiter("semicolon", logger));
	}
}
