/*
 * Recursive-descent parser that reads one statement from the Tokenizer's token stream into a Query
 * of statement objects. parse chooses a statement method by the leading word; those methods share
 * small helpers (operand, list, name, comma, expect) and the condition chain or, and, not,
 * comparison, which gives OR the lowest precedence and NOT the highest. The positional counter
 * lives for the whole parse, so each ? takes the next number in order of appearance.
 * Administrative words produce a Query with no parsed statement and the rest of the text unread.
 */
package SolreLor;

/**
 * Parses one SQL statement: SELECT, INSERT, UPDATE, DELETE, EXEC, CALL / {call ...} and
 * RESET SCHEMA CACHE. Positional ? parameters are named @1, @2 ... in order.
 */
public class SqlParser {
	private final String sql;
	private final Tokenizer tokens;
	/**
	 * Count of ? parameters seen so far; the next one is named "@" + (positional + 1).
	 */
	private int positional;

	public SqlParser(String sql) {
		this.sql = sql;
		this.tokens = new Tokenizer(sql);
	}

	public Query parse() throws OAuthException {
		Token first = tokens.peekToken();
		// A leading "{" marks the escape form and must be matched by "}" after the statement.
		boolean escape = first.is("{");
		if (escape) tokens.skip();
		Token t = tokens.nextToken();
		String word = t.kind == TokenType.Word ? t.text.toUpperCase() : "";
		ParsedStatement statement = null;
		StatementType type;
		switch (word) {
		case "SELECT": statement = select(); type = StatementType.SELECT; break;
		case "INSERT": statement = insert(new InsertStatement(intoTable())); type = StatementType.INSERT; break;
		case "UPDATE": statement = update(); type = StatementType.UPDATE; break;
		case "DELETE": statement = delete(); type = StatementType.DELETE; break;
		case "EXEC": case "EXECUTE": statement = exec(); type = StatementType.EXEC; break;
		case "CALL": statement = call(); type = StatementType.CALL; break;
		case "RESET": case "CREATE": case "DROP": case "COMMIT": case "KILL": case "REPLICATE": case "ALTER":
			// ALTER maps to ALTERTABLE; the other words must equal StatementType constant names,
			// or valueOf throws.
			type = word.equals("ALTER") ? StatementType.ALTERTABLE : StatementType.valueOf(word);
			return new Query(sql, null, type);
		default:
			throw syntax(t);
		}
		if (escape) expect("}");
		if (tokens.peekToken().is(";")) tokens.skip();
		// Anything after the statement and one optional ";" is a syntax error, e.g. "SELECT * FROM
		// t; x".
		if (!tokens.peekToken().isEnd()) throw syntax(tokens.peekToken());
		return new Query(sql, statement, type);
	}

	private SelectStatement select() throws OAuthException {
		SelectStatement select = new SelectStatement(null);
		if (tokens.peekToken().is("*")) {
			tokens.skip();
		} else {
			do {
				Expression column = operand();
				String alias = null;
				if (tokens.peekToken().is("AS")) {
					tokens.skip();
					alias = name();
				} else if (tokens.peekToken().kind == TokenType.Quoted || (tokens.peekToken().kind == TokenType.Word && !tokens.peekToken().is("FROM"))) {
					alias = name();
				}
				select.addColumn(column, alias);
			} while (comma());
		}
		expect("FROM");
		select.setTable(TableNameParser.parseTableName(tokens));
		Token alias = tokens.peekToken();
		if (alias.is("AS")) {
			tokens.skip();
			name();
		} else if (alias.kind == TokenType.Quoted || (alias.kind == TokenType.Word && !isKeyword(alias))) {
			tokens.skip();
		}
		select.setCondition(where());
		if (tokens.peekToken().is("ORDER")) {
			tokens.skip();
			expect("BY");
			do {
				Expression column = operand();
				boolean desc = tokens.peekToken().is("DESC");
				if (desc || tokens.peekToken().is("ASC")) tokens.skip();
				select.addOrderBy(column, desc);
			} while (comma());
		}
		if (tokens.peekToken().is("LIMIT")) {
			tokens.skip();
			select.getLimitClause().setValue(operand());
		}
		return select;
	}

	private TableName intoTable() throws OAuthException {
		expect("INTO");
		return TableNameParser.parseTableName(tokens);
	}

