package norrabex.oe.changeselector;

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

/**
 * Class that encapsulates all operations on metabase RP_USER_CACHE table.
 *
 */
public final class RpUserCacheTable implements LogMinerConstants {

  /**
   * LOG for this class.
   */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(RpUserCacheTable.class);

  /**
   * Connection to the metabase database.
   */
  private final GdbcConnection m_conn;

  /**
   * The name of the metabase owner.
   */
  private final String m_sMetabaseOwner;

  /**
   * Owning component of this object.
   */
  private final OeComponentIF m_component;

  /**
   * Wrapper to use for all source SQL statement executions
   */
  private final StatementExecutor m_stmtExecutor;

  /**
   * Factory method.
   * @param conn The database connection to use for metabase and source SQL calls.
   * @param sMetabaseOwner The name of the metabase owner.
   * @param componentOwner The owner of this Gdbc connection.
   * @return New instance of this class.
   */
  public static RpUserCacheTable createInstance( GdbcConnection conn,
                                                 String sMetabaseOwner,
                                                 OeComponentIF componentOwner ) {
    return new RpUserCacheTable( conn, sMetabaseOwner, componentOwner );
  }

  /**
   * Constructor.
   * @param conn The database connection to use for metabase and source SQL calls.
   * @param sMetabaseOwner The name of the metabase owner.
   * @param componentOwner The owner of this Gdbc connection.
   */
  private RpUserCacheTable( GdbcConnection conn, 
                            String sMetabaseOwner,
                            OeComponentIF componentOwner ) {
    m_conn = conn;
    m_sMetabaseOwner = sMetabaseOwner;
    m_component = componentOwner;
    m_stmtExecutor = new StatementExecutor(m_component);
  }

  /**
   * SQL statement to delete all rows from the RP_USER_CACHE table.
   */
  private static final String DELETE_USER_CACHE_TABLE = "truncate table {0}.rp_user_cache ";
  
  /**
   * SQL statement to delete a user from RP_USER_CACHE table.
   * Inserting the pseudo-substitution parms of metabase owner and date mask. 
   */
  private static final String DELETE_USER_CACHE_USER = 
    "delete from {0}.rp_user_cache where serialId =? and sessionId=? "+
    "and username=? and thread_id=? and to_char(rp_tstamp,''{1}'') = ? ";

  
  /**
   * SQL statement to update a user in RP_USER_CACHE table.
   * Inserting the pseudo-substitution parms of metabase owner and date mask. 
   */
  private static final String UPDATE_USER_CACHE_USER =
    "update {0}.rp_user_cache set username = ?, rp_tstamp = TO_TIMESTAMP(?, ''{1}'')  where serialId =? and sessionId=? and thread_id=?";
  
  /**
   * SQL statement to insert a new row into the RP_USER_CACHE table.
   * Inserting the pseudo-substitution parms of metabase owner and date mask. 
   */
  private static final String INSERT_USER_CACHE =
    "insert into {0}.rp_user_cache (sessionId,serialId,username, rp_tstamp, rp_request_id, thread_id) "+ 
    " values (?,?,?,TO_TIMESTAMP(?, ''{1}''),0,?)";
  
  /**
   * SQL statement to query for all the rows the RP_USER_CACHE table.
   * Inserting the pseudo-substitution parms of date mask and metabase owner. 
   */
  private static final String QUERY_USER_CACHE_TABLE = 
    "select username, serialId, sessionId, to_char(rp_tstamp,''{0}''), thread_id from {1}.rp_user_cache order by rp_tstamp";

  /**
   * SQL statement to query for the rows in RP_USER_CACHE table that are older than a given timestamp.
   * Inserting the pseudo-substitution parms of date mask, metabase owner and date mask. 
   */
  private static final String QUERY_OLD_USERS = 
    "select serialid, sessionid, username, to_char(rp_tstamp,''{0}''), thread_id "+
    "from {1}.rp_user_cache where rp_tstamp < TO_TIMESTAMP(?, ''{2}'') order by serialid, sessionid, rp_tstamp";
  
  /**
   * A prepared statement to delete a user from RP_USER_CACHE table.
   */
  private GdbcPreparedStatement m_stmtDeleteUserCacheUser;

  /**
   * A prepared statement to update a user in RP_USER_CACHE table.
   */
  private GdbcPreparedStatement m_stmtUpdateUserCacheUser;

  /**
   * A prepared statement to query for all the users in the RP_USER_CACHE table that are older than a given
   * timestamp.
   */
  private GdbcPreparedStatement m_stmtOldUsersQuery;
  
  /**
   * A prepared statement to insert a row into the RP_USER_CACHE table. 
   */
  private GdbcPreparedStatement m_stmtInsertUserCache;
  
