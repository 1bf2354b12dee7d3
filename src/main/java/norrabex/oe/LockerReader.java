package norrabex.oe;

import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.TimeZone;

import norrabex.gdbc.GdbcCallableStatement;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Accesses the rp_locker system table to get information about current active user spids.
 * Each named connector gets its own LockerReader.  
 */
public final class LockerReader
{
    /** Omni i18n messages for external display strings. */
    private static final OmniMessages omniMessages =  MessageLoader.getInstance().getOmniMessages();

    /** Log object. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(LockerReader.class);

    /** The maximum amount of SPIDs in list */
    public final int LIST_CAPACITY = 400;

    /**
     * '0' is not a pattern letter, so it is output as a literal. The result is 17 date-time digits
     * followed by 0, 18 characters in all.
     */
    static final String GMT_TIMESTAMP_FORMAT  = "yyyyMMddHHmmssSSS0";	

    /** GMT timestamp format */
    private SimpleDateFormat m_lockerFormat;

    /** Array of LockerReader objects. */
    private static LockerReader[] m_LockerReaders = null;

    /** Name of the connector thread. */
    private final String m_sName;
    
    /** The DBMS connection for this thread (from the DBMSConnector). */
    private final OmniDBMSConnection m_dbmsConn;

    /** True if initialized. */
    private boolean m_bInitialized = false;
    
    /** Result set. */
    private GdbcResultSet m_rs = null;
    
    /** rp_locker prepared statement. */
    private GdbcPreparedStatement m_rplockerQueryStmt = null;
    
    /** rp_locker query string. */
    private String m_sLockerQuery = null;

    /** GetDate stored proc */
    private String m_sDateProc = null;
    
    /** GetDate callable statement */
    private GdbcCallableStatement m_csDateProc = null;   
    
    /** DBMS date prepared statement */
    private GdbcPreparedStatement m_rplockerDateStmt = null;   
    
    /** DBMS date query string */
    private String m_sLockerDateQuery = null;    

    /** SPIDs read from rp_locker, keyed by SPID string */
    private HashMap<String, Integer> m_mapSpidList;

    /** DBMS time of the last rp_locker query*/
    private String m_sLastQueryDateTime = "0";
    
    /** DBMS time of the current rp_locker query*/
    private String m_sCurrentDateTime = null;
    
    /** Object that will manage progress and activity status for this component. */
    private OeComponentIF m_Retriever = null;
    
    /** The data source server. */
    private OmniServer m_sourceServer = null;

    /** Fully qualified metabase owner name.*/
    protected String m_sFullyQualifiedMetabaseOwner = null;

    /**
     * Get an instance of a LockerReader by connector name.  
     * 
     * @param sName connector name
     *       
     * @return LockerReader a LockerReader object
     */
    public synchronized static LockerReader getInstance(String sName)
    {
        // Linear search by name, so each connector name maps to exactly one reader. The method is
        // synchronized, so two callers with a new name cannot both create one.
        if (m_LockerReaders != null) 
        {
            for (LockerReader m_lockerReader : m_LockerReaders) 
            {
                if (m_lockerReader.m_sName.equals(sName)) 
                {
                    return m_lockerReader;
                }
            }
        }

        // Grow the array by one entry for the new reader.
        if (m_LockerReaders == null) 
        { 
            m_LockerReaders = new LockerReader[1];
        } 
        else 
        {
            LockerReader[] copy = m_LockerReaders;
            // The array grows by exactly one slot per new name, and every existing entry is copied
            // each time. Readers are never removed.
            m_LockerReaders = new LockerReader[m_LockerReaders.length + 1];
            System.arraycopy(copy, 0, m_LockerReaders, 

                    // offset into array to start copying
                    0, 

                    // number of array elements to copy
                    copy.length);
        }

        LockerReader rpLockerNew;
        rpLockerNew = new LockerReader(sName);
        m_LockerReaders[m_LockerReaders.length - 1] = rpLockerNew;
        return rpLockerNew;
    }

