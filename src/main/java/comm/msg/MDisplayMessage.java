package comm.msg;

import doc.AppxToolkit;
import doc.Globals;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One message of a display messages transaction:
 * int group, int severity, int txt_len, txt_len bytes of text.
 */
public class MDisplayMessage {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/msg/MDisplayMessage.java $";

    public int group;
    public int severity;
    public int txt_len;
    public String text;

    public void read(DataInputStream in) throws IOException {
	group = in.readInt();
	severity = in.readInt();
	txt_len = in.readInt();
	if ( txt_len < 0 )
	    throw new IOException("Invalid length: " + txt_len);
	byte[] buf = new byte[txt_len];
	in.readFully(buf);
	text = AppxToolkit.byteToString(buf, 0, txt_len, Globals.ENCODING_NETWORK);
    }
}
