package norrabex.oe.registration;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcResultSetMetaData;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.template.MultiValueMap;
import norrabex.template.SingleValueMap;
import norrabex.template.TemplateEnvironmentIF;
import norrabex.template.TemplateExpandException;
import norrabex.template.TemplateExpander;
import norrabex.template.TemplateNotFoundException;

/**
 * Class that encapsulates a connection to the DBMS to which the
 * source or target tables reside and has the capability to execute
 * SQL statements and queries either directly or via a template
 * expansion.
 *
 */
public class TemplateSqlExecutor
{
	// Localized strings
    private static final OmniMessages  omniMessages = MessageLoader.getInstance().getOmniMessages();
    
    /**
     * Reference to OmniLogger object used to log to a file.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(TemplateSqlExecutor.class);

	/**
	 * Database connection object used to execute statements
	 * via this object.
	 */
	private GdbcConnection m_myDbmsConn;
	
	/**
	 * Environment in which all templates used or processed by this
	 * object remain in context.
	 */
	TemplateEnvironmentIF m_myTplEnv;
	
	/**
	 * Object on whose behalf this object is executing
	 * statements.  It is notified when database activity
	 * starts and ends.
	 */
	private TemplateSqlExecutorUserIF m_myUser;
	
	/**
	 * The custom logger used to write DDL and other SQL statements
	 * to a specified logging destination.
	 */
	private CaptureInstallLogger m_logger;

	/**
	 * Query time out in seconds applied to queries.  A value of 0
	 * or less means no time out is set on the statement.
	 */
	private int m_nQueryTimeOut = 0;
	
	/**
	 * Flag to enable debugging output to the log.
	 */
	private boolean m_bDebug = false;
	
	/**
	 * Create a new template executor.
	 *  
	 * @param myUser The object that is notified of the start and end
	 * 	of database activity.
	 * @param dbmsConn Live connection to the source or target database on which 
	 * 	this object can execute statements.
	 * @param tplEnv The template environment in which automated template expansion
	 * 	will be performed by calls to {@link #executeTemplate} and {@link #executeTemplateQuery}.
	 * @param server The metadata object describing the source or target server to which
	 * 	the connection provided in this constructor is attached.
	 */
	public TemplateSqlExecutor
	(
		TemplateSqlExecutorUserIF myUser,  
		GdbcConnection dbmsConn, 
		TemplateEnvironmentIF tplEnv,
		OmniServer server
	)
	{
		m_myUser = myUser;  
		m_myDbmsConn = dbmsConn;
		m_myTplEnv = tplEnv;
		// Each executor owns its own CaptureInstallLogger for the server; closeLogFile releases
		// it.
		m_logger = new CaptureInstallLogger(server);
	}
	
    /**
     * Synchronize access to the logging object.
     * 
     * @param sMsg
     */
    public synchronized void logMessage(String sMsg)
    {
        // Calls are serialized on this executor, so concurrent statements write to the logger one
        // at a time.
        m_logger.logMessage(sMsg);
    }
    
	/**
	 * Close the file to which this executor is writing log information.
	 */
    public synchronized void closeLogFile()
	{
    	m_logger.close();
	}
	
	/**
     * Executes an SQL statement or query using the specified connection and log it to the given file
     * 
     * @param sTemplate the file name of the SQL template to execute.
     * @param nStmtType  the type of the statement defined in GdbcStatement.
     * @param svm SingleValueMap containing the variables used for template processing.
     * @param mvm MultiValueMap containing the variables used for template processing.
     * @throws IllegalArgumentException if any of the arguments are passed improperly.
     * @throws TemplateNotFoundException error while getting template.
     * @throws TemplateExpandException error while processing template.
     * @throws GdbcSqlException if an error occurs in executing the SQL statement.
     */ 	

    int executeTemplate
	(
			String sTemplate,
			int nStmtType,
			SingleValueMap svm,
		  	MultiValueMap mvm
	) 
		throws 
			IllegalArgumentException,
			TemplateNotFoundException,
			TemplateExpandException,
			GdbcSqlException 
	{
    	// Delegates with DBMS errors reported rather than ignored.
    	return executeTemplate(sTemplate, nStmtType, svm, mvm, false);
	}

    /**
     * Executes an SQL statement or query using the specified connection and log it to the given file
     * 
     * @param sTemplate the file name of the SQL template to execute.
     * @param nStmtType  the type of the statement defined in GdbcStatement.
     * @param svm SingleValueMap containing the variables used for template processing.
     * @param mvm MultiValueMap containing the variables used for template processing.
     * @param bIgnoreDbmsErrors <code>true</code> if DBMS errors should be ignored
     *        and <code>false</code> if all errors should be reported.
     * @throws IllegalArgumentException if any of the arguments are passed improperly.
     * @throws TemplateNotFoundException error while getting template.
     * @throws TemplateExpandException error while processing template.
     * @throws GdbcSqlException if an error occurs in executing the SQL statement.
     */ 	

