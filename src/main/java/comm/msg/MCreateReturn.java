package comm.msg;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The reply to a create object transaction: int error, int handle.
 */
public class MCreateReturn {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/msg/MCreateReturn.java $";

    private int error;
    private int handle;

    public void setError(int error) {
	this.error = error;
    }

    public void setHandle(int handle) {
	this.handle = handle;
    }

    public void write(DataOutputStream out) throws IOException {
	out.writeInt(error);
	out.writeInt(handle);
    }
}
