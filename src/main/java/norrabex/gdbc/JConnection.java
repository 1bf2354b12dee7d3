package norrabex.gdbc;

import java.sql.Connection;
import java.sql.DataTruncation;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.util.Enumeration;
import java.util.Properties;

import norrabex.msg.OmniLogger;

final class JConnection implements GdbcConnection 
{
    /**
     * Logger named after this class.
     */
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(JConnection.class);

    private String m_sUserid = null;
    private String m_sPassword = null;
    // 1 means the isolation level has not yet been read from the jdbc connection
    private int m_nIsolation = 1;
    private boolean m_bAutoCommit = false;

    private URLItf m_url;
    private Connection m_jdbcConn = null;
    private JDatabaseMetadata m_gdbcMetadata = null;

    /**
     * Initialized when we connect to an i5, else null.
     */
    private AS400JConnection m_i5Connection = null;
    
    private static long m_nHighestUsedConnectionID = 0;
    private static Object m_nMonitorHighestUsedConnectionID = new Object();
    private long m_nConnectionID = 0;
    private long m_nHighestUsedStatementID = 0;
    private boolean m_bActiveTransaction = false;
    private int m_nTransStmtCnt = 0;
    private ObservableConnection m_connObservable = new ObservableConnection();
    private boolean m_bClosingLostConnection = false;
    boolean m_bIsDebugCatalog=false;
    boolean m_bIsDebugStatements=false;
    boolean m_bIsDebugConnection=false;
    boolean m_bIsDebugResults=false;
    boolean m_bIsDebugResultsValues=false;
    boolean m_bIsDebugSqlWarnings=false;

    /**
     * Instantiates a new JConnection.
     * We do a connect with this new object later.
     * @param url the connect string information, extracted for host, etc
     */
    JConnection(URLItf url)
    {
	m_url = url;
    }

    /**
     * @return the type of DBMS for this connection
     */
    public int getDbmsType()
    {
	return m_url.getDBMSType();
    }

    /**
     * @return the hostname used in the connect string for this connection
     */
    public String getHost()
    {
	return m_url.getHost();
    }

    /**
     * @return the server used in the connect string for this connection
     */
    public String getServer()
    {
	return m_url.getServer();
    }

    /**
     * @return the port used in the connect string for this connection
     */
    public String getPort()
    {
	return m_url.getPort();
    }

    /**
     * @return the GdbcDriver used in the connect string for this connection
     */
    public GdbcDriver getGdbcDriver()
    {
	return m_url.getGdbcDriver();
    }

    /**
     * @return the DriverType used in the connect string for this connection
     */
    public int getDriverType()
    {
	return m_url.getGdbcDriver().getDriverType();
    }

    /**
     * @return the DriverStr used in the connect string for this connection
     */
    public String getDriverStr()
    {
	return m_url.getGdbcDriver().getDriverStr();
    }

    /**
     * @return the unformatted connect string for this connection
     */
    public String getConnectStr()
    {
	return m_url.toString();
    }

    /**
     * @return the GdbcDatabaseInfo object describing this type of database
     * @see GdbcDatabaseInfo
     */
    public GdbcDatabaseInfo getDatabaseInfo()
    {
	return m_url.getDatabaseInfo();
    }

    /**
     * @return the datatypes of this type of database
     * @see GdbcDatabaseTypes
     */
    public GdbcDatabaseTypes getDatabaseTypes()
    {
	return m_url.getDatabaseInfo().getDatabaseTypes();
    }

    /**
     * Connect to the database, using the connect string in this object.  For jdbc this is a "jdbc:..." connect string.
     *
     * @exception GdbcSqlException if an error occurs
     */
    public void connect(String sUserid, String sPassword)
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	{
	    LOG.getLogger().debug("connect:  loading driver '" + this.getDriverStr() + "', connecting to '"
				  + m_url.toString() + "' with userid '"+ sUserid + "', password XXXX'"
				  + ", existing Connection id #" + m_nConnectionID);
	    
	    Properties addProps=m_url.getAdditionalConnectProperties();
	    if (addProps != null)
	    {
		Enumeration<?> enumNames = addProps.propertyNames();
		while (enumNames.hasMoreElements())
		{
		    String sName  = (String) enumNames.nextElement();
		    LOG.getLogger().debug("connect: Property name=" + sName + " value=" + addProps.getProperty(sName));
		}
	    }
	}

	// A second connect on an open connection is refused. Callers must close first, or use
	// reconnect.
	if (m_jdbcConn != null)
	{
	    String sMsg = "Attempting to connect on an already open jdbc connection to host "
		+ m_url.getHost() + " server " + m_url.getServer() + " driver " + getDriverStr()
		+ "userid " + m_sUserid + ":" + GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException("JConnection.connect()", sMsg, null, null, this);
	}
	// Credentials are stored before connecting because connectToDatabase reads them from the
	// fields. A failed connect still leaves them set, so reconnect can retry it.
	m_sUserid = sUserid;
	m_sPassword = sPassword;
	
