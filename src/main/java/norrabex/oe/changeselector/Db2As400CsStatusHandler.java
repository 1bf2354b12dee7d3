/*
 * Answers a change selector status request for a DB2 for i system and returns a one-line status
 * string for a named process. processRequest checks the command, looks up the process, and returns
 * the manager's cached status when it has one. Otherwise it logs in under the manager's executor
 * lock, runs the status support call, caches the result and returns it. getCsStatus builds the
 * string from fixed character positions in the call's result details, and extractCsState supplies
 * its leading state word.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

// ************************************************************************
//
//  Status CS request
//  =========================
//
//  Handles the CS status request for a DB2/400 database
//
// ************************************************************************

public class Db2As400CsStatusHandler extends ChangeSelectorStatusHandler
{
	//Class attributes
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * {0} is the product library and {1} the process's config file name, both filled by
     * getCsStatus.
     */
    private static final String CMD_GET_CS_STATUS = "call oedsupport parm(''GETCSSTS  '' ''{0}'' ''{1}'')";

    // Field positions in the GETCSSTS result
    // RPCSSTS_RETRIEVE_PROC_STATUS
    private static final short GETCSSTS_PROC_STATUS_START       = (short)(20);
    /**
     * End indexes are exclusive, as passed to String.substring, so the process status flag is the
     * single character at index 20.
     */
    private static final short GETCSSTS_PROC_STATUS_END         = (short)(21);
    // RPCSSTS_RETRIEVE_CURRENT_STATE
    private static final short GETCSSTS_CURRENT_STATE_START     = (short)(82);
    /**
     * This field spans the nine characters at indexes 82 through 90.
     */
    private static final short GETCSSTS_CURRENT_STATE_END       = (short)(91);
    // RPCSSTS_RETRIEVE_RCVRLIB
    private static final short GETCSSTS_RCVRLIB_START           = (short)(31);
    /**
     * The receiver library spans the ten characters at indexes 31 through 40.
     */
    private static final short GETCSSTS_RCVRLIB_END             = (short)(41);
    // RPCSSTS_RETRIEVE_RECVRNM
    private static final short GETCSSTS_RCVRNM_START            = (short)(41);
    /**
     * The receiver name spans indexes 41 through 50, so details at least 51 characters long are
     * needed before either receiver field is read.
     */
    private static final short GETCSSTS_RCVRNM_END              = (short)(51);
    // RPCSSTS_RETRIEVE_JRNSEQ
    private static final short GETCSSTS_JRNSEQ_START            = (short)(61);
    /**
     * The journal sequence spans the twenty characters at indexes 61 through 80.
     */
    private static final short GETCSSTS_JRNSEQ_END              = (short)(81);
    // JOB STATUS FLAG
    private static final short GETCSSTS_JOBSTATUS_START         = (short)(127);
    /**
     * The job status spans the four characters at indexes 127 through 130.
     */
    private static final short GETCSSTS_JOBSTATUS_END           = (short)(131);


    // Instance Attributes
    final private Db2As400CsManager m_as400CsManager;
    final private String            m_sProductLibName;


    //Constructors
    public Db2As400CsStatusHandler( ChangeSelectorManager parent )
    {
        super( parent );

        m_as400CsManager  = (Db2As400CsManager)parent;
        m_sProductLibName = parent.getServer().getMetabaseInfo().getSchema();
    }

    //Public methods -------------------------------------------------

    @Override
    public ChangeSelectorMessage processRequest( Request request, ChangeSelectorMessage csMsg )
    throws InterruptedException
    {
        //Validate the Change Selector command
        //Check the internal cache for the specified CS, if the info is present, return it
        //  Otherwise:
        //  - execute the status query command
        //  - if error returned, report it to the caller
        //  - if no error returned, build the status from the response, report it to the
        //      caller and store it in the cache

        validateCommand( csMsg );

        String[] args = csMsg.getArguments();
        String sProcessName = args[0];

        // determine process
        DBMSProcessInfo processInfo = m_as400CsManager.getProcessInfo( sProcessName );
        if ( processInfo == null )
        {
            Object[] msgArgs = { sProcessName };
            String sError = omniMessages.csInvalidCsName( msgArgs );
            LOG.logError( sError );
            csMsg.setErrorResponse( sError );
            return csMsg;
        }

        // return the cached status if available
        String sCachedStatus = m_as400CsManager.getCachedStatus( sProcessName );
        // A cached value skips the system call entirely, so the result reflects whatever the
        // manager last stored for this process.
        if ( sCachedStatus != null )
        {
            csMsg.setResponse( sCachedStatus );
            return csMsg;
        }

        // query the status from the system
        boolean bError = true;
        String  sError = null;

		As400CmdExecutor cmdExecutor = m_as400CsManager.getCommandExecutor();
		// Holding the manager's lock serializes this with start handling, which shares the same
		// executor.
		synchronized( m_as400CsManager.getExecutorLock() )
		{
            try
			{
				cmdExecutor.login();

				String sStatus = getCsStatus( cmdExecutor, processInfo );
				// Only a successfully built status is cached; failures are never stored.
				m_as400CsManager.cacheStatus( sProcessName, sStatus );
				csMsg.setResponse( sStatus );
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
				    sError = omniMessages.csStatusQueryFailed( msgArgs );
					LOG.logError( sError );
					csMsg.setErrorResponse( sError );
					// The session is logged off only on failure, and is kept after a successful
					// query.
					cmdExecutor.logoff();
				}
			}
		};

		return csMsg;
    }

    // Private methods ------------------------------------------------

    private static void validateCommand( ChangeSelectorMessage csMsg )
    {
        // 9 = CS status command
        if ( csMsg.getMessageCode() != ChangeSelectorMessage.CS_STATUS )
        {
            throw new IllegalArgumentException( "Expected command is CS_STATUS" );
        }

        String[] args = csMsg.getArguments();
        if ( args == null || args.length < 1 )
        {
        	// Extra arguments are accepted; only the first one, the process name, is used.
        	throw new IllegalArgumentException( "Expected a single argument for CS_STATUS" );
        }
    }

