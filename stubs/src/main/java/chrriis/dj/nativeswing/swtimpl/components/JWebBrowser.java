// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl.components;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NSPanelComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;

/**
 * A web browser shown by Swing's JEditorPane; the bars are a location line.
 */
public class JWebBrowser extends NSPanelComponent {
	private static final long serialVersionUID = 1L;

	private JEditorPane pane = new JEditorPane("text/html", "");

	private JLabel locationBar = new JLabel();

	private String location = "about:blank";

	private List<WebBrowserListener> listeners = new ArrayList<>();

	public JWebBrowser(NSOption... options) {
		pane.setEditable(false);
		pane.addHyperlinkListener(e -> {
			if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
				followLink(e.getURL() != null ? e.getURL().toString() : e.getDescription());
			}
		});
		add(locationBar, BorderLayout.NORTH);
		add(new JScrollPane(pane), BorderLayout.CENTER);
	}

	private void followLink(String url) {
		WebBrowserNavigationEvent e = new WebBrowserNavigationEvent(this, url);
		for (WebBrowserListener l : listeners) {
			l.locationChanging(e);
		}
		if (!e.isConsumed()) {
			navigate(url);
			for (WebBrowserListener l : listeners) {
				l.locationChanged(e);
			}
		}
	}

	@Override
	public Component getNativeComponent() {
		return pane;
	}

	public void setBarsVisible(boolean visible) {
		locationBar.setVisible(visible);
	}

	public void setMenuBarVisible(boolean visible) {
		// this stand-in has no menu bar
	}

	public void addWebBrowserListener(WebBrowserListener listener) {
		listeners.add(listener);
	}

	/**
	 * Unlike the library browser, a direct call fires no locationChanging or locationChanged
	 * events; only a clicked link does, through followLink. The page is loaded by
	 * JEditorPane.setPage.
	 */
	public boolean navigate(String resourceLocation) {
		location = resourceLocation;
		locationBar.setText(location);
		try {
			pane.setPage(resourceLocation);
			return true;
		} catch (IOException e) {
			pane.setContentType("text/plain");
			pane.setText(e.toString());
			return false;
		}
	}

	public String getResourceLocation() {
		return location;
	}

	public void setHTMLContent(String html) {
		location = "about:blank";
		locationBar.setText(location);
		pane.setContentType("text/html");
		pane.setText(html);
	}

	public String getHTMLContent() {
		return pane.getText();
	}
}
