package norrabex.oe;

import java.util.ArrayList;

import norrabex.data.EndSyncCopyRow;
import norrabex.data.ResyncRow;
import norrabex.data.SyncResyncRow;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.dataflow.TgtTableMap;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.base.State;
import norrabex.oe.statistics.RetrieverStatistics;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.SyncMeter;
import norrabex.oe.support.SyncMeterConnection;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.BrokenChannelException;
import norrabex.util.Counter;
import norrabex.util.Globals;

/**
 * This processor  runs in the Retriever to retrieve a synchronization request's copy phase.
 * <p>
 * On normal termination an EndSyncCopyRow is sent.  If its successful the flag bSyncCopyComplete is set to true.
 * If the copy phase was already completed the request is continued and no data is copied.
 */
public final class SyncCopyRetrieveProcessor extends CopyRetrieveProcessor
{
   /** Localized messages for the NorraBex project. */
   private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
   /** The Logger used by this class. */
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(SyncCopyRetrieveProcessor.class);
   /** The proposed starting copy phase state; 2 asks to continue a request whose copy phase has completed. */
   private int m_nWhereToStart;
   /** The flag indicating that the copy phase of the synchronization request has completed successfully. */
   private boolean m_bSyncCopyComplete = false;
   /** Set to true if this is a 'Sync Copy Selective' request. */
   private boolean m_bSelectiveCopy;

   /**
    * Construct the copy phase retriever
    *
    * @param owningRetriever      the parent retriever.
    * @param request              the synchronization request being retrieved.
    * @param sourceServer         the source server.
    * @param retStats             the retriever statistics used by this processor.
    * @param sSessionId           the session ID of the retriever.
    * @param sTableNames          the array of tables to be copied.
    * @param nWhereToStart        the proposed starting copy phase state; 2 asks to continue a request whose copy phase has completed.
    * @param fatalErrorCounter    the fatal error counter.
    * @param bSelectiveCopy       the flag indicating if a 'Sync Copy Selective' request is being retrieved.
    */
   public SyncCopyRetrieveProcessor(OeComponentIF owningRetriever, Request request, OmniServer sourceServer, RetrieverStatistics retStats, final String sSessionId, String[] sTableNames, int nWhereToStart, Counter fatalErrorCounter, boolean bSelectiveCopy)
   {
      // false is passed for the proactive copy flag, so this processor always runs a regular sync
      // copy.
      super(owningRetriever, request, sourceServer, retStats, sSessionId, sTableNames, fatalErrorCounter, false/*bSyncProactiveCopy*/);
      m_nWhereToStart = nWhereToStart;
      m_bSelectiveCopy = bSelectiveCopy;
   }

   /**
    * Get the unprotected source tables and obtain the preparer data pipe.
    */
   @Override
   protected void initializeRetrieval()
   {
      Object[] args = {m_sRequestId, m_sourceServer.getServerLabel()};

      LOG.logInfo(omniMessages.retBeginSyncCopy(args));

      String sqlName;
      UserTable table;
      ArrayList<String> listSourceTables = new ArrayList<String>();

      //If we did not retrieve any source tables and
      // this is not a Selective copy get the source tables.
      //
      if ((m_arSourceTables == null || m_arSourceTables.length == 0) && !m_bSelectiveCopy)
      {
         // For a selective copy the table list comes only from the constructor argument and is
         // never looked up.
         m_arSourceTables = getSourceTables(m_sRequestId, m_sourceServer.getServerLabel());
      }

      // keep only the unprotected tables (protection 0)
      //
      if (m_arSourceTables != null)
      {
         for (String m_arSourceTable : m_arSourceTables)
         {
            // Each kept entry is replaced by its fully qualified name, so after this loop
            // m_arSourceTables holds SQL names rather than the names passed in.
            table = getTableFromMetabase(m_arSourceTable);
            if (table.getProtection() == 0)
            {
               sqlName = table.getFullyQualifiedTablename();
               listSourceTables.add(sqlName);
            }
         }
         // If every table is protected the array ends up empty, which the check below treats as
         // having nothing to copy.
         m_arSourceTables = listSourceTables.toArray(new String[0]);
      }

      //
      // Verify there are tables to process and if so obtain the preparer pipe
      //
      if ((m_arSourceTables == null || m_arSourceTables.length == 0))
      {
         // With no unprotected tables the copy counts as complete and no preparer pipe is
         // obtained. shouldRequestContinue then returns false and executeRequest skips sending
         // data.
         m_bSyncCopyComplete = true;
         LOG.logWarning(omniMessages.retSyncNoUnprotTables(args));
         return;
      } //end if there are no source tables to process


      omniMessages.unexpectedInternalError();

      ComponentArguments arguments = new ComponentArguments();
      arguments.setSourceServer(m_sourceServer);
      arguments.setRequest(m_sRequestId).setSession(m_sSessionID);

      // The pipe is looked up by source server, request and session.
      m_preparerDataPipe = m_ReqManager.getNextComponentPipe(arguments);
      if (m_preparerDataPipe != null)
      {
         //
         // Register this copy processor as a user of the input pipe.
         //
         m_preparerDataPipe.addDataPipeUser(this);

         // The writer is taken only after registering as a pipe user. terminateRetrieval closes it
         // and deregisters in that order.
         m_RowWriter = m_preparerDataPipe.getRowWriter();
      }
      else
      {
         String sError = omniMessages.retNoPrepInPipe();
         LOG.logError(sError);
         RetrieverRuntimeException rre = new RetrieverRuntimeException(sError);
         // The error is marked fatal so a missing preparer pipe is not treated as recoverable.
         rre.setFatalError();
         throw rre;
      }
   } //end initializeRetrieval

