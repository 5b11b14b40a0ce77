package cdata.jdbc.tsheets;

import SolreLor.DriverProvider;
import SolreLor.dib;
import SolreLor.pfc;
import SolreLor.smb;
import SolreLor.tgb;
import SolreLor.wfc;
import SolreLor.xfc;
import SolreLor.yfc;

import java.sql.Connection;
import java.sql.SQLException;

/**
 * The TSheets JDBC connection: a pfc whose statements, result metadata and procedure results are
 * this package's classes.
 */
public class TSheetsConnection extends pfc implements Connection {
  public TSheetsConnection(DriverProvider provider) throws SQLException {
    super(provider);
  }

  protected yfc newStatement(int type, int concurrency, int holdability) throws SQLException {
    return new TSheetsStatement(this, type, concurrency, holdability);
  }

  protected wfc newMetaData(tgb[] columns, smb table) throws SQLException {
    return new TSheetsResultSetMetaData(this, columns, table);
  }

  protected xfc newProcedureResult(dib rows) throws SQLException {
    return new TSheetsSPResultSet(rows, this);
  }
}
