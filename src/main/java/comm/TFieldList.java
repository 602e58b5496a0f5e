/*
 * Either sends or receives a file's field list, depending on how the object was built. With both
 * an application id and a file name, start() writes them. Otherwise it reads MField records into
 * fieldBlocks until one whose name begins with a zero byte.
 */
package comm;

import comm.msg.MField;

import doc.AppxToolkit;

import java.io.IOException;
import java.util.Vector;

public class TFieldList extends Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/TFieldList.java,v 1.1.2.5 2019/09/10 18:14:00 dev2 Exp $";

    /**
     * The message types
     */
    public static final byte type = 49;
    public Vector<MField> fieldBlocks;
    public String ap;
    public String file;

    public Vector<MField> getList() {
	return fieldBlocks;
    }



    public TFieldList(String appId, String fileName) {
	ap = appId;
	file = fileName;
    }


    public void start() throws IOException{
	if ( ap == null || file == null) {
	    fieldBlocks = new Vector<MField>();
	    MField field = new MField();
	    field.read(in);
	    // The terminating record, whose first name byte is zero, is not added.
	    while ( field.fname[0] != 0 ) {
		fieldBlocks.addElement(field);
		field = new MField();
		field.read(in);
	    }
	} else {
	    // The id and name go out as fixed 3- and 8-byte fields, and bytes the copy does not fill
	    // stay zero.
	    byte[] appId_bts = new byte[3];
	    byte[] filename_bts = new byte[8];
	    try {
		AppxToolkit.stringToByteCopy(ap, appId_bts, 0);
	    } catch (IndexOutOfBoundsException e) {
		// An overlong value is only logged, and both fixed-width arrays are still written
		// afterwards.
		System.err.println("App id exceeded maxlength, exception=" + e);
	    }
	    try {
		AppxToolkit.stringToByteCopy(file, filename_bts, 0);
	    } catch (IndexOutOfBoundsException e) {
		System.err.println("Filename exceeded maxlength"
				   + ", exception=" + e);
	    }
	    out.write(appId_bts);
	    out.write(filename_bts);
	}
    }

    public TFieldList() {
	this(null, null);
    }

}
