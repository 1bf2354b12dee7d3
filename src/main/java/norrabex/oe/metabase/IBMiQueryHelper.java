package norrabex.oe.metabase;

import norrabex.data.OmniExceptions;
import norrabex.msg.OmniLogger;
import norrabex.oe.ListenerConnection;

/**
 * os400cmd statements run through the executor given to setAs400CmdExecutor, which must be set
 * before executeAsNeeded4DB.
 */
class IBMiQueryHelper extends DatabaseQueryHelper
{
	 public static final OmniLogger LOG =
	            OmniLogger.getOmniLogger(IBMiQueryHelper.class);
	 IBMiCmdExecutor i5CmdExecutor;
	 private final String m_sqlScriptSubdirPath = "/asql";

	    @Override
	    protected String getSqlScriptResourcePath()
	    {
	        return super.getSqlScriptResourcePath() + m_sqlScriptSubdirPath;
	    }

	    /**
	     * Returns a custom SQL statement that returns a count of how many users have
	     * the specified user name.
	     * 
	     * @param userName 
	     *         name of the user we're looking for
	     * @return
	     *         SQL statement that returns the a count of users with the given name
	     */
	    @Override
	    public String getUserExistsQuery(String userName)
	    {
	    	// Quotes are doubled so the name stays one literal. A null name makes the query look
	    	// for the text "null".
	    	String safeName = (userName == null) ? null : userName.replace("'", "''");
	    	return "select count(*) from QSYS2.USER_INFO where USER_NAME='" +safeName+"' " ;
	    }
	    
	    /** 
	     * No compiled object check is done for this DBMS.
	     * 	 
	     * @param queryStr
	     *         the SQL statement that was run
	     * @param outputStr
	     *         the output string we build for displaying the results to the user
	     *         at the end of the RUNSQL command execution
	     * @return
	     *         always true
	     */
	    @Override
	    protected boolean checkForCompiledObjectErrors(ListenerConnection lsnrConn,
	    		String queryStr, StringBuilder outputStr)
	       throws OmniExceptions
	   {
	       boolean success = true;

	       return success;
	   }
	    
	    /**
	     * The DBMS version is not retrieved for this DBMS.
	     *  
	     * @param lsnrConn
	     * @return empty string
	     * @throws OmniExceptions
	     */
	    @Override
	    protected String retrieveDBMSVersion(ListenerConnection lsnrConn)
	        throws OmniExceptions
	    {
	        return "";
	    }
	    
	    /**
	     * Tells whether the statement is an OS/400 command (prefixed with "os400cmd")
	     * that needs special handling.
	     *  
	     * @param sqlStatement is the input statement
	     * @return true if the statement needs special handling
	     */
	    @Override
	    protected boolean needsReformatting(String sqlStatement)
	    {
	    	boolean bNeedsSpecialHandling=false;
	    	// Matches the prefix with or without a colon. The match is case-sensitive and allows
	    	// no leading whitespace.
	    	if(sqlStatement.startsWith("os400cmd")){
	    	bNeedsSpecialHandling=true;
	    	}
	    return bNeedsSpecialHandling;
	    }
    
    
/**
 * Executes the statement directly as an OS/400 command, stripping the
 * "os400cmd:" prefix and double quotes if present.
 * 
 * @param sqlStatement
 * @throws OmniExceptions
 */
    @Override
    protected void executeAsNeeded4DB(String sqlStatement)
    			throws OmniExceptions
    {
        	
    	String formattedString = "";
    	OmniExceptions processingExp=null;
    	try {
    		// Without the colon, the whole statement, prefix included, is sent as is. With it,
    		// double quotes are removed as well, e.g. "os400cmd:DSPLIB \"X\"" becomes "DSPLIB X".
    		if(sqlStatement.startsWith("os400cmd:")){
    		formattedString = sqlStatement.substring("os400cmd:".length());
    		sqlStatement = formattedString.replace("\"","") ;
    		}
    		i5CmdExecutor.executeDirect(sqlStatement);
		} catch (IBMiCmdExecException  e) {
			processingExp= new OmniExceptions("Execution failed: " + e.getMessage());
		}catch (InterruptedException  e) {
			processingExp= new OmniExceptions("Execution failed: " + e.getMessage());
		}
		finally{
			// Both failures are rethrown as OmniExceptions carrying only the message text.
			if(processingExp!=null){
				throw processingExp;
			}
		}
      
    }
    
    protected void setAs400CmdExecutor(IBMiCmdExecutor cmdExecutor){
    	i5CmdExecutor= cmdExecutor;
    }
}
