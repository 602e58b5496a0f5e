/*
 * Exercises the client's connection layer end to end against a scripted AppxEngine. The engine
 * runs either on a loopback ServerSocket or as a shell script the client launches. Tests drive the
 * client through the Swing login dialog, through a separate client JVM, or by calling IOHandler
 * directly. The engine's reply lines are then checked in the shared log buffer, or in engine.log
 * for local engines. globals resets the options every test reads before it runs, and stop
 * afterwards closes the server, each accepted socket and every open frame, so the next test finds
 * no leftover window or port.
 */
package comm;

import static org.junit.jupiter.api.Assertions.*;

import doc.Document;
import doc.Globals;

import engine.AppxEngine;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import view.AppxMain;
import view.CharView;
import view.UserDialog;

class IOHandlerTest {

    /**
     * JUnit gives each test a new directory, which holds the ini file, scripts, marker files and
     * logs.
     */
    @TempDir
    Path dir;

    /**
     * Only engine() and endOfStreamEndsTheSession open a server, so it stays null in other tests,
     * which is why stop checks it.
     */
    private ServerSocket server;
    /**
     * Filled by the accept thread so stop can close every session's connection.
     */
    private final List<Socket> sockets = new ArrayList<>();
    /**
     * Collects the in-process engine's reply lines through an autoflushing PrintStream; tests
     * either search it or split it on newlines.
     */
    private final ByteArrayOutputStream log = new ByteArrayOutputStream();

    @BeforeEach
    void globals() {
	// A fresh ini file per test keeps values such as lastUser, saved by one test, out of the next.
	Globals.setIniFile(dir.resolve("test.ini").toString(), null);
	// Clearing these stops the dialog fields and the no-dialog startup from reusing values set by
	// an earlier test.
	for ( String tag : new String[] { "remoteHost", "remoteUser", "remotePassword", "remotePort", "enginePath" } )
	    Globals.setOptionValue(tag, (String) null);
	Globals.setOptionValue("connectMode", "both");
	Globals.setOptionValue("newTypeaheadCode", true);
	Globals.setOptionValue("netcardLockupFix", false);
	// These 35 rows and 144 columns are what the login line in everyTransactionOnCommHandlerThread
	// reports (rows=35 cols=144).
	Globals.setOptionValue("screenRows", 35);
	Globals.setOptionValue("screenColumns", 144);
    }

    @AfterEach
    void stop() throws Exception {
	if ( server != null )
	    server.close();
	for ( Socket s : sockets )
	    s.close();
	// Frames are disposed on the EDT and waited for, so the next dialogTab sees only its own
	// visible UserDialog.
	for ( Frame f : Frame.getFrames() )
	    SwingUtilities.invokeAndWait(f::dispose);
    }

    /** The engine stand-in on a free 127.0.0.1 port (login alice/secret), one session per connection. */
    private int engine(String... script) throws IOException {
	// Port 0 lets the system choose a free port; the backlog is 5 and the socket accepts only
	// loopback connections.
	server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
	PrintStream out = new PrintStream(log, true);
	// The accept loop ends when stop closes the server, which makes accept throw into the empty
	// catch.
	new Thread(() -> {
	    try {
		while ( true ) {
		    Socket s = server.accept();
		    sockets.add(s);
		    // Each connection gets its own session running the whole script again, so repeated
		    // Connect clicks each start from the top.
		    new Thread(() -> {
			try {
			    new AppxEngine("alice", "secret", Arrays.asList(script), out)
				.session(s.getInputStream(), s.getOutputStream());
			}
			catch ( IOException e ) { }
		    }).start();
		}
	    }
	    catch ( IOException e ) { }
	}).start();
	// Callers pass this port to the dialog, the client command line or IOHandler.connect.
	return server.getLocalPort();
    }

    /** The class path of the client and the engine (a test runner may load them from elsewhere). */
    private static String classPath() throws Exception {
	String cp = System.getProperty("java.class.path");
	// Appends the code locations of AppxMain and Jsoup, so a child JVM still finds the client and
	// its HTML library when the runner loaded them from outside java.class.path.
	for ( Class<?> c : new Class<?>[] { AppxMain.class, org.jsoup.Jsoup.class } )
	    cp += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
	return cp;
    }

