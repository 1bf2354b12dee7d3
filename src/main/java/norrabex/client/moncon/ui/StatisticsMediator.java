/*
 * Builds and keeps current a tree table of statistics for the one request selected elsewhere in
 * the monitor console. It switches between a per-host request statistics view and a per-server
 * queue statistics view. The register methods hand over the tree table, its model, the
 * refresh-time label and the two toggle buttons, and itemChanged then stores the selected node and
 * controllers that the build and update methods read. refreshStatistics builds, below the model
 * root, a request node, then host or server nodes, then leaf rows, and each leaf holds the
 * statistics object it displays. Later status and statistics events are matched against the
 * selected request name, routed to nodes found by breadth-first search, written into their items
 * and announced to the model with nodeChanged.
 */
package norrabex.client.moncon.ui;

import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.Iterator;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JToggleButton;
import javax.swing.UIManager;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import norrabex.client.generic.controller.Controller;
import norrabex.client.generic.controller.RequestController;
import norrabex.client.generic.status.QStatAggregator;
import norrabex.client.generic.status.RStatAggregator;
import norrabex.client.generic.status.RequestHostStatus;
import norrabex.client.generic.status.RequestStatus;
import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.meta2.model.MetaConstants;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.protocol.CLiP.generated.QueueStatistics;
import norrabex.protocol.CLiP.generated.StatisticsResult;

public class StatisticsMediator {
	/**
	 * Table whose tree column is m_treeStatItemHierarchy; row selection, scrolling and repaints go
	 * through it.
	 */
	private MonConTreeTable m_treeTable;
	/**
	 * Model whose root holds the request subtree; its headers and column types are swapped when
	 * the view changes.
	 */
	private MonConStatisticsModel m_treetableModel;
	/**
	 * Generic controller giving the meta model and per-request controllers; it is taken from
	 * m_mcController in itemChanged, so the build and update methods need itemChanged to have run
	 * first.
	 */
	private Controller m_objController;
	private MonConController m_mcController;
	/**
	 * Tree of the registered table; row counts, expansion and row-for-path lookups use it.
	 */
	private MonConStatisticsTree m_treeStatItemHierarchy;
	private JLabel m_lblRefreshDateTime;
	private JToggleButton m_tbRequest;
	private JToggleButton m_tbQueues;
	/**
	 * Node selected in the collection tree, whose user object is a MonConCollectionItem naming the
	 * request shown; null until itemChanged.
	 */
	DefaultMutableTreeNode m_selNode;

	public StatisticsMediator() {

	}

	public void registerrefreshComponent(JLabel lblRefreshDateTime) {
		m_lblRefreshDateTime = lblRefreshDateTime;
	}

	public void registerTreeTable(MonConTreeTable treeTable) {
		m_treeTable = treeTable;
		// The tree must come from this table, so this must run before any search, expansion or
		// node lookup.
		m_treeStatItemHierarchy = m_treeTable.getTree();
	}

	public void registerToggleButton(JToggleButton tbRequest, JToggleButton tbQueues)
	{
		m_tbRequest = tbRequest;
		m_tbQueues = tbQueues;
	}
	
	public void registerTreeTableModel(MonConStatisticsModel treetableModel) {
		m_treetableModel = treetableModel;
	}
	/**
	 * Resets the table to the request-view column layout and empties the tree;
	 * fireTableStructureChanged makes the table rebuild its columns from the new headers before
	 * the rows go.
	 */
	public synchronized void clear()
	{
		m_treetableModel.setHeaders(MonConConstants.ARRAY_REQUEST_STATISTICS_HEADER);
		m_treetableModel.setType(MonConConstants.ARRAY_REQUEST_CLASS_TYPES);
		((MonConTreeTableModelAdapter)m_treeTable.getModel()).fireTableStructureChanged();

		StatisticsNode rootNode = (StatisticsNode) m_treetableModel.getRoot();
		rootNode.removeAllChildren();
		m_treeTable.updateUI();
	}
	
	/**
	 * Rebuilds the tree for the request named by m_selNode, so itemChanged must have set that
	 * node. The kind of subtree built follows m_tbRequest, not the headers chosen here.
	 */
	public void refreshRequestDisplay()
	{
		m_treetableModel.setHeaders(MonConConstants.ARRAY_REQUEST_STATISTICS_HEADER);
		m_treetableModel.setType(MonConConstants.ARRAY_REQUEST_CLASS_TYPES);
		((MonConTreeTableModelAdapter)m_treeTable.getModel()).fireTableStructureChanged();


		StatisticsNode rootNode = (StatisticsNode) m_treetableModel.getRoot();
		rootNode.removeAllChildren();
		m_lblRefreshDateTime.setText("");
		MonConCollectionItem collItem = (MonConCollectionItem) m_selNode
				.getUserObject();
		String strRequest = collItem.getName();
		int row = 0;

		// A null or empty request name leaves the root empty but still repaints.
		if (strRequest != null) {
			if (!strRequest.equals("")) 
			{
				// Add the statistics information to the top node to display in
				// the tree table
				
				refreshStatistics(rootNode, strRequest, m_tbRequest.isSelected());
				
				m_treetableModel.reload();
				row = 0;
				// The row count grows as each expansion reveals children, so the bound is re-read
				// on every pass. For example, a lone request row expanded to show 3 hosts raises
				// the count from 1 to 4, and the loop goes on to expand those hosts too.
				while (row < m_treeStatItemHierarchy.getRowCount()) {
					m_treeStatItemHierarchy.expandRow(row++);
				}
				
			}
		}
		m_treeTable.updateUI();
	}

