/*
 * Starts one or more change selector processes on a DB2 for i system and waits until they report
 * running. processRequest resolves which processes to start: one named process, the process tied
 * to a request, or the processes of every enabled or capture-pending request. startCsList then
 * logs in once under the manager's executor lock and, for each process, checks an optional
 * cold-start receiver, reads status through the manager, stops a process that is stopping, and
 * issues the start command. waitForCsStart finally polls status for every newly started process
 * against one shared deadline.
 */
package norrabex.oe.changeselector;

import java.util.LinkedList;
import java.util.Objects;
import java.util.regex.Pattern;

import norrabex.dataflow.RepRequestIF;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.Db2DatabaseInfo;
import norrabex.model.OmniMetaData;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

// ************************************************************************
//
//  Start CS request
//  ===========================
//
//  Handles the CS start request for a DB2/400 database
//
// ************************************************************************


public class Db2As400CsStartHandler extends ChangeSelectorStartHandler
{
    //Class Attributes
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    /**
     * Selects how the start program is run: when true, the CALL is wrapped in a submitted batch
     * job and run with executeDirect; when false, the legacy support-program call is run with
     * execute. Being static, it applies to every handler instance.
     */
    private static boolean m_bStartNewWay = true;

    //Commands to be executed
    private static final String CMD_START_CS                 = "call oedsupport parm( ''STRRPCS400'' ''{0}'' ''{1}'' ''{2}'' ''{3}'' ''{4}'' ''{5}'' )";
    /**
     * The placeholders are filled positionally by generateNewStartCommand: config file, product
     * library, warm/cold flag, receiver, sequence and model version. The legacy command takes the
     * product library and config file in the opposite order.
     */
    private static final String CMD_START_CS_NEW_METHOD      = "CALL PGM(RPCS400) PARM('{0}' '{1}' '{2}' '{3}' '{4}' '{5}')";
    /**
     * {0} receives the whole CALL command text. The product library becomes the job's current
     * library, the install library its initial library list, and the server's ASP group name its
     * initial ASP group.
     */
    private static final String CMD_SUBMIT_JOB               = "SBMJOB CMD({0}) JOB(RPCS400) JOBD(*LIBL/OMNIREP) USER(*CURRENT) CURLIB({1}) RTGDTA(*JOBD) INLLIBL({2}) INLASPGRP({3})";
    /**
     * CHKOBJ confirms that the named object exists as a journal receiver. Its failure is expected
     * to surface from executeDirect as an exception, which startCsList turns into a start-failed
     * response.
     */
    private static final String CHECK_OBJECT_RECEIVER        = "chkobj obj({0}) objtype(*JRNRCV)";

    //Receiver names for a cold start that need no object check
    private static final String[] VALID_RECEIVERS = { "*CURRENT", "*CURCHAIN" };

    //Characters allowed in an unquoted CL name or value (qualified names and special values included)
    private static final Pattern CL_NAME_VALUE = Pattern.compile( "[A-Za-z0-9_$#@./*]*" );

    //Instance Attributes
    private final Db2As400CsManager m_as400CsManager;
    /**
     * Taken from the metabase schema; it is passed to the start program and also used as the
     * submitted job's current library.
     */
    private final String            m_sProductLibName;
    /**
     * Taken from the DB2 database info, so the server's database info must be a Db2DatabaseInfo or
     * the constructor throws ClassCastException.
     */
    private final String            m_sInstallLibName;

    //Constructors --------------------------------------------------------

    public Db2As400CsStartHandler( ChangeSelectorManager parent )
    {
        super( parent );

        // The parent must be a Db2As400CsManager; this manager supplies the command executor, its
        // lock, process info and status interpretation.
        m_as400CsManager  = (Db2As400CsManager)parent;
        m_sProductLibName = parent.getServer().getMetabaseInfo().getSchema();

        Db2DatabaseInfo db2Info = (Db2DatabaseInfo)parent.getServer().getDatabaseInfo();
        m_sInstallLibName = db2Info.getLibraryName();

        // retrieve the wait time for start
        getWaitToStart( parent.getServer() );
    }

