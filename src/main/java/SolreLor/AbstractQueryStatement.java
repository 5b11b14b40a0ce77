/*
 * Runs one query through a fixed pipeline that subclasses fill in. execute logs the SQL and its
 * parameters and calls beforeExecute. While no statement exists it also calls initializeQuery,
 * createExecutable and prepareQuery; it then profiles, runs the abstract executeQuery and wraps
 * the result in a profiling decorator. prepareQuery binds named parameters into the select and
 * applies filters that may rewrite or replace the query or add a row limit, rebuilding metadata on
 * change. setConnection must run first, since the context, settings, logger and statement factory
 * all come from it.
 */
package SolreLor;

import java.util.Enumeration;
import java.util.Hashtable;

public abstract class AbstractQueryStatement {
	protected ParameterList parameters = new ParameterList();
	protected DatabaseConnection connection;
	protected SessionContext context;
	protected DbStatement statement;
	protected CachedStatement cachedStatement;
	protected Logger logger;
	protected int mode;
	protected Query query;
	protected int fetchSize;
	protected int queryTimeout;
	protected boolean hasChanges;
	protected QueryMetadata metadataCache;
	protected Hashtable<String, TableColumn> columnCache;
	protected int defaultLimit = 6;
	protected boolean useCache = true;
	protected boolean normalize = true;
	protected boolean fresh;
	/**
	 * True only while prepare() runs; bindParameters checks it so stored parameter values are not
	 * bound into the query during preparation.
	 */
	protected boolean preparing;
	protected Settings settings;
	protected MetaQuery metaQuery;
	private MetaQueryHelper metaQueryHelper = null;
	private Hashtable<String, Object> resultCache;
	private String name;
	private Hashtable<String, String> options;
	/**
	 * Volatile so a value set by cancel() on one thread is seen by isCancelled() on another;
	 * execute resets it to false at the start of every run.
	 */
	volatile boolean cancelled = false;

	/**
	 * Set by startProfiling just before executeQuery; execute uses its own local start time, taken
	 * before logging, when it logs the query end.
	 */
	public long startTime;

	
	/**
	 * Mode 0 is the only mode in which applyQueryFilters may add the MaxRows limit; a timeout of 0
	 * is passed as is to each statement that createStatement builds.
	 */
	protected AbstractQueryStatement() {
		mode = 0;
		fresh = true;
		queryTimeout = 0;
	}

	
	public QueryResult execute(ParameterList parameters) throws Exception {
		// The logger comes from the context on every call, so setConnection must have run; the
		// passed list replaces any list given to setParameters.
		logger = context.getLogger();
		this.parameters = parameters;
		cancelled = false;

		long startTime = System.currentTimeMillis();

		// Start of the query.
		if (settings.getLogLevel() >= 2) {
			// With a logger present the text comes from ConnectionUtils.getQueryText, otherwise
			// the raw SQL is logged.
			String queryString = logger != null ? ConnectionUtils.getQueryText(query) : query.getSql();
			ConnectionUtils.logQueryStart(context, queryString, mode);
			if (parameters != null && parameters.size() > 0) {
				StringBuffer strParam = new StringBuffer();
				for (int i = 0; i < parameters.size(); i++) {
					Parameter p = parameters.get(i);
					if (i != 0)
						strParam.append(", ");
					// Unnamed parameters are logged by position, so the second unnamed one appears
					// as "1 = value".
					strParam.append((p.getName() == null) ? (i + "") : p.getName());
					strParam.append(" = ");
					Object val = p.getValue();
					// Date values whose value type is 1 print as a date only; other date-times
					// print with time, milliseconds and zone.
					if (val == null)
						strParam.append("null");
					else if (val instanceof DateTimeValue)
						strParam.append(((DateTimeValue) val).format((((DateTimeValue) val).getValueType() == 1) ?
								"yyyy-MM-dd" : "yyyy-MM-dd'T'HH:mm:ss.SSSZ"));
					else
						strParam.append(val);
				}
				context.log(2, LogCategory.QUERY_PARAMETERS,
						MessageFormatter.format("Parameter: {0}", new Object[] { strParam.toString() }));
			}
		}

		try {
			beforeExecute();

			// The setup steps run only while statement is null, which holds on the first run,
			// after close(), or when prepare() created nothing; once a statement exists execute
			// skips them.
			if (statement == null) {
				initializeQuery(); // initialize details about the sql.
				createExecutable();	// create a statement - executable
				prepareQuery();
			}
				
			startProfiling();
			QueryResult result = executeQuery();

			// A null result means executeQuery has no handling for this statement type, which the
			// error message names.
			if (result == null) {
				throw ErrorFactory.create("ExecuteException", "The query cannot be executed: {0} is not supported.",
					new Object[] { query.getType() });
			}

			// If wrapping fails, the unwrapped result is closed, ignoring any close error, so it
			// is not left open, and the wrapping error is rethrown.
			try {
				result = wrapResult(result);
			} catch (Exception e) {
				if (result != null) {
					try {
						result.close();
					} catch (Exception e1) {
					}
				}
				throw e;
			}
			
			// Update documents skip the end-of-query log; isUpdateDocument looks through the
			// profiling wrapper to detect them.
			if (!isUpdateDocument(result) && settings.getLogLevel() >= 1) {
				ConnectionUtils.logQueryEnd(context, query, mode, -1L, startTime);
			}
			return result;
		} catch (Exception e) {
			// Failures from any step, setup and wrapping included, are logged with the SQL or
			// <NULL>, six stack lines at level 5 and the exception, then rethrown, wrapped in
			// OAuthException unless already one.
			String queryString = (query == null) ? "<NULL>" : query.getSql();
			context.log(1, LogCategory.QUERY_FAILURES, "Query Failed: [{0}]. Error: {1}",
							queryString, OAuthUtils.getMessage(e));

			for (String trace : OAuthUtils.getStackTraceLines(6)) {
				context.log(5, LogCategory.QUERY_FAILURES, trace);
			}
			context.logException(e, 2);
			
			if (e instanceof OAuthException)
				throw e;
			else
				throw new OAuthException("CDataStatement", OAuthUtils.getMessage(e), e);
		}
	}

