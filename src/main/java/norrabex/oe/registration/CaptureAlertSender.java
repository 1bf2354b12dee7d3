package norrabex.oe.registration;

import norrabex.msg.AlertObserver;
import norrabex.util.QuotedStringTokenizer;

/**
 *	This class provides functionality for posting an alert/status for the
 *	capture status of a table. Capture code can use this to report on status.
 */
public final class CaptureAlertSender implements CaptureStateConstants {

	/** The singleton instance of this class */
	private static CaptureAlertSender m_instance;

	/** The AlertHandler reference */
	private final AlertObserver m_alertHandler;
	

	/**
	 *	Static creator method, creates the singleton instance of this class with
	 *	the specified AlertObserver to use.
     *
	 *	@param alertHandler	AlertHandler object for posting alerts
	 *	@return	Instance of this class
	 *	@throws IllegalStateException if an instance already exists
	 */
	public static CaptureAlertSender createInstance(AlertObserver alertHandler) {
		// Only one instance may be created; a second call throws.
		if (m_instance != null) {
			throw new IllegalStateException("CaptureAlertPoster instance already exists.");
		}
		
		m_instance = new CaptureAlertSender(alertHandler);
		
		return m_instance;
	}	// createInstance


	/**
	 *	Static get instance method, returns instance of this class.
     *
	 *	@return	Instance of this class
	 */
	public static CaptureAlertSender getInstance() {
		// Returns null until createInstance() has been called.
		return m_instance;
	}	// getInstance


	/**
	 *	Private constructor.
     *
	 *	@param alertHandler	AlertHandler object for posting alerts
	 */
	private CaptureAlertSender(AlertObserver alertHandler) {
		m_alertHandler = alertHandler;
	}	// ctor


	/**
	 *	Alerts a status for the capture status of the specified table.
     *
	 *	@param sServerLabel	Server label of server containing the table
	 *	@param sTableName Name of the table with which the status is associated
	 *  @param sRequest Request that serves as the rationale for the captured table
	 *	@param nCaptureState Current logical state of the capture operation
	 *	@param bSuccess false if error
	 */
	public void alertStatus(String sServerLabel, String sTableName,
	  String sRequest, int nCaptureState, boolean bSuccess) {
		//converts internal capture states into control status labels
		String sStatus;
		// bSuccess is read only for states other than 1, 4 and 5; those three map to a fixed
		// label.
		if(nCaptureState == CAPTURE_ON) {
			sStatus = "REGISTRATION_SUCCEEDED";
		} else if(nCaptureState == PENDING_CAPTURE_ON) {
			sStatus = "REGISTRATION_PENDING"; 
		} else if(nCaptureState == PENDING_CAPTURE_OFF) {
			sStatus = "DEREGISTRATION_PENDING";
		} else {
			sStatus = bSuccess ? "DEREGISTRATION_SUCCEEDED" : "DEREGISTRATION_FAILED";
		}
		alertStatus(sServerLabel, sTableName, sRequest, sStatus);
	}	// alertStatus


	/**
	 *	Alerts a status for the capture status of the specified table.
	 *	Nothing is sent if any argument is null.
     *
	 *	@param sServerLabel	Server label of server containing the table
	 *	@param sTableName Name of the table with which the status is associated
	 *  @param sRequest Request that serves as the rationale for the captured table
	 *  @param sStatus Control status label (e.g. REGISTRATION_FAILED)
	 */
	public void alertStatus(String sServerLabel, String sTableName, String sRequest, String sStatus) {
		// A null argument drops the alert without any error.
		if(sServerLabel==null || sTableName==null ||
		  sRequest==null || sStatus==null) return;

		// The fields are joined with spaces, so each label is quoted before joining.
		String sQuotedRequestLabel = QuotedStringTokenizer.getQuotedString(sRequest);
		String sQuotedServerLabel = QuotedStringTokenizer.getQuotedString(sServerLabel);
		String sQuotedTableName = QuotedStringTokenizer.getQuotedString(sTableName);

		// Build the status alert and send it
		StringBuffer sbAlert = new StringBuffer(128);
		// Resulting form: "<status>: <request> <server> <table>".
		sbAlert.append(sStatus).append(": ");
		sbAlert.append(sQuotedRequestLabel).append(" ");
		sbAlert.append(sQuotedServerLabel).append(" ");
		sbAlert.append(sQuotedTableName);
		m_alertHandler.notifyControlAlert(sbAlert.toString());
	}	// alertStatus
}	// class CaptureAlertSender
