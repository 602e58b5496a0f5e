/*
 * Names the client's built-in images and loads each one from /images/ on the class path on first
 * use, caching it in its enum constant.
 */
package doc;

import java.awt.Image;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * The client's built-in images (resources of the jar).
 */
public class AppxResource {

	public enum Gfx {
		SPLASH_IMAGE("splash.png"),
		HTMLEDIT_ICON("htmledit.png"),
		DIA_OK_ICON("dia_ok.png"),
		DIA_CAN_ICON("dia_can.png"),
		ALIGN_BOTTOM("align_bottom.png");

		private final String fileName;
		private ImageIcon icon;

		Gfx(String fileName) {
			this.fileName = fileName;
		}

		public synchronized ImageIcon icon() {
			if (icon == null) {
				URL url = AppxResource.class.getResource("/images/" + fileName);
				// A missing resource gives an empty icon, cached like a found one, so the lookup
				// is not repeated.
				icon = (url != null ? new ImageIcon(url) : new ImageIcon());
			}
			return icon;
		}

		public Image image() {
			return icon().getImage();
		}
	}
}
