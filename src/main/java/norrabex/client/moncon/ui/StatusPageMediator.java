/*
 * Keeps a status table and its model in step with host status data that callers push in. Callers
 * must first hand over the table and its model through the two register methods, because every
 * other method reads them. Rows hold host, status and description in that column order. A host row
 * is found by a trimmed string match, then its status and description cells are overwritten or,
 * for change-selector data, a new row is appended. Most public writers finish with refreshTable,
 * which recomputes column widths from the current cell contents and repaints.
 */
package norrabex.client.moncon.ui;

import java.awt.Component;
import java.util.HashMap;

import javax.swing.JComponent;
import javax.swing.table.TableColumn;

import norrabex.client.moncon.genericclient.process.FunctionalityException;
import norrabex.msg.OmniLogger;

public class StatusPageMediator {
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(StatusPageMediator.class);

    //Table to be updated
    private StatusTableModel m_tbStatusModel;
    /**
     * Set by registerTable and used only for repainting and for the renderers and column model
     * that size the columns.
     */
    ToolTipEnhancedTable m_tblStatus;

    public void registerTable(ToolTipEnhancedTable objTable)
    {
        m_tblStatus = objTable;
    }

    public void registerTableModel(StatusTableModel tbStatusModel) {
        //Register the model to be updated
        m_tbStatusModel = tbStatusModel;
    }

    /**
     * An empty request string resets the table to change-selector mode. Any other request hides
     * the host column through the model and leaves the rows as they are.
     */
    public void displayHeadersForHostRequestInfo(String strModel, String strRequest) {
        if (strRequest.equals("")) {
            initializeCSStatus(strModel);
        } else {
            m_tbStatusModel.displayHeadersForHostRequestInfo();
        }
    }

    public void initializeRequestStatus(String strModel, String strRequest) throws FunctionalityException {
        throw new FunctionalityException("initializeRequestStatus is not yet implemented.");
    }

    /**
     * Removes every row before showing all three columns, so earlier host lines are gone.
     */
    public void initializeCSStatus(String strModel) {
        String[] arHosts = null;
        m_tbStatusModel.setRowCount(0);
        m_tbStatusModel.displayHeadersForCSInfo();        
        refreshTable();
    }

    public void insertConsolidatedStatusInformation(String strHost, String strComponent, String strInformation) {
        updateTable(strHost, strComponent, strInformation);
    }

    public void insertChangeSelectorStatusInformation(String strHost, String strComponent, String strInformation) {
        updateCSTable(strHost, strComponent, strInformation);
    }

    /**
     * Adds one row per host with blank status and description, so later updates can find the host
     * by name. A fresh array is made for each row so no two rows are handed the same array. An
     * empty array only refreshes.
     */
    public void addHosts(String[] arHosts) {
        String sLine[] = new String[3];
        for (int iHstCount = 0; iHstCount < arHosts.length; iHstCount++) {
            sLine[0] = arHosts[iHstCount];
            sLine[1] = "";
            sLine[2] = "";
            m_tbStatusModel.addRow(sLine);
            sLine = new String[3];
        }
        refreshTable();
    }

    /**
     * Appends without checking for an existing row; updateCSTable calls it only after getRow has
     * found none.
     */
    public void addCSInfo(String strHost, String strComponent, String strStatus) {
        int nHostCount = m_tbStatusModel.getRowCount();
        String sLine[] = new String[3];
        sLine[0] = strHost;
        sLine[1] = strStatus;
        sLine[2] = strComponent;
        m_tbStatusModel.addRow(sLine);
        sLine = new String[3];
        refreshTable();
    }

    /**
     * Leaves the host cell unset and does not refresh, so callers must call refreshTable to resize
     * and repaint.
     */
    public void insertStatusInformation(String strComponent, String strInformation) {
        String sLine[] = new String[3];
        sLine[1] = strInformation;
        sLine[2] = strComponent;
        m_tbStatusModel.addRow(sLine);
        sLine = new String[3];
    }

    /**
     * Each key is used whole as the host to look up, and its text after the first comma becomes
     * the description. For key "hostA,Disk", the row whose trimmed host cell equals "hostA,Disk"
     * gets the mapped status and the description "Disk". A key with no comma is its own
     * description, because indexOf returns -1. An empty map returns before clearing, which keeps
     * the old status.
     */
    public void displayConsolidatedStatusInformation(HashMap hmConsolidateStatus) {                

        String[] tableKeyArray = (String [])hmConsolidateStatus.keySet().toArray(new String[0]);
        if (tableKeyArray.length == 0) return;
            // Blanks earlier results first so hosts missing from the map do not keep stale status.
            clearRequestInfo();
        for(int ni=0; ni < tableKeyArray.length; ni++) {
            updateTable(tableKeyArray[ni], 
                        tableKeyArray[ni].substring(tableKeyArray[ni].indexOf(",")+1), 
                        (String)hmConsolidateStatus.get(tableKeyArray[ni]));
        }
        refreshTable();   
    }