    //Public methods -------------------------------------------------

    @Override
    public ChangeSelectorMessage processRequest( Request request, ChangeSelectorMessage csMsg )
    throws InterruptedException
    {
        //  for each process name provided, check whether the process is already running
        // if yes then return success message, if no then start process and wait for it
        // to finish its initialization process. For wild-card search receive a list of
        // CS processes from the Request object.

        validateCommand( csMsg );

        String[] args = csMsg.getArguments();
        String sProcessName = getProcessName( args );

        // A null request means the start was not tied to a specific request and is logged as "*".
        LOG.logInfo( "Starting CS process (" +  sProcessName + ") for request (" + ( request == null ? "*" : request.getLabel() ) + ")" );

        // process name wild-card means we need to determine the list of all CS processes to start

        boolean bProcessNameUnknown = "*".equals( sProcessName );
        // For "*", a null request means every process needed by enabled or pending requests;
        // otherwise only the process recorded for that request is started.
        String[] sProcessesToStart = null;

        if ( bProcessNameUnknown )
        {
            // if single request, need to retrieve all CS info from that request
            // otherwise get list of ALL CS processes and cycle through

            if ( request == null )
            {
                sProcessesToStart = getAllProcessesToStart();
            }
            else
            {
                sProcessesToStart = getRequestProcessesToStart( request );
            }
        }
        else
        {
            sProcessesToStart = new String[]{ sProcessName };
        }

        // Nothing needs starting, for example when no request is enabled or pending, so success is
        // returned without logging in to the system.
        if ( sProcessesToStart.length == 0 )
        {
            csMsg.setResponse( "+OK" );
            return csMsg;
        }

        // start the processes that are not running yet
        boolean[] bAlreadyRunning = startCsList( sProcessesToStart, csMsg );
        // A failure while starting ends the request before any waiting, so processes started
        // earlier in the list are not polled.
        if ( csMsg.isErrorSet() ) return csMsg;

        // wait for CS processes to start or for timeout if none yet started
        return waitForCsStart( sProcessesToStart, bAlreadyRunning, csMsg );
    }

    //Private methods -------------------------------------------------

    private static void validateCommand( ChangeSelectorMessage csMsg )
    {
        // 5 = CS start command
        if ( csMsg.getMessageCode() != ChangeSelectorMessage.CS_START )
            throw new IllegalArgumentException( "Expected command is CS_START" );

        // An IllegalArgumentException is unchecked and propagates to the caller rather than
        // becoming an error response.
        String[] args = csMsg.getArguments();
        if ( args == null || args.length < 1 )
            throw new IllegalArgumentException( "Expected at least one argument for CS_START" );
    }

//--------------------------------------------------------------------------------------------------------

    private static String getProcessName( String[] args )
    {
        // Safe only because validateCommand has already required at least one argument.
        return args[0];
    }

    private static boolean isColdStart( String[] args )
    {
        // The comparison is exact, so "COLD" or a missing second argument both mean a warm start.
        // For example, {"CS1","cold"} is cold, {"CS1"} is warm.
        return ( args.length >= 2 && args[1].equals( "cold" ) );
    }

    private static String getReceiverName( String[] args )
    {
        // With {"CS1","cold"} this gives null, which later becomes an empty receiver argument in
        // the start command.
        return ( args.length < 3 ? null : args[2] );
    }

    private static String getSequence( String[] args )
    {
        return ( args.length < 4 ? null : args[3] );
    }

//--------------------------------------------------------------------------------------------------------

