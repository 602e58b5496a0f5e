// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl.components;

import chrriis.dj.nativeswing.NSOption;
import chrriis.dj.nativeswing.swtimpl.NSPanelComponent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.swing.JEditorPane;
import javax.swing.JScrollPane;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * An HTML editor shown by Swing's editable JEditorPane; of the CKEditor
 * options only readOnly is followed.
 */
public class JHTMLEditor extends NSPanelComponent {
	private static final long serialVersionUID = 1L;

	public enum HTMLEditorImplementation {
		CKEditor
	}

	public static class CKEditorOptions {
		public static NSOption setOptions(Map<String, String> optionMap) {
			return new OptionMap(optionMap);
		}
	}

	private static class OptionMap extends NSOption {
		private Map<String, String> map;

		OptionMap(Map<String, String> map) {
			this.map = map;
		}
	}

	/**
	 * Since Swing's HTML kit re-serializes the markup, getHTMLContent returns that output rather
	 * than what CKEditor in the library component produces.
	 */
	private JEditorPane pane = new JEditorPane("text/html", "");

	private List<HTMLEditorListener> listeners = new ArrayList<>();

	private boolean dirty = false;

	private boolean loading = false;

	public JHTMLEditor(HTMLEditorImplementation editorImplementation, NSOption... options) {
		for (NSOption o : options) {
			if (o instanceof OptionMap && "true".equals(((OptionMap) o).map.get("readOnly"))) {
				pane.setEditable(false);
			}
		}
		pane.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent e) {
				edited();
			}

			public void removeUpdate(DocumentEvent e) {
				edited();
			}

			public void changedUpdate(DocumentEvent e) {
				edited();
			}
		});
		add(new JScrollPane(pane), BorderLayout.CENTER);
	}

	private void edited() {
		if (!loading && !dirty) {
			dirty = true;
			HTMLEditorDirtyStateEvent e = new HTMLEditorDirtyStateEvent(this);
			for (HTMLEditorListener l : listeners) {
				l.notifyDirtyStateChanged(e);
			}
		}
	}

	@Override
	public Component getNativeComponent() {
		return pane;
	}

	public void addHTMLEditorListener(HTMLEditorListener listener) {
		listeners.add(listener);
	}

	public void setHTMLContent(String html) {
		loading = true;
		pane.setText(html);
		loading = false;
		dirty = false;
	}

	public String getHTMLContent() {
		return pane.getText();
	}
}
