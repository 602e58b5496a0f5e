// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl.components;

import chrriis.dj.nativeswing.swtimpl.NSPanelComponent;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;

/**
 * A code viewer shown by Swing's JEditorPane as plain text (not highlighted).
 */
public class JSyntaxHighlighter extends NSPanelComponent {
	private static final long serialVersionUID = 1L;

	public enum ContentLanguage {
		Cpp, CSharp, CSS, Delphi, HTML, Java, Javascript, PHP, Python, Ruby, SQL, VB, XML
	}

	private JEditorPane pane = new JEditorPane("text/plain", "");

	public JSyntaxHighlighter() {
		pane.setEditable(false);
		add(new JScrollPane(pane), BorderLayout.CENTER);
	}

	@Override
	public Component getNativeComponent() {
		return pane;
	}

	public void setContent(String content, ContentLanguage language) {
		pane.setText(content);
	}
}
