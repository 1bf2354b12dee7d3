package norrabex.protocol.CLiP;

import java.io.IOException;
import java.text.ParseException;

import norrabex.client.generic.api.KernelCommandIF;
import norrabex.client.generic.api.KernelSessionIF;
import norrabex.meta2.model.TableImpl;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.CaptureStatusResult;
import norrabex.protocol.CLiP.generated.HelloKernelResult;
import norrabex.protocol.CLiP.generated.KernelState;
import norrabex.protocol.CLiP.generated.KernelStatus;
import norrabex.protocol.CLiP.generated.LogResult;
import norrabex.protocol.CLiP.generated.ProcessStatusResult;
import norrabex.protocol.CLiP.generated.QueueStatisticsResult;
import norrabex.protocol.CLiP.generated.RequestStatusResult;
import norrabex.protocol.CLiP.generated.StatisticsResult;
import norrabex.protocol.CLiP.generated.impl.CaptureStatusImpl;
import norrabex.protocol.CLiP.generated.impl.CaptureStatusResultImpl;
import norrabex.protocol.CLiP.generated.impl.ComponentStatusImpl;
import norrabex.protocol.CLiP.generated.impl.HelloKernelResultImpl;
import norrabex.protocol.CLiP.generated.impl.KernelStateImpl;
import norrabex.protocol.CLiP.generated.impl.KernelStatusImpl;
import norrabex.protocol.CLiP.generated.impl.LogEntryImpl;
import norrabex.protocol.CLiP.generated.impl.LogResultImpl;
import norrabex.protocol.CLiP.generated.impl.ProcessStatusResultImpl;
import norrabex.protocol.CLiP.generated.impl.QueueStatisticsResultImpl;
import norrabex.protocol.CLiP.generated.impl.RequestStatusResultImpl;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;
import norrabex.protocol.TransportIF;
import norrabex.util.Assert;
import norrabex.util.Globals;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.regex.RE;
import static norrabex.protocol.CLiP.ClientTextConstants.*;

/**
 * A client for communicating with a remote CLiP-enabled <i>kernel</i>. Using
 * this client, a process conducts a CLiP text-mode "conversation" with a
 * remote CLiP kernel. The client is mainly responsible for sending CLiP
 * commands, receiving and parsing the replies received from the server, and
 * translating the server replies into protocol objects. This class also
 * implements the <code>KernelCommandIF</code> and
 * <code>KernelSessionIF</code> interfaces, which partially insulates the
 * client application from the CLiP protocol.</p>
 *
 */
