package SolreLor;

/**
 * Tells whether a row limit can be added to a query: not to one whose answer counts every row (COUNT).
 */
public class LimitChecker {
	private boolean applicable;

	public void inspect(Query query) {
		applicable = query.getSelect() != null && !query.getSelect().hasAggregate();
	}

	public boolean canApplyLimit() {
		return applicable;
	}
}
