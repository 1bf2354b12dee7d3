/*
 * Dispatches each kernel information response, by its command type, to one handler object.
 * Handlers are created once and reused for every response, so any state a handler keeps in fields
 * carries from one call to the next. Some handlers receive the whole KernelInformationResponse,
 * while others get only the client, request and lines that processResponse pulls out first. Error
 * responses reset the listener connection instead of reaching a handler, and command types with no
 * case fall through to the collect handler.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

/**
 * Routes a kernel information response to the handler for its command type.
 * The controller class of this package.
 */

public class InformationResponseManager
{
    /**
     * Handler fields are created once, either at declaration or in the constructor, and reused for
     * every response.
     */
    private HandleConnection m_hdlConnection;
    private HandleStatusResponse m_hdlStatus;
    private CaptureStatusCommandResponse m_hdlCaptureStatusCommand;
    private HandleStatistics m_hdlStatistics;
    private HandleResponse m_hdlResponse;
    private HandleResponseCollect m_hdlResponseCollect;
	private HandleShutdownKernel m_hdlShutdownKernel;
    private HandleDBMSConnection m_hdlDBMSConnection;
	private HandleOS400CmdResponse m_hdlOS400Cmd;
	private HandleFetchOS400Cmd m_hdlFetchOS400cmd;
    private HandleStatisticsFetchCommand m_hdlStatFetch;
    private HandleDeleteQueuesResponse m_hdlDeleteQueues;
    private HandleModelVersionResponse m_hdlModelVersion;
    private HandleVerifyRecvDetailsResponse m_hdlResVerifyRecv;
    private HandleStartEmailResponse m_hdlstartEmailResponse;
	private HandleStopEmailResponse m_hdlstopEmailResponse;
	
	private HandleSelectStmtResponse m_hdlSelectStmtResponse;
	private HandleFetchofSelectStmtResponse m_hdlFetchSelectStmt;
	private HandleUDBCSStatusResponse m_hdlUDBCSResponse;
	private HandleFetchofUDBLogSelectStmtResponse m_hdlUDBLog;
	private HandleCommandResponse m_hdlCommandResponse;
	private HandleAS400StatusResponse m_hdlAS400StatusResponse;
	private HandleMVSUDBStatusResponse m_hdlMVSUDBStatusResponse;
	private HandleKernelStatusResponse m_hdlKernelStatus;
	private HandleJMStatusResponse m_hdlJMStatusResponse;

    private HandleRequestsDeactivation m_hdlLostConnectionwithListener = new HandleRequestsDeactivation();


    public InformationResponseManager()
    {
    	m_hdlJMStatusResponse = new HandleJMStatusResponse();
    	m_hdlMVSUDBStatusResponse = new HandleMVSUDBStatusResponse();
    	m_hdlAS400StatusResponse = new HandleAS400StatusResponse();
    	m_hdlCommandResponse = new HandleCommandResponse();
        m_hdlConnection = new HandleConnection();
        m_hdlDBMSConnection = new HandleDBMSConnection();
        m_hdlStatus = new HandleStatusResponse();
        m_hdlCaptureStatusCommand = new CaptureStatusCommandResponse();
        m_hdlStatistics = new HandleStatistics();
        m_hdlResponse = new HandleResponse();
        m_hdlResponseCollect = new HandleResponseCollect();
		m_hdlShutdownKernel =  new HandleShutdownKernel();
		m_hdlOS400Cmd = new HandleOS400CmdResponse();
		m_hdlFetchOS400cmd = new HandleFetchOS400Cmd();
        m_hdlStatFetch = new HandleStatisticsFetchCommand();
        m_hdlDeleteQueues = new HandleDeleteQueuesResponse();
        m_hdlModelVersion = new HandleModelVersionResponse();
        m_hdlResVerifyRecv = new HandleVerifyRecvDetailsResponse();
        m_hdlstartEmailResponse = new HandleStartEmailResponse();
        m_hdlstopEmailResponse = new HandleStopEmailResponse();
        
        m_hdlSelectStmtResponse  = new HandleSelectStmtResponse();
        m_hdlFetchSelectStmt = new HandleFetchofSelectStmtResponse();
        m_hdlUDBCSResponse = new HandleUDBCSStatusResponse();
        m_hdlUDBLog = new HandleFetchofUDBLogSelectStmtResponse();
        m_hdlKernelStatus = new HandleKernelStatusResponse();
        
    }

