/*
 * Lists elements in an implicit list, labelled by their name attribute when present and otherwise
 * by element name, and opens the chosen one through XMLBrowser.showElement. One constructor lists
 * an element's children and offers Search over that element; the other lists any vector, such as
 * search results, without Search.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.List;

public class ResultList extends List implements CommandListener {
    XMLBrowser browser;
    Vector results;
    Element root;
    Displayable previous;
    
    ResultList(Element element, XMLBrowser parent, Displayable previous) { 
        this(element.getName(), element.getChildren(), parent, previous);
        root = element;
        addCommand(parent.searchCommand);
    }
    
    ResultList(String name, Vector elements, XMLBrowser parent, Displayable previous) { 
        super(name, List.IMPLICIT);
        // List positions equal vector indexes because labels are appended in vector order, which
        // commandAction relies on.
        results = elements;
        this.previous = previous;
        browser = parent;

        for (int i = 0, n = elements.size(); i < n; i++) { 
            Element element = (Element)elements.elementAt(i);
            String label;
            Attribute attr;
            if ((attr = element.getAttribute("name")) != null) {
                label = attr.getValue();
            } else {
                label = element.getName(); 
            }
            append(label, parent.siblingIcon);
        }
        
        setCommandListener(this);
        if (previous == null) {
            addCommand(parent.quitCommand);
        } else { 
            addCommand(parent.backCommand);
        }
        Display.getDisplay(parent).setCurrent(this);
    }

    public void commandAction(Command c, Displayable s) { 
        if (c ==  browser.searchCommand) { 
            new SearchBox(root, browser, this);
        } else if (c ==  browser.quitCommand) {
            /* explicit quit request */
            browser.quit();
        } else if (c ==  browser.backCommand) { 
            Display.getDisplay(browser).setCurrent(previous);
        } else { 
            // Any command other than Search, Quit and Back, including the list's own selection,
            // opens the selected element; the -1 of an empty list is ignored.
            int idx = getSelectedIndex();
            if (idx >= 0) { 
                /* show detail for selected item */
                browser.showElement((Element)results.elementAt(idx), this);                
            }
        }
    }
}
