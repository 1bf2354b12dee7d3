package norrabex.oe;

import norrabex.data.BrokenChannelRow;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.TerminateRequestRow;
import norrabex.data.TransHwmRow;
import norrabex.data.TransSequenceRow;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.support.CloudDatabaseInfo;
import norrabex.oe.support.ComponentArguments;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.pipe.RowWriter;

/**
 * Groups consecutive transactions into bundles by writing bundled
 * commit rows before passing the rows on to the next component.
 */
public class TransactionBundler extends DataMovementComponent {
  private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public final static OmniLogger LOG = OmniLogger.getOmniLogger(TransactionBundler.class);

  /**
   * Read timeout used inside a transaction. writeBundledCommitRow and every forwarded change row
   * put it back in force.
   */
  private final static long BEFORE_COMMIT_READ_TIMEOUT = 0; // MSecs
  /**
   * Read timeout used after a commit has been forwarded. A null read while this is in force counts
   * as idle time and closes the open bundle.
   */
  private final static long AFTER_COMMIT_READ_TIMEOUT = 1000; // MSecs
  /**
   * This also records state. It equals AFTER_COMMIT_READ_TIMEOUT only between a forwarded commit
   * and the next change row or bundled commit.
   */
  private long m_current_timeout; // MSecs

  private final String m_description;

  /** the request this bundler serves */
  private String m_sRequestLabel = null;

  private OmniServer m_targetServer = null;

  private final OmniHost m_localHost;

  /**
   * Set by disableChannel. While true, every row except ResyncRow and EndRequestRow is dropped.
   */
  private boolean m_bBundlerDisabledChannel;

  // true means that no bundled commit rows are written until a resync row arrives
  private boolean m_bWaitForResync = true;

  /** this is the number of rows in this bundle */
  private int m_rowsInBundle;

  private RowWriter m_RowWriter = null;

  private String m_sSessionID;

  /** this is the maximum number of rows per bundle */
  private int m_nMaxBundleSize = 500;

  /** TO keep track if we are copying rows */
  private boolean m_bCopyPhase;

  /** Keeps track if the previous row was a commit */
  private boolean m_bPrevRowCommit;

  static public TransactionBundler createTemplate() {
    return new TransactionBundler();
  }

  /**
   ** Constructor used for template
   */
  public TransactionBundler() {
    m_description = "";
    m_localHost = null;
  }

  public TransactionBundler(int nShutdownPriority, OmniServer targetServer, String req, int nBundleSize ) {
    super(ComponentCreator.getUniqueRequestThreadName("TransactionBundler", req),
	nShutdownPriority);
    m_targetServer = targetServer;
    m_sRequestLabel = req;
    if (targetServer == null)
      m_description = "";
    else {
      Object[] oneArg = { m_targetServer.getLabel() };
      m_description = omniMessages.descApplyDispatcher(oneArg);
    }
    m_localHost = RequestManager.getLocalHost();

    int nBatchSize = 0;
    if (targetServer.isKafka()) {
      nBatchSize = targetServer.getKafkaMDOHolder().getBatchSize();
    }
    else if (targetServer.isCloudDW()) {
      CloudDatabaseInfo databaseInfo = (CloudDatabaseInfo)targetServer.getDatabaseInfo();
      nBatchSize = databaseInfo.getBatchSize();
    }
    // The bundle limit is raised to at least the target's batch size. For example, a requested 500
    // with a batch size of 1000 gives 1000; other targets keep the requested size.
    if (nBundleSize < nBatchSize) {
      nBundleSize = nBatchSize;
      LOG.logInfo("Setting Transaction Bundling Limit to " + nBundleSize + " for server " + targetServer.getServerLabel());
    }
    else {
      LOG.logInfo("Running with Transaction Bundling size: " + nBundleSize);
    }
    m_nMaxBundleSize = nBundleSize;
    createInputPipe();
  }

  /**
   * @return the target server
   */
  public OmniServer getTargetServer() {
    return m_targetServer;
  }

  /**
   ** return a description unique to the threadtype
   */
  @Override
  public String getDescription() {
    return m_description;
  }