    /**
    * Log the outcome of the copy phase, send a terminate request row if the failed request can't be restarted,
    * and release the coupler and the row writer.
    */
   @Override
   protected void terminateRetrieval()
   {
      Object[] args = {m_sRequestId};

      // The flag is also true when the copy was skipped because it was already complete or there
      // were no unprotected tables.
      if (m_bSyncCopyComplete)
      {
         LOG.logInfo(omniMessages.retSyncEndingSuccess(args));
      }
      else
      {
         LOG.logError(omniMessages.retSyncEndingFailed(args));

         //Tell the retriever to stop, the error has made it so it should stop processing
         m_retriever.setComponentState(State.STATE_STOPPING);

         //
         // If the preparer exists then verify if it should be shutdown.  If its a restartable request it
         //  should continue, but if not then a terminate request should be sent.
         //
         if (m_preparerDataPipe != null)
         {
            // A restartable retriever keeps the preparer for a retry. Otherwise the preparer is
            // told to end the request.
            if (!m_retriever.isComponentRestartable())
            {
               sendTerminateRequestRow();
            }
         }
      }

      //
      // Detach from the coupler if it was used.
      //
      if (m_pmCoupler != null)
      {
         m_pmCoupler.deleteObserver(this);
         m_pmCoupler = null;
      }

      // Cleanup runs only if both the pipe and the writer were obtained. A second call does
      // nothing because the writer is nulled.
      if (m_preparerDataPipe != null && m_RowWriter != null)
      {
          m_RowWriter.close();
          m_RowWriter = null;
          m_preparerDataPipe.removeDataPipeUser(this);
      }
   } //end terminateRetrieval

   /**
    * Determine if this request should continue to be processed.  The request should continue if:
    * <ul>
    * <li> the component shutdown was not set
    * <li> the processor is usable
    * <li> the copy phase is not complete
    * <li> all tables were not retrieved
    * <li> a table retrieve error did not occur
    * </ul>
    * @return - true if processing of the the request should continue
    * @see norrabex.oe.CopyRetrieveProcessor#shouldRequestContinue()
    */
   @Override
   protected boolean shouldRequestContinue()
   {
      // Retrieval ends on shutdown, an unusable processor, a finished copy, all tables done, or a
      // table error.
      return (!m_retriever.isComponentShutdownSet() && isUsable() && !m_bSyncCopyComplete && !m_bAllTablesRetrieved && !m_bTableRetrieveError);
   } //end shouldRequestContinue

