/*
 * Unit tests for small text helpers: a table of entries looked up by name or alias, an XML node
 * tree written with indentation and escaping, an exception that carries a code and a cause, and a
 * regex cursor that steps through matches under option flags.
 */
package SolreLor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TextPartsTest {

	@Test
	void aliasTableFindsEntriesByNameOrAlias() {
		AliasTable t = new AliasTable();
		// Lookup trims and ignores case for both the name and the alias; null finds nothing, and
		// getFirstValue returns the first value or null.
		t.addEntry(new AliasEntry("Content-Type", "CT", "text/xml", "text/plain"));
		assertTrue(t.hasEntry(" content-TYPE "));
		assertTrue(t.hasEntry("ct"));
		assertFalse(t.hasEntry("Accept"));
		assertFalse(t.hasEntry(null));
		assertEquals("text/xml", t.getFirstValue("ct"));
		assertNull(t.getFirstValue("accept"));
	}

	@Test
	void aliasTableGivesTheValuesOfANameAsWritten() {
		AliasTable t = new AliasTable();
		t.addEntry(new AliasEntry("Content-Type", "CT", "text/xml"));
		assertEquals("text/xml", t.getFirstValue("Content-Type"));
	}

	@Test
	void xmlNodeWritesNestedEscapedText() throws Exception {
		XmlNode root = new XmlNode("root");
		root.addAttribute("id", "a\"b");
		root.addChild(new XmlNode("item", "1 < 2 & 3"));
		XmlNode raw = new XmlNode("raw", "<b/>");
		raw.setEscapeValue(false);
		root.addChild(raw);
		root.addChild(new XmlNode(XmlNodeConstants.UNNAMED, "x"));
		StringBuilder sb = new StringBuilder();
		// Children are indented two spaces per level with CRLF line ends; attribute quotes and
		// text are escaped unless escaping is turned off, and the unnamed node writes empty tag
		// names.
		root.appendTo("", sb);
		assertEquals("<root id=\"a&quot;b\">\r\n  <item>1 &lt; 2 &amp; 3</item>\r\n  <raw><b/></raw>\r\n  <>x</>\r\n</root>",
				sb.toString());
		sb.setLength(0);
		// With these arguments the value goes into the href attribute and the element stays empty
		// on one line.
		new XmlNode("a", "v", "href", null, true).appendTo("", sb, false);
		assertEquals("<a href=\"v\"></a>", sb.toString());
		// An empty element name is refused.
		assertThrows(OAuthException.class, () -> new XmlNode(""));
		DetailedException e = new DetailedException(new Exception("io"), 12, "failed");	// DetailedException keeps code and cause
		assertEquals("12 failed io", e.getCode() + " " + e.getMessage() + " " + e.getCause().getMessage());
	}

	@Test
	void regexCursorWalksMatches() {
		// Flag 4 makes matching ignore case, so ID=7 is the first match; advance moves on and
		// returns false past the last match, and reset returns to the first.
		RegexCursor c = new RegexCompiler("id=(\\d+)", 4).matcher("ID=7; id=42");
		assertTrue(c.isValid());
		assertEquals("7", c.group(1));
		assertTrue(c.advance());
		assertEquals("42", c.group(1));
		assertFalse(c.advance());
		c.reset();
		assertEquals("7", c.group(1));
		// With flag 0 the dot does not match a newline; flag 1 lets it, and flag 2 lets ^ match at
		// the start of a later line.
		assertFalse(new RegexCompiler("a.b", 0).matcher("a\nb").isValid());
		assertTrue(new RegexCompiler("a.b", 1).matcher("a\nb").isValid());
		assertTrue(new RegexCompiler("^b", 2).matcher("a\nb").isValid());
	}
}
