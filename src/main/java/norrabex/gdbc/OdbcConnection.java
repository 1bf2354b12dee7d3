/*
 * Wraps a native ODBC connection, reached through a JdbcToOdbcMap, behind the GdbcConnection
 * interface, and tracks its own open flag, transaction state and identifiers. The connect, commit,
 * rollback and native close steps all work the same way: a nonzero return code from the map makes
 * getOdbcErrorInfo copy the SQL state, native error and message into fields, which become an
 * SQLException that is wrapped in a GdbcSqlException with this connection's message codes.
 * Statements created here share the connection's observable and report their work through
 * incrementTransactionStatementCount, which commit and rollback reset. Isolation levels, auto
 * commit and callable statements are refused by throwing.
 */
package norrabex.gdbc;

import java.sql.Connection;
import java.sql.DataTruncation;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Properties;

import norrabex.msg.OmniLogger;

/**
 * Implementation of an Odbc<TM> Connection object.
 */
final class OdbcConnection implements GdbcConnection {

  /**
   * Static, so the instance debug output and the static displaySqlWarnings share one logger.
   */
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(OdbcConnection.class);
  
  private String m_sUserid = null;
  private String m_sPassword = null;
  private int m_nIsolation = Connection.TRANSACTION_READ_UNCOMMITTED;
  /**
   * Stays false because setAutoCommit always throws, so close always commits or rolls back an open
   * connection.
   */
  private boolean m_bAutoCommit = false;
  private OdbcDatabaseMetadata m_gdbcMetadata = null;
  private URLItf m_url = null;
  
  private Connection m_odbcConn = null;
  private JdbcToOdbcMap m_OdbcMap = null;
  /**
   * Set only after a successful native open, and cleared by close; isConnected checks it before
   * asking the native layer.
   */
  private boolean m_bConnectionOpen = false;
  /**
   * Shared by every instance and changed only under the monitor object below, so each successful
   * connect gets a distinct, increasing ID.
   */
  private static long m_nHighestUsedConnectionID = 0;
  private static Object m_nMonitorHighestUsedConnectionID = new Object();
  private long m_nConnectionID = 0;
  /**
   * Per-connection counter; each statement or prepared statement created here takes the next
   * value, starting at 1.
   */
  private long m_nHighestUsedStatementID = 0;
  /**
   * Set true by incrementTransactionStatementCount; commit returns without a native call while it
   * is false.
   */
  private boolean m_bActiveTransaction = false;
  private int m_nTransStmtCnt = 0;
  /**
   * Handed to every statement created here; it is told when the connection closes.
   */
  private ObservableConnection m_connObservable = new ObservableConnection();
  
  // debugging 
  boolean m_bDebugCatalogFlag = false;
  boolean m_bDebugStatementsFlag = false;
  boolean m_bDebugConnectionFlag = false;
  boolean m_bDebugResultsFlag = false;
  boolean m_bDebugResultsValuesFlag = false;
  boolean m_bDebugSqlWarningsFlag = false;

  // Holds the error information associated with the last SQL error.
  private int m_nNativeError = 0; // Error code
  private String m_sSqlState = null; // SQL State of error
  private String m_sMessage = null; // Error message associated with SQL error

  
  /**
   * Only stores the URL and creates the native map; no connection is opened until connect is
   * called.
   */
  OdbcConnection(URLItf url) {
    m_url = url;
    m_OdbcMap = new JdbcToOdbcMap();
  }
  

  public JdbcToOdbcMap getOdbcInterface() {
    return m_OdbcMap;
  }
  
  public int getDbmsType() {
    return m_url.getDBMSType();
  }

  public String getHost() {
    return m_url.getHost();
  }

  public String getServer() {
    return m_url.getServer();
  }

  public String getPort() {
    return m_url.getPort();
  }

  public GdbcDriver getGdbcDriver() {
    return m_url.getGdbcDriver();
  }
  
  public int getDriverType() {
    return m_url.getGdbcDriver().getDriverType();
  }
  
  /**
   * doOdbcClose adds this value to its error message, so that text shows null.
   */
  public String getDriverStr() {
    return null;
  }

  public String getConnectStr() {
    return null;
  }
  