	private InsertStatement insert(InsertStatement insert) throws OAuthException {
		expect("(");
		do {
			insert.getColumns().add(new ColumnExpression(name()));
		} while (comma());
		expect(")");
		expect("VALUES");
		do {
			ListExpression row = list();
			// Each row is checked against the column list: "(a, b) VALUES (1, 2), (3)" fails on
			// the second row.
			if (row.getItems().length != insert.getColumns().size())
				throw new OAuthException("SQLParser", "The number of values does not match the number of columns.");
			insert.getRows().add(row);
		} while (comma());
		return insert;
	}

	private UpdateStatement update() throws OAuthException {
		UpdateStatement update = new UpdateStatement(TableNameParser.parseTableName(tokens));
		expect("SET");
		do {
			update.getColumns().add(new ColumnExpression(name()));
			expect("=");
			update.getValues().add(operand());
		} while (comma());
		update.setCondition(where());
		return update;
	}

	private DeleteStatement delete() throws OAuthException {
		expect("FROM");
		DeleteStatement delete = new DeleteStatement(TableNameParser.parseTableName(tokens));
		delete.setCondition(where());
		return delete;
	}

	private ExecStatement exec() throws OAuthException {
		ExecStatement exec = new ExecStatement(TableNameParser.parseTableName(tokens));
		Token t = tokens.peekToken();
		if (t.isEnd() || t.is(";")) return exec;
		do {
			t = tokens.nextToken();
			// "@name = value" is a named argument stored without the "@"; a bare "?" is never
			// taken as a name, so it still gets its positional number.
			if (t.kind == TokenType.Parameter && !t.text.equals("?") && tokens.peekToken().is("=")) {
				tokens.skip();
				exec.addArgument(t.text.substring(1), operand());
			} else {
				// The token is already consumed, so it is handed to operand(t) rather than read
				// again, e.g. "EXEC p @id = 5, 'x'" gives (id, 5) and (null, 'x').
				exec.addArgument(null, operand(t));
			}
		} while (comma());
		return exec;
	}

	private ExecStatement call() throws OAuthException {
		ExecStatement call = new ExecStatement(TableNameParser.parseTableName(tokens));
		// The parenthesized argument list is optional and may be empty, as in "CALL p" or "{call
		// p()}".
		if (tokens.peekToken().kind == TokenType.Open) {
			tokens.skip();
			if (tokens.peekToken().kind != TokenType.Close) {
				do {
					call.addArgument(null, operand());
				} while (comma());
			}
			expect(")");
		}
		return call;
	}

	private WhereClause where() throws OAuthException {
		if (!tokens.peekToken().is("WHERE")) return null;
		tokens.skip();
		return new WhereClause(or());
	}

	/**
	 * Left-associative chain: "a = 1 OR b = 2 AND c = 3" becomes Or(a = 1, And(b = 2, c = 3)),
	 * because and() binds first.
	 */
	private Expression or() throws OAuthException {
		Expression left = and();
		while (tokens.peekToken().is("OR")) {
			tokens.skip();
			left = new LogicalExpression(LogicalOperator.Or, left, and());
		}
		return left;
	}

	private Expression and() throws OAuthException {
		Expression left = not();
		while (tokens.peekToken().is("AND")) {
			tokens.skip();
			left = new LogicalExpression(LogicalOperator.And, left, not());
		}
		return left;
	}

	private Expression not() throws OAuthException {
		if (tokens.peekToken().is("NOT")) {
			tokens.skip();
			// NOT recurses, so "NOT NOT x" nests twice; a "(" here opens a whole sub-condition
			// parsed from or().
			return new LogicalExpression(LogicalOperator.Not, not(), null);
		}
		if (tokens.peekToken().kind == TokenType.Open) {
			tokens.skip();
			Expression inner = or();
			expect(")");
			return inner;
		}
		return comparison();
	}