    /** A Local mode engine: a script that runs the stand-in over stdin/stdout, its output to engine.log. */
    private String localEngine(String... script) throws Exception {
	// The engine reads its script lines from this file through --script.
	Path session = Files.write(dir.resolve("local.session"), Arrays.asList(script));
	Path sh = dir.resolve("engine.sh");
	// The script runs AppxEngine in --stdio mode with this JVM and class path; its stderr is
	// appended to engine.log, where tests read the reply lines. Paths are single-quoted, so they
	// may contain spaces.
	Files.writeString(sh, "#!/bin/sh\nexec '" + System.getProperty("java.home") + "/bin/java' -cp '"
			  + classPath() + "' engine.AppxEngine --stdio --script '"
			  + session + "' 2>>'" + dir.resolve("engine.log") + "'\n");
	sh.toFile().setExecutable(true);
	return sh.toString();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
	// Polls up to 200 times at 50 ms, roughly ten seconds, and then asserts once more, so a
	// condition still false fails the test.
	for ( int i = 0 ; i < 200  &&  ! done.getAsBoolean() ; ++i )
	    Thread.sleep(50);
	assertTrue(done.getAsBoolean());
    }

    private static void onEdt(Runnable r) throws Exception {
	SwingUtilities.invokeAndWait(r);
    }

    /**
     * Depth-first walk that includes c itself; the caller's list is filled and returned.
     */
    private static <T> List<T> all(Component c, Class<T> type, List<T> found) {
	if ( type.isInstance(c) )
	    found.add(type.cast(c));
	if ( c instanceof Container )
	    for ( Component child : ((Container) c).getComponents() )
		all(child, type, found);
	return found;
    }

    /** Starts the client as AppxMain does without arguments: the login dialog, at that tab. */
    private Container dialogTab(String tab) throws Exception {
	AppxMain main = new AppxMain();
	// Prepares and starts the client the same way AppxMain does without arguments; start runs on
	// the EDT, so the dialog exists when the loop below looks for it.
	main.getStartedFirst(null);
	onEdt(main::start);
	UserDialog dialog = null;
	for ( Frame f : Frame.getFrames() )
	    if ( f instanceof UserDialog  &&  f.isVisible() )
		dialog = (UserDialog) f;
	// The first JTabbedPane holds the Remote and Local tabs, which are chosen by title.
	JTabbedPane tabs = all(dialog, JTabbedPane.class, new ArrayList<>()).get(0);
	onEdt(() -> tabs.setSelectedIndex(tabs.indexOfTab(tab)));
	return (Container) tabs.getSelectedComponent();
    }

    private static void fill(Container tab, String... values) throws Exception {
	// Values go into text fields in component order; on the Remote tab that order is user,
	// password, host, port.
	List<JTextField> fields = all(tab, JTextField.class, new ArrayList<>());
	onEdt(() -> {
	    for ( int i = 0 ; i < values.length ; ++i )
		fields.get(i).setText(values[i]);
	});
    }

    private static void click(Container tab, String button) throws Exception {
	// Clicks every button whose text matches. doClick runs through invokeAndWait, so the button's
	// action has finished when this returns.
	for ( AbstractButton b : all(tab, AbstractButton.class, new ArrayList<>()) )
	    if ( b.getText().equals(button) )
		onEdt(b::doClick);
    }

    /**
     * Matching is by prefix, so dialogSays("") is true while any visible UserDialog shows a label;
     * assertFalse(dialogSays("")) therefore checks that the dialog has closed.
     */
    private static boolean dialogSays(String text) {
	for ( Frame f : Frame.getFrames() )
	    if ( f instanceof UserDialog  &&  f.isVisible() )
		for ( JLabel l : all(f, JLabel.class, new ArrayList<>()) )
		    if ( l.getText().startsWith(text) )
			return true;
	return false;
    }

    @Test
    void remoteLoginFromDialog() throws Exception {
	int port = engine("message 5 Record locked", "show 0 0", "line Hello", "end");
	int dead;
	// Binding and then closing a socket yields a port where nothing listens, for the Connection
	// refused case.
	try ( ServerSocket s = new ServerSocket(0) ) { dead = s.getLocalPort(); }
	Container remote = dialogTab("Remote");

	// A wrong password makes the engine refuse the login, and the dialog stays open with the
	// message.
	fill(remote, "alice", "wrong", "127.0.0.1", "" + port);
	click(remote, "Connect");
	assertTrue(dialogSays("Invalid login for user alice"));

	fill(remote, "alice", "secret", "127.0.0.1", "" + dead);
	click(remote, "Connect");
	assertTrue(dialogSays("Connection refused"));

	fill(remote, "alice", "secret", "127.0.0.1", "" + port);
	click(remote, "Connect");
	assertFalse(dialogSays(""));
	// The window title is APPX, then host:port, then this JVM's pid.
	assertEquals("APPX - 127.0.0.1:" + port + ":" + ProcessHandle.current().pid(), CharView.view.getTitle());
	assertEquals("alice", Globals.getOptionValueString("lastUser"));
	assertEquals("127.0.0.1", Globals.getOptionValueString("lastHost"));
	assertEquals("" + port, Globals.getOptionValueString("lastPort"));
	// The script's message line becomes the status text.
	assertEquals("Record locked", CharView.view.getStatusText());
	assertFalse(Document.isLocked());
    }

