package norrabex.genericclient.process;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;

import norrabex.dataflow.DataStageReqProperties;
import norrabex.dataflow.Path;
import norrabex.dataflow.RepRequest;
import norrabex.dataflow.Request;
import norrabex.dataflow.RequestIF;
import norrabex.dataflow.TgtTableMap;
import norrabex.genericclient.command.CommandDetails;
import norrabex.genericclient.command.CommandManagerIF;
import norrabex.genericclient.config.BrokerDetails;
import norrabex.genericclient.config.LoginInformation;
import norrabex.genericclient.data.CaptureServer;
import norrabex.genericclient.data.ChangeSelectorHost;
import norrabex.genericclient.data.ChangeSelectorProcess;
import norrabex.genericclient.data.JournalManagerProcess;
import norrabex.genericclient.data.MonConConsolidateRequest;
import norrabex.genericclient.data.MonConData;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConHostRequest;
import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConModelSecurity;
import norrabex.genericclient.data.MonConMonitoringInformation;
import norrabex.genericclient.data.MonConQueueStatistics;
import norrabex.genericclient.data.MonConRequest;
import norrabex.genericclient.data.MonConServer;
import norrabex.genericclient.data.MonConStatistics;
import norrabex.genericclient.data.MonConStatisticsComponent;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.DatabaseInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.metadata.Table;
import norrabex.metadata.UserTable;
import norrabex.model.DupeInstanceException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.DirectorSSLSocket;
import norrabex.oe.support.ServerProperties;
import norrabex.parser.OmniModelParseException;
import norrabex.refreshagent.HostModelVersion;
import norrabex.refreshagent.RefreshAgent;
import norrabex.util.ThreadSyncEvent;

/**
 * The mediator class is a proxy for the meta data and also provides methods to
 * interact with it. This class makes use of <code>OmniMetaData</code> and
 * <code>MonConMonitoringInformation</code> to get different information for
 * reporting purposes. It also makes use of CommandManager instance to
 * execute command to kernels.
 *  
 */
public final class GenericClientMediator implements Observer {

	private final static OmniLogger LOG = OmniLogger
			.getOmniLogger(GenericClientMediator.class);

	private static final String SPACE = " ";

	/**
	 * Shown for a host whose current model version is empty.
	 */
	private static final String STR_NA = "Not Available";

	/* time out parameters for a connection */
	/* time in millisec to wait for a connection response from a host */
	private static final long CONNECTION_TIMEOUT_MILLIS = 600000;

	/* Poll period (in millisec) for connection reponse */
	private static final long CONNECTION_POLL_MILLIS = 100;

	/* time out parameters for a command response */
	/* time in millisec to wait for a response from a host */
	private static final long RESPONSE_TIMEOUT_MILLIS = 120000;

	/* Poll period (in millisec) for a response from a host */
	private static final long RESPONSE_POLL_MILLIS = 100;

	/**
	 * 120000 ms = 2 minutes. executeGetModel uses its own 20-minute wait.
	 */
	private static final long SOCKET_TIMEOUT_MILLIS = 120000;

	/* Poll period (in millisec) for a response from a host */
	private static final long SOCKET_POLL_MILLIS = 100;

	/* time in millisec to wait for getting the validity for a queue */
	private static final long QUEUE_TIMEOUT_MILLIS = 120000;

	/* Poll period (in millisec) for a response from a host for queues */
	private static final long QUEUE_POLL_MILLIS = 100;

	/* time in millisec to wait for getting the validity for */
	/* validating the given table */
	private static final long VALIDATE_TIMEOUT_MILLIS = 120000;

	/* Poll period (in millisec) for a response for validation request */
	private static final long VALIDATE_POLL_MILLIS = 100;

	/**
	 * Owned by this mediator and released by stop(). It also holds the directory response that the
	 * socket verification waits poll.
	 */
	private final MonConMonitoringInformation m_mcInformation = new MonConMonitoringInformation();

	/**
	 * This must be set before any command is sent, because constructAndSendCommand hands every
	 * command to it.
	 */
	private CommandManagerIF m_cmdManager;

	/**
	 * This is null until createMetaData runs, and is replaced by createMetaData and
	 * refreshMetaData. The instance also serves as the lock object for metadata reads.
	 */
	private OmniMetaData m_monconMetaData;

	private final GenericProcessIF m_processInteractive;

	/**
	 * One visitor is shared by all status queries. queryStatus serializes its use.
	 */
	private final RequestStatusVisitor m_rqtStatusVisitor;

	/**
	 * Created on first use with an empty user and password if none was set.
	 */
	private LoginInformation m_loginInfo;

	/**
	 * Null when the local host name could not be resolved.
	 */
	private String m_localHostName;
	
	/**
	 * The source host for path lookups. It is null until createMetaData runs, and stays null when
	 * this machine is not a host of the model.
	 */
	private OmniHost m_localHostObj;

	/**
	 * @param processInteractive
	 */
	public GenericClientMediator(final GenericProcessIF processInteractive) {
		super();
		m_processInteractive = processInteractive;
		m_rqtStatusVisitor = new RequestStatusVisitor();
		try {
			// Resolved once. getLocalHost matches this name against the model's hosts after every
			// metadata load.
			m_localHostName = InetAddress.getLocalHost().getHostName();
			LOG.logInfo(" Local host name was found to be:  "+m_localHostName);
		}
		catch (UnknownHostException e) {
			LOG.logInfo(" Could not determine local host name, setting name to null ");
			m_localHostName = null;
		}
		m_localHostObj = null;
	}

	/**
	 * release all the resources.
	 */
	public void stop() {
		m_mcInformation.stop();
	}

	/**
	 * Set the CommandManager instance to be used by the mediator.
	 * 
	 * @param cmdManager
	 */
	public void setCommandManager(final CommandManagerIF cmdManager) {
		m_cmdManager = cmdManager;
	}

	/**
	 * Get the monitoring information of all the models in this generic client.
	 * 
	 * @return MonConMonitoringInformation instance.
	 */
	public MonConMonitoringInformation getModelInformation() {
		return m_mcInformation;
	}

	/**
	 * Add a model to the model tree. This is used when a model is added to the
	 * model tree of the client.
	 * 
	 * @param strModel
	 *            model to be added to the model tree.
	 */
	public void addModel(final String strModel) {
		final String strModelVersion = m_monconMetaData.getModelInfo()
				.getModelVersion();
		m_mcInformation.addModel(strModel, strModelVersion);

		// createMetaData must have run for this model. The host count comes from the current
		// metadata.
		addHostNumber(strModel, m_monconMetaData.getHostList().size());
	}

	public void addHostNumber(final String strModel, final int iHosts) {
		final MonConModel mcModel = getModel(strModel);
		mcModel.setHostNumber(iHosts);
	}

	/**
	 * Get the monitoring information of a model identified by
	 * <code>strModel</code>.
	 * 
	 * @param strModel
	 *            name of the model whose monitoring information is required.
	 * @return MonConModel is the monitoring information for a given model.
	 */
	public MonConModel getModel(final String strModel) {
		return m_mcInformation.getModel(strModel);
	}

	/**
	 * Check whether the Change Selector can be started on a given <code>strHost</code>
	 * and for a given server(<code>strServer</code>).
	 * 
	 * @param strHost
	 * @param strServer
	 * @return true if both host and server exist and the server is a sending
	 *         AS400, OS/390 or UDB server, otherwise false.
	 */
	public boolean isCSStartable(final String strHost, final String strServer) {
		// The lock is the current metadata instance, as in the other readers. createMetaData must
		// have run first, because synchronizing on a null field throws NullPointerException. The
		// lock object changes whenever createMetaData or refreshMetaData installs a new instance.
		synchronized (m_monconMetaData) {
			final OmniHost objHost = m_monconMetaData.getHost(strHost);
			final OmniServer objServer = m_monconMetaData
					.getServerFromLabel(strServer);
			// Startable only on a sending server of type AS400, OS/390 or UDB. An unknown host or
			// server gives false.
			return (objHost != null && objServer != null
					&& ((objServer.isSending() && objServer.isAS400())
							|| (objServer.isSending() && objServer.isOS390()) || (objServer
							.isSending() && (objServer.isUDB()))));
		}
	}

	/**
	 * Is E-mail configured for the current model.
	 * 
	 * @return true if e-mail alert information is configured for this model,
	 *         false otherwise.
	 */
	public boolean isEmailConfigured() {
		synchronized (m_monconMetaData) {
			return (m_monconMetaData.getModelInfo().getEmailInformation() != null);
		}
	}

	/**
	 * Get all the AS400 source hosts for the current model.
	 * 
	 * @return Array of labels of all the source AS400 hosts.
	 */
	public String[] getAS400CSHosts() {
		synchronized (m_monconMetaData) {
			return m_monconMetaData.getAS400SourceHostLabels();
		}
	}

	/**
	 * Get AS400 servers of a host(<code>strHost</code>).
	 * 
	 * @param strHost
	 * @return List of servers on a given <code>strHost</code>.
	 */
	public List<String> getAS400CSServers(final String strHost) {
		final List<String> servers = new ArrayList<String>();
		// Returns an empty list before any metadata is loaded. strHost must name a host of the
		// model.
		if (m_monconMetaData == null) {
			return servers;
		}

		synchronized (m_monconMetaData) {
			final OmniHost objHost = m_monconMetaData.getHost(strHost);

			for (final OmniServer objServer : objHost.getServers()) {
				if (objServer.isAS400()) {
					servers.add(objServer.getLabel());
				}
			}
		}
		return servers;
	}

	public String[] getUDBHosts() {
		synchronized (m_monconMetaData) {
			return m_monconMetaData.getUDBSourceHostLabels();
		}

	}

	/**
	 * Get the OS/390 source hosts for the current model.
	 * 
	 * @return String[] of labels of all the OS/390 source hosts.
	 */

	public String[] getOS390CSHosts() {
		synchronized (m_monconMetaData) {
			return m_monconMetaData.getOS390SourceHostLabels();
		}
	}

	/**
	 * Get all the OS/390 servers on a host.
	 * 
	 * @param strHost
	 * @return List of all OS/390 servers in the model tree on the given
	 *         host(<code>strHost</code>).
	 */
	public List<String> getOS390CSServers(final String strHost) {
		final ArrayList<String> serverNames = new ArrayList<String>();

		if (m_monconMetaData == null) {
			return serverNames;
		}

		synchronized (m_monconMetaData) {
			final OmniHost objHost = m_monconMetaData.getHost(strHost);
			final List<OmniServer> lstServers = objHost.getServers();
			for (final OmniServer server : lstServers) {
				if (server.isOS390()) {
					serverNames.add(server.getLabel());
				}
			}
		}

		return serverNames;
	}

	/**
	 * Verify whether a given(<code>strRequest</code> request is present in
	 * the model tree, if available returns true otherwise return false.
	 * 
	 * @param strRequest
	 * @return true - if <code>strRequest</code> is found in this model,
	 *         false otherwise.
	 */
	public boolean isRequestAvailable(String strRequest) {
		synchronized (m_monconMetaData) {
			final Request objRequest = m_monconMetaData.getRequest(strRequest);
			if (objRequest != null) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Verify whether a given <(code>strServer</code>) is a valid server
	 * present in the model tree, if valid returns true otherwise return false.
	 * 
	 * @param strServer
	 * @return true if valid server, false otherwise.
	 */
	public boolean isServerAvailable(final String strServer) {
		synchronized (m_monconMetaData) {
			final OmniServer objServer = m_monconMetaData
					.getServerFromLabel(strServer);
			if (objServer != null) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Verify whether a given table(<code>strTable</code>) is present as
	 * source and as a replicated table for a given
	 * request(<code>strRequest</code>) and server(<code>strServer</code>),
	 * if present returns true otherwise return false.
	 * 
	 * @param strRequest
	 * @param strServer
	 * @param strTable
	 * @return true if a given request, server and table <code>strTable</code>
	 *         is a replicated table in the model tree otherwise return false.
	 */

	public boolean isTableAvailable(final String strRequest,
			final String strServer, String strTable) {
		synchronized (m_monconMetaData) {

			OmniServer objServer = m_monconMetaData
					.getServerFromLabel(strServer);
			if (objServer != null) {
				Request objRequest = m_monconMetaData.getRequest(strRequest);
				// Once the server is known, strRequest must name an existing request.
				return objRequest.isSourceTable(strServer, strTable);

			}
			return false;
		}
	}

	/**
	 * Verify whether a given request(<code>strRequest</code>) is a replicated
	 * request or not, if replicated returns true otherwise return false.
	 * 
	 * @param strRequest
	 * @return if a given <code>strRequest</code> is a replication
	 *         request returns true, otherwise returns false.
	 */
	public boolean isReplicationRequest(final String strRequest) {
		synchronized (m_monconMetaData) {
			Request objRequest = m_monconMetaData.getRequest(strRequest);
			return (objRequest != null && objRequest.isRepRequest());
		}
	}

	/**
	 * Verify whether a given request(<code>strRequest</code>) is a
	 * syncronized request or not, if synchronized returns true otherwise return
	 * false.
	 * 
	 * @param strRequest
	 * @return if a given <code>strRequest</code> is a synchronization
	 *         request returns true, otherwise returns false.
	 */
	public boolean isSynchronizationRequest(final String strRequest) {
		synchronized (m_monconMetaData) {
			Request objRequest = m_monconMetaData.getRequest(strRequest);
			return (objRequest != null && objRequest.isSyncRequest());
		}
	}

	/**
	 * Verify whether a given request(<code>strRequest</code>) is a copy
	 * request or not, if copy returns true otherwise return false.
	 * 
	 * @param strRequest
	 * @return if a given request is a copy request returns true otherwise
	 *         returns false.
	 */
	public boolean isCopyRequest(final String strRequest) {

		synchronized (m_monconMetaData) {
			Request objRequest = m_monconMetaData.getRequest(strRequest);
			return (objRequest != null && objRequest.isCopyRequest());
		}

	}

	/**
	 * Get all the hosts in the model. Model is provided in the argument.
	 * 
	 * @param strModel
	 * @return List of hosts present in this model
	 */
	public ArrayList<String> getHostList(String strModel) {
		final ArrayList<String> hosts = new ArrayList<String>();

		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				for (final OmniHost omniHost : m_monconMetaData.getHostList()) {
					hosts.add(omniHost.getLabel());
				}
			}
		}

		return hosts;
	}

	/**
	 * Get the list of hosts present in a model for the given
	 * <code>strRequest</code>.
	 * 
	 * @param strRequest
	 * @return String[] is an array of host labels.
	 */
	public String[] getHosts(final String strRequest) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				final Request objRequest = m_monconMetaData
						.getRequest(strRequest);
				if (objRequest == null) {
					return new String[0];
				}
				return objRequest.getHosts();
			}
		}

