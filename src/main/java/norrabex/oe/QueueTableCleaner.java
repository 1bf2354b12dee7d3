package norrabex.oe;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRequestIF;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.ServerProperties;

/**
 * Component that periodically cleans up the deletion queue tables of a source server for a request.
 */
public final class QueueTableCleaner
 extends DbmsSavvyComponent
 implements OeComponentIF, ComponentRequestIF
{
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(QueueTableCleaner.class);

  /**
   * Dormant interval in milliseconds, 10000 ms = 10 s, used when a pass finds nothing to delete;
   * the constructor may raise it.
   */
  private final int QTC_SLEEP_TIME = 10000;
  /**
   * Default busy interval of 1 s; the constructor always replaces it with the configured value.
   */
  private final int QTC_SHORT_SLEEP_TIME = 1000;
  /**
   * Three minutes: 3 * 60 * 1000 = 180000 ms.
   */
  private final long QTC_LOST_CONN_RETRY_INTERVAL        = 3 * 60 * 1000;
  // wait time for 30 seconds on detection of a DBMS error
  private final long QTC_DBMS_ERROR_INTERVAL             = 30 * 1000;

  // Thread description.
  private final String m_sDescription;

  // Replication server for which the queues are cleaned
  private OmniServer m_sourceServer;

  // Request for which queues are cleaned
  private Request m_request;

  // Time in the future that thread must wait before becoming eligible for execution i.e., waits for
  // this time and then gets queued for running.
  private volatile long m_lStartTime = 0L;

  // Handles deletion of the data from the queues
  private DeleteQueue m_delQueue;

  // The amount of time delay between queue cleaner ticks
  private int m_busySleepTime = QTC_SHORT_SLEEP_TIME;
  /**
   * Kept at or above m_busySleepTime by the constructor, so an idle pass never sleeps less than a
   * busy one.
   */
  private int m_dormantSleepTime = QTC_SLEEP_TIME;


  ////////////////////////////////////////////////////////////////////////////
  // constructor methods
  ////////////////////////////////////////////////////////////////////////////

  public static QueueTableCleaner createTemplate() {
    // A template has no delete queue and an empty description; its server and request are set
    // later through setTemplateServer and setTemplateRequest and are only compared in
    // matchesTemplate.
    return new QueueTableCleaner();
  }
  
  /**
   * Empty constructor to be used when creating a template component.
   */
  private QueueTableCleaner() {
    super();

    // Save description.
    m_sDescription = "";
  }

  //////////////////////////////////////////////////////
  // constructor

  public QueueTableCleaner(int nShutdownPriority,
      OeComponentIF retriever,
      OmniServer srcServer,
      Request request,
      String sSessionId,
      ComponentCoupler coupler) {
    // The thread name is built from the request, so each request gets its own cleaner name.
    super(ComponentCreator.getUniqueRequestThreadName("QueueTableCleaner", request), nShutdownPriority);

    // Save parameters.
    m_sourceServer = srcServer;
    m_request = request;

    // sleep time for the queue cleaner ticks, taken from the component properties
    ComponentProperties cp = ComponentProperties.getInstance();
    // The property is in seconds and is converted to milliseconds below, e.g. 5 becomes 5000 ms.
    int busySleepTimeInSecs = cp.getQTCSleepTime(srcServer.getServerId(), request.getRequestNumber());
    m_busySleepTime = busySleepTimeInSecs*1000;
    LOG.logInfo("The busy sleep time in QueueTableCleaner is set to " + busySleepTimeInSecs + " seconds");
    // avoid setting dormant sleep time less than busy sleep time
    if (m_dormantSleepTime < m_busySleepTime) {
      // E.g. a configured 30 s gives a busy time of 30000 ms, above the 10000 ms default, so the
      // dormant time is also raised to 30000 ms.
      LOG.logInfo("Resetting sleep time in QueueTableCleaner to " + busySleepTimeInSecs + " because it was less than busy sleep time");
      m_dormantSleepTime = m_busySleepTime;
    }
    
    // Create the proper delete state object based on source server type and capture method.
    if (ServerProperties.isInternalCaptureFromLogs(m_sourceServer)) {
      // Capture method is checked before DBMS type, so log-based or CDC capture wins over the
      // server type branches below.
      m_delQueue = new DeleteLog(
        this,
        m_sourceServer,
        request,
        coupler,
        sSessionId);
    } else if (ServerProperties.isCaptureFromCdc(m_sourceServer)) {
      m_delQueue = new DeleteCdcMirror(
        this,
        retriever,
        m_sourceServer,
        request,
        sSessionId);
    } else if (m_sourceServer.isMSSQL() || m_sourceServer.isSybase()) {
      m_delQueue = new DeleteTriggerMirror(
        this,
        retriever,
        m_sourceServer,
        request,
        sSessionId);
    } else if (m_sourceServer.isOracle() ||
        m_sourceServer.isInformix() ||
        m_sourceServer.isOS390() ||
        m_sourceServer.isUDB()) {
      m_delQueue = new DeleteCrq(
        this,
        m_sourceServer,
        request,
        sSessionId);
    } else if (m_sourceServer.isAS400()) {
      m_delQueue = new AS400DeleteLog(
          this,
          m_sourceServer,
          request,
          sSessionId);
    } else if (m_sourceServer.isPostgres()) {
        m_delQueue = new DeleteRpData(
            this,
            m_sourceServer,
            request,
            sSessionId);
    } else {
      // An unknown server type fails construction, so no cleaner exists without a delete queue.
      throw new IllegalStateException("Attempt to construct an unsupported DeleteQueue type.");
    }

    // Must follow the branch above, since the description comes from the chosen delete queue.
    m_sDescription = m_delQueue.getDescription();
  }

  //////////////////////////////////////////////////////
  // AbstractComponent methods
  //////////////////////////////////////////////////////

  /**
   * Returns true if the current component matches the template component given as the parameter to
   * this method.
   *
   * @param template The template component.
   *
   * @return true if the current component matches the template component.
   */
  public boolean matchesTemplate(AbstractComponent template) {
    // A null server, null request or null label in the template acts as a wildcard; only non-null
    // template labels must equal this component's labels.
    if (!(template instanceof QueueTableCleaner)) {
      return false;
    }

    QueueTableCleaner cleanerTemplate = (QueueTableCleaner) template;
    if (cleanerTemplate.m_sourceServer!=null) {
      String sTemplateLabel = cleanerTemplate.m_sourceServer.getServerLabel();
      //only check label if still valid
      if (sTemplateLabel != null) {
        if (!sTemplateLabel.equals(m_sourceServer.getServerLabel())) {
          return false;
        }
      }
    }

    if (cleanerTemplate.m_request!=null) {
      String sReqLabel = cleanerTemplate.m_request.getLabel();
      //only check label if still valid
      if (sReqLabel != null) {
        if (!sReqLabel.equals(m_request.getLabel())) {
          return false;
        }
      }
    }

    //all not null matched, from templ.
    return true;
  }
  
  /**
   * Returns the description of the queue table cleaner thread.
   * <p>
   * @return String with description about the thread
   */
  public String getDescription() {
    return m_sDescription;
  }
  
  //////////////////////////////////////////////////////
  // RestartableComponent methods
  //////////////////////////////////////////////////////

  public boolean isReady() {
    // Zero means no restart delay was ever set; otherwise the component is eligible once the clock
    // reaches the time set by setNextStartTime.
    return m_lStartTime==0L || System.currentTimeMillis()>=m_lStartTime;
  }

  public void shutDownComponent() {
    LOG.logInfo("Interrupting QueueTableCleaner " + m_sName + " since the ChangeRetriever coupled with it has stopped.");
    
    // set this queue as non-restartable and stop the component
    LOG.logInfo("Setting " + m_sName + " as non-restartable.");
    // Cleared before stopping so the stopped cleaner is not brought back by a restart.
    setRestartable(false);

    LOG.logInfo("Stopping " + m_sName);
    stopComponent();
  }

  public void setComponentBlockStmtCancel() {
    blockStmtCancel();
  }

  public void setComponentAllowStmtCancel() {
    allowStmtCancel();
  }

  //////////////////////////////////////////////////////
  // Thread/Runnable methods
  //////////////////////////////////////////////////////

  public void run() {
    // Starts true so any exception not caught below, such as a RuntimeException, ends in
    // STATE_STOPPED_ERROR with the generic message.
    boolean bError = true;
    boolean bFirstTime = true;
    String sErr = null;
    LOG.logInfo(m_sName + " is running");
    setState(State.STATE_RUNNING);
    try {
      int nSleepTime = m_dormantSleepTime;
      // Runs once before the loop; a GdbcSqlException here is handled like one from a cleaning
      // pass.
      m_delQueue.init();
      while ((!isShutdownSet())) {
        m_delQueue.updateRetrieveProgressMeter();
        // True when something was deleted: the next sleep uses the busy interval, otherwise the
        // dormant one.
        boolean bWorkDone = m_delQueue.deleteQueues();
        if (bWorkDone) {
          nSleepTime = m_busySleepTime;
        } else {
          nSleepTime = m_dormantSleepTime;
        }
        // sleep for the interval
        if (!isShutdownSet()) {
          // STATE_WAIT_WORK is shown only while sleeping; the previous state is restored
          // afterwards.
          State oldState = setState(State.STATE_WAIT_WORK);
          Thread.sleep(nSleepTime);
          setState(oldState);
        }
      } // end of while loop
      bError = false;
    } catch (GdbcSqlException e) {
      sErr = "DBMS error: " + e.getMessage();

      // SQL errors during component shutdown are expected from cancelled statements and end as a
      // normal stop.
      if (isComponentShutdownSet()) {
        // does the exception have an 'operation cancelled' code
        if (e.hasCancelledOperation()) {
          LOG.logSqlDebug("Operation cancelled during component shutdown.");
        } else {
          LOG.logInfo("Operation may not be recognized as cancel: " + e.getMessage());
        }
        bError = false;

      // Is it a lost connection error, restartable thru exit and restart.
      } else if (e.hasLostConnectionError() || e.hasTimeoutError()) {
        LOG.logWarning(sErr);
        LOG.logInfo("Component restart will be attempted shortly.");

      // Or some other kind of SQL error.
      } else {
        LOG.logError(sErr);
      }
      // Every SQL error path, shutdown included, pushes the earliest restart 30 s ahead, which
      // isReady checks.
      setNextStartTime(QTC_DBMS_ERROR_INTERVAL);
    } catch (InterruptedException e) {
      // interrupted while sleeping: treated as a normal stop
      bError = false;
    } catch (DataChannelTerminatedException dce) {
      // A broken data channel cannot be recovered by restarting, so the component is made
      // non-restartable before the error exit.
      setComponentRestartable(false);
      sErr = "Shutting down since data channel has broken with upstream components.";
      LOG.logError(sErr);
    } finally {
      setState(State.STATE_STOPPING);
      // reset queue state with relevant info
      try {
        // Reset failures are only logged so that exitThread below still runs.
        m_delQueue.reset();
      } catch (Exception e1) {
        LOG.logInfo("Error occurred in finally block during shutdown:" + e1.getMessage());
      }
      if (bError) {
        if (sErr == null) {
          sErr = "Unexpected internal error. Details in log file.";
        }
        exitThread(State.STATE_STOPPED_ERROR, sErr);
      } else {
        // A normal stop is never restarted; error exits keep the restartable flag as it was.
        setRestartable(false);
        exitThread(State.STATE_STOPPED_NORMAL);
      }
    }
  }

  void setTemplateServer(OmniServer server) {
    // Has no effect on a running component; only templates can change their server.
    if (!m_bTemplate) {
      return;
    }
    m_sourceServer = server;
  }

  void setTemplateRequest(Request request) {
    // Has no effect on a running component; only templates can change their request.
    if (!m_bTemplate) {
      return;
    }
    m_request = request;
  }

  //////////////////////////////////////////////////////
  // OeComponentIF methods
  //////////////////////////////////////////////////////

  public String getComponentName() {
    return m_sName;
  }
  
  public boolean isComponentRestartable() {
    return isRestartable();
  }
  
  public void setComponentRestartable(boolean bRestartable) {
    setRestartable(bRestartable);
  }

  public boolean isComponentShutdownSet() {
    return isShutdownSet();
  }

  public void setComponentShutdown() {
    setShutdown();
  }

  public State setComponentState(State stateNew) {
    return setState(stateNew);
  }

  public State getComponentState() {
    return getState();
  }

  public void setComponentActiveStatement(GdbcStatement gdbcStmt) {
    setActiveStatement(gdbcStmt);
  }

  //////////////////////////////////////////////////////
  // ComponentRequestIF methods
  //////////////////////////////////////////////////////
  public Request getRequest() {
    return m_request;
  }

  public void setComponentRequestState(String sRequestId,
      RequestState requestState,
      String sError) {
    // Not supported.
  }

  public void setComponentRequestErrorState(
      String sRequestId,
      boolean bError,
      String sError) {
    // Not supported.
  }

  public void setComponentRequestActiveState(
      String sRequestId,
      boolean bActive) {
    // Not supported.
  }

  //////////////////////////////////////////////////////
  // ComponentIF methods
  //////////////////////////////////////////////////////

  public void setNextStartTime(long lInterval) {
    m_lStartTime = System.currentTimeMillis() + lInterval;
    // lInterval is in milliseconds; integer division logs whole seconds, e.g. 30000 logs 30.
    LOG.logInfo("Component is about to stop. It will restart after " + lInterval/1000 + " seconds.");
  }

  public void stopComponent() {
    super.stop();
  }

  public void interruptComponent() {
    super.interrupt();
  }
  
  public void notifyAlert(String sMsg) {
  }

}
