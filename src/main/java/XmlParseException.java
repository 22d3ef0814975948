/**
 * Unchecked parse error whose message prefixes the detail with line and column when given; the
 * one-argument form leaves both at 0, and its message is the detail alone.
 */
public class XmlParseException extends RuntimeException { 
    private int line;
    private int column;
    private String detail;
    
    public XmlParseException(int line, int column, String detail) {
        super("In line " + line + " column " + column + ": " + detail);
        this.line = line;
        this.column = column;
        this.detail = detail;
    }
    
    public XmlParseException(String detail) {
        super(detail);
        this.detail = detail;
    }
    
    public String getDetail() { 
        return detail;
    }
    
    public int getLine() {
        return line;
    }

    public int getColumn() { 
        return column;
    }
}
