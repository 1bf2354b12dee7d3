package norrabex.oe.statistics;

import java.util.Date;
import java.util.HashMap;

import norrabex.data.DataRow;
import norrabex.msg.OmniLogger;

/**
 * The class holds information about which statistics can be recorded about the inner workings
 * of the DMPreparer and how they can be contributed to the final reported output.
 */

public class PreparerStatistics extends DMComponentStatistics
{

	private static final OmniLogger LOG = OmniLogger.getOmniLogger(ApplierStatistics.class);

	// Data Members
	private HashMap<String, AtomicPreparerStatistics>		m_mapAtomicStats = new HashMap<String, AtomicPreparerStatistics>();

	/**
	 * Counters for one request, source server and target server, created on first use by
	 * getAtomicStatistics.
	 */
	private class AtomicPreparerStatistics
	{
		public  String				m_sRequestID;
		public  int     			m_nSourceServerID;
		public  int     			m_nTargetServerID;

		/**
		 * Set at creation, so this is when the key was first touched, which may be a skip or a
		 * report rather than a send.
		 */
		private Date				m_dateSendingStarted;
		public  long     			m_lRowsSent = 0;
		public  long     			m_lBytesSent = 0;
		public  long				m_lRowsSkipped = 0;
		public  long				m_lRowsSkippedGate = 0;
		public  long				m_lRowsSkippedJoin = 0;
		public  long				m_lRowsSkippedNochange = 0;
		public  long				m_lRowsSkippedTranstat = 0;
		/**
		 * The periodic counters are cleared by resetPeriodicSkippedRowCounts; the totals above are
		 * not.
		 */
		public  long				m_lPeriodicRowsSkippedGate = 0;
		public  long				m_lPeriodicRowsSkippedJoin = 0;
		public  long				m_lPeriodicRowsSkippedNochange = 0;
		public  long				m_lPeriodicRowsSkippedTranstat = 0;
		public  long				m_lTransactionsSent = 0;

		// it is assumed that the parameters being passed in are valid!
		public AtomicPreparerStatistics(String sRequestID, int nSourceServer, int nTargetServer)
		{
			m_sRequestID = sRequestID;
			m_nSourceServerID = nSourceServer;
			m_nTargetServerID = nTargetServer;
			m_dateSendingStarted = new Date();
		}
	};

	// Symbolic constants
	public static boolean SKIPPED_ROW_TRACING = false;
	public static char PREPARER_SKIPPED_GATE 		= 1;
	public static char PREPARER_SKIPPED_JOIN 		= 2;
	public static char PREPARER_SKIPPED_NOCHANGE	= 3;
	public static char PREPARER_SKIPPED_TRANSTAT  	= 4;

	/******************************************************************
	 * This is the constructor.
	 */
	public PreparerStatistics(String sComponent, int nInterval)
	{
		super(sComponent, nInterval);
	}

	/******************************************************************
	 * This method counts a sent row in the preparer statistics.
	 * Operation 4 counts as a transaction, operations 1, 2, 3 and 6
	 * count as rows.
	 *
	 * @param	rowSent	The row to be counted.
	 */
	public void addSentRowToStatistics(String sRequest, int nSourceServer, int nTargetServer, DataRow rowSent)
	{
		AtomicPreparerStatistics  atom;

		// The lookup creates the entry even when the operation is counted nowhere, for example
		// operation 5.
		atom = getAtomicStatistics(sRequest, nSourceServer, nTargetServer);

		if (rowSent.getRowOperation() == DataRow.ROWOP_COMMIT)
			atom.m_lTransactionsSent++;
		else
			if (rowSent.getRowOperation() == DataRow.ROWOP_INSERT || 
			    rowSent.getRowOperation() == DataRow.ROWOP_DELETE ||
			    rowSent.getRowOperation() == DataRow.ROWOP_UPDATE || 
			    rowSent.getRowOperation() == DataRow.ROWOP_TRUNCATE )
			{
				atom.m_lRowsSent++;
				atom.m_lBytesSent += rowSent.getSize();
			}
	}
	