    int executeTemplate
	(
		String sTemplate,
		int nStmtType,
		SingleValueMap svm,
	  	MultiValueMap mvm,
		boolean bIgnoreDbmsErrors
	) 
		throws
			IllegalArgumentException,
			TemplateNotFoundException,
			TemplateExpandException,
			GdbcSqlException 
	{
        // bError stays true unless execution completes, and the finally block logs sError only in
        // that case. A GdbcSqlException clears sError because executeSql has already logged the
        // database error, so it is not logged twice. Any other runtime failure, such as an invalid
        // statement type, is logged as the unknown-error message.
        int nRowCount = 0;
        boolean bError = true;
        String sError = omniMessages.unknownError();
        
        try
        {
            final String sSqlStmt = 
                TemplateExpander.expandTemplate(sTemplate, svm, mvm, m_myTplEnv);

            nRowCount = executeSql(sSqlStmt, nStmtType, bIgnoreDbmsErrors);
            bError = false;
        }
        catch (TemplateExpandException e)
        {
            // The expansion message and the context where expansion failed are joined on two
            // lines.
            StringBuffer buffer = new StringBuffer(512);
            Object[] arg = {e.getMessage()};
            buffer.append(omniMessages.templateExpandError(arg));
            buffer.append("\n");

            arg[0] = e.getContext();
            buffer.append(omniMessages.errorAtOrNear(arg));
            sError = buffer.toString();

            throw e;
        }
        catch (TemplateNotFoundException e)
        {
            Object[] arg = {e.getMessage()};
            sError = omniMessages.templateExpandError(arg);
            throw e;
        }
        catch (GdbcSqlException e)
        {
        	sError = null;
            throw e;
        }
        finally 
        {
	        if (bError && sError != null) 
	        {
	           logMessage(sError);
	        }
        }
    	
    	return nRowCount;    	
	}

    /**
     * Expands the given template and executes the resulting SQL query.
     * 
     * @param sTemplate the file name of the SQL template to execute.
     * @param svm SingleValueMap containing the variables used for template processing.
     * @param mvm MultiValueMap containing the variables used for template processing.
     * @return The query result, as returned by {@link #executeSqlQuery}.
     */
    MultiValueMap executeTemplateQuery
	(
		String sTemplate, 
		SingleValueMap svm, 
		MultiValueMap mvm
	) 
		throws 
			TemplateNotFoundException, 
			TemplateExpandException, 
			GdbcSqlException 
	{
        MultiValueMap mvmResult = null;
        boolean bError = true;
        // Uses the same logging scheme as executeTemplate; database errors are logged by
        // executeSqlQuery.
        String sError = omniMessages.unknownError();
        
        try
        {
            final String sSqlQuery = 
                TemplateExpander.expandTemplate(sTemplate, svm, mvm, m_myTplEnv);

            mvmResult = executeSqlQuery(sSqlQuery);
            bError = false;
        }
        catch (TemplateExpandException e)
        {
            StringBuffer buffer = new StringBuffer(512);
            Object[] arg = {e.getMessage()};
            buffer.append(omniMessages.templateExpandError(arg));
            buffer.append("\n");

            arg[0] = e.getContext();
            buffer.append(omniMessages.errorAtOrNear(arg));
            sError = buffer.toString();

            throw e;
        }
        catch (TemplateNotFoundException e)
        {
            Object[] arg = {e.getMessage()};
            sError = omniMessages.templateExpandError(arg);
            throw e;
        }
        catch (GdbcSqlException e)
        {
        	sError = null;
            throw e;
        }
        finally 
        {
	        if (bError && sError != null) 
	        {
	           logMessage(sError);
	        }
        }
        
        return mvmResult;
    }
    
    /**
     * Execute a pre-expanded SQL statement on the target database.
     * Any database errors encountered while executing this statement
     * will be reported to the caller in the form of a <a>GdbcSqlException</a>
     * that will be thrown.
     * 
     * @param sSqlStmt A currently valid SQL statement which has already been 
     * 	expanded from an SQL template.
     * @param nStmtType The type of SQL statement (as defined in <a>GdbcStatement</a>)
     * @return The number of rows updated as a result of executing the statement.
     * 
     * @throws IllegalArgumentException if the specified statement type is invalid
     * 	or if the SQL statement argument reference provided by the caller is <code>null</code>.
     * @throws GdbcSqlException if any DBMS error occurred while executing the statement.
     */
    int executeSql(String sSqlStmt, int nStmtType) 
    		throws IllegalArgumentException, GdbcSqlException {
    	// Delegates with DBMS errors reported rather than ignored.
    	return executeSql(sSqlStmt, nStmtType, false);
    }

