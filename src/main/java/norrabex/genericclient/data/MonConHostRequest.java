package norrabex.genericclient.data;

import java.util.HashMap;

import norrabex.dataflow.Request;
import norrabex.model.OmniMetaData;

/*
* This Class would handle all sort of Information relating to a request on Host
*/
public class MonConHostRequest extends MonConRequest {

	private int m_iState;
	private final HashMap<String, String> m_hmStatusInfo;

	/**
	 * This constructor would create an instance of the MonConHostRequest Class
	 * and also it initialize's the data members. 
	 * @param strRequest Name of the request
	 */
	public MonConHostRequest(String strRequest, int iType) {
		super(strRequest, iType);

		m_hmStatusInfo = new HashMap<String, String>();
		// The registration status starts at 2085, the same code computeRegistrationStatus returns
		// when no table is registered.
		m_iState = MonConData.HST_REQ_INACTIVE;
		m_iRegStatus = MonConData.HOST_REQUEST_DEREGISTERED;
	}

	/**
	 * This is called to clear the list of information stored under this request. 
	 * The base class is also called to clear the list of identifiers.
	 * 
	 */
	public void stop() {
		// Base state is cleared first, then this request's status information.
		super.stop();

		m_hmStatusInfo.clear();
	}

	/**
	 * This function will set the state of this Request after it is captured from the event from the host.
	 * @param iState state of the Request
	 */
	public synchronized void setRequestState(int iState) {
		m_iState = iState;
	}

	/**
	 * This function will give the state of this Request irrespective of the Host Type
	 * @return State
	 */
	public synchronized int getStateWithoutCapture() {
		return m_iState;
	}

	/**
	 *
	 * Returns the state of the request. If the request type is UDB the state is
	 * computed by the base class from the state set by setRequestState(). Otherwise
	 * the state is computed by computeRequestState(int, int) for the given host type.
	 * 
	 * @param iHstType host type for which the state needs to be returned.
	 * @return request state.
	 */
	public synchronized int getRequestState(int iHstType) {
		// This branch tests the request's own type, not iHstType, so for UDB requests the host
		// type argument is ignored.
		if (m_iType == MonConHost.HOST_UDB) {
			return computeRequestState(m_iState);
		}

		return computeRequestState(iHstType, m_iState);
	}


	/**
	 * This function will compute request state depending on host type. When the host
	 * type is OS390 the state of the request is whatever was set by setRequestState().
	 * In other cases the state is computed by the base class.
	 * @param iHstType host type for which the state needs to be computed
	 * @param iState state of the host as set by setRequestState()
	 * @return computed state of the request.
	 */
	public int computeRequestState(int iHstType, int iState) {
		// OS390 states pass through unchanged, while every other host type goes through the base
		// class mapping.
		if (iHstType == MonConHost.HOST_OS390) {

			return iState;
		}

		return super.computeRequestState(iState);
	}

	
	
	
	/**
	 * This function will add to the information about each identifier
	 * @param strComponent Component for which the information is stored
	 * @param strInformation Information stored for that component from that request
	 */
	public void addStatusInformation(String strComponent, String strInformation) {
		synchronized (m_hmStatusInfo) {
			m_hmStatusInfo.put(strComponent, strInformation);
		}
	}
	
	/**
	 * This Function will return the List of Components stored about this RequestID in an array or strings
	 * @return Array of Components
	 */
	public String[] getListOfStatusComponents () {
		synchronized (m_hmStatusInfo) {
			return m_hmStatusInfo.keySet().toArray(new String[] {});
		}
	}
	
	/**
	 * This Function will return the Information stored for that Particular Component
	 * @param strComponent Component for which the Information is stored
	 * @return  the Information as a string
	 */
	public String getStatusInformation (String strComponent) {
		synchronized (m_hmStatusInfo) {
			return m_hmStatusInfo.get(strComponent);
		}
	}
	
	/**
	 * This Function will return the complete details of the Status Information kept on this Request ID
	 * @return HashMap with each Component having single String value
	 */
	public HashMap<String, String> getStatusInformation () {
		synchronized (m_hmStatusInfo) {
			// The internal map itself is returned, not a copy. The lock covers only fetching the
			// reference, and changes made through the map show up in this request.
			return m_hmStatusInfo;
		}
	}
	
	/**
	 * This Function will Clear the Status Information kept for this Particular Request
	 */
	public void clearStatusInformation (){
		synchronized (m_hmStatusInfo) {
			m_hmStatusInfo.clear();
		}
	}

