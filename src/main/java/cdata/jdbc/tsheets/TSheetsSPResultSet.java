/*
 * Gives JdbcResultSet this package's type, adding no behaviour.
 */
package cdata.jdbc.tsheets;

import SolreLor.JdbcConnection;
import SolreLor.JdbcResultSet;
import SolreLor.ResultRows;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TSheetsSPResultSet extends JdbcResultSet implements ResultSet {
  /**
   * Package-private; rows and connection go straight to the superclass.
   */
  TSheetsSPResultSet(ResultRows rows, JdbcConnection conn) throws SQLException {
    super(rows, conn);
  }
  
}