    /**
     * Constructor.
     */
    private LockerReader(String sName)
    {
        m_sName = sName;
        // The map starts with room for 500 entries, a little more than the 500-row fetch size used
        // for the query.
        m_mapSpidList = new HashMap<>(500);
        m_lockerFormat = new SimpleDateFormat(GMT_TIMESTAMP_FORMAT);
        // Formatting is fixed to GMT, not to the JVM default time zone.
        m_lockerFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        m_dbmsConn = OmniDBMSConnection.getInstance(m_sName);
    }
    
    /**
     * Initialize the locker reader.
     * 
     * @param sourceServer source server object from metadata.
     * @param retriever the object that manages progress/activity for this component.
     */
    public void init(OmniServer sourceServer, OeComponentIF retriever)
    {
        // The retriever, server and owner are replaced on every call. m_bInitialized only records
        // that init has run at least once.
        m_Retriever = retriever;
        m_sourceServer = sourceServer;

        //set metabase owner name
        MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
        // Without metabase info, the owner keeps its previous value.
        if (metaInfo != null)
        {
            m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
        }

        if (m_bInitialized)
            return;

        m_bInitialized = true;
    }
    
    /**
     * Makes the time captured by the last runQuery the lower bound for the next query. Before any
     * query has run, this copies null.
     */
    public void setQueryDateTime()
    {
        m_sLastQueryDateTime = m_sCurrentDateTime;
    }

    /**
     * Return the last query time or the current time.
     */
    public String getQueryDateTime(boolean bCurTime)
    {
        if (bCurTime)
            return m_sCurrentDateTime;
        else
            return m_sLastQueryDateTime;
    }


    /**
     * Reset the LockerReader for a replication connection.
     * Close the result set and prepared statements.
     */
    public void reset()
    {
        close_rs();
        m_mapSpidList.clear();
        
        try
        {
            // Close failures are ignored. The references are cleared anyway, so each statement is
            // created again on next use.
            if (m_rplockerQueryStmt != null) m_rplockerQueryStmt.close(); 
            if (m_rplockerDateStmt != null) m_rplockerDateStmt.close();             
            if (m_csDateProc != null) m_csDateProc.close();           
        }
        catch (GdbcSqlException ex)
        {        
        }
        
        m_rplockerQueryStmt = null;
        m_csDateProc =  null;        
        m_rplockerDateStmt = null;
        // The bound goes back to its initial "0". Clearing the query text and statement makes the
        // next runQuery rebuild the query with the current owner.
        m_sLastQueryDateTime = "0";
        m_sLockerQuery = null;
    }


    /**
     * Close the LockerReader for a replication connection.
     */
    public void close()
    {
        // Unlike reset, this keeps the prepared statements and the last query time.
        close_rs();
        m_mapSpidList.clear();
    }

    /**
     * Close the Result Set.
     */
    public void close_rs()
    {
        try
        {
            if (m_rs != null)
                m_rs.close();
        }
        catch (GdbcSqlException ex)
        {        
        }
        
        if (m_Retriever != null)
        {
            // The retriever no longer reports a statement as active once the result set is closed.
            m_Retriever.setComponentActiveStatement(null);
        }
        
        m_rs = null;
    }

    /**
     * Return equality if the names are equal.
     */
    @Override
    public boolean equals(Object obj)
    {
        // Equality by name matches the lookup in getInstance.
        if (obj == this)
            return true;

        if (!(obj instanceof LockerReader))
            return false;
        
        return m_sName.equals(((LockerReader )obj).m_sName);       
    }

    /**
     * Return the hashcode based on name.
     */
    @Override
    public int hashCode()
    {
        return m_sName.hashCode();
    }
    
