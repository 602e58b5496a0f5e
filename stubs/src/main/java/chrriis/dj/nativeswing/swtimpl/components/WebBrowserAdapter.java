// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl.components;

public abstract class WebBrowserAdapter implements WebBrowserListener {
	public void locationChanging(WebBrowserNavigationEvent e) {
	}

	public void locationChanged(WebBrowserNavigationEvent e) {
	}
}
