package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static view.AppxTableTest.edt;

import doc.AppxResource;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.function.Predicate;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class AppxHtmlControlTest {

	static final String WIDGET = "type=html\u0004row=2\u0004col=2\u0004width=30\u0004viewer=";

	AppxTableTest.Screen screen;

	@BeforeEach
	void setUp() throws Exception {
		screen = new AppxTableTest.Screen();
	}

	@AfterEach
	void tearDown() throws Exception {
		screen.close();
	}

	AppxHtmlControl show(String viewer, int height, String text) throws Exception {
		return (AppxHtmlControl) screen.show(WIDGET + viewer + "\u0004height=" + height + "\u0004text=" + text);
	}

	/** The first component inside c that is such. */
	static Component find(Component c, Predicate<Component> such) {
		if (such.test(c))
			return c;
		Component found = null;
		for (Component child : c instanceof Container ? ((Container) c).getComponents() : new Component[0])
			found = (found != null ? found : find(child, such));
		return found;
	}

	static JEditorPane pane(Component c) {
		return (JEditorPane) find(c, x -> x instanceof JEditorPane);
	}

	static JButton button(Component c, Object action) {
		return (JButton) find(c, x -> x instanceof JButton
				&& (action.equals(((JButton) x).getActionCommand()) || action == ((JButton) x).getIcon()));
	}

	static String shown(Component c) throws Exception {
		JEditorPane pane = pane(c);
		return pane != null ? pane.getDocument().getText(0, pane.getDocument().getLength())
				: ((JLabel) find(c, x -> x instanceof JLabel)).getText();
	}

	@Test
	void eachKindShowsItsContentAndReadsItBack() throws Exception {
		for (String viewer : new String[] { "browse", "edit", "inline", "readonly", "autoedit", "code java",
				"media", "flash", "vlc" }) {
			AppxHtmlControl html = show(viewer, 4, "Hello");
			edt(() -> {
				assertTrue(shown(html).contains("Hello"), viewer);
				assertTrue(html.getAppxText().contains("Hello"), viewer);
			});
		}
	}

	@Test
	void editedTextIsReadBackAndTouched() throws Exception {
		AppxHtmlControl html = show("edit", 8, "old");
		edt(() -> {
			assertFalse(html.isTouched());
			JEditorPane pane = pane(html);
			pane.getDocument().insertString(1, "new ", null);
			assertTrue(html.isTouched());
			assertTrue(html.getAppxText().matches("(?s).*new old.*"), html.getAppxText());
		});
	}

	@Test
	void onlyEditorsAreEditable() throws Exception {
		for (String viewer : new String[] { "browse", "readonly", "code sql", "edit", "inline" }) {
			AppxHtmlControl html = show(viewer, 8, "x");
			edt(() -> assertEquals(viewer.contains("edit") || viewer.equals("inline"),
					pane(html).isEditable(), viewer));
		}
	}

	@Test
	void autoeditIsInlineBelowEditorFullMinRows() throws Exception {
		AppxHtmlControl small = show("autoedit", 5, "x");
		edt(() -> assertTrue(button(small, "edit") != null));
		AppxHtmlControl big = show("autoedit", 6, "x");
		edt(() -> assertEquals(null, button(big, "edit")));
	}

	/** Opens the inline editor's popup, types in it and presses OK or Cancel. */
	static void popup(AppxHtmlControl html, AppxResource.Gfx button) throws Exception {
		edt(() -> {
			button(html, "edit").doClick();
			JDialog dialog = null;
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isVisible())
					dialog = (JDialog) w;
			JEditorPane pane = pane(dialog);
			assertTrue(pane.getText().contains("old"));
			pane.getDocument().insertString(1, "changed ", null);
			button(dialog, button.icon()).doClick();
			assertFalse(dialog.isVisible());
		});
	}

	@Test
	void inlinePopupOkCopiesTheTextBackAndCancelDropsIt() throws Exception {
		AppxHtmlControl html = show("inline", 3, "old");
		popup(html, AppxResource.Gfx.DIA_CAN_ICON);
		edt(() -> assertFalse(html.getAppxText().contains("changed")));
		popup(html, AppxResource.Gfx.DIA_OK_ICON);
		edt(() -> assertTrue(html.getAppxText().contains("changed old")));
	}

	@Test
	void configFileOptionsReachTheEditor() throws Exception {
		File config = File.createTempFile("editor", ".cfg");
		config.deleteOnExit();
		// a line of spaces, then the last option without a trailing comma
		Files.writeString(config.toPath(), "skin: 'v2',\n   \nreadOnly: true\n");
		AppxHtmlControl html = (AppxHtmlControl) screen.show(WIDGET + "edit\u0004height=8\u0004config=" + config
				+ "\u0004text=x");
		edt(() -> assertFalse(pane(html).isEditable()));
	}

	@Test
	void browserGoesToAWebAddress() throws Exception {
		AppxHtmlControl html = show("browse", 6, "https://127.0.0.1:1/");
		edt(() -> assertEquals("https://127.0.0.1:1/", html.getAppxText()));
	}

	@Test
	void linkToAboutNAnswersOptionN() throws Exception {
		AppxHtmlControl html = show("browse", 6, "<a href=\"about:5\">go</a>");
		edt(() -> {
			JEditorPane pane = pane(html);
			Rectangle r = pane.modelToView2D(shown(html).indexOf("go") + 1).getBounds();
			pane.dispatchEvent(new MouseEvent(pane, MouseEvent.MOUSE_CLICKED, 0, 0, r.x, r.y + 2, 1, false,
					MouseEvent.BUTTON1));
		});
		assertEquals("[5 {}]", screen.answers.toString());
	}
}
