package view;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.border.Border;

/**
 * A Border that can fill the area inside it.
 */
public interface AppxBorder extends Border {
	public void fillBackground(Graphics g, int x, int y, int width, int height, Color color);
}
