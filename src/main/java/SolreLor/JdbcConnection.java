package SolreLor;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The JDBC connection base: one provider and its engine database per connection. Statements,
 * result metadata and procedure results are the subclass's own classes, made through the factory
 * methods. Each statement goes to the API as it runs: there are no transactions.
 */
public abstract class JdbcConnection implements Connection {
	private final DriverProvider provider;
	private final DatabaseConnection database;
	private Driver driver;
	private final Properties clientInfo = new Properties();
	private String url;
	private boolean closed;
	private boolean autoCommit = true;
	private int holdability = ResultSet.HOLD_CURSORS_OVER_COMMIT;
	private SQLWarning warnings;

	protected JdbcConnection(DriverProvider provider) throws SQLException {
		this.provider = provider;
		try {
			database = new DatabaseConnection(provider);
		} catch (Exception e) {
			throw toSQL(e);
		}
	}

	/** A statement of the driver's own class. */
	protected abstract JdbcStatement newStatement(int type, int concurrency, int holdability) throws SQLException;

	/** The driver's ResultSetMetaData over the columns of a result from table. */
	protected abstract JdbcResultSetMetaData newMetaData(JdbcColumn[] columns, ParsedTable table) throws SQLException;

	/** The driver's result set of a stored procedure call. */
	protected abstract JdbcResultSet newProcedureResult(ResultRows rows) throws SQLException;

	/** A failure of the engine or the provider as an SQLException with the same message. */
	static SQLException toSQL(Exception e) {
		return e instanceof SQLException ? (SQLException) e : new SQLException(OAuthUtils.getMessage(e), e);
	}

	/** The engine's statement for sql on this connection's database. */
	AbstractQueryStatement newRunner(String sql) throws SQLException {
		open();
		try {
			AbstractQueryStatement runner = new StatementRunner();
			runner.setConnection(database);
			runner.setQuery(Query.parse(sql));
			return runner;
		} catch (Exception e) {
			throw toSQL(e);
		}
	}

	/** The driver that made the connection and the properties the caller supplied (the client info). */
	public void setDriver(Driver driver, Properties props) {
		this.driver = driver;
		clientInfo.putAll(props);
	}

	public void setUrl(String url) {
		this.url = url;
	}

	DriverProvider getProvider() {
		return provider;
	}

	Driver getDriver() {
		return driver;
	}

	String getUrl() {
		return url;
	}

	void addWarning(SQLWarning warning) {
		if (warnings == null) warnings = warning;
		else warnings.setNextWarning(warning);
	}

	private void open() throws SQLException {
		if (closed) throw new SQLException("The connection is closed.");
	}

