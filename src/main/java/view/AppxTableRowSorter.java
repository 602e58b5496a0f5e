/*
 * Sorting reads each cell through a model wrapper that calls getSortValueAt instead of getValueAt.
 * The model must therefore be an AppxTableModel, or the cast fails when a sort runs. Rows are
 * identified by their model index.
 */
package view;

import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

/**
 * A TableRowSorter that sorts an AppxTableModel by its sort values.
 */
public class AppxTableRowSorter<M extends TableModel> extends TableRowSorter<M> {

	public AppxTableRowSorter(final M model) {
		super(model);
		setModelWrapper(new ModelWrapper<M, Integer>() {
			@Override
			public M getModel() {
				return model;
			}

			@Override
			public int getColumnCount() {
				return model.getColumnCount();
			}

			@Override
			public int getRowCount() {
				return model.getRowCount();
			}

			@Override
			public Object getValueAt(int row, int column) {
				return ((AppxTableModel) model).getSortValueAt(row, column);
			}

			@Override
			public Integer getIdentifier(int row) {
				return row;
			}
		});
	}
}