    private String[] getRequestProcessesToStart( Request request )
    {
        // retrieve a single CS process info from the request object
        RepRequestIF    repRequest = (RepRequestIF)request;
        // A request that is not a RepRequestIF makes this cast throw ClassCastException.
        DBMSProcessInfo csProcess  = repRequest.getCSInformation( m_server );

        if ( csProcess == null )
        {
            LOG.logDebug( "No process info available in metadata. Start all CS processes." );
            // Without recorded process info the handler cannot tell which process serves the
            // request, so it falls back to every process the manager knows.
            return m_as400CsManager.getAllProcessNames();
        }

        LOG.logDebug( "Start process " + csProcess.getProcessName() );
        return new String[]{ csProcess.getProcessName() };
    }

    private String[] getAllProcessesToStart()
    {
        // An empty array here means no capture is active or pending, so no process is started at
        // all.
        String[] candidateRequests = getEnabledOrPendingRequests();
        if ( candidateRequests.length == 0 )
        {
            LOG.logDebug( "No requests enabled/pending change. No CS process needs to be started." );
            return new String[0];
        }

        // start all processes ?

        OmniMetaData model = OmniMetaData.getInstance();
        LinkedList<String> csList = new LinkedList<String>();

        boolean bStartAllProcesses = false;
        for ( String sRequestLabel : candidateRequests )
        {
            Request request = model.getRequest( sRequestLabel );
            // Requests missing from the model or of another request type are skipped instead of
            // forcing a full start.
            if ( request == null || !( request instanceof RepRequestIF ) ) continue;

            RepRequestIF repRequest = (RepRequestIF)request;
            DBMSProcessInfo procInfo = repRequest.getCSInformation( m_server );
            if ( procInfo == null )
            {
                // A single request without process info outweighs all the specific names collected
                // so far.
                bStartAllProcesses = true;  // if one request has no Process information, we do not know what to do
                break;
            }

            String sCsName = procInfo.getProcessName();
            // Several requests can share one process; it is listed only once, in first-seen order.
            if ( !csList.contains( sCsName ) )
            {
                csList.add( sCsName );
            }
        }

        if ( bStartAllProcesses )
        {
            LOG.logDebug( "All CS processes need to be started." );
            return m_as400CsManager.getAllProcessNames();
        }

        LOG.logDebug( "Count of explicit CS processes that need to be started: " + csList.size() );
        return csList.toArray( new String[0] );
    }

    private String[] getEnabledOrPendingRequests()
    {
        // get list of possible requests that are enabled or pending
        CaptureStateCache cache = CaptureStateCache.getInstance( m_server.getLabel() );
        String[] sEnabledRequests = cache.getCaptureEnabledRequests();
        String[] sPendingRequests = cache.getCapturePendingRequests();

        if ( sEnabledRequests.length == 0 && sPendingRequests.length == 0 )
        {
            // Both arrays are empty here, so returning the enabled array yields an empty result
            // without building a list.
            return sEnabledRequests;
        }

        // create unique list of candidate requests

        LinkedList<String> requestCandidateList = new LinkedList<String>();

        // Enabled requests come first, then pending ones, with duplicates dropped. For example,
        // enabled {A,B} and pending {B,C} give {A,B,C}.
        for ( String sEnabledRequest : sEnabledRequests )
        {
            if ( !requestCandidateList.contains( sEnabledRequest ) )
            {
                requestCandidateList.add( sEnabledRequest );
            }
        }

        for ( String sPendingRequest : sPendingRequests )
        {
            if ( !requestCandidateList.contains( sPendingRequest ) )
            {
                requestCandidateList.add( sPendingRequest );
            }
        }


        return requestCandidateList.toArray( new String[0] );
    }

