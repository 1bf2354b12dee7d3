/*
 * Keeps one restart row per database in the rp_restart table of the given metabase owner.
 * readRestartTable caches the rows in a map keyed on database name, so getRestartInfo and
 * getRestartTranId answer from memory without querying. updateRestartInfo tries an update first
 * and inserts a row when none matched. Prepared statements are built on first use and reused; a
 * failure in read, update or insert closes all of them through reset, so the next call rebuilds
 * them.
 */
package norrabex.oe.changeselector;

import java.text.MessageFormat;
import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;
import norrabex.util.ByteArrayUtil;

/**
 * This class abstracts the internal representation of the restart table
 * and provides methods for inserting and retrieving info from the table.
 */
public final class MssRestartTable { 

    public static final OmniLogger LOG = OmniLogger.getOmniLogger
						(norrabex.oe.changeselector.MssRestartTable.class); 
    /* immutables */
    private final GdbcConnection m_conn;
    /**
     * Substituted for {0} in each SQL template by MessageFormat, so every statement targets this
     * owner's rp_restart table.
     */
    private final String m_sMetabaseOwner;
    protected final OeComponentIF m_component;
    protected final StatementExecutor m_stmtExecutor;

    /* reusable Statement objects */
    private GdbcPreparedStatement m_stmtQuery;
    private GdbcPreparedStatement m_stmtUpdateRestartInfo;
    private GdbcPreparedStatement m_stmtInsertRestartInfo;

    // A hashmap of restart info keyed on database name
    private HashMap<String, CdcRestartInfo> m_mapRestartInfo = new HashMap<String, CdcRestartInfo>(20);
   
    //Can be in three states, TS_NOT_INIT, TS_STATEFUL, TS_TABLE_EMPTY
    private int m_tableState = TS_NOT_INIT;
    
    /**
     * The state stays TS_NOT_INIT until readRestartTable runs; an insert moves it to TS_STATEFUL.
     */
    private static final int TS_NOT_INIT = 0;
    private static final int TS_TABLE_EMPTY = 1;
    private static final int TS_STATEFUL = 2;

    /* SQL statements */
    private static final String UPDATE_RESTART_INFO =
    "update {0}.rp_restart set START_LSN = ?, MAX_TRANID = ?, COMMIT_TIMESTAMP = ? where DB_NAME = ? ";

    private static final String INSERT_RESTART_ROW =
    "insert into {0}.rp_restart ( DB_NAME, START_LSN, MAX_TRANID, COMMIT_TIMESTAMP ) values( ?,?,?,?)";

    /**
     * START_LSN is read through sys.fn_cdc_increment_lsn, so the cached start lsn is the next lsn
     * after the stored one, not the stored value itself.
     */
    private static final String QUERY_TABLE = 
    "select sys.fn_cdc_increment_lsn(START_LSN), MAX_TRANID, DB_NAME, COMMIT_TIMESTAMP from {0}.rp_restart";

    /*
     * Factory method for a restart table of the given metabase owner
     */

    public static MssRestartTable createInstance( GdbcConnection conn,
						  String sMetabaseOwner,
						  OeComponentIF componentOwner)
    {
        return new MssRestartTable(conn, sMetabaseOwner, componentOwner);
    }

    private MssRestartTable( GdbcConnection conn,
			     String sMetabaseOwner,
			     OeComponentIF componentOwner)
    {
	m_conn = conn;
	m_sMetabaseOwner = sMetabaseOwner;
	m_component = componentOwner;
	// Every SQL call in this class goes through this executor, which is bound to the owning
	// component.
	m_stmtExecutor = new StatementExecutor(m_component);
    }

    public CdcRestartInfo getRestartInfo(String sDatabaseName) {
        return m_mapRestartInfo.get(sDatabaseName);
    }

    /**
     * Returns 0 when the map holds no row for the database, for example before readRestartTable
     * has run or when the table has no row for that name.
     */
    public long getRestartTranId(String sDatabaseName) {
        long lTranId = 0;
         CdcRestartInfo restartInfo = m_mapRestartInfo.get(sDatabaseName);
        if (restartInfo != null) {
            lTranId = restartInfo.getTranId();
        }
        return lTranId;
    }

    /**
     * If the Restart Table is empty, return true otherwise false
     */
    public boolean isTableEmpty() {
        // False both before any read (TS_NOT_INIT) and after rows were found; true only after a
        // read left the map empty.
        return (m_tableState == TS_TABLE_EMPTY);
    }