   /**
    * Retrieve the data for the copy phase of a synchronization request.
    */
   @Override
   protected void executeRequest() throws InterruptedException
   {
      try
      {
         //--------------------------------------------------------------------------------------------
         // initialize for each execution
         //--------------------------------------------------------------------------------------------
         m_bResetRetriever = false;
         // These flags are reset on each call so a retry after an error starts clean.
         m_bTableRetrieveError = false;
         m_bAllTablesRetrieved = false;

         //--------------------------------------------------------------------------------------------
         // Initialize the request, update the sync meter, and send a resync message.
         //--------------------------------------------------------------------------------------------
         initializeRequest();

         // initializeRequest sets the flag when an already finished copy is being continued. In
         // that case no resync is sent and no tables are copied; only the continue resync row has
         // gone out.
         if (!m_bSyncCopyComplete)
         {
            sendResync();

            //--------------------------------------------------------------------------------------------
            // Process all tables to be retrieved for the required request.
            //--------------------------------------------------------------------------------------------
            processRequest();

            //--------------------------------------------------------------------------------------------
            // If the request is complete send a end sync copy message.
            //--------------------------------------------------------------------------------------------
            completeRequest();
         }
         // Disconnects on the normal path; the finally block calls this again to cover the
         // exception paths.
         disconnectFromDbms();
      }
      catch (RetrieverInterruptionException rie)
      {
         // An interruption is recorded as a request error but not rethrown. The caller sees a
         // normal return with m_bTableRetrieveError set.
         m_bTableRetrieveError = true;
         String sMsg = rie.toString();
         m_retriever.setComponentRequestErrorState(m_sRequestId, true, sMsg);
         if (m_bOutputChannelAvailable && m_RowWriter != null)
         {
            // A broken channel row is sent only while the channel and writer are usable and the
            // retriever is not shutting down.
            if (!m_retriever.isComponentShutdownSet())
            {
               sendBrokenChannelRow();
            }
         }

         return;
      }
      catch (RetrieverRuntimeException rre)
      {
         m_bTableRetrieveError = true;
         String sError = rre.getMessage();
         m_retriever.setComponentRequestErrorState(m_sRequestId, true, sError);
         // Mark this as a fatal error
         rre.setFatalError();

         // Runtime failures are rethrown as fatal only after the error state has been reported.
         throw rre;
      }
      finally
      {
         if (m_timer.hasStatistics())
         {
            //------------------------------------------------------------------------------------------
            // Output the statistics.
            //------------------------------------------------------------------------------------------
            LOG.logInfo(m_timer.toString());
         }
         m_timer.reset();
         // A resync sent without a finished copy is closed with an end request row, on both normal
         // and exception paths.
         if (m_bResyncSent && !m_bSyncCopyComplete)
         {
            sendEndRequestRow();
         }

         //
         // If an exception occurred disconnect from the DBMS.  It would have already been disconnected if the request
         // completed successfully.
         //
         disconnectFromDbms();
      }
   } //end  executeRequest()


   /**
    * Initialize the request and the sync meter.  If the meter initialization loses the database connection
    * the connection is dropped and initialization is retried.
    *
    * Once the sync meter is initialized and updated the flag bSyncCopyComplete informs the retriever whether or
    * not to request data and thus continue with the phase.
    *
    * @see norrabex.oe.CopyRetrieveProcessor#initializeRequest()
    */
   @Override
   protected void initializeRequest() throws RetrieverInterruptionException
   {
      // The loop repeats only when the meter setup lost the database connection. Each pass
      // disconnects and then reruns the base initialization.
      boolean bInitialized = false;     // Flag to indicate if the overall initialization is complete.
      boolean bContinue = false;         // Flag to indicate if the request should continue.

      while (!bInitialized)
      {
         super.initializeRequest();

         try
         {
            bContinue = isContinueWithRequest();
         }
         catch (RetrieverInterruptionException rie)
         {
            if (rie.isLostDbmsConnection())
            {
               disconnectFromDbms();
               // There is no retry limit; the loop repeats as long as each attempt reports a lost
               // connection.
               continue;
            }

            // Other interruptions propagate to executeRequest.
            throw rie;
         }

         if (bContinue)
         {
            // bContinue is true only when 2 was requested and the meter shows a completed copy.
            doContinueProcessing();
            if (!m_bSyncCopyComplete)
            {
               Object[] args = {m_sRequestId,};
               throw new RetrieverInterruptionException(m_bOutputChannelAvailable ? omniMessages.retSyncEndingFailed(args) : omniMessages.retBrokenChan(args));
            }
         }

         bInitialized = true;
      } //end while not initalized

      return;
   } //end initializeRequest

