/*
 * Answers the JDBC metadata calls by walking the provider's definitions and packing the matching
 * rows into an in-memory result set, which result builds from a compact column spec. Catalog and
 * schema arguments are checked first by inSchema, and a mismatch gives an empty result rather than
 * an error. Provider failures (OAuthException) become SQLException through JdbcConnection.toSQL.
 * The capability methods give fixed answers, and the unsupported lookups at the end throw instead
 * of returning rows.
 */
package SolreLor;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * The driver's DatabaseMetaData: one catalog and one schema, both "TSheets", holding the provider's
 * tables, views and stored procedures as their scripts describe them. The SQL answers are those of
 * a simple engine: SELECT with WHERE, ORDER BY and LIMIT, INSERT/UPDATE/DELETE, EXEC; no
 * transactions, joins, unions or subqueries.
 */
public class DbMetaData implements DatabaseMetaData {
	/**
	 * Shared by the three foreign-key lookups so that getCrossReference can return an empty result
	 * with the same fourteen columns; the ':s' suffix types KEY_SEQ, the two rules and
	 * DEFERRABILITY as SMALLINT.
	 */
	private static final String KEYS = "PKTABLE_CAT,PKTABLE_SCHEM,PKTABLE_NAME,PKCOLUMN_NAME,FKTABLE_CAT,FKTABLE_SCHEM,FKTABLE_NAME,"
			+ "FKCOLUMN_NAME,KEY_SEQ:s,UPDATE_RULE:s,DELETE_RULE:s,FK_NAME,PK_NAME,DEFERRABILITY:s";
	private final JdbcConnection conn;

	public DbMetaData(JdbcConnection conn) {
		this.conn = conn;
	}

	/** A result set with these columns ("NAME" text, "NAME:i" int, "NAME:s" short) and rows. */
	private ResultSet result(String columns, List<Object[]> rows) throws SQLException {
		String[] names = columns.split(",");
		JdbcColumn[] cols = new JdbcColumn[names.length];
		for (int i = 0; i < names.length; i++) {
			// No suffix gives VARCHAR, 'i' gives INTEGER and any other suffix SMALLINT; for
			// example "KEY_SEQ:s" becomes a SMALLINT column named KEY_SEQ.
			String[] p = names[i].split(":");
			cols[i] = new JdbcColumn(p[0], p.length == 1 ? Types.VARCHAR : p[1].equals("i") ? Types.INTEGER : Types.SMALLINT);
		}
		ResultRows data = new ResultRows(cols, new ParsedTable(""));
		// Each Object[] is added as one row whose values follow the spec's column order, so
		// callers keep their arrays aligned with the spec string.
		for (Object[] row : rows) data.addRow(row);
		return new JdbcResultSet(data, conn);
	}

	/** A JDBC search pattern (% any text, _ one character, \ escapes) against a name, ignoring case; null matches all. */
	private static boolean like(String pattern, String name) {
		// Null is what JDBC callers pass to mean no filter, so it matches before the pattern is
		// tried.
		return pattern == null || ValueUtils.like(name, pattern);
	}

	/** Whether a catalog name and a schema pattern select the driver's one schema. */
	private static boolean inSchema(String catalog, String schemaPattern) {
		// The catalog is compared as an exact name, ignoring case, while the schema argument is
		// matched as a pattern.
		return (catalog == null || catalog.equalsIgnoreCase(ParsedTable.CATALOG)) && like(schemaPattern, ParsedTable.SCHEMA);
	}

	private TableDef table(String name) throws SQLException {
		try {
			// Looks up one definition by its exact name; getPrimaryKeys checks the result for null
			// and then reports no rows.
			return conn.getProvider().getTable(name);
		} catch (OAuthException e) {
			throw JdbcConnection.toSQL(e);
		}
	}

	/** The tables and views (procedures false) or procedures whose names match pattern, with their definitions. */
	private List<TableDef> find(String catalog, String schemaPattern, String pattern, boolean procedures) throws SQLException {
		try {
			// Outside the schema the provider is never asked and the list is empty.
			return inSchema(catalog, schemaPattern) ? conn.getProvider().getTables(pattern, procedures) : new ArrayList<TableDef>();
		} catch (OAuthException e) {
			throw JdbcConnection.toSQL(e);
		}
	}

