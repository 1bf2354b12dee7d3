package norrabex.oe.preparer;

import norrabex.data.DataRow;
import norrabex.data.Row;
import norrabex.dataflow.TgtTableMap;
import norrabex.expr.ConditionExpression;
import norrabex.expr.ExprContext;
import norrabex.msg.OmniLogger;
import norrabex.oe.statistics.PreparerStatistics;

/**
 * Disables target table mappings that do not pass the gate condition.
 *
 * Rules:
 *  1. Row operations 4 and 5 are passed through unchanged.
 *  2. If a TTM's join columns are not satisfied, the mappings are left as they are.
 *  3. A regular TTM is disabled if its condition fails
 *      * on the NEW image for INSERT,
 *      * on the OLD image for DELETE,
 *      * on both OLD and NEW images for UPDATE (or if the row is flagged for skipping).
 *  4. A default TTM is disabled if a regular mapping passed; on UPDATE only if
 *     regular mappings passed both the OLD and the NEW image.
 *
 * Multiple ConditionFilters are nested by each using the reference to
 * the others.
 */
public class ConditionFilter extends TargetFilter
{
	public final static OmniLogger LOG = OmniLogger.getOmniLogger(ConditionFilter.class);

	private final PreparerStatistics m_prepStats;
	private ExprContext m_exprContext = null;  
	
	/**
	 * Default constructor
	 */
	public ConditionFilter(PreparerStatistics prepStats)
	{
		m_prepStats = prepStats;
		// "top of stack" only
	}
	
	/**
	 * Construct a new condition filter and add it to the chain of filters.
	 * @param innerFilter - other filter that will be called first (can be null)
	 */
	public ConditionFilter(PreparerStatistics prepStats, TargetFilter innerFilter)
	{
		super(innerFilter);
		m_prepStats = prepStats;
	}

	/**
	 * Assign a context for the row to facilitate evaluation of join columns.
	 * @param context
	 */
	public void setExprContext(ExprContext context)
	{
		m_exprContext = context;
	}
	
