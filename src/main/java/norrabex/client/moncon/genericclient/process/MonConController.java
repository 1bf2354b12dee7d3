/*
 * Connects a monitoring view (GenericProcessIF) to a generic Controller. It loads a named model
 * from an HTTP model store or the local cache, builds a Controller for it, and turns view actions
 * into commands queued on HostController and RequestController objects. It also receives alert
 * callbacks for model versions, refreshes, recovery, disconnects and queue statistics, and passes
 * them on to the view. The shared state is the current Controller, the logged-in user, two version
 * counters, an "update in progress" flag and a map of per-host refresh reports. A loadModel or
 * setModel call must come first, because almost every other method dereferences the Controller
 * without a null check.
 */
package norrabex.client.moncon.genericclient.process;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Observer;

import norrabex.client.generic.api.AlertMessageIF;
import norrabex.client.generic.api.AlertModelRefreshIF;
import norrabex.client.generic.api.AlertSessionIF;
import norrabex.client.generic.api.CommandTraceIF;
import norrabex.client.generic.api.DeleteQueuesIF;
import norrabex.client.generic.api.StatResponseDetails;
import norrabex.client.generic.controller.Controller;
import norrabex.client.generic.controller.HandleRequestQueueDeleteCommand;
import norrabex.client.generic.controller.HostController;
import norrabex.client.generic.controller.ModelLessController;
import norrabex.client.generic.controller.QueueDeleteMediator;
import norrabex.client.generic.controller.RequestController;
import norrabex.client.generic.model.CacheModelLocator;
import norrabex.client.generic.model.HTTPModelStore;
import norrabex.client.generic.model.ModelCache;
import norrabex.client.generic.model.ModelLocatorIF;
import norrabex.client.generic.status.HostStatus;
import norrabex.client.generic.status.ProcessStatus;
import norrabex.client.generic.status.RequestHostStatus;
import norrabex.meta2.model.HostComparator;
import norrabex.meta2.model.MetaConstants;
import norrabex.meta2.model.ModelException;
import norrabex.meta2.model.ModelUtil;
import norrabex.meta2.model.ProcessComparator;
import norrabex.meta2.model.RequestComparator;
import norrabex.meta2.model.generated.DbmsProcess;
import norrabex.meta2.model.generated.Distribution;
import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Request;
import norrabex.meta2.model.generated.Server;
import norrabex.meta2.model.generated.Table;
import norrabex.meta2.model.generated.User;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.ModelVersionResult;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;
import norrabex.security.Scramble;

/**
 * Several different locks are used and none of them excludes another. reloadModel and
 * getModelVersion lock this object, beginRefresh and recover lock m_objSync, refresh and
 * refreshFailed lock m_hmRefreshHosts, and refreshModel and upgradeModel lock whichever Controller
 * instance is current at that moment.
 */
