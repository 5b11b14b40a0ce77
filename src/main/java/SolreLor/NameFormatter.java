package SolreLor;

/**
 * Writes names for SQL text, each part between the quote characters of a dialect ([x] by default).
 */
public class NameFormatter {
	private static final NameFormatter INSTANCE = new NameFormatter('[', ']');
	private final char open;
	private final char close;

	public NameFormatter(char open, char close) {
		this.open = open;
		this.close = close;
	}

	public static NameFormatter getInstance() {
		return INSTANCE;
	}

	public String quote(String name) {
		String c = String.valueOf(close);
		return open + name.replace(c, c + c) + close;
	}

	/** catalog.schema.table, leaving out the parts that are not given. */
	public String format(TableName name) {
		StringBuilder sb = new StringBuilder();
		if (!OAuthUtils.isNullOrEmpty(name.getCatalog())) sb.append(quote(name.getCatalog())).append('.');
		if (!OAuthUtils.isNullOrEmpty(name.getSchema())) sb.append(quote(name.getSchema())).append('.');
		return sb.append(quote(name.getTable())).toString();
	}
}
