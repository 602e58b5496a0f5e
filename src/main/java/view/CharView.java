package view;

import comm.IOHandler;
import comm.TShow;
import comm.msg.MButton;
import comm.msg.MDisplay;

import doc.AppxResource;
import doc.Document;
import doc.Globals;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.IOException;
import java.security.cert.X509Certificate;
import java.util.Map;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JApplet;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * The main window: the character screen (mainBox) with the display's
 * controls, and a status bar. Takes the user's keys and actions and sends
 * the answer to the engine.
 */
public class CharView extends JFrame implements KeyListener, MouseListener,
		MouseMotionListener {
	private static final long serialVersionUID = 4710396154337924606L;

	/** The main window. */
	public static CharView view = null;

	/** Size of a screen cell in pixels, from the base font. */
	public static int charWidth = 8;
	public static int charHeight = 16;

	public JApplet applet;
	public boolean webstartEnabled;

	/** The theme directory, ending with a separator. */
	public String theme;

	public Display mainBox;

	/** The option key: a character, or the code of a key such as F2. */
	public char optionKey = KeyEvent.CHAR_UNDEFINED;
	public int optionSpecialKeyId = 0;
	public String optionSpecialKey = null;

	/** 0, or 1 + the digits typed after the option key. */
	public int seqIdx = 0;
	private int seqValue = 0;

	/** The mapEndKey and mapTabKey keys: a character or a key name. */
	private String endKey = null;
	private String tabKey = null;
	private String shellCmd = null;

	private Document document;
	private AppxMain appxMain;
	private boolean embedded;
	private boolean shown = false;

	private JPanel statusBar;
	private JLabel statusLabel = new JLabel();
	private JLabel touchedLabel = new JLabel();
	private JLabel sslLabel = new JLabel();
	private Color frameFg = null;
	private Color frameBg = null;
	private Color buttonFg = null;
	private Color buttonBg = null;

	private boolean baseTiled = true;
	private Vector<Image> tiles = new Vector<Image>();

	/** The display shown, answered when the user acts. */
	private MDisplay display = null;

	/** Events that came while the client waited for the engine. */
	private Vector<AWTEvent> eventBuffer = new Vector<AWTEvent>();

	private Timer timeoutTimer = null;

	/** Shows whether the display's controls were touched, once typing pauses. */
	Timer valueChangedTimer = new Timer(500, new ActionListener() {
		@Override
		public void actionPerformed(ActionEvent e) {
			boolean touched = false;
			for (AppxControl ctrl : mainBox.getControls().values())
				touched |= ctrl.isTouched();
			setTouched(touched);
		}
	});

	/** Where a drag of a movable control started, in mainBox pixels. */
	private Point dragStart = null;
	private Point dragOrigin = null;

	public CharView(Document doc, JApplet app, boolean webstart,
			boolean embed, String fontName, String themeName, AppxMain main) {
		view = this;
		document = doc;
		applet = app;
		webstartEnabled = webstart;
		embedded = (app != null && embed);
		appxMain = main;
		theme = Globals.getOptionValueString("themeHome") + File.separatorChar
				+ themeName + File.separatorChar;

		Font font = new Font(fontName, Font.PLAIN,
				Globals.getOptionValueInteger("initialFontSize"));
		FontMetrics fm = getFontMetrics(font);
		charWidth = fm.charWidth('W');
		charHeight = fm.getHeight();

		mainBox = new Display(this, document, font);
		mainBox.addKeyListener(this);
		valueChangedTimer.setRepeats(false);

		statusBar = new JPanel(new BorderLayout());
		statusBar.add(statusLabel, BorderLayout.CENTER);
		JPanel marks = new JPanel(new FlowLayout(FlowLayout.RIGHT, 6, 0));
		marks.setOpaque(false);
		marks.add(touchedLabel);
		marks.add(sslLabel);
		statusBar.add(marks, BorderLayout.EAST);
		setStatusSSL(null);

		JPanel content = new JPanel(new BorderLayout());
		content.add(mainBox, BorderLayout.CENTER);
		content.add(statusBar, BorderLayout.SOUTH);
		if (embedded)
			applet.setContentPane(content);
		else
			setContentPane(content);

		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				appxMain.cleanup();
			}
		});
	}

	/**
	 * Shows a display sent by the engine and lets the user answer it.
	 */
	public void showDisplay(TShow show) {
		if (timeoutTimer != null)
			timeoutTimer.stop();
		display = show.display;
		Document.setGotTimeout(false);
		document.setText(display.rows);
		if (!tiles.isEmpty())
			mainBox.setTileImage(tiles.get(0), baseTiled);
		mainBox.showDisplay(display);
		setTouched(false);
		if (!shown) {
			shown = true;
			if (embedded) {
				applet.validate();
			} else {
				pack();
				setVisible(true);
			}
		}
		mainBox.requestFocusInWindow();
		seqIdx = 0;
		Document.setLocked(false);

		if ((display.flags & TShow.M_ALARM) != 0)
			Toolkit.getDefaultToolkit().beep();

		if ((display.flags & TShow.M_TIMEOUT) != 0) {
			timeoutTimer = new Timer((int) (display.timeout
					* Globals.getOptionValueFloat("timeoutMultiplier") * 1000),
					new ActionListener() {
						@Override
						public void actionPerformed(ActionEvent e) {
							if (!Document.isLocked()) {
								Document.setGotTimeout(true);
								answer(display.button == null ? 0
										: display.button.option, false);
							}
						}
					});
			timeoutTimer.setRepeats(false);
			timeoutTimer.start();
		}

		// replay what the user did while the client waited
		while (!bufferEvents() && !eventBuffer.isEmpty()) {
			AWTEvent e = eventBuffer.remove(0);
			if (e instanceof KeyEvent) {
				KeyEvent ke = new AppxKeyEvent((KeyEvent) e);
				if (ke.getID() == KeyEvent.KEY_PRESSED)
					keyPressed(ke);
				else if (ke.getID() == KeyEvent.KEY_TYPED)
					keyTyped(ke);
			} else {
				bufferAppxEvent(e);
			}
		}
	}

	/**
	 * Sends the answer: the option, each table's selected keys and each
	 * touched HTML control's text; then waits for the engine.
	 */
	private void answer(int option, boolean success) {
		if (display == null || Document.isLocked())
			return;
		if (timeoutTimer != null)
			timeoutTimer.stop();
		seqIdx = 0;
		if (display.button == null)
			display.button = new MButton();
		display.button.option = option;
		display.values.clear();
		for (Map.Entry<Integer, AppxControl> c : mainBox.getControls().entrySet()) {
			if (c.getValue() instanceof AppxTable)
				display.values.put(c.getKey(), String.join("\u0002",
						((AppxTable) c.getValue()).getSelectedKeys()));
			else if (c.getValue() instanceof AppxHtmlControl
					&& c.getValue().isTouched())
				display.values.put(c.getKey(), c.getValue().getAppxText());
		}
		Document.setLocked(true);
		IOHandler.currentHandler.sendAnswer(display, success);
	}

	/**
	 * A browser link to option N.
	 */
	public void accessServer(int option) {
		bufferAppxEvent(new ActionEvent(mainBox, ActionEvent.ACTION_PERFORMED,
				Integer.toString(option)));
	}

	public boolean bufferEvents() {
		return Document.isLocked();
	}

	/**
	 * Keeps the event while the client waits for the engine, else acts on it:
	 * a key, or an action whose command is the option to answer.
	 */
	public void bufferAppxEvent(AWTEvent e) {
		if (bufferEvents()) {
			eventBuffer.add(e);
		} else if (e instanceof KeyEvent) {
			doKey((KeyEvent) e);
		} else if (e instanceof ActionEvent
				&& ((ActionEvent) e).getActionCommand() != null) {
			answer(Integer.parseInt(((ActionEvent) e).getActionCommand().trim()), true);
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (bufferEvents() && !(e instanceof AppxKeyEvent)) {
			bufferAppxEvent(e);
			e.consume();
		} else {
			doKey(e);
		}
	}

	@Override
	public void keyReleased(KeyEvent e) {
		if (bufferEvents() && !(e instanceof AppxKeyEvent)) {
			bufferAppxEvent(e);
			e.consume();
		}
	}

	@Override
	public void keyTyped(KeyEvent e) {
		if (bufferEvents() && !(e instanceof AppxKeyEvent)) {
			bufferAppxEvent(e);
			e.consume();
		} else {
			doKey(e);
		}
	}

	/**
	 * Enter answers 0 (or the option typed after the option key), END -1.
	 */
	private void doKey(KeyEvent e) {
		int code = e.getKeyCode();
		if (e.getID() == KeyEvent.KEY_TYPED) {
			char ch = e.getKeyChar();
			if (seqIdx > 0 && ch >= '0' && ch <= '9') {
				seqValue = seqValue * 10 + (ch - '0');
				seqIdx++;
				e.consume();
			}
		} else if (e.getID() != KeyEvent.KEY_PRESSED) {
			return;
		} else if ((optionKey != KeyEvent.CHAR_UNDEFINED && e.getKeyChar() == optionKey)
				|| (optionSpecialKeyId != 0 && code == optionSpecialKeyId)) {
			seqIdx = 1;
			seqValue = 0;
			e.consume();
		} else if (code == KeyEvent.VK_ENTER) {
			e.consume();
			answer(seqIdx > 0 ? seqValue : 0, true);
		} else if (code == KeyEvent.VK_ESCAPE
				|| isKey(e, endKey)
				|| (code == KeyEvent.VK_E && e.isControlDown() && Globals
						.getOptionValueBoolean("endMappedToCtrlE"))) {
			e.consume();
			answer(-1, true);
		} else if (isKey(e, tabKey)) {
			e.consume();
			KeyboardFocusManager.getCurrentKeyboardFocusManager().focusNextComponent();
		}
	}

	/**
	 * Restarts the timer that shows whether the controls were touched.
	 */
	public void startInteractiveTimer() {
		valueChangedTimer.restart();
	}

	// Dragging a movable control ------------------------------------------

	@Override
	public void mousePressed(MouseEvent e) {
		Component c = e.getComponent();
		if (c instanceof AppxControl && ((AppxControl) c).isMovable()) {
			dragStart = SwingUtilities.convertPoint(c, e.getPoint(), mainBox);
			dragOrigin = c.getLocation(new Point());
		}
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		if (dragStart == null)
			return;
		Component c = e.getComponent();
		Point p = SwingUtilities.convertPoint(c, e.getPoint(), mainBox);
		c.setBounds(dragOrigin.x + p.x - dragStart.x, dragOrigin.y + p.y
				- dragStart.y, c.getWidth(), c.getHeight());
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		if (dragStart == null)
			return;
		mouseDragged(e);
		AppxControl ctrl = (AppxControl) e.getComponent();
		Point cell = ctrl.getLocation();
		Rectangle offset = ctrl.getOffset();
		ctrl.setOffsetLocation(e.getComponent().getX() - (cell.x - offset.x),
				e.getComponent().getY() - (cell.y - offset.y));
		dragStart = null;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}

	@Override
	public void mouseMoved(MouseEvent e) {
	}

	// Status bar -----------------------------------------------------------

	public void setStatusText(String text) {
		setStatusText(text, frameFg, frameBg);
	}

	public void setStatusText(String text, Color fg, Color bg) {
		statusLabel.setText(text);
		statusLabel.setForeground(fg != null ? fg : statusBar.getForeground());
		statusLabel.setOpaque(bg != null);
		statusLabel.setBackground(bg);
	}

	public String getStatusText() {
		return statusLabel.getText();
	}

	public void setStatusSSL(X509Certificate cert) {
		sslLabel.setText(cert == null ? "No SSL" : "SSL");
		sslLabel.setToolTipText(cert == null ? null : cert
				.getSubjectX500Principal().getName());
	}

	public void setTouched(boolean touched) {
		touchedLabel.setText(touched ? "Touched" : "");
	}

	public boolean isConnected() {
		return IOHandler.currentHandler != null
				&& IOHandler.currentHandler.connected();
	}

	public void setDefaultButton(JButton button) {
		if (button != null) {
			if (buttonFg != null)
				button.setForeground(buttonFg);
			if (buttonBg != null)
				button.setBackground(buttonBg);
		}
		(embedded ? applet.getRootPane() : getRootPane()).setDefaultButton(button);
	}

	// Screen size and wallpaper ----------------------------------------------

	public void setScreenSize(int cols, int rows) {
		document.setSize(cols, rows);
		mainBox.revalidate();
		if (shown && !embedded)
			pack();
		mainBox.repaint();
	}

	public void setImageScaleQuality(int quality) {
		mainBox.setScaleQuality(quality);
	}

	private static boolean isTileMode(String mode) {
		return mode.toLowerCase().startsWith("tile");
	}

	private static Image loadImage(String name) {
		try {
			return ImageIO.read(new File(name));
		} catch (IOException e) {
			return null;
		}
	}

	public void setBaseMode(String mode) {
		baseTiled = isTileMode(mode);
	}

	public void setSplash(String name) {
		Image image = loadImage(name);
		mainBox.setTileImage(image != null ? image
				: AppxResource.Gfx.SPLASH_IMAGE.image(), false);
	}

	public void setSplashMode(String mode) {
		mainBox.setTileImage(mainBox.tileImage, isTileMode(mode));
	}

	public void clearTiles() {
		tiles.clear();
	}

	/**
	 * Adds a wallpaper tile; false when there is no such image.
	 */
	public boolean addTile(String name) {
		Image image = loadImage(name);
		if (image == null)
			return false;
		tiles.add(image);
		return true;
	}

	// Colors -------------------------------------------------------------------

	/**
	 * A color option's value (#RRGGBB, 0xRRGGBB or a number), null when unset
	 * or not a color.
	 */
	public static Color xlateColor(String color) {
		if (color == null || color.trim().length() == 0)
			return null;
		try {
			return Color.decode(color.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	public void setColorStdFg(String color) {
		if (xlateColor(color) != null)
			mainBox.setForeground(xlateColor(color));
	}

	public void setColorStdBg(String color) {
		mainBox.stdBg = xlateColor(color);
	}

	public void setColorBoldFg(String color) {
		mainBox.boldFg = xlateColor(color);
	}

	public void setColorEditBg(String color) {
		mainBox.editBg = xlateColor(color);
	}

	public void setColorFrameFg(String color) {
		frameFg = xlateColor(color);
		if (frameFg != null) {
			statusBar.setForeground(frameFg);
			statusLabel.setForeground(frameFg);
			touchedLabel.setForeground(frameFg);
			sslLabel.setForeground(frameFg);
		}
	}

	public void setColorFrameBg(String color) {
		frameBg = xlateColor(color);
		if (frameBg != null)
			statusBar.setBackground(frameBg);
	}

	public void setColorButtonFg(String color) {
		buttonFg = xlateColor(color);
	}

	public void setColorButtonBg(String color) {
		buttonBg = xlateColor(color);
	}

	public void setColorWindowBg(String color) {
		if (xlateColor(color) != null)
			mainBox.setBackground(xlateColor(color));
	}

	public void setColorAppletBg(String color) {
		if (applet != null && xlateColor(color) != null)
			applet.setBackground(xlateColor(color));
	}

	// Keys -------------------------------------------------------------------

	/**
	 * The key code of a key name such as F2, 0 when unknown.
	 */
	private static int keyCodeOf(String name) {
		KeyStroke ks = KeyStroke.getKeyStroke(name.trim().toUpperCase());
		return (ks == null ? 0 : ks.getKeyCode());
	}

	public void setOptKey(String key) {
		if (key == null || key.length() == 0)
			return;
		if (key.length() == 1)
			optionKey = key.charAt(0);
		else
			optionSpecialKeyId = keyCodeOf(key);
	}

	public void setEndKey(String key) {
		endKey = key;
	}

	public void setTabKey(String key) {
		tabKey = key;
	}

	/**
	 * True when the key pressed is the mapped key (a character or a key name).
	 */
	private static boolean isKey(KeyEvent e, String key) {
		if (key == null || key.length() == 0)
			return false;
		if (key.length() == 1)
			return e.getKeyChar() == key.charAt(0);
		return e.getKeyCode() == keyCodeOf(key);
	}

	public void setShellCmd(String cmd) {
		shellCmd = cmd;
	}

	/**
	 * The HTML editor configuration file, null for the default configuration.
	 */
	public String getEditorConfig(String config) {
		if (config == null || config.length() == 0)
			return null;
		return Globals.expandAppxString(config, true);
	}

	/**
	 * True when a logic value is yes (Y, T or 1).
	 */
	public boolean isLogYes(byte value) {
		return value == 'Y' || value == 'y' || value == 'T' || value == 't'
				|| value == '1';
	}
}
