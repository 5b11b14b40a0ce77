/*
 * Compiles a regular expression after translating the caller's option bits into Pattern flags, and
 * wraps each matcher in a RegexCursor together with its input.
 */
package SolreLor;

import java.util.regex.Pattern;

class RegexCompiler {

	private int flags = 0;
	private Pattern pattern = null;

	public RegexCompiler(String expression) {
		this(expression, 0);
	}

	public RegexCompiler(String expression, int flags) {
		// Bits other than 1, 2 and 4 are ignored. For example, flags 5 gives DOTALL plus
		// CASE_INSENSITIVE.
		this.flags = 0;

		// option bits: 1 = single line, 2 = multiline, 4 = ignore case
		if ((flags & 1) == 1) {
			this.flags |= Pattern.DOTALL;
		}
		if ((flags & 2) == 2) {
			this.flags |= Pattern.MULTILINE;
		}

		if ((flags & 4) == 4) {
			this.flags |= Pattern.CASE_INSENSITIVE;
		}

		// An invalid expression throws PatternSyntaxException out of the constructor.
		pattern = Pattern.compile(expression, this.flags);
	}

	public RegexCursor matcher(String input) {
		return new RegexCursor(input, pattern.matcher(input));
	}

}
