// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl.components;

public abstract class HTMLEditorAdapter implements HTMLEditorListener {
	public void notifyDirtyStateChanged(HTMLEditorDirtyStateEvent e) {
	}
}
