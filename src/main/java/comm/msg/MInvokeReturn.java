package comm.msg;

import java.io.DataOutputStream;
import java.io.IOException;

/**
 * The reply to an invoke method transaction: int error (the return value follows it).
 */
public class MInvokeReturn {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/msg/MInvokeReturn.java $";

    private int error;

    public void setError(int error) {
	this.error = error;
    }

    public void write(DataOutputStream out) throws IOException {
	out.writeInt(error);
    }
}
