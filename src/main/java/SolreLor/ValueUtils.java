package SolreLor;

import java.math.BigDecimal;
import java.sql.Types;
import java.time.LocalDate;
import java.util.regex.Pattern;

/**
 * Values of the engine: the typed Java value of a text the API answers for a column of a
 * java.sql.Types type, comparison of values as SQL compares them (text ignoring case), and LIKE.
 */
public class ValueUtils {
	/** The value of text for a column type; an empty text is null except for text columns. */
	public static Object convert(String text, int sqlType) throws OAuthException {
		if (text == null) return null;
		if (text.length() == 0 && javaClass(sqlType) != String.class) return null;
		try {
			switch (sqlType) {
			case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
				return new BigDecimal(text.trim()).intValueExact();
			case Types.BIGINT:
				return new BigDecimal(text.trim()).longValueExact();
			case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
				return Double.valueOf(text.trim());
			case Types.DECIMAL: case Types.NUMERIC:
				return new BigDecimal(text.trim());
			case Types.BOOLEAN: case Types.BIT:
				String b = text.trim().toLowerCase();
				if (b.equals("true") || b.equals("yes") || b.equals("1")) return Boolean.TRUE;
				if (b.equals("false") || b.equals("no") || b.equals("0")) return Boolean.FALSE;
				break;
			case Types.DATE:
				return java.sql.Date.valueOf(LocalDate.parse(text.trim().substring(0, Math.min(10, text.trim().length()))));
			case Types.TIMESTAMP: case Types.TIMESTAMP_WITH_TIMEZONE:
				return new java.sql.Timestamp(DateTimeValue.parseFlexible(text, false, true).toDate().getTime());
			case Types.TIME:
				return java.sql.Time.valueOf(text.trim().length() > 8 ? text.trim().substring(0, 8) : text.trim());
			default:
				return text;
			}
		} catch (OAuthException | RuntimeException e) {
			// fall through to the error below
		}
		throw new OAuthException("", OAuthUtils.format("The value [{0}] is not a valid value of type {1}.", text, ConnectionUtils.getTypeName(javaClass(sqlType))));
	}

	/** The kind of Java value a column type reads as. */
	private static Class<?> javaClass(int sqlType) {
		if (sqlType == Types.BIT || sqlType == Types.REAL) return sqlType == Types.BIT ? Boolean.class : BigDecimal.class;
		switch (ConnectionUtils.mapSqlType(sqlType)) {
		case NUMBER: return BigDecimal.class;
		case BOOLEAN: return Boolean.class;
		case DATETIME: return java.sql.Timestamp.class;
		default: return String.class;
		}
	}

	/**
	 * Compares a column value with a literal or parameter: the literal is read as the column's type
	 * (numbers by value, dates by instant or day); text compares ignoring case. A null side gives null.
	 */
	public static Integer compare(Object value, ParameterValue operand, int sqlType) throws OAuthException {
		String text = operand == null ? null : operand.asString(null);
		if (value == null || text == null) return null;
		if (value instanceof Number) {
			try {
				return new BigDecimal(value.toString()).compareTo(new BigDecimal(text.trim()));
			} catch (NumberFormatException e) {
				return value.toString().compareToIgnoreCase(text);
			}
		}
		if (value instanceof Boolean) return Boolean.compare((Boolean) value, (Boolean) convert(text, Types.BOOLEAN));
		if (value instanceof java.sql.Date) return ((java.sql.Date) value).toLocalDate().compareTo(((java.sql.Date) convert(text, Types.DATE)).toLocalDate());
		if (value instanceof java.util.Date) return Long.compare(((java.util.Date) value).getTime(), ((java.util.Date) convert(text, Types.TIMESTAMP)).getTime());
		return value.toString().compareToIgnoreCase(text);
	}

	/** Orders two column values; nulls first. */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public static int order(Object a, Object b) {
		if (a == null || b == null) return a == null ? (b == null ? 0 : -1) : 1;
		if (a instanceof String) return ((String) a).compareToIgnoreCase(b.toString());
		return ((Comparable) a).compareTo(b);
	}

	/** SQL LIKE, ignoring case: % any text, _ one character, \ makes the next character literal. */
	public static boolean like(String text, String pattern) {
		StringBuilder re = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			char c = pattern.charAt(i);
			if (c == '\\' && i + 1 < pattern.length()) re.append(Pattern.quote(String.valueOf(pattern.charAt(++i))));
			else if (c == '%') re.append(".*");
			else if (c == '_') re.append('.');
			else re.append(Pattern.quote(String.valueOf(c)));
		}
		return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL).matcher(text).matches();
	}

	/** The text of a column value as the API takes it: dates in ISO 8601. */
	public static String toText(Object value) {
		return value == null ? null : new ParameterValue(value, 0, null).asString(null);
	}
}
