package cdata.jdbc.tsheets;

import SolreLor.pfc;
import SolreLor.yfc;

import java.sql.SQLException;
import java.sql.Statement;

public class TSheetsStatement extends yfc implements Statement {
  public TSheetsStatement(pfc conn, int type, int concurrency, int holdability) throws SQLException {
    super(conn, 2, type, concurrency, holdability);
  }
}
