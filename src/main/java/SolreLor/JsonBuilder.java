/*
 * Builds one Jackson tree from values put at paths. put walks the path segment by segment,
 * creating object or array containers as needed, and places a leaf made by toNode at the end.
 * Successive puts share the root, so their paths merge into one document that toString serialises.
 */
package SolreLor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.JsonNodeFactory;
import com.fasterxml.jackson.databind.node.ObjectNode;

/**
 * Builds a JSON document from values put at paths such as "json/data[0]/name" or "/json[1]/id":
 * the first segment names the root, '/' or '.' nests, "[n]" indexes an array. toString() gives the
 * JSON text under the root, or "" when nothing was put.
 */
public class JsonBuilder {
	private static final ObjectMapper mapper = new ObjectMapper();
	private JsonNode root;

	public void put(String path, String value, JsonType type) throws OAuthException {
		// Slashes at both ends are stripped before splitting, so "/json[1]/id" gives the segments
		// "json[1]" and "id".
		String[] segments = path.replaceAll("^/+|/+$", "").split("[/.]");
		JsonNode leaf = toNode(value, type);
		JsonNode cur = null;
		for (int i = 0; i < segments.length; i++) {
			String seg = segments[i];
			int b = seg.indexOf('[');
			String name = b < 0 ? seg : seg.substring(0, b);
			int idx = b < 0 ? -1 : Integer.parseInt(seg.substring(b + 1, seg.indexOf(']')));
			boolean last = i == segments.length - 1;
			if (i == 0) {
				if (last && idx < 0) {
					root = leaf;
					return;
				}
				// The first segment's name is dropped: it only decides whether root is an object
				// or an array, and a root of the other kind is replaced.
				if (root == null || root.isArray() != (idx >= 0)) root = idx >= 0 ? JsonNodeFactory.instance.arrayNode() : JsonNodeFactory.instance.objectNode();
				cur = root;
			} else {
				ObjectNode obj = (ObjectNode) cur;
				if (last && idx < 0) {
					obj.set(name, leaf);
					return;
				}
				JsonNode next = obj.get(name);
				// An existing member is reused only when it is a container of the kind the segment
				// needs; otherwise it is overwritten. Example: putting "x" at "json/data[0]/name"
				// builds {"data":[{"name":"x"}]}.
				if (next == null || next.isArray() != (idx >= 0) || !next.isContainerNode()) {
					next = idx >= 0 ? JsonNodeFactory.instance.arrayNode() : JsonNodeFactory.instance.objectNode();
					obj.set(name, next);
				}
				cur = next;
			}
			if (idx >= 0) {
				ArrayNode arr = (ArrayNode) cur;
				while (arr.size() <= idx) arr.add(JsonNodeFactory.instance.objectNode());
				if (last) {
					arr.set(idx, leaf);
					return;
				}
				cur = arr.get(idx);
			}
		}
	}

	private static JsonNode toNode(String value, JsonType type) throws OAuthException {
		// Null becomes JSON null for any type; an unparsable NUMBER stays text, and a blank ARRAY
		// or RAW value becomes empty text.
		if (value == null) return JsonNodeFactory.instance.nullNode();
		try {
			switch (type) {
			case BOOLEAN:
				return JsonNodeFactory.instance.booleanNode(OAuthUtils.toBoolean(value, false));
			case NUMBER:
				try {
					return JsonNodeFactory.instance.numberNode(new java.math.BigDecimal(value.trim()));
				} catch (NumberFormatException e) {
					return JsonNodeFactory.instance.textNode(value);
				}
			case ARRAY:
			case RAW:
				return value.trim().isEmpty() ? JsonNodeFactory.instance.textNode("") : mapper.readTree(value);
			default:
				return JsonNodeFactory.instance.textNode(value);
			}
		} catch (Exception e) {
			throw new OAuthException("", OAuthUtils.format("The value {0} is not valid JSON.", value), e);
		}
	}

	@Override
	public String toString() {
		return root == null ? "" : root.toString();
	}
}
