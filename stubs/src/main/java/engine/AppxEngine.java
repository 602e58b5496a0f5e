// Stand-in for the APPX engine (the application server the client logs in to).
// It is not the engine: it plays a session script (README.md "Session scripts"),
// sends each transaction of the wire protocol, reads each reply and prints every
// login and reply, one line each (standard error in --stdio mode, else standard output).
package engine;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class AppxEngine {

    private String user;
    private String password;
    private List<String> script;
    private PrintStream log;
    private DataInputStream in;
    private DataOutputStream out;
    private String encoding = "windows-1252";	// the client's default network encoding

    public static void main(String[] args) throws IOException {
	int port = -1;
	String user = null;
	String password = null;
	String scriptFile = null;
	for ( int i = 0 ; i < args.length ; ++i ) {
	    switch ( args[i] ) {
	    case "--port":     port = Integer.parseInt(args[++i]); break;
	    case "--stdio":    port = -1; break;
	    case "--user":     user = args[++i]; break;
	    case "--password": password = args[++i]; break;
	    case "--script":   scriptFile = args[++i]; break;
	    default:
		System.err.println("usage: AppxEngine (--port N [--user U --password P] | --stdio) --script FILE");
		System.exit(2);
	    }
	}
	List<String> script = Files.readAllLines(Paths.get(scriptFile), StandardCharsets.UTF_8);

	if ( port < 0 ) {
	    try {
		new AppxEngine(null, null, script, System.err).session(
		    new FileInputStream(FileDescriptor.in), new FileOutputStream(FileDescriptor.out));
	    }
	    catch ( IOException e ) {
		System.err.println("session failed: " + e);
	    }
	    return;
	}
	ServerSocket server = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
	System.out.println("listening on 127.0.0.1:" + server.getLocalPort());
	while ( true ) {
	    Socket sock = server.accept();
	    AppxEngine engine = new AppxEngine(user, password, script, System.out);
	    new Thread() {
		public void run() {
		    try {
			engine.session(sock.getInputStream(), sock.getOutputStream());
		    }
		    catch ( IOException e ) {
			engine.log.println("session failed: " + e);
		    }
		    finally {
			try { sock.close(); } catch ( IOException e ) { }
		    }
		}
	    }.start();
	}
    }

    public AppxEngine(String user, String password, List<String> script, PrintStream log) {
	this.user = user;
	this.password = password;
	this.script = script;
	this.log = log;
    }

    /**
     * One session: the login, then each line of the script, then type 0.
     */
    public void session(java.io.InputStream is, java.io.OutputStream os) throws IOException {
	in = new DataInputStream(new BufferedInputStream(is));
	out = new DataOutputStream(new BufferedOutputStream(os));

	String[] login = new String[6];
	for ( int i = 0 ; i < login.length ; ++i )
	    login[i] = readString();
	int reconid = in.readInt();
	int rows = in.readInt();
	int cols = in.readInt();
	log.println("login user=" + login[0] + " application=" + login[2] + " database=" + login[3]
		    + " processType=" + login[4] + " process=" + login[5] + " reconnect=" + reconid
		    + " rows=" + rows + " cols=" + cols);
	if ( user != null  &&  ! (user.equals(login[0])  &&  password.equals(login[1])) ) {
	    out.writeInt(1);
	    writeString("Invalid login for user " + login[0]);
	    out.writeInt(0);
	    out.flush();
	    log.println("login refused");
	    return;
	}
	out.writeInt(0);
	writeString("");
	out.writeInt((int) ProcessHandle.current().pid());
	out.flush();

	for ( int i = 0 ; i < script.size() ; ++i ) {
	    String line = script.get(i);
	    if ( line.trim().startsWith("#")  ||  line.trim().isEmpty() )
		continue;
	    String[] w = line.trim().split("\\s+");
	    for ( int j = 0 ; j < w.length ; ++j )
		w[j] = unescape(w[j]);
	    switch ( w[0] ) {
	    case "constants":   constants(w); break;
	    case "message":     message(w, line); break;
	    case "reconnect":   reconnect(w); break;
	    case "pcbstack":    pcbstack(w); break;
	    case "create":      object(64, 0, w, 2); break;
	    case "invoke":      object(65, Integer.parseInt(w[1]), w, 3); break;
	    case "filelist":    names(29, 8, w); break;
	    case "fieldlist":   names(49, 30, w); break;
	    case "show":        i = show(w, i); break;
	    default:
		throw new IOException("script line " + (i + 1) + ": unknown transaction " + w[0]);
	    }
	}
	out.writeByte(0);
	out.flush();
	is.close();
	os.close();
    }

    private void constants(String[] w) throws IOException {
	out.writeByte(89);
	out.writeInt(w.length - 1);
	for ( int i = 1 ; i < w.length ; ++i ) {
	    int eq = w[i].indexOf('=');
	    writeString(w[i].substring(0, eq));
	    writeString(w[i].substring(eq + 1));
	}
	out.flush();
	StringBuilder reply = new StringBuilder("constants");
	int n = in.readInt();
	for ( int i = 0 ; i < n ; ++i )
	    reply.append(' ').append(readString()).append('=').append(readString());
	log.println(reply);
	for ( int i = 1 ; i < w.length ; ++i )
	    if ( w[i].startsWith("ENCODING_NETWORK=") )
		encoding = w[i].substring(17);
    }

    private void message(String[] w, String line) throws IOException {
	String text = unescape(line.replaceFirst("^\\s*\\S+\\s+\\S+ ?", ""));
	byte[] bytes = text.getBytes(encoding);
	out.writeByte(91);
	out.writeInt(1);
	out.writeInt(Integer.parseInt(w[1]));
	out.writeInt(bytes.length);
	out.write(bytes);
	out.writeInt(0);
	out.writeInt(0);
	out.writeInt(0);
    }

    private void reconnect(String[] w) throws IOException {
	byte[] data = ("=," + w[1]).getBytes(encoding);
	out.writeByte(6);
	out.writeInt(data.length);
	out.write(data);
	out.flush();
	int len = in.readInt();
	in.readFully(new byte[Math.max(len, 0)]);
	log.println("reconnect " + len);
    }

    private void pcbstack(String[] w) throws IOException {
	out.writeByte(93);
	for ( int i = 1 ; i < w.length ; ++i )
	    out.writeInt(Integer.parseInt(w[i]));
	out.writeInt(0);
    }

    /**
     * Create object (type 64) or invoke method (65): handle, argc, name, args.
     */
    private void object(int type, int handle, String[] w, int firstArg) throws IOException {
	out.writeByte(type);
	out.writeInt(handle);
	out.writeInt(w.length - firstArg);
	writeString(w[firstArg - 1]);
	for ( int i = firstArg ; i < w.length ; ++i ) {
	    String v = w[i].substring(2);
	    switch ( w[i].charAt(0) ) {
	    case 's': out.writeByte(1); writeString(v); break;
	    case 'i': out.writeByte(2); out.writeInt(Integer.parseInt(v)); break;
	    case 'b': out.writeByte(3); out.writeByte(Boolean.parseBoolean(v) ? 1 : 0); break;
	    case 'f': out.writeByte(4); out.writeFloat(Float.parseFloat(v)); break;
	    default:  out.writeByte(0); break;
	    }
	}
	out.flush();
	if ( type == 64 ) {
	    int error = in.readInt();
	    log.println("create error=" + error + " handle=" + in.readInt());
	    return;
	}
	int error = in.readInt();
	String value;
	switch ( in.readByte() ) {
	case 1:  value = "s:" + readString(); break;
	case 2:  value = "i:" + in.readInt(); break;
	case 3:  value = "b:" + (in.readByte() != 0); break;
	case 4:  value = "f:" + in.readFloat(); break;
	default: value = "null"; break;
	}
	log.println("invoke error=" + error + " return=" + value);
    }

    /**
     * File list (29) or field list (49): fixed size name records, ended by a zero name.
     */
    private void names(int type, int size, String[] w) throws IOException {
	out.writeByte(type);
	for ( int i = 1 ; i <= w.length ; ++i ) {
	    byte[] rec = new byte[size];
	    if ( i < w.length ) {
		byte[] name = w[i].getBytes(encoding);
		System.arraycopy(name, 0, rec, 0, Math.min(name.length, size));
	    }
	    out.write(rec);
	}
    }

    /**
     * Show (12): the display from the lines up to 'end'; then waits for the
     * user's answer and prints it.  Returns the index of the 'end' line.
     */
    private int show(String[] w, int i) throws IOException {
	List<String> lines = new ArrayList<String>();
	List<String> widgets = new ArrayList<String>();
	String line;
	while ( ! (line = script.get(++i)).trim().equals("end") ) {
	    String text = line.replaceFirst("^\\s*\\S+ ?", "");
	    if ( line.trim().startsWith("line") )
		lines.add(unescape(text));
	    else if ( line.trim().startsWith("widget") )
		widgets.add(unescape(text));
	}
	out.writeByte(12);
	out.writeByte(Integer.decode(w[1]));
	out.writeInt(Integer.parseInt(w[2]));
	out.writeInt(lines.size());
	for ( String s : lines )
	    writeString(s);
	out.writeInt(widgets.size());
	for ( String s : widgets )
	    writeString(s);
	out.flush();

	int type = in.readByte();
	if ( type != 12 )
	    throw new IOException("expected the answer to a display, got type " + type);
	StringBuilder reply = new StringBuilder("show option=" + in.readInt());
	int n = in.readInt();
	for ( int j = 0 ; j < n ; ++j )
	    reply.append(' ').append(in.readInt()).append('=').append(readString());
	reply.append(" success=" + (in.readByte() != 0));
	log.println(reply);
	return i;
    }

    private String readString() throws IOException {
	byte[] buf = new byte[in.readInt()];
	in.readFully(buf);
	return new String(buf, encoding);
    }

    private void writeString(String s) throws IOException {
	byte[] buf = s.getBytes(encoding);
	out.writeInt(buf.length);
	out.write(buf);
    }

    /**
     * \0 ... \4 stand for the characters \u0000 ... \u0004, \s for a space, \\ for a backslash.
     */
    static String unescape(String s) {
	StringBuilder b = new StringBuilder();
	for ( int i = 0 ; i < s.length() ; ++i ) {
	    char c = s.charAt(i);
	    if ( c == '\\'  &&  i + 1 < s.length() ) {
		char e = s.charAt(++i);
		if ( e >= '0'  &&  e <= '4' )
		    c = (char) (e - '0');
		else if ( e == 's' )
		    c = ' ';
		else
		    c = e;
	    }
	    b.append(c);
	}
	return b.toString();
    }
}
