/*
 * Drives SQL text from parse to result: run wraps a provider in a connection, parses the query,
 * binds positional parameters and executes, and rows reads a row result into lists of typed
 * values. MemoryProvider records what the engine hands it (conditions, limit, sent rows, deleted
 * keys, procedure inputs, call counts), so each test can check both the rows returned and what was
 * pushed down rather than evaluated by the engine. Some tests build their own provider with
 * connection properties such as Readonly or BatchOperationMode.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * The SQL engine through StatementRunner, as the JDBC layer runs it, over an in-memory provider.
 */
class SqlEngineTest {
	/** Users (read/write) and the procedure CreateInvitation over rows in memory. */
	static class MemoryProvider extends DriverProvider {
		/**
		 * Every select returns a copy of all three rows, so filtering, ordering and limits seen in
		 * results are the engine's work.
		 */
		final List<ConfigStore> users = new ArrayList<ConfigStore>();
		/**
		 * The conditions and limit of the last select, kept for assertions.
		 */
		List<QueryFilter> conditions;
		int limit;
		int selects;
		/**
		 * calls counts send invocations, showing how insert and update rows were split into
		 * provider requests.
		 */
		int calls;
		List<ConfigStore> sent;
		/**
		 * Keys passed to delete, accumulated across statements.
		 */
		List<String> deleted = new ArrayList<String>();
		ConfigStore inputs;

		/**
		 * Properties come as alternating names and values; the rows mix boolean spellings (yes,
		 * no, true), an empty Created and decimal rates to exercise type conversion.
		 */
		MemoryProvider(String... props) {
			super("", properties(props));
			user("1", "John", "Smith", "yes", "2024-01-01T10:00:00Z", "12.50");
			user("2", "Joan", "Smyth", "no", "2024-01-03T10:00:00-05:00", "9.99");
			user("3", "Bob", "Jones", "true", "", "20");
		}

		static Hashtable<String, String> properties(String... props) {
			Hashtable<String, String> table = new Hashtable<String, String>();
			for (int i = 0; i < props.length; i += 2) table.put(props[i], props[i + 1]);
			return table;
		}

		void user(String... v) {
			ConfigStore row = new ConfigStore();
			String[] names = { "Id", "FirstName", "LastName", "Active", "Created", "Rate" };
			for (int i = 0; i < names.length; i++) row.set(names[i], v[i]);
			users.add(row);
		}

		/**
		 * Sets each listed attribute to true, such as key and readonly on Id.
		 */
		static TableColumn column(String name, int type, String... attributes) {
			TableColumn c = new TableColumn(name, type, 100);
			for (String a : attributes) c.setAttribute(a, "true");
			return c;
		}

		@Override
		public TableDef getTable(String name) {
			TableDef def;
			if (name.equalsIgnoreCase("Users")) {
				def = new TableDef("Users", false);
				def.addColumn(column("Id", Types.INTEGER, "key", "readonly"));
				def.addColumn(column("FirstName", Types.VARCHAR));
				def.addColumn(column("LastName", Types.VARCHAR));
				def.addColumn(column("Active", Types.BOOLEAN));
				def.addColumn(column("Created", Types.TIMESTAMP));
				def.addColumn(column("Rate", Types.DECIMAL));
				// Search is an input, not a column: it can appear in WHERE and is handed down as a
				// condition, but SELECT * leaves it out.
				def.addInput(column("Search", Types.VARCHAR));
				def.getOps().addAll(Arrays.asList("tsheetsadoSelect", "tsheetsadoInsert", "tsheetsadoUpdate", "tsheetsadoDelete"));
			} else if (name.equalsIgnoreCase("CreateInvitation")) {
				// The true argument marks a procedure; ContactInfo is required, so EXEC without it
				// fails.
				def = new TableDef("CreateInvitation", true);
				def.addInput(column("ContactInfo", Types.VARCHAR, "required"));
				def.addInput(column("Method", Types.VARCHAR));
				def.addOutput(column("Status", Types.VARCHAR));
				def.addOutput(column("Sent", Types.INTEGER));
			} else {
				return null;
			}
			return def;
		}

		@Override
		public List<ConfigStore> select(TableDef table, List<QueryFilter> conditions, String[] columns, int limit) {
			this.conditions = conditions;
			this.limit = limit;
			selects++;
			return new ArrayList<ConfigStore>(users);
		}

