/*
 * Lets the user type a query of up to 256 chars and shows the matching children of root in a new
 * result list. The box makes itself current, and Back, or any command other than Search, returns
 * to the screen it was opened from.
 */
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

public class SearchBox extends TextBox implements CommandListener {
    XMLBrowser browser;
    Displayable previous;
    Element root;

    SearchBox(Element root, XMLBrowser parent, Displayable previous) {
        super(parent.localizer.translate("Search"), "", 256, TextField.ANY);
        this.root = root;
        this.previous = previous;
        browser = parent;
        setCommandListener(this);
        addCommand(browser.searchCommand);
        addCommand(browser.backCommand);
        Display.getDisplay(browser).setCurrent(this);
    }
    
    public void commandAction(Command c, Displayable s) { 
        if (c ==  browser.searchCommand) { 
            // The box is passed as the list's previous screen, so Back from the results returns to
            // it with the typed query still in place.
            new ResultList(browser.localizer.translate("Search result"), 
                           root.search(getString()), 
                           browser, this);
        } else { 
            Display.getDisplay(browser).setCurrent(previous);
        }
    }
}