	/**
	 * Same rebuild as refreshRequestDisplay but with the queue headers and column types; the
	 * subtree kind again follows m_tbRequest.
	 */
	public void refreshQueueDisplay()
	{
		m_lblRefreshDateTime.setText("");
		m_treetableModel.setHeaders(MonConConstants.ARRAY_QUEUES_STATISTICS_HEADER);
		m_treetableModel.setType(MonConConstants.ARRY_QUEUES_CLASS_TYPES);
		((MonConTreeTableModelAdapter)m_treeTable.getModel()).fireTableStructureChanged();

		StatisticsNode rootNode = (StatisticsNode) m_treetableModel.getRoot();
		rootNode.removeAllChildren();
		
		MonConCollectionItem collItem = (MonConCollectionItem) m_selNode
				.getUserObject();
		String strRequest = collItem.getName();
		int row = 0;

		if (strRequest != null) {
			if (!strRequest.equals("")) 
			{
				// Add the statistics information to the top node to display in
				// the tree table
				
				refreshStatistics(rootNode, strRequest, m_tbRequest.isSelected());
				
				m_treetableModel.reload();
				row = 0;
				while (row < m_treeStatItemHierarchy.getRowCount()) {
					m_treeStatItemHierarchy.expandRow(row++);
				}
				
			}
		}
		m_treeTable.updateUI();

	}
	/**
	 * Pushes the request statistics of one host into its leaf rows. Each leaf gets the same
	 * StatisticsResult, fetched from the request controller for the host found by name through
	 * findInHosts.
	 */
	public void updateDisplay(String strRequest, String strHost, Controller mcController)
	{
		
		RequestController reqController = mcController.getRequestController(strRequest);
		 
		StatisticsNode nodeRequest = getRequestNode(strRequest);
	
		if (nodeRequest != null)
		{
			nodeRequest.getStatisticsDetails();
			if (reqController != null) {
				m_treetableModel.nodeChanged(nodeRequest);
			}
			
			StatisticsNode nodeHost = getHostNode(strHost, nodeRequest);
			
			if (nodeHost != null)
			{
				MonConRequestStatisticsCollItem colHstItem = (MonConRequestStatisticsCollItem)nodeHost.getStatisticsDetails();
				int iCount = nodeHost.getChildCount();
				for (int iNodeCnt = 0; iNodeCnt < iCount; iNodeCnt++) {
					StatisticsNode nodeStat = (StatisticsNode)nodeHost.getChildAt(iNodeCnt);
					MonConRequestStatisticsCollItem mcColItem = (MonConRequestStatisticsCollItem) nodeStat
							.getStatisticsDetails();
					mcColItem.setStatistics(reqController
							.getRequestStatistics(mcController.getModel().findInHosts(strHost)));
					m_treetableModel.nodeChanged(nodeStat);
				}
			}
			
		}
	}