public class KernelTextClient extends BaseTextClient
                              implements KernelSessionIF, KernelCommandIF {

  private static final OmniLogger LOG =
      OmniLogger.getOmniLogger(KernelTextClient.class);


  /** The data model served by the CLiP kernel. */
  private String mModelName;

  /** FQDN label of the local host (where this client runs). */
  private String mHostLabel;

  /** Is an active session connection established to a CLiP kernel? */
  private boolean mIsConnected;



  /**
   * Creates a new CLiP text-mode client.
   *
   * @param aTransport Communication link to a CLiP kernel; a TCP or other
   *                   socket connection.
   * @param aModelName Name of the data model provided (served) by the CLiP
   *                   kernel to which this client is connected.
   * @param aHostLabel FQDN label of the local host (where this method runs);
   *                   used to identify the (local) host.
   */
  public KernelTextClient(TransportIF aTransport, String aModelName,
                          String aHostLabel)
                                           throws IOException {
    super(aTransport);
    mModelName = aModelName;
    mHostLabel = aHostLabel;
    // A new client is never connected; only hello() sets the flag, and only bye() and the failure
    // path above leave it cleared.
    mIsConnected = false;
  }



  // implements KernelSessionIF method
  public KernelState getState()
                              throws IOException, CommandError, ServerError {
    send(FORMAT_KERNEL_GET_STATE, new Object[] {mModelName});
    assertNextParse(REGEX_KERNEL_STATE);
    // The kernel's status text in group 1 is mapped to a protocol status by translateKernelStatus.
    KernelStateImpl result = new KernelStateImpl(
        translateKernelStatus(getParen(1)));
    eom();

    return result;
  }


  // implements KernelCommandIF method
  public HelloKernelResult hello(boolean aForRefresh, boolean aStartExternalCS)
                               throws IOException, CommandError, ServerError {
    setTraceCommand("CONNECT");
    // With aStartExternalCS true only the model and host go out; when it is false a third
    // argument, always the string "false", is added. A refresh always uses
    // FORMAT_KERNEL_HELLO_REFRESH, with either argument list.
    Object[] args = aStartExternalCS
                      ? new Object[] {mModelName, mHostLabel}
                      : new Object[] {mModelName, mHostLabel,
                                      "" + aStartExternalCS};
    send(aForRefresh
           ? FORMAT_KERNEL_HELLO_REFRESH
           : aStartExternalCS
             ? FORMAT_KERNEL_HELLO
             : FORMAT_KERNEL_HELLO_START_EX_CS, args);
    assertNextParse(REGEX_HELLO_RESULT);
    // Set as soon as the reply line matches, before its groups are read, so a failure in
    // Integer.parseInt below still leaves the client marked connected.
    mIsConnected = true;
    HelloKernelResultImpl result = new HelloKernelResultImpl(
        "STARTED".equals(getParen(1)),
        getParen(2), getParen(3, 4),
        Integer.parseInt(getParen(5)));
    eom();

    return result;
  }


  // implements KernelSessionIF method
  public boolean isConnected() {
    return mIsConnected;
  }


  // implements KernelCommandIF method
  public KernelStatus getStatus()
                                throws IOException, CommandError, ServerError {
    send(FORMAT_KERNEL_GET_STATUS, EMPTY_ARGLIST);
    assertNextParse(REGEX_LISTENER_STATUS);
    // contains no error text unless corrupted
    KernelStatusImpl ksi = new KernelStatusImpl(
        getParen(1), getParen(2), getParen(3), null);

    // read transport/capture process status
    // (produces error if component status is not present
    RE reTagged = new RE(REGEX_LINE_TAGGED);
    // Blank lines between the header and the first component are skipped. At least one further
    // line must follow, so a reply with no component section fails the assertion.
    do {
      Assert._assert(nextLine());
    } while (currentLine().length() == 0);
    // Each component block is three tagged lines in fixed order (Component:, Description:,
    // State:), then free text up to a blank line. Blocks are separated by exactly one blank line;
    // a second blank line fails the parse of the next Component: line.
    do {
      assertParse(reTagged);
      if (!"Component:".equals(getParen(1))) {
        error();
      }
      String name = getParen(2);
      assertNextParse(reTagged);
      if (!"Description:".equals(getParen(1))) {
        error();
      }
      String desc = getParen(2);
      assertNextParse(reTagged);
      if (!"State:".equals(getParen(1))) {
        error();
      }

      String status = getParen(2);
      ComponentStatusImpl csi = new ComponentStatusImpl(name, desc,
        status, null);
      ksi.addToComponentStatus(csi);
      // Stops at the blank line that ends this block or at the end of the reply; the outer
      // nextLine() then moves to the next block's first line.
      while (nextLine() && currentLine().length() != 0) {
        csi.addToExtraText(currentLine());
      }
    } while (nextLine());
    eom();

    return ksi;
  }


  // implements KernelSessionIF method
  public void bye(boolean aShutdown)
                                 throws IOException, CommandError, ServerError {
    // Cleared before anything is sent, so the client counts itself disconnected even if the
    // shutdown exchange throws.
    mIsConnected = false;

    // Without a shutdown nothing goes to the kernel; only the local flag changes.
    if (!aShutdown) {
      return;    // no need to do anything since kernel doesn't like bye command
    }
    setTraceCommand("SHUTDOWN");
    send(FORMAT_KERNEL_SHUTDOWN, EMPTY_ARGLIST);
    assertNextParse(REGEX_LINE_OK);
    eom();
  }


  // convenience method (implements KernelSessionIF method start)
  public boolean start()
                        throws IOException, CommandError, ServerError {
    boolean result = false;

    if (!mIsConnected) {    // NOTE: this covers TRANSIENT and STOPPED_WF_*
      // When already connected, returns false without contacting the kernel.
      result = hello(false, true).getStartedNew();
    }
    return result;
  }


  // convenience method (implements KernelSessionIF method start)
  public boolean start(boolean aStartExternalCS)
                       throws IOException, CommandError, ServerError {
    boolean result = false;

    if (!mIsConnected) {    // NOTE: this covers TRANSIENT and STOPPED_WF_*
       // With aStartExternalCS false, hello sends the three-argument form that starts the external
       // component.
       result = hello(false, aStartExternalCS).getStartedNew();
     }

     return result;
  }


  // convenience method (implements KernelSessionIF method, stop)
  public boolean stop()
                       throws IOException, CommandError, ServerError {
    boolean result = false;

    // Only state code 5 makes an unconnected client send hello first, so that bye(true) below can
    // send the shutdown. Any other state while unconnected sends nothing and returns false.
    if (!mIsConnected) {    // do not allow exception on bye()
      KernelState ks = getState();
      if (ks.getCode() == 5) {
        hello(false, true);         // allows shutdown from unknown state
      }
    }

    if (mIsConnected) {   // also handles TRANSIENT and STOPPED_WF_* states
      bye(true);
      result = true;
    }

    return result;
  }


  // implements KernelCommandIF method
  public void intentRequest(String aLabel)
                            throws IOException, CommandError, ServerError {
    LOG.debug("entering intentRequest(): label=" + aLabel);
    setTraceCommand("INTENT STARTREQUEST");
    send(FORMAT_INTENTREQUEST, new Object[] {aLabel});
    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving intentRequest()");
  }



  // implements KernelCommandIF method
  public void startRequest(String aLabel, String[] aServer, String[] aTableName,
                           boolean aContinue)
                             throws IOException, CommandError, ServerError {
    String contSpec = "";
    String tableSpec = "";

    // Three modes: continue (server and table both null), all tables (both null, no continue), or
    // an explicit list (equal, non-zero lengths). Any other mix fails the argument assertion.
    if (aContinue) {
      Assert._assertArg(aServer == null && aTableName == null);
      LOG.debug("entering startRequest(): label=" + aLabel +
                ", continue=" + aContinue);
      // The leading space separates the option from what comes before it in FORMAT_STARTREQUEST;
      // an empty string leaves it out.
      contSpec = " CONTINUE";
    } else {
      if (aServer == null) {
        Assert._assertArg(aTableName == null);
        LOG.debug("entering startRequest(): label=" + aLabel);
      } else {
        Assert._assertArg(aServer.length > 0 && aTableName != null &&
               aServer.length == aTableName.length);
        // The debug text is built only when debug logging is on; the table spec in tBuf is always
        // built.
        StringBuffer buf = LOG.isDebugEnabled() ? new StringBuffer() : null;
        if (buf != null) {
          buf.append("entering startRequest(): label=");
          buf.append(aLabel);
          buf.append(", table={");
        }
        StringBuffer tBuf = new StringBuffer();

        for (int i = 0; i < aServer.length; ++i) {
          if (buf != null) {
            if (i > 0) {
              buf.append(", ");
            }
            buf.append(aTableName[i]);
            buf.append('@');
            buf.append(aServer[i]);
          }
          Object[] arg = {aServer[i], aTableName[i]};
          // Appends one server/table entry to tBuf per pair, in array order.
          FORMAT_STARTREQUEST_TABLE.format(arg, tBuf, null);
        }
        tableSpec = tBuf.toString();
        if (buf != null) {
          buf.append("}");
          LOG.debug(buf.toString());
        }
      }
    }

    setTraceCommand("STARTREQUEST");
    send(FORMAT_STARTREQUEST, new Object[] {aLabel, tableSpec, contSpec});
    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving startRequest()");
  }


  // implements KernelCommandIF method
  public void stopRequest(String aLabel)
                          throws IOException, CommandError, ServerError {
    LOG.debug("entering stopRequest(): label=" + aLabel);
    setTraceCommand("STOPREQUEST");
    send(FORMAT_STOPREQUEST, new Object[] {aLabel});
    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving stopRequest()");
  }


  // implements KernelCommandIF method
  public RequestStatusResult getRequestStatus(String aLabel)
                                throws IOException, CommandError, ServerError {
    LOG.debug("entering getRequestStatus(): label=" + aLabel);
    send(FORMAT_REQUESTSTATUS, new Object[] {aLabel} );
    assertNextParse(REGEX_REQUESTSTATUS);
    RequestStatusResultImpl result = translateRequestStatus(getParen(1),
                                                            getParen(2),
                                                            getParen(3));
    // Every remaining line is read so the whole reply is consumed before eom(). Error lines are
    // kept only when the status reports errors; all other lines are dropped.
    while (nextLine()) {
      if (result.getHasErrors() && parse(REGEX_REQUEST_ERROR)) {
        result.addToErrorText(getParen(1));
      }
    }
    eom();
    LOG.debug("leaving getRequestStatus(): result=" + result);
    return result;
  }


  // implements KernelCommandIF method
  public CaptureStatusResult getCaptureStatus(String aLabel)
                                throws IOException, CommandError, ServerError {
    LOG.debug("entering getCaptureStatus(): label=" + aLabel);
    RE reServer = new RE(REGEX_CAPTURESTATUS_SERVER);
    RE reTable = new RE(REGEX_CAPTURESTATUS_TABLE);

    send(FORMAT_CAPTURESTATUS, new Object[] {aLabel} );

    // ignore kernel host banner (ignore result)
    ignoreLine();

    CaptureStatusResultImpl result = new CaptureStatusResultImpl();
    String server = null;
    // A server line sets the server for every table line after it, until the next server line. A
    // table line before any server line is an error, and so is a line that matches neither
    // pattern.
    while (nextLine()) {
      if (currentLine().length() == 0) {
        // ignored
      } else if (parse(reServer)) {
        server = getParen(1);
      } else {
        // force error if table details reported before server
        assertParse(reTable);
        if (server == null) {
          error();
        } else {
          // Table names are stored normalized, so the same table reported in different forms
          // compares equal.
          String tableName = TableImpl.normalizeName(getParen(1));
          // Capture counts as enabled only when the reply text is exactly "On"; any other value
          // counts as off.
          result.addToCaptureStatus(new CaptureStatusImpl("On".equals(getParen(2)),
                                                          server, tableName));
        }
      }
    }
    eom();
    LOG.debug("leaving getCaptureStatus(): result=" + result);
    return result;
  }


  // implements KernelCommandIF method
  public StatisticsResult getHostStatistics()
                               throws IOException, CommandError,ServerError {
    return getRequestStatistics("C");    // "C" is for current stats
  }


  // implements KernelCommandIF method
  public StatisticsResult getRequestStatistics(String aRequestLabel)
                               throws IOException, CommandError, ServerError {
    LOG.debug("entering getRequestStatistics(): label=" + aRequestLabel);
    // if no request specified, get current full-load statistics
    Object[] args = new Object[] {
      (aRequestLabel == null ? "C" : aRequestLabel) };

    send(FORMAT_STATISTICS, args);

    // ignore kernel host banner (ignore result)
    ignoreLine();

    StatisticsResultImpl result = new StatisticsResultImpl();
    result.setTimestamp(System.currentTimeMillis());
    result.setHost(mHostLabel);
    result.setRequest(aRequestLabel);
    try {
      assertNextParse(REGEX_STATS_REPORTED);
      // "Not Available" leaves the date null, and then the three start times below are null as
      // well.
      result.setDate("Not Available".equals(getParen(1)) ?
                       null : new Globals.NewInstanceDateFormat().parse(getParen(1)));
      assertNextParse(REGEX_RETRIEVE_STARTED);
      // The reply gives only one date, so retrieval, sending and apply start times all take that
      // same value.
      result.setRetrievalStarted(result.getDate());
      assertNextParse(REGEX_RETRIEVE_STATS);
      // Counts are parsed as long. A non-numeric or out-of-range count, or a date that does not
      // parse, is logged and turned into a protocol error by the catch blocks below.
      result.setRetrievedRows(Long.parseLong(getParen(1)));
      result.setRetrievedBytes(Long.parseLong(getParen(2)));
      result.setRetrievedTransactions(Long.parseLong(getParen(3)));

      // skip complete-time since this info not available
      assertNextParse(REGEX_SEND_STARTED);
      result.setSendingStarted(result.getDate());
      assertNextParse(REGEX_SEND_STATS);
      result.setSentRows(Long.parseLong(getParen(1)));
      result.setSentBytes(Long.parseLong(getParen(2)));
      result.setSentRowsSkipped(Long.parseLong(getParen(3)));

      assertNextParse(REGEX_APPLY_STARTED);
      result.setApplyStarted(result.getDate());
      assertNextParse(REGEX_APPLY_STATS);
      result.setAppliedRows(Long.parseLong(getParen(1)));
      result.setAppliedBytes(Long.parseLong(getParen(2)));
      result.setAppliedTransactions(Long.parseLong(getParen(3)));
    } catch (NumberFormatException x) {
      LOG.error(x.toString(), x);
      error();
    } catch (ParseException x) {
      LOG.error(x.toString(), x);
      error();
    }

    eom();
    LOG.debug("leaving getRequestStatistics(): result=" + result);
    return result;
  }


  /**
   * Get queue statistics for a request. Returned statistics may
   * be for one or all queues associated with the request.</p>
   *
   * @param aRequestLabel Name (label) used to reference the request.
   * @param aServer FQDN of the server whose queues are to be queried;
   *                <code>null</code> signifies all queues.
   *
   * @return Statistics for the queues associated with the request.
   */
  public QueueStatisticsResult getQueueStatistics(String aRequestLabel,
                                                  String aServer)
                                throws IOException, CommandError, ServerError {
    LOG.debug("entering getQueueStatistics(): label=" + aRequestLabel +
              ", server=" + aServer);
    // A null server is passed on as is and, per the method documentation, selects all queues.
    Object[] args = new Object[] {aRequestLabel, aServer};
    send(FORMAT_QUEUE_STATS, args);

    QueueStatisticsResultImpl result = new QueueStatisticsResultImpl();
    RE reDate = new RE(REGEX_STATS_REPORTED);
    RE reServer = new RE(REGEX_QUEUE_STATS_SERVER);
    RE reStats = new RE(REGEX_QUEUE_STATS);

    while (nextLine()) {
      if (currentLine().length() == 0) {
        // ignored
      } else {
        // Each non-blank line must start a server group, which is always exactly three lines:
        // server, date, stats. Any other order fails.
        if (!parse(reServer)) {
          error();
        }
        try {
          QueueStatisticsImpl qsi = new QueueStatisticsImpl();
          qsi.setTimestamp(System.currentTimeMillis());
          // The entry is added to the result before its fields are filled in.
          result.addToQueueStatistics(qsi);
          // The server label comes from groups 1 and 2 together.
          qsi.setServerLabel(getParen(1, 2));
          assertNextParse(reDate);
          // A new date format instance is created for each parse.
          qsi.setDate(new Globals.NewInstanceDateFormat().parse(getParen(1)));
          assertNextParse(reStats);
          // Pending counts are parsed as int, so a value above Integer.MAX_VALUE is a
          // NumberFormatException and is reported as an error.
          qsi.setPendingRows(Integer.parseInt(getParen(1)));
          qsi.setPendingTransactions(Integer.parseInt(getParen(2)));
        } catch (NumberFormatException x) {
          LOG.error(x.toString(), x);
          error();
        } catch (ParseException x) {
          LOG.error(x.toString(), x);
          error();
        }
      }
    }

    eom();
    LOG.debug("leaving getQueueStatistics(): result=" + result);
    return result;
  }


  /**
   * Delete queues (causes queue data to be lost).</p>
   *
   * @param aRequestLabel Name (label) used to reference the request.
   * @param aServer FQDN of the server whose queues are to be deleted;
   *                <code>null</code> signifies all queues.
   */
  public void deleteQueues(String aRequestLabel, String aServer)
                                      throws IOException, CommandError, ServerError {
    LOG.debug("entering deleteQueues(): label=" + aRequestLabel +
              ", server=" + aServer);
    Object[] args = new Object[] {aRequestLabel, aServer};
    setTraceCommand("QUEUEDEL");
    send(FORMAT_QUEUE_DEL, args);
    // A null server is passed on as is; the method documentation says null means all queues, so
    // every queue of the request is deleted.
    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving deleteQueues()");
  }


  /**
   * Takes a string array of extra arguments and formats them into a space-delimited single string.
   *
   * @param aExtraArgs Additional, depending on method, options for the message row.
   *
   * @return A string with the message row additional arguments.
   */
  private String formatExtraArguments(String[] aExtraArgs) {
    String extraArgs = "";

    if (aExtraArgs != null) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < aExtraArgs.length; i++) {
        // Null entries and entries of length 0 or 1 are dropped. For example, {"-a", "x", null,
        // "--f"} gives "-a --f". Null input gives "", and so does an array whose entries are all
        // dropped.
        if (aExtraArgs[i] != null && aExtraArgs[i].length() > 1) {
          buf.append(aExtraArgs[i]);
          buf.append(" ");
        }
      }

      extraArgs = buf.toString().trim();
    }

    return extraArgs;
  }


  // implements KernelCommandIF method
  public void enableCapture(String aRequestLabel, String[] aExtraArgs)
                            throws IOException, CommandError, ServerError {
    LOG.debug("entering enableCapture(): requestLabel=" + aRequestLabel);

    String extraArgs = formatExtraArguments(aExtraArgs);
    setTraceCommand("REGISTERREQUEST");

   // The choice of format depends on the array being null, not on extraArgs being empty. A
   // non-null array whose entries are all dropped still uses the WITH_OPTIONS format, with an
   // empty option string.
   if (aExtraArgs == null) {
      send(FORMAT_REGISTER_REQUEST, new Object[] {aRequestLabel});
   } else {
      send(FORMAT_REGISTER_REQUEST_WITH_OPTIONS, new Object[] {aRequestLabel,
                                                               extraArgs});
    }

    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving enableCapture()");
  }


  // implements KernelCommandIF method
  public void enableCapture(String aRequestLabel, String aServerLabel,
      String[] aTableName, String[] aExtraArgs)
                             throws IOException, CommandError, ServerError {
    LOG.debug("entering enableCapture(): requestLabel=" + aRequestLabel +
        ", serverLabel=" + aServerLabel  + ", tableName=" + aTableName);

    String extraArgs = formatExtraArguments(aExtraArgs);
    setTraceCommand("REGISTERTABLE");
    StringBuffer buf = new StringBuffer();
    // aTableName must be non-null. Each name is double-quoted and names are joined by single
    // spaces, e.g. {"a", "b c"} gives "a" "b c". An empty array sends an empty table list.
    for (int i = 0; i < aTableName.length; i++) {
      if (i > 0)
        buf.append(" ");
      buf.append(QuotedStringTokenizer.getQuotedString(aTableName[i], '"'));
    }

    if (aExtraArgs == null) {
      // The request and server labels are double-quoted here too, unlike the request-only form of
      // enableCapture.
      send(FORMAT_REGISTER_TABLE, new Object[] {
          QuotedStringTokenizer.getQuotedString(aRequestLabel, '"'),
          QuotedStringTokenizer.getQuotedString(aServerLabel, '"'),
          buf.toString() });
    } else {
      send(FORMAT_REGISTER_TABLE_WITH_OPTIONS, new Object[] {
          QuotedStringTokenizer.getQuotedString(aRequestLabel, '"'),
          QuotedStringTokenizer.getQuotedString(aServerLabel, '"'),
          buf.toString(), extraArgs });
    }

    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving enableCapture()");
  }


  // implements KernelCommandIF method
  public void disableCapture(String aRequestLabel, String[] aExtraArgs)
                             throws IOException, CommandError, ServerError {
    LOG.debug("entering disableCapture(): requestLabel=" + aRequestLabel);

    String extraArgs = formatExtraArguments(aExtraArgs);
    setTraceCommand("DEREGISTERREQUEST");

    // As in enableCapture, a non-null array always uses the WITH_OPTIONS format, even when no
    // option survives filtering.
    if (aExtraArgs == null) {
      send(FORMAT_DEREGISTER_REQUEST, new Object[] {aRequestLabel});
    } else {
      send(FORMAT_DEREGISTER_REQUEST_WITH_OPTIONS,
                                           new Object[] {aRequestLabel, extraArgs});
    }

    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving disableCapture()");
  }


  // implements KernelCommandIF method
  public void disableCapture(String aRequestLabel, String aServerLabel,
      String[] aTableName, String[] aExtraArgs)
                             throws IOException, CommandError, ServerError {
    LOG.debug("entering disableCapture(): requestLabel=" + aRequestLabel +
        ", serverLabel=" + aServerLabel  + ", tableName=" + aTableName);

    String extraArgs = formatExtraArguments(aExtraArgs);
    setTraceCommand("DEREGISTERTABLE");
    StringBuffer buf = new StringBuffer();
    // Same quoting and joining as the table form of enableCapture.
    for (int i = 0; i < aTableName.length; i++) {
      if (i > 0) {
        buf.append(" ");
      }
      buf.append(QuotedStringTokenizer.getQuotedString(aTableName[i], '"'));
    }

    if (aExtraArgs == null) {
      send(FORMAT_DEREGISTER_TABLE, new Object[] {
          QuotedStringTokenizer.getQuotedString(aRequestLabel, '"'),
          QuotedStringTokenizer.getQuotedString(aServerLabel, '"'),
          buf.toString() });
    } else {
      send(FORMAT_DEREGISTER_TABLE_WITH_OPTIONS, new Object[] {
          QuotedStringTokenizer.getQuotedString(aRequestLabel, '"'),
          QuotedStringTokenizer.getQuotedString(aServerLabel, '"'),
          buf.toString(), extraArgs });
    }

    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving disableCapture()");
  }


  /**
   * Start a wrapped platform-specific process on a remote server. Each wrapped
   * platform may provide unique implementations of its programs. Responsibility
   * for ensuring that there is no more than one of a given wrapped program
   * running a single server host is left to the programmer.*/
  public void startProcess(String aProcessType, String aServerType,
                           String aServerLabel,
                           String aProcessName, String[] aExtraArgs)
                           throws IOException, CommandError, ServerError {
    String extraArgs = "";
    if (aExtraArgs != null) {
      StringBuffer buf = new StringBuffer();
      for (int i = 0; i < aExtraArgs.length; ++i) {
        // Each non-empty argument gets a leading space and, unless it already starts with ' or ",
        // a pair of double quotes. For example, {"a b", "'c'"} gives ` "a b" 'c'`. Unlike
        // formatExtraArguments, single-character arguments are kept.
        if (aExtraArgs[i] != null && aExtraArgs[i].length() > 0) {
          buf.append(" ");
          char firstChar = aExtraArgs[i].charAt(0);
          boolean isQuoted = firstChar == '\'' || firstChar == '"';
          if (!isQuoted) {
            buf.append("\"");
          }
          buf.append(aExtraArgs[i]);
          if (!isQuoted) {
            buf.append("\"");
          }
        }
      }
      extraArgs = buf.toString();
    }

    LOG.debug("entering startProcess(): type=" + aProcessType +
              ", platform=" + aServerType + ", server=" + aServerLabel +
              ", process=" + aProcessName + ", extra args=\"" +
              extraArgs + "\"");
    setTraceCommand("STARTPROCESS");
    // The server type is mapped by translatePlatform before it is sent; the other values are sent
    // as given.
    send(FORMAT_START_PROCESS, new Object[] {aProcessType,
                                               translatePlatform(aServerType),
                                               aServerLabel,
                                               aProcessName,
                                               extraArgs});
    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving startProcess()");
  }


  /** Stop a wrapped platform-specific process on a remote server.*/
  public void stopProcess(String aProcessType, String aServerType,
                          String aServerLabel, String aProcessName)
                          throws IOException, CommandError, ServerError {
    LOG.debug("entering stopProcess(): type=" + aProcessType +
              ", platform=" + aServerType + ", server=" + aServerLabel +
              ", process=" + aProcessName);
    setTraceCommand("STOPPROCESS");
    send(FORMAT_STOP_PROCESS, new Object[] {aProcessType,
                                               translatePlatform(aServerType),
                                               aServerLabel,
                                               aProcessName});

    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving stopProcess()");
  }


  /** Get the status of a wrapped platform-specific process on a remote
    * server.*/
  public ProcessStatusResult getProcessStatus(String aProcessType,
                                              String aServerType,
                                              String aServerLabel,
                                              String aProcessName)
                               throws IOException, CommandError, ServerError {
    LOG.debug("entering getProcessStatus(): type=" + aProcessType +
              ", platform=" + aServerType + ", server=" + aServerLabel +
              ", process=" + aProcessName);
    send(FORMAT_PROCESS_STATUS,
             new Object[] {aProcessType, translatePlatform(aServerType),
                           aServerLabel, aProcessName});
    assertNextParse(REGEX_PROCESS_STATE);
    ProcessStatusResultImpl result = new ProcessStatusResultImpl();
    // The process state in group 1 is mapped by translateProcessStatus; group 2 holds the flag
    // list.
    result.setStatus(translateProcessStatus(getParen(1)));
    // Flag pairs look like name:value or name=value. The name has no whitespace, ':' or '='; the
    // value may be empty. For example, "run=1 pid:42 x=" gives (run,1), (pid,42) and (x,""). Every
    // match takes at least one name character, so pos always moves forward and the loop ends.
    RE reFlag = new RE("([^\\s\\:\\=]+)[\\:\\=]([^\\s]*)");
    String strFlags = getParen(2);
    int pos = 0;
    while (reFlag.match(strFlags, pos)) {
      result.addToFlags(reFlag.getParen(1), reFlag.getParen(2));
      pos = reFlag.getParenEnd(0);
    }
    eom();
    LOG.debug("leaving getProcessStatus(), status=" + result);
    return result;
  }


  /** Get partial contents of a log (view log entries).*/
  public LogResult viewLog(String aServerLabel,
                           String aProcessName, int aLogEntries)
                           throws IOException, CommandError, ServerError {
    LOG.debug("entering viewLog(): server=" + aServerLabel +
              ", process=" + aProcessName + ", retrieve=" + aLogEntries);
    // The entry count is sent as its decimal string.
    send(FORMAT_VIEW_LOG, new Object[] {aServerLabel,
                                           aProcessName, "" + aLogEntries});
    LogResultImpl result = new LogResultImpl();
    RE reLogEntry = new RE(REGEX_LOG_ENTRY);
    while (nextLine()) {
      // Lines that do not match the entry pattern are logged and skipped; they do not fail the
      // command.
      if (parse(reLogEntry)) {
        LogEntryImpl lei = new LogEntryImpl();
        lei.setTimestamp(getParen(1));
        lei.setSeverity(getParen(2));
        lei.setDescription(getParen(3));
        result.addToEntries(lei);
      } else {
        LOG.warn("ignoring log line: " + currentLine());
      }
    }
    eom();
    LOG.debug("leaving viewLog(), status=" + result);
    return result;
  }


  /** Delete the contents of a log.*/
  public void cropLog(String aServerLabel, String aProcessName)
                           throws IOException, CommandError, ServerError {
    LOG.debug("entering cropLog(): server=" + aServerLabel +
              ", process=" + aProcessName );
    // Without a process name no option is sent; otherwise the option has a leading space and is
    // double-quoted, e.g. ` "--process=app"`.
    String procArg = (aProcessName == null)
                       ? "" : " \"--process=" + aProcessName + "\"";
    setTraceCommand("CROPLOG");
    send(FORMAT_CROP_LOG, new Object[] {aServerLabel, procArg});
    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving cropLog()");
  }


  // implements KernelCommandIF method
  public void startEmail()
                          throws IOException, CommandError, ServerError {
    LOG.debug("entering startEmail()");
    setTraceCommand("ALERTCOLLECT");
    send(FORMAT_START_EMAIL, EMPTY_ARGLIST);

    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving startEmail()");
  }
 
 /**
  * Turns on DEBUG Display of sending
  * @throws IOException
  * @throws CommandError
  * @throws ServerError
  */
  
  public void enableDebugSend()
                    throws IOException, CommandError, ServerError {
    LOG.debug("entering enableDebugSend()");
    String sqlDebug = "SQLDEBUG";
    String level = "DEBUG";
    setTraceCommand("DISPLAY");
    send(FORMAT_DISPLAY, new Object[]{sqlDebug, level});
    while (ignoreLine());    // ignore banner
    eom();
    LOG.debug("leaving enableDebugSend()");
  }
  
  
 /**
  * Turns on SQL Display of Sending 
  * @throws IOException
  * @throws CommandError
  * @throws ServerError
  */
 
  public void sqlDebugSend()
                    throws IOException, CommandError, ServerError {
    LOG.debug("entering sqlDebugSend()");
    String sqlDebug = "SQLDEBUG";
    setTraceCommand("DISPLAY");
    // Uses the one-argument form with the SQLDEBUG flag in place of a level.
    send(FORMAT_DISPLAY_DEBUG, new Object[]{sqlDebug});
    while (ignoreLine());    // ignore banner
    eom();
    LOG.debug("leaving sqlDebugSend()");
  }
                   
  
 /**
  * Turns on NOSQL Display of Sending 
  * @throws IOException
  * @throws CommandError
  * @throws ServerError
  */
 
  public void noSqlDebugSend()
                    throws IOException, CommandError, ServerError {
    LOG.debug("entering noSqlDebugSend()");
    String noSqlDebug = "NOSQLDEBUG";
    setTraceCommand("DISPLAY");
    send(FORMAT_DISPLAY_DEBUG, new Object[]{noSqlDebug});
    while (ignoreLine());    // ignore banner
    eom();
    LOG.debug("leaving noSqlDebugSend()");
  }


 /**
  * Turns on INFO Display of Sending, NOSQL Display of Sending 
  * @throws IOException
  * @throws CommandError
  * @throws ServerError
  */
 
  public void bothNoSqlDebugSend()
                    throws IOException, CommandError, ServerError {
    LOG.debug("entering bothNoSqlDebugSend()");
    String noSqlDebug = "NOSQLDEBUG";
    String level = "INFO";
    setTraceCommand("DISPLAY");
    // Sends NOSQLDEBUG together with level INFO.
    send(FORMAT_DISPLAY, new Object[]{noSqlDebug, level});
    while (ignoreLine());    // ignore banner
    eom();
    LOG.debug("leaving bothNoSqlDebugSend()");
  }

 
  /**
   * Turns on DEBUG Display of Sending 
   * @throws IOException
   * @throws CommandError
   * @throws ServerError
   */
  
   public void debugSend()
                     throws IOException, CommandError, ServerError {
     LOG.debug("entering debugSend()");
     String level = "DEBUG";
     setTraceCommand("DISPLAY");
     // Uses the one-argument form: only a level is sent.
     send(FORMAT_DISPLAY_DEBUG, new Object[]{level});
     while (ignoreLine());    // ignore banner
     eom();
     LOG.debug("leaving debugSend()");
   }
   
   
  /**
   * Turns off DEBUG Display of Sending 
   * @throws IOException
   * @throws CommandError
   * @throws ServerError
   */
   
   public void debugOffSend()
                     throws IOException, CommandError, ServerError {
     LOG.debug("entering debugOffSend()");
     String level = "INFO";
     setTraceCommand("DISPLAY");
     // Uses the one-argument form with level INFO.
     send(FORMAT_DISPLAY_DEBUG, new Object[]{level});
     while (ignoreLine());    // ignore banner
     eom();
     LOG.debug("leaving debugOffSend()");
   }
 
 /**
  * Turns Off Display of Sending 
  * @throws IOException
  * @throws CommandError
  * @throws ServerError
  */
 
  public void disableDebugSend()
                    throws IOException, CommandError, ServerError {
    LOG.debug("entering disableDebugSend()");
    String sqlDebug = "NOSQLDEBUG";
    String level = "DEBUG";
    setTraceCommand("DISPLAY");
    // Sends NOSQLDEBUG together with level DEBUG.
    send(FORMAT_DISPLAY, new Object[]{sqlDebug, level});
    while (ignoreLine());    // ignore banner
    eom();
    LOG.debug("leaving disableDebugSend()");
  }
  
  
  
  /**
   * Turns on SQL Display of both Sending and Applying 
   * @throws IOException
   * @throws CommandError
   * @throws ServerError
   */
  
  public void enableDebugAllSend()
                      throws IOException, CommandError, ServerError {
     LOG.debug("entering enableDebugAllSend()");
     String sqlDebug = "SQLDEBUG";
     String level = "DEBUG";
     setTraceCommand("DISPLAY");
     // Sends the same command and arguments as enableDebugSend.
     send(FORMAT_DISPLAY, new Object[]{sqlDebug, level});
     while (ignoreLine());    // ignore banner
     eom();
     LOG.debug("leaving enableDebugAllSend()");
   }

  /**
   * Turns Off Display of both Sending and Applying 
   * @throws IOException
   * @throws CommandError
   * @throws ServerError
   */
  public void disableDebugAllSend()
                      throws IOException, CommandError, ServerError {
      LOG.debug("entering disableDebugAllSend()");
      String sqlDebug = "NOSQLDEBUG";
      String level = "DEBUG";
      setTraceCommand("DISPLAY");
      // Sends the same command and arguments as disableDebugSend.
      send(FORMAT_DISPLAY, new Object[]{sqlDebug, level});
      while (ignoreLine());    // ignore banner
      eom();
      LOG.debug("leaving disableDebugAllSend()");
    }
    
  

  // implements KernelCommandIF method
  public void stopEmail()
                         throws IOException, CommandError, ServerError {
    LOG.debug("entering stopEmail()");
    setTraceCommand("ALERTCOLLECT");
    send(FORMAT_STOP_EMAIL, EMPTY_ARGLIST);
    assertNextParse(REGEX_LINE_OK);
    eom();
    LOG.debug("leaving stopEmail()");
  }
}