   /**
    * Initialize the sync meter and decide whether this synchronization request continues after a completed copy phase.
    * Otherwise the copy phase is (re)started in the meter.
    *
    * @return - true if the phase to be continued with the request
    * @throws RetrieverInterruptionException - thrown if the sync meter could not be initialized.
    */
   private boolean isContinueWithRequest() throws RetrieverInterruptionException
   {
      boolean bContinue = false;

      SyncMeterConnection syncMeterConn = null;

      try
      {
         //-----------------------------------------------------------------------------------------
         // Initialize (if new) or restart (if preexisting) the 'meter' information in the retrievers metabase.
         //-----------------------------------------------------------------------------------------
         if (m_abstractSyncMeter == null)
         {
            syncMeterConn = new SyncMeterConnection(m_gdbcConn);
            // The meter is created once and reused. After a reconnect only its connection is
            // swapped.
            m_abstractSyncMeter = new SyncMeter(m_sourceServer, m_Request, (short) 1, m_retriever, syncMeterConn);
         }
         else
         {
            // Need to update, since we have reconnected if we made it here
            m_abstractSyncMeter.getSyncMeterConnection().setGdbcConnection(m_gdbcConn);
         }

         m_abstractSyncMeter.initial();

         // Continuing requires both a request for it (2) and a meter that recorded a completed
         // copy. For example, 2 with an incomplete copy logs an error and restarts the copy; any
         // other value always restarts it.
         if (m_nWhereToStart != 2 || !m_abstractSyncMeter.isCopyPhaseComplete())
         {
            if (m_nWhereToStart == 2)
            {
               Object[] args = {m_sRequestId,};
               LOG.logError(omniMessages.retIgnoreSyncContinue(args));
            }

            m_abstractSyncMeter.setBeginCopyPhase();
         }
         else
         {
            bContinue = true;
         }
      }
      catch (GdbcSqlException e)
      {
         Object[] args = {e.toString()};
         String sMsg = omniMessages.retErrorInitialSyncMeter(args);
         LOG.logError(sMsg);

         //
         // Interrupt the retriever, marking a lost connection so initialization can be retried.
         //
         RetrieverInterruptionException rie = new RetrieverInterruptionException(sMsg);
         // Only lost-connection errors are marked, so initializeRequest retries just those and
         // other SQL errors end the initialization.
         if (e.hasLostConnectionError())
         {
            rie.setLostDbmsConnection();
         }
         throw rie;
      }
      catch (ApplyInterruptionException e)
      {
         Object[] args = {e.toString()};
         String sMsg = omniMessages.retErrorInitialSyncMeter(args);
         LOG.logError(sMsg);

         // Meter apply interruptions are never marked as a lost connection, so they are not
         // retried.
         RetrieverInterruptionException rie = new RetrieverInterruptionException(sMsg);
         throw rie;
      }

      if (bContinue)
      {
         Object[] args = {m_sRequestId,};
         LOG.logInfo(omniMessages.retSyncWillContinue(args));
      }

      return bContinue;
   } //end isContinueWithRequest

   /**
    * This method provides the steps to continue execution of the request.  This just sends a sync resync row
    *  with the continue flag set and marks the copy phase complete once that row is sent.
    *
    */
   private void doContinueProcessing()
   {
      boolean bSuccess = false;
      Object[] args = {m_sRequestId,};
      //
      // Log the information.
      //
      LOG.logInfo(omniMessages.retContSyncRepPhase(args));

      //
      // Send a resync row with the continue flag set.
      //
      m_bResyncSent = false;
      sendSyncResyncRow(true);
      bSuccess = m_bResyncSent;

      //
      // Set to complete so the retriever method processRequest() will have no work to do.
      //
      if (bSuccess)
      {
         m_bSyncCopyComplete = true;
      }
   } //end doContinueProcessing


   /**
    * Indicates whether or not the copy phase completed successfully.
    *
    * @return <code>true</code> if copy completed successfully; otherwise, <code>false</code>.
    */
   public boolean wasCopySuccessfull()
   {
      return m_bSyncCopyComplete;
   }

   /**
    * Determine whether or not this request is stopping.  A request stops when its been requested, when the retriever
    *  is shutting down, or when the output channel was terminated.
    *
    * @return <code>true</code> if the request should end, otherwise <code>false</code>.
    */
   public boolean isRequestStopping()
   {
      return (m_retriever.isComponentShutdownSet() || m_bStopRequestFlagged || m_bOutputChannelTerminated) ? true : false;
   }

