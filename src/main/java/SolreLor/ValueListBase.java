package SolreLor;

import java.util.Vector;

/**
 * A node of a value tree: a text value and child nodes.
 */
class ValueListBase {
	private String value;
	private final Vector<ValueListBase> children = new Vector<ValueListBase>();

	public ValueListBase() {
	}

	public ValueListBase(String value) {
		this.value = value;
	}

	public ValueListBase add(ValueListBase child) {
		children.add(child);
		return child;
	}

	/** The child at index, or null when there is none. */
	protected ValueListBase getChild(int index) {
		return index < children.size() ? children.get(index) : null;
	}

	/** The values of the node's children; none for a missing node. */
	protected String[] getStrings(ValueListBase node) {
		if (node == null)
			return new String[0];
		String[] result = new String[node.children.size()];
		for (int i = 0; i < result.length; i++)
			result[i] = node.children.get(i).value;
		return result;
	}
}
