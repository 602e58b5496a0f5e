package comm.msg;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The header of a create object or invoke method transaction:
 * int handle, int argument count, string class or method name.
 */
public class MObjBlock {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/msg/MObjBlock.java $";

    private int handle;
    private int argCount;
    private String name;

    public MObjBlock() {
    }

    public MObjBlock(int handle) {
	this.handle = handle;
    }

    public void read(DataInputStream in) throws IOException {
	handle = in.readInt();
	argCount = in.readInt();
	name = MArgBlock.readString(in);
    }

    public int getHandle() {
	return handle;
    }

    public int getArgCount() {
	return argCount;
    }

    public String getClassName() {
	return name;
    }

    public String getMethodName() {
	return name;
    }
}