  /**
   ** Implements matchesTemplate
   ** @param template
   */
  @Override
  public boolean matchesTemplate(AbstractComponent template) {

    boolean bMatch = true;
    if (!(template instanceof TransactionBundler))
      return false;

    TransactionBundler transactionBundlerTemplate = (TransactionBundler) template;

    // A template with no target server matches every bundler. Otherwise both the request label and
    // the target label must match.
    if (transactionBundlerTemplate.getTargetServer() != null) {
      String sTemplateServerLabel = transactionBundlerTemplate.getTargetServer().getLabel();
      String sTemplateRequest = transactionBundlerTemplate.m_sRequestLabel;

      bMatch = (sTemplateRequest.equals(m_sRequestLabel) &&
                sTemplateServerLabel.equals(m_targetServer.getLabel()));
    }

    return bMatch;
  }

  /**
   ** Run thread.  This reads rows from its input pipe and
   ** processes them until shutdown is requested.
   */
  @Override
  public void run() {
    setState(State.STATE_RUNNING);

    boolean bDiedNormally = false;
    RowReader rowReader = null;
    Row nextRow = null;
    m_rowsInBundle = 0;
    m_bPrevRowCommit = false;
    m_current_timeout = BEFORE_COMMIT_READ_TIMEOUT;  // in ms

    String sError = omniMessages.unexpectedInternalError();

    LOG.logInfo("Transaction Bundler starting for request " + m_sRequestLabel + " for target server " + m_targetServer.getServerName());

    try {
      rowReader = getInputPipe().getRowReader();
      // notifyTerminatedChannels sets shutdown and interrupts, which ends this loop.
      while (!isShutdownSet()) {
        State oldState = setState(State.STATE_WAIT_PIPE_READ);
        nextRow = rowReader.readRow(m_current_timeout);
        setState(oldState);
        processRow(nextRow);
      }
      bDiedNormally = true;
      LOG.logInfo("Transaction Bundler: dying normally without interruption");
    }
    catch (InterruptedException intr) {
      LOG.logInfo("Transaction Bundler:  interrupted and dying normally");
      bDiedNormally = true;
    } finally {
      setState(State.STATE_STOPPING);

      // Any unchecked exception escaping the loop leaves bDiedNormally false, so the thread stops
      // in the error state.
      if (bDiedNormally) {
        setRestartable(false);
        exitThread(State.STATE_STOPPED_NORMAL);
      }
      else {
        LOG.logError(sError);
        exitThread(State.STATE_STOPPED_ERROR, sError);
      }
    }
  }

  /**
   ** Notification method from DataPipe
   */
  @Override
  public void notifyDestroy(DataPipe pipe) {
    closeRowWriter();
  }

  /**
   ** Notification method from DataPipe
   */
  @Override
  public void notifyBrokenChannels(DataPipe pipe,
				   String[] arChannelIDs,
				   String sSessionID) {
    if (arChannelIDs == null || arChannelIDs.length == 0) return;

    Object[] twoArgs = new Object[2];
    twoArgs[0] = m_sName; // component name

    for (int i=0; i<arChannelIDs.length; i++) {
      twoArgs[1] = arChannelIDs[i];  // channel
      LOG.logInfo(omniMessages.componentNotifiedBrokenChannel(twoArgs));
    }

    // Only the input pipe's channels are disabled here; m_bBundlerDisabledChannel is left
    // unchanged.
    m_inputPipe.disableChannels(arChannelIDs, sSessionID);
  }

  /**
   ** Notification method from DataPipe
   */
  @Override
  public void notifyRestoredChannels(DataPipe pipe,
				     String[] arChannelIDs,
				     String sSessionID) {
    if (arChannelIDs == null || arChannelIDs.length == 0) return;

    Object[] twoArgs = new Object[2];
    twoArgs[0] = m_sName; // component name

    for (int i=0; i<arChannelIDs.length; i++) {
      twoArgs[1] = arChannelIDs[i];  // channel
      LOG.logInfo(omniMessages.componentNotifiedRestoredChannel(twoArgs));
    }

    m_inputPipe.enableChannels(arChannelIDs, sSessionID);
  }

  /** Notification method from DataPipe
   */
  @Override
  public void notifyTerminatedChannels(DataPipe pipe,
      String[] arChannelIDs,
      String sSessionID) {

    if (arChannelIDs == null || arChannelIDs.length == 0)
      return;

    Object[] msgArgs = new Object[] { m_sName, "" };

    for (int i = 0; i < arChannelIDs.length; i++) {
      msgArgs[1] = arChannelIDs[i]; // channel

      LOG.logInfo(omniMessages.componentNotifiedTerminatedChannel(msgArgs));
    }

    m_inputPipe.terminateChannels(arChannelIDs, sSessionID);
    // Shutdown plus interrupt wakes run() out of a blocked read or write.
    setShutdown();
    interrupt();
  }