		@Override
		public List<ConfigStore> insert(TableDef table, List<ConfigStore> rows) {
			send(rows);
			List<ConfigStore> status = new ArrayList<ConfigStore>();
			for (ConfigStore row : rows) {
				ConfigStore s = new ConfigStore();
				// A row whose FirstName is "fail" gets a failed status with an error message and
				// description, which the engine joins into its exception text.
				s.setSuccessful(!"fail".equals(row.get("FirstName")));
				s.set("id", String.valueOf(users.size() + 1));
				if (!s.isSuccessful()) {
					s.set("ErrorMessage", "Bad name");
					s.set("ErrorDescription", "names may not be fail");
				}
				status.add(s);
			}
			return status;
		}

		@Override
		public List<ConfigStore> update(TableDef table, List<ConfigStore> rows) {
			send(rows);
			return ok(rows.size());
		}

		@Override
		public List<ConfigStore> delete(TableDef table, List<String> keys) {
			deleted.addAll(keys);
			return ok(keys.size());
		}

		/** Rows are sent one call each unless BatchOperationMode is General. */
		private void send(List<ConfigStore> rows) {
			// Each call here is one provider request, however many rows it carries.
			calls++;
			if (sent == null) sent = new ArrayList<ConfigStore>();
			sent.addAll(rows);
		}

		@Override
		public List<ConfigStore> execute(TableDef procedure, ConfigStore inputs) {
			this.inputs = inputs;
			ConfigStore row = new ConfigStore();
			row.set("Status", "sent to " + inputs.get("ContactInfo"));
			row.set("Sent", "1");
			return Arrays.asList(row);
		}

		/**
		 * Builds n success statuses, one per row or key.
		 */
		private static List<ConfigStore> ok(int n) {
			List<ConfigStore> status = new ArrayList<ConfigStore>();
			for (int i = 0; i < n; i++) {
				ConfigStore s = new ConfigStore();
				s.setSuccessful(true);
				status.add(s);
			}
			return status;
		}
	}

	/**
	 * JUnit creates a new test instance per test method, so each test starts with a fresh provider
	 * and empty counters.
	 */
	private final MemoryProvider provider = new MemoryProvider();

	private QueryResult run(MemoryProvider p, String sql, Parameter... params) throws Exception {
		StatementRunner runner = new StatementRunner();
		runner.setConnection(new DatabaseConnection(p));
		runner.setQuery(Query.parse(sql));
		ParameterList list = new ParameterList();
		list.addAll(Arrays.asList(params));
		return runner.execute(list);
	}

	/** The rows of a result, each value typed. */
	private List<List<Object>> rows(String sql) throws Exception {
		// The cast holds for SELECT and EXEC; an INSERT result is not a RowResult.
		RowResult result = (RowResult) run(provider, sql);
		List<List<Object>> rows = new ArrayList<List<Object>>();
		while (result.next()) {
			List<Object> row = new ArrayList<Object>();
			// getValue converts each value to its column's SQL type, for example Id "1" to the
			// integer 1.
			for (int i = 0; i < result.getColumns().length; i++) row.add(result.getValue(i));
			rows.add(row);
		}
		return rows;
	}

	private String error(String sql) {
		// Returns the message of the OAuthException the statement throws.
		return assertThrows(OAuthException.class, () -> run(provider, sql)).getMessage();
	}

	@Test
	void selectHandsDownTheAndedConditionsAndEvaluatesTheWholeWhere() throws Exception {
		// Only the top-level AND-ed comparisons on Active and Search reach the provider; the
		// engine evaluates the OR group. Active = 'yes' keeps rows 1 and 3 (yes and true both read
		// as true), and the OR keeps row 1 by LastName compared ignoring case and row 3 by LIKE
		// 'b%'.
		List<List<Object>> rows = rows("SELECT Id, FirstName AS Name FROM Users WHERE Active = 'yes' AND (LastName = 'smith' OR FirstName LIKE 'b%') AND Search = 'x'");
		assertEquals(Arrays.asList(Arrays.asList(1, "John"), Arrays.asList(3, "Bob")), rows);
		assertEquals(2, provider.conditions.size());
		assertEquals("Active", provider.conditions.get(0).getName());
		assertEquals(ComparisonOperator.EQUAL, provider.conditions.get(0).getOperator());
		assertEquals("Search", provider.conditions.get(1).getName());
		// -1 is the limit handed down when the query has none.
		assertEquals(-1, provider.limit);
	}

