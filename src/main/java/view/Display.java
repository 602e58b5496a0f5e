/*
 * A panel with no layout manager, sized to the document's columns and rows in CharView cell
 * pixels. paintComponent draws the wallpaper, tiled or stretched, then each Document row one
 * character per cell, with an optional background band behind the non-blank text. showDisplay
 * rebuilds the child controls from an MDisplay's widgets. It creates labels, tables and HTML
 * controls at their cell positions, skips other types, and keeps each control in controls under
 * its widget index. boldFg and editBg are read when controls are built, and stdBg when painting.
 */
package view;

import comm.TShow;
import comm.msg.MDisplay;
import comm.msg.MWidget;

import doc.Document;
import doc.Globals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * The character screen of the main window: paints the Document's text rows
 * in the base font over the wallpaper, and holds the display's controls at
 * their cell positions.
 */
public class Display extends JPanel {
	private static final long serialVersionUID = -3391520946370281745L;

	private CharView view;
	private Document document;
	private Font stdFont;

	/** The wallpaper, tiled or scaled to the screen. */
	Image tileImage = null;
	private boolean tiled = false;
	private int scaleQuality = 0;

	/** Colors of text cells, labels and edit controls, null for the defaults. */
	Color stdBg = null;
	Color boldFg = null;
	Color editBg = null;

	private boolean imageEditor = false;
	private boolean screenLocked = false;

	/** The controls of the display, by widget index. */
	private Map<Integer, AppxControl> controls = new TreeMap<Integer, AppxControl>();

	public Display(CharView charView, Document doc, Font font) {
		// With no layout manager, showDisplay must place each child itself through setBounds.
		super(null);
		view = charView;
		document = doc;
		stdFont = font;
		setFocusable(true);
	}

	public CharView getView() {
		return view;
	}

	public JButton getDefaultButton() {
		return null;
	}

	/**
	 * True while the display's controls are being built.
	 */
	public boolean isScreenLocked() {
		return screenLocked;
	}

	/**
	 * This screen has no scrolling regions.
	 */
	public boolean scrollerContains(int x, int y) {
		return false;
	}

	/**
	 * True when the display is the screen painter (M_PAINT).
	 */
	public boolean isImageEditor() {
		return imageEditor;
	}

	public Rectangle getCellBounds() {
		return new Rectangle(0, 0, document.getCols(), document.getRows());
	}

	public Font getStdFont() {
		return stdFont;
	}

	public void setTileImage(Image image, boolean tile) {
		tileImage = image;
		tiled = tile;
		repaint();
	}

	void setScaleQuality(int quality) {
		scaleQuality = quality;
	}

	Map<Integer, AppxControl> getControls() {
		return controls;
	}

