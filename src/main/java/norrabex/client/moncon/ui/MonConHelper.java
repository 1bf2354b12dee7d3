/*
 * Sits between a Swing monitoring console and a MonConController as one shared instance: frame
 * code hands it menus, toolbars, panes and pages through the register methods, and the helper
 * later drives their state. User commands on named requests are passed to the controller one
 * request at a time. Loading a model runs a security check and then connects request, host and
 * table status objects as observers of the tree, status and statistics pages and of the helper
 * itself. Status changes and controller callbacks come back here and are mostly posted to the
 * event thread with invokeLater. Every enable or disable goes through isAccess2Action, which
 * weighs the wanted state against role masks filled by UpdateMenuItems once a model is
 * initialized.
 */
package norrabex.client.moncon.ui;

import com.l2fprod.gui.plaf.skin.Skin;
import com.l2fprod.gui.plaf.skin.SkinLookAndFeel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Toolkit;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.plaf.metal.MetalLookAndFeel;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

import norrabex.brand.BrandResource;
import norrabex.client.generic.Globals;
import norrabex.client.generic.api.StatResponseDetails;
import norrabex.client.generic.controller.Controller;
import norrabex.client.generic.controller.HostController;
import norrabex.client.generic.controller.RequestController;
import norrabex.client.generic.model.CacheModelLocator;
import norrabex.client.generic.model.CorruptModelFileException;
import norrabex.client.generic.refreshagent.Constants;
import norrabex.client.generic.status.AllRequestStatus;
import norrabex.client.generic.status.RequestHostStatus;
import norrabex.client.generic.status.RequestStatus;
import norrabex.client.generic.status.RequestTableStatus;
import norrabex.client.moncon.config.OmniMonConOptions;
import norrabex.client.moncon.config.OmniMonConStatisticsCfg;
import norrabex.client.moncon.config.RequestOptionsCfg;
import norrabex.client.moncon.events.GUIClientIF;
import norrabex.client.moncon.events.HandlerDetails;
import norrabex.client.moncon.events.MonConSwingWorker;
import norrabex.client.moncon.events.ProgressHandler;
import norrabex.client.moncon.events.SwingWorker;
import norrabex.client.moncon.genericclient.process.FunctionalityException;
import norrabex.client.moncon.genericclient.process.GenericProcessIF;
import norrabex.client.moncon.genericclient.process.MonConController;
import norrabex.meta2.model.MetaConstants;
import norrabex.meta2.model.ModelException;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.Table;
import norrabex.meta2.model.generated.User;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;

/**
 * This is the core of MonCon application.
 * It provides core abstraction of requesting and retrieving
 * data from the MonCon controller.
 */

public final class MonConHelper implements GenericProcessIF,GUIClientIF,Observer {

	private ProcessCommandTracePage m_mcInfoPage;
	private MonConStatusPage m_mcStatusPage;
	private ProcessAlertPage m_mcAlertPage;
	private MonConStatisticsPage m_mcStatPage;

	private MonConProcessPanel m_pnlProcess; // Process Information(alerts and command trace) panel

	private JSplitPane m_pnlRequest; //contains the request view
	private JSplitPane m_sptMain; //the split panel which contains request tree and monitor
	private JSplitPane m_sptRequestProcess; //the split panel which contains request information and process

	private JMenuBar m_mbTop;
	private JToolBar m_tbFrame;
	private JToolBar m_toolbarRequest;
	private JButton m_pbStart;
	private JButton m_pbStop;
	private JButton m_pbRefreshStat;
	private JMenu m_mnuCommands;
	private JRadioButtonMenuItem m_rbmiRequest;

	private MonConRequestTree m_mcRequestTree;
	private JLabel m_lblStatusNotify;
	private JMenuItem m_miLogin;
	private JTabbedPane m_tabMonitor;

	private Cursor m_normalCursor;
	private OmniMonConOptions m_mcOptions;

	/**
	 * Created lazily by getInstance; enableRequestToolbar also reaches the controller through this
	 * field rather than through this.
	 */
	private static MonConHelper m_instMonCon = null;

	//maps components to the role bits required to enable them
	private HashMap m_valueRoleMap = new HashMap();
	/**
	 * Given the main split pane and the model refresh panel by the register methods;
	 * hideModelRefreshPanel and showModelRefreshPanel work only through it.
	 */
	private ModelRefreshSplitMediator m_mdlRefreshMediator;

	/**
	 * Each value in this bundle is looked up as a resource path with the class loader, both in
	 * getIcon and in the model-update status notice.
	 */
	private final static ResourceBundle m_rbMonConHelper = ResourceBundle.getBundle("norrabex.client.moncon.ui.ImageResources");
	private String m_strModel;
	private String m_strRequest;
	private String m_strServer;
	private ArrayList m_arlTables;
	private final MonConController m_mcController;
	private String m_sLocalHost;
	MonConRefreshModelCoordinator m_mcmrCoordinator = new MonConRefreshModelCoordinator();
	ModelRefreshPanel m_pnlModelRefresh;

	private HashMap m_hmStatistics = new HashMap();

	private Object m_syncObject = new Object();
	public static OmniLogger LOG = OmniLogger.getOmniLogger(MonConHelper.class);
	private boolean m_bBusy;
	
	/**
	 * Read by the deferred runnable in restoreNormal when it runs on the event thread, so the
	 * value setCloseOption holds at that moment decides how the progress dialog ends.
	 */
	private boolean m_bCloseDlgAutomatically;

	/**
	 * Filled by the register methods. Update-info listeners receive view-change events from
	 * showRequestView and showProcessView, and component-change listeners receive tree selections
	 * in update(TreeSelectionEvent). Entries are cast when used, so only objects of those listener
	 * types may be added.
	 */
	ArrayList m_arlCommandProgressListener = new ArrayList();
	ArrayList m_arlUpdateInfoListener = new ArrayList();
	ArrayList m_arlComponentChangeListeners = new ArrayList();
	private JMenuItem m_popupMnuItmSelectiveStart, m_popupMnuItmStartReq, m_popupMnuItmStopReq,
	m_popupMnuItmShtDown, m_popupMnuItmRegisterReq, m_popupMnuItmDeRegisterReq, m_popupMnuItmRegisterTables;

	private JMenuItem m_popupMnuItmDeRegisterTables, m_popupMnuItmQueueCleanUp, m_popupMnuItmStartFromCopy;
	private JMenuItem m_miConfigureModelUpdate;
	private JCheckBoxMenuItem m_cmiModelRefresh;

	/**
	 * Private, so instances come only from getInstance. The controller is built with this helper
	 * as its callback target. Model, server and request names start empty, so isRequestSelected is
	 * false until setRequest runs.
	 */
	private MonConHelper() {
		m_mcController = new MonConController(this);
		m_bBusy = false;
		m_strModel = "";
		m_strServer = "";
		m_strRequest = "";
		m_mdlRefreshMediator = new ModelRefreshSplitMediator();
		m_mcOptions = new OmniMonConOptions();
	}

	public MonConController getMonConController() {
		return m_mcController;
	}

	/**
	 * Synchronized so that two threads calling for the first time cannot each create a helper.
	 */
	public static synchronized MonConHelper getInstance() {

		if(m_instMonCon==null) {
			m_instMonCon = new MonConHelper();
		}
		return m_instMonCon;
	}

	// look & feels
	public void setLookandFeel(String strLAF) {

		// Any failure while installing is dropped here. The frame's component tree is refreshed
		// either way, so existing components pick up whatever look and feel UIManager now holds.
		try {
			installLookAndFeel(strLAF);
		} catch(Exception ex){ }
		SwingUtilities.updateComponentTreeUI(MonConFrm.getInstance());
	}

	/**
	 * Installs the look and feel of the given name: Windows, CDE/Motif, Metal, SkinLF or any other
	 * installed one; an unknown name installs the system look and feel.
	 */
	static void installLookAndFeel(String strLAF) throws Exception {
		if (strLAF.equals("Windows")) {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
		}
		else if (strLAF.equals("CDE/Motif")) {
			UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
		}
		else if (strLAF.equals("Metal")) {
			UIManager.setLookAndFeel(new MetalLookAndFeel());
		}else if (strLAF.equals("SkinLF")) {
			// use default skin
			Skin skin = SkinLookAndFeel.loadDefaultThemePack();
			SkinLookAndFeel.setSkin(skin);
			SkinLookAndFeel lnf = new SkinLookAndFeel();
			UIManager.setLookAndFeel(lnf);
		}
		else {
			// Any other installed look and feel is found by its name.
			String strClass = UIManager.getSystemLookAndFeelClassName();
			// The system look and feel is the fallback. Each installed entry whose display name
			// equals strLAF overwrites it, so with duplicate names the last match wins, and a name
			// no installed entry carries leaves the system class in place.
			UIManager.LookAndFeelInfo[] arInstalledLF = UIManager.getInstalledLookAndFeels();
			for (int iLF = 0; iLF < arInstalledLF.length; iLF++) {
				if (arInstalledLF[iLF].getName().equals(strLAF)) {
					strClass = arInstalledLF[iLF].getClassName();
				}
			}
			UIManager.setLookAndFeel(strClass);
		}
	}

	public void registerInfoPage(ProcessCommandTracePage mcInfoPage) {
		m_mcInfoPage=mcInfoPage;
	}

	public void registerRequestPanel(JSplitPane pnlRequest) {
		m_pnlRequest=pnlRequest;
	}

	public void registerLoginMenuItem(JMenuItem miLogin) {
		m_miLogin = miLogin;
	}

	public void registerCommandMenu(JMenu mnuCommands) {
		m_mnuCommands = mnuCommands;
	}
	
	public void registerConfigureModelUpdateMenuItem(JMenuItem miConfigureModelUpdate){
		 m_miConfigureModelUpdate = miConfigureModelUpdate;		  
		 // The item is enabled at once through the role check. Before UpdateMenuItems has filled
		 // the role map, or with nobody logged in, isAccess2Action finds no mask or no user and
		 // simply enables it.
		 isAccess2Action(m_miConfigureModelUpdate, true);
	}

	public void registerStatusPage(MonConStatusPage mcStatusPage) {
		m_mcStatusPage = mcStatusPage;
		// The status page also learns of tree selection changes through the component-change list.
		m_arlComponentChangeListeners.add(m_mcStatusPage);
	}

