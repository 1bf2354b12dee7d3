/*
 * Keeps the icons of a monitoring tree in step with the status objects it observes. When a
 * RequestStatus or RequestTableStatus notifies it, update hands the change to the event dispatch
 * thread. There a state code is worked out and the matching node's MonConCollectionItem gets a new
 * icon. Nodes are found by breadth-first search on name and item type: first the request node from
 * the root, then a server node below it, then a table node below that server. After each icon
 * change the DefaultTreeModel is told through nodeChanged, so the view repaints that row.
 */
package norrabex.client.moncon.ui;

import java.util.Enumeration;
import java.util.Observable;
import java.util.Observer;

import javax.swing.Icon;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeModel;

import norrabex.client.generic.status.RequestStatus;
import norrabex.client.generic.status.RequestTableStatus;
import norrabex.meta2.model.MetaConstants;
import norrabex.meta2.model.generated.Request;

public class MonConRequestTree extends MonConTree implements Observer
{
    public MonConRequestTree(final DefaultMutableTreeNode node) {
		super( node );
    }

	public MonConRequestTree(final TreeModel model) {
		super( model );
	}

    // implementing Observer
    public void update(Observable aObservable, Object aObject)
    {
	    // Notifications from any other Observable are ignored, and the second argument is never
	    // read; the state comes from the observable itself.
	    if (aObservable instanceof RequestStatus)
	       {
	       	  final RequestStatus requestStatus = (RequestStatus)aObservable;
	       	  updateStatus(requestStatus);
	       }
	    else
	    if (aObservable instanceof RequestTableStatus) {
	       	final RequestTableStatus tblStatus = (RequestTableStatus)aObservable;
	   	    updateStatus(tblStatus);
	    }
    }

    /**
     * this method call the update.
     */
    public void setNodeIcon(String strRequest, RequestStatus reqStatus)
    {
		// The node is located by the label of the status's own request, and the change is queued
		// for the event dispatch thread instead of being applied at once.
		updateStatus(reqStatus);
    }

    public void setNodeIcon(String strRequest, int iState)
    {
        // When no request node carries this label, nothing changes.
        DefaultMutableTreeNode   reqNode  = getRequestNode(strRequest);

        if (reqNode != null)
        {
            Icon                  icnNode = FetchIcon.getTypeIcon(iState);
            // Each node's user object must be a MonConCollectionItem, or this cast throws
            // ClassCastException.
            MonConCollectionItem   colItem = (MonConCollectionItem)(reqNode.getUserObject());

            colItem.setIcon(icnNode);

            // The cast requires the tree to use a DefaultTreeModel; nodeChanged makes the view
            // redraw the row with its new icon.
            DefaultTreeModel dfModel = (DefaultTreeModel)(this.getModel());
            dfModel.nodeChanged(reqNode);
        }
    }

    private void updateStatus(final RequestStatus requestStatus) {
		// update the node on the event dispatch thread
		final Runnable testRunnable = new Runnable() {

			// Runs later on the event dispatch thread, so the status is read then, not when the
			// notification arrived.
			public void run() {
		    	final Request objRequest = requestStatus.getRequest();
		        // A type code outside the three cases leaves the state at -1, which is still
		        // passed on to setNodeIcon.
		        int iState = -1;
		        // type codes: 0 = copy, 1 = replication, 2 = synchronization
		        switch (objRequest.getTypeCode())
				{
					case MetaConstants.REQ_TYPE_COPY:
						iState = FetchIcon.getCopyRequestState(requestStatus);
						break;
					case MetaConstants.REQ_TYPE_REP:
						iState = FetchIcon.getRepRequestState(requestStatus);
						break;
					case MetaConstants.REQ_TYPE_SYNC:
						iState = FetchIcon.getSyncRequestState(requestStatus);
						break;
					default:
				}				
		
				setNodeIcon(objRequest.getLabel(), iState);
			}
    	};
	    // Queues the work on the event dispatch thread, where Swing models should be changed, and
	    // returns without waiting.
	    SwingUtilities.invokeLater(testRunnable);
	    
    }

	private void updateStatus(final RequestTableStatus tblStatus) {
		// update the node on the event dispatch thread
		final Runnable testRunnable = new Runnable() {

			public void run() {
				setNodeIcon(tblStatus.getRequestHostStatus().getRequest().getLabel(), tblStatus.getTable()
					.getServer().getLabel(), tblStatus.getTable().getName(), getTableState(tblStatus)



				);
			}
    	};
	    SwingUtilities.invokeLater(testRunnable);
	}
    
    
    
