/*
 * Starts the client and runs its server connection. getStartedFirst reads connection options from
 * Globals into static fields. start then either queues a direct connect on the Swing event thread
 * or opens a UserDialog. connect opens the IOHandler connection, then calls getStarted to build
 * the Document and CharView and apply appearance options. After a successful connect, server
 * messages run either on a low-priority CommHandler thread through run or on the calling thread,
 * chosen by newTypeaheadCode. When the server loop ends, settings are saved and the view hidden;
 * the JVM is halted when there is no applet, and the applet is stopped otherwise.
 */
package view;

import comm.IOHandler;

import debug.AppxDebug;

import doc.AppxResource;
import doc.AppxToolkit;
import doc.Document;
import doc.Globals;
import doc.LocalPrint;

import java.io.File;
import java.io.IOException;
import java.util.Hashtable;
import java.util.zip.ZipException;

import javax.swing.JApplet;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import start.Appx;

public class AppxMain implements Runnable {
	/**
	 * The four start values are passed to io.connect in the order application, database, type,
	 * process, which differs from their declaration order.
	 */
	private static String startAP = null;
	private static String startDB = null;
	private static String startPR = null;
	private static String startTY = null;
	protected static JApplet applet;
	protected static boolean webstart;
	/**
	 * The defaults of 80 columns and 21 rows are replaced by the screenColumns and screenRows
	 * options in getStarted.
	 */
	protected static int cols = 80;
	protected static String host = null;
	protected static String mode = null;
	protected static String pass = null;
	protected static String path = null;
	/**
	 * 0 means unset; connect substitutes 8060 before connecting.
	 */
	protected static int port = 0;
	protected static int reconid = 0;
	protected static Boolean useSSO = null;
	protected static int rows = 21;
	protected static String user = null;

	/**
	 * Points to the most recently constructed instance, since each constructor assigns it.
	 */
	public static AppxMain appxmain = null;
	/**
	 * Not created in this class, so it must be assigned before getParameter or putParameter is
	 * called.
	 */
	public static Hashtable<String, String> params;

	public static String getParameter(String name) {
		return params.get(name);
	}

	public static void putParameter(String name, String value) {
		params.put(name, value);
	}

	private Document document;
	private IOHandler io;
	private Thread thread;
	private ThreadGroup tGroup;
	private CharView charView;

	// source control version identifier
	public static final String what_str = "@(#)Appx $Header: /src/cvs/joe/view/AppxMain.java,v 1.2.2.50 2020/02/19 13:02:16 devuser Exp $";

	/**
	 * This constructor leaves the static applet as it was. webstart is true only when the
	 * jnlpx.home system property is present.
	 */
	public AppxMain() {
		appxmain = this;
		if (System.getProperty("jnlpx.home") == null) // in traditional java,
														// there is no property
														// to check
			webstart = false;
		else
			webstart = true;
	}

	/*
	 * Constructor is the "main" of this application
	 * 
	 * @param app The applet hosting the client, or null
	 */
	public AppxMain(JApplet app) {
		appxmain = this;
		applet = app;
		if (System.getProperty("jnlpx.home") == null) // in traditional java,
														// there is no property
														// to check
			webstart = false;
		else
			webstart = true;
	}

