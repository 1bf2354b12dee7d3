package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import norrabex.data.BrokenChannelRow;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.EndSyncCopyRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.TransHwmRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRequestIF;
import norrabex.oe.base.State;
import norrabex.oe.statistics.ApplyDispatcherStatistics;
import norrabex.oe.support.ChannelManager;
import norrabex.oe.support.ComponentArguments;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.pipe.RowWriter;
import norrabex.util.RowTimer;

/**
 * The ApplyDispatcher reads rows from its input pipe and routes them,
 * by channel ID, to the pipes of the next components.
 */
public final class ApplyDispatcher extends DataMovementComponent implements ComponentRequestIF {

  /** message repository */
  private static final OmniMessages omniMessages  = MessageLoader.getInstance().getOmniMessages();

  public static final OmniLogger             LOG = OmniLogger.getOmniLogger(ApplyDispatcher.class);

  private static final long APPLY_DISPATCHER_READ_TIMEOUT = 0L;

  private static final int ROW_WRITERS_INITIAL_SIZE       = 16;
  private static final int ACTIVE_REQUESTS_INITIAL_SIZE   = 8;

  private final String m_description;
  private OmniHost m_sourceHost;
  private String m_sRequestLabel = null;
  private Request m_request = null;
  private OmniServer m_targetServer = null;
  private final OmniHost m_localHost;
  /** Contains RowWriterS 1:1 Mapping with the ChannelIDs */
  private final HashMap<String, RowWriterCacheElement> m_mapRowWriters;

  private final ChannelManager m_channelManager;

  private final String[] m_singleOutChannel = new String[1];

  /**Statistics */
  private final ApplyDispatcherStatistics m_ApplyDispatcherStatistics;

  /** for getting # of rows in and out for each journal + total time taken every EOF */
  private final RowTimer m_inTimer, m_outTimer;

  /**
   * RowWriterCacheElement - represents one cached element for a pipe
   * within an ApplyDispatcher component.
   */
  private class RowWriterCacheElement {

    String m_sChannelID;
    String m_sSessionID;
    RowWriter m_rowWriter;

    RowWriterCacheElement(String sChannelID, String sSessionID, RowWriter rowWriter) {
      m_sChannelID = sChannelID;
      m_sSessionID = sSessionID;
      m_rowWriter = rowWriter;
    }

    // An unknown session ID on either side counts as a match.
    boolean matchesSessionID(String sSessionIdToMatch) {
      if ((m_sSessionID == null) || (sSessionIdToMatch == null)) {
        return true;
      }

      return (m_sSessionID.equals(sSessionIdToMatch));
    }
  }


  /**
   * This "dummy" constructor is used to obtain an ApplyDispatcher template.
   * The resulting object cannot be used for real processing.
   * @return an ApplyDispatcher template
   */
  public static ApplyDispatcher createTemplate() {
    return new ApplyDispatcher();
  }


  /** used to create a template for checking purposes */
  private ApplyDispatcher() {
    super();
    m_description = "";
    m_mapRowWriters = null;
    m_channelManager = null;
    m_ApplyDispatcherStatistics = null;
    m_sourceHost = null;
    m_localHost = null;
    m_inTimer = null;
    m_outTimer = null;
  }


  /**
   * Constructor
   * @param nShutdownPriority shutdown priority of the component
   * @param srcHost
   * @param trgServer
   * @param req
   */
  public ApplyDispatcher(int nShutdownPriority, OmniHost srcHost, OmniServer trgServer, String req) {
    // The thread name is made unique per request label, so several dispatchers can run for
    // different requests at the same time.
    super(ComponentCreator.getUniqueRequestThreadName("ApplyDispatcher", req), nShutdownPriority);

    m_sourceHost   = srcHost;
    m_targetServer = trgServer;
    m_sRequestLabel = req;

    OmniMetaData metadata = OmniMetaData.getInstance();
    m_request = metadata.getRequest(req);
    // A null source host only leaves the description empty; the host is still used below for its
    // host name.
    if (srcHost == null) {
      m_description = "";
    } else {
      Object[] oneArg = {m_sourceHost.getLabel()};
      m_description = omniMessages.descApplyDispatcher(oneArg);
    }

    m_localHost = RequestManager.getLocalHost();

    m_mapRowWriters = new HashMap<>(ROW_WRITERS_INITIAL_SIZE);
    m_channelManager = new ChannelManager();

    createInputPipe();

    String hostName = m_sourceHost.getHostName();
    m_ApplyDispatcherStatistics = new ApplyDispatcherStatistics(m_sName, hostName, 20);
    m_ComponentStats = m_ApplyDispatcherStatistics;

    m_inTimer = new RowTimer(1);
    m_outTimer = new RowTimer(2);
  }