	@Test
	void inLikeAndRangesCompareByColumnType() throws Exception {
		// The IN list mixes numbers and a string but goes down as the strings 1, 2, 3; Rate < 10
		// compares as decimals so only 9.99 passes, and the _ in LIKE matches one character.
		assertEquals(Arrays.asList(Arrays.asList("Joan")), rows("SELECT FirstName FROM Users WHERE Id IN (1, 2, '3') AND Rate < 10 AND LastName LIKE 'sm_th'"));
		assertEquals(Arrays.asList("1", "2", "3"), provider.conditions.get(0).getValues());
		assertEquals(ComparisonOperator.IN, provider.conditions.get(0).getOperator());
		// Timestamps compare as instants: the second row's 10:00 at offset -05:00 is 15:00 UTC,
		// later than 14:00Z that day; the first row is two days earlier and the third is empty.
		assertEquals(Arrays.asList(Arrays.asList("Joan")), rows("SELECT FirstName FROM Users WHERE Created > '2024-01-03T14:00:00Z'"));
		// An empty Created reads as NULL, a literal may stand on the left of a comparison (20 =
		// Rate), and NOT IN drops rows 1 and 2.
		assertEquals(Arrays.asList(Arrays.asList("Bob")), rows("SELECT FirstName FROM Users WHERE Created IS NULL AND 20 = Rate AND Id NOT IN (1, 2)"));
	}

	@Test
	void valuesComeBackTypedAndAllColumnsWithoutInputs() throws Exception {
		RowResult result = (RowResult) run(provider, "SELECT * FROM Users WHERE Id = 1");
		// SELECT * gives the six table columns and leaves out the Search input.
		assertEquals(6, result.getColumns().length);
		assertTrue(result.next());
		assertEquals(Arrays.asList(1, "John", "Smith", true, Timestamp.from(java.time.Instant.parse("2024-01-01T10:00:00Z")), new java.math.BigDecimal("12.50")),
				Arrays.asList(result.getValue(0), result.getValue(1), result.getValue(2), result.getValue(3), result.getValue(4), result.getValue(5)));
		assertFalse(result.next());
	}

	@Test
	void orderByAndLimitApplyAfterTheWhere() throws Exception {
		// Every row passes Id > 0; descending LastName puts row 2, then row 1, ahead of row 3, and
		// LIMIT 2 keeps those two, yet the provider still receives -1, so the engine limits after
		// sorting.
		assertEquals(Arrays.asList(Arrays.asList("Joan"), Arrays.asList("John")), rows("SELECT FirstName FROM Users WHERE Id > 0 ORDER BY LastName DESC LIMIT 2"));
		assertEquals(-1, provider.limit);
	}

	@Test
	void insertSendsTheSetColumnsAndCountsTheRowsWritten() throws Exception {
		// The ? is bound from the parameter named @1; TRUE is sent as "true", and a NULL value
		// leaves the column out of that row.
		QueryResult result = run(provider, "INSERT INTO Users (FirstName, LastName, Active) VALUES ('Ann', ?, TRUE), ('Al', 'B', NULL)", new Parameter("@1", "Lee", Types.VARCHAR));
		assertEquals(2, result.getRecordCount());
		assertEquals("Lee", provider.sent.get(0).get("LastName"));
		assertEquals("true", provider.sent.get(0).get("Active"));
		assertFalse(provider.sent.get(1).has("Active"));
		assertFalse(result instanceof RowResult);
	}

	@Test
	void aFailedStatusRowFailsTheStatementWithItsError() {
		// The failed status row's ErrorMessage and ErrorDescription are joined with a colon and a
		// space.
		assertEquals("Bad name: names may not be fail", error("INSERT INTO Users (FirstName) VALUES ('fail')"));
	}

	@Test
	void aReadonlyConnectionRefusesWrites() {
		// With Readonly set to true the engine refuses DELETE with a message naming the operation.
		MemoryProvider p = new MemoryProvider("Readonly", "true");
		assertEquals("The provider does not allow the \"DELETE\" operation.",
				assertThrows(OAuthException.class, () -> run(p, "DELETE FROM Users WHERE Id = 1")).getMessage());
	}

