package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;
import norrabex.oe.LogRow;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Class to hold a Partial Transaction Request together with the Max SCN and
 * the row count at that max SCN. When the request is processed again, any rows
 * for the transaction before max SCN are skipped; for max SCN, the row count at
 * max SCN is used to establish which rows to skip.
 */
public class PartialTranRequestInfo
{
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(PartialTranRequestInfo.class);

	private long m_lTranId;
	private Request m_request;
	private long m_lMaxScn;
	private int m_nMaxScnRowCount;
	private int m_nMaxScnSkippedCount;
	private int m_nRowCount;
	private boolean m_bCommitted;
	
	public static PartialTranRequestInfo createInstance(long lTranId, Request request, Long lMaxScn, int nRowCount, boolean bCommitted)
	{
		PartialTranRequestInfo partialTran = new PartialTranRequestInfo(lTranId, request, lMaxScn, nRowCount, bCommitted);
		return partialTran;
	}
	
	/**
	 * lMaxScn is unboxed, so a null value throws NullPointerException. The max-SCN row count
	 * starts at 0 until setMaxScnRowCount is called, and until then no row at max SCN is skipped.
	 */
	private PartialTranRequestInfo(long lTranId, Request request, Long lMaxScn, int nRowCount, boolean bCommitted)
	{
		m_lTranId = lTranId;
		m_request = request;
		m_lMaxScn = lMaxScn;
		m_nRowCount = nRowCount;
		m_bCommitted = bCommitted;
		
	}
	
	public Request getRequest()
	{
		return m_request;
	}
	
	public long getMaxScn()
	{
		return m_lMaxScn;
	}
	
	public int getRowCount()
	{
		return m_nRowCount;
	}
	
	public long getTrandId()
	{
		return m_lTranId;
	}

	public boolean isCommitted()
	{
		return m_bCommitted;
	}

	public void setMaxScnRowCount(int nMaxScnRowCount)
	{
		m_nMaxScnRowCount = nMaxScnRowCount;
	}

	public int getMaxScnRowCount()
	{
		return m_nMaxScnRowCount;
	}


	/**
	 * Rows above max SCN are kept and rows below it are skipped. At max SCN, the first
	 * m_nMaxScnRowCount rows are skipped. Only non-continued rows count, so a row and its
	 * continuation count as one. With a count of 2, inserts A and B are skipped and C is kept
	 * (counter 3). A backout row undoes one count. If the counter falls back below the limit after
	 * that limit was reached, the limit drops too. From counter 3 and limit 2, a first backout
	 * gives 2 and a second gives 1, which lowers the limit to 1.
	 */
	public boolean isSkipRow(long lScn, LogRow row)
	{
		boolean bSkipRow = false;
		
		if (lScn > m_lMaxScn)
		{
			return false;
		}
		else if (lScn < m_lMaxScn)
		{
			if (LOG.isDebugEnabled())
			{
				Object msgArgs[] = {String.valueOf(lScn), String.valueOf(m_lMaxScn), row};
				LOG.logDebug(omniMessages.csSkipRowMinimumScan(msgArgs));
			}
			return true;
		}
		else //same SCN as max SCN: use the row count at max SCN
		{
			if (m_nMaxScnRowCount <= 0)
			{
				return false;
			}
			else
			{
				if (row.isBackoutRow())
				{
					if (m_nMaxScnSkippedCount < m_nMaxScnRowCount)
					{
						
						bSkipRow = true;
						if (! row.isContinued())
						{
							m_nMaxScnSkippedCount--;
						}
					}
					else
					{
						if (! row.isContinued())
						{
							m_nMaxScnSkippedCount--;
							
							if (m_nMaxScnSkippedCount < m_nMaxScnRowCount)
								m_nMaxScnRowCount--;
						}
					}
				}
				else //regular insert row
				{
					if (m_nMaxScnSkippedCount < m_nMaxScnRowCount)
					{
						
						bSkipRow = true;
						if (! row.isContinued())
						{
							m_nMaxScnSkippedCount++;
						}
					}
					else
						m_nMaxScnSkippedCount++;

				}
			}
		}
		
		// Every skip at max SCN is logged at info. Skips below max SCN return earlier and log only
		// at debug.
		if (bSkipRow)
		{
			Object msgArgs[] = {String.valueOf(lScn), String.valueOf(m_lMaxScn), row};
			LOG.logInfo(omniMessages.csSkipRowMinimumScan(msgArgs));
		}
		
		return bSkipRow;
	}
}
