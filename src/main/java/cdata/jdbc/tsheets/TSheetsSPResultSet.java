package cdata.jdbc.tsheets;

import SolreLor.dib;
import SolreLor.pfc;
import SolreLor.xfc;

import java.sql.ResultSet;
import java.sql.SQLException;

public class TSheetsSPResultSet extends xfc implements ResultSet {
  TSheetsSPResultSet(dib mappingManager, pfc conn) throws SQLException {
    super(mappingManager, conn);
  }
  
}
