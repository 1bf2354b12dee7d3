/*
 * Implements the client end of the CLiP listener conversation. Each public method formats one
 * command with a ClientTextConstants MessageFormat, sends it with the inherited send, reads the
 * reply line by line with nextLine, parse and getParen, and finishes with eom before returning.
 * Each getParen call comes right after the parse whose groups it reads. Replies become generated
 * result objects, or a DbCommandResultImpl keyed by command name such as LOGONDB, ALLOSTMT, FETCH
 * or OS400CMD. The database calls pass ids along: logonDb gives a session id, allocateStmt a
 * statement handle, runsqlStatement uses both and fetches rows itself, and freeStatement and
 * logoffdbStatement release them.
 */
package norrabex.protocol.CLiP;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import norrabex.client.generic.api.ListenerCommandIF;
import norrabex.client.generic.api.ListenerSessionIF;
import norrabex.meta2.network.generated.DbmsServer;
import norrabex.meta2.network.generated.DbmsUser;
import norrabex.meta2.network.generated.JdbcURL;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.HelloListenerResult;
import norrabex.protocol.CLiP.generated.HostInfo;
import norrabex.protocol.CLiP.generated.ListenerStatus;
import norrabex.protocol.CLiP.generated.MetabaseStatus;
import norrabex.protocol.CLiP.generated.ModelListResult;
import norrabex.protocol.CLiP.generated.ModelVersionResult;
import norrabex.protocol.CLiP.generated.impl.ComponentStatusImpl;
import norrabex.protocol.CLiP.generated.impl.DbCommandResultImpl;
import norrabex.protocol.CLiP.generated.impl.HelloListenerResultImpl;
import norrabex.protocol.CLiP.generated.impl.HostInfoImpl;
import norrabex.protocol.CLiP.generated.impl.ListenerStatusImpl;
import norrabex.protocol.CLiP.generated.impl.MetabaseStatusImpl;
import norrabex.protocol.CLiP.generated.impl.ModelListResultEntryImpl;
import norrabex.protocol.CLiP.generated.impl.ModelListResultImpl;
import norrabex.protocol.CLiP.generated.impl.ModelVersionResultImpl;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;
import norrabex.protocol.TransportIF;
import norrabex.security.Scramble;
import norrabex.util.Assert;
import norrabex.util.regex.RE;

/**
 * The client-side ListenerTextClient talks to a listener over a text transport
 * using the CLiP protocol.
 * <p>
 * ListenerTextClient implements the ListenerSessionIF and ListenerCommandIF interfaces.
 * </p>
 */
