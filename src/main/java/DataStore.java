/*
 * Holds one table-column metadata record as a mutable bean. It carries the table's identity and
 * size figures, the column's name, type, length, precision and position, and free-text status,
 * remark and timestamp fields stored as strings. Equality and hashing rest on the column's name,
 * type, length and precision, with equality also checking the table name. Two records for the same
 * column therefore compare equal even when ids, row counts or remarks differ. getChanges compares
 * a record with another one and builds a readable summary of their type, precision and length
 * differences, and toString prints a short identity subset through ToStringBuilder.
 */
import org.apache.commons.lang.builder.ToStringBuilder;

public class DataStore {

	private int Platform_id;

	private int Table_id;
	private int ColumnId;

	private String table_name;
	private String table_schema;
	/**
	 * Row count is held as a double rather than an integer; records_diff uses the same type.
	 */
	private double table_rows;
	private int row_length;
	private int data_length;

	private String creationtime;
	private int last_table_id;

	private String column_name;
	/**
	 * Boxed, so unlike the other numeric fields it stays null until a value is set.
	 */
	private Integer is_nullable;
	private String data_type;
	private int column_key;
	private String column_comment;
	private int data_type_length;
	private int data_precision;
	private int ordinal_position;
	private String table_desc;

	private String column_desc;
	private String status;
	private String updateTimestamp;
	private String remarks;
	private String normalizedDatatypes;
	private String mailSent;
	private String totalColumns;
	private double records_diff;

	public String getMailSent() {
		return mailSent;
	}

	public void setMailSent(String mailSent) {
		this.mailSent = mailSent;
	}

	public String getTotalColumns() {
		return totalColumns;
	}

	public void setTotalColumns(String totalColumns) {
		this.totalColumns = totalColumns;
	}

	public int getPlatform_id() {
		return Platform_id;
	}

	public void setPlatform_id(int platform_id) {
		Platform_id = platform_id;
	}

	public int getTable_id() {
		return Table_id;
	}

	public void setTable_id(int table_id) {
		Table_id = table_id;
	}

	public int getColumnId() {
		return ColumnId;
	}

	public void setColumnId(int columnId) {
		ColumnId = columnId;
	}

	public String getTable_name() {
		return table_name;
	}

	public void setTable_name(String table_name) {
		this.table_name = table_name;
	}

	public String getTable_schema() {
		return table_schema;
	}

	public void setTable_schema(String table_schema) {
		this.table_schema = table_schema;
	}

	public double getTable_rows() {
		return table_rows;
	}

	public void setTable_rows(double table_rows) {
		this.table_rows = table_rows;
	}

	public int getRow_length() {
		return row_length;
	}

	public void setRow_length(int row_length) {
		this.row_length = row_length;
	}

	public int getData_length() {
		return data_length;
	}

	public void setData_length(int data_length) {
		this.data_length = data_length;
	}

	public String getCreationtime() {
		return creationtime;
	}

	public void setCreationtime(String creationtime) {
		this.creationtime = creationtime;
	}

	public int getLast_table_id() {
		return last_table_id;
	}

	public void setLast_table_id(int last_table_id) {
		this.last_table_id = last_table_id;
	}

	public String getColumn_name() {
		return column_name;
	}

	public void setColumn_name(String column_name) {
		this.column_name = column_name;
	}

	public Integer getIs_nullable() {
		return is_nullable;
	}

	public void setIs_nullable(Integer is_nullable) {
		this.is_nullable = is_nullable;
	}

	public String getData_type() {
		return data_type;
	}

	/**
	 * Stores the argument in data_type; equals, hashCode and getChanges all read this field.
	 */
	public void setData_type(String column_type) {
		this.data_type = column_type;
	}

	public int getColumn_key() {
		return column_key;
	}

	public void setColumn_key(int column_key) {
		this.column_key = column_key;
	}

	public String getColumn_comment() {
		return column_comment;
	}

	public void setColumn_comment(String column_comment) {
		this.column_comment = column_comment;
	}

	public int getData_type_length() {
		return data_type_length;
	}

	public void setData_type_length(int data_type_length) {
		this.data_type_length = data_type_length;
	}

	public int getData_precision() {
		return data_precision;
	}

	public void setData_precision(int data_precision) {
		this.data_precision = data_precision;
	}