	public DbStatement prepare() throws Exception {
		preparing = true;
		try {
			StatementFactory factory = getHandle();
			// Nothing is prepared unless the AllowPreparedStatement property is true; otherwise
			// the current statement, possibly null, is returned unchanged.
			boolean supportsPrepared = OAuthUtils.toBoolean(context.getProperty("AllowPreparedStatement"),
					false);
			if (supportsPrepared) {
				initializeQuery(); // initialize details about the sql.
				createExecutable();
				prepareQuery();
				// The fetch size is read now, and createStatement adds the current timeout and
				// options, so these setters must be called before prepare to reach this statement.
				statement = createStatement(factory, new StatementOptions(query, fetchSize, null, null));
				statement.setParameters(getParameters());
				cachedStatement = factory.createCachedStatement(statement);
			}
			return statement;
		} finally {
			preparing = false;
		}
	}
	
	public CachedStatement getCachedStatement() {
		return cachedStatement;
	}


	public DatabaseConnection getConnection() {
		return connection;
	}

	/**
	 * The connection is also the session context, which supplies the logger, statement factory and
	 * property lookups used everywhere else.
	 */
	public void setConnection(DatabaseConnection connection) {
		this.connection = connection;
		this.context = connection;
		this.settings = connection.getSettings();
	}

	public Query getQuery() {
		return query;
	}

	public void setQuery(Query query) {
		this.query = query;
	}

	public int getFetchSize() {
		return fetchSize;
	}

	public void setFetchSize(int size) {
		fetchSize = size;
	}

	/**
	 * A timeout set after a statement exists is pushed to it at once; otherwise createStatement
	 * applies it when the statement is built.
	 */
	public void setQueryTimeout(int timeout) {
		queryTimeout = timeout;
		if (statement != null) {
			statement.setQueryTimeout(timeout);
		}
	}

	public int getMode() {
		return mode;
	}

	public void setMode(int mode) {
		this.mode = mode;
	}