	public void registerStatusNotifyComponent(JLabel lblStatusNotify) {
		m_lblStatusNotify = lblStatusNotify;
	}

	public void registerAlertPage(ProcessAlertPage mcAlertPage) {
		m_mcAlertPage = mcAlertPage;
	}

	public void registerStatisticsPage(MonConStatisticsPage mcStatPage) {
		m_mcStatPage = mcStatPage;
		// Like the status page, the statistics page is told of each tree selection.
		m_arlComponentChangeListeners.add(m_mcStatPage);
	}

	public void registerProcessPanel(MonConProcessPanel pnlProcess) {
		m_pnlProcess = pnlProcess;
		// The process panel goes in both lists; through the update-info list it is told of every
		// switch between the request and process views.
		m_arlCommandProgressListener.add(m_pnlProcess);
		m_arlUpdateInfoListener.add(pnlProcess);
	}

	public void registerMonitorTabPane(JTabbedPane tabMonitor) {
		m_tabMonitor = tabMonitor;
	}

	public void registerTree(MonConRequestTree objTree) {
		m_mcRequestTree=objTree;
	}

	public void registerMRSplitPane(JSplitPane sptModelRefresh) {
		m_sptMain =  sptModelRefresh;
		// The split pane is kept here and also handed to the mediator, which later hides or shows
		// the model refresh panel inside it.
		m_mdlRefreshMediator.registerSplitPane(sptModelRefresh);
	}

	public void registerRequestProcessSplitPane(JSplitPane sptRequestProcess) {
		m_sptRequestProcess = sptRequestProcess;
	}

	public void registerRequestViewMenuItem(JRadioButtonMenuItem rbmiRequest) {
		m_rbmiRequest = rbmiRequest;
	}

	public void registerToolBar(JToolBar tbFrame) {
		m_tbFrame = tbFrame;
	}
	public void registerRequestToolBar(JToolBar tbRequest,JButton pbStart,JButton pbStop,JButton pbRefreshStat) {

		m_toolbarRequest=tbRequest;
		m_pbStart=pbStart;
		m_pbStop=pbStop;
		m_pbRefreshStat=pbRefreshStat;
	}

	public void registerMenuBar(JMenuBar mbTop) {
		m_mbTop=mbTop;
	}


	public void registerRequestStartMenuItem(JMenuItem popupMnuItmStartReq) {
		m_popupMnuItmStartReq=popupMnuItmStartReq;
	}

	public void registerRequestStopMenuItem(JMenuItem popupMnuItmStopReq) {
		m_popupMnuItmStopReq=popupMnuItmStopReq;
	}

	public void registerContinueRequestMenuItem(JMenuItem popupMnuItmContinue) {
		m_popupMnuItmStartFromCopy = popupMnuItmContinue;
	}

	public void registerCaptureRequestMenuItem(JMenuItem popupMnuItmRegisterReq,JMenuItem popupMnuItmDeRegisterReq) {

		m_popupMnuItmRegisterReq = popupMnuItmRegisterReq;
		m_popupMnuItmDeRegisterReq = popupMnuItmDeRegisterReq;
	}

	public void registeCaptureTableMenuItem(JMenuItem popupMnuItmRegisterTables, JMenuItem popupMnuItmDeRegisterTables ) {

		m_popupMnuItmRegisterTables = popupMnuItmRegisterTables;
		m_popupMnuItmDeRegisterTables = popupMnuItmDeRegisterTables;
	}
	
	public void registerSelectiveStartMenuItem(JMenuItem popupMnuItmSelectiveStart) {
		m_popupMnuItmSelectiveStart = popupMnuItmSelectiveStart;
	}
	public void registerQueueDeleteMenuItem(JMenuItem popupMnuItmQueueCleanUp) {
		m_popupMnuItmQueueCleanUp = popupMnuItmQueueCleanUp;
	}

	public void registerModelRefreshMenuItem(JCheckBoxMenuItem cmiModelRefresh){
		m_cmiModelRefresh = cmiModelRefresh;
	}

	public void registerMRPanel(ModelRefreshPanel pnlModelRefresh) {
		m_pnlModelRefresh=pnlModelRefresh;
		// The panel is used directly for host lists, refreshes and the update button, and is also
		// handed to the mediator for hiding and showing.
		m_mdlRefreshMediator.registerModelRefreshPanel(pnlModelRefresh);
	}

	public synchronized void setModel(String strModel) {
		m_strModel=strModel;
	}
	public synchronized String getModel() {
		return m_strModel;
	}

	/********************************

	   functionality

	 *******************************/

	public int getAlertSize() throws FunctionalityException {
		throw new FunctionalityException("getAlertSize is not yet implemented.");
	}

	/**
	 * One size caps both how many alerts the controller's store keeps at the default level and how
	 * many the alert page shows, so the alert page must already be registered.
	 */
	public void setAlertSize(int iSize) throws FunctionalityException {
		//1. set the max number of alerts that we could read
		m_mcController.getController().getAlertStore().configure(Globals.DEFAULT_LEVEL.toString(), iSize);
		//2. set the max number of alerts that we could show
		m_mcAlertPage.configure(iSize);
	}

	public synchronized void setRequest(String strRequest) {
		m_strRequest=strRequest;
	}
	public synchronized String getRequest() {
		return m_strRequest;
	}

	public boolean isReplicationRequest(String strRequest) {
		return m_mcController.isReplicationRequest(strRequest);
	}
	public boolean isCopyRequest(String strRequest) {
		return m_mcController.isCopyRequest(strRequest);
	}

	public boolean isSynchronizationRequest(String strRequest) {
		return m_mcController.isSynchronizationRequest(strRequest);
	}

	/**
	 * The alert and command-trace pages are cleared before the controller unloads, so no entries
	 * from the old model stay on screen.
	 */
	public void unload() {

		m_mcAlertPage.clear();
		m_mcInfoPage.clear();
		m_mcController.unload();
	}

	public ArrayList getHostList(String strModel) { //interface UI - MonCon
		return m_mcController.getHostList();
	}

	public Collection getRequestList() { //interface UI - MonCon
		return m_mcController.getRequestList();
	}

	/**
	 * The cursor goes on the frame's content pane, which must be a JPanel. Toolkit.sync flushes
	 * pending drawing so the change shows before long work begins.
	 */
	public void setCursor(Cursor csrWait) { //interface UI - MonCon
		MonConFrm frame = MonConFrm.getInstance();
		JPanel objPanel = (JPanel)frame.getContentPane();

		objPanel.setCursor(csrWait);
		Toolkit.getDefaultToolkit().sync();
	}

	/**
	 * Fills the model refresh panel with the hosts the controller knows; refreshClient and
	 * notifyClient both rely on it.
	 */
	public void executeModelVersion() {
		m_pnlModelRefresh.addHosts(m_mcController);
	}

	public void executeModelRefresh() { //interface UI - MonCon

		// The refresh runs on its own thread so the caller, often the event thread, is not held.
		// The three stored timeouts go into the options map, and the stop-request timeout serves
		// both replication and copy requests. An interrupt ends the thread without any report.
		final Thread th = new Thread(
			new Runnable() {
				@Override
				public void run() {
					try {
						HashMap hmOptions = new HashMap();

						int iQueueTimeout = m_mcOptions.getModelUpdateOptions("QUEUE_DRAIN_TIMEOUT").getValue();
						int iStopReqTimeout = m_mcOptions.getModelUpdateOptions("STOP_REQUEST_TIMEOUT").getValue();
						int iTableCaptureTimeout = m_mcOptions.getModelUpdateOptions("TABLE_CAPTURE_TIMEOUT").getValue();


						hmOptions.put(Constants.QUEUEDRAIN_TIMEOUT,new Integer(iQueueTimeout));
						hmOptions.put(Constants.REPLREQ_TIMEOUT,new Integer(iStopReqTimeout));
						hmOptions.put(Constants.COPYREQ_TIMEOUT,new Integer(iStopReqTimeout));
						hmOptions.put(Constants.TABLECAPTURE_TIMEOUT,new Integer(iTableCaptureTimeout));
						m_mcController.refreshModel(m_pnlModelRefresh,hmOptions);
					}catch(InterruptedException e) {
					}

				}
			}
		);
		th.start();
	}

	/**
	 * Status is asked for each request of the loaded model in the controller's list order; a model
	 * with no requests sends nothing.
	 */
	public void executeRefreshStatus() { //interface UI - MonCon

		String strRequest = "";
		ArrayList arlRequests = m_mcController.getRequestList();
		for(int iReqCount = 0; iReqCount < arlRequests.size(); iReqCount ++) {
			strRequest = (String) arlRequests.get(iReqCount);

			executeStatus(strRequest);
		}
	}

	public void executeStatus(String strRequest) {
		m_mcController.getStatus(strRequest);
	}

	public void executeModelVersionUpdate() { //interface UI - MonCon

		try {
			// The forced update proceeds only when zero kernels are reported running. Otherwise
			// each host controller whose status says running adds a line "* label": running hosts
			// A and B give "* A\n* B\n", which is trimmed and shown later on the event thread.
			if (m_mcController.getController().getAllHostStatus().getAreKernelsRunning() == 0) {

				HashMap hmOptions = new HashMap();

				int iQueueTimeout = m_mcOptions.getModelUpdateOptions("QUEUE_DRAIN_TIMEOUT").getValue();
				int iStopReqTimeout = m_mcOptions.getModelUpdateOptions("STOP_REQUEST_TIMEOUT").getValue();
				int iTableCaptureTimeout = m_mcOptions.getModelUpdateOptions("TABLE_CAPTURE_TIMEOUT").getValue();

				hmOptions.put(Constants.QUEUEDRAIN_TIMEOUT,new Integer(iQueueTimeout));
				hmOptions.put(Constants.REPLREQ_TIMEOUT,new Integer(iStopReqTimeout));
				hmOptions.put(Constants.COPYREQ_TIMEOUT,new Integer(iStopReqTimeout));
				hmOptions.put(Constants.TABLECAPTURE_TIMEOUT,new Integer(iTableCaptureTimeout));
				m_mcController.forceModelVersionUpdate(m_pnlModelRefresh,hmOptions);
			}else {
				ArrayList arlActKernels = new ArrayList();
				String strActiveKernels = "";
				for (Iterator i = m_mcController.getController().getAllHostControllers().iterator(); i.hasNext();) {
					HostController hc = (HostController) i.next();
					if (hc.getStatus().getIsRunning()) {
						arlActKernels.add( hc.getHostLabel());
					}
				}
				for (int iActKernel = 0; iActKernel < arlActKernels.size();iActKernel++) {
					strActiveKernels = strActiveKernels+"* "+(String)arlActKernels.get(iActKernel)+"\n";
				}

				final String strMessage = strActiveKernels;
				Runnable doshowMessageBox = new Runnable() {
					@Override
					public void run() {
						JOptionPane.showMessageDialog(MonConFrm.getInstance(),
								"The kernel is up on \n"+strMessage.trim()+". \n Hence the forced model version update could not proceed.\nPlease bring the kernel down and try again.");
					}};
				SwingUtilities.invokeLater(doshowMessageBox);
			}
		}catch(InterruptedException e) {

		}
	}