	public boolean connect(UserDialog userDialog, int loginMode) {

		if (port == 0)
			port = 8060; /* check if port number was properly set. */

		// io is created without a document or view; getStarted later attaches them through
		// setDocument and setView because io is then non-null.
		io = new IOHandler(null, null, 0);
		String retMsg;

		// The sessions login mode connects with fixed start values instead of the configured
		// startAP, startDB, startTY and startPR.
		if (loginMode == UserDialog.LOGIN_MODE_SESSIONS)
			retMsg = io.connect(host, port, user, pass, "0LA", "1EX", "INPUT",
					"SESSION_MANAGEMENT", false, userDialog, reconid);
		else
			retMsg = io.connect(host, port, user, pass, startAP, startDB,
					startTY, startPR, false, userDialog, reconid);

		// Grab configuration information and set up the view
		getStarted();
		// The look is applied only after getStarted, which creates charView. getStarted runs even
		// when the connection failed.
		AppxToolkit.setLook(Globals.getOptionValueString("guiLook"), charView);
		// On failure without a dialog, a message box is shown and the JVM is halted. With a
		// dialog, the message goes to its status, and io, charView and document are cleared so a
		// later attempt rebuilds them.
		if (retMsg != null) {
			if (userDialog == null) {
				JOptionPane.showMessageDialog(null, ("Appx Client: " + retMsg));
				Runtime.getRuntime().halt(0);
			} else {
				userDialog.updateStat(retMsg);
			}

			io = null;
			charView = null;
			document = null;
			return false;
		}

		if (Globals.getOptionValueBoolean("newTypeaheadCode") == false) {
			// The null check keeps a repeated connect from starting a second CommHandler thread.
			// The thread joins the group saved by start.
			if (thread == null) {
				thread = new Thread(tGroup, this, "CommHandler");
				thread.setPriority(Thread.MIN_PRIORITY);
				thread.start();
			}
		}

		CharView.view.setTitle(Globals.getOptionValueString("windowTitle",
				true, false));

		// Focus and repaint go to the applet when one hosts the client, otherwise to the view
		// window.
		if (applet == null) {
			charView.requestFocus();
			charView.repaint();
		} else {
			applet.requestFocus();
			applet.repaint();
		}

		// serverLoop blocks here until the session ends, so connect does not return true until
		// then. When start queued the call, this is the Swing event thread.
		if (Globals.getOptionValueBoolean("newTypeaheadCode")) {
			// handle IO requests on this thread now instead of a separate one
			io.serverLoop();
		}
		return true;
	}

