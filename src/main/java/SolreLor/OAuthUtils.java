/*
 * Static helpers the provider classes share for null-tolerant string tests, splitting, type
 * conversion, URL, XML and Base64 encoding, log masking and error messages. Many public names are
 * thin aliases that forward to one implementation: the split variants all end in splitByString,
 * the URL encoders in urlEncode, areEqual in equalsIgnoreCase, and the message aliases in
 * getMessage. Many helpers answer null or malformed input with a default value instead of
 * throwing, while parseInt wraps its failure in OAuthException. The only state is the SecureRandom
 * behind generateNonce, so the helpers need no call order.
 */
package SolreLor;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * String, value and error helpers shared by the provider classes.
 */
public class OAuthUtils {
	/**
	 * One generator is shared by every generateNonce call.
	 */
	private static final SecureRandom random = new SecureRandom();

	public static boolean isNullOrEmpty(String text) {
		return text == null || text.length() == 0;
	}

	public static boolean isEmpty(String text) {
		return isNullOrEmpty(text);
	}

	public static String defaultIfEmpty(String text, String def) {
		return isNullOrEmpty(text) ? def : text;
	}

	public static String ifEmpty(String text, String def) {
		return defaultIfEmpty(text, def);
	}

	public static String valueOrDefault(String text, String def) {
		return defaultIfEmpty(text, def);
	}

