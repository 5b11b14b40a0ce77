package SolreLor;

import java.util.Hashtable;

/**
 * A query with how it is run: its kind (1: may be answered from the cache), flags (StatementFlags),
 * the context it runs in and named attributes.
 */
public class CachedQuery {
	private final Query query;
	private final int kind;
	private final int flags;
	private final SessionContext context;
	private Hashtable<String, String> attributes = new Hashtable<String, String>();

	public CachedQuery(Query query, int kind, int flags, SessionContext context) {
		this.query = query;
		this.kind = kind;
		this.flags = flags;
		this.context = context;
	}

	public Query getQuery() {
		return query;
	}

	public int getKind() {
		return kind;
	}

	public int getFlags() {
		return flags;
	}

	public SessionContext getContext() {
		return context;
	}

	public Hashtable<String, String> getAttributes() {
		return attributes;
	}

	public void setAttributes(Hashtable<String, String> attributes) {
		this.attributes = attributes;
	}
}