   /**
    * Complete the request execution.  Send the commit and if all tables have processed successfully
    * send the end sync copy row.
    * @throws RetrieverInterruptionException
    */
   @Override
   protected void completeRequest() throws RetrieverInterruptionException
   {
      // Don't continue if a resync row wasn't sent.
      if (!m_bResyncSent)
      {
         // Without a resync the target was never told a copy started, so no commit or end row is
         // sent.
         return;
      }

      //
      // Send the commit unconditionally because the target may have retrieved some tables.
      // This will ensure they are committed.
      //
      if (m_bOutputChannelAvailable)
      {
         // The commit is sent even when the copy failed, so tables the target already applied are
         // committed.
         sendCommitRow();
      }

      // If there is no retrieve error send EndSyncCopyRow
      if (m_bAllTablesRetrieved && !m_bTableRetrieveError && m_bOutputChannelAvailable && !m_bResetRetriever && !m_retriever.isComponentShutdownSet())
      {
         // The end row is sent only after every table was retrieved with no error, reset or
         // shutdown.
         EndSyncCopyRow eosc = sendEndSyncCopyRow();

         // Fills m_nTargetApplyResults with the target's apply outcome that is checked below.
         getCopyResults();
         Object[] args = {m_sRequestId,};
         // 1: all applied, 2: not all applied
         if (m_nTargetApplyResults == 1)
         {
            LOG.logInfo(omniMessages.retCopySuccess(args));
         }
         else if (m_nTargetApplyResults == 2)
         {
            LOG.logError(omniMessages.retCopyFailure(args));
         }
         else
         {
            LOG.logError(omniMessages.retCopyResultsUnknown(args));
         }

         //Update synchronization to indicate the copy phase completed successfully.
         if (m_nTargetApplyResults == 1)
         {
            // Only a fully applied copy is recorded as complete in the meter. A partial or unknown
            // result leaves m_bSyncCopyComplete false, so terminateRetrieval reports a failure.
            setSyncCopySuccessfull(eosc);
         }
      } //end if no retrieve error
   } //end completeRequest


   /**
    * Create and send a 'SyncResyncRow' to the Apply Controller.
    *
    * @param bContinue - if request should be continued
    */
   private void sendSyncResyncRow(boolean bContinue)
   {
      Object[] args = {m_sRequestId,};
      try
      {
         SyncResyncRow resyncRow = createSyncResyncRow(bContinue);
         // If the channel breaks or the thread is interrupted, the exception is caught here and
         // m_bResyncSent is left unchanged.
         insertWithRetry(resyncRow);
         m_bResyncSent = true;
      }
      catch (BrokenChannelException e1)
      {
         // A broken channel leaves the output channel unavailable.
         m_bOutputChannelAvailable = false;
      }
      catch (InterruptedException e)
      {
         // An interruption leaves m_bResyncSent false; doContinueProcessing's caller reports it.
      }

   } //end sendSyncResyncRow


    /**
    * Create a Sync Resync Row
    *
    * @param bContinue - if request should be continued
     * @return the sync resync row for this retriever
    */
   private SyncResyncRow createSyncResyncRow(boolean bContinue)
   {
      SyncResyncRow row = new SyncResyncRow(m_sRequestId, m_nServerId, m_sSessionID, bContinue);
      row.assignChannel(m_sChannelID);

      //--------------------------------------------------------------------------------------------
      // For an ordered request attach the target table mappings of the tables being copied.
      //--------------------------------------------------------------------------------------------
      if (((SyncRequest) m_Request).isOrdered())
      {
         // Only the mappings for the tables being copied are attached.
         ArrayList<TgtTableMap> tempList = retainRelevantMappings(m_Request.getTargetTableMappingForServer(m_sourceServer.getLabel()), m_arSourceTables);
         row.setTtmList(tempList);
      }
      return row;
   } //end createSyncResyncRow


    /**
    * Create a Resync Row
    *
     * @return the resync row for this retriever
    */
   @Override
   protected ResyncRow createResyncRow()
   {
      // The base class resync row is replaced by a sync resync row with the continue flag off.
      return createSyncResyncRow(false);
   }

