package norrabex.oe;

import norrabex.data.ResyncRow;
import norrabex.data.SyncResyncRow;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.oe.changeselector.RpLogRowPipe;
import norrabex.oe.statistics.RetrieverLatencyStatistics;
import norrabex.oe.statistics.RetrieverStatistics;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.OeComponentIF;
import norrabex.pipe.BrokenChannelException;
import norrabex.util.Counter;

/**
 * This processor runs in the Retriever to retrieve a synchronization request's change phase.
 */
public final class SyncChangeRetrieveProcessor extends ChangeRetrieveProcessor
{
   /**
    * @param owningRetriever      the parent retriever.
    * @param request              the synchronization request being retrieved.
    * @param sourceServer         the source server.
    * @param retStats             the retriever statistics used by this processor.
    * @param sSessionId           the session ID of the retriever.
    * @param fatalErrorCounter    the fatal error counter.
    * @param logRowPipe           the reference to the log row pipe.
    * @param csCoupler            the reference to the change selector object.
    * @param bUseRplog            the flag to incidate if the replication method starts with 'LOG'.
    * @param latencyStats         the latency statistics used by this processor.
    */
   public SyncChangeRetrieveProcessor(OeComponentIF owningRetriever, Request request, OmniServer sourceServer, RetrieverStatistics retStats, final String sSessionId, Counter fatalErrorCounter, RpLogRowPipe logRowPipe, ComponentCoupler csCoupler, boolean bUseRplog, RetrieverLatencyStatistics latencyStats)
   {
      // All state and retrieval behavior come from ChangeRetrieveProcessor; this class only adds
      // the sync resync row.
      super(owningRetriever, request, sourceServer, retStats, sSessionId, fatalErrorCounter, logRowPipe, csCoupler, bUseRplog, latencyStats);
   } //end ctor


   /**
    * Write a Sync Resync Row to the output channel, then create the parent's resync row.
    *
    * @return the resync row for this retriever
    */
   @Override
   protected ResyncRow createResyncRow()
   {
      // The continue flag is set because this processor handles the change phase, which follows a
      // completed copy.
      SyncResyncRow resyncRow = new SyncResyncRow(m_sRequestId, m_nServerId, m_sSessionID, true);
      resyncRow.assignChannel(m_sChannelID);

      // A broken channel must not prevent the parent's resync row from being created and returned.
      try
      {
         m_RowWriter.writeRow(resyncRow);
      } catch (BrokenChannelException bce)
      {
         // A broken channel is ignored here.
      }

      // The sync resync row is written before the parent's resync row is created.
      return super.createResyncRow();
   }
} // end class SyncChangeRetrieveProcessor