	public void executeQueueCleanUp(String strRequest) { //interface UI - MonCon

		m_mcController.deleteQueues(strRequest);

	}

	public void executeSelectiveStart(String strRequest,String strServer, ArrayList arlTables) { //interface UI - MonCon

		m_mcController.selectiveStart(strRequest,strServer,arlTables);
	}

	/**
	 * Synchronization requests are continued rather than started, and every other type gets a
	 * plain start, one request at a time in list order.
	 */
	public void executeStartRequest(ArrayList arlRequest) { //interface UI - MonCon
		String strRequest = "";
		for (int iReqCount=0;iReqCount<arlRequest.size();iReqCount++) {
			strRequest = (String)arlRequest.get(iReqCount);
			if (isSynchronizationRequest(strRequest)) {
				m_mcController.continueRequest(strRequest);
			}else {
				m_mcController.startRequest(strRequest);
			}
		}
	}

	/**
	 * A confirmation is asked only when exactly one request is given and it is a synchronization
	 * request; No returns before anything starts. With several requests all are started through
	 * startRequest without asking.
	 */
	public void executeStartFromCopyRequest(ArrayList arlRequest) {

		String strRequest = "";
		if (arlRequest.size()==1) {

			strRequest = (String)arlRequest.get(0);
			if (m_mcController.getController().getModel().findInRequest(strRequest).getTypeCode() ==  MetaConstants.REQ_TYPE_SYNC) {

				int iOption = JOptionPane.showConfirmDialog(MonConFrm.getInstance(),
                            "This will copy all tables for the request before entering change replication. " +
                            "Are you sure this is what you want to do?\nClick \"Yes\" to start copying tables. Click \"No\" to abort the command.",
                            "Start Request Confirmation",JOptionPane.YES_NO_OPTION);

				if (iOption == JOptionPane.NO_OPTION) {
					return;
				}
			}
		}
		for (int iReqCount=0;iReqCount<arlRequest.size();iReqCount++) {
			strRequest = (String)arlRequest.get(iReqCount);
			m_mcController.startRequest(strRequest);
		}
	}

	/**
	 * Each named request gets its own stop command in list order; an empty list sends none.
	 */
	public void executeStopRequest(ArrayList arlRequest) { //interface UI - MonCon
		String strRequest = "";
		for (int iReqCount=0;iReqCount<arlRequest.size();iReqCount++) {
			strRequest = (String)arlRequest.get(iReqCount);
			m_mcController.stopRequest(strRequest);
		}
	}

	/**
	 * Statistics are requested separately for each request in the list.
	 */
	public void executeStatistics(ArrayList arlRequest) { //interface UI - MonCon
		String strRequest = "";
		for (int iReqCount=0;iReqCount<arlRequest.size();iReqCount++) {
			strRequest = (String)arlRequest.get(iReqCount);
			m_mcController.issueStatistics(strRequest);
		}
	}

	public void executeRegisterTable(String strRequest,String strServer,ArrayList arlTables) { //interface UI - MonCon
		m_mcController.enableTableCapture(strRequest,strServer,arlTables);
	}

	public void executeDeRegisterTable(String strRequest,String strServer,ArrayList arlTables) { //interface UI - MonCon
		m_mcController.disableTableCapture(strRequest,strServer,arlTables);
	}

	/**
	 * Capture is switched on per request in list order; table-level capture goes through
	 * executeRegisterTable instead.
	 */
	public void executeRequestRegistration(ArrayList arlRequest) { //interface UI - MonCon
		String strRequest="";
		for (int iReqCount=0;iReqCount<arlRequest.size();iReqCount++) {

			strRequest = (String)arlRequest.get(iReqCount);
			m_mcController.enableCapture(strRequest);
		}
	}

	public void executeRequestDeRegistration(ArrayList arlRequest) { //interface UI - MonCon
		String strRequest = "";
		for (int iReqCount=0;iReqCount<arlRequest.size();iReqCount++) {
			strRequest = (String)arlRequest.get(iReqCount);
			m_mcController.disableCapture(strRequest);
		}
	}

	//interface UI - MonCon
	public void executeAutomaticStatisticsReporting() throws FunctionalityException {
		throw new FunctionalityException("executeAutomaticStatisticsReporting is not yet implemented.");
	}

	private void initiateAutomaticStatisticsReporting(String strModel, String strRequest) throws FunctionalityException {
		throw new FunctionalityException("initiateAutomaticStatisticsReporting is not yet implemented.");
	}
	/**
	 * Options are written first so they are saved before anything shuts down. Then each statistics
	 * reporter is stopped and the map emptied, the update-info listeners are dropped so no further
	 * view changes reach them, and the controller is shut down last.
	 */
	public void stop()
	{
		m_mcOptions.writeOptions();
		if(m_hmStatistics!=null) {
			Iterator itStatReporting = m_hmStatistics.values().iterator();

			while(itStatReporting.hasNext()) {
				MonConStatisticsReporting mcStatReporting = (MonConStatisticsReporting)itStatReporting.next();
				mcStatReporting.stop();
				mcStatReporting = null;
			}
			m_hmStatistics.clear();
		}
		m_arlUpdateInfoListener.clear();
		m_mcController.shutdown();
	}

	public synchronized void notifyRequests(String[] arServers) {
	}

	//clear alerts
	public void clearAlerts() {
		m_mcAlertPage.clear();
	}

	public void refreshStatistics(String strRequest, String strHost) {


		Runnable testRunnable =
			new Runnable() {
				@Override
				public void run() {
				}
			};
		SwingUtilities.invokeLater(testRunnable);

	}

	private void doTimeConsumingOperations(HandlerDetails actionDetails)
	{
		final MonConSwingWorker worker = new MonConSwingWorker(actionDetails,new ProgressHandler(this));
		worker.start();
	}

	/**
	 * Walks the whole tree breadth-first from the root and returns the first node whose item has
	 * the given name and the request type, or null. Every node's user object must be a
	 * MonConCollectionItem.
	 */
	private DefaultMutableTreeNode getRequestNode(String strRequest) {

		Object selObj=null;
		Enumeration e = ((DefaultMutableTreeNode)m_mcRequestTree.getModel().getRoot()).breadthFirstEnumeration();
		Icon icnNode=null;

		while (e.hasMoreElements()) {

			selObj=e.nextElement();
			MonConCollectionItem colItem = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();

			if ( (colItem.getName().equals(strRequest)) && colItem.getType()== MonConConstants.REQUEST ) {

				return (DefaultMutableTreeNode)selObj;
			}
		}
		return null;
	}
	/**
	 * The same breadth-first search, started from a request node and looking for a server-typed
	 * item.
	 */
	private DefaultMutableTreeNode getServerNode(DefaultMutableTreeNode reqNode, String strServer) {

		Object selObj=null;
		Enumeration e = reqNode.breadthFirstEnumeration();
		Icon icnNode=null;

		while (e.hasMoreElements()) {

			selObj=e.nextElement();
			MonConCollectionItem colItem = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();

			if ( (colItem.getName().equals(strServer)	) && colItem.getType()== MonConConstants.SERVER) {

				return (DefaultMutableTreeNode)selObj;
			}

		}
		return null;
	}

	public Icon getTableRegistrationIcon(String strStatus) {
		return getIcon(strStatus);
	}

	/**
	 * Only four registration states map to an image. Success uses TABLE_REG, failed registration
	 * and successful deregistration both use TABLE_DEREG, and failed deregistration uses
	 * TABLE_DEREG_FAIL. Any other status, or a key whose resource is not found, yields null.
	 */
	private static Icon getIcon(String strStatus ) {
		URL urlImage = null;
		if ( strStatus.equals("REGISTRATION_SUCCEEDED") ) {
			urlImage = MonConHelper.class.getClassLoader().getResource(m_rbMonConHelper.getString("TABLE_REG"));
		}else if ( strStatus.equals("REGISTRATION_FAILED") ) {
			urlImage = MonConHelper.class.getClassLoader().getResource(m_rbMonConHelper.getString("TABLE_DEREG"));
		}else if ( strStatus.equals("DEREGISTRATION_SUCCEEDED") ) {
			urlImage = MonConHelper.class.getClassLoader().getResource(m_rbMonConHelper.getString("TABLE_DEREG"));

		}else if ( strStatus.equals("DEREGISTRATION_FAILED") ) {
			urlImage = MonConHelper.class.getClassLoader().getResource(m_rbMonConHelper.getString("TABLE_DEREG_FAIL"));
		}
		if ( urlImage != null )
			return new ImageIcon(urlImage);
		else return null;
	}

	public String getSelectedServer() {
		return getNameOfServerNode();
	}

	private boolean isRequestNode(DefaultMutableTreeNode selNode) {

		MonConCollectionItem colItem = (MonConCollectionItem)selNode.getUserObject();

		if (colItem.getType()== MonConConstants.REQUEST) {

			return true;
		}

		return false;

	}

	/**
	 * A null node is never the root.
	 */
	private boolean isRootNode(DefaultMutableTreeNode selNode) {
		if (null != selNode ) {
			MonConCollectionItem colItem = (MonConCollectionItem)selNode.getUserObject();

			// type 0 is the root model item
			if (colItem.getType()== MonConConstants.ROOT) {
				return true;
			}
		}

		return false;

	}