	/**
	 * This function updates the registration status for this request. This function is
	 * called when the request has undergone either a successful registration or a deregistration.
	 * @param strHost host for which the requests needs to be updated.
	 * @param objMetaData meta data corresponding to this host.
	 * @param bRegistration true if the registration was successful, false otherwise.
	 */
	public void updateRegistrationStatus(String strHost,OmniMetaData objMetaData,boolean bRegistration) {

		
		Request objRequest = objMetaData.getRequest(m_strRequest);
		int iRegStatus = 0;
		int iExpTables = 0;
		
		// For example, two source servers with 3 and 4 tables give iExpTables = 7.
		String[] arServers = objRequest.getSourceServers(strHost);

		/*
		* Count the tables expected on all the source servers of this request on the host.
		* Registered status of the request is computed against this count.
		*/ 

		for(int i=0; i<arServers.length; i++) {
				
				iExpTables += objRequest.getSourceTables(arServers[i]).length;
				
			}

		iRegStatus = bRegistration ? computeRegistrationStatus(iExpTables) : computeDeregistrationStatus(iExpTables);
				
		/* Setting the capture status correctly for the request */
		setRequestRegistrationStatus(iRegStatus);
	}

	/**
	 * This function computes the registration status of an omni request whose registration is part
	 * of the same server. For example if an omni request has 2 capture servers as part of its definition,
	 * checks the registration state of each table on both the servers and computes an overall registration
	 * status.
	 * @param iExpCount Expected Count
	 * @return Registration Status ie, Registered succesfully, Registration failed etc.
	 */
	public int computeRegistrationStatus(int iExpCount) {

		CaptureServer mcServer;
		String[] arActServers;
		int iRegCount;

		synchronized (m_hmServer) {
			arActServers = getServers();

			iRegCount = 0;

			/*
			* for each of the capture servers just add up the number of tables
			* successfully registered.
			*/
			for (int i = 0; i < arActServers.length; i++) {
				// Every entry in the server map must be a CaptureServer, or the cast throws.
				mcServer = (CaptureServer) m_hmServer.get(arActServers[i]);

				if (mcServer != null) {
					/* get the current registration status for this request */

					iRegCount += mcServer.getRegisteredTables();
				}
			}

			/* Now check whether all the tables have been successfully registered */
			if (iRegCount == iExpCount) {
				// Equality is tested first, so when no tables are expected and none are registered
				// the result is 2070. With 7 expected, 7 registered gives 2070, 3 gives 2075, 0
				// gives 2085, and more than 7 gives 2075.
				return MonConData.HOST_REQUEST_REGISTERED;
			}

			else if (iRegCount > 0) {
				return MonConData.HOST_REQUEST_PARTIALLYREGISTERED;
			} else {
				return MonConData.HOST_REQUEST_DEREGISTERED;
			}
		}
	}

	/**
	 * This function computes the deregistration status of an omni request whose registration is part
	 * of same server. For example if an omni request has 2 capture server as part of its definition,
	 * checks the registration state of each table on both the servers and computes an overall deregistration
	 * status.
	 */

	public int computeDeregistrationStatus(int iExpCount) {

		String[] arActServers;
		int iRegCount, iDeregCount, iDeregFailCount, iActTables;
		CaptureServer mcServer;

		synchronized (m_hmServer) {

			arActServers = getServers();
			iDeregCount = 0;
			iDeregFailCount = 0;
			iRegCount = 0;
			iActTables = 0;

			/*
			* for each of the capture servers add up the number of tables
			* deregistered, failed, registered and known.
			*/
			for (int i = 0; i < arActServers.length; i++) {
				mcServer = (CaptureServer) m_hmServer.get(arActServers[i]);
				if (mcServer != null) {
					iDeregCount += mcServer.getDeregisteredTables();
					// Tables whose deregistration or registration failed are both counted with the
					// deregistered ones.
					iDeregFailCount += (mcServer.getDeregisteredFailTables() + mcServer.getRegisteredFailedTables());
					iRegCount += mcServer.getRegisteredTables();
					iActTables += mcServer.getTables().length;
				}
			}

			/*
			* failed tables and expected tables missing on the servers
			* are counted as not registered.
			*/

			iDeregCount += iDeregFailCount;

			// Expected tables that no server reports are also counted as deregistered. Tables
			// beyond the expected count are not subtracted.
			if (iActTables < iExpCount) {
				iDeregCount += iExpCount - iActTables;
			}

			/* Now check whether all the tables have been successfully registered */
			if (iRegCount == iExpCount) {
				// Full registration is checked first, so a deregistration that left every table
				// registered still yields 2070. For example, with 7 expected and servers reporting
				// 5 tables, 2 deregistered and 1 failed, the count is 2 + 1 + (7 - 5) = 5, so the
				// result is 2075.
				return MonConData.HOST_REQUEST_REGISTERED;
			}

			else if (iDeregCount == iExpCount) {
				return MonConData.HOST_REQUEST_DEREGISTERED;
			} else {
				return MonConData.HOST_REQUEST_PARTIALLYREGISTERED;
			}
		}
	}

}
