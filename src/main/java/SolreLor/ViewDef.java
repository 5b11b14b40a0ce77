package SolreLor;

/**
 * The definition of a view: a table definition that is only read.
 */
public class ViewDef extends TableDef {
	public ViewDef(String name) {
		super(name, false);
	}
}
