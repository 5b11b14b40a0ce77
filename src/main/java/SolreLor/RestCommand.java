package SolreLor;

/**
 * What a REST connection is asked to do: the kind of statement and the table or view it is for;
 * resolved once the definition is known.
 */
public class RestCommand {
	private final StatementType type;
	private final TableDef table;

	public RestCommand(StatementType type, TableDef table) {
		this.type = type;
		this.table = table;
	}

	public boolean isResolved() {
		return table != null;
	}

	public StatementType getType() {
		return type;
	}

	/** The table, or null when the command is for a view. */
	public TableDef getTable() {
		return table instanceof ViewDef ? null : table;
	}

	public ViewDef getView() {
		return table instanceof ViewDef ? (ViewDef) table : null;
	}
}