	@Test
	void updateSendsTheKeysOfTheRowsTheWhereSelects() throws Exception {
		// LIKE 'jo%' ignores case and matches rows 1 and 2; each sent row carries its key Id plus
		// the SET values, with Rate sent as the text 1.5.
		assertEquals(2, run(provider, "UPDATE Users SET LastName = 'Z', Rate = 1.5 WHERE FirstName LIKE 'jo%'").getRecordCount());
		assertEquals(2, provider.sent.size());
		assertEquals("1", provider.sent.get(0).get("Id"));
		assertEquals("Z", provider.sent.get(0).get("LastName"));
		assertEquals("1.5", provider.sent.get(1).get("Rate"));
	}

	@Test
	void deleteTakesListedKeysWithoutASelectAndLooksUpTheOthers() throws Exception {
		// A key-only IN condition gives the keys directly, so no select runs.
		assertEquals(2, run(provider, "DELETE FROM Users WHERE Id IN (1, 3)").getRecordCount());
		assertEquals(Arrays.asList("1", "3"), provider.deleted);
		assertEquals(0, provider.selects);
		// A condition on a non-key column needs one select to find the matching key, here row 3.
		assertEquals(1, run(provider, "DELETE FROM Users WHERE LastName = 'Jones'").getRecordCount());
		assertEquals(Arrays.asList("1", "3", "3"), provider.deleted);
		assertEquals(1, provider.selects);
	}

	@Test
	void execCallsTheProcedureWithItsInputs() throws Exception {
		// Named parameters match procedure inputs ignoring case (@contactinfo to ContactInfo), and
		// the output Sent comes back as an integer.
		RowResult result = (RowResult) run(provider, "EXEC CreateInvitation @contactinfo = 'a@b.c', @Method = 'email'");
		assertEquals("a@b.c", provider.inputs.get("ContactInfo"));
		assertEquals("email", provider.inputs.get("Method"));
		assertTrue(result.next());
		assertEquals(Arrays.asList("sent to a@b.c", 1), Arrays.asList(result.getValue(0), result.getValue(1)));
		// The JDBC call escape with one ? binds the first input in declared order.
		run(provider, "{call CreateInvitation(?)}", new Parameter("@1", "x@y.z", Types.VARCHAR));
		assertEquals("x@y.z", provider.inputs.get("ContactInfo"));
		assertEquals("The required parameter 'ContactInfo' is missing.", error("EXEC CreateInvitation @Method = 'sms'"));
	}

	@Test
	void unknownTablesAndColumnsAreNamed() {
		assertEquals("A table could not be found that matches Nope.", error("SELECT * FROM Nope"));
		assertEquals("Unrecognized column [Age] in query for table [Users].", error("SELECT Age FROM Users"));
		// A schema other than the engine's own is rejected by name.
		assertEquals("The schema name 'Other' is invalid.", error("SELECT Id FROM Other.Users"));
	}

	@Test
	void batchModeSendsRowsInBatchesOfBatchSize() throws Exception {
		// With General batch mode and BatchSize 2, three rows go in two calls (2 + 1); the default
		// provider sends each row alone, three calls.
		MemoryProvider p = new MemoryProvider("BatchOperationMode", "General", "BatchSize", "2");
		assertEquals(3, run(p, "INSERT INTO Users (FirstName) VALUES ('a'), ('b'), ('c')").getRecordCount());
		assertEquals(2, p.calls);
		run(provider, "INSERT INTO Users (FirstName) VALUES ('a'), ('b'), ('c')");
		assertEquals(3, provider.calls);
	}

	@Test
	void constantConditionsAndDateFunctionsAreWorkedOutBeforeTheSelect() throws Exception {
		// Constant conditions are settled before the select and dropped, so LIMIT 2 is pushed down
		// to the provider.
		assertEquals(2, rows("SELECT Id FROM Users WHERE 1 = 1 AND 'a' <> 'b' LIMIT 2").size());
		assertEquals(2, provider.limit);
		// NOW() becomes a timestamp value; under OR the engine evaluates it, keeping rows 1 and 2
		// as earlier and row 3 as null.
		assertEquals(3, rows("SELECT Id FROM Users WHERE Created < NOW() OR Created IS NULL").size());
		assertEquals(Arrays.asList(Arrays.asList(1), Arrays.asList(2)), rows("SELECT Id FROM Users WHERE Created < NOW()"));
		// On its own, Created < NOW() is pushed down as a SMALLER condition whose value is the
		// current time as ISO text.
		assertEquals(ComparisonOperator.SMALLER, provider.conditions.get(0).getOperator());
		assertTrue(provider.conditions.get(0).getValue().matches("\\d{4}-\\d\\d-\\d\\dT.*"), provider.conditions.get(0).getValue());
	}
}
