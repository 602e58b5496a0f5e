package comm;

import comm.msg.MArgBlock;
import comm.msg.MCreateReturn;
import comm.msg.MObjBlock;

import java.io.IOException;
import java.util.Vector;

/**
 * The Create Object transaction class.
 *
 * This transaction is used to request the creation of an Object.
 */
public class TCreateObject extends Transaction {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/TCreateObject.java,v 1.1.2.3 2020/02/19 13:02:17 dev2 Exp $";

    /**
     * The message types
     */
    public static final byte type = 64;
    private MObjBlock header;
    private Vector<MArgBlock> argBlocks;
    private MCreateReturn retBlock;


    /**
     * Returns 0 when no header has been read or set.
     */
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
     * Get the Nth argument.
     *
     * If error getting current argument, return null.
     *
     * @param index the argument to retrieve
     * @return the actual argument object or null
     */
    public Object getArgument(int index) {
	// Returns null for an index out of range or before start() has read the arguments.
	Object object = null;

	try {
	    MArgBlock block = argBlocks.elementAt(index);
	    object = block.getDataObject();
	}
	catch ( Exception e ) { }

	return object;
    }

    /**
     * Returns null when the index is out of range or the argument holds no data object.
     */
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

    public String getClassName() {
	String name = null;

	try {
	    name = header.getClassName();
	}
	catch ( Exception e ) { }
	return name;
    }

    /**
     * Create the transaction and initialize its header.
     *
     * @param index	value passed to the header block
     */
    public TCreateObject(int index) {
	this();

	header = new MObjBlock(index);
    }

    /**
     * Set a return error.
     *
     * @param error_code error code to return
     */
    public void setReturnError(int error_code)
    {
	// Error and handle share one return block. Setting either one makes start() write the reply
	// instead of reading a request.
	if ( retBlock == null )
	    retBlock = new MCreateReturn();
	retBlock.setError(error_code);
    }

    /**
     * Set a return handle.
     *
     * @param return_handle handle value to return
     */
    public void setReturnHandle(int return_handle)
    {
	if ( retBlock == null )
	    retBlock = new MCreateReturn();
	retBlock.setHandle(return_handle);
    }


    public void start() throws IOException{
	// While no return has been set, start() reads the header and its arguments. Otherwise it
	// writes only the return block.
	if ( retBlock == null ) {
	    argBlocks = new Vector<MArgBlock>();

	    header = new MObjBlock();
	    header.read(in);
	    // One argument block follows the header for each argument the header counts.
	    for ( int i = 0 ; i < header.getArgCount() ; ++i ) {
		MArgBlock arg = new MArgBlock();
		arg.read(in);
		argBlocks.addElement(arg);
	    }
	} else {
	    retBlock.write(out);
	}
    }

    public TCreateObject() {
    }
}
