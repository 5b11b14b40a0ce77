/*
 * Presents a ResultRows as a forward-only, read-only JDBC result set. next moves a 0-based row
 * index forward and asks data for that row until data returns null. Every typed getter goes
 * through getObject(index, type), which reads the current row's value, turns empty text into null,
 * and converts the value with convert. Label-based getters resolve the label with findColumn and
 * then call the index form. Metadata comes from the connection's factory, and the scrolling,
 * update and LOB methods throw SQLFeatureNotSupportedException.
 */
package SolreLor;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

/**
 * The driver's forward-only, read-only ResultSet over the rows of a ResultRows: query and metadata results,
 * and (through TSheetsSPResultSet) stored procedure results. A getter converts the column's value to
 * the type it asks for; getObject gives the class of the column's SQL type.
 */
public class JdbcResultSet implements ResultSet {
	/**
	 * Source of the rows and columns. getRow(i) returns null once i is past the last row, and next
	 * treats that as the end.
	 */
	private final ResultRows data;
	/**
	 * Used only in getMetaData, to build the metadata through the driver's own class.
	 */
	private final JdbcConnection conn;
	JdbcStatement statement; // the statement that made it; null for metadata results
	/**
	 * Values of the current row, read at column index minus one. Null before the first next, after
	 * the end and after close, which is how the getters tell they are not on a row.
	 */
	private Object[] current;
	/**
	 * Starts at -1 so the first next asks for row 0. After the end it stays at the index that
	 * returned null.
	 */
	private int row = -1; // 0-based index of the current row
	/**
	 * afterLast keeps next from asking data again once the end is reached; wasNull records whether
	 * the last value read was null.
	 */
	private boolean closed, wasNull, afterLast;
	private int fetchSize;

	/**
	 * Only stores its arguments. The statement field stays null unless the code that ran the query
	 * sets it.
	 */
	public JdbcResultSet(ResultRows rows, JdbcConnection conn) throws SQLException {
		this.data = rows;
		this.conn = conn;
	}

	/**
	 * Shared with JdbcConnection, so every unsupported method of both classes fails with the same
	 * exception type and message.
	 */
	static SQLFeatureNotSupportedException notSupported() {
		return new SQLFeatureNotSupportedException("The driver does not support this operation.");
	}

	/**
	 * Called first by next and getObject. Since every getter goes through getObject, any read
	 * after close fails here.
	 */
	private void open() throws SQLException {
		if (closed) throw new SQLException("The result set is closed.");
	}

	/**
	 * Once the end is reached, later calls return false without asking data again. For example,
	 * with two rows the calls ask for rows 0, 1 and 2, and the third gets null, sets afterLast and
	 * returns false.
	 */
	public boolean next() throws SQLException {
		open();
		if (afterLast) return false;
		current = data.getRow(++row);
		afterLast = current == null;
		return !afterLast;
	}

