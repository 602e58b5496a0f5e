// Stand-in for DJ Native Swing (not served by any registry here): only the members the APPX client calls.
package chrriis.common;

import java.io.File;

/**
 * Hands out URLs of local files.
 */
public class WebServer {
	private static WebServer defaultWebServer = new WebServer();

	public static WebServer getDefaultWebServer() {
		return defaultWebServer;
	}

	/**
	 * Returns the URL of the file resourcePath in the directory codebase.
	 */
	public String getResourcePathURL(String codebase, String resourcePath) {
		return new File(codebase, resourcePath).toURI().toString();
	}
}
