package norrabex.oe.applier.load;

import java.util.Properties;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Base class to support target database operations (creating tables, publications, etc.).
 *
 */
class DbProcessor {
    // A reference to the OmniMessages class is needed to enable locale-specific messages.
    // The OmniMessages class is loaded and instantiated.
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

   /** The logger for this class */
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(DbProcessor.class);
   
   // execute commands with specially desired behavior
   /** Issue a standard error when the DDL fails */
   public static final char ISSUE_ERROR_IF_DDL_FAILS = 0;
   /** Ignore errors caused by a missing object */
   public static final char IGNORE_OBJECT_DOESNOT_EXIST = 1;
   /** Ignore errors caused by a load not being active */
   public static final char IGNORE_LOAD_NOT_ACTIVE = 2;   
   /** Issue a warning (instead of an error) when the DDL fails */
   public static final char ISSUE_WARNING_IF_DDL_FAILS = 3;
   
   /** JDBC connection to the apply server */
   protected GdbcConnection m_gdbcConnection = null;
   /** Reusable array for formatted messages */
   protected Object[] m_msgArgs = new Object[5];
   /** Connection information for target SQL Server database */
   private DBMSUser m_refUser = null;
   /** Device information for target Sql server database */
   private OmniServer m_refServer = null;
   /** true if conn was lost during a exe statement */
   private boolean m_exeConLost;
   
   /**
    * Constructor
    * 
    * @param refServer OmniServer descriptor for SQL Server database
    * @param refUser DBMSUser descriptor for SQL Server database
    */
   DbProcessor(OmniServer refServer, DBMSUser refUser) {
	   // Only stores the descriptors; no connection is made here, so m_gdbcConnection stays null
	   // until connectToServer succeeds.
	   m_refServer = refServer;
	   m_refUser = refUser;
   }
    
    /**
     * Internal support to execute query to return an integer. 
     * 
     * @param sSql sql to execute
     * @return int result or 0 if no row is returned
     */
    int selectIntegerResult(String sSql) {
        // A GdbcSqlException is logged, not thrown, and this method then returns 0.
        int intValue = 0;
        GdbcStatement gdbcStmt = null;
        GdbcResultSet gdbcResult = null;
        
        // Needs a successful connectToServer first; while m_gdbcConnection is null,
        // createStatement throws NullPointerException, which this method does not catch.
        try {
            // create statement
            gdbcStmt = m_gdbcConnection.createStatement();
            
            //
            // Execute command and log it
            //
            Object[] msgArgs = new Object[1];
            msgArgs[0] = sSql;
            LOG.logInfo(omniMessages.msldExecutingSql(msgArgs));
            gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
            gdbcResult = gdbcStmt.executeQuery();
            
            gdbcResult.next();

            // get int value
            intValue = gdbcResult.getInt(1);
            
            gdbcResult.close();
            gdbcStmt.close();
        } catch (GdbcSqlException except) {
            LOG.logError(except.getMessage());
        } finally {
            // ensure statement and result set are cleared
            try {
                if (gdbcResult != null) gdbcResult.close();
                if (gdbcStmt != null) gdbcStmt.close();
            } catch  (GdbcSqlException e2) {
                // Close failures are only logged, so they cannot replace the returned value with
                // an exception.
                LOG.logWarning("Statement error occurred but is ignored; reason="+e2.getMessage());
            }
            gdbcResult = null;
            gdbcStmt = null;
        }

        return intValue;
    }
    
    /**
     * Internal support to execute query to return a string. 
     * 
     * @param sSql sql to execute
     * @return String result or null if no row is returned
     */
    String selectStringResult(String sSql) {
        // Stays null when the query fails as well as when it returns no row.
        String sResult = null;
        GdbcStatement gdbcStmt = null;
        GdbcResultSet gdbcResult = null;
        
        try {
            // create statement
            gdbcStmt = m_gdbcConnection.createStatement();
            
            //
            // Execute command and log it
            //
            Object[] msgArgs = new Object[1];
            msgArgs[0] = sSql;
            LOG.logInfo(omniMessages.msldExecutingSql(msgArgs));
            gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
            gdbcResult = gdbcStmt.executeQuery();
            
            // The early return still runs the finally block, so the statement and result set are
            // closed on this path too.
            if (!gdbcResult.next()) return null;

            // get string value
            sResult = gdbcResult.getCharacter(1);
            
            gdbcResult.close();
            gdbcStmt.close();
        } catch (GdbcSqlException except) {
            LOG.logError(except.getMessage());
        } finally {
            // ensure statement and result set are cleared
            try {
                if (gdbcResult != null) gdbcResult.close();
                if (gdbcStmt != null) gdbcStmt.close();
            } catch (GdbcSqlException e2) {
                LOG.logWarning("Statement error occurred but is ignored; reason="+e2.getMessage());
            }
            gdbcResult = null;
            gdbcStmt = null;
        }

        return sResult;
    }
    
