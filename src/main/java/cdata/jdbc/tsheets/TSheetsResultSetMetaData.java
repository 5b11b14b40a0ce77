/*
 * Wraps JdbcResultSetMetaData under this package's type, adding no behaviour; all arguments pass
 * through unchanged.
 */
package cdata.jdbc.tsheets;

import SolreLor.JdbcColumn;
import SolreLor.JdbcConnection;
import SolreLor.JdbcResultSetMetaData;
import SolreLor.ParsedTable;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class TSheetsResultSetMetaData extends JdbcResultSetMetaData implements ResultSetMetaData {
  /**
   * Package-private, so only classes in this package can construct it.
   */
  TSheetsResultSetMetaData(JdbcConnection connection, JdbcColumn[] columns, ParsedTable parsedTable) throws SQLException {
    super(connection, columns, parsedTable);
  }
  
}
