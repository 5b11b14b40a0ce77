package SolreLor;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A listing of tables and views, found by name ignoring case.
 */
@SuppressWarnings("serial")
public class TableMetadataList extends ArrayList<TableMetadata> {
	/** applyFilter field: the error a table's definition gave ("" for none). */
	public static final int ERROR = 1001;

	public TableMetadataList() {
	}

	public TableMetadataList(TableMetadata[] tables) {
		addAll(Arrays.asList(tables));
	}

	public void addAll(TableMetadata[] tables) {
		addAll(Arrays.asList(tables));
	}

	/** Keeps the entries whose field equals value (ERROR with "": the tables that can be read). */
	public void applyFilter(int field, String value) {
		if (field == ERROR) removeIf(t -> !OAuthUtils.equalsIgnoreCase(t.getError(), value));
	}

	public boolean contains(String name) {
		return get(name) != null;
	}

	public TableMetadata get(String name) {
		for (TableMetadata t : this) if (t.getName().equalsIgnoreCase(name)) return t;
		return null;
	}
}
