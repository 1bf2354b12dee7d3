/*
 * Shows, for the request selected in a tree, a sortable table with one row per distribution host
 * and the state of that request on the host. notifyChange clears the table, looks up the request
 * in the model, hands its hosts to the mediator and adds a row for each host from the request
 * controller. update takes later status changes pushed by observed status objects. Every row
 * change is queued onto the Swing event thread and is kept only if its request label matches the
 * node stored by the latest notifyChange, so notifyChange must run before any update.
 */
package norrabex.client.moncon.ui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import norrabex.client.generic.status.RequestHostStatus;
import norrabex.client.generic.status.RequestTableStatus;
import norrabex.meta2.model.MetaConstants;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Request;

/**
 * This class shows the status panel for a single request.
 * It shows a table listing the hosts of the request
 * and the status of the current request at each host.
 */
public class SingleRequestStatusPanel
	extends JPanel 
	implements ComponentChangeListener, Observer 
{

    /**
     * Label for Page you are looking at.
     */
	JLabel m_lblPage		= new JLabel();
	
	/**
	 * Scrollpane used to show long table in one page.
	 */
	JScrollPane m_spStatus  = new JScrollPane();
	/**
	 * Shown inside m_spStatus; its model is the sorter wrapping m_tbStatusModel, so the order of
	 * rows on screen can differ from the order in the model.
	 */
	ToolTipEnhancedTable    m_tblStatus = new ToolTipEnhancedTable();
	GridBagLayout gridBagLayout1	= new GridBagLayout();
	
	/**
	 * Mediator class for status page. Object of it available 
	 * in whole class.
	 */
	StatusPageMediator m_spMediator = new StatusPageMediator();
	
	/**
	 * Model for status info. Table grid gets data from this 
	 * object.
	 */
	private StatusTableModel m_tbStatusModel =null;
	private TableSorter      m_tblsorterStatus	=null;

	/**
	 * Tree node from the latest notifyChange; getRequestLabel reads it when queued status updates
	 * run, so it must be set before the first update.
	 */
	DefaultMutableTreeNode m_selNode;
	
	public SingleRequestStatusPanel() {
        super();
		try {
			jbInit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Data and Graphical component initialization.
	 */
	void jbInit() throws Exception {
		// Each panel builds its own model and sorter.
		m_tbStatusModel = new StatusTableModel(   MonConConstants.ARRAY_STATUS_HEADER);
		// The table sees the model only through this sorter, and the header mouse listener added
		// next lets a header click re-sort the rows.
		m_tblsorterStatus	    = new TableSorter(m_tbStatusModel);
		
		m_tblStatus.setModel(m_tblsorterStatus);
		m_tblsorterStatus.addMouseListenerToHeaderInTable(m_tblStatus);
		
        m_lblPage.setBorder(BorderFactory.createEtchedBorder());
		m_lblPage.setText("");
		
		setLayout(gridBagLayout1);
			
		// The label sits in row 0 with no weight, stretched across the width and padded by 395 by
		// 15 pixels; the scroll pane in row 1 has weight 1.0 both ways, so it takes all extra
		// space.
		add(m_lblPage, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0,
            GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(1, 5, 0, 5), 395, 15));

        add(m_spStatus, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0,
            GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), -56, -131));
       
       m_spStatus.getViewport().add(m_tblStatus, null);
        // The mediator gets both the table and its model so it can add rows later when
        // insertConsolidatedStatusInformation is called.
        m_spMediator.registerTable(m_tblStatus);
        m_spMediator.registerTableModel(m_tbStatusModel);
	}

	
	public void notifyChange(ComponentChangedEvent evt){
		
		// Stored before the model check, so the label filter follows the newest selection even
		// when no model is loaded, and queued updates for an earlier request are skipped.
		m_selNode = evt.getSelectedNode();
		
		ModelUtil objModel = evt.getController().getController().getModel();
		if(objModel != null)
		{
			//Clear table data.
			m_tbStatusModel.setRowCount(0);
			m_tblStatus.repaint();
			
			DefaultMutableTreeNode selNode = evt.getSelectedNode();
			// The cast requires every node's user object to be a MonConCollectionItem.
			MonConCollectionItem collItem = (MonConCollectionItem)selNode.getUserObject();
			String strRequest = collItem.getName();

			// Only request items have a status to show.
			if(collItem.getType() == MonConConstants.REQUEST)
			{
				Request objRequest = objModel.findInRequest(strRequest);
				// An unknown request name leaves the table empty, and the early return also skips
				// the column resizing at the end.
				if (objRequest == null) {
					return;
				}
				Iterator iterHosts= objModel.getDistHosts(objRequest.getDistribution());
				
				String[] arHosts = evt.getController().getHosts(iterHosts);
				
				m_lblPage.setText("Status of " + objRequest.getTypeStr() + " request \"" + strRequest + "\"");
				
	            // Hosts reach the mediator before any status row is queued for them.
	            m_spMediator.addHosts(arHosts);

				for (int iHstCount = 0; iHstCount < arHosts.length; iHstCount++) {
	                // The request controller is looked up on each pass; when it is null, no rows
	                // are added even though the hosts were handed to the mediator.
	                if(evt.getController().getController().getRequestController(strRequest) != null)
	                    updateHostRequestStatus(evt.getController().getController().getRequestController(strRequest).getStatus(arHosts[iHstCount]));
	            }
			}
		}
		
		// Column widths are recomputed after every selection, including items that are not
		// requests.
		m_tbStatusModel.initColumnSizes(m_tblStatus);
	}

	/**
	 * Update of observable object for hosts.
	 */
	public void update(Observable aObservable, Object aObject)
	{
        // A RequestHostStatus carries the host status itself, while a RequestTableStatus wraps
        // one; any other Observable is ignored.
        if (aObservable instanceof RequestHostStatus) {
            RequestHostStatus reqHostStatus = (RequestHostStatus)aObservable;
            updateHostRequestStatus(reqHostStatus);
        }
        else if(aObservable instanceof RequestTableStatus) {
            RequestTableStatus reqTableStatus = (RequestTableStatus)aObservable;
            updateHostRequestStatus(reqTableStatus.getRequestHostStatus());
        }
	}
	
	public String getRequestLabel() {
		// Throws NullPointerException if called before notifyChange has set m_selNode.
		MonConCollectionItem collItem = (MonConCollectionItem)m_selNode.getUserObject();
		return (collItem.getName());
	}
    
    /**
     * The work runs through invokeLater so the table model is changed only on the Swing event
     * thread, even when an Observable calls update from another thread. The label check inside run
     * compares against the selection at run time, not at call time.
     */
    private void updateHostRequestStatus(final RequestHostStatus reqHostStatus) {
        
        Runnable testRunnable = new Runnable() {
            public void run() {
                Request objRequest = reqHostStatus.getRequest();
                // Stays -1 for an unknown type code, and that value is still passed to
                // findStatusDescription.
                int iState = -1;
                // Status for any request other than the one shown is discarded.
                if(objRequest.getLabel().equals(getRequestLabel())){
                           // Type codes: 0 copy, 1 replication, 2 synchronization.
                           switch (objRequest.getTypeCode()) {
                                   case MetaConstants.REQ_TYPE_COPY:
                                           iState = FetchIcon.getCopyRequestStateatHost(reqHostStatus);
                                           break;
                                   case MetaConstants.REQ_TYPE_REP:
                                           iState = FetchIcon.getRepRequestStateatHost(reqHostStatus);
                                           break;
                                   case MetaConstants.REQ_TYPE_SYNC:
                                           iState = FetchIcon.getSyncRequestStateatHost(reqHostStatus);
                                           break;
                                   default:
                                           break;
                           }
                           // Adds a row through the mediator with the host label, an empty second
                           // value and the text description of the state.
                           m_spMediator.insertConsolidatedStatusInformation(reqHostStatus.getHostStatus().getHost().getLabel(), "", FetchIcon.findStatusDescription(iState));
                   }
            }
        };
        SwingUtilities.invokeLater(testRunnable);
    }
    
}
