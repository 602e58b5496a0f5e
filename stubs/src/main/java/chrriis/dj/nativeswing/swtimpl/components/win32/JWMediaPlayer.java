// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl.components.win32;

import chrriis.dj.nativeswing.swtimpl.NSPanelComponent;

import java.awt.BorderLayout;

import javax.swing.JLabel;

/**
 * A plain panel that shows the name of what was loaded.
 */
public class JWMediaPlayer extends NSPanelComponent {
	private static final long serialVersionUID = 1L;

	private JLabel loaded = new JLabel();

	public JWMediaPlayer() {
		add(loaded, BorderLayout.CENTER);
	}

	public void load(String resourceLocation) {
		loaded.setText(resourceLocation);
	}

	public void setControlBarVisible(boolean visible) {
		// this stand-in has no control bar
	}
}
