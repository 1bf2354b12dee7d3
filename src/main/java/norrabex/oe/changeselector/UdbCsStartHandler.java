package norrabex.oe.changeselector;

import java.io.IOException;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.StringUtil;

/**
 * UdbCsStartHandler
 * 
 */
public class UdbCsStartHandler extends ChangeSelectorStartHandler
{
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	private final UdbCsManager m_udbCsManager;
	/**
	 * Set from the database on each start attempt before the command is built; 0 is passed on when
	 * the query returns no row.
	 */
	private int m_nCodePage = 0;

	/**
	 * {0} is replaced with this JVM's working directory.
	 */
	private static final String WINDOWS_START_CMD           = "{0}\\startudbcs.cmd";
	private static final String UNIX_START_CMD              = "{0}/udbcs.sh";
	
	/**
	 * Constructor that simply assigns the change selector manager
	 * 
	 * @param parent the parent change selector manager
	 */
	public UdbCsStartHandler(ChangeSelectorManager parent)
	{
		super(parent);
		
		// Fails with ClassCastException unless the parent is a UdbCsManager.
		m_udbCsManager = (UdbCsManager)parent;
		
		// Get the time to wait for the change selector to start
		getWaitToStart(parent.getServer());
	}
	
	/**
     * Processes a change selector start request.
     * 
     * @param request The request to be processed.
     * @param csMsg The change selector message from the request.
     * 
     * @return The resulting change selector message.
     */
	@Override
	public ChangeSelectorMessage processRequest( Request request, ChangeSelectorMessage csMsg )
																throws InterruptedException
	{
		// Start the change selector process
		boolean bForcedStart;
		
		// First, verify the command to be process is the one expected.
		validateCommand(csMsg);
		
		// Next, determine which change selector process to start.
		// If it's a '*', start the first known process without forcing;
		// otherwise start the one specified.
		String[] args = csMsg.getArguments();
		// validateCommand guarantees at least one argument, so index 0 exists.
		String sProcessName = getProcessName(args);
		String[] sProcessesToStart = new String[1];
		
		if ("*".equals(sProcessName))
		{
			bForcedStart = false;
			sProcessesToStart = m_udbCsManager.getAllProcessNames();
		}
		else
		{
			bForcedStart = true;
			sProcessesToStart[0] = sProcessName;
		}
		
		// Only element 0 is started; with '*' that is the first known process.
		return startCs(sProcessesToStart[0], bForcedStart, csMsg);
	}
	
	/**
	 * Validates that the CS_START command has the correct arguments.
	 * 
	 * @param csMsg The change selector message to verify.
	 */
	private static void validateCommand(ChangeSelectorMessage csMsg) 
	{
		if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_START)
		{
			throw new IllegalArgumentException("Expected command is CS_START");
		}
        