	public ParameterList getParameters() {
		return parameters;
	}

	public void setParameters(ParameterList parameters) {
		this.parameters = parameters;
	}

	public void setUseCache(boolean value) {
		useCache = value;
	}

	public void setNormalize(boolean value) {
		normalize = value;
	}

	public void cancel() throws Exception {
		// The flag is set before asking the factory to cancel, so isCancelled reports true even if
		// cancelStatement throws; statement may still be null here.
		cancelled = true;
		getHandle().cancelStatement(statement);
	}

	/**
	 * Clearing statement makes the next execute rerun initializeQuery, createExecutable and
	 * prepareQuery.
	 */
	public void close() throws Exception {
		if (statement != null) {
			statement.close();
			statement = null;
		}
		if (resultCache != null) {
			resultCache = null;
		}
	}

	public void refreshMetadata() {
		metadataCache = buildMetadata();
	}

	public int getDefaultLimit() {
		return defaultLimit;
	}

	public boolean supportsCache() {
		return true;
	}

	public StatementOptions getStatementHandle() {
		return statement != null ? statement.getOptions() : null;
	}

	public void setName(String value) {
		this.name = value;
	}

	public String getName() {
		return name;
	}
	
	

	public boolean isCancelled() {
		return this.cancelled;
	}

	public StatementFactory getHandle() throws Exception {
		return context.getStatementFactory();
	}
	
	/**
	 * The map is kept for statements built later by createStatement and, when a statement already
	 * exists, applied to it now; a null map is stored but applies nothing.
	 */
	public void setOptions(Hashtable<String, String> options) {
		this.options = options;
		if (statement != null && options != null) {
			Enumeration<String> keys = options.keys();
			while (keys.hasMoreElements()) {
				String key = keys.nextElement();
				String value = options.get(key);
				statement.setOption(key, value);
			}
		}
	}

	/**
	 * Built on first use and reused for the life of this object; the EnableCachedQueryMetadata
	 * setting at that first call decides between cached and default lookups.
	 */
	MetaQuery createMetaQuery() {
		if (metaQuery == null) {
			if (connection.getBoolean(ConfigKey.EnableCachedQueryMetadata, false)) {
				metaQuery = new CachedMetaQuery(connection);
			} else {
				metaQuery = new DefaultMetaQuery(connection);
			}
		}
		return metaQuery;
	}

	/**
	 * Chooses metadata by case: no select gives an empty QueryMetadata; under the SQL engine, the
	 * select's own metadata; in mode 1 or with explicit selected columns, a copy of it, or null if
	 * it has none; with a source table, the select's own; otherwise empty.
	 */
	public static QueryMetadata buildMetadataForQuery(SessionContext context,
			Query query, int queryMode) {
		if (query.getSelect() == null) {
			return new QueryMetadata("");
		} else if (context.getSettings().isSqlEngine()) {
			if (query.getSelect() != null) {
				return query.getSelect().getMetadata();
			}
			return new QueryMetadata("");
		} else if (queryMode == 1
				|| query.getSelectedColumns() != null) {
			QueryMetadata md = query.getSelect().getMetadata();
			if (md != null) {
				md = md.copy();
			}
			return md;
		} else if (query.getSourceTable() != null) {
			return query.getSelect().getMetadata();
		} else {
			return new QueryMetadata("");
		}
	}

	/**
	 * The Dialect setting may be absent, giving the Sqlite generator, a DialectHandle, or a
	 * dialect name string; any other type fails the cast and, like every error here, is rethrown
	 * as OAuthException.
	 */
	protected static SqlGenerator createDialect() throws OAuthException {
		try {
			Object provider = EngineConfiguration.configuration.getSetting(ConfigKey.Dialect);
			if (null == provider)
				return SqlGenerator.create("Sqlite");
			if (provider instanceof DialectHandle)
				return SqlGenerator.create((DialectHandle) provider);
			else
				return SqlGenerator.create((String) provider);
		} catch (Exception e) {
			throw new OAuthException("", OAuthUtils.getMessage(e), e);
		}
	}
	