	public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// Tables and views only; procedures are read through getProcedures.
		for (TableDef def : find(catalog, schemaPattern, tableNamePattern, false)) {
			String type = def.isView() ? "VIEW" : "TABLE";
			// A null types array keeps both kinds; otherwise a definition is kept only when its
			// kind is one of the listed types.
			if (types != null && !OAuthUtils.contains(types, type)) continue;
			// Ten values for the ten columns below: REMARKS comes from the description attribute
			// and the type and reference columns stay null.
			rows.add(new Object[] { ParsedTable.CATALOG, ParsedTable.SCHEMA, def.getName(), type, def.getAttribute("description"), null, null, null, null, null });
		}
		// Orders by TABLE_TYPE, then TABLE_NAME, ignoring case: the key "TABLE.Users" sorts before
		// "VIEW.Active".
		rows.sort((a, b) -> (a[3] + "." + a[2]).compareToIgnoreCase(b[3] + "." + b[2]));
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,TABLE_TYPE,REMARKS,TYPE_CAT,TYPE_SCHEM,TYPE_NAME,SELF_REFERENCING_COL_NAME,REF_GENERATION", rows);
	}

	public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (TableDef def : find(catalog, schemaPattern, tableNamePattern, false)) {
			// position counts every column, including those the name pattern skips, so
			// ORDINAL_POSITION stays the column's place in its table.
			int position = 0;
			for (TableColumn c : def.getColumns()) {
				position++;
				if (!like(columnNamePattern, c.getName())) continue;
				JdbcColumn col = new JdbcColumn(c);
				// Twenty-four values, one per column of the spec below: BUFFER_LENGTH and
				// DECIMAL_DIGITS null, NUM_PREC_RADIX 10, ORDINAL_POSITION from position,
				// IS_NULLABLE from nullable, and both auto-increment and generated flags "NO";
				// keep the two lists in step when changing either.
				rows.add(new Object[] { ParsedTable.CATALOG, ParsedTable.SCHEMA, def.getName(), c.getName(), col.getType(), col.getTypeName(), col.getSize(), null,
						null, 10, col.getNullable(), c.getDescription(), null, null, null, null, position, nullable(col), null, null, null, null,
						"NO", "NO" });
			}
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,DATA_TYPE:i,TYPE_NAME,COLUMN_SIZE:i,BUFFER_LENGTH:i,DECIMAL_DIGITS:i,"
				+ "NUM_PREC_RADIX:i,NULLABLE:i,REMARKS,COLUMN_DEF,SQL_DATA_TYPE:i,SQL_DATETIME_SUB:i,CHAR_OCTET_LENGTH:i,ORDINAL_POSITION:i,"
				+ "IS_NULLABLE,SCOPE_CATALOG,SCOPE_SCHEMA,SCOPE_TABLE,SOURCE_DATA_TYPE:s,IS_AUTOINCREMENT,IS_GENERATEDCOLUMN", rows);
	}

	/**
	 * Only columnNoNulls gives "NO"; columnNullable and columnNullableUnknown both give "YES".
	 */
	private static String nullable(JdbcColumn col) {
		return col.getNullable() == columnNoNulls ? "NO" : "YES";
	}

	public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// The schema goes through inSchema's pattern match, but the table is looked up by its
		// exact name, not as a pattern.
		TableDef def = inSchema(catalog, schema) ? table(table) : null;
		int seq = 0;
		// KEY_SEQ counts the key columns from 1 in definition order, so key columns Id and Sheet
		// get 1 and 2; PK_NAME stays null.
		if (def != null) for (TableColumn c : def.getColumns()) {
			if (c.isKey()) rows.add(new Object[] { ParsedTable.CATALOG, ParsedTable.SCHEMA, def.getName(), c.getName(), ++seq, null });
		}
		return result("TABLE_CAT,TABLE_SCHEM,TABLE_NAME,COLUMN_NAME,KEY_SEQ:s,PK_NAME", rows);
	}

	/** The references="Table.Column" of the tables' columns: from fkTable (null: any) to pkTable (null: any). */
	private ResultSet keys(String catalog, String schema, String pkTable, String fkTable) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		try {
			// All definitions of the schema are read (pattern null) and filtered here by name,
			// because fkTable and pkTable are exact names rather than patterns.
			for (TableDef def : find(catalog, schema, null, false)) {
				if (fkTable != null && !fkTable.equalsIgnoreCase(def.getName())) continue;
				// A column yields one row per KeyInfo that buildKeyExpressions returns, so a
				// column that references nothing adds none.
				for (TableColumn c : def.getColumns()) for (KeyInfo k : ConnectionUtils.buildKeyExpressions(c, new Hashtable<String, Short>())) {
					// Each reference is reported as its own one-column key: KEY_SEQ 1, both rules
					// importedKeyNoAction, not deferrable, and FK_NAME and PK_NAME null.
					if (pkTable == null || pkTable.equalsIgnoreCase(k.pkTable)) rows.add(new Object[] { ParsedTable.CATALOG, ParsedTable.SCHEMA, k.pkTable, k.pkColumn,
							ParsedTable.CATALOG, ParsedTable.SCHEMA, def.getName(), c.getName(), 1, importedKeyNoAction, importedKeyNoAction, null, null, importedKeyNotDeferrable });
				}
			}
		} catch (Exception e) {
			// The catch takes any Exception, so a failure inside buildKeyExpressions also surfaces
			// as SQLException, not only a provider error.
			throw JdbcConnection.toSQL(e);
		}
		return result(KEYS, rows);
	}

	public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
		// The keys that table holds: the referencing side is fixed and the referenced table may be
		// any.
		return keys(catalog, schema, null, table);
	}

	public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
		// The keys that point at table: the referenced side is fixed and the referencing table may
		// be any.
		return keys(catalog, schema, table, null);
	}

	public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog,
			String foreignSchema, String foreignTable) throws SQLException {
		// The parent catalog and schema only decide whether there can be rows; the rows then come
		// from the foreign side, filtered to the given parent and foreign tables, and an empty
		// answer still carries the KEYS columns.
		return inSchema(parentCatalog, parentSchema) ? keys(foreignCatalog, foreignSchema, parentTable, foreignTable) : result(KEYS, new ArrayList<Object[]>());
	}

	public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// With procedures true, find asks the provider for stored procedures instead of tables and
		// views.
		for (TableDef def : find(catalog, schemaPattern, procedureNamePattern, true)) {
			// Each procedure is reported as procedureReturnsResult, and SPECIFIC_NAME repeats the
			// procedure name.
			rows.add(new Object[] { ParsedTable.CATALOG, ParsedTable.SCHEMA, def.getName(), null, null, null, def.getAttribute("description"), procedureReturnsResult,
					def.getName() });
		}
		return result("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,RESERVED1,RESERVED2,RESERVED3,REMARKS,PROCEDURE_TYPE:s,SPECIFIC_NAME", rows);
	}

	/** A procedure's inputs (procedureColumnIn) and then its outputs, the columns of its result (procedureColumnResult). */
	public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern)
			throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (TableDef def : find(catalog, schemaPattern, procedureNamePattern, true)) {
			// Pass 0 lists the inputs as procedureColumnIn, pass 1 the outputs as
			// procedureColumnResult; position restarts for each pass, so the first input and the
			// first output both get ORDINAL_POSITION 1.
			for (int kind = 0; kind < 2; kind++) {
				int position = 0;
				for (TableColumn c : kind == 0 ? def.getInputs() : def.getOutputs()) {
					position++;
					if (!like(columnNamePattern, c.getName())) continue;
					JdbcColumn col = new JdbcColumn(c);
					// PRECISION and LENGTH both take the column size, SCALE stays null and RADIX
					// is 10.
					rows.add(new Object[] { ParsedTable.CATALOG, ParsedTable.SCHEMA, def.getName(), c.getName(), kind == 0 ? procedureColumnIn : procedureColumnResult,
							col.getType(), col.getTypeName(), col.getSize(), col.getSize(), null, 10, col.getNullable(), c.getDescription(), null, null,
							null, null, position, nullable(col), def.getName() });
				}
			}
		}
		return result("PROCEDURE_CAT,PROCEDURE_SCHEM,PROCEDURE_NAME,COLUMN_NAME,COLUMN_TYPE:s,DATA_TYPE:i,TYPE_NAME,PRECISION:i,LENGTH:i,SCALE:s,"
				+ "RADIX:s,NULLABLE:s,REMARKS,COLUMN_DEF,SQL_DATA_TYPE:i,SQL_DATETIME_SUB:i,CHAR_OCTET_LENGTH:i,ORDINAL_POSITION:i,IS_NULLABLE,"
				+ "SPECIFIC_NAME", rows);
	}

	public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// TABLE_SCHEM comes before TABLE_CATALOG here, in the order of the spec string below.
		if (inSchema(catalog, schemaPattern)) rows.add(new Object[] { ParsedTable.SCHEMA, ParsedTable.CATALOG });
		return result("TABLE_SCHEM,TABLE_CATALOG", rows);
	}

	public ResultSet getSchemas() throws SQLException {
		// With a null catalog and a null pattern inSchema always matches, so this lists the one
		// schema.
		return getSchemas(null, null);
	}

	public ResultSet getCatalogs() throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// One catalog row, whatever the arguments elsewhere.
		rows.add(new Object[] { ParsedTable.CATALOG });
		return result("TABLE_CAT", rows);
	}

	public ResultSet getTableTypes() throws SQLException {
		List<Object[]> rows = new ArrayList<Object[]>();
		// The only two kinds getTables reports.
		rows.add(new Object[] { "TABLE" });
		rows.add(new Object[] { "VIEW" });
		return result("TABLE_TYPE", rows);
	}

	// ---- the driver and its connection ----

	public Connection getConnection() throws SQLException { return conn; }
	public String getURL() throws SQLException { return conn.getUrl(); }
	// The API authenticates with an OAuth token: there is no user name.
	public String getUserName() throws SQLException { return ""; }
	/**
	 * Read from the connection, unlike the fixed answers around it.
	 */
	public boolean isReadOnly() throws SQLException { return conn.isReadOnly(); }
	public String getDatabaseProductName() throws SQLException { return "TSheets"; }
	/**
	 * The database version numbers repeat the driver's own.
	 */
	public String getDatabaseProductVersion() throws SQLException { return getDriverVersion(); }
	public int getDatabaseMajorVersion() throws SQLException { return getDriverMajorVersion(); }
	public int getDatabaseMinorVersion() throws SQLException { return getDriverMinorVersion(); }
	public String getDriverName() throws SQLException { return "TSheets JDBC Driver"; }
	/**
	 * For example, major 3 and minor 1 give "3.1".
	 */
	public String getDriverVersion() throws SQLException { return getDriverMajorVersion() + "." + getDriverMinorVersion(); }
	/**
	 * Read from the driver object the connection holds.
	 */
	public int getDriverMajorVersion() { return conn.getDriver().getMajorVersion(); }
	public int getDriverMinorVersion() { return conn.getDriver().getMinorVersion(); }
	public int getJDBCMajorVersion() throws SQLException { return 4; }
	public int getJDBCMinorVersion() throws SQLException { return 2; }

	// ---- names ----

	public String getIdentifierQuoteString() throws SQLException { return "\""; }
	/**
	 * A backslash escapes % and _ in the patterns handed to the lookups above.
	 */
	public String getSearchStringEscape() throws SQLException { return "\\"; }
	public String getExtraNameCharacters() throws SQLException { return ""; }
	/**
	 * The words beyond standard SQL that the engine reads.
	 */
	public String getSQLKeywords() throws SQLException { return "LIMIT,EXEC"; }
	// No scalar functions are advertised.
	public String getNumericFunctions() throws SQLException { return ""; }
	public String getStringFunctions() throws SQLException { return ""; }
	public String getSystemFunctions() throws SQLException { return ""; }
	public String getTimeDateFunctions() throws SQLException { return ""; }
	/**
	 * Names are written catalog first, then schema and table, separated by '.'.
	 */
	public String getSchemaTerm() throws SQLException { return "schema"; }
	public String getProcedureTerm() throws SQLException { return "procedure"; }
	public String getCatalogTerm() throws SQLException { return "catalog"; }
	public String getCatalogSeparator() throws SQLException { return "."; }
	public boolean isCatalogAtStart() throws SQLException { return true; }
	// Names keep the case they are written in and match ignoring it.
	public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
	public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
	public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
	public boolean storesMixedCaseIdentifiers() throws SQLException { return true; }
	public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
	public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }

	// ---- what the engine supports ----

	public boolean allProceduresAreCallable() throws SQLException { return true; }
	public boolean allTablesAreSelectable() throws SQLException { return true; }
	public boolean supportsStoredProcedures() throws SQLException { return true; }
	/**
	 * Procedure parameters can be bound by name as well as by position.
	 */
	public boolean supportsNamedParameters() throws SQLException { return true; }
	public boolean supportsColumnAliasing() throws SQLException { return true; }
	public boolean supportsTableCorrelationNames() throws SQLException { return true; }
	public boolean supportsNonNullableColumns() throws SQLException { return true; }
	public boolean supportsMinimumSQLGrammar() throws SQLException { return true; }
	/**
	 * An expression that combines NULL with another value yields NULL.
	 */
	public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
	/**
	 * Nulls sort low: first in ascending order and last in descending order; the three other
	 * null-ordering answers are false to match.
	 */
	public boolean nullsAreSortedLow() throws SQLException { return true; }
	public boolean nullsAreSortedHigh() throws SQLException { return false; }
	public boolean nullsAreSortedAtStart() throws SQLException { return false; }
	public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
	/**
	 * Only forward-only, read-only result sets; scrollable or updatable requests answer false.
	 */
	public boolean supportsResultSetType(int type) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY; }
	public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException {
		return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY;
	}
	/**
	 * Cursors are reported as held over commit, the one holdability accepted.
	 */
	public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	public int getResultSetHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
	/**
	 * TRANSACTION_NONE, the only level supportsTransactionIsolationLevel accepts.
	 */
	public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
	public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return level == Connection.TRANSACTION_NONE; }
	public int getSQLStateType() throws SQLException { return sqlStateSQL; }
	/**
	 * There is no ROWID type.
	 */
	public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
	public boolean usesLocalFiles() throws SQLException { return false; }
	public boolean usesLocalFilePerTable() throws SQLException { return false; }
	/**
	 * No ALTER TABLE: the table definitions come from the provider.
	 */
	public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
	public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
	public boolean supportsConvert() throws SQLException { return false; }
	public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
	public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
	/**
	 * ORDER BY takes columns only: no expressions and no columns missing from the select list.
	 */
	public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
	public boolean supportsOrderByUnrelated() throws SQLException { return false; }
	/**
	 * No GROUP BY at all, so its two related answers are false too.
	 */
	public boolean supportsGroupBy() throws SQLException { return false; }
	public boolean supportsGroupByUnrelated() throws SQLException { return false; }
	public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
	/**
	 * LIKE takes no ESCAPE clause.
	 */
	public boolean supportsLikeEscapeClause() throws SQLException { return false; }
	/**
	 * Each statement gives at most one result.
	 */
	public boolean supportsMultipleResultSets() throws SQLException { return false; }
	public boolean supportsMultipleTransactions() throws SQLException { return false; }
	public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
	public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
	public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
	public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
	public boolean supportsANSI92FullSQL() throws SQLException { return false; }
	public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
	/**
	 * No joins of any kind.
	 */
	public boolean supportsOuterJoins() throws SQLException { return false; }
	public boolean supportsFullOuterJoins() throws SQLException { return false; }
	public boolean supportsLimitedOuterJoins() throws SQLException { return false; }
	/**
	 * Schema and catalog qualifiers are not accepted in statements, procedure calls or
	 * definitions.
	 */
	public boolean supportsSchemasInDataManipulation() throws SQLException { return false; }
	public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
	public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
	public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
	public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
	public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
	public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
	public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
	/**
	 * No positioned updates or deletes and no SELECT FOR UPDATE, since result sets are read-only.
	 */
	public boolean supportsPositionedDelete() throws SQLException { return false; }
	public boolean supportsPositionedUpdate() throws SQLException { return false; }
	public boolean supportsSelectForUpdate() throws SQLException { return false; }
	/**
	 * No subqueries in any position.
	 */
	public boolean supportsSubqueriesInComparisons() throws SQLException { return false; }
	public boolean supportsSubqueriesInExists() throws SQLException { return false; }
	public boolean supportsSubqueriesInIns() throws SQLException { return false; }
	public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
	public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
	/**
	 * No UNION or UNION ALL.
	 */
	public boolean supportsUnion() throws SQLException { return false; }
	public boolean supportsUnionAll() throws SQLException { return false; }
	public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
	public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
	public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
	public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
	/**
	 * No transactions, which is why the commit and rollback answers above are false as well.
	 */
	public boolean supportsTransactions() throws SQLException { return false; }
	public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
	public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
	public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
	public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
	/**
	 * Statements run one at a time: there are no batches.
	 */
	public boolean supportsBatchUpdates() throws SQLException { return false; }
	public boolean supportsSavepoints() throws SQLException { return false; }
	public boolean supportsMultipleOpenResults() throws SQLException { return false; }
	/**
	 * An insert returns no generated keys.
	 */
	public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
	public boolean supportsStatementPooling() throws SQLException { return false; }
	public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
	public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
	public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
	public boolean locatorsUpdateCopy() throws SQLException { return false; }
	public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
	// Result sets are read-only: no change of theirs or others' shows in them.
	public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
	public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
	public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
	public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
	public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
	public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
	public boolean updatesAreDetected(int type) throws SQLException { return false; }
	public boolean deletesAreDetected(int type) throws SQLException { return false; }
	public boolean insertsAreDetected(int type) throws SQLException { return false; }
	// No limits are known: 0.
	public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
	public int getMaxCharLiteralLength() throws SQLException { return 0; }
	public int getMaxColumnNameLength() throws SQLException { return 0; }
	public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
	public int getMaxColumnsInIndex() throws SQLException { return 0; }
	public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
	public int getMaxColumnsInSelect() throws SQLException { return 0; }
	public int getMaxColumnsInTable() throws SQLException { return 0; }
	public int getMaxConnections() throws SQLException { return 0; }
	public int getMaxCursorNameLength() throws SQLException { return 0; }
	public int getMaxIndexLength() throws SQLException { return 0; }
	public int getMaxSchemaNameLength() throws SQLException { return 0; }
	public int getMaxProcedureNameLength() throws SQLException { return 0; }
	public int getMaxCatalogNameLength() throws SQLException { return 0; }
	public int getMaxRowSize() throws SQLException { return 0; }
	public int getMaxStatementLength() throws SQLException { return 0; }
	public int getMaxStatements() throws SQLException { return 0; }
	public int getMaxTableNameLength() throws SQLException { return 0; }
	public int getMaxTablesInSelect() throws SQLException { return 0; }
	public int getMaxUserNameLength() throws SQLException { return 0; }

	public <T> T unwrap(Class<T> iface) throws SQLException {
		// unwrap goes through the connection's static helper, while isWrapperFor below only checks
		// this object's own type.
		return JdbcConnection.unwrap(this, iface);
	}

	public boolean isWrapperFor(Class<?> iface) throws SQLException {
		return iface.isInstance(this);
	}

	// Not supported: type info, indexes, privileges, user types, functions and the like.
	public ResultSet getTypeInfo() throws SQLException { throw JdbcResultSet.notSupported(); }
	/**
	 * Each of these throws the SQLException that JdbcResultSet.notSupported builds rather than
	 * returning an empty result, so a caller that asks for them must catch it.
	 */
	public ResultSet getIndexInfo(String a, String b, String c, boolean d, boolean e) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getBestRowIdentifier(String a, String b, String c, int d, boolean e) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getVersionColumns(String a, String b, String c) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getTablePrivileges(String a, String b, String c) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getColumnPrivileges(String a, String b, String c, String d) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getUDTs(String a, String b, String c, int[] d) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getSuperTypes(String a, String b, String c) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getSuperTables(String a, String b, String c) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getAttributes(String a, String b, String c, String d) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getClientInfoProperties() throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getFunctions(String a, String b, String c) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getFunctionColumns(String a, String b, String c, String d) throws SQLException { throw JdbcResultSet.notSupported(); }
	public ResultSet getPseudoColumns(String a, String b, String c, String d) throws SQLException { throw JdbcResultSet.notSupported(); }
}
