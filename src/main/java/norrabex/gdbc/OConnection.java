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

/**
 * JDBC implementation of the GdbcConnection interface.
 */

final class OConnection implements GdbcConnection {

    private static final OmniLogger LOG = OmniLogger
            .getOmniLogger(OConnection.class);

    // Instance members

    private String m_sUserid = null;

    /**
     * Kept so reconnect() can log on again without asking the caller.
     */
    private String m_sPassword = null;

    // 1 means the level has not been set or read from the jdbc connection yet.
    private int m_nIsolation = 1;

    /**
     * Local copy of auto commit, applied to each new JDBC connection after connect.
     */
    private boolean m_bAutoCommit = false;

    private URLItf m_url;

    /**
     * Null means not connected. Only connectToDatabase sets it. close(), setLostConnection() and a
     * failed isConnected() clear it.
     */
    private Connection m_jdbcConn = null;

    /**
     * Cached wrapper built on first request and cleared whenever the JDBC connection is dropped.
     */
    private ODatabaseMetadata m_gdbcMetadata = null;

    /**
     * Shared by all instances and changed only in setConnectionID under
     * m_nMonitorHighestUsedConnectionID.
     */
    private static long m_nHighestUsedConnectionID = 0;

    /**
     * Lock object for m_nHighestUsedConnectionID, since a primitive field cannot be locked itself.
     */
    private static Object m_nMonitorHighestUsedConnectionID = new Object();

    /**
     * Stays 0 until the first successful connect.
     */
    private long m_nConnectionID = 0;

    /**
     * Per-connection counter for statement IDs. It is not reset by close or reconnect and is not
     * synchronized.
     */
    private long m_nHighestUsedStatementID = 0;

    // Indicates if this connection has a currently active transaction, and
    // number of statements executed on that transaction.
    private boolean m_bActiveTransaction = false;

    /**
     * Statement count of the current transaction. Commit, rollback, close and a lost connection
     * reset it to 0.
     */
    private int m_nTransStmtCnt = 0;

    /**
     * Handed to every statement created here. setConnectionClosed is called on connect, close and
     * lost connection.
     */
    private ObservableConnection m_connObservable = new ObservableConnection();

    /**
     * True only while setLostConnection(false) is running close().
     */
    private boolean m_bClosingLostConnection = false;

    boolean m_bDebugCatalogFlag = false;

    boolean m_bDebugStatementsFlag = false;

    boolean m_bDebugConnectionFlag = false;

    boolean m_bDebugResultsFlag = false;

    boolean m_bDebugResultsValuesFlag = false;

    boolean m_bDebugSqlWarningsFlag = false;

    String m_sDatabaseVersion = "";

    // Constants

    private static final String ORACLE_SYSADM = "sys";

    /**
     * Property name set to "sysdba" when logging on as the sys user.
     */
    private static final String ORACLE_INTERNAL_LOGON = "internal_logon";

    /**
     * Standard constructor called by the connection factory when a
     * GdbcConnection is requested.
     */
    OConnection(URLItf url) {
        m_url = url;
    }

    /**
     * Returns an integer that identifies the type of DBMS connected to this
     * class.
     */
    @Override
    public int getDbmsType() {
        return m_url.getDBMSType();
    }

    /**
     * Returns the host name of the connection.
     */
    @Override
    public String getHost() {
        return m_url.getHost();
    }

    /**
     * Returns the server of the connection.
     */
    @Override
    public String getServer() {
        return m_url.getServer();
    }

    /**
     * Returns the port of the connection.
     */
    @Override
    public String getPort() {
        return m_url.getPort();
    }

    /**
     * Returns the GdbcDriver used with this connection.
     */
    @Override
    public GdbcDriver getGdbcDriver() {
        return m_url.getGdbcDriver();
    }

    /**
     * Returns an integer that identifies the type of driver used to establish
     * this connection.
     */
    @Override
    public int getDriverType() {
        return m_url.getGdbcDriver().getDriverType();
    }

    /**
     * Returns a string that gives the name of the jdbc driver at a low level
     * (i.e., the string passed to Class.forName to load the driver).
     */
    @Override
    public String getDriverStr() {
        return m_url.getGdbcDriver().getDriverStr();
    }

    /**
     * Returns a string representation of the JDBC connection string.
     */
    @Override
    public String getConnectStr() {
        return m_url.toString();
    }

    /**
     * Returns the database info of this connection.
     */
    @Override
    public GdbcDatabaseInfo getDatabaseInfo() {
        return m_url.getDatabaseInfo();
    }

    @Override
    public GdbcDatabaseTypes getDatabaseTypes() {
        return m_url.getDatabaseInfo().getDatabaseTypes();
    }

    /**
     * Connects this class to an existing database, using the userid and
     * password for authorization.
     */
    @Override
    public void connect(String sUserid, String sPassword) throws GdbcSqlException {

        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug("connect:  loading driver '"
                    + getDriverStr() + "', connecting to '"
                    + m_url.toString() + "' with userid '" + sUserid
                    + "', password XXXX', existing Connection id #"
                    + m_nConnectionID);
            Properties addProps = m_url.getAdditionalConnectProperties();
            if (addProps != null) {
                Enumeration<?> enumNames = addProps.propertyNames();
                while (enumNames.hasMoreElements()) {
                    String sName = (String) (enumNames.nextElement());
                    LOG.getLogger().debug(
                            "connect: Property name=" + sName + " value="
                                    + addProps.getProperty(sName));
                }
            }
        }

