/*
 * Panel that shows alert messages as rows of a sortable table and receives them through the alert
 * message and session callbacks. postMessage is the single entry point for rows: it queues a task
 * on the Swing event thread that drops the oldest row at the configured limit, appends the date,
 * host and a level-tagged message, refits the first two columns and selects the last row.
 * disconnect feeds postMessage when a connection is lost on the server side. The model, the sorter
 * wrapped around it and the alert configuration are created once in jbInit and shared by every
 * later call.
 */
package norrabex.client.moncon.ui;

import java.awt.BorderLayout;
import java.awt.event.ComponentEvent;
import java.util.Date;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;

import norrabex.client.generic.api.AlertMessageIF;
import norrabex.client.generic.api.AlertSessionIF;
import norrabex.client.moncon.config.AlertMessageCfg;
import norrabex.util.Globals;

import org.apache.logging.log4j.Level;

/**
 * Alert page.
 *
 *
 */

public class ProcessAlertPage extends JPanel implements AlertMessageIF, AlertSessionIF
{
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane m_spCommandTrace = new JScrollPane();
    /**
     * The table displays the sorter, which wraps the model; rows are added and removed on the
     * model, while the table's row count and selection refer to the sorter's view.
     */
    ToolTipEnhancedTable    m_tblAlert = new ToolTipEnhancedTable();
    AlertPageTableModel     m_tbAlertModel = null;
    TableSorter             m_tblsorterStatus = null;
    /**
     * Fetched once in jbInit; its limit is read again each time a row is posted.
     */
    private AlertMessageCfg m_alertcfgOptions;  // Store user alert options
    private int m_iMaxCapacity = 10;

    public ProcessAlertPage()
    {
        try
        {
            jbInit();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void jbInit() throws Exception
    {
        m_tbAlertModel = new AlertPageTableModel(MonConConstants.ARRAY_ALERTPAGE_HEADERS);
        m_tblsorterStatus = new TableSorter(m_tbAlertModel);
        m_tblAlert.setModel(m_tblsorterStatus);
        m_tblAlert.setShowGrid(false);
        m_tblAlert.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        // Clicks on a column header sort the view through the sorter.
        m_tblsorterStatus.addMouseListenerToHeaderInTable(m_tblAlert);
        ((DefaultTableCellRenderer)m_tblAlert.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
        ImageTextRenderer imagetextRenderer = new ImageTextRenderer();
        // Column 2 holds TypeMessage objects rather than strings, so it uses the image-and-text
        // renderer.
        m_tblAlert.getColumnModel().getColumn(2).setCellRenderer(imagetextRenderer);
       
        this.setLayout(borderLayout1);
        // A resize adapter calls back into this_componentResized.
        this.addComponentListener(new ProcessAlertPage_this_componentAdapter(this));
        this.add(m_spCommandTrace, BorderLayout.CENTER);
        m_spCommandTrace.getViewport().add(m_tblAlert, null);
        
        m_tblAlert.setRowSelectionAllowed(true);
        m_alertcfgOptions = MonConHelper.getInstance().getMonConOptions().getAlertCfgOptions();
    }
    
    public void clear()
    {
        // Empties the model, so the row limit counts from zero again.
        m_tbAlertModel.setRowCount(0);
        m_tblAlert.repaint();
    }
    
    public void configure(int iSize)
    {
        m_iMaxCapacity = iSize;
    }
    
    /**
     * Callers may be on any thread. All table work runs later on the event thread in the order the
     * calls were queued, and the model name argument is not placed in any column.
     */
    @Override
    public void postMessage(final Date aDate, final String aModelName, final String aHostLabel, final String aLevel, final String aMsg)
    {

        /*
         * Start Invoke runnable
         */
        Runnable  testRunnable = new Runnable()       
        {
        @Override
        public void  run ()
                {
                // Drop the oldest row once the configured limit is reached
                if(m_tbAlertModel.getRowCount() == m_alertcfgOptions.getLimit())
                    {
                        // When the row count equals the limit, model row 0 (the oldest remaining
                        // row) is removed before the new row is appended. With a limit of 100, the
                        // 101st message removes the first one and the count stays at 100.
                        m_tbAlertModel.removeRow(0);
                    }
                // The row array is sized from the header list, but only the first three cells are
                // filled.
                int iSize = MonConConstants.ARRAY_ALERTPAGE_HEADERS.length;
                Object [] sLine = new Object[iSize];
                sLine[0] = Globals.formatDate(aDate);
                sLine[1] = aHostLabel;
                // log4j's Level.toLevel turns the level string into a Level and returns DEBUG for
                // a name it does not recognise.
                sLine[2] = new TypeMessage(Level.toLevel(aLevel), aMsg);
                m_tbAlertModel.addRow(sLine);

                // Clean up for the next time
                sLine = new Object[iSize];
                // Refits columns 0 and 1 (date and host) to their content after each add.
                m_tbAlertModel.initColumnSizes(m_tblAlert, new int[] { 0, 1});
                final int iRow = m_tblAlert.getRowCount();
                // Selects the last row of the view; iRow is at least 1 because a row was just
                // added.
                m_tblAlert.setRowSelectionInterval(iRow - 1, iRow - 1);

                }
        };
        /*
         * Execute the given task
         */
        SwingUtilities.invokeLater (testRunnable);

    }
    
    void this_componentResized(ComponentEvent e)
    {
      // Spreads the new panel width over the columns, then refits columns 0 and 1 to content, so
      // the refit wins for those two columns.
      m_tbAlertModel.setColumnsWidth(m_tblAlert, e.getComponent().getSize().width);
      m_tbAlertModel.initColumnSizes(m_tblAlert, new int[] { 0, 1});
    }

    @Override
    public void error(String aHostLabel, Throwable t)
    {

    }

    @Override
    public void connect(String aHostLabel)
    {

    }

    @Override
    public void disconnect(String aHostLabel, boolean aIsClientDisconnect)
    {
            // Only a disconnect the client did not start posts an alert; it is logged at ERROR
            // level and names the host.
            if(!aIsClientDisconnect)
            {
                postMessage(new Date(), "", aHostLabel, Level.ERROR.toString()
                                                ,"Connection terminated with OmniListener. Please restart OmniListener on " + aHostLabel);
            }

    }
}
