/*
 * Runs UPDATE in these steps. validate checks the provider's capability and the SET values.
 * getItems asks the KeyLookup service once for the key values of the rows to change. send turns
 * each batch of those keys into rows that hold the key column and every SET column, then passes
 * them to the provider's update. buildStatement renders the parsed columns and values as SQL text.
 */
package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs UPDATE: the rows its WHERE clause selects (KeyLookup) are sent with their key and the
 * columns set.
 */
class UpdateStatementExecutor extends StatementExecutor {
	/**
	 * Null until getItems first runs; later calls reuse the lookup, so it runs once per executor.
	 */
	private ExpressionList<Expression> cachedItems;

	@Override
	protected void validate() throws Exception {
		super.validate();
		// Capability 4 is required only while enforceCapabilities is on.
		if (enforceCapabilities && !provider.supports(4)) throw notAllowed("UPDATE");
		checkValues(((UpdateStatement) statement).getValues().toArray(new Expression[0]));
	}

	@Override
	protected ExpressionList<ColumnExpression> getWrittenColumns() {
		return ((UpdateStatement) statement).getColumns();
	}

	@Override
	protected ExpressionList<Expression> getItems() throws Exception {
		if (cachedItems == null) cachedItems = ((KeyLookup) services.get(KeyLookup.class)).find(getContext(), this);
		return cachedItems;
	}

	@Override
	protected String buildStatement(ExpressionList<Expression> items) {
		UpdateStatement update = (UpdateStatement) statement;
		SqlGenerator sql = SqlGenerator.create().append("UPDATE ").append(baseTable).append(" SET ");
		// Columns and values pair by index, so columns a, b with values 1, 2 give SET a = 1, b =
		// 2.
		for (int i = 0; i < update.getColumns().size(); i++) {
			sql.append(i > 0 ? ", " : "").append(update.getColumns().get(i)).append(" = ").append(update.getValues().get(i));
		}
		return sql.getSql();
	}

	@Override
	protected List<ConfigStore> send(List<Expression> batch) throws Exception {
		UpdateStatement update = (UpdateStatement) statement;
		// Only the first key column is written, holding the item's value as text.
		String key = getKeyColumns()[0].getName();
		List<ConfigStore> rows = new ArrayList<ConfigStore>();
		for (Expression item : batch) {
			ConfigStore row = new ConfigStore();
			row.set(key, item.getValue().asString(null));
			for (int i = 0; i < update.getColumns().size(); i++) {
				ParameterValue v = update.getValues().get(i).getValue();
				// A value with no ParameterValue is sent as empty text.
				row.set(update.getColumns().get(i).getName(), v == null ? "" : v.asString(""));
			}
			rows.add(row);
		}
		return provider.getProvider().update(table, rows);
	}
}
