package comm.msg;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One record of a file list: the file name, 8 bytes.
 */
public class MFile {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/msg/MFile.java $";

    public byte[] fname = new byte[8];

    public void read(DataInputStream in) throws IOException {
	in.readFully(fname);
    }
}
