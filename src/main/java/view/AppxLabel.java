/*
 * Shows a Swing label placed on a character-cell grid. The label keeps its position and size in
 * cell units in bounds. It turns them into pixels using CharView's cell width and height plus a
 * pixel offset, with slightly shifted arithmetic in web look or inside a scroller. parent and
 * offset must be set by the Display constructor or initControl before any geometry query, and
 * bounds by initControl or setCellBounds. Mouse events are routed to the shared CharView.view, and
 * setMovable adds or removes that routing. Painting wraps the normal label paint in anti-alias
 * adjustments and is skipped for immediate paints while the parent screen is locked.
 */
package view;

import doc.AppxToolkit;
import doc.Globals;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Arrays;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.border.Border;

public class AppxLabel extends JLabel implements AppxControl, AppxControlCache,
		AppxScaledResource, AppxAntiAliasControl {
	private static final long serialVersionUID = 1011117147069001950L;

	/**
	 * Bounding Rectangle for this AppxLabel, in Screen Cell coordinates
	 */
	private Rectangle bounds;

	/**
	 * Offset of the displayed AppxLabel in pixels
	 */
	private Rectangle offset;

	/**
	 * The Window this AppxLabel is embedded in.
	 */
	private Display parent;

	/** whether the label area is filled or not */
	private boolean contentAreaFilled = false;

	/** determine how to paint the background of a label. */
	private int tilingMode;

	/**
	 * Starts at -1 and is reset to -1 by initControl; it is only stored, returned and copied by
	 * the two-argument updateOptions.
	 */
	private int imageScale = -1;

	/**
	 * A value of 1 makes getScaleBaseHeight measure from the font; any other value uses the
	 * preferred height.
	 */
	private int scaleType = 1;

	/**
	 * Counts the listener pair added by setMovable, so setMovable(false) removes only listeners
	 * this label added; it never exceeds 1.
	 */
	private int mouseListenerCount = 0;

	/**
	 * Holds the anti-alias flag and adjusts and restores the Graphics2D settings around
	 * paintComponent.
	 */
	private AppxAntiAliasHelper antiAlias = new AppxAntiAliasHelper();

	@Override
	public boolean isAntiAlias() {
		return (antiAlias.isAntiAlias());
	}

	@Override
	public void setAntiAlias(boolean antiAliased) {
		antiAlias.setAntiAlias(antiAliased);
	}

	/**
	 * Forwards only press and release to the shared view; clicks, enters and exits are ignored
	 * here.
	 */
	private static class AppxLabelMouseListener extends MouseAdapter {

		@Override
		public void mousePressed(MouseEvent e) {
			CharView.view.mousePressed(e);
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			CharView.view.mouseReleased(e);
		}
	}

	/**
	 * A single instance is shared by every label, so removeMouseListener in setMovable matches the
	 * same object that was added.
	 */
	private static AppxLabelMouseListener mouseListener = new AppxLabelMouseListener();

	/**
	 * @see view.AppxControl#addScanButton(boolean)
	 */
	@Override
	public void addScanButton(boolean add) {
		// EMPTY, not implemented for this control
	}

	/**
	 * @see view.AppxControl#containsCell(int, int)
	 */
	@Override
	public boolean containsCell(int x, int y) {
		// x and y are cell column and row; Rectangle.contains includes the left and top edges but
		// excludes the right and bottom, e.g. bounds (10,2,5,1) contains (14,2) but not (15,2).
		if (bounds.contains(new Point(x, y)))
			return true;
		else
			return false;
	}

	/**
	 * @see view.AppxControl#getAppxText()
	 */
	@Override
	public String getAppxText() {
		return this.getText();
	}

	/**
	 * @see view.AppxControl#getCellBounds()
	 */
	@Override
	public Rectangle getCellBounds() {
		return bounds;
	}

	/**
	 * @see view.AppxControl#getLocation()
	 */
	@Override
	public Point getLocation() {
		// With charWidth 8, charHeight 16, bounds at cell (10,2) and zero offset, web look or a
		// scroller gives (78,35), 2 pixels left and 3 down; otherwise it gives (80,32).
		if (AppxToolkit.isWebLook() || parent.scrollerContains(bounds.x, bounds.y))
			return new Point((bounds.x * CharView.charWidth - 2) + offset.x,
					(bounds.y * CharView.charHeight + 3) + offset.y);
		else
			return new Point(bounds.x * CharView.charWidth + offset.x,
					(bounds.y * CharView.charHeight) + offset.y);
	}

	/**
	 * @see view.AppxControl#getOffset()
	 */
	@Override
	public Rectangle getOffset() {
		return offset;
	}

	/**
	 * @see view.AppxControl#getPreferredSize()
	 */
	@Override
	public Dimension getPreferredSize() {
		// Alter the return by the label offset
		if (AppxToolkit.isWebLook() || parent.scrollerContains(bounds.x, bounds.y))
			return new Dimension(bounds.width * CharView.charWidth + 4
					+ offset.width, (bounds.height * CharView.charHeight - 2)
					+ offset.height);
		else if (parent.isImageEditor()
				&& Globals.getOptionValueBoolean("editorForceSize")) {
			// In the image editor with editorForceSize, each axis takes the larger of Swing's own
			// preferred size and the cell size, e.g. 120x20 against 100x32 gives 120x32, so text
			// or icon wider than the cells is not clipped.
			Dimension prefSize = super.getPreferredSize();
			Dimension appxSize = new Dimension(bounds.width
					* CharView.charWidth + offset.width, (bounds.height
					* CharView.charHeight + offset.height));
			Dimension realSize = new Dimension(Math.max(prefSize.width,
					appxSize.width), Math.max(prefSize.height, appxSize.height));
			return (realSize);
		}
		else
			return new Dimension(bounds.width * CharView.charWidth
					+ offset.width, (bounds.height * CharView.charHeight)
					+ offset.height);
	}

	/**
	 * Set by setTilingMode and reset to 0 by initControl; nothing in this class reads it for
	 * painting.
	 */
	public int getTilingMode() {
		return tilingMode;
	}

	/**
	 * @see view.AppxControl#initControl(view.Display, int, int, int, int, boolean)
	 */
	@Override
	public void initControl(Display disp, int x, int y, int width, int height,
			boolean ucs) {
		// initControl resets geometry and scaling: bounds and offset are replaced with new
		// Rectangles, so any earlier offset is discarded.
		parent = disp;

		setCellBounds(x, y, width, height);

		/* Allocate offset Rectangle */
		offset = new Rectangle(0, 0, 0, 0);

		tilingMode = 0;
		imageScale = -1;
		scaleType = 1;

		setAntiAlias(false);

		// setMovable(false) removes listeners only if the label was movable before, so a fresh
		// label keeps the listeners its constructor added.
		setMovable(false);
	}

	/**
	 * Always true; setResizable keeps no state.
	 */
	public boolean isResizable() {
		return true;
	}

	/**
	 * @see view.AppxControl#isTouched()
	 */
	@Override
	public boolean isTouched() {
		return false;
	}

	/**
	 * Constructor for AppxLabel Class. Relies on default JLabel constructor.
	 * 
	 * @param disp
	 *            The Display this label is embedded in.
	 */
	public AppxLabel(Display disp) {
		// this() runs the default constructor first, which registers CharView.view for mouse and
		// motion events. Then parent and a zero offset are set; bounds stays null until
		// setCellBounds or initControl.
		this();
		parent = disp;
		offset = new Rectangle(0, 0, 0, 0);

		// This code is needed to ensure touch and keyboard can't navigate to
		// this component.
		this.setFocusable(false);
	}

	/**
	 * @see view.AppxControl#setAppxText(java.lang.String)
	 */
	@Override
	public void setAppxText(String text) {
		this.setText(text);
	}

	/**
	 * @see view.AppxControl#setCellBounds(int, int, int, int)
	 */
	@Override
	public void setCellBounds(int x, int y, int width, int height) {
		// Replaces the Rectangle rather than changing it, so a reference obtained earlier from
		// getCellBounds keeps the old values.
		bounds = new Rectangle(x, y, width, height);
	}

	public void setCellLocation(int x, int y) {
		if (bounds != null) {
			// Coordinates are taken relative to the parent's cell origin and stored as absolute
			// cells, e.g. parent at (5,3) and x=2, y=1 gives bounds (7,4). The call is ignored
			// while bounds is null.
			bounds.x = x + parent.getCellBounds().x;
			bounds.y = y + parent.getCellBounds().y;
		}
	}

	public void setCellSize(int width, int height) {
		if (bounds != null) {
			// Unlike setCellLocation, the size is stored as given, with no parent adjustment.
			bounds.width = width;
			bounds.height = height;
		}
	}

	public void setDisabledBackground(Color color) {
		// EMPTY, not implemented for this control
	}

	public void setDisabledForeground(Color color) {
		// EMPTY, not implemented for this control
	}

	/**
	 * @see view.AppxControl#setDisabledIcon(javax.swing.Icon)
	 */
	@Override
	public void setDisabledIcon(Icon icon) {
		this.setIcon(icon);
	}

	/**
	 * @see view.AppxControl#setEnabled(boolean)
	 */
	@Override
	public void setEnabled(boolean enabled) {
		// NOOP
	}

	/**
	 * Keeps the current font family and style and changes only the point size.
	 */
	public void setFontSize(int size) {
		Font f = this.getFont();
		this.setFont(new Font(f.getName(), f.getStyle(), size));
	}

	public void setOffset(int x, int y, int width, int height) {
		// Changes the existing offset in place, so offset must already be allocated by the Display
		// constructor or initControl.
		offset.x = x;
		offset.y = y;
		offset.width = width;
		offset.height = height;
	}

	@Override
	public void setOffset(Rectangle rect) {
		// A null rectangle resets the offset to zero.
		if (rect == null)
			setOffset(0, 0, 0, 0);
		else
			setOffset(rect.x, rect.y, rect.width, rect.height);
	}

	public void setResizable(boolean resizable) {
		// EMPTY, not implemented for this control
	}

	public void setTilingMode(int tileMode) {
		tilingMode = tileMode;
	}

	/**
	 * @see view.AppxControl#setTouched(boolean)
	 */
	@Override
	public void setTouched(boolean newTouched) {
		// EMPTY, not implemented for this control
	}

	public void setWallpaperImage(Image image) {
		// The wallpaper is shown as the label's icon and replaces any icon set before.
		this.setIcon(new ImageIcon(image));
	}

	public void setWallpaperBackground(Color color) {
		// EMPTY, not implemented for this control
	}

	/**
	 * @see view.AppxControl#updateOptions(view.AppxControlCache)
	 */
	@Override
	public void updateOptions(AppxControlCache options) {
		// options must be an AppxLabel, or the cast throws ClassCastException. Unlike the
		// AppxControl overload, this one leaves imageScale and scaleType unchanged.
		AppxLabel other = (AppxLabel) options;

		this.setOpaque(other.isOpaque());
		this.setToolTipText(other.getToolTipText());
		this.setBackground(other.getBackground());
		this.setForeground(other.getForeground());
		this.setFont(other.getFont());
		this.setDisabledIcon(other.getDisabledIcon());
		// setDisabledIcon also calls setIcon, so running setIcon afterwards leaves the other
		// label's regular icon in place.
		this.setIcon(other.getIcon());
		this.setText(other.getText());
		// setBorder runs after setOpaque: with an AppxOval3DBorder it moves the opacity just
		// copied into contentAreaFilled and turns opacity off.
		this.setBorder(other.getBorder());
		this.setEnabled(other.isEnabled());
		this.setHorizontalAlignment(other.getHorizontalAlignment());
		this.setVerticalAlignment(other.getVerticalAlignment());
		this.setHorizontalTextPosition(other.getHorizontalTextPosition());
		this.setVerticalTextPosition(other.getVerticalTextPosition());
		// setOffset copies the fields, so the two labels do not share one offset Rectangle.
		this.setOffset(other.getOffset());
		this.setMovable(other.isMovable());
	}

	/**
	 * Same copy as the AppxControlCache version, plus the image scale and scale type.
	 */
	public void updateOptions(AppxControl options) {
		AppxLabel other = (AppxLabel) options;

		this.setOpaque(other.isOpaque());
		this.setToolTipText(other.getToolTipText());
		this.setBackground(other.getBackground());
		this.setForeground(other.getForeground());
		this.setFont(other.getFont());
		this.setDisabledIcon(other.getDisabledIcon());
		this.setIcon(other.getIcon());
		this.setText(other.getText());
		this.setBorder(other.getBorder());
		this.setEnabled(other.isEnabled());
		this.setHorizontalAlignment(other.getHorizontalAlignment());
		this.setVerticalAlignment(other.getVerticalAlignment());
		this.setHorizontalTextPosition(other.getHorizontalTextPosition());
		this.setVerticalTextPosition(other.getVerticalTextPosition());
		this.setOffset(other.getOffset());
		this.setImageScale(other.getImageScale());
		this.setScaleType(other.getScaleType());
		this.setMovable(other.isMovable());
	}

	public AppxLabel() {
		// Because CharView.view is registered here, setMovable finds it among the motion listeners
		// and does not add a second pair.
		addMouseListener(CharView.view);
		addMouseMotionListener(CharView.view);
	}

	@Override
	public int getImageScale() {
		return imageScale;
	}

	@Override
	public int getScaleBaseHeight() {
		if (getScaleType() == 1) {
			// For scale type 1 the base is ascent minus descent, e.g. ascent 12 and descent 3 give
			// 9. It falls back to CharView.charHeight when no metrics are available.
			FontMetrics fm = this.getFontMetrics(this.getFont());
			if (fm != null)
				return (fm.getAscent() - fm.getDescent());
			else
				return (CharView.charHeight);
		}

		return (this.getPreferredSize().height);
	}

	@Override
	public int getScaleType() {
		return scaleType;
	}

	@Override
	public void setScaleType(int type) {
		scaleType = type;
	}

	@Override
	public void setImageScale(int scale) {
		imageScale = scale;
	}

	@Override
	public void setMargin(Insets insets) {
		AppxControlUtils.setMargin(this, insets);
	}

	@Override
	public boolean isFocusable() {
		// Always false, matching setFocusable(false) in the constructor, so focus traversal skips
		// the label even if setFocusable(true) is called later.
		return (false);
	}

	@Override
	public void paintImmediately(int x, int y, int w, int h) {
		// While the parent screen is locked, immediate paints are dropped; ordinary repaint
		// requests do not pass through this override.
		if (!parent.isScreenLocked())
			super.paintImmediately(x, y, w, h);
	}

	@Override
	public void paintComponent(Graphics g) {
		antiAlias.adjustGraphics((Graphics2D) g);
		// contentAreaFilled is passed separately from isOpaque, so the background can still be
		// drawn when Swing treats the label as non-opaque, as with the oval border.
		AppxControlUtils.paintUiComponent(this, g, contentAreaFilled);
		super.paintComponent(g);
		antiAlias.restoreGraphics((Graphics2D) g);
	}

	@Override
	public void setBorder(Border border) {
		super.setBorder(border);
		// With an oval border the label becomes non-opaque so Swing does not fill the rectangular
		// background. The earlier opacity is kept in contentAreaFilled for paintUiComponent.
		// super.setOpaque is used because the override would overwrite the flag.
		if (border instanceof AppxOval3DBorder) {
			contentAreaFilled = isOpaque();
			super.setOpaque(false);
		}
	}

	public void setContentAreaFilled(boolean filled) {
		// Opacity is synced through super.setOpaque so the flag just set is not overwritten.
		contentAreaFilled = filled;
		if (isOpaque() != filled)
			super.setOpaque(filled);
	}

	@Override
	public void setOpaque(boolean opaque) {
		super.setOpaque(opaque);
		// A plain setOpaque keeps the flag equal to the opacity. The split state arises only from
		// setBorder with an oval border or from setContentAreaFilled.
		contentAreaFilled = opaque;
	}

	private boolean movable = false;

	@Override
	public boolean isMovable() {
		return (movable);
	}

	@Override
	public void setMovable(boolean canMove) {
		// Only a change of state acts; repeating the same value just reassigns movable. If the
		// constructor already registered CharView.view, nothing is added and the count stays 0, so
		// a later setMovable(false) leaves those listeners in place.
		if (canMove && !movable) {
			// A label made while the view was there has it as listener already
			if (mouseListenerCount == 0 && !Arrays.asList(getMouseMotionListeners()).contains(CharView.view)) {
				addMouseListener(mouseListener);
				addMouseMotionListener(CharView.view);
				mouseListenerCount++;
			}
		} else if (!canMove && movable) {
			if (mouseListenerCount > 0) {
				removeMouseListener(mouseListener);
				removeMouseMotionListener(CharView.view);
				mouseListenerCount--;
			}
		}

		movable = canMove;
	}

	@Override
	public void setOffsetLocation(int x, int y) {
		// Moves the offset without touching its width and height.
		offset.x = x;
		offset.y = y;
	}

	/**
	 * Stores nothing, like setActionCommand.
	 */
	public void setActionCommand2(String action2) {
		// same as setActionCommand
	}

	public void setActionCommand(String action) {
		// EMPTY, not implemented for this JLabel
	}
}
