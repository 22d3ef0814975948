/*
 * Splits a character stream into XML tokens: tag openers, names, '=', quoted or text values, tag
 * closers and end of input. readChar serves chars from a 256-char chunk and keeps line and column
 * for error messages, unread steps back one char, and the insideTag flag decides whether a char
 * starts a name or a text run. Names are stored as tokenText, while values stay in the shared
 * buffer until getTokenValue copies them, so a value must be fetched before the next nextToken
 * call.
 */
import java.io.IOException;
import java.io.Reader;

public class XmlTokenizer { 
    static final int TOKEN_NAME       = 0;
    static final int TOKEN_VALUE      = 1;
    static final int TOKEN_OPEN       = 2;
    static final int TOKEN_CLOSE      = 3;
    static final int TOKEN_END_OPEN   = 4;
    static final int TOKEN_EMPTY_END  = 5;
    static final int TOKEN_EQUALS     = 6;
    static final int TOKEN_EOF        = 7;

    Reader reader;
    int line;
    int column;
    /**
     * Shared by names and values; values double it when full, while names are capped at its size.
     */
    char[] buffer;
    int tokenLength;
    String tokenText;
    boolean insideTag;
    char[] chunk;
    int chunkPos;
    int chunkLength;
    
    XmlTokenizer(Reader reader) {
        this.reader = reader;
        buffer = new char[1024];
        chunk = new char[256];
        line = 1;
        column = 0;
    }

    /**
     * Maps the low four bits to an upper-case hex digit, e.g. 26 gives 'A'.
     */
    static final char hexDigit(int i) {
        i &= 15;
        return (char)(i <= 9 ? i + '0' : i - 10 + 'A');
    }

    final int readChar() {
        if (chunkPos >= chunkLength) {
            try {
                // A read of zero chars is retried, so zero is never mistaken for data or for end
                // of input.
                do { 
                    chunkLength = reader.read(chunk, 0, chunk.length);
                } while (chunkLength == 0);
            } catch (IOException x) {
                throw new XmlParseException(line, column, x.getMessage());
            }
            chunkPos = 0;
            // At end of input chunkPos is 0 and chunkLength negative, so every later call tries
            // the reader again and returns -1.
            if (chunkLength < 0) {
                return -1;
            }
        } 
        char c = chunk[chunkPos++];
        if (c == '\n') {            
            line += 1;
            column = 0;
        } else if (c == '\t') {
            // Tabs advance to the next multiple of 8: column 3 or 7 becomes 8, and 8 becomes 16.
            column = (column + 8) & ~0x7;
        } else { 
            column += 1;
        }
        return c;
    }

    /**
     * Steps back one char in the current chunk so the next readChar returns it again; this holds
     * only directly after the readChar that produced c, which left chunkPos at least 1. A negative
     * c, meaning end of input, changes nothing.
     */
    final void unread(int c) {
        if (c >= 0) { 
            chunkPos -= 1;
            if (c == '\n') {            
                line -= 1;
            } else { 
                column -= 1;
            }
        }
    }

    private final boolean isNameChar(int c) {
        // Every char from 'A' upward counts, so non-ASCII letters and punctuation such as '[' and
        // '_' pass too.
        return (c >= '0' && c <= '9') || (c >= 'A');
    }

    /**
     * Only &lt; &gt; &amp; and &quot; are known. Any other entity, including numeric ones, throws.
     */
    private int readEntity() {
        // Called after '&' has been read; chars are consumed while they match, so "&lt" without
        // ';' also throws.
        switch (readChar()) {
        case 'l':
            if (readChar() == 't' && readChar() == ';') { 
                return '<';
            }
            break;
        case 'g':
            if (readChar() == 't' && readChar() == ';') { 
                return '>';
            }
            break;
        case 'a':
            if (readChar() == 'm' && readChar() == 'p' && readChar() == ';') { 
                return '&';
            }
            break;
        case 'q':
            if (readChar() == 'u' && readChar() == 'o' 
                && readChar() == 't' && readChar() == ';') { 
                return '"';
            }
            break;
        }
        throw new XmlParseException(line, column, "Bad XML file format");
    }
    
