/*
 * Reads a zero-terminated list of ints from the input into pcbList, keying each int to an empty
 * string.
 */
package comm;

import java.io.IOException;
import java.util.Hashtable;

public class TPcbStack extends Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/Attic/TPcbStack.java,v 1.1.2.3 2020/02/19 13:02:17 dev2 Exp $";

    /**
     * The message types
     */
    public static final byte type = 93;
    private Hashtable<Integer, String> pcbList;

    public Hashtable<Integer, String> getPcbList() {
	return pcbList;
    }

    public void start() throws IOException{
	pcbList = new Hashtable<Integer,String>();
	int in_pcb = in.readInt();
	// The closing zero is not stored, and a value repeated in the list appears only once as a key.
	while ( in_pcb != 0 ) {
	    pcbList.put(in_pcb, "");
	    in_pcb = in.readInt();
	}
    }
}
