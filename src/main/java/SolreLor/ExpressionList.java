package SolreLor;

/**
 * An ordered list of expressions (or of their texts).
 */
@SuppressWarnings("serial")
public class ExpressionList<T> extends ItemList<T> {
	public ExpressionList() {
	}

	public ExpressionList(int capacity) {
		ensureCapacity(capacity);
	}
}
