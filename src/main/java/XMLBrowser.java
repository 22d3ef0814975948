/*
 * MIDlet entry point: the constructor picks the language, builds the shared commands from
 * translated labels, parses /data.xml into a tree and loads the list icon, and startApp shows the
 * root. The screen classes read the commands, localizer and icon from this object and call
 * showElement to move deeper.
 */
import java.io.IOException;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class XMLBrowser extends MIDlet {
    Localizer localizer = new Localizer();
    Command quitCommand;
    Command backCommand;
    Command siblingsCommand;
    Command searchCommand;
    String dataPath = "/data.xml";
    Element rootElement;
    Image siblingIcon;

    public void showElement(Element element, Displayable previous) {
        // An element with neither attributes nor text has nothing to show in a form, so it is
        // shown as a list of its children.
        if (element.getAttributes() == null && element.getText() == null) {
            new ResultList(element, this, previous);
        } else {
            new DetailForm(element, this, previous);
        }
    }
    
    public XMLBrowser() { 
        // The language comes from the application's language property, defaulting to ru; the
        // Localizer built here replaces the one made by the field initializer.
        String language = getAppProperty("language");
        if (language == null) { 
            language = "ru";
        }
        localizer = new Localizer(language);
        quitCommand = new Command(localizer.translate("Quit"), Command.BACK, 2);
        backCommand = new Command(localizer.translate("Back"), Command.BACK, 2);
        siblingsCommand = new Command(localizer.translate("Siblings"), Command.ITEM, 1);
        searchCommand = new Command(localizer.translate("Search"), Command.ITEM, 2);

        XmlParser parser;
        // The data file is decoded the same way as the locale table: CyrillicReader for ru, the
        // platform default otherwise.
        if ("ru".equals(localizer.getLanguage())) {
            parser = 
                new XmlParser(new CyrillicReader(getClass().getResourceAsStream(dataPath)));
        } else {
            parser = new XmlParser(dataPath);
        }
        // The whole tree is built before the first screen; a malformed file throws
        // XmlParseException out of the constructor.
        rootElement = parser.parseRoot();
        try {
            parser.tokenizer.reader.close();
        } catch (IOException x) {}
        // If the icon fails to load, siblingIcon stays null and lists show text only.
        try {
            siblingIcon = Image.createImage("/sibling.png");
        } catch (IOException x) {}
    }
    
    protected void destroyApp(boolean forced) {}
    protected void pauseApp() {}
    protected void startApp() { 
        showElement(rootElement, null);
    }
        
    public void quit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
