package norrabex.oe.applier;

import norrabex.data.Row;
import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.FileSyncMeter;
import norrabex.oe.statistics.ApplierLatencyStatistics;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.AbstractSyncMeter;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.SyncMeter;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;

/*Change apply processor for the synchronization phase. It starts with the
  sync change apply properties and switches to the regular change apply
  properties with the first transaction committed after the copy phase ended.
*/
public class TbSyncChangeApplyProcessor
    extends TbChangeApplyProcessor
{
  private static final OmniMessages omniMessages =
          MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger LOG =
          OmniLogger.getOmniLogger(TbSyncChangeApplyProcessor.class);

  private AbstractSyncMeter m_syncMeter = null;
  private boolean m_bFound1stTranAfterCopyPhase = false;

  public TbSyncChangeApplyProcessor(
          OeComponentIF owningApplier, DataPipe inputPipe,
          Request request, OmniServer sourceServer, OmniServer targetServer,
          ApplierStatistics appStats, String sSessionId,
          ApplierLatencyStatistics latencyStatistics)
  {
    super(owningApplier, inputPipe, request, sourceServer,
          targetServer, appStats, sSessionId, latencyStatistics);
  }

  /**
   * The request is flagged as in the sync phase before the apply mode is derived from it and
   * displayed. beginOriginalTransaction clears this flag later.
   */
  protected ChangeApplyProperties initializeRequestProperties()
  {
    ChangeApplyProperties applyProps = ChangeApplyProperties.
                                       getSyncChangeApplyProperties(
            m_tgtServer, m_request);
    m_request.setSyncPhase(true);
    ChangeApplyMode afterMode = ChangeApplyMode.getChangeApplyMode(m_request);
    afterMode.displayProperty();
    displayRequestProperties(applyProps);
    return applyProps;
  }

  protected void initialMeter()
  {
    m_applyMeter = m_accessMethodManager.getApplyMeter();
    m_syncMeter = m_accessMethodManager.getSyncMeter();
    ApplyConnection amConn = m_accessMethodManager.getApplyMeterConnection();
    ApplyConnection smConn = m_accessMethodManager.
                             getSyncMeterApplyConnection();
    boolean bAMInitialized = false;
    boolean bSMInitialized = false;
    boolean bAmOpened = amConn.isOpen();
    if (!bAmOpened)
    {
      bAmOpened = openConnection(amConn);
    }
    boolean bSmOpened = false;
    // Streaming and cloud DW targets open no sync meter connection and count as opened. Their sync
    // meter is initialized as a FileSyncMeter below.
    if (!m_tgtServer.isStreaming() && !m_tgtServer.isCloudDW())
    {
      bSmOpened = smConn.isOpen();
      if (!bSmOpened)
      {
        //SyncMeter can share with apply meter
        if (!amConn.equals(smConn))
        {
          bSmOpened = openConnection(smConn);
        }
      }
    }
    else
    {
      bSmOpened = true;
    }
    // The loop runs while either meter is still uninitialized and both connections are open. For
    // example, if the apply meter initial() throws an error that requires a reopen, amConn is
    // closed, reopened and the loop tries again. If the error does not require a reopen, bAmOpened
    // becomes false, the loop exits, and the check below throws.
    while (!((bAMInitialized && bSMInitialized) || !bAmOpened || !bSmOpened))
    {
      try
      {
        if (!bAMInitialized)
        {
          m_applyMeter.initial();
          bAMInitialized = true;
        }
        if (!bSMInitialized)
        {
          // The cast depends on the target type and must match the meter the access method manager
          // returned. A mismatch would fail with ClassCastException.
          if (m_tgtServer.isStreaming() || m_tgtServer.isCloudDW())
          {
              ((FileSyncMeter)m_syncMeter).initial();              
          }
          else
          {
            ((SyncMeter)m_syncMeter).initial();
          }
          bSMInitialized = true;
        }
      }
      catch (GdbcSqlException e)
      {
        // Any GdbcSqlException is attributed to the sync meter. Its connection is closed only
        // while that meter is uninitialized, reopened on a lost connection, and otherwise the loop
        // ends.
        if (!bSMInitialized)
        {
          smConn.close();
        }
        if (e.hasLostConnectionError())
        {
          bSmOpened = openConnection(smConn);
        }
        else
        {
          LOG.logError(e.getMessage());
          bSmOpened = false;
        }
      }
      catch (ApplyInterruptionException e)
      {
        // Any ApplyInterruptionException is attributed to the apply meter, whose connection is
        // reopened only when the error requires it.
        if (!bAMInitialized)
        {
          amConn.close();
        }
        ApplyError applyError = e.getApplyError();
        if (applyError.requiresReopen())
        {
          bAmOpened = openConnection(amConn);
        }
        else
        {
          applyError.displayErrorMessage();
          bAmOpened = false;
        }
      }
    }
    // The apply meter is checked first, so its message is reported when both meters failed.
    if (!bAMInitialized)
    {
      String sMsg = omniMessages.initApplyMeterError(null);
      LOG.logError(sMsg);
      throw new ApplierRuntimeException(sMsg);
    }
    if (!bSMInitialized)
    {
      String sMsg = omniMessages.errorInitSynMeter();
      LOG.logError(sMsg);
      throw new ApplierRuntimeException(sMsg);
    }
  }

  /**
   * Reopens whichever meter connection has closed. A failed open is fatal, and the sync meter
   * connection is skipped for streaming and cloud DW targets.
   */
  protected void openMeterConnection()
  {
    ApplyConnection amConn = m_accessMethodManager.getApplyMeterConnection();
    ApplyConnection smConn = m_accessMethodManager.
                             getSyncMeterApplyConnection();
    if (!amConn.isOpen())
    {
      if (!openConnection(amConn))
      {
        String sMsg = omniMessages.applierNeverInitialized();
        LOG.logError(sMsg);
        throw new ApplierRuntimeException(sMsg);
      }
    }
    if (!(m_tgtServer.isStreaming()) && !(m_tgtServer.isCloudDW()))
    {
      if (!smConn.isOpen())
      {
        if (!openConnection(smConn))
        {
          String sMsg = omniMessages.applierNeverInitialized();
          LOG.logError(sMsg);
          throw new ApplierRuntimeException(sMsg);
        }
      }
    }
  }

  //Only rows of type 1 and 0 are processed, everything else is discarded

  protected boolean doProcessRow(Row row)
  {
    // A false result means the row is discarded.
    int nRowType = row.getRowType();
    if (nRowType != Row.ROW_TYPE_CHANGE && nRowType != Row.ROW_TYPE_UNSPECIFIED)
    {
      return false;
    }
    return true;
  }

  //Before processing tran begin check whether this is the first transaction
  //committed after the copy phase ended
  protected void beginOriginalTransaction(Transaction tran, boolean breApply) throws
          ApplyInterruptionException
  {
    // Once the first post-copy transaction is found, this check is skipped for the rest of the
    // processor's life.
    if (!m_bFound1stTranAfterCopyPhase)
    {
      String sCommitTimestamp = tran.getCommitTimestamp();
      String sCopyEndTimestamp = m_syncMeter.getCopyPhaseEndingTimestamp();
      // The comparison is lexicographic on the strings and must be strictly greater, so a commit
      // timestamp equal to the copy end timestamp stays in the sync phase.
      if (sCommitTimestamp.compareTo(sCopyEndTimestamp) > 0)
      {
        m_bFound1stTranAfterCopyPhase = true;
        m_chgProperties = ChangeApplyProperties.getChangeApplyProperties(
                m_tgtServer,
                m_request);
        m_request.setSyncPhase(false);

        Object[] args =
        {
          m_request.getRequestID(), tran.getTranId(),
          sCommitTimestamp
        };
        LOG.logInfo(omniMessages.syncChange1stTranAfterCopy(args));

        //commit the open bundle and begin a new one with this transaction

        if (!m_bNeedNewBundle)
        {
          // When a bundle is already open, it is committed under the old properties and a new
          // bundle is begun with this transaction under the regular ones.
          processBundledCommitRow();
          beginBundle(tran, breApply);
        }
      }
    }
    // The superclass is called for every transaction, including the one that triggered the switch.
    super.beginOriginalTransaction(tran, breApply);
  }
}
