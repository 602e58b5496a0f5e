package view;

import javax.swing.table.AbstractTableModel;

/**
 * Table model of an AppxTable: each cell has a value and a sort value.
 */
public abstract class AppxTableModel extends AbstractTableModel {
	/**
	 * Fixed serial version for AbstractTableModel's Serializable contract.
	 */
	private static final long serialVersionUID = 1L;

	public abstract Class<?> getAppxColumnClass(int columnIndex);

	/**
	 * Returns the value the cell is sorted by.
	 */
	public abstract Object getSortValueAt(int row, int col);
}
