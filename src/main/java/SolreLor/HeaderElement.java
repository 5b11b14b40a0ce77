package SolreLor;

import java.util.Arrays;

/**
 * One tagged element of a binary header. readFrom hands the element its body bytes and calls readBody;
 * writeBody writes the body back. A plain element reads and writes no body.
 */
class HeaderElement {
	protected int tag;
	protected int format;
	protected boolean critical;
	protected int type;
	protected TextBuffer text;

	private byte[] body = new byte[0];
	private int position = 0;

	protected void init(int tag, int format, boolean critical) {
		this.tag = tag;
		this.format = format;
		this.critical = critical;
	}

	protected void init(int tag, int format) {
		init(tag, format, false);
	}

	public void readFrom(byte[] data) throws ComponentException {
		body = data.clone();
		position = 0;
		readBody();
	}

	protected void writeBody(DataBuffer buffer) throws ComponentException {
	}

	protected void readBody() throws ComponentException {
	}

	/** Reads a big-endian number of size bytes from the body. */
	protected int readInt(int size) throws ComponentException {
		if (position + size > body.length)
			throw new ComponentException(3101, "Element " + tag + " is too short.");
		int value = 0;
		for (int i = 0; i < size; i++)
			value = (value << 8) | (body[position++] & 0xFF);
		return value;
	}

	/** Copies count bytes of the body (-1: the rest) into out. */
	protected void readInto(DataBuffer out, int count) throws ComponentException {
		int n = count < 0 ? body.length - position : count;
		if (position + n > body.length)
			throw new ComponentException(3101, "Element " + tag + " is too short.");
		out.appendBytes(Arrays.copyOfRange(body, position, position + n), n);
		position += n;
	}

	public String toString() {
		text = new TextBuffer();
		text.append("Tag: ");
		text.append(tag);
		text.append(" (format ");
		text.append(format);
		text.append(", type ");
		text.append(type);
		text.append(critical ? ", critical)" : ")");
		return text.getText();
	}
}