    private boolean[] startCsList( String sProcessNames[], ChangeSelectorMessage csMsg )
    throws InterruptedException
    {
        // Starts as true and is cleared only after every process has been handled, so an exception
        // or an early return leaves it set for the finally block.
        boolean bError = true;
        String  sError = null;
        boolean[] bAlreadyRunning = new boolean[ sProcessNames.length ];

        As400CmdExecutor cmdExecutor = m_as400CsManager.getCommandExecutor();
        // The whole batch runs under the manager's executor lock, so a status query from another
        // thread cannot use the shared executor in the middle of a start.
        synchronized( m_as400CsManager.getExecutorLock() )
        {
            // Holds the name of the process being handled, so the failure message names the
            // process that raised the exception.
            String sProcessName = "";
            try
            {
                // One login serves the whole list; on success the session is left logged in for
                // later commands.
                cmdExecutor.login();

                for ( int i = 0; i < sProcessNames.length; i++ )
                {
                    sProcessName = sProcessNames[i];

                    bAlreadyRunning[i] = startCs( sProcessName, csMsg, cmdExecutor );
                    // This early return still passes through the finally block with bError true,
                    // so the response becomes the generic start-failed message and the session is
                    // logged off.
                    if ( csMsg.isErrorSet() ) return bAlreadyRunning;
                }

                bError = false;
            }
            catch ( GdbcSqlException sqlEx )
            {
                sError = sqlEx.getMessage();
            }
            catch( As400CmdExecException execEx )
            {
                sError = execEx.getMessage();
            }
            finally
            {
                if ( bError )
                {
                    Object[] msgArgs = { sProcessName, sError == null ? "" : sError };
                    sError = omniMessages.csStartFailed( msgArgs );
                    LOG.logError( sError );
                    csMsg.setErrorResponse( sError );
                    // Logoff happens only on failure, which discards a session that may be in an
                    // unknown state.
                    cmdExecutor.logoff();
                }
            }
        };

        return bAlreadyRunning;
    }

    private boolean startCs( String sProcessName, ChangeSelectorMessage csMsg, As400CmdExecutor executor )
    throws As400CmdExecException, GdbcSqlException, InterruptedException
    {
        Object[] msgArgs = new Object[] { sProcessName };

        // The receiver check runs again for each process, with the same request arguments every
        // time.
        csMsg = validateReceiver( csMsg, executor );
        if ( csMsg.isErrorSet() ) return false;

        DBMSProcessInfo processInfo = m_as400CsManager.getProcessInfo( sProcessName );
        if ( processInfo == null )
        {
            String sError = omniMessages.csInvalidCsName( msgArgs );
            LOG.logError( sError );
            csMsg.setErrorResponse( sError );
            return false;
        }

        // get status (9 = CS status command)
        String[] csArgs = { sProcessName };
        // The status request is sent through the manager rather than run directly, and it executes
        // while this thread still holds the executor lock.
        ChangeSelectorMessage csStatusMsg = new ChangeSelectorMessage( "Kernel", ChangeSelectorMessage.CS_STATUS, csArgs );
        csStatusMsg = m_as400CsManager.processRequest( null, csStatusMsg );
        if ( csStatusMsg.isErrorSet() )
        {
            csMsg.setErrorResponse( csStatusMsg.getResponse() );
            return false;
        }

        // if already started, return
        if ( m_as400CsManager.isCsRunning( csStatusMsg.getResponse() ) )
        {
            LOG.logInfo( omniMessages.csCsProcessAlreadyActive( msgArgs )  );
            csMsg.setResponse( "+OK" );
            // true marks the process as already running, so waitForCsStart skips polling it.
            return true;
        }

        // if stopping, send a stop request (4 = CS stop command)
        if ( m_as400CsManager.isCsStopping( csStatusMsg.getResponse() ) )
        {
            // A process that is still stopping is sent a stop request first, and only then is the
            // start command issued.
            ChangeSelectorMessage csStopMsg = new ChangeSelectorMessage( "Kernel", ChangeSelectorMessage.CS_STOP, csArgs );
            csStopMsg = m_as400CsManager.processRequest( null, csStopMsg );
            if ( csStopMsg.isErrorSet() )
            {
                csMsg.setErrorResponse( csStopMsg.getResponse() );
                return false;
            }
        }

        LOG.logInfo( omniMessages.csStartCSProcess( msgArgs ), true );

        String sCommand = null;
        As400CmdResult result = null;

        if ( m_bStartNewWay )
        {
            // The new path hands the start program to the system as a submitted batch job.
            sCommand = generateNewStartCommand( processInfo, csMsg );
            if ( LOG.isDebugEnabled() ) LOG.logInfo( "CS start processing - CALL command generated: " + sCommand );

            String sSubmit = generateSubmitCommand( sCommand );
            if ( LOG.isDebugEnabled() ) LOG.logInfo( "CS start processing - SBMJOB command to be executed: " + sSubmit );

            result = executor.executeDirect( sSubmit );
        }
        else
        {
            sCommand = generateStartCommand( processInfo, csMsg );
            if ( LOG.isDebugEnabled() ) LOG.logInfo( "CS start processing - CALL command generated: " + sCommand );

            result = executor.execute( sCommand );
        }

        csMsg.setResponse( "+OK" );
        // false means a start was issued, so the caller must poll until this process reports
        // running.
        return false;
    }

