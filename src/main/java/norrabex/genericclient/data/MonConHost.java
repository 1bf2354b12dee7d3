package norrabex.genericclient.data;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/*
* This Class would handle all the host related information. It would handle  
* the requests on the host. It would keep track
* of connectivity information, request state and status information.
*/

public class MonConHost extends MonConProcess {

	/* Types of host supported */
	public final static int HOST_TRIGGERBASED = 0;
	public final static int HOST_AS400 = 1;
	public final static int HOST_OS390 = 2;
	public final static int HOST_UDB = 3;

	/* State of the host */
	public final static int HOST_STATE_UNKNOWN = 0;
	public final static int HOST_STATE_CONNECTED = 1;
	public final static int HOST_STATE_DISCONNECTED = 2;

	/**
	 * The request map and both state fields are guarded by this host's monitor in the synchronized
	 * methods. The server map and the version list are guarded by their own monitors.
	 */
	private final String m_strHost;
	private final HashMap<String, MonConHostRequest> m_hmRequest;
	private int m_iHostConnectionState;
	private int m_iHostAlertState;
	private final CircularQueue m_arAlerts;
	private boolean m_bHstDisplyMode;
	private final HashMap<String, MonConServer> m_hmServer;
	private final ArrayList<String> m_arlNewVersions;
	private final int m_iType;

	/*
	 * constructor This function will initialize the class members
	 */

	public MonConHost(String strHost, int iType) {
		super("Omni Kernel", strHost);
		m_strHost = strHost;

		m_hmRequest = new HashMap<String, MonConHostRequest>();
		m_iHostConnectionState = HOST_STATE_UNKNOWN;
		m_iHostAlertState = HOST_STATE_UNKNOWN;

		// The alert queue starts with room for 100 entries, and setAlertSize changes that limit
		// later.
		m_arAlerts = new CircularQueue(100);

		m_hmServer = new HashMap<String, MonConServer>();
		m_arlNewVersions = new ArrayList<String>();

		m_iType = iType;
	}

	/*
	 * This function will remove the new version info
	 */

	public void clearNewVersionInfo(String strVersion) {
		synchronized (m_arlNewVersions) {
			// Only the first matching entry is removed, so a version added twice stays present
			// until it is cleared twice.
			m_arlNewVersions.remove(strVersion);
		}
	}

	/*
	 * This method will stop the host and also stops all the requests under the
	 * host
	 */

	public void stop() {
		// The process is stopped before its children. Each request and server is stopped before
		// its map is cleared, so none is left running once it drops out of the map.
		super.stop();

		MonConHostRequest mcHostRequest;

		synchronized (this) {
			if (m_hmRequest != null) {

				for (Iterator<MonConHostRequest> itrRequest = m_hmRequest.values().iterator(); itrRequest.hasNext();) {
					mcHostRequest = itrRequest.next();
					mcHostRequest.stop();
				}

				m_hmRequest.clear();
			}
		}

		if (m_hmServer != null) {
			synchronized (m_hmServer) {
				for (Iterator<MonConServer> itrServer = m_hmServer.values().iterator(); itrServer.hasNext();) {
					MonConServer mcServer = itrServer.next();
					mcServer.stop();
				}

				m_hmServer.clear();
			}
		}

		synchronized (m_arlNewVersions) {
			m_arlNewVersions.clear();
		}

		clearAlerts();
	}

	/*
	 * This function will take Request name as parameter and it will remove that
	 * request from the host.
	 */
	public synchronized void removeRequest(String strRequest) {

		// An unknown name is ignored. The request is stopped before it leaves the map, so it is
		// never dropped while still running.
		MonConHostRequest mcHostRequest = m_hmRequest.get(strRequest);

		if (mcHostRequest != null) {
			mcHostRequest.stop();
			m_hmRequest.remove(strRequest);
		}

	}

	/*
	 * This function will clear the alert queue arAlerts.
	 */
	public void clearAlerts() {
		synchronized (m_arAlerts) {
			m_arAlerts.reset();
		}
	}

	/*
	 * This function will return the type of host
	 */
	public int getType() {
		return m_iType;
	}


	/*
	 * This function will return the host name
	 */
	public String getName() {
		return m_strHost;
	}

	/*
	 * This function sets the display mode for the host
	 */
	public synchronized void setHostDisplayMode(boolean bMode) {
		m_bHstDisplyMode = bMode;
	}

	/*
	 * This function returns the display mode for the host
	 */
	public synchronized boolean getHostDisplayMode() {
		return m_bHstDisplyMode;
	}

	/*
	 * This function will take the host's alert message as parameter and it will
	 * store that alert message in the alert queue.
	 */
	public synchronized void setAlertInfo(String strInfo) {
		m_arAlerts.enqueue(strInfo);
	}

	/*
	 * This function will set the size of the arAlerts queue.
	 */
	public synchronized void setAlertSize(int iSize) {
		m_arAlerts.setSize(iSize);
	}