   /**
    * Create and send a 'EndSyncCopyRow' message to the Apply Controller.
    *
    * @return the <code>EndSyncCopyRow</code> that was created and sent to the output pipe.
    * @throws RetrieverInterruptionException
    */
   private EndSyncCopyRow sendEndSyncCopyRow() throws RetrieverInterruptionException
   {
      Object[] args = { m_sRequestId, };
      EndSyncCopyRow eosc = null;

      try
      {
         LOG.logInfo(omniMessages.retSendingEndSyncCopy(args));
         eosc = createEndSyncCopyRow();
         insertWithRetry(eosc);
      }
      catch (BrokenChannelException bce)
      {
         /* The channel is broken: mark the output channel unavailable and log the error. */
         m_bOutputChannelAvailable = false;
         eosc = null;

         Object[] args1 = { m_sRequestId, };
         String sError = omniMessages.retBrokenChan(args1);

         LOG.logError(sError);
         throw new RetrieverInterruptionException(sError);
      }
      catch (InterruptedException ie)
      {
         /* This exception is thrown if the retriever was interrupted while
          * attempting to send the row. */
         LOG.logInfo(omniMessages.retIntSendingEndSyncCopy(args));
         // The message stays empty if none of the known causes below matches.
         String sMsg = "";
         if (m_retriever.isComponentShutdownSet())
         {
            sMsg = omniMessages.retAckShutdownRequest(args);
         }
         else if (m_bResetRetriever && m_bOutputChannelAvailable)
         {
            sMsg = omniMessages.retRestoreChan(args);
         }
         else if (m_bOutputChannelTerminated)
         {
            sMsg = omniMessages.retTerminatedChan(args);
         }
         else if (!m_bOutputChannelAvailable)
         {
            sMsg = omniMessages.retBrokenChan2(args);
         }
         eosc = null;
         throw new RetrieverInterruptionException(sMsg);
      }

      return eosc;
   } //end sendEndSyncCopyRow


    /**
    * Creates an End Sync Copy Row for the request
    *
     * @return an end SyncCopyRow for this request
    */
   protected EndSyncCopyRow createEndSyncCopyRow()
   {
      // The GMT millisecond timestamp taken here is what setSyncCopySuccessfull records as the
      // copy end time in the meter.
      EndSyncCopyRow row = new EndSyncCopyRow(m_sRequestId, m_nServerId, Globals.getCurrentGMTTImeStampMilli());
      row.assignChannel(m_sChannelID);
      return row;
   }


   /**
    * This indicates in the synchronization meter that the copy phase completed successfully.
    *
    * @param  eosc    the <code>EndSyncCopyRow</code> that was sent, holding the copy end timestamp.
    * @throws RetrieverInterruptionException
    */
   private void setSyncCopySuccessfull(EndSyncCopyRow eosc) throws RetrieverInterruptionException
   {
      boolean bConnected = true;
      boolean bMeterUpdated = false;
      Object[] args = {m_sRequestId,};
      //-------------------------------------------------------------------------------------------
      // Log the setting of copy phase success
      //-------------------------------------------------------------------------------------------
      LOG.logInfo(omniMessages.retSettingSyncSuccess(args));


      //-------------------------------------------------------------------------------------------
      // Update the copy complete information in the meter.  If the connection is lost,
      // reconnect and try again while the connection can be restored.
      //-------------------------------------------------------------------------------------------
      while (bConnected && !bMeterUpdated)
      {
         try
         {
            m_abstractSyncMeter.setEndCopyPhase(eosc.getCopyEndTimestamp());
            // The complete flag is set only after the meter write succeeds.
            m_bSyncCopyComplete = true;
            bMeterUpdated = true;
         }
         catch (GdbcSqlException e)
         {

            if (e.hasLostConnectionError())
            {
               String sMsg = "Lost connection while attempting to set the copy phase of synchronization complete";
               //
               // The connection was lost, reconnect and update the status.
               //
               LOG.logWarning(sMsg);
               LOG.logInfo("Attempting to reconnect to database to complete the copy phase");
               // If reconnecting fails, the loop exits without updating the meter or throwing,
               // which leaves m_bSyncCopyComplete false.
               bConnected = connectToDatabase(true);
            }
            else
            {
               args[0] = e.toString();
               String sMsg = omniMessages.retErrorSyncCopyCplt(args);
               LOG.logError(sMsg);
               throw new RetrieverInterruptionException(sMsg);

            } //end else, not lost connectivity (SQLException)
         }
         catch (ApplyInterruptionException e)
         {
            String sMsg = "Lost connection while attempting to set the copy phase of synchronization complete";
            LOG.logWarning(sMsg);
            LOG.logInfo("Attempting to reconnect to database to complete the copy phase");
            // An apply interruption is handled like a lost connection: reconnect, then retry the
            // meter update.
            bConnected = connectToDatabase(true);
         } //end  ApplyInterruptionException
      } //end while connected and meter not updated

      return;
   } //end setSyncCopySuccessfull

} // end class SyncCopyRetrieveProcessor
