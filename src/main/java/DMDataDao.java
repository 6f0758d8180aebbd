/**
 * Holds one column's metadata together with its table's name, schema, size and status fields, as a
 * bean with getters and setters. equals treats two instances as the same column definition when
 * name, type, precision, length, table name, ordinal position and key all match. hashCode uses
 * only a subset of those fields, which keeps equal objects at equal hash codes. getChanges
 * compares this instance, as the old state, with another and returns a readable list of what
 * differs.
 */
public class DMDataDao {

	private int Platform_id, Table_id, ColumnId;
	private String table_name, table_schema;
	/**
	 * The row count is kept as a double, as is records_diff.
	 */
	private double table_rows;
	private int row_length, data_length;
	private String creationtime;
	private int last_table_id;
	private String column_name;
	/**
	 * Boxed, so unlike the int fields it stays null until set.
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

	private int globalId;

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
	 * The parameter is named column_type but it sets data_type, which equals, hashCode and
	 * getChanges all read.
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

	@Override
	public int hashCode() {
		// Mixes only column_name, data_precision, data_type and data_type_length. equals checks
		// these plus table_name, ordinal_position and column_key, so equal objects always share a
		// hash, while columns that differ only in those extra fields may collide.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((column_name == null) ? 0 : column_name.hashCode());
		result = prime * result + data_precision;
		result = prime * result + ((data_type == null) ? 0 : data_type.hashCode());
		result = prime * result + data_type_length;
		return result;
	}

	/**
	 * Takes Object, so null or any other type returns "Wrong instance" rather than throwing. Each
	 * difference appends one "changed to <new> from <old>" clause, and no differences gives "".
	 * This instance's data_type must be non-null because equals is called on it directly. Column
	 * and table names are not compared.
	 */
	public String getChanges(Object newDmDataDao) {
		StringBuilder remarkMsg = new StringBuilder();
		if (!(newDmDataDao instanceof DMDataDao))
			return "Wrong instance";
		DMDataDao dmDataDaoComp = (DMDataDao) newDmDataDao;
		// Example: old "varchar" against new "text" adds "Data type changed to text from varchar;
		// ".
		if (!data_type.equals(dmDataDaoComp.getData_type()))
			remarkMsg.append("Data type changed to " + dmDataDaoComp.getData_type() + " from " + data_type + "; ");
		if (data_precision != dmDataDaoComp.getData_precision())
			remarkMsg.append("Data type precission changed to " + dmDataDaoComp.getData_precision() + " from "
					+ data_precision + "; ");
		// Example: a length going from 20 to 50 adds "Column data length changed to 50 from 20; ".
		if (data_type_length != dmDataDaoComp.getData_type_length())
			remarkMsg.append("Column data length changed to " + dmDataDaoComp.data_type_length + " from "
					+ data_type_length + "; ");
		// The last two clauses end in ";" with no trailing space, so together they read "...from
		// 3;Columns key has been...".
		if (ordinal_position != dmDataDaoComp.ordinal_position)
			remarkMsg.append("Column ordinal position changed to " + dmDataDaoComp.ordinal_position + " from "
					+ ordinal_position + ";");
		// Only the new key value is reported, not the old one.
		if (column_key != dmDataDaoComp.column_key)
			remarkMsg.append("Columns key has been changed and set to " + dmDataDaoComp.column_key + ";");
		return remarkMsg.toString();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// Compares exact classes, so a subclass instance never equals a DMDataDao.
		if (getClass() != obj.getClass())
			return false;
		DMDataDao other = (DMDataDao) obj;
		// Two null names count as equal, and the same holds for data_type and table_name below.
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

		// table_name is compared here but is used in neither hashCode nor getChanges.
		if (table_name == null) {
			if (other.table_name != null)
				return false;
		} else {
			if (!table_name.equals(other.table_name))
				return false;
		}
		if (ordinal_position != other.ordinal_position)
			return false;
		if (column_key != other.column_key) {
			return false;
		}
		return true;
	}

	public double getRecords_diff() {
		return records_diff;
	}

	public void setRecords_diff(double records_diff) {
		this.records_diff = records_diff;
	}

	public int getGlobalId() {
		return globalId;
	}

	public void setGlobalId(int globalId) {
		this.globalId = globalId;
	}

}