	/*
	 * This function will take RequestID and Request state as parameter and it
	 * will set the state value in the mcHostRequest class.
	 */
	public synchronized void setRequestState(String strRequest, int iState) {
		// Updates for a request that was never created, or was already removed, are dropped
		// silently.
		MonConHostRequest mcHostRequest = m_hmRequest.get(strRequest);
		if (mcHostRequest != null)
			mcHostRequest.setRequestState(iState);
	}



	/*
	 * This function will take Request name, and will look for that request in
	 * the hashmap, create it if it is not there, and will return that
	 * MonConHostRequest object.
	 */
	public synchronized MonConHostRequest createRequest(String strRequest, int iType) {
		// If the request already exists, iType is ignored and the existing request keeps the type
		// it was created with. Every caller gets the same object for the same name.
		MonConHostRequest mcHostRequest = m_hmRequest.get(strRequest);
		if (mcHostRequest == null) {
			mcHostRequest = new MonConHostRequest(strRequest, iType);
			m_hmRequest.put(strRequest, mcHostRequest);
		}

		return mcHostRequest;
	}
	
	public synchronized MonConHostRequest getRequest(String strRequest) {
		return m_hmRequest.get(strRequest);
	}

	/*
	 * This function will take request as parameter and will return the alert
	 * list in the arraylist.
	 */

	public synchronized List<String> getAlertInfo(String strRequest) {

		// A fresh ArrayList is built on every call, so callers may change the returned list
		// without touching the queue.
		return new ArrayList<String>(Arrays.asList((String[]) m_arAlerts.getData()));

	}

	/*
	 * This function will update the host's connection state
	 */
	public synchronized void setHostConnectionState(int iHostConnectionState) {
		m_iHostConnectionState = iHostConnectionState;
	}

	/*
	 * This function will set the state to unknown
	 */
	public synchronized void setStateUnknown() {
		m_iHostConnectionState = HOST_STATE_UNKNOWN;
	}

	/*
	 * This function will set the state to disconnected
	 */
	public synchronized void setStateDisconnected() {
		m_iHostConnectionState = HOST_STATE_DISCONNECTED;
	}

	/*
	 * This function will return the host connection state in the form of an
	 * integer
	 */
	public synchronized int getHostConnectionState() {
		return m_iHostConnectionState;
	}

	/*
	 * This function will return the host connection state as a string
	 */
	public synchronized String getConnectionState() {
		// Any state other than HOST_STATE_UNKNOWN and HOST_STATE_CONNECTED reads as Disconnected,
		// including values outside the three constants.
		return isStateKnown() ? (isConnected() ? "Connected" : "Disconnected") : "Unknown";
	}

	/*
	 * This function will check whether the client is in connected state with
	 * host
	 */
	public boolean isConnected() {
		return m_iHostConnectionState == HOST_STATE_CONNECTED;
	}

	/*
	 * This function will check whether the connection state is known
	 */
	public boolean isStateKnown() {
		return m_iHostConnectionState != HOST_STATE_UNKNOWN;
	}

	/*
	 * This function will update the host alert state
	 */
	public synchronized void setHostAlertState(int iHostAlertState) {
		// The alert state reuses the connection constants. HOST_STATE_CONNECTED means registered
		// for host alerts, as isAlertRegistered shows.
		m_iHostAlertState = iHostAlertState;
	}

	/*
	 * This function will set the host alert state to unknown
	 */
	public synchronized void setAlertStateUnknown() {
		m_iHostAlertState = HOST_STATE_UNKNOWN;
	}

	/*
	 * This function will set the host alert state to disconnected
	 */
	public synchronized void setAlertStateDisconnected() {
		m_iHostAlertState = HOST_STATE_DISCONNECTED;
	}

	/*
	 * This function will return the host alert state in the form of an integer
	 */
	public synchronized int getHostAlertState() {
		return m_iHostAlertState;
	}

	/*
	 * This function will return whether the client is registered for host alert
	 */
	public boolean isAlertRegistered() {
		return m_iHostAlertState == HOST_STATE_CONNECTED;
	}

	/*
	 * This function will check whether the host alert state is known
	 */
	public boolean isAlertRegisterStateKnown() {
		return m_iHostAlertState != HOST_STATE_UNKNOWN;
	}


	
	/**
	 * This function will add to the information about each identifier
	 * @param strRequest ID of the request with which the information is associated
	 * @param strComponent Component for which the information is stored
	 * @param strInformation Information stored for that component from that request
	 */
	public synchronized void setStatusInformation(String strRequest, String strComponent, String strInformation) {
		MonConHostRequest mcHostRequest = m_hmRequest.get(strRequest);
		
		if(mcHostRequest != null) mcHostRequest.addStatusInformation(strComponent, strInformation);
	}
	
	/**
	 * This Function will Clear the status information kept for the given request
	 */
	public synchronized void clearStatusInformation (String strRequest) {
		MonConHostRequest mcHostRequest = m_hmRequest.get(strRequest);
		
		if(mcHostRequest != null) mcHostRequest.clearStatusInformation();
	}
	
