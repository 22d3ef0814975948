/*
 * Tests XmlParser on strings and on a named file. The checks cover entity decoding, text
 * collection, lazy child iteration, encoding errors, and the line and column carried by each
 * XmlParseException. The parse helper here is shared with ElementTest.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import org.junit.Test;

public class XmlParserTest {
    /**
     * Parses a complete document from a string and returns its root element.
     */
    static Element parse(String xml) {
        return new XmlParser(new StringReader(xml)).parseRoot();
    }

    @Test
    public void parseRootReadsAttributesChildrenTextAndEntities() {
        // The XML declaration is skipped. The entities &amp;, &quot;, &lt; and &gt; are decoded in
        // attribute values and in text.
        Element root = parse("<?xml version=\"1.0\"?>\n"
                             + "<a x=\"1 &amp; 2\" y=\"&quot;\">\n  <b/>\n  <c>&lt;t&gt;</c>\n  text </a>");
        assertEquals("a", root.getName());
        Vector attributes = root.getAttributes();
        assertEquals("x", ((Attribute)attributes.elementAt(0)).getName());
        assertEquals("1 & 2", ((Attribute)attributes.elementAt(0)).getValue());
        assertEquals("\"", root.getAttribute("y").getValue());
        assertEquals(2, root.getChildren().size());
        assertEquals("<t>", root.getChild("c").getText());
        // Only "text " survives as the root's text; the newline-and-indent runs around the
        // children are not collected, but the trailing space is kept.
        assertEquals("text ", root.getText());
    }

    @Test
    public void iterateChildrenParsesOneChildPerStep() {
        Enumeration children =
            new XmlParser(new StringReader("<list><i n=\"1\"/><i n=\"2\"></i></list>")).iterateChildren("list");
        assertEquals("1", ((Element)children.nextElement()).getAttribute("n").getValue());
        assertTrue(children.hasMoreElements());
        // Calling hasMoreElements twice must not consume or skip the second child.
        assertTrue(children.hasMoreElements());
        assertEquals("2", ((Element)children.nextElement()).getAttribute("n").getValue());
        assertFalse(children.hasMoreElements());
    }

    @Test
    public void fileConstructorReadsTheNamedEncoding() {
        // The encoding is named explicitly, so the Cyrillic attribute value decodes correctly.
        Element root = new XmlParser("/data.xml", "windows-1251").parseRoot();
        assertEquals("Москва", ((Element)root.getChildren().elementAt(0)).getAttribute("name").getValue());
        try {
            new XmlParser("/data.xml", "no-such-encoding");
            fail();
        } catch (XmlParseException x) {
            // An unknown encoding fails in the constructor, before any parsing.
            assertEquals("Unsupported encoding no-such-encoding", x.getDetail());
        }
    }

    /**
     * Joins the detail and the position into one string, so a mismatch shows all three at once,
     * with the XML as the assertion message.
     */
    static void assertFails(String xml, int line, int column, String detail) {
        try {
            parse(xml);
            fail(xml);
        } catch (XmlParseException x) {
            assertEquals(xml, detail + " at " + line + ":" + column,
                         x.getDetail() + " at " + x.getLine() + ":" + x.getColumn());
        }
    }

    /**
     * The timeout turns a parser that loops on broken input into a failure instead of a hung
     * build.
     */
    @Test(timeout = 10000)
    public void errorsCarryLineAndColumn() {
        assertFails("<a>\n<b></a>", 2, 6, "Element is not closed");
        // Column 5 is the ">" that arrives where a quoted value should follow x.
        assertFails("<a x></a>", 1, 5, "Attribute value expected");
        // An unknown entity gives the generic format error at column 5, just after the "&".
        assertFails("<a>&nbsp;</a>", 1, 5, "Bad XML file format");
        // Input ends inside a's text, and the error points at column 6, the last character read.
        assertFails("<a>abc", 1, 6, "Element is not closed");
        try {
            Enumeration children = new XmlParser(new StringReader("<list><i/>")).iterateChildren("list");
            children.nextElement();
            children.hasMoreElements();
            fail();
        } catch (XmlParseException x) {
            // The error surfaces from hasMoreElements at column 10, the final ">", and getMessage
            // prefixes the detail with its line and column.
            assertEquals("In line 1 column 10: Root element is not closed", x.getMessage());
        }
    }
}
