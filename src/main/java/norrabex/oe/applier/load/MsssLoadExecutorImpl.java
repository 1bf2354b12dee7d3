package norrabex.oe.applier.load;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/* Implementation-dependent functions for MS SQL Server loads.
 * Local servers are loaded with the "osql" command line SQL processor,
 * remote servers with "bcp".
 */
class MsssLoadExecutorImpl implements LoadExecutorImplIF
{
    /**
     * Shared by all instances; built once when the class loads.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(MsssLoadExecutorImpl.class);
    
    /**
     * Static, so the count is shared by every executor in the JVM. createCommand(),
     * createCommandAsArray() and getProcess() each add one, but createDisplayableCommand() does
     * not.
     */
    private static int   m_nRuns = 0;          // Initial run count for forcing a load error.
    private static boolean m_bForce = true;    // Set to true if an error must be forced.

    // The MSSS command line SQL processor used by the loader.
    private final String CMD_PROCESSOR = "osql";

    // The MSSS command line SQL processor for remote servers used by the loader.
    private final String REMOTE_CMD_PROCESSOR = "bcp";

    // The database server where the loading will be performed.
    private final OmniServer m_server; 

    // The database user that will perform the loading.
    private final DBMSUser m_user;

    // The control file containing the SQL load commands.
    private MsssControlFile m_controlFile; 
      
    private boolean m_bSuccess = false;      
    private boolean m_bRecoverable = false; // Set when loader results can be recovered from.
    private boolean m_bLoadOK = false; 

    // Set the login timeout value.
    private final int m_nLoginTimeout = 90;
    
    /**
     * Reused on every call. Only slots 0 and 1 are filled here, so a message reads whatever those
     * slots last held.
     */
    private Object [] m_msgArgs = new Object [5];
  
    
    /** Constructor.
     * @param server - the database server where the loading will be performed
     * @param user - the user that will perform the loading 
     */
    MsssLoadExecutorImpl(OmniServer server, DBMSUser user) 
    {
        // The control file is not set here. setControlFile() must be called before any command is
        // built or output is analysed, since nearly every method dereferences m_controlFile.
        m_server = server;
        m_user = user;
    }
 
  
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#createCommand()
     */
    @Override
    public String createCommand()
    {
        // Counted as a run, unlike the displayable form, which builds the same text without
        // incrementing.
        m_nRuns++;
        return createCommand(false);
    }
  
   
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#createCommandAsArray()
     */
    @Override
    public String[] createCommandAsArray()
    {
        m_nRuns++;
        return createCommandAsArray(false);
    }