	/**
	 * Walks breadth-first from the root of the tree's model and returns the first STAT_REQUEST
	 * node whose name equals strRequest, or null. Request nodes sit directly under the root, so
	 * they are reached at depth one.
	 */
	public StatisticsNode getRequestNode(String strRequest) {
		// get the default model
		MonConStatisticsModel defModel = (MonConStatisticsModel) m_treeStatItemHierarchy.getModel();

		Enumeration e = ((StatisticsNode) defModel.getRoot())
				.breadthFirstEnumeration();
		Object selObj = null;
		Icon icnNode = null;
		StatisticsNode statNode = null;
		// iterate to find the request
		while (e.hasMoreElements()) {
			selObj = e.nextElement();
			statNode = (StatisticsNode) selObj;
			MonConStatisticsCollItem colItem = statNode
					.getStatisticsDetails();
			if ((colItem.getType() == MonConConstants.STAT_REQUEST) && (colItem.getName().equals(strRequest))) {
				return statNode;
			}
		}// end while
		return null;
	}
	/**
	 * Searches only below the given request node, so a host with the same label under another
	 * request is never returned; null when absent, as in the queue view, which has no host nodes.
	 */
	public StatisticsNode getHostNode(String strHost, StatisticsNode nodeRequest) {

		Enumeration e = nodeRequest.breadthFirstEnumeration();
		Object selObj = null;
		Icon icnNode = null;
		StatisticsNode statNode = null;
		// iterate to find the host
		while (e.hasMoreElements()) {
			selObj = e.nextElement();
			statNode = (StatisticsNode) selObj;
			MonConStatisticsCollItem colItem = statNode
					.getStatisticsDetails();
			if ((colItem.getType() == MonConConstants.STAT_HOST) && (colItem.getName().equals(strHost))) {
				return statNode;
			}
		}// end while
		return null;
	}
	/**
	 * Like getHostNode but matches STAT_SERVER nodes, which exist only in the queue view.
	 */
	public StatisticsNode getServerNode(String strServer, StatisticsNode nodeRequest) {

		Enumeration e = nodeRequest.breadthFirstEnumeration();
		Object selObj = null;
		Icon icnNode = null;
		StatisticsNode statNode = null;
		// iterate to find the server
		while (e.hasMoreElements()) {
			selObj = e.nextElement();
			statNode = (StatisticsNode) selObj;
			MonConStatisticsCollItem colItem = statNode
					.getStatisticsDetails();
			if ((colItem.getType() == MonConConstants.STAT_SERVER) && (colItem.getName().equals(strServer))) {
				return statNode;
			}
		}// end while
		return null;
	}
 
 
	/**
	 * Collects the expanded paths of the whole tree, starting from the model root.
	 */
	public ArrayList getExpandedPaths() {
		ArrayList arlPath = new ArrayList();
		StatisticsNode statRoot = (StatisticsNode)m_treetableModel.getRoot();
		return getExpandedNodes(statRoot, arlPath );
	} 
	/**
	 * Walks the children depth-first and recurses only into nodes whose path is expanded, so
	 * descendants of collapsed branches are skipped. For a leaf child, the path is built from its
	 * parent node alone; for other children, it is the full path from the root. The contains check
	 * keeps each path once, since several leaves under one parent yield equal paths.
	 */
	public ArrayList getExpandedNodes(StatisticsNode pNode, ArrayList arlListNodes) {
		Enumeration enumNodes = pNode.children();
		TreePath pathExpanded = null;
		while (enumNodes.hasMoreElements()) {
			StatisticsNode cNode = (StatisticsNode) enumNodes.nextElement();
			if (cNode.isLeaf()) {
				pathExpanded = new TreePath(cNode.getParent());
			} else {
				pathExpanded = new TreePath(cNode.getPath());
			}// end if-else
			if (m_treeStatItemHierarchy.isExpanded(pathExpanded)) {
				if (!arlListNodes.contains(pathExpanded)) {
					arlListNodes.add(pathExpanded);
				}
				getExpandedNodes(cNode, arlListNodes);
			} // end if
		}// end while
		return arlListNodes;
	}
	 

	/**
	 * Selects and scrolls to the first node in breadth-first order that has type code 2 and whose
	 * name starts with the search text, ignoring case. Empty text or no match selects row 0
	 * instead.
	 */
	public void searchServer(String strServer) {
		// get the root node
		StatisticsNode rootNode = (StatisticsNode) m_treetableModel.getRoot();

		Enumeration e = rootNode.breadthFirstEnumeration();
		Object selObj = null;
		Icon icnNode = null;
		StatisticsNode statNode = null;
		String strSearchString = strServer.toLowerCase();
		java.lang.String strActString = "";
		int iRow = 0;
		if (!strSearchString.equals("") ) {
			// iterate to find the first server starting with the search string
			while (e.hasMoreElements()) {
				selObj = e.nextElement();
				statNode = (StatisticsNode) selObj;
				MonConStatisticsCollItem colItem = statNode
						.getStatisticsDetails();
				// Type code 2 is compared as a literal here rather than through a MonConConstants
				// name.
				if (colItem.getType() == 2) {
					strActString = colItem.getName().toLowerCase();
					if (strActString.startsWith(strSearchString)) {
						iRow = m_treeStatItemHierarchy
								.getRowForPath(new TreePath(statNode.getPath()));
						m_treeTable.setRowSelectionInterval(iRow, iRow);

						m_treeTable.scrollRectToVisible(m_treeTable.getCellRect(iRow,
								0, true));
						break;
					}
				}
			}// end while
		}
		// iRow is still 0 when nothing matched, and also when the match sits on row 0; both cases
		// select row 0.
		if (iRow == 0) {
			m_treeTable.setRowSelectionInterval(0, 0);
			m_treeTable.scrollRectToVisible(m_treeTable.getCellRect(0,
					0, true));
		}

	}

