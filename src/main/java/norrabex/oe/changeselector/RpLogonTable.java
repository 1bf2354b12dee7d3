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

/**
 * Class that encapsulates all operations on metabase RP_LOGON table.
 * 
 */
public final class RpLogonTable implements LogMinerConstants {

  /**
   * LOG for this class.
   */
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(RpLogonTable.class);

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
  public static RpLogonTable createInstance( GdbcConnection conn,
                                             String sMetabaseOwner,
                                             OeComponentIF componentOwner ) {
    return new RpLogonTable( conn, sMetabaseOwner, componentOwner );
  }

  /**
   * Constructor.
   * @param conn The database connection to use for metabase and source SQL calls.
   * @param sMetabaseOwner The name of the metabase owner.
   * @param componentOwner The owner of this Gdbc connection.
   */
  private RpLogonTable( GdbcConnection conn, 
                        String sMetabaseOwner,
                        OeComponentIF componentOwner ) {
    m_conn = conn;
    m_sMetabaseOwner = sMetabaseOwner;
    m_component = componentOwner;
    m_stmtExecutor = new StatementExecutor(m_component);
  }

  
  /**
   * SQL statement to delete a user from RP_LOGON table.
   * Inserting the pseudo-substitution parms of metabase owner and date mask. 
   */
  private static final String DELETE_USER = 
    "delete from {0}.rp_logon where serialId=? and sessionId=? and username=? " +
    "and thread_id=? and to_char(rp_tstamp,''{1}'')=? ";

  /**
   * SQL statement to query for the rows in RP_LOGON table that are older than a given timestamp.
   * Inserting the pseudo-substitution parms of date mask, metabase owner and date mask. 
   */
  private static final String QUERY_OLD_USERS = 
    "select serialid, sessionid, username, to_char(rp_tstamp,''{0}''), thread_id "+
    "from {1}.rp_logon where rp_tstamp < TO_TIMESTAMP(?, ''{2}'') order by serialid, sessionid, rp_tstamp";

  /**
   * A prepared statement to delete a user from RP_LOGON table.
   */
  private GdbcPreparedStatement m_stmtDeleteUser;

  /**
   * A prepared statement to query for all the users in the RP_LOGON table that are older than a given
   * timestamp.
   */
  private GdbcPreparedStatement m_stmtOldUsersQuery;
  
  /**
   * Method to delete the specified user from the RP_LOGON table.
   *
   * @param userInfo - Information about the user to delete.
   * @return Number of rows deleted from the RP_LOGON table.
   * @throws GdbcSqlException when a Gdbc exception occurs.
   */
  public int deleteUser( UserInfo userInfo ) throws GdbcSqlException {
    // The delete is prepared once per instance and reused across calls. After terminate() nulls
    // the field, the next call prepares it again.
    String sDelete;
    
    // Prepare the delete statement on first use
    if (m_stmtDeleteUser == null) {
      // Do substitutions into SQL text stored in class
      Object[] args = new Object[] {
          m_sMetabaseOwner, "YYYYMMDDHH24MISSFF"
      };
      // MessageFormat turns each doubled single quote into one, so with owner META the text
      // becomes "delete from META.rp_logon where ... and
      // to_char(rp_tstamp,'YYYYMMDDHH24MISSFF')=?". The timestamp is matched as text. Parameter 5
      // must therefore use exactly this mask, fractional seconds included. Values read back
      // through QUERY_OLD_USERS use the same mask, so they match.
      sDelete = MessageFormat.format(DELETE_USER,args);
      // Create prepared statement for delete of stale users
      m_stmtDeleteUser = m_conn.createPreparedStatement(sDelete, GdbcStatement.SQL_DELETE_WHERE);
    }
    // Set up the statement with the new values
    m_stmtDeleteUser.setCharacter(1, userInfo.getSerialId());
    // Parameter positions follow the placeholders in DELETE_USER: serial id, session id, user
    // name, thread id, then the timestamp string.
    m_stmtDeleteUser.setCharacter(2, userInfo.getSessionId());
    m_stmtDeleteUser.setCharacter(3, userInfo.getUserName());
    m_stmtDeleteUser.setInt(4, userInfo.getThreadId());
    m_stmtDeleteUser.setCharacter(5, userInfo.getLogonTstamp());
    // Execute the delete to remove this stale user - don't close statement
    int nNumDeleted = m_stmtExecutor.loggedExecute(m_stmtDeleteUser);
    if (OmniLogger.isSqlDebugLogging()) {
      LOG.logSqlDebug("Deleted " + nNumDeleted + " rp_logon rows for " + userInfo.toString());
    }
    return nNumDeleted;
  }

