/**
 * Holds one parsed attribute as a name and string value set by the package-private constructor;
 * getIntValue parses the value as a decimal integer and throws XmlParseException, naming the
 * caller's attrName, when the value is null or not a number.
 */
public class Attribute { 
    private String name;
    private String value;

    public String getValue() { 
        return value;
    }

    public String getName() { 
        return name;
    }
    
    public int getIntValue(String attrName) { 
        if (value == null) {
            throw new XmlParseException("Value not set");
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException x) {
            throw new XmlParseException("The value '" + value + "' of attribute '" +
                                        attrName + "' is not valid integer constant");
        }
    }
    
    Attribute(String name, String value) { 
        this.name = name;
        this.value = value;
    }
}
