package view;

/**
 * A control that is set up for a Display and may take over the options of another one.
 */
public interface AppxControlCache {
	public void initControl(Display disp, int x, int y, int width, int height, boolean ucs);

	public void updateOptions(AppxControlCache options);
}