    private ChangeSelectorMessage validateReceiver( ChangeSelectorMessage csMsg, As400CmdExecutor executor )
    throws As400CmdExecException, InterruptedException
    {
        // receiver for cold start
        String[] origArgs = csMsg.getArguments();
        boolean  bColdStart = isColdStart( origArgs );

        // Receiver and sequence only matter for a cold start, so a warm start skips every check.
        if ( !bColdStart ) return csMsg;

        String sReceiver = ( bColdStart ? getReceiverName( origArgs ) : "" );
        String sSequence = getSequence( origArgs );
        // Both values must be plain CL names or special values, so nothing containing spaces,
        // quotes or parentheses reaches a formatted command. For example, "MYLIB/RCV0001" and
        // "*CURCHAIN" pass, while "RCV 1" is rejected.
        if ( !isClNameValue( sReceiver ) || !isClNameValue( sSequence ) )
        {
            String sError = "Invalid journal receiver or sequence for CS cold start: " + sReceiver + " " + sSequence;
            LOG.logError( sError );
            csMsg.setErrorResponse( sError );
            return csMsg;
        }

        // An omitted receiver names no object, so there is nothing to check.
        if ( sReceiver == null ) return csMsg;

        for ( String validReceiver : VALID_RECEIVERS )
        {
            // The special values are matched without regard to case, so "*curchain" also skips the
            // object check.
            if ( validReceiver.equalsIgnoreCase( sReceiver ) )
            {
                return csMsg;
            }
        }

        // check journal receiver name (or expect exception)
        Object[] cmdArgs = { sReceiver };
        String sCommand = StringUtil.format( CHECK_OBJECT_RECEIVER, cmdArgs );

        executor.executeDirect( sCommand );
        return csMsg;
    }

    private static boolean isClNameValue( String sValue )
    {
        // A missing value counts as valid, and so does the empty string, since the pattern allows
        // zero characters.
        return sValue == null || CL_NAME_VALUE.matcher( sValue ).matches();
    }

    private String generateNewStartCommand( DBMSProcessInfo processInfo, ChangeSelectorMessage csMsg )
    {
        String[] origArgs = csMsg.getArguments();
        boolean  bColdStart = isColdStart( origArgs );

        // "0" means cold and "1" means warm. Receiver and sequence are empty for a warm start and
        // for a cold start that omits them.
        String sWarmStartArg   = ( bColdStart ? "0" : "1" );
        // Objects.toString turns a missing receiver into "". For example, {"CS1","cold"} yields
        // warm flag "0" with empty receiver and sequence, while a warm start always sends "1", "",
        // "".
        String sReceiverArg    = ( bColdStart ? Objects.toString( getReceiverName( origArgs ), "" ) : "" );
        String sSequenceArg    = ( bColdStart ? Objects.toString( getSequence( origArgs ), "" ) : "" );
        // The model version is read on every call, so each start uses the current model's version.
        String sModelVersionArg= OmniMetaData.getInstance().getModelInfo().getModelVersion();

        Object[] cmdArgs = new Object[] { processInfo.getConfigFileName(),
            m_sProductLibName,
            sWarmStartArg,
            sReceiverArg,
            sSequenceArg,
            sModelVersionArg };

        return StringUtil.format( CMD_START_CS_NEW_METHOD, cmdArgs );
    }