	/**
	 * A second close returns at once, so data.close runs only once. Clearing current makes getRow
	 * return 0 afterwards.
	 */
	public void close() throws SQLException {
		if (closed) return;
		closed = true;
		current = null;
		data.close();
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	/**
	 * Only getObject(int, Class) sets the flag, and every typed getter goes through it. A read
	 * that fails on the index or row check leaves the flag from the previous read.
	 */
	public boolean wasNull() throws SQLException {
		return wasNull;
	}

	/**
	 * data.findColumn gives a 0-based index, or a negative one when the label is absent. The
	 * result is shifted to JDBC's 1-based numbering, so the first column gives 1.
	 */
	public int findColumn(String columnLabel) throws SQLException {
		int i = data.findColumn(columnLabel);
		if (i < 0) throw new SQLException(OAuthUtils.format("The column {0} was not found.", columnLabel));
		return i + 1;
	}

	/**
	 * JdbcColumn.at checks the 1-based index against the column count and throws an SQLException
	 * when it is out of range.
	 */
	private JdbcColumn column(int columnIndex) throws SQLException {
		return JdbcColumn.at(data.getColumns(), columnIndex);
	}

	/**
	 * Asks for the Java class of the column's SQL type, so an INTEGER column returns an Integer, a
	 * DECIMAL column a BigDecimal and an unknown type a String.
	 */
	public Object getObject(int columnIndex) throws SQLException {
		return getObject(columnIndex, column(columnIndex).getJavaClass());
	}

	/**
	 * The value of a column of the current row as type. Empty text reads as null for any type but
	 * String; a value that does not convert fails with an SQLException naming it.
	 */
	public <T> T getObject(int columnIndex, Class<T> type) throws SQLException {
		open();
		// The index is checked before the row, so a bad index fails with the range message even
		// when the set is not on a row.
		JdbcColumn col = column(columnIndex);
		if (current == null) throw new SQLException("The result set is not on a row.");
		Object v = current[columnIndex - 1];
		// For typed reads, empty text becomes null: getInt on "" returns 0 with wasNull true,
		// while getString returns "".
		if (v instanceof String && ((String) v).isEmpty() && type != String.class && type != Object.class) v = null;
		wasNull = v == null;
		if (v == null) return null;
		try {
			// convert may return the value itself or a new object; type.cast only checks the
			// class. The boxed primitive types line up with the boxed classes the getters ask for.
			return type.cast(convert(v, type));
		} catch (Exception e) {
			// Any conversion failure, such as "abc" read as Integer or 300 read as Byte, becomes
			// one SQLException that names the value, the column label and the type, with the
			// original failure as its cause.
			throw new SQLException(OAuthUtils.format("The value {0} of column {1} cannot be read as {2}.", v, col.getLabel(), type.getSimpleName()), e);
		}
	}

	/**
	 * The rules are tried in order: a value that already has the type passes through, then String,
	 * Boolean, the number types, the date types and byte[]. Any other type throws and getObject
	 * reports it.
	 */
	private static Object convert(Object v, Class<?> type) throws Exception {
		if (type.isInstance(v)) return v;
		// toPlainString keeps a BigDecimal out of exponent form, so 1E+3 reads as "1000".
		if (type == String.class) return v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : OAuthUtils.valueToString(v);
		if (type == Boolean.class) {
			// Any nonzero number is true, so 0.5 gives true and 0 gives false.
			if (v instanceof Number) return ((Number) v).doubleValue() != 0;
			// true, yes, 1, on ... or false, no, 0, off ...: a text both defaults keep is no boolean.
			boolean b = OAuthUtils.toBoolean(v.toString(), false);
			if (b != OAuthUtils.toBoolean(v.toString(), true)) throw new IllegalArgumentException();
			return b;
		}
		if (Number.class.isAssignableFrom(type)) {
			// A Boolean becomes 1 or 0. Double and Float go through BigDecimal.valueOf, so 0.1
			// stays 0.1 instead of its long binary expansion. Anything else is parsed from its
			// trimmed text, so " 42 " reads as 42.
			BigDecimal d = v instanceof Boolean ? ((Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO)
					: v instanceof Double || v instanceof Float ? BigDecimal.valueOf(((Number) v).doubleValue()) : new BigDecimal(v.toString().trim());
			if (type == BigDecimal.class) return d;
			if (type == Double.class) return d.doubleValue();
			if (type == Float.class) return d.floatValue();
			// Whole types drop the fraction and refuse what they cannot hold.
			long n = d.setScale(0, RoundingMode.DOWN).longValueExact();
			if (type == Long.class) return n;
			// Narrowing is checked by a round trip through the cast. 3000000000 read as Integer
			// fails the test and ends at the ArithmeticException, while 7.9 gives 7 and -7.9 gives
			// -7 because DOWN truncates toward zero.
			if (type == Integer.class && n == (int) n) return (int) n;
			if (type == Short.class && n == (short) n) return (short) n;
			if (type == Byte.class && n == (byte) n) return (byte) n;
			throw new ArithmeticException();
		}
		if (java.util.Date.class.isAssignableFrom(type)) {
			// Text without an offset is read in the local zone, so "2024-01-05" gives that date.
			long ms = v instanceof java.util.Date ? ((java.util.Date) v).getTime()
					: (v instanceof DateTimeValue ? (DateTimeValue) v : DateTimeValue.parseFlexible(v.toString(), false, false)).toDate().getTime();
			// All four date types are built from the same millisecond value without normalizing,
			// so a Time keeps the date part and a Date keeps the time of day.
			if (type == Date.class) return new Date(ms);
			if (type == Time.class) return new Time(ms);
			if (type == Timestamp.class) return new Timestamp(ms);
			return new java.util.Date(ms);
		}
		// A value that is not already byte[] gives the UTF-8 bytes of its text, so "é" gives two
		// bytes.
		if (type == byte[].class) return v.toString().getBytes(StandardCharsets.UTF_8);
		throw new IllegalArgumentException();
	}

	public String getString(int columnIndex) throws SQLException {
		return getObject(columnIndex, String.class);
	}

	/**
	 * JDBC's rule for primitive getters: SQL NULL, and empty text, give false here and 0 in the
	 * number getters below. wasNull tells these apart from a stored false or zero.
	 */
	public boolean getBoolean(int columnIndex) throws SQLException {
		Boolean v = getObject(columnIndex, Boolean.class);
		return v != null && v;
	}

	public byte getByte(int columnIndex) throws SQLException {
		Byte v = getObject(columnIndex, Byte.class);
		return v == null ? 0 : v;
	}

	public short getShort(int columnIndex) throws SQLException {
		Short v = getObject(columnIndex, Short.class);
		return v == null ? 0 : v;
	}

	public int getInt(int columnIndex) throws SQLException {
		Integer v = getObject(columnIndex, Integer.class);
		return v == null ? 0 : v;
	}

	public long getLong(int columnIndex) throws SQLException {
		Long v = getObject(columnIndex, Long.class);
		return v == null ? 0 : v;
	}

	public float getFloat(int columnIndex) throws SQLException {
		Float v = getObject(columnIndex, Float.class);
		return v == null ? 0 : v;
	}

	public double getDouble(int columnIndex) throws SQLException {
		Double v = getObject(columnIndex, Double.class);
		return v == null ? 0 : v;
	}

	public BigDecimal getBigDecimal(int columnIndex) throws SQLException {
		return getObject(columnIndex, BigDecimal.class);
	}

	@Deprecated
	public BigDecimal getBigDecimal(int columnIndex, int scale) throws SQLException {
		BigDecimal v = getBigDecimal(columnIndex);
		return v == null ? null : v.setScale(scale, RoundingMode.HALF_UP);
	}

	public byte[] getBytes(int columnIndex) throws SQLException {
		return getObject(columnIndex, byte[].class);
	}

	/**
	 * Dates, times and timestamps all convert from the same millisecond value; see convert for how
	 * text is read.
	 */
	public Date getDate(int columnIndex) throws SQLException {
		return getObject(columnIndex, Date.class);
	}

	public Time getTime(int columnIndex) throws SQLException {
		return getObject(columnIndex, Time.class);
	}

	public Timestamp getTimestamp(int columnIndex) throws SQLException {
		return getObject(columnIndex, Timestamp.class);
	}

	// Values carry their zone or are local already: a Calendar changes nothing.
	public Date getDate(int columnIndex, Calendar cal) throws SQLException { return getDate(columnIndex); }
	public Time getTime(int columnIndex, Calendar cal) throws SQLException { return getTime(columnIndex); }
	public Timestamp getTimestamp(int columnIndex, Calendar cal) throws SQLException { return getTimestamp(columnIndex); }

	/**
	 * The N forms return the same String, with no separate handling of national characters.
	 */
	public String getNString(int columnIndex) throws SQLException {
		return getString(columnIndex);
	}

	/**
	 * The whole value is read first, so the reader works over a string in memory. A null value
	 * gives null rather than an empty reader.
	 */
	public Reader getCharacterStream(int columnIndex) throws SQLException {
		String v = getString(columnIndex);
		return v == null ? null : new StringReader(v);
	}

	public Reader getNCharacterStream(int columnIndex) throws SQLException {
		return getCharacterStream(columnIndex);
	}

	/**
	 * The stream is over the UTF-8 bytes that getBytes gives, and a null value gives null.
	 */
	public InputStream getBinaryStream(int columnIndex) throws SQLException {
		byte[] v = getBytes(columnIndex);
		return v == null ? null : new ByteArrayInputStream(v);
	}

	/**
	 * Each label form resolves the label once with findColumn and then calls the index form, so an
	 * unknown label fails before any conversion and wasNull is set exactly as the index form sets
	 * it.
	 */
	public String getString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
	public boolean getBoolean(String columnLabel) throws SQLException { return getBoolean(findColumn(columnLabel)); }
	public byte getByte(String columnLabel) throws SQLException { return getByte(findColumn(columnLabel)); }
	public short getShort(String columnLabel) throws SQLException { return getShort(findColumn(columnLabel)); }
	public int getInt(String columnLabel) throws SQLException { return getInt(findColumn(columnLabel)); }
	public long getLong(String columnLabel) throws SQLException { return getLong(findColumn(columnLabel)); }
	public float getFloat(String columnLabel) throws SQLException { return getFloat(findColumn(columnLabel)); }
	public double getDouble(String columnLabel) throws SQLException { return getDouble(findColumn(columnLabel)); }
	public BigDecimal getBigDecimal(String columnLabel) throws SQLException { return getBigDecimal(findColumn(columnLabel)); }
	@Deprecated
	public BigDecimal getBigDecimal(String columnLabel, int scale) throws SQLException { return getBigDecimal(findColumn(columnLabel), scale); }
	public byte[] getBytes(String columnLabel) throws SQLException { return getBytes(findColumn(columnLabel)); }
	public Date getDate(String columnLabel) throws SQLException { return getDate(findColumn(columnLabel)); }
	public Time getTime(String columnLabel) throws SQLException { return getTime(findColumn(columnLabel)); }
	public Timestamp getTimestamp(String columnLabel) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
	public Date getDate(String columnLabel, Calendar cal) throws SQLException { return getDate(findColumn(columnLabel)); }
	public Time getTime(String columnLabel, Calendar cal) throws SQLException { return getTime(findColumn(columnLabel)); }
	public Timestamp getTimestamp(String columnLabel, Calendar cal) throws SQLException { return getTimestamp(findColumn(columnLabel)); }
	public Object getObject(String columnLabel) throws SQLException { return getObject(findColumn(columnLabel)); }
	public <T> T getObject(String columnLabel, Class<T> type) throws SQLException { return getObject(findColumn(columnLabel), type); }
	/**
	 * The N getters by label go straight to their plain String forms.
	 */
	public String getNString(String columnLabel) throws SQLException { return getString(findColumn(columnLabel)); }
	public Reader getCharacterStream(String columnLabel) throws SQLException { return getCharacterStream(findColumn(columnLabel)); }
	public Reader getNCharacterStream(String columnLabel) throws SQLException { return getCharacterStream(findColumn(columnLabel)); }
	public InputStream getBinaryStream(String columnLabel) throws SQLException { return getBinaryStream(findColumn(columnLabel)); }

	/**
	 * A new metadata object is built on each call from the columns and table of data, through the
	 * connection's factory. It does not check whether the set is closed.
	 */
	public ResultSetMetaData getMetaData() throws SQLException {
		return conn.newMetaData(data.getColumns(), data.getTable());
	}

	public Statement getStatement() throws SQLException {
		return statement;
	}

	/**
	 * 1-based, so the first row gives 1. It gives 0 before the first next and after the end,
	 * because current is null then.
	 */
	public int getRow() throws SQLException {
		return current == null ? 0 : row + 1;
	}

	public boolean isBeforeFirst() throws SQLException {
		// True only when at least one row exists, so an empty result is never before the first
		// row. It looks up row 0 in data on every call.
		return row < 0 && data.getRow(0) != null;
	}

	public boolean isAfterLast() throws SQLException {
		// row > 0 keeps an empty result from reporting after last: there next asked for row 0, got
		// null and left row at 0. With two rows, row ends at 2 and this returns true.
		return afterLast && row > 0;
	}

	public boolean isFirst() throws SQLException {
		// True only while the first row is current, after the first next.
		return current != null && row == 0;
	}

	public boolean isLast() throws SQLException {
		// Looks one row ahead with data.getRow(row + 1); null there means the current row is the
		// last.
		return current != null && data.getRow(row + 1) == null;
	}

	public int getType() throws SQLException {
		// A fixed answer that matches the cursor next provides, which can only move forward.
		return TYPE_FORWARD_ONLY;
	}

	public int getConcurrency() throws SQLException {
		// Fixed, since every update method below throws.
		return CONCUR_READ_ONLY;
	}

	public int getHoldability() throws SQLException {
		// Fixed; commit on the connection has no cursors to close.
		return HOLD_CURSORS_OVER_COMMIT;
	}

	public int getFetchDirection() throws SQLException {
		return FETCH_FORWARD;
	}

	public void setFetchDirection(int direction) throws SQLException {
		// Only FETCH_FORWARD is accepted, since next can only move ahead.
		if (direction != FETCH_FORWARD) throw notSupported();
	}

	// Rows come from the engine as it pages; the size is kept for getFetchSize only.
	public void setFetchSize(int rows) throws SQLException {
		// Zero is accepted, and under JDBC it means no size hint is given.
		if (rows < 0) throw new SQLException("The fetch size cannot be negative.");
		fetchSize = rows;
	}

	public int getFetchSize() throws SQLException {
		return fetchSize;
	}

	public SQLWarning getWarnings() throws SQLException {
		// The set never collects warnings, so this returns null and clearWarnings has nothing to
		// clear.
		return null;
	}

	public void clearWarnings() throws SQLException {
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// Returns this set when it is an instance of iface; otherwise JdbcConnection.unwrap throws
		// an SQLException.
		return JdbcConnection.unwrap(this, iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

	// Not supported: scrolling, updates, cursors, LOBs and the like.
	public boolean absolute(int a) throws SQLException { throw notSupported(); }
	public boolean relative(int a) throws SQLException { throw notSupported(); }
	/**
	 * Every cursor move other than next throws, as the forward-only type reported by getType
	 * requires.
	 */
	public boolean previous() throws SQLException { throw notSupported(); }
	public boolean first() throws SQLException { throw notSupported(); }
	public boolean last() throws SQLException { throw notSupported(); }
	public void beforeFirst() throws SQLException { throw notSupported(); }
	public void afterLast() throws SQLException { throw notSupported(); }
	public String getCursorName() throws SQLException { throw notSupported(); }
	/**
	 * ASCII and Unicode streams are refused, while getCharacterStream and getBinaryStream serve
	 * the same columns.
	 */
	public InputStream getAsciiStream(int a) throws SQLException { throw notSupported(); }
	public InputStream getAsciiStream(String a) throws SQLException { throw notSupported(); }
	@Deprecated
	public InputStream getUnicodeStream(int a) throws SQLException { throw notSupported(); }
	@Deprecated
	public InputStream getUnicodeStream(String a) throws SQLException { throw notSupported(); }
	/**
	 * Type-map reads are refused; getObject(int, Class) is the typed form that works.
	 */
	public Object getObject(int a, Map<String, Class<?>> b) throws SQLException { throw notSupported(); }
	public Object getObject(String a, Map<String, Class<?>> b) throws SQLException { throw notSupported(); }
	public Ref getRef(int a) throws SQLException { throw notSupported(); }
	public Ref getRef(String a) throws SQLException { throw notSupported(); }
	/**
	 * LOB, array, ref, URL, RowId and SQLXML reads all throw; text and bytes are available through
	 * getString and getBytes.
	 */
	public Blob getBlob(int a) throws SQLException { throw notSupported(); }
	public Blob getBlob(String a) throws SQLException { throw notSupported(); }
	public Clob getClob(int a) throws SQLException { throw notSupported(); }
	public Clob getClob(String a) throws SQLException { throw notSupported(); }
	public NClob getNClob(int a) throws SQLException { throw notSupported(); }
	public NClob getNClob(String a) throws SQLException { throw notSupported(); }
	public Array getArray(int a) throws SQLException { throw notSupported(); }
	public Array getArray(String a) throws SQLException { throw notSupported(); }
	public URL getURL(int a) throws SQLException { throw notSupported(); }
	public URL getURL(String a) throws SQLException { throw notSupported(); }
	public RowId getRowId(int a) throws SQLException { throw notSupported(); }
	public RowId getRowId(String a) throws SQLException { throw notSupported(); }
	public SQLXML getSQLXML(int a) throws SQLException { throw notSupported(); }
	public SQLXML getSQLXML(String a) throws SQLException { throw notSupported(); }
	/**
	 * Row-change queries throw rather than return false, in line with the CONCUR_READ_ONLY that
	 * getConcurrency reports.
	 */
	public boolean rowDeleted() throws SQLException { throw notSupported(); }
	public boolean rowInserted() throws SQLException { throw notSupported(); }
	public boolean rowUpdated() throws SQLException { throw notSupported(); }
	public void cancelRowUpdates() throws SQLException { throw notSupported(); }
	public void deleteRow() throws SQLException { throw notSupported(); }
	public void insertRow() throws SQLException { throw notSupported(); }
	public void moveToCurrentRow() throws SQLException { throw notSupported(); }
	public void moveToInsertRow() throws SQLException { throw notSupported(); }
	public void refreshRow() throws SQLException { throw notSupported(); }
	/**
	 * Every update method throws SQLFeatureNotSupportedException, whatever its arguments, so
	 * values can only be changed through INSERT and other statements.
	 */
	public void updateArray(String a, Array b) throws SQLException { throw notSupported(); }
	public void updateArray(int a, Array b) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(String a, InputStream b) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(String a, InputStream b, int c) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(String a, InputStream b, long c) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(int a, InputStream b) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(int a, InputStream b, int c) throws SQLException { throw notSupported(); }
	public void updateAsciiStream(int a, InputStream b, long c) throws SQLException { throw notSupported(); }
	public void updateBigDecimal(String a, BigDecimal b) throws SQLException { throw notSupported(); }
	public void updateBigDecimal(int a, BigDecimal b) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(String a, InputStream b) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(String a, InputStream b, int c) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(String a, InputStream b, long c) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(int a, InputStream b) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(int a, InputStream b, int c) throws SQLException { throw notSupported(); }
	public void updateBinaryStream(int a, InputStream b, long c) throws SQLException { throw notSupported(); }
	public void updateBlob(String a, Blob b) throws SQLException { throw notSupported(); }
	public void updateBlob(String a, InputStream b) throws SQLException { throw notSupported(); }
	public void updateBlob(String a, InputStream b, long c) throws SQLException { throw notSupported(); }
	public void updateBlob(int a, Blob b) throws SQLException { throw notSupported(); }
	public void updateBlob(int a, InputStream b) throws SQLException { throw notSupported(); }
	public void updateBlob(int a, InputStream b, long c) throws SQLException { throw notSupported(); }
	public void updateBoolean(String a, boolean b) throws SQLException { throw notSupported(); }
	public void updateBoolean(int a, boolean b) throws SQLException { throw notSupported(); }
	public void updateByte(String a, byte b) throws SQLException { throw notSupported(); }
	public void updateByte(int a, byte b) throws SQLException { throw notSupported(); }
	public void updateBytes(String a, byte[] b) throws SQLException { throw notSupported(); }
	public void updateBytes(int a, byte[] b) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(String a, Reader b) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(String a, Reader b, int c) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(String a, Reader b, long c) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(int a, Reader b) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(int a, Reader b, int c) throws SQLException { throw notSupported(); }
	public void updateCharacterStream(int a, Reader b, long c) throws SQLException { throw notSupported(); }
	public void updateClob(String a, Clob b) throws SQLException { throw notSupported(); }
	public void updateClob(String a, Reader b) throws SQLException { throw notSupported(); }
	public void updateClob(String a, Reader b, long c) throws SQLException { throw notSupported(); }
	public void updateClob(int a, Clob b) throws SQLException { throw notSupported(); }
	public void updateClob(int a, Reader b) throws SQLException { throw notSupported(); }
	public void updateClob(int a, Reader b, long c) throws SQLException { throw notSupported(); }
	public void updateDate(String a, Date b) throws SQLException { throw notSupported(); }
	public void updateDate(int a, Date b) throws SQLException { throw notSupported(); }
	public void updateDouble(String a, double b) throws SQLException { throw notSupported(); }
	public void updateDouble(int a, double b) throws SQLException { throw notSupported(); }
	public void updateFloat(String a, float b) throws SQLException { throw notSupported(); }
	public void updateFloat(int a, float b) throws SQLException { throw notSupported(); }
	public void updateInt(String a, int b) throws SQLException { throw notSupported(); }
	public void updateInt(int a, int b) throws SQLException { throw notSupported(); }
	public void updateLong(String a, long b) throws SQLException { throw notSupported(); }
	public void updateLong(int a, long b) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(String a, Reader b) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(String a, Reader b, long c) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(int a, Reader b) throws SQLException { throw notSupported(); }
	public void updateNCharacterStream(int a, Reader b, long c) throws SQLException { throw notSupported(); }
	public void updateNClob(String a, NClob b) throws SQLException { throw notSupported(); }
	public void updateNClob(String a, Reader b) throws SQLException { throw notSupported(); }
	public void updateNClob(String a, Reader b, long c) throws SQLException { throw notSupported(); }
	public void updateNClob(int a, NClob b) throws SQLException { throw notSupported(); }
	public void updateNClob(int a, Reader b) throws SQLException { throw notSupported(); }
	public void updateNClob(int a, Reader b, long c) throws SQLException { throw notSupported(); }
	public void updateNString(String a, String b) throws SQLException { throw notSupported(); }
	public void updateNString(int a, String b) throws SQLException { throw notSupported(); }
	public void updateNull(String a) throws SQLException { throw notSupported(); }
	public void updateNull(int a) throws SQLException { throw notSupported(); }
	public void updateObject(String a, Object b) throws SQLException { throw notSupported(); }
	public void updateObject(String a, Object b, int c) throws SQLException { throw notSupported(); }
	public void updateObject(int a, Object b) throws SQLException { throw notSupported(); }
	public void updateObject(int a, Object b, int c) throws SQLException { throw notSupported(); }
	public void updateRef(String a, Ref b) throws SQLException { throw notSupported(); }
	public void updateRef(int a, Ref b) throws SQLException { throw notSupported(); }
	public void updateRow() throws SQLException { throw notSupported(); }
	public void updateRowId(String a, RowId b) throws SQLException { throw notSupported(); }
	public void updateRowId(int a, RowId b) throws SQLException { throw notSupported(); }
	public void updateSQLXML(String a, SQLXML b) throws SQLException { throw notSupported(); }
	public void updateSQLXML(int a, SQLXML b) throws SQLException { throw notSupported(); }
	public void updateShort(String a, short b) throws SQLException { throw notSupported(); }
	public void updateShort(int a, short b) throws SQLException { throw notSupported(); }
	public void updateString(String a, String b) throws SQLException { throw notSupported(); }
	public void updateString(int a, String b) throws SQLException { throw notSupported(); }
	public void updateTime(String a, Time b) throws SQLException { throw notSupported(); }
	public void updateTime(int a, Time b) throws SQLException { throw notSupported(); }
	public void updateTimestamp(String a, Timestamp b) throws SQLException { throw notSupported(); }
	public void updateTimestamp(int a, Timestamp b) throws SQLException { throw notSupported(); }
}