    /**Build the SQL loader command along with its options and parameters, and return them in an array.
     * For remote servers the bcp command is returned instead.
     *  @param bHidePassword - set to true if the password parameter "-P" is to be suppressed (hidden)
     * @return An array containing MSSS loader command, parameters, and options
     */
    private String[] createCommandAsArray(boolean bHidePassword)
    {
        // Remote servers get bcp, which loads the data file directly instead of running the
        // control file's SQL through osql.
        if (m_server.isRemote())
            return createBCPCommand(bHidePassword);

        // Store the MSSS OSQL user associated with the server from the repository.
        DBMSUser repUser = m_user;

        // Display a default value in log when password param is hidden.
        String password = null;

        // Password will be hidden.
        if (bHidePassword)
            password = "********";
        
        // Password will be used as is.
        else
            password = repUser.getPassword();

        // Keep the options and their order in step with createCommand(boolean). Here each value is
        // its own element, so a server name or password containing spaces stays one argument when
        // passed to Runtime.exec.
        List<String> commandArgList = new ArrayList<String>();
        commandArgList.add(CMD_PROCESSOR);        
        commandArgList.add("-S");
        commandArgList.add(m_server.getServerName()); // Apply MSSS instance name, if any.
        commandArgList.add("-U");
        commandArgList.add(repUser.getUserId()); 
        commandArgList.add("-P");
        commandArgList.add(password); // Apply password, may be displayed depending upon parameter.
        commandArgList.add("-i");
        commandArgList.add(m_controlFile.getControlFileName()); // Input file will have commands for this command line processor.
        commandArgList.add("-l");
        commandArgList.add(String.valueOf(m_nLoginTimeout)); // Add the login timeout value.
        commandArgList.add("-I"); //Enable the sending of the QUOTED_IDENTIFIER connection SET option to the data source. 
        
        String [] commandArray = commandArgList.toArray(new String[commandArgList.size()]);

        return commandArray;
    }

    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#createDisplayableCommand()
     */
    @Override
    public String createDisplayableCommand()
    {
        // Passes true so the password appears as asterisks. Use this form for logs and messages.
        return createCommand(true);
    }

  
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#isError(int, java.lang.String)
     */
    @Override
    public boolean isError(int nReturnCode, String sStdErr) 
    {
    	// Check if the table allows ignoring duplicate index insertion errors.
    	if (m_controlFile.getExecutionPlan().getErrorsPermitted() > 0)
    	{
    		// Errors are permitted, so the load output counts as successful.
    		m_bSuccess = true;
    	}
    	
        // setStdOutput() must run first, because m_bSuccess comes from parsing stdout. When the
        // plan permits errors, unparseable or error-flagged output is overridden, but a nonzero
        // return code still counts as an error.
        return nReturnCode != 0 || !m_bSuccess;
    }   
  

    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#isRecoverable()
     */
    @Override
    public boolean isRecoverable() 
    {
        return m_bRecoverable;
    }   
 
    
    /* (non-Javadoc)
     * @see norrabex.oe.applier.load.LoadExecutorImplIF#getLog()
     */
    @Override
    public String getLog() 
    {
        return "";
    }


