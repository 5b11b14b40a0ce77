/*
 * Parses XML text into a DOM, refusing any DOCTYPE, and keeps its top element as root and a cursor
 * as current. setXPath moves current one named step at a time, starting from root, to the first
 * child element with that tag. The child methods read the element children of current by index.
 * parse must run before setXPath, and reset clears both root and current.
 */
package SolreLor;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * An XML document read into a DOM (without namespace processing) and walked by XPath: "/" is the
 * document's top element, "/name/name" child elements below it.
 */
public class XmlParser {
	/**
	 * Holds the settings that config sets with Name=Value and reads back by Name.
	 */
	private final ConfigStore configuration = new ConfigStore();
	private Element root;
	private Element current;

	public void reset() {
		root = current = null;
	}

	/** The parser always builds its DOM. */
	public void setBuildDom(boolean buildDom) {
	}

	/** "Name=Value" sets a setting, "Name" reads it. */
	public String config(String setting) {
		return configuration.config(setting);
	}

	public void parse(String text) throws OAuthException {
		try {
			DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
			// With this feature on, a document that contains a DOCTYPE makes parse fail.
			f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			root = current = f.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
		} catch (Exception e) {
			throw new OAuthException("", "Invalid XML: " + OAuthUtils.getMessage(e), e);
		}
	}

	public void setXPath(String path) throws OAuthException {
		if (root == null) throw new OAuthException("", "No XML document has been parsed.");
		Element node = root;
		// Empty parts from leading, trailing or doubled slashes are skipped, so both / and the
		// empty path select root. /a/b takes the first a child of root, then that element's first
		// b child. Tag names compare exactly, case included.
		for (String part : path.split("/")) {
			if (part.length() == 0) continue;
			Element next = null;
			for (Element child : children(node)) {
				if (child.getTagName().equals(part)) {
					next = child;
					break;
				}
			}
			// A failed step throws before current is assigned, so the cursor stays where it was.
			if (next == null) throw new OAuthException("", "XPath not found: " + path);
			node = next;
		}
		current = node;
	}

	public int getChildCount() {
		return children(current).size();
	}

	public String getChildName(int index) {
		return children(current).get(index).getTagName();
	}

	public String getChildText(int index) {
		// The text content gathers the text of all descendants and is trimmed at both ends.
		return children(current).get(index).getTextContent().trim();
	}

	/**
	 * Only element nodes are kept, so text and comment nodes do not shift the indexes.
	 */
	private static List<Element> children(Element parent) {
		List<Element> list = new ArrayList<Element>();
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) list.add((Element) n);
		}
		return list;
	}
}
