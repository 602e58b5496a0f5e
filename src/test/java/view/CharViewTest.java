package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.AppxTableTest.edt;

import comm.IOHandler;
import comm.TShow;
import comm.msg.MArgBlock;
import comm.msg.MButton;
import comm.msg.MDisplay;

import doc.Document;
import doc.Globals;

import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.List;
import java.util.Vector;


import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

public class CharViewTest {

	/** Keeps the answers instead of sending them to an engine. */
	static class Recorder extends IOHandler {
		List<String> answers = new Vector<String>();

		Recorder(Document doc, CharView view) {
			super(doc, view, 0);
		}

		@Override
		public void sendAnswer(MDisplay display, boolean success) {
			answers.add(display.button.option + " " + display.values + " " + success);
		}
	}

	static final String TABLE = "2\u00022\u00010\u00025\u00025\u0002Name\u0002java.lang.String\u0002false"
			+ "\u00015\u00025\u000210\u0002City\u0002java.lang.String\u0002false"
			+ "\u0001k1\u0002false\u0002Alice\u0002Paris\u0001k2\u0002true\u0002Bob\u0002Rome";

	/** A display as the engine sends it. */
	static MDisplay display(int flags, int timeout, String... rowsAndWidgets) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bytes);
		out.writeByte(flags);
		out.writeInt(timeout);
		Vector<String> rows = new Vector<String>();
		Vector<String> widgets = new Vector<String>();
		for (String s : rowsAndWidgets)
			(s.startsWith("type=") ? widgets : rows).add(s);
		out.writeInt(rows.size());
		for (String s : rows)
			MArgBlock.writeString(out, s);
		out.writeInt(widgets.size());
		for (String s : widgets)
			MArgBlock.writeString(out, s);
		MDisplay d = new MDisplay(true, new MButton());
		d.read(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
		return d;
	}

	Document document;
	CharView view;
	Recorder io;

	@TempDir
	Path dir;
	int port;
	Process engineProcess;

	@BeforeEach
	void setUp() throws Exception {
		Globals.getCurrentGlobals();
		edt(() -> {
			document = new Document(80, 24);
			view = new CharView(document, null, false, false, "Monospaced", "default", null);
			io = new Recorder(document, view);
		});
	}

	@AfterEach
	void tearDown() throws Exception {
		edt(() -> view.dispose());
		if (engineProcess != null)
			engineProcess.destroy();
		Globals.setOptionValue("newTypeaheadCode", true);
		Globals.setOptionValue("endMappedToCtrlE", false);
		Globals.setOptionValue("timeoutMultiplier", 1.0f);
	}

	void show(MDisplay d) throws Exception {
		edt(() -> view.showDisplay(new TShow(d, true)));
	}

	static KeyEvent key(int id, int code, char ch, int modifiers) {
		return new KeyEvent(CharView.view.mainBox, id, 0, modifiers, code, ch);
	}

	static KeyEvent press(int code) {
		return key(KeyEvent.KEY_PRESSED, code, KeyEvent.CHAR_UNDEFINED, 0);
	}

	static KeyEvent type(char ch) {
		return key(KeyEvent.KEY_TYPED, KeyEvent.VK_UNDEFINED, ch, 0);
	}

	static String classPath(Class<?>... classes) throws Exception {
		String cp = "";
		for (Class<?> c : classes)
			cp += File.pathSeparator + new File(c.getProtectionDomain().getCodeSource().getLocation().toURI());
		return cp.substring(1);
	}

	/** Starts the engine stand-in on a free port with the script; its output gives the port. */
	BufferedReader engine(String... script) throws Exception {
		Path file = dir.resolve("test.session");
		Files.write(file, String.join("\n", script).replace("\u0001", "\\1").replace("\u0002", "\\2").getBytes());
		engineProcess = new ProcessBuilder("java", "-cp", classPath(engine.AppxEngine.class), "engine.AppxEngine",
				"--port", "0", "--user", "u", "--password", "p", "--script", file.toString())
				.redirectErrorStream(true).start();
		BufferedReader out = new BufferedReader(new InputStreamReader(engineProcess.getInputStream()));
		port = Integer.parseInt(out.readLine().replaceAll(".*:", ""));
		return out;
	}

	static String answer(BufferedReader engine) throws Exception {
		String line;
		while (!(line = engine.readLine()).startsWith("show "))
			;
		return line;
	}

	void waitForDisplay(String firstRow) throws Exception {
		for (int i = 0; i < 250 && (Document.isLocked() || !firstRow.equals(document.getRow(0))); i++)
			Thread.sleep(20);
	}

	@Test
	void keyFixGivesLettersTheirKeyCodeAndCapitalsShift() throws Exception {
		KeyEvent lower = press(KeyEvent.VK_UNDEFINED);
		lower.setKeyChar('a');
		KeyEvent upper = press(KeyEvent.VK_UNDEFINED);
		upper.setKeyChar('A');
		AppxControlUtils.keyFix(lower);
		AppxControlUtils.keyFix(upper);
		assertEquals(KeyEvent.VK_A + " 0", lower.getKeyCode() + " " + lower.getModifiers());
		assertEquals(KeyEvent.VK_A + " " + InputEvent.SHIFT_MASK, upper.getKeyCode() + " " + upper.getModifiers());
	}

	@Test
	void screensOfAnEngineSessionAreShownAndAnswered() throws Exception {
		BufferedReader engine = engine("show 0x04 0", "line First", "widget type=table\\4row=3\\4col=2\\4width=20\\4height=4\\4text=" + TABLE,
				"end", "show 0 0", "line Second", "end");
		Globals.setOptionValue("newTypeaheadCode", false);
		IOHandler session = new IOHandler(document, view, 0);
		assertNull(session.connect("127.0.0.1", port, "u", "p", "", "", "", "", false, null, 0));
		Thread thread = new Thread(session::serverLoop);
		thread.start();

		waitForDisplay("First");
		edt(() -> {
			assertTrue(view.isVisible());
			assertTrue(view.mainBox.getComponent(0) instanceof AppxTable);
			view.keyPressed(press(KeyEvent.VK_ENTER));
		});
		assertEquals("show option=0 0=k2 success=true", answer(engine));
		waitForDisplay("Second");
		edt(() -> {
			assertEquals(0, view.mainBox.getComponentCount());
			view.keyPressed(press(KeyEvent.VK_ESCAPE));
		});
		assertEquals("show option=-1 success=true", answer(engine));
		thread.join(5000);
		assertFalse(session.connected());
	}

	@Test
	void timedOutLastScreenEndsTheClient() throws Exception {
		BufferedReader engine = engine("show 0x80 1", "line Wait", "end");
		Process client = new ProcessBuilder("java", "--add-exports", "java.desktop/sun.swing.table=ALL-UNNAMED",
				"-Duser.home=" + dir, "-cp", classPath(CharView.class, org.jsoup.Jsoup.class), "start.Appx",
				"-connectMode=remote", "-remoteHost=127.0.0.1", "-remotePort=" + port, "-remoteUser=u",
				"-remotePassword=p").redirectErrorStream(true).redirectOutput(dir.resolve("client.out").toFile()).start();
		assertEquals("show option=0 success=false", answer(engine));
		assertTrue(client.waitFor(20, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, client.exitValue());
	}

	@Test
	void displayShowsRowsAndWidgetsAtTheirCells() throws Exception {
		show(display(0, 0, "  APPX demo", "", "Name: Bob",
				"type=label\u0004row=4\u0004col=2\u0004width=10\u0004text=Hello",
				"type=table\u0004row=8\u0004col=2\u0004width=40\u0004height=5\u0004text=" + TABLE,
				"type=html\u0004row=8\u0004col=45\u0004width=30\u0004height=6\u0004viewer=edit\u0004text=<b>Hi</b>"));
		edt(() -> {
			assertTrue(view.isVisible());
			assertEquals("Name: Bob", document.getRow(2));
			assertEquals(80 * CharView.charWidth, view.mainBox.getWidth());
			assertEquals(3, view.mainBox.getComponentCount());
			assertEquals("Hello", ((AppxLabel) view.mainBox.getComponent(0)).getText());
			assertEquals(new Point(2 * CharView.charWidth, 4 * CharView.charHeight),
					view.mainBox.getComponent(0).getBounds().getLocation());
			assertTrue(view.mainBox.getComponent(1) instanceof AppxTable);
			assertTrue(view.mainBox.getComponent(2) instanceof AppxHtmlControl);
		});
	}

	@Test
	void widgetsAreMadeOnlyWithBoxWidgets() throws Exception {
		MDisplay d = display(0, 0, "type=label\u0004text=x");
		d.readBoxWidgets = false;
		show(d);
		edt(() -> assertEquals(0, view.mainBox.getComponentCount()));
	}

	@Test
	void optionKeyDigitsAndEnterSendThatOption() throws Exception {
		show(display(0, 0, "type=table\u0004row=2\u0004col=2\u0004width=20\u0004height=4\u0004text=" + TABLE));
		edt(() -> {
			view.setOptKey("F2");
			AppxTable table = (AppxTable) view.mainBox.getComponent(0);
			table.keyPressed(press(KeyEvent.VK_F2));
			table.keyTyped(type('1'));
			table.keyTyped(type('2'));
			assertEquals(3, view.seqIdx);
			table.keyPressed(press(KeyEvent.VK_ENTER));
		});
		assertEquals("[12 {0=k2} true]", io.answers.toString());
	}

	@Test
	void endKeysAnswerMinusOne() throws Exception {
		Globals.setOptionValue("endMappedToCtrlE", true);
		show(display(0, 0, "x"));
		edt(() -> view.keyPressed(key(KeyEvent.KEY_PRESSED, KeyEvent.VK_E, 'e', InputEvent.CTRL_DOWN_MASK)));
		show(display(0, 0, "x"));
		edt(() -> {
			view.setEndKey("F4");
			view.keyPressed(press(KeyEvent.VK_F4));
		});
		assertEquals("[-1 {} true, -1 {} true]", io.answers.toString());
	}

	@Test
	void keysWhileWaitingAreReplayedOnTheNextDisplay() throws Exception {
		show(display(0, 0, "one"));
		edt(() -> {
			view.keyPressed(press(KeyEvent.VK_ENTER));
			assertTrue(view.bufferEvents());
			view.keyPressed(press(KeyEvent.VK_ESCAPE));
		});
		assertEquals(1, io.answers.size());
		show(display(0, 0, "two"));
		assertEquals("[0 {} true, -1 {} true]", io.answers.toString());
	}

	@Test
	void timeoutAnswersByItselfWithFailure() throws Exception {
		Globals.setOptionValue("timeoutMultiplier", 0.1f);
		show(display(TShow.M_TIMEOUT, 1, "wait"));
		assertFalse(Document.isGotTimeout());
		for (int i = 0; i < 50 && io.answers.isEmpty(); i++)
			Thread.sleep(20);
		assertEquals("[0 {} false]", io.answers.toString());
		assertTrue(Document.isGotTimeout());
		show(display(0, 0, "next"));
		assertFalse(Document.isGotTimeout());
	}

	@Test
	void tableClickAndBrowserLinkAnswerTheirOption() throws Exception {
		show(display(0, 0, "type=table\u0004row=2\u0004col=2\u0004width=20\u0004height=4\u0004option=7\u0004text=" + TABLE));
		edt(() -> ((AppxTable) view.mainBox.getComponent(0)).singleClick());
		show(display(0, 0, "type=html\u0004row=2\u0004col=2\u0004width=20\u0004height=4\u0004text=<a href=\"about:5\">go</a>"));
		edt(() -> view.accessServer(5));
		assertEquals("[7 {0=k2} true, 5 {} true]", io.answers.toString());
	}

	@Test
	void touchedHtmlEditorSendsItsText() throws Exception {
		show(display(0, 0, "type=html\u0004row=2\u0004col=2\u0004width=30\u0004height=6\u0004viewer=edit\u0004text=old",
				"type=html\u0004row=9\u0004col=2\u0004width=30\u0004height=6\u0004viewer=edit\u0004text=same"));
		edt(() -> {
			AppxHtmlControl html = (AppxHtmlControl) view.mainBox.getComponent(0);
			html.setTouched(true);
			view.keyPressed(press(KeyEvent.VK_ENTER));
		});
		assertTrue(io.answers.get(0).matches("(?s)0 \\{0=<html>.*old.*</html>\\s*\\} true"), io.answers.get(0));
	}

	@Test
	void paintDisplayMakesWidgetsMovableByDragging() throws Exception {
		show(display(TShow.M_PAINT, 0, "type=label\u0004row=2\u0004col=3\u0004width=10\u0004text=Drag me"));
		edt(() -> {
			assertTrue(view.mainBox.isImageEditor());
			AppxLabel label = (AppxLabel) view.mainBox.getComponent(0);
			Point start = label.getBounds().getLocation();
			view.mousePressed(new MouseEvent(label, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false));
			view.mouseDragged(new MouseEvent(label, MouseEvent.MOUSE_DRAGGED, 0, 0, 31, 21, 0, false));
			view.mouseReleased(new MouseEvent(label, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 0, false));
			assertEquals(new Point(start.x + 30, start.y + 20), label.getBounds().getLocation());
			assertEquals(new Point(start.x + 30, start.y + 20), label.getLocation());
		});
	}
}
