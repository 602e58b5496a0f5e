/*
 * Exchanges name/value string tables with the peer: start() first reads the peer's table into
 * serverList, then sends clientList. setClientList must therefore be called before start() for
 * anything to go out. On the wire, each name and each value is a four-byte length followed by that
 * many bytes.
 */
package comm;

import doc.AppxToolkit;
import doc.Globals;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 *	The real work on this class is done in start()!
 *
 *
 */
public class TConstantsExch extends Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/appx/Joe/comm/TConstantsExch.java,v 1.4.2.1 2001/11/26 15:33:08 dev1 Exp $";

    // *
    // * The message types
    public static final byte type = 89;

    private Hashtable<String, String> clientList;
    private Hashtable<String, String> serverList;

    public Hashtable<String,String> getServerList() { return serverList; }

    public void setClientList(Hashtable<String,String> clientList) {
	this.clientList = clientList;
    }


    /**
     * Reads exactly len bytes in chunks of at most 8192. A large declared length grows the buffer
     * only as data actually arrives. A negative length is rejected, and zero yields an empty
     * array.
     */
    private byte[] readBytes(int len) throws IOException {
	if ( len < 0 )
	    throw new IOException("Invalid length: " + len);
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
	byte[] tmpBuf = null;
	int count = in.readInt();

	// With a count of zero or less, serverList stays null, so getServerList returns null rather
	// than an empty table.
	if ( count > 0 ) {
	    serverList = new Hashtable<String,String>();
	    for ( int i = 0 ; i < count ; ++i ) {
		String name = null;
		String value = null;

		int req = in.readInt();
		if ( req > 0 ) {
		    tmpBuf = readBytes(req);
		    name = AppxToolkit.byteToString(tmpBuf, 0, req, Globals.ENCODING_RAW);
		}
		req = in.readInt();
		if ( req > 0 ) {
		    tmpBuf = readBytes(req);
		    value = AppxToolkit.byteToString(tmpBuf, 0, req, Globals.ENCODING_RAW);
		}

		// An entry whose name or value length was zero or less is dropped, and nothing was read
		// for that part.
		if ( name != null  &&  value != null )
		    serverList.put(name, value);
	    }
	}

	// When clientList is null or empty, nothing is written, not even a zero count.
	if ( clientList != null  &&  clientList.size() > 0 ) {
	    out.writeInt(clientList.size());
	    Enumeration<String> keys = clientList.keys();
	    while ( keys.hasMoreElements() ) {
		String key = keys.nextElement();
		String value = clientList.get(key);

		// writeBytes sends only the low byte of each char, so this char count matches the byte
		// count that follows.
		out.writeInt(key.length());
		if ( key.length() > 0 )
		    out.writeBytes(key);
		out.writeInt(value.length());
		if ( value.length() > 0 )
		    out.writeBytes(value);
	    }
	}
    }
}