    /**
     * Execute a pre-expanded SQL statement on the target database.
     * 
     * @param sSqlStmt A currently valid SQL statement which has already been 
     * 	expanded from an SQL template.
     * @param nStmtType The type of SQL statement (as defined in <a>GdbcStatement</a>).
     * @param bIgnoreDbmsErrors If <code>true</code>, the executor swallows any
     * 	database error conditions that occur during execution.
     * @return The number of rows updated as a result of executing the statement.
     * 
     * @throws IllegalArgumentException if the specified statement type is invalid
     * 	or if the SQL statement argument reference provided by the caller is <code>null</code>.
     * @throws GdbcSqlException if any DBMS error occurred while executing the statement
     * 	and the <i>bIgnoreDbmsErrors</i> flag was set to <code>false</code>.
     */
    int executeSql(String sSqlStmt, int nStmtType, boolean bIgnoreDbmsErrors) 
    	throws 
    		IllegalArgumentException, 
    		GdbcSqlException 
    {
        // Only the update-type codes 0 to 4 and 6 are accepted. 5 is the query type and must go
        // through executeSqlQuery. Any other code, or a null statement, throws before a statement
        // is created.
        boolean bInvalidStmtType = true;
        
        // Accept only the update-type statement types defined in GdbcStatement.
        switch ( nStmtType ) 
        {
            case GdbcStatement.SQL_UNKNOWN : 
            case GdbcStatement.SQL_INSERT : 
            case GdbcStatement.SQL_UPDATE : 
            case GdbcStatement.SQL_DELETE_WHERE : 
            case GdbcStatement.SQL_DELETE : 
            case GdbcStatement.SQL_OTHER :
            	bInvalidStmtType = false;
            	break;
            default: 
            	break;
        }
        
        if (sSqlStmt == null || bInvalidStmtType) 
        {
            throw new IllegalArgumentException(omniMessages.invalidSQL());
        }
        
        Object oldState = null;
        GdbcStatement sqlStmt = null;
        int nRowCount = 0;
        
        boolean bError = true;
        String sError = omniMessages.unknownError();
        
        try 
        {
            sqlStmt = m_myDbmsConn.createStatement();
            sqlStmt.setSql(sSqlStmt, nStmtType);
            
            // The text is logged before execution, so a failing statement still appears in the
            // log.
            logMessage( sSqlStmt );

            // Started only after the statement is prepared. endDatabaseActivity runs in finally,
            // and only when this returned non-null.
            oldState = m_myUser.startDatabaseActivity(this);

            if (m_bDebug) {LOG.logInfo("REGTRACE: Executing update: " + sSqlStmt);}
            
            // The query time out is not applied to updates.
            nRowCount = sqlStmt.executeUpdate();
            bError = false;
        }
        catch (GdbcSqlException e)
        {
        	// When ignoring errors, the method returns 0 and logs nothing. The finally block still
        	// closes the statement and ends the activity.
        	if (bIgnoreDbmsErrors)
            {
        		// The application has requested that this error be ignored.
        		bError = false;
        		return nRowCount;
            }
        	
        	Object[] arg = {e.getSqlMessage()};
            sError = omniMessages.databaseError(arg);

            throw e;
        }
        finally
        {
            // Close failures are swallowed so the activity end and error logging below still
            // happen. The inner finally runs endDatabaseActivity even if close throws something
            // else.
            try
            {
                if (sqlStmt != null)
                {
                    sqlStmt.close();
                }
            }
            catch (GdbcSqlException e){}
            finally
            {
                if ( oldState != null )
                {
                  m_myUser.endDatabaseActivity(this, oldState);
                }
            }
 
	        // sError holds the database message after a DBMS error, or the unknown-error message
	        // after any other exception.
	        if (bError)
	        {
	           logMessage(sError);
	        }
        }
        
        return nRowCount;
    }

