package norrabex.genericclient.command;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.MonConMonitoringInformation;
import norrabex.genericclient.data.MonConProcess;
import norrabex.genericclient.data.MonConRefreshModel;
import norrabex.model.OmniMetaData;

/**
 * This is the Interface for all Commands to interact with the GUI.
 */
public interface ClientRefreshIF 
{
	/**
	 * Get the Model Information. All model information like Name, Hosts, etc are found here
	 * @return MonConMonitoringInformation
	 */
	public MonConMonitoringInformation getModelInformation( );

	/**
	 * This is used to display text messages on the GUI or Console
	 * @param message
	 */
	public void insertMessageText( String message );

	/**
	 * This is used to display Alert Messages
	 * @param strAlert
	 */
	public void insertAlertMessage( String strAlert );

	/**
	 * This is used to display the status information of a Model
	 * @param strModel
	 * @param strMsg
	 */
	public void insertStatusInformation( String strModel, String strMsg );

	/**
	 * This is used to display consolidated status information of a Model. 
	 * This information is split DM data and kernel data
	 * @param strModel
	 * @param strMsg
	 * @param bClkTrigger
	 */
	public void insertConsolidatedStatusInformation( String strModel, String strMsg, boolean bClkTrigger );

	/**
	 * This is used to update the alerts displayed on the tree
	 * @param CmdTrcReqRspObj
	 */
	public void insertProcessAlerts( CommandTraceRequestResponseObject CmdTrcReqRspObj );

	/**
	 * This is used to update the pending data and messaging information on the tree
	 * @param CmdTrcReqRspObj
	 */
	public void insertProcessInfo( CommandTraceRequestResponseObject CmdTrcReqRspObj );

	/**
	 * This is used to display the Change Selector Status Information
	 * @param strModel
	 * @param strAgStatus
	 * @param strMcStatus
	 */
	public void insertChangeSelectorStatus( String strModel, String strAgStatus, String strMcStatus );

	/**
	 * This is used to display the AS400 ChaneSelector status Information
	 * @param strModel
	 * @param strMcStatus
	 * @param strAgStatus
	 * @param strSaStatus
	 */
	public void insertAS400ChangeSelectorStatus( String strModel, String strMcStatus, String strAgStatus, String strSaStatus );

	/**
	 * This is used to display the icon corresponding to the status of a node
	 * @param strModel
	 * @param iVal
	 */
	public void setNodeIcon( String strModel, int iVal );

	/**
	 * Store and update AlertReader Thread
	 * @param threadAlert
	 */
	public void setAlertThread( ReadAlertNotifications threadAlert );

	/**
	 * Set Table Registration Icon on GUI
	 * @param strModel
	 * @param strMsg
	 * @param strTable
	 * @param iVal
	 */
	public void setTableRegistrationIcon( String strModel, String strMsg, String strTable, int iVal );

	/**
	 * Performs a refresh of a model. 
	 * @param strModel
	 * @param strFlag
	 */
	public void refreshStatistics( String strModel, String strFlag );

	/**
	 * Do a queue refresh.
	 * @param strModel
	 * @param strQueueInfo
	 */
	public void refreshQueueStatistics( String strModel, String strQueueInfo );

	/**
	 * Store and handle model version information.
	 * @param strModelVersionInformation
	 */
	public void insertModelVersionInformation( String strModelVersionInformation );

	/**
	 * Update the model refresh on the tree
	 * @param strModel
	 * @param modelMetaData
	 */
	public void handleModelRefresh( String strModel, OmniMetaData modelMetaData );

	/**
	 * This is used for displaying Verification Result on the GUI.
	 * @param strModel
	 * @param strHost
	 * @param iHostId
	 * @param strHostVerificationResult
	 */
	public void recvVerificationResponse( String strModel, String strHost, int iHostId, String strHostVerificationResult );

	/**
	 * Invoking this method after refreshing model it provides new data to GUI nodes.
	 * @param mrModel
	 * @param strFlag
	 * @param strHost
	 */
	public void addDetails( MonConRefreshModel mrModel, String strFlag, String strHost );

	/**
	 * This method is used for displaying logs on the GUI.
	 * @param mpProcess
	 */
	public void displayLog( MonConProcess mpProcess );

	/** 
	 * Refresh GUI for the given model
	 * @param strModel
	 */
	public void refreshModel( String strModel );

	/**
	 *  This method is used to display the alert message on the GUI.
	 * @param objValue
	 */
	public void notifyClient( Object objValue );

	/**
	 * This method is used for displaying component status
	 * @param strModel
	 * @param strHost
	 * @param strCompStatus
	 */
	public void updateComponentStatus( String strModel, String strHost, String strCompStatus );

	/**
	 * This method is for Notifying that the current attempt is completed so that the model refresh can continue to the next kernel.
	 * @param strModelName
	 * @param iAttempts
	 * @param strKernelName
	 */
	public void notifyClientModelRefresh( String strModelName, int iAttempts, String strKernelName );

	/**
	 * This method is used when the connection between client and listener is lost.
	 * @param strModel
	 * @param strHost
	 */
	public void handleLostConnectionWithListener( String strModel, String strHost );
	
	/**
	 * This method is used when the connection between client and kernel is lost.
	  * @param strModel
	 * @param strHost
   	 */
	public void handleLostConnectionWithKernel( String strModel, String strHost );
	
	/** This method is use for the Refresh Status
	 * @param mcProc
	 */
	public void setProcessStatus( MonConProcess mcProc );
}
