package SolreLor;

/**
 * One token of SQL text: its kind and its text (quoted names and strings without their quotes).
 */
public class Token {
	public static final Token COMMA = new Token(TokenType.Comma, ",");

	public final TokenType kind;
	public final String text;

	public Token(TokenType kind, String text) {
		this.kind = kind;
		this.text = text;
	}

	public boolean isEnd() {
		return kind == TokenType.End;
	}

	/** A word or operator with this text, ignoring case. */
	public boolean is(String word) {
		return (kind == TokenType.Word || kind == TokenType.Operator) && text.equalsIgnoreCase(word);
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Token && ((Token) o).kind == kind && ((Token) o).text.equals(text);
	}

	@Override
	public int hashCode() {
		return kind.hashCode() * 31 + text.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
