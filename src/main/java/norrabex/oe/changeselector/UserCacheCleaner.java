package norrabex.oe.changeselector;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.StatementExecutor;

/**
 * Responsible for removing logged off users from the cache
 */
public class UserCacheCleaner implements LogMinerConstants {

	// Logger for this class
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(UserCacheCleaner.class);

	/** Oracle User Map of current logged on users. */
	private HashMap<String, UserInfo> m_mapLoggedOnUserMap = new HashMap<String, UserInfo>(200);

	/** Oracle metabase owner. */
	private String m_sMetabaseOwner = "";

	/** The statement executor. */
	private StatementExecutor m_statementExecutor = null;

	/** reference to the GDBC connection */
	private GdbcConnection m_Conn;
	
	/** user name cache (reference to local user cache) */
	private UserCache m_userCache = null;
	
	/** SCN at which the current users were retrieved, -1 if not retrieved */
	private long m_lCheckPointScn = -1;
	
	/** timestamp at which the current users were retrieved */
	private String m_sCheckPointTstamp = null;

	/** how long to wait for user cache cleanup, in seconds */
	private int m_nCleanupWaitTime;
	
	/**
	 * Milliseconds since the epoch when the last cleanup finished. The value 0 means none has
	 * finished, so the first call always cleans up.
	 */
	private long m_lPrevEndTime = 0;
	
	/** convenience class to read/write to the user cache table */
	private RpUserCacheTable m_userCacheTable = null;
	
	/** convenience class to read/write to the logon table */
	private RpLogonTable m_LogonTable = null;
	
	/** Owning component */
	private OeComponentIF m_owningCSComponent = null;
	
	/** thread ID of the CS instance*/
	private int m_nThreadId;
		
	/**
	 * Constructor.
	 */
	public UserCacheCleaner(GdbcConnection conn, String sMetabaseOwner, int nWaitTime, UserCache userCache, OeComponentIF owningComponent, int nThreadId) {
		m_Conn = conn;
		m_sMetabaseOwner = sMetabaseOwner;
		m_statementExecutor = new StatementExecutor(owningComponent);
		m_userCache = userCache;
		m_nThreadId = nThreadId;
		// interval for how often the user cache should be checked for old entries
		if (nWaitTime == -1) {
			// A wait time of -1 selects the default of 43200 s. Any other value is used as is, so
			// 0 allows cleanup on every call.
			m_nCleanupWaitTime = 43200; // 12 hours
		} else {
			m_nCleanupWaitTime = nWaitTime;
		}
		m_owningCSComponent = owningComponent;
		m_userCacheTable = RpUserCacheTable.createInstance(m_Conn, m_sMetabaseOwner, m_owningCSComponent);
		m_LogonTable = RpLogonTable.createInstance(m_Conn, m_sMetabaseOwner, m_owningCSComponent);
	}
	

	/**
	 * removes logged off users from the cache
	 * 
	 * @param lCurMinScn is the current starting SCN number 
	 * @throws GdbcSqlException upon any unrecognized error
	 * @throws InterruptedException if the thread is killed while retrieving the cache
	 */
	public void removeLoggedOffUsers(long lCurMinScn) throws GdbcSqlException, InterruptedException {
		if (!isCleanupNeeded()) {
			return;
		}
		// A snapshot is taken only when none is pending. It is reused on later calls until the
		// starting SCN passes it.
		if (m_lCheckPointScn == -1) {
			getCurrentUsers();
		}
		// if user cache table SCN is older than starting SCN
		if (m_lCheckPointScn < lCurMinScn) {
			m_userCacheTable.deleteLoggedOffUsers(m_mapLoggedOnUserMap, m_sCheckPointTstamp, m_userCache);
			m_LogonTable.deleteLoggedOffUsers(m_mapLoggedOnUserMap, m_sCheckPointTstamp);
			m_lCheckPointScn = -1;
			m_sCheckPointTstamp = null;
			m_lPrevEndTime = Calendar.getInstance().getTimeInMillis();
		}
	}
	
	/**
	 * returns true if wait time has elapsed for user cache extract process
	 */
	public boolean isCleanupNeeded() {
		boolean bCleanup = false;
		if (m_lPrevEndTime == 0) {
			bCleanup = true;
		} else {
			double dblCurTime = Calendar.getInstance().getTimeInMillis();
			// The elapsed time is converted to seconds and must strictly exceed the wait. With a
			// wait of 43200 s, cleanup runs only after more than 12 hours.
			if (((dblCurTime - m_lPrevEndTime) / 1000.0) > m_nCleanupWaitTime) {
				bCleanup = true;
			}
		}
		return bCleanup;
	}
	
	public void terminate() {
		if (m_userCacheTable != null) {
			m_userCacheTable.terminate();
		}
		if (m_LogonTable != null) {
			m_LogonTable.terminate();
		}
	}

	/**
	 * retrieves the current users from the metabase
	 * 
	 * @throws GdbcSqlException upon any unrecognized error
	 * @throws InterruptedException if the thread is killed while retrieving the cache
	 */
	private void getCurrentUsers() throws GdbcSqlException, InterruptedException {
        GdbcStatement userStmt = null;
        GdbcResultSet rsUsers = null; 
        String sUserName = null;
        String sSerialId = null;
        String sSessionId = null;
        String sLogonTime = null;
        int nThreadId = 0;
        String sSql = "select SYS.DBMS_FLASHBACK.GET_SYSTEM_CHANGE_NUMBER(), username, serial#, sid, TO_CHAR( CAST(logon_time AS TIMESTAMP),'YYYYMMDDHH24MISSFF'), inst_id from sys." + m_sMetabaseOwner + "_gv_session";
        try {
        	// clear contents of hashmap prior to populating it
        	m_mapLoggedOnUserMap.clear();
    		userStmt = m_Conn.createStatement();
    		userStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
    		// get the date to mark the extraction that is currently processing
    		SimpleDateFormat FORMAT_DATE_TIME_STR = new SimpleDateFormat("yyyyMMddHHmmss");
    		m_sCheckPointTstamp = FORMAT_DATE_TIME_STR.format(Calendar.getInstance().getTime());
            rsUsers = m_statementExecutor.executeDynamicViewQuery(userStmt);
            while (rsUsers.next()) {
            	// Every row carries the SCN, and the last row's value is kept. The SCN is recorded
            	// before the username check, so skipped rows still set it. If there are no rows,
            	// the SCN stays -1, which is below any non-negative starting SCN.
            	m_lCheckPointScn = rsUsers.getLong(1);
            	sUserName = rsUsers.getCharacter(2);
            	sSerialId = rsUsers.getCharacter(3);
            	sSessionId = rsUsers.getCharacter(4);
                sLogonTime = rsUsers.getCharacter(5);	// in YYYYMMDDHH24MISSFF format
                nThreadId = rsUsers.getInt(6);
                if (sUserName == null) {
                	continue;
                }
                UserInfo curUser = new UserInfo(sSerialId, sSessionId, sUserName, sLogonTime, nThreadId);
                m_mapLoggedOnUserMap.put(curUser.getKey(), curUser);
            }
        } finally {
        	// The handles are closed directly here, not through the statement executor.
        	if (rsUsers != null) {
        		rsUsers.close();
        	}
        	if (userStmt != null) {
        		userStmt.close();
        	}
        }
	}

}
