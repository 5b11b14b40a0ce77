package SolreLor;

/**
 * The settings every query engine has: the row limit.
 */
class QueryEngineBase extends ComponentBase {
	QueryEngineBase(Object owner) {
		super(owner);
	}

	public void setRowLimit(int rowLimit) {
		put("RowLimit", rowLimit);
	}
}
