/*
 * Translates fixed UI strings by looking them up in a table loaded from a resource named /locale.
 * followed by a two-letter language code. English loads no table, and a missing table or key makes
 * translate return its input unchanged.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.Hashtable;

public class Localizer { 
    private Hashtable strings;
    private String language;

    /**
     * Returns null only at end of input; drops NUL and carriage-return chars and stops at '\n'
     * without keeping it.
     */
    private String readLine(Reader r) throws IOException {
        int c = r.read();
        if (c < 0) { 
            return null;
        }
        StringBuffer buf = new StringBuffer();
        while (c != '\n' && c >= 0) { 
            if (c != 0 && c != 0xD) {
                buf.append((char)c);
            }
            c = r.read();                
        }
        return buf.toString();
    }

    
    public Localizer() {
        // Takes the first two chars of the microedition.locale property as the language code.
        this(System.getProperty("microedition.locale").substring(0, 2));
    }

    public Localizer(String language) {
        this.language = language;

        if (!language.equals("en")) {
            try {
                InputStream is = 
                    getClass().getResourceAsStream("/locale." + language);
                if (is != null) { 
                    Reader r;
                    // A Russian table is read with CyrillicReader; other languages use the
                    // platform's default encoding.
                    if (language.equals("ru")) { 
                        r = new CyrillicReader(is);
                    } else { 
                        r = new InputStreamReader(is);
                    }
                    // Each line is "key: value", split at the first colon with both sides trimmed,
                    // e.g. "Back : Return" maps "Back" to "Return". A later line with the same key
                    // replaces the earlier one. A line without a colon, such as a blank one, is
                    // skipped.
                    strings = new Hashtable();
                    // The finally closes the reader even when reading fails; the IOException is
                    // then swallowed below, and any lines already stored are kept.
                    try { 
                        for (String line; (line = readLine(r)) != null;) { 
                            int colon = line.indexOf(':');
                            if (colon < 0) { 
                                continue;
                            }
                            String key = line.substring(0, colon).trim();
                            String value = line.substring(colon+1).trim();
                            strings.put(key, value);
                        }
                    } finally { 
                        r.close();
                    }
                }
            } catch (IOException x) {}
        }
    }

    public String translate(String text) { 
        String translation;
        if (strings != null && ((translation=(String)strings.get(text)) != null)) { 
            return translation;
        } else { 
            return text;
        }
    }

    public String getLanguage() { 
        return language;
    }
}
