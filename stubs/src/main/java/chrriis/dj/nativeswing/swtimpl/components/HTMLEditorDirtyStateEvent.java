// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventObject;

public class HTMLEditorDirtyStateEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	public HTMLEditorDirtyStateEvent(JHTMLEditor htmlEditor) {
		super(htmlEditor);
	}
}