	/**
	 * Each SELECT adds one to profiler counter 1 and each INSERT, UPDATE or DELETE one to counter
	 * 2; other statement types and a disabled or absent profiler record nothing.
	 */
	protected void startProfiling() throws Exception {
		startTime = System.currentTimeMillis();
		if (!settings.isProfilerDisabled()) {
			Profiler profiler = ProfilerFactory.getProfiler();
			
			//Add the total of queries execute so far
			if (profiler != null && query != null) {
				StatementType st = query.getType();
				if (StatementType.SELECT == st) {
					profiler.record(context, 1, 1);
 				} else if (StatementType.INSERT == st 
 						|| StatementType.UPDATE == st 
 						|| StatementType.DELETE == st) {
 					profiler.record(context, 2, 1);
 				}
			}
		}
	}

	/**
	 * Records a positive record count under counter 4, treating a failed count as zero, then picks
	 * a wrapper: results that are both RowResult and ColumnResult get ProfiledScrollResult, either
	 * one alone its matching wrapper, any other non-null result ProfiledResult. Without an active
	 * profiler the result is returned as is.
	 */
	protected QueryResult wrapResult(QueryResult result) throws Exception {
		if (!settings.isProfilerDisabled()) {
			Profiler profiler = ProfilerFactory.getProfiler();
			if (profiler != null) {
				int total = 0;
				if (result != null) {
					try {
						total = result.getRecordCount();
					} catch (Exception e) {
					}
				}
				
				if (total > 0) {
					profiler.record(context, 4, total);
				}
				
				if (result instanceof RowResult && result instanceof ColumnResult) {
					return new ProfiledScrollResult(context, result, profiler);
				}
				
				if (result instanceof RowResult) {
					return new ProfiledRowResult(context, result, profiler);
				}
				
				if (result instanceof ColumnResult) {
					return new ProfiledColumnResult(context,result, profiler);
				}
				
				if (result != null) {
					return new ProfiledResult(context, result, profiler);
				}
			}
		}
		return result;
	}

	protected void prepareQuery() throws Exception {
		// Binding runs before the filters because they may replace the query, and replaceQuery
		// binds the replacement again; metadata is rebuilt only when a filter reports a change.
		bindParameters();
		if (applyQueryFilters()) {
			metadataCache = buildMetadata();
		}
	}
	
	protected void createExecutable() throws Exception {
		
	}
	
	protected void initializeQuery() throws Exception {
		
	}

	protected void beforeExecute() throws Exception {

	}
	
	/**
	 * Returns true when any step changed the query. Outside the SQL engine a query with a select
	 * passes through the provider function filter, a copy of the configured one or a new default,
	 * then the optional date filter, normalization and pre-evaluation. Any query may then receive
	 * the MaxRows limit.
	 */
	public boolean applyQueryFilters() throws Exception {
		boolean modified = false;
		
		if (!settings.isSqlEngine()) {
			if (query.getSelect() != null) {
				ProviderFunctionFilter filter = ProviderFunctionFilter
						.copy((ProviderFunctionFilter) context.getSetting(ConfigKey.CustomizedProviderFunctionFilter));
	
				if (filter == null) {
					filter = new ProviderFunctionFilter();
				}
				filter.setContext(context);
		 
				// The |= keeps a change reported by an earlier step even when later steps change
				// nothing.
				modified |= filter.apply(query);
				
				if (context.getBoolean(ConfigKey.CriteriaDateFilter, false)) {
					CriteriaDateFilter dateFilter = new CriteriaDateFilter(context);
					modified |= dateFilter.apply(query);
				}
				
				// Normalization rebuilds the SQL text through the dialect and swaps in a new Query
				// with a cloned select, so later steps work on the copy; it always counts as a
				// change.
				if (context.getBoolean(ConfigKey.AllowNormalizeSQL, false)) {
					//for SQL92, re-build SQL
					String normalized = createDialect().toSql(query.getSelect());
					Query copy = new Query(normalized, (SelectStatement)query.getSelect().clone(),
							query.getType());
					
					replaceQuery(copy); //set new query and re-set the parameters
					modified = true;
				}
				// Checked again because the replacement query from normalization may carry no
				// select.
				if (query.getSelect() != null) {
					modified |= preEvaluate();
			    }
			}
		}
		
		//process the max rows.
		int maxRows = OAuthUtils.toInt(context.getProperty("MaxRows"), -1);
		
		// A missing MaxRows yields -1, so no limit. For example, with MaxRows=100 a mode 0 SELECT
		// outside the SQL engine that does not skip row limits and has no LIMIT gets LIMIT 100,
		// unless LimitChecker says the limit cannot be applied.
		if (mode == 0 
			&& !query.skipsRowLimit()
			&& !settings.isSqlEngine()	//SQL Engine
			&& query.getType() == StatementType.SELECT 
			&& maxRows >= 0) {
			
		    // An existing limit is kept as written, even when it exceeds MaxRows.
		    if (query.getLimitClause().size() > 0) return modified; //limit exist
		    
			LimitChecker checker = new LimitChecker();
			checker.inspect(query);
			if (!checker.canApplyLimit()) return modified;
			
		    query.getLimitClause().setValue(
		    		new Expression(DataType.NUMBER, maxRows + ""));
		    modified = true;
		} 
		
		return modified;
	}

