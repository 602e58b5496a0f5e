/*
 * Draws an oval outline as two rounded rectangles: the shadow color offset one pixel down and
 * right, and the highlight at the origin. The arc equals the shorter side, so the ends are half
 * circles. fillBackground fills the same shape in a given color.
 */
package view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.UIManager;

/**
 * A raised 3D border in the shape of an oval (a rectangle with fully rounded
 * ends).
 */
public class AppxOval3DBorder implements AppxBorder {

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		int arc = Math.min(width, height);
		g.setColor(UIManager.getColor("controlShadow"));
		g.drawRoundRect(x + 1, y + 1, width - 2, height - 2, arc, arc);
		g.setColor(UIManager.getColor("controlLtHighlight"));
		g.drawRoundRect(x, y, width - 2, height - 2, arc, arc);
	}

	@Override
	public Insets getBorderInsets(Component c) {
		// A 100x20 control gives side 10, so the insets are 2, 10, 2, 10 and content stays clear
		// of the rounded ends.
		int side = Math.min(c.getWidth(), c.getHeight()) / 2;
		return new Insets(2, side, 2, side);
	}

	@Override
	public boolean isBorderOpaque() {
		return false;
	}

	public void fillBackground(Graphics g, int x, int y, int width, int height, Color color) {
		int arc = Math.min(width, height);
		g.setColor(color);
		g.fillRoundRect(x, y, width - 1, height - 1, arc, arc);
	}
}
