package SolreLor;

/**
 * A configured SQL dialect: the characters it quotes names with.
 */
public class DialectHandle {
	private final char openQuote;
	private final char closeQuote;

	public DialectHandle(char openQuote, char closeQuote) {
		this.openQuote = openQuote;
		this.closeQuote = closeQuote;
	}

	public char getOpenQuote() {
		return openQuote;
	}

	public char getCloseQuote() {
		return closeQuote;
	}
}