	/**
	 * Unlike defaultIfEmpty, only null is replaced: coalesce("", "x") gives "" while
	 * defaultIfEmpty gives "x".
	 */
	public static String coalesce(String text, String def) {
		return text != null ? text : def;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		// Two nulls are equal, and a null against a non-null string is unequal whichever side it
		// is on, because String.equalsIgnoreCase returns false for a null argument.
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean areEqual(String a, String b) {
		return equalsIgnoreCase(a, b);
	}

	/** Compares a from offset ao with b from offset bo, ignoring case. */
	public static boolean equalsIgnoreCaseAt(String a, int ao, String b, int bo) {
		// Two nulls count as equal and one null as unequal. The remaining lengths must match, so a
		// prefix does not count: ("xABC", 1, "abc", 0) compares 3 chars and is true, while ("xAB",
		// 1, "abc", 0) stops on 2 against 3.
		if (a == null || b == null) return a == b;
		if (a.length() - ao != b.length() - bo) return false;
		return a.regionMatches(true, ao, b, bo, a.length() - ao);
	}

	public static boolean equalsFrom(String a, int ao, String b, int bo) {
		return equalsIgnoreCaseAt(a, ao, b, bo);
	}

	public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
		// A prefix longer than the text fails early, and regionMatches then compares exactly
		// prefix.length() chars from the start, so an empty prefix matches any non-null text.
		if (text == null || prefix == null || text.length() < prefix.length()) return false;
		return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	public static boolean contains(String text, String part, boolean caseSensitive) {
		if (text == null || part == null) return false;
		// Without case sensitivity both sides are lower-cased before the search, so
		// contains("Bearer X", "bearer", false) is true.
		return caseSensitive ? text.contains(part) : text.toLowerCase().contains(part.toLowerCase());
	}

	public static boolean contains(String[] values, String value) {
		return indexOf(values, value) > -1;
	}

	public static int indexOf(String[] values, String value) {
		if (values == null) return -1;
		for (int i = 0; i < values.length; i++) {
			// Matching ignores case, a null entry matches a null value, and the first match wins;
			// -1 means no match or a null array.
			if (equalsIgnoreCase(values[i], value)) return i;
		}
		return -1;
	}

	/** Replaces every occurrence of from, ignoring case. */
	public static String replace(String text, String from, String to) {
		// A null text or empty search string is returned unchanged. Matches are found in a
		// lower-cased copy, but the pieces between them are copied from the original, so case
		// outside the matches is kept: replace("A-b-B", "b", "x") gives "A-x-x".
		if (text == null || isNullOrEmpty(from)) return text;
		StringBuilder sb = new StringBuilder();
		String lower = text.toLowerCase(), lfrom = from.toLowerCase();
		int pos = 0, idx;
		while ((idx = lower.indexOf(lfrom, pos)) >= 0) {
			sb.append(text, pos, idx).append(to);
			pos = idx + from.length();
		}
		// The tail after the last match is appended last; it is the whole text when nothing
		// matched.
		return sb.append(text.substring(pos)).toString();
	}

	public static String[] split(String text, char separator) {
		return splitByChar(text, false, separator);
	}

	public static String[] split(String text, String separator) {
		return splitByString(text, false, separator);
	}

	public static String[] splitOn(String text, String separator) {
		return splitByString(text, true, separator);
	}

	public static String[] splitList(String text, boolean trim) {
		return splitByChar(text, trim, ',');
	}

	public static String[] splitByChar(String text, boolean trim, char separator) {
		return splitByString(text, trim, String.valueOf(separator));
	}

	/** Splits on every occurrence of the separator; empty parts are kept. */
	public static String[] splitByString(String text, boolean trim, String separator) {
		// Null gives an empty array, but an empty string gives one empty part. Consecutive or
		// trailing separators also yield empty parts: "a,,b" gives "a", "", "b", and "a," gives
		// "a", "".
		if (text == null) return new String[0];
		List<String> parts = new ArrayList<String>();
		int pos = 0, idx;
		while ((idx = text.indexOf(separator, pos)) >= 0) {
			parts.add(text.substring(pos, idx));
			pos = idx + separator.length();
		}
		parts.add(text.substring(pos));
		String[] result = parts.toArray(new String[0]);
		// Trimming happens after splitting, so splitList(" a , b ", true) gives "a" and "b".
		if (trim) {
			for (int i = 0; i < result.length; i++) result[i] = result[i].trim();
		}
		return result;
	}

	/**
	 * A null array joins to "" instead of throwing.
	 */
	public static String join(String separator, String[] values) {
		return values == null ? "" : String.join(separator, values);
	}

	public static String[] sort(String[] values) {
		// A clone is sorted, so the caller's array keeps its order.
		String[] copy = values.clone();
		Arrays.sort(copy);
		return copy;
	}

	public static String[] toStringArray(Object values) {
		if (values == null) return new String[0];
		// A String[] comes back as the same array object. Collection and Enumeration elements go
		// through String.valueOf, so a null element becomes "null". Any other object becomes a
		// one-element array of its toString().
		if (values instanceof String[]) return (String[]) values;
		if (values instanceof Collection) return ((Collection<?>) values).stream().map(String::valueOf).toArray(String[]::new);
		if (values instanceof Enumeration) {
			List<String> list = new ArrayList<String>();
			for (Enumeration<?> e = (Enumeration<?>) values; e.hasMoreElements();) list.add(String.valueOf(e.nextElement()));
			return list.toArray(new String[0]);
		}
		return new String[] { values.toString() };
	}

	/** Lower case with spaces, underscores and dashes removed: the form setting names are compared in. */
	public static String normalize(String text) {
		// Null stays null; "Show-Sensitive_Data" becomes "showsensitivedata".
		return text == null ? null : text.replace(" ", "").replace("_", "").replace("-", "").toLowerCase();
	}

	public static String normalizeKey(String key) {
		return key == null ? null : key.trim().toLowerCase();
	}

	/** Keeps letters, digits and underscores; everything else becomes an underscore. */
	public static String sanitizeName(String text) {
		if (text == null) return null;
		StringBuilder sb = new StringBuilder();
		// Each char maps to exactly one char, so the length stays the same: "a.b c" becomes
		// "a_b_c".
		for (char c : text.toCharArray()) sb.append(Character.isLetterOrDigit(c) || c == '_' ? c : '_');
		return sb.toString();
	}

	public static boolean toBoolean(String text, boolean def) {
		if (isNullOrEmpty(text)) return def;
		// The text is trimmed and lower-cased first, so " YES" and "On" are true and "Off" is
		// false. Unrecognized words such as "maybe" fall through to def.
		String t = text.trim().toLowerCase();
		if (t.equals("true") || t.equals("yes") || t.equals("1") || t.equals("y") || t.equals("on")) return true;
		if (t.equals("false") || t.equals("no") || t.equals("0") || t.equals("n") || t.equals("off")) return false;
		return def;
	}

	public static boolean parseBoolean(String text, boolean def) {
		return toBoolean(text, def);
	}

	public static int toInt(String text, int def) {
		if (isNullOrEmpty(text)) return def;
		try {
			// Non-numeric text, and values outside the int range such as "3000000000", throw
			// NumberFormatException here and yield def.
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public static int parseInt(String text) throws OAuthException {
		try {
			// Null text fails in trim() with a NullPointerException. The broad catch turns that
			// into OAuthException, just like a parse error.
			return Integer.parseInt(text.trim());
		} catch (Exception e) {
			throw new OAuthException("", format("The value {0} is not a valid integer.", text), e);
		}
	}

	public static String toString(int value) {
		return String.valueOf(value);
	}

	public static String valueToString(Object value) {
		if (value == null) return "";
		// Null becomes "" and byte arrays become Base64 text.
		if (value instanceof byte[]) return Base64.getEncoder().encodeToString((byte[]) value);
		return value.toString();
	}

	/** MessageFormat with {0}, {1}... placeholders; quotes in the pattern are literal. */
	public static String format(String pattern, Object... args) {
		// MessageFormat treats an apostrophe as a quote that disables placeholders. Doubling each
		// one keeps it literal, so format("can't read {0}", "x") gives "can't read x" instead of
		// dropping the apostrophe and leaving {0} as text.
		return new MessageFormat(pattern.replace("'", "''")).format(args);
	}

	public static String getMessage(Throwable e) {
		if (e == null) return "";
		String msg = e.getMessage();
		// A null or empty message is replaced by the cause's message, walking down the chain. With
		// no cause, a null message falls back to toString(), while an empty one comes back as "".
		if (isNullOrEmpty(msg) && e.getCause() != null) return getMessage(e.getCause());
		return msg == null ? e.toString() : msg;
	}

	public static String getErrorMessage(Throwable e) {
		return getMessage(e);
	}

	public static String exceptionMessage(Throwable e) {
		return getMessage(e);
	}

	/** The current thread's stack, at most depth lines, below this call. */
	public static String[] getStackTraceLines(int depth) {
		StackTraceElement[] trace = Thread.currentThread().getStackTrace();
		List<String> lines = new ArrayList<String>();
		// Starting at index 2 skips the frames of Thread.getStackTrace and of this method, so the
		// first line is the caller. A depth of 0 or less gives an empty array.
		for (int i = 2; i < trace.length && lines.size() < depth; i++) lines.add("  at " + trace[i]);
		return lines.toArray(new String[0]);
	}

	public static String getSystemProperty(String name, String def) {
		try {
			// If a security manager forbids reading the property, def is returned instead of the
			// call failing.
			return System.getProperty(name, def);
		} catch (SecurityException e) {
			return def;
		}
	}

	/** Values of sensitive names are masked in the log unless the settings ask for them. */
	public static String formatLogValue(String name, String value, String settings) {
		String n = normalize(name);
		// The name is normalized first, so "Refresh_Token" becomes "refreshtoken" and counts as
		// sensitive. The names rtk and pwd must match the whole name, while the other words may
		// appear anywhere in it.
		boolean sensitive = n.contains("password") || n.contains("secret") || n.contains("token") || n.equals("rtk") || n.equals("pwd") || n.contains("verifier");
		// The settings string is searched for showsensitive without regard to case. A null or
		// empty value is returned unmasked.
		if (sensitive && !contains(settings, "showsensitive", false) && !isNullOrEmpty(value)) return "********";
		return value;
	}

	public static String formatForLog(String text) {
		// Escaping CR and LF keeps each logged value on one line.
		return text == null ? "" : text.replace("\r", "\\r").replace("\n", "\\n");
	}

	public static String urlEncode(String text) {
		if (text == null) return "";
		try {
			// URLEncoder produces form encoding, and these replacements turn it into RFC 3986
			// form: spaces become %20 instead of +, * is escaped, and ~ is left plain. A literal +
			// is already %2B, so only encoded spaces change: "a b*~" gives "a%20b%2A~".
			return URLEncoder.encode(text, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}

	public static String urlDecode(String text) {
		if (text == null) return "";
		try {
			// Pluses are escaped before decoding so they survive as + instead of turning into
			// spaces. A malformed % sequence makes the decoder throw, and the input is then
			// returned unchanged.
			return URLDecoder.decode(text.replace("+", "%2B"), "UTF-8");
		} catch (Exception e) {
			return text;
		}
	}

	/** RFC 3986 percent encoding of every character outside the unreserved set. */
	public static String percentEncode(String text, boolean encodeSlash) {
		String encoded = urlEncode(text);
		// With encodeSlash false the %2F escapes are turned back into "/", so "a/b c" gives
		// "a/b%20c". oauthEncode keeps slashes escaped, and escape puts them back.
		return encodeSlash ? encoded : encoded.replace("%2F", "/");
	}

	public static String oauthEncode(String text) {
		return percentEncode(text, true);
	}

	/** Escapes a name for use as one path segment of a URL. */
	public static String escape(String text) {
		return percentEncode(text, false);
	}

	public static String xmlEncode(String text) {
		if (text == null) return "";
		StringBuilder sb = new StringBuilder();
		for (char c : text.toCharArray()) {
			// The five characters XML reserves become entity references, and every other char is
			// copied as is.
			switch (c) {
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '&': sb.append("&amp;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&apos;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	public static byte[] toBytes(String text) {
		// Null gives an empty array, so base64Encode(null) yields "".
		return text == null ? new byte[0] : text.getBytes(StandardCharsets.UTF_8);
	}

	public static String generateNonce() {
		byte[] b = new byte[16];
		random.nextBytes(b);
		StringBuilder sb = new StringBuilder();
		// Each of the 16 random bytes is written as two lower-case hex digits, with negative bytes
		// printed as their unsigned value, so the nonce is always 32 characters.
		for (byte x : b) sb.append(String.format("%02x", x));
		return sb.toString();
	}

	/** Copies properties into settings; an existing setting is kept unless overwrite is set. */
	public static void applyProperties(Map<String, String> properties, ConfigStore settings, boolean overwrite) {
		for (Map.Entry<String, String> e : properties.entrySet()) {
			// Each key is checked before it is written, so with overwrite false only settings not
			// yet present are filled in from properties.
			if (overwrite || !settings.has(e.getKey())) settings.set(e.getKey(), e.getValue());
		}
	}

	/** Splits "a=1&b=2" into names and values; options: 1 URL-decodes the names, 2 the values. */
	public static void parseNameValuePairs(String text, Vector<String> names, Vector<String> values, int options) {
		for (String part : split(text, '&')) {
			// Empty parts from leading, trailing or doubled & are skipped. Only the first = splits
			// a part, so "x=a=b" gives name x and value "a=b", and "flag" without = gets the value
			// "".
			if (part.length() == 0) continue;
			int eq = part.indexOf('=');
			String name = eq < 0 ? part : part.substring(0, eq), value = eq < 0 ? "" : part.substring(eq + 1);
			// Options are bit flags: 3 decodes both names and values, and 0 decodes neither. Each
			// part adds one entry to each vector, so names and values stay index-aligned.
			names.add((options & 1) != 0 ? urlDecode(name) : name);
			values.add((options & 2) != 0 ? urlDecode(value) : value);
		}
	}

	public static String toBase64(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	/** Base64 of the text's UTF-8 bytes. */
	public static String base64Encode(String text) {
		return toBase64(toBytes(text));
	}

	/** A plain file path (absolute, or with a directory), not a "TYPE:name" reference. */
	public static boolean isFilePath(String text) {
		return text != null && !text.matches("[A-Za-z]{2,}:.*") && (new java.io.File(text).isAbsolute() || text.contains("/") || text.contains("\\"));
	}
}