//---------------------------------------------------------------------------------------

    private String getCsStatus( As400CmdExecutor executor, DBMSProcessInfo csProcess )
    throws GdbcSqlException, As400CmdExecException, InterruptedException
    {
        Object[] args = new Object[] { m_sProductLibName, csProcess.getConfigFileName() };
        String sCommand = StringUtil.format( CMD_GET_CS_STATUS, args );

        As400CmdResult result = executor.execute( sCommand );

        // The result is parsed by fixed character position, so a change in the layout of the
        // details shifts every field read below.
        String sStatus = result.getDetails();
        if ( LOG.isDebugEnabled() )
        {
            LOG.logDebug( "Status query results: " + csProcess.getProcessName() + " returned [" + sStatus + "]" );
        }

		// The result has the form "STATE recv=LIB/NAME seq=N jobstatus=X". A part is added only if
		// the details are long enough, and seq and jobstatus also require non-blank text.
		StringBuffer buffer = new StringBuffer( 64 );
		buffer.append( extractCsState( csProcess.getProcessName(), sStatus ) );

		// Details shorter than 51 characters give only the state word, with no receiver part.
		if ( sStatus.length() >= GETCSSTS_RCVRNM_END )
		{
			buffer.append( " recv=" ).append( sStatus.substring( GETCSSTS_RCVRLIB_START, GETCSSTS_RCVRLIB_END ).trim() );
			buffer.append( "/" ).append( sStatus.substring( GETCSSTS_RCVRNM_START, GETCSSTS_RCVRNM_END ).trim() );
		}

		if ( sStatus.length() >= GETCSSTS_JRNSEQ_END )
		{
		    String sSequence = sStatus.substring( GETCSSTS_JRNSEQ_START, GETCSSTS_JRNSEQ_END ).trim();
		    if ( sSequence.length() > 0 )
		    {
		        buffer.append( " seq=" ).append( sSequence );
		    }
		}

		if ( sStatus.length() >= GETCSSTS_JOBSTATUS_END )
		{
	        String sJobStatus = sStatus.substring( GETCSSTS_JOBSTATUS_START, GETCSSTS_JOBSTATUS_END ).trim();
	        if ( sJobStatus.length() > 0 )
	        {
	            buffer.append( " jobstatus=" ).append( sJobStatus );
	        }
		}

    	if ( LOG.isDebugEnabled() )
    	{
        	LOG.logDebug( "CS STATUS returned [" + buffer.toString() + "]" );
    	}
    	return buffer.toString();
    }

    private String extractCsState( String processName, String sResponse )
    {
    	String sStatus = "STOPPED";
    	// Details too short to hold the status flag are reported as STOPPED.
    	if ( sResponse.length() < GETCSSTS_PROC_STATUS_END )
    	{
    		return sStatus;
    	}

    	String sField1 = sResponse.substring( GETCSSTS_PROC_STATUS_START, GETCSSTS_PROC_STATUS_END );
    	if ( "I".equals( sField1 ) )
    	{
    		// The flag "I" is reported as STOPPED without reading the current state field.
    		return sStatus;
    	}

    	if ( "S".equals( sField1 ) )
    	{
    		// For the flag "S", setCsStatus is called with true and a warning is logged. sStatus
    		// is left unchanged here, so the result is still STOPPED.
    		m_as400CsManager.setCsStatus( processName, true );
            LOG.logWarning( "Change Selector " + processName + " was stopped because RGZPFM was executed on an RRN source table", true );
    	}
    	else if ( sResponse.length() >= GETCSSTS_CURRENT_STATE_END )
    	{
    		// Any other flag returns the trimmed state field. Details shorter than 91 characters
    		// fall back to STOPPED.
    		sStatus = sResponse.substring( GETCSSTS_CURRENT_STATE_START, GETCSSTS_CURRENT_STATE_END ).trim();
    	}

    	return sStatus;
    }
}
