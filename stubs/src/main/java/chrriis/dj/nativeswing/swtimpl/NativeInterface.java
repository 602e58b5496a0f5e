// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.dj.nativeswing.swtimpl;

/**
 * The native interface: the stand-in components are plain Swing, so there is
 * nothing to open and no event pump to run.
 */
public class NativeInterface {
	public static void open() {
	}

	public static void runEventPump() {
	}
}
