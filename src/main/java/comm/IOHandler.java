/*
 * Runs one session with the engine, either over a socket or over the standard streams of an engine
 * process it starts. connect() sends the login and reads a status. serverLoop() then reads one
 * type byte per transaction, lets a Transaction subclass read the body and write any reply on the
 * shared streams, and acts on the result. For a display, the loop on the event thread returns and
 * sendAnswer() writes the answer and re-enters the loop, while a loop on any other thread waits on
 * this object's monitor until sendAnswer() releases it. The engine can also have objects built by
 * class name and their public methods called, by integer handle.
 */
package comm;

import comm.msg.MButton;
import comm.msg.MDisplay;
import comm.msg.MDisplayMessage;
import comm.msg.MField;
import comm.msg.MFile;
import comm.msg.MArgBlock;

import debug.AppxDebug;

import doc.AppxToolkit;
import doc.Document;
import doc.Globals;

import java.awt.Color;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.invoke.MethodType;
import java.lang.reflect.Constructor;
import java.lang.reflect.Executable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import view.AppxMain;
import view.CharView;
import view.UserDialog;

/**
 *	The session with the APPX engine: logs in, then reads each transaction
 *	the engine sends (serverLoop), acts on it and writes its reply.
 */
public class IOHandler {

    public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/comm/IOHandler.java $";

    public static final String CLIENT_VERSION = "5.5.0";

    /**
     * Set by each constructor call, so it refers to the most recently built handler.
     */
    public static IOHandler currentHandler = null;
    public boolean receivedReply = false;

    Document document;
    CharView view;

    private Socket socket = null;
    /**
     * Set only in invoke mode; close() uses it to tell that the streams belong to a child process
     * rather than a socket.
     */
    private Process engine = null;
    private DataInputStream in = null;
    private DataOutputStream out = null;

    // client side objects created by the engine, by handle
    private Hashtable<Integer, Object> objects = new Hashtable<Integer, Object>();
    /**
     * Handles start at 1 and only grow; a create that fails does not use one up.
     */
    private int nextHandle = 1;

    /**
     * Each of these lists is replaced whole by its transaction and is null until the first one
     * arrives.
     */
    Hashtable<Integer, String> pcbList = null;
    Vector<MFile> fileList = null;
    Vector<MField> fieldList = null;

    // thread path: the CommHandler thread waits until the display is answered
    private boolean threadWaits = false;
    /**
     * Both flags are touched only under this object's monitor; answered is cleared before each
     * display so a true left from the previous display cannot release the wait.
     */
    private boolean answered = false;

    public IOHandler(Document document, CharView view, int unused) {
	this.document = document;
	this.view = view;
	currentHandler = this;
    }

    public void setDocument(Document document) {
	this.document = document;
    }

    public void setView(CharView view) {
	this.view = view;
    }

    public boolean connected() {
	return in != null;
    }