    /**
     * Connect to SQL Server database
     * 
     * @return GdbcConnection to database
     */
    GdbcConnection connectToServer() {
        // bOK controls both early returns; m_gdbcConnection is only assigned when it is true.
        boolean bOK = false;
        GdbcConnection gdbcConn = null;
        final int NUMBER_OF_RETRIES = 12;
        final int WAIT_SECONDS = 30;
        Object[] msgArgs = new Object[2];

        OmniServer server = m_refServer;
        DBMSUser user = m_refUser;
        // Cleared on every connect, so wasConnectionLostDuringExe reports only losses since the
        // latest connect.
        m_exeConLost = false;

        try { // Connection error
            URLItf url = server.getServerURL();
            int nCounter = 0;
                // Stays null when the server is neither Postgres nor encrypted, and is passed to
                // the factory as null.
                Properties additionConnProperties = null;
                if (server.isPostgres()) {
                	additionConnProperties = new Properties();
                	additionConnProperties.putAll(server.getPostgresConnectionProperties());
                }
                if (server.isJdbcEncryption()) {
                	if (additionConnProperties == null) {
                		additionConnProperties = new Properties();
                	}
                	// Added after the Postgres properties, so on a shared key the encryption value
                	// wins.
                	additionConnProperties.putAll(server.getEncryptionProperties());
                }                	
                gdbcConn = GdbcConnectionFactory.getNewConnection(url,additionConnProperties);
            String connUser = user.getUserId();
            String password = user.getPassword();

            // Establish connection

            msgArgs[0] = server.getServerName();
            msgArgs[1] = connUser;
            LOG.logInfo(omniMessages.msldDataBaseConnection(msgArgs));
            
            // At most 13 attempts. After each of the first 12 lost-connection or timeout failures
            // the thread sleeps 30 s (12 x 30 s = 6 min). A 13th such failure fails the retry test
            // and is thrown like any other error.
            while (nCounter < NUMBER_OF_RETRIES + 1) {
                try {
                    nCounter++;
                    gdbcConn.connect(connUser, password);
                    bOK = true;
                    break;
                } catch (GdbcSqlException e) {
                    // If the error is caused by a lost connection or timeout, retry a fixed number of
                    // times until 6 min. elapses.
                    if ((e.hasLostConnectionError() || e.hasTimeoutError())
                            && nCounter < NUMBER_OF_RETRIES + 1) {
                        try {
                            msgArgs[0] = new Integer(nCounter);
                            msgArgs[1] = new Integer(WAIT_SECONDS);
                            LOG.logInfo(omniMessages.msldWaitingToConnect(msgArgs));
                            // 30 * 1000 = 30000 ms per wait.
                            Thread.sleep(WAIT_SECONDS * 1000); // wait seconds in ms
                        } catch (InterruptedException except) {
                            // Log the fact that the thread was interrupted and stop retrying
                            msgArgs[0] = except.toString();
                            LOG.logError(omniMessages.msldInterruptedWaiting(msgArgs));
                            // Leaves bOK false, so an interrupted wait returns null instead of
                            // throwing.
                            break;
                        }
                    } else {
                        // Log the current error and give up
                        msgArgs[0] = e.toString();
                        LOG.logError(omniMessages.msldConnectionError(msgArgs));
                        // Non-retryable errors, and a 13th retryable failure, end the method with
                        // an exception instead of null.
                        throw new ApplierRuntimeException(e.toString());
                    }
                }
            }
            
            if (!bOK) return null;

            // set autocommit to true
            gdbcConn.setAutoCommit(true);

            // get the driver version
            String driver = gdbcConn.getDatabaseMetadata().getDriverVersion();
            msgArgs[0] = driver;
            LOG.logInfo(omniMessages.msldDriverVersion(msgArgs));
        } catch (GdbcSqlException e) {
            // A failure in setAutoCommit or the metadata call arrives here with bOK already true,
            // so the connection is still saved and returned.
            LOG.logError("Error during connect; reason="+e.getMessage());
        }
            
        // A failed attempt leaves any earlier m_gdbcConnection as it was.
        if (!bOK) return null;
        
        //
        // Save connection and return
        //
        m_gdbcConnection = gdbcConn;
        return gdbcConn;
   }

