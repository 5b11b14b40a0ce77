package SolreLor;

/**
 * A page of 16-bit cells; a long takes four cells, high cell first.
 */
class Page {
	private final char[] cells;

	public Page(int size) {
		cells = new char[size];
	}

	public char readChar(int index) {
		return cells[index];
	}

	public void writeChar(int index, char value) {
		cells[index] = value;
	}

	public long readLong(int index) {
		long value = 0;
		for (int i = 0; i < 4; i++)
			value = (value << 16) | cells[index + i];
		return value;
	}

	public void writeLong(int index, long value) {
		for (int i = 3; i >= 0; i--) {
			cells[index + i] = (char) value;
			value >>>= 16;
		}
	}
}