	/**
	 * Returns the request name for a request node and an empty string for any other type, which
	 * callers treat as no request.
	 */
	private String getSelRequestNode(DefaultMutableTreeNode selNode) {

		MonConCollectionItem colItem = (MonConCollectionItem)selNode.getUserObject();

		if (colItem.getType()== MonConConstants.REQUEST) {

			return colItem.getName();
		}

		return "";

	}

	/**
	 * The type value doubles as the depth in the selection path, so the node at index nType must
	 * also carry type nType. With nType 2 and a selected path of three nodes, 3-1 >= 2 holds and
	 * the third node is checked. A shorter path, no selection or a different type gives an empty
	 * string.
	 */
	public String getNameOfNode( int nType ) {
		TreePath selPath = m_mcRequestTree.getSelectionPath();
		if (selPath != null) {
			if (selPath.getPathCount()-1 >= nType) {
				Object selObj = selPath.getPathComponent(nType);
				MonConCollectionItem colItem = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();
				if (colItem.getType() == nType) {

					return colItem.getName();
				}
			}
		}

		return "";
	}

	/**
	 * Works like getNameOfNode but on the given path instead of the tree's current selection.
	 */
	public String getNameOfSelNode( int nType, TreePath selPath ) {
		if (selPath != null) {
			if (selPath.getPathCount()-1 >= nType) {
				Object selObj = selPath.getPathComponent(nType);
				MonConCollectionItem colItem = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();
				if (colItem.getType() == nType) {

					return colItem.getName();
				}
			}
		}

		return "";
	}

	/**
	 * The server sits at index SERVER_LEVEL of the selection path, so only a path with more nodes
	 * than SERVER_LEVEL can reach it. Anything else returns an empty string, which
	 * updateRequestTableStatus then looks up as a server name.
	 */
	public String getNameOfServerNode() {
		TreePath selPath = m_mcRequestTree.getSelectionPath();

		if (selPath != null) {

			if (selPath.getPathCount() > MonConConstants.SERVER_LEVEL) {

				Object selObj = selPath.getPathComponent(MonConConstants.SERVER_LEVEL);

				MonConCollectionItem colItem = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();

				if (colItem.getType() == MonConConstants.SERVER) {

					return colItem.getName();
				}
			}
		}
		return "";

	}

	/**
	 * Same rule as the no-argument form, applied to the path passed in.
	 */
	public String getNameOfServerNode(TreePath selPath) {

		if (selPath != null) {

			if (selPath.getPathCount() > MonConConstants.SERVER_LEVEL) {

				Object selObj = selPath.getPathComponent(MonConConstants.SERVER_LEVEL);

				MonConCollectionItem colItem = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();

				if (colItem.getType() == MonConConstants.SERVER) {

					return colItem.getName();
				}
			}
		}
		return "";

	}

	/**
	 * Looks only at the last node of each selected path, so a selected server or request adds
	 * nothing. Table names keep their selection order, and a name found in two paths is added
	 * once.
	 */
	public ArrayList getSelectedTables() {

		TreePath[] arTreePath = m_mcRequestTree.getSelectionPaths();
		ArrayList arlTables = new ArrayList();

		if (arTreePath.length > 0 ) {
			for (int nCount=0; nCount<arTreePath.length;nCount++) {
				Object selObj = arTreePath[nCount].getLastPathComponent();
				if(null != selObj) {

					MonConCollectionItem colItem = (MonConCollectionItem)((DefaultMutableTreeNode)selObj).getUserObject();

					// type 5 is a table item
					if (colItem.getType() == MonConConstants.TABLE) {

						String strTable  = colItem.getName();

						if (!arlTables.contains(strTable)) {

							arlTables.add(strTable);
						}

					}

				}
			}

		}
		return arlTables;
	}

	/**
	 * Matches the trimmed, lower-cased text as a prefix of request names only, in breadth-first
	 * order. The first hit is selected and scrolled into view. When the text is blank or nothing
	 * matches, iRow stays 0 and the first row is selected instead.
	 */
	public synchronized void search(String strText) {

		Object selObj=null;
		DefaultMutableTreeNode nodeSearch=null;
		Enumeration e = ((DefaultMutableTreeNode)m_mcRequestTree.getModel().getRoot()).breadthFirstEnumeration();
		Icon icnNode=null;
		String strSourceString ="";
		String strSearchString = strText.toLowerCase().trim();
		int iRow=0;

		if (!strSearchString.equals("")) {

			while (e.hasMoreElements()) {

				selObj=e.nextElement();
				nodeSearch = (DefaultMutableTreeNode)selObj;

				MonConCollectionItem colItem = (MonConCollectionItem)nodeSearch.getUserObject();

				if (colItem.getType() == MonConConstants.REQUEST) {

					strSourceString = colItem.getName().toLowerCase().trim();

					if (strSourceString.startsWith(strSearchString)) {
						TreePath selPath=new TreePath(nodeSearch.getPath());

						iRow = m_mcRequestTree.getRowForPath(selPath);

						m_mcRequestTree.setSelectionPath(selPath);
						m_mcRequestTree.scrollRectToVisible(m_mcRequestTree.getPathBounds(selPath));

						break;
					}
				}
			}
		}

		if(iRow==0) {
			m_mcRequestTree.setSelectionRow(0);
		}
	}

	/**
	 * The wait cursor goes on the frame itself, unlike setCursor, which uses the content pane.
	 */
	@Override
	public void setBusyCursor(){



		MonConFrm frm = MonConFrm.getInstance();

		frm.setCursor(new Cursor(Cursor.WAIT_CURSOR));
	}

	@Override
	public void setNormalCursor() {

		MonConFrm frm = MonConFrm.getInstance();
		frm.setCursor(Cursor.DEFAULT_CURSOR);

	}
	/**
	 * reloadModel only queues the reload on the event thread, so executeModelVersion runs on the
	 * caller's thread before that reload has happened.
	 */
	@Override
	public void refreshClient(final String strModel, Host objHost) {
		reloadModel( objHost );
		executeModelVersion();
	}
	/**
	 * Runs in this order on the event thread: the update button follows whether the logged-in user
	 * is an admin, the host list is refilled, the refresh panel is shown, and then the message
	 * appears.
	 */
	@Override
	public void notifyClient(final String strModel ) {

		Runnable doshowMessageBox = new Runnable() {
			@Override
			public void run() {
				m_pnlModelRefresh.setModelUpdateBtnEnabled(m_mcController.isLoggedinUserAdmin());
				executeModelVersion();
				MonConFrm.getInstance().showModelRefresh();
				JOptionPane.showMessageDialog(MonConFrm.getInstance(),
					"A new version of the model \""
				+ strModel +
					 "\" is available. Please click on \"Model Update\" to load the latest version.");
		}};

		SwingUtilities.invokeLater(doshowMessageBox);
	}

	public void hideModelRefreshPanel() {
		m_mdlRefreshMediator.hide();
	}

	public void showModelRefreshPanel() {
		m_mdlRefreshMediator.show();
	}

	/**
	 * The busy flag is set at once, but the progress dialog and the glass-pane block are queued
	 * for the event thread. The frame's glass pane must be a BlockingGlassPane for the cast to
	 * hold.
	 */
	@Override
	public void showBusy(final String strCommand) {
		m_bBusy=true;
		Runnable testRunnable =
			new Runnable() {
				@Override
				public void run() {

					MonConFrm frm = MonConFrm.getInstance();

					OmniMonConProgressDlg.showDialog(strCommand);

					((BlockingGlassPane)frm.getGlassPane()).block(true);


				}
			};
		SwingUtilities.invokeLater(testRunnable);


	}

	/**
	 * The glass pane is unblocked and the progress dialog is closed later on the event thread.
	 * The close mode comes from setCloseOption.
	 */
	@Override
	public void restoreNormal() {
		m_bBusy=false;
		Runnable testRunnable =
			new Runnable() {
				@Override
				public void run() {
					OmniMonConProgressDlg.endDialog(m_bCloseDlgAutomatically);
					MonConFrm frm = MonConFrm.getInstance();
					((BlockingGlassPane)frm.getGlassPane()).block(false);
				}
			};
		SwingUtilities.invokeLater(testRunnable);
	}

	/**
	 * Queued so that the model reload and any error dialog happen on the event thread.
	 */
	@Override
	public void reloadModel(final Host objHost) {

		Runnable testRunnable =
			new Runnable() {
				@Override
				public void run() {
					doreloadModel( objHost );
				}
			};
		SwingUtilities.invokeLater(testRunnable);
	}
	/**
	 * FileNotFoundException must be caught before IOException, its superclass, or its "does not
	 * exist" text would never be chosen. Model, missing-file and command errors give that text;
	 * other IO errors give a load failure; malformed URL, server and all remaining errors give an
	 * internal-error text with the exception appended. Only that last branch resets the cursor. On
	 * success initializeModel completes the setup.
	 */
	private void doreloadModel(Host objHost) {

		boolean bModelLoaded = true;
		String strErr="";
		String strSupport = "\nIf the problem still persists please contact your System Administrator.\n";
		String strHost  = objHost.getLabel();
		String strModel = objHost.getModel().getName();
		try{
			m_mcController.reloadModel(objHost.getLabel());
			initializeModel( objHost.getModel().getName() );

		} catch (MalformedURLException exp) {
			bModelLoaded = false;
			strErr = "Internal system error. Please contact your System Administrator.\n\n";
			strErr += strSupport +  exp.toString();
			exp.printStackTrace();
		} catch (norrabex.meta2.model.ModelException exp){
			bModelLoaded = false;
			strErr = "The model \"" + strModel + "\" does not exist. The model name is case sensitive - be sure to use correct upper and lower case.\nPlease check the model name and try again.";
			exp.printStackTrace();
		} catch (FileNotFoundException exp) {
			bModelLoaded = false;
			strErr = "The model \"" + strModel + "\" does not exist. The model name is case sensitive - be sure to use correct upper and lower case.\nPlease check the model name and try again.";
			exp.printStackTrace();
		}  catch (IOException exp) {
			bModelLoaded = false;
			strErr = BrandResource.MONCON + " failed to load the model \"" + strModel + "\".";
			strErr += strSupport +  exp.toString();
			exp.printStackTrace();
		} catch (CommandError exp) {
			bModelLoaded = false;
			strErr = "The model \"" + strModel + "\" does not exist. The model name is case sensitive - be sure to use correct upper and lower case.\nPlease check the model name and try again.";
			exp.printStackTrace();
		}catch (ServerError exp) {
			bModelLoaded = false;
			strErr = "Internal system error. Please contact your System Administrator.\n\n";
			strErr += strSupport +  exp.toString();
			exp.printStackTrace();
		} catch(Exception exp) {
			bModelLoaded = false;
			strErr = "Internal system error. Please contact your System Administrator.\n\n";
			strErr += strSupport +  exp.toString();
			exp.printStackTrace();
			setNormalCursor();
		}

		if (!bModelLoaded) {
			final String strError = strErr;
			JOptionPane.showMessageDialog(MonConFrm.getInstance(), strError, "Model Load Error",
				JOptionPane.ERROR_MESSAGE);
		}
	}

