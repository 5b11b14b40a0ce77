package SolreLor;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The schema of one table, view or stored procedure, read from its script: the info element's
 * attributes (title, other:path, other:isreport ...), its columns (attr elements), its inputs and
 * outputs, the attributes its set elements give (repeatelementpath, urlpath ...) and the ops it names.
 */
public class TableDef {
	private String name;
	private boolean procedure;
	private final Map<String, String> attributes = new LinkedHashMap<String, String>();
	private final List<TableColumn> columns = new ArrayList<TableColumn>();
	private final List<TableColumn> inputs = new ArrayList<TableColumn>();
	private final List<TableColumn> outputs = new ArrayList<TableColumn>();
	private final Map<String, String> sets = new LinkedHashMap<String, String>();
	private final List<String> ops = new ArrayList<String>();
	private final List<String> methods = new ArrayList<String>();

	public TableDef(String name, boolean procedure) {
		this.name = name;
		this.procedure = procedure;
	}

	public String getName() {
		return name;
	}

	public boolean isProcedure() {
		return procedure;
	}

	/** An attribute of the info element (e.g. "other:path"), null if absent. */
	public String getAttribute(String name) {
		return attributes.get(name.toLowerCase());
	}

	public void setAttribute(String name, String value) {
		attributes.put(name.toLowerCase(), value);
	}

	public TableColumn[] getColumns() {
		return columns.toArray(new TableColumn[0]);
	}

	public void addColumn(TableColumn column) {
		columns.add(column);
	}

	/** The column of that name, ignoring case; inputs count as columns too. Null if none. */
	public TableColumn getColumn(String name) {
		for (TableColumn c : columns) if (c.getName().equalsIgnoreCase(name)) return c;
		for (TableColumn c : inputs) if (c.getName().equalsIgnoreCase(name)) return c;
		return null;
	}

	/** "Table.Column", as messages name a column. */
	public String getQualifiedName(String column) {
		TableColumn c = getColumn(column);
		return name + "." + (c == null ? column : c.getName());
	}

	public String getColumnProperty(String column, String attribute) {
		TableColumn c = getColumn(column);
		return c == null ? null : c.getAttribute(attribute);
	}

	public int getDataType(String column) {
		TableColumn c = getColumn(column);
		return c == null ? java.sql.Types.VARCHAR : c.getDataType();
	}

	/**
	 * A script that allows no write (POST, PUT, MERGE or DELETE) and has no key column is a view: the
	 * reports, settings and sys_ tables. Any other is a table, also when read-only (its key names rows).
	 */
	public boolean isView() {
		for (String method : new String[] { "POST", "PUT", "MERGE", "DELETE" }) if (allows(method)) return false;
		for (TableColumn c : columns) if (c.isKey()) return false;
		return true;
	}

	/** Input elements: filter-only pseudo columns of a table, or a procedure's parameters. */
	public TableColumn[] getInputs() {
		return inputs.toArray(new TableColumn[0]);
	}

	public void addInput(TableColumn input) {
		inputs.add(input);
	}

	public TableColumn[] getOutputs() {
		return outputs.toArray(new TableColumn[0]);
	}

	public void addOutput(TableColumn output) {
		outputs.add(output);
	}

	/** The value a set element gives an attribute (e.g. "repeatelementpath"), null if none. */
	public String getSet(String name) {
		return sets.get(name.toLowerCase());
	}

	public void setSet(String name, String value) {
		sets.put(name.toLowerCase(), value);
	}

	public List<String> getOps() {
		return ops;
	}

	/** The HTTP methods the script allows: GET, POST, PUT, MERGE, DELETE. */
	public List<String> getMethods() {
		return methods;
	}

	public boolean allows(String method) {
		for (String m : methods) if (m.equalsIgnoreCase(method)) return true;
		return false;
	}
}