    /**
     * Returns true whatever the handler did; the false that HandleStatusResponse returns for an
     * empty reply is not passed on.
     */
    public boolean processResponse(KernelInformationResponse infoResponse)
    {
        // Read once up front because several cases pass these values to handlers that take
        // separate arguments rather than the response object.
        int iCommandType = infoResponse.getCommandType();
        String strRequest = infoResponse.getRequest();
        ArrayList<String> listResponse = infoResponse.getResponse();
        ProcessCommandIF objCmdDetails = infoResponse.getClient();
        switch (iCommandType)
        {
            case ParseConstants.CONNECTION_TYPE:
                m_hdlConnection.processResponse(infoResponse);
                break;

            // This handler also receives the command type, the only one given it as an argument.
            case ParseConstants.OPEN_DBMS_CONN:
                m_hdlDBMSConnection.processResponse(objCmdDetails, iCommandType, listResponse);
                break;

            // Model, host and metadata come from the response object, while the handler works on
            // the already extracted lines.
            case ParseConstants.CMD_CAPTURESTATUS:
                m_hdlCaptureStatusCommand.processResponse(infoResponse.getModel(), infoResponse.getHost(), strRequest, listResponse, infoResponse.getMetaData(), objCmdDetails);
                break;

            // Start and register commands, with or without the intent form, share the collect
            // handler, which the default case below also uses.
            case ParseConstants.CMD_INTENTSTARTREQUEST:
            case ParseConstants.CMD_STARTREQUEST:
            case ParseConstants.CMD_INTENTREGISTERREQUEST:
            case ParseConstants.CMD_REGISTERREQUEST:
                m_hdlResponseCollect.processResponse(objCmdDetails, strRequest, listResponse);
                break;

            // Stop, deregister and table register or deregister commands share HandleResponse,
            // called with the same three arguments as the collect handler.
            case ParseConstants.CMD_STOPREQUEST:
            case ParseConstants.CMD_DEREGISTERREQUEST:
            case ParseConstants.CMD_REGISTERTABLE:
            case ParseConstants.CMD_DEREGISTERTABLE:
                m_hdlResponse.processResponse(objCmdDetails, strRequest, listResponse);
                break;

            case ParseConstants.CMD_OS400CMD:
                m_hdlOS400Cmd.processResponse(infoResponse);
                break;

            case ParseConstants.STATISTICS_TYPE:
                m_hdlStatistics.processResponse(infoResponse.getModel(), infoResponse.getHost(), strRequest, listResponse, objCmdDetails);
                break;

            // An empty line list makes the status handler return false without any client update.
            case ParseConstants.STATUS_TYPE:
                m_hdlStatus.processResponse(infoResponse.getModel(), infoResponse.getHost(), strRequest, listResponse, infoResponse.getMetaData(), objCmdDetails);
                break;

            // The DBMS fetch command is handled by the HandleFetchOS400Cmd instance.
            case ParseConstants.CMD_DBMS_FETCH:
            	m_hdlFetchOS400cmd.processResponse(infoResponse);
            	break;

            case ParseConstants.CMD_SHUTDOWNKERNEL:
            	m_hdlShutdownKernel.processResponse(infoResponse);
            	break;

            case ParseConstants.CMD_DBMS_STATISTICS_FETCH:
                m_hdlStatFetch.processResponse(objCmdDetails, strRequest, listResponse);
                break;

            case ParseConstants.CMD_STARTALERTCOLLECT:
            	m_hdlstartEmailResponse.processResponse(infoResponse); 
            	break;
            	
            // HandleStopEmailResponse clears the model's email host when the first line contains
            // "+OK" and traces every line.
            case ParseConstants.CMD_STOPALERTCOLLECT:
            	m_hdlstopEmailResponse.processResponse(infoResponse);
            	break;
            	
            case ParseConstants.CMD_DBMS_QUEUE_DELETE:
                m_hdlDeleteQueues.processResponse(objCmdDetails, strRequest, listResponse);
                break;

            case ParseConstants.CMD_MODELVERSION:
                m_hdlModelVersion.processResponse(objCmdDetails, strRequest, listResponse);
                break;

			// The six start and stop commands listed here share one HandleCommandResponse
			// instance, which is given the whole response object.
			case ParseConstants.CMD_START_AS400_CS:
            case ParseConstants.CMD_STOP_AS400_CS:
            case ParseConstants.CMD_START_MVSUDB_CS:
            case ParseConstants.CMD_STOP_MVSUDB_CS:
            case ParseConstants.CMD_START_AS400_JM:
            case ParseConstants.CMD_STOP_AS400_JM:
                m_hdlCommandResponse.processResponse(infoResponse);
                break; 
                

            case ParseConstants.CMD_STATUS_AS400_CS:
            	m_hdlAS400StatusResponse.processResponse(infoResponse);
            	break;

            case ParseConstants.CMD_STATUS_MVSUDB_CS:
            	m_hdlMVSUDBStatusResponse.processResponse(infoResponse);
            	break;
            	
            	
            case ParseConstants.CMD_KERNELSTATE:
            	m_hdlKernelStatus.processResponse(infoResponse);
            	break;

            case ParseConstants.CMD_STATUS_AS400_JM:
           		m_hdlJMStatusResponse.processResponse(infoResponse);
           		break;

            // Sets the verified state on the host and forwards the result to the client's
            // recvVerificationResponse.
            case ParseConstants.CMD_VERIFYRECVDETAILS:
                m_hdlResVerifyRecv.processResponse(infoResponse);
                break;

            case ParseConstants.DBMS_SELECT_STMT:
            	m_hdlSelectStmtResponse.processResponse(infoResponse);
            	break;
            case ParseConstants.DBMS_FETCH_SELECT_STMT:
            	m_hdlFetchSelectStmt.processResponse(infoResponse);
            	break;

            case ParseConstants.DBMS_FETCH_UDB_CS_SELECT_LOGSTMT:
            	m_hdlUDBLog.processResponse(infoResponse);
            	break;

            // Its handler casts the response to KernelDBInformationResponse, so responses of this
            // type must be built as that subclass.
            case ParseConstants.DBMS_FETCH_UDB_CS_SELECT_STMT:
            	m_hdlUDBCSResponse.processResponse(infoResponse);
            	break;            
            
            // No handler runs here; the client resets its connection with the listener for this
            // model and host.
            case ParseConstants.ERROR_TYPE:
            	(infoResponse.getClient()).resetConnectionWithListener(infoResponse.getModel(), infoResponse.getHost());
            	break;

            // Command types without a case are treated like start and register commands.
            default:
                m_hdlResponseCollect.processResponse(objCmdDetails, strRequest, listResponse);
        }

        return true;
    }
}