	/**
	 * The login item goes back to its logged-out text, the counterpart of the "Log out" text set
	 * by performSecurityCheck.
	 */
	public void logoutUser() {
			m_mcController.logoutUser();
			m_miLogin.setText("Log in...");
	}

	@Override
	public void loadCachedModel(final CacheModelLocator aLocator)//interface UI - MonCon
	{
		// construct does the loading and records the outcome in the worker's own fields. finished
		// reads them, either showing the error or clearing alerts and initializing the model.
		// Error texts follow the exception type as in doreloadModel, with an extra branch for a
		// model file that cannot be parsed.
		SwingWorker aWorker = new SwingWorker(){
							boolean bModelLoaded = true;
							String strErr = "";
							String strSupport = "\nIf the problem still persists please contact your System Administrator.\n";
							@Override
							public Object construct(){
								setBusyCursor();
								try{
									m_mcController.loadModel(aLocator, m_mcInfoPage);
									m_mcController.compareAndLoadModel();

								} catch (MalformedURLException exp){
									bModelLoaded = false;
									strErr = "Internal system error. Please contact your System Administrator.\n\n";
									strErr += strSupport +  exp.toString();
									exp.printStackTrace();
								} catch (CorruptModelFileException exp){
									bModelLoaded = false;
									strErr = "The model \"" + aLocator.getDisplay() + "\" could not be parsed. \n";
									strErr += exp.toString();
									exp.printStackTrace();
								} catch (norrabex.meta2.model.ModelException exp){
									bModelLoaded = false;
									strErr = "The model \"" + aLocator.getDisplay() + "\" does not exist. The model name is case sensitive- be sure to use correct upper and lower case.\nPlease check the model name and try again.";
									exp.printStackTrace();
								} catch (FileNotFoundException exp) {
									bModelLoaded = false;
									strErr = "The model \"" + aLocator.getDisplay() + "\" does not exist. The model name is case sensitive- be sure to use correct upper and lower case.\nPlease check the model name and try again.";
									exp.printStackTrace();
								}  catch (IOException exp) {
									bModelLoaded = false;
									strErr = BrandResource.MONCON + "failed to load the model \"" + aLocator.getDisplay() + "\".";
									strErr += strSupport +  exp.toString();
									exp.printStackTrace();
								} catch (CommandError exp) {
									bModelLoaded = false;
									strErr = "The model \"" + aLocator.getDisplay() + "\" does not exist. The model name is case sensitive- be sure to use correct upper and lower case.\nPlease check the model name and try again.";
									exp.printStackTrace();
								}catch (ServerError exp) {
									bModelLoaded = false;
									strErr = "Internal system error. Please contact your System Administrator.\n\n";
									strErr += strSupport +  exp.toString();
									exp.printStackTrace();
								} catch (Exception exp) {
									bModelLoaded = false;
									strErr = "Internal system error. Please contact your System Administrator.\n\n";
									strErr += strSupport +  exp.toString();
									exp.printStackTrace();
								}
								setNormalCursor();
								return null;
							}

							@Override
							public void finished() {
								setNormalCursor();
									if (!bModelLoaded) {

										final String strError = strErr;
										JOptionPane.showMessageDialog(MonConFrm.getInstance(), strError, "Model Load Error", JOptionPane.ERROR_MESSAGE);

									}
									else{
										clearAlerts();
										initializeModel(aLocator.getName());
									}
							}
						};
		aWorker.start();
	}

	String getClipURL(String strModel, String strHost, int iPort, boolean bSSLA, boolean bSSLE){
		String strSecureOptions="";
		if(bSSLA & bSSLE)
		{
			strSecureOptions = ";SSLA;SSLE";
		}
		else if(bSSLA)
		{
				strSecureOptions = ";SSLA";
		}
		String strClip = "clip://"+strHost+":"+iPort+strSecureOptions+"/"+strModel;
		return strClip;
	}

	public List<String> getModelNameList(String strHost, int iPort, boolean bSSLA, boolean bSSLE){
		// The model list comes from the same kind of address, built with "models" in place of a
		// model name.
		String clipURL = getClipURL("models", strHost, iPort, bSSLA, bSSLE);
		return m_mcController.getModelNameList(clipURL);
	}

  public void loadModel(String strModel, String strHost, int iPort, boolean bSSLA, boolean bSSLE) throws MalformedURLException, ModelException,
																	FileNotFoundException, IOException, CommandError, ServerError
	{
		String strClip = getClipURL(strModel, strHost, iPort, bSSLA, bSSLE);
		loadModel(strClip, strModel);
	}

	public void loadModel(String strName,String strModel) throws MalformedURLException, ModelException,
		FileNotFoundException, IOException, CommandError, ServerError
	{
		// A null name falls back to the model name. Then the model is loaded, compared with the
		// cached copy, old alerts are cleared, and initializeModel runs, which can still refuse
		// through the security check.
		if(strName == null)
			strName = strModel;
		m_mcController.loadModel(strName, m_mcInfoPage);
		m_mcController.compareAndLoadModel(); //enable compare cached model while loading
		clearAlerts();
		initializeModel(strModel);
	}

	/**
	 * Same sequence as loadModel(String, String), starting from a cached-model locator and using
	 * its name.
	 */
	public void loadModel(CacheModelLocator aLocator) throws MalformedURLException, ModelException,
					FileNotFoundException, IOException, CommandError, ServerError	{
		m_mcController.loadModel(aLocator, m_mcInfoPage);
		m_mcController.compareAndLoadModel(); //enable compare cached model while loading
		clearAlerts();
		initializeModel(aLocator.getName());
	}
	/**
	 * Same sequence again, with the model fetched from an HTTP URL.
	 */
	public void loadModelFromHTTPServer(String strURL, String strModel) throws MalformedURLException, ModelException,
		FileNotFoundException, IOException, CommandError, ServerError
	{
		m_mcController.loadModel(strURL, strModel, m_mcInfoPage);
		m_mcController.compareAndLoadModel(); //enable compare cached model while loading
		clearAlerts();
		initializeModel(strModel);
	}

	/**
	 * Hands off to the frame, whose result tells initializeModel whether to go on with its setup.
	 */
	public boolean loadModel(final  String strModel) {
		MonConFrm frm = MonConFrm.getInstance();
		return frm.loadModel(strModel);
	}

	/**
	 * Unsecured models pass at once. For a secured model the login dialog must close with OK and
	 * report a valid login; any other outcome resets the console and returns false.
	 */
	public boolean performSecurityCheck() {
		if (m_mcController.isModelSecured()) {
			MonConLoginDlg mcLoginDlg = new MonConLoginDlg();
			mcLoginDlg.setLocationRelativeTo(MonConFrm.getInstance());

			if (mcLoginDlg.showDialog() == MonConLoginDlg.OK_BUTTON) {
				if (mcLoginDlg.isValidLogin()) {
					m_miLogin.setText("Log out");					
					return true;
				}
			}
			MonConFrm.getInstance().resetMonCon();
			return false;
		}
		else {
			return true;
		}
	}

	/**
	 * Order matters here. Alert adapters and status observers are attached before the refresh
	 * panel and statistics setup, and UpdateMenuItems fills the role map before
	 * updateRequestsStatusIndicators, so later enable calls apply role checks. A model refresh
	 * already under way posts the in-progress notice. Returns false without any setup when the
	 * security check or the frame load fails.
	 */
	private boolean initializeModel(String strModel){
		boolean bRet = performSecurityCheck();
		if (bRet && loadModel(strModel))
		{
			m_mcController.getController().getAlertAdapter().add(m_mcController);
			addRequestsObservers();
			m_pnlProcess.addProcessObservers(m_mcController);
			m_mcController.getController().getAlertAdapter().add(m_mcAlertPage);
			initializeRefreshPanel();
			handleStatisticsReporting();
			MonConFrm.getInstance().refreshCachedMenu();
			UpdateMenuItems();
			if(m_mcController.verifyModelRefreshInProcess())
			{
				notifyModelUpdateisinProcessClient(strModel);
			}
			updateRequestsStatusIndicators();
			return true;
		}
		else
			return false;
	}
	public void initializeRefreshPanel(){
		m_pnlModelRefresh.initializeRefreshPanel(m_mcController);
	}


	public boolean verifyLoginInformation(String strUser, String strPassword) {
		return m_mcController.verifyLoginDetails(strUser, strPassword);
	}

	public boolean verifyIsLoggedInUserRestricted(){
		return m_mcController.verifyIsLoggedInUserRestricted();
	}

	/**
	 * Automatic configuration sets the polling interval from the computed wait period. Manual
	 * configuration clears the active request so no request is polled. Without a configuration
	 * nothing changes.
	 */
	public void handleStatisticsReporting() {

		OmniMonConStatisticsCfg statCfg = m_mcOptions.getStatisticsConfiguration();

		if(statCfg !=null){
			if(statCfg.isAutomatic()) {
				setAutomaticReportingInterval();
			}else{
				setManualReporting();
			}
		}
	}

	public void handleStatisticsReporting(String strRequest) {

		OmniMonConStatisticsCfg statCfg = m_mcOptions.getStatisticsConfiguration();

		if(statCfg !=null){
			if(statCfg.isAutomatic()) {
				setAutomaticReportingInterval();
			}else{
				setManualReporting();
			}
		}
	}
	public void setManualReporting(){
		//no automatic statistics polling for all requests
		m_mcController.getController().setActiveRequest(null);
	}
	public void setAutomaticReportingInterval(){
		m_mcController.getController().setStatisticsInterval(m_mcOptions.getStatisticsConfiguration().computeWaitPeriod());
	}

