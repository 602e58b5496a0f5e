/*
 * Checks the static option store in doc.Globals: reading and saving ini profiles, typed reads of
 * option values, $(...) expansion, encryption and the quoted-string helpers. Because Globals state
 * is shared by all tests, start detaches it from any ini file. restore then clears each option in
 * TOUCHED and detaches again after every test.
 */
package doc;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GlobalsTest {

	/**
	 * A test that sets an option not listed here would leak its value into later tests.
	 */
	static final String[] TOUCHED = { "screenRows", "screenColumns", "remoteHost", "remotePort", "lastTab",
			"windowOpacity", "timeoutMultiplier", "showOptionsTab", "debugLogLevel" };

	@TempDir
	File dir;

	@BeforeAll
	static void start() {
		Globals.setIniFile(null, null);
	}

	@AfterEach
	void restore() {
		for (String tag : TOUCHED)
			Globals.setOptionValue(tag, (String) null);
		Globals.setIniFile(null, null);
	}

	// The profile named in [Default:] is read, the save writes [Profile:Section]
	// and keeps every line it does not own.
	@Test
	void iniRoundTripWithProfile() throws Exception {
		File ini = new File(dir, "work.ini");
		// [Default:] names Work as the profile, so values come from [Work:Startup] and the Default
		// section's 99 is ignored until that profile is asked for.
		Files.write(ini.toPath(), List.of("; kept comment", "[Default:]", "profileName=Work",
				"[Work:Startup]", "screenRows=30", "remoteHost=fromfile", "[Default:Startup]", "screenRows=99",
				"[Other:Unknown]", "foo=bar"));

		Globals.setIniFile(ini.getPath(), null);
		assertEquals(30, Globals.getOptionValueInteger("screenRows"));
		assertEquals("fromfile", Globals.getOptionValueString("remoteHost"));

		Globals.setOptionValue("screenColumns", 132);
		Globals.setOptionValue("screenRows", 35);		// the default: the key goes
		Globals.save("Work");
		List<String> lines = Files.readAllLines(ini.toPath());
		// Saving rewrites only [Work:Startup]; comments, unknown sections and the Default
		// profile's lines survive.
		assertTrue(lines.containsAll(List.of("; kept comment", "[Other:Unknown]", "foo=bar", "screenRows=99")));
		INIFile file = new INIFile();
		assertTrue(file.setIniFileName(ini.getPath()));
		// Section and key lookups ignore case.
		assertEquals("132", file.getIniString("work:startup", "SCREENCOLUMNS", null));
		assertNull(file.getIniString("Work:Startup", "screenRows", null));

		Globals.setOptionValue("screenColumns", 80);
		// Reloading the ini replaces the in-memory 80 with the saved 132.
		Globals.setIniFile(ini.getPath(), null);
		assertEquals(132, Globals.getOptionValueInteger("screenColumns"));
		// Naming Default as the profile selects [Default:Startup] and its screenRows of 99.
		Globals.setIniFile(ini.getPath(), "Default");
		assertEquals(99, Globals.getOptionValueInteger("screenRows"));

		assertFalse(new INIFile().setIniFileName(new File(dir, "none.ini").getPath()));
		// Pointing Globals at a file in a missing subdirectory still works; the save then creates
		// sub/new.ini.
		Globals.setIniFile(new File(dir, "sub/new.ini").getPath(), null);
		Globals.setOptionValue("screenRows", 40);
		Globals.save(null);
		assertTrue(Files.readAllLines(new File(dir, "sub/new.ini").toPath()).containsAll(List.of("[Default:Startup]", "screenRows=40")));
	}

	@Test
	void optionTyping() {
		// Options never set return their defaults.
		assertEquals(300, Globals.getOptionValueInteger("loginPositionX"));
		assertEquals("100", Globals.getOptionValueString("windowOpacity"));

		Globals.setOptionValue("windowOpacity", "55");
		assertEquals(55, Globals.getOptionValueInteger("windowOpacity"));
		assertEquals(55.0f, Globals.getOptionValueFloat("windowOpacity"));
		// A nonzero number reads as true.
		assertTrue(Globals.getOptionValueBoolean("windowOpacity"));
		Globals.setOptionValue("windowOpacity", "abc");
		assertEquals(55, Globals.getOptionValueInteger("windowOpacity"), "a bad number leaves the value");
		Globals.setOptionValue("windowOpacity", "");
		assertEquals(100, Globals.getOptionValueInteger("windowOpacity"), "empty falls back to the default");

		Globals.setOptionValue("timeoutMultiplier", "2.5");
		assertEquals(2.5f, Globals.getOptionValueFloat("timeoutMultiplier"));
		// The integer read truncates 2.5 to 2, while the string keeps the text as set.
		assertEquals(2, Globals.getOptionValueInteger("timeoutMultiplier"));
		assertEquals("2.5", Globals.getOptionValueString("timeoutMultiplier"));

		assertTrue(Globals.getOptionValueBoolean("showOptionsTab"));
		Globals.setOptionValue("showOptionsTab", "false");
		assertFalse(Globals.getOptionValueBoolean("showOptionsTab"));
		// An option read as a boolean still accepts and returns an integer.
		Globals.setOptionValue("showOptionsTab", 1);
		assertEquals(1, Globals.getOptionValueInteger("showOptionsTab"));

		Globals.setOptionListValue("debugLogLevel", "WARNING", false);
		// List options store the index of the name (WARNING gives 4), and the raw list read gives
		// back the name.
		assertEquals(4, Globals.getOptionValueInteger("debugLogLevel"));
		assertEquals("WARNING", Globals.getRawOptionValueListString("debugLogLevel", true));

		assertNull(Globals.getOptionValueString("noSuchOption"));
		assertFalse(Globals.getOptionValueBoolean("noSuchOption"));
	}

	@Test
	void expansion() {
		Globals.setOptionValue("lastTab", "Remote");
		Globals.setOptionValue("remoteHost", "srv");
		Globals.setOptionValue("remotePort", 9000);
		String home = System.getProperty("user.home");
		// host and port come from remoteHost and remotePort while lastTab is Remote; user.home
		// comes from the system property.
		assertEquals("srv:9000 " + home, Globals.expandAppxString("$(host):$(port) $(user.home)", false));
		// With true, the backslash comes out as a slash, so a\$(remoteHost) gives a/srv.
		assertEquals("a/srv", Globals.expandAppxString("a\\$(remoteHost)", true));
		// An unknown name is left as written.
		assertEquals("$(unknown)", Globals.expandAppxString("$(unknown)", false));
		assertEquals(home + File.separator + ".appx", Globals.getOptionValueString("userClientRoot"));
		assertTrue(Globals.getOptionValueString("windowTitle").startsWith("APPX - srv:9000:"));

		Globals.setOptionValue("lastTab", "Local");
		// With the Local tab, $(host) is localhost.
		assertEquals("localhost", Globals.expandAppxString("$(host)", false));
	}

	@Test
	void encryptDecrypt() {
		String secret = Globals.encrypt("pass word");
		assertNotEquals("pass word", secret);
		assertEquals("pass word", Globals.decrypt(secret));
		// A string that encrypt did not produce decrypts to null.
		assertNull(Globals.decrypt("bm90IGVuY3J5cHRlZA=="));
	}

	@Test
	void quotedStrings() {
		String line = "cmd 'a b' \"c d\" x\"y z\"w";
		// A quote groups words only at the start of a token, so x"y z"w stays one token with its
		// quotes; the removing variant strips only enclosing quotes.
		assertArrayEquals(new String[] { "cmd", "'a b'", "\"c d\"", "x\"y z\"w" }, Globals.parseQuotedStrings(line));
		assertArrayEquals(new String[] { "cmd", "a b", "c d", "x\"y z\"w" }, Globals.parseQuotedStringsRemovingQuotes(line));
		assertEquals(4, Globals.countQuotedStrings(line));
		assertEquals(0, Globals.countQuotedStrings("   "));
		assertNull(Globals.parseQuotedStrings(null));
		// Mismatched outer quotes are left in place.
		assertEquals("'a\"", Globals.stripQuotesFromString("'a\""));
		// Every quote character is removed, wherever it appears.
		assertEquals("abc", Globals.stripAllQuotesFromString("\"a'b\"c\""));
	}
}
