package comm.msg;

/**
 * A widget of a display (or of a table column): key=value pairs joined by \u0004.
 */
public class MWidget {

    public String wType;
    public Integer wPosX;
    public Integer wPosY;
    public Integer wSizeW;
    public Integer wSizeH;
    public String wText;
    public String wLabel;
    public Boolean wVisible;
    public Integer wOption;
    public Integer wOption2;
    public String wViewer;
    public String wConfig;
    public String wBorder;

    public MWidget() {
    }

    public void setData(String data) {
	for ( String pair : data.split("\u0004") ) {
	    int eq = pair.indexOf('=');
	    if ( eq < 0 )
		continue;
	    String key = pair.substring(0, eq).trim();
	    String value = pair.substring(eq + 1);
	    if ( key.equals("type") )
		wType = value.trim();
	    else if ( key.equals("row") )
		wPosY = Integer.valueOf(value.trim());
	    else if ( key.equals("col") )
		wPosX = Integer.valueOf(value.trim());
	    else if ( key.equals("width") )
		wSizeW = Integer.valueOf(value.trim());
	    else if ( key.equals("height") )
		wSizeH = Integer.valueOf(value.trim());
	    else if ( key.equals("text") )
		wText = value;
	    else if ( key.equals("label") )
		wLabel = value;
	    else if ( key.equals("visible") )
		wVisible = Boolean.valueOf(value.trim());
	    else if ( key.equals("option") )
		wOption = Integer.valueOf(value.trim());
	    else if ( key.equals("option2") )
		wOption2 = Integer.valueOf(value.trim());
	    else if ( key.equals("viewer") )
		wViewer = value.trim();
	    else if ( key.equals("config") )
		wConfig = value.trim();
	    else if ( key.equals("border") )
		wBorder = value.trim();
	}
    }

}