	/**
	 * After the interval is set, the node at index 1 of the current selection, if it is a request,
	 * becomes the active request; setActiveRequest applies that only in automatic mode.
	 */
	public void setAutomaticReportingInterval(long aSeconds){
		m_mcController.getController().setStatisticsInterval(aSeconds);
		TreePath selTreePath = m_mcRequestTree.getSelectionPath();
		if (null == selTreePath) {return;}
		if (selTreePath.getPathCount()-1 >= 1 ) {

			Object selObj =  selTreePath.getPathComponent(1);

			if (isRequestNode((DefaultMutableTreeNode)selObj)) {

				setActiveRequest(getSelRequestNode((DefaultMutableTreeNode)selObj));
			}
		}
	}
	/**
	 * In manual mode the call is ignored, so the controller's active request stays as
	 * setManualReporting left it.
	 */
	public void setActiveRequest(String strRequest) {

		OmniMonConStatisticsCfg statCfg = m_mcOptions.getStatisticsConfiguration();

		if (statCfg != null && statCfg.isAutomatic()) {

			m_mcController.getController().setActiveRequest(strRequest);
		}
	}

	public void saveStatistics2File( PrintStream p )
	{
	}
	/**
	 * Based on the name stored by setRequest, not on the tree selection.
	 */
	public boolean isRequestSelected() {
		return !getRequest().equals("");
	}

	public OmniMonConOptions getMonConOptions() {
		return m_mcOptions;
	}

	public void setCloseOption(boolean bAutomatic)
	{
		m_bCloseDlgAutomatically=bAutomatic;
	}

	public void showRequestView() {
		// The divider position is read first and restored last, since swapping the top component
		// would otherwise move it.
		int iDivLocation = m_sptRequestProcess.getDividerLocation();
		for (int iListenerCount=0; iListenerCount<m_arlUpdateInfoListener.size(); iListenerCount++) {
			((ProcessPanelUpdateListener)m_arlUpdateInfoListener.get(iListenerCount)).notifyViewChange(
				new ViewChangeEvent(ViewChangeEvent.SHOW_REQUEST,  m_mbTop, m_tbFrame, m_sptRequestProcess,m_strModel,m_mcController));
		}

		//replace the process menu in the main menu bar with the commands menu
		int iMnuCount = m_mbTop.getMenuCount();
		// The menu titled "Process" is replaced at the same index by the commands menu; only the
		// first match is swapped, and nothing changes when there is none.
		for (int iCount = 0; iCount<iMnuCount; iCount++) {
			if (m_mbTop.getMenu(iCount).getText().equals("Process")) {
				m_mbTop.remove(iCount);
				m_mbTop.add(m_mnuCommands,iCount);
				m_mnuCommands.setVisible(true);
				m_mbTop.updateUI();
				break;
			}
		}

		Component[] arComponent = m_tbFrame.getComponents();
		String strName = null;

		// The toolbar component named "Process" is replaced in place by the request toolbar, by
		// the same first-match rule.
		for (int iTBCounter=0; iTBCounter<arComponent.length;iTBCounter++) {
			strName = arComponent[iTBCounter].getName();
			if ((strName !=null) && (strName.equals("Process"))) {
				m_tbFrame.remove(iTBCounter);
				m_tbFrame.add(m_toolbarRequest,iTBCounter);
				m_tbFrame.updateUI();
				break;
			}
		}

		// The request toolbar then reflects the request selected in the tree, or is disabled when
		// none is selected.
		enableRequestToolbar(getNameOfNode(MonConConstants.REQUEST));

		MonConFrm.getInstance().updateProcessMenu();
		m_sptRequestProcess.add(m_pnlRequest, JSplitPane.TOP);
		m_sptRequestProcess.setDividerLocation(iDivLocation);

	}

	public void showProcessView() {
		int iDivLocation = m_sptRequestProcess.getDividerLocation();
		// The request panel is removed only when the right component is a split pane. Listeners
		// then rearrange for the process view, and the saved divider position is restored.
		if (m_sptRequestProcess.getRightComponent() instanceof JSplitPane) {
			m_sptRequestProcess.remove(m_pnlRequest);
		}

		for (int iListenerCount=0; iListenerCount<m_arlUpdateInfoListener.size(); iListenerCount++) {
			((ProcessPanelUpdateListener)m_arlUpdateInfoListener.get(iListenerCount)).notifyViewChange(
					new ViewChangeEvent(ViewChangeEvent.SHOW_PROCESS,  m_mbTop, m_tbFrame, m_sptRequestProcess,m_strModel, m_mcController));
		}
		m_sptRequestProcess.setDividerLocation(iDivLocation);
		m_sptRequestProcess.updateUI();
	}

	/**
	 * An empty list counts as holding only copy requests; the loop stops at the first request that
	 * is not a copy.
	 */
	public boolean hasOnlyCopyRequest(ArrayList arlRequests) {
		boolean bIsOnlyCopy=true;
		String strRequest="";

		for (int iReqCount=0; iReqCount<arlRequests.size(); iReqCount++){
			if (!isCopyRequest((String)arlRequests.get(iReqCount))){
				bIsOnlyCopy=false;
				break;
			}
		}
		return bIsOnlyCopy;
	}

	/**
	 * Same rule for replication: an empty list gives true, and the first other type ends the loop.
	 */
	public boolean hasOnlyReplicationRequest(ArrayList arlRequests) {

		boolean bIsOnlyReplication=true;
		String strRequest="";

		for (int iReqCount=0; iReqCount<arlRequests.size(); iReqCount++) {
			if (!isReplicationRequest((String)arlRequests.get(iReqCount))) {

				bIsOnlyReplication=false;
				break;
			}
		}
		return bIsOnlyReplication;
	}
	/**
	 * Selecting a request makes it the active request for automatic statistics. Then every
	 * component-change listener gets the selected node, the controller and the monitor tabs. A
	 * FunctionalityException stops the remaining listeners from being notified.
	 */
	public void update(TreeSelectionEvent e) {

		Object selObj = e.getPath().getLastPathComponent();
		if(null == selObj) { return;}
		try {
			if (isRequestNode((DefaultMutableTreeNode)selObj)) {

				setActiveRequest(getSelRequestNode((DefaultMutableTreeNode)selObj));
			}
			for(int iListenerCount=0; iListenerCount<m_arlComponentChangeListeners.size(); iListenerCount++) {
				((ComponentChangeListener)m_arlComponentChangeListeners.get(iListenerCount)).notifyChange(
						new ComponentChangedEvent(m_mcController,(DefaultMutableTreeNode)selObj,m_tabMonitor));

			}
		}
		catch (FunctionalityException e1) { }
	}

	/**
	 * For each request that has a controller, its request status, host statuses and the table
	 * statuses of every source server are observed by the status page's notification component,
	 * the tree and the statistics page. The helper itself watches the request status so
	 * update(Observable, Object) can refresh the toolbar. Queue aggregates and the stored
	 * queue-drain timeout apply only to non-copy requests.
	 */
	public void addRequestsObservers() {

		ArrayList arlRequests = m_mcController.getRequestList();
		Controller objController = m_mcController.getController();
		ModelUtil objModel = objController.getModel();
		String strRequest = "";

		Observer requestHostStatusObserver = m_mcStatusPage.getRequestNotificationComponent();
		for (int iReqCount=0; iReqCount < arlRequests.size(); iReqCount++) {

			strRequest = (String)arlRequests.get(iReqCount);
			LOG.debug("Add request "+strRequest+" ");

			RequestController reqController = objController.getRequestController(strRequest);

			if( reqController != null ) {

				RequestStatus reqStatus = reqController.getStatus();
				LOG.debug("Add observers to reqstatus "+reqStatus.toString());
				reqStatus.addObserver(requestHostStatusObserver);
				reqStatus.addObserver(m_mcRequestTree);
				reqStatus.addObserver(m_mcStatPage);
				reqStatus.addObserver(this);

				reqController.getRequestStatAggregator().addObserver(m_mcStatPage);

				// type code 0 is a copy request, which has no queues
				if ( reqController.getRequest().getTypeCode() != MetaConstants.REQ_TYPE_COPY) {
					reqController.getQueueStatAggregator().addObserver(m_mcStatPage);
					setRequestTimeoutOption(objModel.getName(),strRequest);
				}

				ArrayList arlHosts = m_mcController.getHosts4Request(strRequest);

				for (int iHstCount=0; iHstCount<arlHosts.size(); iHstCount++) {

					RequestHostStatus objReqHostStatus = reqController.getStatus((Host)arlHosts.get(iHstCount));

					objReqHostStatus.addObserver(requestHostStatusObserver);
					objReqHostStatus.addObserver(m_mcStatPage);
					Iterator iterSrcServers = objModel.getSourceServers(reqController.getRequest().getDistribution(), (Host)arlHosts.get(iHstCount));
					while (iterSrcServers.hasNext()) {

						Iterator iterSrcTables = objModel.getSourceTables(reqController.getRequest().getDistribution(), (Server)iterSrcServers.next());
						while (iterSrcTables.hasNext()) {

							RequestTableStatus tblStatus = objReqHostStatus.getTableStatus((Table)iterSrcTables.next());
							tblStatus.addObserver(m_mcRequestTree);
							tblStatus.addObserver(m_mcStatPage);
							tblStatus.addObserver(requestHostStatusObserver);
						}
					}
				}
			}
		}
	}

	/**
	 * Sets the tree icon of each request from its status, then the icon of every source table on
	 * each host of the request, walking the same distribution as addRequestsObservers.
	 */
	public void updateRequestsStatusIndicators() {


		ArrayList arlRequests = m_mcController.getRequestList();
		Controller objController = m_mcController.getController();
		String strRequest = "";
		ModelUtil objModel = m_mcController.getController().getModel();


		for (int iReqCount=0; iReqCount<arlRequests.size(); iReqCount++) {

			strRequest = (String)arlRequests.get(iReqCount);

			RequestController reqController = objController.getRequestController(strRequest);

			RequestStatus reqStatus = reqController.getStatus();

			m_mcRequestTree.setNodeIcon(strRequest,reqStatus);

			ArrayList arlHosts = m_mcController.getHosts4Request(strRequest);

			for (int iHstCount=0; iHstCount<arlHosts.size(); iHstCount++) {

				RequestHostStatus objReqHostStatus = reqController.getStatus((Host)arlHosts.get(iHstCount));

				Iterator iterSrcServers = objModel.getSourceServers(reqController.getRequest().getDistribution(),(Host)arlHosts.get(iHstCount));

				while (iterSrcServers.hasNext()) {

					Iterator iterSrcTables = objModel.getSourceTables(reqController.getRequest().getDistribution(), (Server)iterSrcServers.next());

					while (iterSrcTables.hasNext()) {

						RequestTableStatus tblStatus = objReqHostStatus.getTableStatus((Table)iterSrcTables.next());
						m_mcRequestTree.setNodeIcon(tblStatus);
					}
				}
			}
		}
	}