	/******************************************************************
	 * This method counts all skipped rows to the datamigrator statistics.
	 *
	 * @param	rowSkipped	The row to be counted.
	 * @param	nReason		The reason for the skip
	 */
	public void addSkippedRowToStatistics(String sRequest, int nSourceServer, int nTargetServer, DataRow rowSkipped, char nReason)
	{
		AtomicPreparerStatistics  atom;

		// Skipped rows are always counted under target server zero
		nTargetServer = 0;
		
		// Only interested in statistics for real rows not for other things like Heartbeats and EORs   
		if (rowSkipped.getRowOperation() == DataRow.ROWOP_INSERT || 
			rowSkipped.getRowOperation() == DataRow.ROWOP_DELETE ||
			rowSkipped.getRowOperation() == DataRow.ROWOP_UPDATE || 
			rowSkipped.getRowOperation() == DataRow.ROWOP_TRUNCATE ||
			rowSkipped.getRowOperation() == DataRow.ROWOP_COMMIT)
		{
			// Skips are kept under target 0, so all targets of one source share these counters;
			// reportSkippedRowCounts reads target 0 to match.
			atom = getAtomicStatistics(sRequest, nSourceServer, nTargetServer);
			atom.m_lRowsSkipped++;
			// A reason outside 1 to 4 still raises m_lRowsSkipped but no category counter.
			if (nReason == PREPARER_SKIPPED_GATE)
			{
				atom.m_lRowsSkippedGate++;
				atom.m_lPeriodicRowsSkippedGate++;
			}
			if (nReason == PREPARER_SKIPPED_JOIN)
			{
				atom.m_lRowsSkippedJoin++;
				atom.m_lPeriodicRowsSkippedJoin++;
			}
			if (nReason == PREPARER_SKIPPED_NOCHANGE)
			{
				atom.m_lRowsSkippedNochange++;
				atom.m_lPeriodicRowsSkippedNochange++;
			}
			if (nReason == PREPARER_SKIPPED_TRANSTAT)
			{
				atom.m_lRowsSkippedTranstat++;
				atom.m_lPeriodicRowsSkippedTranstat++;
			}
		}
	}

	/******************************************************************
	 * This method adds statistics of the preparer to the argument
	 * reference, according to the granularity of the latter.
	 * 
	 * @param	request		The statistics object to be updated with
	 * 						the statistics of this component 
	 */
	@Override
	public void contributeStatistics(Statistics request)
	{
		// Granularities are tested in this order; an object matching none gets no contribution.
		if (request.isGranularityHost())
			getKernelTotals(request);
		else if (request.isGranularityRequest())
			getRequestTotals(request);
		else if (request.isGranularitySourceTarget())
		{
			// This key must match the format built in getAtomicStatistics, e.g. "R1.3.0". A
			// missing key contributes nothing and creates no entry.
			String sKey = "" + request.m_sRequestID + "." + request.m_nSourceServerID + "." + request.m_nTargetServerID;
			if (m_mapAtomicStats.containsKey(sKey))
			{
				AtomicPreparerStatistics  atomToBeFound = m_mapAtomicStats.get(sKey);
				request.addRowsSent(atomToBeFound.m_lRowsSent);
				request.addRowsSkipped(atomToBeFound.m_lRowsSkipped);
				request.addBytesSent(atomToBeFound.m_lBytesSent);
				request.updateDateSent(atomToBeFound.m_dateSendingStarted);
			}
		}
	}
	
	/******************************************************************
	 * This method resets all separately reported counters.
	 */
	public void resetPeriodicSkippedRowCounts(String sRequest, int nSourceServer, int nTargetServer)
	{
		AtomicPreparerStatistics  atom;
		// Skip counters live under target 0, so only a call with nTargetServer 0 clears what
		// reportSkippedRowCounts reads.
		atom = getAtomicStatistics(sRequest, nSourceServer, nTargetServer);
		atom.m_lPeriodicRowsSkippedGate         = 0;
		atom.m_lPeriodicRowsSkippedJoin         = 0;
		atom.m_lPeriodicRowsSkippedNochange     = 0;
		atom.m_lPeriodicRowsSkippedTranstat     = 0;
	}

	/******************************************************************
	 * This method logs the periodic counts of skipped rows and warns
	 * when rows are unaccounted for while tracing is on.
	 *
	 * @param	nReceived	The number of rows received
	 * @param	nSent		The number of rows sent
	 */
	public void reportSkippedRowCounts(long nReceived, long nSent, String sRequest, int nSourceServer, int nTargetServer)
	{
		// Target 0 is passed because addSkippedRowToStatistics stores every skip under target 0.
		long nSkippedJoin         = getSkippedCount(sRequest, nSourceServer, 0, PREPARER_SKIPPED_JOIN);
		long nSkippedGate         = getSkippedCount(sRequest, nSourceServer, 0, PREPARER_SKIPPED_GATE);
		long nSkippedNochange     = getSkippedCount(sRequest, nSourceServer, 0, PREPARER_SKIPPED_NOCHANGE);
		long nSkippedTranstat     = getSkippedCount(sRequest, nSourceServer, 0, PREPARER_SKIPPED_TRANSTAT);

		if (nSkippedJoin != 0)
		{
			LOG.logInfo("Rows Skipped: (Rows: " + nSkippedJoin + ") skipped due to join selection");
		}

		if (nSkippedGate != 0)
		{
			LOG.logInfo("Rows Skipped: (Rows: " + nSkippedGate + ") skipped due to gate selection");
		}

		if (nSkippedNochange != 0)
		{
			LOG.logInfo("Rows Skipped: (Rows: " + nSkippedNochange + ") skipped due to no effective change");
		}

		if (nSkippedTranstat != 0)
		{
			LOG.logInfo("Rows Skipped: (Rows: " + nSkippedTranstat + ") skipped due to transaction status");
		}

		// The warning needs tracing on; e.g. 10 received, 6 sent and 3 skipped gives a warning.
		if (nReceived > (nSent + nSkippedJoin
						 + nSkippedGate + nSkippedNochange + nSkippedTranstat) && SKIPPED_ROW_TRACING)
		{
			LOG.logWarning("Rows Sent plus Skipped is LESS than the number of rows Received!");
		}
	}