	/**
	 * Uses the same type code 2 test as searchServer, so both searches match the same set of nodes
	 * and differ only in the text given.
	 */
	public void searchHost(String strHost) {
		// get the root node
		StatisticsNode rootNode = (StatisticsNode) m_treetableModel.getRoot();

		Enumeration e = rootNode.breadthFirstEnumeration();
		Object selObj = null;
		Icon icnNode = null;
		StatisticsNode statNode = null;
		String strSearchString = strHost.toLowerCase();
		java.lang.String strActString = "";
		int iRow = 0;
		if (!strSearchString.equals("") ) {
			// iterate to find the first host starting with the search string
			while (e.hasMoreElements()) {
				selObj = e.nextElement();
				statNode = (StatisticsNode) selObj;
				MonConStatisticsCollItem colItem = statNode
						.getStatisticsDetails();
				if (colItem.getType() == 2) {
					strActString = colItem.getName().toLowerCase();
					if (strActString.startsWith(strSearchString)) {
						iRow = m_treeStatItemHierarchy
								.getRowForPath(new TreePath(statNode.getPath()));
						m_treeTable.setRowSelectionInterval(iRow, iRow);

						m_treeTable.scrollRectToVisible(m_treeTable.getCellRect(iRow,
								0, true));
						break;
					}
				}
			}// end while
		}
		if (iRow == 0) {
			m_treeTable.setRowSelectionInterval(0, 0);
			m_treeTable.scrollRectToVisible(m_treeTable.getCellRect(0,
					0, true));
		}

	}

	/**
	 * When bReqStat is true, the request node gets host children with request statistics rows;
	 * when false, it gets server children with queue statistics rows. The label then shows the
	 * timestamp of the matching statistics object, and the tree is reloaded and fully expanded. A
	 * request controller must exist for strRequest, because the timestamp lookup dereferences it
	 * without a check.
	 */
	public void refreshStatistics(StatisticsNode rootNode, String strRequest, boolean bReqStat) {
		
		Date dtStat;
		
		if (bReqStat)
		{
			// Add Node for selected Request. Request is in root level.
			addRequestNode(strRequest, rootNode);
			dtStat = new Date(
					m_objController.getRequestController(strRequest)
							.getRequestStatistics().getTimestamp());
		} else {
			// Add Node for selected Request. Request is in root level.
			addQueuesRequestNode(strRequest, rootNode);
			dtStat = new Date(
					m_objController.getRequestController(strRequest)
							.getQueueStatistics().getTimestamp());

		}
		// display the last refresh time for this request
		m_lblRefreshDateTime
				.setText(dtStat != null ? m_treetableModel
						.date2GMTString(dtStat) : "");
		// reload makes the model announce the new structure; without it the tree's row count would
		// not include the new nodes to expand.
		m_treetableModel.reload();
		int row = 0;
		while (row < m_treeStatItemHierarchy.getRowCount()) {
			m_treeStatItemHierarchy.expandRow(row++);
		}
		m_treeTable.updateUI();
	}


	/**
	 * Adds the node of the given request below the root node, together with
	 * its server nodes and their queue statistics rows.
	 * 
	 * @param strRequest
	 *            the name of the request
	 * @param nodeRoot
	 *            the root node of the statistics tree
	 */
	public void addQueuesRequestNode(String strRequest, StatisticsNode nodeRoot) {
		// The queue view gives its request node a MonConQueueStatisticsCollItem, which is why
		// status icons in this view go through updateRequestStatusonQueueStats. The status stays
		// null when no request controller exists.
		ModelUtil objModel = m_objController.getModel();
		RequestStatus reqStatus = null;
		RequestController reqController = m_objController.getRequestController(strRequest);
		if (reqController != null)
			reqStatus = reqController.getStatus();
		MonConQueueStatisticsCollItem mcStatItem = new MonConQueueStatisticsCollItem(
				strRequest, MonConConstants.STAT_REQUEST, getStatusIcon(objModel
						.findInRequest(strRequest), reqStatus),
						null, -1, "");
		StatisticsNode reqNode = new StatisticsNode(mcStatItem,
				StatisticsNode.STATISTICS_QUEUE);
		nodeRoot.add(reqNode);
		addServerNode(reqNode, strRequest);

	}
	/**
	 * For each host returned by getHosts, the source servers of the request's distribution on that
	 * host become children of the request node. Servers are not merged across hosts, so a server
	 * that is a source on two hosts gets two nodes.
	 */
	private void addServerNode(StatisticsNode reqNode, String strRequest) {
		ArrayList arlHost = new ArrayList();
		ModelUtil objModel = m_objController.getModel();
		arlHost = m_mcController.getHosts(strRequest, objModel);
		Distribution objDistribution = objModel.findInRequest(
				strRequest).getDistribution();
		RequestController reqController = m_objController.getRequestController(strRequest);
		
		for (int iHstCount = 0; iHstCount < arlHost.size(); iHstCount++) {
			Host objHost = (Host) arlHost.get(iHstCount);
			Iterator iterSrcServers = objModel.getSourceServers(
					objDistribution, objHost);
			while (iterSrcServers.hasNext()) {
				Server objServer = (Server) iterSrcServers.next();
				MonConQueueStatisticsCollItem mcStatSvrItem = new MonConQueueStatisticsCollItem(
						objServer.getLabel(), MonConConstants.STAT_SERVER,
						FetchIcon.getServerIcon(),
						null, -1, objServer.getType());
				StatisticsNode svrNode = new StatisticsNode(
						mcStatSvrItem, StatisticsNode.STATISTICS_QUEUE);
				reqNode.add(svrNode);
				// All leaf rows of one server share the single QueueStatistics fetched for that
				// server.
				addQueueStatisticsNodes(objServer, svrNode, reqController.getQueueStatistics(objServer));
			}
		}
	}
	/**
	 * Adds one leaf per row title, using the alternative title list when the server reports
	 * isDMXCDCDB2Z. Every leaf shares queueStat, and the leaves differ only in their titles; the
	 * update methods later replace that object with setQueueStatistics.
	 */
	public void addQueueStatisticsNodes(Server mcServer, StatisticsNode nodeServer, QueueStatistics queueStat)
	{
		String[] arStats = MonConConstants.ARRAY_QUEUE_STATISTICS_ROWS;
		if(mcServer.isDMXCDCDB2Z())
			arStats = MonConConstants.ARRAY_DMXCDC_QUEUE_STATISTICS_ROWS;
		for (int iStatCnt = 0; iStatCnt < arStats.length; iStatCnt++) {
			String strTitle = arStats[iStatCnt];
			MonConQueueStatisticsCollItem mcStatValItem = new MonConQueueStatisticsCollItem(
					strTitle, MonConConstants.STAT_STATISTICS, (Icon) UIManager.get("Tree.leafIcon"), queueStat, -1, "");
			StatisticsNode statNode = new StatisticsNode(
					mcStatValItem, StatisticsNode.STATISTICS_QUEUE);
			nodeServer.add(statNode);
		}
		
	}
	/**
	 * Adds the node of the given request below the root node, together with
	 * its host nodes and their request statistics rows.
	 * 
	 * @param strRequest
	 *            the name of the request
	 * @param nodeRoot
	 *            the root node of the statistics tree
	 */
	public void addRequestNode(String strRequest, StatisticsNode nodeRoot) {
		// The request view gives its request node a MonConRequestStatisticsCollItem with no
		// statistics; only leaf rows carry statistics.
		ModelUtil objModel = m_objController.getModel();
		RequestStatus reqStatus = null;
		RequestController reqController = m_objController.getRequestController(strRequest);
		if (reqController != null)
			reqStatus = reqController.getStatus();
		MonConRequestStatisticsCollItem mcStatItem = new MonConRequestStatisticsCollItem(
				strRequest, MonConConstants.STAT_REQUEST, getStatusIcon(objModel
						.findInRequest(strRequest), reqStatus),
						null, -1);
		StatisticsNode reqNode = new StatisticsNode(mcStatItem,
				StatisticsNode.STATISTICS_REQUEST);
		nodeRoot.add(reqNode);
		addHostNode(reqNode, strRequest);
	}

