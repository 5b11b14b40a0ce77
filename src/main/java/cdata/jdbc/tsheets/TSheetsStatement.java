/*
 * Gives JdbcStatement this package's type with no added behaviour.
 */
package cdata.jdbc.tsheets;

import SolreLor.JdbcConnection;
import SolreLor.JdbcStatement;

import java.sql.SQLException;
import java.sql.Statement;

public class TSheetsStatement extends JdbcStatement implements Statement {
  public TSheetsStatement(JdbcConnection conn, int type, int concurrency, int holdability) throws SQLException {
    // Passes a fixed 2 ahead of the caller's type, concurrency and holdability.
    super(conn, 2, type, concurrency, holdability);
  }
}
