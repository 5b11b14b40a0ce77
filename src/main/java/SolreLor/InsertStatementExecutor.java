/*
 * Carries out an INSERT inside StatementExecutor's flow. Validation checks the capability, each
 * row's values and the required columns before anything runs. The columns and VALUES rows become
 * the written columns and the items, and send turns each row into a ConfigStore. With a known
 * table the rows go to the provider's insert; otherwise they are appended to the provider's
 * temporary table under the base table's name, and each row gets a success status.
 */
package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs INSERT: each VALUES row becomes a row of the set columns. Every required column must be
 * given. Rows inserted into a temporary table (Name#Temp) are kept for the provider to read.
 */
class InsertStatementExecutor extends StatementExecutor {
	@Override
	protected void validate() throws Exception {
		super.validate();
		// Refused only when enforceCapabilities is on and the provider reports no support for
		// capability 2.
		if (enforceCapabilities && !provider.supports(2)) throw notAllowed("INSERT");
		InsertStatement insert = (InsertStatement) statement;
		// Every row's values are checked before the required-column test, even when table is null.
		for (ListExpression row : insert.getRows()) checkValues(row.getItems());
		// With table null there is no column list to test required columns against, so validation
		// ends here.
		if (table == null) return;
		for (TableColumn column : table.getColumns()) {
			if (!column.isRequired()) continue;
			int index = -1;
			// Finds the position of the required column in the INSERT column list. When a name is
			// listed twice, the last match wins.
			for (int i = 0; i < insert.getColumns().size(); i++) if (insert.getColumns().get(i).matchesName(column.getName())) index = i;
			boolean missing = index < 0;
			// A required column is missing when it is not listed, or when a row gives it null or
			// empty text. The loop stops at the first such row. For example, with columns (A, B),
			// rows (1, '') and B required, the first row fails.
			for (int r = 0; r < insert.getRows().size() && !missing; r++) {
				ParameterValue v = insert.getRows().get(r).getItems()[index].getValue();
				missing = v == null || OAuthUtils.isNullOrEmpty(v.asString(null));
			}
			if (missing) throw ErrorFactory.create("", "Column {0} is required.", new Object[] { column.getName() });
		}
	}

	@Override
	protected ExpressionList<ColumnExpression> getWrittenColumns() {
		return ((InsertStatement) statement).getColumns();
	}

	@Override
	protected ExpressionList<Expression> getItems() {
		ExpressionList<Expression> items = new ExpressionList<Expression>();
		items.addAll(((InsertStatement) statement).getRows());
		return items;
	}

	@Override
	protected String buildStatement(ExpressionList<Expression> items) {
		ExpressionList<ColumnExpression> columns = ((InsertStatement) statement).getColumns();
		SqlGenerator sql = SqlGenerator.create().append("INSERT INTO ").append(baseTable).append(" (");
		for (int i = 0; i < columns.size(); i++) sql.append(i > 0 ? ", " : "").append(columns.get(i));
		sql.append(") VALUES ");
		for (int i = 0; i < items.size(); i++) sql.append(i > 0 ? ", " : "").append(items.get(i));
		return sql.getSql();
	}

	@Override
	protected List<ConfigStore> send(List<Expression> batch) throws Exception {
		ExpressionList<ColumnExpression> columns = ((InsertStatement) statement).getColumns();
		List<ConfigStore> rows = new ArrayList<ConfigStore>();
		for (Expression item : batch) {
			ConfigStore row = new ConfigStore();
			Expression[] values = ((ListExpression) item).getItems();
			for (int i = 0; i < values.length; i++) {
				// A null value, or one whose text is null, is left out of the row instead of being
				// set, so the ConfigStore carries only the columns that have text.
				String value = values[i].getValue() == null ? null : values[i].getValue().asString(null);
				if (value != null) row.set(columns.get(i).getName(), value);
			}
			rows.add(row);
		}
		// Rows for a known table go to the provider in one call, and its result is returned as the
		// statuses.
		if (table != null) return provider.getProvider().insert(table, rows);
		// Temporary rows accumulate in one list per table name. The list is created and registered
		// on the first insert, so later inserts append to the same list.
		List<ConfigStore> temp = provider.getProvider().getTempTable(baseTable.getTable());
		if (temp == null) {
			temp = new ArrayList<ConfigStore>();
			provider.getProvider().setTempTable(baseTable.getTable(), temp);
		}
		temp.addAll(rows);
		List<ConfigStore> status = new ArrayList<ConfigStore>();
		// One successful status per appended row, matching the rows in count and order.
		for (int i = 0; i < rows.size(); i++) {
			ConfigStore s = new ConfigStore();
			s.setSuccessful(true);
			status.add(s);
		}
		return status;
	}
}