	public Statement createStatement() throws SQLException {
		return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability);
	}

	public Statement createStatement(int type, int concurrency) throws SQLException {
		return createStatement(type, concurrency, holdability);
	}

	public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
		open();
		return newStatement(type, concurrency, holdability);
	}

	/** Prepared and callable statements are one class: any of them runs SELECT, writes and calls. */
	public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException {
		open();
		JdbcStatement statement = newStatement(type, concurrency, holdability);
		statement.prepare(sql);
		return statement;
	}

	public CallableStatement prepareCall(String sql) throws SQLException {
		return prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, holdability);
	}

	public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException {
		return prepareCall(sql, type, concurrency, holdability);
	}

	public PreparedStatement prepareStatement(String sql) throws SQLException {
		return prepareCall(sql);
	}

	public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException {
		return prepareCall(sql, type, concurrency, holdability);
	}

	public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException {
		return prepareCall(sql, type, concurrency, holdability);
	}

	// Generated keys are not returned (getGeneratedKeys fails), so these requests prepare plainly.
	public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException { return prepareCall(sql); }
	public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { return prepareCall(sql); }
	public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { return prepareCall(sql); }

	// The engine reads the JDBC escapes itself.
	public String nativeSQL(String sql) throws SQLException {
		return sql;
	}

	public DatabaseMetaData getMetaData() throws SQLException {
		open();
		return new DbMetaData(this);
	}

	public void close() throws SQLException {
		closed = true;
	}

	public boolean isClosed() throws SQLException {
		return closed;
	}

	public boolean isValid(int timeout) throws SQLException {
		if (timeout < 0) throw new SQLException("The timeout cannot be negative.");
		return !closed;
	}

	public void abort(Executor executor) throws SQLException {
		close();
	}

	public void setAutoCommit(boolean autoCommit) throws SQLException {
		this.autoCommit = autoCommit;
	}

	public boolean getAutoCommit() throws SQLException {
		return autoCommit;
	}

	// Writes reach the API as they run: committing has nothing left to do, and nothing can be rolled back.
	public void commit() throws SQLException {
		open();
	}

	public void rollback() throws SQLException {
		throw new SQLFeatureNotSupportedException("Transactions are not supported: each statement is applied as it runs.");
	}

	// TRANSACTION_NONE is the only level: any other fails as rollback does.
	public void setTransactionIsolation(int level) throws SQLException {
		if (level != TRANSACTION_NONE) rollback();
	}

	/** The Readonly connection property: the provider refuses writes while it is true. */
	public void setReadOnly(boolean readOnly) throws SQLException {
		provider.setProperty("Readonly", String.valueOf(readOnly));
	}

	public boolean isReadOnly() throws SQLException {
		return OAuthUtils.toBoolean(provider.getProperty("Readonly"), false);
	}

	// One catalog and one schema: setting either changes nothing.
	public void setCatalog(String catalog) throws SQLException {
	}

	public String getCatalog() throws SQLException {
		return ParsedTable.CATALOG;
	}

	public void setSchema(String schema) throws SQLException {
	}

	public String getSchema() throws SQLException {
		return ParsedTable.SCHEMA;
	}

	public int getTransactionIsolation() throws SQLException {
		return TRANSACTION_NONE;
	}

	public SQLWarning getWarnings() throws SQLException {
		return warnings;
	}

	public void clearWarnings() throws SQLException {
		warnings = null;
	}

	public void setHoldability(int holdability) throws SQLException {
		this.holdability = holdability;
	}

	public int getHoldability() throws SQLException {
		return holdability;
	}

	public void setClientInfo(String name, String value) throws SQLClientInfoException {
		clientInfo.setProperty(name, value);
	}

	public void setClientInfo(Properties properties) throws SQLClientInfoException {
		clientInfo.putAll(properties);
	}

	public String getClientInfo(String name) throws SQLException {
		return clientInfo.getProperty(name);
	}

	public Properties getClientInfo() throws SQLException {
		Properties copy = new Properties();
		copy.putAll(clientInfo);
		return copy;
	}

	/** The provider's Timeout property (seconds), which its HTTP requests use. */
	public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException {
		provider.setProperty("Timeout", String.valueOf((milliseconds + 999) / 1000));
	}

	public int getNetworkTimeout() throws SQLException {
		return OAuthUtils.toInt(provider.getProperty("Timeout"), 0) * 1000;
	}

	public <T> T unwrap(Class<T> iface) throws SQLException {
		return unwrap(this, iface);
	}

	/** JDBC's unwrap for the driver's classes: the object itself when it is an iface. */
	static <T> T unwrap(Object self, Class<T> iface) throws SQLException {
		if (iface.isInstance(self)) return iface.cast(self);
		throw new SQLException("Not a wrapper for " + iface.getName());
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

	// Not supported: savepoints, type maps, LOBs, arrays and structs.
	public Savepoint setSavepoint() throws SQLException { throw JdbcResultSet.notSupported(); }
	public Savepoint setSavepoint(String name) throws SQLException { throw JdbcResultSet.notSupported(); }
	public void rollback(Savepoint savepoint) throws SQLException { throw JdbcResultSet.notSupported(); }
	public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw JdbcResultSet.notSupported(); }
	public Map<String, Class<?>> getTypeMap() throws SQLException { throw JdbcResultSet.notSupported(); }
	public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw JdbcResultSet.notSupported(); }
	public Clob createClob() throws SQLException { throw JdbcResultSet.notSupported(); }
	public Blob createBlob() throws SQLException { throw JdbcResultSet.notSupported(); }
	public NClob createNClob() throws SQLException { throw JdbcResultSet.notSupported(); }
	public SQLXML createSQLXML() throws SQLException { throw JdbcResultSet.notSupported(); }
	public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw JdbcResultSet.notSupported(); }
	public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw JdbcResultSet.notSupported(); }
}
