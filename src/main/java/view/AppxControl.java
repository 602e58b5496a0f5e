package view;

import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;

/**
 * A control placed on a Display at a screen cell position.
 */
public interface AppxControl {
	public void addScanButton(boolean add);

	public boolean containsCell(int x, int y);

	public String getAppxText();

	public void setAppxText(String text);

	/**
	 * Bounding rectangle in screen cell coordinates.
	 */
	public Rectangle getCellBounds();

	public void setCellBounds(int x, int y, int width, int height);

	/**
	 * Location on the Display in pixels.
	 */
	public Point getLocation();

	public Dimension getPreferredSize();

	/**
	 * Offset of the displayed control in pixels.
	 */
	public Rectangle getOffset();

	public void setOffset(Rectangle rect);

	public void setOffsetLocation(int x, int y);

	public boolean isTouched();

	public void setTouched(boolean newTouched);

	public void setMargin(Insets insets);

	public boolean isMovable();

	public void setMovable(boolean canMove);
}
