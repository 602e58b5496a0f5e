package view;

/**
 * Holds the TAB order value of an AppxControlItem.
 */
public class AppxControlItemObj {
	private int tabable = 0;

	/**
	 * Returns the order value on TAB moving.
	 */
	public int getTabable(Display disp) {
		return tabable;
	}

	public void setTabable(int tab) {
		tabable = tab;
	}

	public void setTabable(boolean tab) {
		tabable = tab ? 1 : 0;
	}
}
