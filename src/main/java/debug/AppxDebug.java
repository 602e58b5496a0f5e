package debug;

import doc.Globals;
import doc.Secure;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JOptionPane;

public class AppxDebug {

	// Bits set by Globals.updateDebugMask() from the log* options
	public static int debugMask = 0;

	// Severity names, lowest first (also the choices of debugLogLevel and debugNotifyLevel)
	public static final String[] sevTxt = { "DEBUG", "TRACE", "INFO", "MESSAGE", "WARNING", "ERROR", "CANCEL" };

	private static final String LOG_FILENAME = "appxclient.log";

	private static boolean loggingEnabled = false;
	private static PrintStream logStream = null;
	private static PrintStream savedOut = null;
	private static PrintStream savedErr = null;

	public static void setLoggingEnabled(boolean enabled) {
		loggingEnabled = enabled;
	}

	public static boolean isLoggingEnabled() {
		return loggingEnabled;
	}

	/**
	 * Opens the log file in the client root. With logConsoleToFile the
	 * console output (System.out and System.err) goes there as well.
	 */
	public static synchronized void startSystemLog() {
		if (Globals.getOptionValueBoolean("loggingEnabled"))
			loggingEnabled = true;
		if (!loggingEnabled || logStream != null)
			return;

		String root = Globals.getOptionValueString("userClientRoot");
		Secure.createDirs(root);
		File logFile = new File(root, LOG_FILENAME);
		try {
			logStream = new PrintStream(new FileOutputStream(logFile), true);
		} catch (Exception e) {
			System.err.println("AppxDebug.startSystemLog() cannot open " + logFile + ", exception=" + e);
			return;
		}

		if (Globals.getOptionValueBoolean("logConsoleToFile")) {
			savedOut = System.out;
			savedErr = System.err;
			System.setOut(logStream);
			System.setErr(logStream);
		}
		log("APPX client log started " + new Date());
	}

	public static synchronized void stopSystemLog() {
		if (logStream == null)
			return;
		log("APPX client log stopped " + new Date());
		if (savedOut != null) {
			System.setOut(savedOut);
			System.setErr(savedErr);
			savedOut = null;
			savedErr = null;
		}
		logStream.close();
		logStream = null;
	}

	public static synchronized void log(String text) {
		if (logStream == null)
			return;
		logStream.println(new SimpleDateFormat("HH:mm:ss.SSS").format(new Date()) + " " + text);
	}

	/**
	 * Logs the text when its severity reaches debugLogLevel and shows it in a
	 * dialog when it reaches debugNotifyLevel; echo other than 0 also prints
	 * it on the console.
	 */
	public static void log(int severity, String text, int echo) {
		String line = sevTxt[Math.max(0, Math.min(severity, sevTxt.length - 1))] + ": " + text;
		if (severity >= Globals.getOptionValueInteger("debugLogLevel"))
			log(line);
		if (echo != 0)
			System.err.println(line);
		if (loggingEnabled && severity >= Globals.getOptionValueInteger("debugNotifyLevel"))
			JOptionPane.showMessageDialog(null, line, "APPX Client", JOptionPane.WARNING_MESSAGE);
	}
}
