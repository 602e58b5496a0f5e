package comm.msg;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One record of a field list: the field name, 30 bytes.
 */
public class MField {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/msg/MField.java $";

    public byte[] fname = new byte[30];

    public void read(DataInputStream in) throws IOException {
	in.readFully(fname);
    }
}