  public OmniHost getSourceHost() {
    return m_sourceHost;
  }


  public OmniServer getTargetServer() {
    return m_targetServer;
  }


  @Override
  public String getDescription() {
    return m_description;
  }


  /**
   * Checks whether this component matches the given template.
   * @param template
   * @return true if test ok
   */
  @Override
  public boolean matchesTemplate(AbstractComponent template) {
    // A template whose source host is null matches every ApplyDispatcher.
    boolean bMatch = true;

    if (!(template instanceof ApplyDispatcher)) {
      return false;
    }

    ApplyDispatcher applyDispatcherTemplate = (ApplyDispatcher) template;
    if (applyDispatcherTemplate.getSourceHost() != null) {
      // Once a template has a source host, its target server and request label must also be set,
      // because all three are dereferenced here.
      String sTemplateHostLabel = applyDispatcherTemplate.getSourceHost().getLabel();
      String sTemplateServerLabel = applyDispatcherTemplate.getTargetServer().getLabel();
      String sTemplateRequest = applyDispatcherTemplate.m_sRequestLabel;

      bMatch = sTemplateHostLabel.equals(m_sourceHost.getLabel()) &&
               sTemplateRequest.equals(m_sRequestLabel) &&
               sTemplateServerLabel.equals(m_targetServer.getLabel());
    }

    return bMatch;
  }


  @Override
  public void run() {
    setState(State.STATE_RUNNING);

    boolean bDiedNormally = false;

    RowReader rowReader = null;
    RowWriter rowWriter = null;
    Row nextRow = null;
    String sError = omniMessages.unexpectedInternalError();

    LOG.logInfo("Dispatcher starting for request " + m_sRequestLabel + " from host " + m_sourceHost.getHostName());

    try {
      // The reader is taken once and closed in the finally block, whatever ends the loop.
      rowReader = getInputPipe().getRowReader(); // this should happen one time only

      while (!isShutdownSet()) {
        // To ensure timeout handling, code will not be declared BLOCKED here

        State oldState = setState(State.STATE_WAIT_PIPE_READ);
        nextRow = rowReader.readRow(APPLY_DISPATCHER_READ_TIMEOUT);
        // Change state back to PROCESSING
        setState(oldState);

        // readRow can return null without a row. The loop then checks the shutdown flag again
        // instead of blocking forever.
        if (nextRow == null) {
          continue;
        }

        // Handle the current data row
        processRow(nextRow);
        // processRow has either handed the row to a pipe or destroyed it, so the reference must
        // not be used again.
        nextRow = null; // row and all elements contained destroyed by now
      }
      bDiedNormally = true;
    } catch (InterruptedException intr) {
      // Interruption is treated as an orderly stop. Only an unchecked exception leaves
      // bDiedNormally false and ends in the error state.
      bDiedNormally = true;
    } finally {
      setState(State.STATE_STOPPING);

      try {
        // rowReader is still null if getRowReader threw; the resulting exception is caught and
        // logged like any other close failure.
        rowReader.close();
      } catch (Exception e) {
        LOG.logInfo("Error occurred in finally block during shutdown:" + e.getMessage());
      }

      if (bDiedNormally) {
        // After a normal stop the component is marked non-restartable.
        setRestartable(false);
        exitThread(State.STATE_STOPPED_NORMAL);
      } else {
        LOG.logError(sError);
        exitThread(State.STATE_STOPPED_ERROR, sError);
      }
    }
  }


  /**
   * Called by the input pipe associated with this component
   * whenever it is being destroyed.
   * @param pipe the DataPipe being destroyed
   * */
  @Override
  public void notifyDestroy(DataPipe pipe) {
    removeWritersFromCache(pipe);
  }


