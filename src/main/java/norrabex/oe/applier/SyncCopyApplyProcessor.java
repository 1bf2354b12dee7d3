/*
 * Drives the copy (initial load) phase of a synchronization request on top of the generic copy
 * apply processor. initialConnections builds the access method manager, opens its broker
 * connection, initializes the meter and marks the manager as applying before the meter connections
 * are opened. initialCopyTables then creates one CopyTable per requested target table that has a
 * mapping whose source table exists and has no shadow. An end-of-sync-copy row commits outstanding
 * work when the commit cycle covers all tables, stores the copy end timestamp in the sync meter,
 * sends feedback and ends the thread. A failure in that end processing carries the row as
 * special-handling data, so handleSpecialError can run it again.
 */
package norrabex.oe.applier;

import norrabex.data.EndRequestRow;
import norrabex.data.EndSyncCopyRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.SyncResyncRow;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.CopyTable;
import norrabex.oe.applier.base.ShutdownInterruptionException;
import norrabex.oe.applier.sql.SqlApplyError;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;

/**
 * SyncCopyApplyProcessor is the thread that performs initial load function
 * 
 */
public class SyncCopyApplyProcessor
    extends CopyApplyProcessor
{
  private static final OmniMessages omniMessages =
          MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger LOG =
          OmniLogger.getOmniLogger(SyncCopyApplyProcessor.class);

  public SyncCopyApplyProcessor(OeComponentIF owningApplier,
                                DataPipe inputPipe,
                                Request request, 
                                OmniServer sourceServer,
                                OmniServer targetServer, 
                                ApplierStatistics appStats,
                                String sSessionId)
  {
    super(owningApplier, inputPipe, request,
            sourceServer, targetServer, appStats, sSessionId);
  }

  /**
   * m_copyBroker and the broker connection only exist once the access method manager is created
   * here, so that must come first. A broker connection that cannot be opened is fatal and raises
   * ApplierRuntimeException before any meter work is done.
   */
  protected void initialConnections()
  {
    String sModelName = OmniMetaData.getInstance().getModelInfo().getModelName();
    m_accessMethodManager = AccessMethodFactory.createAccessMethodManager(m_copyProperties, 
                                                                          sModelName,
                                                                          m_srcServer, 
                                                                          m_tgtServer, 
                                                                          m_request,
                                                                          m_applier);
    m_copyBroker = m_accessMethodManager.getCopyBroker();

    ApplyConnection brokerConn = m_accessMethodManager.getBrokerConnection();
    if (!openConnection(brokerConn))
    {
      String sMsg = omniMessages.applierNeverInitialized();
      LOG.logError(sMsg);
      throw new ApplierRuntimeException(sMsg);
    }

    initialMeter();

    m_accessMethodManager.setState(AccessMethodManager.STATE_APPLYING);

    openMeterConnection();
  }

  /**
   * Rebuilds m_mapCopyTables from scratch by checking every requested target table name against
   * every mapping from this source server to this target server. For example, two names and three
   * mappings give six comparisons.
   */
  void initialCopyTables()
  {
    //Get all the target tables to be synchronized and
    //for each of them create a CopyTable object and map to them
    m_mapCopyTables.clear();

    String[] sTargetTableNames = m_request.getTargetTables(m_tgtServer.getServerLabel());
    TgtTableMap[] tgtMappings = m_request.
                                getTargetTableMappingForSourceToTargetServers(m_srcServer.getServerId(), m_tgtServer.getServerId());

    for (int nameIdx = 0; nameIdx < sTargetTableNames.length; ++nameIdx)
    {
      for (int mapIdx = 0; mapIdx < tgtMappings.length; ++mapIdx)
      {
        UserTable srcTable = tgtMappings[mapIdx].getSourceTable();
        UserTable tgtTable = tgtMappings[mapIdx].getTargetTable();
        // Mappings with no source table, or whose source table has a shadow, never produce a
        // CopyTable.
        if (srcTable == null || srcTable.hasShadow())
        {
          continue;
        }
        // The match is an exact, case-sensitive String.equals on the fully qualified target table
        // name.
        if (sTargetTableNames[nameIdx].equals(tgtTable.
                                              getFullyQualifiedTablename()) && !srcTable.hasShadow())
        {
          // Each CopyTable takes the mapping's target table, the apply mode and cache size from
          // the copy properties, and the statistics object shared with the processor.
          CopyTable copyTable = new CopyTable(
                  tgtMappings[mapIdx].getTargetTable(),
                  m_copyProperties.getApplyMode(),
                  m_copyProperties.getCacheSize(),
                  m_ApplierStatistics);
          m_mapCopyTables.put(copyTable.getTableName(), copyTable);
        }
      }
    }

    //none of the tables to be synchronized is mapped on the target
    if (m_mapCopyTables.size() == 0)
    {
      Object[] args =
      {
        m_request.getLabel()
      };
      LOG.logError(omniMessages.noSyncCopyTableMappings(args));

      // When nothing matched, an error is logged but the copy is still flagged successful, so an
      // empty table set does not count as a failed load.
      m_bCopySuccess = true; //Success in case no table to process
    }
  }

  /**
   * A true result is what this method reports as stopping the request. It is only returned for a
   * continuation re-sync.
   */
  protected boolean processResyncRow(ResyncRow resyncRow) throws
          ApplyInterruptionException, ShutdownInterruptionException
  {
    // a continuation re-sync ends this copy as successful and stops the request,
    // otherwise it is treated the normal way
    SyncResyncRow row = (SyncResyncRow)resyncRow;
    boolean bStopRequest = false;
    if (!row.isContinuation())
    {
      // The superclass result is ignored, so a non-continuation re-sync always returns false from
      // here.
      super.processResyncRow(resyncRow);
    }
    else
    {
      Object[] args =
      {
        m_applier.getComponentName(),
        m_request.getRequestID()
      };
      LOG.logInfo(omniMessages.applierReSyncReInitCopy(args));
      // Clears the wait for a re-sync and stores this row's resync ID alongside the success flag.
      m_bWaitForResync = false;
      m_bCopySuccess = true; 
      bStopRequest = true; 
      m_nResyncID = resyncRow.getResyncRowID();
      Object[] args2 =
      {
        m_request.getRequestID()
      };
      LOG.logInfo(omniMessages.applySyncContinue(args2));
    }
    return bStopRequest;
  }

  /**
   * Only an EndSyncCopyRow returns true and ends the thread. Every other row goes to the
   * superclass and the thread continues.
   */
  protected boolean processOtherRow(Row row) throws ApplyInterruptionException
  {
    if (row instanceof EndSyncCopyRow)
    {
      performEOSCProcessing((EndSyncCopyRow)row);
      return true; // processing complete, stop this thread
    }
    else
    {
      super.processOtherRow(row);
      return false;
    }
  }

  private void performEOSCProcessing(EndSyncCopyRow eosc) throws
          ApplyInterruptionException
  {
    //NOTE:Here we must complete the transaction - what if commitOnCompletion is
    //false
    try
    {
      // Outstanding work is committed here only when the commit cycle covers all tables. Otherwise
      // nothing is committed at this point.
      if (m_copyProperties.getCommitCycle().isCommitAllTables())
      {
        completeUnitOfWork();
      }
    }
    catch (ApplyInterruptionException e)
    {
      ApplyError applyError = e.getApplyError();
      // The EndSyncCopyRow is attached to the error before it is rethrown, so handleSpecialError
      // can later run this whole method again with the same row.
      applyError.setSpecialHandling(new Object[]
                                    {
                                      eosc
                                    }, true);
      throw e;
    }

    try
    {
      //Update meter file, with copy phase end timestamp
      m_abstractSyncMeter.setEndCopyPhase(eosc.getCopyEndTimestamp());
    }
    catch (GdbcSqlException e)
    {
      LOG.logError(omniMessages.errorSyncCopyCplt());

      //do not reopen as we must disconnect for console to function
      ApplyError ae = new SqlApplyError(e);
      // Names the sync meter as the failing object. The row is attached so this end processing can
      // be replayed.
      ae.setObjectNameInError("SyncMeter");
      ae.setSpecialHandling(new Object[]
                            {
                              eosc
                            }, false);

      throw new ApplyInterruptionException(ae);
    }

    // Feedback is sent only after the commit and the meter update have both succeeded. Either
    // failure throws before this point.
    sendFeedbackMessage(true);

    // The success flag is set before the end-of-request messages are displayed.
    m_bCopySuccess = true;
    displayEORMessages();

    Object[] args =
    {
      m_request.getRequestID()
    };
    LOG.logInfo(omniMessages.syncCopyApplyCplt(args));
  }

  /**
   * An end-of-request row in this processor logs the copy as incomplete and leaves m_bCopySuccess
   * unchanged.
   */
  protected void performEORProcessing(EndRequestRow eor) throws
          ApplyInterruptionException
  {
    Object[] args =
    {
      m_request.getRequestID()
    };
    LOG.logInfo(omniMessages.syncCopyApplyInCplt(args));
    displayEORMessages();
  }

  /**
   * Only the first special-handling object is examined. An EndSyncCopyRow replays end-of-copy
   * processing, and a null array, an empty array or any other object type raises
   * ApplierRuntimeException.
   */
  protected void handleSpecialError(ApplyError applyError) throws
          ApplyInterruptionException
  {
    Object[] details = applyError.getSpecialHandlingObjects();
    if (details == null || details.length == 0)
    {
      Object args[] =
      {
        applyError.getDescription()
      };
      String sMsg = omniMessages.noSpecialHndArgs(args);
      LOG.logError(sMsg);
      throw new ApplierRuntimeException(sMsg);
    }
    else if (details[0] instanceof EndSyncCopyRow)
    {
      // The replay can fail again, in which case it throws with the same row attached.
      performEOSCProcessing((EndSyncCopyRow)details[0]);
    }
    else
    {
      Object args[] =
      {
        applyError.getDescription()
      };
      String sMsg = omniMessages.unknownSpecialHndArgs(args);
      LOG.logError(sMsg);
      throw new ApplierRuntimeException(sMsg);
    }
  }
}