  public GdbcDatabaseInfo getDatabaseInfo() {
    return m_url.getDatabaseInfo();
  }

  public GdbcDatabaseTypes getDatabaseTypes() {
    return m_url.getDatabaseInfo().getDatabaseTypes();
  }
 
  /**
   * The credentials are stored before the open is attempted, so reconnect can reuse them even
   * after a failed connect.
   */
  public void connect(String sUserid, String sPassword) 
      throws GdbcSqlException {
    
    m_sUserid = sUserid;
    m_sPassword = sPassword;
    
    Properties addProperties = m_url.getAdditionalConnectProperties();
    // Properties.getProperty returns null when no dsn entry exists, and that null is passed to the
    // native open unchanged.
    String sDsn = addProperties.getProperty("dsn");
    
    if (m_bDebugConnectionFlag) {
      LOG.debug("connect:  " + "', connecting to '"
          + m_url.getServer() + "' with userid '" + sUserid
          + "', password '" + "********" + ", existing Connection id #"
          + m_nConnectionID + ", DSN = " + sDsn);
    }
    
    // This is a hack to acommodate the incorrect use of connects.
    // Connections should not be allowed to ever connect if the connection is already open,
    // but if they are closed/not connected, then we need to allow the connection to connect.
    if (isConnected()) {
       // isConnected may have called close as a side effect if the native handle was already
       // closed; the connection is refused only when it is still reported open.
       String sMsg = "Attempting to connect on an already open odbc connection to host " 
           + m_url.getHost() + " server " + m_url.getServer() 
           + "userid " + m_sUserid + ":" + GdbcConnectionFactory.m_sNewline;
       throw GdbcSqlException.createGdbcSqlException("OdbcConnection.connect()", 
            sMsg, null, null, this);
    }

    try {
      // Any nonzero return is treated as failure, and the error details are read from the map
      // before the exception is built.
      int nRetCode = m_OdbcMap.odbcOpenConnection(m_url.getServer(), sUserid, m_sPassword, sDsn);
      if (nRetCode != 0) {
        getOdbcErrorInfo();
        throw new SQLException(m_sMessage, m_sSqlState, m_nNativeError);
      }
    } catch (SQLException e) {
      String sMsg = "Error connecting to host "
          + m_url.getHost() + " server " + m_url.getServer()
          + ":" + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "OdbcConnection.connect()", sMsg, e, getDatabaseMessageCodes(), this);
    } catch (UnsatisfiedLinkError e) {
      // Raised when the native bridge library can't be linked, so no SQL cause or message codes
      // are attached.
      String sMsg = "Odbcbatch.dll not found";
      throw GdbcSqlException.createGdbcSqlException(
          "OdbcConnection.connect()", sMsg, null, null, this);
    }
    
    // The ID is assigned only after a successful open; a reconnect therefore gets a new, higher
    // number.
    setConnectionID();

