/*
 * Reads a run of display-message records from the input into msgBlocks, which getMessages returns
 * once start() has run.
 */
package comm;

import comm.msg.MDisplayMessage;

import java.io.IOException;
import java.util.Vector;

public class TDisplayMessages extends Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/Attic/TDisplayMessages.java,v 1.1.2.2 2020/02/19 13:02:17 dev2 Exp $";

    /**
     * The message types
     */
    public static final byte type = 91;
    public Vector<MDisplayMessage> msgBlocks;



    public Vector<MDisplayMessage> getMessages() {
	return msgBlocks;
    }


    public void start() throws IOException{
	msgBlocks = new Vector<MDisplayMessage>();
	MDisplayMessage msg = new MDisplayMessage();
	msg.read(in);
	// A record whose group, severity and text length are all zero ends the list and is not stored.
	while ( ! (msg.group == 0  &&  msg.severity == 0  &&
               msg.txt_len == 0) ) {
	    msgBlocks.addElement(msg);
	    msg = new MDisplayMessage();
	    msg.read(in);
	}
    }

}
