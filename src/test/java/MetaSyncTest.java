/*
 * One scenario runs metasync three times against dev and checks the catalogue and the document
 * store after each run. The first sync inserts tables, columns and global attributes. The second,
 * after schema changes, marks a changed column, a new column and a dropped table. The third, after
 * a column is dropped, counts the table's attributes again. Each of tasks 11, 12 and 13 reaches
 * 100.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.jupiter.api.Test;

class MetaSyncTest {

	@Test
	void syncsADatabaseThenItsChanges() throws Exception {
		Catalogue.reset();
		Catalogue.startRecommendationApi();
		Catalogue.redshift("create table customers(id int, name varchar(40)); insert into customers values (1, 'ann'), (2, 'bob'), (3, 'cy');"
				+ "create table orders(id int, amount numeric(10,2)); insert into orders values (1, 9.5), (2, 3)");
		Catalogue.update("insert into bdi_tbl_1019 values (7, 1, 'Redshift platform')");
		// Database 3 on platform 7 reaches dev through enciphered credentials. Tasks 11 to 13 are
		// seeded for the three runs.
		Catalogue.update("insert into bdi_tbl_1020 values (3, 7, ?, 'dev', 'Redshift', null, 0, 1)", Catalogue.redshiftCredentials());
		Catalogue.update("insert into bdi_tbl_34 (bdi_attrib_560, bdi_attrib_47) values (11, 5), (12, 5), (13, 5)");

		Main.main(new String[] { "metasync", "7", "3", "11", "u1" });

		Map<String, Integer> tableIds = new HashMap<>();
		// Joins each synced table to its global table row and its record row, limited to platform
		// 7 and database 3. The record's count is 3 for customers and 2 for orders, matching the
		// inserted rows.
		for (Map<String, Object> table : Catalogue.rows("select * from bdi_tbl_1161 u join bdi_tbl_1153 g on g.bdi_attrib_6160 = u.bdi_attrib_6160 "
				+ "join bdi_tbl_1043 r on r.bdi_attrib_8000 = u.bdi_attrib_8000 where u.bdi_attrib_170 = 7 and u.bdi_attrib_223 = 3")) {
			String name = (String) table.get("bdi_attrib_8003");
			tableIds.put(name, (Integer) table.get("bdi_attrib_8000"));
			assertEquals(name, table.get("bdi_attrib_6172"));
			assertEquals(name.equals("customers") ? 3 : 2, table.get("bdi_attrib_875"));
			// The stored creation time must equal relcreationtime from pg_class_info in dev, read
			// as text.
			assertEquals(Catalogue.redshiftRows("select relcreationtime::text as t from pg_class_info where relname = '" + name + "'").get(0).get("t"),
					table.get("bdi_attrib_891"));
			assertEquals("I", table.get("bdi_attrib_879"));
		}
		assertEquals(2, tableIds.size());
		List<Map<String, Object>> columns = Catalogue.rows("select * from bdi_tbl_1145 where bdi_attrib_8000 = ? order by bdi_attrib_920",
				tableIds.get("customers"));
		// Columns are ordered by bdi_attrib_920, which holds the ordinal as text, such as '2' for
		// name.
		assertEquals(List.of("id", "name"), List.of(columns.get(0).get("bdi_attrib_911"), columns.get(1).get("bdi_attrib_911")));
		assertEquals("varchar", columns.get(1).get("bdi_attrib_912"));
		assertEquals(40, columns.get(1).get("bdi_attrib_921"));
		assertEquals("2", columns.get(1).get("bdi_attrib_920"));
		int nameGlobalId = (Integer) columns.get(1).get("bdi_attrib_6000");
		// The two id columns share one global attribute, so the four columns produce three rows in
		// bdi_tbl_1144 carrying u1.
		assertEquals(3L, Catalogue.value("select count(*) from bdi_tbl_1144 where bdi_attrib_56 = 'u1'"));
		assertEquals(1L, Catalogue.value("select count(distinct bdi_attrib_6000) from bdi_tbl_1145 where bdi_attrib_911 = 'id'"));
		assertEquals(100, Catalogue.value("select bdi_attrib_569 from bdi_tbl_34 where bdi_attrib_560 = 11"));

		// There is one table document per table. In the attribute documents the shared id
		// attribute expands to two columns and every other attribute to one.
		assertEquals(2, Catalogue.documents("UtmMongoMapping").length());
		int idGlobalId = (Integer) Catalogue.value("select bdi_attrib_6000 from bdi_tbl_1144 where bdi_attrib_6001 = 'id'");
		for (Object document : Catalogue.documents("UamMongoMapping")) {
			JSONArray expand = ((JSONObject) document).getJSONArray("expand");
			assertEquals(((JSONObject) document).getInt("globalAttributeId") == idGlobalId ? 2 : 1, expand.length());
		}

		Catalogue.redshift("alter table customers add column email varchar(80); alter table customers alter column name type text; drop table orders");
		Main.main(new String[] { "metasync", "7", "3", "12", "u1" });

		// The added column carries no change code, and email gets the new fourth global attribute,
		// the highest id.
		Map<String, Object> email = Catalogue.rows("select * from bdi_tbl_1145 where bdi_attrib_911 = 'email'").get(0);
		assertNull(email.get("bdi_attrib_919"));
		assertEquals(4L, Catalogue.value("select count(*) from bdi_tbl_1144"));
		assertEquals(email.get("bdi_attrib_6000"), Catalogue.value("select max(bdi_attrib_6000) from bdi_tbl_1144"));
		Map<String, Object> name = Catalogue.rows("select * from bdi_tbl_1145 where bdi_attrib_911 = 'name'").get(0);
		// The retyped column is marked CH with a description of the change, and it keeps its
		// global id.
		assertEquals("CH", name.get("bdi_attrib_919"));
		assertTrue(((String) name.get("bdi_attrib_924")).startsWith("Data type changed to text from varchar; "));
		assertEquals(nameGlobalId, name.get("bdi_attrib_6000"));
		// The dropped table is marked D and customers stays I, in both the catalogue and the table
		// documents.
		assertEquals("D", Catalogue.value("select bdi_attrib_879 from bdi_tbl_1043 where bdi_attrib_8000 = ?", tableIds.get("orders")));
		assertEquals("I", Catalogue.value("select bdi_attrib_879 from bdi_tbl_1043 where bdi_attrib_8000 = ?", tableIds.get("customers")));
		for (Object document : Catalogue.documents("UtmMongoMapping")) {
			boolean orders = ((JSONObject) document).getString("tableName").equals("orders");
			assertEquals(orders, "D".equals(((JSONObject) document).opt("changeStatus")));
		}
		assertFalse(Catalogue.rows("select * from bdi_tbl_34 where bdi_attrib_560 = 12 and bdi_attrib_569 = 100").isEmpty());
		Map<String, Object> global = Catalogue.rows("select * from bdi_tbl_1153 where bdi_attrib_6172 = 'customers'").get(0);
		// The global table row keeps the platform's id and name as text.
		assertEquals(List.of("1", "Redshift platform"), List.of(global.get("bdi_attrib_6164"), global.get("bdi_attrib_6165")));

		// a sync that only finds a dropped column counts the table's attributes again
		Catalogue.redshift("alter table customers drop column email");
		Main.main(new String[] { "metasync", "7", "3", "13", "u1" });
		// 2 is the count of id and name, the columns left after email is dropped.
		assertEquals(2, Catalogue.value("select bdi_attrib_876 from bdi_tbl_1043 where bdi_attrib_8000 = ?", tableIds.get("customers")));
		assertEquals(2, Catalogue.value("select bdi_attrib_6171 from bdi_tbl_1153 where bdi_attrib_6172 = 'customers'"));
	}
}