    /**
     * Get an list of SPIDs from locker system table.
     * Uses a server PreparedStatement in the query search.
     * 
     * @return list of SPIDs
     * 
     * @throws GdbcSqlException
     */
    public ArrayList<Integer> getSpidList() 
    throws GdbcSqlException
    {
        int nSpid;
        boolean bDone = false;
        int nNumRows = 0;
        
        try
        {
            runQuery();        
            // Cleared after runQuery, so a thrown query leaves the earlier SPID list in place.
            m_mapSpidList.clear();

            // A missing result set, for example when there is no DBMS connection, gives an empty
            // list.
            if (m_rs == null)
            {
                return (new ArrayList<>(m_mapSpidList.values()));
            }

            while (!bDone)
            {
                if (m_rs.next())
                {
                    nSpid = m_rs.getInt(1);
                    
                    Integer curSpid = Integer.valueOf(nSpid);
                    // Keying by the SPID string keeps each SPID once, even if the query returned
                    // it more than once.
                    m_mapSpidList.put(String.valueOf(nSpid), curSpid);
                    
                    nNumRows++;
                }
                else
                {
                    // The result set is closed as soon as the rows run out. If an exception occurs
                    // first, it stays open until the next close_rs.
                    close_rs();
                    bDone = true;                
                }
            }
            
            if (nNumRows > 0)
            {
                Object[] args = {Integer.valueOf(nNumRows)};
                LOG.logInfo(omniMessages.retRpLockerReadCount(args));
            }
            else if (OmniLogger.isSqlDebugLogging())
            {   
                 LOG.logSqlDebug("No user updates since " + m_sLastQueryDateTime);
            }
    
        }
        catch (GdbcSqlException se)
        {
            // A timeout is logged with the query text, and the exception is always rethrown.
            if (se.hasTimeoutError())
            {            
                Object[] args = {m_sLockerQuery};
                LOG.logInfo(omniMessages.retTimeoutError(args));
            }
            //Throw the error anyhow
            throw se;
        }
        
        return (new ArrayList<>(m_mapSpidList.values()));
    }
    