	/**
	 * With a request controller, each host's status and statistics are fetched by host label and
	 * host object. Without one, both stay null, so the host rows start with no status or
	 * statistics.
	 */
	private void addHostNode(StatisticsNode reqNode, String strRequest) {
		String strHost = "";
		ModelUtil objModel = m_objController.getModel();
		ArrayList arlHosts = m_mcController.getHosts(strRequest, objModel);
		RequestHostStatus reqStatus = null;
		RequestController reqController = m_objController.getRequestController(strRequest);
		StatisticsResult reqStat = null;
		
		for (int iHstCount = 0; iHstCount < arlHosts.size(); iHstCount++) {
			Host objHost = (Host) arlHosts.get(iHstCount);
			if (reqController != null)
			{
				reqStatus = reqController.getStatus(objHost.getLabel());
				reqStat = reqController.getRequestStatistics(objHost);
			}
			MonConRequestStatisticsCollItem mcStatHstItem = new MonConRequestStatisticsCollItem(
					objHost.getLabel(), MonConConstants.STAT_HOST,
					getRequestHostStatusIcon(objModel
							.findInRequest(strRequest), reqStatus),
							null, -1);
			StatisticsNode hstNode = new StatisticsNode(
					mcStatHstItem, StatisticsNode.STATISTICS_REQUEST);
			reqNode.add(hstNode);
			addReqStatisticsNodes(hstNode, strHost, reqStat);
		}

	}
	/**
	 * Adds one leaf per entry of ARRAY_REQUEST_STATISTICS_ROWS, all sharing reqStat and the
	 * look-and-feel leaf icon; updates later swap the shared object through setStatistics.
	 */
	public void addReqStatisticsNodes(StatisticsNode nodeHost, String strHost, StatisticsResult reqStat)
	{
		String[] arStats = MonConConstants.ARRAY_REQUEST_STATISTICS_ROWS;
		for (int iStatCnt = 0; iStatCnt < arStats.length; iStatCnt++) {
			String strTitle = arStats[iStatCnt];
			MonConRequestStatisticsCollItem mcStatValItem = new MonConRequestStatisticsCollItem(
					strTitle, MonConConstants.STAT_STATISTICS, (Icon) UIManager.get("Tree.leafIcon"), reqStat, -1);
			StatisticsNode statNode = new StatisticsNode(
					mcStatValItem, StatisticsNode.STATISTICS_REQUEST);
			nodeHost.add(statNode);
		}
		
	}