	public void getStarted() {
		rows = Globals.getOptionValueInteger("screenRows");
		cols = Globals.getOptionValueInteger("screenColumns");
		document = new Document(cols, rows); /* sets up the data structures */

		if (AppxDebug.isLoggingEnabled() == true) {
			System.err
					.println("================================================================================");
			System.err.println("Dump of Native OS Installed Fonts");
			System.err
					.println("================================================================================");
			for (String font : Globals.getFontList()) {
				System.err.println(font);
			}
		}

		// A missing name and the names "fixed" and "prop" all map to the default input font; any
		// other value is used as given.
		String tmpFontName = Globals.getOptionValueString("baseFontName");

		if (tmpFontName != null) {
			if (tmpFontName.equals("fixed")) {
				tmpFontName = LocalPrint.getDefaultInputFontName();
			} else if (tmpFontName.equals("prop")) {
				tmpFontName = LocalPrint.getDefaultInputFontName();
			}
		} else {
			tmpFontName = LocalPrint.getDefaultInputFontName();
		}

		charView = new CharView(document, applet, webstart, Globals
				.getOptionValueBoolean("embedApplet"), tmpFontName, Globals
				.getOptionValueString("themeName"), this);

		charView.setStatusSSL(Globals.getCurrentCertificate());

		// on Windows, optionally enable the ie 11 fix for WebBrowser
		if (Globals.isWindowsOS()
				&& Globals.getOptionValueBoolean("ie11fix") == true) {
			// When running as an applet or under web start, the bundled xulrunner.zip is unpacked
			// into userClientRoot/xulrunner once, only if that folder is missing, and extraction
			// errors are only logged. Otherwise clientHome/xulrunner is used. The browser
			// properties are set only if javaxpcom.jar is found there.
			String xul;
			if (charView.applet != null || charView.webstartEnabled) {
				xul = Globals.getOptionValueString("userClientRoot")
						+ File.separatorChar + "xulrunner";
				File xulDir = new File(xul);
				if (!xulDir.exists()) {
					String xulZip = Globals
							.getOptionValueString("userClientRoot")
							+ File.separatorChar + "xulrunner.zip";
					AppxToolkit.copyURL(CharView.view.getClass().getResource(
							"/xulrunner.zip"), new File(xulZip));
					try {
						AppxToolkit.extractFolder(xulZip, xul);
					} catch (ZipException e) {
						System.err
								.println("xulrunner zip file exception=" + e);
					} catch (IOException e) {
						System.err
								.println("xulrunner zip file I/O exception="
										+ e);
					}
				}
			} else
				xul = Globals.getOptionValueString("clientHome")
						+ File.separatorChar + "xulrunner";

			File file = new File(xul + File.separatorChar + "javaxpcom.jar");
			if (file.exists()) {
				System.err.println("using xulrunner");
				System.setProperty("nativeswing.webbrowser.xulrunner.home", xul);
				System.setProperty("nativeswing.webbrowser.runtime", "xulrunner");
			} else {
				System.err.println("load of xulrunner failed");
			}
		}

		// A connect creates io earlier with no document or view, so here it only receives them;
		// otherwise a new handler is built with both.
		if (io == null) {
			io = new IOHandler(document, charView, 0);
		} else {
			io.setDocument(document);
			io.setView(charView);
		}

		if (Globals.getOptionValueBoolean("showDateScans") == true) {
			System.err.println("Enabling Date Chooser");
			document.addForceFeature(16384);
		}

		// Only the value "high" changes the scaling quality; any other value keeps the view's
		// default.
		if (Globals.getOptionValueString("scalingQuality").equals("high"))
			charView.setImageScaleQuality(2);

		String basemode = Globals.getOptionValueString("baseTilingMode");
		if (basemode != null)
			charView.setBaseMode(basemode);

		String splash = Globals.getOptionValueString("startupWallpaper");
		if (splash != null)
			charView.setSplash(splash);
		else
			charView.mainBox
					.setTileImage(
							AppxResource.Gfx.SPLASH_IMAGE.image(),
							false);

		String smode = Globals.getOptionValueString("startupWallMode");
		if (smode != null)
			charView.setSplashMode(smode);

		charView.clearTiles();
		// Tiles come from baseWallpaper1, baseWallpaper2 and so on. A missing option falls back to
		// theme plus "tileN.jpg", and the loop stops at the first tile addTile rejects. For
		// example, with baseWallpaper1 set, no baseWallpaper2 and no usable themetile2.jpg, only
		// one tile is added.
		int count = 1;
		String tileName = Globals.getOptionValueString("baseWallpaper"
				+ count);
		if (tileName == null)
			tileName = (charView.theme + "tile" + count + ".jpg");
		while (charView.addTile(tileName)) {
			count++;
			tileName = Globals.getOptionValueString("baseWallpaper" + count);
			if (tileName == null)
				tileName = (charView.theme + "tile" + count + ".jpg");
		}

		// set colors
		charView.setColorStdFg(Globals.getOptionValueString("colorStdFg"));
		charView.setColorStdBg(Globals.getOptionValueString("colorStdBg"));
		charView.setColorBoldFg(Globals.getOptionValueString("colorBoldFg"));
		charView.setColorEditBg(Globals.getOptionValueString("colorEditBg"));
		charView.setColorFrameFg(Globals.getOptionValueString("colorFrameFg"));
		charView.setColorFrameBg(Globals.getOptionValueString("colorFrameBg"));
		charView.setColorButtonFg(Globals.getOptionValueString("colorButtonFg"));
		charView.setColorButtonBg(Globals.getOptionValueString("colorButtonBg"));
		charView.setColorWindowBg(Globals.getOptionValueString("colorWindowBg"));
		charView.setColorAppletBg(Globals.getOptionValueString("colorAppletBg"));

		charView.setShellCmd(Globals.getOptionValueString("commandShell"));

		charView.setOptKey(Globals.getOptionValueString("mapOptionKey"));
		charView.setTabKey(Globals.getOptionValueString("mapTabKey"));
		charView.setEndKey(Globals.getOptionValueString("mapEndKey"));
	}