    /**
     * Run query on rp_locker for all user SPIDs
     * 
     * @throws GdbcSqlException
     */
    private void runQuery() 
    throws GdbcSqlException
    {
        State oldState = null;
        
        GdbcConnection gdbcConn = m_dbmsConn.getConnection();
        if (gdbcConn == null)
        {
            LOG.logError(omniMessages.retDbmsNotConnected());
            return;
        }
                
        // The DBMS time is read before the query runs, and setQueryDateTime later makes it the
        // next lower bound. With >=, an update made between these steps is read again rather than
        // missed.
        m_sCurrentDateTime = getDbmsDate(gdbcConn);
        
        if (OmniLogger.isSqlDebugLogging())
        {
            LOG.logSqlDebug("The current timestamp is " + m_sCurrentDateTime);
        }

        if (!m_bInitialized)
        {
            LOG.logError(omniMessages.retLockerReaderNotInit());

            throw new IllegalStateException();
        }

        // Close previous rs before allocating a new one
        close_rs();

        //Create statement for this query if not created yet.
        if (m_rplockerQueryStmt == null)
        {
            // The query is built only once, with the owner known at that time. A later owner
            // change takes effect only after reset.
            m_sLockerQuery  = "select distinct rp_sspid from " + m_sFullyQualifiedMetabaseOwner +
                    ".rp_locker " + " where  rp_m_dbid > 0 and rp_last_updated >= ?"; 

            m_rplockerQueryStmt = gdbcConn.createPreparedStatement(m_sLockerQuery, GdbcStatement.SQL_QUERY);
            // 500 rows are fetched per round trip.
            m_rplockerQueryStmt.setFetchSize(500);
        }

        // Bind the last query timestamp
        m_rplockerQueryStmt.setCharacter(1, m_sLastQueryDateTime);
        
        if (OmniLogger.isSqlDebugLogging())
        {
            Object[] args = {m_sLockerQuery};
            LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
        }

        try
        {
            // Set the statement and status
            m_Retriever.setComponentActiveStatement(m_rplockerQueryStmt);

            // The previous state is kept so the finally block can restore it. It is restored only
            // if setComponentState returned a non-null state.
            oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);

            m_rs = m_rplockerQueryStmt.executeQuery();
            
        }
        finally
        {  
            // The active statement is cleared once the query has run, while the result set is
            // still open for reading.
            m_Retriever.setComponentActiveStatement(null);

            if (oldState != null) 
                m_Retriever.setComponentState(oldState);
        }
       
     }
    
    /**
     * Get current dbms GMT time as a string of digits.
     * 
     * @throws GdbcSqlException
     */
    public String getDbmsDate(GdbcConnection gdbcConn) 
    throws GdbcSqlException
    {
        State oldState = null;
        GdbcResultSet rs = null;
        String sDbmsDate  = null;
        
        // Sybase reads the time through the rp_getdate procedure. All other servers use the
        // sysutcdatetime query below.
        if (m_sourceServer.isSybase())
        {
            return (getDbmsDateFromProc(gdbcConn));
        }      

        if (m_rplockerDateStmt == null)
        {
            //Default to SQL Server
            m_sLockerDateQuery = "select gmt=convert(char(26), sysutcdatetime(),121)";
            
            // char(26) with style 121 gives yyyy-mm-dd hh:mi:ss followed by six fractional digits.
            // With the separators stripped, 20 digits are left.
            m_rplockerDateStmt = gdbcConn.createPreparedStatement(m_sLockerDateQuery, GdbcStatement.SQL_QUERY);
        }

        try
        {  
            if (OmniLogger.isSqlDebugLogging())
            {
                Object[] args = {m_sLockerDateQuery};
                LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
            }
            
            // Set the statement and status
            m_Retriever.setComponentActiveStatement(m_rplockerDateStmt);

            oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);

            rs = m_rplockerDateStmt.executeQuery();
            
            if (rs.next())
            {
                sDbmsDate = rs.getCharacter(1);
            }          
            
            /** Keep only the digits. */
            if (sDbmsDate != null)
                sDbmsDate = sDbmsDate.replaceAll("[^0-9]", "");
        } 
        finally
        {
            if (rs != null)
                rs.close();
            m_Retriever.setComponentActiveStatement(null);

            if (oldState != null)
                m_Retriever.setComponentState(oldState);
        }
       

        return sDbmsDate;
    }
    
    /**
     * Get DBMS Date from procedure (for Sybase)
     * @return Date string
     * @throws GdbcSqlException
     */
    private String getDbmsDateFromProc(GdbcConnection gdbcConn) 
    throws GdbcSqlException
    {
        State oldState = null;
        // Prepare callable statement
        if (m_csDateProc == null)
        {
            m_sDateProc = "{call " + m_sFullyQualifiedMetabaseOwner + ".rp_getdate(?,?)}";
            m_csDateProc = gdbcConn.createCallableStatement(m_sDateProc);
        }

        //date output
        m_csDateProc.registerOutParameter(1, Types.CHAR);

        //return code
        m_csDateProc.registerOutParameter(2, Types.INTEGER);
        
        if (OmniLogger.isSqlDebugLogging())
        {
            Object[] args = {m_sDateProc};
            LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
        }
        
        String sDbmsDate  = null;
        try
        {           
           // Set the statement and status
           m_Retriever.setComponentActiveStatement(m_csDateProc);

           oldState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);

           m_csDateProc.executeUpdate();

           // The procedure's output is returned as it is. Unlike the query path, non-digit
           // characters are not stripped.
           sDbmsDate = m_csDateProc.getCharacter(1);
 
        } 
        finally
        {
           m_Retriever.setComponentActiveStatement(null);

           if (oldState != null)
              m_Retriever.setComponentState(oldState);
        }

        return sDbmsDate;
    }
 }