	/**
	 * Copy requests always map to TABLE_DEREGISTERED. Any other request type maps to
	 * TABLE_REGISTERED when the capture flag is set, else to TABLE_DEREGISTERED, so a replication
	 * request with capture true yields TABLE_REGISTERED.
	 */
	public int getTableState(RequestTableStatus tblStatus)
	{
		Request objRequest   = tblStatus.getRequestHostStatus().getRequest();
		int iState = MonConConstants.TABLE_DEREGISTERED;
		switch (objRequest.getTypeCode())
		{
			case MetaConstants.REQ_TYPE_COPY:
				// iState = manager_side
				iState = MonConConstants.TABLE_DEREGISTERED;
				break;

			default:
				// iState = capture_sent / manager_side
				iState = tblStatus.getCapture() ? MonConConstants.TABLE_REGISTERED : MonConConstants.TABLE_DEREGISTERED;
				break;
				
		}
		return iState;
	}

    /**
     * this method call the update.
     */
	public void setNodeIcon(RequestTableStatus tblStatus)
	{
		this.updateStatus(tblStatus);
	}

    public void setNodeIcon(
        String strRequest,
        String strServer,
        String strTable,
        int    iState)
    {
        DefaultMutableTreeNode   reqNode  = getRequestNode(strRequest);

        // Each level is searched only beneath the node found above it, so a table name shared by
        // several servers resolves to the one under strServer; a miss at any level leaves the tree
        // unchanged.
        if (reqNode != null)
        {
            DefaultMutableTreeNode   svrNode = getServerNode(reqNode, strServer);

            if (svrNode != null)
            {
                DefaultMutableTreeNode   tblNode = getTableNode(svrNode, strTable);

                if (tblNode != null)
                {
                    MonConCollectionItem   colItem = (MonConCollectionItem)(tblNode.getUserObject());

                    colItem.setIcon(FetchIcon.getTableIcon(iState));

                    DefaultTreeModel dfModel = (DefaultTreeModel)(this.getModel());

                    dfModel.nodeChanged(tblNode);
                }
            }
        }
    }

    private DefaultMutableTreeNode getRequestNode(String strRequest)
    {
        // The walk includes the root and stops at the first node whose item name equals strRequest
        // and whose type is REQUEST, so among duplicate names the one nearest the root wins; null
        // means no match.
        Enumeration e = ((DefaultMutableTreeNode)(getModel().getRoot())).breadthFirstEnumeration();

        Object                   selObj  = null;
        Icon                     icnNode = null;
        MonConCollectionItem   	 colItem = null;
        DefaultMutableTreeNode   reqNode = null;

        while (e.hasMoreElements())
        {
            selObj  = e.nextElement();

            if ( selObj == null )
                continue;

            colItem = (MonConCollectionItem)(((DefaultMutableTreeNode)selObj).getUserObject());

            if (colItem != null)
            {
                // type 1: request node
                if (colItem.getName().equals(strRequest) &&
                    (colItem.getType() == MonConConstants.REQUEST))
                {
                    reqNode = (DefaultMutableTreeNode)selObj;
                    break;
                }
            }
        }

        return reqNode;
    }

    private DefaultMutableTreeNode getServerNode(DefaultMutableTreeNode parent,
                                                 String                 strServer)
    {
        // Covers the whole subtree under the request, not only its direct children, and returns
        // the first matching server node in breadth-first order, or null.
        Enumeration e = parent.breadthFirstEnumeration();

        Object                   selObj  = null;
        Icon                     icnNode = null;
        MonConCollectionItem   colItem = null;
        DefaultMutableTreeNode   svrNode = null;

        while (e.hasMoreElements())
        {
            selObj  = e.nextElement();

            if ( selObj == null )
                continue;

            colItem = (MonConCollectionItem)(((DefaultMutableTreeNode)selObj).getUserObject());

            if (colItem != null)
            {
                // type 4: server node
                if (colItem.getName().equals(strServer) &&
                    (colItem.getType() == MonConConstants.SERVER))
                {
                    svrNode = (DefaultMutableTreeNode)selObj;
                    break;
                }
            }
        }

        return svrNode;
    }

    private DefaultMutableTreeNode getTableNode(DefaultMutableTreeNode parent,
                                                String                 strTable)
    {
        // Same first-match rule as getServerNode, limited to the subtree under the server and to
        // items of type TABLE.
        Enumeration e = parent.breadthFirstEnumeration();

        Object                   selObj    = null;
        Icon                     icnNode   = null;
        MonConCollectionItem   colItem = null;
        DefaultMutableTreeNode   tableNode = null;

        while (e.hasMoreElements())
        {
            selObj  = e.nextElement();

            if ( selObj == null )
                continue;

            colItem = (MonConCollectionItem)(((DefaultMutableTreeNode)selObj).getUserObject());

            if (colItem != null)
            {
                // type 5: table node
                if (colItem.getName().equals(strTable) &&
                    (colItem.getType() == MonConConstants.TABLE))
                {
                    tableNode = (DefaultMutableTreeNode)selObj;
                    break;
                }
            }
        }

        return tableNode;
    }
}