    @Test
    void sessionsButton() throws Exception {
	int port = engine("show 0 0", "end");
	Container remote = dialogTab("Remote");
	fill(remote, "alice", "secret", "127.0.0.1", "" + port);
	click(remote, "Sessions");
	// Sessions logs in with application 0LA, database 1EX and process SESSION_MANAGEMENT, as the
	// engine's login line records.
	assertTrue(log.toString().contains("login user=alice application=0LA database=1EX processType=INPUT "
					   + "process=SESSION_MANAGEMENT"));
    }

    @Test
    void localEngineFromDialog() throws Exception {
	String path = localEngine("show 0 0", "line Local", "end");
	Container local = dialogTab("Local");
	// A path to a file that does not exist makes the process launch fail.
	fill(local, dir.resolve("missing").toString());
	click(local, "Connect");
	assertTrue(dialogSays("Cannot run program"));

	fill(local, path);
	click(local, "Connect");
	assertFalse(dialogSays(""));
	assertFalse(Document.isLocked());
	// In Local mode the engine records the engine path itself as the login user.
	assertTrue(Files.readString(dir.resolve("engine.log")).startsWith("login user=" + path + " "));
    }

    /** Runs the client as a user starts it, without the dialog; returns its exit code. */
    private int client(String... args) throws Exception {
	// Runs start.Appx in a new JVM with user.home set to the temp dir, so its files stay isolated,
	// and with the splash screen off.
	List<String> cmd = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
		"--add-exports", "java.desktop/sun.swing.table=ALL-UNNAMED", "-Duser.home=" + dir,
		"-cp", classPath(), "start.Appx", "-showSplash=false"));
	cmd.addAll(Arrays.asList(args));
	ProcessBuilder pb = new ProcessBuilder(cmd).redirectErrorStream(true)
	    .redirectOutput(dir.resolve("client.out").toFile());
	// Both the viewer and the print command point to viewer.sh, which only
	// localWithoutDialogRunsOsServices writes.
	pb.environment().put("APPX_VIEWER", dir + "/viewer.sh");
	pb.environment().put("APPX_PRINT_COMMAND", dir + "/viewer.sh");
	Process p = pb.start();
	// A client still running after 60 seconds fails the test.
	assertTrue(p.waitFor(60, TimeUnit.SECONDS));
	return p.exitValue();
    }

    @Test
    void remoteWithoutDialogOnCommHandlerThread() throws Exception {
	int port = engine("show 0x80 1", "line Timed", "end");
	// Near the end of a minute the wait moves into the next minute, so encrypting here and the
	// client's login fall in the same minute.
	if ( LocalTime.now().getSecond() > 55 )	// the ++encrypted++ key changes each minute
	    Thread.sleep(6000);
	assertEquals(0, client("-connectMode=remote", "-remoteHost=127.0.0.1", "-remotePort=" + port,
			       "-remoteUser=alice", "-remotePassword=++" + Globals.encrypt("secret") + "++",
			       "-newTypeaheadCode=false"));
	// The client exits with 0 after the engine records its reply to the 0x80 show.
	assertTrue(log.toString().contains("show option=0 success=false"));
    }

    @Test
    void localWithoutDialogRunsOsServices() throws Exception {
	// a viewer (and printer) with much output; names with a space stay one argument
	Path viewer = Files.writeString(dir.resolve("viewer.sh"),
					"#!/bin/sh\ncp \"$1\" \"$1.seen\"\nhead -c 200000 /dev/zero\n");
	viewer.toFile().setExecutable(true);
	// Two of these names contain a space.
	for ( String f : new String[] { "a x", "b", "c", "d x" } )
	    Files.writeString(dir.resolve(f), f);
	// The engine first creates doc.NativeLinux as handle 1 and then invokes its methods. In an
	// argument, \s becomes a space, so executeCommand runs touch on dir/made.
	String path = localEngine("create doc.NativeLinux",
				  "invoke 1 displayFile s:\"" + dir + "/a\\sx\" s:" + viewer + " b:true b:false",
				  "invoke 1 displayFile s:" + dir + "/b null b:true b:true",
				  "invoke 1 executeCommand s:touch\\s" + dir + "/made b:true",
				  "invoke 1 launchDocument s:open s:" + dir + "/c b:true",
				  "invoke 1 submitPrintRequest s:\"" + dir + "/d\\sx\"",
				  "show 0x80 1", "end");
	assertEquals(0, client("-connectMode=local", "-enginePath=" + path));
	// Only the first viewer's copy is polled for; the others are checked once.
	await(() -> new File(dir + "/a x.seen").exists());
	for ( String f : new String[] { "b.seen", "made", "c.seen", "d x.seen" } )
	    assertTrue(Files.exists(dir.resolve(f)), f);
	// After the displayFile call whose two flags are both true, b is gone, while b.seen shows the
	// viewer still got it.
	assertFalse(Files.exists(dir.resolve("b")));
	String engineLog = Files.readString(dir.resolve("engine.log"));
	// Splitting with limit -1 gives one more piece than there are matches, so this counts five
	// b:true invoke replies.
	assertEquals(5, engineLog.split("invoke error=0 return=b:true", -1).length - 1, engineLog);
	assertTrue(engineLog.contains("show option=0 success=false"));
    }

    @Test
    void everyTransactionOnCommHandlerThread() throws Exception {
	Globals.setOptionValue("newTypeaheadCode", false);
	Globals.setOptionValue("logGetFileList", true);
	Globals.setOptionValue("logGetFieldList", true);
	Globals.setOptionValue("logServerRequests", true);
	// Applies the three log flags so the pcb, file and field lists are written to stderr, which is
	// captured below.
	Globals.updateDebugMask();
	int port = engine("constants ENCODING_NETWORK=UTF-8 OTHER=1", "message 4 Disk low", "reconnect R=24,C=80",
			  "pcbstack 12 15", "filelist CUSTOMER", "fieldlist CUST_NAME",
			  "create java.lang.StringBuilder s:\u00e9t\u00e9", "invoke 1 toString",
			  "show 0 0", "line Hello", "end");
	AppxMain main = new AppxMain();
	// getStarted sets IOHandler.currentHandler, which the test then drives directly.
	onEdt(main::getStarted);
	IOHandler io = IOHandler.currentHandler;
	// Locked first so the await below sees the session unlock the document.
	Document.setLocked(true);
	PrintStream err = System.err;
	ByteArrayOutputStream errors = new ByteArrayOutputStream();
	System.setErr(new PrintStream(errors, true));
	try {
	    // connect returns null on success and the refusal text otherwise. The 7 becomes
	    // reconnect=7 in the login line.
	    assertNull(io.connect("127.0.0.1", port, "alice", "secret", "AP", "DB", "TY", "PR", false, null, 7));
	    Thread thread = new Thread(io::serverLoop, "CommHandler");
	    thread.start();
	    await(() -> ! Document.isLocked());
	    assertEquals("Disk low", CharView.view.getStatusText());
	    // The reconnect line's R=24 ends as 21 screen rows, and C=80 is taken unchanged.
	    assertEquals(21, Globals.getOptionValueInteger("screenRows"));
	    assertEquals(80, Globals.getOptionValueInteger("screenColumns"));
	    assertEquals("UTF-8", Globals.getEncodingFor(Globals.ENCODING_NETWORK));
	    assertEquals(2, io.pcbList.size());
	    assertEquals(1, io.fileList.size());
	    assertEquals(1, io.fieldList.size());

	    // Pressing Enter answers the show; the session then ends, and join waits up to ten seconds
	    // for serverLoop to return.
	    onEdt(() -> CharView.view.keyPressed(new KeyEvent(CharView.view.mainBox, KeyEvent.KEY_PRESSED,
				System.currentTimeMillis(), 0, KeyEvent.VK_ENTER, '\n')));
	    thread.join(10000);
	    assertFalse(io.connected());
	}
	finally {
	    System.setErr(err);
	}
	// Either order of the pcb stack is accepted.
	assertTrue(errors.toString().contains("pcb stack=[15, 12]") || errors.toString().contains("pcb stack=[12, 15]"));
	assertTrue(errors.toString().contains("file list: CUSTOMER"));
	assertTrue(errors.toString().contains("field list: CUST_NAME"));
	String replies = log.toString();
	// The client answers constants with its own encoding and version, reconnect with 0, create
	// with handle 1, and returns the StringBuilder's text.
	for ( String line : new String[] {
		"login user=alice application=AP database=DB processType=TY process=PR reconnect=7 rows=35 cols=144",
		"CHARACTER_ENCODING=windows-1252", "CLIENT_VERSION=5.5.0", "reconnect 0",
		"create error=0 handle=1", "invoke error=0 return=s:\u00e9t\u00e9", "show option=0 success=true" } )
	    assertTrue(replies.contains(line), line);
    }

    @Test
    void createAndInvokeMatchArgumentsAndReportErrors() throws Exception {
	Globals.setOptionValue("netcardLockupFix", true);
	// By the expected replies, error 1 means no match (unknown handle, method or class) and error
	// 2 means the called code threw, as with charAt at 9 or Integer of "x".
	int port = engine("constants A=1",
			  "create java.lang.StringBuilder s:ab",
			  "invoke 1 setLength i:1",
			  "invoke 1 append b:true",
			  "invoke 1 charAt i:9",
			  "invoke 1 setLength s:x",
			  "invoke 2 toString",
			  "create java.lang.Integer i:42",
			  "invoke 2 parseInt s:7",
			  "invoke 2 equals null",
			  "create no.Such",
			  "create java.lang.Integer s:x");
	// With null arguments the handler runs without the GUI; serverLoop returns on the test thread
	// once the script ends.
	IOHandler io = new IOHandler(null, null, 0);
	assertNull(io.connect("127.0.0.1", port, "alice", "secret", null, null, null, null, false, null, 0));
	io.serverLoop();
	assertFalse(io.connected());
	// subList(1, 13) skips the login line and keeps the twelve replies. The constants reply
	// carries only CLIENT_VERSION.
	assertEquals(Arrays.asList("constants CLIENT_VERSION=5.5.0",
				   "create error=0 handle=1",
				   "invoke error=0 return=s:",
				   "invoke error=0 return=s:atrue",
				   "invoke error=2 return=s:",
				   "invoke error=1 return=s:",
				   "invoke error=1 return=s:",
				   "create error=0 handle=2",
				   "invoke error=0 return=i:7",
				   "invoke error=0 return=b:false",
				   "create error=1 handle=0",
				   "create error=2 handle=0"),
		     Arrays.asList(log.toString().split("\n")).subList(1, 13));
	// an error set without a return value is answered too: the error, then a null value
	ByteArrayOutputStream reply = new ByteArrayOutputStream();
	TInvokeMethod invoke = new TInvokeMethod();
	// Writing straight into a byte stream isolates the reply format from any socket.
	invoke.out = new DataOutputStream(reply);
	invoke.setReturnError(2);
	invoke.start();
	// The reply is the int error 2 followed by a single 0 byte for the null value.
	assertArrayEquals(new byte[] { 0, 0, 0, 2, 0 }, reply.toByteArray());
    }

    @Test
    void loginRefused() throws Exception {
	// An empty script: the engine only answers the login, which it refuses for bob.
	int port = engine();
	IOHandler io = new IOHandler(null, null, 0);
	assertEquals("Invalid login for user bob", io.connect("127.0.0.1", port, "bob", "secret", null, null,
								null, null, false, null, 0));
	assertFalse(io.connected());
    }

    @Test
    void endOfStreamEndsTheSession() throws Exception {
	server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"));
	new Thread(() -> {
	    try ( Socket s = server.accept() ) {
		DataInputStream in = new DataInputStream(s.getInputStream());
		// A raw server reads the client's login: six length-prefixed blocks followed by 12 more
		// bytes.
		for ( int i = 0 ; i < 6 ; ++i )
		    in.readFully(new byte[in.readInt()]);
		in.readFully(new byte[12]);
		DataOutputStream out = new DataOutputStream(s.getOutputStream());
		// Three ints are written and then the socket closes, so the client next reads end of
		// stream.
		out.writeInt(0);
		out.writeInt(0);
		out.writeInt(1);
	    }
	    catch ( IOException e ) { }
	}).start();
	IOHandler io = new IOHandler(null, null, 0);
	assertNull(io.connect("127.0.0.1", server.getLocalPort(), "alice", "secret", null, null, null, null,
			      false, null, 0));
	assertTrue(io.connected());
	io.serverLoop();
	// serverLoop returns at end of stream and leaves the handler disconnected.
	assertFalse(io.connected());
    }
}