	@Override
	public void notifyClientAbtListenerDisconnect(final String strHost) {

		// The message is queued on the event thread, so the callback may arrive on any thread.
		Runnable doshowMessageBox = new Runnable() {
			@Override
			public void run() {
				JOptionPane.showMessageDialog(MonConFrm.getInstance(),
						"Connection terminated with OmniListener. Please restart OmniListener on "
						 + strHost,
						"Listener Error", JOptionPane.ERROR_MESSAGE);


			}};

		SwingUtilities.invokeLater(doshowMessageBox);
	}

	@Override
	public void notifyModelUpdateisinProcessClient(final String strModel){

		// While the update runs, the update button is disabled, the process menu is refreshed, and
		// the status label shows the model name with an update icon.
		Runnable doshowMessageBox = new Runnable() {
			@Override
			public void run() {

				m_pnlModelRefresh.setModelUpdateBtnEnabled(false);
				MonConFrm.getInstance().updateProcessMenu();
				ImageIcon icnModelUpdate = new ImageIcon(MonConFrm.class.getClassLoader().getResource(m_rbMonConHelper.getString("Model Update")));
				m_lblStatusNotify.setText("The model \""+strModel+"\" is getting updated.");
				m_lblStatusNotify.setIcon(icnModelUpdate);
			}
		};
		SwingUtilities.invokeLater(doshowMessageBox);
		}

	@Override
	public void notifyModelUpdateCompleted(final String strModel){

		// The completed text is set, then the event thread sleeps for one second before the
		// label's text and icon are cleared in the same runnable.
		Runnable doshowMessageBox = new Runnable() {
			@Override
			public void run() {
				LOG.logInfo("The model is updated");
				m_lblStatusNotify.setText("The model \""+strModel+"\" is updated.");
				try{
					Thread.sleep(1000);
				}catch(InterruptedException ex) {}
				m_lblStatusNotify.setText("");
				m_lblStatusNotify.setIcon(null);
			}
		};
		SwingUtilities.invokeLater(doshowMessageBox);
	}

	/**
	 * The request-view radio item decides which right-hand view is shown.
	 */
	public void showRHSView() {

		if (m_rbmiRequest.isSelected()) {
			showRequestView();

		}else {
			showProcessView();
		}
	}

	/**
	 * Only status changes for the request currently selected in the tree refresh the toolbar;
	 * updates for other requests are ignored.
	 */
	@Override
	public void update(Observable aObservable, Object aObject)
	{
		if(aObservable instanceof RequestStatus)
		{
			Request objRequest = ((RequestStatus)aObservable).getRequest();

			String selRequest = getNameOfNode(MonConConstants.REQUEST);

			if(selRequest.equals(objRequest.getLabel()))
			{
				updateRequestToolbar((RequestStatus)aObservable);
			}
		}
	}
	/**
	 * During a model update, start and stop are disabled. Otherwise start is enabled, and stop
	 * only for a status whose active count is above zero, so a null status leaves stop off. The
	 * refresh-statistics button is asked to be enabled last in both cases, so its final state
	 * depends only on the role check.
	 */
	public void updateRequestToolbar(final RequestStatus requestStatus) {

		Runnable testRunnable = new Runnable() {

			@Override
			public void run() {


					if (	m_mcController.isModelUpdateInProgress()) {

						isAccess2Action(m_pbStart, false);
						isAccess2Action(m_pbStop, false);
						isAccess2Action(m_pbRefreshStat, false);

					}else {

						//enable disable the toolbar options if proper option is clicked
						boolean bActive = requestStatus!=null?requestStatus.getIsActive()>0:false;

						isAccess2Action(m_pbStart,true);
						isAccess2Action(m_pbStop, bActive);
					}

					isAccess2Action(m_pbRefreshStat, true);
			}
		};
		SwingUtilities.invokeLater(testRunnable);
	}
	/**
	 * Here the overall activity is a boolean and sets the stop item directly; start is touched
	 * only during a model update.
	 */
	public void updateStatus(final AllRequestStatus requestStatus) {

		Runnable testRunnable = new Runnable() {
			@Override
			public void run() {

				if (	m_mcController.isModelUpdateInProgress()) {

					isAccess2Action(m_popupMnuItmStartReq, false);
					isAccess2Action(m_popupMnuItmStopReq, false);
				}else {
					isAccess2Action(m_popupMnuItmStopReq, requestStatus.getIsActive());
				}
			}
		};
		SwingUtilities.invokeLater(testRunnable);
	}

	/**
	 * During a model update six request items are disabled. Otherwise the type-specific rules run
	 * first. When isAnyDistSourceServerDMXCDCDB2Z holds for the distribution, register, deregister
	 * and queue cleanup are then disabled, overriding those rules, so this order has to stay.
	 */
	public void updateStatus(final RequestStatus requestStatus) {

		Runnable testRunnable = new Runnable() {

			@Override
			public void run() {

				if (	m_mcController.isModelUpdateInProgress()) {

					isAccess2Action(m_popupMnuItmStartReq, false);
					isAccess2Action(m_popupMnuItmStopReq, false);
					isAccess2Action(m_popupMnuItmRegisterReq, false);
					isAccess2Action(m_popupMnuItmDeRegisterReq, false);
					isAccess2Action(m_popupMnuItmQueueCleanUp, false);
					isAccess2Action(m_popupMnuItmStartFromCopy, false);

				}else {

					Request objRequest = requestStatus.getRequest();

					// type codes: 0 copy, 1 replication, 2 synchronization
					switch(objRequest.getTypeCode()) {
						case MetaConstants.REQ_TYPE_COPY: {
							enabledisableCopyMenuItems(requestStatus);
							break;
						}
						case MetaConstants.REQ_TYPE_REP: {
							enabledisableRepMenuItems(requestStatus);
							break;
						}
						case MetaConstants.REQ_TYPE_SYNC: {
							enabledisableSyncMenuItems(requestStatus);
							break;
						}
						default:
							break;
					}

					if (m_mcController.getController().getModel().isAnyDistSourceServerDMXCDCDB2Z(objRequest.getDistribution())) {

						isAccess2Action(m_popupMnuItmRegisterReq, false);
						isAccess2Action(m_popupMnuItmDeRegisterReq, false);
						isAccess2Action(m_popupMnuItmQueueCleanUp, false);
					}
				}
			}
		};

		SwingUtilities.invokeLater(testRunnable);
	}

	/**
	 * Copy requests have only start and stop. Stop is enabled only while the active count is above
	 * zero, and a null status leaves it off.
	 */
	private void enabledisableCopyMenuItems(RequestStatus requestStatus)
	{
		isAccess2Action(m_popupMnuItmStartReq, true );
		isAccess2Action(m_popupMnuItmStopReq, false);

		if (requestStatus != null)
		{
			if(requestStatus.getIsActive() > 0)
			{
				isAccess2Action(m_popupMnuItmStopReq, true);
			}
		}
	}

	/**
	 * The defaults assume an inactive request: start, register and queue cleanup on, stop and
	 * deregister off. An active request turns stop on and cleanup off. Capture state 1 lets both
	 * register items follow inactivity, and state 2 disables register. For example, an inactive
	 * request in state 2 ends with start, deregister and cleanup enabled and stop and register
	 * disabled.
	 */
	private void enabledisableRepMenuItems(RequestStatus requestStatus)
	{
		isAccess2Action(m_popupMnuItmStartReq, true);
		isAccess2Action(m_popupMnuItmStopReq, false);
		isAccess2Action(m_popupMnuItmRegisterReq, true);
		isAccess2Action(m_popupMnuItmDeRegisterReq, false);
		isAccess2Action(m_popupMnuItmQueueCleanUp, true);

		if (requestStatus != null) {
		//enable disable the menu options if proper option is clicked
			if(requestStatus.getIsActive() > 0) {
				isAccess2Action(m_popupMnuItmStopReq, true);
				isAccess2Action(m_popupMnuItmQueueCleanUp, requestStatus.getIsActive() <= 0);
			}

			// capture state: 1 registered, 2 deregistered
			switch(requestStatus.getIsCaptureEnabled())
			{
				case 1: {
					isAccess2Action(m_popupMnuItmRegisterReq, requestStatus.getIsActive() <= 0);
					isAccess2Action(m_popupMnuItmDeRegisterReq, requestStatus.getIsActive() <= 0);
					break;
				}
				case 2: {
					isAccess2Action(m_popupMnuItmRegisterReq, false);
					isAccess2Action(m_popupMnuItmDeRegisterReq, requestStatus.getIsActive() <= 0);
					break;
				}
				default:
					break;
			}
		}
	}

	/**
	 * Same rules as replication, plus start and start-from-copy, which are both turned off while
	 * the request is active. An active request in state 1 ends with only stop enabled among these
	 * items.
	 */
	public void enabledisableSyncMenuItems(RequestStatus requestStatus)
	{
		isAccess2Action(m_popupMnuItmStartReq, true);
		isAccess2Action(m_popupMnuItmStartFromCopy, true);
		isAccess2Action(m_popupMnuItmStopReq, false);
		isAccess2Action(m_popupMnuItmRegisterReq, true);
		isAccess2Action(m_popupMnuItmDeRegisterReq, false);
		isAccess2Action(m_popupMnuItmQueueCleanUp, true);

		if (requestStatus != null) {

			if(requestStatus.getIsActive() > 0) {
				isAccess2Action(m_popupMnuItmStartReq, false);
				isAccess2Action(m_popupMnuItmStartFromCopy, false);
				isAccess2Action(m_popupMnuItmStopReq,true);
				isAccess2Action(m_popupMnuItmQueueCleanUp, requestStatus.getIsActive() <= 0);
			}

			switch(requestStatus.getIsCaptureEnabled())
			{
				case 1: {
					isAccess2Action(m_popupMnuItmRegisterReq, requestStatus.getIsActive() <= 0);
					isAccess2Action(m_popupMnuItmDeRegisterReq, requestStatus.getIsActive() <= 0);
					break;
				}
				case 2: {
					isAccess2Action(m_popupMnuItmRegisterReq, false);
					isAccess2Action(m_popupMnuItmDeRegisterReq, requestStatus.getIsActive() <= 0);
					break;
				}
				default:
				break;
			}
		}
	}

