package SolreLor;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.StringReader;
import java.sql.Types;

import javax.xml.parsers.DocumentBuilderFactory;

import org.xml.sax.InputSource;

/**
 * Reads a table or procedure definition from its script in TSheetsScriptCatalog. The scripts use
 * prefixes they do not declare, so they are read without namespace processing and elements are
 * matched by their local part: info (attributes; attr, input and output children), set, script
 * (method), push and call (op).
 */
public class ScriptReader {
	public static TableDef read(String script, boolean procedure) throws OAuthException {
		Element root;
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			f.setNamespaceAware(false);
			root = f.newDocumentBuilder().parse(new InputSource(new StringReader(escapeQuoted(script)))).getDocumentElement();
		} catch (Exception e) {
			throw new OAuthException("", "The script cannot be read: " + OAuthUtils.getMessage(e), e);
		}
		Element info = (Element) find(root, "info").item(0);
		TableDef def = new TableDef(info.getAttribute("title"), procedure);
		NamedNodeMap attrs = info.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) def.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		NodeList children = info.getChildNodes();
		for (int i = 0; i < children.getLength(); i++) {
			if (!(children.item(i) instanceof Element)) continue;
			Element e = (Element) children.item(i);
			TableColumn column = column(e);
			switch (local(e)) {
			case "attr": def.addColumn(column); break;
			case "input": def.addInput(column); break;
			case "output": def.addOutput(column); break;
			default:
			}
		}
		for (Element e : all(root)) {
			switch (local(e)) {
			case "set": def.setSet(e.getAttribute("attr"), e.getAttribute("value")); break;
			case "script": if (e.hasAttribute("method")) def.getMethods().add(e.getAttribute("method")); break;
			case "push":
			case "call": if (e.hasAttribute("op")) def.getOps().add(e.getAttribute("op")); break;
			default:
			}
		}
		return def;
	}

	/** The scripts write operators such as "<=" in attribute values unescaped: escape them there. */
	private static String escapeQuoted(String script) {
		StringBuilder sb = new StringBuilder(script.length());
		boolean inTag = false, quoted = false;
		for (char c : script.toCharArray()) {
			if (quoted) {
				if (c == '"') quoted = false;
				sb.append(c == '<' ? "&lt;" : c == '>' ? "&gt;" : String.valueOf(c));
				continue;
			}
			if (c == '<') inTag = true;
			else if (c == '>') inTag = false;
			else if (c == '"' && inTag) quoted = true;
			sb.append(c);
		}
		return sb.toString();
	}

	private static TableDef copyAttributes(TableDef source, TableDef def) {
		for (String key : new String[] { "other:path", "other:isreport", "other:requireddaterange", "description" }) {
			if (source.getAttribute(key) != null) def.setAttribute(key, source.getAttribute(key));
		}
		for (String key : new String[] { "repeatelementpath", "urlpath" }) {
			if (source.getSet(key) != null) def.setSet(key, source.getSet(key));
		}
		return def;
	}

	private static TableColumn column(Element e) {
		java.util.Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) attributes.put(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		return column(e.getAttribute("name"), attributes);
	}

	/** A column with its script attributes; xs:type gives its java.sql.Types code and size. */
	static TableColumn column(String name, java.util.Map<String, String> attributes) {
		String type = OAuthUtils.defaultIfEmpty(attributes.get("xs:type"), "string").toLowerCase();
		int sqlType;
		int size;
		switch (type) {
		case "int": case "integer": sqlType = Types.INTEGER; size = 10; break;
		case "long": sqlType = Types.BIGINT; size = 19; break;
		case "double": case "float": sqlType = Types.DOUBLE; size = 15; break;
		case "decimal": sqlType = Types.DECIMAL; size = 38; break;
		case "boolean": case "bool": sqlType = Types.BOOLEAN; size = 1; break;
		case "date": sqlType = Types.DATE; size = 10; break;
		case "datetime": sqlType = Types.TIMESTAMP; size = 26; break;
		case "time": sqlType = Types.TIME; size = 8; break;
		default: sqlType = Types.VARCHAR; size = 2000;
		}
		TableColumn column = new TableColumn(name, sqlType, OAuthUtils.toInt(attributes.get("columnsize"), size));
		for (java.util.Map.Entry<String, String> a : attributes.entrySet()) column.setAttribute(a.getKey(), a.getValue());
		return column;
	}

	/**
	 * The definition a schema of rows gives (TableProcessor): the table's other parts from base, one
	 * column per row with ColumnName, DataTypeName as its xs:type, Description as desc and the other
	 * fields as its attributes.
	 */
	public static TableDef fromRows(TableDef base, String name, java.util.List<ConfigStore> rows) {
		TableDef def = new TableDef(name, false);
		def.getMethods().addAll(base.getMethods());
		def.getOps().addAll(base.getOps());
		for (TableColumn c : base.getInputs()) def.addInput(c);
		copyAttributes(base, def);
		for (ConfigStore row : rows) {
			java.util.Map<String, String> attributes = new java.util.LinkedHashMap<String, String>();
			for (String key : row.getKeys()) {
				if (!OAuthUtils.contains(new String[] { "TableName", "BaseSchemaName", "BaseCatalogName", "ColumnName", "DataTypeName", "Description" }, key)) attributes.put(key, row.get(key));
			}
			attributes.put("xs:type", row.get("DataTypeName"));
			if (row.get("Description") != null) attributes.put("desc", row.get("Description"));
			def.addColumn(column(row.get("ColumnName"), attributes));
		}
		return def;
	}

	private static String local(Element e) {
		String n = e.getTagName();
		return n.substring(n.indexOf(':') + 1);
	}

	private static NodeList find(Element root, String localName) {
		NodeList list = root.getElementsByTagName("api:" + localName);
		return list.getLength() > 0 ? list : root.getElementsByTagName("rsb:" + localName);
	}

	private static java.util.List<Element> all(Element root) {
		java.util.List<Element> list = new java.util.ArrayList<Element>();
		NodeList nodes = root.getElementsByTagName("*");
		for (int i = 0; i < nodes.getLength(); i++) list.add((Element) nodes.item(i));
		return list;
	}
}
