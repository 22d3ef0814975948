/*
 * Checks that the Russian localizer looks up phrases in its table and that other languages pass
 * the text through. The xx case reads its own entries and skips a blank line.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LocalizerTest {
    @Test
    public void russianComesFromItsTableAndOtherLanguagesGiveTheTextBack() {
        Localizer russian = new Localizer("ru");
        assertEquals("Результат поиска", russian.translate("Search result"));
        // A phrase missing from the Russian table comes back unchanged instead of failing.
        assertEquals("Unknown", russian.translate("Unknown"));
        assertEquals("Back", new Localizer("en").translate("Back"));
        assertEquals("Back", new Localizer("de").translate("Back"));
        // locale.xx has a blank line between its two entries.
        assertEquals("Exit", new Localizer("xx").translate("Quit"));
    }
}