    /**
     * Disconnect from SQL Server database
     */
    void disconnectFromServer() {

        //
        // Capture the connection object
        //
        GdbcConnection gdbcConn = m_gdbcConnection;

        //
        // Disconnect from the destination
        //
        try {
            // Requires a prior connect. A close error is only logged; the field is cleared below
            // either way.
            gdbcConn.close();
            LOG.logInfo(omniMessages.msldDataBaseDisconnected());
        } catch (GdbcSqlException except) {
            // Log the error associated with the exception
            Object[] msgArgs = new Object[1];
            msgArgs[0] = except.toString();
            LOG.logError(omniMessages.msldDisconnectError(msgArgs));
        }

        //
        // Clear the connection object
        //
        m_gdbcConnection = null;
    }
    
    /**
     * Process a DDL statement
     * 
     * @param sSql sql DDL statement
     * @return true if successful
     */
    boolean executeDDL(String sSql) {        
        // Uses the default behaviour: any failure is logged as an error and returns false.
        return processDDL(sSql,ISSUE_ERROR_IF_DDL_FAILS);
    }  
    
    /**
     * Did a connection get lost during execution processing 
     * @return true if connection lost
     */
    boolean wasConnectionLostDuringExe() {
    	// Set only by processDDL on a lost connection or timeout, and reset only by
    	// connectToServer.
    	return m_exeConLost;
    }
    
    /**
     * Process a DDL statement
     * 
     * @param sSql sql DDL statement
     * @param flag error handling behavior for a failed statement
     * @return true if successful
     */
    boolean executeDDL(String sSql, char flag) {        
        return processDDL(sSql, flag);
    }
    
    /**
     * Return reference to SQL Server database descriptor
     * 
     * @return OmniServer descriptor for this database
     */
    OmniServer getServer() {
    	return m_refServer;
    }
    
    /**
     * Process a DDL statement
     * 
     * @param sSql sql DDL statement
     * @param flag error handling behavior for a failed statement
     * @return true if successful
     */
    private boolean processDDL(String sSql, char flag) { 
        boolean bOK = false; 

        GdbcConnection gdbcConn = m_gdbcConnection;
	    GdbcStatement gdbcStmt = null;
	    try {
	        gdbcStmt = gdbcConn.createStatement();
	        //
	        // Execute command and log it
	        //
	        Object[] msgArgs = new Object[1];
	        msgArgs[0] = sSql;
	        LOG.logInfo(omniMessages.msldExecutingSql(msgArgs));
	        gdbcStmt.setSql(sSql, GdbcStatement.SQL_OTHER);
	        gdbcStmt.executeUpdate();
	        gdbcStmt.close();
	        // Nulled so the finally block does not close the statement a second time.
	        gdbcStmt = null;
	        bOK = true;
	    } catch (GdbcSqlException except) {
	    	// Checked before the flag, so no flag turns a lost connection or timeout into success.
	    	// It returns false and is logged only at info level.
	    	if (except.hasLostConnectionError() || except.hasTimeoutError()) {
	    		bOK = false;
	            m_exeConLost = true;
	            LOG.logInfo("Lost connection during execution");
	    	} else if (flag == IGNORE_OBJECT_DOESNOT_EXIST && except.hasObjectNotFoundError()) {
	        	bOK = true;  
	        } else if (flag == IGNORE_LOAD_NOT_ACTIVE && except.getNativeErrorCode() == 2580) {
	        	bOK = true; // ignore if LOAD not active message            
	        } else if (flag == ISSUE_WARNING_IF_DDL_FAILS) {
	        	// Only the log level differs; the method still returns false.
	        	LOG.logWarning(except.getMessage());              
	        } else {
	        	LOG.logError(except.getMessage());
	        }
	    } finally {
	        // ensure statement is cleared
	        try {
	            if (gdbcStmt != null) gdbcStmt.close();
	        } catch (GdbcSqlException e2) {
	            LOG.logWarning("Statement error occurred but is ignored; reason="+e2.getMessage());
	        }
	        gdbcStmt = null;
	    }
	        
        return bOK;
    }

    /**
     * Prepares the given database for a load. The base processor has nothing to prepare.
     *
     * @param database name of the target database
     */
    void preLoadProcessing(String database) {
    }
}
