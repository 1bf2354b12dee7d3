package norrabex.oe;

import java.util.HashMap;

import norrabex.dataflow.Request;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.RegistrationTask;
import norrabex.oe.registration.RegistrationTaskList;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.RequestIntentLock;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class KernelCaptureTableHandler extends KernelAbstractCaptureHandler
{
    /**
     * Message texts come from the shared loader; the logger is per class.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelCaptureTableHandler.class);


    /**
     *  The constructor.
     *  @param parent The main <CODE>RequestManager</CODE> object for processing a request message.
     *  @param mapRegTaskLists The registration task lists.
     */
    public KernelCaptureTableHandler(RequestManager parent, HashMap<String, RegistrationTaskList> mapRegTaskLists)
    {
        super(parent, mapRegTaskLists);
    }

    
    /**
     *  Processes the enable and disable capture for the requested tables of the request.
     *  The expected arguments are:
     *      arg[0] = request name
     *      arg[1] = source server
     *      arg[2] = table name
     *  @param msgRequest The <CODE>OmniMessage</CODE> object for the enable/disable table capture request.
     *  @return The <CODE>OmniMessage</CODE> object of the enable/disable table capture response.
     *  @exception InterruptedException If the thread is interrupted during the request processing.
     */
    @Override
    public OmniMessage processRequest(OmniMessage msgRequest) throws InterruptedException
    {
        int nArgCount = msgRequest.getCountParms();
        int nExpectedCount = 3;

        // Verify required arguments have been provided.
        Object[] objects;
        objects = new Object[2];
        objects[0] = new Integer(nExpectedCount);
        objects[1] = new Integer(nArgCount);
        String msg = omniMessages.rmInsufficientArgs(objects);
        // At least the request name, the server and one more argument are needed; anything beyond
        // those is a table name or an option.
        msgRequest = verifyArgumentCount(msgRequest, nExpectedCount, msg);
        if (msgRequest.isError())
        {
            return msgRequest;
        }

        // The expected arguments are:
        //      arg[0] = request name
        //      arg[1] = source server
        //      arg[2:MaxLimit] = source table name list.
        String sResponse = null;
        boolean bRequestStarted = false;
        String sRequestLabel = msgRequest.getParm(0);
        String sServerLabel = msgRequest.getParm(1);
        int nReqType = msgRequest.getRequestType();
        // The task type is 2 for request type 35, 5 for request type 65, and 1 for every other
        // type.
        int nTaskType = (nReqType == CLiPCommand.CLIP_REGISTERTABLE) ? 2:1;
        if (nReqType == CLiPCommand.CLIP_BLOCKCAPTURE)
        {
            nTaskType = 5;
        }

        // Validate the request.
        Request request = getValidRequest(sRequestLabel, msgRequest);
        if (request == null)
        {
            return msgRequest;
        }

        // Validate the server.
        OmniServer srcServer = getValidServer(sServerLabel, request, msgRequest);
        if (srcServer == null)
        {
            return msgRequest;
        }

        // Now that the server has been validated, proceed with loading the CaptureStateCache if it has not already been loaded.
        msgRequest = loadCaptureStateCache(srcServer, msgRequest);
        if (msgRequest.isError())
        {
            return msgRequest;
        }

        // Check if the source server captures from CDC.
        boolean bIsCDC = ServerProperties.isCaptureFromCdc(srcServer);

        // Check if --nowait is specified.
        boolean bWaitTillDone = isWaitEnabled(msgRequest);

        // Check if --cdcflags is specified.  If so, then check for the commit required flag.
        boolean bCommitRequired = isCommitRequired(msgRequest);

        // Set if the capture block is required.
        boolean bBlockCaptureRequired = isBlockCaptureRequired(msgRequest);
        boolean bSkipRpRelUpdate = isSkipRPRELUpdate(msgRequest);

        // If the capture block is required or the table schema is homogenized, and the server captures from CDC,
        // then get the timeout to wait for the queue to be empty.
        // The initialize default value for the check interval to wait for the queue to be empty is 0.
        int nQueueDrainTimeout = 0;
        // The drain timeout stays 0 unless the server captures from CDC and either a capture block
        // is required or the task type is 5. The same value goes to every task and to
        // waitForEvents.
        if ((bBlockCaptureRequired || (nTaskType == 5)) && bIsCDC)
        {
            nQueueDrainTimeout = getQueueDrainTimeout(msgRequest);
        }

        //
        // If the intent lock cannot be obtained a message returns to caller.
        //
        String sClient = msgRequest.getOriginator();
        String sLockName = sRequestLabel;
        // The lock is taken only when this client does not already hold it. Every return before
        // this point leaves no lock to release.
        if (!RequestIntentLock.hasLock(sClient, sLockName))
        {
            String sCommand = CLiPCommand.getCommandStringFromId(nReqType);
            OmniMessage msgResponse = getIntentLock(msgRequest, sCommand);
            if (msgResponse.isError())
            {
                return msgResponse;
            }
        }

        CaptureStateCache cache = CaptureStateCache.getInstance(sServerLabel);
        String[] sSrcTables = getTables(msgRequest);
        int nNumTables = sSrcTables.length;

        // Every exit from here on, including the early returns below, passes through the finally
        // block. That block releases the lock on error and stops a request that was started here.
        try
        {
            // If the enable capture request, then check for conflicting captures for the current request.
            if (nReqType == CLiPCommand.CLIP_REGISTERTABLE)
            {
                msgRequest = checkConflictingCapture(request, srcServer, msgRequest);
                if (msgRequest.isError())
                {
                    return msgRequest;
                }
            }

            // Start the Change Selector associated with the source server.
            if (isStartExternalCsEnabled(msgRequest) || ServerProperties.isInternalCaptureFromLogs(srcServer) || bIsCDC)
            {
                msgRequest = startChangeSelector(request, srcServer, msgRequest);
                if (msgRequest.isError())
                {
                    return msgRequest;
                }
            }

            // Check if the request has started. If the request has not started then automatically the request and later stop the request.
            if (bBlockCaptureRequired && bIsCDC)
            {
                if (isStartRequestRequired(cache, sSrcTables))
                {
                    // When this flag is set, the finally block calls stopRequestForCDC whatever
                    // the outcome, so it has to be set before anything can fail.
                    bRequestStarted = true;
                }
            }

            // Get the registration task list or start the captur task thead
            RegistrationTaskList regTaskList = getRegistrationTaskList(srcServer);
            RegistrationTask regTask = null;
    
            ComponentArguments arguments = new ComponentArguments();
            arguments.setSourceServer(srcServer);
            ComponentCreator.getRegistrationComponent(arguments, regTaskList);
    
            String[] eventNames = sSrcTables;
    
            // If the source server is an AS400 server, then the fully qualified file name is required,
            // and therefor is needs to be extracted from the metadata model.
            boolean bSysName = false;
            // On AS400 the events are named by the full names taken from the model, while the
            // tasks below still look tables up by their short names.
            if (srcServer.isAS400())
            {
                bSysName = true;
                eventNames = getEventNames(request, srcServer.getServerLabel(), sSrcTables);
            }
    
            if (bWaitTillDone)
            {
                // Events are installed before any task is queued, so the wait below covers every
                // task added in this loop.
                installEvents(cache, eventNames);
            }
    
            // Add the table registration task.
            for (int i = 0; i < nNumTables; i++)
            {
                DbmsEntityName tableName = request.getSourceServerTableEntity(srcServer.getServerLabel(), sSrcTables[i], bSysName);
                regTask = new RegistrationTask(request, tableName, nTaskType);
                regTask.setCommitRequired(bCommitRequired);
                regTask.setBlockCaptureRequired(bBlockCaptureRequired);
                regTask.setSkipRprelUpdate(bSkipRpRelUpdate);
                regTask.setQueueDrainTimeout(nQueueDrainTimeout);
                regTaskList.addTask(regTask);
            }
    
            if (bWaitTillDone)
            {
                boolean bTimeout = waitForEvents(msgRequest, sServerLabel, cache, eventNames, nQueueDrainTimeout);
                if (bTimeout)
                {
                    Object[] args = {sRequestLabel};
                    if (nReqType == CLiPCommand.CLIP_REGISTERTABLE)
                    {
                        sResponse = omniMessages.rmEnableTableCaptureNotYetDone(args);
                    }
                    else
                    {
                        sResponse = omniMessages.rmEnableDisableCaptureNotYetDone(args);
                    }
                    msgRequest.setTimeoutResponse("+TIMEOUT "+sResponse);
                }
            }
    
            // Release the request intent lock for the request.
            RequestIntentLock.releaseLock(sClient, sLockName);
    
            // Set the response message for that attempt without error if no previous error status set.
            if (!msgRequest.isError() && !msgRequest.isResponse())
            {
                msgRequest.setResponse("+OK");
            }
    
            // Any type other than 35, including 65, is logged as DEREGISTER_TABLE.
            String sRequest = (nReqType == CLiPCommand.CLIP_REGISTERTABLE) ? "REGISTER_TABLE":"DEREGISTER_TABLE";
            Object[] args = {sRequest};
            LOG.logDebug(omniMessages.rmSendingResponseTo(args));
        }
        finally
        {
            // The lock is released only on error here, because the success path above has already
            // released it.
            if (msgRequest.isError())
            {
                // Release the request intent lock for the request.
                RequestIntentLock.releaseLock(sClient, sLockName);
            }

            // Stop the request if it was started for the CDC capture.
            if (bRequestStarted)
            {
                stopRequestForCDC(request);
            }
        }

        return msgRequest;
    }
    
    
    /**
     * Gets the OmniServer object for the specified source server label.  It also checks to verify that the server is valid for the request.
     *  @param sServerLabel The OmniModel source server label.
     *  @param request The Omni metadata model Request object.
     *  @param msgRequest The <CODE>OmniMessage</CODE> object.
     *  @return The <CODE>OmniServer</CODE> object corresponding to the sServerLabel argument if valid; otherwise, null.
     */
    private OmniServer getValidServer(String sServerLabel, Request request, OmniMessage msgRequest)
    {
        OmniHost localHost = RequestManager.getLocalHost();
        String sHostLabel = localHost.getLabel();

        // Find the source server object from the local copy of the metadata model.
        OmniServer srcServer = localHost.getServer(sServerLabel);
        // The checks run in order: the server must be in the local model, must support capture,
        // and must be a source server of the request. Each failure sets the error, logs it and
        // returns null.
        if (srcServer == null)
        {
            Object[] args = {sServerLabel, sHostLabel};
            String sResponse = omniMessages.serverNotInModel(args);
            msgRequest.setErrorResponse(sResponse);
            LOG.logError(sResponse);
            return null;
        }
        if (!RegistrationComponent.isCaptureSupported(srcServer))
        {
            Object[] args = {sServerLabel};
            String sResponse = omniMessages.registrationNotSupported(args);
            msgRequest.setErrorResponse(sResponse);
            LOG.logError(sResponse);
            return null;
        }

        // Check to see if the source server is associated with the specified request.
        String[] sSrcServerLabels = request.getSourceServers(sHostLabel);
        boolean bValid = false;
        // A null server list leaves the server invalid.
        if (sSrcServerLabels != null)
        {
            for (int i = 0; i < sSrcServerLabels.length; i++)
            {
                if (sServerLabel.equals(sSrcServerLabels[i]))
                {
                    bValid = true;
                    break;
                }
            }
        }
        if (!bValid)
        {
            Object[] args = {request.getLabel(), sServerLabel};
            String sResponse = omniMessages.rmRequestNotForServer(args);
            msgRequest.setErrorResponse(sResponse);
            LOG.logError(sResponse);
            return null;
        }

        return srcServer;
    }

    
    /**
     * Gets the list of table to register or deregister.
     * @param msgRequest The request message.
     * @return The array of table to register or deregister.
     */
    private static String[] getTables(OmniMessage msgRequest)
    {
        // The expected arguments are:
        //      arg[0] = request name
        //      arg[1] = source server
        //      arg[2:MaxLimit][possible options] = source table name list beginning with
        // Get the list of source table names from the request.
        int nNumTables = msgRequest.getCountParms() - 2;      // Minus request name and source server
        // Table names must come before any "--" option, because the first n arguments after the
        // server are copied as tables. For example, [req, srv, T1, T2, --nowait] gives 3
        // candidates, 1 option and the tables T1 and T2.
        int nNumOptions = 0;
        for (int i=0, k=2; i<nNumTables; i++, k++)
        {
            String sArg = msgRequest.getParm(k);
            if (sArg.startsWith("--"))
            {
                nNumOptions++;  // Options are not table names.
            }
        }
        nNumTables -= nNumOptions;
        String[] sSrcTables = new String[nNumTables];
        for (int i=0, k=2; i<nNumTables; i++, k++)
        {
            sSrcTables[i] = msgRequest.getParm(k);
        }

        return sSrcTables;
    }

    
    /**
     * Determines if waiting for the specific registration activity.
     * @param msgRequest The request message.
     * @return True to wait; otherwise, false.
     */
    private static boolean isWaitEnabled(OmniMessage msgRequest)
    {
        // The value of --nowait is ignored; its presence alone turns off waiting.
        boolean bWaitTillDone = (msgRequest.getArgumentValue("--nowait") == null);
        return bWaitTillDone;
    }

    
    /**
     * Determines if the source Db2 z/OS server requires an commit statements for log apply sync points.
     * @param msgRequest The request message.
     * @return True if the source Db2 z/OS server requires commit statements; otherwise, false.
     */
    private static boolean isCommitRequired(OmniMessage msgRequest)
    {
        boolean bCommitRequired = true;

        // Check if --cdcflags is specified.  If so, then check for the commit required flag.
        String sFlagValue = msgRequest.getArgumentValue("--cdcflags");
        if (sFlagValue == null)
        {
            return bCommitRequired;
        }

        // A non-numeric --cdcflags value makes parseInt throw NumberFormatException out of this
        // method. The same applies to the two flag checks below.
        int nValue = Integer.parseInt(sFlagValue);
        // Bit 1 set means commit is not required. For example, flags 6 give true, and flags 1 or 7
        // give false.
        bCommitRequired = ((nValue & 1) != 1);
        return bCommitRequired;
    }

    
    /**
     * Determines if the specific registration activity requires an block capture.
     * @param msgRequest The request message.
     * @return True if an capture block is required; otherwise, false.
     */
    private static boolean isBlockCaptureRequired(OmniMessage msgRequest)
    {
        boolean bCaptureBlockRequired = true;

        // Check if --cdcflags is specified.  If so, then check for the block capture not required flag.
        String sFlagValue = msgRequest.getArgumentValue("--cdcflags");
        if (sFlagValue == null)
        {
            return bCaptureBlockRequired;
        }

        int nValue = Integer.parseInt(sFlagValue);
        // Bit 2 set means a capture block is not required. For example, flags 6 give false, and
        // flags 5 give true.
        bCaptureBlockRequired = ((nValue & 2) != 2);
        return bCaptureBlockRequired;
    }


    /**
     * Determines if no RP_REL_VALUE repl version update issued for the registration activity.  This flag is to support the replication server 
     * when only doing a cdc version update.
     * @param msgRequest The request message.
     * @return True if the replication version update is skipped; otherwise, false.
     */
    private static boolean isSkipRPRELUpdate(OmniMessage msgRequest)
    {
        boolean bSkipUpdate = false;

        // Check if --cdcflags is specified.  If so, then check for the skip replication version update flag.
        String sFlagValue = msgRequest.getArgumentValue("--cdcflags");
        if (sFlagValue == null)
        {
            return bSkipUpdate;
        }

        int nValue = Integer.parseInt(sFlagValue);
        // Bit 4 set means the update is skipped. For example, flags 6 give true, and flags 3 give
        // false.
        bSkipUpdate = ((nValue & 4) == 4);
        return bSkipUpdate;
    }


    /**
     * Determines if the external Change Selector process should be explicitly started prior to issuing a command that 
     * depends on its availability.
     * @param msgRequest The request message.
     * @return True if the external Change Selector should be started; otherwise, false.
     */
    private static boolean isStartExternalCsEnabled(OmniMessage msgRequest)
    {
        String sValue = msgRequest.getArgumentValue("--startExternalCs");
        // With no option given the Change Selector is started; any value other than "true", in any
        // case, turns that off.
        return (sValue == null || "true".equalsIgnoreCase(sValue));
    }


    /**
     * Gets the list of fully qualified table names.
     * @param request The replication request.
     * @param sSrcServerLabel The source replication server label.
     * @param sSrcTables The table short names.
     * @return The array of table fully qualified table names.
     */
    private static String[] getEventNames(Request request, String sSrcServerLabel, String[] sSrcTables)
    {
        int nNumTables = sSrcTables.length;
        String[] sFullName = new String[nNumTables];
        DbmsEntityName entityName = null;
        for (int i=0; i<nNumTables; i++)
        {
            entityName = request.getSourceServerTableEntity(sSrcServerLabel, sSrcTables[i], true);
            if (entityName != null)
            {
                // When the model has no entity for a table, its short name is used as the event
                // name.
                sFullName[i] = entityName.getFullName();
            }
            else
            {
                sFullName[i] = sSrcTables[i];
            }
        }
        return sFullName;
    }
}