	/* (non-Javadoc)
	 * @see norrabex.oe.applier.load.LoadExecutorImplIF#cleanup()
	 */
	@Override
	public void cleanup() {
		// Only delete the load files when the load succeeded and debug logging is off.
		if (!LOG.isDebugEnabled() && m_bLoadOK) 
		{
		     // m_bLoadOK is set only from parsed output, not from the errors-permitted override in
		     // isError(). With errors permitted and no recognised row counts, the files are kept.
		     m_controlFile.deleteFiles();
		}
	}
	
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.load.LoadExecutorImplIF#setStdOutput(java.lang.String, java.lang.String)
	 */
	@Override
	public void setStdOutput(String tableName, String stdout) {

		// Recoverable output, the two known error texts, and output without any row count all give
		// false here.
		m_bSuccess = analyzeOutput(stdout);
		m_bLoadOK = m_bSuccess;
	}
	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.load.LoadExecutorImplIF#getRowsSkipped()
	 */
	@Override
	public long getRowsSkipped() {
		
		return 0L;
	}

	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.load.LoadExecutorImplIF#readCommandInput()
	 */
	@Override
	public void readCommandInput(final OutputStream is) throws InterruptedException {
		// No-op.
	}
	
	
	void setControlFile(MsssControlFile controlFile) {
		m_controlFile = controlFile;
	}

	
	/**Check the load's stdout for its output and parse it for batch count and 
     * total row count (represented by the value in the last match in the search string).
     * @return true if successful load
     */
    private boolean analyzeOutput(String loaderOutput)
    {
        boolean results = false; // Initialize method return status.
        long rows = 0;
        int batches = 0;
        long totalRows = 0;
        
        // This call also sets m_bRecoverable as a side effect, so it must come before the
        // isRecoverable() check below.
        if (checkForErrors(loaderOutput))
        	return false;
        
        if (isRecoverable())
        	return false;
        
        // Process query result for remote server instance.
        if (m_server.isRemote())
        	return analyzeBCPOutput(loaderOutput);
          
    	Matcher mat = null;
    	
    	// Regex Tokens: op = parenthesis (open); 
        //               cp = parenthesis (close); 
        //               nms = numeric string.
        String op = "\\(" ;
        String cp = "\\)" ;
        String nms = "\\d+";
        String ra = " rows? affected"; // Row count suffix.
            
        // Matches either "(<rows> rows affected" (row count in group 3) or "<rows> rows affected)" (row count in group 4).
        Pattern pat = Pattern.compile("((" + op + ")("+nms+")" + ra + "|("+nms+")" + ra + "("+cp+"))");
        // Example: "(100 rows affected)\n(40 rows affected)" gives two matches. The result is
        // batches = 2 and totalRows = 40, because the last match wins and counts are not summed.
        mat = pat.matcher(loaderOutput);
        
        // Parse the ouput.
        while (mat.find())
        {
            // Group 2 is non-null only for the "(" alternative. A digit run longer than a long
            // throws NumberFormatException.
            rows = Long.parseLong(mat.group(mat.group(2)!=null?3:4));
            totalRows = rows;
            batches++;
            LOG.logDebug("parsing output from run with control file " + m_controlFile.getControlFileName() 
                    + ": increment batch count to " + batches
                    + "; \"rows affected\" from this expression: " 
                    + rows);
            // Set by the first match and never cleared, so one match is enough for success.
            results = true;
        }

        // Print final parsing status for output from command.
        LOG.logDebug("parsed output from run with control file " + m_controlFile.getControlFileName() 
                + ": batch count: " + batches
                + "; total \"rows affected\" (= value from last expression): " 
                + rows);
        
        // Log final status of successful loads since final status is usually not an informational message.
        m_msgArgs[0] = String.valueOf(totalRows);
        m_msgArgs[1] = String.valueOf(batches);
        LOG.logInfo(omniMessages.msldLoadBatches(m_msgArgs));
        
        // Set number of rows processed by the loader into the m_controlFile.
        m_controlFile.setLoadedRows(totalRows);
        
        return results;
    }
    
    
    /**Check the load's BCP output for batch count and 
     * total row count (represented by the value in the last match in the search string).
     * @return true if at least one row count was found in the output
     */
    private boolean analyzeBCPOutput(String loaderOutput)
    {
        boolean results = false; // Initialization of method return status.
        long lRows = 0;
        int batches = 0;
        long lTotalRows = 0;
        Matcher matcher = null; 
        
        // Regex Tokens: 
        String sWspaceNNL_1 = "[\\s&&[^\\n]]+";
        String sWspaceNNL_0 = "[\\s&&[^\\n]]*";
        String sWord = "\\w+";
        String sWspace = "\\s+";
        String sPunc = "\\W"; // All non-word characters.
        String sNum = "\\d+";
        String sNewLine = "\\n";
            
        // Matches a line ending in "<rows> <word> <word><punctuation>"; the row count is group 2.
        Pattern pattern = 
        	Pattern.compile("((" + sNum + ")" + "(" 
        		+ sWspaceNNL_1 + sWord + sWspace + sWord + sPunc + sWspaceNNL_0 + sNewLine + "))");
 
        // Example: "1000 rows copied.\n" matches with group 2 = "1000". A line ending in a bare
        // number, with no two words after it, does not match. As with osql, the last count is
        // kept, not the sum.
        matcher = pattern.matcher(loaderOutput);
        
        while(matcher.find())
        {
            lRows = Long.parseLong(matcher.group(2));
            lTotalRows = lRows;
            batches++;
            LOG.logDebug("parsing output from run with control file " + m_controlFile.getControlFileName() 
                    + ": increment batch count to " + batches
                    + "; \"rows affected\" from this expression: " 
                    + lRows);
            results = true;
        }

        // Log final status of successful loads since final status is usually not an informational message.
        m_msgArgs[0] = String.valueOf(lTotalRows);
        m_msgArgs[1] = String.valueOf(batches);
        LOG.logInfo(omniMessages.msldLoadBatches(m_msgArgs));
        
        // Set number of rows loaded (or rather, processed by bcp) into the m_controlFile.
        m_controlFile.setLoadedRows(lTotalRows);
        
        return results;
    }
    
    
    /** Check the load's stdout for the text "Duplicate key was ignored" 
     *  or "Bulk insert data conversion error".
     * @return true if errors occurred during the load
     */
    private boolean checkForErrors(String loaderOutput)
    {
        boolean bError = false;
        
        // Must run first. A recoverable code causes an early false, so duplicate-key and
        // conversion texts are not checked and setLoadError() is not called.
        setRecoverable(loaderOutput);
        if( isRecoverable())
        {
            // Recoverable error; the load can be retried.
        	return false;
        }
         
        // Search for the "Duplicate key was ignored" message.
        if (loaderOutput.indexOf("Duplicate key was ignored") >= 0)
        {
    		// Both checks run independently, so output containing both texts still sets the error
    		// flag on the control file.
    		m_controlFile.setLoadError(true); // Set an error.
    		bError = true;           
        }
        
        // Search for data conversion errors.
        int nError = loaderOutput.indexOf("Bulk insert data conversion error");
        if (nError >= 0)
        {
        	m_controlFile.setLoadError(true); // Set an error.
    		bError = true;  
        }
        
        return bError;
	}
   
	
    /** Examine the MSSQ error codes to determine if the error is recoverable.
     */
    private void setRecoverable(String loaderOutput)
    {
    	String sMsgTag = "Msg ";
    	
    	// Adjust the error message for the remote server.
    	if (m_server.isRemote())
    		sMsgTag = "NativeError = ";

    	// Plain substring search for the listed codes. osql output is tagged "Msg ", while bcp
    	// output uses "NativeError = ".
    	if (loaderOutput.indexOf(sMsgTag + "4823") == -1
			&& loaderOutput.indexOf(sMsgTag + "4828") == -1
				&& loaderOutput.indexOf(sMsgTag + "1204") == -1
				&& loaderOutput.indexOf(sMsgTag + "1205") == -1) // None of the recoverable error codes was found.
    	{ 
    		m_bRecoverable = false;
    	}
    	else
    	{
			LOG.logInfo(omniMessages.msldRecoverableError());  
    		m_bRecoverable = true;
    	}
    }
			 
	
    /**Build the SQL loader command along with its options and parameters, and return them as a single line of text.
     * @param bHidePassword - set to true if the password parameter "-P" is to be suppressed (hidden)
     * @return An single line of text containing MSSS loader command, parameters, and options
     */
    private String createCommand(boolean bHidePassword) 
    {    
        if (m_server.isRemote()) {
        	// Joins the bcp arguments with single spaces, leaving a trailing space. An argument
        	// containing a space cannot be told apart in this form.
        	StringBuffer buf = new StringBuffer();
        	for (String arg : createBCPCommand(bHidePassword) )
        		buf.append(arg).append(" ");
        	return buf.toString();
        }

        // Store the MSSS OSQL user associated with the server from the repository.
        DBMSUser repUser = m_user;

        // Display a default value in log when password param is hidden.
        String password = null;

        // Password will be hidden.
        if (bHidePassword)
            password = "********";
        
        // Password will be used as is.
        else
            password = repUser.getPassword();

        // Same options, in the same order, as the array form.
        StringBuffer line = new StringBuffer(CMD_PROCESSOR);
        line.append(" -S ");
        line.append(m_server.getServerName()); // Apply the servername (default instance) 
        line.append(" -U ");
        line.append(repUser.getUserId());
        line.append(" -P ");
        line.append(password); // Apply password, may be displayed depending upon param.
        line.append(" -i ");
        line.append(m_controlFile.getControlFileName()); // Input file will have commands for this command line processor.
        line.append(" -l ");
        line.append(m_nLoginTimeout); // Add the login timeout value.
        line.append(" -I "); //Enable the sending of the QUOTED_IDENTIFIER connection SET option to the data source. 
        
        return line.toString();        
    }