	/**
	 * An empty name means no request is selected and disables the three toolbar buttons. Otherwise
	 * the request's status, or null when it has no controller, goes to updateRequestToolbar.
	 */
	public void enableRequestToolbar(String strRequest) {

		if (!strRequest.equals("")) {

			RequestStatus reqStatus = null;
			RequestController reqController = m_instMonCon.getMonConController().getController().getRequestController(strRequest);

			if( reqController != null) {

				reqStatus = reqController.getStatus();
			}
			updateRequestToolbar(reqStatus);
		}else
		{
			isAccess2Action(m_pbRefreshStat, false);
			isAccess2Action(m_pbStart, false);
			isAccess2Action(m_pbStop, false);
		}
	}

	/**
	 * An empty name updates the items from the status over all requests; a name without a
	 * controller changes nothing.
	 */
	public void updateRequestStatus(String strRequest) {

		RequestStatus reqStatus = null;

		if (!strRequest.equals("")) {

			RequestController reqController = m_mcController.getController().getRequestController(strRequest);

			if( reqController != null) {

				reqStatus = reqController.getStatus();
				updateStatus(reqStatus);
			}
		}else
		{
			AllRequestStatus allReqStatus = m_mcController.getController().getAllRequestStatus();
			updateStatus(allReqStatus);
		}
	}

	/**
	 * The server comes from the tree selection; if the model has no server of that name, or the
	 * request has no controller, nothing changes. With no model update running and the request
	 * inactive, servers for which isDMXCDCDB2Z holds get both table capture items disabled.
	 * Otherwise replication and synchronization requests offer register or deregister by the
	 * table's capture flag, and synchronization and copy requests enable selective start. A
	 * running update or an active request disables all three items.
	 */
	public void updateRequestTableStatus(String strRequest, String strTable) {

		RequestHostStatus reqHostStatus = null;
		String strServer = getNameOfServerNode();
		boolean bRequestActive = false;
		RequestTableStatus objTableStatus = null;
		Server objServer = m_mcController.getController().getModel().findInServer(strServer);

		if(objServer != null) {

			RequestController reqController =  m_mcController.getController().getRequestController(strRequest);

			if (reqController == null) {
				return;
			}
			reqHostStatus = reqController.getStatus(objServer.getHost());

			bRequestActive =reqController.getStatus().getIsActive()>0;

			if ( !m_mcController.isModelUpdateInProgress() && !bRequestActive)
			{
				if (objServer.isDMXCDCDB2Z()) {
					isAccess2Action(m_popupMnuItmRegisterTables, false);
					isAccess2Action(m_popupMnuItmDeRegisterTables, false);

				}else
				{
					if ((reqController.getRequest().getTypeCode() == MetaConstants.REQ_TYPE_REP)||(reqController.getRequest().getTypeCode() == MetaConstants.REQ_TYPE_SYNC)) {
						objTableStatus = reqHostStatus.getTableStatus(objServer.findInTables(strTable));

						isAccess2Action(m_popupMnuItmRegisterTables, !objTableStatus.getCapture());
						isAccess2Action(m_popupMnuItmDeRegisterTables,objTableStatus.getCapture());
					}
					if ((reqController.getRequest().getTypeCode() == MetaConstants.REQ_TYPE_SYNC)||(reqController.getRequest().getTypeCode() == MetaConstants.REQ_TYPE_COPY)) {
						m_popupMnuItmSelectiveStart.setEnabled(true);
						isAccess2Action(m_popupMnuItmSelectiveStart, true);
					}
				}
			}
			else
			{
				isAccess2Action(m_popupMnuItmSelectiveStart, false);
				isAccess2Action(m_popupMnuItmRegisterTables, false);
				isAccess2Action(m_popupMnuItmDeRegisterTables, false);
			}
		}
	}

	public boolean isDisplayRequestOptions(String strRequest) {

		return m_mcController.isDisplayRequestOptions(strRequest);

	}
	public void setRequestTimeoutOption(String strModel, String strRequest, long lTimeout) {
			// The timeout is multiplied by 60 before it reaches the controller, so a stored value
			// of 5 is sent as 300.
			m_mcController.setQueueDrainTimeout(strRequest, lTimeout*60);

	}
	private void setRequestTimeoutOption(String strModel, String strRequest) {
		// Reads the stored per-request option for this model and request and passes its value on.
		RequestOptionsCfg reqOptions = m_mcOptions.getRequestOptions(strModel, strRequest);
		setRequestTimeoutOption(strModel, strRequest,reqOptions.getValue());
	}

	@Override
	public void notifyQueueStatTimeout(final ArrayList<StatResponseDetails> alistServers) {

		Runnable doshowMessageBox = new Runnable() {
			@Override
			public void run() {

			// Server labels are quoted and joined with ", ", and the last is followed by a space
			// that trim removes; servers A and B read as "A", "B" in the message.
			String strServers = "";
			int iSize = alistServers.size();
			for(int iCount=0; iCount<iSize; iCount++) {
				strServers += "\""+ alistServers.get(iCount).getServer().getLabel()+"\"";
				strServers = strServers+(iCount<iSize-1?", ":" ");
			}
			JOptionPane.showMessageDialog(MonConFrm.getInstance(),
				"Unable to calculate queue count at server " + strServers.trim() + ". Queue deletion cannot proceed.","Queue Delete",
				JOptionPane.WARNING_MESSAGE);
			}
		};
		SwingUtilities.invokeLater(doshowMessageBox);
	}

	@Override
	public void notifyQueueStatError(final ArrayList<StatResponseDetails> alistServers) {

		Runnable doshowMessageBox = new Runnable() {
			@Override
			public void run() {

			// Unlike the timeout message, the list is not trimmed, so its trailing space separates
			// it from "gave".
			String strServers = "";
			int iSize = alistServers.size();
			for(int iCount=0; iCount<iSize; iCount++) {

				strServers += "\""+ alistServers.get(iCount).getServer().getLabel()+"\"";
				strServers = strServers+(iCount<iSize-1?", ":" ");
			}
			JOptionPane.showMessageDialog(MonConFrm.getInstance(), 
					"MonCon is unable to delete the queues as the server "+strServers+"gave error while getting the queue count.",
					"Queue Delete", JOptionPane.ERROR_MESSAGE);
			}
		};
		SwingUtilities.invokeLater(doshowMessageBox);
	}

	@Override
	public void notifyQueueDeleteCriteriaFailed(final ArrayList<StatResponseDetails> alistServers) {
		Runnable doshowMessageBox = new Runnable() {
			@Override
			public void run() {

			// The request comes from the first entry, so every entry is taken to belong to that
			// one request. Yes deletes that request's queues; No leaves them.
			String strServers = "";
			int iSize = alistServers.size();
			Request objRequest =  null;
			for(int iCount=0; iCount<iSize; iCount++) {
				if (objRequest == null) {
					objRequest = alistServers.get(iCount).getRequest();
				}
				strServers += "\""+ alistServers.get(iCount).getServer().getLabel()+"\"";
				strServers = strServers+(iCount<iSize-1?", ":" ");
			}
			int iOption = JOptionPane.showConfirmDialog(MonConFrm.getInstance(),
					"Replication queue for request \""+objRequest.getLabel() +"\" on server(s) "+strServers+" contains more than 100K rows.\nDeleting the queue might require an excessive amount of system resources. Do you want to continue?",
					"Queue Delete Error",
					JOptionPane.YES_NO_OPTION);

			if (iOption == JOptionPane.YES_OPTION) {
				m_mcController.deleteQueues(objRequest);

			}

			}
		};
		SwingUtilities.invokeLater(doshowMessageBox);
	}

	public void UpdateMenuItems() {

		// Each guarded component gets a role mask that isAccess2Action reads. Components not
		// listed are never limited by role, and running this again overwrites the same entries.
		m_valueRoleMap.put(m_pbStart,12);
		m_valueRoleMap.put(m_pbStop,12);
		m_valueRoleMap.put(m_pbRefreshStat, 13);
		m_valueRoleMap.put(m_popupMnuItmStartReq,12);
		m_valueRoleMap.put(m_popupMnuItmStopReq,12);
		m_valueRoleMap.put(m_popupMnuItmDeRegisterReq,12);
		m_valueRoleMap.put(m_popupMnuItmRegisterReq,12);
		m_valueRoleMap.put(m_popupMnuItmQueueCleanUp,12);
		m_valueRoleMap.put(m_popupMnuItmDeRegisterTables,12);
		m_valueRoleMap.put(m_popupMnuItmRegisterTables,12);
		m_valueRoleMap.put(m_popupMnuItmStartFromCopy,12);
		m_valueRoleMap.put(m_popupMnuItmSelectiveStart,12);
		m_valueRoleMap.put(m_miConfigureModelUpdate,8);
		m_valueRoleMap.put(m_cmiModelRefresh,8);
	}

	/**
	 * A request to disable always disables. A request to enable is refused only when a user is
	 * logged in, the component has a mask, and mask AND role is zero. For example, mask 12 with
	 * role 4 gives 4 and enables; mask 8 with role 4 gives 0 and disables.
	 */
	public void isAccess2Action(JComponent pComponent,boolean bEnabled){

		 boolean bRet=bEnabled;
		 if(bEnabled){
			 User userLoggedIn =  m_mcController.getLoggedinUser();
			 Object objValue = m_valueRoleMap.get(pComponent);
			 if(userLoggedIn != null && objValue != null)
			 {
				 int iValue = ((Integer)objValue).intValue();
				 int iAccess = iValue & userLoggedIn.getRoleinInt();
				 if(iAccess > 0)
				 {
					bRet= true;
				 }
				 else
				 {
					 bRet=false;
				 }
			 }
		 }
		 pComponent.setEnabled(bRet);
	 }
}
