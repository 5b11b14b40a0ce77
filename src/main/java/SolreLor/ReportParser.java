package SolreLor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A request and the reading of the records of its JSON answer. A repeat path such as "json/results/users/*" names where
 * records stand: '*' and '%' step into every child, with the child's key remembered. A repeat path
 * that leads to another is a level of it, not a source of records. Each record comes back flattened
 * ("customfields.12"), with values pushed from the keys of the levels pushRepeatElementName names,
 * and with the mapped values (addMapping) read from paths that share the record's keys.
 */
public class ReportParser {
	private static final ObjectMapper mapper = new ObjectMapper();

	private String body;
	private String url;
	private String method = "get";
	private final List<String> repeatPaths = new ArrayList<String>();
	private final Map<String, String> mappings = new LinkedHashMap<String, String>();

	/** The URL and method of the request whose answer is parsed. */
	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getMethod() {
		return method;
	}

	/** The request body the answer was asked with. */
	public void setBody(String body) {
		this.body = body;
	}

	public String getBody() {
		return body;
	}

	public void addMapping(String column, String path) {
		mappings.put(column, path);
	}

	public void addRepeatPath(String path) {
		String p = normalize(path);
		if (!repeatPaths.contains(p)) repeatPaths.add(p);
	}

	public static JsonNode read(String json) throws OAuthException {
		try {
			return mapper.readTree(json == null || json.isEmpty() ? "{}" : json);
		} catch (Exception e) {
			throw new OAuthException("", "The answer is not valid JSON: " + OAuthUtils.getMessage(e), e);
		}
	}

	/** The value at a path without wildcards ("json/more"), as text; null when absent. */
	public static String getValue(JsonNode root, String path) {
		JsonNode node = root;
		for (String seg : normalize(path).split("/")) {
			if (seg.isEmpty()) continue;
			node = node == null ? null : child(node, seg);
		}
		return node == null || node.isNull() ? null : (node.isValueNode() ? node.asText() : node.toString());
	}

	public List<ConfigStore> parse(JsonNode root, String repeatElementPath, Hashtable<?, ?> pushNames) {
		List<String> paths = new ArrayList<String>(repeatPaths);
		if (repeatElementPath != null) paths.add(normalize(repeatElementPath));
		Map<String, String> push = new LinkedHashMap<String, String>();
		if (pushNames != null) {
			for (Object key : pushNames.keySet()) push.put(normalize(key.toString()), pushNames.get(key).toString());
		}
		List<ConfigStore> rows = new ArrayList<ConfigStore>();
		for (String path : paths) {
			boolean level = false;
			for (String other : paths) {
				if (!other.equals(path) && other.startsWith(path + "/")) level = true;
			}
			if (!level) walk(root, path.split("/"), 0, "", new ArrayList<String>(), push, root, rows);
		}
		return rows;
	}

	private void walk(JsonNode node, String[] segs, int i, String prefix, List<String> keys, Map<String, String> push,
			JsonNode root, List<ConfigStore> rows) {
		if (node == null || node.isNull()) return;
		if (i == segs.length) {
			ConfigStore row = new ConfigStore();
			flatten(node, "", row);
			int k = 0;
			String levelPath = "";
			for (String seg : segs) {
				levelPath = levelPath.isEmpty() ? seg : levelPath + "/" + seg;
				if (isWildcard(seg)) {
					String column = push.get(levelPath);
					if (column == null) column = push.get(levelPath.replace('*', '%'));
					if (column != null) row.set(column, keys.get(k));
					k++;
				}
			}
			for (Map.Entry<String, String> m : mappings.entrySet()) {
				String p = normalize(m.getValue());
				for (String key : keys) p = p.replaceFirst("[%*]", java.util.regex.Matcher.quoteReplacement(key));
				String v = getValue(root, p);
				if (v != null) row.set(m.getKey(), v);
			}
			rows.add(row);
			return;
		}
		String seg = segs[i];
		if (isWildcard(seg)) {
			if (node.isObject()) {
				for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
					Map.Entry<String, JsonNode> e = it.next();
					if (!e.getValue().isContainerNode()) continue;
					List<String> next = new ArrayList<String>(keys);
					next.add(e.getKey());
					walk(e.getValue(), segs, i + 1, prefix, next, push, root, rows);
				}
			} else if (node.isArray()) {
				for (int n = 0; n < node.size(); n++) {
					List<String> next = new ArrayList<String>(keys);
					next.add(String.valueOf(n));
					walk(node.get(n), segs, i + 1, prefix, next, push, root, rows);
				}
			}
		} else {
			walk(child(node, seg), segs, i + 1, prefix, keys, push, root, rows);
		}
	}

	/** The child of that name, ignoring case. */
	private static JsonNode child(JsonNode node, String name) {
		if (node.has(name)) return node.get(name);
		for (Iterator<String> it = node.fieldNames(); it.hasNext();) {
			String n = it.next();
			if (n.equalsIgnoreCase(name)) return node.get(n);
		}
		return null;
	}

	private static void flatten(JsonNode node, String prefix, ConfigStore row) {
		if (node.isObject()) {
			if (!prefix.isEmpty()) row.set(prefix, node.toString());
			for (Iterator<Map.Entry<String, JsonNode>> it = node.fields(); it.hasNext();) {
				Map.Entry<String, JsonNode> e = it.next();
				flatten(e.getValue(), prefix.isEmpty() ? e.getKey() : prefix + "." + e.getKey(), row);
			}
		} else if (!prefix.isEmpty()) {
			row.set(prefix, node.isNull() ? null : (node.isValueNode() ? node.asText() : node.toString()));
		}
	}

	private static boolean isWildcard(String seg) {
		return seg.equals("*") || seg.equals("%");
	}

	/** Without slashes at either end and without the "json" root segment. */
	static String normalize(String path) {
		String p = path.replaceAll("^/+|/+$", "");
		if (p.equals("json")) return "";
		return p.startsWith("json/") ? p.substring(5) : p;
	}
}