	connectToDatabase();
	completeConnectToDatabase();

	// This is reached only after both connect phases succeed. On failure completeConnectToDatabase
	// has already closed the connection.
	m_connObservable.setConnectionClosed(false);
    }

    public String getUserid()
    {
	return m_sUserid;
    }

    public String getPassword()
    {
	return m_sPassword;
    }

    public boolean isConnected()
	throws GdbcSqlException
    {
	boolean bConnected=false;
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("isConnected:  testing if connected to " + m_url.toString()
			  + " on Connection id #" + m_nConnectionID);

	if (m_jdbcConn==null)
	    return false;
	
	try
	{
	    if (!m_jdbcConn.isClosed())
		bConnected=true;
	    // Add to output
	    if (m_bIsDebugSqlWarnings && m_jdbcConn!=null)
		displaySqlWarnings(this, m_jdbcConn.getWarnings());
	}
	catch (SQLException e)
	{
	    // A lost connection reports false, other errors are thrown
	    LOG.getLogger().debug("isConnected: caught " + e + ": For m_jdbcConn=" + m_jdbcConn
			  + " with connection id #" + m_nConnectionID + ", set m_jdbcConn=null");
	    m_jdbcConn = null;
	    String sMsg = "Error checking connection to host "
		+ m_url.getHost() + " server " + m_url.getServer()
		+ ":" + GdbcConnectionFactory.m_sNewline;
	    GdbcSqlException eGdbc =
		GdbcSqlException.createGdbcSqlException("JConnection.isConnected()",
							sMsg, e, this.getDatabaseMessageCodes(),
							this);
	    // Only lost-connection errors are turned into a false result. Any other error propagates
	    // after the finally block.
	    if (!eGdbc.hasLostConnectionError())
		throw eGdbc;

	}
	finally
	{
	    // Every false result runs close(false) to reset local state. After a lost connection
	    // m_jdbcConn is already null, so close then skips commit, rollback and the driver close.
	    if (!bConnected)
		close(false);
	}
	return bConnected;
    }

    /*
     * Close the connection.  This terminates transaction with rollback.
     *
     * @exception GdbcSqlException if an error occurs
     */
    public void close()
	throws GdbcSqlException
    {
	close(false);
    }
    
    /**
     * Close the connection.  This terminates transaction by committing
     * or rolling back changes.
     *
     * @param bCommit commit any changes if true, rollback if false
     * @exception GdbcSqlException if an error occurs
     */
    public void close(boolean bCommit)
	throws GdbcSqlException
    {
        GdbcSqlException se=null;
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("close:  closing on " + m_url.toString()
			  + " on Connection id #" + m_nConnectionID);
	
	try
	{
	    if (m_jdbcConn != null)
	    {
		try
		{
		    // In auto-commit mode there is no open transaction to end, so commit and rollback are
		    // skipped.
		    if (!m_bAutoCommit)
		    {
			if (bCommit)
			    commit();
			else
			    rollback();
		    }
		}
		catch (GdbcSqlException e)
		{
		    // A lost connection clears m_jdbcConn, so doJdbcClose below skips the driver close. A
		    // rollback failure is dropped because closing must proceed. Only a failed commit is
		    // kept and rethrown, and only after the physical close.
		    if (e.hasLostConnectionError())
		    {
			LOG.getLogger().debug("close: caught " + e + ": Connection is lost. For m_jdbcConn="
				      + m_jdbcConn + " with connection id #" + m_nConnectionID
				      + ", set m_jdbcConn=null");
			m_jdbcConn = null;
		    }
		    else
			if (bCommit)
			    se=e;
		}
		
		doJdbcClose();
		if (se!=null)
		    throw se;
	    }
	}
	finally
	{
	    // This runs even when commit or close threw, so the object always ends with no connection,
	    // no cached metadata and no open transaction.
	    if (m_jdbcConn != null)
	        LOG.getLogger().debug("close: for m_jdbcConn=" + m_jdbcConn
	                            + " with connection id #" + m_nConnectionID + ", set m_jdbcConn=null");
	    m_jdbcConn = null;
	    if (m_gdbcMetadata != null)
	    {
	    	m_gdbcMetadata.close();
	    	m_gdbcMetadata = null;
	    }
    	m_bActiveTransaction = false;
    	m_nTransStmtCnt = 0;
    	m_connObservable.setConnectionClosed(false);
	}
    }

    /**
     * Closes the connection and connects again with the saved userid and password.
     *
     * @exception GdbcSqlException if an error occurs
     */
    public void reconnect()
	throws GdbcSqlException
    {
	// A null userid is taken to mean connect was never called, since connect stores the userid
	// before trying to connect.
	if (m_sUserid==null)
	{
	    String sMsg = "Can not reconnect on a connection that has never connected before";
	    throw GdbcSqlException.createGdbcSqlException("JConnection.reconnect()",
							      sMsg, null, null, this);
	}
	close(false);
	connect(m_sUserid, m_sPassword);
    }

    /*
     * Set the transaction isolation level on the jdbc connection.
     *
     * @param isolationLevel transaction isolation level
     * @exception GdbcSqlException if an error occurs
     */
    public void setIsolationLevel(int isolationLevel)
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	{
            getIsolationLevel();   //this will set m_nIsolation for the for the switch statement
	    LOG.getLogger().debug("setIsolationLevel:  setting to " + isolationLevel + " on " +
			    m_url.toString() + " on Connection id #" + m_nConnectionID);
	}

	if (m_jdbcConn == null)
	{
	    String sMsg = "No open connection to set isolation level '"
		+ isolationLevel + "' on host "
		+ m_url.getHost() + " server " + m_url.getServer();
	    throw GdbcSqlException.createGdbcSqlException("JConnection.setIsolationLevel()",
							      sMsg, null, null, this);
	}
	
	try
	{
	    switch (isolationLevel)
	    {
	    case 2:
		m_jdbcConn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
		break;
	    case 3:
		m_jdbcConn.setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
		break;
	    case 4:
		m_jdbcConn.setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
		break;
	    case 5:
		m_jdbcConn.setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
		break;
	    case 6:
		m_jdbcConn.setTransactionIsolation(Connection.TRANSACTION_NONE);
		break;
	    default:
		String sMsg = "Error setting isolation level on connection to host "
		    + m_url.getHost() + " server " + m_url.getServer()
		    + ":  Invalid isolation level " + isolationLevel;
		throw GdbcSqlException.createGdbcSqlException("JConnection.setIsolationLevel()",
								  sMsg, null, null, this);
	    }
	    // Add to output
	    if (m_bIsDebugSqlWarnings && m_jdbcConn!=null)
		displaySqlWarnings(this, m_jdbcConn.getWarnings());
	}
	catch (SQLException e)
	{
	    String sMsg = "Error setting isolation level on connection to host "
		+ m_url.getHost() + " server " + m_url.getServer() + ":" + GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException("JConnection.setIsolationLevel()", sMsg, e,
							      this.getDatabaseMessageCodes(), this);
	}

	m_nIsolation = isolationLevel;
    }

    /*
     * Reads the isolation level from the jdbc connection if it is not yet known.
     *
     * @return the isolation level
     * @exception GdbcSqlException if an error occurs
     */
    public int getIsolationLevel()
	throws GdbcSqlException
    {
	String sIsoLevel="";

	try
	{		
	    // The driver is asked only while the level is still unknown. After that the cached code is
	    // returned as is, and sIsoLevel stays empty in the debug line.
	    if (m_nIsolation == 1)
	    {
		if (m_bIsDebugConnection)
		    LOG.getLogger().debug("getIsolationLevel:  setting on " + m_url.toString()
				  + " on Connection id #" + m_nConnectionID);

		int iso = m_jdbcConn.getTransactionIsolation();
		if (m_bIsDebugSqlWarnings && m_jdbcConn!=null)
		    displaySqlWarnings(this, m_jdbcConn.getWarnings());

		switch (iso)
		{ 
		case Connection.TRANSACTION_READ_COMMITTED:
		    m_nIsolation = 3;
		    sIsoLevel="Read Committed";
		    break;
		case Connection.TRANSACTION_READ_UNCOMMITTED:
		    m_nIsolation = 2;
		    sIsoLevel="Read Uncommitted";
		    break;
		case Connection.TRANSACTION_REPEATABLE_READ:
		    m_nIsolation = 4;
		    sIsoLevel="Repeatable Read";
		    break;
		case Connection.TRANSACTION_SERIALIZABLE:
		    m_nIsolation = 5;
		    sIsoLevel="Serializable";
		    break;
		case Connection.TRANSACTION_NONE:
		    m_nIsolation = 6;
		    sIsoLevel="None";
		    break;
		default:
		    String sMsg = "Unrecognized jdbc isolation level of " + iso;
		    throw GdbcSqlException.createGdbcSqlException("JConnection.setIsolationLevel()",
								      sMsg, null, null, this);
		}
	    }
	}
	catch (SQLException e)
	{
	    String sMsg = "Error getting isolation level on connection to host "
		+ m_url.getHost() + " server " + m_url.getServer() + ": " + GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException("JConnection.setIsolationLevel()", sMsg, e,
							      this.getDatabaseMessageCodes(), this);
	}

	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("IsolationLevel = " + sIsoLevel + " on Connection id #" + m_nConnectionID);
	return m_nIsolation;
    }

    /*
     * Set auto commit.  The default auto-commit behavior is implementation defined.
     *
     * @param bAutoCommit true if we auto-commit after each SQL statement
     *
     */
    public void setAutoCommit(boolean bAutoCommit)
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("setAutoCommit:  setting to " + bAutoCommit + " on " +
			    m_url.toString() + " on Connection id #" + m_nConnectionID);

	try
	{
	    // Before a connect, only the flag is recorded. completeConnectToDatabase applies it once
	    // the driver connection exists.
	    if (m_jdbcConn != null)
		m_jdbcConn.setAutoCommit(bAutoCommit);
	    m_bAutoCommit = bAutoCommit;
	    if (m_bIsDebugSqlWarnings && m_jdbcConn!=null)
		displaySqlWarnings(this, m_jdbcConn.getWarnings());
	}
	catch (SQLException e)
	{
	    String sMsg = "Error setting auto commit to " + bAutoCommit + " on connection to host "
		+ m_url.getHost() + " server " + m_url.getServer() + ":" + GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException("JConnection.setAutoCommit()", sMsg, e,
							      this.getDatabaseMessageCodes(), this);
	}
    }

    public boolean getAutoCommit()
    {
	return m_bAutoCommit;
    }

    /**
     * commit a transaction.
     *
     * @exception GdbcSqlException if an error occurs
     */
    public void commit()
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("commit:  transaction active = " + m_bActiveTransaction
			  + " committing " + m_nTransStmtCnt + " statements on " + m_url.toString()
			  + " on Connection id #" + m_nConnectionID);

	try
	{
	    if (m_jdbcConn != null)
	    {
		m_jdbcConn.commit();
		if (m_bIsDebugSqlWarnings && m_jdbcConn!=null)
		    displaySqlWarnings(this, m_jdbcConn.getWarnings());
	    }
	}
	catch (SQLException e)
	{
	    String sMsg = "Error committing transaction "
		+ " of " + m_nTransStmtCnt + " statements:" + GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException("JConnection.commit()", sMsg, e,
							      this.getDatabaseMessageCodes(), this);
	}
	finally
	{
	    // Transaction state is reset even if the commit fails or there is no connection. Example:
	    // two statements counted as 1 each give a count of 2, and afterwards the count is 0.
	    m_bActiveTransaction = false;
	    m_nTransStmtCnt = 0;
	}
    }

    /**
     * rollback a transaction.
     *
     * @exception GdbcSqlException if an error occurs
     */
    public void rollback()
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("rollback:  rolling back " + m_nTransStmtCnt + " statements"
			  + " on " + m_url.toString() + " on Connection id #" + m_nConnectionID);

	try
	{
	    if (m_jdbcConn != null)
	    {
		m_jdbcConn.rollback();
		if (m_bIsDebugSqlWarnings && m_jdbcConn!=null)
		    displaySqlWarnings(this, m_jdbcConn.getWarnings());
	    }
	}
	catch (SQLException e)
	{
	    // When closing a lost connection, a rollback failure is expected and is not reported.
	    if (! m_bClosingLostConnection)
	    {
		String sMsg = "Error rolling back transaction "
		    + " of " + m_nTransStmtCnt + " statements:" + GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException("JConnection.rollback()", sMsg, e,
							      this.getDatabaseMessageCodes(), this);
	    }
	}
	finally
	{
	    // As in commit, the count and active flag are cleared whatever the outcome.
	    m_bActiveTransaction = false;
	    m_nTransStmtCnt = 0;
	}
    }

    /*
     * @return the number of statements that have been executed/counted in a
     * transaction, or zero if there is no active transaction.
     */
    public int getTransactionStatementCount()
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("getTransactionStatementCount: transaction count is "
			  + m_nTransStmtCnt + " on connection id #" + m_nConnectionID);
	return m_nTransStmtCnt;
    }

    /**
     * Create a new test statement.
     *
     * @param testRequest the request id of the test statement
     * @param testFile the test file of the test statement
     * @return a new GdbcStatement
     * @exception GdbcSqlException if an error occurs
     */
    public GdbcStatement createTestStatement(String testRequest, String testFile)
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("createStatement:  creating JStatement on connection id #" + m_nConnectionID);

	// The statement counter is per connection and unsynchronized. The first statement gets 1, and
	// IDs keep growing across reconnects.
	m_nHighestUsedStatementID++;
	TStatement gdbcStmt = new TStatement(this, m_connObservable, m_nHighestUsedStatementID);
	gdbcStmt.setRequestId(testRequest);
	gdbcStmt.setTestFile(testFile);
	return gdbcStmt;
    }

    /**
     * Create a new GdbcStatement.
     *
     * @return a new GdbcStatement
     * @exception GdbcSqlException if an error occurs
     */
    public GdbcStatement createStatement()
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("createStatement:  creating JStatement on connection id #" + m_nConnectionID);

	m_nHighestUsedStatementID++;
	return new JStatement(this, m_connObservable, m_nHighestUsedStatementID);
    }

    /**
     * Create a new GdbcStatement with the resultSet properties as specified in the arguments.
     *
     * @param resultSetType the result set type
     * @param resultSetConcur the result set concurrency
     * @return a new GdbcStatement
     * @exception GdbcSqlException if an error occurs
     */
    public GdbcStatement createStatement(int resultSetType, int resultSetConcur)
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("createStatement:  creating JStatement on connection id #" + m_nConnectionID
			  + " with resultSetType=" + resultSetType + ", resultSetConcur=" + resultSetConcur);

	m_nHighestUsedStatementID++;
	return new JStatement(this, resultSetType, resultSetConcur, m_connObservable, m_nHighestUsedStatementID);
    }
	
    /*
     * Create a GdbcPreparedStatement.
     *
     * @param sStmt SQL statement string
     * @return a GdbcPreparedStatement
     * @exception GdbcSqlException if an error occurs
     */
    public GdbcPreparedStatement createPreparedStatement(String sStmt, int type)
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("createPreparedStatement:  creating JPreparedStatement on connection id #" + m_nConnectionID);

	m_nHighestUsedStatementID++;
	return new JPreparedStatement(this, sStmt, type, m_connObservable, m_nHighestUsedStatementID);
    }

    /*
     * Create a GdbcPreparedStatement.
     *
     * @param sStmt SQL statement string
     * @param resultSetType the result set type
     * @param resultSetConcur the result set concurrency
     *
     * @return a new GdbcPreparedStatement
     * @exception GdbcSqlException if an error occurs
     */
    public GdbcPreparedStatement createPreparedStatement(String sStmt, int type, int resultSetType, int resultSetConcur)
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("createPreparedStatement:  creating JPreparedStatement on connection id #" + m_nConnectionID
			  + " with resultSetType=" + resultSetType + ", resultSetConcur=" + resultSetConcur);

	m_nHighestUsedStatementID++;
	return new JPreparedStatement(this, sStmt, type, resultSetType, resultSetConcur,
				      m_connObservable, m_nHighestUsedStatementID);
    }
	
    /*
     * Used to create a GdbcCallableStatement.
     *
     * @param sStmt SQL statement string
     *
     * @return a GdbcCallableStatement
     * @exception GdbcSqlException if an error occurs
     */
    public GdbcCallableStatement createCallableStatement(String sStmt)
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("createCallableStatement:  creating JCallableStatement on connection id #" + m_nConnectionID);

	m_nHighestUsedStatementID++;
	return new JCallableStatement(this, sStmt, m_connObservable, m_nHighestUsedStatementID);
    }

    /*
     * Used to create a GdbcCallableStatement.
     *
     * @param sStmt SQL statement string
     * @param resultSetType the result set type
     * @param resultSetConcur the result set concurrency
     *
     * @return a GdbcCallableStatement
     * @exception GdbcSqlException if an error occurs
     */
    public GdbcCallableStatement createCallableStatement(String sStmt, int resultSetType, int resultSetConcur)
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("createCallableStatement:  creating JCallableStatement on connection id #" + m_nConnectionID
			  + " with resultSetType=" + resultSetType + ", resultSetConcur=" + resultSetConcur);

	m_nHighestUsedStatementID++;
	return new JCallableStatement(this, sStmt, resultSetType, resultSetConcur, m_connObservable,
				      m_nHighestUsedStatementID);
    }
	
    /**
     * Set the connection id for this object, used for debug messages, etc.
     */
    private void setConnectionID()
    {
	// The counter is static and shared by every instance, so increments are serialized on one
	// monitor. IDs start at 1, and 0 means no connect has completed yet. Every completed connect,
	// including a reconnect, gets a fresh ID.
	synchronized (m_nMonitorHighestUsedConnectionID)
	{
	    m_nHighestUsedConnectionID++;
	    m_nConnectionID=m_nHighestUsedConnectionID;
	}
    }

    /**
     * Get the connection id for this object, used for debug messages, etc.
     * Return 0 if no connect has occurred for this object yet.
     */
    long getConnectionID()
    {
	return m_nConnectionID;
    }

    /**
     * Get a JDatabaseMetadata.  It is created once from the jdbc connection
     * and re-used until the connection is closed.
     *
     * @return a JDatabaseMetadata
     * @exception GdbcSqlException if an error occurs
     */
    JDatabaseMetadata getJDatabaseMetadata()
	throws GdbcSqlException
    {	
        // Re-use m_gdbcMetadata if we can
	if (m_gdbcMetadata != null)
	    return m_gdbcMetadata;

	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("getJDatabaseMetadata:  getting database metadata on connection id #"
	                    + m_nConnectionID);

	try
	{
	    if (m_jdbcConn == null) {
		String sMsg = "Attempting to get metadata using a null jdbc."
		    + " connection id: #" + m_nConnectionID + " host: "
		    + m_url.getHost() + " server: " + m_url.getServer() + " driver: "
		    + getDriverStr() + " userid: " + this.m_sUserid + ":" + GdbcConnectionFactory.m_sNewline;
		LOG.getLogger().debug("getJDatabaseMetadata: throw GdbcSqlException with message: " + sMsg);
		throw GdbcSqlException.createGdbcSqlException("JConnection.getJDatabaseMetadata()",
		        sMsg, null, null, this);
	    }
	    DatabaseMetaData jdbcMetadata = m_jdbcConn.getMetaData();	
	    // The metadata is cached only after getMetaData succeeds, so a failure leaves the cache
	    // empty and the next call tries again.
	    m_gdbcMetadata = new JDatabaseMetadata(jdbcMetadata, this);
	}
	catch (SQLException e)
	{
	    String sMsg = "Error obtaining DatabaseMetaData for connection to host "
		+ m_url.getHost() + " server " + m_url.getServer() + ":" + GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException("JConnection.getJDatabaseMetadata()", sMsg, e,
							      this.getDatabaseMessageCodes(), this);
	}
	return m_gdbcMetadata;
    }

    /**
     * getMessageCodes gets the jdbc specific message codes.
     */
    MessageCodes getDatabaseMessageCodes () 
    {
        return (m_url.getDatabaseInfo ().getMessageCodes ());
    }
    
    /**
     * Get a GdbcDatabaseMetadata, which for GDBC/JDBC is just a JDatabaseMetadata.
     *
     * @return a GdbcDatabaseMetadata
     * @exception GdbcSqlException if an error occurs
     */
    public GdbcDatabaseMetadata getDatabaseMetadata()
	throws GdbcSqlException
    {
	return getJDatabaseMetadata();
    }

    /**
     * Set the debug value for the JConnection object.
     *
     * @param bDebug is true if debug output
     */
    public void setDebugConnection(boolean bDebug)
    {
	m_bIsDebugConnection = bDebug;
    }
    
    /**
     * Set the debug value for the JConnection object.
     *
     * @param bDebug is true if debug output
     */
    public void setDebugCatalog(boolean bDebug)
    {
	m_bIsDebugCatalog = bDebug;
    }
    
    /**
     * Set the debug value for the JConnection object.
     *
     * @param bDebug is true if debug output
     */
    public void setDebugStatements(boolean bDebug)
    {
	m_bIsDebugStatements = bDebug;
    }
    
    /**
     * Set the debug value for the JConnection for the actual result sets.
     *
     * @param bDebug is true if debug output
     */
    public void setDebugResults(boolean bDebug)
    {
	m_bIsDebugResults = bDebug;
    }
    
    /**
     * Set the debug value for the JConnection for the values of columns in
     * the actual result set.
     *
     * @param bDebug is true if debug output
     */
    public void setDebugResultsValues(boolean bDebug)
    {
	m_bIsDebugResultsValues = bDebug;
    }
    
    /**
     * Set the debug value for the JConnection, for warnings after jdbc has executed SQL statements, etc.
     *
     * @param bDebug is true if debug output
     */
    public void setDebugSqlWarnings(boolean bDebug)
    {
	m_bIsDebugSqlWarnings = bDebug;
    }
    
    /**
     * incrementTransactionStatementCount marks a transaction active, and
     * increments the count for the number of statements entered into this transaction
     *
     */
    void incrementTransactionStatementCount(int count)
    {
	// The count is added as given, so the caller decides how many statements one call represents.
	m_nTransStmtCnt += count;
	m_bActiveTransaction=true;
    }
    
    /*
     * Get a pointer to the actual jdbc connection.
     *
     * @return a Connection
     */
    public Connection getJdbcConnection()
    {
	return m_jdbcConn;
    }

    /**
     * Do a jdbc connection.close(), closing the i5 connection first if there is one.
     * Errors reporting a lost connection are not thrown.
     *
     * @exception GdbcSqlException if an error occurs
     */
    private void doJdbcClose()
	throws GdbcSqlException
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("doJdbcClose:  closing on " + m_url.toString() + " on Connection id #" + m_nConnectionID);

	try
	{
	    if (m_jdbcConn != null)
	    {
		// The i5 connection was built on top of the jdbc connection, so it is closed first.
		if (m_i5Connection!=null)
		{
		    m_i5Connection.close();
		    m_i5Connection=null;
		}
		
		// Add to output; warnings can't be read from a closed connection, so before the close
		if (m_bIsDebugSqlWarnings && m_jdbcConn!=null)
		    displaySqlWarnings(this, m_jdbcConn.getWarnings());
		m_jdbcConn.close();
	    }
	}
	catch (SQLException e)
	{
	    // When closing a lost connection, every close error is dropped. Otherwise only
	    // lost-connection errors are.
	    if (! m_bClosingLostConnection)
	    {
		String sMsg = "Error closing connection to host "
		    + m_url.getHost() + " server " + m_url.getServer() + " driver " + getDriverStr() + ":" + GdbcConnectionFactory.m_sNewline;
		GdbcSqlException eGdbc =
		    GdbcSqlException.createGdbcSqlException("JConnection.doJdbcClose()",
							    sMsg, e, this.getDatabaseMessageCodes(),
							    this);
		if (!eGdbc.hasLostConnectionError())
		    throw eGdbc;
	    }
	}
    }

    /**
     * Informs this connection that its jdbc connection is lost.  Errors from
     * closing the lost connection are dropped.
     * 
     * @param bIgnoreCloses true to only drop the jdbc connection and its state,
     *                      else it closes the connection with a rollback first
     *
     */
    public void setLostConnection(boolean bIgnoreCloses)
    {
	if (m_bIsDebugConnection)
	    LOG.getLogger().debug("setLostConnection:  lost connection on " + m_url.toString() +
	    		" with ignoreClose = " + bIgnoreCloses + " on Connection id #" + m_nConnectionID);

        if (!bIgnoreCloses)
        {
            try
            {
	    	// While this flag is set, rollback and doJdbcClose swallow their SQLExceptions. The
	    	// finally block must reset it, or later real close errors would be hidden too.
	    	m_bClosingLostConnection = true;
            	close(false);  //this does the doJdbcClose() 
            }
            catch (GdbcSqlException e)
            {
            }
            finally
            {
	    	m_bClosingLostConnection = false;
            }
        }
        else
        {
	    // The driver connection is dropped without calling close on it. Only local state is reset,
	    // and observers are told the close was ignored.
	    LOG.getLogger().debug("setLostConnection: for m_jdbcConn=" + m_jdbcConn
	                      + " with connection id #" + m_nConnectionID + ", set m_jdbcConn=null");
	    m_jdbcConn = null;
	    if (m_gdbcMetadata != null)
	    {
	    	m_gdbcMetadata.close();
	    }
	    m_gdbcMetadata = null;
	    m_bActiveTransaction = false;
	    m_nTransStmtCnt = 0;
	    m_connObservable.setConnectionClosed(bIgnoreCloses);
        }
    }

    /**
     * static displaySqlWarnings display warnings from the jdbc driver 
     * about SQL statements, connections, commits, etc
     */
    static void displaySqlWarnings(Object gdbcObj, SQLWarning w)
    {
    	// Output the object to the log
        if (w != null)
        {
            // The header is logged once per chain, and only for a non-null chain. The instanceof
            // order decides the label for an object that implements more than one of these types.
            if (gdbcObj instanceof GdbcConnection)
    		LOG.getLogger().warn("Received warnings on connection:");
            else if (gdbcObj instanceof GdbcPreparedStatement)
    		LOG.getLogger().warn("Received warnings on prepared statement:");
            else if (gdbcObj instanceof GdbcStatement)
    		LOG.getLogger().warn("Received warnings on statement:");
            else if (gdbcObj instanceof GdbcResultSet)
    		LOG.getLogger().warn("Received warnings on result set:");
            else 
    		LOG.getLogger().warn("Received warnings on unknown type of object:");
        }
        
    	// Output the warnings to the log
        for (SQLWarning wCurr=w; wCurr!=null; wCurr=wCurr.getNextWarning())
        {
            String sMsg;
            if (wCurr instanceof DataTruncation) {
                DataTruncation wTrunc=(DataTruncation) wCurr;
                sMsg = "[DataTruncation:" + wTrunc.getErrorCode() +"] [State:" + wTrunc.getSQLState()
    		+ "] [Data size=" + wTrunc.getDataSize() + ", NumActuallyTransferred=" + wTrunc.getTransferSize()
    		+ ", Index=" + wTrunc.getIndex() + ", isParameter=" + wTrunc.getParameter() + ", wasRead=" + wTrunc.getRead()
    		+ "] [Message: "
    		+ wTrunc.getMessage () + "]";
            } else {
                sMsg = "[Warning:" + wCurr.getErrorCode() +"] [State:" + wCurr.getSQLState()
    		+ "] [Message: "
    		+ wCurr.getMessage ();
            }
            LOG.getLogger().warn(sMsg);
        }
        
    }

    /**
     * connect to the database, using the connect string in this object.  For jdbc this is a "jdbc:..." connect string.
     *
     * 
     * @exception GdbcSqlException if an error occurs
     */
    private void connectToDatabase()
	throws GdbcSqlException
    {
	try
	{
	    // Loading the class lets the driver register itself with DriverManager before
	    // getConnection is called.
	    Class.forName(getDriverStr());

	    Properties addProps=m_url.getAdditionalConnectProperties();
	    if (addProps!=null)
	    {
		// user and password go in first, so an additional property with either name replaces them.
		// Properties extends Hashtable, which rejects null values. On this path the userid and
		// password must therefore not be null.
		Properties connProps = new Properties();
		connProps.setProperty("user", m_sUserid);
		connProps.setProperty("password", m_sPassword);
		
		Enumeration<?> etor=addProps.propertyNames();
		while (etor.hasMoreElements())
		{
		    String sName  = (String) etor.nextElement(); 
		    connProps.setProperty(sName, addProps.getProperty(sName));
		}
		m_jdbcConn = DriverManager.getConnection(m_url.toString(), connProps);
	    }
	    else 
		m_jdbcConn = DriverManager.getConnection(m_url.toString(), m_sUserid, m_sPassword);
	    // A null from DriverManager is turned into an error so that no later step sees a null
	    // connection after a reported success.
	    if (m_jdbcConn == null) {
	        LOG.getLogger().error ("JConnection.connectToDatabase: got null connection. throw GdbcSqlException");
	    	String sMsg = "Error connecting to host "
		    + m_url.getHost() + " server " + m_url.getServer() + " driver " + getDriverStr() + ":" + GdbcConnectionFactory.m_sNewline;
		throw GdbcSqlException.createGdbcSqlException("JConnection.connectToDatabase()",
						sMsg, null, null, this);
	    }

	    // Output the warnings to the log
	    if (m_bIsDebugSqlWarnings)
		displaySqlWarnings(this, m_jdbcConn.getWarnings());

	    // DBMS type 5 is the i5
	    if (this.getDbmsType()==5)
	    {
		// getConnectionInfo runs inside this try block, so an SQLException from it is reported as
		// a connect failure.
		m_i5Connection = new AS400JConnection(m_jdbcConn);
		m_i5Connection.getConnectionInfo();
	    }
	}
	catch (SQLException e)
	{
	    try
	    {
		close(false);
	    }
	    catch (GdbcSqlException e1)
	    {
	    }
	    String sMsg = "Error connecting to host " + m_url.getHost()
		+ " server " + m_url.getServer() + " driver " + getDriverStr() + ":" + GdbcConnectionFactory.m_sNewline;
	    throw GdbcSqlException.createGdbcSqlException("JConnection.connect()", sMsg, e,
                                                         this.getDatabaseMessageCodes(), this);
	}
    	catch (ClassNotFoundException e)
	{
	    String sMsg = "Error ClassNotFoundException: " + e;
	    throw GdbcSqlException.createGdbcSqlException("JConnection.connect()", sMsg, null, null, this);
	}
    }

    /**
     * complete the connection to the database.  This is the post driver manager phase
     * of the connection: auto commit and isolation level are set if transactions are
     * supported after the initial connect.  The connection is closed on error.
     *
     * @exception GdbcSqlException if an error occurs
     */
    private void completeConnectToDatabase()
	throws GdbcSqlException
    {
	try
	{
	    // Without post-connect transaction support, the driver's own auto-commit setting is
	    // adopted instead of imposed. This overwrites any value set before connect.
	    if (m_url.areTransactionsSupportedAfterInitialConnect())
		setAutoCommit(m_bAutoCommit);
	    else
	    {
		try
		{
		    m_bAutoCommit = m_jdbcConn.getAutoCommit();
		}
		catch (SQLException e)
		{
		    String sMsg = "Unable to get autocommit setting after connecting to server "
			+ m_url.getServer() + " on host " + m_url.getHost() + ":" + GdbcConnectionFactory.m_sNewline;
		    throw GdbcSqlException.createGdbcSqlException("JConnection.connect()", sMsg, e,
								      this.getDatabaseMessageCodes(), this);
		}
	    }
	    
	    // An isolation level not yet known defaults to read committed
	    if (this.getDbmsType()!=0 && 
		m_url.areTransactionsSupportedAfterInitialConnect())
	    {
		// A level read or set before a close survives it, because close never resets m_nIsolation.
		// So reconnect reapplies the last level, and only a connection that never learned one gets
		// 3, which maps to TRANSACTION_READ_COMMITTED.
		if (m_nIsolation==1)
		    setIsolationLevel(3);
		else
		    setIsolationLevel(m_nIsolation);
	    }
	    
	    //we use a connection id for various debug statements
	    setConnectionID();
	    
	    if (m_bIsDebugConnection)
		LOG.getLogger().debug("connect:  connected with new Connection id #" + m_nConnectionID
			      + " autocommit=" + m_bAutoCommit);
	}
	catch (GdbcSqlException e)
	{
	    // Cleanup errors are discarded so the caller sees the original failure rather than a
	    // secondary one from closing.
	    try
	    {
		close(false);
	    }
	    catch (GdbcSqlException e1)
	    {
	    }
	    throw e;
	}
    }

}
