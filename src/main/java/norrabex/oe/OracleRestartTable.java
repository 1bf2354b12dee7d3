/*
 * Keeps per-thread restart positions (minimum SCN, commit SCN, shadow SCN, commit timestamp) for
 * rows of the owner's rp_restart table and writes them back per request and thread. Reads fill
 * in-memory arrays indexed directly by thread id, which the getters then serve. Update methods
 * update first and insert when no row matched. Prepared statements are built lazily and cached,
 * and every method calls reset() after a failure so that the next call rebuilds them. A thread id
 * must be read or inserted before the getters are used for it.
 */
package norrabex.oe;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;

public final class OracleRestartTable
	{
		
	/**
	 * Shared logger for all instances; records each read, update, insert and delete of restart
	 * rows.
	 */
	static public final OmniLogger LOG = OmniLogger.getOmniLogger(OracleRestartTable.class);
	
	private final GdbcConnection m_conn;
	/**
	 * Schema name put in front of rp_restart in every SQL text, through placeholder {0} of each
	 * pattern.
	 */
	private final String m_sMetabaseOwner;	
	protected final OeComponentIF m_component;
	protected final StatementExecutor m_stmtExecutor;
	
	/**
	 * Prepared statements below stay null until first use; reset() nulls and closes them all so
	 * the next call recreates them on the connection.
	 */
	private GdbcPreparedStatement m_stmtQuery;
	private GdbcPreparedStatement m_stmtRequestQuery;
	private GdbcPreparedStatement m_stmtThreadQuery;
	
	private GdbcPreparedStatement m_stmtUpdateMinScn;
	private GdbcPreparedStatement m_stmtUpdateCscn;
	private GdbcPreparedStatement m_stmtUpdateShadow;
	
	/**
	 * Per-thread arrays, indexed by thread id itself rather than by position, so they must hold at
	 * least nThreadId + 1 slots; expandArrays grows all five together.
	 */
	private long[] m_lMinScn;
	private long[] m_lCommitScn;
	private String[] m_sCommitTimeStamp;
	private long[] m_lShadowScn;
	
	/**
	 * Holds TS_TABLE_EMPTY or TS_STATEFUL per thread; 0 means the thread has not been read or
	 * inserted yet, so isTableEmpty returns false for it.
	 */
	private int[] m_tableState;
	private static final int TS_TABLE_EMPTY =    1;
	private static final int TS_STATEFUL =     2;
	
	private static final String UPDATE_MIN_SCN =
		"update {0}.rp_restart set MIN_SCN = ?, CSCN = ?, COMMIT_TIMESTAMP = ? where rp_request_id = ?  and thread_id =?";
	
	/**
	 * Format {1,number,#0} prints the number without grouping, so 1234567 renders as 1234567 and
	 * not 1,234,567, keeping the SQL valid.
	 */
	private static final String UPDATE_MIN_ONLY =
		"update {0}.rp_restart set MIN_SCN = {1,number,#0} where rp_request_id = {2,number,#0}  and thread_id = {3,number,#0}";
	
	private static final String UPDATE_CSCN =
		"update {0}.rp_restart set CSCN = ?, COMMIT_TIMESTAMP = ? where rp_request_id = ?  and thread_id =?";
	
	/**
	 * In MessageFormat a doubled quote yields one literal quote, so ''{4}'' produces '{4}' in the
	 * SQL and the timestamp becomes a quoted string literal.
	 */
	private static final String INSERT_ROW =
		"insert into {0}.rp_restart (MIN_SCN, CSCN, RP_REQUEST_ID, COMMIT_TIMESTAMP, THREAD_ID ) values( {1,number,#0}, {2,number,#0}, {3,number,#0}, ''{4}'', {5,number,#0})";
	
	/**
	 * Group by thread_id gives one row for the thread, holding the lowest values over all requests
	 * that wrote that thread.
	 */
	private static final String QUERY_TABLE =
		"select min(MIN_SCN), min(CSCN), min(SHADOW_CSCN), min(COMMIT_TIMESTAMP)  from {0}.rp_restart  where thread_id = ? group by thread_id";
	
	/**
	 * Grouping on all three columns returns one row per distinct thread, MIN_SCN and CSCN
	 * combination, so a thread may show up more than once.
	 */
	private static final String QUERY_SCNINFO_FOR_REQUEST =
		"select MIN_SCN, CSCN, THREAD_ID from {0}.rp_restart where rp_request_id = {1,number,#0} GROUP BY THREAD_ID, MIN_SCN, CSCN";
		
	private static final String QUERY_ALL_REQUESTS =
		"select distinct RP_REQUEST_ID from {0}.rp_restart group by RP_REQUEST_ID";
	
	private static final String QUERY_ALL_THREADIDS =
		"select distinct THREAD_ID from {0}.rp_restart group by THREAD_ID";
	
	
	private static final String DELETE_REQUEST_ID =
		"delete from {0}.rp_restart where rp_request_id = {1,number,#0}";
	
	
	
	/**
	 * Only way to build an instance; the constructor is private.
	 */
	static public OracleRestartTable createInstance(GdbcConnection conn, String sMetabaseOwner, OeComponentIF componentOwner)
		{
		return new OracleRestartTable(conn, sMetabaseOwner, componentOwner);	
		}
	
	private OracleRestartTable(GdbcConnection conn, String sMetabaseOwner, OeComponentIF componentOwner)
		{
		m_conn = conn;
		m_sMetabaseOwner = sMetabaseOwner;
		m_component = componentOwner;
		m_stmtExecutor = new StatementExecutor(m_component);
		// Initial capacity of 5 covers thread ids 0 to 4 before any expansion.
		m_lMinScn = new long[5];
		m_lCommitScn = new long[5];
		m_lShadowScn = new long[5];
		m_sCommitTimeStamp = new String[5];
		m_tableState = new int[5];
		}
	
	/**
	 * Getters index the arrays directly, so a thread id at or beyond the current length throws
	 * ArrayIndexOutOfBoundsException; call readRestartTable first.
	 */
	public long getMinScn(int nThreadId)
		{
		return m_lMinScn[nThreadId];
		}
	
	public long getCommitScn(int nThreadId)
		{
		return m_lCommitScn[nThreadId];
		}
	
	public String getCommitTimestamp(int nThreadId)
		{
		return  m_sCommitTimeStamp[nThreadId];	
		}
	
	public long getShadowScn(int nThreadId)
		{
		return m_lShadowScn[nThreadId];
		}
		
	public boolean isTableEmpty(int nThreadId)
		{
		return m_tableState[nThreadId] == TS_TABLE_EMPTY;
		}
	
	/**
	 * Loads the minimum restart values for one thread into the arrays and returns true only when a
	 * row was found; an empty result stores zeros and "0" and marks the thread TS_TABLE_EMPTY.
	 */
	public boolean readRestartTable(int nThreadId)
		   throws GdbcSqlException 
		{		
		GdbcResultSet rs = null;
		boolean bSuccess = false;
		
		boolean bError = true;
		try
			{
			// Grows the arrays before the query so the stores below cannot go out of bounds.
			if (nThreadId >= m_lMinScn.length)
			    {
			    expandArrays(nThreadId); 
			    }
			if (m_stmtQuery == null)
				{
				Object[] args = { m_sMetabaseOwner };			
				String sSql = MessageFormat.format(QUERY_TABLE, args);
			
				m_stmtQuery = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
				}
			m_stmtQuery.setInt(1, nThreadId);
		
			rs = m_stmtExecutor.loggedQuery(m_stmtQuery);
		
			if (rs.next())
				{
				m_lMinScn[nThreadId] = rs.getLong(1);
				m_lCommitScn[nThreadId] = rs.getLong(2);
				m_lShadowScn[nThreadId] = rs.getLong(3);
				m_sCommitTimeStamp[nThreadId] = rs.getCharacter(4);
				//If min_scn is not set, use the commit scn instead
				if (m_lMinScn[nThreadId] <= 0)
					{
					m_lMinScn[nThreadId] = m_lCommitScn[nThreadId];
					LOG.logInfo("Min_scn was 0, setting to commit scn "+m_lMinScn[nThreadId]+" for threadId="+nThreadId);
					}
				// A null timestamp becomes "0", the same value the empty-table branch stores, so
				// callers never get null for a thread that was read.
				if (m_sCommitTimeStamp[nThreadId] == null)
				    {
				    m_sCommitTimeStamp[nThreadId] = "0";    
				    }
				m_tableState[nThreadId] = TS_STATEFUL;
				bSuccess = true;
				}
			else
				{
				LOG.logInfo("Found no row in restart table for change selector threadId="+nThreadId);
				m_lMinScn[nThreadId] = 0;
				m_lCommitScn[nThreadId] = 0;
				m_lShadowScn[nThreadId] = 0;	
				m_sCommitTimeStamp[nThreadId] = "0";
				m_tableState[nThreadId] = TS_TABLE_EMPTY;
				}
			bError = false;
			}
		finally
			{
			try 
				{m_stmtExecutor.closeResultSet(rs);}
			finally
				{
				// bError stays true if anything above threw, so cached statements are dropped even
				// when the result set close succeeds.
				if (bError)
				  reset();
				}
			}
		
		return bSuccess;
		}
	
	/**
	 * Passes each matching row's min SCN, commit SCN and thread id to threadScnInfo, then grows
	 * the arrays to cover the highest thread id seen so later per-thread calls stay in range.
	 */
	public void getScnInfoForRequest(int nRequestId, CSDatachannelScnInfo threadScnInfo)
		  throws GdbcSqlException
		{
		GdbcResultSet rs = null;
		GdbcStatement Stmt = null;
		String sSql;
		
		long lMinScn=0L;
		long lCscn=0L;
		int nThreadId = 0;
		
		boolean bSuccess = false;
		
		// Built as literal SQL text each time rather than a cached prepared statement; the
		// statement is closed in finally.
		Object[] args = { m_sMetabaseOwner, new Integer(nRequestId) };			
		sSql = MessageFormat.format(QUERY_SCNINFO_FOR_REQUEST, args);
		try
		    {
		    Stmt = m_conn.createStatement();
		    Stmt.setSql(sSql, GdbcStatement.SQL_QUERY);
		    rs = m_stmtExecutor.loggedQuery(Stmt);
		    int	nMaxThreadId = 0;
		    			
	        while (rs.next()) 
	            {
	            	
    	        lMinScn = rs.getLong(1);
    	        lCscn = rs.getLong(2);
    	        nThreadId = rs.getInt(3);
    	        LOG.logInfo("Found in rp_restart for requestId="+nRequestId +" min_scn:cscn:threadId:" + lMinScn + ":" + lCscn + ":" + nThreadId);
    	        threadScnInfo.setScnValues(lMinScn, lCscn, nThreadId);
    	        if (nThreadId > nMaxThreadId)
    	            {
    	            nMaxThreadId = nThreadId;
    	            }
	            }
	        bSuccess = true;
	        // With no rows nMaxThreadId stays 0, which is always in range, so nothing grows.
	        if (nMaxThreadId >= m_lMinScn.length)
	            {
	            expandArrays(nMaxThreadId);
	            }
       }							
	finally
	    {
		try
		    {
			m_stmtExecutor.closeResultSet(rs);
		    m_stmtExecutor.closeStatement(Stmt);
		    }
		finally
		    {
		    if (! bSuccess)
		        {
		        reset();
		        }
		    }
		}

	}
	
	/**
	 * Returns the distinct request ids with each id mapped to itself, so the map acts as a set; an
	 * empty table yields an empty map.
	 */
	public HashMap<Integer, Integer> readAllRestartRequests()
			throws GdbcSqlException 
		{		
		GdbcResultSet rs = null;
		
		boolean bError = true;
		
		HashMap<Integer, Integer> mapRestartInfo = new HashMap<Integer, Integer>(5);
		
		try
			{
			if (m_stmtRequestQuery == null)
				{
				Object[] args = { m_sMetabaseOwner };			
				String sSql = MessageFormat.format(QUERY_ALL_REQUESTS, args);
			
				m_stmtRequestQuery = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
				}
			
			rs = m_stmtExecutor.loggedQuery(m_stmtRequestQuery);
			
			while (rs.next())
				{
				int nRequestId = rs.getInt(1);
				mapRestartInfo.put(nRequestId, nRequestId);
				}
			bError = false;
			}
		finally
			{
			try 
				{m_stmtExecutor.closeResultSet(rs);}
			finally
				{
				if (bError)
				  reset();
				}
			}
		
		return mapRestartInfo;
		}
	
	/**
	 * Returns distinct thread ids in the order the database returns them; the query has no ORDER
	 * BY.
	 */
	public Integer[] readAllRestartThreadIds()
	    throws GdbcSqlException 
	    {		
	    GdbcResultSet rs = null;
	
	    boolean bError = true;
	
	    int nThreadId = 0;
	    ArrayList<Integer> arrlRestartInfo = new ArrayList<Integer>(5);
	
	    try
	        {
	        if (m_stmtThreadQuery == null)
	            {
	            Object[] args = { m_sMetabaseOwner };			
	            String sSql = MessageFormat.format(QUERY_ALL_THREADIDS, args);
	
	            m_stmtThreadQuery = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
	            }
	
	        rs = m_stmtExecutor.loggedQuery(m_stmtThreadQuery);
	
	        while (rs.next())
	            {
	            nThreadId = rs.getInt(1);
	            arrlRestartInfo.add(nThreadId);
	            }
	        bError = false;
	        }
	    finally
	        {
	        try 
	            {m_stmtExecutor.closeResultSet(rs);}
	        finally
	            {
	            if (bError)
	              reset();
	            }
	        }
	
	    return arrlRestartInfo.toArray(new Integer[0]);
	    }
	
	
	/**
	 * Writes min SCN, commit SCN and timestamp for one request and thread, inserting a new row
	 * when the update matched none.
	 */
	public void updateMinCommitScn(long lMinScn, long lCommitScn, String sCommitTimestamp, int nRequestId, int nThreadId)
		 throws GdbcSqlException
		{
		boolean bSuccess = false;
		try
			{
			LOG.logInfo("Updating rp_restart, setting min_scn, commit scn, commit timestamp, requestId, threadId "+
			  lMinScn + ":" + lCommitScn + ":" + sCommitTimestamp + ":" + nRequestId + ":" + nThreadId);
			if (m_stmtUpdateMinScn == null)
				{
				Object[] args = { m_sMetabaseOwner };			
				String sUpdate = MessageFormat.format(UPDATE_MIN_SCN, args);
			
				m_stmtUpdateMinScn = m_conn.createPreparedStatement(sUpdate, GdbcStatement.SQL_UPDATE);
				}
		
			m_stmtUpdateMinScn.setLong(1, lMinScn);
			m_stmtUpdateMinScn.setLong(2, lCommitScn);
			m_stmtUpdateMinScn.setCharacter(3, sCommitTimestamp);
			m_stmtUpdateMinScn.setInt(4, nRequestId);
			m_stmtUpdateMinScn.setInt(5, nThreadId);
			
			int nNumUpdated = m_stmtExecutor.loggedExecute(m_stmtUpdateMinScn);
			// Zero rows means no row exists yet for this request and thread pair, so a fresh row
			// is inserted with the same values.
			if (nNumUpdated == 0)
				{
				insertRestartInfo(lMinScn, lCommitScn, sCommitTimestamp, nRequestId, nThreadId);
				}
			bSuccess = true;
			}
		finally
			{
			if (! bSuccess)
			  reset();
			}
		}

	/**
	 * Updates only commit SCN and timestamp; no insert follows when no row matched.
	 */
	public void updateCommitScn(long lCommitScn, String sCommitTimestamp, int nRequestId, int nThreadId)
			 throws GdbcSqlException
			{
			boolean bSuccess = false;
			try
				{
				LOG.logInfo("Updating rp_restart, setting  commit scn, commit timestamp, requestId, threadId :" +
				  lCommitScn + ":" + sCommitTimestamp + ":" + nRequestId + ":" + nThreadId);
				if (m_stmtUpdateCscn == null)
					{
					Object[] args = { m_sMetabaseOwner };			
					String sUpdate = MessageFormat.format(UPDATE_CSCN, args);
				
					m_stmtUpdateCscn = m_conn.createPreparedStatement(sUpdate, GdbcStatement.SQL_UPDATE);
					}
			
				m_stmtUpdateCscn.setLong(1, lCommitScn);
				m_stmtUpdateCscn.setCharacter(2, sCommitTimestamp);
				m_stmtUpdateCscn.setInt(3, nRequestId);
				m_stmtUpdateCscn.setInt(4, nThreadId);
				
				int nNumUpdated = m_stmtExecutor.loggedExecute(m_stmtUpdateCscn);
				if (nNumUpdated != 1)
					{
					bSuccess = false;
					}
				bSuccess = true;
				}
			finally
				{
				if (! bSuccess)
				  reset();
				}
			}		
	
	/**
	 * Same update-or-insert pattern as updateMinCommitScn but with literal SQL; a new row uses
	 * lMinScn as its commit SCN and "0" as its timestamp.
	 */
	public void updateMinScn(long lMinScn, int nRequestId, int nThreadId)
		 throws GdbcSqlException
		 {
		 GdbcStatement Stmt = null;
		 String sSql;
		 
		 boolean bSuccess = false;
		 
		 LOG.logInfo("Updating rp_restart, setting min_scn, requestId, threadId " + lMinScn + ":" + nRequestId + ":" + nThreadId);
		 
		 Object[] args = { m_sMetabaseOwner, new Long(lMinScn), new Integer(nRequestId), new Integer(nThreadId) };			
		 sSql = MessageFormat.format(UPDATE_MIN_ONLY, args);
		 try
		    {
			Stmt = m_conn.createStatement();
			Stmt.setSql(sSql, GdbcStatement.SQL_UPDATE);
			int nNumUpdated = m_stmtExecutor.loggedExecute(Stmt);
			if (nNumUpdated == 0)
				{
				insertRestartInfo(lMinScn, lMinScn, "0", nRequestId, nThreadId);
				}
			bSuccess = true;
		    }
		 finally
		    {
		    if (! bSuccess)
		        {
		        reset();
		        }
		    // Closed after reset() so the per-call statement is released on both success and
		    // failure.
		    m_stmtExecutor.closeStatement(Stmt);
		    }

		  }
	
	/**
	 * Removes every row for the request across all threads; the in-memory arrays are left
	 * unchanged.
	 */
	public void deleteRequestId(int nRequestId)
			 throws GdbcSqlException
		    {
			GdbcStatement gdbcStmt = null;
			String sSql;
			
			boolean bSuccess = false;
			
			LOG.logInfo("Deleting rp_restart rows for requestId="+nRequestId);
			
			Object[] args = { m_sMetabaseOwner, nRequestId };			
			sSql = MessageFormat.format(DELETE_REQUEST_ID, args);
			try
				{
				gdbcStmt = m_conn.createStatement();
				gdbcStmt.setSql(sSql, GdbcStatement.SQL_DELETE);
				// Runs the statement directly instead of through the executor, so SQL is logged
				// here only when SQL debug logging is on.
				if (OmniLogger.isSqlDebugLogging())
				    {
				    LOG.logSqlDebug("About to execute:" + gdbcStmt.getSqlString());            
				    }
				gdbcStmt.executeUpdate();
				bSuccess = true;
				}
			finally
				{
				if (! bSuccess)
				{
				reset();
				}
				if (gdbcStmt != null)
					{
					try
					{
						gdbcStmt.close();
					}
					catch (GdbcSqlException e)
					{
						//only a lost connection is worth reporting on close
						if (e.hasLostConnectionError())
							{
							throw e;	
							}
					}
					}
				}
		   }
	
	/**
	 * Clears the cached statement fields before closing them, so the fields are already null when
	 * the closes run, even if a close throws.
	 */
	public void reset()
			throws GdbcSqlException
		   {
		   GdbcStatement stmtQuery = m_stmtQuery;
		   GdbcStatement stmtRequestQuery = m_stmtRequestQuery;
		   GdbcStatement stmtThreadQuery = m_stmtThreadQuery;
		   GdbcStatement stmtUpdate = m_stmtUpdateMinScn;
		   GdbcStatement stmtCscnUpdate = m_stmtUpdateCscn;
		   GdbcStatement stmtUpdateShadow = m_stmtUpdateShadow;
		   m_stmtQuery = null;
		   m_stmtRequestQuery = null;
		   m_stmtThreadQuery = null;
		   m_stmtUpdateMinScn = null;
		   m_stmtUpdateShadow = null;
		   m_stmtUpdateCscn = null;
		   m_stmtExecutor.closeStatement(stmtQuery);
		   m_stmtExecutor.closeStatement(stmtRequestQuery);
		   m_stmtExecutor.closeStatement(stmtThreadQuery);
		   m_stmtExecutor.closeStatement(stmtUpdate);
		   m_stmtExecutor.closeStatement(stmtUpdateShadow);
		   m_stmtExecutor.closeStatement(stmtCscnUpdate);
		   }

	/**
	 * Inserts one restart row as literal SQL and marks the thread TS_STATEFUL in memory, growing
	 * the arrays first when the thread id is out of range.
	 */
	private void insertRestartInfo(long lMinScn, long lCommitScn, String sCommitTimestamp, int nRequestId, int nThreadId)
			 throws GdbcSqlException
		    {
				GdbcStatement Stmt = null;
				String sSql;
				
				boolean bSuccess = false;
				
				//the timestamp is embedded in a quoted SQL literal, so its quotes are doubled
				String sSafeTimestamp = (sCommitTimestamp == null) ? null : sCommitTimestamp.replace("'", "''");
				Object[] args = { m_sMetabaseOwner, new Long(lMinScn), new Long(lCommitScn), new Integer(nRequestId), sSafeTimestamp, new Integer(nThreadId) };			
				sSql = MessageFormat.format(INSERT_ROW, args);
				try
				    {
					Stmt = m_conn.createStatement();
					Stmt.setSql(sSql, GdbcStatement.SQL_INSERT);
					m_stmtExecutor.loggedExecute(Stmt);
					if (nThreadId >= m_lMinScn.length)
					    {
					    expandArrays(nThreadId); 
					    }
					// Only the state is set; the SCN and timestamp arrays keep whatever they held
					// until the next readRestartTable.
					m_tableState[nThreadId] = TS_STATEFUL;
					bSuccess = true;
				    }
				finally
				    {
				    if (! bSuccess)
				        {
				        reset();
				        }
				        m_stmtExecutor.closeStatement(Stmt);
				    
				    }
		    }

	/**
	 * Doubles the length, or when doubling is still too small uses doubled length plus the thread
	 * id; e.g. length 5 and id 7 gives 10, id 12 gives 10 + 12 = 22, always greater than
	 * nThreadId.
	 */
	private void expandArrays(int nThreadId)
	    {
	    int nCurLength = m_lMinScn.length;
	    int nNewMax = nCurLength * 2;
	    if (nNewMax <= nThreadId)
	        {
	        nNewMax = (nNewMax + nThreadId);
	        }
	    long[] oldMinScn = m_lMinScn;
	    m_lMinScn = new long[nNewMax];
	    // Existing values are copied into the front of each new array; new slots start at 0 or
	    // null, and state 0 reads as not yet loaded.
	    System.arraycopy(oldMinScn, 0, m_lMinScn, 0, oldMinScn.length);
	    long[] oldCommitScn = m_lCommitScn;
	    m_lCommitScn = new long[nNewMax];
	    System.arraycopy(oldCommitScn, 0, m_lCommitScn, 0, oldCommitScn.length);
	    long[] oldShadowScn = m_lShadowScn;
	    m_lShadowScn = new long[nNewMax];
	    System.arraycopy(oldShadowScn, 0, m_lShadowScn, 0, oldShadowScn.length);
	    int[] oldTableState = m_tableState;
	    m_tableState = new int[nNewMax];
	    System.arraycopy(oldTableState, 0, m_tableState, 0, oldTableState.length);
	    String[] oldCommitTimeStamp = m_sCommitTimeStamp;
	    m_sCommitTimeStamp = new String[nNewMax];
	    System.arraycopy(oldCommitTimeStamp, 0, m_sCommitTimeStamp, 0, oldCommitTimeStamp.length);
	    
	    }
	}
