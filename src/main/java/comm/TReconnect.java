/*
 * Parses a reconnect payload of delimited key/value pairs to learn the screen size, then replies
 * with a zero length. Rows and columns stay zero unless the payload carries R and C pairs.
 */
package comm;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.regex.Pattern;

public class TReconnect extends Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/Attic/TReconnect.java,v 1.1.2.3 2020/02/19 13:02:17 dev2 Exp $";

    // *
    // * The message types
    public static final byte type = 6;


    // * -------------------------------------------------------------------
    // *
    // * The attributes of the transaction are defined here

    private int rows = 0;
    private int cols = 0;


    public int getRows() {
	return rows;
    }

    public int getCols() {
	return cols;
    }

    // * -------------------------------------------------------------------
    // *
    // * The methods of this transaction are defined here

    private byte[] readBytes(int len) throws IOException {
	if ( len < 0 )
	    throw new IOException("Invalid length: " + len);
	// Memory grows with the bytes actually read, in chunks of at most 8192, rather than being
	// allocated from the declared length.
	ByteArrayOutputStream buf = new ByteArrayOutputStream(Math.min(len, 8192));
	byte[] chunk = new byte[Math.min(len, 8192)];
	int remaining = len;
	while ( remaining > 0 ) {
	    int n = Math.min(remaining, chunk.length);
	    in.readFully(chunk, 0, n);
	    buf.write(chunk, 0, n);
	    remaining -= n;
	}
	return buf.toByteArray();
    }

    public void start() throws IOException {
	int len = 0;

	len = in.readInt();
	if ( len > 0 ) {
	    byte command;
	    command = in.readByte();
	    byte[] buf;
	    // A leading byte equal to this transaction's type means a second header follows: three
	    // padding bytes and a new payload length. Any other byte is already the first payload
	    // byte, so only len - 1 more are read.
	    if ( command == type ) {
		byte[] padding = new byte[3];
		// Read the padding
		in.readFully(padding);
		// Read the length
		len = in.readInt();
		buf = readBytes(len);
	    } else {
		byte[] rest = readBytes(len - 1);
		buf = new byte[len];
		buf[0] = command;
		System.arraycopy(rest, 0, buf, 1, rest.length);
	    }
	    System.err.println("recon data=[" + new String(buf) + "]");
	    // The first byte is the value delimiter and the second is the pair delimiter. For
	    // "=;R=27;C=80" the pairs are R=27 and C=80, which gives rows 24 and cols 80.
	    String valueDel = new String(buf, 0, 1);
	    String pairDel = new String(buf, 1, 1);
	    String rawdata = new String(buf).substring(2);
	    // Pattern.quote makes delimiters such as | or . match literally, and the surrounding \s*
	    // drops spaces next to each delimiter.
	    String[] pairList = rawdata.split("\\s*" + Pattern.quote(pairDel) + "\\s*");
	    for ( String pair : pairList ) {
		String[] split = pair.split("\\s*" + Pattern.quote(valueDel) + "\\s*");

		// Keys are matched without regard to case, and any key other than R or C is ignored.
		if ( split[0].equalsIgnoreCase("R") ) {

		    // Throw away three rows
		    rows = Integer.parseInt(split[1]) - 3;
		    continue;
		}
		else
		if ( split[0].equalsIgnoreCase("C") ) {
		    cols = Integer.parseInt(split[1]);
		    continue;
		}
	    }
	}

	// The reply is always a bare zero length with no payload.
	len = 0;
	out.writeInt(len);
	if ( len > 0 ) {
	    byte[] buf = new byte[len];
	    out.write(buf);
	}

    }

}
