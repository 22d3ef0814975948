/*
 * Checks that CyrillicReader turns windows-1251 bytes back into Cyrillic text and splits lines at
 * both CRLF and a bare LF.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.junit.Test;

public class CyrillicReaderTest {
    @Test
    public void mapsWindows1251BytesAndReadsLines() throws IOException {
        // The last line has no terminator, yet it is still returned before readLine gives null.
        byte[] bytes = "Ёлка, ёж\r\nАЯ ая\nend".getBytes("windows-1251");
        CyrillicReader reader = new CyrillicReader(new ByteArrayInputStream(bytes));
        assertEquals("Ёлка, ёж", reader.readLine());
        assertEquals("АЯ ая", reader.readLine());
        assertEquals("end", reader.readLine());
        assertNull(reader.readLine());
    }
}