    /**
     * Opens the session and logs in.  Host "invoke" starts the engine program
     * at path user (Local mode) and talks over its standard input/output.
     *
     * @return null when logged in, else the text to show the user
     */
    public String connect(String host, int port, String user, String pass, String ap, String db,
			  String ptype, String process, boolean unused, UserDialog dialog, int reconid) {
	try {
	    // The user value is then the whole command: ProcessBuilder runs it as one program path
	    // with no arguments, and the engine's standard error is shared with this process.
	    if ( host.equals("invoke") ) {
		engine = new ProcessBuilder(user).redirectError(ProcessBuilder.Redirect.INHERIT).start();
		in = new DataInputStream(new BufferedInputStream(engine.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(engine.getOutputStream()));
	    } else {
		socket = new Socket();
		socket.setTcpNoDelay(Globals.getOptionValueBoolean("tcpNoDelay"));
		// connectTimeout is in seconds and is turned into milliseconds; 0 means Socket.connect
		// waits without limit.
		socket.connect(new InetSocketAddress(host, port),
			       Globals.getOptionValueInteger("connectTimeout") * 1000);
		in = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
		out = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
	    }

	    // Wire order: six length-prefixed strings, nulls sent as empty, then the reconnect id and
	    // the screen rows and columns as ints.
	    String[] login = { user, pass, ap, db, ptype, process };
	    for ( String s : login )
		MArgBlock.writeString(out, s == null ? "" : s);
	    out.writeInt(reconid);
	    out.writeInt(Globals.getOptionValueInteger("screenRows"));
	    out.writeInt(Globals.getOptionValueInteger("screenColumns"));
	    // The streams are buffered, so without this flush the engine would not see the login and
	    // readInt below would block.
	    out.flush();

	    // Reply: int status (0 means logged in), a message string and the engine's process id,
	    // saved as lastPid only on success.
	    int status = in.readInt();
	    String msg = MArgBlock.readString(in);
	    int pid = in.readInt();
	    if ( status != 0 ) {
		close();
		return msg;
	    }
	    Globals.setOptionValue("lastPid", Integer.toString(pid));
	    return null;
	}
	catch ( IOException e ) {
	    // Drops any half-opened socket or process streams so connected() reports false.
	    close();
	    // e.g. "Connection refused"; an unknown host's message is only its name
	    if ( e instanceof UnknownHostException  ||  e.getMessage() == null )
		return e.toString();
	    return e.getMessage();
	}
    }

    /**
     * Errors while closing are ignored and the fields are nulled in every case, which ends
     * serverLoop's loop test; for a process only its streams are closed.
     */
    private void close() {
	try {
	    if ( socket != null )
		socket.close();
	    if ( engine != null ) {
		out.close();
		in.close();
	    }
	}
	catch ( IOException e ) { }
	socket = null;
	engine = null;
	in = null;
	out = null;
    }

    /**
     * Reads and handles transactions.  On the event thread it returns when a
     * display waits for the user (sendAnswer goes on); on another thread it
     * waits for the answer itself and returns at the end of the session.
     */
    public void serverLoop() {
	// Taken once, since both the wait-or-return choice and the final cleanup depend on which
	// thread entered.
	boolean eventThread = SwingUtilities.isEventDispatchThread();
	try {
	    while ( in != null ) {
		// read() gives 0 to 255 or -1 at end of stream; -1 and type 0 both end the session.
		int type = in.read();
		if ( type <= 0 )
		    break;
		if ( (AppxDebug.debugMask & 2) != 0 )
		    AppxDebug.log(0, "IOHandler: server request type=" + type, 1);
		if ( type == TShow.type ) {
		    // The flags are reset before the view shows the display, so an answer given during
		    // showDisplay still finds threadWaits set and the loop does not wait for it.
		    TShow show = new TShow(Globals.getOptionValueBoolean("guiInterface"), new MButton());
		    run(show);
		    synchronized ( this ) {
			answered = false;
			threadWaits = ! eventThread;
		    }
		    onEventThread(new Runnable() {
			public void run() {
			    view.showDisplay(show);
			}
		    });
		    // The event thread must not block, so the session resumes from sendAnswer().
		    if ( eventThread )
			return;
		    synchronized ( this ) {
			// wait() can wake without notify, so answered is tested again; an interrupt goes to
			// the catch and ends the session.
			while ( ! answered )
			    wait();
		    }
		}
		else
		    handle(type);
	    }
	}
	catch ( Exception e ) {
	    // Any exception, including an unknown type from handle(), ends the loop and closes the
	    // connection.
	    System.err.println("IOHandler.serverLoop() exception=" + e);
	}

	// end of session
	close();
	if ( eventThread )
	    AppxMain.appxmain.cleanup();
    }

    /**
     * Sends the user's answer to the display shown, then goes on with the session.
     */
    public void sendAnswer(MDisplay display, boolean success) {
	// The answer is the display type byte followed by what TShow writes for the display and
	// success flag.
	try {
	    out.writeByte(TShow.type);
	    TShow show = new TShow(display, success);
	    show.out = out;
	    show.start();
	    out.flush();
	}
	catch ( Exception e ) {
	    System.err.println("IOHandler.sendAnswer() exception=" + e);
	    // The code below still runs after a failed write, so a waiting loop wakes or this thread
	    // re-enters the loop, and either way in is null and the session ends.
	    close();
	}
	synchronized ( this ) {
	    if ( threadWaits ) {
		answered = true;
		notifyAll();
		return;
	    }
	}
	// No thread is waiting, so this thread runs the loop itself.
	serverLoop();
    }

    /**
     * Flushing is left to the caller, so several writes can go out together.
     */
    private void run(Transaction t) throws IOException {
	t.in = in;
	t.out = out;
	t.start();
    }

    /**
     * The caller waits until the view has changed, keeping view updates in transaction order; an
     * exception from r arrives wrapped in InvocationTargetException.
     */
    private void onEventThread(Runnable r) throws Exception {
	if ( SwingUtilities.isEventDispatchThread() )
	    r.run();
	else
	    SwingUtilities.invokeAndWait(r);
    }

    /**
     * Replies are flushed right after they are written because the engine waits for them; an
     * unlisted type throws IOException, which ends serverLoop.
     */
    private void handle(int type) throws Exception {
	switch ( type ) {
	case TConstantsExch.type:
	    TConstantsExch constants = new TConstantsExch();
	    Hashtable<String, String> client = new Hashtable<String, String>();
	    client.put("CLIENT_VERSION", CLIENT_VERSION);
	    // With netcardLockupFix on, the character encoding is not offered to the engine.
	    if ( ! Globals.getOptionValueBoolean("netcardLockupFix") )
		client.put("CHARACTER_ENCODING", Globals.getOptionValueString("characterEncoding"));
	    constants.setClientList(client);
	    run(constants);
	    out.flush();
	    Globals.getCurrentGlobals().setServerConstants(constants.getServerList());
	    break;

	case TDisplayMessages.type:
	    TDisplayMessages messages = new TDisplayMessages();
	    run(messages);
	    for ( MDisplayMessage msg : messages.getMessages() )
		showMessage(msg);
	    break;

	case TReconnect.type:
	    TReconnect recon = new TReconnect();
	    run(recon);
	    out.flush();
	    // The size is taken only when both values are positive; for example rows 0 keeps the
	    // current screen.
	    if ( recon.getRows() > 0  &&  recon.getCols() > 0 ) {
		Globals.setOptionValue("screenRows", recon.getRows());
		Globals.setOptionValue("screenColumns", recon.getCols());
		onEventThread(new Runnable() {
		    public void run() {
			view.setScreenSize(recon.getCols(), recon.getRows());
		    }
		});
	    }
	    break;

	case TPcbStack.type:
	    TPcbStack pcbs = new TPcbStack();
	    run(pcbs);
	    pcbList = pcbs.getPcbList();
	    if ( (AppxDebug.debugMask & 2) != 0 )
		AppxDebug.log(0, "IOHandler: pcb stack=" + pcbList.keySet(), 1);
	    break;

	// Error codes sent back: 0 created, 1 class or fitting public constructor not found, 2
	// construction failed.
	case TCreateObject.type:
	    TCreateObject create = new TCreateObject();
	    run(create);
	    try {
		Class<?> cls = Class.forName(create.getClassName());
		Object[] args = new Object[create.getArgCount()];
		for ( int i = 0 ; i < args.length ; ++i )
		    args[i] = create.getArgument(i);
		Constructor<?> con = (Constructor<?>) find(cls.getConstructors(), null, args);
		if ( con == null ) {
		    create.setReturnError(1);
		} else {
		    Object obj = con.newInstance(args);
		    objects.put(nextHandle, obj);
		    create.setReturnError(0);
		    create.setReturnHandle(nextHandle++);
		}
	    }
	    catch ( ClassNotFoundException e ) {
		create.setReturnError(1);
	    }
	    catch ( Exception e ) {
		// The cause is unwrapped so the log shows what the constructor itself threw.
		System.err.println("IOHandler: create " + create.getClassName() + " exception="
				   + (e instanceof InvocationTargetException ? e.getCause() : e));
		create.setReturnError(2);
	    }
	    // start() is called again once the result is set, and the flush sends the reply.
	    create.start();
	    out.flush();
	    break;

	case TInvokeMethod.type:
	    TInvokeMethod invoke = new TInvokeMethod();
	    run(invoke);
	    // An unknown handle leaves target null and is answered like a missing method: error 1,
	    // null return.
	    Object target = objects.get(invoke.getHandle());
	    Object[] args = new Object[invoke.getArgCount()];
	    for ( int i = 0 ; i < args.length ; ++i )
		args[i] = invoke.getArgument(i);
	    Method method = null;
	    if ( target != null )
		method = (Method) find(target.getClass().getMethods(), invoke.getMethodName(), args);
	    if ( method == null ) {
		invoke.setReturnArg(null);
		invoke.setReturnError(1);
	    } else {
		try {
		    // For a void method invoke gives null, which is sent as the return argument.
		    invoke.setReturnArg(method.invoke(target, args));
		}
		catch ( Exception e ) {
		    System.err.println("IOHandler: invoke " + invoke.getMethodName() + " exception="
				       + (e instanceof InvocationTargetException ? e.getCause() : e));
		    invoke.setReturnArg(null);
		    invoke.setReturnError(2);
		}
	    }
	    invoke.start();
	    out.flush();
	    break;

	case TFileList.type:
	    TFileList files = new TFileList();
	    run(files);
	    fileList = files.getList();
	    if ( (AppxDebug.debugMask & 16) != 0 )
		for ( MFile file : fileList )
		    AppxDebug.log(0, "IOHandler: file list: " + name(file.fname), 1);
	    break;

	case TFieldList.type:
	    TFieldList fields = new TFieldList();
	    run(fields);
	    fieldList = fields.getList();
	    if ( (AppxDebug.debugMask & 32) != 0 )
		for ( MField field : fieldList )
		    AppxDebug.log(0, "IOHandler: field list: " + name(field.fname), 1);
	    break;

	default:
	    throw new IOException("Unknown transaction type: " + type);
	}
    }

    /**
     * The constructor or method of that name whose parameters take the
     * arguments (a wrapper matches its primitive), or null.
     */
    private Executable find(Executable[] candidates, String name, Object[] args) {
	// A null name matches every candidate, as for constructors. A primitive parameter takes its
	// wrapper and a null argument fits only a reference parameter, with no widening: an Integer
	// fits int, Integer, Number or Object but not long. The first fit in array order wins.
	for ( Executable ex : candidates ) {
	    if ( (name != null  &&  ! ex.getName().equals(name))  ||  ex.getParameterCount() != args.length )
		continue;
	    Class<?>[] types = ex.getParameterTypes();
	    int i = 0;
	    while ( i < args.length  &&
		    (args[i] == null ? ! types[i].isPrimitive()
		     : MethodType.methodType(types[i]).wrap().returnType().isInstance(args[i])) )
		++i;
	    if ( i == args.length )
		return ex;
	}
	return null;
    }

    private String name(byte[] fname) {
	// Names are fixed-width byte fields, and trim() drops padding such as trailing spaces or NUL
	// bytes.
	return AppxToolkit.byteToString(fname, 0, fname.length, Globals.ENCODING_RAW).trim();
    }

    private void showMessage(MDisplayMessage msg) throws Exception {
	// The severity is clamped into sevTxt, so 9 gives CANCEL and -1 gives DEBUG.
	String sev = AppxDebug.sevTxt[Math.max(0, Math.min(msg.severity, AppxDebug.sevTxt.length - 1))];
	boolean error = sev.equals("ERROR")  ||  sev.equals("CANCEL");
	boolean warning = sev.equals("WARNING");
	// ERROR and CANCEL use the error option and colors (white on red), WARNING uses black on
	// yellow, and anything else uses blue text with no background.
	boolean inDialog = Globals.getOptionValueBoolean(error ? "showErrorDialogs"
							 : warning ? "showWarningDialogs" : "showMessageDialogs");
	onEventThread(new Runnable() {
	    public void run() {
		view.setStatusText(msg.text, error ? Color.white : warning ? Color.black : Color.blue,
				   error ? Color.red : warning ? Color.yellow : null);
		// The dialog is modal, so the loop reads no further transaction until it is dismissed.
		if ( inDialog )
		    JOptionPane.showMessageDialog(view, msg.text, "APPX " + sev, error ? JOptionPane.ERROR_MESSAGE
						  : warning ? JOptionPane.WARNING_MESSAGE : JOptionPane.INFORMATION_MESSAGE);
	    }
	});
    }
}
