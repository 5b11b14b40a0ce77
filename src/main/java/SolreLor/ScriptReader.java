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

	/** The same definition under another name. */
	public static TableDef rename(TableDef source, String name) {
		TableDef def = new TableDef(name, source.isProcedure());
		def.getMethods().addAll(source.getMethods());
		def.getOps().addAll(source.getOps());
		for (TableColumn c : source.getColumns()) def.addColumn(c);
		for (TableColumn c : source.getInputs()) def.addInput(c);
		for (TableColumn c : source.getOutputs()) def.addOutput(c);
		return copyAttributes(source, def);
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
		String type = OAuthUtils.defaultIfEmpty(e.getAttribute("xs:type"), "string").toLowerCase();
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
		TableColumn column = new TableColumn(e.getAttribute("name"), sqlType, OAuthUtils.toInt(e.getAttribute("columnsize"), size));
		NamedNodeMap attrs = e.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) column.setAttribute(attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		return column;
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
