package SolreLor;

import java.sql.SQLException;
import java.util.HashSet;

/**
 * Base of the JDBC driver class.
 */
public class DriverBase {
	/** Fails when a supplied connection property name is not one the driver knows. */
	protected void validatePropertyName(HashSet<String> names, String name) throws SQLException {
		if (!names.contains(name)) {
			throw new SQLException("The connection property '" + name + "' is not recognized.");
		}
	}
}