  /**
   * Method to delete the users in the RP_LOGON table still considered logged on but whose logon transactions 
   * have a timestamp older than the timestamp specified. The set of users in the RP_LOGON table is compared to the 
   * given set of active logons and those users who are in the RP_LOGON table but not logged on
   * will be removed from the RP_LOGON table. 
   *
   * @param mapLoggedOnUsers - A Map containing the set of active logged on sessions.
   * @param sCheckpointTstamp - The threshold timestamp used to select the users in the RP_LOGON table.
   * @throws GdbcSqlException when a Gdbc exception occurs.
   */
  public void deleteLoggedOffUsers( HashMap<String, UserInfo> mapLoggedOnUsers,
      String sCheckpointTstamp ) throws GdbcSqlException {
    GdbcResultSet rs = null;
    
    UserInfo curUser = null;
    int nNumDeleted = 0;
    String sSerialId;
    String sSessionId;
    String sUserName;
    String sLogonTstamp;
    int nThreadId = 0;

    try {
      // The first and third arguments fill the select-list mask and the TO_TIMESTAMP mask.
      // sCheckpointTstamp must therefore be written in YYYYMMDDHH24MISSFF form.
      if (m_stmtOldUsersQuery == null) {
        // Do substitutions into required SQL text
        Object[] args = new Object[] {
            "YYYYMMDDHH24MISSFF", 
            m_sMetabaseOwner, 
            "YYYYMMDDHH24MISSFF"
        };
        // With owner META the filter reads rp_tstamp < TO_TIMESTAMP(?, 'YYYYMMDDHH24MISSFF'), so a
        // row stamped exactly at the checkpoint is kept.
        String sSql = MessageFormat.format(QUERY_OLD_USERS,args);
        m_stmtOldUsersQuery = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
      }
      m_stmtOldUsersQuery.setCharacter(1, sCheckpointTstamp);
      rs = m_stmtExecutor.loggedQuery(m_stmtOldUsersQuery);
      
      // Rows come ordered by serial id, session id and timestamp. An empty result deletes nothing
      // and commits nothing.
      while (rs.next()) {
        // Retrieve this row from the query
        sSerialId = rs.getCharacter(1);
        sSessionId = rs.getCharacter(2);
        sUserName = rs.getCharacter(3);
        sLogonTstamp = rs.getCharacter(4);
        nThreadId = rs.getInt(5);
        // Create a new UserInfo object to represent this row from the RP_LOGON table
        curUser = new UserInfo(sSerialId, sSessionId, sUserName, sLogonTstamp, nThreadId);
        String sKey = curUser.getKey();
        // A null map throws NullPointerException here. An empty map makes every row older than the
        // checkpoint a delete.
        if (mapLoggedOnUsers.containsKey(sKey)) {
          // If this session id exists but this user is not the one currently logged 
          // on then we know that user has logged off and different user is now logged on 
          // to connect with this session id
          UserInfo loggedOnUser = mapLoggedOnUsers.get(sKey);
          if ( !curUser.isEqual(loggedOnUser) ) {
            nNumDeleted += deleteUser(curUser);
          }
        } else {
          // This user has logged off
          nNumDeleted += deleteUser(curUser);
        }
        // Commit whenever rows have been deleted
        if (nNumDeleted > 0) {
          // Release any DML locks by committing
          m_stmtExecutor.doCommit(m_conn);
          // Resetting the count means a commit follows only a row that removed something. Commits
          // therefore happen row by row while the result set is still open.
          nNumDeleted=0;
        }
      }
      
    } finally {
      // Runs on normal end and on exception. The prepared query itself stays open for reuse until
      // terminate().
      m_stmtExecutor.closeResultSet(rs);
    }
  }

  /**
   * Method to close and null out all prepared statements for this instance.
   */
  public void terminate()
  {
    // If a close throws, the remaining close is skipped. Both fields are still nulled, so the next
    // use prepares fresh statements.
    try {
      m_stmtExecutor.closeStatement(m_stmtOldUsersQuery);
      m_stmtExecutor.closeStatement(m_stmtDeleteUser);
    } catch (GdbcSqlException ex) {   
      // ignore close failures
    } finally {
      m_stmtOldUsersQuery = null;
      m_stmtDeleteUser = null;
    }
  }
}
