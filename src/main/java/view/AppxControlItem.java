package view;

import java.awt.Color;

/**
 * A control that takes part in TAB moving and shows a focus background color.
 */
public interface AppxControlItem {
	/**
	 * Returns the order value on TAB moving.
	 */
	public int getTabable();

	public void setTabable(int tab);

	public void setTabable(boolean tab);

	/**
	 * Sets a temporary background color.
	 */
	public void pushBgColor(Color c);

	/**
	 * Restores the background color saved by pushBgColor.
	 */
	public void popBgColor();
}