	/**
	 * Options come from the NormalizationOptions setting when supportsCache is true, as in this
	 * class, and from NormalizeOptions.DEFAULTS when a subclass returns false.
	 */
	public void normalizeQuery(Query query) throws Exception {
		//Normalize to ANSI SQL92, extract parameters from both sides.
		NormalizeOptions options = NormalizeOptions.fromOptions(
				supportsCache() ?
				(String[]) context.getSetting(ConfigKey.NormalizationOptions) :
					NormalizeOptions.DEFAULTS);
		
		Query.normalize(query, context, createMetaQuery(), options);
	}
	
	protected void normalizeQuery(Query q, NormalizeOptions options) throws Exception {
		Query.normalize(q, context, createMetaQuery(), options); 
	}


	protected abstract QueryResult executeQuery() throws Exception;

	//Map parameters to the parameter list.
	public void bindParameters() throws Exception {
		// Stored values are not bound while preparing or in schema-only mode, so neither needs
		// parameter values present.
		boolean useStoredParams = !preparing && !StatementFlags.isSchemaOnly(mode);
		if (useStoredParams) {
			applyParameters(query, parameters, context.getParameterContext());
		}
	}

	protected QueryMetadata buildMetadata() {
		return buildMetadataForQuery(context, query, mode);
	}

	protected Hashtable<String, TableColumn> getColumnCache() throws Exception {
		// Columns are fetched once, and only after metadata exists; before that, null is returned.
		if ((columnCache == null) && (metadataCache != null)) {
			columnCache = context.getColumns(query.getSelect());
		}
		return columnCache;
	}

	protected void replaceQuery(Query query) throws Exception {
		this.query = query;
		// Binding again fills the parameter expressions of the new query, since earlier binding
		// went into the old one.
		bindParameters();
	}
	
	/**
	 * Any evaluation error is rethrown as OAuthException; the return value reports whether the
	 * query changed.
	 */
	protected boolean preEvaluate() throws OAuthException {
		PreEvaluator evaluator = new PreEvaluator(getConnection());
		
		try {
			return evaluator.evaluate(query);
		} catch (Exception e) {
			throw new OAuthException("preEvaluate",
					OAuthUtils.getErrorMessage(e), e);
		}
		
	}

