/*
 * Reads and writes the tagged values and length-prefixed strings of the engine protocol. read()
 * takes a tag byte and fills dataObject with a String, Integer, Boolean, Float or null; write()
 * picks the tag from the object's runtime type. The static string helpers also carry login fields
 * and display text.
 */
package comm.msg;

import doc.AppxToolkit;
import doc.Globals;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One argument (or return value) of a create object or invoke method
 * transaction: a tag byte then the value.
 */
public class MArgBlock {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/msg/MArgBlock.java $";

    /**
     * Any other tag read throws IOException.
     */
    public static final byte T_NULL = 0;
    public static final byte T_STRING = 1;
    public static final byte T_INT = 2;
    public static final byte T_BOOLEAN = 3;
    public static final byte T_FLOAT = 4;

    private Object dataObject;

    public Object getDataObject() {
	return dataObject;
    }

    public void setDataObject(Object obj) {
	dataObject = obj;
    }

    public void read(DataInputStream in) throws IOException {
	byte tag = in.readByte();
	switch ( tag ) {
	case T_STRING:  dataObject = readString(in); break;
	case T_INT:     dataObject = Integer.valueOf(in.readInt()); break;
	case T_BOOLEAN: dataObject = Boolean.valueOf(in.readByte() != 0); break;
	case T_FLOAT:   dataObject = Float.valueOf(in.readFloat()); break;
	case T_NULL:    dataObject = null; break;
	default:
	    throw new IOException("Invalid argument tag: " + tag);
	}
    }

    public void write(DataOutputStream out) throws IOException {
	// Only Integer, Boolean and Float keep their type; any other object, e.g. a Long 5, is sent as
	// the string "5" and reads back as a String.
	if ( dataObject instanceof Integer ) {
	    out.writeByte(T_INT);
	    out.writeInt(((Integer) dataObject).intValue());
	} else if ( dataObject instanceof Boolean ) {
	    out.writeByte(T_BOOLEAN);
	    // One byte, 1 for true; read() takes any non-zero byte as true.
	    out.writeByte(((Boolean) dataObject).booleanValue() ? 1 : 0);
	} else if ( dataObject instanceof Float ) {
	    out.writeByte(T_FLOAT);
	    out.writeFloat(((Float) dataObject).floatValue());
	} else if ( dataObject == null ) {
	    out.writeByte(T_NULL);
	} else {
	    out.writeByte(T_STRING);
	    writeString(out, dataObject.toString());
	}
    }

    /**
     * Read a string: int byte length, then the bytes in the network encoding.
     */
    public static String readString(DataInputStream in) throws IOException {
	int len = in.readInt();
	// A negative length is rejected before any buffer is allocated.
	if ( len < 0 )
	    throw new IOException("Invalid length: " + len);
	byte[] buf = new byte[len];
	in.readFully(buf);
	return AppxToolkit.byteToString(buf, 0, len, Globals.ENCODING_NETWORK);
    }

    /**
     * Write a string: int byte length, then the bytes in the network encoding.
     */
    public static void writeString(DataOutputStream out, String s) throws IOException {
	// The length counts encoded bytes, not characters, so a character needing two bytes adds 2.
	byte[] buf = s.getBytes(Globals.getEncodingFor(Globals.ENCODING_NETWORK));
	out.writeInt(buf.length);
	out.write(buf);
    }
}
