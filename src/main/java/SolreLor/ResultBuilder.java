package SolreLor;

/**
 * Builds a ResultTable with the given columns.
 */
abstract class ResultBuilder {
	protected final Object context;
	protected final ColumnInfo[] metadata;

	protected ResultBuilder(Object context, ColumnInfo[] columns) {
		this.context = context;
		this.metadata = columns;
	}

	public abstract ResultTable build() throws Exception;
}
