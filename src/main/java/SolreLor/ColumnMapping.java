package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Pairs the columns rows set with the columns of the table they are written to: aliases[i] is the
 * name in the rows, columns[i] the table's column. A name the table lacks fails.
 */
public class ColumnMapping {
	public String[] aliases;
	public TableColumn[] columns;

	public ColumnMapping(DataRows rows, String tableName, String alias, TableColumn[] tableColumns, OAuthConfig session) throws OAuthException {
		List<String> names = new ArrayList<String>();
		List<TableColumn> found = new ArrayList<TableColumn>();
		for (String name : rows.getColumns()) {
			TableColumn column = null;
			for (TableColumn c : tableColumns) {
				if (c.getName().equalsIgnoreCase(name)) column = c;
			}
			if (column == null) {
				throw new OAuthException("", OAuthUtils.format("The column {0} does not exist in {1}.", name, alias));
			}
			names.add(name);
			found.add(column);
		}
		aliases = names.toArray(new String[0]);
		columns = found.toArray(new TableColumn[0]);
	}
}
