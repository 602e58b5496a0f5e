/*
 * Shows a grid of rows in a Swing scroll pane and reports clicks on it as action events.
 * setAppxText splits a text payload on the \1, \2 and \3 separator characters into parallel
 * per-column and per-row arrays, filling them in the order initTable, addAppxColumn, addAppxRow.
 * It then either builds the JTable through buildTable or, when the column count is unchanged,
 * refreshes the existing columns and selection in place. Per-column MWidget data can override a
 * column's label, width and visibility, and hidden columns are tracked by model index in
 * colHidden. A Swing timer tells single clicks from double clicks, and each kind posts its own
 * action command to the parent display's view.
 */
package view;

import comm.msg.MWidget;

import doc.Document;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.RowSorter;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.event.RowSorterEvent;
import javax.swing.event.RowSorterListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;

import org.jsoup.Jsoup;
import org.jsoup.safety.Whitelist;

import sun.swing.table.DefaultTableCellHeaderRenderer;

/**
 * The AppxTable class is a scroll pane that shows a JTable.
 * 
 */
public class AppxTable extends JScrollPane implements AppxControl, ActionListener, KeyListener {

	private static final long serialVersionUID = 2707515165036431793L;

	/**
	 * Drawing offset kept for the grid layout; this class only stores and returns it.
	 */
	private Rectangle offset = new Rectangle(0, 0, 0, 0);
	/**
	 * Reference to this pane, used by the anonymous JTable to read the outer viewport's width.
	 */
	private JScrollPane me = this;
	int pcbId = 0;

	int fillCol = 0; // 0 - don't fill colWidth to viewport, other - number of
						// column to fill viewport

	/*
	 * Variables
	 */
	Rectangle bounds;
	/**
	 * Display that owns this control; it supplies the standard font used in row heights and the
	 * view that receives click events.
	 */
	Display parent;

	int colCount;
	int rowCount;
	boolean isDragging = false;
	boolean enabled = true;

	// Columns
	String colName[] = null;
	/**
	 * Per-column arrays, indexed by model column and filled in order by addAppxColumn; colCount is
	 * how many are filled so far.
	 */
	boolean colEdit[] = null;
	int colPos[] = null;
	int colWidth[] = null;
	int colSize[] = null;
	/**
	 * TableColumn per model index, kept so a hidden column can be added back to the table later.
	 */
	TableColumn colObj[] = null;
	/**
	 * True for each model column currently removed from the JTable's column model.
	 */
	boolean colHidden[];

	Class colClass[] = null;

	// Widget
	String colWidgetData[] = null;
	MWidget colWidget[] = null;

	// Rows
	Object fieldData[];
	/**
	 * Per-row sort values, each an Object[] parallel to the matching fieldData entry; a null entry
	 * or cell falls back to the display value.
	 */
	Object fieldSort[];
	/**
	 * Row keys by model row, returned by getSelectedKeys for the selected rows.
	 */
	String fieldKey[];
	/**
	 * Initial selection flag per model row, applied after the table is built or refreshed.
	 */
	boolean fieldSel[];

	// Actions
	String action = null;
	/**
	 * Command sent on a double click; action is sent on a single click.
	 */
	String action2 = null;

	// For single and double click detection:
	int multiClickInterval = (Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval") == null ? 500
			: ((Integer) Toolkit.getDefaultToolkit().getDesktopProperty("awt.multiClickInterval")).intValue());
	/**
	 * Fires once the multi-click interval has passed after a click, and actionPerformed then
	 * treats that click as a single click. When the desktop property is absent the interval
	 * defaults to 500 ms.
	 */
	Timer timer = new Timer(multiClickInterval, this);

	private String widgetId = null;
	/**
	 * Set by setAppxText when any column name is non-blank and does not end with an underscore;
	 * without it buildTable removes the table header.
	 */
	private boolean createHeadings = false;

    private String frameImageKey = null;

	private int hashSig = 0;

	private boolean showGrid = true;

	AbstractTableModel dataModel;
	JTable table;

    public void setShowGrid(boolean show) {
        this.showGrid = show;
    }

    public String getFrameImageKey() {
        return this.frameImageKey;
    }

    public void setFrameImageKey(String key) {
        this.frameImageKey = key;
    }

	private boolean touched = false;

	@Override
	public void setEnabled(boolean value) {
		this.enabled = value;
		if (table != null) {
			table.setEnabled(value);
		}
	}

