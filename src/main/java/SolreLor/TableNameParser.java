/*
 * Reads up to three dot-separated words or quoted names and assigns them from the right: the table
 * last, then the schema, then the catalog.
 */
package SolreLor;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads a table name of up to three parts (catalog.schema.table) from a tokenizer.
 */
public class TableNameParser {
	public static TableName parseTableName(Tokenizer tokenizer) throws OAuthException {
		List<String> parts = new ArrayList<String>();
		while (true) {
			Token t = tokenizer.nextToken();
			if (t.kind != TokenType.Word && t.kind != TokenType.Quoted)
				throw new OAuthException("SQLParser", OAuthUtils.format("A table name was expected instead of [{0}].", t.text));
			parts.add(t.text);
			// After a third part the loop stops even if a dot follows, leaving that dot unread.
			if (parts.size() == 3 || !tokenizer.peekToken().is(".")) break;
			tokenizer.skip();
		}
		int n = parts.size();
		return new TableName(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1));
	}
}