  /**
   ** Clean up resources used.  Override.
   */
  @Override
  public void destroy() {
    super.destroy();
    closeRowWriter();
  }

  /*------------------------------------------------------------
   ** Internal utility methods
   *-----------------------------------------------------------*/
  /** Writes the commit row for this transaction*/
  private void writeBundledCommitRow(int nSrcServerID) throws InterruptedException, BrokenChannelException, IllegalStateException {
    // while we are in copy phase or if we are waiting for resync,
    // we don't write the commit row
    if(m_bCopyPhase || m_bWaitForResync) return;
    // The count and timeout are reset only when the row is actually written. A skipped commit
    // leaves the bundle open.
    DataRow bundleCommitRow = new DataRow(null, 1, 7, 0,
          					                      m_sRequestLabel, nSrcServerID, m_targetServer.getServerId(),
					                                null);
    m_current_timeout = BEFORE_COMMIT_READ_TIMEOUT;
    writeRow(bundleCommitRow);
    m_rowsInBundle = 0;
  }

  /**
   * Used to process a row
   * @param row
   * @throws InterruptedException
   */
  private void processRow(Row row)  throws InterruptedException {
    int nSrcServerID = 0;
    try {
      // Only a timed-out read after a commit closes the bundle. A null read during a transaction
      // does not.
      if (row == null && m_current_timeout == AFTER_COMMIT_READ_TIMEOUT) {
        if (!m_bCopyPhase) {
          LOG.logInfo("Transaction Bundler writing Bundled Commit Row because we timed out, rows in the bundle = " + m_rowsInBundle);
        }
        writeBundledCommitRow(nSrcServerID);
        return;
      }
      else if (row instanceof EndRequestRow) {
        writeRow(row);
        return;
      }
      if (row instanceof ResyncRow) {
        // Clearing this allows bundled commits again after start-up or after disableChannel.
        m_bWaitForResync = false;
        // retrieve the right pipe before enabling channel
        getRowWriter(row);
        // getRowWriter sets m_sSessionID from the resync row, so it must run before enableChannel,
        // which enables channels for that session.
        enableChannel();
        writeRow(row);
        return;
      }
      else if (m_bBundlerDisabledChannel) { // drop all rows except for resync row
        row.destroy();
        return;
      }
      if (row instanceof DataRow) {
        nSrcServerID = row.getSourceServerID();
        processDataRow((DataRow) row);
      }
      else {
        if (!m_bCopyPhase) {
          LOG.logInfo("Transaction Bundler writing a non-datarow");
        }
        if (row instanceof TransHwmRow) {
          LOG.logInfo("Transaction Bundler writing a TransHwmRow with bundle size " + m_rowsInBundle);
        }
        // Writing the bundled commit first puts it ahead of the high-water-mark row downstream.
        if (row instanceof TransHwmRow) {
          writeBundledCommitRow(nSrcServerID);
          LOG.logInfo("Transaction Bundler writing a TransHwm Row ");
        }
        else if (row instanceof EOFRow) {
          LOG.logInfo("Transaction Bundler writing an EOF Row ");
        }
        else if (row instanceof BrokenChannelRow) {
          LOG.logInfo("Transaction Bundler writing a Broken Channel Row");
        }
        else if (row instanceof EndRequestRow) {
          LOG.logInfo("Transaction Bundler writing a End Request Row");
        }
        else if (row instanceof TerminateRequestRow) {
          LOG.logInfo("Transaction Bundler writing a Terminate Request Row");
        }
        else if (row instanceof TransHwmRow) {
          LOG.logInfo("Transaction Bundler writing a Transaction HWM Row");
        }
        else if (row instanceof TransSequenceRow) {
          LOG.logInfo("Transaction Bundler writing a Transaction Sequence Row");
        }
        else if (row == null && !m_bCopyPhase) {
          LOG.logWarning("Null row encountered in the Transaction Bundler timeout = " + m_current_timeout + ", rows in bundle = " + m_rowsInBundle + " previous row was a commit = " + m_bPrevRowCommit);
        }
        // Null rows are never forwarded. Only a ResyncRow can replace the writer here.
        if (row != null) {
          getRowWriter(row);
          writeRow(row);
        }
      }
    }
    catch (BrokenChannelException bc) {
      Object[] twoArgs = { m_sRequestLabel, m_sSessionID };

      LOG.logError(
	  omniMessages.adChannelBroken(twoArgs));

      // Channels stay disabled and rows are dropped until the next ResyncRow.
      disableChannel();
      LOG.logInfo("Transaction Bundler:  broken channel");
    }
    catch (IllegalStateException ill) {
      LOG.logInfo("Transaction Bundler: illegal state exception");
      if (m_RowWriter != null) {
        releaseRowWriter();
      }
      disableChannel();
    }
    // null out the last data row
    row = null;
  }