  /**
   * Called by the input pipe associated with this component
   * whenever one or more channels must be disabled due to an agent
   * breaking off communications.
   * @param pipe the DataPipe associated with the broken channels
   * @param arChannelIDs the array of broken channel IDs
   * @param sSessionID the session ID associated with the broken channels
   * */
  @Override
  public void notifyBrokenChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {
    if ((arChannelIDs == null) || (arChannelIDs.length == 0)) {
      return;
    }

    Object[] twoArgs = new Object[2];
    twoArgs[0] = m_sName;
    for (int i = 0; i < arChannelIDs.length; i++) {
      twoArgs[1] = arChannelIDs[i];
      LOG.logInfo(omniMessages.componentNotifiedBrokenChannel(twoArgs));
    }

    // Only channels that belong to this session are considered
    String[] arValidChannels = getValidChannelsForSession(arChannelIDs, sSessionID);

    // Get all in channels that map to these out channels
    String[] arInChannelIDs = m_channelManager.disableOutChannels(arValidChannels);

    // Tell the pipe to disable these in channels.
    pipeDisableInChannels(arInChannelIDs, sSessionID);
  }


  /**
   * Notify this component that one or more channels once disabled
   * due to an agent connection being broken have now been restored.
   * @param pipe the DataPipe associated with the broken channels
   * @param arChannelIDs the array of broken channel IDs
   * @param sSessionID the SessionID associated with the channels
   */
  @Override
  public void notifyRestoredChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {
    if ((arChannelIDs == null) || (arChannelIDs.length == 0)) {
      return;
    }

    Object[] twoArgs = new Object[2];
    twoArgs[0] = m_sName;
    for (int i = 0; i < arChannelIDs.length; i++) {
      twoArgs[1] = arChannelIDs[i];
      LOG.logInfo(omniMessages.componentNotifiedRestoredChannel(twoArgs));
    }

    // Ask the channelManager for the in channels tied to the
    // out channels of this session.
    String[] arValidChannels = getValidChannelsForSession(arChannelIDs, sSessionID);

    // Get all in channels that map to these out channels
    String[] arInChannelIDs = m_channelManager.queryEnableOutChannels(arValidChannels);

    // Tell the pipe to enable these in channels.
    pipeEnableInChannels(arInChannelIDs, sSessionID);
  }


  /**
   * Notify this component that one or more channels have been terminated.
   * Only the channels belonging to the given session are terminated.
   * */
  @Override
  public void notifyTerminatedChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {
    if ((arChannelIDs == null) || (arChannelIDs.length == 0)) {
      return;
    }

    Object[] msgArgs = new Object[2];
    msgArgs[0] = m_sName;
    for (int i = 0; i < arChannelIDs.length; i++) {
      msgArgs[1] = arChannelIDs[i];
      LOG.logInfo(omniMessages.componentNotifiedTerminatedChannel(msgArgs));
    }

    String[] arValidChannels = getValidChannelsForSession(arChannelIDs, sSessionID);

    // Get all in channels that map to these out channels
    String[] arInChannelIDs = m_channelManager.disableOutChannels(arValidChannels);

    // Tell the pipe to terminate these in channels.
    pipeTerminateInChannels(arInChannelIDs, sSessionID);
  }


  @Override
  public void destroy() {
    super.destroy();

    // Templates have no writer map.
    if (m_mapRowWriters != null) {
      synchronized (m_mapRowWriters) {
        Iterator<RowWriterCacheElement> iter = m_mapRowWriters.values().iterator();
        while (iter.hasNext()) {
          RowWriterCacheElement cacheElement = iter.next();
          if ((cacheElement != null) && (cacheElement.m_rowWriter != null)) {
            RowWriter writer = cacheElement.m_rowWriter;
            // This undoes the addDataPipeUser done when the writer was created. It must run before
            // the writer is closed.
            writer.getDataPipe().removeDataPipeUser(this);
            writer.close();
          }
        }
        m_mapRowWriters.clear();
      }
    }
  }


  @Override
  public Request getRequest() {
    return (m_request);
  }