	public void getStartedFirst(JApplet app) {
		Globals.updateDebugMask(); /* update debug mask with what we just read */
		applet = app;

		// All connection fields are overwritten from the options, including any values left by an
		// earlier call.
		port = Globals.getOptionValueInteger("remotePort");
		host = Globals.getOptionValueString("remoteHost");
		user = Globals.getOptionValueString("remoteUser");
		pass = Globals.getOptionValueString("remotePassword");
		mode = Globals.getOptionValueString("connectMode");
		reconid = Globals.getOptionValueInteger("reconnectId");

		// If we have a password, check for standard encryption
		// encoding and decode it. If it doesn't "look" like an encoded
		// password,
		// assume it's in the clear and go on.
		if (pass != null) {
			// A password wrapped as "++...++" and longer than 4 characters has its inner part
			// decrypted, e.g. "++abc++" decrypts "abc". If decryption returns null, the literal
			// "decodeError" is used so pass stays non-null.
			if ((pass.length() > 4) && pass.startsWith("++")
					&& pass.endsWith("++")) {
				String rawPass = pass.substring(2, pass.length() - 2);
				String newPass = Globals.decrypt(rawPass);
				if (newPass == null)
					newPass = "decodeError";

				pass = newPass;
			}
			// Need to store the password so it can be used by preferences
			// to avoid the login dialog on reconnects.
			Globals.setOptionValue("lastPassword", pass);
		}

		// Single sign-on replaces user and password with placeholder values. Local mode below
		// overrides them again.
		if (Globals.getOptionValueBoolean("useSSO")) {
			user = "none";
			pass = "none";
		}

		path = Globals.getOptionValueString("enginePath");

		// Local mode connects with the engine path as user, a fixed password, host "invoke" and
		// port 8060, overriding the SSO and configured values.
		if (Globals.getOptionValueString("connectMode").equals("local")) {
			user = path;
			pass = "any";
			host = "invoke";
			port = 8060;
		}

		// Read last, and used only by a normal-mode connect.
		startAP = Globals.getOptionValueString("runApplication");
		startDB = Globals.getOptionValueString("runDatabase");
		startTY = Globals.getOptionValueString("runProcessType");
		startPR = Globals.getOptionValueString("runProcess");
	}

	public String getStatusText() {
		// Returns an empty string when no view exists, e.g. before getStarted or after a failed
		// connect.
		return (charView != null ? charView.getStatusText() : new String(""));
	}

	/**
	 * Separate thread to handle server communications.
	 */
	@Override
	public void run() {
		// Blocks for the whole session; everything after it is shutdown. Runtime.halt ends the JVM
		// without running shutdown hooks, so Globals.save must come first.
		io.serverLoop();
		Globals.save(null);
		charView.setVisible(false);
		AppxDebug.stopSystemLog();
		if (applet == null) {
			charView = null;
			Runtime.getRuntime().halt(0);
		} else {
			charView = null;
			applet.stop();
			Appx.connected = false;
		}
	}

	public void start() {
		// Acts only when no handler exists or it is not connected, so calling start again while
		// connected does nothing.
		if (io == null || (io.connected() == false)) {
			// The caller's thread group is saved for the CommHandler thread that connect may
			// create.
			tGroup = Thread.currentThread().getThreadGroup();

			/* check we have all relevant info and if not* display dialog */
			if (user != null && pass != null && mode != null
					&& mode.equalsIgnoreCase("both") == false) {
				/* connect without showing login dialog */
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						// A direct connect needs user, password and mode all set, with mode not
						// "both"; it is queued on the Swing event thread. Otherwise the login
						// dialog collects the details.
						connect(null, UserDialog.LOGIN_MODE_NORMAL);
					}
				});
			} else {
				new UserDialog(this, Globals.getOptionValueString("connectMode"));
			}
		}
	}

	public void cleanup() {
		// Same shutdown as the end of run, for use without the server loop; charView must be
		// non-null here.
		Globals.save(null);
		charView.setVisible(false);
		AppxDebug.stopSystemLog();
		if (applet == null) {
			charView = null;
			Runtime.getRuntime().halt(0);
		} else {
			charView = null;
			applet.stop();
			Appx.connected = false;
		}
	}
}
