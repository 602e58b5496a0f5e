package comm;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 *	The base of every transaction class.
 *
 *	The IOHandler sets the session streams and calls start(), which
 *	reads the body of the transaction and writes its reply, if any.
 */
public abstract class Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/Transaction.java $";

    protected DataInputStream in;
    protected DataOutputStream out;

    public Transaction() {
    }

    abstract void start() throws IOException;

}
