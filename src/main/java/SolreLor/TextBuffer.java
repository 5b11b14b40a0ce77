package SolreLor;

/**
 * The text a header element builds in toString.
 */
class TextBuffer {
	private final StringBuilder sb = new StringBuilder();

	public void append(String s) {
		sb.append(s);
	}

	public void append(int i) {
		sb.append(i);
	}

	public String getText() {
		return sb.toString();
	}
}
