package doc;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

/**
 * A preferences (INI) file: [Profile:Section] headers and key=value lines.
 * Lines it does not know (comments, other keys) are kept as they were.
 */
public class INIFile {

	private String fileName;
	private final ArrayList<String> lines = new ArrayList<String>();

	public INIFile() {
	}

	/**
	 * Names the file and reads it; true when it was read.
	 */
	public boolean setIniFileName(String name) {
		fileName = name;
		lines.clear();
		try (BufferedReader in = new BufferedReader(new FileReader(name))) {
			String line;
			while ((line = in.readLine()) != null)
				lines.add(line);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public String getIniString(String section, String key, String defaultValue) {
		int idx = findKey(section, key);
		if (idx < 0)
			return defaultValue;
		String line = lines.get(idx);
		return line.substring(line.indexOf('=') + 1).trim();
	}

	/**
	 * Sets the key in the section (added at the section's end, the section at
	 * the file's end); a null value removes the key.
	 */
	public void setIniString(String section, String key, String value) {
		int idx = findKey(section, key);
		if (value == null) {
			if (idx >= 0)
				lines.remove(idx);
			return;
		}
		if (idx >= 0) {
			lines.set(idx, key + "=" + value);
			return;
		}
		int start = findSection(section);
		if (start < 0) {
			if (lines.size() > 0 && lines.get(lines.size() - 1).trim().length() > 0)
				lines.add("");
			lines.add("[" + section + "]");
			lines.add(key + "=" + value);
			return;
		}
		// after the section's last non-blank line
		int end = start + 1;
		for (int i = start + 1; i < lines.size() && !isSection(lines.get(i)); i++) {
			if (lines.get(i).trim().length() > 0)
				end = i + 1;
		}
		lines.add(end, key + "=" + value);
	}

	public boolean save() {
		File file = new File(fileName);
		if (file.getParent() != null)
			Secure.createDirs(file.getParent());
		try (PrintWriter out = new PrintWriter(new FileWriter(file))) {
			for (String line : lines)
				out.println(line);
			return true;
		} catch (IOException e) {
			System.err.println("INIFile.save(" + fileName + ") exception=" + e);
			return false;
		}
	}

	private static boolean isSection(String line) {
		line = line.trim();
		return line.startsWith("[") && line.endsWith("]");
	}

	private int findSection(String section) {
		for (int i = 0; i < lines.size(); i++) {
			String line = lines.get(i).trim();
			if (isSection(line) && line.substring(1, line.length() - 1).trim().equalsIgnoreCase(section))
				return i;
		}
		return -1;
	}

	private int findKey(String section, String key) {
		int start = findSection(section);
		if (start < 0)
			return -1;
		for (int i = start + 1; i < lines.size() && !isSection(lines.get(i)); i++) {
			String line = lines.get(i);
			int eq = line.indexOf('=');
			if (eq > 0 && !line.trim().startsWith(";") && !line.trim().startsWith("#") && line.substring(0, eq).trim().equalsIgnoreCase(key))
				return i;
		}
		return -1;
	}
}