    final int nextToken() {
        int i, c;
        while ((c = readChar()) >= 0) {
            // spaces and control characters separate tokens
            if (c <= ' ') {
                continue;
            }
            switch (c) {                
            case '<':
                // A processing instruction such as <?xml version="1.0"?> is skipped whole: chars
                // up to the first '?' are dropped, and the next one must be '>'.
                if ((c = readChar()) == '?') { 
                    while ((c = readChar()) != '?') { 
                        if (c < 0) { 
                            throw new XmlParseException(line, column, "'?' expected");
                        }
                    }
                    if ((c = readChar()) != '>') { 
                        throw new XmlParseException(line, column, "'>' expected");
                    }
                    continue;
                }
                // For "<item" the 'i' is pushed back so the following call reads it as a name,
                // while for "</" the '/' is consumed and END_OPEN returned.
                if (insideTag) { 
                    throw new XmlParseException(line, column, "Unexpected '<'");
                } else { 
                    insideTag = true;
                    if (c != '/') { 
                        unread(c);
                        return TOKEN_OPEN;
                    } else { 
                        return TOKEN_END_OPEN;
                    }
                }
            // '/' and '=' outside a tag break out to the text scan below and begin a text value.
            case '/':
                if (insideTag) { 
                    if (readChar() != '>') { 
                        throw new XmlParseException(line, column, "'>' expected");
                    }
                    insideTag = false;
                    return TOKEN_EMPTY_END;
                }
                break;
            case '>':
                if (insideTag) { 
                    insideTag = false;
                    return TOKEN_CLOSE;
                } else { 
                    throw new XmlParseException(line, column, "Unexpected '>'");
                }
            case '=':
                if (insideTag) { 
                    return TOKEN_EQUALS;
                }
                break;
            // A quoted value is recognised inside or outside a tag, with entities decoded and the
            // buffer doubled as needed, e.g. from 1024 to 2048 chars when the 1025th arrives.
            case '"':
                for (i = 0; (c = readChar()) != '"'; i += 1) {
                    if (c < 0) { 
                        throw new XmlParseException(line, column, "Unclosed string");
                    }
                    if (c == '&') { 
                        c = readEntity();
                    } 
                    if (i == buffer.length) { 
                        char[] newBuf = new char[buffer.length*2];
                        System.arraycopy(buffer, 0, newBuf, 0, i);
                        buffer = newBuf;
                    }                    
                    buffer[i] = (char)c;
                }
                tokenLength = i;
                return TOKEN_VALUE;
            }
            // c already holds the name's first char; the loop stops at the first char that cannot
            // be in a name and pushes it back, so in id="3" the '=' is read as the next token.
            for (i = 0; insideTag; c = readChar(), i += 1) { 
                if (!isNameChar(c) && c != '-' && c != ':' && c != '_' && c != '.') { 
                    unread(c);
                    break;
                }
                if (i == buffer.length) { 
                    throw new XmlParseException(line, column, "Too long identifier");
                }
                buffer[i] = (char)c;
            }
            if (insideTag) { 
                // A tag whose first char is not a name char, such as the '!' of "<!--", leaves i
                // at 0 and throws here.
                if (i == 0) { 
                    throw new XmlParseException(line, column, "Identifier expected");
                }
                tokenLength = i;
                tokenText = new String(buffer, 0, i);
                return TOKEN_NAME;
            } 

            // Text runs to the next '<' or the end of input and keeps inner and trailing spaces.
            // Leading spaces were skipped above.
            for (i = 0; c != '<' && c >= 0; i += 1) {
                // Entities are decoded in text, and a bare '>' is rejected. A '"' inside text is
                // kept as a plain char; only a leading one starts a quoted value.
                switch (c) { 
                case '&':
                    c = readEntity();
                    break;
                case '>':
                    throw new XmlParseException(line, column, "Unexpected '>'");
                }
                if (i == buffer.length) { 
                    char[] newBuf = new char[buffer.length*2];
                    System.arraycopy(buffer, 0, newBuf, 0, i);
                    buffer = newBuf;
                }
                buffer[i] = (char)c;
                c = readChar();                
            }
            // The ending '<' is pushed back so the next call starts a tag; at end of input c is -1
            // and unread does nothing.
            unread(c);
            tokenLength = i;
            return TOKEN_VALUE;
        }
        // Reached only when input ends between tokens.
        return TOKEN_EOF;
    }
    
    final String getTokenText() { 
        return tokenText;
    }

    /**
     * Copies the chars of the last token; after a name token tokenLength is that name's length, so
     * call this only right after a VALUE token.
     */
    final String getTokenValue() { 
        return new String(buffer, 0, tokenLength);
    }

    final int getLine() {
        return line;
    }

    final int getColumn() { 
        return column;
    }
}
