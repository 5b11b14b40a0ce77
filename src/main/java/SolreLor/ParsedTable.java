package SolreLor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The table a statement reads, or the procedure it calls, as result metadata reports it: the
 * driver's one catalog and schema and the table's name.
 */
public class ParsedTable {
	public static final String CATALOG = "TSheets";
	public static final String SCHEMA = "TSheets";
	// The name after the first FROM, EXEC or CALL: plain, "quoted" or [bracketed], perhaps schema-qualified.
	private static final String NAME = "(?:\\[[^\\]]+\\]|\"[^\"]+\"|\\w+)";
	private static final Pattern TABLE = Pattern.compile("\\b(?:FROM|EXEC|EXECUTE|CALL)\\s+(?:" + NAME + "\\s*\\.\\s*)*(" + NAME + ")",
			Pattern.CASE_INSENSITIVE);
	private final String table;

	public ParsedTable(String table) {
		this.table = table;
	}

	/** The table or procedure a statement's SQL names; "" when it names none. */
	public static ParsedTable parse(String sql) {
		Matcher m = TABLE.matcher(sql);
		return new ParsedTable(m.find() ? m.group(1).replaceAll("^[\\[\"]|[\\]\"]$", "") : "");
	}

	public String getCatalog() {
		return CATALOG;
	}

	public String getSchema() {
		return SCHEMA;
	}

	public String getTable() {
		return table;
	}
}
