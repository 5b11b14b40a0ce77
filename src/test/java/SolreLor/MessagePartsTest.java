/*
 * Unit tests for several small message parts: a header subclass whose parseBody pulls fields by
 * slash-separated path and writes them back, the fingerprint attribute's read, write and text
 * forms, the defaults that assorted constructors set, and a value list whose nested entries
 * flatten into one string array. Each test builds its own objects, so no state is shared between
 * tests.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

class MessagePartsTest {

	/** A header that reads a required "From/Id" and an optional "Note". */
	static class TestHeader extends AbstractRnifHeader {
		String id;
		boolean hasNote;

		TestHeader() {
			super(null, "Delivery");
		}

		protected void parseBody() {
			// getFieldValue is called straight after extractField, so it returns the value of the
			// field just found.
			extractField("From/Id", true);
			id = getFieldValue();
			// An optional field that is absent returns false instead of throwing; the parsed
			// document below has no Note element.
			hasNote = extractField("Note", false);
		}
	}

	@Test
	void parsesFieldsAndWritesThem() {
		TestHeader h = new TestHeader();
		// The value has surrounding spaces and an escaped ampersand, and the assertion expects it
		// trimmed and decoded to "A&B".
		h.parseHeader("<Delivery><From><Id> A&amp;B </Id></From></Delivery>", true);
		assertEquals("A&B", h.id);
		assertFalse(h.hasNote);
		DataBuffer out = new DataBuffer();
		// The writes join with no separator: the Id value, nothing for the absent optional Note,
		// then "No" for false, giving "A&BNo".
		h.writeField(out, "From/Id", true);
		h.writeField(out, "Note", false);
		h.writeYesNo(out, false);
		assertEquals("A&BNo", new String(out.getBytes(), StandardCharsets.UTF_8));
		assertTrue(h.written);
	}

	@Test
	void missingRequiredFieldIsNamed() {
		// With the required From/Id absent, parsing fails with code 3007 and a message that names
		// the header element and the field path.
		ComponentException e = assertThrows(ComponentException.class,
				() -> new TestHeader().parseHeader("<Delivery><Note>x</Note></Delivery>", true));
		assertEquals(3007, e.getCode());
		assertEquals("Delivery header is missing the required field \"From/Id\".", e.getMessage());
	}

	@Test
	void fingerprintRoundTripsAndPrintsHex() {
		// The first byte is the version (4) and the remaining three bytes are the issuer
		// fingerprint, so the length is 4 - 1 = 3.
		byte[] body = { 4, (byte) 0xAB, 0x01, (byte) 0xFF };
		FingerprintAttribute a = new FingerprintAttribute();
		a.readFrom(body);
		assertEquals(3, a.getFingerprintLength());
		DataBuffer out = new DataBuffer();
		a.writeBody(out);
		assertArrayEquals(body, out.getBytes());
		String text = a.toString();
		assertTrue(text.startsWith("Tag: 33 (format 4, type 3)"), text);
		assertTrue(text.endsWith("Version: 4\r\n\t\t\tIssuer Fingerprint: AB01FF"), text);
		// An empty body has no version byte and is rejected.
		assertThrows(ComponentException.class, () -> a.readFrom(new byte[0]));
	}

	@Test
	void constructorsSetUpTheirBases() {
		// Each constructor fixes the tag, format and type that toString reports, plus the defaults
		// checked below.
		TwelveByteHeader t = new TwelveByteHeader();
		assertEquals("Tag: 12 (format 4, type 0)", t.toString());
		SslSettings s = new SslSettings();
		assertEquals("Tag: 24 (format 1, type 0)", s.toString());
		assertEquals(3, s.level);
		ConfigDefaults c = new ConfigDefaults();
		assertEquals("Tag: 23 (format 4, type 0)", c.toString());
		assertEquals(3, c.defaultSize);
		FixedSizeBuffer b = new FixedSizeBuffer(null, null);
		assertEquals(8, b.blockSize);
		assertEquals(192, b.capacity);
		// Setting a capacity of 100 is refused with code 3201.
		assertEquals(3201, assertThrows(ComponentException.class, () -> b.setCapacity(100)).getCode());
		ValueList v = new ValueList();
		assertEquals(0, v.getValues().length);
		// add returns the entry it was given, so children can be attached to it; getValues then
		// yields the children's strings in insertion order.
		ValueListBase first = v.add(new ValueListBase());
		first.add(new ValueListBase("a"));
		first.add(new ValueListBase("b"));
		assertArrayEquals(new String[] { "a", "b" }, v.getValues());
	}
}
