/*
 * Tests Element's navigation, search and integer access on trees built by XmlParserTest.parse.
 * Navigation checks the ring of same-named siblings and the lookup of a missing child. Search
 * checks case-insensitive whole-name and part-value matching, and the order of its results.
 * Integer access checks the values that parse and the XmlParseException details for bad or missing
 * text.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.util.Vector;

import org.junit.Test;

public class ElementTest {
    /**
     * Joins the names into one space-separated string, so a whole result Vector can be compared in
     * one assertEquals and an empty Vector gives "".
     */
    static String names(Vector elements) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < elements.size(); i++) {
            buf.append(i == 0 ? "" : " ").append(((Element)elements.elementAt(i)).getName());
        }
        return buf.toString();
    }

    @Test
    public void sameNameChildrenFormARingFromTheFirst() {
        Element root = XmlParserTest.parse("<r><i n=\"A\"/><o/><i n=\"B\"/><i n=\"C\"/></r>");
        Element a = root.getChild("i");
        // The step from A goes straight to B, skipping the differently named o between them.
        Element b = a.getNextWithSameName();
        Element c = b.getNextWithSameName();
        assertEquals("A B C", a.getAttribute("n").getValue() + " " + b.getAttribute("n").getValue()
                     + " " + c.getAttribute("n").getValue());
        // The ring closes, so following the next link from the last element C leads back to the
        // first one.
        assertEquals(a, c.getNextWithSameName());
        // The expected counts are 3 for C and 1 for A, so the count follows an element's place in
        // the ring rather than the size of the group.
        assertEquals(3, c.getSameNameCount());
        assertEquals(1, a.getSameNameCount());
        assertNull(root.getChild("x"));
    }

    @Test
    public void searchIgnoresCaseMatchesWholeNamesAndPartValuesInReverseOrder() {
        Element root = XmlParserTest.parse(
            "<r><item>Red apple</item><box><item colour=\"GREEN\"/></box><items/></r>");
        // Each expected result names a child of the root whose subtree holds a match, later ones
        // first. Here the nested item gives box, and the first item gives item. The element named
        // items is left out because a name must match whole.
        assertEquals("box item", names(root.search("ITEM")));
        // Values match on any part and ignore case, so "een" finds GREEN on the item inside box,
        // and the result is again box.
        assertEquals("box", names(root.search("een")));
        assertEquals("box", names(root.search("Colour")));
        assertEquals("item", names(root.search("d AP")));
        // "tem" is only part of a name and appears in no value or text, so nothing matches.
        assertEquals("", names(root.search("tem")));
    }

    @Test
    public void intTextAndIntValueParseOrThrow() {
        Element number = XmlParserTest.parse("<n v=\"x\" w=\"7\">42</n>");
        assertEquals(42, number.getIntText());
        assertEquals(7, number.getAttribute("w").getIntValue("w"));
        try {
            number.getAttribute("v").getIntValue("v");
            fail();
        } catch (XmlParseException x) {
            // A bad attribute value throws, and the detail quotes both the value and the attribute
            // name.
            assertEquals("The value 'x' of attribute 'v' is not valid integer constant", x.getDetail());
        }
        try {
            // Trailing garbage such as "4x" fails the whole value rather than yielding 4.
            XmlParserTest.parse("<n>4x</n>").getIntText();
            fail();
        } catch (XmlParseException x) {
            assertEquals("Element value '4x' is not an integer constant", x.getDetail());
        }
        try {
            // An element with no text throws "Value not set" instead of returning a default such
            // as 0.
            XmlParserTest.parse("<n/>").getIntText();
            fail();
        } catch (XmlParseException x) {
            assertEquals("Value not set", x.getDetail());
        }
    }
}