public class MonConController implements AlertModelRefreshIF, AlertSessionIF,
		DeleteQueuesIF {

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(MonConController.class);
	/**
	 * The cache lives in a "remotemodels" directory resolved against the working directory; models
	 * are copied into it before they are read.
	 */
	private ModelCache mModelCache;
	private ModelUtil m_modelUtil;
	private Controller m_Controller;
	/**
	 * Receives every notification this class produces, from version changes to queue-statistics
	 * errors; it is set once in the constructor.
	 */
	final GenericProcessIF m_view;
	/**
	 * Set only by a successful verifyLoginDetails. It is cleared by logoutUser and shutdown, and
	 * remapped by name when reloadModel swaps the model.
	 */
	private User m_userLoggedin;
	/**
	 * Highest newer version reported through commit, with -1 meaning none yet. For example, from
	 * -1 a commit of 5 notifies the view, and a second commit of 5 does not. Loading or reloading
	 * resets it to -1 so the next commit notifies again.
	 */
	private int mNewModelVersion;
	/**
	 * Holds the version recorded by compareAndLoadModel, refresh and recover; this class only
	 * writes it.
	 */
	private int mRefreshedModelVersion;
	private Object m_objSync;
	/**
	 * True from the first beginRefresh notification until refresh completes or refreshFailed runs.
	 * This stops repeated "update in process" notifications within one refresh cycle.
	 */
	private boolean m_bNotifiedClient;
	/**
	 * Keys are the model name directly followed by the host label; values are the reported
	 * version, or -1 after a failure. The map is cleared once a refresh cycle ends.
	 */
	private HashMap<String, Number> m_hmRefreshHosts = new HashMap<String, Number>();
	private QueueDeleteMediator mQueueDeleteMediator = new QueueDeleteMediator();

	public MonConController(GenericProcessIF view) {
		m_view = view;
		mModelCache = new ModelCache(new File("remotemodels"));
		mNewModelVersion = -1;
		mRefreshedModelVersion = -1;
		m_objSync = new Object();
		m_bNotifiedClient = false;
		// Registers this object with the mediator, which deleteQueues(String) later hands to
		// doCheckBeforeQueueDelete.
		mQueueDeleteMediator.add(this);
	}

	/**
	 * Fetches the model list from the HTTP store, picks the entry whose name exactly matches,
	 * copies it into the cache and activates it through setModel. Unlike the locator overload, it
	 * does not reset mNewModelVersion.
	 */
	public void loadModel(String strURL, String strModel, CommandTraceIF objCommandTrace)
			throws MalformedURLException, IOException, CommandError,
			ServerError, ModelException {
		HTTPModelStore store = new HTTPModelStore(new URL(strURL));
		Collection c = store.getModelList();

		// linear search for the model with the given name
		ModelLocatorIF mli = null;
		for (Iterator i = c.iterator(); i.hasNext();) {
			ModelLocatorIF mli2 = (ModelLocatorIF) i.next();
			// Uses case-sensitive String.equals, and the first matching entry wins.
			if (mli2.getName().equals(strModel)) {
				mli = mli2;
				break;
			}
		}

		// A missing name surfaces as FileNotFoundException, so callers get the same exception type
		// as for a missing cache file.
		if (mli == null) {
			throw new FileNotFoundException("The model \"" + strModel
					+ "\" could not be found. ");
		}

		// addModel returns a cache locator; setModel then re-reads the model from the cache by
		// that locator's name.
		CacheModelLocator cml = ModelLessController.addModel(mli,
				mModelCache);
		setModel(cml, objCommandTrace);
	}

	public void loadModel(String formUrl, CommandTraceIF objCommandTrace) throws MalformedURLException,
			ModelException, FileNotFoundException, IOException, CommandError,
			ServerError {
		LOG.logDebug("Fetch and load model from " + formUrl);
		// The URL is resolved straight into the cache without listing the store, then the locator
		// overload activates it.
		CacheModelLocator l = ModelLessController.addModel(formUrl, mModelCache);
		loadModel(l, objCommandTrace);
	}

	public void loadModel(CacheModelLocator aLocator, CommandTraceIF objCommandTrace)
			throws FileNotFoundException, ModelException {
		LOG.logDebug("Load cached model " + aLocator.getDisplay());
		// Resetting to -1 means the next commit with any version of 0 or above notifies the view.
		mNewModelVersion = -1;
		setModel(aLocator, objCommandTrace);
	}

	public List<String> getModelNameList(String formUrl) {
		return ModelLessController.getModelNameList(formUrl);
	}

	/**
	 * This method deletes a model from the cache.
	 * 
	 * @param aLocator
	 */
	public void removeModelFromCache(CacheModelLocator aLocator) {
		// Removes the cache entry by name only; a Controller already running on that model keeps
		// running.
		mModelCache.remove(aLocator.getName());
	}

	/**
	 * If some other client has updated the model in any one of the hosts and
	 * not this host, then the current model is not the right one
	 * 
	 * @throws IOException
	 * @throws CommandError
	 * @throws ServerError
	 * @throws ModelException
	 */
	public void compareAndLoadModel() throws IOException, CommandError,
			ServerError, ModelException {
		LOG
				.logDebug("Check to confirm if a version of a model is greater than the one doenloaded");
		// Asks hosts for the version of the current model and reloads from a host that reports a
		// newer current version. For example, with a local version of 3 and a host answering a
		// current version of 4, reloadModel is called with that host's label.
		ModelUtil m = m_Controller.getModel();
		mRefreshedModelVersion = m.getVersion();
		for (Iterator i = m_Controller.getAllHostControllers().iterator(); i
				.hasNext();) {
			HostController hc = (HostController) i.next();
			HostController.GetModelVersionCommand ac = hc.new GetModelVersionCommand(m
					.getName());
			// exec is used rather than queue because the status and result are read on the very
			// next lines.
			ac.exec();
			// Hosts whose command did not finish, or that returned no result, are skipped, and the
			// next host is tried.
			if (ac.getStatus() != HostController.GetModelVersionCommand.FINISHED)
				continue;
			ModelVersionResult mvr = (ModelVersionResult) ac.getResult();
			if (mvr == null)
				continue;
			// The host's newer version goes through commit, so the view is notified only if it
			// beats the highest version already seen.
			commit(hc.getHostLabel(), m.getName(), mvr.getNewerVersion());
			if (mvr.getCurrentVersion() > m.getVersion())
				reloadModel(hc.getHost().getLabel());
			// Stops after the first host that returns a result, so at most one host is compared
			// per call.
			break;
		}
	}

	/**
	 * To get the updated data from the model server
	 * 
	 * @param aHostLabel
	 * @throws IOException
	 * @throws CommandError
	 * @throws ServerError
	 * @throws ModelException
	 */
	public synchronized void reloadModel(String aHostLabel) throws IOException,
			CommandError, ServerError, ModelException {
		LOG.info("initiating model reload from host " + aHostLabel);
		//stop the current controllers. 
		m_Controller.shutdown(true);
		ModelUtil newModel = null;
		ModelUtil m = m_Controller.getModel();
		// The host is looked up by label in the model that is still loaded, before it is replaced.
		Host h = m.findInHosts(aHostLabel);
		CacheModelLocator cml = ModelLessController.addModel(m.getName(),
				h, mModelCache);
		newModel = new ModelUtil();
		// Fills the new ModelUtil from the cache entry just written by addModel.
		mModelCache.getModel(newModel, cml);
		mNewModelVersion = -1;
		//stop the listener
		m_Controller.shutdown(false);
		//load the new model
		m_Controller.setModel(newModel);
		//start the controller with listener	
		m_Controller.startup(false);
		//Associate the new model user with the login user
		if (m_userLoggedin != null) {
			Map newUserList = newModel.getUsers();
			// A model with no users drops the login, since such a model is unsecured (see
			// isModelSecured).
			if (newUserList.isEmpty()) {
				m_userLoggedin = null;
			}
			else
				m_userLoggedin = (User) newUserList.get(m_userLoggedin.getName());
		}
		LOG.info("finished model reload from host " + aHostLabel);
	}

	public void setModel(CacheModelLocator aLocator, CommandTraceIF objCommandTrace) throws ModelException,
			FileNotFoundException {
		// The model is read from the cache before unload runs. If lookup or loading throws, the
		// previous Controller is still running.
		ModelUtil m = new ModelUtil();
		CacheModelLocator cml = mModelCache.lookup(aLocator.getName());
		mModelCache.getModel(m, cml);
		unload();
		m_Controller = new Controller();
		m_Controller.setTracer(objCommandTrace);
		(m_Controller).getAlertAdapter().add(this);
		m_Controller.setModel(m);
		// startup(false) runs only after the model is set, so the Controller always starts with a
		// model attached.
		m_Controller.startup(false);
	}

	public Controller getController() {
		return m_Controller;
	}

	public ModelCache getModelCache() {
		return mModelCache;
	}

	public ArrayList getHostList() {
		// Returns host labels taken from the model's host map keys, in map order and unsorted,
		// unlike the other list getters.
		Map mapHosts = m_Controller.getModel().getHosts();
		return new ArrayList(Arrays
				.asList((String[]) mapHosts.keySet().toArray(
						new String[0])));
	}

	/**
	 * Collects request labels from every distribution. A label that appears in two distributions
	 * is added twice, and the result is sorted with the lenient request comparator.
	 */
	public ArrayList getRequestList() {
		Map mapDistribution = m_Controller.getModel().getDistributions();
		ArrayList arlRequests = new ArrayList();
		Iterator iterDistribution = mapDistribution.values().iterator();
		while (iterDistribution.hasNext()) {
			Distribution objDistribution = (Distribution) iterDistribution
					.next();
			arlRequests.addAll(Arrays.asList(objDistribution
					.getRequests().keySet().toArray(new String[0])));
		}
		// sort elements in the collection
		Collections.sort(arlRequests, RequestComparator.LENIENT_COMPARATOR);
		return arlRequests;

	}

	/**
	 * An unknown request label yields an empty list rather than an error; otherwise the hosts of
	 * the request's distribution are sorted by the lenient host comparator.
	 */
	public ArrayList getHosts4Request(String strRequest) {
		Request objRequest = m_Controller.getModel()
				.findInRequest(strRequest);
		ArrayList arlHosts = new ArrayList();
		if (objRequest != null) {
			Iterator iterHosts = m_Controller.getModel().getDistHosts(
					objRequest.getDistribution());

			// Loop around for all the hosts
			while (iterHosts.hasNext()) {
				arlHosts.add((Host) iterHosts.next());
			}
		}
		// sort elements in the collection
		Collections.sort(arlHosts, HostComparator.LENIENT_COMPARATOR);
		return arlHosts;

	}

	/**
	 * Flattens every process of every server on the host into one list sorted by the lenient
	 * process comparator; an unknown host gives an empty list.
	 */
	public ArrayList getProcess4Host(String strHost) {
		Host objHost = m_Controller.getModel().findInHosts(strHost);
		ArrayList arlProcess = new ArrayList();
		if (objHost != null) {
			Map mapServers = objHost.getServers();
			Iterator iterServers = mapServers.values().iterator();
			while (iterServers.hasNext()) {
				Server objServer = (Server) iterServers.next();
				Map mapProcesses = objServer.getProcesses();
				Iterator iterProcess = mapProcesses.values().iterator();

				// Loop around for all the processes
				while (iterProcess.hasNext()) {
					arlProcess.add((DbmsProcess) iterProcess.next());
				}
			}
		}

		// sort elements in the collection
		Collections.sort(arlProcess, ProcessComparator.LENIENT_COMPARATOR);
		return arlProcess;
	}

	/**
	 * Compares the request's type code with the replication constant; a request label not found in
	 * the model gives false.
	 */
	public boolean isReplicationRequest(String strRequest) {
		ModelUtil objModel = m_Controller.getModel();
		Request objRequest = objModel.findInRequest(strRequest);

		if (objRequest != null && objRequest.getTypeCode() == MetaConstants.REQ_TYPE_REP) {
			return true;
		}

		return false;
	}

	/**
	 * Same pattern as isReplicationRequest, matching the copy type constant; an unknown label
	 * gives false.
	 */
	public boolean isCopyRequest(String strRequest) {
		ModelUtil objModel = m_Controller.getModel();
		Request objRequest = objModel.findInRequest(strRequest);

		if (objRequest != null && objRequest.getTypeCode() == MetaConstants.REQ_TYPE_COPY) {
			return true;
		}

		return false;
	}

	/**
	 * Same pattern again, matching the synchronization type constant; an unknown label gives
	 * false.
	 */
	public boolean isSynchronizationRequest(String strRequest) {
		ModelUtil objModel = m_Controller.getModel();
		Request objRequest = objModel.findInRequest(strRequest);

		if (objRequest != null && objRequest.getTypeCode() == MetaConstants.REQ_TYPE_SYNC) {
			return true;
		}

		return false;
	}

	public boolean isModelSecured() {

		// A model with no users counts as unsecured, whatever the login state.
		if (m_Controller.getModel().getUsers().isEmpty()) {
			return false;
		}
		/*
		 * If a user has logged in, re-verify the stored credentials against
		 * the current model
		 */
		else if (m_userLoggedin != null) {
			// Re-checks the stored user's name and password against the current model and returns
			// true when that check fails. The stored EPass goes through Scramble's byte-array
			// conversions before being passed on. A successful check also reassigns m_userLoggedin
			// to the current model's User object.
			return !verifyLoginDetails(m_userLoggedin.getName(), Scramble
					.unScrambleFromBA(Scramble.toScrambledByteArray(m_userLoggedin.getEPass())));
			/* If the user has not logged in */
		} else{
			// Users exist but nobody has logged in, so the model is reported as secured.
			return true;
		}
	}
	public boolean isLoggedinUserAdmin() {
		// The default true is returned only when no user is logged in and no Controller is loaded.
		boolean bRet = true;
		// A logged-in user is an admin only when the role equals "Admin" exactly, including case.
		if (m_userLoggedin != null)
			return m_userLoggedin.getRole().equals("Admin");
		if (m_Controller != null)
			bRet = m_Controller.getModel().getUsers().isEmpty();
		return bRet;
	}

	/**
	 * 
	 * @return true if the model has email information configured
	 */
	public boolean isModelConfigured4EmailNotification() {

		return m_Controller.getModel().getEmailInfo() != null;
	}

	/**
	 * On success this replaces the logged-in user; a failed attempt leaves any previous login in
	 * place.
	 */
	public boolean verifyLoginDetails(String strUser, String strPassword) {
		User objUser = m_Controller.getModel().findInUsers(strUser);
		if (objUser != null && objUser.verifyPassword(strPassword)) {
			m_userLoggedin = objUser;
			return true;
		}

		return false;
	}
	
	public boolean verifyIsLoggedInUserRestricted() {
		boolean bRestricted = false;
		// A user counts as restricted when isLoadable is false; with nobody logged in the result
		// is false.
		if (m_userLoggedin != null && !m_userLoggedin.isLoadable()) {
			bRestricted = true;
			}

		return bRestricted;
	}

	/**
	 * 
	 * @param strRequest
	 * @return true when request is of replication or synchronization
	 * type and atleast one source server has cdc enabled
	 */
	public boolean isDisplayRequestOptions(String strRequest) {
		ModelUtil objModel = m_Controller.getModel();
		Request objRequest = objModel.findInRequest(strRequest);

		// Any request with a type code above zero passes to the model's CDC check on its source
		// servers; unknown requests and non-positive type codes give false.
		if (objRequest != null && objRequest.getTypeCode() > 0) {
			return objModel.isAnyDistSourceServerMSSSwithCDCEnabled(objRequest);
		}

		return false;
	}

	public void continueRequest(String strRequest) {
		LOG.logDebug("Forwarding the continuerequest " + strRequest
				+ " command to the generic client.");
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		// Passes no table list and true; startRequest builds the same command with false. The
		// command is queued, not run here.
		RequestController.StartCommand ac = reqController.new StartCommand(
				null, true);
		ac.queue();
	}

	@Override
	public void deleteQueues(Request aRequest) {
		ModelUtil objModel = m_Controller.getModel();
		Distribution objDistribution = aRequest.getDistribution();
		Iterator iterSrcHosts = objModel.getDistSourceHosts(objDistribution);
		Host objHost;
		String strRequest = aRequest.getLabel();
		LOG.logDebug("Forwarding the deleteQueues " + strRequest
				+ " command to the generic client.");
		// Loop around for all the hosts
		for (Iterator iterHosts = iterSrcHosts; iterHosts.hasNext();) {
			// access each element in turn
			objHost = (Host) iterHosts.next();
			// Loop around for all the servers
			Iterator iterSrcServers = objModel.getSourceServers(
					objDistribution, objHost);
			for (Iterator iterServers = iterSrcServers; iterServers.hasNext();) {
				Server objServer = (Server) iterServers.next();
				// The host controller is looked up again for every server, although it depends
				// only on the outer host.
				HostController hc = m_Controller.getHostController(objHost
						.getLabel());
				HostController.DeleteQueuesCommand ac = hc.new DeleteQueuesCommand(
						strRequest, objServer.getLabel());
				ac.queue();
			}
		}
	}

	public void deleteQueues(String strRequest) {
		// Runs the pre-delete check through HandleRequestQueueDeleteCommand with the mediator,
		// then always requests fresh queue statistics for the request.
		ModelUtil objModel = m_Controller.getModel();
		// If findInRequest returns null for an unknown label, this getDistribution call throws
		// before any command is built.
		objModel.findInRequest(strRequest).getDistribution();
		HandleRequestQueueDeleteCommand handleQueueDelete = new HandleRequestQueueDeleteCommand(objModel.findInRequest(strRequest), m_Controller);
		handleQueueDelete.doCheckBeforeQueueDelete(mQueueDeleteMediator);
		issueQueueStatistics(strRequest);
	}

	/**
	 * Queues a request-status command on every host of the request's distribution. Each command is
	 * tied to that host's entry in the request's status object.
	 */
	public void getStatus(String strRequest) {
		RequestHostStatus rhs;
		Host objHost;
		HostController hstController;
		LOG.logDebug("Forwarding the status " + strRequest
				+ " command to the generic client.");
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		Iterator iterHosts = m_Controller.getModel().getDistHosts(
				reqController.getRequest().getDistribution());
		objHost = null;
		hstController = null;
		rhs = null;
		// Loop around for all the hosts
		for (Iterator iter = iterHosts; iter.hasNext();) {
			// access each element in turn
			objHost = (Host) iter.next();
			rhs = reqController.getStatus().getHostStatus(objHost);
			hstController = m_Controller.getHostController(objHost.getLabel());

			HostController.KernelCommand statusCommand = hstController.new GetRequestStatusCommand(
					rhs);
			statusCommand.queue();
			// Requests with capture also get a capture-status command per host, added with
			// queueBack instead of queue.
			if (reqController.getRequest().getHasCapture()) {
				hstController.new GetCaptureStatusCommand(rhs).queueBack();
			}
		}
	}
	private void issueConnect(HostController hc) {
		// Queues a host StartCommand only when the host is not ready; a ready host needs nothing.
		if (!hc.getStatus().getIsReady()) {
			LOG.logDebug("Forwarding the connect " + hc.getHostLabel()
							+ " command to the generic client.");
			HostController.BaseCommand ac = hc.new StartCommand();
			ac.queue();
		}
	}

	public void startRequest(String strRequest) {
		LOG.logDebug("Forwarding the startrequest " + strRequest
				+ " command to the generic client.");
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		RequestController.StartCommand ac = reqController.new StartCommand(
				null, false);
		ac.queue();
	}

	public void selectiveStart(String strRequest, String strServer,
			ArrayList<String> arlTables) {
		// strTable is only built for the debug log; the command receives Table objects.
		String strTable = "";
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		ArrayList arlTableObj = new ArrayList();
		ModelUtil objModel = m_Controller.getModel();
		Server objServer = objModel.findInServer(strServer);
		for (int iTblCount = 0; iTblCount < arlTables.size(); iTblCount++) {
			Table objTable = objServer.findInTables(arlTables
					.get(iTblCount));
			// Table names not found on the server are skipped without notice. An empty or fully
			// unknown list produces a zero-length array, not null.
			if (objTable != null) {
				arlTableObj.add(objTable);
				strTable += objTable.getNameWithServer() + " ";
			}
		}
		LOG.logDebug("Forwarding the selectiveStart " + strRequest + ","
				+ strServer + "," + strTable
				+ " command to the generic client.");
		RequestController.StartCommand ac = reqController.new StartCommand(
				(Table[]) arlTableObj.toArray(new Table[0]), false);
		ac.queue();
	}

	public void stopRequest(String strRequest) {
		LOG.logDebug("Forwarding the stopRequest " + strRequest
				+ " command to the generic client.");
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		RequestController.StopCommand ac = reqController.new StopCommand();
		ac.queue();
	}

	public void enableCapture(String strRequest) {
		LOG.logDebug("Forwarding the enableCapture " + strRequest
				+ " command to the generic client.");
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		RequestController.EnableCaptureCommand ac = reqController.new EnableCaptureCommand();
		ac.queue();
	}

	public void disableCapture(String strRequest) {
		LOG.logDebug("Forwarding the disableCapture " + strRequest
				+ " command to the generic client.");
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		RequestController.DisableCaptureCommand ac = reqController.new DisableCaptureCommand();
		ac.queue();
	}

	public void setQueueDrainTimeout(String strRequest, long lTimeout) {
		RequestController reqController = m_Controller
		.getRequestController(strRequest);
		// The assert is checked only when assertions are enabled; otherwise a missing request
		// controller fails on the next line.
		assert (reqController != null);
		reqController.setRequestQueueDrainTimeoutOptions(lTimeout);
	}

	public void enableTableCapture(String strRequest, String strServer,
			ArrayList<String> arlTables) {
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		ModelUtil objModel = m_Controller.getModel();
		Server objServer = objModel.findInServer(strServer);
		// Unlike selectiveStart, unresolved names leave null entries at their positions. For
		// example, ["A","X"] with X unknown becomes [tableA, null].
		Table[] objTable = new Table[arlTables.size()];
		for (int iTblCount = 0; iTblCount < arlTables.size(); iTblCount++) {
			objTable[iTblCount] = objServer.findInTables(arlTables
					.get(iTblCount));
		}
		LOG.logDebug("Forwarding the enableTableCapture " + strRequest + ","
				+ strServer + " command to the generic client.");
		RequestController.EnableCaptureCommand ac = reqController.new EnableCaptureCommand(
				objTable);
		ac.queue();
	}

	public void disableTableCapture(String strRequest, String strServer,
			ArrayList<String> arlTables) {
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		ModelUtil objModel = m_Controller.getModel();
		Server objServer = objModel.findInServer(strServer);
		// Built the same way as in enableTableCapture, so unknown table names become null entries.
		Table[] objTable = new Table[arlTables.size()];
		for (int iTblCount = 0; iTblCount < arlTables.size(); iTblCount++) {
			objTable[iTblCount] = objServer.findInTables(arlTables
					.get(iTblCount));
		}
		LOG.logDebug("Forwarding the disableTableCapture " + strRequest + ","
				+ strServer + " command to the generic client.");
		RequestController.DisableCaptureCommand ac = reqController.new DisableCaptureCommand(
				objTable);
		ac.queue();
	}

	/**
	 * Queues queue-statistics commands like issueStatistics but without the per-host
	 * request-statistics command. A copy request therefore queues nothing, and an unknown request
	 * is only logged.
	 */
	private void issueQueueStatistics(String strRequest) {
		ModelUtil objModel = m_Controller.getModel();
		Request objRequest = objModel.findInRequest(strRequest);
		LOG.logDebug("Forwarding the Queuestatistics " + strRequest
				+ " command to the generic client.");
		// Fetched before the null check because the request controller supplies the aggregator
		// that collects the responses.
		RequestController reqController = m_Controller
				.getRequestController(strRequest);
		if (objRequest != null) {
			HostController hstController;
			Host objHost;
			Iterator iterHosts = objModel.getDistHosts(objRequest.getDistribution());
			for (Iterator iter = iterHosts; iter.hasNext();) {
				// access each element in turn
				objHost = (Host) iter.next();
				hstController = m_Controller.getHostController(objHost
						.getLabel());

				// queue statistics are only requested for non-copy requests
				if (objRequest.getTypeCode() != MetaConstants.REQ_TYPE_COPY) {
					Server objServer;
					Iterator iterServers = objModel.getSourceServers(objRequest
							.getDistribution(), objHost);
					for (Iterator iterServ = iterServers; iterServ.hasNext();) {
						// access each element in turn
						objServer = (Server) iterServ.next();

						// Every server's command receives the same request-level queue aggregator,
						// so replies from all hosts land in one object.
						HostController.KernelCommand queueStatCommand = hstController.new GetQueueStatisticsCommand(
								reqController.getQueueStatAggregator(), objServer
										.getLabel());
						queueStatCommand.queue();
					}
				}
			}
		} else {
			LOG.logDebug("Could not send the queue statistics " + strRequest
					+ " command to the generic client.");
		}
	}

	/**
	 * Queues one request-statistics command per distribution host and, for non-copy requests, one
	 * queue-statistics command per source server on that host. For example, 2 hosts with 2 source
	 * servers each queue 2 + 4 = 6 commands.
	 */
	public void issueStatistics(String strRequest) {
		ModelUtil objModel = m_Controller.getModel();
		Request objRequest = objModel.findInRequest(strRequest);

		LOG.logDebug("Forwarding the statistics " + strRequest
				+ " command to the generic client.");
		RequestController reqController = m_Controller
				.getRequestController(strRequest);

		if (objRequest != null) {
			HostController hstController;
			// Get the host objects from the model.
			Host objHost;
			Iterator iterHosts = objModel.getDistHosts(objRequest.getDistribution());

			// Loop around for all the hosts
			for (Iterator iter = iterHosts; iter.hasNext();) {
				// access each element in turn
				objHost = (Host) iter.next();
				hstController = m_Controller.getHostController(objHost
						.getLabel());

				// All hosts share the request's statistics aggregator, the counterpart of the
				// queue aggregator used below.
				HostController.KernelCommand ac = hstController.new GetRequestStatisticsCommand(
						reqController.getRequestStatAggregator());
				ac.queue();

				// queue statistics are only requested for non-copy requests
				if (objRequest.getTypeCode() != MetaConstants.REQ_TYPE_COPY) {
					Server objServer;
					Iterator iterServers = objModel.getSourceServers(objRequest
							.getDistribution(), objHost);
					for (Iterator iterServ = iterServers; iterServ.hasNext();) {
						// access each element in turn
						objServer = (Server) iterServ.next();

						HostController.KernelCommand queueStatCommand = hstController.new GetQueueStatisticsCommand(
								reqController.getQueueStatAggregator(), objServer
										.getLabel());
						queueStatCommand.queue();
					}
				}
			}
		} else {
			LOG.logDebug("Could not send the statistics " + strRequest
					+ " command to the generic client.");
		}
	}

	public void shutdown() {
		// The login is cleared before unload, so a later setModel starts with no logged-in user.
		m_userLoggedin = null;
		unload();
	}

	public void unload() {
		LOG.logDebug("Shutdown the controller");
		// A second call does nothing because the field is already null. Until setModel runs again,
		// methods that dereference m_Controller will throw.
		if (m_Controller != null) {
			m_Controller.shutdown(false);
			m_Controller = null;
		}
	}

	public void startKernel(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		// Each of these host methods resolves the host controller by label and queues one command
		// type without checking the host's state; an unknown label fails on the dereference.
		HostController hstController = m_Controller.getHostController(strHost);
		HostController.StartCommand ac = hstController.new StartCommand();
		ac.queue();
	}

	public void enableDebug(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		// Queues enableDebugCommand; the debug methods below differ only in which inner command
		// class they construct.
		HostController.enableDebugCommand ac = hstController.new enableDebugCommand();
		ac.queue();
	}

	public void sqlDebug(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		HostController.sqlDebugCommand ac = hstController.new sqlDebugCommand();
		ac.queue();
	}

	public void noSqlDebug(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		HostController.noSqlDebugCommand ac = hstController.new noSqlDebugCommand();
		ac.queue();
	}

	public void debugOff(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		HostController.debugOffCommand ac = hstController.new debugOffCommand();
		ac.queue();
	}
	
	public void bothNoSqlDebug(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		HostController.bothNoSqlDebugCommand ac = hstController.new bothNoSqlDebugCommand();
		ac.queue();
	}

	public void debug(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		HostController.debugCommand ac = hstController.new debugCommand();
		ac.queue();
	}

	public void disableDebug(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		HostController.disableDebugCommand ac = hstController.new disableDebugCommand();
		ac.queue();
	}


	public void enableAllKernel(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		// Queues enableAllDebugCommand; disableAllKernel below is its counterpart.
		HostController.enableAllDebugCommand ac = hstController.new enableAllDebugCommand();
		ac.queue();
	}
	
	
	public void disableAllKernel(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		HostController.disableAllDebugCommand ac = hstController.new disableAllDebugCommand();
		ac.queue();
	}
	

	public void shutdownKernel(String strHost) {
		LOG.logDebug("Forwarding the shutdown kernel on " + strHost
				+ " to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		// Queues the host-level StopCommand, the counterpart of the StartCommand used by
		// startKernel and issueConnect.
		HostController.StopCommand ac = hstController.new StopCommand();
		ac.queue();
	}

	public void startAS400ChangeSelector(String strHost, String strServer,
			String strProcess, String strRecvValue, String strSeqNo,
			boolean bWarmStart) {
		HostController hstController = m_Controller.getHostController(strHost);
		ModelUtil objModel = m_Controller.getModel();
		Server objServer = objModel.findInServer(strServer);
		DbmsProcess objProcess = objServer.findInProcesses(strProcess);
		ProcessStatus objProcStat = hstController
				.getProcessStatus(objProcess);
		// A warm start passes no extra arguments.
		if (bWarmStart) {
			LOG.logDebug("Forwarding the startAS400ChangeSelector " + strHost
							+ "," + strServer + "," + strProcess + ","
							+ bWarmStart + " command to the generic client.");
			HostController.StartProcessCommand ac = hstController.new StartProcessCommand(
					objProcStat, null);
			ac.queue();
		} else {
			// A cold start passes --cold plus recv and seq options, with recv upper-cased, so
			// "ab1" becomes --recv=AB1. A null recv value throws here.
			String[] extraArgs = { "--cold",
					"--recv=" + strRecvValue.toUpperCase(), "--seq=" + strSeqNo };
			LOG
					.logDebug("Forwarding the startAS400ChangeSelector " + strHost + "," + strServer + "," + strProcess + "," + extraArgs.toString() + "," + bWarmStart + " command to the generic client.");
			HostController.StartProcessCommand ac = hstController.new StartProcessCommand(
					objProcStat, extraArgs);
			ac.queue();
		}
	}

	public void cropLog(String strHost, String aServerLabel,
			String aProcessName) {
		LOG.logDebug("Forwarding the croplog " + strHost + "," + aServerLabel
						+ "," + aProcessName + " command to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		ModelUtil objModel = m_Controller.getModel();
		Server objServer = objModel.findInServer(aServerLabel);

		DbmsProcess objProcess = objServer.findInProcesses(aProcessName);
		// The ProcessStatus comes from the host controller, so the command acts on that host's
		// view of the process.
		ProcessStatus objProcStat = hstController
				.getProcessStatus(objProcess);

		HostController.CropLogCommand ac = hstController.new CropLogCommand(
				objProcStat);
		ac.queue();
	}

	public void viewLog(String strHost, String aServerLabel,
			String aProcessName, int iNoofLogEntries,
			Observer obCommand) {

		LOG.logDebug("Forwarding the viewLog " + strHost + "," + aServerLabel
				+ "," + aProcessName + " command to the generic client.");
		// Resolves the process through the server label in the model first; the host label only
		// picks which controller runs the command.
		DbmsProcess objProcess = m_Controller.getModel().findInServer(
				aServerLabel)
				.findInProcesses(aProcessName);
		HostController hstController = m_Controller.getHostController(strHost);
		ProcessStatus objProcStat = hstController
				.getProcessStatus(objProcess);
		HostController.ViewLogCommand ac = hstController.new ViewLogCommand(
				objProcStat, iNoofLogEntries);
		// Register the caller as an observer to receive
		// the notification from the command object
		ac.addObserver(obCommand);
		ac.queue();
	}

	/*
	 * This method is used for starting and restarting the changeselector. It
	 * contains cold start and warm start options.
	 */
	public void startChangeSelector(String strHost, String strServer,
			String strProcess, boolean bColdStart) {
		HostController hstController = m_Controller.getHostController(strHost);
		ModelUtil objModel = m_Controller.getModel();
		Server objServer = objModel.findInServer(strServer);
		DbmsProcess objProcess = objServer.findInProcesses(strProcess);
		ProcessStatus objProcStat = hstController
				.getProcessStatus(objProcess);
		// Here the flag means cold start, the opposite of startAS400ChangeSelector's warm-start
		// flag. A warm start sends no arguments and a cold start sends only --cold.
		if (!bColdStart) {
			LOG.logDebug("Forwarding the startChangeSelector " + strHost + ","
							+ strServer + "," + strProcess + "," + bColdStart
							+ " command to the generic client.");
			HostController.StartProcessCommand ac = hstController.new StartProcessCommand(
					objProcStat, null);
			ac.queue();
		} else {
			String[] extraArgs = { "--cold" };
			LOG
					.logDebug("Forwarding the startChangeSelector " + strHost
							+ "," + strServer + "," + strProcess + ","
							+ extraArgs.toString() + "," + bColdStart
							+ " command to the generic client.");
			HostController.StartProcessCommand ac = hstController.new StartProcessCommand(
					objProcStat, extraArgs);
			ac.queue();
		}

	}

	/*
	 * Queries the change selector status, connecting to the host first if it
	 * is not ready.
	 */
	public void statusChangeSelector(String strHost, String strServer,
			String strProcess) {
		ModelUtil objModel = m_Controller.getModel();
		Server objServer = objModel.findInServer(strServer);
		DbmsProcess objProcess = objServer.findInProcesses(strProcess);
		HostController hstController = m_Controller.getHostController(strHost);
		ProcessStatus objProcStat = hstController
				.getProcessStatus(objProcess);
		// A connect command is queued ahead of the status command when the host is not ready.
		if (!hstController.getStatus().getIsReady()){
			issueConnect(hstController);
		}
		LOG
				.logDebug("Forwarding the statusChangeSelector " + strHost + ","
						+ strServer + "," + strProcess
						+ " command to the generic client.");
		HostController.GetProcessStatusCommand ac = hstController.new GetProcessStatusCommand(
				objProcStat);
		ac.queue();
	}

	public void stopChangeSelector(String strHost, String strServer,
			String strProcess) {
		HostController hstController = m_Controller.getHostController(strHost);
		ModelUtil objModel = m_Controller.getModel();
		Server objServer = objModel.findInServer(strServer);
		DbmsProcess objProcess = objServer.findInProcesses(strProcess);
		ProcessStatus objProcStat = hstController
				.getProcessStatus(objProcess);
		LOG.logDebug("Forwarding the stopChangeSelector " + strHost + ","
						+ strServer + "," + strProcess + " command to the generic client.");
		HostController.StopProcessCommand ac = hstController.new StopProcessCommand(
				objProcStat);
		ac.queue();
	}

	public void startEmailNotify(String strHost) {
		LOG.logDebug("Forwarding the startEmailNotify " + strHost + " command to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		// Queues a host-level command with no process or request argument; stopEmailNotify below
		// is the matching stop.
		HostController.StartEmailCommand startEmailNotify = hstController.new StartEmailCommand();
		startEmailNotify.queue();		
	}

	public void stopEmailNotify(String strHost) {
		LOG.logDebug("Forwarding the stopEmailNotify " + strHost + " command to the generic client.");
		HostController hstController = m_Controller.getHostController(strHost);
		HostController.StopEmailCommand stopEmailNotify = hstController.new StopEmailCommand();
		stopEmailNotify.queue();		
	}

	public void refreshModel(AlertMessageIF compAlertMessageDisplay,
			HashMap hmOptions) throws InterruptedException {
		//Do not attemtp to update model when re-load model is in progress
		synchronized (m_Controller) {
			// Shuts the controller down with true and hands the model to ModelLessController; it
			// does not restart the controller here.
			ModelUtil m = m_Controller.getModel();
			m_Controller.shutdown(true);
			LOG
					.logDebug("Forwarding the refreshmodel " + m.getName()
							+ " command to the generic client.");
			ModelLessController.refreshModel(m, compAlertMessageDisplay, hmOptions);
		}
	}

	public void forceModelVersionUpdate(AlertMessageIF compAlertMessageDisplay,
			HashMap hmOptions) throws InterruptedException {
		// Unlike refreshModel, this takes no lock and leaves the controller running.
		LOG.logDebug("Forwarding the forceModelVersionUpdate " + m_Controller.getModel()
				+ " command to the generic client.");
		ModelLessController.forceRefreshModel(m_Controller.getModel(), compAlertMessageDisplay, hmOptions);
	}

	public void upgradeModel() {
		//Do not attempt to update model when re-load model is in progress
		synchronized (m_Controller) {
			// Restarts the same controller with its current model under the controller's lock; the
			// model fetched here is not used.
			m_Controller.getModel();
			m_Controller.shutdown(false);
			m_Controller.startup(false);
		}
	}

	public synchronized HashMap getModelVersion() {
		// Maps each host label to its ModelVersionResult from a synchronous exec; hosts whose
		// command did not finish are left out of the map.
		HashMap hmVersion = new HashMap();
		String strModel = m_Controller.getModel().getName();
		for (Iterator i = m_Controller.getAllHostControllers().iterator(); i
				.hasNext();) {
			HostController hc = (HostController) i.next();
			LOG
					.logDebug("Forwarding the GetModelVersionCommand command to"
							+ hc.getHostLabel()
							+ " to the generic client.");
			HostController.GetModelVersionCommand ac = hc.new GetModelVersionCommand(strModel);
			ac.exec();
			if (ac.getStatus() == HostController.GetModelVersionCommand.FINISHED) {
				ModelVersionResult mvr = (ModelVersionResult) ac.getResult();
				hmVersion.put(hc.getHostLabel(), mvr);
			}
		}
		return hmVersion;
	}

	public void logoutUser() {

		m_userLoggedin = null;

	}
	public User getLoggedinUser() {
		return m_userLoggedin;
	}
	/*
	 * Records a newer model version and notifies the view about it.
	 */
	@Override
	public void commit(String aHostLabel, String aModelName, int aModelVersion) {
		// Only a strictly higher version is recorded and reported; equal or lower versions are
		// ignored, which prevents repeat notifications.
		if (aModelVersion > mNewModelVersion) {
			mNewModelVersion = aModelVersion;
			m_view.notifyClient(aModelName);
		}
	}

	  @Override
	  public void beginRefresh(String aHostLabel, String aModelName) {
	    synchronized (m_objSync) {
	      // The flag makes the view hear about an update at most once per refresh cycle, and only
	      // when some host is actually PASSIVE.
	      if (!m_bNotifiedClient && verifyModelRefreshInProcess()) {
	        m_bNotifiedClient = true;
	        LOG.logInfo("************Model is getting updated******");
	        m_view.notifyModelUpdateisinProcessClient(aModelName);
	      }
	    }
	  }

	/**
	 * This method verifies if any of the hosts reports a model refresh in progress.
	 * @return boolean - true if a refresh is in progress otherwise false.
	 */
	public boolean verifyModelRefreshInProcess() {
	  // Any host in PASSIVE status counts as refreshing; a model with no hosts gives false.
	  for (Iterator i = m_Controller.getAllHostControllers().iterator(); i
				.hasNext();) {
	    HostController hc = (HostController) i.next();
	    if (hc.getStatus().getCode() == HostStatus.PASSIVE) {
	      return true;
	    }
	  }
	  return false;
	}

	@Override
	public void refresh(String aHostLabel, String aModelName, int aModelVersion) {
		synchronized (m_hmRefreshHosts) {
			// Repeated reports from the same host overwrite one entry and do not advance the
			// count.
			m_hmRefreshHosts.put(aModelName + aHostLabel, aModelVersion);
			LOG.logInfo("model update: Updated on " + aHostLabel + " version:"
					+ aModelVersion);
			ModelUtil m = m_Controller.getModel();
			//Upon completion of refresh on all the hosts, reload the  model from the 
			//host with updated refresh information
			if (m_hmRefreshHosts.size() == m.getHosts().size()) {
				mRefreshedModelVersion = aModelVersion;
				LOG.logInfo("Reloading model " + aModelName + " with version "
						+ aModelVersion + "after model refresh is completed on host " + aHostLabel);
				m_view.reloadModel(m_Controller.getModel().findInHosts(aHostLabel));
				m_bNotifiedClient = false;
				LOG.logInfo("************Model is updated******");
				m_view.notifyModelUpdateCompleted(aModelName);
				// Clearing the map only after the view is notified ensures the next cycle starts
				// counting from zero.
				m_hmRefreshHosts.clear();
			}
		}
	}

	@Override
	public void refreshFailed(String aHostLabel, String aModelName) {
		synchronized (m_hmRefreshHosts) {
			// One failure ends the whole cycle at once: the model is reloaded from the failing
			// host, the flag is reset, and earlier reports are discarded by clear.
			m_hmRefreshHosts.put(aModelName + aHostLabel, -1);
			m_Controller.getModel();
			m_view.reloadModel(m_Controller.getModel().findInHosts(aHostLabel));
			m_bNotifiedClient = false;
			m_view.notifyModelUpdateCompleted(aModelName);
			m_hmRefreshHosts.clear();
		}
	}

	/**
	 * This flag returns true while a model update is in progress and false otherwise
	 * @return
	 */
	public boolean isModelUpdateInProgress() {
		// Reads the flag without taking m_objSync.
		return m_bNotifiedClient;
	}

	@Override
	public void recover(String aHostLabel, String aModelName,
			int aModelVersion) {
		synchronized (m_objSync) {
			// reload only when no host is in the middle of a model refresh
			if (!verifyModelRefreshInProcess()) {
				mRefreshedModelVersion = aModelVersion;
				LOG.logInfo("Reloading model " + aModelName + " with version "
						+ aModelVersion
						+ " after the recovery process is completed on  host "
						+ aHostLabel);
				m_view.reloadModel(m_Controller.getModel().findInHosts(aHostLabel));
			}
		}
	}

	private boolean isModelInCache(CacheModelLocator aLocator) {
		// Matches cache entries by name only, using case-sensitive equals.
		for (Iterator i = mModelCache.getModelList().iterator(); i.hasNext();) {
			if (((CacheModelLocator) i.next()).getName().equals(
					aLocator.getName()))
				return true;
		}
		return false;
	}

	@Override
	public void connect(String aHostLabel) {
	}

	@Override
	public void disconnect(String aHostLabel, boolean aIsClientDisconnect) {
		// The view is told only about disconnects not started by this client.
		if (!aIsClientDisconnect)
			m_view.notifyClientAbtListenerDisconnect(aHostLabel);
	}

	@Override
	public void error(String aHostLabel, Throwable t) {
	}

	/**
	 * @param iterHosts
	 *            iterator with Host objects
	 * @return host labels list in the String array
	 */
	public String[] getHosts(Iterator iterHosts) {

		ArrayList arlHosts = new ArrayList();
		Host objHost;
		for (Iterator iterItem = iterHosts; iterItem.hasNext();) {
			// access each element in turn
			objHost = (Host) iterItem.next();
			arlHosts.add(objHost.getLabel());
		}
		return (String[]) arlHosts.toArray(new String[0]);
	}

	/**
	 * 
	 * @param strRequest -
	 *            Request label name
	 * @param objModel -
	 *            ModelUtil object
	 * @return host list object which is involved in the request
	 */
	public ArrayList getHosts(String strRequest, ModelUtil objModel) {
		Request objRequest = objModel.findInRequest(strRequest);
		ArrayList arlHosts = new ArrayList();
		if (objRequest != null) {
			Iterator iterHosts = objModel.getDistHosts(objRequest
					.getDistribution());

			// Loop around for all the hosts
			while (iterHosts.hasNext()) {
				arlHosts.add((Host) iterHosts.next());
			}
		}
		// sort elements in the collection
		Collections.sort(arlHosts, HostComparator.LENIENT_COMPARATOR);
		return arlHosts;

	}

	@Override
	public void queueStatTimedout(ArrayList<StatResponseDetails> alistServers) {
		LOG.logInfo("queueStatTimedout");
		m_view.notifyQueueStatTimeout(alistServers);
	} 
    
	@Override
	public void queueStatErrored(ArrayList<StatResponseDetails> alistServers) {
		LOG.logInfo("queueStatTimedout");
		m_view.notifyQueueStatError(alistServers);
	}
	
	@Override
	public void queueDeleteCriteriaFailed(ArrayList<StatResponseDetails> alistServers) {
		LOG.logInfo("queueStatTimedout");
		m_view.notifyQueueDeleteCriteriaFailed(alistServers);
	}
	

}