        String[] args = csMsg.getArguments();
        if (args == null || args.length < 1)
        {
            throw new IllegalArgumentException(
                		"Expected at least one argument for CS_START");
        }
	}
	
	/**
	 * Gets the name of the change selector process to be started.
	 * 
	 * @param args The arguments from the change selector message.
	 * @return The name of the change selector to be started.
	 */
	private static String getProcessName(String[] args)
	{
		String sProcessName = args[0];
		
		return sProcessName;
	}
	
	/**
	 * Determines if this start is a cold start.
	 * 
	 * @param args The arguments from the change selector message used to start the change selector. 
	 * @return <code>true</code> if the change selector should be cold started.
	 */
	private static boolean isColdStart( String[] args )
	{
		// Only the exact lower-case word cold as the second argument selects a cold start.
		return ((args.length >= 2) &&
				(args[1].equals("cold")));
	}
	
	/**
	 * Returns the codepage to start the UDB Change Selector with, as read
	 * from the database.
	 * 
	 * @return The codepage.
	 */
	private String getCodepage()
	{
		return String.valueOf(m_nCodePage);
	}
	
	/**
	 * Starts up a change selector by invoking the platform start script.
	 * 
	 * @param sProcessName The change selector to start.
	 * @param bForcedStart <code>true</code> if the CS should be started
	 * 		 without first checking whether it is already running.
	 * @param csMsg The change selector message from the request.
	 * 
	 * @return The resulting change selector message.
	 */
	private ChangeSelectorMessage startCs(String sProcessName, 
										  boolean bForcedStart,
										  ChangeSelectorMessage csMsg )
												throws InterruptedException
	{
		Object[] msgArgs = { sProcessName };
		
		// Format an invalid Coupler message if we didn't find one.
		DBMSProcessInfo processInfo = m_udbCsManager.getProcessInfo(sProcessName);
		if (processInfo == null)
		{
			//  Set an error on the response
			String sError = omniMessages.csInvalidCoupler(msgArgs);
			LOG.logError(sError);
			csMsg.setErrorResponse(sError);
			return csMsg;
		}

		// Determine the codepage of the database.
		OmniServer server = m_udbCsManager.getServer();
		// A database failure here ends the request with InterruptedException before any status
		// check or launch.
		m_nCodePage = getDatabaseCodepage(server);

		// If it's not a forced start, make sure that it's not already running.
		// If it is, just return success. The idea here is to prevent "Process
		// already running" alerts from showing up on the admin console when
		// people do a global start (i.e., cs_start -*).
		if (bForcedStart == false)
		{
			String[] csArgs = { sProcessName };
			ChangeSelectorMessage csStatusMsg = new ChangeSelectorMessage("Kernel",
																          ChangeSelectorMessage.CS_STATUS,
																          csArgs);
	    	csStatusMsg = m_udbCsManager.processRequest(null, csStatusMsg);
	    	
	    	// Return if there was a failure from CS_STATUS
	    	if (csStatusMsg.isErrorSet())
	    	{
	    		csMsg.setErrorResponse(csStatusMsg.getResponse());
	    		return csMsg;
	    	}
	    	
	    	// If CS is already started, return success.
	    	if (m_udbCsManager.isCsRunning(csStatusMsg.getResponse()))
	    	{
	    		LOG.logInfo(omniMessages.csCsProcessAlreadyActive(msgArgs));
	    		csMsg.setResponse("+OK");
	    		return csMsg;
	    	}
		}
		
		// We need to start the change selector process.
		//
		LOG.logInfo(omniMessages.csStartCSProcess(msgArgs));
        
		try 
		{
			// Start the change selector process
			// Output the arguments used to start the CS for debugging purposes
			String[] origArgs = csMsg.getArguments();					
			StringBuffer clientArgs = new StringBuffer("Arguments input for starting the CS are: ");	
			for(int args=0; args<origArgs.length; args++)
			{
				clientArgs.append(origArgs[args]);
				clientArgs.append("(");
				clientArgs.append(Integer.toString(args));
				clientArgs.append(") ");				
			}
			LOG.logInfo(clientArgs.toString());				
			
			String[] cmdArgs = generateStartCommand(processInfo, csMsg);
			StringBuffer msg = new StringBuffer();
			String sOSName = System.getProperty("os.name");
			
			for(int ii=0; ii<cmdArgs.length; ii++)
			{
				msg.append(cmdArgs[ii]);
				msg.append("(");
				msg.append(Integer.toString(ii));
				msg.append(") ");			
			}
			
			// issue a start command for the change selector
			LOG.logInfo("UDB CS is being started on opsys "+sOSName+" with arguments: "+msg.toString());
			// exec does not wait for the script; success is judged only by polling status in
			// waitForCsStart.
			Runtime.getRuntime().exec(cmdArgs);			
		} 		
		catch( IOException e ) 
		{
			// Unable to start the change selector process
			Object[] errorArgs = { sProcessName, e };
			String sError = omniMessages.csStartFailed(errorArgs);
			LOG.logError(sError);
			csMsg.setErrorResponse(sError);
		}
		
		// If an error was set, return it now, otherwise wait for the change
		// selector to startup
		if (csMsg.isErrorSet())
		{
			return csMsg;
		}
		else
		{
			return waitForCsStart(sProcessName, csMsg);
		}
		
	}

	// Generates the command used to start the UDB change selector.
	private String[] generateStartCommand( DBMSProcessInfo processInfo,
										   ChangeSelectorMessage csMsg )
	{
		String[] origArgs = csMsg.getArguments();
		boolean bColdStart = isColdStart(origArgs);	
		String sOSName = System.getProperty("os.name");	
		// Any os.name not starting with Windows gets the shell script.
		String sCommandPattern = sOSName.startsWith("Windows") ? WINDOWS_START_CMD
                													    : UNIX_START_CMD;
		Object[] arg = {System.getProperty("user.dir")};
		String sExecutable = StringUtil.format(sCommandPattern, arg);		
        String[] cmdArgs;
        // The size must match the slots filled below: executable, -config-file and file name, then
        // the codepage on non-Windows, and -coldstart last when cold. A Unix cold start gives 5
        // entries.
        int nArgumentCount = 0;
        
        // Determine the argument count based on OS and cold start.
		if(sOSName.startsWith("Windows"))
		{
			if (bColdStart)
			{
				nArgumentCount = 4;
			}
			else
			{
				nArgumentCount = 3;
			}
		}
		else
		{
			if (bColdStart)
			{
				nArgumentCount = 5;
			}
			else
			{
				nArgumentCount = 4;
			}
		}
		
		// Init the arguments array and then populate it.
		cmdArgs = new String[nArgumentCount];
        
        cmdArgs[0] = sExecutable;
        
		cmdArgs[1] = "-config-file";
        cmdArgs[2] = processInfo.getConfigFileName();

		if(sOSName.startsWith("Windows"))		
		{
			// Include code page only on UNIX.
			if (bColdStart)
			{
				cmdArgs[3] = "-coldstart";
			}
		}
		else
		{
			cmdArgs[3] = getCodepage();

			if (bColdStart)
			{
				cmdArgs[4] = "-coldstart";
			}
		}
		
		return cmdArgs;
	}
	
	/**
     * Waits for the change selector to start properly.
     * 
     * @param sProcessName The change selector to wait for.
     * @param csMsg The change selector message.
     * 
     * @return The resulting change selector message.
     */
	private ChangeSelectorMessage waitForCsStart(String sProcessName, ChangeSelectorMessage csMsg)
																	throws InterruptedException
    {
		long lStartTime = System.currentTimeMillis();
		// For example, SECS_TO_WAIT of 60 sets the deadline 60,000 ms after now.
		long lEndTime = lStartTime + (SECS_TO_WAIT * 1000);
		Object[] errorArgs = { "", new Integer(SECS_TO_WAIT) };
		String[] csArgs = new String[1];
    	boolean bStarted = false;
    	
    	// The deadline is checked before each poll, so a zero or negative wait never polls and
    	// reports a timeout.
    	while ((lStartTime = System.currentTimeMillis()) < lEndTime)
    	{
    		// Check CS status
    		csArgs[0] = sProcessName;
    		ChangeSelectorMessage csStatusMsg = new ChangeSelectorMessage("Kernel",
																          ChangeSelectorMessage.CS_STATUS,
																          csArgs);
	    	csStatusMsg = m_udbCsManager.processRequest(null, csStatusMsg);
	    	
	    	// Return if there was a failure from CS_STATUS
	    	if (csStatusMsg.isErrorSet())
	    	{
	    		csMsg.setErrorResponse(csStatusMsg.getResponse());
	    		return csMsg;
	    	}
	    	
	    	// If CS is started, break from this loop.
	    	String sResponse = csStatusMsg.getResponse();
	    	// Any running status other than STARTING ends the wait, so DRAINED or an unknown
	    	// status also counts as started.
	    	if (m_udbCsManager.isCsRunning(sResponse) &&
	    		!m_udbCsManager.isCsStarting(sResponse))
	    	{
	    		LOG.logInfo(omniMessages.csCsProcessStarted(csArgs), true);
	    		bStarted = true;
	    		break;
	    	}
	    	
	    	// The last sleep can overrun the deadline by up to 5 seconds before the loop ends.
	    	Thread.sleep(5 * 1000); 
    	}
    	
    	// If CS never started, then the start request timed out
    	// and we should send an message.
    	if (!bStarted)
    	{
			errorArgs[0] = sProcessName;
			
    		String sError = omniMessages.csCsStartTimeout(errorArgs);
			LOG.logError(sError);
			csMsg.setErrorResponse(sError);
			return csMsg;
    	}
    	
		// Set the response code and return the change selector message
		csMsg.setResponse("+OK");
		return csMsg;
		
    }
    
	/**
	 * Determines the database's codepage.
	 *
	 * @param objServer
	 *            The <code>Server</code> object for the server.
	 * @return The codepage.
	 */
	private int getDatabaseCodepage(OmniServer objServer) throws InterruptedException 
	{
		// Connection information
		GdbcConnection gdbcConn = null;
		GdbcPreparedStatement stmt = null;
		GdbcResultSet rs = null;
		int codepage = 0;
		String sqlStmt;
		
		OmniServer server = objServer;
		DBMSUser rpUser = server.getReplicationUser();
		String mbSchema = server.getMetabaseInfo().getSchema();
		// escape quotes so the schema name stays a single SQL literal
		String sSchemaLiteral = (mbSchema == null) ? null : mbSchema.replace("'", "''");

		// -----------------------------------------------------
		//
		// DB2 System Command:
		//
		// select COMPOSITE_CODEPAGE from SYSIBM.SYSCOLUMNS
		// where
		//     TBCREATOR='<schema>' AND
		//     TBNAME='RP_DT2' and NAME='RP_OLD_VALUE'
		//

		sqlStmt = 
			"select COMPOSITE_CODEPAGE from SYSIBM.SYSCOLUMNS where " +
			"TBCREATOR='" + sSchemaLiteral + "' AND TBNAME='RP_DT2' and " +
			"NAME='RP_OLD_VALUE'";
		
		try
		{
			gdbcConn = GdbcConnectionFactory.getNewConnection(server.getServerURL(), 
															  server.getEncryptionProperties());
			gdbcConn.connect(rpUser.getUserId(), 
							 rpUser.getPassword());
	
			// Now instantiate the statement
			stmt = gdbcConn.createPreparedStatement(sqlStmt, 
													GdbcStatement.SQL_QUERY);
			rs = stmt.executeQuery();
			// If several rows match, the last one read wins; no row leaves the codepage at 0.
			while (rs.next())
			{		
				codepage = rs.getInt(1);
			}
		}
		catch (GdbcSqlException e)
		{
			LOG.logError("Error fetching codepage from the database; reason=" + e.getMessage());
			// A database error becomes InterruptedException, which the caller receives instead of
			// an error response.
			throw new InterruptedException("Fatal error");
		}
		finally
		{
			// The result set closes in its own try, so its failure does not stop closing the
			// statement and connection.
			try
			{
				if(rs != null)
				{
					rs.close();
					rs = null;
				}
			}
			catch(GdbcSqlException e)
			{
				// Nothing to be done at this point.
			}
			
			try
			{
				if(stmt != null)
				{
					stmt.close();
					stmt = null;
				}
				if(gdbcConn != null)
				{
					gdbcConn.close();	
				}
			}
			catch(GdbcSqlException e)
			{
				// Nothing to be done at this point.
			}
		}
		
		LOG.logInfo("The codepage of the UDB database associated with the server " + 
				    server.getLabel() + " is " + codepage);
		return codepage;
	}

}