	/**
	 * A null host node, as in the queue view, returns quietly. Otherwise the icon is derived from
	 * the request type and host status, and only request-view items are changed.
	 */
	private void updateHostRequestStatus(
			StatisticsNode hostNode, RequestHostStatus reqHostStatus) {
		if(hostNode == null)
			return;

		Request objRequest = reqHostStatus.getRequest();
		Icon icnNode = getRequestHostStatusIcon(objRequest,reqHostStatus);
		if (hostNode.getStatisticsDetails() instanceof MonConRequestStatisticsCollItem) {
			MonConRequestStatisticsCollItem colItem = (MonConRequestStatisticsCollItem) hostNode
					.getStatisticsDetails();
			colItem.setIcon(icnNode);
			m_treetableModel.nodeChanged(hostNode);
		}
	}
	
	/**
	 * Changes only request-view items; the queue-view request node is handled by
	 * updateRequestStatusonQueueStats.
	 */
	private void updateRequestStatus(RequestStatus requestStatus,
			StatisticsNode reqNode) {
		Request objRequest = requestStatus.getRequest();
		if (reqNode.getStatisticsDetails() instanceof MonConRequestStatisticsCollItem) {
			MonConRequestStatisticsCollItem colItem = (MonConRequestStatisticsCollItem) reqNode
					.getStatisticsDetails();
			colItem.setIcon(getStatusIcon(objRequest, requestStatus));
			m_treetableModel.nodeChanged(reqNode);
		}
	}
	private void updateRequestStatusonQueueStats(RequestStatus requestStatus,
			StatisticsNode reqNode) {
		Request objRequest = requestStatus.getRequest();
		if (reqNode.getStatisticsDetails() instanceof MonConQueueStatisticsCollItem) {
			MonConQueueStatisticsCollItem colItem = (MonConQueueStatisticsCollItem) reqNode
					.getStatisticsDetails();
			colItem.setIcon(getStatusIcon(objRequest, requestStatus));
			m_treetableModel.nodeChanged(reqNode);
		}
	}

	/**
	 * Maps the request type code to a state through the matching FetchIcon method; a type code
	 * outside the three cases leaves the state at -1 when it is passed to getIcon. objRequest must
	 * not be null.
	 */
	private Icon getStatusIcon(Request objRequest,
			RequestStatus requestStatus) {
		int iState = -1;
		switch (objRequest.getTypeCode()) {
		case MetaConstants.REQ_TYPE_COPY:
			iState = FetchIcon.getCopyRequestState(requestStatus);
			break;
		case MetaConstants.REQ_TYPE_REP:
			iState = FetchIcon.getRepRequestState(requestStatus);
			break;
		case MetaConstants.REQ_TYPE_SYNC:
			iState = FetchIcon
					.getSyncRequestState(requestStatus);
			break;
		}
		return FetchIcon.getIcon(iState);

	}