  /*
   * Template setters; only effective on templates.
   */
  void setTemplateRemoteHost(OmniHost sourceHost) {
    // Setters do nothing on a real component, so its identity cannot change after construction.
    if (!m_bTemplate) {
      return;
    }

    m_sourceHost = sourceHost;
  }


  void setTemplateRequestId(String sRequestLabel) {
    if (!m_bTemplate) {
      return;
    }
    m_sRequestLabel = sRequestLabel;
  }


  void setTemplateServer(OmniServer targetServer) {
    if (!m_bTemplate) {
      return;
    }

    m_targetServer = targetServer;
  }


  /**
   * This Method determines what row it is and which DataPipe to send the row to.
   * @param row row to process
   */
  private void processRow(Row row) throws InterruptedException {
    // start timers for counts
    m_inTimer.start();
    // Both timers are started for every row. Counts build up until the next EOF row logs them and
    // resets them.
    m_outTimer.start();

    // if DataRow, update the input count
    if (row instanceof DataRow) {
      // we need a total of one row and its size
      m_inTimer.updateCount(1, row.getSize());
    }

    // Find the out channel ID
    String[] arOutChannelIDs = getOutChannels(row);

    if ((arOutChannelIDs == null) || (arOutChannelIDs.length == 0)) {
      // the Row will get lost without destruction
      row.destroy();
      // No out channel exists for this row, so nobody else will destroy it.
      return;
    }

    // to handle concurrency with add channel operations.
    if (row.canOverrideDisabledChannel() ) {
      // For a row that may override a disabled channel, the in channel is coupled to the first out
      // channel and enabled before the row is forwarded.
      String sInChannelID = row.getChannelID();
      m_channelManager.coupleChannels(sInChannelID,arOutChannelIDs[0] );
      m_channelManager.enableInChannel(sInChannelID);
    }


    boolean bRowSent = false;

    try {
      for (String arOutChannelID : arOutChannelIDs) {
        // OR-ing keeps the row marked as sent once any channel took it. Several channels only
        // occur for a row without a channel ID.
        bRowSent |= forwardRow(row, arOutChannelID);
      }

      // statistics are only logged on EOF
      if  (!(row instanceof EOFRow)) {
        // This return still runs the finally block, so an unsent row is destroyed here too.
        return;
      }

      if (m_inTimer.hasStatistics()) {
        LOG.logInfo(m_inTimer.toString());
      }

      if (m_outTimer.hasStatistics()) {
        LOG.logInfo(m_outTimer.toString());
      }

      m_inTimer.reset();
      m_outTimer.reset();
    } finally {
      // Once written, the row belongs to the next pipe. It is destroyed here only if no channel
      // accepted it, and this also runs when forwarding throws.
      if (!bRowSent) {
        row.destroy();
      }
    }
  }


  /**
   * Given a Row, determine what channels to use.
   * @param row
   * @return the row's channelID in an array, or all
   *         out channelIDs if the row has no channel.
   */
  private String[] getOutChannels(Row row) {
    String sInChannelID = row.getChannelID();
    String[] arOutChannels;

    if (sInChannelID == null) {
      LOG.logInfo(omniMessages.adNullChannel());
      // A row without a channel ID is sent to every known out channel.
      arOutChannels = m_channelManager.getAllOutChannelIds();
    } else {
      // The shared one-slot array is overwritten on every call. Callers must finish with it before
      // the next row is routed.
      arOutChannels = m_singleOutChannel;
      arOutChannels[0] = sInChannelID;
    }

    return arOutChannels;
  }


