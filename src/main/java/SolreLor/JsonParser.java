package SolreLor;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A JSON document read into a tree (keys keep their order) and walked by XPath: "/" is the root,
 * "/name" an object's member, "/[n]" an array's n-th element (from 1).
 */
public class JsonParser {
	private static final ObjectMapper mapper = new ObjectMapper();
	private final ConfigStore configuration = new ConfigStore();
	private JsonNode root;
	private JsonNode current;
	private String xpath = "/";

	public void reset() {
		root = current = null;
		xpath = "/";
	}

	/** The parser always builds its tree. */
	public void setBuildDom(boolean buildDom) {
	}

	/** "Name=Value" sets a setting, "Name" reads it. */
	public String config(String setting) {
		return configuration.config(setting);
	}

	public void parse(String text) throws OAuthException {
		try {
			root = current = mapper.readTree(text);
			xpath = "/";
		} catch (Exception e) {
			throw new OAuthException("", "Invalid JSON: " + OAuthUtils.getMessage(e), e);
		}
	}

	public void setXPath(String path) throws OAuthException {
		if (root == null) throw new OAuthException("", "No JSON document has been parsed.");
		JsonNode node = root;
		List<String> parts = new ArrayList<String>();
		for (String part : path.split("/")) {
			if (part.length() == 0) continue;
			if (part.startsWith("[") && part.endsWith("]") && node.isArray()) {
				node = node.get(OAuthUtils.toInt(part.substring(1, part.length() - 1), 0) - 1);
			} else {
				node = node.get(part);
			}
			if (node == null) throw new OAuthException("", "XPath not found: " + path);
			parts.add(part);
		}
		current = node;
		xpath = "/" + String.join("/", parts);
	}

	public String getXPath() {
		return xpath;
	}

	public int getChildCount() {
		return current != null && current.isContainerNode() ? current.size() : 0;
	}

	/** The XPath step from the current node to its i-th child (from 0). */
	public String getChildPath(int index) {
		if (current.isArray()) return "[" + (index + 1) + "]";
		Iterator<String> names = current.fieldNames();
		for (int i = 0; i < index; i++) names.next();
		return names.next();
	}

	/** OBJECT, ARRAY, STRING, NUMBER, BOOLEAN or NULL. */
	public String getNodeType() {
		switch (current.getNodeType()) {
		case OBJECT: return "OBJECT";
		case ARRAY: return "ARRAY";
		case NUMBER: return "NUMBER";
		case BOOLEAN: return "BOOLEAN";
		case NULL: case MISSING: return "NULL";
		default: return "STRING";
		}
	}

	public String getNodeName() {
		return xpath.substring(xpath.lastIndexOf('/') + 1);
	}

	/** The text of a value; an object or array gives its JSON text. */
	public String getNodeValue() {
		if (current.isNull()) return "";
		return current.isContainerNode() ? current.toString() : current.asText();
	}
}