        // A second connect without a close is refused, which is why reconnect() closes first.
        if ((m_jdbcConn) != null) {
            String sMsg = "Attempting to connect on an already open jdbc connection to host "
                    + m_url.getHost()
                    + " server "
                    + m_url.getServer()
                    + " driver "
                    + getDriverStr()
                    + "userid "
                    + m_sUserid
                    + ":"
                    + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(
                    "OConnection.connect()", sMsg, null, null, this);
        }

        // Set userid and password in case we need to re-connect later.
        m_sUserid = sUserid;
        m_sPassword = sPassword;

        // connectToDatabase opens m_jdbcConn. completeConnectToDatabase needs that open connection
        // to apply auto commit and isolation, and it closes the connection again on failure.
        connectToDatabase();

        completeConnectToDatabase();

        // Reached only after both steps succeed.
        m_connObservable.setConnectionClosed(false);
    }

    /**
     * Returns the userid used to connect to the database, or null if never
     * connected.
     */
    @Override
    public String getUserid() {
        return m_sUserid;
    }

    /**
     * Returns the password used to connect to the database, or null if never
     * connected.
     */
    @Override
    public String getPassword() {
        return m_sPassword;
    }

    /**
     * Determines if this connection is currently open. Returns true if the
     * jdbc connection is open; otherwise this connection is closed and false
     * is returned. Errors other than a lost connection are thrown.
     */
    @Override
    public boolean isConnected() throws GdbcSqlException {
        boolean bConnected = false;

        if (m_bDebugConnectionFlag) {
            LOG
                    .getLogger()
                    .debug(
                            "isConnected:  testing if connected to "
                                    + m_url.toString()
                                    + " on Connection id #"
                                    + m_nConnectionID);
        }

        if ((m_jdbcConn) == null) {
            return false;

        } else {
            try {
                if (!((m_jdbcConn).isClosed())) {
                    bConnected = true;
                }

                if (m_bDebugSqlWarningsFlag && m_jdbcConn != null) {
                    displaySqlWarnings(this, (m_jdbcConn).getWarnings());
                }
            } catch (SQLException e) {
                LOG.getLogger().debug(
                        "isConnected: caught "
                                + e
                                + ": For m_jdbcConn="
                                + m_jdbcConn
                                + " with connection id #"
                                + m_nConnectionID + ", set m_jdbcConn=null");
                // Dropping the reference first means the close(false) in the finally block cannot
                // roll back or close the failing JDBC connection; it only resets metadata and
                // transaction state. A lost-connection error is swallowed and false is returned.
                // Any other error is thrown after the same cleanup.
                m_jdbcConn = null;
                String sMsg = "Error checking connection to host "
                        + m_url.getHost()
                        + " server "
                        + m_url.getServer()
                        + ":"
                        + GdbcConnectionFactory.m_sNewline;
                GdbcSqlException eGdbc = GdbcSqlException
                        .createGdbcSqlException("OConnection.isConnected()",
                                sMsg, e, getDatabaseMessageCodes(), this);

                if (!(eGdbc.hasLostConnectionError())) {
                    throw eGdbc;
                }
            } finally {
                // Every path that ends not connected closes this object. That includes a driver
                // reporting isClosed(). Stale statement counts and metadata are discarded.
                if (!bConnected) {
                    close(false);
                }
            }
            return bConnected;
        }
    }

    /**
     * Closes an existing connection, same as close(false).
     */
    @Override
    public void close() throws GdbcSqlException {
        close(false);
    }

    /**
     * Closes an existing connection. If not in autocommit mode, the current
     * transaction is committed when bCommit is true and rolled back otherwise.
     * A failed commit is thrown after the connection has been closed.
     */
    @Override
    public void close(boolean bCommit) throws GdbcSqlException {
        GdbcSqlException se = null;

        if (m_bDebugConnectionFlag) {
            LOG
                    .getLogger()
                    .debug(
                            "close:  closing on " + m_url.toString()
                                    + " on Connection id #" + m_nConnectionID);
        }

        try {
            if ((m_jdbcConn) != null) {

                try {
                    if (!m_bAutoCommit) {
                        if (bCommit) {
                            commit();
                        } else {
                            rollback();
                        }
                    }
                    // Ignore exceptions caused by trying to perform a close on
                    // a lost connection.
                } catch (GdbcSqlException e) {
                    // A lost connection nulls m_jdbcConn, so doJdbcClose below skips the JDBC
                    // close. Other errors are kept only when committing. A failed rollback is
                    // dropped and the close goes on.
                    if (e.hasLostConnectionError()) {
                        LOG.getLogger().debug(
                                "close: caught " + e + ": Connection is lost."
                                        + " For m_jdbcConn=" + m_jdbcConn
                                        + " with connection id #"
                                        + m_nConnectionID
                                        + ", set m_jdbcConn=null");
                        m_jdbcConn = null;
                    } else if (bCommit) {
                        se = e;
                    }
                }

                // The JDBC close runs even when the commit failed, and the commit error is thrown
                // only afterwards. If doJdbcClose throws instead, its error replaces the commit
                // error.
                doJdbcClose();

                if (se != null) {
                    throw se;
                }
            }
        } finally {
            // This reset runs even when the commit or the close threw. After any close() the
            // object reads as closed, and a later connect() is accepted.
            if ((m_jdbcConn) != null) {
                LOG.getLogger().debug(
                        "close: for m_jdbcConn=" + m_jdbcConn
                                + " with connection id #" + m_nConnectionID
                                + ", set m_jdbcConn=null");

            }
            m_jdbcConn = null;

            if (m_gdbcMetadata != null) {
                m_gdbcMetadata.close();
                m_gdbcMetadata = null;
            }
            m_bActiveTransaction = false;
            m_nTransStmtCnt = 0;

            m_connObservable.setConnectionClosed(false);
        }
    }

    /**
     * Reconnects to the database using the userid and password provided when
     * the connection was first established. This method allows a connection
     * which has been previously lost to be re-established without the need of
     * the client program having to supply the values. If connect() has never
     * been called the method will throw an exception.
     */
    @Override
    public void reconnect() throws GdbcSqlException {
        // The first connect() call sets m_sUserid even when it fails, so this rejects only objects
        // that never called connect.
        if (m_sUserid == null) {
            String sMsg = "Can not reconnect on a connection that has never connected before";
            throw GdbcSqlException.createGdbcSqlException(
                    "OConnection.reconnect()", sMsg, null, null, this);
        }

        // When auto commit is off, close(false) rolls back uncommitted work before the new
        // connection opens. An error from the close stops the reconnect.
        close(false);
        connect(m_sUserid, m_sPassword);
    }

    /**
     * Changes the transaction isolation level for this session. The level is
     * converted to the equivalent jdbc value; unknown levels are rejected.
     */
    @Override
    public void setIsolationLevel(int isolationLevel) throws GdbcSqlException {

        if (m_bDebugConnectionFlag) {
            // With debug on, the current level is read first, so a level never cached is fetched
            // from the driver before it is replaced.
            getIsolationLevel();
            LOG.getLogger().debug(
                    "setIsolationLevel:  setting to " + isolationLevel
                            + " on " + m_url.toString()
                            + " on Connection id #" + m_nConnectionID);
        }

        if ((m_jdbcConn) == null) {
            String sMsg = "No open connection to set isolation level '"
                    + isolationLevel + "' on host " + m_url.getHost()
                    + " server " + m_url.getServer();

            throw GdbcSqlException.createGdbcSqlException(
                    "OConnection.setIsolationLevel()", sMsg, null, null, this);
        }

        try {
            // Maps this package's levels to JDBC: 2 read uncommitted, 3 read committed, 4
            // repeatable read, 5 serializable, 6 none. The value 1 means "not yet known" and is
            // rejected like any other unlisted value.
            switch (isolationLevel) {
            case 3:
                (m_jdbcConn)
                        .setTransactionIsolation(Connection.TRANSACTION_READ_COMMITTED);
                break;
            case 2:
                (m_jdbcConn)
                        .setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
                break;
            case 4:
                (m_jdbcConn)
                        .setTransactionIsolation(Connection.TRANSACTION_REPEATABLE_READ);
                break;
            case 5:
                (m_jdbcConn)
                        .setTransactionIsolation(Connection.TRANSACTION_SERIALIZABLE);
                break;
            case 6:
                (m_jdbcConn)
                        .setTransactionIsolation(Connection.TRANSACTION_NONE);
                break;
            default:
                String sMsg = "Error setting isolation level on connection to host "
                        + m_url.getHost()
                        + " server "
                        + m_url.getServer()
                        + ":  Invalid isolation level " + isolationLevel;
                // This is a GdbcSqlException, which the SQLException handler below does not catch.
                // It reaches the caller unchanged and leaves m_nIsolation as it was.
                throw GdbcSqlException.createGdbcSqlException(
                        "OConnection.setIsolationLevel()", sMsg, null, null,
                        this);
            }

            if ((m_bDebugSqlWarningsFlag) && (m_jdbcConn != null)) {
                displaySqlWarnings(this, (m_jdbcConn).getWarnings());
            }
        } catch (SQLException e) {
            String sMsg = "Error setting isolation level on connection to host "
                    + m_url.getHost()
                    + " server "
                    + m_url.getServer()
                    + ":"
                    + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException
                    .createGdbcSqlException("OConnection.setIsolationLevel()",
                            sMsg, e, getDatabaseMessageCodes(), this);
        }

        // Stored only after the driver accepted the level, so a failed call keeps the old cached
        // value.
        m_nIsolation = isolationLevel;
    }

    /**
     * Returns the current transaction isolation level setting for this session.
     * If no level has been set yet, it is read from the jdbc connection and
     * converted from the equivalent jdbc value.
     */
    @Override
    public int getIsolationLevel() throws GdbcSqlException {
        String sIsoLevel = "";
        try {
            // The driver is queried only while the cached value is 1. After that the cached number
            // is returned and sIsoLevel stays empty in the debug line. The mapping must use the
            // same numbers as setIsolationLevel.
            if (m_nIsolation == 1) {
                if (m_bDebugConnectionFlag) {
                    LOG
                            .getLogger()
                            .debug(
                                    "getIsolationLevel:  setting on "
                                            + m_url.toString()
                                            + " on Connection id #"
                                            + m_nConnectionID);
                }
                int iso = (m_jdbcConn).getTransactionIsolation();

                if (m_bDebugSqlWarningsFlag && m_jdbcConn != null) {
                    displaySqlWarnings(this, (m_jdbcConn).getWarnings());
                }
                switch (iso) {
                case Connection.TRANSACTION_READ_COMMITTED:
                    m_nIsolation = 3;
                    sIsoLevel = "Read Committed";
                    break;
                case Connection.TRANSACTION_READ_UNCOMMITTED:
                    m_nIsolation = 2;
                    sIsoLevel = "Read Uncommitted";
                    break;
                case Connection.TRANSACTION_REPEATABLE_READ:
                    m_nIsolation = 4;
                    sIsoLevel = "Repeatable Read";
                    break;
                case Connection.TRANSACTION_SERIALIZABLE:
                    m_nIsolation = 5;
                    sIsoLevel = "Serializable";
                    break;
                case Connection.TRANSACTION_NONE:
                    m_nIsolation = 6;
                    sIsoLevel = "None";
                    break;
                default:
                    String sMsg = "Unrecognized jdbc isolation level of " + iso;
                    throw GdbcSqlException.createGdbcSqlException(
                            "OConnection.setIsolationLevel()", sMsg, null,
                            null, this);
                }
            }
        } catch (SQLException e) {
            String sMsg = "Error getting isolation level on connection to host "
                    + m_url.getHost()
                    + " server "
                    + m_url.getServer()
                    + ": "
                    + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException
                    .createGdbcSqlException("OConnection.setIsolationLevel()",
                            sMsg, e, getDatabaseMessageCodes(), this);
        }

        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "IsolationLevel = " + sIsoLevel + " on Connection id #"
                            + m_nConnectionID);
        }

        return m_nIsolation;
    }

    /**
     * Set the auto commit mode for this connection to on/off (true/false). If
     * true is passed, then a transaction will be committed after every
     * statement is executed. Normally, the auto commit mode is set to off, and
     * it is the responsibility of the client software to call commit to finish
     * a transaction or rollback to abort it.
     */
    @Override
    public void setAutoCommit(boolean bAutoCommit) throws GdbcSqlException {

        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "setAutoCommit:  setting to " + bAutoCommit + " on "
                            + m_url.toString() + " on Connection id #"
                            + m_nConnectionID);
        }

        try {
            // Without an open connection the value is only stored. completeConnectToDatabase
            // applies it on the next connect. m_bAutoCommit changes only if the driver call did
            // not throw.
            if ((m_jdbcConn) != null) {
                ((m_jdbcConn)).setAutoCommit(bAutoCommit);
            }
            m_bAutoCommit = bAutoCommit;

            if ((m_bDebugSqlWarningsFlag) && (m_jdbcConn != null)) {
                displaySqlWarnings(this, (m_jdbcConn).getWarnings());
            }
        } catch (SQLException e) {
            String sMsg = "Error setting auto commit to " + bAutoCommit
                    + " on connection to host " + m_url.getHost() + " server "
                    + m_url.getServer() + ":"
                    + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(
                    "OConnection.setAutoCommit()", sMsg, e,
                    getDatabaseMessageCodes(), this);
        }
    }

    /**
     * Returns the auto commit setting. This value is maintained locally and not
     * requested from the data connection.
     */
    @Override
    public boolean getAutoCommit() {
        return m_bAutoCommit;
    }

    /**
     * Commits the work done in the current transaction to the database.
     */
    @Override
    public void commit() throws GdbcSqlException {

        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "commit:  transaction active = " + m_bActiveTransaction
                            + " committing " + m_nTransStmtCnt
                            + " statements on " + m_url.toString()
                            + " on Connection id #" + m_nConnectionID);
        }

        try {
            if ((m_jdbcConn) != null) {
                (m_jdbcConn).commit();

                if ((m_bDebugSqlWarningsFlag) && (m_jdbcConn != null)) {
                    displaySqlWarnings(this, (m_jdbcConn).getWarnings());
                }
            }
        } catch (SQLException e) {
            String sMsg = "Error committing transaction  of "
                    + m_nTransStmtCnt + " statements:"
                    + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OConnection.commit()",
                    sMsg, e, getDatabaseMessageCodes(), this);
        } finally {
            // Transaction state is cleared even when the commit fails, so the count covers only
            // statements since the last commit attempt.
            m_bActiveTransaction = false;
            m_nTransStmtCnt = 0;
        }
    }

    /**
     * Rolls back the work done in the current transaction.
     */
    @Override
    public void rollback() throws GdbcSqlException {

        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "rollback:  rolling back " + m_nTransStmtCnt
                            + " statements on " + m_url.toString()
                            + " on Connection id #" + m_nConnectionID);
        }

        try {
            if ((m_jdbcConn) != null) {
                (m_jdbcConn).rollback();

                if ((m_bDebugSqlWarningsFlag) && (m_jdbcConn != null)) {
                    displaySqlWarnings(this, (m_jdbcConn).getWarnings());
                }
            }
        } catch (SQLException e) {
            // Errors are swallowed only while setLostConnection is closing this connection.
            if (m_bClosingLostConnection) {
                // Ignore exception caused by attempting a rollback from a
                // closed connection
            } else {
                String sMsg = "Error rolling back transaction  of "
                        + m_nTransStmtCnt + " statements:"
                        + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException(
                        "OConnection.rollback()", sMsg, e,
                        getDatabaseMessageCodes(), this);
            }
        } finally {
            // Transaction state is cleared even when the rollback fails or its error is swallowed.
            m_bActiveTransaction = false;
            m_nTransStmtCnt = 0;
        }
    }

    @Override
    public int getTransactionStatementCount() {
        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "getTransactionStatementCount: transaction count is "
                            + m_nTransStmtCnt + " on connection id #"
                            + m_nConnectionID);
        }

        return m_nTransStmtCnt;
    }

    /**
     * Creates an instance of an unprepared SQL statement for executing data
     * manipulation, data definition or query statements.
     */
    @Override
    public GdbcStatement createStatement() throws GdbcSqlException {
        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "createStatement:  creating OStatement on connection id #"
                            + m_nConnectionID);
        }

        // The pre-increment makes IDs start at 1. They stay unique within this object across
        // reconnects.
        ++m_nHighestUsedStatementID;
        OStatement gdbcStmt = new OStatement(this, m_connObservable,
                m_nHighestUsedStatementID);
        return gdbcStmt;
    }

    @Override
    public GdbcStatement createTestStatement(String testRequest, String testFile)
            throws GdbcSqlException {

        return null;
    }

    /**
     * Creates an instance of an unprepared statement which will result in a
     * type of query for which the result set cursor (type or concurrency) are
     * to be controlled. If not controlled, the result set may be found to be
     * non-updatable and only traverseable in the forward direction.
     */
    @Override
    public GdbcStatement createStatement(int resultSetType, int resultSetConcur)
            throws GdbcSqlException {
        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "createStatement:  creating OStatement on connection id #"
                            + m_nConnectionID + " with resultSetType="
                            + resultSetType + ", resultSetConcur="
                            + resultSetConcur);
        }

        ++m_nHighestUsedStatementID;
        OStatement gdbcStmt = new OStatement(this, resultSetType,
                resultSetConcur, m_connObservable, m_nHighestUsedStatementID);
        return gdbcStmt;
    }

    /**
     * Creates an instance of a prepared SQL statement for executing data
     * manipulation and data definition operations. The statement once prepared
     * does not need to be recompiled when it is run.
     */
    @Override
    public GdbcPreparedStatement createPreparedStatement(String sStmt, int type)
            throws GdbcSqlException {
        if (m_bDebugConnectionFlag) {
            LOG
                    .getLogger()
                    .debug(
                            "createPreparedStatement:  creating OPreparedStatement on connection id #"
                                    + m_nConnectionID);
        }

        ++m_nHighestUsedStatementID;
        OPreparedStatement gdbcStmt = new OPreparedStatement(this, sStmt, type,
                m_connObservable, m_nHighestUsedStatementID);
        return gdbcStmt;
    }

    /**
     * Creates an instance of a prepared statement which will result in a type
     * of query for which the result set cursor (type or concurrency) are to be
     * controlled. If not controlled, the result set may be found to be
     * non-updatable and only traverseable in the forward direction.
     */
    @Override
    public GdbcPreparedStatement createPreparedStatement(String sStmt,
            int type, int resultSetType, int resultSetConcur)
            throws GdbcSqlException {
        if (m_bDebugConnectionFlag) {
            LOG
                    .getLogger()
                    .debug(
                            "createPreparedStatement:  creating OPreparedStatement on connection id #"
                                    + m_nConnectionID + " with resultSetType="
                                    + resultSetType + ", resultSetConcur="
                                    + resultSetConcur);
        }

        ++m_nHighestUsedStatementID;
        OPreparedStatement gdbcStmt = new OPreparedStatement(this, sStmt, type,
                resultSetType, resultSetConcur, m_connObservable,
                m_nHighestUsedStatementID);
        return gdbcStmt;
    }

    /**
     * Creates an instance of a callable statement that can execute stored
     * procedures.
     */
    @Override
    public GdbcCallableStatement createCallableStatement(String sStmt)
            throws GdbcSqlException {
        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "createCallableStatement:  creating OCallableStatement on connection id #"
                            + m_nConnectionID);
        }

        ++m_nHighestUsedStatementID;
        OCallableStatement gdbcCStmt = new OCallableStatement(this, sStmt,
                m_connObservable, m_nHighestUsedStatementID);
        return gdbcCStmt;
    }

    /**
     * Creates an instance of a callable statement that can execute stored
     * procedures.
     */
    @Override
    public GdbcCallableStatement createCallableStatement(String sStmt,
            int resultSetType, int resultSetConcur) throws GdbcSqlException {
        if (m_bDebugConnectionFlag) {
            LOG
                    .getLogger()
                    .debug(
                            "createCallableStatement:  creating OCallableStatement on connection id #"
                                    + m_nConnectionID + " with resultSetType="
                                    + resultSetType + ", resultSetConcur="
                                    + resultSetConcur);
        }

        ++m_nHighestUsedStatementID;
        OCallableStatement gdbcCStmt = new OCallableStatement(this, sStmt,
                resultSetType, resultSetConcur, m_connObservable,
                m_nHighestUsedStatementID);
        return gdbcCStmt;
    }

    private void setConnectionID() {
        // The counter is static and shared by all connections, so the increment and the copy
        // happen under one lock. Three connects in total hand out 1, 2 and 3.
        synchronized (m_nMonitorHighestUsedConnectionID) {
            ++m_nHighestUsedConnectionID;
            m_nConnectionID = m_nHighestUsedConnectionID;
        }
    }

    long getConnectionID() {
        return m_nConnectionID;
    }

    ODatabaseMetadata getODatabaseMetadata() throws GdbcSqlException {
        DatabaseMetaData jdbcMetadata = null;

        // Metadata is cached per connection. close() and setLostConnection() close and clear it,
        // so the next call builds it from the new JDBC connection.
        if (m_gdbcMetadata != null) {
            return m_gdbcMetadata;
        }

        if (m_bDebugConnectionFlag) {
            LOG
                    .getLogger()
                    .debug(
                            "getODatabaseMetadata:  getting database metadata on connection id #"
                                    + m_nConnectionID);
        }
        try {
            if ((m_jdbcConn) == null) {
                String sMsg = "Attempting to get metadata using a null jdbc. connection id: #"
                        + m_nConnectionID
                        + " host: "
                        + m_url.getHost()
                        + " server: "
                        + m_url.getServer()
                        + " driver: "
                        + getDriverStr()
                        + " userid: "
                        + m_sUserid
                        + ":" + GdbcConnectionFactory.m_sNewline;
                LOG.getLogger().debug(
                        "getODatabaseMetadata: throw GdbcSqlException with message: "
                                + sMsg);
                // Thrown inside the try but not an SQLException, so it passes the handler below
                // unchanged.
                throw GdbcSqlException.createGdbcSqlException(
                        "OConnection.getODatabaseMetadata()", sMsg, null, null,
                        this);
            }
            jdbcMetadata = (m_jdbcConn).getMetaData();
            m_gdbcMetadata = new ODatabaseMetadata(jdbcMetadata, this);
        } catch (SQLException e) {
            String sMsg = "Error obtaining DatabaseMetaData for connection to host "
                    + m_url.getHost()
                    + " server "
                    + m_url.getServer()
                    + ":" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException(
                    "OConnection.getODatabaseMetadata()", sMsg, e,
                    getDatabaseMessageCodes(), this);
        }

        return m_gdbcMetadata;
    }

    MessageCodes getDatabaseMessageCodes() {
        return m_url.getDatabaseInfo().getMessageCodes();
    }

    /**
     * Returns the database metadata object that can be used to get information
     * about the database.
     */
    @Override
    public GdbcDatabaseMetadata getDatabaseMetadata() throws GdbcSqlException {
        return getODatabaseMetadata();
    }

    @Override
    public void setDebugConnection(boolean bDebug) {
        m_bDebugConnectionFlag = bDebug;
    }

    @Override
    public void setDebugCatalog(boolean bDebug) {
        m_bDebugCatalogFlag = bDebug;
    }

    @Override
    public void setDebugStatements(boolean bDebug) {
        m_bDebugStatementsFlag = bDebug;
    }

    @Override
    public void setDebugResults(boolean bDebug) {
        m_bDebugResultsFlag = bDebug;
    }

    @Override
    public void setDebugResultsValues(boolean bDebug) {
        m_bDebugResultsValuesFlag = bDebug;
    }

    @Override
    public void setDebugSqlWarnings(boolean bDebug) {
        m_bDebugSqlWarningsFlag = bDebug;
    }

    // Adds executed statements to the count of the current transaction.

    void incrementTransactionStatementCount(int count) {
        // Any call marks a transaction active, even one with a count of 0.
        m_nTransStmtCnt += count;
        m_bActiveTransaction = true;

    }

    @Override
    public Connection getJdbcConnection() {
        return m_jdbcConn;
    }

    private void doJdbcClose() throws GdbcSqlException {

        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "doJdbcClose:  closing on " + m_url.toString()
                            + " on Connection id #" + m_nConnectionID);
        }
        try {
            // m_jdbcConn is not cleared here; close() does that in its finally block.
            if ((m_jdbcConn) != null) {
                // Warnings can't be read from a closed connection, so display them first
                if ((m_bDebugSqlWarningsFlag) && (m_jdbcConn != null)) {
                    displaySqlWarnings(this, (m_jdbcConn).getWarnings());
                }

                ((m_jdbcConn)).close();
            }
        } catch (SQLException e) {
            // Close errors are ignored while closing a lost connection or when
            // the error reports a lost connection.
            if (!m_bClosingLostConnection) {
                String sMsg = "Error closing connection to host "
                        + m_url.getHost()
                        + " server "
                        + m_url.getServer()
                        + " driver "
                        + getDriverStr()
                        + ":" + GdbcConnectionFactory.m_sNewline;
                GdbcSqlException eGdbc = GdbcSqlException.createGdbcSqlException(
                        "OConnection.doJdbcClose()", sMsg, e,
                        getDatabaseMessageCodes(), this);

                if (!(eGdbc.hasLostConnectionError())) {
                    throw eGdbc;
                }
            }
        }
    }

    // Lets statements and result sets mark this connection as lost. Either
    // closes it ignoring errors, or just drops the jdbc connection.
    @Override
    public void setLostConnection(boolean bIgnoreCloses) {

        if (m_bDebugConnectionFlag) {
            LOG.getLogger().debug(
                    "setLostConnection:  lost connection on "
                            + m_url.toString() + " with ignoreClose = "
                            + bIgnoreCloses + " on Connection id #"
                            + m_nConnectionID);
        }

        if (!bIgnoreCloses) {
            try {
                // The flag makes rollback() and doJdbcClose() swallow SQL errors while the lost
                // connection is closed. It is reset in finally, so later closes report errors
                // again. close(false) never commits, so uncommitted work is not saved.
                m_bClosingLostConnection = true;
                close(false);
            } catch (GdbcSqlException e) {
            } finally {
                m_bClosingLostConnection = false;
            }
        } else {
            LOG.getLogger().debug(
                    "setLostConnection: for m_jdbcConn=" + m_jdbcConn
                            + " with connection id #" + m_nConnectionID
                            + ", set m_jdbcConn=null");
            // With bIgnoreCloses true the JDBC connection is neither rolled back nor closed, only
            // forgotten. Observers receive true here, while close() always passes false.
            m_jdbcConn = null;
            if (m_gdbcMetadata != null) {
                m_gdbcMetadata.close();
            }
            m_gdbcMetadata = null;
            m_bActiveTransaction = false;
            m_nTransStmtCnt = 0;

            m_connObservable.setConnectionClosed(bIgnoreCloses);
        }
    }

    /**
     * Displays any warnings received on a connection, statement or result set.
     * Note that if there is more than one warning on the object it will display
     * all of them.
     */
    static void displaySqlWarnings(Object gdbcObj, SQLWarning w) {
        if (w != null) {
            // The header is written only when at least one warning exists.
            if (gdbcObj instanceof GdbcConnection) {
                LOG.getLogger().warn("Received warnings on connection:");
            } else if (gdbcObj instanceof GdbcPreparedStatement) {
                LOG.getLogger().warn("Received warnings on prepared statement:");
            } else if (gdbcObj instanceof GdbcStatement) {
                LOG.getLogger().warn("Received warnings on statement:");
            } else if (gdbcObj instanceof GdbcResultSet) {
                LOG.getLogger().warn("Received warnings on result set:");
            } else {
                LOG.getLogger().warn("Received warnings on unknown type of object:");
            }
        }

        // Walks the whole chain through getNextWarning. A null w logs nothing.
        for (SQLWarning wCurr = w; wCurr != null; wCurr = wCurr
            .getNextWarning()) {
            String sMsg = null;

            // Truncation warnings carry sizes and an index, so they get a longer message.
            if (wCurr instanceof DataTruncation) {
                DataTruncation wTrunc = (DataTruncation) wCurr;
                sMsg = "[DataTruncation:" + wTrunc.getErrorCode() + "] [State:"
                    + wTrunc.getSQLState() + "] [Data size="
                    + wTrunc.getDataSize() + ", NumActuallyTransferred="
                    + wTrunc.getTransferSize() + ", Index=" + wTrunc.getIndex()
                    + ", isParameter=" + wTrunc.getParameter() + ", wasRead="
                    + wTrunc.getRead() + "] [Message: " + wTrunc.getMessage()
                    + "]";
            } else {
                sMsg = "[Warning:" + wCurr.getErrorCode() + "] [State:"
                        + wCurr.getSQLState() + "] [Message: " + wCurr.getMessage();
            }

            LOG.getLogger().warn(sMsg);
        }

    }

    private void connectToDatabase() throws GdbcSqlException {
        try {
            // Loading the driver class lets it register with DriverManager before getConnection is
            // called.
            Class.forName(getDriverStr());

            // Connect with additional properties if any were supplied in the
            // URL. For the Oracle sys user, log on as sysdba; an
            // internal_logon property from the URL is not passed on.
            Properties addProps = m_url.getAdditionalConnectProperties();
            // The comparison ignores case, so "SYS" also logs on as sysdba. It also forces the
            // Properties path below even when the URL supplies no additional properties.
            boolean bSysAdm = (m_sUserid.compareToIgnoreCase(ORACLE_SYSADM) == 0);

            if (addProps == null && !bSysAdm) {
                m_jdbcConn = DriverManager.getConnection(m_url.toString(),
                        m_sUserid, m_sPassword);
            } else {
                Properties connProps = new Properties();
                // On this path user and password are sent as the "user" and "password" entries
                // rather than as separate arguments.
                connProps.setProperty("user", m_sUserid);
                connProps.setProperty("password", m_sPassword);

                if (bSysAdm) {
                    connProps.setProperty(ORACLE_INTERNAL_LOGON, "sysdba");
                }

                if (addProps != null) {
                    Enumeration<?> etor = addProps.propertyNames();

                    while (etor.hasMoreElements()) {
                        String sName = (String) (etor.nextElement());

                        // This is skipped for every user, not only sys, so no URL can pass its own
                        // internal_logon value.
                        if (sName.compareToIgnoreCase(ORACLE_INTERNAL_LOGON) != 0) {
                            connProps.setProperty(sName, addProps
                                    .getProperty(sName));
                        }
                    }
                }
                m_jdbcConn = DriverManager.getConnection(m_url.toString(),
                        connProps);
            }
            // Treated as a failure so the later setup steps never run on a null connection.
            if (m_jdbcConn == null) {
                LOG.getLogger().error("OConnection.connectToDatabase: got null connection. throw GdbcSqlException");
                String sMsg = "Error connecting to host " + m_url.getHost()
                        + " server " + m_url.getServer() + " driver "
                        + getDriverStr() + ":"
                        + GdbcConnectionFactory.m_sNewline;
                throw GdbcSqlException.createGdbcSqlException(
                        "OConnection.connectToDatabase()", sMsg, null, null, this);
            }

            if ((m_bDebugSqlWarningsFlag) && (m_jdbcConn != null)) {
                displaySqlWarnings(this, (m_jdbcConn).getWarnings());
            }
        } catch (SQLException e) {
            String sMsg = "Error connecting to host " + m_url.getHost()
                    + " server " + m_url.getServer() + " driver "
                    + getDriverStr() + ":" + GdbcConnectionFactory.m_sNewline;
            throw GdbcSqlException.createGdbcSqlException("OConnection.connect()",
                    sMsg, e, getDatabaseMessageCodes(), this);
        } catch (ClassNotFoundException e) {
            // The ClassNotFoundException appears only in the message. No SQL cause is attached.
            String sMsg = "Error ClassNotFoundException: " + e;
            throw GdbcSqlException.createGdbcSqlException("OConnection.connect()",
                    sMsg, null, null, this);
        }

    }

    private void completeConnectToDatabase() throws GdbcSqlException {
        try {
            // If the URL allows transaction settings after connecting, the locally stored auto
            // commit value is pushed to the new connection. That value is false unless
            // setAutoCommit was called earlier. Otherwise the driver's current setting is read
            // back, so getAutoCommit() matches it.
            if (m_url.areTransactionsSupportedAfterInitialConnect()) {
                setAutoCommit(m_bAutoCommit);
            } else {
                try {
                    m_bAutoCommit = m_jdbcConn.getAutoCommit();
                } catch (SQLException e) {
                    String sMsg = "Unable to get autocommit setting after connecting to server "
                            + m_url.getServer()
                            + " on host "
                            + m_url.getHost()
                            + ":" + GdbcConnectionFactory.m_sNewline;
                    throw GdbcSqlException.createGdbcSqlException(
                            "OConnection.connect()", sMsg, e,
                            getDatabaseMessageCodes(), this);
                }
            }

            // Isolation is applied only for a nonzero DBMS type. The first connect sets level 3,
            // read committed. A reconnect re-applies the level kept in m_nIsolation, which close()
            // does not reset.
            if (getDbmsType() != 0
                    && m_url.areTransactionsSupportedAfterInitialConnect()) {
                if (m_nIsolation == 1) {
                    setIsolationLevel(3); // read committed by default
                } else {
                    // Isolation level was already set, just set the value on
                    // the jdbc connection.
                    setIsolationLevel(m_nIsolation);
                }
            }

            // The ID is assigned only after all settings succeed, so a failed connect keeps the
            // previous ID. Each successful connect or reconnect takes a new one. For example, the
            // first connection gets 1, two others get 2 and 3, and reconnecting the first then
            // gives it 4.
            setConnectionID();

            if (m_bDebugConnectionFlag) {
                LOG.getLogger().debug(
                        "connect:  connected with new Connection id #"
                                + m_nConnectionID + " autocommit="
                                + m_bAutoCommit);
            }
        } catch (GdbcSqlException e) {
            // Connect call failed, so close connection. Ignore any errors
            // during close
            try {
                // Closing here clears m_jdbcConn, the metadata cache and the transaction counters,
                // so a failed connect leaves this object able to connect again. The stored userid
                // and password stay set, so reconnect() is still possible. Errors from the close
                // are dropped so the caller sees the original failure.
                close(false);
            } catch (GdbcSqlException closeError) {
            }
            // rethrow the original error
            throw e;
        }
    }

}
