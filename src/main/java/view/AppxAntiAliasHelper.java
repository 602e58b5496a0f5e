package view;

import doc.Globals;

import java.awt.Graphics2D;
import java.awt.RenderingHints;

/**
 * Turns anti-aliasing on for the painting of a control, when the control
 * asks for it or the option forceAntiAliasing is set.
 */
public class AppxAntiAliasHelper {
	private boolean antiAlias = false;

	private RenderingHints savedHints = null;

	public boolean isAntiAlias() {
		return antiAlias;
	}

	public void setAntiAlias(boolean antiAliased) {
		antiAlias = antiAliased;
	}

	public void adjustGraphics(Graphics2D g) {
		if (antiAlias || Globals.getOptionValueBoolean("forceAntiAliasing")) {
			savedHints = g.getRenderingHints();
			g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
			g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		}
	}

	public void restoreGraphics(Graphics2D g) {
		if (savedHints != null) {
			g.setRenderingHints(savedHints);
			savedHints = null;
		}
	}
}
