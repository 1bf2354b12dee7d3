package norrabex.metadata;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Properties;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.GcpPubSubMDOHolder;
import norrabex.oe.support.JdbcEncryptionProperties;
import norrabex.oe.support.KafkaMDOHolder;
import norrabex.oe.support.PostgresProperties;
import norrabex.oe.support.StreamMDOHolder;
import norrabex.security.Scramble;
import norrabex.util.ByteArrayUtil;

/**
 * Represents an OmniReplicator Replicated Server.
 */
public class OmniServer implements Externalizable
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(OmniServer.class);

    /** Server Label (name). */
    private String m_sServerLabel;
    /** Server ID. */
    private int m_nServerId;
    /** DBMS Type of this Server. */
    private String m_sDbType;
    /**
     * Object form of m_sDbType. Every isXxx test dereferences it, so it must be set before any of
     * them is called. The default constructor leaves it null until readExternal fills it.
     */
    private DbmsType m_dbmsType;
    /** Database ID of this Server. */
    private String m_sSID;
    /** URL for this Server. */
    private URLItf m_urlConn;
    /** Parent host of this Server. */
    private OmniHost m_parentHost;
    /** List of Users defined. */
    private ArrayList<DBMSUser> m_listUsers;
    /** Registered connect string for AS/400 only; AS/400 ASP group name for old syntax. */
    private String m_sRegConnect;
    /** ASP group name only, for AS/400. */
    private String m_sASPGrpName;
    /** Set value of DBMS version. */
    private String m_sVersion;
    /** Codified value of DBMS version. */
    private DbmsVersion m_serverVersion;
    /** DMS specified when server was added. */
    private String m_sDriver;
    /** Metabase Information; non-null if defined for a Server. */
    private MetabaseInfo m_metabaseInfo;
    /** Flag whether this server is currently being replicated by some repServer. */
    private boolean m_bSending;
    /** Check if we have to register all oracle tables during init. */
    private boolean m_bRegisterTables;
    /** Set to force Always Use triggers usage for this Server. */
    private boolean m_bAlwaysUseTriggers = false;
    /** Maximum prepared statements value. */
    private int m_nMaxPreparedStatements = 500;
    /** Oracle TNS Inforamtion. */
    private String m_sTnsName;
    /** Inidcatore for RAC environment. */
    private boolean m_bIsRAC = false;
    /** Is in CDB environment */
    private boolean m_bIsCDB = false;
    /** Oracle remote connection inidicator. */
    private boolean m_bRemote = false;
    /** DB Optimizations for this Server. */
    private DatabaseInfo m_databaseInfo;
    /** Jdbc encryption*/
    private JdbcEncryptionProperties m_JdbcEncryption = null;
    /** Enable Postgres autosave mode */
    private boolean m_bEnableAutoSave = false;

    /** Postgres properties. */
    private PostgresProperties m_PostgresProperties = null;
    /** Inidicates that jdbc authentication should be attempted if jdbc encryption is on. */
    private boolean m_bJdbcAuthentication = false;
    /** Streaming holder */
    private StreamMDOHolder m_StreamMDOHolder = null;

    /**
     * Externalizable streams still carry this UID. Changing it makes OmniServer data written
     * earlier unreadable.
     */
    static final long serialVersionUID = 879351904313220773L;

    /**
     * Checks whether capture job for SQL server is up and running. Returns true
     * when the agent is running, false if the capture jb is not running for the
     * database. Returns false in general to avoid proceeding further with an
     * error to the user.
     *
     * @param connection The connection for subscriber database connection
     * @param sDatabaseName The database in which CDC is enabled.
     * @return boolean True if the SQL Agent is running, false otherwise.
     */
    public static boolean isSQLAgentRunning(GdbcConnection connection, String sDatabaseName)
    {
        // Starts true and is only ever cleared. The result is true only when a job row is found
        // and none of the three checks below fails.
        boolean bAgentRunning = true;
        // For a database named sales the job name is cdc.sales_capture.
        String sJobName = "cdc." + sDatabaseName + "_capture";
        String sMsg;
        // A null connection, or one whose DBMS type code is not the one accepted below, gives
        // false without querying. Nothing is opened yet, so the finally block has nothing to
        // close.
        if (connection == null)
            return false;
        if (connection.getDbmsType() != 3)
            return false;
        GdbcStatement statement = null;
        GdbcResultSet rs = null;
        try
        {
            statement = connection.createStatement(GdbcResultSet.RS_TYPE_FORWARD_ONLY, GdbcResultSet.RS_CONCUR_READ_ONLY);

            // quotes in the job name are doubled to keep them inside the SQL literal
            statement.setSql("msdb.dbo.sp_help_job" + " @job_name ='" + sJobName.replace("'", "''") + "'",
                    GdbcStatement.SQL_OTHER);
            rs = statement.executeQuery();
            if (rs.next())
            {
                // Result columns are read by position, so these indexes depend on the column
                // layout of the sp_help_job result set. All three values are read and logged
                // before any check runs.
                int nEnabled = rs.getInt(4);
                int nLastRunOutcome = rs.getInt(22);
                int nExecutionStatus = rs.getInt(26);
                System.out.println("DBG:sp_help_job output, enabled=" + nEnabled + ", " + "Last run=" + nLastRunOutcome
                        + ", " + "Execution status=" + nExecutionStatus);
                // The three checks are independent. Each failing check prints its own message, so
                // one call can report several causes.
                if (nEnabled == 0)
                {
                    sMsg = "Capture job is not enabled for database:" + sDatabaseName;
                    System.out.println(sMsg);
                    bAgentRunning = false;
                }
                if (nLastRunOutcome == 0)
                {
                    sMsg = "Capture job last run failed for database:" + sDatabaseName;
                    System.out.println(sMsg);
                    bAgentRunning = false;
                }
                // Only these two execution status values are treated as idle or suspended. Any
                // other status leaves the result unchanged.
                if (nExecutionStatus == 4 || nExecutionStatus == 5)
                {
                    sMsg = "SQL Server agent may not be running, capture job is idle or suspended for database:"
                            + sDatabaseName;
                    System.out.println(sMsg);
                    bAgentRunning = false;
                }
            }
            else
            {
                // An empty result from sp_help_job is reported in the same way as a job that is
                // not running.
                sMsg = "Capture job is not running for database:" + sDatabaseName;
                System.out.println(sMsg);
                bAgentRunning = false;
            }
        }
        catch (GdbcSqlException ge)
        {
            // A query failure is reported as false rather than thrown, so callers only ever see a
            // boolean.
            sMsg = "An error occurred while verifying the capture job:" + ge.getMessage();
            System.out.println(sMsg);
            bAgentRunning = false;
        }
        finally
        {
            // The result set is closed before its statement. A failure while closing is printed
            // and does not change the returned value.
            try
            {
                if (rs != null)
                {
                    rs.close();
                }
                if (statement != null)
                {
                    statement.close();
                }
            }
            catch (GdbcSqlException e)
            {
                e.printStackTrace();
            }
        }
        return bAgentRunning;
    }

    /**
     * Defaulted constructor.
     */
    public OmniServer()
    {
        // empty
    }

    /**
     * Populated constructor.
     *
     * @param sLabel Server Label (name).
     * @param nServerId Server ID number.
     * @param sType DBMS Type of the Server database.
     * @param sSID Database ID of the Server.
     * @param url URL of the Server.
     * @param sRegConnect Registration/connection string to the Server.
     * @param sASPGrpName AS/400. Name of configured ASP group, or "*NONE", or null for non-AS/400.
     * @param sVersion Set value of Server DBMS version.
     * @param sDriver Server Driver.
     */
    public OmniServer(String sLabel, int nServerId, String sType, String sSID, URLItf url, String sRegConnect,
            String sASPGrpName, String sVersion, String sDriver)
    {
        m_sServerLabel = sLabel;
        m_nServerId = nServerId;
        // This normalized type string, not sType, is what writeExternal stores and what
        // readExternal maps back to m_dbmsType.
        m_sDbType = DbmsType.getDBMSType(sType);
        m_dbmsType = DbmsType.getDbmsTypeObject(sType);
        m_sSID = sSID;
        m_urlConn = url;
        m_listUsers = new ArrayList<>();
        m_sRegConnect = sRegConnect;
        m_sASPGrpName = sASPGrpName;
        m_sVersion = sVersion;
        // The codified version is derived from the string and is never serialized. readExternal
        // rebuilds it the same way.
        m_serverVersion = new DbmsVersion(sVersion);
        m_sDriver = sDriver;
        m_metabaseInfo = null; // nothing yet
        // Only the exact driver strings KAFKA and GCPPUBSUB create a stream holder here. Any other
        // driver leaves it null.
        if (sDriver != null)
        {
            if(sDriver.equals("KAFKA"))
            {
                m_StreamMDOHolder = new KafkaMDOHolder();
            } else if(sDriver.equals("GCPPUBSUB"))
            {
                m_StreamMDOHolder = new GcpPubSubMDOHolder();
            }
        }
    }

    /**
     * Checks whether this is a POSTGRES Server.
     *
     * @return True if this is a POSTGRES Server, false otherwise.
     */
    public boolean isPostgres()
    {
        return m_dbmsType.isPostgreSQL();
    }

    /**
     * Sets whether always use triggers should be enabled for this Server.
     *
     * @param bAlwaysUseTriggers True if always use triggers should be user, false otherwise.
     */
    public void setAlwaysUseTriggers(boolean bAlwaysUseTriggers)
    {
        m_bAlwaysUseTriggers = bAlwaysUseTriggers;
    }


    /**
     * Sets whether Postgres autosave mode should be enabled for this Server.
     *
     * @param bEnableAutoSave Enable autosave mode
     */
    public void setPostgresAutosave(boolean bEnableAutoSave)
    {
        // The PostgresProperties instance is kept so getPostgresConnectionProperties can return
        // its additional properties. Until this is called, that method returns null.
        PostgresProperties pgProps = PostgresProperties.getInstance(this);
        pgProps.setAutoSave(bEnableAutoSave);
        m_PostgresProperties = pgProps;
        m_bEnableAutoSave = bEnableAutoSave;
    }

    /**
     * Check whether autosave is enabled for this server
     *
     * @return true if autosave enabled
     */
    public boolean isAutoSaveEnabled()
    {
        return m_bEnableAutoSave;
    }

    /**
     * Check for Postgres additional properties.
     *
     * @return Postgres additional properties defined, or null.
     */
    public Properties getPostgresConnectionProperties()
    {
        if (m_PostgresProperties != null)
        {
            return m_PostgresProperties.getAdditionalConnectionProperties();
        }
        return null;
    }

    /**
     * Encryption counts as on exactly when this has been called, since isJdbcEncryption only tests
     * m_JdbcEncryption for null. This must be called before setJdbcAuthentication.
     */
    public void setJdbcEncryptionInfo()
    {
        m_JdbcEncryption = JdbcEncryptionProperties.getInstance(this);
    }


    /**
     * Sets the Jdbc authentication inforamtion.
     *
     * @param sTrustStore filepath where trusted certificate is saved
     * @param sTrustStorePassword trustore password
     * @param sTrustStoreType trustore type
     * @param sCertificateName certificate alias name
     */
    public void setJdbcAuthentication(String sTrustStore, String sTrustStorePassword, String sTrustStoreType,
                                      String sCertificateName)
    {
        // If encryption has not been set up first, the call does nothing and authentication stays
        // off. The password arrives in scrambled form and is unscrambled before it is handed on.
        if (m_JdbcEncryption != null)
        {
            m_JdbcEncryption.setAuthentication(sTrustStore, Scramble
                    .unScrambleFromBA(ByteArrayUtil.convertToByteArray(sTrustStorePassword)), sTrustStoreType, sCertificateName);
            m_bJdbcAuthentication = true;
        }
    }

    /**
     * Checks whether Jdbc encryption is enabled for the server.
     *
     * @return True if Jdbc encryption is enabled, or false otherwise.
     */
    public Boolean isJdbcEncryption()
    {
        return m_JdbcEncryption != null;
    }

    /**
     * Checks whether Jdbc authentication is enabled for the server.
     *
     * @return True if Jdbc authentication is enabled, or false otherwise.
     */
    public boolean isJdbcAuthentication()
    {
        return m_bJdbcAuthentication;
    }

    /**
     * Gets Jdbc encrytion properties for the server
     *
     * @return Connection's securing properties
     */
    public Properties getEncryptionProperties()
    {
        if (m_JdbcEncryption != null)
        {
            return m_JdbcEncryption.getEncryptionProperties();
        }
        return null;
    }

    /**
     * Check whether always use triggers should be used for this Server.
     *
     * @return True if always use triggers should be user, false otherwise.
     */
    public boolean isAlwaysUseTriggers()
    {
        return m_bAlwaysUseTriggers;
    }

    /**
     * Sets whether this Server is currently being replicated by the ServerData collection.
     *
     * @param bSending True if being repicated, false otherwise.
     */
    public void setSending(boolean bSending)
    {
        m_bSending = bSending;
    }

    /**
     * See whether this Server is currently being replicated by the ServerData collection.
     *
     * @return True if theServer is currently being repicated, false otherwise.
     */
    public boolean isSending()
    {
        return m_bSending;
    }

    /**
     * Sets whether this is a remote Oracle connection.
     *
     * @param bRemote True if remote Oracle connection, false otherwise.
     */
    public void setRemote(boolean bRemote)
    {
        m_bRemote = bRemote;
    }

    /**
     * See whether this Server is defined for a remote Oracle connection.
     *
     * @return True if remote Oracle connection, false otherwise.
     */
    public boolean isRemote()
    {
        return m_bRemote;
    }

    /**
     * Sets whether this is a RAC environment.
     *
     * @param bIsRAC True if in RAC , false otherwise.
     */
    public void setRAC(boolean bIsRAC)
    {
        m_bIsRAC = bIsRAC;
    }

    /**
     * See whether this Server is in RAC environment.
     *
     * @return True if in RAC , false otherwise.
     */
    public boolean isRAC()
    {
        return m_bIsRAC;
    }

    /**
     * Sets whether this is a CDB environment.
     *
     * @param bIsCDB True if in CDB , false otherwise.
     */
    public void setCDB(boolean bIsCDB)
    {
        m_bIsCDB = bIsCDB;
    }

    /**
     * See whether this Server is in CDB environment.
     *
     * @return True if in CDB , false otherwise.
     */
    public boolean isCDB()
    {
        return m_bIsCDB;
    }

    /**
     * Sets the TNS Name for an Oracle server.
     *
     * @param sTnsName TNS Name of an Oracle server.
     */
    public void setTnsName(String sTnsName)
    {
        m_sTnsName = sTnsName;
    }

    /**
     * Gets the TNS name of the Oracle server.
     *
     * @return The TNS name of the Oracle server.
     */
    public String getTnsName()
    {
        return m_sTnsName;
    }

    /**
     * Sets if all tables from the Oracle server should be registered during replication init.
     *
     * @param bRegisterTables True if register all Oracle tables.
     */
    public void setRegisterTables(boolean bRegisterTables)
    {
        m_bRegisterTables = bRegisterTables;
    }

    /**
     * Check if all tables from the Oracle server should be registered in the datadictionary during replication init
     * phase.
     *
     * @return True if register all oracle tables during replication initialization, or false otherwise.
     */
    public boolean isRegisterTables()
    {
        return m_bRegisterTables;
    }

    /**
     * Sets the maximum prepared statements value.
     *
     * @param nMaxStatements Maximum prepared statements value.
     */
    public void setMaxPreparedStmts(int nMaxStatements)
    {
        m_nMaxPreparedStatements = nMaxStatements;
    }

    /**
     * Gets the maximum number of prepared statements to use.
     *
     * @return Maximum number of prepared statements to use.
     */
    public int getMaxPreparedStmts()
    {
        return m_nMaxPreparedStatements;
    }

    /**
     * Sets the DatabaseInfo for this Server.
     *
     * @param databaseInfo New DatabaseInfo for this Server.
     */
    public void setDatabaseInfo(DatabaseInfo databaseInfo)
    {
        m_databaseInfo = databaseInfo;
    }

    /**
     * Gets the DatabaseInfo for this Server.
     *
     * @return The DatabaseInfo for this Server.
     */
    public DatabaseInfo getDatabaseInfo()
    {
        return m_databaseInfo;
    }

    /**
     * Gets the driver for this Server.
     *
     * @return The driver for this Server.
     */
    public String getDriver()
    {
        return m_sDriver;
    }

    /**
     * Sets the "parent" host to this Server.
     *
     * @param parentHost "Parent" host to this Server.
     */
    public void setParent(OmniHost parentHost)
    {
        m_parentHost = parentHost;
    }

    /**
     * Sets the objects MetabaseInfo object.
     *
     * @param metabaseInfo Objects MetabaseInfo.
     */
    public void setMetabaseInfo(MetabaseInfo metabaseInfo)
    {
        m_metabaseInfo = metabaseInfo;
    }

    /**
     * Gets the objects MetabaseInfo.
     *
     * @return The objects MetabaseInfo, or null if not specified.
     */
    public MetabaseInfo getMetabaseInfo()
    {
        return m_metabaseInfo;
    }

    /**
     * Check if this server has a MetabaseInfo specified.
     *
     * @return True if this server has a MetabaseInfo specified, or false otherwise.
     */
    public boolean hasMetabaseInfo()
    {
        return m_metabaseInfo != null;
    }

    /**
     * Adds a User to this Server.
     *
     * @param user OmniServer User to add.
     */
    public void addUser(DBMSUser user)
    {
        // User ids are unique per server. A user whose id is already present is dropped, so the
        // first one added is kept. Stored users need a non-null id, because getUser calls equals
        // on it.
        if (getUser(user.getUserId()) != null)
            return; // we already got one
        m_listUsers.add(user);
    }

    /**
     * Retrieves this server's label.
     *
     * @return This Server's label.
     */
    public String getLabel()
    {
        return m_sServerLabel;
    }

    /**
     * Retrieves this server's label.
     *
     * @return This Server's label.
     */
    public String getServerLabel()
    {
        return m_sServerLabel;
    }

    /**
     * Retrieves the parent host object.
     *
     * @return Parent OmniHost object.
     */
    public OmniHost getParentHost()
    {
        return m_parentHost;
    }

    /**
     * Retrieves this server's ID.
     *
     * @return This Server's ID.
     */
    public int getServerId()
    {
        return m_nServerId;
    }

    /**
     * Retrieves this server's Server ID.
     *
     * @return This Server's Server ID.
     */
    public String getServerName()
    {
        return m_sSID;
    }

    /**
     * Retrieves this DBMS's Server type.
     *
     * @return This Server's DBMS type.
     */
    public String getServerType()
    {
        return m_sDbType;
    }

    /**
     * Retrieves this DBMS's Server type object.
     *
     * @return This Server's DBMS type.
     */
    public DbmsType getDbmsType()
    {
        return m_dbmsType;
    }

    /**
     * Retrieves this DBMS's connection URL.
     *
     * @return This Server's connection URL.
     */
    public URLItf getServerURL()
    {
        return m_urlConn;
    }

    /**
     * Gets the Registration or connection string.
     *
     * @return Registration string for non-AS/400, or the ASP group name for AS/400.
     */
    public String getRegConnectString()
    {
        // For AS/400 the ASP group name is returned in place of the registered connect string.
        if (isAS400())
            return m_sASPGrpName;
        return m_sRegConnect;
    }

    /**
     * Gets the ASP group name, if used. For AS/400 only.
     *
     * @return ASP group name. For AS/400 only.
     */
    public String getASPGRPName()
    {
        // Outside AS/400 the field is returned as given. On AS/400 a null or empty registered
        // connect string yields "*NONE", whatever the field holds.
        if (!isAS400())
            return m_sASPGrpName;
        if (m_sRegConnect == null || m_sRegConnect.length() == 0)
            return "*NONE";
        return m_sASPGrpName;
    }

    /**
     * Gets the name of the Database by this Server name.
     *
     * @return Name of the Database, usually for old AS/400 syntax.
     */
    public String getDatabaseName()
    {
        // with new syntax we get database name from connection string
        if (isAS400() && (m_sRegConnect == null || m_sRegConnect.length() == 0))
        {
            // Every case other than this one returns the registered string, which may be null.
            return m_urlConn.getDefaultDatabaseName();
        }
        return m_sRegConnect;
    }

    /**
     * Retrieves User Ids defined for this Server.
     *
     * @return User ids defined, or null if No Users in this Server.
     */
    public String[] getUserIds()
    {
        // A missing list and an empty list both give null rather than an empty array, so callers
        // must test for null.
        if (m_listUsers == null)
            return null;
        if (m_listUsers.size() == 0)
            return null;
        String[] arrayUsers = new String[m_listUsers.size()];
        for (int i = 0; i < arrayUsers.length; i++)
        {
            arrayUsers[i] = m_listUsers.get(i).getUserId();
        }
        return arrayUsers;
    }

    /**
     * Retrieves a User (OmniServer User object) defined for this Server.
     *
     * @param sUserId User Id to search for.
     * @return OmniServer User object, or null if not found.
     */
    public DBMSUser getUser(String sUserId)
    {
        if (m_listUsers != null)
        {
            for (DBMSUser dbmsUser : m_listUsers)
            {
                if (dbmsUser.getUserId().equals(sUserId))
                {
                    return dbmsUser;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first user flagged as a replication user, in insertion order, or null if there
     * is none.
     */
    public DBMSUser getReplicationUser()
    {
        if (m_listUsers != null)
        {
            for (DBMSUser replicationUser : m_listUsers)
            {
                if (replicationUser.isReplicationUser())
                {
                    return replicationUser;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves the replication User with the given user id if it is defined.
     *
     * @param sUserID User id of the replication user.
     * @return The Replication User, or null if not found.
     */
    public DBMSUser getReplicationUser(String sUserID)
    {
        if (m_listUsers != null)
        {
            for (DBMSUser replicationUser : m_listUsers)
            {
                if (replicationUser.isReplicationUser()&& replicationUser.getUserId().equals(sUserID))
                {
                    return replicationUser;
                }
            }
        }
        return null;
    }

    /**
     * Retrieves the replication User for the CDB Root if it is defined.
     *
     * @return The CDB Root Replication User.
     */
    public DBMSUser getCDBRootReplicationUser()
    {
        if (m_listUsers != null)
        {
            for (DBMSUser replicationUser : m_listUsers)
            {
                // The first root replication user in insertion order wins.
                if (replicationUser.isRootReplicationUser())
                {
                    return replicationUser;
                }
            }
        }
        return null;
    }

    /**
     * Checks whether this is a Microsoft SQL Server.
     *
     * @return True if this is a Microsoft Server, false otherwise.
     */
    public boolean isMSSQL()
    {
        return m_dbmsType.isMSSQL();
    }

    /**
     * Check whether this is an Azure server.
     *
     * @return True if this is an Azure server, false otherwise.
     */
    public boolean isAzure()
    {
        return m_dbmsType.isAzure();
    }

    /**
     * Checks whether this is a MySQL Server.
     *
     * @return True if this is a MySQL Server, false otherwise.
     */
    public boolean isMySQL()
    {
        return m_dbmsType.isMySQL();
    }

    /**
     * Checks whether this is an Oracle Server.
     *
     * @return True if this is an Oracle Server, false otherwise.
     */
    public boolean isOracle()
    {
        return m_dbmsType.isOracle();
    }

    /**
     * Checks whether this is a Sybase Server.
     *
     * @return True if this is a Sybase Server, false otherwise.
     */
    public boolean isSybase()
    {
        return m_dbmsType.isSybase();
    }

    /**
     * Checks whether this is a Datastage Server.
     *
     * @return True if this is a Datastage Server, false otherwise.
     */
    public boolean isDatastage()
    {
        return m_dbmsType.isDatastage();
    }

    /**
     * Checks whether this is a Mainframe (SEC/Message Queue) Server. This does not include UDB for OS/390.
     *
     * @return True if this is a Mainframe (SEC/Message Queue)Server, false otherwise.
     */
    public boolean isOS390()
    {
        return m_dbmsType.isOS390();
    }

    /**
     * Checks whether this is a UDB for Mainframe (OS/390) Server.
     *
     * @return True if this is a UDB for Mainframe (OS/390) Server, false otherwise.
     */
    public boolean isUDB()
    {
        return m_dbmsType.isUDB();
    }

    /**
     * Checks whether this is an AS/400 (-non UDB for AS/400) Server.
     *
     * @return True if this is an AS/400 (Message Queue) Server, false otherwise.
     */
    public boolean isAS400()
    {
        return m_dbmsType.isAS400();
    }

    /**
     * Checks whether this is a UDB DBMS Server.
     *
     * @return True if this is a Database Server, false otherwise.
     */
    public boolean isDB2()
    {
        return m_dbmsType.isDB2();
    }

    /**
     * Checks whether this is an Informix Server.
     *
     * @return True if this is an Informix Server, false otherwise.
     */
    public boolean isInformix()
    {
        return m_dbmsType.isInformix();
    }

    /**
     * Checks whether this is a Teradata Server.
     *
     * @return True if this is a Teradata Server, false otherwise.
     */
    public boolean isTeradata()
    {
        return m_dbmsType.isTeradata();
    }

    /**
     * Checks whether this is a Filesystem.
     *
     * @return True if this is a Filesystem, false otherwise.
     */
    public boolean isFileSystem()
    {
        return m_dbmsType.isFileSystem();
    }

    /**
     * Checks whether this is a non-databas type of server (SEC/Message queue).
     *
     * @return True if this is a non-database type of server, false otherwise.
     */
    public boolean isNonDatabase()
    {
        return m_dbmsType.isNonDatabase();
    }

    /**
     * Checks whether this is a streaming system (Kafka/GCP PubSub)
     *
     * @return True if this is a streaming system, false otherwise.
     */
    public boolean isStreaming()
    {
        // Streaming here means exactly Kafka or GCP Pub/Sub.
        return m_dbmsType.isKafka() || m_dbmsType.isGcpPubSub();
    }

    /**
     * Checks whether this is a cloud DW system.
     *
     * @return True if this is a cloud DW system, false otherwise.
     */
    public boolean isCloudDW()
    {
        return m_dbmsType.isSnowflake();
    }

    /**
     * Checks whether this is a DMX CDC for DB2z server;
     *
     * @return True if this is a DMX CDC for DB2z server, false otherwise.
     */
    public boolean isDMXCDCDB2Z()
    {
        return m_dbmsType.isDMXCDCDB2Z();
    }

    /**
     * Checks whether this server is a Kafka server.
     *
     * @return True if this server is for Kafka.
     */
    public boolean isKafka()
    {
        return m_dbmsType.isKafka();
    }

    /**
     * Checks whether this server is a GCP PubSub server
     *
     * @return True if this server is for GCP PubSub.
     */
    public boolean isGcpPubSub()
    {
        return m_dbmsType.isGcpPubSub();
    }

    /**
     * Retrieves the String value of DBMS version of this Server.
     *
     * @return Version of the database for this Server.
     */
    public String getDbmsVersionStr()
    {
        return m_sVersion;
    }

    /**
     * Retrieves the assigned Values set for Server version.
     *
     * @return Codified DBMS version of this Server.
     */
    public DbmsVersion getDbmsVersion()
    {
        return m_serverVersion;
    }

    /**
     * Returns the Kafka MDO holder
     *
     * @return Kafka MDO holder.
     */
    public KafkaMDOHolder getKafkaMDOHolder()
    {
        // The cast throws ClassCastException when the holder is a GcpPubSubMDOHolder, so call this
        // only for Kafka servers. It returns null when the driver is neither streaming driver.
        return (KafkaMDOHolder)getStreamMDOHolder();
    }

    /**
     * Replaces the MDO Holder.
     *
     * @param KafkaMDOHolder New Kafka MDO holder.
     */
    public void setKafkaMDOHolder(KafkaMDOHolder KafkaMDOHolder)
    {
        // Both setters replace the single shared holder. Setting a Kafka holder discards a GCP
        // one, and the reverse.
        m_StreamMDOHolder = KafkaMDOHolder;
    }

    /**
     * Returns the gcppubsub mdo holder
     *
     * @return gcppubsub mdo holder.
     */
    public GcpPubSubMDOHolder getGcpPubSubMDOHolder()
    {
        // The cast throws ClassCastException when the holder is a KafkaMDOHolder, so call this
        // only for GCP Pub/Sub servers.
        return (GcpPubSubMDOHolder)getStreamMDOHolder();
    }

    /**
     * Replaces the mdo Holder.
     *
     * @param gcpPubSubMDOHolder New mdo holder.
     */
    public void setGcpPubSubMDOHolder(GcpPubSubMDOHolder gcpPubSubMDOHolder)
    {
        m_StreamMDOHolder = gcpPubSubMDOHolder;
    }

    /**
     * {@inheritDoc}
     * @see Object#equals(Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (obj == this)
            return true;
        if (obj instanceof OmniServer)
        {
            OmniServer oServer = (OmniServer)obj;
            // Equality uses only id, label and SID. Servers that differ in type, URL or users
            // still compare equal. Label and SID must be non-null on this object.
            return m_nServerId == oServer.getServerId() && m_sServerLabel.equals(oServer.getServerLabel())
                    && m_sSID.equals(oServer.getServerName());
        }
        return false;
    }

    /**
     * {@inheritDoc}
     * @see Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Uses the same three fields as equals, so equal servers hash alike. For id 5 this gives
        // 37 * 17 + 5 = 634, then the label and SID hashes are added.
        int result = 17;
        result = 37 * result + m_nServerId;
        result += m_sServerLabel.hashCode() + m_sSID.hashCode();
        return result;
    }

    /**
     * {@inheritDoc}
     *
     * @see Externalizable#writeExternal(ObjectOutput)
     */
    @Override
    public void writeExternal(ObjectOutput writeOut) throws IOException
    {
        // readExternal must read in exactly this order, including the conditional blocks.
        // Otherwise every later field is taken from the wrong position in the stream.
        writeOut.writeObject(m_sServerLabel);
        writeOut.writeInt(m_nServerId);
        writeOut.writeObject(m_sDbType);
        writeOut.writeObject(m_sSID);
        writeOut.writeObject(m_metabaseInfo);
        writeOut.writeObject(m_listUsers);
        writeOut.writeObject(m_sRegConnect);
        // for all - registered connect string used for AS/400, else null
        writeOut.writeObject(m_sASPGrpName);
        writeOut.writeObject(m_sVersion);
        writeOut.writeObject(m_sDriver);

        // The URL is stored only as host and port and is rebuilt on read from driver, SID and
        // catalog. Non-database servers other than streaming ones store no URL and come back with
        // a null one.
        if (!m_dbmsType.isNonDatabase() || m_dbmsType.isStreaming())
        {
            writeOut.writeObject(m_urlConn.getHost());
            writeOut.writeObject(m_urlConn.getPort());
            // Snowflake also stores the full URL string, which readExternal uses instead of host
            // and port. Host and port are still written so the layout matches the other types.
            if (m_dbmsType.isSnowflake())
            {
                writeOut.writeObject(m_urlConn.toString());
            }
        }
        writeOut.writeBoolean(m_bSending);

        if (!m_dbmsType.isOracle()) // Oracle gets its info from the application properties
        {
            writeOut.writeObject(m_databaseInfo);
        }
        writeOut.writeBoolean(m_bRegisterTables);
        // This placeholder flag keeps the stream layout fixed. readExternal reads it and discards
        // it.
        writeOut.writeBoolean(false);
        writeOut.writeBoolean(m_bAlwaysUseTriggers);
        writeOut.writeInt(m_nMaxPreparedStatements);
        writeOut.writeBoolean(m_bRemote);
        writeOut.writeObject(m_sTnsName);
        writeOut.writeBoolean(m_bIsRAC);
        writeOut.writeBoolean(m_bIsCDB);
        // The holder writes its own properties inline. resolveMDOProperties must consume exactly
        // what saveMDOProperties writes.
        if (m_dbmsType.isStreaming())
        {
            getStreamMDOHolder().saveMDOProperties(writeOut);
        }
        writeOut.writeObject(m_JdbcEncryption);

    }

    /**
     * {@inheritDoc}
     *
     * @see Externalizable#readExternal(ObjectInput)
     */
    @SuppressWarnings("unchecked")
    @Override
    public void readExternal(ObjectInput readIn) throws IOException, ClassNotFoundException
    {
        // Restores fields in the order writeExternal saved them. Autosave, Postgres properties and
        // the JDBC authentication flag are not in the stream, so a deserialized copy has them at
        // their defaults.
        m_sServerLabel = (String)readIn.readObject();
        m_nServerId = readIn.readInt();
        m_sDbType = (String)readIn.readObject();
        // The type object must be rebuilt here, before any of the conditional reads below test it.
        m_dbmsType = DbmsType.getDbmsTypeObject(m_sDbType);
        m_sSID = (String)readIn.readObject();
        // Read before the URL is built, because its catalog supplies the URL's database.
        m_metabaseInfo = (MetabaseInfo)readIn.readObject();
        ArrayList<DBMSUser> users = (ArrayList<DBMSUser>)readIn.readObject();
        m_listUsers = users;
        m_sRegConnect = (String)readIn.readObject();
        m_sASPGrpName = (String)readIn.readObject();
        m_sVersion = (String)readIn.readObject();
        m_serverVersion = new DbmsVersion(m_sVersion);
        // The driver must be known before the URL is built and before getStreamMDOHolder, which
        // picks the holder type from it.
        m_sDriver = (String)readIn.readObject();

        if (!m_dbmsType.isNonDatabase() || m_dbmsType.isStreaming())
        {
            String sHost = (String)readIn.readObject();
            String sPort = (String)readIn.readObject();
            // Starts empty, so a server without metabase info builds its URL with an empty
            // database name.
            String sMetaDatabase = "";
            try
            {
                if (m_metabaseInfo != null)
                {
                    sMetaDatabase = m_metabaseInfo.getCatalog();
                }
                // On AS/400 a non-empty registered connect string overrides the catalog as the
                // database. A null string is treated like an empty one.
                if (m_dbmsType.isAS400() && m_sRegConnect != null && m_sRegConnect.length() > 0)
                {
                    sMetaDatabase = m_sRegConnect;
                }
                if (m_dbmsType.isSnowflake())
                {
                    // The full URL follows host and port in the stream, matching the write order.
                    String jdbcUrl = (String)readIn.readObject();
                    m_urlConn = GdbcConnectionFactory.getConnectionURL(m_sDriver, jdbcUrl);
                }
                else
                    m_urlConn = GdbcConnectionFactory.getConnectionURL(m_sDriver, sHost, sPort, m_sSID, sMetaDatabase);
            }
            catch (GdbcSqlException e)
            {
                // URL errors are wrapped so callers of readObject get an IOException that names
                // the server, type and database.
                throw new IOException("Error acquiring connection url for Server Id " + m_sServerLabel + " for DBMS type " + m_sDbType + " database " + sMetaDatabase + ": " + e.getMessage());
            }
        }
        m_bSending = readIn.readBoolean();
        if (!m_dbmsType.isOracle()) // not written for Oracle, it is built from the application properties
        {
            m_databaseInfo = (DatabaseInfo)readIn.readObject();
        }
        else
        {
            // Oracle settings are rebuilt at read time from the reading process's application
            // properties, keyed by SID. They reflect that process, not the writer.
            m_databaseInfo = new OracleDatabaseInfo(m_sSID);
        }
        m_bRegisterTables = readIn.readBoolean();
        readIn.readBoolean(); // unused flag
        m_bAlwaysUseTriggers = readIn.readBoolean();
        m_nMaxPreparedStatements = readIn.readInt();
        m_bRemote = readIn.readBoolean();
        m_sTnsName = (String)readIn.readObject();
        m_bIsRAC = readIn.readBoolean();
        m_bIsCDB = readIn.readBoolean();
        if (m_dbmsType.isStreaming())
        {
            // On a freshly constructed object the holder is null. This call creates it from the
            // driver read above before it reads its properties.
            getStreamMDOHolder().resolveMDOProperties(readIn);
        }
        m_JdbcEncryption = (JdbcEncryptionProperties)readIn.readObject();
    }

    private StreamMDOHolder getStreamMDOHolder()
    {
        // Created lazily from the driver, as in the constructor. For any other driver it stays
        // null.
        if (m_StreamMDOHolder == null)
        {
            if(m_sDriver.equals("KAFKA"))
            {
                m_StreamMDOHolder = new KafkaMDOHolder();
            }else if(m_sDriver.equals("GCPPUBSUB"))
            {
                m_StreamMDOHolder = new GcpPubSubMDOHolder();
            }
        }
        return m_StreamMDOHolder;
    }

    /**
     * Describes this OmniServer object.
     *
     * @return OmniServer information.
     */
    @Override
    public String toString()
    {
        StringBuilder sbDisplay = new StringBuilder(512);
        String[] sUsers = getUserIds();
        sbDisplay.append(MetaConstants.sNEWLINE).append("  Server:").append(m_sServerLabel).append(" (").append(m_nServerId).append("); ");
        sbDisplay.append("Type=").append(m_sDbType).append(", Name=").append(m_sSID).append(", URL=").append(m_urlConn).append(", ");
        sbDisplay.append("Always Use triggers? = ").append(m_bAlwaysUseTriggers ? "true" : "false");
        if (hasMetabaseInfo())
        {
            sbDisplay.append(MetaConstants.sNEWLINE).append(m_metabaseInfo.toString());
        }
        sbDisplay.append(MetaConstants.sNEWLINE).append("    Users defined=");
        // getUserIds returns null when there are no users, leaving the text after "Users defined="
        // empty.
        if (sUsers != null)
        {
            for (int n = 0; n < sUsers.length; n++)
            {
                if (n > 0)
                {
                    sbDisplay.append(", ");
                }
                sbDisplay.append(sUsers[n]);
            }
        }
        sbDisplay.append("\n");
        if (m_databaseInfo != null)
        {
            sbDisplay.append(m_databaseInfo.toString());
        }
        return sbDisplay.toString();
    }
}
