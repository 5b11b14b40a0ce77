package SolreLor;

/**
 * The paging state of a query: whether the API said there is more (value), and the page to ask for
 * next (null when the query is done).
 */
public class Paging {
	private String value;
	private String nextPage;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getNextPage() {
		return nextPage;
	}

	public void setNextPage(String nextPage) {
		this.nextPage = nextPage;
	}
}
