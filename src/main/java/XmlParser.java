/*
 * Builds Element trees from the tokens of an XmlTokenizer, either all at once through parseRoot or
 * one top-level child at a time through iterateChildren. Both entry points read the root's opening
 * tag from the tokenizer's current position, so only one of them can be used per parser, and only
 * once. parseElement recurses for nested elements, and every format error goes through fail, which
 * throws with the tokenizer's line and column.
 */
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.Enumeration;
import java.util.NoSuchElementException;

public class XmlParser { 
    XmlTokenizer tokenizer;
    String name;
    
    /**
     * Loads fileName as a class resource and decodes it with the named encoding; an unknown
     * encoding becomes XmlParseException.
     */
    public XmlParser(String fileName, String encoding) { 
        try { 
            InputStream is = getClass().getResourceAsStream(fileName);
            tokenizer = new XmlTokenizer(new InputStreamReader(is, encoding));
        } catch (UnsupportedEncodingException x) {
            throw new XmlParseException("Unsupported encoding " + encoding);
        } 
    }

    public XmlParser(String fileName) { 
        InputStream is = getClass().getResourceAsStream(fileName);
        tokenizer = new XmlTokenizer(new InputStreamReader(is));
    }

    public XmlParser(Reader reader) { 
        tokenizer = new XmlTokenizer(reader);
    }

    private final void fail(String msg) {
        throw new XmlParseException(tokenizer.getLine(), tokenizer.getColumn(), msg);
    }
    
    /**
     * Called after "<name" has been read. Attribute pairs are read until '>' or '/>'; after '>' it
     * parses children while each next token opens a tag, then takes optional text and requires
     * "</name>". Text is accepted only after the last child, since a tag following text fails the
     * closing check. For <item id="3">Tea</item>: NAME id, EQUALS, VALUE 3 add the attribute,
     * CLOSE, VALUE Tea sets the text, then END_OPEN, NAME item, CLOSE return it.
     */
    private final Element parseElement(String name) {
        int token;
        Element element = new Element(name);
        while (true) { 
            switch (token = tokenizer.nextToken()) {
            case XmlTokenizer.TOKEN_NAME:
                String attrName = tokenizer.getTokenText();
                // Each attribute must be written as name="value"; the second nextToken runs only
                // when the first gave EQUALS.
                if (tokenizer.nextToken() != XmlTokenizer.TOKEN_EQUALS
                    || tokenizer.nextToken() != XmlTokenizer.TOKEN_VALUE) {
                    fail("Attribute value expected");
                }                    
                String attrValue = tokenizer.getTokenValue();
                element.addAttribute(attrName, attrValue);
                continue;
            case XmlTokenizer.TOKEN_CLOSE:
                while ((token = tokenizer.nextToken()) == 
                       XmlTokenizer.TOKEN_OPEN) {
                    if (tokenizer.nextToken() != XmlTokenizer.TOKEN_NAME) {
                        fail("Element name expected");
                    }
                    element.addChild(parseElement(tokenizer.getTokenText()));
                }
                if (token == XmlTokenizer.TOKEN_VALUE) { 
                    element.setText(tokenizer.getTokenValue());
                    token = tokenizer.nextToken();
                }
                if (token != XmlTokenizer.TOKEN_END_OPEN
                    || tokenizer.nextToken() != XmlTokenizer.TOKEN_NAME
                    || !tokenizer.getTokenText().equals(name)
                    || tokenizer.nextToken() != XmlTokenizer.TOKEN_CLOSE) { 
                    fail("Element is not closed");
                }
                return element;
            case XmlTokenizer.TOKEN_EMPTY_END:
                return element;
            // fail always throws, so the loop never resumes after it.
            default:
                fail("Unexpected token");
            }
        }
    }
    
    /**
     * Yields the root's direct children, parsing each one only when it is asked for. current holds
     * the element already parsed by hasMoreElements, so repeated hasMoreElements calls read no
     * further until nextElement takes it.
     */
    class ChildEnumeration implements Enumeration {
        Element current;
        String rootName;

        ChildEnumeration(String rootName) {
            this.rootName = rootName;
        }

        public boolean hasMoreElements() {
            if (current != null) { 
                return true;
            }
                    
            // The sequence must end with exactly "</rootName>"; anything else, including end of
            // input, fails.
            int token;
            if ((token = tokenizer.nextToken()) == XmlTokenizer.TOKEN_OPEN) {
                if (tokenizer.nextToken() != XmlTokenizer.TOKEN_NAME) {
                    fail("Element name expected");
                }
                current = parseElement(tokenizer.getTokenText());
                return true;
            } else if (token == XmlTokenizer.TOKEN_END_OPEN
                       && tokenizer.nextToken()==XmlTokenizer.TOKEN_NAME
                       && tokenizer.getTokenText().equals(rootName) 
                       && tokenizer.nextToken()==XmlTokenizer.TOKEN_CLOSE){
                return false;
            } else {
                fail("Root element is not closed");
                // fail throws, so this return is never reached; Java still requires a return on
                // this path.
                return false;
            }    
        }
        public Object nextElement() { 
            if (hasMoreElements()) { 
                Element next = current;
                current = null;
                return next;
            }
            throw new NoSuchElementException();
        }
    }
                
    /**
     * Requires the root's opening tag to be exactly "<rootName>" with no attributes, then hands
     * the rest over to the enumeration.
     */
    public Enumeration iterateChildren(String rootName) { 
        if (tokenizer.nextToken() != XmlTokenizer.TOKEN_OPEN
            || tokenizer.nextToken() != XmlTokenizer.TOKEN_NAME 
            || !tokenizer.getTokenText().equals(rootName) 
            || tokenizer.nextToken() != XmlTokenizer.TOKEN_CLOSE) { 
            fail("No root element");
        }
        return new ChildEnumeration(rootName);
    }

    public Element parseRoot() { 
        if (tokenizer.nextToken() != XmlTokenizer.TOKEN_OPEN
            || tokenizer.nextToken() != XmlTokenizer.TOKEN_NAME) {
            fail("No root element");
        }
        // Unlike iterateChildren, this allows attributes on the root, since parseElement reads
        // them.
        return parseElement(tokenizer.getTokenText());
    }
}
