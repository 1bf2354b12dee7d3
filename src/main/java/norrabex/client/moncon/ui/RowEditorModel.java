package norrabex.client.moncon.ui;

import java.util.Hashtable;

import javax.swing.table.TableCellEditor;

/**
 * Maps row indexes to the cell editor used for that row. A row without an entry gets null.
 */
public class RowEditorModel
{
  private Hashtable m_htData;

  /**
     * Creates an empty row editor model.
     */
  public RowEditorModel() {
    m_htData = new Hashtable();
  }

  /**
     * Assigns an editor to a row.
     *
     * @param row int - indicator to the row editor
     * @param e TableCellEditor - editor for the row
     */
  public void addEditorForRow(int row, TableCellEditor e) {
    // A second editor for the same row replaces the first. Hashtable throws NullPointerException
    // for a null editor.
    m_htData.put(new Integer(row), e);
  }

  /**
      * Removes the editor of a row.
      *
      * @param row int  - indicator to the row editor
      */
  public void removeEditorForRow(int row) {
    m_htData.remove(new Integer(row));
  }

  /**
     * Gets a row editor.
     *
     * @param row int - indicator to the row editor
     * @return TableCellEditor
     */
  public TableCellEditor getEditor(int row) {
    return(TableCellEditor) m_htData.get(new Integer(row));
  }
}
