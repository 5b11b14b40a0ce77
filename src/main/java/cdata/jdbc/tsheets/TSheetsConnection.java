/*
 * A JdbcConnection built on the given DriverProvider. Its three factory methods are overridden so
 * that statements, result metadata and procedure results come out as this package's TSheets
 * classes, each given this connection.
 */
package cdata.jdbc.tsheets;

import SolreLor.DriverProvider;
import SolreLor.JdbcColumn;
import SolreLor.JdbcConnection;
import SolreLor.JdbcResultSet;
import SolreLor.JdbcResultSetMetaData;
import SolreLor.JdbcStatement;
import SolreLor.ParsedTable;
import SolreLor.ResultRows;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The TSheets JDBC connection: a JdbcConnection whose statements, result metadata and procedure results are
 * this package's classes.
 */
public class TSheetsConnection extends JdbcConnection implements Connection {
  public TSheetsConnection(DriverProvider provider) throws SQLException {
    super(provider);
  }

  /**
   * The type, concurrency and holdability are passed on unchanged.
   */
  protected JdbcStatement newStatement(int type, int concurrency, int holdability) throws SQLException {
    return new TSheetsStatement(this, type, concurrency, holdability);
  }

  protected JdbcResultSetMetaData newMetaData(JdbcColumn[] columns, ParsedTable table) throws SQLException {
    return new TSheetsResultSetMetaData(this, columns, table);
  }

  protected JdbcResultSet newProcedureResult(ResultRows rows) throws SQLException {
    return new TSheetsSPResultSet(rows, this);
  }
}
