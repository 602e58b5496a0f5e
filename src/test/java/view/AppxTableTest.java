package view;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import comm.IOHandler;
import comm.TShow;
import comm.msg.MButton;
import comm.msg.MDisplay;
import comm.msg.MWidget;

import doc.Document;
import doc.Globals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.util.List;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.JTableHeader;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class AppxTableTest {

	interface Edt {
		void run() throws Exception;
	}

	static void edt(Edt r) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			try {
				r.run();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		});
	}

	/** The main window, showing displays and keeping the answers. */
	static class Screen extends IOHandler {
		List<String> answers = new Vector<String>();
		CharView view;

		Screen() throws Exception {
			super(null, null, 0);
			Globals.getCurrentGlobals();
			edt(() -> view = new CharView(new Document(80, 24), null, false, false, "Monospaced", "default", null));
		}

		@Override
		public void sendAnswer(MDisplay display, boolean success) {
			answers.add(display.button.option + " " + display.values);
		}

		/** Shows one widget; returns its control. */
		Object show(String widget) throws Exception {
			MDisplay d = new MDisplay(true, new MButton());
			d.widgets = new MWidget[] { new MWidget() };
			d.widgets[0].setData(widget);
			edt(() -> view.showDisplay(new TShow(d, true)));
			return view.mainBox.getComponent(0);
		}

		void close() throws Exception {
			edt(() -> view.dispose());
		}
	}

	// rows, cols, fillCol; then the columns; then the rows: key, selected, value[\3sort]
	static final String DATA = "3\u00024\u00022"
			+ "\u00010\u00025\u00025\u0002Name\u0002java.lang.String\u0002false"
			+ "\u00015\u00025\u000210\u0002City\u0002java.lang.String\u0002false\u0002label=Town"
			+ "\u000110\u00023\u00026\u0002Num\u0002java.lang.Integer\u0002false\u0002width=12"
			+ "\u000113\u00021\u00021\u0002Key_\u0002java.lang.String\u0002false\u0002visible=false"
			+ "\u0001k1\u0002true\u0002Al\u0000\u0000\u0002Paris\u0002 12\u0003200\u0002a"
			+ "\u0001k2\u0002false\u0002<html><b>Bob</b>\u0002Rome\u00023\u0002b"
			+ "\u0001k3\u0002true\u0002Cy\u0002Oslo\u0002100\u0002c";

	static final String WIDGET = "type=table\u0004row=2\u0004col=2\u0004width=40\u0004height=6"
			+ "\u0004option=7\u0004option2=8\u0004text=";

	Screen screen;

	@BeforeEach
	void setUp() throws Exception {
		screen = new Screen();
	}

	@AfterEach
	void tearDown() throws Exception {
		screen.close();
	}

	static JTable table(Object ctrl) {
		return (JTable) ((AppxTable) ctrl).getViewport().getView();
	}

	@Test
	void tableShowsDataAsTheEngineSendsIt() throws Exception {
		AppxTable ctrl = (AppxTable) screen.show(WIDGET + DATA);
		edt(() -> {
			JTable t = table(ctrl);
			assertEquals(3, t.getRowCount());
			assertEquals(3, t.getColumnCount()); // Key_ is hidden
			assertEquals("Town", t.getColumnName(1));
			assertEquals(12 * CharView.charWidth, t.getColumnModel().getColumn(2).getPreferredWidth());
			assertEquals("Al", t.getValueAt(0, 0));
			assertEquals(12, t.getValueAt(0, 2));
			assertEquals("<html><b>Bob</b>", t.getValueAt(1, 0));
			assertEquals(JLabel.RIGHT, ((JLabel) t.prepareRenderer(t.getCellRenderer(0, 2), 0, 2))
					.getHorizontalAlignment());
			assertEquals("[k1, k3]", ctrl.getSelectedKeys().toString());
		});
	}

	@Test
	void clickOnHeadingSortsBySortValues() throws Exception {
		AppxTable ctrl = (AppxTable) screen.show(WIDGET + DATA);
		edt(() -> {
			JTable t = table(ctrl);
			JTableHeader h = t.getTableHeader();
			Rectangle r = h.getHeaderRect(2);
			h.dispatchEvent(new MouseEvent(h, MouseEvent.MOUSE_CLICKED, 0, MouseEvent.BUTTON1_DOWN_MASK,
					r.x + 2, r.y + 2, 1, false, MouseEvent.BUTTON1));
			assertEquals("Rome Oslo Paris", t.getValueAt(0, 1) + " " + t.getValueAt(1, 1) + " " + t.getValueAt(2, 1));
			t.getRowSorter().toggleSortOrder(0); // HTML cells sort by their text
			assertEquals("Al", t.getValueAt(0, 0));
			assertEquals("<html><b>Bob</b>", t.getValueAt(1, 0));
		});
	}

	@Test
	void noHeadingsWhenAllNamesEndWithUnderscore() throws Exception {
		String data = "1\u00021\u00010\u00025\u00025\u0002Name_\u0002java.lang.String\u0002false\u0001k1\u0002false\u0002";
		AppxTable ctrl = (AppxTable) screen.show(WIDGET + data + "x");
		edt(() -> assertNull(table(ctrl).getTableHeader()));
		edt(() -> ctrl.setAppxText(data + "y")); // new data for the same table
		edt(() -> assertEquals("y", table(ctrl).getValueAt(0, 0)));
	}

	// New data for a shown table: Name hidden, City relabelled, Key_ shown; then a fifth column
	static final String COLUMNS = "\u00010\u00025\u00025\u0002Name\u0002java.lang.String\u0002false\u0002visible=false"
			+ "\u00015\u00025\u000210\u0002City\u0002java.lang.String\u0002false\u0002label=Place"
			+ "\u000110\u00023\u00026\u0002Num\u0002java.lang.Integer\u0002false"
			+ "\u000113\u00021\u00021\u0002Key_\u0002java.lang.String\u0002false\u0002visible=true";

	@Test
	void newDataShowsHidesAndAddsColumns() throws Exception {
		AppxTable ctrl = (AppxTable) screen.show(WIDGET + DATA);
		edt(() -> {
			ctrl.setAppxText("1\u00024" + COLUMNS + "\u0001k1\u0002false\u0002Al\u0002Paris\u000212\u0002a");
			JTable t = table(ctrl);
			String heads = "";
			for (int i = 0; i < t.getColumnCount(); i++)
				heads += t.getColumnModel().getColumn(i).getHeaderValue() + " ";
			assertEquals("Place Num Key_ ", heads);
			assertEquals("a", t.getValueAt(0, 2));
			ctrl.setAppxText("1\u00025" + COLUMNS + "\u000114\u00022\u00022\u0002Zip\u0002java.lang.String\u0002false"
					+ "\u0001k1\u0002false\u0002Al\u0002Paris\u000212\u0002a\u000275");
			assertEquals("75", table(ctrl).getValueAt(0, 3));
		});
	}

	@Test
	void unreadableHtmlCellIsCleaned() throws Exception {
		AppxTable ctrl = (AppxTable) screen.show(WIDGET + "1\u00021\u00010\u00025\u00025\u0002Name\u0002java.lang.String\u0002false"
				+ "\u0001k1\u0002false\u0002<html><head><meta http-equiv=\"charset\" content=\"UTF-8\"></head><b>Bob</b>");
		edt(() -> assertEquals("<html><b>Bob</b>", table(ctrl).getValueAt(0, 0)));
	}

	@Test
	void fillColumnTakesTheRestOfTheWidth() throws Exception {
		AppxTable ctrl = (AppxTable) screen.show(WIDGET + DATA);
		edt(() -> {
			JTable t = table(ctrl);
			t.doLayout();
			assertEquals(ctrl.getViewport().getWidth(), t.getColumnModel().getTotalColumnWidth());
		});
	}

	@Test
	void doubleClickSendsOption2() throws Exception {
		AppxTable ctrl = (AppxTable) screen.show(WIDGET + DATA);
		edt(() -> {
			JTable t = table(ctrl);
			for (int i = 1; i <= 2; i++)
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, i, false, MouseEvent.BUTTON1));
		});
		assertEquals("[8 {0=k1\u0002k3}]", screen.answers.toString());
	}
}
