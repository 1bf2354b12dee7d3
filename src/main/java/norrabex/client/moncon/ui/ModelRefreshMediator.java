package norrabex.client.moncon.ui;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import norrabex.client.moncon.config.ModelUpdateTimeoutCfg;
import norrabex.client.moncon.config.OmniMonConOptions;
import norrabex.protocol.CLiP.generated.ModelVersionResult;

/**
 * Mediator for the model version table, model option table and information list
 * shown during a model refresh.
 */

public class ModelRefreshMediator
{
    /**
     * Column indexes of the model version table. addHosts fills only COL_HOST, and the version
     * cells start as null.
     */
    private static final int COL_HOST                   = 0;
    private static final int COL_PREVIOUS_VERSION       = 1;
    private static final int COL_CURRENT_VERSION        = 2;
    private static final String NOT_AVAILABLE           = "Not Available";
    private JTable          m_tblModelVersion;
    private DefaultTableModel m_defTableModelVersion;
    private JList           m_lstInformation;
    private DefaultListModel m_defListModel;
    private JTable          m_tblModelOption;
    private MonConTableModel m_defTableModelOption;
    /**
     * Cap used only by insertInformation(String), which drops the oldest entry to stay within it.
     */
    private int             m_iMaxCapacity              = 100;
    
    /**
     * Constructor
     */
    public ModelRefreshMediator()
    {
    }
    
    /**
     * 
     * @param tblModelVersion Table to hold model version information.
     */
    public void registerModelVersionTable(JTable tblModelVersion)
    {
        m_tblModelVersion = tblModelVersion;
    }
    
    /**
     * registerModelVersionTableModel
     * @param defModel TableModel for model version table.
     */
    public void registerModelVersionTableModel(DefaultTableModel defModel)
    {
        m_defTableModelVersion = defModel;
    }    
    
    /**
     * 
     * @param tblModelOption Table to hold model options
     */
    public void registerModelOptionTable(JTable tblModelOption)
    {
        m_tblModelOption = tblModelOption;
    }
    
    /**
     * registerModelOptionTableModel
     * @param defModelOptionModel TableModel for model options table.
     */
    public void registerModelOptionTableModel(MonConTableModel defModelOptionModel)
    {
        m_defTableModelOption = defModelOptionModel;
    }    
    
    /**
     * registerList
     * @param lstInformation The List control to handle
     */
    public void registerList(JList lstInformation)
    {
        m_lstInformation = lstInformation;
    }
    
    /**
     * registerListModel
     * @param defListModel The ListModel control to handle
     */
    public void registerListModel(DefaultListModel defListModel)
    {
        m_defListModel = defListModel;
    }
    
    /**
     * Enter hosts into table
     * @param arlHosts Array of hosts to enter into the table
     */
    public void addHosts(ArrayList arlHosts)
    {
        // Clears existing rows, so each call replaces the host list. Duplicate hosts make
        // duplicate rows, and updates reach only the first of them.
        m_defTableModelVersion.setRowCount(0);
        for (int iHstCount = 0; iHstCount < arlHosts.size(); iHstCount++)
        {
        	String [] row = {null, null, null};
        	row[0] = (String)arlHosts.get(iHstCount);
             
        	m_defTableModelVersion.addRow(row);
        }
    }
     
    /**
     * insertInformation
     * @param strText Component to add.
     */
    public void insertInformation(String strText)
    {
        int nIndex = 0;
        // drop the oldest entry once the list has reached its
        // maximum capacity
        if (m_defListModel.size() == m_iMaxCapacity)
        {
            m_defListModel.remove(0);
        }
        
        m_defListModel.addElement(strText);
        nIndex = m_defListModel.getSize() - 1;
        
        // Always true here, because an element was just added. The newest entry is selected and
        // scrolled into view.
        if (nIndex   >= 0)
        {
            m_lstInformation.setSelectedIndex(nIndex);
            m_lstInformation.scrollRectToVisible(m_lstInformation.getCellBounds(nIndex,  nIndex));
            m_lstInformation.ensureIndexIsVisible(nIndex);
        }
    } 
    
    /**
     * insertInformation
     * @param arlInformation
     */
    public void insertInformation(ArrayList arlInformation)
    {
        // Replaces the whole list and applies no capacity limit. An empty input leaves nothing
        // selected.
        m_defListModel.clear();
        for (int nCount = 0; nCount < arlInformation.size(); nCount++)
        {
            m_defListModel.addElement(arlInformation.get(nCount));
        } 
        
        int nIndex = m_defListModel.getSize() - 1;
        
        if (nIndex   >= 0)
        {
            m_lstInformation.setSelectedIndex(nIndex);
            m_lstInformation.scrollRectToVisible(m_lstInformation.getCellBounds(nIndex,  nIndex));
            m_lstInformation.ensureIndexIsVisible(nIndex);
        }
    }  
    
