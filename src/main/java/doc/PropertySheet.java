/*
 * Builds a preferences window with one table row for each option index that
 * Globals.getOptionMapping returns for the given section. Each option's current value is copied
 * into oldValues and into a working copy, newValues. Only the value column can be edited. A check
 * box is used where the value is a Boolean, and a combo box where the option's data list is a
 * String array. On OK, any open cell edit is committed first, and each changed row is written back
 * through Globals. The expanded cache is then reset, and the options are saved if saveOnOk is set.
 */
package doc;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.EmptyBorder;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

/**
 * The preferences editor: one row per option Globals shows (tag, value,
 * description).  OK stores the changed values (and saves them when asked
 * to), Cancel drops them.
 */
public class PropertySheet extends JFrame implements ActionListener {

	private static final long serialVersionUID = -3871964013260946513L;

	private static final String[] COLUMNS = { "Option", "Value", "Description" };

	private final boolean saveOnOk;
	/**
	 * Maps each table row to its option index in Globals. It is an empty array when the section
	 * has no mapping, which gives an empty table.
	 */
	private final int[] mapping;
	private final Object[] oldValues;
	/**
	 * Holds the edited values in the same row order as mapping. setValueAt writes here, and
	 * actionPerformed compares it with oldValues.
	 */
	private final Object[] newValues;
	private final JTable table;
	private final JButton okButton;

	public PropertySheet(boolean saveOnOk, String section) {
		super("APPX Client Preferences");
		this.saveOnOk = saveOnOk;

		int[] map = Globals.getOptionMapping(section);
		mapping = (map != null ? map : new int[0]);
		oldValues = new Object[mapping.length];
		for (int row = 0; row < mapping.length; row++)
			oldValues[row] = currentValue(mapping[row]);
		// A separate array, so edits never change oldValues. Rows the user did not touch still
		// hold the same Boolean or String, so they compare equal on OK.
		newValues = oldValues.clone();

		table = new JTable(new OptionModel()) {
			private static final long serialVersionUID = 5127707035520398761L;

			@Override
			public TableCellRenderer getCellRenderer(int row, int col) {
				// The renderer is chosen per row from the value's type, because JTable would
				// otherwise pick one renderer for the whole column.
				if (col == 1 && newValues[row] instanceof Boolean)
					return getDefaultRenderer(Boolean.class);
				return super.getCellRenderer(row, col);
			}

			@Override
			public TableCellEditor getCellEditor(int row, int col) {
				int idx = mapping[row];
				if (newValues[row] instanceof Boolean)
					return getDefaultEditor(Boolean.class);
				if (Globals.getOptionDataList(idx) instanceof String[]) {
					JComboBox<String> choices = new JComboBox<String>((String[]) Globals.getOptionDataList(idx));
					// a text option may hold a value that is not listed
					choices.setEditable(Globals.getOptionDataType(idx) == String.class);
					return new DefaultCellEditor(choices);
				}
				return super.getCellEditor(row, col);
			}
		};
		table.getColumnModel().getColumn(0).setPreferredWidth(160);
		table.getColumnModel().getColumn(1).setPreferredWidth(220);
		table.getColumnModel().getColumn(2).setPreferredWidth(340);

		okButton = new JButton("OK");
		okButton.addActionListener(this);
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(this);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(okButton);
		buttons.add(cancelButton);

		JPanel cp = (JPanel) getContentPane();
		cp.setLayout(new BorderLayout());
		cp.setBorder(new EmptyBorder(5, 5, 5, 5));
		cp.add("Center", new JScrollPane(table));
		cp.add("South", buttons);
		getRootPane().setDefaultButton(okButton);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(760, 500);
		setLocationRelativeTo(null);
		setVisible(true);
	}

	// The value as it is edited: a Boolean for check boxes, else the raw text
	// (a list entry for list-valued options); "" when there is none.
	private static Object currentValue(int idx) {
		String tag = Globals.getOptionTag(idx);
		// Rows whose tag starts with '[' get "" and isCellEditable refuses them. Their value
		// therefore stays equal to the old one and is never written on OK.
		if (tag.startsWith("["))
			return "";
		if (Globals.getOptionDataType(idx) == Boolean.class)
			return Boolean.valueOf(Globals.getOptionValueBoolean(tag));
		String value;
		if (Globals.getOptionDataList(idx) instanceof String[])
			value = Globals.getRawOptionValueListString(tag, true);
		else
			value = Globals.getRawOptionValueString(tag, true);
		// A missing raw value becomes "", so newValues and oldValues never hold null when equals
		// is called on OK.
		return (value != null ? value : "");
	}

	public void actionPerformed(ActionEvent evt) {
		if (evt.getSource() == okButton) {
			// Commits the cell being edited first. Otherwise the text still in the editor has not
			// reached newValues and would be lost.
			if (table.isEditing())
				table.getCellEditor().stopCellEditing();
			for (int row = 0; row < mapping.length; row++) {
				// Only rows that changed are written. A Boolean is passed as its toString form,
				// "true" or "false".
				if (newValues[row].equals(oldValues[row]))
					continue;
				String tag = Globals.getOptionTag(mapping[row]);
				if (Globals.getOptionDataList(mapping[row]) instanceof String[])
					Globals.setOptionListValue(tag, newValues[row].toString(), true);
				else
					Globals.setOptionValue(tag, newValues[row].toString(), true);
			}
			// Runs after the loop even when no row changed.
			Globals.resetExpandedCache();
			if (saveOnOk)
				Globals.save(null);
		}
		// Both OK and Cancel close the window. Cancel leaves Globals untouched.
		dispose();
	}

	private class OptionModel extends AbstractTableModel {
		private static final long serialVersionUID = -1394830757413645067L;

		public int getRowCount() {
			return mapping.length;
		}

		public int getColumnCount() {
			return COLUMNS.length;
		}

		@Override
		public String getColumnName(int col) {
			return COLUMNS[col];
		}

		public Object getValueAt(int row, int col) {
			if (col == 0)
				return Globals.getOptionTag(mapping[row]);
			if (col == 1)
				return newValues[row];
			return Globals.getOptionDescription(mapping[row]);
		}

		@Override
		public boolean isCellEditable(int row, int col) {
			// Allows editing only in the value column, only for tags not starting with '[', and
			// only when Globals marks the option editable.
			return col == 1 && !Globals.getOptionTag(mapping[row]).startsWith("[") && Globals.getOptionEditable(mapping[row]);
		}

		@Override
		public void setValueAt(Object value, int row, int col) {
			// A null from an editor is stored as "", which keeps newValues non-null for the equals
			// call in actionPerformed.
			newValues[row] = (value != null ? value : "");
			fireTableCellUpdated(row, col);
		}
	}
}