	/**
	 * Replaces the controls by those of the display's widgets (when the
	 * display was read with box widgets).
	 */
	void showDisplay(MDisplay disp) {
		// Set while children are rebuilt so isScreenLocked reports the rebuild in progress. It is
		// cleared once all controls are added.
		screenLocked = true;
		removeAll();
		controls.clear();
		// The M_PAINT flag marks the screen painter, which makes every control movable.
		imageEditor = (disp.flags & TShow.M_PAINT) != 0;
		boolean movable = imageEditor
				|| Globals.getOptionValueBoolean("forceWidgetMovable");
		// When readBoxWidgets is false, the loop adds nothing. Because removeAll and clear have
		// already run, the display is left with no controls.
		for (int i = 0; disp.readBoxWidgets && i < disp.widgets.length; i++) {
			MWidget w = disp.widgets[i];
			// A missing position defaults to cell 0 and a missing size to one cell.
			int col = (w.wPosX == null ? 0 : w.wPosX);
			int row = (w.wPosY == null ? 0 : w.wPosY);
			int width = (w.wSizeW == null ? 1 : w.wSizeW);
			int height = (w.wSizeH == null ? 1 : w.wSizeH);
			AppxControl ctrl;
			if ("label".equals(w.wType)) {
				AppxLabel label = new AppxLabel(this);
				label.initControl(this, col, row, width, height, false);
				label.setFont(stdFont);
				label.setForeground(boldFg != null ? boldFg : getForeground());
				label.setAppxText(w.wText);
				ctrl = label;
			} else if ("table".equals(w.wType)) {
				AppxTable table = new AppxTable(this, col, row, width, height);
				table.setFont(stdFont);
				table.setActionCommand(w.wOption == null ? null : w.wOption.toString());
				table.setActionCommand2(w.wOption2 == null ? null : w.wOption2.toString());
				table.setAppxText(w.wText);
				if (editBg != null)
					table.setBackground(editBg);
				ctrl = table;
			} else if ("html".equals(w.wType)) {
				AppxHtmlControl html = new AppxHtmlControl(this, col, row, width,
						height, (w.wViewer == null ? "" : w.wViewer), w.wConfig);
				html.setAppxText(w.wText);
				if (editBg != null)
					html.setBackground(editBg);
				ctrl = html;
			} else {
				// Unknown widget types are skipped, but keys remain widget indexes. For example,
				// widgets [label, button, table] give keys 0 and 2 only.
				continue;
			}
			JComponent comp = (JComponent) ctrl;
			if ("oval".equals(w.wBorder))
				comp.setBorder(new AppxOval3DBorder());
			if (w.wVisible != null)
				comp.setVisible(w.wVisible);
			ctrl.setMovable(movable);
			// Labels get no mouse listeners, so they are not dragged even when movable.
			if (movable && !(ctrl instanceof AppxLabel)) {
				comp.addMouseListener(view);
				comp.addMouseMotionListener(view);
			}
			ctrl.setTouched(false);
			add(comp);
			// Since there is no layout manager, bounds come from the control's own pixel location
			// and preferred size.
			comp.setBounds(new Rectangle(ctrl.getLocation(), ctrl.getPreferredSize()));
			controls.put(i, ctrl);
		}
		screenLocked = false;
		revalidate();
		repaint();
	}

	@Override
	public Dimension getPreferredSize() {
		// For example, 80 columns with a 9-pixel cell width give 720 pixels.
		return new Dimension(document.getCols() * CharView.charWidth,
				document.getRows() * CharView.charHeight);
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (tileImage != null) {
			// Only quality 2 asks for bicubic interpolation. Other values keep the Graphics
			// default.
			if (scaleQuality == 2)
				((Graphics2D) g).setRenderingHint(RenderingHints.KEY_INTERPOLATION,
						RenderingHints.VALUE_INTERPOLATION_BICUBIC);
			int w = tileImage.getWidth(this);
			int h = tileImage.getHeight(this);
			// Image.getWidth and getHeight return -1 while the size is unknown. In that case the
			// image is stretched once, because tiling needs a positive step.
			if (tiled && w > 0 && h > 0) {
				for (int y = 0; y < getHeight(); y += h)
					for (int x = 0; x < getWidth(); x += w)
						g.drawImage(tileImage, x, y, this);
			} else {
				g.drawImage(tileImage, 0, 0, getWidth(), getHeight(), this);
			}
		}

		// the text rows, one character per cell
		g.setFont(stdFont);
		g.setColor(getForeground());
		FontMetrics fm = g.getFontMetrics();
		for (int row = 0; row < document.getRows(); row++) {
			String text = document.getRow(row);
			if (text == null)
				continue;
			if (stdBg != null && text.trim().length() > 0) {
				// The band runs from the first to the last non-blank character. "  AB C " gives
				// start 2 and a width of 4 cells.
				int start = text.indexOf(text.trim());
				g.setColor(stdBg);
				g.fillRect(start * CharView.charWidth, row * CharView.charHeight,
						text.trim().length() * CharView.charWidth, CharView.charHeight);
				g.setColor(getForeground());
			}
			// Each character is drawn at its own cell origin, so columns line up even with a
			// proportional font. Spaces are skipped, leaving the wallpaper or band visible.
			for (int col = 0; col < text.length(); col++) {
				if (text.charAt(col) != ' ')
					g.drawString(text.substring(col, col + 1), col * CharView.charWidth,
							row * CharView.charHeight + fm.getAscent());
			}
		}
	}
}
