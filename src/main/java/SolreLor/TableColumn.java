package SolreLor;

/**
 * A column of a table definition (the columns of TableDef and ViewDef).
 */
public class TableColumn extends ColumnInfo {
	public TableColumn(String name, int dataType, int columnSize) {
		super(name, dataType, columnSize);
	}
}
