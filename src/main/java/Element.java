/*
 * Stores one node of the parsed tree: its name, its text, its attributes in document order with a
 * by-name map, and its children in document order with a by-name map that leads into a ring of
 * same-named children. The parser fills it through addChild, addAttribute and setText, screens
 * read it back, and search walks it recursively. Each vector and its map stay null until their
 * first entry is added, so null means none.
 */
import java.util.Hashtable;
import java.util.Vector;

public class Element { 
    private Element nextWithSameName;
    private Element previousWithSameName;
    private String name;
    private Hashtable childrenByName;
    private Hashtable attributesByName;
    private Vector children;
    private Vector attributes;
    private String text;
    private int sameNameCount;
    
    Element(String name) {
        this.name = name;
    }
    
    public String getName() { 
        return name;
    }
    
    /**
     * Children with the same name form a ring through nextWithSameName in insertion order, and the
     * map holds the newest. For three "item" children A, B, C: A points to B, B to C, and C back
     * to A; the map holds C, and the counts are 1, 2, 3.
     */
    final void addChild(Element element) {
        if (childrenByName == null) {
            childrenByName = new Hashtable();
            children = new Vector();
        }
        // put returns the previous newest child with this name, which becomes the new child's
        // predecessor in the ring.
        Element last = (Element)childrenByName.put(element.name, element);
        if (last != null) { 
            element.nextWithSameName = last.nextWithSameName;
            element.previousWithSameName = last;
            last.nextWithSameName = element;
            element.sameNameCount = last.sameNameCount + 1;
        } else {
            element.previousWithSameName = element.nextWithSameName = element;
            element.sameNameCount = 1;
        }
        children.addElement(element);
    }
    
    final void addAttribute(String name, String value) {
        Attribute attr = new Attribute(name, value);
        if (attributesByName == null) {
            attributesByName = new Hashtable();
            attributes = new Vector();
        }
        // With a repeated name both attributes stay in the list, but the map, and so getAttribute,
        // sees only the later one.
        attributes.addElement(attr);
        attributesByName.put(name, attr);
    }

    final Vector getChildren() {
        return children;
    }

    final Vector getAttributes() {
        return attributes;
    }
    
    /**
     * The map holds the newest same-named child, whose next link closes the ring back to the first
     * one, so this returns the earliest: for A, B, C it returns A. The rest follow through
     * getNextWithSameName, which wraps around after the last.
     */
    final Element getChild(String name) {
        if (childrenByName != null) { 
            Element last = (Element)childrenByName.get(name); 
            if (last != null) { 
                return last.nextWithSameName;
            }
        }
        return null;
    }

    final Element getNextWithSameName() { 
        return nextWithSameName;
    }
    
    /**
     * One-based position among same-named siblings in insertion order; 0 for an element never
     * added as a child.
     */
    final int getSameNameCount() { 
        return sameNameCount;
    }

    final Attribute getAttribute(String name) {
        return attributesByName != null
            ?(Attribute)attributesByName.get(name) : null;
    }
    
    final void setText(String value) {
        text = value;
    }

    final String getText() {
        return text;
    }

    /**
     * Parses the text as a decimal integer; null text, or text such as "12a", raises
     * XmlParseException.
     */
    final int getIntText() {
        if (text == null) {
            throw new XmlParseException("Value not set");
        }

        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException x) {
            throw new XmlParseException("Element value '" + text +
                                        "' is not an integer constant");
        }
    }

    /**
     * Tests only the direct children, each of which matches if it or any descendant does, and
     * collects the child itself. Children are scanned from last to first, so for matching A, B, C
     * the result is C, B, A. The query is upper-cased once here for matches.
     */
    public Vector search(String query) { 
        Vector found = new Vector();
        query = query.toUpperCase();
        if (children != null) {
            for (int i = children.size(); --i >= 0; ) { 
                Element child = (Element)children.elementAt(i);
                if (child.matches(query)) { 
                    found.addElement(child);
                }
            }
        }
        return found;
    }
    
    /**
     * query must already be upper-cased. Names must equal it, while text and attribute values
     * need only contain it.
     */
    private boolean matches(String query) {     
        if (name.toUpperCase().equals(query)) {
            return true;
        }

        if (text != null && text.toUpperCase().indexOf(query) >= 0) { 
            return true;
        }
        
        // An attribute matches when its name equals the query or its value contains it.
        if (attributes != null) {
            for (int i = attributes.size(); --i >= 0; ) {
                Attribute attr = (Attribute)attributes.elementAt(i);
                if ((attr.getName() != null && attr.getName().toUpperCase().equals(query)) 
                    || (attr.getValue() != null && attr.getValue().toUpperCase().indexOf(query) >=0)){ 
                    return true;
                }
            }
        }
        
        // Descends into every child, so a match anywhere below makes this element count; the first
        // hit returns at once.
        if (children != null) { 
            for (int i = children.size(); --i >= 0; ) {
                Element child = (Element)children.elementAt(i);
                if (child.matches(query)) { 
                    return true;
                }
            }            
        }
        
        return false;
    }
}
