/*
 * Unit tests of the rules behind the metadata sync. They cover which column differences count as a
 * change and how each is described, how source type names are normalized, how a dynamic database
 * name is built, which database ids a sync covers, and how a recommendation answer is parsed. Only
 * databasesOfTheSync uses the catalogue.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The rules that the metadata sync rests on. */
class MetaSyncRulesTest {

	/**
	 * Every column built here is named amount; the tests vary only table, type, length, precision
	 * and ordinal.
	 */
	private static DMDataDao column(String table, String type, int length, int precision, int ordinal) {
		DMDataDao column = new DMDataDao();
		column.setTable_name(table);
		column.setColumn_name("amount");
		column.setData_type(type);
		column.setData_type_length(length);
		column.setData_precision(precision);
		column.setOrdinal_position(ordinal);
		return column;
	}

	@Test
	void whatCountsAsAChangedColumn() {
		assertEquals(column("t", "numeric", 10, 2, 1), column("t", "numeric", 10, 2, 1));
		// Ordinal position takes part in equality, even when both table names are null, and a
		// length change also breaks equality.
		assertFalse(column("t", "numeric", 10, 2, 1).equals(column("t", "numeric", 10, 2, 2)));
		assertFalse(column(null, "numeric", 10, 2, 1).equals(column(null, "numeric", 10, 2, 2)));
		assertFalse(column("t", "numeric", 10, 2, 1).equals(column("t", "numeric", 12, 2, 1)));

		// Each change names the new value first, then the old one. The separator after the last
		// change differs: '; ' after a length change but ';' after an ordinal change.
		assertEquals("Data type changed to text from varchar; Column data length changed to 100 from 40; ",
				column("t", "varchar", 40, 0, 1).getChanges(column("t", "text", 100, 0, 1)));
		assertEquals("Data type precission changed to 3 from 2; Column ordinal position changed to 4 from 1;",
				column("t", "numeric", 10, 2, 1).getChanges(column("t", "numeric", 10, 3, 4)));
		assertEquals("", column("t", "numeric", 10, 2, 1).getChanges(column("t", "numeric", 10, 2, 1)));
		// An argument that is not a column yields the text Wrong instance instead of an exception.
		assertEquals("Wrong instance", column("t", "numeric", 10, 2, 1).getChanges("numeric"));
	}

	@Test
	void normalizedDataTypes() {
		// Aliases fold to one name: bpchar to CHAR, int4 to INT, text to STRING, bool to BOOLEAN.
		// An unknown type such as json gives null.
		assertEquals("VARCHAR", Utils.normalizedDataType("varchar"));
		assertEquals("CHAR", Utils.normalizedDataType("bpchar"));
		assertEquals("TIMESTAMP", Utils.normalizedDataType("datetime"));
		assertEquals("DATE", Utils.normalizedDataType("date"));
		assertEquals("INT", Utils.normalizedDataType("int4"));
		assertEquals("BIGINT", Utils.normalizedDataType("bigint"));
		assertEquals("NUMERIC", Utils.normalizedDataType("numeric"));
		assertEquals("STRING", Utils.normalizedDataType("text"));
		assertEquals("BOOLEAN", Utils.normalizedDataType("bool"));
		assertNull(Utils.normalizedDataType("json"));
	}

	@Test
	void databaseNamesFromTheDynamicPattern() throws Exception {
		String pattern = "[{\"type\":\"fixed text\",\"value\":\"sales\",\"delimiter\":\"_\"},"
				+ "{\"type\":\"date format\",\"value\":\"yyyyMM\",\"delimiter\":\"No delimiter\"}]";
		// With flag 1 the name comes from the pattern: the fixed text sales with its _ delimiter,
		// then the current date as yyyyMM with no delimiter. Flag 0 keeps the given name, an
		// unknown part type gives null, and text that is not JSON throws.
		assertEquals("sales_" + new SimpleDateFormat("yyyyMM").format(new Date()), Utils.retrieveDatabaseName("dev", pattern, 1));
		assertEquals("dev", Utils.retrieveDatabaseName("dev", pattern, 0));
		assertNull(Utils.retrieveDatabaseName("dev", "[{\"type\":\"other\",\"value\":\"x\",\"delimiter\":\"_\"}]", 1));
		assertThrows(Exception.class, () -> Utils.retrieveDatabaseName("dev", "not json", 1));
	}

	@Test
	void databasesOfTheSync() throws Exception {
		Catalogue.reset();
		// Databases 3 and 4 belong to platform 7, and database 5 to platform 8.
		Catalogue.update("insert into bdi_tbl_1020 (bdi_attrib_223, bdi_attrib_170) values (3, 7), (4, 7), (5, 8)");
		// -1 for both selects all databases, and a platform alone selects its own. A database id
		// is returned as given, even 9 with no row and even 5 on another platform. A platform with
		// no databases throws.
		assertEquals(List.of(3, 4, 5), Utils.getDatabases(-1, -1));
		assertEquals(List.of(3, 4), Utils.getDatabases(7, -1));
		assertEquals(List.of(9), Utils.getDatabases(-1, 9));
		assertEquals(List.of(5), Utils.getDatabases(7, 5));
		assertThrows(Exception.class, () -> Utils.getDatabases(6, -1));
	}

	@Test
	void recommendationAnswers() throws Exception {
		org.json.simple.JSONObject ids = Utils.parseOutputPayload(
				"{\"status\":200,\"data\":[{\"Id\":[{\"globalAttributeId\":4}]},{\"note\":[]}]}");
		// Keys come back upper-cased, and entries whose list is empty are left out.
		assertEquals("[{\"globalAttributeId\":4}]", ids.get("ID").toString());
		assertFalse(ids.containsKey("NOTE"));
		Exception refused = assertThrows(Exception.class,
				() -> Utils.parseOutputPayload("{\"status\":500,\"errorMessage\":\"engine down\"}"));
		// Status 500 throws, with the error message at the end of the exception text.
		assertTrue(refused.getMessage().endsWith("engine down"));
	}
}