    /**
     * Executes the provided SQL query and stores all of the columns and their associated
     * values in a data structure.
     * 
     * @param sSqlQuery A currently valid SQL query which has already been 
     * 	expanded from an SQL template.
     * @return A reference to a <a>MultiValueMap</a> object containing, for each
     * 	column name, the values (as String objects) of that column in all rows of the result set.
     * 
     * @throws GdbcSqlException if any DBMS error occurred while executing the query.
     */
    MultiValueMap executeSqlQuery(String sSqlQuery) 
    	throws  GdbcSqlException 
    {
        // The result maps each column name to one value per row, in row order. A query with no
        // rows gives an empty, non-null map. Columns sharing a name add their values under that
        // one name.
        GdbcStatement sqlStmt = null;
        GdbcResultSet rs = null;
        GdbcResultSetMetaData rsMetadata = null;
        Object oldState = null; 
        MultiValueMap mvmResult = null;
        boolean bError = true;
        String sError = omniMessages.unknownError();

        try 
        {
            sqlStmt = m_myDbmsConn.createStatement();
            // Statement type 5: query
            sqlStmt.setSql( sSqlQuery, GdbcStatement.SQL_QUERY );
            
            // Applied only when positive; zero or negative leaves the statement's default.
            if (m_nQueryTimeOut > 0)
            {
            	sqlStmt.setQueryTimeout(m_nQueryTimeOut);
            }

            logMessage( sSqlQuery );

            oldState = m_myUser.startDatabaseActivity(this);

            if (m_bDebug) {LOG.logInfo("REGTRACE: Executing SQL query: " + sSqlQuery);}
            
            rs = sqlStmt.executeQuery();
            rsMetadata = rs.getMetaData();
            int nColumnCount = rsMetadata.getColumnCount();
            mvmResult = new MultiValueMap();

            while (rs.next()) 
            {
                for (int i = 1; i <= nColumnCount; i++) 
                {
                    String sColumnName = rsMetadata.getColumnName(i);
                    String sColumnValue = rs.getCharacter(i);
                    mvmResult.addValue(sColumnName, sColumnValue);
                }
            }
            bError = false;
        }
        catch (GdbcSqlException e) 
        {
            Object[] arg = {e.getSqlMessage()};
            sError = omniMessages.databaseError(arg);

            throw e;
        }
        finally 
        {
            try 
            {
                // The result set is closed before its statement.
                if (rs != null) rs.close();
                if (sqlStmt != null) sqlStmt.close();
            } 
            catch (GdbcSqlException e) {}
            finally
            {
                if ( oldState != null )
                {
                  m_myUser.endDatabaseActivity(this, oldState);
                }
            }

	        if (bError)
	        {
	           logMessage(sError);
	        }        
        }
        return mvmResult;
    }

    /**
     * Get the value of the <code>autocommit</code> property
     * for the associated connection at the time that the 
     * method is called.
     * 
     * @return The value of the <code>autocommit</code> property.
     */
    boolean getAutoCommit() 
    {
        return m_myDbmsConn.getAutoCommit();
    }
    
    /**
     * Set the value of the <code>autocommit</code> property
     * for the associated connection.
     * 
     * @param bAutoCommitValue The value of the specified property.
     * @throws GdbcSqlException if an error occurred while attempting to set the 
     *  value of this attribute.
     */
    void setAutoCommit(boolean bAutoCommitValue) 
    	throws GdbcSqlException 
    {
        if (m_bDebug) {LOG.logInfo("REGTRACE: 'autocommit' set to " + bAutoCommitValue);}
        m_myDbmsConn.setAutoCommit(bAutoCommitValue);
    }

    /**
     * Set the query time out used by subsequent calls to
     * <code>executeSqlQuery</code>.  A value of 0 or less
     * means that no time out is set on the statement.
     * 
     * @param nTimeOut The new time out value in seconds.
     * @throws GdbcSqlException if an error occurred while attempting to set the 
     *  value of this attribute.
     */
    void setQueryTimeOut(int nTimeOut) 
    	throws GdbcSqlException 
    {
        // Only stored; it takes effect on the next executeSqlQuery, and this method never throws
        // despite its declaration.
        m_nQueryTimeOut = nTimeOut;
    }
    /**
     * Issue a <a>COMMIT</a> call on the existing database connection.
     * @throws GdbcSqlException if an error occurred while attempting to perform
     *  this operation.
     */
    void commit() 
        	throws GdbcSqlException 
    {
        if (m_bDebug) {LOG.logInfo("REGTRACE: COMMIT is being called.");}
        m_myDbmsConn.commit();
    }
    
    /**
     * Issue a <a>ROLLBACK</a> call on the existing database connection.
     * @throws GdbcSqlException if an error occurred while attempting to perform
     *  this operation.
     */
    void rollback() throws GdbcSqlException 
    {
        if (m_bDebug) {LOG.logInfo("REGTRACE: ROLLBACK is being called.");}
        m_myDbmsConn.rollback();
    }

    /**
     * Get the connection on which this object's statements are being executed.
     * 
     * @return The live connection on which calls to {@link #executeSql}
     * 	and {@link #executeTemplate} are executed.
     * 
     */
    GdbcConnection getConnection() 
    {
    	return m_myDbmsConn;
    }

    /**
     * Get the object on whose behalf this executor runs statements.
     * 
     * @return The owner of this executor.
     */
    TemplateSqlExecutorUserIF getExecutorUser()
    {
    	return m_myUser;
    }
    
    /**
     * Get the template environment for this executor.
     * 
     * @return Current environment in which templates are stored or being executed.
     * @see norrabex.template.TemplateEnvironmentIF
     */
    TemplateEnvironmentIF getEnvironment()
    {
    	return m_myTplEnv;
    }
}