	/**
	 * Creates a new AppxTable without any renderer and belonging to particular
	 * display.
	 * 
	 * @param disp
	 *            parent display
	 * @param x
	 *            drawing area (upper) left corner's column coordinate.
	 * @param y
	 *            drawing area (upper) left corner's row coordinate.
	 * @param width
	 *            number of columns where table could be placed.
	 * @param height
	 *            number of rows where table could be placed.
	 */
	public AppxTable(Display disp, int x, int y, int width, int height) {
		super(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		this.parent = disp;

		// The table is placed one row higher and made one row taller
		setCellBounds(x, y - 1, width, height + 1);
	}

	public void setWidgetId(String id) {
		this.widgetId = id;
	}

	/**
	 * With no explicit id the key concatenates y, x, height and width as text; for example bounds
	 * x=3, y=10, width=20, height=5 give "103520".
	 */
	public String getWidgetId() {
		if (widgetId == null) {
			return "" + bounds.y + bounds.x + bounds.height + bounds.width;
		} else {
			return this.widgetId;
		}
	}

	/**
	 * Returns all keys of rows selected in the table.
	 * 
	 * @return ArrayList with keys of all selected rows.
	 */
	public ArrayList<String> getSelectedKeys() {
		ArrayList<String> al = new ArrayList<String>();

		// Returns an empty list before buildTable, when there are no rows, or when nothing is
		// selected. Selected view rows are mapped to model rows so the keys stay correct after
		// sorting.
		if ((table != null) && (rowCount > 0) && (table.getSelectedRows().length > 0)) {
			int[] rows = table.getSelectedRows();
			for (int i = 0; i < rows.length; i++) {
				al.add(fieldKey[table.convertRowIndexToModel(rows[i])]);
			}
			return al;
		} else {
			return al;
		}
	}

	/**
	 * Called when the click timer expires without a second click on the same row, so the pending
	 * click counts as a single click.
	 */
	public void actionPerformed(ActionEvent e) {
		if (this.enabled) {
			timer.stop();
			singleClick();
		}
	}

	public void setActionCommand(String command) {
		this.action = command;
	}

	public void setActionCommand2(String command) {
		this.action2 = command;
	}

	/**
	 * Initializes arrays for table dimension.
	 * 
	 * @param rows
	 *            number of rows in the table.
	 * @param cols
	 *            number of columns in the table.
	 */
	public void initTable(int rows, int cols) {
		// Resets the counts and allocates arrays sized for the coming addAppxColumn and addAppxRow
		// calls. More calls than cols or rows overflow these arrays and throw
		// ArrayIndexOutOfBoundsException.
		fillCol = 0;
		colCount = 0;
		rowCount = 0;
		colName = new String[cols];
		colEdit = new boolean[cols];
		colClass = new Class[cols];
		colPos = new int[cols];
		colSize = new int[cols];
		colWidth = new int[cols];
		fieldData = new Object[rows];
		fieldSort = new Object[rows];
		fieldKey = new String[rows];
		fieldSel = new boolean[rows];
		colWidgetData = new String[cols];
		colWidget = new MWidget[cols];
	}

	/**
	 * Adds a column's parameters.
	 * 
	 * @param pos
	 *            position of the column in table.
	 * @param size
	 *            size (length) of the column in table.
	 * @param width
	 *            width of the column in table.
	 * @param name
	 *            name of the column.
	 * @param type
	 *            type of the column (Integer type, e.g.).
	 * @param edit
	 *            true if the column contents are enabled for editing, false
	 *            otherwise.
	 */
	public void addAppxColumn(int pos, int size, int width, String name, Class type, boolean edit) {
		// Fills the next free column slot; name must not be null because it is trimmed.
		colName[colCount] = name.trim();
		colClass[colCount] = type;
		colPos[colCount] = pos;
		colSize[colCount] = size;
		colWidth[colCount] = width;
		colEdit[colCount] = edit;
		colCount++;
	}

	/**
	 * Adds a column's parameters.
	 * 
	 * @param pos
	 *            position of the column in table.
	 * @param size
	 *            size (length) of the column in table.
	 * @param width
	 *            width of the column in table.
	 * @param name
	 *            name of the column.
	 * @param type
	 *            type of the column (Integer type, e.g.).
	 * @param edit
	 *            true if the column contents are enabled for editing, false
	 *            otherwise.
	 * @param widget_data
	 *            serialized widget for this column
	 */
	public void addAppxColumn(int pos, int size, int width, String name, Class type, boolean edit, String widget_data) {
		colName[colCount] = name.trim();
		colClass[colCount] = type;
		colPos[colCount] = pos;
		colSize[colCount] = size;
		colWidth[colCount] = width;
		colEdit[colCount] = edit;

		// Non-blank widget data is parsed into an MWidget, and a positive widget width replaces
		// the width argument.
		colWidgetData[colCount] = widget_data;
		if ((colWidgetData[colCount] != null) && !colWidgetData[colCount].trim().isEmpty()) {
			colWidget[colCount] = new MWidget();
			colWidget[colCount].setData(colWidgetData[colCount]);
			if ((colWidget[colCount].wSizeW != null) && (colWidget[colCount].wSizeW.intValue() > 0)) {
				colWidth[colCount] = colWidget[colCount].wSizeW;
			}

		} else {
			colWidget[colCount] = null;
		}

		colCount++;
	}

	/**
	 * Adds a row data to the table.
	 * 
	 * @param sel
	 *            true if the row is selected.
	 * @param key
	 *            the key of the table row.
	 * @param fields
	 *            an array of fields in the row.
	 * @param fieldsSort
	 *            an array of sort values for the fields in the row.
	 */
	public void addAppxRow(boolean sel, String key, Object[] fields, Object[] fieldsSort) {
		// Fills the next free row slot; fields and fieldsSort are stored as given, not copied.
		fieldSel[rowCount] = sel;
		fieldKey[rowCount] = key;
		fieldData[rowCount] = fields;
        fieldSort[rowCount] = fieldsSort;
		rowCount++;
	}

	private void fireActionOption() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand(), 0);
		// Events are handed to the view's buffer rather than dispatched here.
		parent.getView().bufferAppxEvent(e);
	}

	private void fireActionOption2() {
		ActionEvent e = new ActionEvent(this, ActionEvent.ACTION_PERFORMED, getActionCommand2(), 0);
		parent.getView().bufferAppxEvent(e);
	}

	private String getActionCommand() {
		return this.action;
	}

	private String getActionCommand2() {
		return this.action2;
	}

	@Override
	public void setForeground(Color color) {
		super.setForeground(color);
		if (table != null) {
			table.setForeground(color);
		}
	}

	@Override
	public void setFont(Font font) {
		super.setFont(font);
		if (table != null) {
			table.setFont(font);
			// Row height is the font size plus half the display's standard font size with integer
			// division; for example 12 + 14 / 2 = 19 pixels.
			table.setRowHeight(getFont().getSize() + parent.getStdFont().getSize() / 2);
			Font hf = table.getTableHeader().getFont();
			// The header keeps its own font name and style but takes the new size.
			table.getTableHeader().setFont(new Font(hf.getName(), hf.getStyle(), font.getSize()));
		}
	}

	@Override
	public void setBackground(Color color) {
		super.setBackground(color);
		if (table != null) {
			table.setBackground(color);
			Container p = table.getParent();

			if (p instanceof JViewport) {
				Container gp = p.getParent();
				if (gp instanceof JScrollPane) {
					JScrollPane scrollPane = (JScrollPane) gp;
					JViewport viewport = scrollPane.getViewport();
					// Stops when the table sits in a scroll pane whose viewport shows something
					// else; otherwise this pane's viewport gets the same background so empty space
					// below the rows matches.
					if ((viewport == null) || (viewport.getView() != table)) {
						return;
					}
				}
			}
			this.viewport.setBackground(this.getBackground());
		}
	}

	/**
	 * Builds Java's JTable object with all its parameters: columns, rows,
	 * renderers, sorting, etc.
	 */
	public void buildTable() {
		// The model reads straight from the row and column arrays, so later changes to them show
		// after the model fires a change event.
		dataModel = new AppxTableModel() {
			private static final long serialVersionUID = 6674568574768126966L;

			@Override
			public int getColumnCount() {
				return colCount;
			}

			@Override
			public int getRowCount() {
				return rowCount;
			}

			@Override
			public Class<?> getColumnClass(int columnIndex) {
				return colClass[columnIndex];
			}

			@Override
			public Class<?> getAppxColumnClass(int columnIndex) {
				return colClass[columnIndex];
			}

			@Override
			public boolean isCellEditable(int row, int col) {
				return colEdit[col];
			}

			@Override
			public void setValueAt(Object val, int row, int col) {
				// Edits write into the stored row array itself.
				Object[] fields = (Object[]) fieldData[row];
				fields[col] = val;
			}

			@Override
			public Object getValueAt(int row, int col) {

				// A missing row or a short row array yields null instead of an exception.
				try {
					Object[] fields = (Object[]) fieldData[row];
					return fields[col];

				} catch (Exception e) {
					return null;
				}
			}

			@Override
			public Object getSortValueAt(int row, int col) {
				try {
					Object[] fields = (Object[]) fieldSort[row];
					// Uses the row's display value when it has no sort array or no sort value for
					// this column.
					if (fields == null || fields[col] == null) {
						fields = (Object[]) fieldData[row];
					}

					return fields[col];
				} catch (Exception e) {
					System.err.println("getSortValueAt() exception=" + e);
				}
				return null;
			}

			@Override
			public String getColumnName(int columnIndex) {
				// A non-empty widget label takes precedence over the column name.
				if ((colWidget[columnIndex] != null) && (colWidget[columnIndex].wLabel != null)
						&& !colWidget[columnIndex].wLabel.isEmpty()) {
					return colWidget[columnIndex].wLabel;
				} else {
					return colName[columnIndex];
				}
			}

			public boolean getColumnEdit(int columnIndex) {
				return colEdit[columnIndex];
			}
		};

		this.colHidden = new boolean[this.colCount];
		Arrays.fill(colHidden, false);
		this.colObj = new TableColumn[this.colCount];
		TableColumnModel colModel = new DefaultTableColumnModel();
		colModel.setColumnSelectionAllowed(false);
		for (int i = 0; i < colCount; i++) {
			// Header text is aligned the same way as the cells: right for Integer, Date and Float
			// columns, left otherwise.
			DefaultTableCellHeaderRenderer cellRenderer = new DefaultTableCellHeaderRenderer();
			if (colClass[i].equals(Integer.class) || colClass[i].equals(Date.class)
					|| colClass[i].equals(Float.class)) {
				cellRenderer.setHorizontalAlignment(JLabel.RIGHT);
			} else {
				cellRenderer.setHorizontalAlignment(JLabel.LEFT);
			}
			TableColumn col = new TableColumn(i);
			col.setHeaderValue(dataModel.getColumnName(i));
			colModel.addColumn(col);
			this.colObj[i] = col;
			col.setHeaderRenderer(cellRenderer);
			// Widths are given in character cells and converted to pixels with CharView.charWidth.
			col.setPreferredWidth(colWidth[i] * CharView.charWidth);
			// The table does not exist yet here, so this call changes nothing; hidden columns are
			// removed after the column model is set.
			col = applyWidgetToColumn(col, this.colWidget[i], i);
		}

		table = new JTable() {
			int counter = 0;

			@Override
			public void doLayout() {
				counter++;
				super.doLayout();
				// fillCol is a one-based model column index, and 0 turns the stretching off.
				if (fillCol > 0) {
					sizeFillColumnToViewport();
				}
			}

			DefaultTableCellRenderer renderRJ = new DefaultTableCellRenderer();

			@Override
			public TableCellRenderer getCellRenderer(int row, int column) {
				if (dataModel instanceof AppxTableModel) {
					Class cl = null;
					// Maps the view column to its model column so moved or hidden columns still
					// get the renderer of their own type.
					int modelIndex = table.convertColumnIndexToModel(column);
					if (modelIndex >= 0) {
						cl = ((AppxTableModel) dataModel).getAppxColumnClass(modelIndex);
					} else {
						cl = ((AppxTableModel) dataModel).getAppxColumnClass(column);
					}
					// Integer, Date and Float cells share one right-aligned renderer; all other
					// types use the default renderer.
					if (cl.equals(Integer.class) || cl.equals(Date.class) || cl.equals(Float.class)) {
						renderRJ.setHorizontalAlignment(JLabel.RIGHT);
						return renderRJ;
					}
				}
				return super.getCellRenderer(row, column);
			}

			public void sizeFillColumnToViewport() {
				if (fillCol > 0) {
					TableColumnModel cm = table.getColumnModel();
					TableColumn tc = null;
					int cols = table.getColumnCount();
					int fill = -1;
					int colsWidth = 0;
					for (int i = 0; i < cols; i++) {
						tc = cm.getColumn(i);
						// fillCol - 1 is compared with model indexes, so the stretched column is
						// found even when columns are hidden or moved.
						if (tc.getModelIndex() == (fillCol - 1)) {
							fill = i;
						}
						colsWidth += tc.getWidth();
					}
					if (fill >= 0) {
						int viewWidth = me.getViewport().getWidth();
						// The fill column absorbs the difference between viewport and total column
						// width. For example, a 500 px viewport, columns totalling 420 px and a
						// 100 px fill column make it 180 px; a negative result is clamped to 0.
						int delta = viewWidth - colsWidth;
						int colWidth = getColumnModel().getColumn(fill).getWidth();
						int newWidth = colWidth + delta;

						if (newWidth < 0) {
							newWidth = 0;
						}

						if (newWidth != colWidth) {
							cm.getColumn(fill).setPreferredWidth(newWidth);
							cm.getColumn(fill).setWidth(newWidth);
						}
					}
				}
			}

			@Override
			public boolean getScrollableTracksViewportHeight() {
				// Stretches the table to the viewport height only while its rows are shorter than
				// the viewport.
				if (this.getPreferredSize().height < this.getParent().getHeight()) {
					return true;
				}
				return false;
			}

			public JPanel headerPanel = new JPanel(new BorderLayout());

			@Override
			protected void configureEnclosingScrollPane() {
				super.configureEnclosingScrollPane();
				if (this.getTableHeader() == null)
					return;

				// The header panel places the real header on the left and this bordered label in
				// the remaining width, so the header band reaches the right edge.
				JLabel dummyColumn = new JLabel() {
					@Override
					public Border getBorder() {
						return UIManager.getBorder("TableHeader.cellBorder");
					}
				};
				headerPanel.removeAll();
				headerPanel.add(this.getTableHeader(), BorderLayout.WEST);
				headerPanel.add(dummyColumn, BorderLayout.CENTER);

				Container p = this.getParent();
				if (p instanceof JViewport) {
					Container gp = p.getParent();
					if (gp instanceof JScrollPane) {
						JScrollPane scrollPane = (JScrollPane) gp;
						JViewport viewport = scrollPane.getViewport();
						// The header panel becomes the column header only when this table is the
						// scroll pane's view.
						if ((viewport == null) || (viewport.getView() != this)) {
							return;
						}
						scrollPane.setColumnHeaderView(headerPanel);
					}
				}
				AppxTable.this.viewport.setBackground(getBackground());
			}

			@Override
			public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend) {
				// While the control is disabled, clicks and keys cannot change the selection.
				if (AppxTable.this.enabled) {
					super.changeSelection(rowIndex, columnIndex, toggle, extend);
				}
			}
		};
		table.setEnabled(this.enabled);
		table.setBackground(getBackground());
		table.setForeground(getForeground());
		table.setFont(getFont());

		if (!this.showGrid) {
			table.setShowGrid(false);
			table.setIntercellSpacing(new Dimension(0, 0));
		}

		Font f = table.getTableHeader().getFont();
		table.getTableHeader().setFont(new Font(f.getName(), f.getStyle(), getFont().getSize()));

		// With auto-resize off, column widths come from the preferred widths and from the
		// fill-column stretching in doLayout.
		table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		table.setModel(dataModel);
		table.setColumnModel(colModel);

		/*
		 * Now remove the columns that are invisible
		 */
    	for (int i = 0; i < table.getColumnCount(); i++) {
    		
    		// Removing a column shifts the later ones left, so i is decremented to check the
    		// column that moved into this slot.
    		TableColumn col = table.getColumnModel().getColumn(i);
    		int modelIndex =col.getModelIndex();
    		
			if ((this.colWidget[modelIndex] != null) && (this.colWidget[modelIndex].wVisible != null)
					&& (this.colWidget[modelIndex].wVisible == false)) {
				
    			table.removeColumn(col);
    			colHidden[modelIndex] = true;
    			i--;
			}
		} 		

		// Same row height formula as in setFont.
		table.setRowHeight(getFont().getSize() + parent.getStdFont().getSize() / 2);

		setViewportView(table);
		table.setFillsViewportHeight(true);
		table.setAutoCreateRowSorter(false);

		RowSorter<TableModel> sorter = new AppxTableRowSorter<TableModel>(dataModel);
		// An explicit sorter replaces JTable's automatic one.
		table.setRowSorter(sorter);

		table.addKeyListener(this);

		if (!createHeadings) {
			table.setTableHeader(null);
		}

		table.getRowSorter().addRowSorterListener(new RowSorterListener() {
			public void sorterChanged(RowSorterEvent e) {
				// Deferred to the event thread so the scroll uses the selection as it stands after
				// the current event finishes, showing the first selected view row.
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						int firstSel = -1;
						int selectedRows[] = table.getSelectedRows();
						if (selectedRows.length == 0) {
							return;
						}
						for (int i = 0; i < selectedRows.length; i++) {
							int ii = selectedRows[i];
							if ((firstSel == -1) || (firstSel > ii)) {
								firstSel = ii;
							}
						}
						if (firstSel >= 0) {
							scrollToVisible(table, firstSel, 0);
						}
					}
				});
			}
		});

		table.addMouseMotionListener(new MouseMotionAdapter() {
			@Override
			public void mouseDragged(MouseEvent e) {
				// While the document is locked or has a timeout flag set, mouse input is consumed
				// and ignored.
				if (Document.isLocked() | Document.isGotTimeout()) {
					e.consume();
					return;
				}

				isDragging = true;
				super.mouseDragged(e);
			}
		});

		table.addMouseListener(new MouseAdapter() {
			// Row selected at the first click, compared with the second click to detect a double
			// click.
			int row;

			@Override
			public void mousePressed(MouseEvent e) {
				if (Document.isLocked() | Document.isGotTimeout()) {
					e.consume();
					return;
				}

				super.mousePressed(e);
			}

			@Override
			public void mouseReleased(MouseEvent e) {

				if (Document.isLocked() | Document.isGotTimeout()) {
					e.consume();
					return;
				}

				super.mouseReleased(e);
				// Releasing after a drag reports a single click at once, without waiting for the
				// timer.
				if (enabled && isDragging) {
					timer.stop();
					singleClick();
				}

				isDragging = false;
			}

			@Override
			public void mouseClicked(MouseEvent e) {

				if (Document.isLocked() | Document.isGotTimeout()) {
					e.consume();
					return;
				}

				// Clicks beyond the second in a series are ignored.
				if (e.getClickCount() > 2) {
					return;
				}

				if (enabled) {
					// A second click on the same row before the timer fires is a double click. Any
					// other click records the row and restarts the timer, and the timer's expiry
					// reports it as a single click.
					if (timer.isRunning() && (row == table.getSelectedRow())) {
						timer.stop();
						doubleClick();
					} else {
						row = table.getSelectedRow();
						timer.restart();
					}
				}
			}
		});

		// Select selected rows
		int firstSel = -1;
		for (int i = 0; i < fieldSel.length; i++) {

			if (fieldSel[i]) {
				// Model rows are mapped to view rows through the sorter; the smallest view index
				// is remembered so it can be scrolled into view.
				int ii = table.convertRowIndexToView(i);
				table.getSelectionModel().addSelectionInterval(ii, ii);
				if ((firstSel == -1) || (firstSel > ii)) {
					firstSel = ii;
				}
			}
		}
		if (firstSel >= 0) {
			scrollToVisible(table, firstSel, 0);
		}

		// Renderer for String , to repair too big cellSize
		JLabel rend = (JLabel) table.getDefaultRenderer(String.class);
		rend.setVerticalAlignment(JLabel.TOP);

	}

	/**
	 * Brings the specified cell into view.
	 * 
	 * @param table
	 *            instance's JTable object.
	 * @param rowIndex
	 *            view index of row.
	 */
	public void scrollToVisible(JTable table, int rowIndex, int vColIndex) {

		// Does nothing unless the table sits directly in a viewport.
		if (!(table.getParent() instanceof JViewport)) {
			return;
		}

		JViewport viewport = (JViewport) table.getParent();

		// This rectangle is relative to the table where the
		// northwest corner of cell (0,0) is always (0,0).

		Rectangle cRect = table.getCellRect(rowIndex, vColIndex, true);

		// The location of the viewport relative to the table

		Rectangle vRect = viewport.getViewRect();

		// Translate the cell location so that it is relative
		// to the view, assuming the northwest corner of the
		// view is (0,0)

		if (vRect.height == 0) {
			// A viewport that has not been laid out reports zero height, so the view size is
			// estimated from this pane's preferred size minus one cell's height.
			Dimension d = getPreferredSize();
			vRect.height = d.height - cRect.height;
			vRect.width = d.width;
		}

		// Returns without scrolling when the cell's top lies below the view's top and its bottom
		// within the view.
		if ((cRect.y > vRect.y) && ((cRect.y + cRect.height) <= (vRect.y + vRect.height))) {
			return;
		}

		cRect.setLocation(cRect.x - vRect.x, cRect.y - vRect.y);

		viewport.scrollRectToVisible(cRect);
	}

	public void singleClick() {
		if (this.enabled) {
			this.timer.stop();
			this.fireActionOption();
		}
	}

	public void doubleClick() {
		if (this.enabled) {
			this.timer.stop();
			this.fireActionOption2();
		}
	}

	public void focusGained(FocusEvent evt) {
	}

	public void focusLost(FocusEvent evt) {
	}

	public Rectangle getCellBounds() {
		return bounds;
	}

	@Override
	public Point getLocation() {
		// Converts the character-cell bounds to pixels, shifted 2 px left and 2 px down.
		return new Point(bounds.x * CharView.charWidth - 2, (bounds.y) * CharView.charHeight + 2);
	}

	public Dimension getPreferredSize() {
		// Width in pixels is the cell width times the character width plus 4; height uses the
		// character height.
		return new Dimension((bounds.width) * CharView.charWidth + 4, bounds.height * CharView.charHeight);
	}

	public String getText() {
		return null;
	}

	public boolean isTouched() {
		return this.touched;
	}

	public void setCellBounds(int x, int y, int width, int height) {
		this.bounds = new Rectangle(x, y, width, height);
	}

	public void setText(String txt) {
	}

	public void setTouched(boolean newTouched) {
		// The shared utility is told only when the flag actually changes.
		if (touched != newTouched) {
			AppxControlUtils.setTouched(newTouched);
		}
		touched = newTouched;
	}

	public void addScanButton(boolean add) {
	}

	public boolean containsCell(int x, int y) {
		return false;
	}

	public String getAppxText() {
		return null;
	}

	public Rectangle getOffset() {
		return offset;
	}

    public void setExtraData(String data) {
        setAppxText(data);
    }

    public static String getTestData() {
		return "";
	}

	@Override
	public void setAppxText(String txt) {
		// Record 0 is the header, the next colCount records define columns, and the remaining
		// records are rows; fields inside a record are split on \2.
		String rawRows[] = txt.split("\1");

		String[] header = rawRows[0].split("\2");

		// The header gives the row count, then the column count, and optionally the one-based fill
		// column. For example a header of 5, 3 and 2 means 5 rows, 3 columns, with the second
		// model column stretched.
		initTable(Integer.parseInt(header[0]), Integer.parseInt(header[1]));
		if (header.length > 2) {
			fillCol = Integer.parseInt(header[2]);
		}

		this.createHeadings = false;

		for (int i = 0; i < colClass.length; i++) {
			// Column fields are position, size, width, name, class name, editable flag and
			// optional widget data; the class name is loaded with Class.forName.
			String[] colDef = rawRows[1 + i].split("\2");

			if (colDef[3].trim().length() > 0) {
				if (!colDef[3].trim().endsWith("_")) {
					this.createHeadings = true;
				}
			}

			try {
				// A number or class-name error is printed and that column is not added, so
				// colCount stays lower.
				if (colDef.length > 6) {
					addAppxColumn(Integer.parseInt(colDef[0]), Integer.parseInt(colDef[1]),
							Integer.parseInt(colDef[2]), colDef[3], Class.forName(colDef[4]),
							Boolean.parseBoolean(colDef[5]), colDef[6]);

				} else {
					addAppxColumn(Integer.parseInt(colDef[0]), Integer.parseInt(colDef[1]),
							Integer.parseInt(colDef[2]), colDef[3], Class.forName(colDef[4]),
							Boolean.parseBoolean(colDef[5]));
				}
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
		}
		for (int i = 0; i < fieldData.length; i++) {
			// Row fields are the key, the selected flag, then one cell per column, where each cell
			// splits on \3 into a display value and an optional sort value.
			String[] rowDef = rawRows[1 + colCount + i].split("\2");
			Object[] obj = new Object[colCount];
			Object[] objSort = new Object[colCount];
			String key = rowDef[0];
			boolean sel = Boolean.parseBoolean(rowDef[1]);
			for (int j = 0; j < colCount; j++) {
				String[] cellDef = rowDef[j + 2].split("\3");

				// A cell beginning with "<html" in any case is parsed with Swing's HTML kit. If
				// that throws, the cell is kept as the Jsoup-cleaned markup prefixed with
				// "<html>".
				if (cellDef[0].length() >= 6 && cellDef[0].substring(0, 5).toLowerCase().startsWith("<html")) {
					Reader stringReader = new StringReader(cellDef[0]);
					HTMLEditorKit htmlKit = new HTMLEditorKit();
					HTMLDocument htmlDoc = (HTMLDocument) htmlKit.createDefaultDocument();

					try {
						htmlKit.read(stringReader, htmlDoc, 0);
						obj[j] = convertToObj(j, cellDef[0]);
					} catch (Exception e) {
						// HTML that cannot be read is replaced by its sanitized form
						obj[j] = "<html>"
								+ convertToObj(j, Jsoup.clean(cellDef[0], Whitelist.relaxed()).toString());
					}

					// HTML cells sort by their body text as extracted by Jsoup.
					objSort[j] = Jsoup.parse((String) obj[j]).select("body").text();
				} else {
					obj[j] = convertToObj(j, cellDef[0]);

					if (cellDef.length > 1) {
						objSort[j] = convertToObj(j, cellDef[1]);
					} else {
						objSort[j] = null;
					}
				}

				if (obj[j] instanceof String) {
					String str = (String) obj[j];

					// When "<title" occurs after the start of a string value, the character at
					// offset 2 of that match is removed, and the same is then done for the first
					// "/title>". For example "a<title>x</title>" becomes "a<ttle>x</ttle>".
					int loc = str.toLowerCase().indexOf("<title");
					if (loc > 0) {
						obj[j] = str.substring(0, loc + 2) + str.substring(loc + 3);
						str = (String) obj[j];

						loc = str.toLowerCase().indexOf("/title>");
						if (loc > 0) {
							obj[j] = str.substring(0, loc + 2) + str.substring(loc + 3);
						}
					}
				}
			}
			addAppxRow(sel, key, obj, objSort);
		}
		// With another column count the table is built anew
		if (table != null && colObj.length == colCount) {
			// Possibly all columns have changed

			if (dataModel != null) {

				// The table is reused only when the new column count equals the number of
				// TableColumn objects already created; otherwise buildTable replaces everything.
				TableColumnModel tcm = table.getColumnModel();
				TableColumn tc = null;

				for (int i = 0; i < table.getColumnCount(); i++) {
					tc = tcm.getColumn(i);
					int modelIndex = tc.getModelIndex();

					// Update the columns widgets:

					tc.setHeaderValue(dataModel.getColumnName(modelIndex));
					// Each shown column takes its new header and width, and applyWidgetToColumn
					// may remove it when its widget is now invisible.
					tc.setPreferredWidth(colWidth[modelIndex] * CharView.charWidth);
					tc = applyWidgetToColumn(tc, this.colWidget[modelIndex], modelIndex);
					if (colHidden[modelIndex]) {
						// A removal shifts the later columns left, so the index is stepped back.
						i--; // the column was removed, the next one took its place
					}
				}

				/*
				 * Now add the columns that are set to be visible
				 */

				for (int i = 0; i < colCount; i++) {
					// Hidden columns whose widget now marks them visible are put back at their
					// model-order position.
					if (colHidden[i] && (this.colWidget[i] != null) && (this.colWidget[i].wVisible != null)
							&& (this.colWidget[i].wVisible == true)) {

						tc = this.colObj[i];

						tc.setHeaderValue(dataModel.getColumnName(i));
						tc.setPreferredWidth(colWidth[i] * CharView.charWidth);
						tc = applyWidgetToColumn(tc, this.colWidget[i], i);
					}
				}

				// Tells the table that every row may have changed, since the arrays were rebuilt.
				dataModel.fireTableDataChanged();
			}
			// The old selection is cleared so that only the newly flagged rows end up selected.
			table.clearSelection();
			int firstSel = -1;
			for (int i = 0; i < fieldSel.length; i++) {
				if (fieldSel[i]) {
					int ii = table.convertRowIndexToView(i);
					table.getSelectionModel().addSelectionInterval(ii, ii);
					if ((firstSel == -1) || (firstSel > ii)) {
						firstSel = ii;
					}
				}
			}
			if (firstSel >= 0) {
				scrollToVisible(table, firstSel, 0);
			}
		} else {
			buildTable();
		}
	}

	@Override
	public void paint(Graphics g) {
		// Runs before each paint so the column header scrolls horizontally with the rows.
		syncHeadings();
		try {
			super.paint(g);
		} catch (ClassCastException ex) {
			// A ClassCastException thrown while painting is printed and the paint is dropped.
			System.err.println("AppxTable ClassCastException=" + ex);
		}
	}

	public void syncHeadings() {
		JViewport colHead = getColumnHeader();
		boolean ltr = getComponentOrientation().isLeftToRight();
		if (colHead != null) {
			Point p = colHead.getViewPosition();
			if (ltr) {
				p.x = viewport.getViewPosition().x;
			} else {
				// In right-to-left orientation the header position is clamped at 0.
				p.x = Math.max(0, viewport.getViewPosition().x);
			}
			p.y = 0;
			colHead.setViewPosition(p);
		}
	}

	private Object convertToObj(int col, String val) {
		try {
			// Converts text by the column's class: strings lose NUL characters, Integer and Float
			// are parsed after trimming, Timestamp goes through the static Date.parse rules, and
			// Boolean checks its first character with isLogYes.
			if (colClass[col] == String.class) {
				return val.replaceAll("\0", "");
			} else if (colClass[col] == Integer.class) {
				return Integer.parseInt(val.trim());
			} else if (colClass[col] == Timestamp.class) {
				return new Timestamp(Timestamp.parse(val));
			} else if (colClass[col] == Float.class) {
				return Float.parseFloat(val.trim());
			} else if (colClass[col] == Boolean.class) {
				if (CharView.view.isLogYes((byte) val.charAt(0))) {
					return new Boolean(true);
				} else {
					return new Boolean(false);
				}
			}
		} catch (Exception ex) {
			// On any parse failure, and for any other class, the raw text is returned unchanged.
			System.err.println("convertToObj() exception=" + ex);
		}
		return val;
	}

	@Override
	public void setMargin(Insets insets) {
	}

	public boolean isMovable() {
		return false;
	}

	public void setMovable(boolean movable) {
	}

	public void setFontSize(int size) {
		Font f = getFont();
		// Keeps the current font name and style and goes through setFont, so the row height and
		// header font follow.
		setFont(new Font(f.getName(), f.getStyle(), size));
	}

	public void setCellSize(int width, int height) {
	}

	/**
	 * Set offsets for drawing when using a specified grid size // that may
	 * shrink charview font size (width - height) ..
	 * 
	 * @param rect
	 *            rectangle with boundaries for drawing as multiple of specified
	 *            grid size ..
	 */
	public void setOffset(Rectangle rect) {
		offset = rect;
	}

	public void setOffsetLocation(int x, int y) {
		offset.x = x;
		offset.y = y;
	}

	public void keyPressed(KeyEvent evt) {
		int keyCode = evt.getKeyCode();

		// Navigation keys return at once and are left to the JTable; all other keys go to the
		// shared control handling while enabled.
		switch (keyCode) {
		case KeyEvent.VK_PAGE_UP:
		case KeyEvent.VK_PAGE_DOWN:
		case KeyEvent.VK_END:
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			return;
		default:
			if (this.enabled) {
				AppxControlUtils.keyPressed(evt, parent);
			}
		}
	}

	public void keyReleased(KeyEvent evt) {

		int keyCode = evt.getKeyCode();

		switch (keyCode) {
		case KeyEvent.VK_PAGE_UP:
		case KeyEvent.VK_PAGE_DOWN:
		case KeyEvent.VK_END:
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			return;
		default:
			if (this.enabled) {
				AppxControlUtils.keyReleased(evt, parent);
			}
		}
	}

	public void keyTyped(KeyEvent evt) {

		int keyCode = evt.getKeyCode();

		switch (keyCode) {
		case KeyEvent.VK_PAGE_UP:
		case KeyEvent.VK_PAGE_DOWN:
		case KeyEvent.VK_END:
		case KeyEvent.VK_HOME:
		case KeyEvent.VK_LEFT:
		case KeyEvent.VK_RIGHT:
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			return;
		default:
			// The control is marked touched when the shared handler reports the typed key as
			// accepted.
			if (this.enabled && AppxControlUtils.keyTyped(evt, parent)) {
				setTouched(true);
			}
		}
	}

	/**
	 * Sets the PcbId of the control.
	 */
	public void setPcbId(int id) {
		this.pcbId = id;
	}

	public void setHashSig(int sig) {
		this.hashSig = sig;
	}

	/**
	 * Returns the PcbId of the control.
	 */
	public int getPcbId() {
		return this.pcbId;
	}

	public int getHashSig() {
		return this.hashSig;
	}

	public void setDisabledForeground(Color color) {
	}

	/**
	 * accept a TableColumn and its config, based on the TableColumn's
	 * model index.
	 * If possible, it will apply widget information to the column.
	 * Else, it just returns the column.
	 * 
	 * @param col, a TableColumn -- probably the appx model column
	 * @param widget - a Widget -- probably the configuration widget
	 * @param modelIndex - need this to index into colHidden, etc.
	 * @return the TableColumn -- the same one it was handed
	 */
	private TableColumn applyWidgetToColumn(TableColumn col, MWidget widget, int modelIndex) {
		// Without widget data the column is returned untouched.
		if (widget == null) {
			return col;
		}

		if (this.table != null) {
			// A visible column whose widget is now invisible is removed and flagged hidden.
			if ((widget.wVisible != null) && (widget.wVisible == false) && (this.colHidden[modelIndex] == false)) {
				this.table.removeColumn(col);
				this.colHidden[modelIndex] = true;
				return col;
			}

			if (this.colHidden[modelIndex] == true) {
				this.table.addColumn(col);
				// Its place: after the shown columns that come before it in the model
				int viewIndex = 0;
				// The hidden column is re-added at the end and moved to the count of shown columns
				// before it in model order. For example, with column 1 hidden, model column 3
				// returns to view index 2.
				for (int i = 0; i < modelIndex; i++) {
					if (!this.colHidden[i]) {
						viewIndex++;
					}
				}
				this.table.moveColumn(this.table.getColumnCount() - 1, viewIndex);
				this.colHidden[modelIndex] = false;
			}
		}
		return col;
	}

}