    /**Build the bcp command for remote servers along with its options and parameters.
     * @param bHidePassword - set to true if the password parameter "-P" is to be suppressed (hidden)
     * @return An array containing the bcp command, parameters, and options
     */
	private String[] createBCPCommand(boolean bHidePassword) 
    {    
        // Store the MSSS user associated with the server from the repository.
        DBMSUser repUser = m_user;

        // Display a default value in log when password param is hidden.
        String password = null;
        
    	boolean bIsAzure = m_server.isAzure();

        // Password will be hidden.
        if (bHidePassword)
            password = "********";
        
        // Password will be used as is.
        else
            password = repUser.getPassword();
        
        UserTable table = m_controlFile.getTable();

        List<String> commandArgList = new ArrayList<String>();
        commandArgList.add(REMOTE_CMD_PROCESSOR);  
        commandArgList.add(table.getFullyQualifiedTablename());
        commandArgList.add("in");
        commandArgList.add(m_controlFile.getDataFileName());
        commandArgList.add("-S");
        // bcp is given the server as "tcp:<host>,<port>" from the server URL, not the server name
        // used for osql.
        commandArgList.add( "tcp:" + m_server.getServerURL().getHost()  + "," + m_server.getServerURL().getPort() ); // Apply the server host and port.
        commandArgList.add("-U");
        // Azure expects the user as user@server.
        String userArg = bIsAzure ? repUser.getUserId() + "@" + m_server.getServerName() : repUser.getUserId();
        commandArgList.add(userArg); 
        commandArgList.add("-P");
        commandArgList.add(password); // Apply password, may be displayed depending upon param.
        commandArgList.add("-f");
        commandArgList.add(m_controlFile.getFormatFileName());
        commandArgList.add("-q");
        commandArgList.add("-v");
        // -E is added only when the table has an identity column and that column is mapped.
        if (m_controlFile.hasIdentityColumn( table ) && !m_controlFile.getIdentityNotMapped() )
        	commandArgList.add("-E");  // Keep the identity values from the data file.
        commandArgList.add("-h"); 
        commandArgList.add("TABLOCK");
         
        MsssLoadExecutionPlan exec_Plan = m_controlFile.getExecutionPlan();
        int batch = exec_Plan.getBatchSize();
        // A batch size of 0 leaves out -b entirely.
        if (batch != 0) {
	        commandArgList.add("-b");
	        commandArgList.add(String.valueOf(batch)); // Apply user-stipulated batch size
        }
        int maxerrors = exec_Plan.getErrorsPermitted();
        // -m is always passed, even as 0. The same plan value also decides in isError() whether
        // parsed errors are overridden.
        commandArgList.add("-m");
        commandArgList.add(String.valueOf(maxerrors)); // Apply user-stipulated -m value
        
        String [] commandArray = commandArgList.toArray(new String[commandArgList.size()]);
        return commandArray;        
    }

 
    /**
     * Force an error if warranted. This is used for testing purposes only. The 
     * error is introduced once the run count reaches two. 
     * @return true if an error is forced.
     */
    private static boolean isForcedError()
    {
        // From the second run on, force an error.
        if (m_bForce && m_nRuns >= 2)
        {
            m_bForce = true;
            return true;
        }
        else
            return false;
    }

	
	/* (non-Javadoc)
	 * @see norrabex.oe.applier.load.LoadExecutorImplIF#getProcess()
	 */
	@Override
	public Process getProcess() throws IOException {
        // Uses the counting, unhidden array form, so every process start adds to m_nRuns and
        // receives the real password.
        Process process = Runtime.getRuntime().exec( createCommandAsArray() );
        return process;
	}
	
}
