/*
 * Starts the client through Appx.main with a preferences file and command-line options, then
 * checks the merged options, the debug log and the login window. Each test's windows are disposed
 * and the options it set are cleared, so tests do not share state.
 */
package start;

import static org.junit.jupiter.api.Assertions.*;

import debug.AppxDebug;
import doc.Globals;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class AppxTest {

	/**
	 * Options the main test sets; close() sets each back to null.
	 */
	static final String[] TOUCHED = { "remoteUser", "remoteHost", "screenRows", "screenColumns", "connectMode" };

	@AfterEach
	void close() throws Exception {
		// Disposal runs on the event thread, and invokeAndWait blocks until it is done.
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows())
				w.dispose();
		});
		AppxDebug.setLoggingEnabled(false);
		for (String tag : TOUCHED)
			Globals.setOptionValue(tag, (String) null);
		Globals.setIniFile(null, null);
	}

	/**
	 * Walks the tree depth first and collects the text of every JTextField.
	 */
	static List<String> texts(Container root) {
		List<String> found = new ArrayList<String>();
		for (Component c : root.getComponents()) {
			if (c instanceof JTextField)
				found.add(((JTextField) c).getText());
			if (c instanceof Container)
				found.addAll(texts((Container) c));
		}
		return found;
	}

	// Options on the command line, by new and old name, win over the
	// preferences file that -inifile names; -debug logs under ~/.appx.
	@Test
	void commandLineOptionsWinOverIniFile() throws Exception {
		File root = new File(System.getProperty("user.home"), ".appx");
		root.mkdirs();
		// Only remoteUser and screenRows are also given on the command line, so only those two
		// should lose to the file.
		Files.write(new File(root, "apptest.ini").toPath(), List.of("[Default:Startup]", "remoteUser=fileuser",
				"screenRows=30", "screenColumns=100", "remotePort=7000"));
		File log = new File(root, "appxclient.log");
		// Deleting the old log means the search for the rows line only finds this run's output.
		log.delete();

		// -rows and -host are old names for screenRows and remoteHost.
		Appx.main(new String[] { "-showSplash=false", "-debug", "-inifile=apptest.ini", "-connectMode=both",
				"-remoteUser=newname", "-rows=40", "-host=oldname" });
		AppxDebug.stopSystemLog();

		assertEquals("newname", Globals.getOptionValueString("remoteUser"));
		assertEquals(40, Globals.getOptionValueInteger("screenRows"));
		assertEquals("oldname", Globals.getOptionValueString("remoteHost"));
		// 100 and 7000 come from the ini file alone.
		assertEquals(100, Globals.getOptionValueInteger("screenColumns"));
		assertEquals(7000, Globals.getOptionValueInteger("remotePort"));
		assertTrue(Files.readAllLines(log.toPath()).stream().anyMatch(l -> l.endsWith("command line argument [-rows=40]")));

		JFrame login = null;
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof SplashWindowShow && w.isShowing(), "no splash");
			// The last showing JFrame becomes login; if there is none, getTitle throws.
			if (w.isShowing() && w instanceof JFrame)
				login = (JFrame) w;
		}
		assertEquals("APPX Client Login", login.getTitle());
		assertTrue(texts(login.getContentPane()).contains("newname"));
	}

	@Test
	void splashShowsImageAndStatus() throws Exception {
		Globals.setIniFile(null, null);
		SplashWindowFrame splash = new SplashWindowFrame("splash.png");
		splash.setStatusText("Starting...");
		// The splash window is expected at 400 by 250 pixels.
		assertTrue(splash.sw.isShowing());
		assertEquals(400, splash.sw.getWidth());
		assertEquals(250, splash.sw.getHeight());
		assertEquals("Starting...", splash.sw.statusText);
		splash.sw.dispose();
		splash.dispose();
	}
}
