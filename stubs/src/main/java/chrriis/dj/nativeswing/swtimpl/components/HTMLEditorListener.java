// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl.components;

import java.util.EventListener;

public interface HTMLEditorListener extends EventListener {
	public void notifyDirtyStateChanged(HTMLEditorDirtyStateEvent e);
}