  /**
   * Retrieves user information from the RP_USER_CACHE table.
   * 
   * @return ArrayList of UserInfo objects containing user information retrieved 
   * from the RP_USER_CACHE table.
   * @throws GdbcSqlException when a Gdbc exception occurs.
   */
  public ArrayList<UserInfo> getUsersFromTable() throws GdbcSqlException {
    GdbcStatement userStmt = null; 
    GdbcResultSet rsUsers = null;
    String sSql;
    String sUserName = null, sSerialId = null, sSessionId = null;
    String sLogonTstamp = null;
    int nThreadId = 0;
    // The capacity of 100 is only a sizing hint; the list grows past it.
    ArrayList<UserInfo> arrlUserInfo = new ArrayList<UserInfo>(100);
    
    try {
      // Run the query and load the user list
      Object[] args = new Object[] {
        "YYYYMMDDHH24MISSFF", m_sMetabaseOwner
      };
      // Here the mask comes first and the owner second, the reverse of the delete and update
      // arguments. With owner META: "select username, serialId, sessionId,
      // to_char(rp_tstamp,'YYYYMMDDHH24MISSFF'), thread_id from META.rp_user_cache order by
      // rp_tstamp".
      sSql = MessageFormat.format(QUERY_USER_CACHE_TABLE,args);
      userStmt = m_conn.createStatement();
      userStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
      rsUsers = m_stmtExecutor.loggedQuery(userStmt);
      // Rows arrive oldest first, so the list is in logon-timestamp order. An empty table gives an
      // empty list.
      while (rsUsers.next()) {
        // This select starts with username, unlike QUERY_OLD_USERS, so these positions differ from
        // deleteLoggedOffUsers.
        sUserName = rsUsers.getCharacter(1);
        sSerialId = rsUsers.getCharacter(2);
        sSessionId = rsUsers.getCharacter(3);
        sLogonTstamp = rsUsers.getCharacter(4);
        nThreadId = rsUsers.getInt(5);
        UserInfo userInfo =
          new UserInfo(sSerialId, sSessionId, sUserName, sLogonTstamp, nThreadId);
        // Put this user into the list
        arrlUserInfo.add( userInfo );
      }
    } finally {
      m_stmtExecutor.closeResultSet(rsUsers);
      m_stmtExecutor.closeStatement(userStmt);
    }

    // Return the ArrayList of Users from the User Cache Table
    return arrlUserInfo;
  }

  /**
   * Deletes all rows from the RP_USER_CACHE table.
   * @throws GdbcSqlException when a Gdbc exception occurs.
   */
  public void clearUserCacheTable() throws GdbcSqlException {
    GdbcStatement gdbcStmt = null;
    Object[] args = new Object[] {
      m_sMetabaseOwner
    };
    // The truncate has no where clause and removes every row. Prepared statements cached by this
    // instance are not touched.
    String sSql = MessageFormat.format(DELETE_USER_CACHE_TABLE, args);
    try {      
      gdbcStmt = m_conn.createStatement();
      gdbcStmt.setSql(sSql, GdbcStatement.SQL_DELETE);
      m_stmtExecutor.loggedExecuteAndClose(gdbcStmt);
    } finally {
      // Closes the statement also when the execute throws before closing it.
      m_stmtExecutor.closeStatement(gdbcStmt);
    }
  }

  /**
   * Method to delete the specified user from the RP_USER_CACHE table.
   *
   * @param userInfo - Information about the user to delete.
   * @return Number of rows deleted from the RP_USER_CACHE table.
   * @throws GdbcSqlException when a Gdbc exception occurs.
   */
  public int deleteUser( UserInfo userInfo ) throws GdbcSqlException {
    // Prepared once and reused. It uses the same mask as the queries, so the text comparison on
    // rp_tstamp matches values read by this class.
    String sDelete; 
    
    // Prepare the delete statement on first use
    if (m_stmtDeleteUserCacheUser == null) {
      // Do substitutions into SQL text stored in class
      Object[] args = new Object[] {
          m_sMetabaseOwner, "YYYYMMDDHH24MISSFF"
      };
      sDelete = MessageFormat.format(DELETE_USER_CACHE_USER,args);
      // Create prepared statement for delete of stale users
      m_stmtDeleteUserCacheUser = m_conn.createPreparedStatement(sDelete, GdbcStatement.SQL_DELETE_WHERE);
    }
    // Set up the statement with the new values
    m_stmtDeleteUserCacheUser.setCharacter(1, userInfo.getSerialId());
    m_stmtDeleteUserCacheUser.setCharacter(2, userInfo.getSessionId());
    m_stmtDeleteUserCacheUser.setCharacter(3, userInfo.getUserName());
    m_stmtDeleteUserCacheUser.setInt(4, userInfo.getThreadId());
    m_stmtDeleteUserCacheUser.setCharacter(5, userInfo.getLogonTstamp());
    // Execute the delete to remove this stale user - don't close statement
    int nNumDeleted = m_stmtExecutor.loggedExecute(m_stmtDeleteUserCacheUser);
    if (OmniLogger.isSqlDebugLogging()) {
      LOG.logSqlDebug("Deleted " + nNumDeleted + " rp_user_cache rows for " + userInfo.toString());
    }
    return nNumDeleted;
  }

