/*
 * Keeps running totals of rows, bytes and transactions seen by a retriever and adds them to a
 * shared Statistics collector on request. Totals grow through addRetrievedRowToStatistics, which
 * inspects each row's operation, or through addToStatistics and combineStatistics, which add
 * counts in bulk. initializeStats zeroes the counters and stamps the start date; until it or
 * setDateRetrievalStarted runs, the date is null.
 */
package norrabex.oe.statistics;

import java.util.Date;

import norrabex.data.DataRow;

// Counts of rows, bytes and transactions retrieved by a retriever component.
public class RetrieverStatistics extends DMComponentStatistics
{
    private String m_sRequestID;
    /**
     * Compared with the collector's source server ID whenever the collector works per
     * source/target.
     */
    private int m_nSourceServerID;

    // Transactions, bytes and rows retrieved
    private long m_lTransactionsRetrieved;
    private long m_lBytesRetrieved;
    private long m_lRowsRetrieved;

    // Date that retrieval started.
    private Date m_dateRetrievalStarted;

    public RetrieverStatistics(String sRequest, String sComponent, int nSourceServer, int nInterval)
    {
        super(sComponent, nInterval);
        m_sRequestID = sRequest;
        m_nSourceServerID = nSourceServer;
    }

    public void initializeStats()
    {
        m_lTransactionsRetrieved = 0;
        m_lRowsRetrieved = 0;
        m_lBytesRetrieved = 0;
        m_dateRetrievalStarted = new Date();
    }

    // Row operations 1, 3, 2 and 6 count as data rows; operation 4 is a commit.
    public void addRetrievedRowToStatistics(DataRow rowRetrieved)
    {
        // Any other operation changes nothing; for example, an insert of size 120 followed by a
        // commit gives 1 row, 120 bytes and 1 transaction.
        if ((rowRetrieved.getRowOperation() == DataRow.ROWOP_INSERT) ||
            (rowRetrieved.getRowOperation() == DataRow.ROWOP_DELETE) ||
            (rowRetrieved.getRowOperation() == DataRow.ROWOP_UPDATE) ||
            (rowRetrieved.getRowOperation() == DataRow.ROWOP_TRUNCATE))
        {
            m_lRowsRetrieved++;
            m_lBytesRetrieved += rowRetrieved.getSize();
        }
        else if (rowRetrieved.getRowOperation() == DataRow.ROWOP_COMMIT)
        {
            m_lTransactionsRetrieved++;
        }
    }

    public void setDateRetrievalStarted()
    {
        m_dateRetrievalStarted = new Date();
    }

    @Override
    public void contributeStatistics(Statistics collectionBox)
    {
        // If this is a per source/target component, only add to the collector if match is found.
        if ((collectionBox.isGranularitySourceTarget()) && (collectionBox.m_nSourceServerID != m_nSourceServerID))
            return;

        collectionBox.addTransactionsRetrieved(m_lTransactionsRetrieved);
        collectionBox.addRowsRetrieved(m_lRowsRetrieved);
        collectionBox.addBytesRetrieved(m_lBytesRetrieved);
        collectionBox.updateDateRetrieved(m_dateRetrievalStarted);
    }

    /**
     * Adds the given counts without checking any row operation.
     */
    public void addToStatistics(long lRows, long lSize, long lTrans)
    {
        m_lRowsRetrieved += lRows;
        m_lBytesRetrieved += lSize;
        m_lTransactionsRetrieved += lTrans;
    }

    /**
     * Only the three counters are added; this object keeps its own start date.
     */
    public void combineStatistics(RetrieverStatistics stats)
    {
        m_lRowsRetrieved += stats.m_lRowsRetrieved;
        m_lBytesRetrieved += stats.m_lBytesRetrieved;
        m_lTransactionsRetrieved += stats.m_lTransactionsRetrieved;
    }
}
