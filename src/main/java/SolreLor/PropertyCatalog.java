package SolreLor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The catalog of the driver's connection properties, read from properties.tsv beside this class.
 * Columns: 0 name, 1 category, 2 type, 3 default, 4 values, 5 description, 6 required, 7 visible,
 * 8 sensitive.
 */
public class PropertyCatalog {
	/** Index 0 names the driver's own catalog; the entries after it are the aliases a URL may start with. */
	public static final String[] aliases = { "default", "sync" };

	private static List<String[]> rows;

	/** A reader over the catalog's rows; every alias shares the driver's one catalog. */
	public static PropertyReader open(String category) {
		return new PropertyReader(load());
	}

	/** The row of a property, by name in any case; null if the catalog has none. */
	static String[] find(String name) {
		for (String[] row : load()) {
			if (row[0].equalsIgnoreCase(name)) return row;
		}
		return null;
	}

	private static synchronized List<String[]> load() {
		if (rows == null) {
			List<String[]> list = new ArrayList<String[]>();
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					PropertyCatalog.class.getResourceAsStream("properties.tsv"), StandardCharsets.UTF_8))) {
				String line;
				while ((line = in.readLine()) != null) {
					if (!line.startsWith("#") && line.length() > 0) list.add(line.split("\t", -1));
				}
			} catch (Exception e) {
				throw new IllegalStateException("The property catalog cannot be read: " + e.getMessage(), e);
			}
			rows = list;
		}
		return rows;
	}
}
