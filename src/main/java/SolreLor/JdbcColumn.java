package SolreLor;

import java.math.BigDecimal;
import java.sql.JDBCType;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;

/**
 * A column of a result: name, label, java.sql.Types code, type name (the script's xs:type when it
 * gives one), size and nullability.
 */
public class JdbcColumn {
	private final String name;
	private final String label;
	private final int type;
	private final String typeName;
	private final int size;
	private final int nullable;

	/** A column the driver defines itself (metadata results): nullability unknown, default size. */
	public JdbcColumn(String name, int type) {
		this.name = name;
		this.label = name;
		this.type = type;
		this.typeName = JDBCType.valueOf(type).getName();
		this.size = 0;
		this.nullable = ResultSetMetaData.columnNullableUnknown;
	}

	/** A column of a table, procedure or engine result; key and required columns are not nullable. */
	public JdbcColumn(ColumnInfo column) {
		this.name = column.getName();
		this.label = name;
		this.type = column.getDataType();
		this.typeName = OAuthUtils.ifEmpty(column.getAttribute("xs:type"), JDBCType.valueOf(type).getName());
		this.size = column.getColumnSize();
		this.nullable = column.isKey() || column.isRequired() ? ResultSetMetaData.columnNoNulls : ResultSetMetaData.columnNullable;
	}

	/** The column of a 1-based index, which must be in range. */
	static JdbcColumn at(JdbcColumn[] columns, int column) throws SQLException {
		if (column < 1 || column > columns.length)
			throw new SQLException(OAuthUtils.format("The column index {0} is out of range.", column));
		return columns[column - 1];
	}

	public String getName() {
		return name;
	}

	public String getLabel() {
		return label;
	}

	public int getType() {
		return type;
	}

	public String getTypeName() {
		return typeName;
	}

	/** The column's size; when the schema gives none, the usual precision of its type (2000 for text). */
	public int getSize() {
		if (size > 0) return size;
		switch (type) {
		case Types.BIT: case Types.BOOLEAN: return 1;
		case Types.TINYINT: return 3;
		case Types.SMALLINT: return 5;
		case Types.INTEGER: return 10;
		case Types.BIGINT: return 19;
		case Types.REAL: return 7;
		case Types.FLOAT: case Types.DOUBLE: return 15;
		case Types.DECIMAL: case Types.NUMERIC: return 38;
		case Types.DATE: return 10;
		case Types.TIME: return 8;
		case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return 23;
		default: return 2000;
		}
	}

	/** ResultSetMetaData.columnNoNulls, columnNullable or columnNullableUnknown. */
	public int getNullable() {
		return nullable;
	}

	/** The class getObject returns for this column. */
	public Class<?> getJavaClass() {
		switch (type) {
		case Types.BIT: case Types.BOOLEAN: return Boolean.class;
		case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: return Integer.class;
		case Types.BIGINT: return Long.class;
		case Types.REAL: return Float.class;
		case Types.FLOAT: case Types.DOUBLE: return Double.class;
		case Types.DECIMAL: case Types.NUMERIC: return BigDecimal.class;
		case Types.DATE: return java.sql.Date.class;
		case Types.TIME: return Time.class;
		case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE: return Timestamp.class;
		case Types.BINARY: case Types.VARBINARY: case Types.LONGVARBINARY: return byte[].class;
		default: return String.class;
		}
	}

	public boolean isSigned() {
		return Number.class.isAssignableFrom(getJavaClass());
	}
}
