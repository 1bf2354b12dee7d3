package norrabex.oe.changeselector;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSProcessInfo;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.Counter;
import norrabex.util.Globals;
import norrabex.util.StringUtil;

/**
* This class can be used to send a command message to an RP ChangeSelector.
* The message is inserted into the rp_msg table of the metabase, and the
* status of the CS is read from the rp_info table.
*
* It is intended that the MessagingTool will offer one-time connections.
* An instance of this class is instantiated for a specific server/CS combination.
* Then, the instance can be used multiple times, outside of a transaction, to issue
* commands to that CS on the server.
*/
public final class CsMessagingTool {
    /**
     * Standard messages support
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    private static final OmniLogger LOG = OmniLogger.getOmniLogger(CsMessagingTool.class);

    /*
     * Query for the status of a CS. The parameter markers are {0} for the
     * metabase owner and {1} for the process name.
     */
    private final static String SQL_QUERY_RPINFO = "select rp_info, rp_i_tstamp" +
                                                   " from {0}.rp_info" +
                                                   " where rp_process = '{1}'" +
                                                   " and rp_i_type = 'Status'";

    /* the values are filled in by the createMessageSql method. */
    private final static String SQL_INSERT_RPMSG = "insert into {0}.rp_msg (rp_p_class," +
                                                   " rp_action," +
                                                   " rp_msg_time," +
                                                   " rp_msg," +
                                                   " rp_m_offset," +
                                                   " rp_m_intervl," +
                                                   " rp_msgid)" +
                                                   " values( '{1}', '{2}', '{3}',"+
                                                   " '{4}', '0', '00000000',"  +
                                                   " {5}" +
                                                   " )";

    /**
     * Each status query while the CS reports Started or Starting counts one check. With the value
     * 3, a timestamp read A, A, A, A yields true, true, true, false, so three repeats after the
     * first reading mark the CS as stopped.
     */
    private final static int MAX_TIMES_UNCHANGED = 3;   // if the timestamp in the rp_info is unchanged
                                                        // for this consecutive number of times then
                                                        // assume the CS has stopped
  /**
   * Set this only from the constructor.
   */
  private final OmniServer  m_server;
  private final SimpleDateFormat m_tstampFormatter;
  private final String m_sMetabaseOwner;  // Get this from the server parms for Metabase info.
  private GdbcConnection  m_dbmsConn;
  private boolean         m_bTracing = false;
  private String          m_sPreviousTime = null;
  private int             m_nTimestampUnchanged = 0;
  /**
   * This counter is shared by every instance and supplies rp_msgid. It is read under its own
   * monitor so that concurrent senders get distinct ids.
   */
  private static Counter  m_counter = new Counter();
  private int             m_nCycleValue = -1;

  /**
   * Constructor.
   *
   * @param server
   */
  public CsMessagingTool(OmniServer server) {
      m_server = server;
      // This formatter is used to prepare the m_msg_time column
      m_tstampFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
      // Message times are formatted in GMT, so they do not depend on the local zone of the sending
      // machine.
      m_tstampFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

      m_sMetabaseOwner = m_server.getMetabaseInfo().getOwner();
  }

  /**
   * Connect to this {@link OmniServer} using the replication user of the server.
   *
   * @return
   * @throws GdbcSqlException
   */
  private GdbcConnection connect() throws GdbcSqlException
  {
      if (m_server == null) {
          return null;
      }

      // An open connection is reused. queryStatus leaves its connection open on success, so
      // repeated status polls reuse the same session.
      if (m_dbmsConn != null && m_dbmsConn.isConnected()) {
          return m_dbmsConn;  // already connected...
      }

      /*
       * Get a connection
       */
      final DBMSUser user = m_server.getReplicationUser();
      // Create a new database connection to access the server
      final URLItf url = m_server.getServerURL();
      GdbcConnection dbmsConn = null;

      dbmsConn = GdbcConnectionFactory.getNewConnection(url,
                                                        m_server.getEncryptionProperties());
      dbmsConn.connect(user.getUserId(),
                       user.getPassword());
      dbmsConn.setAutoCommit(true);
      dbmsConn.setIsolationLevel(2);

      m_dbmsConn = dbmsConn;

      if (m_bTracing) {
          LOG.logInfo("Connection successful to server " + m_server.getServerLabel());
      }

      return dbmsConn;
  }

