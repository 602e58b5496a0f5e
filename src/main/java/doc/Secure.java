package doc;

import java.io.File;

public class Secure {

	/**
	 * Creates the directory and any missing parents.
	 */
	public static boolean createDirs(String path) {
		File dir = new File(path);
		return dir.isDirectory() || dir.mkdirs();
	}

	public static String getSystemProperty(String key) {
		return System.getProperty(key);
	}
}