    m_bConnectionOpen = true;
    if (m_bDebugConnectionFlag) {
      LOG.debug("connect:  " + "connected with new Connection id #" 
          + m_nConnectionID);
    }
    m_connObservable.setConnectionClosed(false);
  }

  public String getUserid() {
    return m_sUserid;
  }

  public String getPassword() {
    return m_sPassword;
  }
 
  public boolean isConnected() 
      throws GdbcSqlException  {
    
    boolean bConnected = false;
    if (m_bDebugConnectionFlag) {
      LOG.debug("isConnected:  " + "testing if connected to " 
          + m_url.toString() + " on Connection id #" + m_nConnectionID);
    }
    
    // Skips the native check when this object never connected or was already closed.
    if (!m_bConnectionOpen) {
      return false;
    }

    if (!m_OdbcMap.isClosed()) {
      bConnected = true;
    }
    
    // A handle found closed on the native side is cleaned up here: close(false) rolls back, closes
    // natively and resets the transaction state.
    if (!bConnected) {
      close (false);
    }
    return bConnected;
  }
  
  public void close() throws GdbcSqlException {
    close (false);
  }

  public void close(boolean bCommit) throws GdbcSqlException {
    
    GdbcSqlException se = null;
    if (m_bDebugConnectionFlag) {
      LOG.debug("close:  " + "closing on "
          + m_url.toString() + " on Connection id #" + m_nConnectionID);
    }

    try {    
      // On a connection that is not open, only the finally block runs, so repeated closes are
      // harmless.
      if (m_bConnectionOpen) {
        try {
          // Uses commit when bCommit is true and rollback otherwise, so pending work is never left
          // undecided at close.
          if (!m_bAutoCommit) {
            if (bCommit) {
              commit();
            } else {
              rollback();
            }
          }
        } catch (GdbcSqlException e) {
          // lost connection, flag it as not connected.
          if (e.hasLostConnectionError()) {
            // A lost connection is flagged, but doOdbcClose still runs and swallows
            // lost-connection errors of its own.
            m_bConnectionOpen = false;
          }
          // Only a failed commit is reported to the caller; a failed rollback is dropped so the
          // close can finish.
          if (bCommit) {
            se = e;
          }
        }
        // The native close runs before any saved commit failure is rethrown, so the handle is
        // released either way.
        doOdbcClose();
        if (se != null) {
          throw se;
        }
      }
    } finally {
      // Runs on every path, including exceptions, so the object is always left closed with no
      // transaction pending.
      m_bConnectionOpen = false;
      m_bActiveTransaction = false;
      m_nTransStmtCnt = 0;
      m_connObservable.setConnectionClosed(false);
    }
  }

  public void reconnect()
      throws GdbcSqlException {

    // A null userid means connect was never called (or was called with null), so there are no
    // stored credentials.
    if (m_sUserid == null) {
      String sMsg =  "Can not reconnect on a connection that has never connected before";
      throw GdbcSqlException.createGdbcSqlException(
          "OdbcConnection.reconnect()", sMsg, null, null, this);
    }

    // Closing first is needed because connect throws when isConnected still reports the connection
    // open.
    close(false);
    connect(m_sUserid, m_sPassword);
  }
  
  
  public void setIsolationLevel(int isolationLevel)
      throws GdbcSqlException {

  	// not currently supported for an odbc connection
	  String sMsg = "Set isolation level not supported for an odbc connection"  
        + isolationLevel + "' on host " + m_url.getHost() + " server " + m_url.getServer();
    // Always throws; the requested level is only put into the message.
    throw GdbcSqlException.createGdbcSqlException(
        "OdbcConnection.setIsolationLevel()", sMsg, null, null, this);     
  }
  
  public int getIsolationLevel()
      throws GdbcSqlException {

  	// not currently supported for an odbc connection
    String sMsg = "Get isolation level not supported for an odbc connection"  
        + " on host " + m_url.getHost() + " server " + m_url.getServer();
    throw GdbcSqlException.createGdbcSqlException(
        "OdbcConnection.setIsolationLevel()", sMsg, null, null, this);     
  }
  
  public void setAutoCommit(boolean bAutoCommit)
      throws GdbcSqlException {

  	// auto commit is not supported for an odbc connection
    String sMsg = "Auto commit not supported for an odbc connection "  
        + m_bAutoCommit + " on connection to host " 
        + m_url.getHost() + " server " + m_url.getServer()
        + ":" + GdbcConnectionFactory.m_sNewline;
    // Always throws, which is why m_bAutoCommit never becomes true.
    throw GdbcSqlException.createGdbcSqlException(
        "OdbcConnection.setAutoCommit()", sMsg, null, null, this);     
  }

  public boolean getAutoCommit() {
    return m_bAutoCommit;
  }

  public void commit() throws GdbcSqlException {

    int nRetCode = 0;   // standard Windows return code -- 0 means ok 
                        // anything else means an error condition and should be logged as such
    if (m_bDebugConnectionFlag) {
      LOG.debug("commit:  " + "transaction active = " + m_bActiveTransaction 
          + " committing " + m_nTransStmtCnt + " statements on "
          + m_url.toString() + " on Connection id #" + m_nConnectionID); 
    }
    
    // With no recorded statements there is nothing to commit, so no native call is made and the
    // counters are left as they are.
    if (! m_bActiveTransaction) {
      return;
    }

    try {
      nRetCode = m_OdbcMap.odbcCommit();
      if (nRetCode != 0) {
        getOdbcErrorInfo();
        throw new SQLException (m_sMessage, m_sSqlState, m_nNativeError);
      }
    } catch (SQLException e) {
      String sMsg = "Error committing transaction  of " 
          + m_nTransStmtCnt + " statements:" 
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "OdbcConnection.commit()", sMsg, e, getDatabaseMessageCodes(), this);
    } finally {
      // Cleared even when the commit fails, so a failed commit is not retried by a later commit.
      m_bActiveTransaction = false;
      m_nTransStmtCnt = 0; 
    }
  }
  
  public void rollback()throws GdbcSqlException {

    int nRetCode = 0;   // standard Windows return code -- 0 means ok 
                        // anything else means an error condition and should be logged as such

    if (m_bDebugConnectionFlag) {
      LOG.debug("rollback:  " + "rolling back " 
          + m_nTransStmtCnt + " statements on "
          + m_url.toString() + " on Connection id #" + m_nConnectionID); 
    }
    try {
      // Unlike commit, rollback always calls the native layer, even when no transaction is active.
      nRetCode = m_OdbcMap.odbcRollback();
      if (nRetCode != 0) {
        getOdbcErrorInfo();
        throw new SQLException (m_sMessage, m_sSqlState, m_nNativeError);
      }
    } catch (SQLException e) {
      String sMsg = "Error rolling back transaction  of " 
          + m_nTransStmtCnt + " statements:" 
          + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "OdbcConnection.rollback()", sMsg, e, getDatabaseMessageCodes(), this);
    } finally {
      // Cleared in all cases, matching commit.
      m_bActiveTransaction = false;
      m_nTransStmtCnt = 0; 
    }
  }

  public int getTransactionStatementCount() {
    return m_nTransStmtCnt;
  }
  
  public GdbcStatement createStatement() 
      throws GdbcSqlException {

    if (m_bDebugConnectionFlag) {
      LOG.debug("createStatement:  " + "creating OdbcStatement on connection id #" 
          + m_nConnectionID);
    }
    
    // Pre-incremented, so the first statement on a connection gets ID 1 and prepared statements
    // draw from the same sequence.
    m_nHighestUsedStatementID++;
    OdbcStatement odbcStmt = new OdbcStatement(this, m_connObservable, m_nHighestUsedStatementID);
    return odbcStmt;
  }
  
  public GdbcStatement createTestStatement(String testRequest, String testFile)
      throws GdbcSqlException {
    // Returns null, so callers get no test statement from an ODBC connection.
    return null;
  }
  
  
  public GdbcStatement createStatement(int resultSetType, int resultSetConcur) 
      throws GdbcSqlException {
    // The result set type and concurrency are ignored; the statement is the same as from the
    // no-argument form.
    return createStatement();
  }
  
  public GdbcPreparedStatement createPreparedStatement(String sStmt, int ntype)
      throws GdbcSqlException {

    if (m_bDebugConnectionFlag) {
      LOG.debug("createPreparedStatement:  " + "creating OdbcPreparedStatement on connection id #" 
          + m_nConnectionID);
    }
    m_nHighestUsedStatementID++;
    OdbcPreparedStatement odbcPStmt = new OdbcPreparedStatement(this, sStmt, ntype, m_connObservable, m_nHighestUsedStatementID);
    return odbcPStmt;
  }
  
  public GdbcPreparedStatement createPreparedStatement(String sStmt, int ntype,
      int resultSetType, int resultSetConcur) 
      throws GdbcSqlException {
    // The result set type and concurrency arguments are dropped.
    return createPreparedStatement(sStmt, ntype);    
  }

  public GdbcCallableStatement createCallableStatement(String sStmt)
      throws GdbcSqlException {
  	
  	// not currently supported for an odbc connection
    String sMsg = "Callable statements not supported on an odbc connection"  
        + " on host " + m_url.getHost() + " server " + m_url.getServer();
    // Always throws; callable statements can't be created on this connection type.
    throw GdbcSqlException.createGdbcSqlException(
        "OdbcConnection.createCallableStatement(String)", sMsg, null, null, this);
  }
  
  public GdbcCallableStatement createCallableStatement(String sStmt,
      int resultSetType, int resultSetConcur) 
      throws GdbcSqlException {
  	
  	// not currently supported for an odbc connection
    String sMsg = "Callable statements not supported on an odbc connection"  
        + " on host " + m_url.getHost() + " server " + m_url.getServer();
    throw GdbcSqlException.createGdbcSqlException(
        "OdbcConnection.createCallableStatement(String,int,int)", sMsg, null, null, this);
  }
  

  private void setConnectionID() {
    // The lock makes the increment and the read one step, so two threads connecting at once can't
    // get the same ID.
    synchronized (m_nMonitorHighestUsedConnectionID) {
      m_nHighestUsedConnectionID++;
      m_nConnectionID = m_nHighestUsedConnectionID;
    }
  }
  
  long getConnectionID() {
    return m_nConnectionID;
  }

  
  /**
   * Passed to every GdbcSqlException built here, so errors can be classified, for example as a
   * lost connection.
   */
  MessageCodes getDatabaseMessageCodes() {
    return m_url.getDatabaseInfo().getMessageCodes();
  }
  
  public GdbcDatabaseMetadata getDatabaseMetadata()
      throws GdbcSqlException {

    // Built once and then cached for the life of this object, including across reconnects.
    if (m_gdbcMetadata != null) {
      return m_gdbcMetadata;
    }
    
    if (m_bDebugConnectionFlag) {
      LOG.debug("getDatabaseMetadata:  " + "getting database metadata on connection id #" 
          + m_nConnectionID);
    }
    
    try {
      m_gdbcMetadata = new OdbcDatabaseMetadata(this);
      m_gdbcMetadata.initMetadataInfo();
    } catch (SQLException e) {
      String sMsg = "Error obtaining DatabaseMetaData for connection to host "
          + m_url.getHost() + " server " + m_url.getServer()
          + ":" + GdbcConnectionFactory.m_sNewline;
      throw GdbcSqlException.createGdbcSqlException(
          "OdbcConnection.getDatabaseMetadata()", sMsg, e, getDatabaseMessageCodes(), this);
    }
    return m_gdbcMetadata;
  }
  
  public void setDebugConnection(boolean bDebug) {
    m_bDebugConnectionFlag = bDebug;
  }
  
  public void setDebugCatalog(boolean bDebug) {
    m_bDebugCatalogFlag = bDebug;
  }

  public void setDebugStatements(boolean bDebug) {
    m_bDebugStatementsFlag = bDebug;
  }
  
  public void setDebugResults(boolean bDebug) {
    m_bDebugResultsFlag = bDebug;
  }
  
  public void setDebugResultsValues(boolean bDebug) {
    m_bDebugResultsValuesFlag = bDebug;
  }
  
  public void setDebugSqlWarnings(boolean bDebug) {
   m_bDebugSqlWarningsFlag = bDebug;
  }
      
  /**
   * Marks a transaction active and adds to the count; for example, calls with 3 and then 2 give a
   * count of 5, which the next commit or rollback resets to 0.
   */
  public void incrementTransactionStatementCount(int count) {
    m_nTransStmtCnt += count;
    m_bActiveTransaction = true;
  }
  
  public Connection getJdbcConnection() {
    // Returns null, so no JDBC Connection is exposed from an ODBC connection.
    return null;
  }

 
  private void doOdbcClose() 
      throws GdbcSqlException {

    int nRetCode = 0;   // standard Windows return code -- 0 means ok 
                        // anything else means an error condition and should be logged as such

    if (m_bDebugConnectionFlag) {
      LOG.debug("doOdbcClose:  " + "closing on "
          + m_url.toString() + " on Connection id #" + m_nConnectionID);
    }
    
    try {
      // The null check lets close run without a native call if no map exists.
      if (m_OdbcMap != null) {
        nRetCode = m_OdbcMap.odbcCloseConnection();
        if (nRetCode != 0) {
          getOdbcErrorInfo();
          throw new SQLException (m_sMessage, m_sSqlState, m_nNativeError);
        }
      }
    } catch (SQLException e) {
      String sMsg = "Error closing connection to host "
          + m_url.getHost() + " server " + m_url.getServer()
        + " driver "  + getDriverStr() + ":"
        + GdbcConnectionFactory.m_sNewline;
      GdbcSqlException eGdbc = GdbcSqlException.createGdbcSqlException(
          "OdbcConnection.doOdbcClose()", sMsg, e, getDatabaseMessageCodes(), this);
      // If this is a lost connection error, then ignore the exception.
      // Otherwise report the exception.
      if (! eGdbc.hasLostConnectionError()) {
        throw eGdbc;
      }
    }
  }
  
  /**
   * When bIgnoreCloses is false the connection is closed normally; when true, only local state is
   * cleared and the observable is told, so statements do not try to close the connection
   * themselves.
   */
  public void setLostConnection(boolean bIgnoreCloses) {
    
    if (m_bDebugConnectionFlag) {
      LOG.debug("setLostConnection:  " + "lost connection on "
         + m_url.toString() + " with ignoreClose = " + bIgnoreCloses
         + " on Connection id #" + m_nConnectionID);
    }
    // if this is NOT being ignored then close it.
    // if we ignore the close, then tell all of our statements that 
    // it has been closed already so they don't try to do the close on the connection.
    if (! bIgnoreCloses) {
      try {
       // Any close failure is swallowed, since the connection is already known to be lost.
       close(false);
      } catch (GdbcSqlException e) {
        // ignore and fall through
      }
    } else {
      m_odbcConn = null;
      m_bActiveTransaction = false;
      m_nTransStmtCnt = 0; 
      m_connObservable.setConnectionClosed(bIgnoreCloses);
    }
  }
  
  /**
   * Logs a header naming the kind of object once, then one line for each warning in the chain;
   * when w is null nothing is logged.
   */
  static void displaySqlWarnings(Object gdbcObj, SQLWarning w) {
    
    SQLWarning wCurr = null;
    
    if (w != null) {
      // The checks run in order, so an object matching more than one type gets the first matching
      // header, with prepared statement checked before statement.
      if (gdbcObj instanceof GdbcConnection) {
        LOG.warn("Received warnings on connection:");
      } else if (gdbcObj instanceof GdbcPreparedStatement) {
        LOG.warn("Received warnings on prepared statement:");
      } else if (gdbcObj instanceof GdbcStatement) {
        LOG.warn("Received warnings on statement:");
      }  else if (gdbcObj instanceof GdbcResultSet) {
        LOG.warn("Received warnings on result set:");
      } else {
        LOG.warn("Received warnings on unknown type of object:");
      }
    }

    // Follows getNextWarning until it returns null, so chained warnings are all logged.
    for (wCurr = w; wCurr != null; wCurr = wCurr.getNextWarning()) {
      
      String sMsg = null;
      
      // A DataTruncation also reports sizes, the column or parameter index and whether the data
      // was read or written.
      if (wCurr instanceof DataTruncation) {
        DataTruncation wTrunc = (DataTruncation)wCurr;
        sMsg = "[DataTruncation:" 
            + wTrunc.getErrorCode() + "]"
            + " [State:" + wTrunc.getSQLState() + "]"
            + " [Data size=" + wTrunc.getDataSize()
            + ", NumActuallyTransferred=" + wTrunc.getTransferSize()
            + ", Index=" + wTrunc.getIndex()
            + ", isParameter=" + wTrunc.getParameter()
            + ", wasRead=" + wTrunc.getRead() + "]"
            + " [Message: " + wTrunc.getMessage() + "]";
      } else {
        sMsg = "[Warning:" + wCurr.getErrorCode() + "]"
            + " [State:" + wCurr.getSQLState() + "]"
            + " [Message: " + wCurr.getMessage();
      }
    
      LOG.warn(sMsg);
    }
  }
  
  
  
 /**
  * Retrieves error information from the most recent SQL operation and places it
  * in instance variables of this class.
  */
 protected void getOdbcErrorInfo()
 {
    // The old values are cleared first, so a failed read can't leave the details of an earlier
    // error in these fields.
    m_nNativeError = 0;
    m_sSqlState = null;
    m_sMessage = null;

    m_sSqlState = m_OdbcMap.getSqlState();
    m_nNativeError = m_OdbcMap.getNativeError();
    m_sMessage = m_OdbcMap.getSqlErrorMsg();
 }
  
}