		return new String[0];
	}

	/**
	 * Method to get the host object.
	 * 
	 * @param strHost
	 * @return Returns the host object (type: OmniHost) for the host label given
	 *         by the argument.
	 */
	public OmniHost getHostObject(final String strHost) {
		OmniHost omniHost = null;

		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				omniHost = m_monconMetaData.getHost(strHost);
			}
		}

		return omniHost;
	}

	/**
	 * Method to get the host object array.
	 * 
	 * @return Returns the host objects(type: array of OmniHost) in the current model.
	 */
	public OmniHost[] getHosts() {

		if (m_monconMetaData == null) {
			return new OmniHost[0];
		}

		OmniHost arHosts[] = null;

		synchronized (m_monconMetaData) {

			final List<OmniHost> lstHosts = m_monconMetaData.getHostList();
			if (lstHosts == null) {
				return new OmniHost[0];
			}

			arHosts = lstHosts.toArray(new OmniHost[0]);
		}
		return arHosts;
	}

	/**
	 * Method to get the source hosts for a given
	 * <code>strRequest</code>.
	 * 
	 * @param strRequest
	 * @return String[] is an array of source hosts.
	 */
	public String[] getSourceHosts(String strRequest) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				Request objRequest = m_monconMetaData.getRequest(strRequest);
				if (objRequest == null) {
					return new String[0];
				}
				return objRequest.getSourceHosts();
			}
		}
		return new String[0];
	}

	/**
	 * Getter method for the metadata.
	 * 
	 * @return the metadata object.
	 */
	public OmniMetaData getMetadata() {
		return m_monconMetaData;
	}

	/**
	 * Get the UDB servers on a given <code>strHost</code>.
	 * 
	 * @param strHost
	 * @return List of UDB servers present on a host(<code>strHost</code>).
	 */
	public List<String> getUDBServers(final String strHost) {
		final List<String> udbServerNames = new ArrayList<String>();

		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				for (final OmniServer objServer : m_monconMetaData
						.getHost(strHost).getServers()) {
					if (objServer.isUDB()) {
						udbServerNames.add(objServer.getLabel());
					}
				}
			}
		}

		return udbServerNames;
	}

	/**
	 * Method to get the server list present for the given <code>strRequest</code>.
	 * 
	 * @param strRequest
	 * @return String[] is an array the servers present in this request.
	 */
	public String[] getServerList(String strRequest) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				String arServers[];
				
				final Request objRequest = m_monconMetaData
						.getRequest(strRequest);
				if (objRequest == null) {
					return new String[0];
				}
				arServers = objRequest.getSourceServers();

				return arServers;
			}
		}
		return new String[0];
	}

	/**
	 * Method to get the source server list of a request present for the host <code>strHost</code>.
	 * 
	 * @param strRequest
	 * @param strHost
	 * @return String[] is an array of server labels on this host.
	 */
	public String[] getServerList4Host(String strRequest, String strHost) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				String arServers[];
				final Request objRequest = m_monconMetaData
						.getRequest(strRequest);
				if (objRequest == null) {
					return new String[0];
				}

				arServers = objRequest.getSourceServers(strHost);
				return arServers;
			}
		}
		return new String[0];
	}

	/**
	 * Method to get port number of the given host(<code>strHost</code>).
	 * 
	 * @param strHost
	 * @return Returns the port number for host label given by the argument.
	 */
	public int getPort(final String strHost) {
		// Returns -1 when no metadata is loaded. strHost must name a host of the model.
		int iPort = -1;
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				OmniHost omniHost = m_monconMetaData.getHost(strHost);
				iPort = omniHost.getListenerPort();
			}
		}
		return iPort;
	}

	/**
	 * Get the type of the server given by the label(<code>strServer</code>).
	 * 
	 * @param strServer
	 * @return String - server type (DBMS type) for the host label given by the
	 *         argument.
	 */
	public String getServerType(String strServer) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				OmniServer objServer = m_monconMetaData
						.getServerFromLabel(strServer);
				if (objServer == null) {
					return "not available";
				}
				return (objServer.getServerType());
			}

		}
		return "not available";
	}

	public int getServerDBMSType(final String strServer) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				final OmniServer objServer = m_monconMetaData
						.getServerFromLabel(strServer);
				if (objServer == null)
					return 0;
				else {
					// This coding differs from getHostDBMSType: here AS400 is 2, OS/390 is 1, and
					// UDB, other and unknown servers are 0. saveQueueStatistics passes this value
					// to getServer.
					return (objServer.isAS400() ? MonConServer.SERVER_AS400
							: (objServer.isOS390()) ? MonConServer.SERVER_OS390 : MonConServer.SERVER_CAPTURE);

				}
			}

		}
		return 0;
	}

	/**
	 * Get JM process details on a given host and server.
	 * 
	 * @param strHost -
	 *            host name
	 * @param strServer -
	 *            server name
	 * @return name of the first journal manager process, or an empty string.
	 */
	public String getJMProcess(String strHost, String strServer) {
		synchronized (m_monconMetaData) {
			OmniHost objHost = m_monconMetaData.getHost(strHost);
			OmniServer objServer = objHost.getServer(strServer);
			DatabaseInfo dbInfo = objServer.getDatabaseInfo();

			if (dbInfo != null) {
				// The cast requires DB2 database info. Only the first journal manager is returned,
				// and "" when there is none.
				List<DBMSProcessInfo> lstProcess = ((Db2DatabaseInfo) dbInfo)
						.getJMProcesses();
				if (lstProcess != null && lstProcess.size() > 0) {
					DBMSProcessInfo objProcess = lstProcess.get(0);
					return objProcess.getProcessName();
				}
			}
			
			return "";
		}
	}

	/**
	 * Get all the change selector process on a host and server -
	 * <code>strHost</code> and <code>strServer</code>.

	 * @param strHost -
	 *            host name
	 * @param strServer -
	 *            server name
	 * @return Return List of process name as String instances.
	 */
	public ArrayList<String> getCSProcess(String strHost, String strServer) {
		synchronized (m_monconMetaData) {
			OmniHost objHost = m_monconMetaData.getHost(strHost);
			OmniServer objServer = objHost.getServer(strServer);
			DatabaseInfo dbInfo = objServer.getDatabaseInfo();
			if (dbInfo != null) {
				List<DBMSProcessInfo> lstProcess = ((Db2DatabaseInfo) dbInfo)
						.getDBMSProcesses();
				if (lstProcess != null) {
					// Only change selector processes are listed. A server without database info or
					// a process list gives an empty list.
					ArrayList<String> arlProcess = new ArrayList<String>(
							lstProcess.size());
					for (DBMSProcessInfo objProcess : lstProcess) {
						if (objProcess.isCS()) {
							arlProcess.add(objProcess.getProcessName());
						}
					}
					return arlProcess;
				}
			}

			return new ArrayList<String>();
		}
	}

	/**
	 * Get the list of all processes for a given host and server.
	 * 
	 * @param strHost -
	 *            host label
	 * @param strServer -
	 *            a server on a host(<code>strHost</code>).
	 * @return List of all processes.
	 */
	public ArrayList<String> getProcess(String strHost, String strServer) {
		final ArrayList<String> processNames = new ArrayList<String>();

		synchronized (m_monconMetaData) {
			OmniHost objHost = m_monconMetaData.getHost(strHost);
			OmniServer objServer = objHost.getServer(strServer);
			DatabaseInfo dbInfo = objServer.getDatabaseInfo();
			if (dbInfo != null) {
				List<DBMSProcessInfo> lstProcess = ((Db2DatabaseInfo) dbInfo)
						.getDBMSProcesses();
				if (lstProcess != null) {
					for (DBMSProcessInfo objProcess : lstProcess) {
						processNames.add(objProcess.getProcessName());
					}
				}
			}

			return processNames;
		}

	}

	/**
	 * Get all the servers in the model tree. 
	 * 
	 * @return List of all server labels.
	 */
	public ArrayList<String> getServers() {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				List<OmniHost> hostList = m_monconMetaData.getHostList();
				if (hostList == null) {
					return new ArrayList<String>();
				}
				ArrayList<String> arlServers = new ArrayList<String>(hostList
						.size());
				for (OmniHost hst : hostList) {
					String arServer[] = hst.getServerLabels();
					if (arServer != null) {
						arlServers.addAll(Arrays.asList(arServer));
					}
				}
				return arlServers;
			}
		}
		return new ArrayList<String>();
	}

	/**
	 * Get all the servers for a given <code>strHost</code>.
	 * 
	 * @param strHost -
	 *            host name that contain servers.
	 * @return List of server labels.
	 */
	public ArrayList<String> getServers(String strHost) {
		ArrayList<String> arlServers = new ArrayList<String>();

		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				OmniHost hst = m_monconMetaData.getHost(strHost);
				arlServers.addAll(Arrays.asList(hst.getServerLabels()));
			}
		}
		return arlServers;
	}

	/**
	 * Get the DBMS server details.
	 * 
	 * @param strServer -
	 *            server name
	 * @return server details.
	 */
	public String getDBMSServers(final String strServer) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				final OmniServer objServer = m_monconMetaData
						.getServerFromLabel(strServer);

				// Formatted as "TYPE(VERSION)". strServer must name a known server.
				return (objServer.getServerType() + "(" + objServer
						.getDbmsVersionStr()) + ")";
			}
		}
		return "";
	}

	/**
	 * Verify whether a given host is present in the model tree.
	 * 
	 * @param strHost - name of the target host.
	 * @return <B>true</B>, if <code>strHost</code> is present in the model
	 *         tree, otherwise returns <B>false</B>.
	 */
	public boolean isHostPresent(final String strHost) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				return (m_monconMetaData.getHost(strHost) != null);
			}
		}

		return false;
	}

	/**
	 * Verify whether a given <code>strServer</code> is present in the model
	 * tree.
	 * 
	 * @param strServer -
	 *            server name
	 * @param strProcess -
	 *            process name
	 * @return <B>true</B>, if a given servername(<code>strServer</code>) is
	 *         present the metadata and is a DB2 database. Also if a process
	 *         exists in the DB2 database, return <B>true</B>,
	 *         otherwise return <B>false</B>.
	 */
	public boolean isProcessPresent(final String strServer,
			final String strProcess) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				final OmniServer objServer = m_monconMetaData
						.getServerFromLabel(strServer);

				// Checking isDB2 before the cast lets non-DB2 servers answer false instead of
				// failing the cast.
				if (objServer != null && objServer.isDB2()) {
					final Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo) objServer
							.getDatabaseInfo();
					if (objDatabaseInfo != null) {
						return objDatabaseInfo.getDBMSProcessInfo(strProcess) != null;
					}
				}

				return false;
			}
		}
		return false;
	}

	/**
	 * Get the type of the process identified by <code>strProcess</code> on a
	 * <code>strServer</code>.
	 * 
	 * @param strServer -
	 *            server name
	 * @param strProcess -
	 *            process name
	 * @return type of process as a String.
	 */
	public String getProcessType(final String strServer,
			final String strProcess) {
		String strProcessType = "";

		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				final OmniServer objServer = m_monconMetaData
						.getServerFromLabel(strServer);

				if (objServer != null) {
					// Any known process that is not a change selector is reported as "Journal
					// Manager". An unknown server or process gives "".
					final Db2DatabaseInfo objDatabaseInfo = (Db2DatabaseInfo) objServer
							.getDatabaseInfo();
					if (objDatabaseInfo != null) {
						final DBMSProcessInfo processInfo = objDatabaseInfo
								.getDBMSProcessInfo(strProcess);

						if (processInfo != null) {
							strProcessType = (processInfo.isCS()) ? "Change Selector"
									: "Journal Manager";
						}

					}
				}
			}
		}

		return strProcessType;
	}

	/**
	 * Get the list of tables which are present in the model tree.
	 * 
	 * @param strRequest - request name
	 * @param strServer - server name
	 * @return String[] is list of all the tables(only source) as an array for a
	 * given <code>strRequest</code> and <code>strServer</code> present
	 * in this model.
	 */

	public String[] getTableList(String strRequest, String strServer) {
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				String[] arServers;
				Request objRequest = m_monconMetaData.getRequest(strRequest);
				arServers = objRequest.getSourceTables(strServer);
				return arServers;
			}
		}
		return new String[0];
	}

	public List<String> getTableList(String strServer) {
		List<String> tables = new ArrayList<String>();
		synchronized (m_monconMetaData) {
			if (m_monconMetaData != null) {
				final OmniServer objServer = m_monconMetaData
						.getServerFromLabel(strServer);
				final OmniHost objHost = objServer.getParentHost();

				for (final Table table : m_monconMetaData.getTables(objHost.getLabel(), strServer) ){
					tables.add(table.getFullyQualifiedTablename());
				}
			}
		}
		return tables;
	}
	
	
	/**
	 * Get the list of all requests present in this model.
	 * 
	 * @return sorted list of all request labels.
	 */
	public ArrayList<String> getRequestList() {
		synchronized (m_monconMetaData) {
			// A label can appear on several requests but is listed once. The list is sorted in
			// natural String order, which is case-sensitive, so "B" comes before "a".
			Request[] arRequest = m_monconMetaData.getRequests();
			final ArrayList<String> arlRequest = new ArrayList<String>(arRequest.length);
			final int nLength = arRequest.length;
			for (int nCounter = 0; nCounter < nLength; nCounter++) {
				final Request request = arRequest[nCounter];				
				if (!arlRequest.contains(request.getLabel())) {
					arlRequest.add(request.getLabel());
				}
			}
			
			String []arSortRequest = arlRequest.toArray(new String[0]);
			Arrays.sort(arSortRequest);

			return new ArrayList<String>(Arrays.asList(arSortRequest));
		}
	}

	/**
	 * Get the host to which a given <code>strServer</code> belongs.
	 * 
	 * @param strServer -
	 *            server name
	 * @return Host label.
	 */
	public String getHost(String strServer) {
		synchronized (m_monconMetaData) {
			final OmniHost objParentHost = m_monconMetaData
					.getHostFromServerLabel(strServer);
			return objParentHost.getLabel();
		}
	}

	/**
	 * Get the host type(Source, Destination, or Source&Target) for a given
	 * host(<code>strHost</code>) and request(<code>strRequest</code>).
	 * 
	 * @param strRequest -
	 *            request name
	 * @param strHost -
	 *            host name that belongs to <code>strRequest</code>.
	 * @return host type for a given <code>strRequest</code>: 1 source,
	 *         2 target, 3 source and target, -1 otherwise.
	 */
	public int getHostType(String strRequest, String strHost) {
		synchronized (m_monconMetaData) {
			Request mcRequest = m_monconMetaData.getRequest(strRequest);
			if (mcRequest != null) {
				// A host that is both source and target gets 3, which takes precedence over 1 and
				// 2.
				if (mcRequest.isHostSource(strHost)
						&& mcRequest.isHostTarget(strHost)) {
					return 3;
				} else if (mcRequest.isHostSource(strHost)) {
					return 1;
				} else if (mcRequest.isHostTarget(strHost)) {
					return 2;
				}
			}
			return -1;
		}
	}

	/**
	 * Get the type of the request identified by the name -
	 * <code>strRequest</code>.
	 * 
	 * @param strRequest -
	 *            request name
	 * @return type of the request.
	 */
	public int getRequestType(String strRequest) {
		// An empty or blank request name means the whole model was selected. An unknown request
		// also maps to MODEL_TYPE. strRequest must not be null, because it is trimmed.
		synchronized (m_monconMetaData) {
			// The whole model has been selected.
			if (strRequest.trim().equals("")) {
				return MonConRequest.MODEL_TYPE;
			}
			Request mcRequest = m_monconMetaData.getRequest(strRequest);
			return (mcRequest != null) ? mcRequest.getRequestType()
					: MonConRequest.MODEL_TYPE;
		}
	}

	/**
	 * Get the distribution label for a given
	 * <code>strRequest</code>request.
	 * 
	 * @param strRequest
	 * @return Distribution label as a String.
	 */
	public String getDistribution(String strRequest) {
		synchronized (m_monconMetaData) {
			return m_monconMetaData.getRequest(strRequest).getDistribution()
					.getLabel();
		}
	}

	/**
	 * Get all the table mapping for a given
	 * <code>strRequest</code>.
	 * 
	 * @param strRequest
	 * @return List of strings representing table mappings.
	 */
	public ArrayList<String> getTTMList(String strRequest) {
		// Each entry has the form "srcHost.srcServer.srcTable>>tgtHost.tgtServer.tgtTable", for
		// example "H1.S1.T1>>H2.S2.T2". For a replication request whose target server is
		// DataStage, the target table is replaced by project, job and port, as in
		// "H1.S1.T1>>H2.S2.P.J.9000".
		String strQualify = ".";

		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				final Request objRequest = m_monconMetaData
						.getRequest(strRequest);
				final TgtTableMap arTTM[] = objRequest
						.getTargetTableMapping();
				if (arTTM == null) {
					return new ArrayList<String>();
				}

				final ArrayList<String> arlTTM = new ArrayList<String>(
						arTTM.length);
				// iterate the array to get ttm string
				for (final TgtTableMap ttMap : arTTM) {
					final String strTargetServerLabel = ttMap
							.getTargetServerLabel();
					final OmniServer objServer = m_monconMetaData
							.getServerFromLabel(strTargetServerLabel);

					if (objRequest.isRepRequest() && objServer.isDatastage()) {
						final DataStageReqProperties dsProperties = ((RepRequest) objRequest)
								.getProperties(strTargetServerLabel);
						arlTTM
								.add(ttMap.getSourceHostLabel()
										+ strQualify
										+ ttMap.getSourceServerLabel()
										+ strQualify
										+ ttMap.getSourceTableName() + ">>"
										+ ttMap.getTargetHostLabel()
										+ strQualify + strTargetServerLabel
										+ strQualify
										+ dsProperties.getProjectName()
										+ strQualify
										+ dsProperties.getJobName()
										+ strQualify
										+ dsProperties.getPortNumber());
					} else {
						arlTTM
								.add(ttMap.getSourceHostLabel()
										+ strQualify
										+ ttMap.getSourceServerLabel()
										+ strQualify
										+ ttMap.getSourceTableName() + ">>"
										+ ttMap.getTargetHostLabel()
										+ strQualify + strTargetServerLabel
										+ strQualify
										+ ttMap.getTargetTableName());
					}
				}
				return arlTTM;
			}
		}
		return new ArrayList<String>();
	}

	/**
	 * Create metadata instance.
	 * 
	 * @param strModel
	 * @param strBroker
	 * @throws OmniModelParseException
	 * @throws DirectoryException
	 * @throws IOException
	 * @throws InterruptedException
	 */
	public synchronized void
	createMetaData(final String strModel, final String strBroker)
			throws OmniModelParseException, DirectoryException, IOException,
			InterruptedException {
		// The local ModelLocator instance is discarded and the model's previous metadata removed
		// before creating, so createInstance does not meet the old instance. If an instance still
		// exists, the DupeInstanceException below reuses it.
		try {
			ModelLocator.discardInstance(m_localHostName);
			if (m_monconMetaData != null) {
				OmniMetaData.removeInstance(strModel);
			}
			if (strBroker.equals(BrokerDetails.LOCAL)) {
				m_monconMetaData = OmniMetaData.createInstance(strModel,
						OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_TABLEWOCOLMAP, null, null);
			} else {
				// Models from a remote broker are read from the "remotemodels" directory, which is
				// relative to the working directory.
				m_monconMetaData = OmniMetaData.createInstance(strModel,
						OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_TABLEWOCOLMAP, null,
						new File("remotemodels"));
			}

		}
		catch (final DupeInstanceException exp) {
			// if <model> already exists in the map return no problem
			m_monconMetaData = OmniMetaData.getInstance(strModel);
		}
		// The local host is looked up again after every load, because its entry belongs to the new
		// metadata. It stays null when this machine is not a host of the model.
		m_localHostObj = getLocalHost();
	}

	/**
	 * Find the state description for a given state code.
	 * 
	 * @param iState
	 * @return status description(up/starting) as string
	 */
	public String findStatusDescription(int iState) {
		String result = "";

		// Each row is {Integer code, String text} and the first match wins. An unknown code gives
		// "".
		for (final Object[] objects : MonConData.STATUS_MAPPING) {
			final int intCmpState = ((Integer) objects[0]).intValue();
			if (iState == intCmpState) {
				result = (String) objects[1];
				break;
			}
		}

		return result;
	}

	/**
	 * Get the status description for Change Selector for a given
	 * <code>iState</code> status code.
	 * 
	 * @param iState
	 * @return Change Selector status description as a String.
	 */
	public String findCSStatusDescription(int iState) {
		String result = "";
		for (final Object[] objects : MonConData.CS_STATUS_MAPPING) {
			final int intCmpState = ((Integer) objects[0]).intValue();
			if (iState == intCmpState) {
				result = (String) objects[1];
				break;
			}
		}
		return result;
	}

	/**
	 * Get the DBMS type of a host. For instance, for
	 * <code>strHost</code> the possible type can be AS400, MVS, UDB,
	 * etc.
	 * 
	 * @param strHost
	 * @return 1 for AS400, 2 for OS/390, 3 for UDB, 0 otherwise.
	 */
	public int getHostDBMSType(final String strHost) {
		synchronized (m_monconMetaData) {
			// In this coding AS400 is 1, OS/390 is 2, a host with UDB servers is 3, and anything
			// else is 0. executeDeleteLog and executeLogCollect send it as their last argument,
			// for example "1" for an AS400 host. strHost must name a host of the model.
			final OmniHost objHost = m_monconMetaData.getHost(strHost);
			if (objHost.isAs400()) {
				return MonConHost.HOST_AS400;
			} else if (objHost.isOS390()) {
				return MonConHost.HOST_OS390;
			} else if (objHost.containsUdbServers()) {
				return MonConHost.HOST_UDB;
			}
			return MonConHost.HOST_TRIGGERBASED;
		}
	}

	/**
	 * Get whether a <code>strHost</code> is of type AS400 or not.
	 * 
	 * @param strHost
	 * @return true if <code>strHost</code> is of AS400 type, otherwise returns
	 *           false.
	 */
	public boolean isAs400Host(final String strHost) {
		synchronized (m_monconMetaData) {
			final OmniHost objHost = m_monconMetaData.getHost(strHost);
			return (objHost.containsAs400Servers() && objHost.isSource());
		}
	}

	/**
	 * Get whether <code>strHost</code> is of UDB type or not.
	 * 
	 * @param strHost
	 * @return if <code>strHost</code> is of UDB type returns true otherwise
	 *           returns false.
	 */
	public boolean isUDBHost(final String strHost) {
		synchronized (m_monconMetaData) {
			final OmniHost objHost = m_monconMetaData.getHost(strHost);
			return (objHost.containsUdbServers() && objHost.isSource());
		}
	}

	/**
	 * Get the DBMS type for a given host name.
	 * 
	 * @param strHost -
	 *            host label
	 * @param objMetaData
	 * @return 1 for AS400, 2 for OS/390, 0 otherwise.
	 */
	private synchronized int getHostDBMSType(final String strHost,
			final OmniMetaData objMetaData) {
		// Unlike the public overload this has no UDB case, so a UDB host gets 0. It reads the
		// given metadata rather than the field.
		final OmniHost objHost = objMetaData.getHost(strHost);
		return (objHost.isAs400()) ? MonConHost.HOST_AS400
				: (objHost.isOS390()) ? MonConHost.HOST_OS390
						: MonConHost.HOST_TRIGGERBASED;
	}

	/**
	 * Method to clear the stale information. Remove all the hosts, servers and
	 * requests information from the <code>strModel</code> that does not exist in
	 * the model.
	 * 
	 * @param strModel
	 */
	public void cleanupResource4NewModelVersion(final String strModel) {
		// This makes three passes in order: requests gone from the metadata, then servers that are
		// no longer source servers of a request, then tables that are no longer source tables of a
		// surviving server. Nothing happens when the model has no metadata or no monitoring node.
		final OmniMetaData omniMetaData = OmniMetaData.getInstance(strModel);
		MonConHostRequest mcHstRequest = null;

		if (omniMetaData == null) {
			return;
		}
		final MonConModel mcModel = getModel(strModel);

		if (mcModel == null) {
			return;
		}

		/* remove the request first */
		for (final String strRequestName : mcModel.getRequests()) {
			if (omniMetaData.getRequest(strRequestName) == null) {
				LOG.logInfo("Removed request " + strRequestName);
				mcModel.removeRequest(strRequestName);
			}
		}

		for (final Request request : omniMetaData.getRequests()) {
			final String requestName = request.getRequestID();
			final MonConConsolidateRequest mcRequest = mcModel.getRequest(request
					.getRequestID());

			if (mcRequest == null) {
				continue;
			}
			for (final String serverName : mcRequest.getServers()) {
				// Server labels are compared exactly. A removal applies to the consolidated
				// request and to the matching per-host request node.
				if (!isServerinMetadata(request.getSourceServers(), serverName)) {
					LOG.logInfo("Removed server " + serverName
									+ " from request " + requestName);
					mcRequest.removeServer(serverName);
					final OmniHost omniHost = omniMetaData
							.getHostFromServerLabel(serverName);
					// For a server whose host is gone from the metadata, the consolidated entry is
					// still removed but the per-host node is left as it is.
					if (omniHost == null) {
						continue;
					}
					final MonConHost mcHost = mcModel.getMonConHost(omniHost.getLabel());

					if (mcHost != null) {
						mcHstRequest = mcHost.getRequest(requestName);
						if (mcHstRequest != null) {
							mcHstRequest.removeServer(serverName);
						}
					}

				}
			}

			for (final String serverName : mcRequest.getServers()) {
				final OmniHost omniHost = omniMetaData
						.getHostFromServerLabel(serverName);
				final MonConHost mcHost = mcModel.getMonConHost(omniHost.getLabel());
				if (mcHost != null) {
					mcHstRequest = mcHost.getRequest(requestName);
				}
				// Only capture servers carry tables. Other server kinds, and servers without a
				// per-host request node, are skipped.
				if (mcRequest.getServer(serverName) == null
						|| mcHstRequest == null
						|| !(mcRequest.getServer(serverName) instanceof CaptureServer)) {
					continue;
				}
				final CaptureServer captureServer = (CaptureServer) mcRequest
						.getServer(serverName);
				final CaptureServer captureServer4HstRequest = (CaptureServer) mcHstRequest
						.getServer(serverName);
				for (final String tableName : captureServer.getTables()) {
					if (!isTableinMetadata(request
							.getSourceTables(serverName), tableName)) {
						LOG.logInfo("Removed table " + tableName

								+ " from server " + serverName + " in request "
								+ requestName);
						captureServer.removeTable(tableName);
						captureServer4HstRequest.removeTable(tableName);
					}

				}

			}
		}
	}

	/**
	 * Verify whether the server label(<code>strServer</code>) is present in
	 * the metabase.
	 * 
	 * @param arRequestSourceServer
	 * @param strServer
	 * @return If a given server(<code>strServer</code>) is present in an array
	 *         of server present in the metabase, method returns <B>true</B> else
	 *         return <B>false</B>.
	 */
	private boolean isServerinMetadata(final String[] arRequestSourceServer,
			final String strServer) {
		boolean blnFound = false;
		for (final String element : arRequestSourceServer) {
			if (element.equals(strServer)) {
				blnFound = true;
				break;
			}
		}
		return blnFound;
	}

	/**
	 * Verify whether <code>strTable</code> exists in the array of source
	 * tables <code>arRequestSourceTables</code>.
	 * 
	 * @param arRequestSourceTables
	 * @param strTable
	 * @return Return <B>true</B> if <code>strTable</code> is present in an
	 *         array <code>arRequestSourceTables</code>, otherwise returns
	 *         <B>false</B>.
	 */
	private boolean isTableinMetadata(final String[] arRequestSourceTables,
			final String strTable) {
		boolean blnFound = false;

		for (final String requestSourceTableName : arRequestSourceTables) {
			if (requestSourceTableName.equals(strTable)) {
				blnFound = true;
				break;
			}
		}

		return blnFound;
	}

	/**
	 * Initializes the reesources before issuing STATUS with multiple request Status
	 * @param strModel -
	 *            name of the model
	 * @param strRequest -
	 *            name of the request
	 * @param hostNames -
	 *            hosts to initialize
	 */

	private void initializeResources(final String strModel, final String strRequest, 
			List<String> hostNames) {
		// A null or empty model or request name leaves everything unchanged. The request name is
		// trimmed before lookup, so " R " and "R" share a node. The consolidated node gets display
		// mode on and the per-host nodes get it off.
		if (strModel == null || "".equals(strModel)) {
			return;
		}
		
		if (strRequest == null || "".equals(strRequest)) {
			return;
		}
		
		final MonConModel mcModel = getModel(strModel);
		if (mcModel == null) {
			return;
		}
		MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest.trim());
		
		/* create a request node */
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}
		
		/* set the display mode */
		mcConsolidateRequest.setDisplayMode(true);
		// Host nodes are created on demand from the given names, even for hosts the request does
		// not contain.
		for (final String strHost : hostNames) {
			MonConHost mcHost = mcModel.getMonConHost(strHost);

			/* create a host node */
			if (mcHost == null) {
				mcHost = mcModel.createMonConHost(strHost						
						, getHostDBMSType(strHost));

			}

			MonConHostRequest mcHstRequest = mcHost.getRequest(strRequest.trim());

			/* create a child node for request */
			if (mcHstRequest == null) {
				mcHstRequest = mcHost.createRequest(strRequest.trim(),
						MonConRequest.MODEL_TYPE);
			}

			/* set the display mode */
			mcHstRequest.setDisplayMode(false);

		}
	}

	/**
	 * Initializes the resources before issuing the command.
	 * 
	 * @param strModel -
	 *            name of the model
	 * @param strRequest -
	 *            name of the request
	 * @param objMetaData
	 */

	private void initializeResource(final String strModel,
			final String strRequest, final OmniMetaData objMetaData) {
		// Unlike initializeResources, this takes node types from the metadata and leaves display
		// modes untouched. A request that is not yet a node must exist in objMetaData.
		if ("".equals(strModel)) {
			return;
		}
		if ("".equals(strRequest)) {
			return;
		}

		final MonConModel mcModel = getModel(strModel);
		if (mcModel == null) {
			return;
		}
		
		MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest);

		
		/* create a request node */
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest, objMetaData
					.getRequest(strRequest).getRequestType());
		}		


		final Request mcRequest = objMetaData.getRequest(strRequest);

		// A node is created for every host of the request, sources and targets alike.
		for (final String strHost : mcRequest.getHosts()) {
			MonConHost mcHost = mcModel.getMonConHost(strHost);

			/* create a host node */
			if (mcHost == null) {
				mcHost = mcModel.createMonConHost(strHost, getHostDBMSType(strHost));
			}

			MonConHostRequest mcHstRequest = mcHost.getRequest(strRequest);

			/* create a child node for request */
			if (mcHstRequest == null) {
				mcHstRequest = mcHost.createRequest(strRequest, mcRequest
						.getRequestType());
			}
		}
	}

	/**
	 * Initializes the resources and connects the given hosts.
	 * 
	 * @param strModel -
	 *            name of the model
	 * @param strRequest -
	 *            name of the request
	 * @param arHost -
	 *            all the source hosts.
	 */

	private synchronized boolean connectSourceHosts(final String strModel,
			final String strRequest, final String[] arHost) {
		initializeResource(strModel, strRequest, m_monconMetaData);
		final MonConModel mcModel = getModel(strModel);
		return issueConnectCommand(mcModel, strModel, strRequest, arHost);
	}
	
	/**
	 * Initialize resources and connect to hosts specified by <code>hostNames</code>
	 * @param modelName name of model whose hosts need to be connected to
	 * @param requestName request to be interested in during the resource initialize phase
	 * @param hostNames list of host names representing the hosts that need to be connected
	 */
	
	public void connectHosts(String modelName, String requestName,
			List<String> hostNames) {	
		
		MonConModel mcModel = this.getModel(modelName);		
		
		MonConConsolidateRequest mcConsolidateRequest = mcModel.getRequest(requestName.trim());
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(requestName.trim(), 
					MonConRequest.MODEL_TYPE);
		}
		/* set the display mode */
		mcConsolidateRequest.setDisplayMode(true);
		
		String[] args = {requestName};
		LinkedList<MonConHost> hosts = new LinkedList<MonConHost>();
		
		for (String hostName:hostNames) {			
			MonConHost mcHost = mcModel.getMonConHost(hostName);
			/* create a host node */
			if (mcHost == null) {				
				mcHost = mcModel.createMonConHost(hostName, 
						getHostDBMSType(hostName));				
			}
			MonConHostRequest mcHstRequest = mcHost.getRequest(requestName.trim());
			/* create a child node for request */
			if (mcHstRequest == null) {
				mcHstRequest = mcHost.createRequest(requestName.trim(),
						MonConRequest.MODEL_TYPE);
			}
			/* set the display mode */
			mcHstRequest.setDisplayMode(false);
			if (!mcHost.isConnected()) {
				mcHost.setStateUnknown();
				constructAndSendCommand(CommandManagerIF.CONNECT, modelName,
						hostName, null, args);
				hosts.add(mcHost);
			}				
			
		}
		
		// Waiting starts only after every CONNECT has been sent, so the hosts connect in parallel.
		// Hosts that are already connected are neither reconnected nor waited for. The results of
		// the waits are not returned.
		for (MonConHost host: hosts) {
			waitForHostConnection(host);
		}		
	}

	public void executeModelVersion(final String strModel,
			final OmniMetaData objMetaData) {
		final MonConModel mcModel = getModel(strModel);
		// Nothing is sent when the model has no monitoring node.
		final List<OmniHost> hosts = getHosts4Model(strModel, objMetaData);
		if (hosts != null) {
			final RefreshAgent agent = new RefreshAgent(strModel, objMetaData,
					hosts, m_localHostObj);
			setModelVersion(strModel, mcModel, agent.getModelVersion());			
		}
	}

	/**
	 * Force an update of the model version on all the hosts of the model.
	 * 
	 * @param strModel -
	 *            model name
	 * @param objMetaData
	 */
	public void executeModelVersionUpdate(final String strModel,
			final OmniMetaData objMetaData) {
		executeAlertRegister(strModel);
		final MonConModel mcModel = getModel(strModel);

		// Alerts are registered first. Version info is cleared and missing host nodes are created
		// before the agent runs. The model's version is then set from the metadata.
		mcModel.clearVersionInfo();
		MonConHost mcHost = null;
		LOG.logInfo("Issue MODELVERSION update for model " + strModel);
		final List<OmniHost> hosts = objMetaData.getHostList();
		for (OmniHost host : hosts) {
			final String hostLabel = host.getLabel();
			mcHost = mcModel.getMonConHost(hostLabel);			
			if (mcHost == null) {
				mcModel.createMonConHost(hostLabel,
						getHostDBMSType(hostLabel, objMetaData));
			}
		}
		final RefreshAgent agent = new RefreshAgent(strModel, objMetaData,
				hosts, m_localHostObj);
		agent.getMessageDispatcher().addObserver(this);
		
		agent.updateModelVersion();
		mcModel.setModelVersion(objMetaData.getModelInfo().getModelVersion());
	}

	/**
	 * set the model version.
	 * 
	 * @param strModel
	 *            -name of the model
	 * @param mcModel
	 * @param mdlVersions
	 */
	private void setModelVersion(final String strModel, MonConModel mcModel,
			HostModelVersion[] mdlVersions) {
		String strHost;
		String strCurrVersion;
		String strNewerVersion;
		String strValue;

		for (final HostModelVersion version : mdlVersions) {
			if (version == null) {
				continue;
			}
			strHost = version.getHostLabel();
			strCurrVersion = ((version.getCurrentVersion().equals("")) ? STR_NA
					: version.getCurrentVersion());
			strNewerVersion = ((version.getNewerVersion().equals("")) ? strCurrVersion
					: version.getNewerVersion());

			// The value is stored as the current and the newer version separated by a tab, for
			// example "12\t14". An empty current version becomes "Not Available". An empty newer
			// version repeats the current one, so a host with no newer version stores "12\t12".
			strValue = strCurrVersion + "\t" + strNewerVersion;
			LOG.logInfo(strValue);
			mcModel.addVersionInfo(strHost, strValue);
			
			// The UI is only told about the new line when the model is in model display mode.
			if(mcModel.getModelDisplayMode()){
				m_processInteractive.insertModelVersionInformation(strHost);
			}
		}
	}
	
	/**
	 * Force a model version update for all hosts of a model, unless a kernel is up.
	 * @param strModel - name of model for which host model version is desired
	 */
	public void executeModelVersionUpdate(final String strModel){
		StringBuilder strMessage = new StringBuilder();
		boolean bFirst = true;
		String strSeparator = ", ";
		synchronized(m_monconMetaData){
			String[] arHost = executeKernelStatusQuery(strModel, m_monconMetaData);
			// The forced update runs only when no host reports its kernel as STARTING or RUNNING.
			// Otherwise the user is told which hosts, in the form "The kernel is up on H1, H2.
			// ...".
			if(arHost.length == 0){
				executeModelVersionUpdate(strModel,  m_monconMetaData);
	   }
			else{	   
				strMessage.append("The kernel is up on ");
				for (String s : arHost) {
					if (bFirst){
						bFirst = false;
					}
					else{
						strMessage.append(strSeparator);
					}
					strMessage.append(s);
				}
				strMessage.append(". Hence the forced model version update could not proceed.");
				strMessage.append("\nPlease bring the kernel down and try again.");	   
				m_processInteractive.showKernelStateMessage(strMessage.toString());
			}
		}
	}

	/**
	 * @param strModel
	 * @param metadata
	 * @return names of hosts on which the kernel is up
	 */
	private String[] executeKernelStatusQuery(final String strModel,
			final OmniMetaData metadata) {
		executeAlertRegister(strModel);
		final MonConModel mcModel = getModel(strModel);
		
		MonConHost mcHost = null;
		LOG.logInfo("Issue the command to query the status of kernel on all the hosts " + strModel);
		final List<OmniHost> hosts = metadata.getHostList();
		for (OmniHost omniHost : hosts) {
			 mcHost = mcModel.getMonConHost(omniHost.getLabel());
			if (mcHost == null) {
				mcModel.createMonConHost(omniHost.getLabel(),
						 getHostDBMSType(omniHost.getLabel(), metadata));
			}
		}
		final RefreshAgent agent = new RefreshAgent(strModel, metadata,
				hosts, m_localHostObj);		
		agent.getMessageDispatcher().addObserver(this);
		return (parseKernelStateResponse(agent.getKernelStates()));
	}
	
	
	
	/**
	 * Returns the array of hosts on which kernel is starting or running
	 * @param arResponse - array of response collected from registered Hosts
	 * @return String[] - names of hosts in which the kernel is on
	 */
	private String[] parseKernelStateResponse(final String[] arResponse){
		
		List<String> hostNames = new ArrayList<String>();

		for (String response : arResponse) {
			// Each response has the form "host=STATE". The text from the "=" onward must be longer
			// than the "=" alone, so "hostA=" and responses with no "=" are skipped. Example:
			// "hostA=RUNNING" yields the state "RUNNING" and the host "hostA".
			if ((response.contains("=")) && (!(response.substring(response.indexOf("=")).length() <= 1))){
				String strKernelState = response.substring(response.indexOf("="));
				strKernelState = strKernelState.substring(1);
				// Only the exact states STARTING and RUNNING count as up. Any other state, or a
				// difference in case, leaves the host out.
				if(strKernelState.equals("STARTING") || strKernelState.equals("RUNNING")){
					hostNames.add(response.substring(0,response.indexOf("=")));
				}
			}
			
		}
		
		return hostNames.toArray(new String[] {});
	}

	/**
	 * Execute modelversion command for a given model.
	 * 
	 * @param strModel -
	 *            name of the model
	 */
	public void executeModelVersion(final String strModel) {
		synchronized (m_monconMetaData) {
			executeModelVersion(strModel, m_monconMetaData);
		}
	}

	/**
	 * Initialize the resources and connect the host if needed.
	 * 
	 * @param mcModel
	 * @param strHost -
	 *            host name
	 * @param strPathHost -
	 *            path host
	 * @param strRequest -
	 *            request name
	 * @return true if the host is connected, otherwise returns
	 *           false.
	 */
	private boolean initialize2SendCommand(MonConModel mcModel,
			String strHost, String strPathHost, String strRequest) {
		// Host and request nodes are created on demand. A host that is already connected returns
		// true without waiting. Otherwise CONNECT is sent, through strPathHost when it is not
		// null, and the result of the 10-minute wait is returned.
		MonConHost mcHost = mcModel.getMonConHost(strHost);

		/* create a host node */
		if (mcHost == null) {
			mcHost = mcModel
					.createMonConHost(strHost, getHostDBMSType(strHost));

		}
		MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest);
		/* create a request node */
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest,
					MonConRequest.MODEL_TYPE);
		}
		
		/* set the display mode */
		mcConsolidateRequest.setDisplayMode(true);
		// The consolidated responses are cleared so that earlier answers are not taken as answers
		// to the command that follows.
		mcConsolidateRequest.clearCommandResponse();
		MonConHostRequest mcHstRequest = mcHost.getRequest(strRequest);
		/* create a child node for request */
		if (mcHstRequest == null) {
			mcHstRequest = mcHost.createRequest(strRequest,
					MonConRequest.MODEL_TYPE);
		}
		/* set the display mode */
		mcHstRequest.setDisplayMode(false);
		if (!mcHost.isConnected()) {
			mcHost.setStateUnknown();
			constructAndSendCommand(CommandManagerIF.CONNECT, mcModel
					.getModelName(), strHost, strPathHost,
					new String[] { strRequest });
			return waitForHostConnection(mcHost);
		}
		return true;
	}
	
	public void executeSetLogLevel(String strModel, List<String> hostNames, String aLevel, String aSqlDebug) {
		MonConModel mcModel = getModel(strModel);
		
		MonConHost mcHost;
		
		// The empty request name addresses the model-level request node, as in the other host-wide
		// commands.
		String strRequest = "";
		
		MonConConsolidateRequest mcConsolidateRequest = mcModel.getRequest(strRequest.trim());
		
		/* create a request node */
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}
		mcConsolidateRequest.setDisplayMode(true);
		
		// The optional arguments keep a fixed order, SQL debug first and then level, and null
		// values are left out. Both set gives {debug, level}; only the level gives {level};
		// neither gives an empty array.
		LinkedList<String> ll = new LinkedList<String>();
		if (aSqlDebug != null) 
			ll.add(aSqlDebug);		
		if (aLevel != null) 
			ll.add(aLevel);
		
		String[] args = new String[ll.size()];
		ll.toArray(args);
		
		
		for (String hostName:hostNames) {
			String strPathHost = getHostIfPathDefined(m_localHostObj, hostName);
			mcHost = mcModel.getMonConHost(hostName);
			if (mcHost == null) {
				mcHost = mcModel.createMonConHost(hostName, 
						getHostDBMSType(hostName));
			}	
			
			MonConHostRequest mcHstRequest = mcHost.getRequest(strRequest.trim());
			
			/* create a child node for request */
			if (mcHstRequest == null) {
				mcHstRequest = mcHost.createRequest(strRequest.trim(),
						MonConRequest.MODEL_TYPE);
			}
			
			/* set the display mode */
			mcHstRequest.setDisplayMode(false);
			if (!mcHost.isConnected()) {
				mcHost.setStateUnknown();
				String[] args2 = new String[] { strRequest };
				LOG.logInfo(hostName + " is not connected, issuing connect command before SETLOGLEVEL");
				constructAndSendCommand(CommandManagerIF.CONNECT, strModel,
						hostName , strPathHost, args2);
				waitForHostConnection(mcHost);
			}
			if (mcHost.isConnected()){
				constructAndSendCommand(CommandManagerIF.DISPLAY, strModel,
						hostName , strPathHost, args);
			}
			else{
				LOG.logInfo(hostName + " Cannot connect to " + hostName + " to issue SETLOGLEVEL");
			}
		}
	}

	public void executeSetSecureLogging(String strModel, List<String> hostNames, String sOnOrOff) {
		MonConModel mcModel = getModel(strModel);
		
		MonConHost mcHost;
		
		String strRequest = "";
		
		String[] args = { sOnOrOff };

		for (String hostName:hostNames) {
			String strPathHost = getHostIfPathDefined(m_localHostObj, hostName);
			mcHost = mcModel.getMonConHost(hostName);
			if (mcHost == null) {
				mcHost = mcModel.createMonConHost(hostName, 
						getHostDBMSType(hostName));
			}	
			
			if (!mcHost.isConnected()) {
				mcHost.setStateUnknown();
				String[] args2 = new String[] { strRequest };
				LOG.logInfo(hostName + " is not connected, issuing connect command before SETSECURELOGGING");
				constructAndSendCommand(CommandManagerIF.CONNECT, strModel,
						hostName , strPathHost, args2);
				waitForHostConnection(mcHost);
			}
			if (mcHost.isConnected()){
				constructAndSendCommand(CommandManagerIF.SETSECURELOGGING, strModel,
						hostName , strPathHost, args);
			}
			else{
				LOG.logInfo(hostName + " Cannot connect to " + hostName + " to issue SETSECURELOGGING");
			}
		}
	}
	
	/**
	 * Execute start mail.
	 * 
	 * @param strModel -
	 *            model name
	 * @param strHost -
	 *            host name
	 */
	public boolean executeStartEmailAlerts(String strModel, String strHost) {
		LOG.logInfo("Start email processing for model " + strModel
				+ " on host " + strHost);
		// The empty request name addresses the model-level node. STARTEMAIL is sent only once the
		// host is connected.
		MonConModel mcModel = getModel(strModel);
		String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		boolean bValue = initialize2SendCommand(mcModel, strHost, strPathHost,
				"");

		if (bValue) {
			constructAndSendCommand(CommandManagerIF.STARTEMAIL, strModel,
					strHost, strPathHost, null);
		}
		return bValue;
	}
	
	/**
	 * @param strModel
	 * @param strRequest
	 * @param strHost
	 */
	public void executeCaptureStatus4Host(String strModel, 
			String strRequest, 
			String strHost){
		LOG.logInfo("issue capture status command for request " + strRequest + " on host " + strHost);
		MonConModel mcModel = getModel(strModel);				
		String strPathHost = getHostIfPathDefined(strModel, m_localHostObj, strHost);
		boolean bValue = initialize2SendCommand(mcModel, strHost, strPathHost, strRequest);			
		if (bValue) {				
			constructAndSendCommand(CommandManagerIF.STATUS, strModel, strHost, strPathHost,
					new String[] { strRequest });
		}		
	}

	/**
	 * Executes the stop email command on the passed host.
	 * 
	 * @param strModel
	 *            -name of the model
	 * @param strHost
	 *            -name of the host on which email sent is to be stopped
	 */
	public String
	executeStopEmailAlerts(final String strModel, String strHost) {
		LOG.getLogger().info(
				"Stop email notification for model " + strModel);
		final MonConModel mcModel = getModel(strModel);
		// A null host falls back to the model's e-mail host. The method returns null on success
		// and a message for the user otherwise.
		if (strHost == null) {
			strHost = mcModel.getEmailHost();
		}

		if (strHost == null) {
			return "Email alerts could not be stopped because email host name is not known.\n"
					+ "Rerun the StopAlertCollect command providing the host name as an argument.";
		}

		LOG.getLogger().info(
				"Stop email notification for model " + strModel + " on host "
						+ strHost);

		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		final boolean bConValue = initialize2SendCommand(mcModel, strHost,
				strPathHost, "");
		if (bConValue) {
			constructAndSendCommand(CommandManagerIF.STOPEMAIL, strModel,
					strHost, strPathHost, null);
		} else {
			return "Email alerts could not be stopped. It is possible that the email alerts are not started.";
		}

		return null;
	}

	/**
	 * Execute the status command for all the requests. 
	 * 
	 * @param strModel -
	 *            name of the model
	 */
	public synchronized void executeRefreshStatus(final String strModel) {
		LOG.logInfo("Refresh Status: Issue Status command for all requests.");
		// Requests are handled in sorted label order.
		for (String request: getRequestList()) {
			executeStatus(strModel, request);
		}
	}

	/**
	 * Get the localhost object. 
	 * 
	 * @return OmniHost object
	 */
	public OmniHost getLocalHost(){
		// Returns null when the local host name matches no host of the model.
		String strHostLabel = null;
		OmniHost localHost = null;
		strHostLabel = m_monconMetaData.getHostLabelFromName(m_localHostName);
		if(strHostLabel!=null) {
			localHost = m_monconMetaData.getHost(strHostLabel);
		}		
		return localHost;
	}
	/**
	 * Execute model refresh command.
	 * 
	 * @param strModel -
	 *            model name
	 */

	public void executeModelRefresh(final String strModel) {
		synchronized (m_monconMetaData) {
			executeAlertRegister(strModel);
			LOG.logInfo("Issue Model Update for model " + strModel);
			processModelUpdate(strModel, m_monconMetaData, 
					m_monconMetaData.getHostList(), 
					getLocalHost());
		}
	}

	/**
	 * Execute model update for newly added hosts.
	 * 
	 * @param strModel -
	 *            model name
	 */
	public void executeModelUpdateOnNewlyAddedHosts(final String strModel) {
		OmniHost hstLocal = null;

		final OmniMetaData monconMetaData = OmniMetaData.getInstance(strModel);
		
		if (monconMetaData == null) {
			return;
		}
		
		// Only hosts whose version differs from the highest reported version are refreshed. The
		// agent uses the local host found at the last metadata load.
		final String[] arHosts = findNewHostsAdded(strModel);

		executeAlertRegister(strModel);

		final List<OmniHost> hosts = getHosts(arHosts, monconMetaData);

		hstLocal = m_localHostObj;

		processModelUpdate(strModel, monconMetaData, hosts, hstLocal);
		
		m_processInteractive.setModelUpdateComplete();
	
	}
	
	/**
	 * @param strModel
	 * @param monconMetaData
	 * @param hosts 
	 * @param hstLocal local host
	 */
	private void processModelUpdate(final String strModel, final OmniMetaData monconMetaData,
			List<OmniHost> hosts, OmniHost hstLocal) {
		final RefreshAgent agent = new RefreshAgent(strModel, monconMetaData,
				hosts, hstLocal);

		// This mediator receives the agent's messages through update() and passes them to the UI
		// while the refresh runs.
		agent.getMessageDispatcher().addObserver(this);
		boolean bValue = true;
		try {
			bValue = agent.refreshModel();
			
			// After a failed refresh, the hosts still to be updated are logged and the command
			// state is shown. The wait and the version query below run in both cases.
			if(!bValue) {
				getHostsnotUpdate(agent.getModelVersion());
				m_processInteractive.showCommandState(null);
			}
			
			ThreadSyncEvent event = agent.getEvent();
			event.waitForEvent(0);
			// Versions are queried again after the agent's event, so the model view shows the
			// versions that this refresh produced.
			executeModelVersion(strModel, m_monconMetaData);
		}
		catch (InterruptedException e) {
			}
	}

	/**
	 * Delete queues on a given host whose identifier are host label, model name
	 * and request name.
	 */

	public synchronized void executeQueueCleanUp(String strModel,
			String strRequest) {
		MonConModel mcModel;
		m_processInteractive.setBusyCursor();
		if (!executeConnectCommand(strModel, strRequest)) {
			final Request objRequest = m_monconMetaData.getRequest(strRequest);
			m_processInteractive.setNormalCursor();
			if (!shouldContinue2IssueCommand(objRequest.getSourceHosts(), strModel)) {
				return;
			}
		}
		
		mcModel = getModel(strModel);
		long endTime = 0;

		final MonConConsolidateRequest mcRequest = mcModel.
			getRequest(strRequest);
		mcRequest.clearQueueResponse();

		/* send command to server */
		LOG.logInfo("Delete " + strRequest + " queues");
		final String[] arCommandParam = { strRequest };

		// The response state is cleared and the expected counts are set before any DELETEQUEUE is
		// sent. The polling below compares answers against these counts.
		setExpDeleteQueueResponse(strRequest, mcRequest, m_monconMetaData
				.getRequest(strRequest).getSourceServers());
		for (final String host : getHosts(strRequest)) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);
		
			constructAndSendCommand(CommandManagerIF.DELETEQUEUE, strModel,
					host, strPathHost, arCommandParam);
		}

		// wait and check whether the response has come if not then return
		// after timeout
		endTime = System.currentTimeMillis() + QUEUE_TIMEOUT_MILLIS;

		// The expected count is read once. The loop polls every 100 ms until the answer count
		// equals it, or until QUEUE_TIMEOUT_MILLIS (120000 ms = 2 minutes, about 1200 polls) has
		// passed. Interrupts are swallowed, so the wait always ends on a match or on the timeout.
		final int iExpCount = mcRequest.getExpQueueTableCount();

		try {
			while (iExpCount != mcRequest.getActualQueueDeletedResCount()) {

				try {
					Thread.sleep(QUEUE_POLL_MILLIS);
				}
				catch (final InterruptedException exp) {
					/* keep polling */
				}

				// check timeout
				if (System.currentTimeMillis() >= endTime) {
					/* Handle the time out condition */
					break;
				}
			}

		evaluateResponse(mcRequest, strRequest, strModel);
		m_processInteractive.setNormalCursor();	
			
		}
		catch (final Exception exp) {
			LOG.logInfo(exp.toString());
		}
	}

	/**
	 * Evaluate the responses from the hosts for CleanUp Queue command.
	 * 
	 * @param mcRequest
	 *            MonConConsolidateRequest is one of the monitoring object.
	 * @param strRequest
	 *            request name
	 * @param strModel
	 */
	public void evaluateResponse(final MonConConsolidateRequest mcRequest,
			String strRequest, String strModel) {

		final String[] arServers = mcRequest.getAllQueueResponse();
		final int iExpCount = mcRequest.getExpQueueTableCount();
		final int iActCount = mcRequest.getActualQueueDeletedResCount();
		// Failure here means either more answers than expected, or the expected number arrived but
		// the queues are not marked deleted. In both cases an error is shown and the deletion is
		// rolled back. Fewer answers than expected, as after a timeout, falls to the else branch.
		if (iExpCount < iActCount
				|| ((iExpCount == iActCount) && !mcRequest.isQueueDeleted())) {
			m_processInteractive.showDeleteQueueErrorMessage(
					"The metabase queues for request "
							+ strRequest + " have NOT been deleted.");
			executeRollback(strModel, strRequest);
		} else {
			for (final String serverName : arServers) {
				// A negative answer from any server rolls the request back once. The confirmation
				// question is shown whether or not that happened.
				if (mcRequest.getQueueResponse(serverName) < 0) {
					executeRollback(strModel, strRequest);
					break;
				}
			}
			m_processInteractive.showDeleteQueueConfirmationMessage(
					"The data in the queues for request \"" + strRequest
							+ "\" will be deleted. Do you wish to continue?",
					strRequest);
		}
	}

	/**
	 * Rollback all the queue tables for a given request.
	 * 
	 * @param strModel
	 *            - name of the model
	 * @param strRequest
	 *            - name of the request
	 */
	public void executeRollback(String strModel, String strRequest) {
		MonConModel mcModel = getModel(strModel);
		Request mcRequest = m_monconMetaData.getRequest(strRequest);
		final String[] arHost = mcRequest.getSourceHosts();
		LOG.logInfo("Rollback delete " + strRequest + " queues");
		final String[] arCommandParam = { strRequest };
		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);
			final MonConHost mcHost = mcModel.getMonConHost(host);
			// Only hosts that are connected now are sent the rollback. The same rule applies in
			// executeCommit.
			if (mcHost.isConnected()) {
				constructAndSendCommand(CommandManagerIF.ROLLBACKQUEUEDELETE,
						strModel, host, strPathHost, arCommandParam);
			}
		}
	}

	/**
	 * Send the verify socket command. 
	 * 
	 * @param strBroker - broker name
	 * @param strHost - host name
	 * @param iPort - listener port on which socket can possibly be established.
	 * @param bSSLA - SSL flag passed with the command
	 * @param bSSLE - SSL flag passed with the command
	 * @return true if socket can be established with given parameters, otherwise return false.
	 */
	public boolean executeSocketVerification(final String strBroker,
			final String strHost, final int iPort, final boolean bSSLA,
			final boolean bSSLE) {
		// The response is reset first, so an answer left over from an earlier verification or
		// model retrieval cannot end the wait. The arguments are sent as strings: broker, port,
		// and the two SSL flags as "true" or "false", for example {broker, "5000", "true",
		// "false"}.
		m_mcInformation.setDirResponse("");
		constructAndSendCommand(CommandManagerIF.VERIFYSOCKET, "",
				strHost, null, new String[] { strBroker, "" + iPort,
						"" + bSSLA, "" + bSSLE });
		return waitForSocketVerification();
	}

	/**
	 * Commit deletion of the queues that were marked as deleted for a given
	 * <code>strRequest</code> name.
	 * 
	 * @param strModel
	 *            - name of the model
	 * @param strRequest
	 *            - name of the request
	 */
	public void executeCommit(final String strModel, final String strRequest) {
		final MonConModel mcModel = getModel(strModel);
		final Request mcRequest = m_monconMetaData.getRequest(strRequest);
		final String[] arHost = mcRequest.getSourceHosts();
		LOG.logInfo("Commit delete " + strRequest + " queues");
		final String[] arCommandParam = { strRequest };

		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);
			final MonConHost mcHost = mcModel.getMonConHost(host);
			if (mcHost.isConnected()) {
				constructAndSendCommand(CommandManagerIF.COMMITQUEUEDELETE,
						strModel, host, strPathHost, arCommandParam);
			}
		}
	}

	/**
	 * Connects the hosts of the request and queries the status of the
	 * specified model and request.
	 * 
	 * @param strModel
	 *            is model.
	 * @param strRequest
	 *            is request whose states is to be checked [ optional ]
	 */

	public synchronized void executeStatus(String strModel, String strRequest) {
		// A failed connect is reported, but the status query still runs.
		if(!executeConnectCommand(strModel, strRequest)){
			m_processInteractive.showCommandState(null);
		}		
		queryStatus(new RequestStatusVisitable(m_monconMetaData,
				getModel(strModel), m_cmdManager, m_localHostObj, strModel,
				strRequest));
	}

	/**
	 * Execute the connect command before issuing any command.
	 * 
	 * @param strModel
	 * @param strRequest
	 */
	public synchronized boolean executeConnectCommand(String strModel,
			String strRequest) {
		initializeResource(strModel, strRequest, m_monconMetaData);
		executeAlertRegister(strModel);
		Request mcRequest = m_monconMetaData.getRequest(strRequest);
		final String[] arHost = mcRequest.getHosts();
		return issueConnectCommand(getModel(strModel), strModel, strRequest, arHost);
	}
	
	/**
	 * @param mcModel
	 * @param strModel
	 * @param strRequest
	 * @param arHost
	 */
	private boolean issueConnectCommand(final MonConModel mcModel,
			final String strModel, final String strRequest, final String[] arHost) {
		if(mcModel == null){
			return false;
		}
		MonConHost mcHost;
		final String[] arCommandParam = { strRequest };
		final LinkedList<MonConHost> ll = new LinkedList<MonConHost>();
		// All CONNECT commands are sent before any wait, so the hosts connect in parallel and the
		// total wait is bounded by the slowest host, not by the sum. Every host in arHost must
		// already have a monitoring node; both callers first run initializeResource, which creates
		// one for each host of the request.
		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);
			mcHost = mcModel.getMonConHost(host);
			if (!mcHost.isConnected()) {
				LOG.logInfo(host + " is not connected. Issue CONNECT command");
				mcHost.setStateUnknown();
				ll.add(mcHost);
				constructAndSendCommand(CommandManagerIF.CONNECT, strModel,
						host, strPathHost, arCommandParam);
			}
		}
		boolean bValue = true;
		// A boolean &= always evaluates its right side, so every host that was sent CONNECT is
		// waited for even after one has failed. The result is true only if all of them connected.
		// Hosts that were already connected are not waited for and count as success.
		for (final Iterator<MonConHost> hstIterator = ll.iterator(); hstIterator
				.hasNext();) {
			mcHost = hstIterator.next();

			// wait for the hosts to get connected
			bValue &= waitForHostConnection(mcHost);
			
		}
		return bValue;
	}
	
	
	/**
	 * This methods executes the "connect" command for the specified model and
	 * host.
	 * 
	 * @param strModel
	 *            is model.
	 * @param strHost
	 *            is host to be connected
	 */

	public void executeStartKernel(String strModel, String strHost) {
		final MonConModel mcModel = getModel(strModel);
		if (mcModel == null) {
			return;
		}
		MonConHost mcHost;
		// Only CONNECT is sent, and it is not waited for. A host that is already connected gets
		// nothing.
		final String strRequest = "";
		final String[] arCommandParam = { strRequest };
		String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		mcHost = mcModel.getMonConHost(strHost);
		if (mcHost == null) {
			mcHost = mcModel.createMonConHost(strHost, getHostDBMSType(strHost));
		}
		if (!mcHost.isConnected()) {
			LOG.logInfo(strHost + " is not connected. Issue CONNECT command");
			mcHost.setStateUnknown();
			constructAndSendCommand(CommandManagerIF.CONNECT, strModel,
					strHost, strPathHost, arCommandParam);
		}
	}

	/**
	 * This methods continues the request for the specified model
	 * and request.
	 * 
	 * @param strModel
	 *            is model.
	 * @param strRequest
	 *            is request to be continued
	 */

	public synchronized void executeContinueRequest(String strModel,
			String strRequest) {
		LOG.logInfo("CONTINUEREQUEST: Issue continue request for model "
				+ strModel + " for request " + strRequest);
		final Request mcRequest = m_monconMetaData.getRequest(strRequest);
		if (!executeConnectCommand(strModel, strRequest) &&
				!shouldContinue2IssueCommand(mcRequest.getSourceHosts(), strModel)) {
			return;
		}
		
		final MonConModel mcModel = getModel(strModel);
		boolean bResponseOK;
		final MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest);

		// A synchronization request first continues its intent start. If any source host did not
		// answer OK, the continue stops there.
		if (mcRequest.isSyncRequest()) {
			executeContinueIntentStartRequest(strModel, strRequest);

			bResponseOK = mcConsolidateRequest.isResponseOK(mcRequest
					.getSourceHosts());
			if (!bResponseOK) {
				m_processInteractive.showCommandState(null);
				return;
			}
		}

		mcConsolidateRequest.clearCommandResponse();

		issueContinueStartRequest(strModel, mcModel, mcConsolidateRequest,
				mcRequest);
		bResponseOK = mcConsolidateRequest.isResponseOK(mcRequest
				.getSourceHosts());
		if (!bResponseOK) {
			// On failure, STOPREQUEST goes to the hosts the consolidated request names for
			// stopping, and only to those that are sources of the request.
			executeStopRequest(strModel, strRequest, mcConsolidateRequest
					.getHostsToIssueStopRequest(), mcModel, mcRequest);
			m_processInteractive.showCommandState(null);
		}
		mcConsolidateRequest.clearCommandResponse();
	}

	/**
	 * This methods executes the "startrequest" command for the specified model
	 * and request.
	 * 
	 * @param strModel
	 *            is model.
	 * @param strRequest
	 *            is request to be started
	 */

	public synchronized void executeStartRequest(String strModel,
			String strRequest) {
		LOG.logInfo("Issue STARTREQUEST " + strRequest + " command");
		final Request mcRequest = m_monconMetaData.getRequest(strRequest);
		
		if (!executeConnectCommand(strModel, strRequest) && 
				!shouldContinue2IssueCommand(mcRequest.getSourceHosts(), strModel)) {
			return;
		}
		
		final MonConModel mcModel = getModel(strModel);
		boolean bResponseOK;
		final MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest);

		// Replication and synchronization requests must pass the intent phase on all source hosts
		// first. Copy requests start directly.
		if (mcRequest.isRepRequest() || mcRequest.isSyncRequest()) {
			bResponseOK = executeIntentStartRequest(strModel, strRequest);
			if (!bResponseOK) {
				m_processInteractive.showCommandState(null);
				return;
			}
		}
		// Clearing between phases keeps intent answers from being read as start answers.
		mcConsolidateRequest.clearCommandResponse();

		bResponseOK = issueStartRequest(strModel, mcModel,
				mcConsolidateRequest, mcRequest);
		if (!bResponseOK) {
			m_processInteractive.showCommandState(null);
			executeStopRequest(strModel, strRequest, mcConsolidateRequest
					.getHostsToIssueStopRequest(), mcModel, mcRequest);
		}
		mcConsolidateRequest.clearCommandResponse();
	}
	
	private boolean shouldContinue2IssueCommand(String[] arSrcHosts, String strModel) {
		boolean bContinue = true;
		// check whether all server hosts are connected 
		// if at least one hosts is not connected then do not continue 
		if(!isAllSrcHostsinRequestConnected(arSrcHosts, strModel)){
			m_processInteractive.showCommandState(null);
			bContinue = false;
		}else{
			m_processInteractive.showCommandState("Connection could not be established on some of the target hosts"
					+"\nPlease check command trace and alerts for more details");
		}
		return bContinue;
	}
	
	/**
	 * Issue selective start for a given set of tables.
	 * 
	 * @param strModel
	 *            - name of the model
	 * @param strRequest
	 *            - name of the request
	 * @param strServer
	 *            - server name
	 * @param lstTables
	 *            - list of tables [source] 
	 */
	public synchronized void executeSelectiveStart(final String strModel,
			final String strRequest, final String strServer, 
			List<String> lstTables) {
		final String strHost = m_monconMetaData.getHostFromServerLabel(
				strServer).getLabel();
		MonConHost mcHost;
		final MonConModel mcModel = getModel(strModel);
		initializeResource(strModel, strRequest, m_monconMetaData);

		mcHost = mcModel.getMonConHost(strHost);
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		LOG.logInfo("issue selective start command " + strRequest);
		// The connect is waited for, but its result is not checked; the command below is sent
		// either way. executeRegisterTable and executeDeRegisterTable do the same.
		if (!mcHost.isConnected()) {
			mcHost.setStateUnknown();
			String[] args = { strRequest };
			LOG.logInfo(strHost
					+ " is not connected, issue connect command "
					+ strRequest);
			constructAndSendCommand(CommandManagerIF.CONNECT, strModel,
					strHost, strPathHost, args);
			waitForHostConnection(mcHost);
		}

		
		List<String> arlArgs = formatSelectiveCommandArgument(strRequest, strServer, lstTables);
		String[] args = arlArgs.toArray(new String[]{});
		constructAndSendCommand(CommandManagerIF.STARTREQUEST, strModel, strHost,
				strPathHost, args);
	}
	
	/*
	 * format arguments for selective start command
	 */
	private List<String> formatSelectiveCommandArgument(String requestName,
			String serverName, List<String> listTableNames) {
		// Table names follow the request as server/table pairs. Request R, server S and tables T1
		// and T2 give {R, S, T1, S, T2}.
		List<String> args = new ArrayList<String>();
		args.add(requestName);
		for (String tableName:listTableNames) {
			args.add(serverName);
			args.add(tableName);
		}
		return args;
	}

	/**
	 * Evaluate the response for command issued by the user.
	 * 
	 * @param strModel
	 *            is model.
	 * @param strRequest
	 *            is request whose states is to be checked [ optional ]
	 * @param strHost
	 *            is host.
	 * @return true if the host sent an OK response, otherwise false.
	 */

	public boolean
	isResponseOK(final String strModel, final String strRequest,
			final String strHost) {
		final MonConModel mcModel = getModel(strModel);
		if (mcModel != null) {
			final MonConConsolidateRequest mcConsolidateRequest = mcModel
					.getRequest(strRequest);
			if (mcConsolidateRequest != null) {
				return waitForResponse(mcConsolidateRequest, strHost);
			}
		}
		return false;
	}

	private List<String> computeResponseFail(String modelName,
			String requestName, List<String> hostNames) {
		List<String> failedHostNames = new LinkedList<String>();
		for (String hostName:hostNames) {
			if (!isResponseOK(modelName, requestName, hostName)) 
				failedHostNames.add(hostName);
		}
		return failedHostNames;
	}	
	
	private List<String> computeResponseOk(String modelName,
			String requestName, List<String> hostNames) {
		List<String> succeededHostNames = new LinkedList<String>();
		for (String strHost:hostNames) {
			if (isResponseOK(modelName, requestName, strHost)) 
				succeededHostNames.add(strHost);
		}
		return succeededHostNames;
	}
	
	/**
	 * Delete response list before issuing command against server hosts.
	 * 
	 * @param strModel
	 *            is model.
	 * @param strRequest
	 *            is request.
	 */

	public synchronized void
	clearCommandResponse(final String strModel, final String strRequest) {
		MonConConsolidateRequest mcConsolidateRequest;
		final MonConModel mcModel = getModel(strModel);
		mcConsolidateRequest = mcModel.getRequest(strRequest);
		if (mcConsolidateRequest != null) {
			mcConsolidateRequest.clearCommandResponse();
		}
	}

	/**
	 * Issue start request command. Start the request identified by
	 * <code>strRequest</code> .
	 * 
	 * @param modelName
	 *            model name
	 * @param mcModel
	 * @param mcConsolidateRequest
	 * @param request
	 *            request object
	 * @return true if <code>strRequest</code> has been successfully started,
	 *         otherwise return false.
	 */
	private boolean issueStartRequest(final String modelName,
			final MonConModel mcModel,
			final MonConConsolidateRequest mcConsolidateRequest,
			final Request request) {
		boolean bResponseOK;
		final String requestName = request.getRequestID();

		final String[] hosts = request.getSourceHosts();
		// Sorting gives a fixed alphabetical order for sending and waiting. Arrays.sort reorders
		// the array in place.
		Arrays.sort(hosts);
		final String[] arCommandParam = { requestName };

		LOG.logInfo("Issue STARTREQUEST " + requestName
				+ " after sorting hosts");
		for (final String host : hosts) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);

			constructAndSendCommand(CommandManagerIF.STARTREQUEST, modelName,
					host, strPathHost, arCommandParam);
		}
		// All commands are sent before any wait. The waits then run one host at a time.
		for (final String host : hosts) {
			waitForResponse(mcConsolidateRequest, host);
		}

		bResponseOK = mcConsolidateRequest.isResponseOK(hosts);

		return bResponseOK;
	}

	/**
	 * Issue continue request command to the source hosts of the request and
	 * wait until a host does not respond OK or all have responded.
	 * 
	 * @param modelName
	 *            is model.
	 * @param mcModel
	 * @param mcConsolidateRequest
	 * @param objRequest
	 */
	private void issueContinueStartRequest(final String modelName,
			final MonConModel mcModel,
			final MonConConsolidateRequest mcConsolidateRequest,
			final Request objRequest) {
		final String strRequest = objRequest.getRequestID();

		final String[] arHost = objRequest.getSourceHosts();
		Arrays.sort(arHost);
		LOG.logInfo("Issue CONTINUE " + strRequest + " after sorting hosts");
		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);
			final String[] arParam = { strRequest, "continue" };
			constructAndSendCommand(CommandManagerIF.STARTREQUEST, modelName,
					host, strPathHost, arParam);
		}

		// Waiting stops at the first host that fails or times out, and the hosts after it are not
		// waited for.
		for (final String host : arHost) {
			if (!waitForResponse(mcConsolidateRequest, host)) {
				break;
			}
		}
	}

	/**
	 * Issue intent start request command to the source hosts of the request.
	 * 
	 * @param modelName
	 *            name of the model
	 * @param requestName
	 *            name of the request
	 * @return true if all the source hosts responded OK,
	 *         otherwise return false.
	 */
	public boolean
	executeIntentStartRequest(final String modelName, final String requestName) {
		initializeResource(modelName, requestName, m_monconMetaData);

		
		final MonConModel mcModel = getModel(modelName);
		final MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(requestName);
		mcConsolidateRequest.clearCommandResponse();

		final Request mcRequest = m_monconMetaData.getRequest(requestName);

		final String[] arHost = mcRequest.getSourceHosts();

		Arrays.sort(arHost);

		LOG.logInfo("Issue intent startrequest command " + requestName);
		final String[] arCommandParam = { requestName };
		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);

			constructAndSendCommand(CommandManagerIF.INTENTSTARTREQUEST,
					modelName, host, strPathHost, arCommandParam);
		}

		for (final String host : arHost) {
			waitForResponse(mcConsolidateRequest, host);
		}

		final boolean bResponseOK = mcConsolidateRequest.isResponseOK(arHost);

		return bResponseOK;
	}

	/**
	 * Issue continue intent start request command to the source hosts of
	 * the request.
	 * 
	 * @param modelName
	 *            name of the model
	 * @param requestName
	 *            name of the request
	 */

	public void
	executeContinueIntentStartRequest(
			final String modelName, final String requestName) {

		initializeResource(modelName, requestName, m_monconMetaData);		
		final MonConModel mcModel = getModel(modelName);
		final MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(requestName);
		mcConsolidateRequest.clearCommandResponse();

		final Request mcRequest = m_monconMetaData.getRequest(requestName);

		final String[] arHost = mcRequest.getSourceHosts();
		Arrays.sort(arHost);

		LOG.logInfo("--------------------------issue continue intent startrequest command "
				+ requestName);
		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);

			final String[] arCommandParam = { requestName, "continue" };
			constructAndSendCommand(CommandManagerIF.INTENTSTARTREQUEST,
					modelName, host, strPathHost, arCommandParam);
		}

		for (final String host : arHost) {
			if (!waitForResponse(mcConsolidateRequest, host)) {
				break;
			}
		}
	}

	/**
	 * Issue register request command. Send command to hosts identified by
	 * <code>strRequest</code> and check whether the response over all is ok or
	 * not.
	 * 
	 * @param modelName
	 *            name of the model
	 * @param mcModel
	 * @param mcConsolidateRequest
	 * @param objRequest
	 * @return true if all the hosts have replied OK, otherwise return false.
	 */
	private boolean issueRegisterRequest(final String modelName,
			final MonConModel mcModel,
			final MonConConsolidateRequest mcConsolidateRequest,
			final Request objRequest) {
		final String strRequest = objRequest.getRequestID();

		final String[] arHost = objRequest.getSourceHosts();
		Arrays.sort(arHost);

		LOG.logInfo("--------------------------issue registerrequest command "
				+ strRequest);
		final String[] arCommandParam = { strRequest };
		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);

			constructAndSendCommand(CommandManagerIF.REGISTERREQ, modelName,
					host, strPathHost, arCommandParam);
		}
		for (final String host : arHost) {
			waitForResponse(mcConsolidateRequest, host);
		}

		final boolean bResponseOK = mcConsolidateRequest.isResponseOK(arHost);

		return bResponseOK;
	}

	/**
	 * Issue intent registerrequest command to the source hosts of the request.
	 * 
	 * @param modelName model name
	 * @param requestName request name
	 * @param mcConsolidateRequest consolidate request
	 * 
	 * @return true if all the source hosts responded OK,
	 *          otherwise returns false.
	 */
	public boolean
	executeIntentReplicationRequest(final String modelName,
			final String requestName,
			final MonConConsolidateRequest mcConsolidateRequest) {
		mcConsolidateRequest.clearCommandResponse();

		final Request mcRequest = m_monconMetaData.getRequest(requestName);

		final String[] arHost = mcRequest.getSourceHosts();

		Arrays.sort(arHost);

		LOG.logInfo("issue intent registerrequest command " + requestName);
		final String[] arCommandParam = { requestName };
		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);

			constructAndSendCommand(
					CommandManagerIF.INTENTREGISTERREQUEST, modelName, host,
					strPathHost, arCommandParam);
		}

		for (final String host : arHost) {
			waitForResponse(mcConsolidateRequest, host);
		}

		final boolean bResponseOK = mcConsolidateRequest.isResponseOK(arHost);

		return bResponseOK;
	}

	/**
	 * Add a timeout if response does not comes from
	 * <code>strHost</code> host for a given response request(<code>mcConsolidateRequest</code>). 
	 * Timeout has a period equal to <code>RESPONSE_TIMEOUT_MILLIS</code>.
	 * 
	 * @param mcConsolidateRequest
	 * @param strHost
	 * @return true if response is OK otherwise returns false.
	 */
	private boolean
	waitForResponse(final MonConConsolidateRequest mcConsolidateRequest,
			final String strHost) {
		/* wait and check whether the response of all the hosts have come */
		final long endTime = System.currentTimeMillis()
				+ RESPONSE_TIMEOUT_MILLIS;

		// Each call has its own window of RESPONSE_TIMEOUT_MILLIS (120000 ms = 2 minutes), polled
		// every 100 ms. Callers that wait host by host can therefore wait up to n × 2 minutes; for
		// example, 5 silent hosts take up to 10 minutes. The sleep comes before the first check,
		// so even an answer that is already present costs 100 ms. An interrupt does not end the
		// wait.
		while (true) {
			try {
				Thread.sleep(RESPONSE_POLL_MILLIS);
			}
			catch (final InterruptedException exp) {
				/* keep polling */
			}
			if (mcConsolidateRequest.isResponseAvailable(strHost)) {
				return mcConsolidateRequest.isResponseOK(strHost);
			}

			if (System.currentTimeMillis() >= endTime) {
				return false;
			}
		}
	}

	/**
	 * Wait for alert register response. 
	 * 
	 * @param mcHost
	 * @return true if alert is successfully registered, otherwise return false.
	 */
	private boolean waitForAlertRegisterResponse(final MonConHost mcHost) {
		/* wait and check whether the response of all the hosts have come */
		final long endTime = System.currentTimeMillis()
				+ CONNECTION_TIMEOUT_MILLIS;

		// This uses the same 10-minute connection timeout and 100 ms poll, applied to the alert
		// registration state of one host.
		while (true) {
			try {
				Thread.sleep(CONNECTION_POLL_MILLIS);
			}
			catch (final InterruptedException exp) {
				/* keep polling */
			}

			if (mcHost.isAlertRegisterStateKnown()) {
				return mcHost.isAlertRegistered();
			}

			if (System.currentTimeMillis() >= endTime) {
				return false;
			}
		}
	}

	/**
	 * Wait for the response of the validate command from a host.
	 * Method gets a timeout of <code>VALIDATE_TIMEOUT_MILLIS</code> for host to respnd
	 * .
	 * 
	 * @param mcHost
	 *            is a host.
	 * @return<B>true</B> if validation is correct false otherwise.
	 */
	private boolean waitForValidateState(final ChangeSelectorHost mcHost) {
		/* wait and check whether the response of all the hosts have come */
		final long endTime = System.currentTimeMillis() + VALIDATE_TIMEOUT_MILLIS;

		// setNoResponse must be called before the command is sent, as verifyReceiverDetails does,
		// so that any answer ends the wait. The result is true only when that answer is not an
		// error. After VALIDATE_TIMEOUT_MILLIS (2 minutes) it returns false.
		while (true) {
			try {
				Thread.sleep(VALIDATE_POLL_MILLIS);
			}
			catch (final InterruptedException exp) {
				/* keep polling */
			}

			if (!(mcHost.hasNoResponse())) {
				return !mcHost.hasErrResponse();
			}

			if (System.currentTimeMillis() >= endTime) {
				return false;
			}
		}
	}

	/**
	 * Verify the existence on the socket on the host.
	 * @return boolean true if socket can be successfully established, otherwise returns false.
	 */
	private boolean waitForSocketVerification() {
		return waitForSocketVerification(SOCKET_TIMEOUT_MILLIS);
	}

	/**
	 * Wait up to <code>lTimeout</code> milliseconds for the response of a
	 * command and check whether it reports success.
	 * 
	 * @param lTimeout - a given timeout period.
	 */
	private boolean waitForSocketVerification(final long lTimeout) {
		/* wait and check whether the socket has been established */
		final long endTime = System.currentTimeMillis() + lTimeout;
		// The caller must reset the directory response to "" before sending the command. Any
		// non-empty value ends the wait, and only the exact text "pass" counts as success. A
		// timeout leaves "" in place and returns false.
		String dirResponse = null;

		while (true) {
			try {
				Thread.sleep(SOCKET_POLL_MILLIS);
			}
			catch (final InterruptedException exp) {
				/* keep polling */
			}

			dirResponse = m_mcInformation.getDirResponse();
			if (!("".equals(dirResponse))) {
				// any value other than "" means a response has arrived
				break;
			}

			if (System.currentTimeMillis() >= endTime) {
				break;
			}
		}

		LOG.logInfo("The response of socket verification is " + dirResponse);

		if ("pass".equals(dirResponse))
			return true;
		
		return false;
		
	}

	/**
	 * Verify the <code>strHost</code> receives correct response. method added a
	 * timeout of <code>CONNECTION_TIMEOUT_MILLIS</code> for a host to reply.
	 * 
	 * @param mcHost
	 *            is a host.
	 * @return<B>true</B> if a host is connected false otherwise.
	 */
	private boolean waitForHostConnection(final MonConHost mcHost) {
		/* wait and check whether the response of all the hosts have come */
		final long endTime = System.currentTimeMillis()
				+ CONNECTION_TIMEOUT_MILLIS;

		// This waits up to CONNECTION_TIMEOUT_MILLIS (600000 ms = 10 minutes) in 100 ms steps.
		// Callers call setStateUnknown before sending CONNECT. Without that, a state left from an
		// earlier attempt would make isStateKnown true at once and return the old result. On
		// timeout the method returns false even if the host connects later.
		while (true) {
			try {
				Thread.sleep(CONNECTION_POLL_MILLIS);
			}
			catch (final InterruptedException exp) {
				/* keep polling */
			}

			if (mcHost.isStateKnown()) {
				return mcHost.isConnected();
			}

			if (System.currentTimeMillis() >= endTime) {
				return false;
			}
		}
	}

	/**
	 * Executes stop request for a given model and request on its source hosts.
	 * 
	 * @param modelName
	 *            model name
	 * @param requestName
	 *            required name
	 */

	public synchronized void
	executeStopRequest(final String modelName, final String requestName) {
		initializeResource(modelName, requestName, m_monconMetaData);
		getModel(modelName);
		final Request mcRequest = m_monconMetaData.getRequest(requestName);

		final String[] arHost = mcRequest.getHosts();
		if (!executeConnectCommand(modelName, requestName) &&
				!shouldContinue2IssueCommand(mcRequest.getSourceHosts(), modelName)) {
			return;
		}

		LOG.logInfo("--------------------------issue stoprequest command "
				+ requestName);

		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);

			// All hosts of the request were connected above, but only source hosts get
			// STOPREQUEST.
			if (mcRequest.isHostSource(host)) {
				final String[] arCommandParam = { requestName };
				constructAndSendCommand(CommandManagerIF.STOPREQUEST,
						modelName, host, strPathHost, arCommandParam);
			}
		}
	}

	/**
	 * Executes stop request for a given model, request and hosts.
	 * 
	 * @param strModel
	 *            is model
	 * @param strRequest
	 *            is request
	 * @param arHosts
	 *            list of hosts, executes the stop command on the hosts to
	 *            which the start request command had been sent but got
	 *            an negative response.
	 * @param mcModel
	 * @param request
	 */
	public void executeStopRequest(final String strModel,
			final String strRequest, final String[] arHosts,
			final MonConModel mcModel, final Request request) {
		
		LOG.logInfo("issue stoprequest command " + strRequest);
		final String[] arCommandParam = { strRequest };
		for (final String host : arHosts) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);
			if (request.isHostSource(host)) {
				constructAndSendCommand(CommandManagerIF.STOPREQUEST,
						strModel, host, strPathHost, arCommandParam);
			}
		}
	}

	/**
	 * Execute deregisterrequest command for a given request
	 * <code>strRequest</code> and a list of hosts <code>arHosts</code>.
	 * 
	 * @param strModel
	 *            model name
	 * @param strRequest
	 *            request name that belongs to <code>strModel</code>.
	 * @param arHosts
	 *            List of all registered hosts. Used to deregister
	 *            component(s) in the system.
	 * @param mcModel is a model that contains strRequest in it.
	 * @param objRequest is a requests
	 */
	public void executeDeregisterRequest(final String strModel,
			final String strRequest, final String[] arHosts,
			final MonConModel mcModel, final Request objRequest) {
		LOG.logInfo("issue deregisterrequest command " + strRequest);
		final String[] arCommandParam = { strRequest };

		executeConnectCommand(strModel, strRequest);
		for (final String arHost : arHosts) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj,
					arHost);

			if (objRequest.isHostSource(arHost)) {
				constructAndSendCommand(CommandManagerIF.DEREGISTERREQ,
						strModel, arHost, strPathHost, arCommandParam);
			}
		}
	}

	/**
	 * Execute the get model command after doing the basic initialization.
	 * 
	 * @param strModel
	 *            name of the model which needs to be retrieved
	 * @param strHost
	 *            name of the target host from which model needs to be retrieved
	 * @param iPort
	 *            port number at which the listener is listening.
	 * @return true if successful retrieval of model, otherwise returns false.
	 */
	public boolean executeGetModel(final String strModel, final String strHost,
			final int iPort) {

		// The response is reset first, so the wait below ends only on the answer to this GETMODEL.
		m_mcInformation.setDirResponse("");
		String[] args = { strModel, strHost, "" + iPort };

		constructAndSendCommand(CommandManagerIF.GETMODEL, strModel,
				strHost, null, args);

		// 1200000 ms = 20 minutes, ten times the socket verification wait, because a whole model
		// is being retrieved.
		final long lWaitTime = 1200000;

		return waitForSocketVerification(lWaitTime);
	}

	/**
	 * Issue register request + issue intent register request command.
	 * 
	 * @param strModel
	 *            -name of the model
	 * @param strRequest
	 *            -name of the request
	 */
	public synchronized void executeRequestRegistration(
			final String strModel, final String strRequest) {		

		final Request objRequest = m_monconMetaData.getRequest(strRequest);
		if (!executeConnectCommand(strModel, strRequest) &&  
				!shouldContinue2IssueCommand(objRequest.getSourceHosts(), strModel)) {
			return;
		}
		
		final MonConModel mcModel = getModel(strModel);
		boolean bResponseOK;
		final MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest);

		// Registration runs the intent register on all source hosts first, then the register
		// itself. A failed register phase sends DEREGISTERREQ to the hosts the consolidated
		// request names.
		bResponseOK = executeIntentReplicationRequest(strModel, strRequest,
				mcConsolidateRequest);
		if (!bResponseOK) {
			m_processInteractive.showCommandState(null);
			return;
		}

		mcConsolidateRequest.clearCommandResponse();

		bResponseOK = issueRegisterRequest(strModel, mcModel,
				mcConsolidateRequest, objRequest);
		if (!bResponseOK) {
			m_processInteractive.showCommandState(null);
			// executeDeregisterRequest connects the request's hosts again and sends only to hosts
			// that are sources of the request.
			executeDeregisterRequest(strModel, strRequest,
					mcConsolidateRequest.getHostsToIssueStopRequest(), mcModel,
					objRequest);
		}
		mcConsolidateRequest.clearCommandResponse();
	}

	/**
	 * Issue deregister request to the source hosts of the request.
	 * 
	 * @param strModel
	 *            is model.
	 * @param strRequest
	 *            is request to be deregistered
	 */
	public synchronized void
	executeRequestDeRegistration(final String strModel,
			final String strRequest) {

		final Request objRequest = m_monconMetaData.getRequest(strRequest);
		final String[] arHosts = objRequest.getSourceHosts();

		final MonConModel mcModel = getModel(strModel);

		initializeResource(strModel, strRequest, m_monconMetaData);
		if (!executeConnectCommand(strModel, strRequest) &&
			!shouldContinue2IssueCommand(objRequest.getSourceHosts(), strModel)) {
		return;
		}			
		LOG.logInfo("--------------------------issue deregisterrequest command "
				+ strRequest);

		if (mcModel == null) {
			return;
		}

		for (final String hostName : arHosts) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, hostName);
			final String[] arCommandParam = { strRequest };
			constructAndSendCommand(CommandManagerIF.DEREGISTERREQ,
					strModel, hostName, strPathHost, arCommandParam);
		}

	}

	/**
	 * Execute Status for a host <code>strHost</code>. 
	 * 
	 * @param strModel
	 *            is model.
	 * @param strRequest
	 *            is request 
	 * @param strHost
	 *            is host.
	 */
	public synchronized
	void executeStatusRequest(final String strModel,
			final String strRequest, final String strHost) {
		MonConHost mcHost;
		MonConHostRequest mcHstRequest;
		String[] arCommandParam;
		// strPathHost stays null, so STATUS goes straight to the host. The host and its request
		// node must already exist.
		String strPathHost = null;
		final MonConModel mcModel = getModel(strModel);

		mcHost = mcModel.getMonConHost(strHost);
		mcHstRequest = mcHost.getRequest(strRequest);
		mcHstRequest.clearStatusInformation();

		arCommandParam = new String[] { strRequest };
		LOG.logInfo("--------------------------issue status command "
				+ strRequest);

		constructAndSendCommand(CommandManagerIF.STATUS, strModel, strHost,
				strPathHost, arCommandParam);
	}

	/**
	 * Executes statistics for a given request <code>strRequest</code>.
	 * 
	 * @param strModel -
	 *            name of the model
	 * @param strRequest -
	 *            name of request
	 */
	public synchronized void
	executeStatistics(final String strModel, final String strRequest) {
		if (strRequest == null || strRequest.equals("")) {
			return;
		}

		String[] arCommandParam;

		final String[] arHost = m_monconMetaData.getRequest(strRequest)
				.getHosts();
		final MonConModel mcModel = getModel(strModel);
		String strPathHost;
		if (mcModel == null) {
			return;
		}

		initializeResource(strModel, strRequest, m_monconMetaData);

		// A failed connect only shows the state. Statistics are still requested from every host of
		// the request.
		if (!executeConnectCommand(strModel, strRequest)) {
			m_processInteractive.showCommandState(null);
		}

		final MonConConsolidateRequest mcRequest = mcModel
				.getRequest(strRequest);
		if (mcRequest != null) {
			// The time stamp is set before the commands go out. saveStatistics2File prints it as
			// "Retrieved At".
			mcRequest.setDateTime();
		}

		LOG.logInfo("--------------------------issue statisticsrequest command "
				+ strRequest);
		for (final String hostName : arHost) {
			strPathHost = getHostIfPathDefined(m_localHostObj, hostName);

			arCommandParam = new String[] { strRequest };

			constructAndSendCommand(CommandManagerIF.STATISTICS,
					strModel, hostName, strPathHost, arCommandParam);
		}
	}

	/**
	 * Executes queue statistics for a given request <code>strRequest</code>.
	 * 
	 * @param strModel -
	 *            name of the model
	 * @param strRequest -
	 *            name of request
	 * @param sSrcServerLabel
	 *            - Source Server Label
	 */
	public synchronized void
	executeQueStat(final String strModel, final String strRequest,
			final String sSrcServerLabel) {
		if (strRequest == null || strRequest.equals("")) {
			return;
		}

		String[] arCommandParam;

		final String[] arHost = m_monconMetaData.getRequest(strRequest)
				.getSourceHosts();
		final MonConModel mcModel = getModel(strModel);
		if (mcModel == null) {
			return;
		}

		initializeResource(strModel, strRequest, m_monconMetaData);

		if (!executeConnectCommand(strModel, strRequest)) {
			m_processInteractive.showCommandState(null);
		}

		final MonConConsolidateRequest mcRequest = mcModel
				.getRequest(strRequest);
		if (mcRequest != null) {
			mcRequest.setDateTime();
		}

		LOG.logInfo("--------------------------issue queuestatistics command "
				+ strRequest
				+ ((sSrcServerLabel != null) ? " " + sSrcServerLabel : ""));
		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);

			// "--request=R" alone targets all servers of the request. When a source server label
			// is given, "--server=S" is appended.
			if (sSrcServerLabel == null) {
				arCommandParam = new String[1];
				arCommandParam[0] = "--request=" + strRequest;
			} else {
				arCommandParam = new String[2];
				arCommandParam[0] = "--request=" + strRequest;
				arCommandParam[1] = "--server=" + sSrcServerLabel;
			}

			constructAndSendCommand(CommandManagerIF.QUEUESTAT,
					strModel, host, strPathHost, arCommandParam);
		}
	}

	/**
	 * Executes queuedelete for a given request <code>strRequest</code>.
	 * 
	 * @param strModel -
	 *            name of the model
	 * @param strRequest -
	 *            name of request
	 * @param sSrcServerLabel
	 *            - Source Server Label
	 */
	public synchronized void
	executeQueDel(final String strModel, final String strRequest,
			final String sSrcServerLabel) {
		if (strRequest == null || strRequest.equals("")) {
			return;
		}

		String[] arCommandParam;
		final String[] arHost = m_monconMetaData.getRequest(strRequest)
				.getSourceHosts();
		final MonConModel mcModel = getModel(strModel);

		if (mcModel == null) {
			return;
		}
		initializeResource(strModel, strRequest, m_monconMetaData);

		if (!executeConnectCommand(strModel, strRequest)) {
			m_processInteractive.showCommandState(null);
		}

		final MonConConsolidateRequest mcRequest = mcModel
				.getRequest(strRequest);
		if (mcRequest != null) {
			mcRequest.setDateTime();
		}

		LOG.logInfo("--------------------------issue queuedelete command "
				+ strRequest
				+ ((sSrcServerLabel != null) ? " " + sSrcServerLabel : ""));
		for (final String host : arHost) {
			final String strPathHost = getHostIfPathDefined(m_localHostObj, host);
			if (sSrcServerLabel == null) {
				arCommandParam = new String[1];
				arCommandParam[0] = "--request=" + strRequest;
			} else {
				arCommandParam = new String[2];
				arCommandParam[0] = "--request=" + strRequest;
				arCommandParam[1] = "--server=" + sSrcServerLabel;
			}
			constructAndSendCommand(CommandManagerIF.QUEUEDEL,
					strModel, host, strPathHost, arCommandParam);
		}

	}
	
	/**
	 * Executes register table for a given request <code>strRequest</code>,
	 * server <code>strServer</code> and tables <code>tableNames</code>.
	 * 
	 * @param strModel
	 *            -name of the model
	 * @param strRequest
	 *            - request name
	 * @param strServer
	 *            - server name
	 * @param tableNames
	 *            - tables that need to be registered. [ source ]
	 */
	public synchronized void
	executeRegisterTable(final String strModel,
			final String strRequest, final String strServer,
			List<String> tableNames) {
		final String strHost = m_monconMetaData.getHostFromServerLabel(
				strServer).getLabel();
		MonConHost mcHost;
		final MonConModel mcModel = getModel(strModel); 
		initializeResource(strModel, strRequest, m_monconMetaData);

		

		mcHost = mcModel.getMonConHost(strHost);
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		LOG.logInfo("issue registertable command " + strRequest);
		if (!mcHost.isConnected()) {
			mcHost.setStateUnknown();
			String[] args = { strRequest };
			LOG.logInfo(strHost
					+ " is not connected, issue connect command "
					+ strRequest);
			constructAndSendCommand(CommandManagerIF.CONNECT, strModel,
					strHost, strPathHost, args);
			waitForHostConnection(mcHost);
		}

		
		// Here the server is given only once, followed by all tables: {R, S, T1, T2}. Selective
		// start instead repeats the server before each table.
		List<String> arlParams = new ArrayList<String>();
		arlParams.add(strRequest);
		arlParams.add(strServer);
		arlParams.addAll(tableNames);

		String[] args = arlParams.toArray(new String[arlParams
				.size()]);
		constructAndSendCommand(CommandManagerIF.REGISTERTABLE, strModel, strHost,
				strPathHost, args);
	}

	/**
	 * Execute kernel state to know whether the given kernel(
	 * <code>strHost</code>) in reponsive mode or not.
	 * 
	 * @param strModel -
	 *            name of the model
	 * @param strHost -
	 *            name of the host whose kernel state is to be checked.
	 */
	public void
	executeKernelState(final String strModel, final String strHost) {
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		MonConHost mcHost;
		LOG.logInfo("issue kernel state command " + strHost);
		final MonConModel mcModel = getModel(strModel);

		if (mcModel == null) {
			return;
		}

		mcHost = mcModel.getMonConHost(strHost);
		if (mcHost == null) {
			mcModel.createMonConHost(strHost, getHostDBMSType(strHost));
		}
		constructAndSendCommand(CommandManagerIF.KERNELSTATE, strModel,
				strHost, strPathHost, null);
	}

	/**
	 * Issue STATUS after model refresh. 
	 * 
	 * @param strModel
	 *            -name of model
	 */
	public synchronized
	void executeStatusAfterModelRefresh(final String strModel) {
		final MonConModel mcModel = getModel(strModel);
		if (mcModel == null || m_monconMetaData == null) {
			LOG.logInfo("Could not find model details to issue status command");
			return;
		}
		// Nothing is done when no host is connected. A request gets STATUS only if it still exists
		// in the metadata and all its hosts are connected, so this refresh never opens new
		// connections.
		if (!mcModel.isAnyHostsConnected()) {
			return;
		}
		
		for (String requestName: mcModel.getRequests()) {
			if (m_monconMetaData.getRequest(requestName) != null &&
				isAllHostsinRequestConnected(getHosts(requestName), strModel))	
			executeStatus(strModel, requestName);
		}
	}

	/**
	 * Executes deregister table for a given request
	 * <code>strRequest</code>,server <code>strServer</code> and tables
	 * <code>tableNames</code>.
	 * 
	 * @param strModel
	 *            -name of the model
	 * @param strRequest
	 *            - request name
	 * @param strServer
	 *            - server
	 * @param tableNames
	 *            - tables that need to be dregistered [source]
	 */
	public synchronized
	void executeDeRegisterTable(final String strModel,
			final String strRequest, final String strServer,
			List<String> tableNames) {
		MonConHost mcHost;
		final MonConModel mcModel = getModel(strModel);
		initializeResource(strModel, strRequest, m_monconMetaData);

		final String strHost = m_monconMetaData.getHostFromServerLabel(
				strServer).getLabel();
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);

		mcHost = mcModel.getMonConHost(strHost);
		LOG.logInfo("issue deregistertable command " + strRequest);
		if (!mcHost.isConnected()) {
			mcHost.setStateUnknown();
			LOG.logInfo(strHost
					+ " is not connected, issue connect command "
					+ strRequest);
			constructAndSendCommand(CommandManagerIF.CONNECT, strModel,
					strHost, strPathHost, new String[] { strRequest });
			waitForHostConnection(mcHost);
		}

		
		// The array has two leading slots for request and server, then one slot per table. An
		// empty table list sends {R, S}.
		String[] args = new String[tableNames.size() + 2];
		int i = 0;
		args[i++] = strRequest;
		args[i++] = strServer;
		for (String tableName:tableNames) {
			args[i++] = tableName;
		}
		constructAndSendCommand(CommandManagerIF.DEREGISTERTABLE, strModel, strHost, 
				strPathHost, args);
	}

	/**
	 * Send the shutdown kernel command for each of the given hosts.
	 * 
	 * @param strModel is model name
	 * @param strRequest is request
	 * @param hostNames is host to which command is issued.
	 */
	public synchronized void
	executeShutdownKernelCommand(final String strModel,
			final String strRequest, List<String> hostNames) {
		final MonConModel mcModel = getModel(strModel);

		MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest.trim());

		/* create a request node */
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}
		/* set the display mode */
		mcConsolidateRequest.setDisplayMode(true);
		mcConsolidateRequest.clearCommandResponse();

		for (final String strHostname : hostNames) {
			this.executeShutdownKernelCommand(strModel, strHostname);
		}
	}

	/**
	 * Get the given <code>strHost</code>'s kernel shutdown.
	 * 
	 * @param strModel - name of the model
	 * @param strHost - host name
	 */
	public void
	executeShutdownKernelCommand(final String strModel, final String strHost) {
		MonConHost mcHost;
		MonConHostRequest mcHstRequest;
		// The empty request name addresses the model-level node. The shutdown is sent without
		// waiting for an answer.
		final String strRequest = "";
		final String[] args = { strRequest.trim() };
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		LOG.logInfo("issue shutdown kernel command " + strHost);
		final MonConModel mcModel = getModel(strModel);
		if (mcModel == null) {
			return;
		}

		mcHost = mcModel.getMonConHost(strHost);
		/* create a host node */
		if (mcHost == null) {
			mcHost = mcModel
					.createMonConHost(strHost, getHostDBMSType(strHost));

		}
		mcHstRequest = mcHost.getRequest(strRequest.trim());
		/* create a child node for request */
		if (mcHstRequest == null) {
			mcHstRequest = mcHost.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}
		/* set the display mode */
		mcHstRequest.setDisplayMode(false);
		constructAndSendCommand(CommandManagerIF.SHUTDOWNKERNEL,
				strModel, strHost, strPathHost, args);
	}

	/**
	 * Verify the receiver details.
	 * 
	 * @param strModel -
	 *            name of the model
	 * @param strHost -
	 *            host label
	 * @param strServer -
	 *            server label
	 * @param strProcess -
	 *            process name
	 * @param strRecvDetails -
	 *            receiver details
	 */
	public synchronized
	void verifyReceiverDetails(final String strModel, final String strHost,
			final String strServer, final String strProcess,
			final String strRecvDetails) {
		ChangeSelectorHost mcHost;
		MonConHostRequest mcHstRequest;

		// A single space, trimmed to "", addresses the model-level request node.
		final String strRequest = " ";
		final MonConModel mcModel = getModel(strModel);

		if (mcModel == null) {
			return;
		}
		MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest.trim());

		/* create a request node */
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}

		/* set the display mode */
		mcConsolidateRequest.setDisplayMode(true);

		/* clear the response list before sending any command to hosts */
		mcConsolidateRequest.clearCommandResponse();

		mcHost = (ChangeSelectorHost) mcModel.getMonConHost(strHost);
		/* create a host node */
		if (mcHost == null) {
			mcHost = (ChangeSelectorHost) mcModel.createMonConHost(strHost,
					getHostDBMSType(strHost));
		}

		// The host is marked as unanswered before sending, so waitForValidateState detects this
		// command's answer. The cast requires the model to create ChangeSelectorHost nodes for
		// this host.
		mcHost.setNoResponse();
		mcHstRequest = mcHost.getRequest(strRequest.trim());
		/* create a child node for request */
		if (mcHstRequest == null) {
			mcHstRequest = mcHost.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}
		/* set the display mode */
		mcHstRequest.setDisplayMode(false);

		final String[] arCommandParam = { strRequest.trim(), strServer,
				strProcess, strRecvDetails, "0" };

		constructAndSendCommand(CommandManagerIF.VERIFYRECV,
				strModel, strHost, null, arCommandParam);

		waitForValidateState(mcHost);
	}

	/**
	 * starting the AS400 change selector on a given host <code>strHost</code> 
	 * and a request <code>strRequest</code>.
	 * 
	 * @param strModel
	 * @param strRequest
	 * @param strHost
	 * @param strServer
	 * @param strProcess
	 * @param strReceiver
	 * @param strSequenceNo
	 * @param iwarmstart
	 */
	public synchronized
	void executeStartAS400ChangeSelector(final String strModel,
			final String strRequest, final String strHost,
			final String strServer, final String strProcess,
			final String strReceiver, final String strSequenceNo,
			final int iwarmstart) {
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		fetchandCreateProcessObject(strModel, strHost, strServer, strProcess,
				"Change Selector");
		initialize2SendCommand(getModel(strModel), strHost, strPathHost,
				strRequest);
		final String[] arCommandParamCS = { strServer, strProcess, strReceiver,
				strSequenceNo, "" + iwarmstart };
		constructAndSendCommand(CommandManagerIF.STARTAS400CHANGESELECTOR,
				strModel, strHost, strPathHost, arCommandParamCS);
	}

	/**
	 * Starting UDB change selector.
	 * 
	 * @param strModel - model to which UDB change selector belongs
	 * @param strHost - host name on which CS is running
	 * @param strServer - capture server 
	 * @param iwarmstart - warm start parameter passed with the command.
	 */
	public synchronized
	void executeStartUDBChangeSelector(final String strModel,
			final String strHost, final String strServer, 
			final int iwarmstart) {
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		// This is the first change selector process of the server, or null when there is none.
		final String strProcess = getMVSUDBProcessName(strServer,
				m_monconMetaData);
		fetchandCreateProcessObject(strModel, strHost, strServer, strProcess,
				"Change Selector");

		initialize2SendCommand(getModel(strModel), strHost, strPathHost,
				"");
		final String[] arCommandParamUDBCS = { "" + iwarmstart, strServer,
				strProcess };
		constructAndSendCommand(CommandManagerIF.STARTUDBCHANGESELECTOR,
				strModel, strHost, strPathHost, arCommandParamUDBCS);
	}

	/**
	 * Starting DB2 journal manager.
	 * 
	 * @param strModel
	 *            model name
	 * @param strHost
	 *            host name on which command will be executed
	 * @param strServer
	 *            server name
	 * @param strProcess
	 *            process name
	 */
	public synchronized void executeStartJournalManager(
				final String strModel, final String strHost,
				final String strServer, final String strProcess) {
		final String strRequest = "";
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);

		fetchandCreateProcessObject(strModel, strHost, strServer, strProcess,
				"Journal Manager");

		initialize2SendCommand(getModel(strModel), strHost, strPathHost,
				strRequest);
		LOG.logInfo("**issue start journal manager command Process: "
				+ strProcess);

		final String[] arCommandParam = { strServer, strProcess };
		constructAndSendCommand(CommandManagerIF.STARTJOURNALMANAGER,
				strModel, strHost, strPathHost, arCommandParam);
	}

	/**
	 * Stopping DB2 journal manager.
	 * 
	 * @param strModel -
	 *            model name
	 * @param strHost -
	 *            host name on which command will be executed
	 * @param strServer -
	 *            server name
	 * @param strProcess -
	 *            process name
	 */
	public synchronized
	void executeStopJournalManager(final String strModel, final String strHost,
			final String strServer, final String strProcess) {
		final String strRequest = "";
		String strPathHost = null;

		strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		fetchandCreateProcessObject(strModel, strHost, strServer, strProcess,
				"Journal Manager");

		initialize2SendCommand(getModel(strModel), strHost, strPathHost,
				strRequest);
		LOG.logInfo("**issue stop journal manager command Process: "
				+ strProcess);

		final String[] arCommandParam = { strServer, strProcess };
		constructAndSendCommand(CommandManagerIF.STOPJOURNALMANAGER,
				strModel, strHost, strPathHost, arCommandParam);

	}

	/**
	 * Executes the status command for DB2 journal manager.
	 * @param strModel -
	 *            model name
	 * @param strHost -
	 *            host name on which command will be executed
	 * @param strServer -
	 *            server name
	 * @param strProcess -
	 *            process name
	 */
	public synchronized
	void executeStatusJournalManager(final String strModel,
			final String strHost, final String strServer,
			final String strProcess) {
		final String strRequest = "";
		String strPathHost = null;

		strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		fetchandCreateProcessObject(strModel, strHost, strServer, strProcess,
				"Journal Manager");

		initialize2SendCommand(getModel(strModel), strHost, strPathHost,
				strRequest);
		LOG.logInfo("**issue stop journal manager command Process: "
				+ strProcess);

		final String[] arCommandParam = { strServer, strProcess };
		constructAndSendCommand(CommandManagerIF.STATUSJOURNALMANAGER,
				strModel, strHost, strPathHost, arCommandParam);
	}

	/**
	 * This function issues the start command for the MVS Change Selector.
	 * 
	 * @param strModel -
	 *            name of the model
	 * @param strRequest -
	 *            name of the request
	 * @param strHost -
	 *            name of the host
	 * @param strServer -
	 *            name of the server
	 * @param iwarmstart -
	 *            warm start parameter passed with the command
	 */
	public synchronized
	void executeMVSChangeSelector(String strModel, String strRequest,
			String strHost, String strServer, int iwarmstart) {
		final MonConModel mcModel = getModel(strModel);

		if (mcModel == null) {
			return;
		}
		MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest.trim());

		/* create a request node */
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}

		/* set the display mode */
		mcConsolidateRequest.setDisplayMode(true);

		/* clear the response list before sending any command to hosts */
		mcConsolidateRequest.clearCommandResponse();

		MonConHost mcHost = mcModel.getMonConHost(strHost);
		
		/* create a host node */
		if (mcHost == null) {
			mcHost = mcModel.createMonConHost(strHost, getHostDBMSType(strHost));
		}
		
		MonConHostRequest mcHstRequest = mcHost.getRequest(strRequest
				.trim());
		
		/* create a child node for request */
		if (mcHstRequest == null) {
			mcHstRequest = mcHost.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}
		
		/* set the display mode */
		mcHstRequest.setDisplayMode(false);

		final String[] arCommandParam = { strRequest.trim(), strServer,
				"" + iwarmstart };
		constructAndSendCommand(CommandManagerIF.STARTCHANGESELECTOR,
				strModel, strHost, null, arCommandParam);
	}

	/**
	 * This function stops the AS400 Change Selector.
	 * 
	 * @param strModel -
	 *            name of the model
	 * @param strHost -
	 *            name of the host
	 * @param strServer -
	 *            name of the server
	 * @param strProcess -
	 *            name of the process
	 */
	public synchronized
	void executeAS400StopChangeSelector(final String strModel,
			final String strHost, final String strServer,
			final String strProcess) {
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		fetchandCreateProcessObject(strModel, strHost, strServer, strProcess,
				"Change Selector");
		initialize2SendCommand(getModel(strModel), strHost, strPathHost,
				"");
		LOG
				.logInfo("--------------------------issue stop AS400 changeselector command Process:"
						+ strProcess + " Server:" + strServer);
		final String[] arCommandParam = { strServer, strProcess };
		constructAndSendCommand(CommandManagerIF.STOPAS400CHANGESELECTOR,
				strModel, strHost, strPathHost, arCommandParam);
	}

	/**
	 * This function issues the delete log command for a server, optionally
	 * for a given process.
	 * 
	 * @param strModel
	 *            - name of the model
	 * @param strHost
	 *            - name of the host
	 * @param strServer
	 *            - name of the server
	 * @param strProcess
	 *            - name of the process, may be null           
	 */
	public synchronized
	void executeDeleteLog(final String strModel,
			final String strHost, final String strServer, final String strProcess) {
		
		if (strProcess == null) {
			LOG.logInfo("Issue command to delete info log on server: " + strServer);
		}
		else {
			LOG.logInfo("Issue command to delete info log on server: " + strServer + "for process " + strProcess);
		}
		
		final MonConModel mcModel = getModel(strModel);
		String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		boolean bConValue = false;
		bConValue = initialize2SendCommand(mcModel, strHost, strPathHost, "");

		if (bConValue) {
			// When strProcess is null the --process argument is left out, giving {"--server=S",
			// "1"} instead of {"--server=S", "--process=P", "1"}. The last element is
			// getHostDBMSType of the host.
			final String[] arCommandParam = strProcess == null 
				? new String[] {"--server=" + strServer, "" + getHostDBMSType(strHost)}
				: new String[] {"--server=" + strServer, "--process=" + strProcess, "" + getHostDBMSType(strHost)};
			constructAndSendCommand(CommandManagerIF.DELETELOG, strModel,
					strHost, strPathHost, arCommandParam);

		}
	}

	/**
	 * This function is used for displaying the messages from the specific process's log file.
	 * 
	 * @param strModel
	 *            - name of the model
	 * @param strHost
	 *            - name of the host
	 * @param strServer
	 *            - name of the server
	 * @param strProcess
	 *            - name of the process           
	 */
	public synchronized
	void executeLogCollect(final String strModel,
			final String strHost, final String strServer, final String strProcess) {
		
		LOG.logInfo("Issue command to display Log for Process: " + strProcess + 
					" on server: " + strServer);
		final MonConModel mcModel = getModel(strModel);

		String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);

		boolean bConValue = false;

		bConValue = initialize2SendCommand(mcModel, strHost, strPathHost, "");

		if (bConValue) {
			final String[] arCommandParam = { "--server=" + strServer, "--process=" + strProcess, 
					"" + getHostDBMSType(strHost)};
			constructAndSendCommand(CommandManagerIF.GETLOG, strModel,
					strHost, strPathHost, arCommandParam);

		}
	}

	/**
	 * This registers the client as a receiver for alerts. 
	 * 
	 * @param strModel -
	 *            name of the model
	 * @return hosts on which the registration did not succeed, or null.
	 */
	public String executeAlertRegister(final String strModel) {
		MonConHostRequest mcHstRequest;
		MonConHost mcHost;
		String strPathHost = null;
		final MonConModel mcModel = getModel(strModel);
		String strHostsUnsuccessful = "";

		if (mcModel == null) {
			return null;
		}
		final String strRequest = "";
		MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest.trim());

		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}

		/* set the display mode */
		mcConsolidateRequest.setDisplayMode(true);

		/* clear the response list before sending any command to hosts */
		mcConsolidateRequest.clearCommandResponse();

		LOG.logInfo("issue alertregister command " + strRequest);

		// Every host of the model gets a host node and a model-level request node with display
		// mode off.
		for (String host : getHostList(strModel)) {
			
			
			mcHost = mcModel.getMonConHost(host);
			if (mcHost == null) {
				mcHost = mcModel.createMonConHost(host, getHostDBMSType(host));
			}

			mcHstRequest = mcHost.getRequest(strRequest.trim());
			/* create a child node for request */
			if (mcHstRequest == null) {
				mcHstRequest = mcHost.createRequest(strRequest.trim(),
						MonConRequest.MODEL_TYPE);
			}
			/* set the display mode */
			mcHstRequest.setDisplayMode(false);
		}
		final String[] args = { strRequest.trim()};
		MonConHost mcHost2;
		// ALERTREGISTER goes only to hosts the model lists as not yet registered, and all are sent
		// before any wait. Each is then waited for in turn, up to 10 minutes.
		final List<String> hostNames = mcModel.getHostsWithNoAlertRegistererd();
		for (final String host : hostNames) {
			strPathHost = getHostIfPathDefined(m_localHostObj, host);
			
			constructAndSendCommand(CommandManagerIF.ALERTREGISTER, strModel,
					host, strPathHost, args);
		}

		for (final String host : hostNames) {
			mcHost2 = mcModel.getMonConHost(host);
			if (!waitForAlertRegisterResponse(mcHost2)) {
				// Failed hosts are collected separated by spaces, with a trailing space, for
				// example "H1 H3 ". Null means every host registered, there was nothing to
				// register, or the model is unknown.
				strHostsUnsuccessful += host + " ";
			}
		}
		if (!strHostsUnsuccessful.equals("")) {
			return strHostsUnsuccessful;
		}
		return null;
	}

	/**
	 * This function is used for issuing STATUS command for AS400 Change
	 * Selector.
	 * 
	 * @param strModel
	 *            - name of the model
	 * @param strHost
	 *            - name of the host
	 * @param strServer
	 *            - name of the server
	 * @param strProcess
	 *            - name of the process
	 */
	public synchronized
	void executeAS400StatusChangeSelector(final String strModel,
			final String strHost, final String strServer,
			final String strProcess) {
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		fetchandCreateProcessObject(strModel, strHost, strServer, strProcess,
				"Change Selector");
		initialize2SendCommand(getModel(strModel), strHost, strPathHost,
				"");
		LOG.logInfo("issue executeAS400StatusChangeSelector command Process: "
				+ strProcess + " server: " + strServer);
		final String[] arCommandParam = { strServer, strProcess };
		constructAndSendCommand(
				CommandManagerIF.STATUSAS400CHANGESELECTOR, strModel,
				strHost, strPathHost, arCommandParam);
	}

	/**
	 * This function is used for issuing STATUS command for MVS Change Selector.
	 * 
	 * @param strModel
	 *            - name of the model
	 * @param strRequest
	 *            - name of the request
	 * @param strHost
	 *            - name of the host
	 * @param strServer
	 *            - name of the server
	 * @param iwarmstart
	 *            - warm start parameter passed with the command
	 */
	public synchronized
	void executeStatusMVSChangeSelector(final String strModel,
			final String strRequest, final String strHost,
			final String strServer, final int iwarmstart) {
		MonConHost mcHost;
		MonConHostRequest mcHstRequest;
		final MonConModel mcModel = getModel(strModel);

		if (mcModel == null) {
			return;
		}
		MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest.trim());

		/* create a request node */
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}

		/* set the display mode */
		mcConsolidateRequest.setDisplayMode(true);

		/* clear the response list before sending any command to hosts */
		mcConsolidateRequest.clearCommandResponse();

		mcHost = mcModel.getMonConHost(strHost);
		
		/* create a host node */
		if (mcHost == null) {
			mcHost = mcModel.createMonConHost(strHost, getHostDBMSType(strHost));
		}
		
		mcHstRequest = mcHost.getRequest(strRequest.trim());
		
		/* create a child node for request */
		if (mcHstRequest == null) {
			mcHstRequest = mcHost.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}
		
		/* set the display mode */
		mcHstRequest.setDisplayMode(false);

		final String[] arCommandParam = { strRequest.trim(), strServer,
				"" + iwarmstart };
		constructAndSendCommand(CommandManagerIF.STATUSCHANGESELECTOR,
				strModel, strHost, null, arCommandParam);

	}

	/**
	 * This function is used for issuing STOP command for MVS Change Selector.
	 * 
	 * @param strModel
	 *            - name of the model
	 * @param strRequest
	 *            - name of the request
	 * @param strHost
	 *            - name of the host
	 * @param strServer
	 *            - name of the server
	 * @param iwarmstart
	 *            - warm start parameter passed with the command
	 */
	public synchronized
	void executeStopMVSChangeSelector(final String strModel,
			final String strRequest, final String strHost,
			final String strServer, final int iwarmstart) {

		MonConHostRequest mcHstRequest;
		MonConHost mcHost;
		final MonConModel mcModel = getModel(strModel);

		if (mcModel == null) {
			return;
		}

		MonConConsolidateRequest mcConsolidateRequest = mcModel
				.getRequest(strRequest.trim());

		/* create a request node */
		if (mcConsolidateRequest == null) {
			mcConsolidateRequest = mcModel.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}

		/* set the display mode */
		mcConsolidateRequest.setDisplayMode(true);

		/* clear the response list before sending any command to hosts */
		mcConsolidateRequest.clearCommandResponse();
		LOG.logInfo("issue stopMVSchangeselector command Server:" + strServer);
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);

		mcHost = mcModel.getMonConHost(strHost);
		/* create a host node */
		if (mcHost == null) {
			mcHost = mcModel.createMonConHost(strHost, getHostDBMSType(strHost));
		}

		mcHstRequest = mcHost.getRequest(strRequest.trim());
		/* create a child node for request */
		if (mcHstRequest == null) {
			mcHstRequest = mcHost.createRequest(strRequest.trim(),
					MonConRequest.MODEL_TYPE);
		}
		/* set the display mode */
		mcHstRequest.setDisplayMode(false);

		final String arCommandParam[] = { strRequest.trim(), strServer,
				"" + iwarmstart };
		constructAndSendCommand(CommandManagerIF.STOPCHANGESELECTOR,
				strModel, strHost, strPathHost, arCommandParam);

	}

	/**
	 * Stops the running UDB change selector on the given remote host.
	 * 
	 * @param strModel
	 *            model name
	 * @param strProcess
	 *            process name
	 * @param strHost
	 *            host name
	 * @param strServer
	 *            server name
	 */
	public synchronized
	void executeStopUDBChangeSelector(final String strModel,
			final String strProcess, final String strHost,
			final String strServer) {
		fetchandCreateProcessObject(strModel, strHost, strServer, strProcess,
				"Change Selector");
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		
		initialize2SendCommand(getModel(strModel), strHost, strPathHost,
				"");

		final String[] arCommandParamUDBCS = { strProcess, strServer };
		constructAndSendCommand(CommandManagerIF.STOPUDBCHANGESELECTOR,
				strModel, strHost, strPathHost, arCommandParamUDBCS);
	}

	/**
	 * Gets the status of the UDB change selector on the given remote host.
	 * 
	 * @param strModel
	 *            model name
	 * @param strProcess
	 *            process name
	 * @param strHost
	 *            host name
	 * @param strServer
	 *            server name
	 */
	public synchronized
	void executeStatusUDBChangeSelector(final String strModel,
			final String strProcess, final String strHost,
			final String strServer) {
		fetchandCreateProcessObject(strModel, strHost, strServer, strProcess,
				"Change Selector");
		final String strPathHost = getHostIfPathDefined(m_localHostObj, strHost);
		
		initialize2SendCommand(getModel(strModel), strHost, strPathHost,
				"");

		
		final String[] arCommandParamUDBCS = { strServer, strProcess };
		constructAndSendCommand(
				CommandManagerIF.STATUSUDBCHANGESELECTOR, strModel,
				strHost, strPathHost, arCommandParamUDBCS);
	}

	/**
	 * issue shutdowkernellistener command.
	 * 
	 * @param modelName -
	 *            model name
	 * @param requestName -
	 *            request name
	 * @param hostNames - all host names from which shutdownlistener need to be 
	 * 	shutdowned.
	 */
	
	public synchronized void executeShutdownKernelListenerCommand(
			String modelName, String requestName, List<String> hostNames) {
	
		MonConModel mcModel = getModel(modelName);
		
		// Nodes are created and responses cleared before sending, so computeResponseFail sees only
		// answers to this SHUTDOWNKERNELLISTENER.
		initializeResources(modelName, requestName, hostNames);
		requestName = requestName.trim();
					
		if (mcModel != null) {
			MonConConsolidateRequest mcRequest = mcModel.getRequest(requestName);				
			mcRequest.clearCommandResponse();
			
			String[] args = {requestName};
			for (String hostName: hostNames) {
				constructAndSendCommand(CommandManagerIF.SHUTDOWNKERNELLISTENER
						, modelName, hostName, null, args);
			}
			// Each host is waited for in turn, up to 2 minutes each.
			List<String> lstFailedHosts = computeResponseFail(modelName, requestName, hostNames);
			
		
			mcRequest.clearCommandResponse();
			// Hosts that did not confirm the listener shutdown first get their kernel shut down.
			// Those that then answer OK are sent the listener shutdown a second time. Responses
			// are cleared between the steps, so each step reads only its own answers.
			executeShutdownKernelCommand(modelName, requestName, lstFailedHosts);
			
			List<String> lstSucceededHosts = computeResponseOk(modelName, requestName, lstFailedHosts);
			mcRequest.clearCommandResponse();
			String[] args1 = {requestName};
			for (String hostName: lstSucceededHosts) {
				constructAndSendCommand(CommandManagerIF.SHUTDOWNKERNELLISTENER
						, modelName, hostName, null, args1);
			}			
		}
	}	

	/**
	 * Observe the refresh agent for message(log). Method gets called automatically when
	 * refresh agent sends message.
	 * 
	 * @param o
	 *            Observable
	 * @param arg
	 *            Object
	 */
	@Override
	public void
	update(final Observable o, final Object arg) {
		// Messages come from RefreshAgent's dispatcher. Null arguments are ignored.
		if (arg == null) {
			return;
		}
		m_processInteractive.showRefreshAgentMessage(arg.toString());
	}

	public synchronized
	void refreshMetaData(final String strModel)
			throws OmniModelParseException, DirectoryException,
			IOException, InterruptedException {
		// Removing the instance first makes createInstance build a new one. If another instance
		// was registered in between, the DupeInstanceException falls back to it.
		OmniMetaData.removeInstance(strModel);
		try {
			this.m_monconMetaData = OmniMetaData.createInstance(strModel,
					OmniMetaData.RD_XML, OmniMetaData.WD_ALLHOSTS, OmniMetaData.DP_TABLEWOCOLMAP, "");
		}
		catch (final DupeInstanceException exp) {
			// if <model> already exists in the map return no problem
			m_monconMetaData = OmniMetaData.getInstance(strModel);
		}
		// The host count kept for the model is refreshed from the new metadata.
		addHostNumber(strModel, m_monconMetaData.getHostList().size());
	}

	/**
	 * Query the state of a request by letting the status visitor visit it.
	 * 
	 * @param objRequestStatusVisitable
	 */
	public void
	queryStatus(
		final RequestStatusVisitable objRequestStatusVisitable) {
		// The shared visitor is locked, so only one request is visited at a time.
		synchronized (m_rqtStatusVisitor) {
			objRequestStatusVisitable.accept(m_rqtStatusVisitor);
		}
	}

	/**
	 * Get the path info, when command cannot be issued via source host.
	 * 
	 * @param objSrcHost
	 *            is source host.
	 * @param strTgtHost
	 *            is target host.
	 * @return If a path exist between source host and target host, method
	 *           returns path interested host label, else method return null.
	 */

	public String
	getHostIfPathDefined(final OmniHost objSrcHost, final String strTgtHost) {
		// Returns the label of the next host on a client path from objSrcHost to strTgtHost, or
		// null when no path is defined. constructAndSendCommand treats null as sending straight to
		// the target.
		final OmniHost host = m_monconMetaData.getHost(strTgtHost);

		final Path pathForProcessing = m_monconMetaData
				.getPathForClient(objSrcHost, host);
		if (pathForProcessing == null) {
			return null;
		}

		final OmniHost objNextHost = pathForProcessing.getNextHost(objSrcHost,
				host);

		return (objNextHost != null) ? objNextHost.getLabel() : null;
	}

	/**
	 * Get the path info, when command cannot be issued via source host.
	 * 
	 * @param objSrcHost
	 *            is source host.
	 * @param strTgtHost
	 *            is target host.
	 * @return If a path exist between source host and target host, method
	 *           returns path interested host label, else method return null.
	 */
	public String
	getHostIfPathDefined(String strModel, final OmniHost objSrcHost,
			final String strTgtHost) {
		// Uses the metadata registered under strModel instead of the current field, so that model
		// must be loaded.
		final OmniMetaData omniMetaData = OmniMetaData.getInstance(strModel);
		final OmniHost host = omniMetaData.getHost(strTgtHost);

		final Path pathForProcessing = omniMetaData.getPathForClient(objSrcHost,
				host);
		if (pathForProcessing == null) {
			return null;
		}

		final OmniHost objNextHost = pathForProcessing.getNextHost(objSrcHost,
				host);

		return (objNextHost != null) ? objNextHost.getLabel() : null;
	}

	/**
	 * Construct the command object, fill in all the required information and
	 * hand it to the command manager.
	 * 
	 * @param strCommandType -
	 *            command type
	 * @param strModel -
	 *            model name
	 * @param strTgtHost -
	 *            host label
	 * @param strIntHost -
	 *            intermediate host
	 * @param arCommandParam -
	 *            parameters for a command
	 */
	private void
	constructAndSendCommand(final String strCommandType,
			final String strModel, final String strTgtHost,
			final String strIntHost, final String arCommandParam[]) {
		// A null intermediate host means the command goes directly to strTgtHost.
		if (strIntHost != null) {
			LOG.logInfo("This command will be executed via intermidiate host "
					+ strIntHost);
		} else {
			LOG.logInfo("This command will be executed via host " + strTgtHost);
		}

		CommandDetails cmdDetails = new CommandDetails(strModel,
				strTgtHost, strIntHost, strCommandType, arCommandParam);

		m_cmdManager.addCommand(cmdDetails);
	}

	/**
	 * validates the stored user information against repository information.
	 * 
	 * @param strModel name of the model.
	 * @return true if a user is permitted to access the model file, false otherwise. 
	 */
	public boolean isUserAuthorized(final String strModel) {
		synchronized (m_monconMetaData) {
			// Missing login info is replaced by an empty user and password and kept, so validation
			// always receives non-null values.
			if (m_loginInfo == null) {
				m_loginInfo = new LoginInformation("", "");
			}
			return m_monconMetaData.validateUser(m_loginInfo.getUser(),
					m_loginInfo.getPassword());
		}
	}

	/**
	 * Return the string describing the role of logged in user. 
	 * 
	 * @return role of the user.
	 */
	public String getRoleString() {
		synchronized (m_monconMetaData) {
			if (m_loginInfo == null) {
				m_loginInfo = new LoginInformation("", "");
			}
			return m_monconMetaData.getUserRoleString(m_loginInfo.getUser(),
					m_loginInfo.getPassword());
		}
	}

	/**
	 * Is model user security enabled.
	 * 
	 * @return true if user security is enabled for the model, 
	 * 			false otherwise. 
	 */
	public boolean isModelSecuritySet() {
		return m_monconMetaData.getModelInfo().isModelUserSecurityEnabled();
	}

	/**
	 * Verify the stored login information. On failure the login iteration
	 * count of the model security object is incremented.
	 * 
	 * @param strModel
	 *            -name of the model
	 * @return true if access is allowed and the login information is valid,
	 *           otherwise false
	 */
	public boolean verifyLoginInformation(final String strModel) {
		synchronized (m_monconMetaData) {
			if (m_loginInfo == null) {
				m_loginInfo = new LoginInformation("", "");
			}
			final MonConModel mcModel = getModel(strModel);
			// Validation runs only when the model security grants access. A success resets the
			// security state through initialize, and a failure increments the login iteration
			// count. Without access, false is returned and nothing is counted.
			final MonConModelSecurity mcMdlSecurity = mcModel.getModelSecurity();
			/* chk for <model> security */
			if (mcMdlSecurity.isAccess()) {
				if (m_monconMetaData.validateUser(m_loginInfo.getUser(), m_loginInfo
						.getPassword())) {
					mcMdlSecurity.initialize();
					return true;
				}
				mcMdlSecurity.incrementLoginIteration();
			}
			return false;
		}
	}

	/**
	 * Get the login information object.
	 * 
	 * @return LoginInformation object
	 */
	public LoginInformation getLoginInformation() {
		return m_loginInfo;
	}

	/**
	 * set the login information(username and password) to loginList information object.
	 * 
	 * @param strLoginID
	 *            is a string reference which has login id.
	 * @param strPassword
	 *            is a string reference which has password.
	 */
	public void setLoginInformation(final String strLoginID,
			final String strPassword) {
		if (m_loginInfo == null) {
			m_loginInfo = new LoginInformation(strLoginID, strPassword);
		} else {
			m_loginInfo.setLoginInformation(strLoginID, strPassword);
		}
	}

	/**
	 * Save statistics information for a given request.
	 * 
	 * @param p
	 * @param strModel
	 * @param strRequest
	 */
	public void saveStatistics2File(final PrintStream p,final String strModel,
			final String strRequest) {
		final String STATISTICS_NA = "Unknown";
		final String strhost[] = {"Source Host: ", "Target Host: ", "Source and Target Host: "};
		
		MonConStatistics mcStat = null;
        MonConStatisticsComponent statRetriever = null, statSender = null, statApplier=null;
    
        // The report covers the hosts of the request. Hosts without statistics print "Unknown" for
        // each section.
        final MonConModel mcModel = getModel(strModel);
		final MonConConsolidateRequest mcConsolidateReq = mcModel.getRequest(strRequest);

		p.println("Data Movement Request Statistical Details");
		p.println("============================================================================");
		p.println("Request Name: " + strRequest);
		p.println("Request Type: " + getTypeofRequest(strRequest));
		p.println("Model       : " + strModel);
		p.println();
		
		if (mcConsolidateReq != null) {
			p.println("Retrieved At: " + mcConsolidateReq.getDateTime());
		}
		
		p.println("Retrieved from host: " + m_localHostName);
		String[] hostNames = getHosts(strRequest);
		for (String hostName: hostNames) {
			if (mcConsolidateReq != null)
				mcStat = mcConsolidateReq.getStatisticalInformation(hostName);
	
			statRetriever = statSender = statApplier = null;
			if (mcStat != null) {
			
				statRetriever = mcStat.getStatistics("Retriever");
				statSender = mcStat.getStatistics("Sender");
				statApplier    = mcStat.getStatistics("Applier");
			} 

			p.println("====================================================");
			// getHostType returns 1, 2 or 3 for a host of the request, which maps to indexes 0..2 of
			// strhost.
			p.println(strhost[getHostType(strRequest, hostName) - 1] + hostName);
			p.println("====================================================");
			p.println("Data Retrieved");
			p.println("--------------");
			if (statRetriever == null) {
				p.println(STATISTICS_NA);
			} else {
				p.println("Date & time:" + statRetriever.getDateTime());
				p.println("No. of rows:" + statRetriever.getRows());
				p.println("No. of bytes:" + statRetriever.getBytes());
				p.println("No. of transactions:" + statRetriever.getTransactions());
			}
		
			p.println();
			p.println("Data Sent");
			p.println("---------");
		
			if (statSender == null) {
				p.println(STATISTICS_NA);
			} else {
				p.println("Date & time:" + statSender.getDateTime());
				p.println("No. of rows:" + statSender.getRows());
				p.println("No. of bytes:" + statSender.getBytes());
				p.println("No. of rows skipped:" + statSender.getTransactions());
			}
		
			p.println();
			p.println("Data Applied");
			p.println("------------");
		
			if (statApplier == null) {
				p.println(STATISTICS_NA);
			} else {
				p.println("Date & time:" + statApplier.getDateTime());
				p.println("No. of rows:" + statApplier.getRows());
				p.println("No. of bytes:" + statApplier.getBytes());
				p.println("No. of transactions:" + statApplier.getTransactions());
			}
			p.println();
	
		}
		
		// Requests of type 2 (Copy in getTypeofRequest's table) get no queue statistics section.
		if (getRequestType(strRequest) != RequestIF.COPY_REQUEST) {
			saveQueueStatistics(p, mcConsolidateReq, strRequest);
		}
	}

	/**
	 *  Save queue statistics information for a given request.
	 * @param p PrintStream instance
	 * @param mcRequest - consolidate request instance
	 * @param strRequest - request name
	 */
	private void saveQueueStatistics(final PrintStream p, final MonConConsolidateRequest mcRequest,
			final String strRequest) {
		MonConServer mcServer = null;
		MonConQueueStatistics mcQueueStat = null;
		MonConStatisticsComponent statQueues = null;
		final String STATISTICS_NA = "Not Available";
	
		for (final String serverName : getServerList(strRequest)) {
			if (mcRequest != null) {
				mcServer = mcRequest.getServer(serverName, getServerDBMSType(serverName));
			}
		
			if (mcServer != null) {
				mcQueueStat = mcServer.getQueueStatistics();
			}
		
			if (mcQueueStat != null) {
				statQueues = mcQueueStat.getStatistics();
			}
			p.println("====================================================");
			p.println("Queue statistics at server:" + serverName);
			p.println("====================================================");
			p.println("Queue Statistics");
			p.println("--------------");
		
			if (statQueues == null) {
				p.println(STATISTICS_NA);
			} else {
				p.println("Date & time:" + statQueues.getDateTime());
				p.println("No. of rows:" + statQueues.getRows());
				p.println("No. of transactions:" + statQueues.getTransactions());
			}
		}
	}

	/**
	 * Get the type of request -Replication, Synchronized, Copy, etc.
	 * from integer value.
	 * 
	 * @param strRequest
	 * @return type of the request.
	 */
	private String getTypeofRequest(final String strRequest) {
		int nType;
		// The index is the request type: 0 Invalid, 1 Replication, 2 Copy, 3 Synchronization. Any
		// value outside 0..3 gives "(none)".
		final String types[] = { "Invalid", "Replication", "Copy ",
				"Synchronization" };
	
		nType = getRequestType(strRequest);
	
		if (nType >= 0 && nType < types.length) {
			return types[nType];
		}
		return "(none)";
	}

	/**
	 * Sets the expected request deletion response count for the given server.
	 * 
	 * @param strRequest
	 *            request Name.
	 * @param mcRequest
	 *            MonConRequest instance.
	 * @param arServers
	 *            all the servers.
	 */
	private void setExpDeleteQueueResponse(final String strRequest,
			final MonConConsolidateRequest mcRequest, final String[] arServers) {
		for (final String serverName : arServers) {
			final OmniServer objServer = m_monconMetaData.getServerFromLabel(serverName);
			if (objServer != null) {
				// This sets the expected number of queue-delete answers per server: 5 for servers
				// that capture internally from logs, the mirror-table count for MSSQL and Sybase,
				// and 3 for all others. A server label unknown to the metadata gets no expectation
				// at all.
				if (ServerProperties.isInternalCaptureFromLogs(objServer)) {
					mcRequest.setExpQueueTableCount(serverName, 5);
				}else if(objServer.isMSSQL() || objServer.isSybase())
				{
					final int iCount = getMirrorTableDeleteQueries(objServer, m_monconMetaData.
							getRequest(strRequest));
					mcRequest.setExpQueueTableCount(serverName, iCount);
					
				} else {
					mcRequest.setExpQueueTableCount(serverName, 3);
				}
			}
		}

	}
	
	public int getMirrorTableDeleteQueries(final OmniServer objServer, final Request objRequest)
	{
		final String[] tablesNames = objRequest.getSourceTables(objServer.getServerLabel());
		final String strServer = objServer.getServerLabel();
		final String strHost = objServer.getParentHost().getLabel();
		// The count starts at 1 and adds one for each source table of this server whose mirror
		// table name is not empty. Example: three source tables, two with mirror tables, give 3. A
		// table that is not found in the metadata adds nothing.
		int iTablesDeleted = 1;
		if(tablesNames != null)
		{
			for (final String tableName : tablesNames) {
				final UserTable tblServer = m_monconMetaData.getTable(strHost
						, strServer, tableName);
				if(tblServer != null)
				{
					final String strMirrorTable = tblServer.getMirrorTableName();
					if(strMirrorTable !=null && !strMirrorTable.equals(""))
					iTablesDeleted++;
				}
			}
		}
		return iTablesDeleted;
	}

	/**
	 * Returns the license information, or "License has expired" when the
	 * license information starts with "-".
	 * 
	 * @return license expiry information.
	 */
	public static String getLicenseExpiryInfo() {
		String strInfo = "";
		
		strInfo = DirectorSSLSocket.getLicenseInfo("omnilicense");
		// License text that starts with "-" is treated as expired and replaced by a fixed message.
		// Any other text is returned unchanged.
		if(strInfo.startsWith("-"))
		{
			strInfo = "License has expired";
			LOG.logInfo(strInfo);
		}
		
		return strInfo;
	}

	/**
	 * Verify whether all the given source hosts are connected.
	 * 
	 * @param arSrcHosts
	 * @param strModel
	 * @return true when all the given hosts are known and connected.
	 */
	public boolean isAllSrcHostsinRequestConnected(String[] arSrcHosts, String strModel) {
		boolean bAllConnected = true;
		final MonConModel mcModel = getModel(strModel);
		// An unknown host counts as not connected. An empty array gives true.
		// isAllHostsinRequestConnected applies the same rule.
		for (String hostName: arSrcHosts) {
			final MonConHost mcHost = mcModel.getMonConHost(hostName);
			if (mcHost == null || !mcHost.isConnected()) {
				
				bAllConnected = false;
				break;
			}
		}	
		return bAllConnected;
	}
	
	public boolean isAllHostsinRequestConnected(String[] arHosts, String strModel) {
		boolean bAllConnected = true;
		final MonConModel mcModel = getModel(strModel);
		for (String hostName: arHosts) {
			final MonConHost mcHost = mcModel.getMonConHost(hostName);
			if (mcHost == null || !mcHost.isConnected()) {
				bAllConnected = false;
				break;
			}
		}
		return bAllConnected;
	}
	
	/**
	 *Find newly added hosts in the model.
	 * 
	 * @param strModel
	 *            is a model
	 */
	
	public String[] findNewHostsAdded(final String strModel) {
		final OmniMetaData objMetaData = OmniMetaData.getInstance(strModel);
		String[] arHosts = null;

		
		if (objMetaData != null) {
			final List<OmniHost> hosts = getHosts4Model(strModel, objMetaData);
			if (hosts != null) {
				final RefreshAgent agent = new RefreshAgent(strModel, objMetaData,
						hosts, m_localHostObj);
				arHosts = getHostsnotUpdate(agent.getModelVersion());	
			
			}
		} else {
			arHosts = new String[0];
		}
		return arHosts;
	}

	
	private String[] getHostsnotUpdate(HostModelVersion[] mdlVersions) {
		final ArrayList<String> hostNames = new ArrayList<String>();
		String strHost;
		// Every host is compared against the highest version reported by any host. A result of -1
		// means no host reported a usable version, and then no host is listed.
		final int iCurrModelVersion = getVersion4UpdatingNewlyAddedHosts(mdlVersions);
		int iVerifyVersion = -1;

		if (iCurrModelVersion != -1) {
			for (final HostModelVersion version : mdlVersions) {
				if (version == null) {
					continue;
				}

				// Example: with a highest version of 14, a host reporting "12" is listed and a
				// host reporting "14" is not. A host whose current version is not a number is
				// passed over by the catch and is never listed.
				try {
					strHost = version.getHostLabel();
					iVerifyVersion = Integer.parseInt(version
							.getCurrentVersion());
					if (iVerifyVersion != iCurrModelVersion) {
						hostNames.add(strHost);
						LOG.logInfo(strHost + " is to be updated.");
					}
				}
				catch (final NumberFormatException exp) {
					iVerifyVersion = iCurrModelVersion;
				}
			}
		}
		return hostNames.toArray(new String[] {});
	}

	/**
	 *Iterate through <code>mdlVersions</code> and returns the
	 * latest version.
	 * 
	 * @param mdlVersions
	 * @return latest version.
	 */
	private int getVersion4UpdatingNewlyAddedHosts(
			final HostModelVersion[] mdlVersions) {
		// Null entries leave their slot at 0, and versions that are not numbers become -1, so
		// after sorting the last slot holds the highest numeric version. Example: {null, "12",
		// "abc", "14"} gives [0, 12, -1, 14], which sorts to [-1, 0, 12, 14], and the result is
		// 14. mdlVersions must have at least one element, because the result is read at index
		// length - 1.
		final int[] arVersions = new int[mdlVersions.length];
		HostModelVersion hstModelVersion = null;
		int iVersion = -1;

		for (int iMdlVersionCnt = 0; iMdlVersionCnt < arVersions.length; iMdlVersionCnt++) {
			hstModelVersion = mdlVersions[iMdlVersionCnt];
			if (hstModelVersion == null) {
				continue;
			}

			try {
				arVersions[iMdlVersionCnt] = Integer.parseInt(hstModelVersion
						.getCurrentVersion());
			}
			catch (final NumberFormatException exp) {
				arVersions[iMdlVersionCnt] = -1;
			}
		}

		Arrays.sort(arVersions);
		iVersion = arVersions[arVersions.length - 1];
		return iVersion;
	}

	/**
	 *Clear the version information of <code>strModel</code> and make sure
	 * all its hosts exist in the monitoring model.
	 * 
	 * @param strModel
	 *            is a model.
	 * @return List of all the hosts, or null if the model is unknown.
	 */
	private List<OmniHost> getHosts4Model(final String strModel,
			final OmniMetaData objMetaData) {
		final MonConModel mcModel = getModel(strModel);
		MonConHost mcHost = null;

		if (mcModel != null) {

			mcModel.clearVersionInfo();
			LOG.logInfo("Issue MODELVERSION command for model " + strModel);
			final List<OmniHost> hosts = objMetaData.getHostList();

			for (OmniHost omniHost : hosts) {
				final String hostLabel = omniHost.getLabel();
				mcHost = mcModel.getMonConHost(hostLabel);
				if (mcHost == null) {
					mcModel.createMonConHost(hostLabel, getHostDBMSType(
							hostLabel, objMetaData));
				}
			}
			return hosts;
		}
		return null;
	}

	/**
	 * Get the list of hosts which are part of array <code>arHosts</code>.
	 * 
	 * @param arHosts Array of host names.
	 * @param objMetaData Metabase archival object.
	 * @return List of hosts
	 */
	public List<OmniHost> getHosts(final String[] arHosts, final OmniMetaData objMetaData) {
		
		OmniHost host;
		
		final List<OmniHost> hosts = new ArrayList<OmniHost>();

		for (String hostName: arHosts) {
			host = objMetaData.getHost(hostName);
			if (host != null) {
				hosts.add(host);
			}	
		}
		return hosts;
	}

	/**
	 * fetches and creates a new process
	 * object for the process thats passed to the function.
	 * @param strModel
	 * @param strHost
	 * @param strServer
	 * @param strProcess
	 * @param strProcessType
	 */
	private void fetchandCreateProcessObject(final String strModel,
			final String strHost, final String strServer,
			final String strProcess, final String strProcessType) {
		final MonConModel mcModel = getModel(strModel);

		// A process object is added only when none exists for this host, server and process. A
		// type other than the two known strings adds nothing.
		if (strProcessType.equals("Change Selector")) {
			if (mcModel.getCSProcess(strHost, strServer, strProcess) == null) {
				mcModel.addProcess(new ChangeSelectorProcess(strProcess,
						strServer, strHost));
			}
		} else if (strProcessType.equals("Journal Manager")) {
			if (mcModel.getJMProcess(strHost, strServer, strProcess) == null) {
				mcModel.addProcess(new JournalManagerProcess(strProcess,
						strServer, strHost));
			}
		}

	}

	/**
	 * Get the process associated with the server;
	 */
	private
	String getMVSUDBProcessName(final String strServer, final OmniMetaData objMetaData) {
		final OmniServer omniServer = objMetaData.getServerFromLabel(strServer);

		Db2DatabaseInfo dbInfo = null;
		String processName = null;

		if (omniServer != null) {
			dbInfo = (Db2DatabaseInfo) omniServer
					.getDatabaseInfo();
			if (dbInfo != null) {
				// Only the first entry is used.
				final List<DBMSProcessInfo> lstProcess = dbInfo.getCSProcesses();
				final Iterator iterator = lstProcess.iterator();
				if (iterator.hasNext()) {
					DBMSProcessInfo process = (DBMSProcessInfo) iterator.next();
					processName = process.getProcessName();
				}
			} else {
				LOG.logInfo("DatabaseInfo for " + strServer + " is null");
			}
		}
		return processName;
	}
	
	
	/**
	 * Tokenizes a fixed sample license string.
	 * 
	 * @return always an empty string
	 */
	public String getLicenseInfo(String strInfo) {
		strInfo = "OmniReplicatorLicense, OU=\"SourceHosts=(Win=3 Unix=5 Linux=2 zOS=1) TargetHosts=(Win=3 Unix=5 Linux=2 zOS=1)\", O=\"Example Corp\", " +
	"L=\"1 Sample Road, Sampletown\", ST=XX 00000, C=US, ValidTo=Fri Oct 01 16:04:29 EDT 2004, Serial=1081454669" ;

		String strLicense = "";
		
		StringTokenizer quoteTokenizer = new StringTokenizer(strInfo, "\",");
		String strToken = "";

		while(quoteTokenizer.hasMoreTokens()) {
			strToken = quoteTokenizer.nextToken().trim();
		}
		
		return strLicense;
		
	}
	/**
	 * Check for Non existant table.
	 * @param strRequest request to be check
	 * @param strServer server whose tables are to be checked.
	 * @param listTables table list that need to be verified
	 * @return list of non existent table
	 */
	public ArrayList<String> getNonExistentTables(String strRequest,
			String strServer, ArrayList<String> listTables) {
		ArrayList<String> arlTables = new ArrayList<String>();
		
		if (m_monconMetaData != null) {
			synchronized (m_monconMetaData) {
				final Request objRequest = m_monconMetaData
						.getRequest(strRequest);
				if (objRequest != null) {
					final String[] arSrcTables = objRequest.getSourceTables(strServer);
					// An unknown request returns an empty list, so no table is reported missing.
					// Names must match exactly.
					for (String strTable:listTables) {
						if (!doesTableExistsAsSource(strRequest, strServer, 
								strTable, arSrcTables)) 
							arlTables.add(strTable);
						
					}
				
				}
			}
		}
		return arlTables;
	}

	/**
	 * Whether the table is present in the metabase or not.
	 * @param strRequest
	 * @param strServer
	 * @param strTable
	 * @param arSrcTables4Request
	 * @return<B>true</B> if <code>strTable</code> is in <code>arSrcTables4Request</code>
	 */
	private boolean doesTableExistsAsSource(String strRequest, 
			String strServer, String strTable, 
			String[] arSrcTables4Request) {
		boolean bFound = false;
		
		// Names are compared exactly, including case.
		for (String s: arSrcTables4Request) {
			if (s.equals(strTable)) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}
}
