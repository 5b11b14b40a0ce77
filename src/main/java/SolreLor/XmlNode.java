/*
 * In-memory XML element with a name, a text value, parallel attribute name and value lists,
 * children and a parent link. appendTo writes the start tag with encoded attribute values, then
 * either the children recursively or the text, then the end tag. The escape flag decides whether
 * the text is XML-encoded. A name equal to XmlNodeConstants.UNNAMED is left out of both tags.
 */
package SolreLor;

import java.util.Vector;

public class XmlNode {

	private String name;
	private String value;

	/**
	 * The same index in both vectors forms one attribute, so they must always be changed together.
	 */
	private Vector attributeNames, attributeValues;
	private XmlNode parent = null;
	private Vector children;
	private boolean escapeValue;

	public XmlNode(String name) throws OAuthException {
		this(name, null, null, null, true);
	}

	public XmlNode(String name, String value) throws OAuthException {
		this(name, value, null, null, true);
	}

	/**
	 * A non-empty attribName makes value that attribute's value and empties the text. ("item",
	 * "42", "id", null, true) renders as <item id="42"></item>.
	 */
	public XmlNode(String name, String value, String attribName,
			Vector children, boolean isEscaped) throws OAuthException {
		setName(name);

		if (this.attributeNames == null) {
			this.attributeNames = new Vector();
			this.attributeValues = new Vector();
		}

		if (!OAuthUtils.isNullOrEmpty(attribName)) {
			this.attributeNames.add(attribName);
			this.attributeValues.add(value);
			setValue("");
		} else
			setValue(value);

		this.escapeValue = isEscaped;

		// if the children vector is null, we still need to initialize it so we
		// can add children as needed.
		if (children == null)
			this.children = new Vector();
		else
			this.children = children;
	}

	public String getName() {
		return this.name;
	}

	public void setName(String name) throws OAuthException {
		// A null or empty name is refused, so only reset can leave a node without a name.
		if (OAuthUtils.isNullOrEmpty(name)) {
			throw new OAuthException("XmlNode Error",
					"You must specify an element name.");
		}
		this.name = name;
	}

	public String getValue() {
		return this.value;
	}
	
	public String getEncodedValue(){
		// A null or empty value is returned unchanged, without encoding.
		if(OAuthUtils.isNullOrEmpty(value)){
			return value;
		}
		return OAuthUtils.xmlEncode(value);
	}

	public void setValue(String value) {
		// null is stored as an empty string, so getValue gives "" rather than null after this
		// call.
		if (OAuthUtils.isNullOrEmpty(value)) {
			this.value = "";
		} else
			this.value = value;
	}
			
	public void setEscapeValue(boolean isEscaped){
		this.escapeValue = isEscaped;
	}

	public Vector getAttributeNames() {
		return this.attributeNames;
	}

	public void setParent(XmlNode node) throws OAuthException {
		this.parent = node;
	}

	public XmlNode getParent() {
		return this.parent;
	}

	public Vector getChildren() {
		return this.children;
	}

	public XmlNode getChild(int index) {
		return (XmlNode) this.children.get(index);
	}

	public void addChild(XmlNode node) {
		this.getChildren().add(node);
	}

	public void clearChildren() throws OAuthException {
		this.getChildren().clear();
	}

	public void addAttribute(String name, String value) {
		// An attribute with a null or empty name is skipped, and neither vector changes.
		if (!OAuthUtils.isNullOrEmpty(name)) {
			this.attributeNames.add(name);
			this.attributeValues.add(value);
		}
	}

	/**
	 * Clears the node in place, including setting the name to "", which setName itself would
	 * reject; a shared children vector is cleared for every holder.
	 */
	public void reset() {
		this.name = "";
		this.value = "";
		this.attributeNames.clear();
		this.attributeValues.clear();
		this.parent = null;
		this.children.clear();
		this.escapeValue = false;
	}

	public void appendTo(String indent, StringBuilder sb) {
		appendTo(indent, sb, true);
	}

	public void appendTo(String indent, StringBuilder sb, boolean newLine) {
		// A line break goes only before output that follows earlier text; an empty builder starts
		// directly with the tag.
		if (newLine && sb.length() > 0)
			sb.append("\r\n");

		sb.append(indent).append("<");
		if (!getName().equals(XmlNodeConstants.UNNAMED))
			sb.append(getName());

		for (int ii = 0; ii < getAttributeNames().size(); ii++) {
			String attrName = (String) this.attributeNames.get(ii);
			String attrVal = (String) this.attributeValues.get(ii);

			// Null or empty attribute values are appended without encoding.
			if (!OAuthUtils.isNullOrEmpty(attrVal))
				attrVal = OAuthUtils.xmlEncode(attrVal);

			sb.append(" ").append(attrName).append("=");
			sb.append("\"").append(attrVal).append("\"");
		}
		sb.append(">");
		if (getChildren().size() > 0) {
			for (int ii = 0; ii < getChildren().size(); ii++) {
				// Without newLine, children get no indent; with it, each level adds two spaces, so
				// a grandchild under indent "" gets four.
				if (!newLine)
					getChild(ii).appendTo("", sb, newLine);
				else
					getChild(ii).appendTo(indent + "  ", sb, newLine);
			}
			if (newLine)
				sb.append("\r\n");
			sb.append(indent).append("</");
			if (!getName().equals(XmlNodeConstants.UNNAMED))
				sb.append(getName());
			sb.append(">");
		} else {
			// A leaf keeps its text and end tag on the start tag's line, so the end tag gets no
			// indent.
			if (escapeValue)
				sb.append(getEncodedValue());
			else
				sb.append(getValue());

			sb.append("</");
			if (!getName().equals(XmlNodeConstants.UNNAMED))
				sb.append(getName());
			sb.append(">");
		}
	}
}
