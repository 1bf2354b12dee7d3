/*
 * Panel that lists commands sent to hosts and responses received from them in a sortable table.
 * postCommand may be called from outside the event thread; it queues a task on the Swing event
 * thread that appends a timestamp, the host label and the direction-tagged data, refits the first
 * two columns and selects the last row. In this code, rows are removed only by clear, and resizing
 * the panel redistributes column widths through the model.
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

import norrabex.client.generic.api.CommandTraceIF;
import norrabex.meta2.model.generated.Host;
import norrabex.util.Globals;

/**
 * Command Trace page.
 *
 *
 */

public class ProcessCommandTracePage extends JPanel implements CommandTraceIF
{
    BorderLayout borderLayout1 = new BorderLayout();
    JScrollPane m_spCommandTrace = new JScrollPane();
    /**
     * The table displays the sorter wrapping this model; rows go into the model, while the table's
     * row count refers to the sorter's view.
     */
    ToolTipEnhancedTable    m_tblCommandTrace = new ToolTipEnhancedTable();
    CommandTraceTableModel  m_tbCommandTraceModel = null;
    TableSorter             m_tblsorterStatus = null;


    public ProcessCommandTracePage()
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
        m_tbCommandTraceModel = new CommandTraceTableModel(MonConConstants.ARRAY_COMMANDTRACE_HEADERS);
        m_tblsorterStatus = new TableSorter(m_tbCommandTraceModel);

        m_tblCommandTrace.setModel(m_tblsorterStatus);
        m_tblCommandTrace.setShowGrid(false);
        m_tblCommandTrace.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        m_tblsorterStatus.addMouseListenerToHeaderInTable(m_tblCommandTrace);   
        // Column 2 holds CommandResponseText objects, so it gets its own header and cell renderers
        // instead of the plain defaults.
        CommandTraceHeaderAlignRender cthdrRenderer = new CommandTraceHeaderAlignRender();       
        m_tblCommandTrace.getColumnModel().getColumn(2).setHeaderRenderer(cthdrRenderer);
        CommandTraceImageTextRenderer imagetextRenderer = new CommandTraceImageTextRenderer();       
        m_tblCommandTrace.getColumnModel().getColumn(2).setCellRenderer(imagetextRenderer);       
        this.setLayout(borderLayout1);
        // With AUTO_RESIZE_OFF, columns keep their own widths, and the horizontal scroll bar
        // appears once their total exceeds the viewport.
        m_spCommandTrace.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.addComponentListener(new ProcessCommandTracePage_this_componentAdapter(this));

        this.add(m_spCommandTrace, BorderLayout.CENTER);
        m_spCommandTrace.getViewport().add(m_tblCommandTrace, null);

        m_tblCommandTrace.setRowSelectionAllowed(true);
      ((DefaultTableCellRenderer)m_tblCommandTrace.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.LEFT);
    }
    public void clear()
    {
        m_tbCommandTraceModel.setRowCount(0);
        m_tblCommandTrace.repaint();
    }
    
    @Override
    public void postCommand(Host aHost, String aCommand, boolean aIsResponse, int aType, String aData)
    {
        // Final copies let the anonymous Runnable read these arguments after postCommand has
        // returned.
        final Host aHost1 = aHost;
        final   boolean aIsResponse1 = aIsResponse;
        final int aType1 = aType;
        final String aData1 = aData;
        /*
      * Start Invoke runnable
      */
      Runnable  testRunnable = new Runnable()
      {
        @Override
        public void  run ()
          {

            // Three cells: the timestamp, the host label and the tagged message in column 2.
            Object [] sLine = new Object[3];//Must come up with a dynamic way as the table might change
            
            String strMessage = "";
            String sent = " Sent: ";
            String received = " Received: ";
            // A request is prefixed with " Sent: " and a response with " Received: ", both with a
            // leading space; request data PING becomes " Sent: PING".
            if(!aIsResponse1)
            {
            strMessage += sent;
            }
            else
            {
            strMessage += received;
            }
            strMessage += aData1;
            
            // The timestamp is taken when the task runs on the event thread, not when postCommand
            // was called.
            sLine[0] = Globals.formatDate(new Date());
            // A null host fails here inside the queued task, not in postCommand itself.
            sLine[1] = aHost1.getLabel();            
            // CommandResponseText carries aType alongside the text for the column 2 renderer.
            sLine[2] = new CommandResponseText(aType1, strMessage);
            m_tbCommandTraceModel.addRow(sLine);
            
            // Clean up for the next time
            sLine = new Object[3];
            m_tbCommandTraceModel.initColumnSizes(m_tblCommandTrace, new int[] { 0, 1});
            final int iRow = m_tblCommandTrace.getRowCount();
            // Selects the last row of the view; iRow is at least 1 because a row was just added.
            m_tblCommandTrace.setRowSelectionInterval(iRow-1, iRow-1);

          }
      };
        /*
      * Execute the given task
      */
               SwingUtilities.invokeLater (testRunnable);
    }
    void this_componentResized(ComponentEvent e)
    {
      // Only redistributes the new width; unlike the alert page, columns 0 and 1 are not refitted
      // afterwards.
      m_tbCommandTraceModel.setColumnsWidth(m_tblCommandTrace, e.getComponent().getSize().width);
    }
}
