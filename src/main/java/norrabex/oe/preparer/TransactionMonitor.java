package norrabex.oe.preparer;

import java.util.LinkedHashSet;

import norrabex.data.DataRow;
import norrabex.data.Row;
import norrabex.dataflow.TgtTableMap;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ServerNotFoundException;
import norrabex.oe.support.TransactionStatus;

/**
 * Follows the source transaction the preparer is working on: which target servers got rows of it
 * and which could not be sent to because their channel is disabled. When the commit has been
 * inspected, the transaction is handed to the progress meter with those targets, so feedback from
 * the targets (or none, when every row was skipped) lets the capture queue be cleaned.
 */
public class TransactionMonitor
{
	private ProgressMeter m_progressMeter = null;
	private String m_sTranId = null;
	// Target servers that were sent rows of the current transaction
	private final LinkedHashSet<Integer> m_destinations = new LinkedHashSet<Integer>();
	// Target servers whose channel was disabled for rows of the current transaction
	private final LinkedHashSet<Integer> m_unsendable = new LinkedHashSet<Integer>();

	public void reset(ProgressMeter progressMeter)
	{
		m_progressMeter = progressMeter;
		m_sTranId = null;
		m_destinations.clear();
		m_unsendable.clear();
	}

	// A data row of another transaction than the current one starts a new transaction.
	public void inspectTranInitially(RowMapping rowMapping)
	{
		DataRow row = (DataRow) rowMapping.getRow();
		if (row.getTransactionInfo() == null)
			return;
		String sTranId = row.getTransactionInfo().getTranId();
		if (m_sTranId == null || !m_sTranId.equals(sTranId))
		{
			m_sTranId = sTranId;
			m_destinations.clear();
			m_unsendable.clear();
		}
	}

	boolean isDestination(int nTgtServerId)
	{
		return m_destinations.contains(nTgtServerId);
	}

	// Notes the targets the row goes to, and those it can't go to because their channel is disabled.
	public void inspectTranForSkipsFailures(RowMapping rowMapping)
	{
		for (int i = 0; i < rowMapping.getMappingCount(); i++)
		{
			int nTgtServerId = rowMapping.getMapping(i).getTgtServerID();
			int nReason = rowMapping.getDisabledReason(i);
			if (nReason == 0)
				m_destinations.add(nTgtServerId);
			else if (nReason == 2)
				m_unsendable.add(nTgtServerId);
		}
	}

	// After a commit the transaction is handed to the progress meter; a commit or rollback ends it.
	public void inspectionDone(RowMapping rowMapping)
	{
		DataRow row = (DataRow) rowMapping.getRow();
		int nOpType = row.getRowOperation();
		if (nOpType != DataRow.ROWOP_COMMIT && nOpType != DataRow.ROWOP_ROLLBACK)
			return;

		if (nOpType == DataRow.ROWOP_COMMIT && m_progressMeter != null && row.getTransactionInfo() != null)
		{
			TransactionStatus ts = m_progressMeter.addTransaction(row.getTransactionInfo().getTransaction(),
			                                                      row.getSourceServerID());
			for (Integer nTarget : m_destinations)
				ts.addTarget(nTarget);
			for (Integer nTarget : m_unsendable)
				ts.addTarget(nTarget);
			// The status takes changes only once it is complete.
			m_progressMeter.completeTransaction(ts);
			for (Integer nTarget : m_unsendable)
			{
				try
				{
					ts.setUnsendable(nTarget);
				}
				catch (ServerNotFoundException e)
				{
					// every unsendable target was added above
				}
			}
		}
		m_sTranId = null;
		m_destinations.clear();
		m_unsendable.clear();
	}

	// The targets of an end of file go on the current transaction's destination list.
	public void addMissingTargetToDestinationList(RowMapping rowMapping, Row eofRow)
	{
		TtmIterator iter = rowMapping.getTtmIterator();
		while (iter.hasNext())
		{
			TgtTableMap ttm = iter.next();
			m_destinations.add(ttm.getTgtServerID());
		}
	}

	public void destroy()
	{
		reset(null);
	}
}