  /**
   * Method to update the specified user in the RP_USER_CACHE table.
   *
   * @param userInfo - Information about the user to update.
   * @return Number of rows updated in the RP_USER_CACHE table.
   * @throws GdbcSqlException when a Gdbc exception occurs.
   */
  public int updateUser( UserInfo userInfo ) throws GdbcSqlException {
    String sUpdate; 
    
    // Prepare the update statement on first use
    if (m_stmtUpdateUserCacheUser == null) {
      // Do substitutions into SQL text stored in class
      Object[] args = new Object[] {
          m_sMetabaseOwner, "YYYYMMDDHH24MISSFF"
      };
      // The row is found by serial id, session id and thread id only, then its username and
      // timestamp are overwritten. When no row matches, 0 is returned.
      sUpdate = MessageFormat.format(UPDATE_USER_CACHE_USER,args);
      // Create prepared statement for update of users
      m_stmtUpdateUserCacheUser = m_conn.createPreparedStatement(sUpdate, GdbcStatement.SQL_UPDATE);
    }
    
    // Positions follow the placeholder order: username, timestamp, serial id, session id, thread
    // id.
    m_stmtUpdateUserCacheUser.setCharacter(1, userInfo.getUserName());
    m_stmtUpdateUserCacheUser.setCharacter(2, userInfo.getLogonTstamp());
    m_stmtUpdateUserCacheUser.setCharacter(3, userInfo.getSerialId());
    m_stmtUpdateUserCacheUser.setCharacter(4, userInfo.getSessionId());
    m_stmtUpdateUserCacheUser.setInt(5, userInfo.getThreadId());
    // Execute the update - don't close statement
    int nNumUpdated = m_stmtExecutor.loggedExecute(m_stmtUpdateUserCacheUser);
    if (OmniLogger.isSqlDebugLogging()) {
      LOG.logSqlDebug("Updated " + nNumUpdated + " rp_user_cache rows for " + userInfo.toString());
    }
    return nNumUpdated;
  }

  
  /**
   * Method to delete the users in the RP_USER_CACHE table still considered logged on but whose logon transactions 
   * have a timestamp older than the timestamp specified. The set of users in the RP_USER_CACHE table is compared to the 
   * given set of active logons and those users who are in the RP_USER_CACHE table but not logged on
   * will be removed from the RP_USER_CACHE table. 
   *
   * @param mapLoggedOnUsers - A Map containing the set of active logged on sessions.
   * @param sCheckpointTstamp - The threshold timestamp used to select the users in the RP_USER_CACHE table.
   * @param userCache - The UserCache instance to keep in sync, may be null
   * @throws GdbcSqlException when a Gdbc exception occurs.
   */
  public void deleteLoggedOffUsers( HashMap<String, UserInfo> mapLoggedOnUsers,
      String sCheckpointTstamp, UserCache userCache ) throws GdbcSqlException {
    GdbcResultSet rs = null;
    
    UserInfo curUser= null;
    int nNumDeleted = 0;
    String sSerialId;
    String sSessionId;
    String sUserName;
    String sTstamp;
    int nThreadId = 0;

    try {
      // Prepared once. The first and third arguments are the masks, so sCheckpointTstamp must be
      // in YYYYMMDDHH24MISSFF form.
      if (m_stmtOldUsersQuery == null) {
        // Do substitutions into required SQL text
        Object[] args = new Object[] {
            "YYYYMMDDHH24MISSFF", 
            m_sMetabaseOwner, 
            "YYYYMMDDHH24MISSFF"
        };
        String sSql = MessageFormat.format(QUERY_OLD_USERS,args);
        m_stmtOldUsersQuery = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
      }
      m_stmtOldUsersQuery.setCharacter(1, sCheckpointTstamp);
      rs = m_stmtExecutor.loggedQuery(m_stmtOldUsersQuery);
      
      // Rows come ordered by serial id, session id and timestamp. An empty result deletes and
      // commits nothing.
      while (rs.next()) {
        // Retrieve this row from the query
        sSerialId = rs.getCharacter(1);
        sSessionId = rs.getCharacter(2);
        sUserName = rs.getCharacter(3);
        sTstamp = rs.getCharacter(4);
        nThreadId = rs.getInt(5);
        // Create a new UserInfo object to represent this row from the RP_USER_CACHE table
        curUser = new UserInfo(sSerialId, sSessionId, sUserName, sTstamp, nThreadId);
        String sKey = curUser.getKey();
        // A null map throws NullPointerException. An empty map deletes every row older than the
        // checkpoint.
        if (mapLoggedOnUsers.containsKey(sKey)) {
          // If this session id exists but this user is not the one currently logged 
          // on then we know that user has logged off and different user is now logged on 
          // to connect with this session id
          UserInfo loggedOnUser = mapLoggedOnUsers.get(sKey);
          if ( !curUser.isEqual(loggedOnUser) ) {
            // In this branch the row leaves the table but userCache is not touched. Only the
            // branch below removes the user from userCache.
            nNumDeleted += deleteUser(curUser);
          }
        } else {
          // This user has logged off - remove it
          nNumDeleted += deleteUser(curUser);
          // Keep the in-memory user cache in sync
          if ( userCache != null ) {
            // Runs after the delete, so if deleteUser throws, the in-memory cache still holds the
            // user.
            userCache.removeUser(curUser);
          }
        }
        // Commit whenever rows have been deleted
        if (nNumDeleted > 0) {
          // Release any DML locks by committing
          m_stmtExecutor.doCommit(m_conn);
          // Resetting the count means each row that deleted something is committed on its own
          // while the result set is still open.
          nNumDeleted=0;
        }
      }
      
    } finally {
      // Runs on normal end and on exception. The prepared query stays open until terminate().
      m_stmtExecutor.closeResultSet(rs);
    }
  }