  /**
   * Disconnect from this {@link OmniServer}.
   */
  private void disconnect()
  {
      if (m_dbmsConn == null) {
          return;
      }

      final GdbcConnection dbmsConn = m_dbmsConn;

      try {
          if (dbmsConn.isConnected()) {
              dbmsConn.close(false);   // do NOT drop temp objects

              if (m_bTracing) {
                  LOG.logInfo("Disconnected from server " + m_server.getServerLabel());
              }
          }
      } catch (GdbcSqlException e) {
          // if disconnect fails, then so be it.
      }
      finally {
          // The field is cleared even when close fails, so the next connect() always builds a new
          // connection instead of reusing a broken one.
          m_dbmsConn = null;
      }
  }

  /**
   * Send the provided message to the CS.
   *
   * @param sIntendedProcess - should be process name
   * @param sMessage
   * @throws GdbcSqlException
   */
  public void sendMessage(final String sIntendedProcess, final String sMessage) throws GdbcSqlException {

      // The SQL is built before connecting, so the message time and id are fixed even if the
      // connection takes time to open.
      final String sSql = createMessageSql(sIntendedProcess, sMessage);
      try {
          connect();

          executeSql(m_dbmsConn, sSql);
      } catch (GdbcSqlException e) {
          throw e;
      }  finally {
          // Every message is sent on a fresh connection that is closed afterwards, whether the
          // insert succeeded or threw.
          disconnect();
      }   // the exception is passed on, as the caller probably wants to log it.

      return ;
  }

  /**
   * Get the status and its timestamp from the DBMS.
   *
   * @param csProcess
   * @return
   * @throws GdbcSqlException
   */
  public String queryStatus(final DBMSProcessInfo csProcess) throws GdbcSqlException {

        boolean bConnected = false;
        final String sIntendedProcess = csProcess.getMessageName();
        // If rp_info has no Status row for the process, the empty string is returned.
        String sStatus = "";  // valid statuses are Started, Stopped, Starting,  and somtimes (null)

        if (m_bTracing) {
            LOG.logInfo("Checking for running process associated with " + sIntendedProcess);
        }

        final String sSql = createStatusQuerySql(sIntendedProcess);
        try {
            // On success the connection stays open for the next poll. Only a failure after
            // connecting closes it here.
            connect();

            bConnected = true;

            String[] sResult = querySingleRow(m_dbmsConn, sSql);

            if (sResult.length > 0) {
                sStatus = sResult[0];
            }

            // querySingleRow returns two values for every row. Exactly two values means one status
            // row, and only that case is checked for a stale timestamp.
            if (sResult.length == 2) {  // if two values are returned [ STATUS and Timestamp]
                                        // then check if timestamp is changing so that we know if
                                        // CS is running.
                if (m_bTracing) {
                    LOG.logInfo("The latest status query timestamp is " + sResult[1]);
                }

                // Only a status that claims to be running is checked against the timestamp.
                // Stopped and other statuses are returned as read.
                if ( "Started".equalsIgnoreCase(sStatus)  ||
                     "Starting".equalsIgnoreCase(sStatus) ) {
                    // checkTime keeps its history per instance, so the stall detection only works
                    // when the same instance polls the same CS repeatedly.
                    if (!checkTime(sResult[1])) {
                        if (m_bTracing) {
                            LOG.logWarning("The CS appears to have stopped!");
                        }
                        sStatus = "Stopped";
                    }
                }
            }
        } catch (GdbcSqlException e) {
            if (bConnected) {
                disconnect();
            }
            throw e;
        }

        if (m_bTracing) {
            LOG.logInfo("STATUS of CS is '" + sStatus + "'");
        }

        return sStatus;
    }