  /**
   * Sends the row to the pipe of the given out channel.
   * @param row the row to send
   * @param sOutChannelID
   * @return true if the row was written
   */
  private boolean forwardRow(Row row, String sOutChannelID) throws InterruptedException {
    boolean bRowForwarded = false;

    String sReqID = row.getRequestID();

    // Control rows (end of request, broken channel, EOF, high-water mark, end of sync copy) may be
    // dropped when their channel has no writer.
    boolean bCanIgnore = canIgnoreRow(row);

    RowWriter rowWriter = getRowWriter(row, sOutChannelID, bCanIgnore);
    // The row is dropped silently. processRow destroys it if no other channel took it.
    if ((rowWriter == null) && bCanIgnore) {
      return bRowForwarded;
    }

    String sError;

    try {
      // This could be either the outChannel created by a single
      // caller or all channels in the incoming channel group.
      // But we have to make sure that it is enabled before we write it
      if (m_channelManager.isOutChannelPresent(sOutChannelID) &&
          m_channelManager.isOutChannelEnabled(sOutChannelID)) {

        // A data row that reaches an enabled channel without a writer is not written. It is logged
        // as bad routing and then destroyed by processRow.
        if (rowWriter == null) {
          LOG.logWarning(omniMessages.adBadRouteInfo());
        } else {
          bRowForwarded = writeRowWithRetry(rowWriter, row, sOutChannelID);

          // if DataRow, update the output count
          if ( (bRowForwarded) && (row instanceof DataRow) ) {
            // we need a total of one row and its size.
            m_outTimer.updateCount(1, row.getSize());
          }
        }
      }
    } catch (BrokenChannelException e) {
      Object[] twoArgs = {sReqID, sOutChannelID};
      LOG.logError(omniMessages.adChannelBroken(twoArgs));

      // Session of this out channel
      String sSessionID = getSessionIdForChannel(sOutChannelID);

      // Set the out channel to disabled
      String sInChannelID = m_channelManager.disableOutChannel(sOutChannelID);

      // Disable the input channel on the pipe
      String[] sDisableChannels = {sInChannelID};
      pipeDisableInChannels(sDisableChannels, sSessionID);
    } catch (IllegalStateException e) {
      Object[] twoArgs = {sReqID, sOutChannelID};
      LOG.logError(omniMessages.adPipeDestroyed(twoArgs));

      // A destroyed pipe makes every cached writer on it unusable, not just this channel's writer.
      removeWritersFromCache(rowWriter.getDataPipe());
    }

    return bRowForwarded;
  }


  private RowWriter getRowWriter(Row row, String sOutChannelId, boolean bCanIgnoreRow) {
    boolean bResyncRow = (row instanceof ResyncRow);

    RowWriter rowWriter = null;
    RowWriterCacheElement cacheElement;

    // Only a ResyncRow can create or replace a writer. Every other row uses the cached writer or
    // gets null.
    synchronized (m_mapRowWriters) {
      cacheElement = m_mapRowWriters.get(sOutChannelId);
      if (cacheElement != null) {
        rowWriter = cacheElement.m_rowWriter;
      }

      if ((rowWriter != null) && (!bResyncRow)) {
        return rowWriter;
      }
    }

    if (rowWriter != null) {
      // We have a resync row, so check if the writer has the same session ID
      ResyncRow resyncRow = (ResyncRow) row;

      // If it is the same sessionId, use the writer
      if (cacheElement.matchesSessionID(resyncRow.getSessionID())) {
        return rowWriter;
      }

      // Otherwise, remove the old writer and session from the cache.
      synchronized (m_mapRowWriters) {
        DataPipe pipe = rowWriter.getDataPipe();
        // Assures data from last writer has left the pipe
        rowWriter.close();
        // release pipe reference for this writer
        if (pipe != null) {
          pipe.removeDataPipeUser(this);
        }

        // The old writer is dropped so the session recorded in the cache always matches the writer
        // that is in use.
        m_mapRowWriters.remove(sOutChannelId);

        // Fall through to create a new writer.
        cacheElement = null;
        rowWriter = null;
      }
    }

    // At this point, it is an entirely new ResyncRow requiring a new writer
    if (!bResyncRow) {
      return null;
    }

    String sSessionID = ((ResyncRow) row).getSessionID();
    rowWriter = getNewRowWriter(row, sOutChannelId, sSessionID);
    // If no writer can be made, nothing is cached and the next ResyncRow for this channel tries
    // again.
    if (rowWriter != null) {
      synchronized (m_mapRowWriters) {
        cacheElement = new RowWriterCacheElement(sOutChannelId, sSessionID, rowWriter);
        m_mapRowWriters.put(sOutChannelId, cacheElement);
      }
    }

    return rowWriter;
  }


