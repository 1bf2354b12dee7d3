package norrabex.oe.changeselector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;

/**
 * This class provides caching for Oracle metabase users.
 */
public class UserCache {

	// Logger for this class
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(UserCache.class);

	/** Oracle metabase user map. */
	private HashMap<String, UserInfo> m_userMap = new HashMap<String, UserInfo>(100);

	/** The metabase owner used in queries */
	private String m_sFullyQualifiedMetabaseOwner = null;
	
	/** thread ID of the CS instance*/
	private int m_nThreadId;
	
	/**
	 * Constructor.
	 * 
	 * @param sMetabaseOwner - Oracle metabase owner
	 */
	public UserCache(String sMetabaseOwner, int nThreadId) {
		// The owner is used as a prefix inside the sys schema: an owner "MB" queries
		// sys.MB_gv_session.
		m_sFullyQualifiedMetabaseOwner = sMetabaseOwner;
		m_nThreadId = nThreadId;
	}
	
	/**
	 * Returns an metabase user name from the cache of current users, or an 
	 * empty string if no user is found.
	 * 
	 * @param nSerialId the serial number of the user's session
	 * @param nSessionId the ID of the user's session 
	 * @param nThreadId RAC server instance number
	 * @return the username or an empty string if nothing was found
	 */
	public synchronized String getUserNameFromCache(int nSerialId, int nSessionId, int nThreadId) {
		String sUserName = null;		
		// Arguments are in the order serial, session, thread. Serial 12, session 34, thread 1
		// gives key "12.34.1", which is the same key that UserInfo builds from the decimal
		// strings.
		UserInfo userInfo = m_userMap.get(UserInfo.getMapKey(nSerialId, nSessionId, nThreadId));
		if (userInfo != null) {
			sUserName = userInfo.getUserName();
		}
		// Both a cache miss and a missing name yield "", so callers never receive null.
		if(sUserName == null) {
			sUserName = "";
		}
 		return sUserName;
	}

	/**
	 * add the user to the user cache
	 * 
	 * @param userInfo is the UserInfo of the user logged on
	 * @return true if an existing record was replaced, false otherwise
	 */	
	public synchronized boolean addUser(UserInfo userInfo) {
		boolean bReplacedValue = false;
		// An entry with the same serial, session and thread is overwritten. The return value
		// reports whether that happened.
		Object prevValue = m_userMap.put(userInfo.getKey(), userInfo);
		if (prevValue != null) {
			bReplacedValue = true;
		}
		// The check skips building the debug string when SQL debug logging is off.
		if (OmniLogger.isSqlDebugLogging()) {
			LOG.logSqlDebug("Added username=" + userInfo.getUserName() + ",serial#=" + userInfo.getSerialId() + ",session#=" + userInfo.getSessionId() + " threadId= " + userInfo.getThreadId());
		}
		return bReplacedValue;
	}

	/**
	 * Removes a user from the cache if it matches the specified UserInfo object.
	 * @param curUser is the UserInfo of the user to remove
	 * @return true if a mapping was removed, false otherwise
	 */
	public synchronized boolean removeUser(UserInfo curUser) {
		boolean bUserRemoved = false;
		String sKey = curUser.getKey();
		UserInfo cacheUser = m_userMap.get(sKey);
		if (cacheUser == null) {
			return bUserRemoved;
		}
		// The entry is removed only when the name and logon timestamp also match. A newer session
		// that reuses the same serial, SID and instance therefore survives removal of the older
		// record.
		if (curUser.getUserName().equals(cacheUser.getUserName()) && curUser.getLogonTstamp().equals(cacheUser.getLogonTstamp())) {
			m_userMap.remove(sKey);
			bUserRemoved = true;
		}
		if (OmniLogger.isSqlDebugLogging()) {
			LOG.logInfo("DBG: user cache size = " + m_userMap.size());		
		}
		return bUserRemoved;
	}
	
