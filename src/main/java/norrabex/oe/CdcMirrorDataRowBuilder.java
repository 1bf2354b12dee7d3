/*
 * Turns rows from a mirror reader into data rows for one channel. init must run first: it obtains
 * the mirror and transaction readers by component name and gives both the progress meter's
 * transaction status, and getNextRow throws if either reader is missing. getNextRow loops over
 * mirror rows: data rows become DataRow objects filled from their column list, with table metadata
 * looked up again only when the table changes, and rows with nothing sendable are skipped. A
 * commit row yields a commit row for the transaction of the last data row, and any other row type
 * closes both readers, commits and returns null. reset drops the readers and row state for a new
 * run.
 */
package norrabex.oe;

import norrabex.data.DataRow;
import norrabex.data.OmniLoggedException;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * CdcMirrorDataRowBuilder.java
 *
 * This class provides functionality to fetch next row from the source
 */


public class CdcMirrorDataRowBuilder
    extends DataRowBuilder
{

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CdcMirrorDataRowBuilder.class);

    private CdcMirrorReader m_mirrorReader = null; 
    private TransReader m_transReader = null;

    /**
     * Set on every data row, sendable or not, so a following commit row can find the transaction
     * it completes.
     */
    private MirrorRow m_mirrorPrevRow = null;   // Local previous row to handle Mirror row chunking
    private MirrorRow m_mirrorCurrentRow = null;   // Local current row to handle Mirror row chunking

    public CdcMirrorDataRowBuilder(OeComponentIF retriever, String sChannelID,
                                   Request request, OmniHost srcHost,
                                   OmniServer srcServer, int nRowCacheSize)
    {
        super(retriever, sChannelID, request, srcHost, srcServer, nRowCacheSize);
        // Created here because init reads its transaction status, so it must exist before init
        // runs.
        m_progressMeter = RetrieveProgressMeter.createInstance(srcServer, request);
    }

    /**
     * Method to clean up the internal variables for a new run.
     */
    @Override
    public void reset()
    {
        // The readers are reset and then dropped, so init must be called again before the next
        // getNextRow.
        super.reset();

        if (m_mirrorReader != null)
        {
            m_mirrorReader.reset();
        }
        if (m_progressMeter != null)
        {
            m_progressMeter.reset();
        }
        if (m_transReader != null)
        {
            m_transReader.reset();
        }
        m_mirrorReader = null;
        m_transReader = null;
        m_mirrorPrevRow = null;
        m_mirrorCurrentRow = null;
    }

    @Override
    public boolean init()
    {
        // returns true when an error occurred
        boolean bError = false;

        // The base init returns true on error; in that case no readers are obtained and getNextRow
        // will throw IllegalStateException.
        bError = super.init();
        if (bError)
        {
            return bError;
        }

        TransReaderStatus rowStatus = m_progressMeter.getTransReaderStatus();

        // get instance of mirror reader
        m_mirrorReader = CdcMirrorReader.getInstance(m_Retriever.getComponentName());
        // The mirror reader and the transaction reader share rowStatus, so both report into the
        // same progress meter state.
        m_mirrorReader.init(m_sourceServer, m_Retriever, rowStatus, m_Request);

        // get instance of trans reader
        m_transReader = TransReader.getInstance(m_Retriever.getComponentName());
        m_transReader.init(m_Retriever, m_sourceServer, rowStatus, m_Request);

        return bError;
    }

    /**
     * This method is used to keep latest partial transaction row in memory.
     * @param tranRow
     */
    @Override
    public void updatePartialTran(TransactionRow tranRow)
    {
        m_progressMeter.addPartialTran(tranRow);
    }

    @Override
    public void closePipeFull()
    {
        super.closePipeFull();
        // Order: base cleanup, then the mirror reader's pipe-full handling, then the transaction
        // reader closes, and finally doCommit.
        m_mirrorReader.closePipeFull();
        m_transReader.close();
        doCommit();
    }

    @Override
    public void setQueryDateTime()
    {
        // A no-op override; this builder sets no query time.
        return;
    }

    @Override
    public DataRow getNextRow()
        throws OmniLoggedException, GdbcSqlException, InterruptedException, RetrieverRuntimeException
    {
        if ((m_mirrorReader == null) || (m_transReader == null))
        {
            String sError = omniMessages.retInitFailNullReader();
            LOG.logError(sError);
            throw new IllegalStateException(sError);
        }
        DataRow nextRow = null;

        boolean bSkipped;
        // Repeats only while a data row turned out unsendable, so one call may consume several
        // mirror rows but returns at most one row.
        do
        {
        bSkipped = false;
        boolean bError = false;
        try
        {
            m_mirrorCurrentRow = m_mirrorReader.getNextRow();          // current row in local variable
            if (m_mirrorCurrentRow.getRowType() == QtblRow.DATA_ROW)
            {
                TransactionRow transRowCurrent = m_mirrorCurrentRow.getTransactionRow();
                int nOpType = m_mirrorCurrentRow.getOpType();
                // Recorded before the column checks, so even a skipped row supplies the
                // transaction for the next commit row.
                m_mirrorPrevRow = m_mirrorCurrentRow;
                ColumnList colList = m_mirrorCurrentRow.getColumnList();
                setSkipCols(m_mirrorCurrentRow, colList);
                if ((colList == null))
                {
                    // an IUD without even a single column is an inconsistency
                    String sTranId = null;
                    int nDbid = -1;
                    int nTranSq = -1;
                    if (transRowCurrent != null)
                    {
                        sTranId = transRowCurrent.getTranId();
                        nDbid = transRowCurrent.getDbid();
                        nTranSq = transRowCurrent.getSequence();
                    }
                    // Message arguments are the table name, transaction id, dbid and sequence,
                    // with null and -1 when the row carries no transaction row.
                    Object args[] = {
                        m_mirrorCurrentRow.getSourceTableName(),
                        sTranId, Integer.
                        valueOf(nDbid),
                        Integer.valueOf(nTranSq)};
                    String sError = omniMessages.retInvalidMirrorRow(args);
                    LOG.logError(sError);
                    throw new IllegalStateException(sError);
                }

                // When the column list reports nothing sendable for this op type, no DataRow is
                // built and the loop fetches the next mirror row.
                bSkipped = !colList.hasSendableData(nOpType);
                if (!bSkipped)
                {
                    String sCurrentTable = m_mirrorCurrentRow.getSourceTableName();
                    // Metadata is fetched only on a table change; consecutive rows of the same
                    // table reuse m_currMetaTable and the long-column statement.
                    if ((m_sPrevTable == null) || !sCurrentTable.equals(m_sPrevTable))
                    {
                        m_currMetaTable = getTableDefinition(sCurrentTable);

                        // Reset prepared stmt for long columns, if we've changed tables
                        if (m_gdbcLongsQueryStmt != null)
                        {
                            m_gdbcLongsQueryStmt.close();
                            m_gdbcLongsQueryStmt = null;
                        }
                    }
                    m_sPrevTable = sCurrentTable;
                    int nNumTableCols = m_currMetaTable.getColumnCount();

                    // Sized by the table's column count from metadata, not by the number of
                    // columns in colList.
                    DataRow row = new DataRow(sCurrentTable, 1, nOpType,
                                              nNumTableCols, m_sRequestId, m_nServerId);
                    row.setTransactionInfo(transRowCurrent);
                    row.assignChannel(m_sChannelID);

                    if (m_currMetaTable.hasLongColumn())
                    {
                        row.setHasLongCol();
                    }

                    if (m_mirrorCurrentRow.isSkipRow())
                    {
                        row.setSkipRow();
                    }

                    populateRow(row, colList);
                    nextRow = row;

                }
            }
            else if (m_mirrorCurrentRow.getRowType() == QtblRow.COMMIT_ROW)
            {
                // COMMIT TO BE SENT
                // get the previous row's (mirror row) transaction row... as this is the completed transaction row
                TransactionRow transRowCompleted = m_mirrorPrevRow.getTransactionRow();
                // Built from the last data row's transaction row, not from the commit row itself.
                nextRow = this.getCommitRow(transRowCompleted);
            }
            else
            {
                // CLOSE
                nextRow = null;
                m_mirrorReader.close();
                m_transReader.close();
                doCommit();
            }
        }
        catch (InvalidTableInQueueException e)
        {
            // invalid table in queue is always a fatal error
            RetrieverRuntimeException rre = new RetrieverRuntimeException(e.getMessage());
            // Marked fatal so callers treat an invalid table in the queue as unrecoverable rather
            // than retrying.
            rre.setFatalError();
            throw rre;
        }
        finally
        {
            if (bError)
            {
                if (m_mirrorReader != null)
                {
                    m_mirrorReader.close();
                }

                if (m_transReader != null)
                {
                    m_transReader.close();
                }

                LOG.logError(omniMessages.retChgRowFetchFail());
            }
        }
        } while (bSkipped);
        return nextRow;
    }
}
