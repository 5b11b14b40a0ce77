/*
 * Runs DELETE statements by supplying the delete-specific parts that StatementExecutor asks for.
 * These are a capability check, the plain DELETE FROM text, a key query over a "#Temp" copy of the
 * base table, subquery detection and a lazily cached item list. The constructor points
 * optimizationOption at the delete behaviour option.
 */
package SolreLor;

class DeleteStatementExecutor extends StatementExecutor {
	private ExpressionList<Expression> cachedItems;

	public DeleteStatementExecutor() {
		optimizationOption = ProviderOption.DeleteOptimizationBehavior;
	}

	/**
	 * This applies only when capabilities are enforced and the provider lacks capability 16. In
	 * that case a statement with a source is rejected with a message naming DELETE; a statement
	 * without a source still passes.
	 */
	@Override
	protected void validate() throws Exception {
		super.validate();
		if (enforceCapabilities) {
			if (!provider.supports(16))
				if (this.statement.getSource() != null) {
					throw ErrorFactory.create("DeleteStatement",
							"The provider does not allow the \"{0}\" operation.", new Object[] { "DELETE"});
				}
		}
	}

	/**
	 * With no target condition and SupportDeleteAll set to true, the method returns 0 without
	 * running the base update. In every other case, including when the option is unset and so
	 * defaults to false, the base executeUpdate runs.
	 */
	@Override
	protected int executeUpdate(StatementOptions queryOptions, SqlGenerator appendedSql)
			throws Exception {
		if (this.statement.getTarget().getCondition() == null &&	
				this.provider.getBoolean(ProviderOption.SupportDeleteAll, false))
			return 0;
		else
			return super.executeUpdate(queryOptions, appendedSql);
	}

	/**
	 * Returns true only when the statement, its source and the source's subquery are all non-null;
	 * a null at any level gives false.
	 */
	@Override
	protected boolean hasSubquery() {
		if (this.statement != null) {
			if (this.statement.getSource() != null) {
				if (this.statement.getSource().getSubquery() != null) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Walks the same null chain as hasSubquery and returns the subquery's table, or null.
	 */
	@Override
	protected TableName
			getSubqueryTable() {
		if (this.statement != null) {
			if (this.statement.getSource() != null) {
				if (this.statement.getSource().getSubquery() != null) {
					return this.statement.getSource().getSubquery().getTable();
				}
			}
		}
		return null;
	}

	/**
	 * Each key uses its alias when that is non-empty, and its name otherwise; keys id (no alias)
	 * and code (alias c) give columns id and c. The IN query targets the base table, with a
	 * subquery on the same catalog and schema and the table name plus "#Temp". items is not read.
	 */
	@Override
	protected String buildKeyQuery(ExpressionList<Expression> items,
			KeyColumn[] keys) throws Exception {
		ExpressionList<Expression> expressions = new ExpressionList<Expression>();
		for (KeyColumn key : keys) {
			expressions.add(new ColumnExpression(OAuthUtils.isNullOrEmpty(key.getAlias()) ? key.getName() : key.getAlias()));
		}

		SelectStatement bracketQuery = new SelectStatement(null);
		TableName bracketTable = new TableName(this.baseTable.getCatalog(), this.baseTable.getSchema(), this.baseTable.getTable() + "#Temp");
		bracketQuery.setTable(bracketTable);
		bracketQuery.setColumns(expressions);

		InQuery parent = new InQuery(null);
		parent.setTable(this.baseTable);
		parent.setSubquery(bracketQuery);

		SqlGenerator db = SqlGenerator.create();
		db.append(parent);
		return db.getSql();
	}

	/**
	 * Only the formatted table is emitted; items is ignored, so this method adds no WHERE clause.
	 */
	@Override
	protected String buildStatement(ExpressionList<Expression> items) throws Exception {
		SqlGenerator generator = SqlGenerator.create();
		String baseTable = generator.formatTable(this.baseTable);

		StringBuilder statement = new StringBuilder();
		statement.append("DELETE FROM ").append(baseTable);
		return statement.toString();
	}

	@Override
	protected int getBatchSize() {
		return this.batchSize;
	}

	/**
	 * The KeyLookup service runs at most once while it returns non-null, and later calls reuse
	 * that list. A null result is not cached, so the lookup runs again on the next call.
	 */
	@Override
	protected ExpressionList<Expression> getItems() throws Exception {
		if (this.cachedItems == null) {
			KeyLookup keysRec = ((KeyLookup) this.services.get(KeyLookup.class));
			this.cachedItems = keysRec.find(this.getContext(), this);
		}
		return this.cachedItems;
	}
}