public class ListenerTextClient extends BaseTextClient implements ListenerSessionIF,
      ListenerCommandIF {
  /** Class source for traces. */
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ListenerTextClient.class);


  public ListenerTextClient(TransportIF aTransport) throws IOException {
    super(aTransport);
  }


  @Override
  public HelloListenerResult hello() throws IOException, CommandError, ServerError {
    send(ClientTextConstants.FORMAT_HELLO_LISTENER, ClientTextConstants.EMPTY_ARGLIST);

    assertNextParse(ClientTextConstants.REGEX_HELLO_LISTENER);
    // ListenerTextServer writes the port and then the revision, which come back here as groups 1
    // and 2; group 1 must be decimal digits, or Integer.parseInt throws NumberFormatException.
    HelloListenerResult result = new HelloListenerResultImpl(Integer.parseInt(getParen(1)),
          getParen(2));
    eom();
    return result;
  }


  @Override
  public ListenerStatus getStatus() throws IOException, CommandError, ServerError {
    send(ClientTextConstants.FORMAT_STATUS_LISTENER, ClientTextConstants.EMPTY_ARGLIST);

    // The first reply line carries name, revision and date as groups 1 to 3, and each block after
    // it describes one component.
    assertNextParse(ClientTextConstants.REGEX_LISTENER_STATUS);
    ListenerStatusImpl lsi = new ListenerStatusImpl(getParen(1), getParen(2), getParen(3), null);
    RE reTagged = new RE(ClientTextConstants.REGEX_LINE_TAGGED);
    // Each pass reads one component block: three tagged lines that must come in the order
    // Component:, Description:, State:, with error() called for any other tag. The inner loop then
    // gathers extra text until a blank line or the end of the reply. Consuming the blank line
    // there lets the outer nextLine land on the next Component: line, matching the blank separator
    // ListenerTextServer writes between components.
    while (nextLine()) {
      assertParse(reTagged);
      if (!"Component:".equals(getParen(1)))
        error();

      String name = getParen(2);
      assertNextParse(reTagged);
      if (!"Description:".equals(getParen(1)))
        error();

      String desc = getParen(2);
      assertNextParse(reTagged);
      if (!"State:".equals(getParen(1)))
        error();

      String status = getParen(2);
      ComponentStatusImpl csi = new ComponentStatusImpl(name, desc, status, null);
      lsi.addToComponentStatus(csi);
      while (nextLine() && currentLine().length() != 0)
        csi.addToExtraText(currentLine());
    }
    eom();
    return lsi;
  }

  /**
   * Get the metabase versions available from this listener for a given database type.
   *
   * @param aDatabaseType
   * @return result
   * @throws IOException
   * @throws CommandError
   * @throws ServerError
   */
  public MetabaseStatus getMetabaseStatus(String aDatabaseType) throws IOException, CommandError,
        ServerError {
    send(ClientTextConstants.FORMAT_LATEST_METABASE_VERSION, new Object[] {aDatabaseType});
    assertNextParse(ClientTextConstants.REGEX_LATEST_METABASE_VERSION);
    MetabaseStatusImpl metabaseStatus = new MetabaseStatusImpl();
    // The whole matched line is stored as the available metabase, not a captured group.
    metabaseStatus.setAvailableMetabase(currentLine());
    eom();
    return metabaseStatus;
  }


  @Override
  public HostInfo getHostInfo() throws IOException, CommandError, ServerError {
    send(ClientTextConstants.FORMAT_GET_HOSTINFO, ClientTextConstants.EMPTY_ARGLIST);

    assertNextParse(ClientTextConstants.REGEX_HOST_INFO);
    // Eight groups are read in order; group 4 is parsed as an int and must be decimal digits,
    // otherwise NumberFormatException is thrown before eom is reached.
    HostInfoImpl result = new HostInfoImpl(getParen(1), getParen(2), getParen(3),
          Integer.parseInt(getParen(4)), getParen(5), getParen(6), getParen(7), getParen(8));
    eom();
    return result;
  }


  @Override
  public void bye(boolean aShutdown) throws IOException, CommandError, ServerError {
    send(aShutdown ? ClientTextConstants.FORMAT_SHUTDOWN_LISTENER : ClientTextConstants.FORMAT_QUIT,
          ClientTextConstants.EMPTY_ARGLIST);

    // eom runs before disconnect so the end-of-message step still has the transport connected.
    eom();
    disconnect();
  }


  @Override
  public void getModel(String aModelName, OutputStreamWriter[] aFile) throws IOException,
        CommandError, ServerError {
    // Exactly two writers are required; the reply holds one file block per writer, filled in array
    // order, and the writers are neither flushed nor closed here.
    Assert._assertArg(aFile.length == 2);
    LOG.debug("***** entering getModel(), transport=" + mTransport + " *****", new Exception(
          "this is not an error, just a diagnostic stack trace"));

    send(ClientTextConstants.FORMAT_GET_MODEL, new Object[] {aModelName});

    RE reFileBegin = new RE(ClientTextConstants.REGEX_FILE_BEGIN);
    RE reFileEnd = new RE(ClientTextConstants.REGEX_FILE_END);
    int i;
    for (i = 0; i < aFile.length; i++) {
      assertNextParse(reFileBegin);
      // Lines are copied until the end marker, and running out of lines first calls error(). Each
      // copied line is followed by a newline, so an empty line writes only the newline, and the
      // begin and end markers are never written.
      while (true) {
        if (!nextLineinXML())
          error();

        if (parse(reFileEnd))
          break;
        if (currentLine().length() > 0)
          aFile[i].write(currentLine());
        aFile[i].write("\n");
      }
    }

    eom();
  }


  @Override
  public ModelVersionResult getModelVersion(String aModelName) throws IOException, CommandError,
        ServerError {
    send(ClientTextConstants.FORMAT_GET_MODEL_VERSION, new Object[] {aModelName});

    assertNextParse(ClientTextConstants.REGEX_MODEL_VERSION);
    ModelVersionResultImpl result = null;
    // A missing group 1 means the method returns null instead of a result object. When present, a
    // missing group 2 is stored as newer version -1; for example groups "3" and null give current
    // 3 and newer -1.
    if (getParen(1) != null) {
      result = new ModelVersionResultImpl();
      result.setCurrentVersion(Integer.parseInt(getParen(1)));

      result
            .setNewerVersion(getParen(2) == null ? -1 : Integer.parseInt(getParen(2)));
    }

    eom();
    return result;
  }


  @Override
  public ModelListResult getModelList() throws IOException, CommandError, ServerError {
    send(ClientTextConstants.FORMAT_GET_MODEL_LIST, ClientTextConstants.EMPTY_ARGLIST);

    ModelListResultImpl result = new ModelListResultImpl();
    RE reEntry = new RE(ClientTextConstants.REGEX_MODEL_LIST_ENTRY);
    RE reOk = new RE(ClientTextConstants.REGEX_LINE_OK);
    // Entries are read until a line matches the OK pattern, and every line before it must match
    // the entry pattern; groups 3 and 4 are parsed as ints. If lines run out before any OK line,
    // the loop also ends and the entries read so far are returned.
    while (nextLine() && !parse(reOk)) {
      assertParse(reEntry);
      result.addToEntries(new ModelListResultEntryImpl(getParen(1, 2),
            Integer.parseInt(getParen(3)), Integer.parseInt(getParen(4))));
    }

    eom();
    return result;
  }


  @Override
  public void setLogging(String aCategory, String aLevel, int aSqlDebug) throws IOException,
        CommandError, ServerError {
    // aSqlDebug must be -1, 0 or 1, since adding 1 indexes the array: -1 gives NOSQLDEBUG, 0 an
    // empty flag and 1 SQLDEBUG. Any other value throws ArrayIndexOutOfBoundsException before
    // anything is sent.
    String sqlDebug = (new String[] {"NOSQLDEBUG", "", "SQLDEBUG"})[aSqlDebug + 1];
    // A null level sends an empty level even when a category is given; with both set, category
    // "net" and level "DEBUG" give "net(DEBUG)".
    String level = aLevel == null ? "" : (aCategory == null ? aLevel : aCategory + "(" + aLevel
          + ")");
    setTraceCommand("DISPLAY");

    send(ClientTextConstants.FORMAT_DISPLAY, new Object[] {sqlDebug, level});

    while (ignoreLine()) ;
    eom();
  }


  public DbCommandResultImpl logonDb(DbmsServer dbmsServer) throws IOException, CommandError,
        ServerError {
    Object[] args = null;
    DbmsUser repUser = null;
    String dbmsType = dbmsServer.getDbmsType();
    int sessionId = -1;

    DbCommandResultImpl result = new DbCommandResultImpl();

    // Default format, still used for the standard host, port and SID logon, and when no
    // replication user is found, in which case args is still null when sent.
    MessageFormat logonDbMessageFormat = ClientTextConstants.FORMAT_LOGONDB_NO_EXTRA;

    // Kafka, in any letter case, skips the user lookup and sends broker and stream settings; every
    // other type needs the first user whose isRepUser value is non-empty.
    if (dbmsType.compareToIgnoreCase("Kafka") != 0) {
      List<DbmsUser> dbmsUsers = dbmsServer.getDbmsUser();

      for (DbmsUser dbmsUser : dbmsUsers) {
        if (dbmsUser.getIsRepUser() != null && !dbmsUser.getIsRepUser().isEmpty()) {
          repUser = dbmsUser;
          break;
        }
      }
      if (repUser != null) {
        // The stored epass goes through toScrambledByteArray, unScrambleFromBA and unScramble, and
        // that outcome is what each branch sends as the password argument.
        byte[] b = Scramble.toScrambledByteArray(repUser.getEpass());

        if (dbmsType.compareToIgnoreCase("db2400") == 0 && dbmsServer.getRegConnectString() != null
              && !dbmsServer.getRegConnectString().equalsIgnoreCase("*SYSBAS")) {
          // If driver is db2400 and regional connect string is not null and not *SYSBAS.
          args = new Object[] {dbmsServer.getJdbcDriver(), dbmsServer.getDbmsURL().getDbmsHost(),
                dbmsServer.getDbmsURL().getDbmsPort(), dbmsServer.getDbmsURL().getDbmsSID(),
                repUser.getLogin(), Scramble.unScramble(Scramble.unScrambleFromBA(b)),
                dbmsServer.getRegConnectString()};
          // Only this branch and the Kafka branch use FORMAT_LOGONDB, each with seven arguments.
          logonDbMessageFormat = ClientTextConstants.FORMAT_LOGONDB;
        } else {

          JdbcURL jdbcURL = dbmsServer.getJdbcURL();
          if (jdbcURL != null) { // member of choice for host name and port of jdbc connection
            logonDbMessageFormat = ClientTextConstants.FORMAT_LOGONDB_WITH_URL;
            // A JDBC URL object replaces host, port and SID, giving five arguments; the last is
            // "--jdbcencryption=1" only when the encryption setting is exactly "1", and empty
            // otherwise.
            args = new Object[] {dbmsServer.getJdbcDriver(), jdbcURL.getUrl(), repUser.getLogin(),
                  Scramble.unScramble(Scramble.unScrambleFromBA(b)),
                  "1".equals(dbmsServer.getJdbcEncryption()) ? "--jdbcencryption=1" : ""};
          } else { // standard settings
            // Same seven-slot layout as the db2400 case, but the last slot carries the encryption
            // flag and the format stays FORMAT_LOGONDB_NO_EXTRA.
            args = new Object[] {dbmsServer.getJdbcDriver(), dbmsServer.getDbmsURL().getDbmsHost(),
                  dbmsServer.getDbmsURL().getDbmsPort(), dbmsServer.getDbmsURL().getDbmsSID(),
                  repUser.getLogin(), Scramble.unScramble(Scramble.unScrambleFromBA(b)),
                  "1".equals(dbmsServer.getJdbcEncryption()) ? "--jdbcencryption=1" : ""};
          }
        }
      }
    } else {
      // Missing values get defaults: a null or empty Kafka config becomes ">>NONE<<", null
      // authentication "none", and a null principal or keytab an empty string. The schema flag is
      // "false" when empty, else parseBoolean, so "TRUE" sends "true" and "yes" sends "false".
      args = new String[] {"kafka", dbmsServer.getBrokers(),
            (dbmsServer.getKafkaConfig() != null && !dbmsServer.getKafkaConfig().isEmpty()) ? dbmsServer.getKafkaConfig()
                  : ">>NONE<<",
            (dbmsServer.getUseSchema().isEmpty() ? "false" : "" + Boolean.parseBoolean(dbmsServer.getUseSchema())),
            (dbmsServer.getStreamAuthentication()==null ? "none" : dbmsServer.getStreamAuthentication()),
            (dbmsServer.getPrincipal()==null ? "" : dbmsServer.getPrincipal()),
            (dbmsServer.getKeyTab()==null?"" : dbmsServer.getKeyTab())};
      logonDbMessageFormat = ClientTextConstants.FORMAT_LOGONDB;
    }
    send(logonDbMessageFormat, args);
    RE reLogonDbResponse = new RE(ClientTextConstants.REGEX_LOGONDB_RESPONSE);

    // Every line matching the logon response overwrites sessionId, so the last match wins, and a
    // null group gives -1; other lines are passed to testError. With no match, LOGONDB holds -1.
    while (nextLine()) {
      if (parse(reLogonDbResponse)) {
        sessionId = (getParen(1) == null ? -1 : Integer.parseInt(getParen(1)));
      } else {
        testError();
      }
    }
    result.addToCommandResultSet("LOGONDB", new Integer(sessionId));
    eom();
    return result;

  }

  public DbCommandResultImpl allocateStmt(int sessionId) throws IOException, CommandError,
        ServerError {
    Object[] args = null;
    int stmtHandle = -1;
    DbCommandResultImpl result = new DbCommandResultImpl();

    args = new String[] {"" + sessionId};

    send(ClientTextConstants.FORMAT_ALLOSTMT, args);
    RE reDbResponse = new RE(ClientTextConstants.REGEX_ALLOSTMT_RESPONSE);

    // Same scheme as logonDb: the last matching line sets the handle, which is -1 when nothing
    // matched or the group was null, and it is stored as ALLOSTMT.
    while (nextLine()) {
      if (parse(reDbResponse)) {
        stmtHandle = (getParen(1) == null ? -1 : Integer.parseInt(getParen(1)));
      } else {
        testError();
      }
    }
    result.addToCommandResultSet("ALLOSTMT", new Integer(stmtHandle));
    eom();
    return result;
  }

  public DbCommandResultImpl freeStatement(int sessionId, int statementHandle) throws IOException,
        CommandError, ServerError {
    Object[] args = null;
    DbCommandResultImpl result = new DbCommandResultImpl();

    args = new String[] {"" + sessionId, "" + statementHandle};

    send(ClientTextConstants.FORMAT_FREESTMT, args);
    RE reDbResponse = new RE(ClientTextConstants.REGEX_LINE_OK);

    // Every reply line, the OK line included, is kept as command response. FREESTMT is set to true
    // only when an OK line appears and is absent otherwise, so callers test for the key rather
    // than a false value.
    while (nextLine()) {
      if (parse(reDbResponse)) {
        result.addToCommandResultSet("FREESTMT", new Boolean(true));
      }
      result.addToCmdResponse(currentLine());

    }
    eom();
    return result;
  }

  public DbCommandResultImpl logoffdbStatement(int sessionId) throws IOException, CommandError,
        ServerError {
    Object[] args = null;
    DbCommandResultImpl result = new DbCommandResultImpl();

    args = new String[] {"" + sessionId};

    send(ClientTextConstants.FORMAT_LOGOFFDB, args);
    RE reDbResponse = new RE(ClientTextConstants.REGEX_LINE_OK);

    // As in freeStatement, all lines are kept and LOGOFFDB appears only when an OK line is seen.
    while (nextLine()) {
      if (parse(reDbResponse)) {
        result.addToCommandResultSet("LOGOFFDB", new Boolean(true));
      }
      result.addToCmdResponse(currentLine());

    }
    eom();
    return result;
  }

  /**
   * Runs an SQL statement; if the response reports result columns, the rows are fetched
   * and stored under "RUNSQL".
   *
   * @param sessionId
   * @param statementHandle
   * @param sqlStatement
   * @return result
   * @throws IOException
   * @throws CommandError
   * @throws ServerError
   */
  public DbCommandResultImpl runsqlStatement(int sessionId, int statementHandle, String sqlStatement)
        throws IOException, CommandError, ServerError {
    Object[] args = null;
    DbCommandResultImpl result = new DbCommandResultImpl();
    int responseArraySize = 0;

    args = new String[] {"" + sessionId, "" + statementHandle, sqlStatement};
    send(ClientTextConstants.FORMAT_RUNSQL, args);
    RE reRunSQLResponse = new RE(ClientTextConstants.REGEX_RUNSQL_RESPONSE);

    // The column count comes from the last line matching the run response, or 0 if its group is
    // null. Non-matching lines go to testError, and every non-empty line is kept whether it
    // matched or not.
    while (nextLine()) {
      if (parse(reRunSQLResponse)) {
        responseArraySize = (getParen(1) == null ? 0 : Integer.parseInt(getParen(1)));
      } else {
        testError();
      }
      if (!currentLine().isEmpty()) {
        result.addToCmdResponse(currentLine());
      }
    }
    // This reply is closed before the fetch, because fetchsqlStatement sends its own command and
    // reads its own reply.
    eom();
    // Only a positive count triggers the fetch, and the count becomes the number of fields per
    // row. RUNSQL then holds the list of String arrays stored under FETCH, and it is absent when
    // no columns are reported.
    if (responseArraySize > 0) {
      DbCommandResultImpl fetchResult = fetchsqlStatement(sessionId, statementHandle,
            responseArraySize);
      result.addToCommandResultSet("RUNSQL", fetchResult.findInCommandResultSet("FETCH"));
    }
    return result;
  }

  /**
   * This method is to call after runsqlStatement
   * 
   * @param sessionId
   * @param statementHandle
   * @param numberofcolumnsFetched
   * @return
   * @throws IOException
   * @throws CommandError
   * @throws ServerError
   */
  public DbCommandResultImpl fetchsqlStatement(int sessionId, int statementHandle,
        int numberofcolumnsFetched) throws IOException, CommandError, ServerError {
    Object[] args = null;
    DbCommandResultImpl result = new DbCommandResultImpl();
    ArrayList<String[]> runsqlResponse = new ArrayList<String[]>();
    String cmdResponse = "";
    args = new String[] {"" + sessionId, "" + statementHandle};
    send(ClientTextConstants.FORMAT_FETCHSQL, args);
    RE reRunSQLResponse = new RE(ClientTextConstants.REGEX_ANY_RESPONSE);

    while (nextLine()) {

      // Each matching line is one row whose group 1 is the tab-separated text; a null group is
      // treated as empty text, which yields a row of all "" fields.
      if (parse(reRunSQLResponse)) {

        cmdResponse = (getParen(1) == null ? "" : getParen(1));
        // Empty fields are kept. With a count of 2, "a\tb\tc" gives {"a","b"}, and "a\t\tb" gives
        // {"a",""}. A missing field is stored as "".
        String[] fields = cmdResponse.split("\t", -1);
        String[] responseAr = new String[numberofcolumnsFetched];
        for (int tokenCount = 0; tokenCount < numberofcolumnsFetched; tokenCount++) {
          responseAr[tokenCount] = tokenCount < fields.length ? fields[tokenCount] : "";
        }
        runsqlResponse.add(responseAr);
      } else {
        testError();
      }
      // Every line, row or not, is also kept in the command response.
      result.addToCmdResponse(currentLine());
    }
    result.addToCommandResultSet("FETCH", runsqlResponse);
    eom();
    return result;
  }


  public DbCommandResultImpl logonDB2400ForCommand(DbmsServer dbmsServer) throws IOException,
        CommandError, ServerError {
    DbCommandResultImpl result = new DbCommandResultImpl();
    Object[] args = null;

    List<DbmsUser> dbmsUsers = dbmsServer.getDbmsUser();
    DbmsUser repUser = null;
    // Same replication-user lookup as logonDb: the first user with a non-empty isRepUser value.
    for (DbmsUser dbmsUser : dbmsUsers) {
      if (dbmsUser.getIsRepUser() != null && !dbmsUser.getIsRepUser().isEmpty()) {
        repUser = dbmsUser;
        break;
      }
    }
    if (repUser != null) {
      byte[] b = Scramble.toScrambledByteArray(repUser.getEpass());
      // A remote value of "0" sends login and password only. Any other value also sends the SID
      // with the on-box format. Without a rep user nothing is sent and no reply is read.
      if (dbmsServer.getRemote().equals("0")) {
        args = new String[] {repUser.getLogin(), Scramble.unScramble(Scramble.unScrambleFromBA(b))};
        send(ClientTextConstants.FORMAT_DB2400_LOGON, args);
      } else {
        args = new String[] {repUser.getLogin(), Scramble.unScramble(Scramble.unScrambleFromBA(b)),
              dbmsServer.getDbmsURL().getDbmsSID()};
        send(ClientTextConstants.FORMAT_DB2400_LOGON_ONBOX, args);
      }
    } else {
      return result;
    }

    RE logonDB2400Response = new RE(ClientTextConstants.REGEX_DB2400_LOGON_RESPONSE);

    // Matching lines need no handling, and any other line goes to testError.
    while (nextLine()) {
      if (parse(logonDB2400Response)) {
        // DO NOTHING
      } else {
        testError();
      }
    }
    result.addToCommandResultSet("OS400CMD", logonDB2400Response);

    eom();
    return result;
  }


  public DbCommandResultImpl runDB2400Command(String cmdStatement) throws IOException,
        CommandError, ServerError {
    DbCommandResultImpl result = new DbCommandResultImpl();
    int responseArraySize = 0;
    Object[] args = null;
    args = new String[] {cmdStatement};
    send(ClientTextConstants.FORMAT_DB2400_CMD, args);

    RE reRunCMDResponse = new RE(ClientTextConstants.REGEX_DB2400_COMMAND_RESPONSE);

    // Counts lines matching the command response; non-matching lines go to testError, and all
    // non-empty lines are kept.
    while (nextLine()) {
      if (parse(reRunCMDResponse)) {
        responseArraySize++;
      } else {
        testError();
      }
      if (!currentLine().isEmpty()) {
        result.addToCmdResponse(currentLine());
      }
    }
    // OS400CMD is added only when at least one line matched.
    if (responseArraySize > 0) {
      result.addToCommandResultSet("OS400CMD", reRunCMDResponse);
    }
    eom();
    return result;
  }


}