	/**
	 * This Function will return the details of Status Information as a Hash Map.
	 * @return HashMap containing the details of the information
	 */
	public synchronized HashMap<String, String> getStatusInformation (String strRequest) {
		// A new map is returned each time, and it is empty when the request is unknown.
		HashMap<String, String> hmStatus = new HashMap<String, String>();
		MonConHostRequest mcHostRequest = m_hmRequest.get(strRequest);
	
		if(mcHostRequest != null) {
			// Component names are taken first and each value is looked up separately, so a clear
			// in between can leave a component mapped to null.
			String[] arComponents = mcHostRequest.getListOfStatusComponents();
			
			for(int i = 0; i < arComponents.length; i++) {
				hmStatus.put(arComponents[i], mcHostRequest.getStatusInformation(arComponents[i]));
			}
		}
		
		return hmStatus;				
	}

	/* added functions for OS390. */

	/**
	 * Stores the capture status for the OS390 server
	 * @param strServer OS390 capture server name
	 * @param iState Capture Status of server
	 */
	public void setCaptureState(String strServer, int iState) {
		// The existence check and the insert run under the same lock, so two callers cannot both
		// create the server. If the name is already held by a server that is not an OS390Server,
		// the cast throws ClassCastException.
		synchronized (m_hmServer) {
			OS390Server mcServer;

			if (!m_hmServer.containsKey(strServer))
				mcServer = addOS390Server(strServer);
			else
				mcServer = (OS390Server) m_hmServer.get(strServer);

			mcServer.setStatus(iState);
		}
	}

	/**
	 * Adds an OS390 server and returns the created server class
	 * @param strServer OS390 Server Name
	 * @return OS390Server class reference
	 */
	public OS390Server addOS390Server(String strServer) {
		synchronized (m_hmServer) {
			// Any existing entry under the same name is replaced by the new server.
			OS390Server mcServer = new OS390Server(strServer);
			m_hmServer.put(strServer, mcServer);
			return mcServer;
		}
	}

	/**
	 * This function would return the capture Status for held server class
	 * @param strServer Server Name
	 * @return Return Status of Capture Server, 0 if the server is not known
	 */
	public int getCaptureStatus(String strServer) {
		synchronized (m_hmServer) {
			MonConServer mcServer = m_hmServer.get(strServer);
			if (mcServer != null)
				return mcServer.getStatus();
		}
		return 0;
	}
	
	/**
	 * This function would return the MonConServer instance of the server based on the
	 * servername sent onto the function
	 * @param strServer Server Name
	 * @return <MonConServer> instance.
	 */
	public MonConServer getServer(String strServer) {
		synchronized (m_hmServer) {
			return m_hmServer.get(strServer);
		}
	}

	/**
	 * This function would return all the servers registered under this host
	 * @return array containing the server Names
	 */
	public String[] getServers() {
		synchronized (m_hmServer) {
			// The array is a snapshot of the names, so later adds are not reflected in it.
			return m_hmServer.keySet().toArray(new String[] {});
		}
	}

	/* added functions for AS400 */

	/**
	 * Sets the CS status information 
	 * @param strServer Server Name
	 * @param strCS CS Name
	 * @param strStatus Status of this CS
	 * @param strInfo Related strInfo
	 */
	public void setCSStatus(String strServer, String strCS, String strStatus, String strInfo) {
		synchronized (m_hmServer) {
			AS400Server mcServer;
			// As in setCaptureState, the name must not already belong to a server of another type,
			// or the cast fails.
			if (!m_hmServer.containsKey(strServer))
				mcServer = addAS400Server(strServer);
			else
				mcServer = (AS400Server) m_hmServer.get(strServer);

			mcServer.setStatusInformation(strCS, strStatus, strInfo);
		}
	}

	/**
	 * Adds AS400Server and returns the class reference
	 * @param strServer AS400 server
	 * @return AS400Server instance
	 */
	public AS400Server addAS400Server(String strServer) {
		synchronized (m_hmServer) {
			AS400Server mcServer = new AS400Server(strServer);
			m_hmServer.put(strServer, mcServer);
			return mcServer;
		}
	}

	/* handle new version notification */

	/**
	 * Adds New Version info to an ArrayList
	 * @param iNewVersion Version number
	 */
	public void addNewVersionInfo(int iNewVersion) {
		synchronized (m_arlNewVersions) {
			// Versions are stored as decimal strings, so 5 becomes "5". clearNewVersionInfo must
			// be given that same form, and duplicates are kept.
			m_arlNewVersions.add("" + iNewVersion);
		}
	}

	/**
	 * 
	 * @param iNewVersion New Version Number
	 * @return True if the version is in the ArrayList
	 */
	public boolean isNewVersionPresent(int iNewVersion) {
		String strVersion = "" + iNewVersion;
		synchronized (m_arlNewVersions) {
			return m_arlNewVersions.indexOf(strVersion) != -1 ? true : false;
		}
	}

	/**
	 * Checks if there are still any Version Notifications pending
	 * @return True if there are notifications
	 */
	public boolean isNewVersionsNotificationleft() {
		synchronized (m_arlNewVersions) {
			return (m_arlNewVersions.size() > 0) ? true : false;
		}
	}
}
