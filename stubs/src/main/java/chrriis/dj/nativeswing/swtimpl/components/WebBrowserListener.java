// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventListener;

public interface WebBrowserListener extends EventListener {
	/**
	 * A link is about to be followed; consuming the event stops it.
	 */
	public void locationChanging(WebBrowserNavigationEvent e);

	public void locationChanged(WebBrowserNavigationEvent e);
}
