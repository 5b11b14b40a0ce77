package SolreLor;

/**
 * The flags of a statement's mode: 2 schema only (columns, no rows), 4 key information, 8 a single row.
 */
public class StatementFlags {
	public static final int SCHEMA_ONLY = 2;
	public static final int KEY_INFO = 4;
	public static final int SINGLE_ROW = 8;

	public static boolean isSchemaOnly(int mode) {
		return (mode & SCHEMA_ONLY) != 0;
	}

	public static boolean isKeyInfo(int mode) {
		return (mode & KEY_INFO) != 0;
	}

	public static boolean isSingleRow(int mode) {
		return (mode & SINGLE_ROW) != 0;
	}
}
