/*
 * Walks the matches of a Matcher over an input string, keeping the bounds of the current match and
 * the end of the match before it.
 */
package SolreLor;

import java.util.regex.Matcher;

@SuppressWarnings("unused")
class RegexCursor {
	private Matcher matcher = null;
	private int start = 0;
	private int end = 0;
	private int previousEnd = 0;
	private boolean matched = false;
	private String input = "";

	public RegexCursor(String strInput, Matcher mtch) {
		input = strInput;
		matcher = mtch;
		reset();
	}

	public boolean isValid() {
		return matched;
	}

	public boolean advance() {
		boolean valid = false;

		if (matcher != null) {
			valid = matcher.find();
			if (valid) {
				previousEnd = end;
				start = matcher.start();
				end = matcher.end();
			}
		}

		return valid;
	}

	public String group(int num) {
		return matcher.group(num);
	}

	public void reset() {
		if (matcher != null)
			matcher.reset();
		start = 0;
		end = 0;
		previousEnd = 0;
		// matched only records whether a first match exists after this reset; later advance calls
		// do not change it.
		matched = advance();
	}
}
