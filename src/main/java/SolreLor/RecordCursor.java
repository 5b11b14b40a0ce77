package SolreLor;

/**
 * A cursor over a record in a page. Used to read/write the record.
 */
class RecordCursor {
	/** 
	 * The page the record is located on. 
	 */
	private Page page;

	/** 
	 * The offset within the page that the record is located at. 
	 */
	int index;

	/**
	 * Instantiates a new record cursor.
	 * 
	 * @param pg
	 *          the page that the record is located on.
	 * @param offset
	 *          the offset within the page that the record is located at.
	 */
	public RecordCursor(Page pg, int offset) {
		this.page = pg;
		this.index = offset;
	}

	/**
	 * Returns a copy of this cursor.
	 * 
	 * @return the new record cursor.
	 */
	public RecordCursor copy() {
		return new RecordCursor(this.page, this.index);
	}

	/**
	 * Reads a short from the current position of this cursor.
	 * 
	 * @return the short read from the current position of the cursor.
	 */
	public short readShort() {
		return (short) this.page.readChar(this.index);
	}

	/**
	 * Writes the specified short to the current position of this cursor.
	 * 
	 * @param value
	 *          the short value to write to the current position of the cursor.
	 */
	public void writeShort(short value) {
		this.page.writeChar(this.index, (char) value);
	}

	/**
	 * Reads the next short after the current position of this cursor.
	 * 
	 * @return the next short after the current position of the cursor.
	 */
	public short readNextShort() {
		return (short) this.page.readChar(this.index + 1);
	}

	/**
	 * Writes the specified short to the next position of this
	 * cursor after the current position.
	 * 
	 * @param value
	 *          the short value to write to the next position.
	 */
	public void writeNextShort(short value) {
		this.page.writeChar(this.index + 1, (char) value);
	}

	/**
	 * Adds the specified value to next short at the position after the current
	 * position of this cursor.
	 * 
	 * @param countValue
	 *          the count value to add to the short read.
	 */
	public void addToNextShort(short countValue) {
		writeNextShort((short) (readNextShort() + countValue));
	}

	/**
	 * Reads the pointer stored two positions after the current position of
	 * this cursor.
	 * 
	 * @return the pointer stored after the current position of the cursor. It will
	 * return null if there is no pointer.
	 */
	public PagePointer readPointer() {
		int address = (int) this.page.readLong(this.index + 2);
		if (address == 0) {
			return null;
		} else {
			return new PagePointer(this.page, address);
		}
	}

	public void writePointer(PagePointer ptr) {
		this.page.writeLong(this.index + 2, (ptr == null) ? 0L : ptr.getAddress());
	}

	/**
	 * Returns a new block that is positioned at the current location of this
	 * cursor.
	 * 
	 * @return the block that is positioned at the current location of this
	 * cursor.
	 */
	public PageBlock toBlock() {
		return new PageBlock(this.page, this.index);
	}
}