	/**
	 * Checks catalog and schema qualifiers in the select against the connection's own, both by
	 * default. Nothing is checked when qualifier checks are disabled, the option list is empty, or
	 * the connection allows both multiple catalogs and multiple schemas; a kind allowed in
	 * multiples or absent from the list is not checked.
	 */
	protected void verifyTableQualifiers() throws Exception {
		//get the table qualifiers to verify from settings.
		String[] checkOptions = context.getStrings(ConfigKey.VerifyQueryTableQualifier
			,new String[] {"catalog", "schema"});
		
		if (!settings.isQualifierCheckDisabled() && checkOptions.length > 0) {
			boolean allowMultiCatalogs = context.getBoolean(ConfigKey.SupportsMultipleCatalogs, false);
			boolean allowMultiSchemas = context.getBoolean(ConfigKey.SupportsMultipleSchemas, false);
			if (query != null
					&& query.getSelect() != null 
					&& !(allowMultiCatalogs && allowMultiSchemas)) {
				
				//create the metaquery filter.
				CatalogSchemaVerifier verifier = new CatalogSchemaVerifier(context);
				if (allowMultiCatalogs || !OAuthUtils.contains(checkOptions, "catalog"))
					verifier.setVerifyCatalog(false);
				if (allowMultiSchemas || !OAuthUtils.contains(checkOptions, "schema"))
					verifier.setVerifySchema(false);
				
					MetaQueryHelper helper = new MetaQueryHelper(context, null); 	
					helper.walk(query.getSelect(), verifier);
			}
			
		}
		
	}

	
	/**
	 * Only parameter expressions of the select are bound, matched by name. Here this.context is
	 * the session, used for AllowUserVariables, while the context argument is the parameter
	 * context handed to each ParameterValue. A name with no match throws unless AllowUserVariables
	 * is true, in which case the expression stays unbound.
	 */
	protected void applyParameters(Query query, ParameterList parameters,
			ParameterContext context) throws Exception {
		if (query != null && query.getSelect() != null) {
			SelectStatement select = query.getSelect();
			ExpressionList<Expression> expressions = select.getExpressions();
			if (expressions != null) {
				for (Expression expression : expressions) {
					if (!expression.isParameter())
						continue;
					String alias = expression.getName();
					Parameter p = findParameter(parameters, alias);
					if (p == null) {
						//unbound parameters are only allowed with "AllowUserVariables"
						if (!this.context.getBooleanProperty(
								"AllowUserVariables", false))
						
							throw new OAuthException("CDataStatement",  
									ErrorFactory.format("Unable to bind the parameter: {0}.",
										new Object[] { alias }));
					} else {
						expression.setValue(new ParameterValue(p.getValue(), p
								.getDataType(), context));
					}
				}
			}
		}
	}
	
	private Parameter findParameter(ParameterList parameters, String alias) {
		for (int i = 0; i < parameters.size(); i++) {
			Parameter p = parameters.get(i);
			if (p == null || p.getName() == null)
				continue;
			int prefixValue = alias.startsWith("@") ? 1 : 0;
			String pname = p.getName();
			int prefixName = pname.startsWith("@") ? 1 : 0;
			if (OAuthUtils.equalsFrom(alias, prefixValue, pname, prefixName))
				return p;
		}
		return null;
	}

	protected DbStatement createStatement(StatementFactory factory, StatementOptions options)
			throws Exception {
		// A null statement from the factory is returned without a timeout or options.
		DbStatement dbStatement = factory.createStatement(options);
		if (dbStatement != null) {
			dbStatement.setQueryTimeout(queryTimeout);
			
			if (this.options != null) {
				Enumeration<String> keys = this.options.keys();
				while (keys.hasMoreElements()) {
					String key = keys.nextElement();
					String value = this.options.get(key);
					dbStatement.setOption(key, value);
				}
			}
		}
		return dbStatement;
	}

	/**
	 * Runs RESET SCHEMA CACHE through a new CacheResetQuery on the same connection and closes any
	 * result it returns, even when closing follows a later failure.
	 */
	protected void resetSchemaCache() throws Exception {
		QueryResult ret = null;
		try {
			CacheResetQuery metaStat = new CacheResetQuery();
			metaStat.setConnection(connection);
			metaStat.setQuery(Query.parse("RESET SCHEMA CACHE"));
			metaStat.setFetchSize(1);

			ParameterList params = new ParameterList();
			ret = metaStat.execute(params);
		} finally {
			if (ret != null)
				ret.close();
		}
	}