	public int getOrdinal_position() {
		return ordinal_position;
	}

	public void setOrdinal_position(int ordinal_position) {
		this.ordinal_position = ordinal_position;
	}

	public String getTable_desc() {
		return table_desc;
	}

	public void setTable_desc(String table_desc) {
		this.table_desc = table_desc;
	}

	public String getColumn_desc() {
		return column_desc;
	}

	public void setColumn_desc(String column_desc) {
		this.column_desc = column_desc;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUpdateTimestamp() {
		return updateTimestamp;
	}

	public void setUpdateTimestamp(String updateTimestamp) {
		this.updateTimestamp = updateTimestamp;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	public String getNormalizedDatatypes() {
		return normalizedDatatypes;
	}

	public void setNormalizedDatatypes(String normalizedDatatypes) {
		this.normalizedDatatypes = normalizedDatatypes;
	}

	/**
	 * Mixes column_name, data_precision, data_type and data_type_length with the usual
	 * multiply-by-31 chain, and null strings contribute 0. table_name is left out, but equal
	 * objects still get equal hashes because equals checks all of these fields plus more.
	 */
	@Override
	public int hashCode() {

		final int prime = 31;
		int result = 1;
		result = prime * result + ((column_name == null) ? 0 : column_name.hashCode());
		
		result = prime * result + data_precision;
		result = prime * result + ((data_type == null) ? 0 : data_type.hashCode());
		result = prime * result + data_type_length;
		return result;
	}

	/**
	 * Prints only the ids, table name, schema and rows, creation time and column name; types,
	 * lengths, status and remarks are omitted.
	 */
	@Override
	public String toString() {
			return new ToStringBuilder(this).append("platform id", Platform_id).
			append("table id ", Table_id).
			append("column id ", ColumnId).
			append("table name", table_name).
			append("table schema", table_schema).
			append("table rows", table_rows ).
			append("creationtime", creationtime).
			append("column name", column_name).
			toString();
	}

	/**
	 * Returns one message per difference from newDataStore, each written as new value then old
	 * value and ended by "; ". An empty string means type, precision and length all match, and any
	 * non-DataStore argument, null included, yields "Wrong instance". Example: this record has
	 * type int and length 10, the other has bigint and length 19, so the result is "Data type
	 * changed to bigint from int; Column data length changed to 19 from 10; ".
	 */
	public String getChanges(Object newDataStore) {
		StringBuilder remarkMsg = new StringBuilder();
		
		if (!(newDataStore instanceof DataStore)) {
			return "Wrong instance";
		}
		DataStore dataStoreComp = (DataStore)newDataStore;
		// Messages are appended in a fixed order: type, then precision, then length.
		if (!data_type.equals(dataStoreComp.getData_type())) {
			remarkMsg.append("Data type changed to " + dataStoreComp.getData_type() + " from " + data_type + "; ");
		}
		if (data_precision != dataStoreComp.getData_precision()) {
			remarkMsg.append("Data type precission changed to " + dataStoreComp.getData_precision() + " from "
					+ data_precision + "; ");
		}
		if (data_type_length != dataStoreComp.getData_type_length()) {
			remarkMsg.append("Column data length changed to " + dataStoreComp.data_type_length + " from "
					+ data_type_length + "; ");
		}

		return remarkMsg.toString();

	}

	/**
	 * An exact class match is required, so a subclass instance never equals a DataStore. A null
	 * string field matches only null, and ids, schema, row counts and status fields are ignored.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataStore other = (DataStore) obj;
		if (column_name == null) {
			if (other.column_name != null)
				return false;
		} else if (!column_name.equals(other.column_name))
			return false;
		if (data_precision != other.data_precision)
			return false;
		if (data_type == null) {
			if (other.data_type != null)
				return false;
		} else if (!data_type.equals(other.data_type))
			return false;
		if (data_type_length != other.data_type_length)
			return false;
		if (table_name == null) {
			if (other.table_name != null)
				return false;
		}else if (!table_name.equals(other.table_name))
			return false;
		return true;
	}

	/**
	 * records_diff is not used by equals, hashCode or toString, so setting it does not change a
	 * record's identity.
	 */
	public double getRecords_diff() {
		return records_diff;
	}

	public void setRecords_diff(double records_diff) {
		this.records_diff = records_diff;
	}

}
