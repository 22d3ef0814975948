/*
 * Decodes a byte stream into chars one byte per char: bytes below 0x80 pass through unchanged, and
 * high bytes are mapped into the Cyrillic block of Unicode. readLine is layered on the single-char
 * read, and close closes the wrapped InputStream.
 */
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

public class CyrillicReader extends Reader {
    private InputStream source;

    public CyrillicReader(InputStream is) { 
        source = is;
    }
    
    /**
     * Reads up to len bytes and writes each converted byte into dst from off. A high byte other
     * than 0xA8 and 0xB8 becomes 0x400 | ((b & 127) - 48), so 0xC0 gives 0x410 and 0xFF gives
     * 0x44F. At end of stream rc is -1, the loop does nothing and -1 is returned.
     */
    public int read(char[] dst, int off, int len) throws IOException { 
        byte[] buf = new byte[len];
        int rc = source.read(buf, 0, len);
        for (int i = 0; i < rc; i++) { 
            byte b = buf[i];
            dst[off++] = (char)(b < 0 
                                ? (b == (byte)0xa8)  /* Ё */
                                ? 0x401 
                                : (b == (byte)0xb8) /* ё */
                                ? 0x451
                                : 0x400 | ((b & 127) - 48) 
                                : b);
        }
        return rc;
    }

    public void close() throws IOException { 
        source.close();
    }

    /**
     * Returns null only when the stream is already at its end; drops NUL and carriage-return chars
     * and stops at '\n' without keeping it.
     */
    public String readLine() throws IOException { 
        int c = read();
        if (c < 0) { 
            return null;
        }
        StringBuffer buf = new StringBuffer();
        while (c != '\n' && c >= 0) { 
            if (c != 0 && c != 0xD) {
                buf.append((char)c);
            }
            c = read();                
        }
        return buf.toString();
    }
}