	/******************************************************************
	 * This method returns the periodic number of skipped rows.
	 *
	 * @param	nReason	the category of skipped rows to count
	 * @return	the count
	 */
	private long getSkippedCount(String sRequest, int nSourceServer, int nTargetServer, char nReason)
	{
		long lSkipped = 0;
		AtomicPreparerStatistics  atom;

		// A missing key creates an empty entry, so the count is then 0.
		atom = getAtomicStatistics(sRequest, nSourceServer, nTargetServer);
		if (nReason == PREPARER_SKIPPED_GATE)
			lSkipped = atom.m_lPeriodicRowsSkippedGate;
		else if (nReason == PREPARER_SKIPPED_JOIN)
			lSkipped = atom.m_lPeriodicRowsSkippedJoin;
		else if (nReason == PREPARER_SKIPPED_NOCHANGE)
			lSkipped = atom.m_lPeriodicRowsSkippedNochange;
		else if (nReason == PREPARER_SKIPPED_TRANSTAT)
			lSkipped = atom.m_lPeriodicRowsSkippedTranstat;
		return lSkipped;
	}

	/******************************************************************
	 * This method gets and returns totals for all requests.
	 * Currently, there is no way to limit the totals to a given
	 * host.
	 *
	 * @param	collectionBox		The object to hold the totals
	 */
	private void getKernelTotals(Statistics collectionBox)
	{
		// Every entry of every request is summed, since entries carry no host.
		for (AtomicPreparerStatistics curAtomicStats : m_mapAtomicStats.values())
		{
			collectionBox.updateDateSent(curAtomicStats.m_dateSendingStarted);
			collectionBox.addRowsSent(curAtomicStats.m_lRowsSent);
			collectionBox.addRowsSkipped(curAtomicStats.m_lRowsSkipped);
			collectionBox.addBytesSent(curAtomicStats.m_lBytesSent);
		}
	}

	/******************************************************************
	 * This method gets and returns totals for the specified request.
	 *
	 * @param	collectionBox		The object to hold the totals
	 */
	private void getRequestTotals(Statistics collectionBox)
	{
		for (AtomicPreparerStatistics curAtomicStats : m_mapAtomicStats.values())
		{
			// collectionBox.m_sRequestID must not be null, or equals throws NullPointerException.
			if (collectionBox.m_sRequestID.equals(curAtomicStats.m_sRequestID))
			{
				collectionBox.addRowsSent(curAtomicStats.m_lRowsSent);
				collectionBox.addRowsSkipped(curAtomicStats.m_lRowsSkipped);
				collectionBox.addBytesSent(curAtomicStats.m_lBytesSent);
				collectionBox.updateDateSent(curAtomicStats.m_dateSendingStarted);

				// Counters are only reset for completed requests
				if (collectionBox.forCompletedRequest())
				{
					curAtomicStats.m_lRowsSent = 0;
					curAtomicStats.m_lRowsSkipped = 0;
					curAtomicStats.m_lBytesSent = 0;
				}
			}
		}
	}

	private AtomicPreparerStatistics getAtomicStatistics(String sRequest, int nSourceServer, int nTargetServer)
	{
		AtomicPreparerStatistics   atomToBeFound;
		String                     sKey;

		// A null request becomes "null" in the key rather than throwing.
		sKey = "" + sRequest + "." + nSourceServer + "." + nTargetServer;
		if (m_mapAtomicStats.containsKey(sKey))
			atomToBeFound = m_mapAtomicStats.get(sKey);
		else
		{
			atomToBeFound = new AtomicPreparerStatistics(sRequest, nSourceServer, nTargetServer);
			m_mapAtomicStats.put(sKey, atomToBeFound);
		}
		return atomToBeFound;
	}

}
