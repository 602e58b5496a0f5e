package doc;

import java.awt.Component;
import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Static helpers for decoding and encoding bytes, switching the look and feel, and copying or
 * unpacking files.
 */
public class AppxToolkit {

	/**
	 * Decodes bytes with the encoding Globals gives for the encoding type.
	 */
	public static String byteToString(byte[] bytes, int off, int len, int encodingType) {
		try {
			// When Globals reports an IOException for the encoding, the bytes are decoded with the
			// platform default charset instead.
			return new String(bytes, off, len, Globals.getEncodingFor(encodingType));
		} catch (IOException e) {
			System.err.println("AppxToolkit.byteToString() exception=" + e);
			return new String(bytes, off, len);
		}
	}

	/**
	 * Copies the encoded (raw) bytes of the string into dest at off.  When they
	 * do not fit, what fits is copied and IndexOutOfBoundsException thrown.
	 */
	public static void stringToByteCopy(String s, byte[] dest, int off) {
		byte[] bytes;
		try {
			bytes = s.getBytes(Globals.getEncodingFor(Globals.ENCODING_RAW));
		} catch (IOException e) {
			// Falls back to the platform default charset, as byteToString does.
			bytes = s.getBytes();
		}
		int room = dest.length - off;
		// A negative room (off past the end of dest) makes arraycopy itself throw before anything
		// is copied.
		System.arraycopy(bytes, 0, dest, off, Math.min(bytes.length, room));
		if (bytes.length > room)
			throw new IndexOutOfBoundsException("'" + s + "' needs " + bytes.length + " bytes, has " + room);
	}

	/**
	 * Sets the look and feel: appx and java the cross platform look, native the
	 * system's look, web Nimbus.  The component and every open window take it
	 * (a window left with the old look's parts fails to paint); a window handed
	 * in is laid out again for the new look's sizes.  Returns false
	 * when it cannot be set.
	 */
	public static boolean setLook(String look, Component comp) {
		String className = null;
		if (look == null)
			return false;
		if (look.equalsIgnoreCase("appx") || look.equalsIgnoreCase("java")) {
			className = UIManager.getCrossPlatformLookAndFeelClassName();
		} else if (look.equalsIgnoreCase("native")) {
			className = UIManager.getSystemLookAndFeelClassName();
		} else if (look.equalsIgnoreCase("web")) {
			// There is no break, so the last installed look named Nimbus wins. With none,
			// className stays null and false is returned.
			for (UIManager.LookAndFeelInfo info : UIManager.getInstalledLookAndFeels()) {
				if (info.getName().equals("Nimbus"))
					className = info.getClassName();
			}
		}
		if (className == null)
			return false;

		try {
			UIManager.setLookAndFeel(className);
		} catch (Exception e) {
			System.err.println("AppxToolkit.setLook(" + look + ") exception=" + e);
			return false;
		}
		if (comp != null)
			SwingUtilities.updateComponentTreeUI(comp);
		// Packed after the tree update so the window takes the new look's preferred sizes.
		if (comp instanceof Window)
			((Window) comp).pack();
		for (Window window : Window.getWindows())
			SwingUtilities.updateComponentTreeUI(window);
		return true;
	}

	public static boolean isWebLook() {
		// getLookAndFeel can be null before any look is set, so it is checked before the name.
		return UIManager.getLookAndFeel() != null && UIManager.getLookAndFeel().getName().equals("Nimbus");
	}

	public static boolean copyURL(URL url, File file) {
		try (InputStream in = url.openStream(); OutputStream out = new FileOutputStream(file)) {
			in.transferTo(out);
			return true;
		} catch (Exception e) {
			System.err.println("AppxToolkit.copyURL(" + url + ", " + file + ") exception=" + e);
			return false;
		}
	}

	/**
	 * Extracts every entry of the zip file into the directory; an entry whose
	 * path leads out of the directory is refused with a ZipException.
	 */
	public static void extractFolder(String zipName, String dirName) throws ZipException, IOException {
		try (ZipFile zip = new ZipFile(zipName)) {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File dest = new File(dirName, entry.getName());
				// The trailing separator keeps a sibling such as dir2 from passing as dir. An
				// entry naming the directory itself is refused too.
				if (!dest.getCanonicalPath().startsWith(new File(dirName).getCanonicalPath() + File.separator))
					throw new ZipException("Entry outside the folder: " + entry.getName());
				if (entry.isDirectory()) {
					Secure.createDirs(dest.getPath());
					continue;
				}
				// Parents are created first, since an entry's directory may have no entry of its
				// own in the zip.
				Secure.createDirs(dest.getParent());
				try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(dest)) {
					in.transferTo(out);
				}
			}
		}
	}
}