    public void clearRequestInfo() {
        for(int iRowCount = 0; iRowCount<m_tbStatusModel.getRowCount(); iRowCount++) {
            m_tbStatusModel.setValueAt("", iRowCount, StatusTableModel.STATUS_COL_STATUS);
            m_tbStatusModel.setValueAt("", iRowCount, StatusTableModel.STATUS_COL_DESCRIPTION);
        }       
     }

     /**
      * Hosts with no matching row are ignored; no row is added and nothing is repainted here.
      */
     private void updateTable( String strHost, String strComponent, String strStatus) {        
        int nRow = getRow(strHost, StatusTableModel.STATUS_COL_HOST);
        if (nRow == -1) return;        
        m_tbStatusModel.setValueAt(strStatus, nRow, StatusTableModel.STATUS_COL_STATUS); 
        m_tbStatusModel.setValueAt(strComponent, nRow, StatusTableModel.STATUS_COL_DESCRIPTION);
    }

    /**
     * An unknown host becomes a new row through addCSInfo, which also refreshes. A known host has
     * its cells overwritten without a refresh.
     */
    private void updateCSTable(String strHost, String strComponent, String strStatus) {
        int nRow = getRow(strHost, StatusTableModel.STATUS_COL_HOST);
        if (nRow == -1) {
            addCSInfo(strHost, strComponent, strStatus);
            return;
        }
        m_tbStatusModel.setValueAt(strStatus, nRow, StatusTableModel.STATUS_COL_STATUS);
        m_tbStatusModel.setValueAt(strComponent, nRow, StatusTableModel.STATUS_COL_DESCRIPTION);
    }

    /**
     * Scans the rows in order and returns the first one whose trimmed cell in the given column
     * equals the trimmed value, or -1 when none match. For example, " hostA " finds a row holding
     * "hostA".
     */
    private int getRow(String strValue, int iColIndex) {
        String strFetch = "";
        for(int iRowCount = 0; iRowCount<m_tbStatusModel.getRowCount(); iRowCount++) {
            strFetch = (String)m_tbStatusModel.getValueAt(iRowCount, iColIndex);
            strFetch = strFetch.trim();
            if (strFetch.equals(strValue.trim())) return iRowCount;
        }
        return -1;
    }

    public void refreshTable() {
        initColumnSizes();
        m_tblStatus.repaint();
    }

    /**
     * Replaces all rows with one row per map entry: the value goes in the status column and the
     * key in the description column, and the host is left unset. Row order follows the map's
     * iteration order.
     */
    public void displayStatusInformation(HashMap hmStatus) {
        String[] tableKeyArray = null;
        m_tbStatusModel.setRowCount(0);
        String sReply = "";
        String sPrefix = "";
        String sLine[] = new String[3];
        int nRow = 0;
        boolean bFirstRow = true;
        tableKeyArray = (String [])hmStatus.keySet().toArray(new String[0]);
        for(int ni = 0; ni < tableKeyArray.length; ni++) {
            sLine[1] = (String)hmStatus.get(tableKeyArray[ni]);
            sLine[2] = tableKeyArray[ni];
            m_tbStatusModel.addRow(sLine);
            sLine = new String[3];
        }
        initColumnSizes();
        m_tblStatus.repaint();
    }


    /**
     * Sets the preferred widths of the visible columns
     *
     */

    private void initColumnSizes() {
        TableColumn column = null;
        Component comp = null;
        int headerWidth = 0;
        int cellWidth = 0;
        int jModel = 0;
        // For each column, the preferred width is the larger of the header's and the widest cell's
        // rendered width, plus 2 pixels; a 40-pixel header over cells up to 95 pixels gives 97.
        for (int j = 0; j < m_tbStatusModel.getColumnCount(); j++)
        {
            column = m_tblStatus.getColumnModel().getColumn(j);
            jModel = column.getModelIndex();
            try  
            {
                if(column.getHeaderRenderer() == null) {
                    comp = m_tblStatus.getDefaultRenderer(m_tbStatusModel.getColumnClass(j)).
                                             getTableCellRendererComponent(m_tblStatus,
                                                  column.getHeaderValue(),
                                                  false, false,-1, j);               
                }
                else {
                    comp = column.getHeaderRenderer().getTableCellRendererComponent(null,
                                                  column.getHeaderValue(),
                                                  false, false,0, 0);               
                }
                headerWidth = comp.getPreferredSize().width;
            }
            catch (NullPointerException e){
                LOG.error("Null pointer exception! getHeaderRenderer() returns null in 1.3. The replacement is getDefaultRenderer.", e);
            }
            cellWidth = 0;
            for (int i = 0; i < m_tbStatusModel.getRowCount(); i++) {					                
                comp = m_tblStatus.getDefaultRenderer(m_tbStatusModel.getColumnClass(j)).
                                             getTableCellRendererComponent(m_tblStatus,
                                                  m_tbStatusModel.getValueAt(i, jModel),
                                                  false, false,
                                                  i, j);

                int nWidth = comp.getPreferredSize().width;
                if (nWidth > cellWidth) cellWidth = nWidth;
            }                        
            column.setPreferredWidth(Math.max(headerWidth + 2 , cellWidth + 2));
        }
    }    

    public void getLog(JComponent compLog) {
    }

}
