package SolreLor;

/**
 * Reads the entries of a settings string such as a connection string: name=value pairs split by a
 * separator (';' by default). Values may be quoted with ' or " (doubled to stand for themselves);
 * names may hold [bracketed] or "quoted" parts. A lenient parser takes an unterminated quote to
 * run to the end; a strict one fails.
 */
public class SettingsParser {
	private final String text;
	private int pos;
	private boolean lenient;
	private char separator = ';';

	public SettingsParser(String text) {
		this.text = text == null ? "" : text;
	}

	public void setLenient(boolean lenient) {
		this.lenient = lenient;
	}

	public void setSeparator(char separator) {
		this.separator = separator;
	}

	/** The next entry; null after the last. */
	public SettingsEntry next() throws OAuthException {
		while (pos < text.length() && (text.charAt(pos) == separator || Character.isWhitespace(text.charAt(pos)))) pos++;
		if (pos >= text.length()) return null;
		int start = pos;
		char quote = 0;
		while (pos < text.length()) {
			char c = text.charAt(pos);
			if (quote != 0) {
				if (c == quote) quote = 0;
			} else if (c == '[') {
				quote = ']';
			} else if (c == '"') {
				quote = '"';
			} else if (c == '=' || c == separator) {
				break;
			}
			pos++;
		}
		String name = text.substring(start, pos).trim();
		String key = name.length() > 1 && (name.charAt(0) == '"' || name.charAt(0) == '[') ? name.substring(1, name.length() - 1) : name;
		if (pos >= text.length() || text.charAt(pos) == separator) return new SettingsEntry(name, key, null);
		pos++;
		while (pos < text.length() && text.charAt(pos) == ' ') pos++;
		if (pos < text.length() && (text.charAt(pos) == '\'' || text.charAt(pos) == '"')) return new SettingsEntry(name, key, quoted(text.charAt(pos)));
		start = pos;
		while (pos < text.length() && text.charAt(pos) != separator) pos++;
		return new SettingsEntry(name, key, text.substring(start, pos).trim());
	}

	private String quoted(char quote) throws OAuthException {
		StringBuilder sb = new StringBuilder();
		pos++;
		while (pos < text.length()) {
			char c = text.charAt(pos++);
			if (c == quote) {
				if (pos < text.length() && text.charAt(pos) == quote) {
					pos++;
				} else {
					while (pos < text.length() && text.charAt(pos) != separator) pos++;
					return sb.toString();
				}
			}
			sb.append(c);
		}
		if (!lenient) throw new OAuthException("", OAuthUtils.format("The settings string has an unterminated quote: {0}", text));
		return sb.toString();
	}
}