  /**
   * Insert the provided information into the RP_USER_CACHE table. 
   *
   * @param userInfo - Information about the user to insert into the table.
   * @throws GdbcSqlException when a Gdbc exception occurs.
   */
  public void insertUser( UserInfo userInfo) throws GdbcSqlException {
    // The insert is prepared once. rp_request_id is always written as 0.
    try {
      // Insert this user into the User Cache table
      if (m_stmtInsertUserCache == null) {
        // Do substitutions into SQL text stored in class
        Object[] args = new Object[] {
            m_sMetabaseOwner, "YYYYMMDDHH24MISSFF"
        };
        String sInsert = MessageFormat.format(INSERT_USER_CACHE,args);
        // Create prepared statement for insert
        m_stmtInsertUserCache = m_conn.createPreparedStatement(sInsert, GdbcStatement.SQL_INSERT);
      }
      // Set up the statement parameters from the UserInfo
      m_stmtInsertUserCache.setCharacter(1,userInfo.getSessionId());
      // Column order is session id first, then serial id, the reverse of the delete and update
      // statements.
      m_stmtInsertUserCache.setCharacter(2,userInfo.getSerialId());
      m_stmtInsertUserCache.setCharacter(3,userInfo.getUserName());
      m_stmtInsertUserCache.setCharacter(4, userInfo.getLogonTstamp());
      m_stmtInsertUserCache.setInt(5,userInfo.getThreadId());
      m_stmtExecutor.loggedExecute(m_stmtInsertUserCache);
    } catch ( GdbcSqlException ex ) {
      // A duplicate key falls back to updating username and timestamp by serial id, session id and
      // thread id. The update count is not checked, and an exception from the update propagates.
      // Any other error is rethrown unchanged.
      if ( ex.hasDuplicateKeyError() ) {
        // The row already exists - try an update instead
        updateUser(userInfo);
      } else {
        // Rethrow - something else is wrong
        throw ex;
      }
    }
  }
  
  /**
   * Method to close and null out all prepared statements for this instance.
   */
  public void terminate()
  {
    // If a close throws, the remaining closes are skipped. All four fields are still nulled, so
    // each statement is prepared again on next use.
    try {
      m_stmtExecutor.closeStatement(m_stmtUpdateUserCacheUser);
      m_stmtExecutor.closeStatement(m_stmtDeleteUserCacheUser);
      m_stmtExecutor.closeStatement(m_stmtInsertUserCache);
      m_stmtExecutor.closeStatement(m_stmtOldUsersQuery);
    } catch (GdbcSqlException ex) {   
      // ignore close failures
    } finally {
    m_stmtDeleteUserCacheUser = null;
    m_stmtOldUsersQuery = null;
    m_stmtInsertUserCache = null;
    m_stmtUpdateUserCacheUser = null;
    }
  }
}