  private RowWriter getNewRowWriter(Row row, String sOutChannel, String sSessionId) {
    String sReqID = row.getRequestID();
    RowWriter rowWriter = null;
    int nSrcID = row.getSourceServerID();
    int nTgtID = row.getTargetServerID();
    OmniServer srcServer = OmniMetaData.getInstance().getServer(nSrcID);
    // The source server is looked up in the global metadata, but the target server must be on the
    // local host.
    OmniServer tgtServer = m_localHost.getServer(nTgtID);

    // A null return means the request, a server or the next pipe could not be resolved.
    if ((sReqID != null) && (srcServer != null) && (tgtServer != null)) {
      ComponentArguments arguments = new ComponentArguments();

      arguments.setSourceServer(srcServer).setTargetServer(tgtServer);
      arguments.setRequest(sReqID).setSession(sSessionId);

      // Finally, see if we can actually get one from the RequestManager
      RequestManager reqMgr = RequestManager.getInstance();

      DataPipe nextPipe = reqMgr.getNextComponentPipe(arguments);
      if (nextPipe != null) {
        // Add this ApplyDispatcher as a user of this pipe
        nextPipe.addDataPipeUser(this);

        rowWriter = nextPipe.getRowWriter();
      }
    }

    return rowWriter;
  }


  /**
   * Writes the row into the RowWriter and retries if unsuccessful.
   * @param rowWriter
   * @param row
   * @param sOutChannel
   * @return true once the row has been written
   * @throws IllegalStateException
   * @throws BrokenChannelException
   * @throws InterruptedException
   */
  private boolean writeRowWithRetry(RowWriter rowWriter, Row row, String sOutChannel) throws InterruptedException,
                                                                                             BrokenChannelException,
                                                                                             IllegalStateException {
    boolean bSuccess = false;
    State oldState = setState(State.STATE_WAIT_PIPE_WRITE);

    try {
      int nCounter = 0;
      // The loop ends only when the write succeeds or an exception is thrown, so a true return is
      // the only one possible.
      while (!bSuccess) {
        bSuccess = rowWriter.writeRow(row);

        // The counter is used only to log a success that came after one or more failed attempts.
        if ((bSuccess) && (nCounter > 0)) {
          LOG.logInfo(omniMessages.componentRetrySuccessful());
        }

        if (!bSuccess) {
          LOG.logInfo(omniMessages.componentTimeoutInsRowInPipe());

          // This is a blocking call. No timeout. Waits for channel to clear.
          rowWriter.waitTillReady(0L);
        }
        nCounter++;
      }
    } finally {
      // The caller's state is restored even when the write throws or is interrupted.
      setState(oldState);
    }

    return bSuccess;
  }


  /**
   * This method calls the Input Pipe associated with this ApplyDispatcher
   * and tells it to disable the passed in Channels.
   * @param sInChannelIds Array of Channel IDs
   * @param sSessionID the session ID of the channels
   */
  private void pipeDisableInChannels(String[] sInChannelIds, String sSessionID) {
    // An empty mapping is common, for example when no channel matched the session, and the input
    // pipe is then not called.
    if ((sInChannelIds == null) || (sInChannelIds.length == 0)) {
      return;
    }

    if (LOG.isDebugEnabled()) {

      Object[] twoArgs = new Object[2];
      twoArgs[0] = m_sName;
      for (String sInChannelId : sInChannelIds) {
        twoArgs[1] = sInChannelId;
        LOG.logDebug(omniMessages.componentDisablingInputChannel(twoArgs));
      }
    }

    m_inputPipe.disableChannels(sInChannelIds, sSessionID);
  }


  /**
   * This method calls the Input Pipe associated with this ApplyDispatcher
   * and tells it to Enable the passed in Channels.
   * @param sInChannelIds Array of Channel IDs
   */
  private void pipeEnableInChannels(String[] sInChannelIds, String sSessionID) {
    if ((sInChannelIds == null) || (sInChannelIds.length == 0)) {
      return;
    }

    if (LOG.isDebugEnabled()) {
      Object[] twoArgs = new Object[2];
      twoArgs[0] = m_sName;

      for (String sInChannelId : sInChannelIds) {
        twoArgs[1] = sInChannelId;
        LOG.logDebug(omniMessages.componentEnablingInputChannel(twoArgs));
      }
    }

    m_inputPipe.enableChannels(sInChannelIds, sSessionID);
  }

