/*
 * Shows one element as a form: each attribute becomes a labelled text item, except one named
 * image, whose value is loaded as an image resource; the element's text follows last. The form
 * makes itself the current screen when built and routes its commands to a search box, a list of
 * the element's children, the previous screen or the MIDlet's quit.
 */
import java.util.Vector;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ImageItem;
import javax.microedition.lcdui.StringItem;

public class DetailForm extends Form implements CommandListener { 
    XMLBrowser browser;
    Displayable previous;
    Element element;

    DetailForm(Element element, XMLBrowser parent, Displayable previous) {
        super(element.getName());
        browser = parent;
        this.element = element;
        this.previous = previous;

        Vector attributes = element.getAttributes();
        if (attributes != null) { 
            for (int i = 0, n = attributes.size(); i < n; i++) {
                Attribute attr = (Attribute)attributes.elementAt(i);
                if (attr.getName().equals("image")) { 
                    String fileName = attr.getValue();
                    // Image resources are looked up from the resource root, so "pics/a.png"
                    // becomes "/pics/a.png".
                    if (!fileName.startsWith("/")) { 
                        fileName = "/" + fileName; 
                    } 
                    // A missing or unreadable image is skipped so the rest of the form still
                    // appears.
                    try { 
                        Image image = Image.createImage(fileName);
                        append(new ImageItem(null, image,
                                             ImageItem.LAYOUT_NEWLINE_BEFORE | ImageItem.LAYOUT_NEWLINE_AFTER,
                                             null));
                    } catch (Exception x) {
                        // failed to load image 
                    }
                } else { 
                    append(new StringItem(attr.getName(), attr.getValue()));
                }
            }
        } 

        String text = element.getText();
        if (text != null) { 
            append(new StringItem(null, text));
        }

        setCommandListener(this);

        // Only an element with at least one child gets Search and Siblings, because its children
        // vector is created on the first addChild.
        if (element.getChildren()  != null) { 
            addCommand(browser.searchCommand);
            addCommand(browser.siblingsCommand);
        }
        // The first screen has no previous one, so it offers Quit instead of Back.
        if (previous != null) { 
            addCommand(browser.backCommand);
        } else { 
            addCommand(browser.quitCommand);
        }
        Display.getDisplay(browser).setCurrent(this);
    }
    
    /**
     * Siblings opens a list of this element's own children; any command other than the first three
     * is handled as Quit.
     */
    public void commandAction(Command c, Displayable s) { 
        if (c ==  browser.searchCommand) { 
            new SearchBox(element, browser, this);
        } else if (c ==  browser.siblingsCommand) { 
            new ResultList(element, browser, this);
        } else if (c ==  browser.backCommand) { 
            Display.getDisplay(browser).setCurrent(previous);
        } else { 
            /* explicit quit request */
            browser.quit();
        }
    }
}
