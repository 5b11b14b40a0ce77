package SolreLor;

/**
 * Walks the tables a select names and hands each to a verifier.
 */
public class MetaQueryHelper {
	private final SessionContext context;
	private final MetaQuery metaQuery;
	private SelectStatement select;
	private int flags;

	public MetaQueryHelper(SessionContext context, MetaQuery metaQuery) {
		this.context = context;
		this.metaQuery = metaQuery;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public void setSelect(SelectStatement select) {
		this.select = select;
	}

	public MetaQueryHelper copy() {
		MetaQueryHelper copy = new MetaQueryHelper(context, metaQuery);
		copy.flags = flags;
		copy.select = select;
		return copy;
	}

	/** Verifies the table of a select (the helper's own select when null). */
	public void walk(SelectStatement select, Verifier verifier) throws Exception {
		SelectStatement s = select != null ? select : this.select;
		if (s != null && s.getTable() != null) verifier.verify(this, s.getMetadata());
	}
}