    private String generateStartCommand( DBMSProcessInfo processInfo, ChangeSelectorMessage csMsg )
    {
        String[] origArgs = csMsg.getArguments();
        boolean  bColdStart = isColdStart( origArgs );

        String sWarmStartArg   = ( bColdStart ? "0" : "1" );
        String sReceiverArg    = ( bColdStart ? Objects.toString( getReceiverName( origArgs ), "" ) : "" );
        String sSequenceArg    = ( bColdStart ? Objects.toString( getSequence( origArgs ), "" ) : "" );
        String sModelVersionArg= OmniMetaData.getInstance().getModelInfo().getModelVersion();

        Object[] cmdArgs = new Object[] { m_sProductLibName,
                                          processInfo.getConfigFileName(),
                                          sWarmStartArg,
                                          sReceiverArg,
                                          sSequenceArg,
                                          sModelVersionArg };

        return StringUtil.format( CMD_START_CS, cmdArgs );
    }

    private String generateSubmitCommand( String csStartCommand )
    {
        Object[] cmdArgs = new Object[]{
            csStartCommand,
            m_sProductLibName,
            m_sInstallLibName,
            m_as400CsManager.getServer().getASPGRPName() };

        // The ASP group name comes from the server each time, not from a value stored in the
        // constructor.
        return StringUtil.format( CMD_SUBMIT_JOB, cmdArgs );
    }

    private ChangeSelectorMessage waitForCsStart( String[] sProcessNames, boolean[] bAlreadyRunning, ChangeSelectorMessage csMsg )
    throws InterruptedException
    {
        long lStartTime = System.currentTimeMillis();
        // One deadline is shared by all processes. If SECS_TO_WAIT is 60 and the first process
        // takes 50 seconds, the next has only about 10 seconds left.
        long lEndTime    = lStartTime + SECS_TO_WAIT * 1000;

        // Slot 0 is filled with the process name only when a timeout message is built.
        Object[] errorArgs = { "", SECS_TO_WAIT };
        String[] csArgs = new String[1];

        for ( int i = 0; i < sProcessNames.length; i++ )
        {
            // Processes that were already running need no wait.
            if ( bAlreadyRunning[i] ) continue;

            boolean bStarted = false;
            // lStartTime is reused as the current time. The check runs before each poll, so a
            // process may be polled up to five seconds after the deadline has passed.
            while ( ( lStartTime = System.currentTimeMillis() ) < lEndTime )
            {
                // get status (9 = CS status command)
                csArgs[0] = sProcessNames[i];
                ChangeSelectorMessage csStatusMsg = new ChangeSelectorMessage( "Kernel", ChangeSelectorMessage.CS_STATUS, csArgs );
                csStatusMsg = m_as400CsManager.processRequest( null, csStatusMsg );

                if ( csStatusMsg.isErrorSet() )
                {
                    csMsg.setErrorResponse( csStatusMsg.getResponse() );
                    return csMsg;
                }

                String sResponse = csStatusMsg.getResponse();
                // Running alone is not enough: a status that still counts as starting keeps the
                // loop polling.
                if ( m_as400CsManager.isCsRunning( sResponse ) && !m_as400CsManager.isCsStarting( sResponse ) )
                {
                    LOG.logInfo( omniMessages.csCsProcessStarted( csArgs ), true );
                    bStarted = true;
                    break;
                }

                // pause
                Thread.sleep( 5L * 1000 );
            }

            // The first process to time out ends the wait, and later processes in the list are not
            // checked.
            if ( !bStarted )
            {
                errorArgs[0] = sProcessNames[i];
                String sError = omniMessages.csCsStartTimeout( errorArgs );
                LOG.logError( sError );
                csMsg.setErrorResponse( sError );
                return csMsg;
            }
        }

        csMsg.setResponse( "+OK" );
        return csMsg;
    }
}
