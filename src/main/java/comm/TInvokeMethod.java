package comm;

import comm.msg.MArgBlock;
import comm.msg.MInvokeReturn;
import comm.msg.MObjBlock;

import java.io.IOException;
import java.util.Vector;

/**
 *	The Invoke Method transaction class.
 *
 *	This transaction is used to request the invocation of an Object' method.
 */
public class TInvokeMethod extends Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/TInvokeMethod.java,v 1.1.2.3 2020/02/19 13:02:17 dev2 Exp $";

    /**
     * The message types
     */
    public static final byte type = 65;
    private MObjBlock header;
    private Vector<MArgBlock> argBlocks;
    private MInvokeReturn retBlock;
    private MArgBlock retArg;


    public int getArgCount() {
	int count = 0;
	try {
	    count = header.getArgCount();
	}
	catch ( Exception e ) { }
	return count;
    }

    public Vector getArgList() {
	return argBlocks;
    }


    /**
     * Get the Nth argument.  If error getting current
     * argument, return null.
     */
    public Object getArgument(int index)
    {
	Object object = null;

	try {
	    MArgBlock block = argBlocks.elementAt(index);
	    object = block.getDataObject();
	}
	catch ( Exception e ) { }
	return object;
    }

    public Class getClass(int index) {
	Class cls = null;

	try {
	    MArgBlock block = argBlocks.elementAt(index);
	    Object object = block.getDataObject();
	    cls = object.getClass();
	}
	catch ( Exception e ) { }
	return cls;
    }

    /**
     * Unlike the other accessors, this has no guard and throws NullPointerException before start()
     * has read a header.
     */
    public int getHandle() {
	return header.getHandle();
    }

    public String getMethodName() {
	String name = null;

	try {
	    name = header.getMethodName();
	}
	catch ( Exception e ) { }
	return name;
    }

    /**
     * Set a return value for this invoked method.
     */
    public void setReturnArg(Object ret_obj)
    {
	if ( retArg == null )
	    retArg = new MArgBlock();
	// A null return value is sent as an empty string, so the reply always carries a data object.
	if ( ret_obj == null ) {
	    ret_obj = new String("");
	}
	retArg.setDataObject(ret_obj);
	// Setting a value also records error code 0, which makes start() write the reply.
	setReturnError(0);
    }

    /**
     * Set a return error.
     */
    public void setReturnError(int error_code)
    {
	if ( retBlock == null )
	    retBlock = new MInvokeReturn();
	retBlock.setError(error_code);
    }


    public void start() throws IOException{
	// While no return has been set, start() reads the request. Otherwise it writes the reply.
	if ( retBlock == null ) {
	    argBlocks = new Vector<MArgBlock>();

	    header = new MObjBlock();
	    header.read(in);
	    for ( int i = 0 ; i < header.getArgCount() ; ++i ) {
		MArgBlock arg = new MArgBlock();
		arg.read(in);
		argBlocks.addElement(arg);
	    }
	} else {
	    // An error alone goes back with a null return value
	    if ( retArg == null )
		retArg = new MArgBlock();
	    // The return block always comes before the argument block.
	    retBlock.write(out);
	    retArg.write(out);
	}
    }

}
