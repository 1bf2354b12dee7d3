package norrabex.client.moncon.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableColumn;

/**
 * The table model for Monitor Alerts table.
 */

public class AlertPageTableModel extends MonConTableModel {

	/**
	 * These indices address the table's column model, so they must match the order of the column
	 * names given to the constructor.
	 */
	public static final int COL_DATETIME = 0;

	public static final int COL_HOST = 1;

	public static final int COL_MESSAGE = 2;

	/**
	 * Constructor. Initializes alert page table model with column names.
	 * 
	 * @param arColNames
	 *            array of column names.
	 */
	public AlertPageTableModel(String[] arColNames) {
		super(arColNames);
	}

	/**
	 * The method that sets the columns widths for Monitor Alerts table.
	 * 
	 * @param tblCmdTrace
	 *            <code>JTable</code> instance representing result table.
	 * @param iViewPortWidth
	 *            viewport width to be utilized for initializing the column
	 *            widths.
	 */
	public void setColumnsWidth(JTable tblCmdTrace, int iViewPortWidth) {
		TableColumn dateTimeColumn = tblCmdTrace.getColumnModel().getColumn(
				COL_DATETIME);
		TableColumn hostColumn = tblCmdTrace.getColumnModel().getColumn(
				COL_HOST);
		TableColumn messageColumn = tblCmdTrace.getColumnModel().getColumn(
				COL_MESSAGE);

		int dateTimeWidth = 150;
		int hostWidth = 100;

		dateTimeColumn.setPreferredWidth(dateTimeWidth);
		hostColumn.setPreferredWidth(hostWidth);

		// The message column takes the remaining width. For example, a 600 px viewport gives 600 -
		// (150 + 100) = 350. Below 250 px the result is negative, and TableColumn raises it to the
		// column's minimum width.
		int messageColumnWidth = iViewPortWidth
				- (dateTimeColumn.getPreferredWidth() + hostColumn
						.getPreferredWidth());
		messageColumn.setPreferredWidth(messageColumnWidth);
	}

	/**
	 * Method that returns the class of each column in the table.
	 * 
	 * @param c
	 *            index of concerned column.
	 * @return class of the concerned column.
	 */
	public Class getColumnClass(int c) {
		// The class comes from the runtime type of the value in row 0, so a null there throws
		// NullPointerException. The empty table (sized on its first resize) has Object columns.
		return getRowCount() == 0 ? Object.class : getValueAt(0, c).getClass();
	}

	/**
	 * Initializes the preferred column sizes.
	 * 
	 * @param tblComponent
	 *            <code>JTable</code> instance whose columns are sized.
	 * @param arColumns
	 *            array containing the column indices.
	 */
	protected void initColumnSizes(JTable tblComponent, int[] arColumns) {
		TableColumn column = null;
		Component comp = null;
		int headerWidth = 0;
		int cellWidth = 0;
		int modelIndex = 0;

		for (int iColumnCount = 0; iColumnCount < arColumns.length; iColumnCount++) {

			column = tblComponent.getColumnModel().getColumn(
					arColumns[iColumnCount]);
			modelIndex = column.getModelIndex();

			// If header rendering throws NullPointerException, headerWidth is not reset and keeps
			// the previous column's width, or 0 for the first column.
			try {
				if (column.getHeaderRenderer() == null) {

					// A row of -1 tells the renderer it is drawing header content rather than a
					// cell.
					comp = tblComponent.getDefaultRenderer(
							getColumnClass(arColumns[iColumnCount]))
							.getTableCellRendererComponent(tblComponent,
									column.getHeaderValue(), false, false, -1,
									arColumns[iColumnCount]);
				} else {
					comp = column.getHeaderRenderer()
							.getTableCellRendererComponent(null,
									column.getHeaderValue(), false, false, 0, 0);
				}
				headerWidth = comp.getPreferredSize().width;
			} catch (NullPointerException e) {
				/*
				 * Catch NullPointerExceptions generated while rendering the
				 * header.
				 */
			}

			cellWidth = 0;

			for (int i = 0; i < getRowCount(); i++) {

				// Values are read by model index, while the renderer and its column argument use
				// the index from arColumns.
				comp = tblComponent.getDefaultRenderer(
						getColumnClass(arColumns[iColumnCount]))
						.getTableCellRendererComponent(tblComponent,
								getValueAt(i, modelIndex), false, false, i,
								arColumns[iColumnCount]);
				int nWidth = comp.getPreferredSize().width;

				if (nWidth > cellWidth) {
					cellWidth = nWidth;
				}
			}

			// The width is the wider of header and widest cell plus 2 px. For example, a 40 px
			// header and a 75 px cell give 77.
			column.setPreferredWidth(Math.max(headerWidth + 2, cellWidth + 2));
		}
	}
}
