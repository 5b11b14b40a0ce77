package SolreLor;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Reads the fields of an XML header: a field is named by its element path below the root ("a/b/c").
 */
public class FieldParser {

	protected final Object lock;
	private Document document = null;
	private Element field = null;
	private boolean parsing = false;

	/** text: a header to load at once (null for none); owner: the object whose lock the parser shares. */
	public FieldParser(String text, Object owner) {
		this.lock = owner != null ? owner : this;
		if (text != null)
			load(text);
	}

	protected void reset() {
		document = null;
		field = null;
		parsing = false;
	}

	protected void setParsing(boolean parsing) {
		this.parsing = parsing;
	}

	protected void load(String text) throws ComponentException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			document = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text)));
			field = null;
		} catch (Exception e) {
			throw new ComponentException(e, 3001, "Invalid header: " + OAuthUtils.getMessage(e));
		}
	}

	/** A parsed header must have been loaded. */
	protected void validate() throws ComponentException {
		if (!parsing || document == null)
			throw new ComponentException(3002, "No header has been parsed.");
	}

	protected boolean hasField(String name) {
		return find(name) != null;
	}

	protected void selectField(String name) throws ComponentException {
		Element found = find(name);
		if (found == null)
			throw new ComponentException(3003, "Field \"" + name + "\" not found.");
		field = found;
	}

	protected String getFieldValue() {
		return field == null ? "" : field.getTextContent().trim();
	}

	private Element find(String path) {
		Element current = document == null ? null : document.getDocumentElement();
		for (String step : OAuthUtils.split(path, '/')) {
			if (current == null || step.length() == 0)
				continue;
			Element next = null;
			for (Node n = current.getFirstChild(); n != null && next == null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getNodeName().equals(step))
					next = (Element) n;
			}
			current = next;
		}
		return current;
	}
}
