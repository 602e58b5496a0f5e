/*
 * Exercises the login dialog over a private preferences file in a temporary directory. Each test
 * builds a fresh dialog through edt, drives it through its own widgets and buttons, and then
 * checks the message label, the global option values and the lines saved to the file. Setup seeds
 * the file with rows and columns before the dialog reads them. Teardown disposes dialogs and
 * property sheets, restores the look, clears every touched option and detaches the file, so no
 * test sees another's changes.
 */
package view;

import static org.junit.jupiter.api.Assertions.*;
import static view.AppxTableTest.edt;

import doc.AppxToolkit;
import doc.Globals;
import doc.PropertySheet;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.UIManager;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class UserDialogTest {

	/**
	 * Option tags the tests may change. close() sets each back to null.
	 */
	static final String[] TOUCHED = { "screenRows", "screenColumns", "memoryCheckTimer", "debugLogLevel",
			"showKeyCodes", "lastPath", "lastUser", "lastHost", "lastPort", "lastIniFile", "lastTab", "enginePath" };

	@TempDir
	File dir;
	File ini;
	UserDialog ud;

	@SuppressWarnings("unchecked")
	static <T extends Component> List<T> find(Container root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component c : root.getComponents()) {
			if (type.isInstance(c))
				found.add((T) c);
			// Matched containers are searched as well, so nested matches are also collected.
			if (c instanceof Container)
				found.addAll(find((Container) c, type));
		}
		return found;
	}

	static AbstractButton button(Container root, String text) {
		// Matches the text exactly. get() throws when no button has that text, which fails the
		// test.
		return find(root, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().get();
	}

	// Opens the login dialog the way AppxMain.start() does, over a private preferences file
	@BeforeEach
	void open() throws Exception {
		ini = new File(dir, "prefs.ini");
		// The 30 rows and 100 columns are what optionsTabRowsColumnsAndLook expects in the
		// spinners.
		Files.write(ini.toPath(), List.of("[Default:Startup]", "screenRows=30", "screenColumns=100"));
		// The file is set before the dialog is built so the dialog reads these values.
		Globals.setIniFile(ini.getPath(), null);
		edt(() -> {
			AppxMain main = new AppxMain();
			main.getStartedFirst(null);
			ud = new UserDialog(main, Globals.getOptionValueString("connectMode"));
		});
	}

	@AfterEach
	void close() throws Exception {
		edt(() -> {
			for (Window w : Window.getWindows())
				if (w instanceof UserDialog || w instanceof PropertySheet)
					w.dispose();
			// The look is global to the UIManager, and optionsTabRowsColumnsAndLook switches it to
			// the web look.
			AppxToolkit.setLook("appx", null);
		});
		for (String tag : TOUCHED)
			Globals.setOptionValue(tag, (String) null);
		Globals.setIniFile(null, null);
	}

	/**
	 * Selects the tab, fills fields, then fires the login field's action as if Enter were pressed.
	 * It returns the message label. Example: tab 0 with an empty pathname gives "APPX Engine
	 * Location required".
	 */
	String enter(int tab, Runnable fill) throws Exception {
		edt(() -> {
			ud.tPane.setSelectedIndex(tab);
			fill.run();
			ud.username.postActionEvent();
		});
		return ud.msg.getText();
	}

	@Test
	void fieldChecks() throws Exception {
		assertEquals("APPX Client Login", ud.getTitle());
		assertEquals(List.of("Local", "Remote", "Options"), List.of(ud.tPane.getTitleAt(0), ud.tPane.getTitleAt(1), ud.tPane.getTitleAt(2)));

		assertEquals("APPX Engine Location required", enter(0, () -> ud.pathname.setText("")));
		assertEquals("Login value is required", enter(1, () -> ud.username.setText("")));
		// Field values carry over between steps, so each check fixes the previous error and adds
		// one new one.
		assertEquals("Server value is required", enter(1, () -> {
			ud.username.setText("bob");
			ud.remotehost.setText("");
		}));
		assertEquals("Invalid Server Port value", enter(1, () -> {
			ud.remotehost.setText("127.0.0.1");
			ud.portid.setText("80x");
		}));
	}

	@Test
	void optionsTabRowsColumnsAndLook() throws Exception {
		assertEquals(30, ud.spnOptionRows.getValue());
		assertEquals(100, ud.spnOptionCols.getValue());

		edt(() -> {
			ud.tPane.setSelectedIndex(2);
			find(ud.getContentPane(), JComboBox.class).get(0).setSelectedItem("web");
		});
		assertEquals("Nimbus", UIManager.getLookAndFeel().getName());
		assertTrue(AppxToolkit.isWebLook());
		assertEquals(ud.getPreferredSize(), ud.getSize(), "the dialog is laid out again for the new look");

		// Connect stores the spinners' values (and saves them) before it tries the engine
		String engine = new File(dir, "no-engine").getPath();
		edt(() -> {
			ud.spnOptionRows.setValue(40);
			ud.spnOptionCols.setValue(120);
			ud.tPane.setSelectedIndex(0);
			// No file of this name exists in the temporary directory.
			ud.pathname.setText(engine);
			ud.lConn.doClick();
		});
		assertEquals(40, Globals.getOptionValueInteger("screenRows"));
		assertEquals(120, Globals.getOptionValueInteger("screenColumns"));
		// lastTab holds the selected tab's title, Local, not its index.
		assertTrue(Files.readAllLines(ini.toPath()).containsAll(List.of("screenRows=40", "screenColumns=120", "lastTab=Local")));
	}

	/**
	 * Opens the editor from the Options tab and returns the showing PropertySheet, or fails.
	 */
	PropertySheet advanced() throws Exception {
		edt(() -> {
			ud.tPane.setSelectedIndex(2);
			button(ud.getContentPane(), "Advanced...").doClick();
		});
		for (Window w : Window.getWindows())
			if (w instanceof PropertySheet && w.isShowing())
				return (PropertySheet) w;
		return fail("no editor");
	}

	/**
	 * Writes column 1 of each row whose column 0 equals tag. An unknown tag changes nothing.
	 */
	void set(JTable table, String tag, Object value) {
		for (int row = 0; row < table.getRowCount(); row++)
			if (tag.equals(table.getValueAt(row, 0)))
				table.setValueAt(value, row, 1);
	}

	@Test
	void advancedEditorOkSavesCancelDrops() throws Exception {
		PropertySheet sheet = advanced();
		JTable table = find(sheet.getContentPane(), JTable.class).get(0);
		assertEquals(Globals.getOptionCount(), table.getRowCount());
		int[] mapping = Globals.getOptionMapping();
		for (int row = 0; row < table.getRowCount(); row++) {
			// Row r shows option mapping[r]. Only tags not starting with "[" have an editable
			// value.
			int idx = mapping[row];
			assertEquals(Globals.getOptionTag(idx), table.getValueAt(row, 0));
			assertEquals(Globals.getOptionDescription(idx), table.getValueAt(row, 2));
			assertEquals(!Globals.getOptionTag(idx).startsWith("["), table.isCellEditable(row, 1));
		}

		edt(() -> {
			set(table, "memoryCheckTimer", "25");
			set(table, "debugLogLevel", "ERROR");
			set(table, "showKeyCodes", Boolean.TRUE);
			button(sheet.getContentPane(), "OK").doClick();
		});
		assertFalse(sheet.isShowing());
		assertEquals(25, Globals.getOptionValueInteger("memoryCheckTimer"));
		// The level name ERROR is read back, and saved, as 5.
		assertEquals(5, Globals.getOptionValueInteger("debugLogLevel"));
		assertTrue(Globals.getOptionValueBoolean("showKeyCodes"));
		List<String> lines = Files.readAllLines(ini.toPath());
		assertTrue(lines.containsAll(List.of("[Default:Debug]", "memoryCheckTimer=25", "debugLogLevel=5", "showKeyCodes=true")));

		PropertySheet again = advanced();
		JTable table2 = find(again.getContentPane(), JTable.class).get(0);
		edt(() -> {
			set(table2, "memoryCheckTimer", "30");
			button(again.getContentPane(), "Cancel").doClick();
		});
		assertEquals(25, Globals.getOptionValueInteger("memoryCheckTimer"));
		// After Cancel, the file holds exactly the lines saved by OK.
		assertEquals(lines, Files.readAllLines(ini.toPath()));
	}
}
