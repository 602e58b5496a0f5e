// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl;

import chrriis.dj.nativeswing.NSOption;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JPanel;

/**
 * A panel that holds a (here: Swing) component.
 */
public abstract class NSPanelComponent extends JPanel {
	private static final long serialVersionUID = 1L;

	public NSPanelComponent() {
		super(new BorderLayout());
	}

	public static NSOption destroyOnFinalization() {
		return new NSOption();
	}

	/**
	 * Returns the component that gets the keyboard input.
	 */
	public Component getNativeComponent() {
		return this;
	}

	public void disposeNativePeer() {
	}
}