	/**
	 * Same mapping as getStatusIcon but from per-host status, resolved through getStatIcon instead
	 * of getIcon.
	 */
	private Icon getRequestHostStatusIcon(Request objRequest,
			RequestHostStatus reqHostStatus) {
		Icon icnNode = null;
		int iState = -1;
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
		}
		return FetchIcon.getStatIcon(iState);
	}

	/**
	 * handling the ComponentChangedEvent from model
	 * 
	 * @param evt
	 */
	public void itemChanged(ComponentChangedEvent evt) {
		// The selected node and controllers are stored first because clear and refreshStatistics
		// read them. The request toggle is forced on so a new selection always opens in the
		// request view, and the label is cleared so a selection without statistics shows no stale
		// time.
		m_selNode = evt.getSelectedNode();
		m_mcController = evt.getController();
		m_objController  = m_mcController.getController();
		m_lblRefreshDateTime.setText("");
		m_tbRequest.setSelected(true);
		// With no model, nothing is cleared or built and the previous tree stays.
		if (m_objController.getModel() != null)
		{
			clear();
			MonConCollectionItem collItem = (MonConCollectionItem) m_selNode
					.getUserObject();
			String strRequest = collItem.getName();
			m_objController.getModel();
			// Only request items with a live request controller get a tree; any other selection
			// leaves the cleared, empty tree.
			if ((collItem.getType() == MonConConstants.REQUEST) &&
					m_objController.getRequestController(strRequest) != null) {
				// Queue toggle availability is set from the request type before the tree is built.
				showQueue(m_objController.getRequestController(strRequest).getRequest());
				Date dtStat = new Date(m_objController.getRequestController(strRequest)
						.getRequestStatistics().getTimestamp());
				// refreshStatistics sets this label again from the same request statistics
				// timestamp.
				m_lblRefreshDateTime.setText(m_treetableModel.date2GMTString(dtStat));
				refreshStatistics((StatisticsNode) m_treetableModel.getRoot(),
						strRequest, m_tbRequest.isSelected());
			}
		}

	}
	/**
	 * Returns an empty string while no node is selected; the update handlers compare event request
	 * labels against this value.
	 */
	public String getSelectedRequest()
	{
		String strRequest = "";
		if (m_selNode != null)
		{
			strRequest = ((MonConCollectionItem)m_selNode.getUserObject()).getName();
		}
		return strRequest;
	}
	/**
	 * Ignores requests other than the selected one. The request node's item class differs between
	 * the two views, so the toggle picks the updater that matches it.
	 */
	public void updateRequestStatus(RequestStatus reqStatus) {
		 if(getSelectedRequest().equals(reqStatus.getRequest().getLabel()))
		 {
			 StatisticsNode reqNode = getRequestNode(reqStatus.getRequest().getLabel());
			 if(reqNode != null)
			 {
				 if(m_tbRequest.isSelected())
					 updateRequestStatus(reqStatus, reqNode);
				 else
					 updateRequestStatusonQueueStats(reqStatus, reqNode);
			 }
		 }
		
	}
	/**
	 * The host is looked up by label under the selected request's node; when it is absent,
	 * updateHostRequestStatus does nothing.
	 */
	public void updateRequestHostStatus(
			RequestHostStatus reqStatus) {
		 if(getSelectedRequest().equals(reqStatus.getRequest().getLabel()))
		 {
			 StatisticsNode reqNode = getRequestNode(reqStatus.getRequest().getLabel());
			 if(reqNode != null)
			 {
				 StatisticsNode nodeHost = getHostNode(reqStatus.getHostStatus().getHost().getLabel(),
						 reqNode);
				 updateHostRequestStatus(nodeHost, reqStatus);
			 }
		 }
	}
	
	/**
	 * In the request view, each host node's rows get the StatisticsResult for that host, resolved
	 * by name with findInHosts; otherwise each server node's rows get queue statistics resolved
	 * with findInServer. The casts assume the tree holds the view that the toggle names.
	 */
	public void updateStatistics(String strRequest,RequestController reqStatistics)
	{
		if (!(getSelectedRequest().equals(strRequest)))
			return;

		if(m_tbRequest.isSelected())
		{
			 ArrayList arlHosts = getAllHostNodes(strRequest);
			 StatisticsNode hstNode = null;
			 int iCount = 0;
			 ModelUtil objModel = m_objController.getModel();
			 for(int iHstCount = 0; iHstCount < arlHosts.size(); iHstCount++) {
				 hstNode = (StatisticsNode)arlHosts.get(iHstCount);
				 iCount = hstNode.getChildCount();
				 
				 MonConRequestStatisticsCollItem reqItem = (MonConRequestStatisticsCollItem)hstNode
							.getStatisticsDetails();
				 StatisticsResult statResult = 
					 reqStatistics.getRequestStatistics(objModel.findInHosts(reqItem.getName()));
				for (int iNodeCnt = 0; iNodeCnt < iCount; iNodeCnt++) {
					StatisticsNode nodeStat = (StatisticsNode)hstNode.getChildAt(iNodeCnt);
					MonConRequestStatisticsCollItem mcColItem = (MonConRequestStatisticsCollItem) nodeStat
							.getStatisticsDetails();
					
					mcColItem.setStatistics(statResult);
					m_treetableModel.nodeChanged(nodeStat);
				}
			 }
		}
		else
		{
			 ArrayList arlServers = getAllServerNodes(strRequest);
			 StatisticsNode svrNode = null;
			 int iCount = 0;
			 ModelUtil objModel = m_objController.getModel();
			 for(int iHstCount = 0; iHstCount < arlServers.size(); iHstCount++) {
				 svrNode = (StatisticsNode)arlServers.get(iHstCount);
				 MonConQueueStatisticsCollItem queueItem = (MonConQueueStatisticsCollItem)svrNode
					.getStatisticsDetails();
				 QueueStatistics queueStat = 
					 reqStatistics.getQueueStatistics(objModel.findInServer(queueItem.getName()));
				 iCount = svrNode.getChildCount();
				for (int iNodeCnt = 0; iNodeCnt < iCount; iNodeCnt++) {
					StatisticsNode nodeStat = (StatisticsNode)svrNode.getChildAt(iNodeCnt);
					MonConQueueStatisticsCollItem mcColItem = (MonConQueueStatisticsCollItem) nodeStat
							.getStatisticsDetails();
					
					mcColItem.setQueueStatistics(queueStat);
					m_treetableModel.nodeChanged(nodeStat);
				}
			 }
	
		}
	}
	/**
	 * Returns every STAT_HOST node under the request node in breadth-first order, or an empty list
	 * when the request is not in the tree.
	 */
	private ArrayList getAllHostNodes(String strRequest) {
		ArrayList arlHosts = new ArrayList();
		// get the item in the hierarchical table corresponding to this request node
		StatisticsNode reqNode = getRequestNode(strRequest);
		if (reqNode == null)
			return arlHosts;
		
		Enumeration e = reqNode.breadthFirstEnumeration();
		Object selObj = null;
		// iterate to find hosts
		while (e.hasMoreElements()) {
			selObj = e.nextElement();
			MonConStatisticsCollItem colItem = ((StatisticsNode) selObj)
					.getStatisticsDetails();
			if (colItem.getType() == MonConConstants.STAT_HOST) {
				arlHosts.add((DefaultMutableTreeNode) selObj);
			}
		}
		// end while
		return arlHosts;
	}
	/**
	 * Returns every STAT_SERVER node under the request node; this list is empty in the request
	 * view, which builds no server nodes.
	 */
	private ArrayList getAllServerNodes(String strRequest) {
		ArrayList arlServers = new ArrayList();
		// get the item in the hierarchical table corresponding to this request node
		StatisticsNode reqNode = getRequestNode(strRequest);
		if (reqNode == null)
			return arlServers;
		
		Enumeration e = reqNode.breadthFirstEnumeration();
		Object selObj = null;
		// iterate to find servers
		while (e.hasMoreElements()) {
			selObj = e.nextElement();
			MonConStatisticsCollItem colItem = ((StatisticsNode) selObj)
					.getStatisticsDetails();
			if (colItem.getType() == MonConConstants.STAT_SERVER) {
				arlServers.add((DefaultMutableTreeNode) selObj);
			}
		}
		// end while
		return arlServers;
	}

	/**
	 * Acts only in the request view; the aggregator supplies one result per host, and every leaf
	 * row of that host receives it.
	 */
	public void updateReqHostStatistics(RStatAggregator objReqStat) {
		if (!(getSelectedRequest().equals(objReqStat.getRequest().getLabel())))
			return;

		if(m_tbRequest.isSelected())
		{
			 ArrayList arlHosts = getAllHostNodes(objReqStat.getRequest().getLabel());
			 StatisticsNode hstNode = null;
			 int iCount = 0;
			 ModelUtil objModel = m_objController.getModel();
			 for(int iHstCount = 0; iHstCount < arlHosts.size(); iHstCount++) {
				 hstNode = (StatisticsNode)arlHosts.get(iHstCount);
				 iCount = hstNode.getChildCount();
				 if ( hstNode.getStatisticsDetails()
							instanceof MonConRequestStatisticsCollItem) {
					MonConRequestStatisticsCollItem reqItem = (MonConRequestStatisticsCollItem)hstNode
							.getStatisticsDetails();
					StatisticsResult statResult = 
						 objReqStat.getHostStats(objModel.findInHosts(reqItem.getName()));
					for (int iNodeCnt = 0; iNodeCnt < iCount; iNodeCnt++) {
						StatisticsNode nodeStat = (StatisticsNode)hstNode.getChildAt(iNodeCnt);
						MonConRequestStatisticsCollItem mcColItem = (MonConRequestStatisticsCollItem) nodeStat
								.getStatisticsDetails();
						
						mcColItem.setStatistics(statResult);
						m_treetableModel.nodeChanged(nodeStat);
					}
				 }
			 }
		}
		
		
	}
	/**
	 * Does not check the toggle, but server nodes exist only after a queue subtree is built, so in
	 * the request view the list is empty and nothing changes.
	 */
	public void updateQueueServerStatistics(QStatAggregator objQueueStat) {
		if (!(getSelectedRequest().equals(objQueueStat.getRequest().getLabel())))
			return;

		 ArrayList arlServers = getAllServerNodes(objQueueStat.getRequest().getLabel());
		 StatisticsNode svrNode = null;
		 int iCount = 0;
		 ModelUtil objModel = m_objController.getModel();
		 for(int iHstCount = 0; iHstCount < arlServers.size(); iHstCount++) {
			 svrNode = (StatisticsNode)arlServers.get(iHstCount);
			 if ( svrNode.getStatisticsDetails()
						instanceof MonConQueueStatisticsCollItem) {
				 MonConQueueStatisticsCollItem queueItem = (MonConQueueStatisticsCollItem)svrNode
					.getStatisticsDetails();
				 QueueStatistics queueStat = 
					 objQueueStat.getServerStats(objModel.findInServer(queueItem.getName()));
				 iCount = svrNode.getChildCount();
				for (int iNodeCnt = 0; iNodeCnt < iCount; iNodeCnt++) {
					StatisticsNode nodeStat = (StatisticsNode)svrNode.getChildAt(iNodeCnt);
					MonConQueueStatisticsCollItem mcColItem = (MonConQueueStatisticsCollItem) nodeStat
							.getStatisticsDetails();
					
					mcColItem.setQueueStatistics(queueStat);
					m_treetableModel.nodeChanged(nodeStat);
				}
			 }
		 }
	}
	/**
	 * Queue statistics are offered only for non-copy requests, so the queue toggle is disabled for
	 * copy requests and enabled for all others.
	 */
	private void showQueue(Request objRequest) {
		// queue statistics are not offered for copy requests
		if(objRequest.getTypeCode() != MetaConstants.REQ_TYPE_COPY)
		{
			m_tbQueues.setEnabled(true);
		}
		else
			m_tbQueues.setEnabled(false);
		
	}
   
}