	public RowMapping filterTargets(RowMapping rowMapping)
	{
		// These flags accumulate across the loop, so a default TTM sees only regular mappings
		// visited before it in the iteration.
		boolean bSendRegular = false;
		boolean bSendRegularOld = false;
		boolean bSendRegularNew = false;
		// Never reset within the row, so after a skipped update every later disabled mapping is
		// counted as NO CHANGE.
		boolean bSkippedNoChange = false;
		
		// let inner filters have a crack at this first
		if (m_innerFilter != null)
		{
			rowMapping = m_innerFilter.filterTargets(rowMapping);
		}

		Row inRow = rowMapping.getRow();

		// A ControlRow reaching this filter would throw ClassCastException.
		DataRow dataRow = (DataRow)inRow;

		int nOpType = dataRow.getRowOperation();
		if (nOpType == DataRow.ROWOP_COMMIT || nOpType == DataRow.ROWOP_ROLLBACK)
		{
			// return all mappings unchanged
			return rowMapping;
		}

		String sRequestId = dataRow.getRequestID();
		int nSrcServerId = dataRow.getSourceServerID();
		boolean bExistsDefaultTtm = rowMapping.hasDefaultMapping();
		TgtTableMap tblMap;
		
		TtmIterator iter = rowMapping.getTtmIterator();
		while (iter.hasNext())
		{
			tblMap = iter.next();
			if (tblMap == null) continue;  // sanity check
			
			// Returning stops the whole loop: mappings disabled in earlier iterations stay
			// disabled and later ones are not evaluated.
			if (!areJoinsOK(tblMap))
			{
				// join columns of the gate condition are not satisfied: leave the mappings as they are
				return rowMapping;
			}
			
			boolean bSend = true;
			boolean bRegularTtm = !tblMap.isDefault();
			
			// Get send flag for this TTM
			if (bRegularTtm)
			{
				// For regular mappings (non-default), evaluate the condition as part of this switch 
				switch (nOpType)
				{
					case DataRow.ROWOP_INSERT:
						bSend = tblMap.getConditionResult(dataRow, 2);
						bSendRegularNew |= bSend;
						break;
					case DataRow.ROWOP_UPDATE:
						// Check to see if this update should be skipped
						bSend = false;
						if (dataRow.isSkipRow())
						{
							// Logs at info level but only when debug is enabled.
							if (LOG.isDebugEnabled())
							{
								LOG.logInfo("Row type " + dataRow.getRowOperation() + " in trans "
									+ dataRow.getTransactionInfo().getTranId() + " seq "
									+ dataRow.getTransactionInfo().getSequence() + " is flagged for skipping.");
							}
							// don't evaluate the conditions, the mapping is disabled as unchanged
							bSkippedNoChange = true;
							break;
						}	
						// Without a default TTM, NEW is evaluated only if OLD fails. If OLD
						// passes, the mapping sends and bSendRegularNew stays false. A default TTM
						// forces both images to be evaluated so its decision sees both flags.
						bSend = tblMap.getConditionResult(dataRow, 1);
						bSendRegularOld |= bSend;
						// eval only if send is TRUE and there is default TTM or send is FALSE
						if (!bSend || bExistsDefaultTtm)
						{
							boolean bSendNew = tblMap.getConditionResult(dataRow, 2);
							bSend |= bSendNew;
							bSendRegularNew |= bSendNew;
						}
						break;
					case DataRow.ROWOP_DELETE:
						bSend = tblMap.getConditionResult(dataRow, 1);
						bSendRegularOld |= bSend;
						break;
					case DataRow.ROWOP_TRUNCATE:
						bSend = true;
						break;
					// Other operation types keep bSend true.
					default:
						break;
				}
				// True once any image passed for any regular mapping seen so far.
				bSendRegular = bSendRegularOld || bSendRegularNew;
			}
			else // Default TTM
			{
				// For default TTMs, consider the outcome of the regular mappings (i.e. did any of them pass or fail?)
				if (nOpType == DataRow.ROWOP_UPDATE)
				{
					// send unless the regular mappings passed both the old and the new image
					bSend = !bSendRegularOld || !bSendRegularNew;
				}
				else if (nOpType == DataRow.ROWOP_TRUNCATE) // default TTMs always pass
                {
				    bSend = true;
                }
				else
				{
					// send only if no regular mapping passed
					bSend = !bSendRegular;
				}
			}

			if (!bSend)
			{
				char nReason = '\0';
				String sReason = null;
				
				if (bSkippedNoChange)
				{
					nReason = PreparerStatistics.PREPARER_SKIPPED_NOCHANGE;
					sReason = "NO CHANGE";
				}
				else
				{
					nReason = PreparerStatistics.PREPARER_SKIPPED_GATE;  
					sReason = "GATE CONDITION";
				}
				
				if (PreparerStatistics.SKIPPED_ROW_TRACING)
				{
					LOG.logInfo("TRACE: Row op " + dataRow.getRowOperation() + " in trans "
						+ dataRow.getTransactionInfo().getTranId() + " seq "
						+ dataRow.getTransactionInfo().getSequence() + " is flagged for skipping = " + sReason);
				}
				// Statistics are recorded right here so skipped counts match disabled mappings one
				// to one.
				rowMapping.disableTgtTableMapping(tblMap, 1);
				// Update skipped row stats at the same time that we disable the mapping
				m_prepStats.addSkippedRowToStatistics(sRequestId, nSrcServerId, tblMap.getTgtServerID(), dataRow, nReason);  
			}
		}
		
		return rowMapping;
	}

	/**
	 * Check whether join conditions are satisfied.
	 * @param tblMap - target table mapping
	 * @return true if there are no join conditions or join columns are correctly mapped.
	 */
	private boolean areJoinsOK(TgtTableMap tblMap)
	{
		ExprContext context = m_exprContext;
		
		// Only TTMs with a gate condition can involve join columns
		if (!tblMap.hasGateCondition())
		{
			return true;
		}
		
		// If no context is available, treat the joins as satisfied
		if (context == null)
		{
			return true;
		}
				
		ConditionExpression expr = tblMap.getConditionExp();
		if (!expr.doesInvolvesJoinColumns())
		{
			return true;
		}
		
		// The context takes no mapping argument, so every mapping that gets this far gets the same
		// answer.
		return context.areJoinsOK();
	}
}
