/*
 * Built with an application id, start() writes that id as three bytes. Built without one, it reads
 * MFile records into fileBlocks until a record whose name starts with a zero byte, which is not
 * stored.
 */
package comm;

import comm.msg.MFile;

import doc.AppxToolkit;

import java.io.IOException;
import java.util.Vector;

public class TRecordLock extends Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/Attic/TRecordLock.java,v 1.1.2.2 2019/09/10 18:14:00 dev2 Exp $";

    /**
     * The message types
     */
    public static final byte type = 29;
    public Vector<MFile> fileBlocks;
    public String ap;

    public Vector<MFile> getList() {
	return fileBlocks;
    }



    public TRecordLock(String appId) {
	ap = appId;
    }


    public void start() throws IOException{
	if ( ap == null ) {
	    fileBlocks = new Vector<MFile>();
	    MFile file = new MFile();
	    file.read(in);
	    while ( file.fname[0] != 0 ) {
		fileBlocks.addElement(file);
		file = new MFile();
		file.read(in);
	    }
	} else {
	    // The id occupies exactly three bytes; overflow from the copy is only logged, and the
	    // array is written regardless.
	    byte[] appId_bts = new byte[3];
	    try {
		AppxToolkit.stringToByteCopy(ap, appId_bts, 0);
	    } catch (IndexOutOfBoundsException e) {
		System.err.println("app id length too long, exception=" + e);
	    }
	    out.write(appId_bts);
	}
    }

    public TRecordLock() {
	this(null);
    }

}