    /**
     * getRow
     * @param strValue value to look for
     * @param iColIndex column to search
     * @return int index of the matching row, or -1
     */
    private int getRow(String strValue, int iColIndex)
    {
        String strFetch = "";
        
        //loop through the rows
        for (int iRowCount = 0; iRowCount < m_defTableModelVersion.getRowCount(); iRowCount++)
        {
            // for the current row, get the value in the appropriate column
            strFetch = (String)m_defTableModelVersion.getValueAt(iRowCount, iColIndex);
            // Host cells must hold non-null strings. Both sides are trimmed so surrounding blanks
            // still match, and the first matching row wins.
            strFetch = strFetch.trim();
            
            // do the comparison 
            if (strFetch.equals(strValue.trim()))
            {
               return iRowCount;   
            }
        }
        return -1;
    }
    
    /**
     * updateTable
     * @param strHost
     * @param strPrevVersion
     * @param strCurrentVersion
     */
    private void updateTable(String strHost, String strPrevVersion, String strCurrentVersion)
    {
        int nRow = getRow(strHost,COL_HOST);
        
        // the row was not found, return.
        if (nRow == -1)
        {
            // Versions for hosts not in the table are silently dropped.
            return;
        }

        // set the new value in the table
        m_defTableModelVersion.setValueAt(strPrevVersion, nRow, COL_PREVIOUS_VERSION);
        m_defTableModelVersion.setValueAt(strCurrentVersion, nRow, COL_CURRENT_VERSION);
    } 
     
    /**
     * parseAndUpdate
     * @param strHost
     * @param strValue
     */
    private void parseAndUpdate(String strHost, String strValue)
    {
        String strPrevVersion = NOT_AVAILABLE;
        String strCurrVersion = NOT_AVAILABLE;
        int iStartIndex = -1;
        int iEndIndex = -1;

        // Expects "previous<TAB>current". Without a tab, both parts stay Not Available. Example: "
        // 3\t 4 " gives "3" and "4", because trim removes the tab kept by substring. A blank part
        // also becomes Not Available.
        iEndIndex = strValue.indexOf('\t');
        if (iEndIndex != -1)
        {
            strPrevVersion = strValue.substring(0,iEndIndex).trim();
            if (strPrevVersion.equals(""))
            {
                strPrevVersion = NOT_AVAILABLE;
            }
            strCurrVersion = strValue.substring(iEndIndex).trim();
            if (strCurrVersion.equals(""))
            {
                strCurrVersion = NOT_AVAILABLE;
            }
        }
        
        updateTable(strHost, strPrevVersion, strCurrVersion);
    }
    
    /**
     * insertModelVersionInformation
     * @param strHost
     * @param strValue
     */
    public void insertModelVersionInformation(String strHost, String strValue)
    {  
        parseAndUpdate(strHost, strValue);
    }


    /**
     * updates the model version information in the table for a particular host.
     * A null value of ModelVersionResult indicates that there is no version
     * information to be shown for this model.
     */

    public void insertModelVersionInformation(String strHost, ModelVersionResult objVersion)
    {
        // A null result shows Not Available in both columns. A newer version of -1 repeats the
        // current one: current 5 with newer -1 gives "5" and "5", while newer 7 gives "5" and "7".
        String strCurrVersion = objVersion != null ? ( objVersion.getCurrentVersion() + "") : NOT_AVAILABLE;
        String strNewVersion = objVersion != null ? ( objVersion.getNewerVersion() == -1 ?
                (objVersion.getCurrentVersion() + "") : (objVersion.getNewerVersion() + "")) : NOT_AVAILABLE;

        // The current version goes into the Previous column and the newer one into the Current
        // column.
        updateTable(strHost,strCurrVersion,strNewVersion);
    }


    /**
     * showModelUpdateOptions
     */
    public void showModelUpdateOptions()
    {
        OmniMonConOptions mcOptions = MonConHelper.getInstance().getMonConOptions();
        // Rebuilds the option table from scratch on every call.
        m_defTableModelOption.setRowCount(0);
        String strKey = "";
        int iValue = 0;
        HashMap hmPredefinedOptions = ModelUpdateTimeoutCfg.getPredefinedOptions();
        // Process additional Options
        for (int iOptnCount = 0; iOptnCount < MonConConstants.MODEL_OPTIONS.length;
                              iOptnCount++)
        {
        	String [] row = {null, null};
        	strKey = MonConConstants.MODEL_OPTIONS[iOptnCount][0];
        	row[0] = strKey;
             
            // The predefined options map must hold every key in MODEL_OPTIONS column 0, otherwise
            // a null key is passed to getModelUpdateOptions.
            iValue = mcOptions.getModelUpdateOptions((String)hmPredefinedOptions.get(strKey)).getValue();
            row[1] = String.valueOf(iValue);
            m_defTableModelOption.addRow(row);
        }
    }
}
