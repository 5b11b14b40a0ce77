package SolreLor;

import java.sql.SQLException;

/**
 * Small helpers of the JDBC classes.
 */
public class JdbcHelper {
	public static SQLException createSQLException(String message) {
		return new SQLException(message);
	}

	/** The connection string of a URL's remainder, with leading separators and surrounding blanks removed. */
	public static String resolveConnectionString(String text) {
		if (text == null) return "";
		String s = text.trim();
		while (s.startsWith(";") || s.startsWith("?")) s = s.substring(1).trim();
		return s;
	}
}