	/**
	 * identify full session id for the current session
	 * 
	 * @return - the UserInfo of the current session, or null if it could not
	 *				be determined from the metabase tables
	 * @throws GdbcSqlException on a lost connection or timeout
	 */
	public UserInfo getSessionIdInfo(GdbcConnection conn, StatementExecutor statementExecutor) throws GdbcSqlException {
		GdbcStatement gdbcStmt = null;
		GdbcResultSet rs = null;
		int nRowCount = 0; // should be exactly 1; further rows are only logged
		UserInfo userInfo = null;
		
		// AUDSID and SID restrict the query to the session of this connection. INST_ID supplies
		// the instance number used in the key.
		String sSql = "SELECT SID, SERIAL#, INST_ID, USERNAME from sys." + this.m_sFullyQualifiedMetabaseOwner + "_gv_session " +
					    "WHERE AUDSID = Sys_Context('USERENV', 'SESSIONID') AND SID = Sys_Context('USERENV', 'SID')";
	    try {
	        gdbcStmt = conn.createStatement();
	        gdbcStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
			rs = statementExecutor.loggedQuery(gdbcStmt);
			while (rs.next()) {
				int nSid = rs.getInt(1);
				int nSerial = rs.getInt(2);
				int nThreadId = rs.getInt(3); 
				String sUserName = rs.getCharacter(4);
				// The first row wins. Any later rows are only logged and never replace it.
				if (nRowCount > 0) {
					LOG.logWarning("Multiple rows found for current session, sid=" + nSid + " Serial#=" + nSerial + " threadId=" + nThreadId + " username=" + sUserName);
				} else {
					// The logon timestamp is null here, so it is stored as "0". This record will
					// not match a cached entry in removeUser unless that entry also has "0".
					userInfo = new UserInfo(Integer.toString(nSerial), Integer.toString(nSid), sUserName, null, nThreadId);
					nRowCount++;
				}
			}
    	} catch (GdbcSqlException ge) {
    		// A lost connection or a timeout is rethrown. Any other SQL error is logged, and null
    		// is returned.
    		if (ge.hasLostConnectionError() || ge.hasTimeoutError()) {
    			throw ge;
    		}
	 		LOG.logInfo("Error getting LogMiner session information:" + ge.getMessage());
		} finally {
			statementExecutor.closeResultSet(rs);
			statementExecutor.closeStatement(gdbcStmt);
		}
		return userInfo;
	}
	/**
	 * retrieves the cache of users from the metabase
	 * 
	 * @param userCacheTable user cache table to clear
	 * @param statementExecutor encapsulates query execution
	 * @param conn is the GDBC connection to use
	 * @return a list of UserInfo objects currently logged on to the metabase
	 * @throws GdbcSqlException upon any unrecognized error
	 * @throws InterruptedException if the thread is killed while retrieving the cache
	 */
	public synchronized Collection<UserInfo> populateUserCacheFromSystem(RpUserCacheTable userCacheTable, StatementExecutor statementExecutor, GdbcConnection conn) throws GdbcSqlException, InterruptedException {
        GdbcStatement userStmt = null;
        GdbcResultSet rsUsers = null; 
        String sLogonTimeStamp = null;
        String sUserName = null;
        String sSerialId = null;
        String sSessionId = null;
        // The logon time is rendered as a digit string from the year down to fractional seconds.
        // This is the same format used by UserCacheCleaner and compared by removeUser.
        String sSql = "select username, serial#, sid, TO_CHAR(CAST(logon_time AS TIMESTAMP),'YYYYMMDDHH24MISSFF'), inst_id from sys." + this.m_sFullyQualifiedMetabaseOwner + "_gv_session";
        try {
        	
        	// Clear the local cache and the user cache table
        	clearUserCache();
        	userCacheTable.clearUserCacheTable();

    		userStmt = conn.createStatement();
    		userStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
            rsUsers = statementExecutor.loggedQuery(userStmt);
            while (rsUsers.next()) {
            	sUserName = rsUsers.getCharacter(1);
            	sSerialId = rsUsers.getCharacter(2);
            	sSessionId = rsUsers.getCharacter(3);
                sLogonTimeStamp = rsUsers.getCharacter(4);
                int nThreadId = rsUsers.getInt(5);
                // Rows without a username are skipped.
                if (sUserName == null) {
                	continue;
                }
                // addUser takes the same monitor, which this thread already holds.
                addUser(new UserInfo(sSerialId, sSessionId, sUserName, sLogonTimeStamp, nThreadId));
            }
        } finally {
        	statementExecutor.closeResultSet(rsUsers);
        	statementExecutor.closeStatement(userStmt);
        }
        // The result is a read-only view of the live map, not a copy. Later adds, removals and
        // clears show through it.
        Collection<UserInfo> userInfoList = m_userMap.values();
        return Collections.unmodifiableCollection(userInfoList);
	}
		
	/**
	 * retrieves the cache of users from the user cache table and populates the local user cache with the retrieved list
	 * 
	 * @param userCacheTable readonly interface with the user cache table
	 * @throws GdbcSqlException upon any unrecognized error
	 */	
	public synchronized void populateUserCacheFromTable(RpUserCacheTable userCacheTable) throws GdbcSqlException {
		// first, remove any existing entries 
		clearUserCache();
		// retrieve the current users in the table
		ArrayList<UserInfo> arrlUserInfoList = userCacheTable.getUsersFromTable();
		// The cache was already cleared. If reading the table throws, the cache is left empty.
		for (UserInfo userInfo : arrlUserInfoList) {
			addUser(userInfo);
		}
	}
	
	/**
	 * Clears the user cache.
	 */
	private synchronized void clearUserCache() {
		// Callers in this class already hold the lock, so the synchronized keyword only matters
		// for new callers.
		m_userMap.clear();
	}
}