  /**
   * Get the {@link OmniServer}
   *
   * @return
   */
  public OmniServer getServer() { return m_server; }

  /**
   * Read the CS config file and extract the cycle value from it.
   *
   * @param csProcess  the CS process whose config file is read
   */
  public void readCfgFile(DBMSProcessInfo csProcess) {
      final String sCfgFileName = csProcess.getConfigFileName();

      LOG.logInfo("Reading file " + sCfgFileName + " to extract the 'cycle' value.");
      // Properties expects key=value lines. The default of 20 applies when the file is missing,
      // unreadable, or has no cycle key.
      boolean                 bOK = false;
      File                    file = null;
      final Properties        props = new Properties();
      FileInputStream	testParms = null;

      try {
          file = new File(sCfgFileName);
          if (file.exists() && file.isFile()) {
              testParms = new FileInputStream(sCfgFileName);
              props.load(testParms);
              testParms.close();
              bOK = true;
          } else {
              LOG.logError("File (" + sCfgFileName + ") does not exist. CS cfg file could not be opened.");
          }
      } catch (FileNotFoundException x) {
          LOG.logError("Cfg parameters file could not be opened; reason=" );
      } catch (IOException x) {
          LOG.logError("Cfg parameters file could not be read; reason=" );
      }

      String cycleValue = props.getProperty("cycle");

      if (cycleValue != null) {
          LOG.logInfo("The 'cycle' value is set to " + cycleValue);
      }
      else {
          cycleValue = "20";  // default cycle value
          LOG.logWarning("The 'cycle' value could not located - set to " + cycleValue);
      }

      // A cycle value that is not numeric throws NumberFormatException, and m_nCycleValue keeps
      // its previous value.
      m_nCycleValue = Integer.parseInt(cycleValue);
  }

  /**
   * Return the value for cycle found in the CS' cfg file.
   * Note that the cycle value is only populated after readCfgFile().
   *
   * @return
   */
  public int getCycleValue() {
      return m_nCycleValue;
  }

  /*
   * === PRIVATE ===================================================================
   */

  /**
   * Perform necessary operations to create the SQL string to insert
   * the message to the CS on the server.
   *
   * @param sIntendedProcess
   * @param sMessage
   * @return
   */
  private String createMessageSql(final String sIntendedProcess,
                                 final String sMessage) {
      final Date currentTime = new Date();
      // The 17-digit GMT timestamp plus the appended "0" gives an 18-character value. It goes into
      // rp_msg, while {3} (rp_msg_time) gets the value from Globals.getTimestampForCSImmediateCmd.
      final String sMsgArgument = m_tstampFormatter.format(currentTime) + "0";  // timestamp plus a digit so that no rows already in rp_msg.

      final String sMsgTime = sMsgArgument;
      int nMessageId = 0;

      synchronized (m_counter) {
          nMessageId =  m_counter.getNext();
      }

      // Positions match the placeholders: {0} owner, {1} process into rp_p_class, {2} message into
      // rp_action, {3} rp_msg_time, {4} rp_msg, {5} id. The id is left unquoted.
      final String[] args = new String[] {
              m_sMetabaseOwner, escapeLiteral(sIntendedProcess), escapeLiteral(sMessage),
              Globals.getTimestampForCSImmediateCmd(sMsgTime), sMsgArgument,
              String.valueOf(nMessageId)
              };

      return StringUtil.format(SQL_INSERT_RPMSG, args);
  }

  /**
   * Perform necessary operations to create the SQL string to get the
   * status of the CS
   *
   * @param sIntendedProcess
   * @return
   */
  private String createStatusQuerySql(final String sIntendedProcess) {
      final String[] args = new String[] { m_sMetabaseOwner, escapeLiteral(sIntendedProcess) };

      return StringUtil.format(SQL_QUERY_RPINFO, args);
  }

