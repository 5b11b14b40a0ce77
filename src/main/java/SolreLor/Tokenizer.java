/*
 * Turns SQL text into Token values one at a time, with one token of lookahead. peekToken reads the
 * next token and holds it in peeked, and nextToken and skip hand it over and clear it, so a parser
 * can look at a token before it takes it. read skips whitespace, picks the token kind from the
 * first character and moves pos past the token. Once the text is used up, every call returns a new
 * End token.
 */
package SolreLor;

/**
 * Splits SQL text into tokens: words, [bracketed], "double-quoted" and `back-quoted` names,
 * 'strings' ('' for a quote), numbers, ? and @name parameters, operators, commas and parentheses.
 */
public class Tokenizer {
	private final String text;
	private int pos;
	/**
	 * The token peekToken has read but no caller has taken yet; null when the next call must read.
	 */
	private Token peeked;

	public Tokenizer(String text) {
		// A null text reads as empty, so the first token is End.
		this.text = text == null ? "" : text;
	}

	public Token nextToken() throws OAuthException {
		Token t = peekToken();
		peeked = null;
		return t;
	}

	public Token peekToken() throws OAuthException {
		if (peeked == null) peeked = read();
		return peeked;
	}

	/** Drops the next token. */
	public void skip() throws OAuthException {
		nextToken();
	}

	private Token read() throws OAuthException {
		while (pos < text.length() && Character.isWhitespace(text.charAt(pos))) pos++;
		if (pos >= text.length()) return new Token(TokenType.End, "");
		char c = text.charAt(pos);
		int start = pos;
		switch (c) {
		case '[': return new Token(TokenType.Quoted, quoted(']'));
		case '"': return new Token(TokenType.Quoted, quoted('"'));
		case '`': return new Token(TokenType.Quoted, quoted('`'));
		case '\'': return new Token(TokenType.Text, quoted('\''));
		case ',': pos++; return Token.COMMA;
		case '(': pos++; return new Token(TokenType.Open, "(");
		case ')': pos++; return new Token(TokenType.Close, ")");
		case '?': pos++; return new Token(TokenType.Parameter, "?");
		// The parameter text keeps its @, so @id gives @id, and a lone @ gives a Parameter of just
		// @.
		case '@':
			pos++;
			while (pos < text.length() && isWordChar(text.charAt(pos))) pos++;
			return new Token(TokenType.Parameter, text.substring(start, pos));
		default:
		}
		// A number starts with a digit, or with a dot followed by a digit as in .5. It then takes
		// digits and dots and an optional exponent, so 1.5e-3 is one Number token. A digit is
		// tested before word characters, so 2abc gives Number 2, then Word abc.
		if (Character.isDigit(c) || (c == '.' && pos + 1 < text.length() && Character.isDigit(text.charAt(pos + 1)))) {
			while (pos < text.length() && (Character.isDigit(text.charAt(pos)) || text.charAt(pos) == '.')) pos++;
			if (pos < text.length() && (text.charAt(pos) == 'e' || text.charAt(pos) == 'E')) {
				pos++;
				if (pos < text.length() && (text.charAt(pos) == '+' || text.charAt(pos) == '-')) pos++;
				while (pos < text.length() && Character.isDigit(text.charAt(pos))) pos++;
			}
			return new Token(TokenType.Number, text.substring(start, pos));
		}
		if (isWordChar(c)) {
			while (pos < text.length() && isWordChar(text.charAt(pos))) pos++;
			return new Token(TokenType.Word, text.substring(start, pos));
		}
		// Two-character operators are tried before single ones. At the last character two is empty
		// and falls through to the single case, so a<=b gives Word a, Operator <=, Word b.
		String two = pos + 1 < text.length() ? text.substring(pos, pos + 2) : "";
		if (two.equals("<=") || two.equals(">=") || two.equals("<>") || two.equals("!=")) {
			pos += 2;
			return new Token(TokenType.Operator, two);
		}
		pos++;
		return new Token(TokenType.Operator, String.valueOf(c));
	}

	private static boolean isWordChar(char c) {
		return Character.isLetterOrDigit(c) || c == '_' || c == '#' || c == '$';
	}

	/**
	 * Reads from the opening quote at pos up to its close, and a doubled close character stands
	 * for one, so 'it''s' gives it's and [a]]b] gives a]b. Text with no close fails, and the
	 * message carries the whole query.
	 */
	private String quoted(char close) throws OAuthException {
		StringBuilder sb = new StringBuilder();
		pos++;
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == close) {
				if (pos < text.length() && text.charAt(pos) == close) {
					pos++;
				} else {
					return sb.toString();
				}
			}
			sb.append(c);
		}
		throw new OAuthException("SQLParser", OAuthUtils.format("Unterminated quote in the query: [{0}].", text));
	}
}
