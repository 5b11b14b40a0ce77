package SolreLor;

import java.sql.Types;
import java.util.List;
import java.util.Vector;

/**
 * The statement the JDBC layer runs: SELECT (SelectExecutor), INSERT, UPDATE and DELETE
 * (StatementExecutor), EXEC / CALL of a stored procedure and RESET SCHEMA CACHE, on the provider
 * of its DatabaseConnection. Before it runs, the query's columns are resolved and its catalog and
 * schema checked; parameters are bound on every execution.
 */
public class StatementRunner extends AbstractQueryStatement {
	public StatementRunner() {
	}

	@Override
	protected void initializeQuery() throws Exception {
		if (query.getStatement() != null) {
			normalizeQuery(query);
			verifyTableQualifiers();
		}
	}

	@Override
	protected void createExecutable() throws Exception {
		statement = createStatement(getHandle(), new StatementOptions(query, fetchSize, parameters, null));
	}

	/** A statement prepared or run before binds the values of this execution. */
	@Override
	protected void beforeExecute() throws Exception {
		if (statement != null) {
			bindParameters();
		}
	}

	/** SELECT binds as AbstractQueryStatement does; the other statements bind all their placeholders. */
	@Override
	protected void applyParameters(Query query, ParameterList parameters, ParameterContext context) throws Exception {
		if (query.getSelect() != null) super.applyParameters(query, parameters, context);
		else ConnectionUtils.bindParameters(query, parameters, context);
	}

	@Override
	protected QueryResult executeQuery() throws Exception {
		ParsedStatement target = onNamedTable(query.getStatement());
		switch (query.getType()) {
		case SELECT:
			return new SelectExecutor(connection, statement).run((SelectStatement) target, mode);
		case INSERT:
		case UPDATE:
		case DELETE:
			return StatementExecutor.create(query.getType()).execute(connection, target, statement);
		case EXEC:
		case CALL:
			return execute((ExecStatement) query.getStatement());
		case RESET:
			resetSchemaCache();
			return new UpdateResult(0);
		default:
			return null;
		}
	}

	/**
	 * Sys_Data gives the data of the table its required input Table names: a statement on it runs as
	 * the same statement on that table, without its Table condition (or INSERT column). Other
	 * statements run as they are.
	 */
	private ParsedStatement onNamedTable(ParsedStatement s) throws Exception {
		if (s == null || s.getTable() == null || !s.getTable().getTable().equalsIgnoreCase("Sys_Data")) return s;
		String[] name = { null };
		ParsedStatement target;
		if (s instanceof InsertStatement) {
			InsertStatement insert = (InsertStatement) s, copy = new InsertStatement(null);
			for (ColumnExpression c : insert.getColumns()) if (!c.matchesName("Table")) copy.getColumns().add(c);
			for (ListExpression row : insert.getRows()) {
				ExpressionList<Expression> items = new ExpressionList<Expression>();
				for (int i = 0; i < row.getItems().length; i++) {
					if (!insert.getColumns().get(i).matchesName("Table")) items.add(row.getItems()[i]);
					else if (row.getItems()[i].getValue() != null) name[0] = row.getItems()[i].getValue().asString(null);
				}
				copy.getRows().add(new ListExpression(items));
			}
			target = copy;
		} else if (s instanceof UpdateStatement) {
			UpdateStatement update = (UpdateStatement) s, copy = new UpdateStatement(null);
			copy.getColumns().addAll(update.getColumns());
			copy.getValues().addAll(update.getValues());
			target = copy;
		} else {
			target = s instanceof SelectStatement ? (SelectStatement) ((SelectStatement) s).clone() : new DeleteStatement(null);
		}
		// the Table condition holds, as conditions on inputs do
		Expression holds = new Expression(DataType.BOOLEAN, "true");
		Expression rest = s.getCondition() == null ? null : s.getCondition().getCondition().transform(e -> {
			ComparisonExpression c = e instanceof ComparisonExpression ? (ComparisonExpression) e : null;
			if (c == null || c.getOperator() != ComparisonOperator.EQUAL || !(c.getLeft() instanceof ColumnExpression)
					|| !((ColumnExpression) c.getLeft()).matchesName("Table") || c.getRight().getValue() == null) return e;
			name[0] = c.getRight().getValue().asString(null);
			return holds;
		});
		target.setCondition(rest == null || rest == holds ? null : new WhereClause(rest));
		if (OAuthUtils.isNullOrEmpty(name[0])) throw ErrorFactory.create("", "The required parameter '{0}' is missing.", new Object[] { "Table" });
		target.setTable(new TableName(s.getTable().getCatalog(), s.getTable().getSchema(), name[0]));
		return target;
	}

	/**
	 * Calls a stored procedure with its arguments, named or in the order of its inputs; a required
	 * input must be given. The result has the procedure's outputs as columns (the columns of its
	 * rows, as text, when it declares none).
	 */
	private QueryResult execute(ExecStatement exec) throws Exception {
		String name = exec.getTable().getTable();
		TableDef procedure = connection.getProvider().getTable(name);
		if (procedure == null || !procedure.isProcedure())
			throw ErrorFactory.create("", "The procedure '{0}' does not exist.", new Object[] { name });
		TableColumn[] declared = procedure.getInputs();
		ConfigStore inputs = new ConfigStore();
		for (int i = 0; i < exec.getValues().size(); i++) {
			String input = exec.getNames().get(i);
			ParameterValue value = exec.getValues().get(i).getValue();
			boolean given = value != null && value.asString(null) != null;
			if (input == null) {
				// placeholders past the inputs are the output slots of a JDBC call
				if (i >= declared.length && !given) continue;
				if (i >= declared.length) throw ErrorFactory.create("", "The procedure '{0}' takes {1} parameters.", new Object[] { name, declared.length });
				input = declared[i].getName();
			} else if (procedure.getColumn(input) != null) {
				input = procedure.getColumn(input).getName();
			}
			if (given) inputs.set(input, value.asString(null));
		}
		for (TableColumn input : declared) {
			if (input.isRequired() && OAuthUtils.isNullOrEmpty(inputs.get(input.getName())))
				throw ErrorFactory.create("", "The required parameter '{0}' is missing.", new Object[] { input.getName() });
		}
		statement.check();
		List<ConfigStore> rows = connection.getProvider().execute(procedure, inputs);
		ColumnInfo[] columns = procedure.getOutputs();
		if (columns.length == 0 && !rows.isEmpty()) {
			String[] keys = rows.get(0).getKeys();
			columns = new ColumnInfo[keys.length];
			for (int i = 0; i < keys.length; i++) columns[i] = new ColumnInfo(keys[i], Types.VARCHAR, 2000);
		}
		ResultWriter result = new ResultWriter();
		result.setColumns(columns);
		for (ConfigStore row : rows) {
			Vector<String> values = new Vector<String>();
			for (ColumnInfo c : columns) values.add(row.get(c.getName()));
			result.addRow(values);
		}
		return result;
	}
}