  /**
   * @param row
   * @throws InterruptedException
   * @throws BrokenChannelException
   */
  private void processDataRow(DataRow row) throws InterruptedException, BrokenChannelException, IllegalStateException  {

    // With no writer, as before the first resync or when no next pipe was found, data rows are
    // discarded.
    if (m_RowWriter == null) {
      row.destroy();
      return;
    }

    // A type 2 row turns on copy phase. In copy phase bundled commits are skipped and rows are not
    // counted.
    if (row.getRowType() == Row.ROW_TYPE_CONTENT) {
      m_bCopyPhase = true;
    }
    else {
      m_bCopyPhase = false;
    }

    /** if we have seen a truncate row write the current commit row. */
    if (row.isTruncate() && (m_rowsInBundle > 0) && (m_current_timeout == AFTER_COMMIT_READ_TIMEOUT)) {

      int nSrcServerID = row.getSourceServerID();
      LOG.logInfo("Transaction Bundler writing Bundled Commit Row because we have seen a truncate table, rows in bundle are: " + m_rowsInBundle);
      writeBundledCommitRow(nSrcServerID);
    }

    if (row.isInsert() || row.isUpdate() || row.isDelete() || row.isTruncate()) {

      // Size is checked only at a transaction boundary, so a transaction is never split across
      // bundles.
      if (m_bPrevRowCommit) {

        m_bPrevRowCommit = false;
        boolean bMaxBundleSizeReached = false;
        // get the transactionRow associated with this row to get the number of rows in the next tran.
        int nRowsInNextTran = row.getTransactionInfo().getTransaction().getNumRows();

        // When the next transaction's size is 0, only a bundle that is already full is closed.
        if (nRowsInNextTran == 0) {
          if (m_rowsInBundle >= m_nMaxBundleSize)
            bMaxBundleSizeReached = true;
        }
        else {
          // if the bundle size is greater than what we expect then write the current bundled commit row
          if (m_rowsInBundle + nRowsInNextTran > m_nMaxBundleSize) {
            // For example, with a limit of 500, 450 rows bundled and a 60-row next transaction:
            // 510 > 500, so the bundle is committed before that transaction starts.
            bMaxBundleSizeReached = true;
          }
        }
        // based on how big the next tran is should we write the Bundled commit row?
        if (bMaxBundleSizeReached) {
          // we have now reached the maximum bundle size, so let's write our
          // commit row
          int nSrcServerID = row.getSourceServerID();

          LOG.logInfo("Transaction Bundler writing Bundled Commit Row because we reached bundle size of " + m_rowsInBundle);
          writeBundledCommitRow(nSrcServerID);
        }
      }
      // increment the bundle size only if we are not copying
      if (!m_bCopyPhase) {
        m_rowsInBundle++;
      }
      writeRow(row);
      // Inside a transaction the short timeout applies, so no idle flush happens mid-transaction.
      m_current_timeout = BEFORE_COMMIT_READ_TIMEOUT;
    }
    else if (row.isCommit()) {
      // The commit is forwarded as is. The bundle is closed later, by size, truncate,
      // high-water-mark row or idle timeout.
      writeRow(row);
      m_bPrevRowCommit = true;
      m_current_timeout = AFTER_COMMIT_READ_TIMEOUT;
    }
  }

  /**
   ** On a resync row, obtains the writer of the next component's
   ** pipe, replacing the current one when the session has changed.
   */
  /** Closes the row writer, removes this component from the writer's pipe and drops the writer. */
  private void releaseRowWriter() {
    DataPipe pipe = m_RowWriter.getDataPipe();
    m_RowWriter.close();
    if (pipe != null) {
      pipe.removeDataPipeUser(this);
    }
    m_RowWriter = null;
  }

