package cdata.jdbc.tsheets;

import SolreLor.pfc;
import SolreLor.smb;
import SolreLor.tgb;
import SolreLor.wfc;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class TSheetsResultSetMetaData extends wfc implements ResultSetMetaData {
  TSheetsResultSetMetaData(pfc connection, tgb[] columns, smb parsedTable) throws SQLException {
    super(connection, columns, parsedTable);
  }
  
}