  /**
   * Double the single quotes of a value placed inside a quoted SQL literal.
   *
   * @param sValue
   * @return
   */
  private static String escapeLiteral(final String sValue) {
      // Doubling quotes keeps the value inside its quoted literal. For example, it's becomes
      // it''s. A null stays null.
      return sValue == null ? null : sValue.replace("'", "''");
  }

  /**
   * Execute the provided SQL in a statement
   *
   * @param dbmsConn
   * @param sSql
   * @throws GdbcSqlException
   */
  private static void executeSql(final GdbcConnection dbmsConn,
                                final String sSql) throws GdbcSqlException
  {
      GdbcStatement stmnt = null;

      try {
          stmnt = dbmsConn.createStatement();

          stmnt.setSql(sSql, GdbcStatement.SQL_OTHER);

          if (OmniLogger.isSqlDebugLogging()) {
              Object[] msgArgs = new Object[] {
                      sSql
                      };
              LOG.logSqlDebug(omniMessages.csSQL(msgArgs));
          }

          stmnt.executeUpdate();
      }
      finally {
          try {
              // A failure to close the statement is ignored unless the connection itself was lost.
              if (stmnt != null) stmnt.close();
          } catch (GdbcSqlException error) {
              if (error.hasLostConnectionError())
                  throw error;
          }
      }
  }

  /**
   * Execute the provided SQL in a statement  to fetch a single row.
   *
   * @param dbmsConn
   * @param sQuery
   * @return
   * @throws GdbcSqlException
   */
  private static String[] querySingleRow(GdbcConnection dbmsConn,
                                         String sQuery) throws GdbcSqlException
  {
      final ArrayList<String> colValueList = new ArrayList<String>();
      GdbcStatement stmnt = null;
      GdbcResultSet rs = null;

      try {
          stmnt = dbmsConn.createStatement();

          stmnt.setSql(sQuery, GdbcStatement.SQL_QUERY);

          if (OmniLogger.isSqlDebugLogging()) {
              Object[] msgArgs = new Object[] {
                      sQuery
                      };

              LOG.logSqlDebug(omniMessages.csSQL(msgArgs));
          }
          rs = stmnt.executeQuery();

          // Every matching row contributes two entries, status then timestamp. Two rows give an
          // array of four, and an empty result gives a zero-length array.
          while (rs.next()) {
              colValueList.add(rs.getCharacter(1));
              colValueList.add(rs.getCharacter(2));   // the timestamp in rp_i_tstamp
          }
      }
      finally {
          try {
              if (rs != null) rs.close();
          } catch (GdbcSqlException error) {
              if (error.hasLostConnectionError())
                  throw error;
          }

          try {
              if (stmnt != null) stmnt.close();
          } catch (GdbcSqlException error) {
              if (error.hasLostConnectionError())
                  throw error;
          }
      }
      return colValueList.toArray(new String[0]);
  }

  /**
   * Check that the latest timestamp passed in is different from the previous
   * one; it fails once the timestamp has stayed unchanged for
   * MAX_TIMES_UNCHANGED consecutive checks.
   *
   * @param currentTime
   * @return
   */
  private boolean checkTime(String currentTime) {
      boolean bOK = false;

      // The first reading only sets the baseline and always counts as running.
      if (m_sPreviousTime == null) {
          m_sPreviousTime = currentTime;
          return true;
      }

      // Only equality matters here. Any different timestamp, earlier or later, resets the count.
      if (currentTime.compareTo(m_sPreviousTime) != 0) {
          bOK = true;
          m_nTimestampUnchanged = 0;
      }
      else {
          m_nTimestampUnchanged++;   // increment count of times that the timestamp is not changing.

          if (m_bTracing) {
              LOG.logInfo("Status timestamp has NOT change - number of times is " + m_nTimestampUnchanged);
          }

          // The count is not reset once the limit is reached. Every further unchanged reading
          // keeps returning false until the timestamp moves.
          if (m_nTimestampUnchanged >= MAX_TIMES_UNCHANGED) {
              bOK = false;
          }
          else {
              bOK = true;
          }
      }

      m_sPreviousTime = currentTime;

      return bOK;
  }
}
