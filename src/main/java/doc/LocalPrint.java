package doc;

public class LocalPrint {

	// This operating system's native services
	private static final Native nativeOS = new NativeLinux();

	public static String getDefaultInputFontName() {
		return nativeOS.getDefaultInputFontName();
	}

	/**
	 * Starts a command line (e.g. a new client instance) without waiting for it.
	 */
	public static boolean startWindowsDocument(String commandLine) {
		return nativeOS.executeCommand(commandLine, false);
	}
}