	/**
	 * The base helper is created once, with flag 4 when SupportMetaQueryFilter is on; each call
	 * returns copy() of it with the given select set.
	 */
	protected MetaQueryHelper getMetaQuery(SessionContext context, SelectStatement select) {
		if (metaQueryHelper == null) {
			metaQueryHelper = new MetaQueryHelper(context, null);
			if (connection.getBoolean(ConfigKey.SupportMetaQueryFilter, false)) {
				metaQueryHelper.setFlags(4);
			}
		}
		MetaQueryHelper ret = metaQueryHelper.copy();
		ret.setSelect(select);
		return ret;
	}
	
	/**
	 * Needs metadataCache to be built first, since catalog, schema and table are read from it.
	 */
	protected TableColumn[] runMetaQuery(MetaQuery query) throws Exception {
		return query.getColumns(metadataCache.getCatalog(),
				metadataCache.getSchema(), metadataCache.getTable());
	}
	
	/**
	 * Looks through one ProfiledResult layer, because execute checks the result after wrapResult
	 * has wrapped it.
	 */
	private static boolean isUpdateDocument(QueryResult result) {
		if (result instanceof ProfiledResult) {
			result = ((ProfiledResult) result).getInner();
		}
		if (result instanceof DocumentResult) {
			DocumentResult document = (DocumentResult) result;
			if (document.isUpdate()) {
				// a document that updates.
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Verifier passed to MetaQueryHelper.walk; each qualified table reference is checked against
	 * the session's catalog and schema, which are read on first use and then cached.
	 */
	class CatalogSchemaVerifier implements Verifier {
		private SessionContext context;
		private boolean verifyCatalog;
		private boolean verifySchema;
		private boolean caseSensitive;
		private String catalog;
		private String schema;
		private String userViewsSchema;
		
		public CatalogSchemaVerifier(SessionContext context) {
			this.context = context;
			this.verifyCatalog = true;
			this.verifySchema = true;
		}
		
		public void setVerifyCatalog(boolean value) {
			this.verifyCatalog = value;
		}
		
		public void setVerifySchema(boolean value) {
			this.verifySchema = value;
		}
		
		@Override
		public void verify(MetaQueryHelper walker, QueryMetadata command) throws Exception{
			//process catalog/schema
			if (command.isQualified()) {
				// Only qualified references are checked, and a part is checked only when present,
				// so unqualified names always pass.
				if (verifyCatalog && command.getCatalog() != null) {
					if (!namesMatch(getCatalog(), command.getCatalog())) 
						throw ErrorFactory.create("Verification",
								ErrorFactory.format("The catalog name '{0}' is invalid.", new Object[]{command.getCatalog()}),
								new Object[0]);
				}
				
				// A schema passes when it matches either the session schema or the user-views
				// schema.
				if (verifySchema && command.getSchema() != null) {
					//compare schema
					if (!namesMatch(getSchema(), command.getSchema()) && !namesMatch(getUserViewsSchema(), command.getSchema())) {
						throw ErrorFactory.create("Verification",
								ErrorFactory.format("The schema name '{0}' is invalid.", new Object[]{command.getSchema()}),
								new Object[0]);
					}
				}
			}
		}
		
		/**
		 * Two nulls match and a single null never matches; caseSensitive is never assigned in this
		 * class, so comparison goes through equalsIgnoreCase.
		 */
		private boolean namesMatch(String source, String target) throws Exception {
			if (source != null && target != null) {
				if (caseSensitive) {
					return (source != null) && source.equals(target); 
				} else return OAuthUtils.equalsIgnoreCase(source, target);
			} else return source == null && target == null;
		}
		
		private String getCatalog() {
			if (catalog == null) {
				catalog = context.getCatalog();
			}
			return catalog;
		}

		private String getSchema() {
			if (schema == null) {
				schema =  context.getSchema();
			}
			return schema;
		}
		
		
		/**
		 * The UserViewsSchemaName property is used when non-empty, otherwise "UserViews".
		 */
		private String getUserViewsSchema() {
			if (userViewsSchema == null) {
				userViewsSchema = context.getProperty("UserViewsSchemaName");
				if (OAuthUtils.isNullOrEmpty(userViewsSchema))
					userViewsSchema = "UserViews";
			}
			return userViewsSchema;
		}
	}
}