  private void getRowWriter(Row row) {
    if (!(row instanceof ResyncRow)) {
      return;
    }

    // m_sSessionID is always set before a writer is created, so it is non-null here.
    if (m_RowWriter != null) {
      ResyncRow resyncRow = (ResyncRow)row;
      if (m_sSessionID.equals(resyncRow.getSessionID())) {
        // Nothing to change
        return;
      }
      // Otherwise, session changed. On a new session the old writer is closed and this component
      // is removed from the old pipe before a new pipe is looked up.
      releaseRowWriter();
    }

    OmniServer srcServer = null;
    OmniServer tgtServer = null;

    String sReqID = row.getRequestID();
    int nSrcID = row.getSourceServerID();
    int nTgtID = row.getTargetServerID();

    srcServer = OmniMetaData.getInstance().getServer(nSrcID);
    tgtServer = m_localHost.getServer(nTgtID);
    m_sSessionID = ((ResyncRow)row).getSessionID();

    // Create appropriate pipe based on servers and request
    if (sReqID != null &&
	srcServer != null &&
	tgtServer != null) {

      ComponentArguments arguments = new ComponentArguments();
      arguments.setSourceServer(srcServer).setTargetServer(tgtServer);
      arguments.setRequest(sReqID).setSession(m_sSessionID).setBundling(true);

      m_RowWriter = null;
      RequestManager reqMgr = RequestManager.getInstance();
      DataPipe nextPipe = reqMgr.getNextComponentPipe(arguments);
      if (nextPipe != null) {
	nextPipe.addDataPipeUser(this);
	m_RowWriter = nextPipe.getRowWriter();
      }
    }
    else {
      m_RowWriter = null;
    }
  }

  /**
   ** Utility method to write a row to the output pipe.
   */
  private boolean writeRow(Row row) throws InterruptedException, BrokenChannelException, IllegalStateException {
    boolean bSuccess = false;

    // With no writer the row is discarded, as processDataRow does for data rows.
    if (m_RowWriter == null) {
      row.destroy();
      return bSuccess;
    }

    // get our state and reset it before returning from this method
    State oldState = setState(State.STATE_WAIT_PIPE_WRITE);
    try {
      int nCounter = 0;
      // Retries until the writer accepts the row, waiting on the pipe between attempts. There is
      // no retry limit.
      while (!bSuccess) {
        try {
          bSuccess = m_RowWriter.writeRow(row);
        } catch (NullPointerException n) {
          throw new NullPointerException(" the row is null ");
        }
        // Logs success only when at least one attempt failed.
        if (bSuccess && nCounter > 0) {
          LOG.logInfo(omniMessages.componentRetrySuccessful());
        }
        if (!bSuccess) {
          // for now wait
          LOG.logInfo(omniMessages.componentTimeoutInsRowInPipe());
          //if pipe is down, we wait here.
          m_RowWriter.waitTillReady(0L);
        }
        nCounter++;
      }
    }
    finally {
      // restore old state
      setState(oldState);
    }
    return bSuccess;
  }

  /**
   ** Close our writer.
   */
  private void closeRowWriter() {
    // A local copy, so the run thread replacing the field cannot turn the checked writer null
    // before close. This is called from the notification and destroy paths.
    RowWriter rowWriter = m_RowWriter;
    if (rowWriter != null) {
      synchronized(rowWriter) {
	rowWriter.close();
      }
    }
  }

  /**
   * Used to disable a channel
   */
  void disableChannel() {
    // Disabling is done only once, but every call sets the wait for a resync again.
    if (!m_bBundlerDisabledChannel) {
      // The input pipe is also emptied, so rows already queued are lost, not replayed.
      m_inputPipe.disableAllChannels(m_sSessionID);
      m_bBundlerDisabledChannel = true;
      // remove all the rows in this pipe
      m_inputPipe.emptyDataPipe();
      LOG.logInfo(omniMessages.applierErrorChannelDisabled());
    }
    m_bWaitForResync = true;
  }

  /**
   ** used to re enable a channel
   */
  void enableChannel() {
    if (m_bBundlerDisabledChannel) {
      LOG.logInfo("The channels previously disabled in the Transaction Bundler will now be enabled");
      // stop disabling the channel
      m_bBundlerDisabledChannel = false;
    }
    // Channels are enabled for the current session on every call, not only after a disable.
    m_inputPipe.enableAllChannels(m_sSessionID);
    if (m_bWaitForResync) {
      LOG.logInfo("Transaction Bundler will wait for re-initialization");
    }
  }

  public void setTemplateRequestId(String sRequestLabel) {
    // These setters affect only template instances, whose fields matchesTemplate compares.
    if (!m_bTemplate) {
      return;
    }
    m_sRequestLabel = sRequestLabel;
  }

  public void setTemplateServer(OmniServer targetServer) {
    if (!m_bTemplate) {
      return;
    }
    m_targetServer = targetServer;
  }
}