    /**
     * Read the Restart Table into the cache, return true if a row was found
     */
    public boolean readRestartTable()
	throws GdbcSqlException 
	{
 	    GdbcResultSet rs = null;
	    boolean bSuccess = false;
	    boolean bError = true;
	    try 
		{
		    if (m_stmtQuery == null) 
			{
			    Object[] args = { m_sMetabaseOwner };
			    String sSql = MessageFormat.format(QUERY_TABLE, args);
			    m_stmtQuery = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
			}

		    rs = m_stmtExecutor.loggedQuery(m_stmtQuery);
		    
            // A later row with the same DB_NAME replaces the earlier map entry. The map is never
            // cleared, so entries from earlier reads stay cached.
            while (rs.next()) {
                byte [] barStartLsn = rs.getBinary(1);
                long lTranId = rs.getLong(2);
                String sDb_name = rs.getCharacter(3);
                String sCommitTimestamp = rs.getCharacter(4);
                CdcRestartInfo curCdcRestartInfo = new CdcRestartInfo(barStartLsn, sDb_name,
                                                                      lTranId, sCommitTimestamp);
                LOG.logInfo("Read rp_restart row db_name, tranid, startLsn, commit timestamp = " +
                            sDb_name + ":" + lTranId + ":" +  ByteArrayUtil.byteArrayToHexString(barStartLsn , 0, barStartLsn.length) +
                            ":" + sCommitTimestamp);
                m_mapRestartInfo.put(sDb_name, curCdcRestartInfo);
                m_tableState = TS_STATEFUL;
                bSuccess = true;
            }

            // Tests the map size rather than the rows of this read, so a later read that returns
            // nothing keeps TS_STATEFUL if an earlier read cached rows.
            if (m_mapRestartInfo.size() == 0) {
                LOG.logInfo("Found no row in restart table for change selector");
                m_tableState = TS_TABLE_EMPTY;
            }
            // bError is cleared only after the whole loop. An exception from the query or from any
            // row leaves it true, so the finally block resets the statements and the exception
            // still propagates.
            bError = false;
        }
        finally {
            try {
 	        m_stmtExecutor.closeResultSet(rs);
            }
            finally {
                // The nested finally runs reset even when closing the result set throws.
                if (bError)
                    reset();
            }
        }
	    return bSuccess;
	}



    /**
     * Update the restart row of the database, inserting it if there is none
     */
    public void updateRestartInfo( byte[] barStartLsn,
                                    String  sDb_name,
				    long lTranId,
                                    String sCommitTimestamp)
	throws GdbcSqlException {
	    
	boolean bSuccess = false;
	try 
	    {
	        LOG.logInfo("Updating rp_restart, setting Db_name, StartLsn, max_tranId, commit timestamp " +
                        sDb_name + ":" + ByteArrayUtil.byteArrayToHexString(barStartLsn , 0, barStartLsn.length) +
                        ":" + lTranId + ":" + sCommitTimestamp);	    
		if (m_stmtUpdateRestartInfo == null) 
		    {
			Object[] args = { m_sMetabaseOwner };
			String sUpdate = MessageFormat.format(UPDATE_RESTART_INFO, args);
			m_stmtUpdateRestartInfo = m_conn.createPreparedStatement(sUpdate, GdbcStatement.SQL_UPDATE);
		    }

		// Binds in the UPDATE template's order: lsn, tran id and timestamp, then the database name
		// in the where clause.
		m_stmtUpdateRestartInfo.setBinary(1, barStartLsn);
                m_stmtUpdateRestartInfo.setLong(2, lTranId);
                m_stmtUpdateRestartInfo.setCharacter(3, sCommitTimestamp);
                m_stmtUpdateRestartInfo.setCharacter(4, sDb_name);
		int nNumUpdated = m_stmtExecutor.loggedExecute(m_stmtUpdateRestartInfo);

		// Zero rows updated means this database has no row yet. The inserted values are not added
		// to the map here.
		if (nNumUpdated == 0) 
		{ 
		    insertRestartInfo(barStartLsn, sDb_name, lTranId, sCommitTimestamp);//Insert  new row into rp_restart table
		}
		bSuccess = true;
	    }
	finally
	    {
		// On failure the statements are closed and the original exception propagates; reset can
		// itself throw GdbcSqlException.
		if (! bSuccess)
		    reset();
	    }
    }

    
    /**
     * Close all cached Statements.
     */
    public void reset()
	throws GdbcSqlException {

	// Fields are nulled before any close, so they are already null even if a close throws, and the
	// next call creates fresh statements.
	GdbcStatement stmtQuery = m_stmtQuery; 
	GdbcStatement stmtUpdate = m_stmtUpdateRestartInfo;
	GdbcStatement stmtInsert = m_stmtInsertRestartInfo;

	m_stmtQuery = null;
	m_stmtUpdateRestartInfo = null;
	m_stmtInsertRestartInfo = null;

	m_stmtExecutor.closeStatement(stmtQuery);
	m_stmtExecutor.closeStatement(stmtUpdate);
	m_stmtExecutor.closeStatement(stmtInsert);

    }
    
     /**
     * create a new row in the table
     */
    private void insertRestartInfo( byte[] barStartLsn,
                                    String  sDb_name,
				                    long     lTranId,
                                    String   sCommitTimestamp)
	throws GdbcSqlException {
	    
	    boolean bSuccess = false;
	    try 
		{
		    if (m_stmtInsertRestartInfo == null) 
			{
			    Object[] args = { m_sMetabaseOwner };
			    String sInsert = MessageFormat.format(INSERT_RESTART_ROW, args);
			    m_stmtInsertRestartInfo = m_conn.createPreparedStatement(sInsert, GdbcStatement.SQL_UPDATE);
			}

		    // The INSERT binds the database name first, unlike the update, matching the column
		    // list in INSERT_RESTART_ROW.
		    m_stmtInsertRestartInfo.setCharacter(1, sDb_name);
		    m_stmtInsertRestartInfo.setBinary(2, barStartLsn);
		    m_stmtInsertRestartInfo.setLong(3, lTranId);
                    m_stmtInsertRestartInfo.setCharacter(4, sCommitTimestamp);
		    m_stmtExecutor.loggedExecute(m_stmtInsertRestartInfo);

		    // Marks the table stateful after a successful insert, so isTableEmpty turns false even
		    // though the map is not updated.
		    m_tableState = TS_STATEFUL;
		    bSuccess = true;
		}
	    finally
		{
		    if (! bSuccess)
			reset();
		}
	}
}
