/*
 * Drives the real MIDlet end to end. Each test starts it in a headless emulator, then fires
 * commands straight at the listener of the current screen. It waits for the next screen to appear
 * and checks titles, list labels, form items and images against the bundled data. Back commands
 * are expected to return the very same screen objects, so navigation keeps earlier screens instead
 * of rebuilding them.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextBox;

import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts XMLBrowser in MicroEmulator's headless phone, as the phone starts it, and works its
 * screens through their commands.
 */
public class XMLBrowserTest {
    /**
     * The running MIDlet, taken from the emulator after startup; the tests reach its
     * package-visible commands and localizer through it.
     */
    XMLBrowser browser;

    @Before
    public void start() throws InterruptedException {
        // The arguments keep the record store in memory and load the MIDlet through the system
        // class loader, so it is the same class the test refers to.
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "XMLBrowser"});
        browser = (XMLBrowser)MIDletBridge.getCurrentMIDlet();
        // Waiting for any screen other than null blocks until the MIDlet has shown its first
        // screen.
        shownAfter(null);
    }

    /** Waits, at most five seconds, until the phone shows a screen other than the given one. */
    Displayable shownAfter(Displayable screen) throws InterruptedException {
        Display display = Display.getDisplay(browser);
        // Polls 100 times at 50 ms, which is five seconds at most. On timeout it returns the
        // unchanged screen, so the calling assertion fails instead of hanging.
        for (int i = 0; i < 100 && display.getCurrent() == screen; i++) {
            Thread.sleep(50);
        }
        return display.getCurrent();
    }

    Displayable command(Displayable screen, Command c) throws InterruptedException {
        ((CommandListener)screen).commandAction(c, screen);
        return shownAfter(screen);
    }

    Displayable select(Displayable list, int index) throws InterruptedException {
        ((List)list).setSelectedIndex(index, true);
        // Selecting the row first and then sending List.SELECT_COMMAND mimics pressing the select
        // key on that row.
        return command(list, List.SELECT_COMMAND);
    }

    /**
     * Joins every list row with ", " so a whole list can be compared in one assertion.
     */
    static String labels(Displayable list) {
        StringBuffer buf = new StringBuffer();
        for (int i = 0; i < ((List)list).size(); i++) {
            buf.append(i == 0 ? "" : ", ").append(((List)list).getString(i));
        }
        return buf.toString();
    }

    @Test
    public void startShowsTheRootListInRussian() {
        Displayable root = Display.getDisplay(browser).getCurrent();
        // With no language set, the emulator runs the MIDlet in Russian, so command labels such as
        // Quit appear translated.
        assertEquals("ru", browser.localizer.getLanguage());
        assertEquals("Выход", browser.quitCommand.getLabel());
        assertEquals("catalog", root.getTitle());
        assertEquals("Москва, Санкт-Петербург, Урал, rivers, note", labels(root));
        // The first row is expected to carry an icon, which checks that images are loaded for list
        // entries.
        assertNotNull(((List)root).getImage(0));
    }

    @Test
    public void selectingOpensADetailFormOrAList() throws InterruptedException {
        Displayable root = Display.getDisplay(browser).getCurrent();
        // Row 3 has children, so selecting it opens another list rather than a detail form.
        Displayable rivers = select(root, 3);
        assertEquals("rivers", rivers.getTitle());
        assertEquals("Волга, Ока", labels(rivers));
        Form volga = (Form)select(rivers, 0);
        assertEquals("Самая длинная река Европы <3530 км>.", ((StringItem)volga.get(1)).getText());
        // Back returns the identical list instance, checked with equals on the Displayable itself.
        assertEquals(rivers, command(volga, browser.backCommand));
        assertEquals(root, command(rivers, browser.backCommand));
    }

    @Test
    public void detailShowsAttributesThenPictureThenText() throws InterruptedException {
        Form form = (Form)select(Display.getDisplay(browser).getCurrent(), 1);
        // The form holds three items in order: one StringItem per attribute, then the picture,
        // then the element text.
        assertEquals(3, form.size());
        assertEquals("name", ((StringItem)form.get(0)).getLabel());
        assertEquals("Санкт-Петербург", ((StringItem)form.get(0)).getText());
        assertNotNull(((ImageItem)form.get(1)).getImage());
        assertEquals("Город на Неве.", ((StringItem)form.get(2)).getText());
    }

    @Test
    public void siblingsListTheChildrenOfTheShownElement() throws InterruptedException {
        Displayable ural = select(Display.getDisplay(browser).getCurrent(), 2);
        // On a detail form, the siblings command lists the children of the element being shown,
        // here the three entries under Урал.
        Displayable children = command(ural, browser.siblingsCommand);
        assertEquals("Екатеринбург, Пермь, Таватуй", labels(children));
        assertEquals(ural, command(children, browser.backCommand));
    }

    @Test
    public void searchListsMatchesThatOpenAndBackReturnsToTheQuery() throws InterruptedException {
        Displayable ural = select(Display.getDisplay(browser).getCurrent(), 2);
        TextBox box = (TextBox)command(ural, browser.searchCommand);
        // The lower-case query is expected to find "Кама", so the search ignores case for Cyrillic
        // too.
        box.setString("кам");
        Displayable found = command(box, browser.searchCommand);
        assertEquals("Результат поиска", found.getTitle());
        // The result lists Пермь, the element holding the match, and opening it shows "Кама" as
        // its text item.
        assertEquals("Пермь", labels(found));
        Form perm = (Form)select(found, 0);
        assertEquals("Кама", ((StringItem)perm.get(1)).getText());
        // Back walks the chain in reverse: from the form to the results, then to the query box,
        // then to the screen where the search began.
        assertEquals(found, command(perm, browser.backCommand));
        assertEquals(box, command(found, browser.backCommand));
        assertEquals(ural, command(box, browser.backCommand));
    }

    @Test
    public void quitOnTheFirstScreenEndsTheMIDlet() {
        Displayable root = Display.getDisplay(browser).getCurrent();
        ((CommandListener)root).commandAction(browser.quitCommand, root);
        // The assertion runs right after commandAction with no waiting, so quitting must end the
        // MIDlet before the call returns.
        assertNull(MIDletBridge.getMIDletContext(browser));
    }
}
