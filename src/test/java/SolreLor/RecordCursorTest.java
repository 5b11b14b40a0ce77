/*
 * Checks that a cursor at offset 3 of a 16-byte page writes and adds to shorts and writes
 * pointers, that a copy reads them back, and that null pointers and reads past the page end behave
 * as expected.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class RecordCursorTest {

	@Test
	void shortsAndPointersReadBackFromThePage() {
		Page page = new Page(16);
		RecordCursor c = new RecordCursor(page, 3);
		c.writeShort((short) -2);
		c.writeNextShort((short) 40);
		c.addToNextShort((short) 2);
		c.writePointer(new PagePointer(page, 0x12345678L));
		RecordCursor copy = c.copy();
		assertEquals(-2, copy.readShort());
		assertEquals(42, copy.readNextShort());
		assertEquals(0x12345678L, copy.readPointer().getAddress());
		// The two shorts fill offsets 3 to 6, so the pointer starts at 7 with its high half
		// 0x1234.
		assertEquals(0x1234, page.readChar(7));
		c.writePointer(null);
		assertNull(c.readPointer());
		// A pointer at offset 14 would need bytes beyond the 16-byte page.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> new RecordCursor(page, 14).readPointer());
	}
}