	private Expression comparison() throws OAuthException {
		Expression left = operand();
		Token t = tokens.nextToken();
		boolean negate = false;
		if (t.is("NOT")) {
			negate = true;
			t = tokens.nextToken();
		}
		// NOT IN becomes its own operator, while NOT LIKE is wrapped in a Not expression.
		if (t.is("IN")) return new ComparisonExpression(left, negate ? ComparisonOperator.NOT_IN : ComparisonOperator.IN, list());
		if (t.is("LIKE")) {
			Expression like = new ComparisonExpression(left, ComparisonOperator.LIKE, operand());
			return negate ? new LogicalExpression(LogicalOperator.Not, like, null) : like;
		}
		if (!negate && t.is("IS")) {
			boolean not = tokens.peekToken().is("NOT");
			if (not) tokens.skip();
			Token n = tokens.nextToken();
			if (!n.is("NULL")) throw syntax(n);
			return new ComparisonExpression(left, not ? ComparisonOperator.IS_NOT : ComparisonOperator.IS, new ParameterExpression(DataType.NULL, null));
		}
		// "<>" is passed as "!=" to the operator lookup; after NOT any other operator is left null
		// and rejected just below.
		ComparisonOperator op = negate ? null : ConnectionUtils.parseOperator(t.text.equals("<>") ? "!=" : t.text);
		if (t.kind != TokenType.Operator || op == null || op == ComparisonOperator.CUSTOM) throw syntax(t);
		return new ComparisonExpression(left, op, operand());
	}

	private ListExpression list() throws OAuthException {
		expect("(");
		ExpressionList<Expression> items = new ExpressionList<Expression>();
		do {
			items.add(operand());
		} while (comma());
		expect(")");
		return new ListExpression(items);
	}

	private Expression operand() throws OAuthException {
		return operand(tokens.nextToken());
	}

	private Expression operand(Token t) throws OAuthException {
		switch (t.kind) {
		case Text:
			return new ParameterExpression(DataType.STRING, t.text);
		case Number:
			return new ParameterExpression(DataType.NUMBER, t.text);
		case Parameter:
			// Positional parameters are numbered here in reading order: the second "?" in the text
			// becomes "@2".
			return new ParameterExpression(t.text.equals("?") ? "@" + (++positional) : t.text);
		case Operator:
			// A minus directly before a number folds into a negative literal, "-5"; any other
			// operator cannot start an operand.
			if (t.is("-") && tokens.peekToken().kind == TokenType.Number) return new ParameterExpression(DataType.NUMBER, "-" + tokens.nextToken().text);
			throw syntax(t);
		case Word:
			if (t.is("NULL")) return new ParameterExpression(DataType.NULL, null);
			if (t.is("TRUE") || t.is("FALSE")) return new ParameterExpression(DataType.BOOLEAN, t.text.toLowerCase());
			// A word followed by "(" is a function call; other words fall through to the column
			// case below.
			if (tokens.peekToken().kind == TokenType.Open) return function(t.text);
			// fall through: a column
		case Quoted:
			String name = t.text;
			String qualifier = null;
			while (tokens.peekToken().is(".")) {
				tokens.skip();
				// Each dot shifts the name left, so only the last two parts survive: "a.b.c" gives
				// qualifier b and column c.
				qualifier = name;
				name = name();
			}
			return new ColumnExpression(qualifier == null ? null : new TableName(qualifier), name);
		default:
			throw syntax(t);
		}
	}

	private FunctionExpression function(String name) throws OAuthException {
		expect("(");
		ExpressionList<Expression> args = new ExpressionList<Expression>();
		if (tokens.peekToken().is("*")) {
			// A "*" argument, as in COUNT(*), is kept as an IgnoredExpression; an empty argument
			// list is also accepted.
			args.add(new IgnoredExpression(tokens.nextToken().text));
		} else if (tokens.peekToken().kind != TokenType.Close) {
			do {
				args.add(operand());
			} while (comma());
		}
		expect(")");
		return new FunctionExpression(name.toUpperCase(), args);
	}

	private String name() throws OAuthException {
		Token t = tokens.nextToken();
		if (t.kind != TokenType.Word && t.kind != TokenType.Quoted) throw syntax(t);
		return t.text;
	}

	private boolean comma() throws OAuthException {
		if (tokens.peekToken().kind != TokenType.Comma) return false;
		tokens.skip();
		return true;
	}

	private void expect(String text) throws OAuthException {
		Token t = tokens.nextToken();
		// Keywords match case-insensitively, but a string literal or quoted name with the same
		// text is refused, so 'FROM' cannot stand in for FROM.
		if (!t.text.equalsIgnoreCase(text) || t.kind == TokenType.Text || t.kind == TokenType.Quoted) throw syntax(t);
	}

	private static boolean isKeyword(Token t) {
		// Only these words end a select's table name without being read as its alias.
		return t.is("WHERE") || t.is("ORDER") || t.is("LIMIT");
	}

	private OAuthException syntax(Token t) {
		return new OAuthException("SQLParser", OAuthUtils.format("Syntax error in the query [{0}] near [{1}].", sql, t.isEnd() ? "end of the query" : t.text));
	}
}