  /**
   * This method calls the Input Pipe associated with this ApplyDispatcher
   * and tells it to Terminate the passed in Channels.
   * @param sInChannelIds Array of Channel IDs
   * @param sSessionID the session ID of the channels
   */
  private void pipeTerminateInChannels(String[] sInChannelIds, String sSessionID) {
    if ((sInChannelIds == null) || (sInChannelIds.length == 0)) {
      return;
    }

    if (LOG.isDebugEnabled()) {
      Object[] twoArgs = new Object[2];
      twoArgs[0] = m_sName;

      for (String sInChannelId : sInChannelIds) {
        twoArgs[1] = sInChannelId;
        LOG.logDebug(omniMessages.componentTerminatingInputChannel(twoArgs));
      }
    }

    m_inputPipe.terminateChannels(sInChannelIds, sSessionID);
  }


  /**
   * This function takes an array of ChannelIDs and validates them based
   * on the sessionID.
   * @param arChannelIDs
   * @param sSessionID
   * @return array of valid ChannelIDs
   * */
  private String[] getValidChannelsForSession(String arChannelIDs[], String sSessionID) {
    // If the array is null, we have a zero length set.
    int nNumChannels = arChannelIDs != null ? arChannelIDs.length : 0;
    ArrayList<String> arValidChannels = new ArrayList<>(nNumChannels);

    if (nNumChannels > 0) {
      synchronized (m_mapRowWriters) {
        for (int i = 0; i < nNumChannels; i++) {
          String sCurrentChannel = arChannelIDs[i];
          RowWriterCacheElement cacheElement = m_mapRowWriters.get(sCurrentChannel);

          if ((cacheElement == null) || cacheElement.matchesSessionID(sSessionID)) {
            arValidChannels.add(sCurrentChannel);
          }
        }
      }
    }

    // now the size is variable...
    int nNumValidChannels = arValidChannels.size();

    return arValidChannels.toArray(new String[nNumValidChannels]);
  }


  /**
   * Gets the session id associated with the ChannelID.
   * @param sChannelID
   * @return null or the associated sessionId
   */
  private String getSessionIdForChannel(String sChannelID) {
    String sSessionID = null;

    synchronized (m_mapRowWriters) {
      RowWriterCacheElement cacheElement = m_mapRowWriters.get(sChannelID);

      if (cacheElement != null) {
        sSessionID = cacheElement.m_sSessionID;
      }
    }

    return sSessionID;
  }


  /**
   * Removes any rowwriters from the cache that use the DataPipe specified
   * in the call. Do this cause the pipe has been destroyed.
   * @param pipe DataPipe to match
   */
  private void removeWritersFromCache(DataPipe pipe) {
    // A template has no map, and this method can be called through notifyDestroy.
    HashMap<String, RowWriterCacheElement> refMapRowWriters = m_mapRowWriters;
    if (refMapRowWriters == null) {
      return;
    }

    synchronized (refMapRowWriters) {
      Iterator<String> iter = refMapRowWriters.keySet().iterator();
      while (iter.hasNext()) {
        String currentKey = iter.next();
        RowWriterCacheElement cacheElement = refMapRowWriters.get(currentKey);
        RowWriter rowWriter = cacheElement.m_rowWriter;
        if ((rowWriter != null) && (rowWriter.getDataPipe() == pipe)) {
          // rowWriters should be closed so as to make sure no more data is data_moved.

          rowWriter.close();
          // Removing through the iterator keeps the walk over the key set valid while entries are
          // being removed.
          iter.remove();
        }
      }
    }
  }


  /**
   * Methods to determine what type of rows to ignore.
   * @param row
   * @return true when row can be ignored
   */
  private boolean canIgnoreRow(Row row) {
    return ((row instanceof EndRequestRow) ||
            (row instanceof BrokenChannelRow) ||
            (row instanceof EOFRow) ||
            (row instanceof TransHwmRow) ||
            (row instanceof EndSyncCopyRow));
  }
}
