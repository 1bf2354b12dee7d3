/*
 * Turns rows read from a trigger-maintained mirror into DataRows for a channel: each data row
 * becomes a DataRow built from its column list and table definition, each commit marker becomes a
 * commit row for the transaction of the last data row, and end of data closes the readers and
 * commits. The constructor picks the progress meter, and init then creates the mirror,
 * transaction-uid and locker readers that getNextRow, closePipeFull and setQueryDateTime use. The
 * mirror and transaction-uid readers share the meter's reader status. reset releases the readers
 * and clears the row state so that init can be run again.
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
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Relies on inherited members such as getTableDefinition, populateRow, getCommitRow, doCommit,
 * m_sPrevTable and m_currMetaTable for table lookup, row filling, commit rows and per-table state.
 */
public class TriggerMirrorDataRowBuilder extends DataRowBuilder
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(TriggerMirrorDataRowBuilder.class);

    /**
     * The three readers stay null until init runs and are set back to null by reset; getNextRow
     * refuses to run while any of them is null.
     */
    private TriggerMirrorReader m_mirrorReader = null;
    private TransUidReader m_transUidReader = null;
    private LockerReader m_lockerReader = null;

    /**
     * Holds the last data row read, because a commit row takes its transaction from that row
     * rather than from the commit marker itself.
     */
    private MirrorRow m_mirrorPrevRow = null;
    private MirrorRow m_mirrorCurrentRow = null;

    public TriggerMirrorDataRowBuilder (
        OeComponentIF retriever,
        String sChannelID,
        Request request,
        OmniHost srcHost,
        OmniServer srcServer,
        int nRowCacheSize
    ) {
        super (
            retriever,
            sChannelID,
            request,
            srcHost,
            srcServer,
            nRowCacheSize
        );

        // pick the progress meter depending on whether transaction rows are pooled
        ComponentProperties componentProperties = ComponentProperties.getInstance();
        // The meter is chosen here, before init, because init takes the reader status from it.
        boolean bNoRowPooling = componentProperties.getNoMsssTransRowPooling();
        if (bNoRowPooling == true)
        {
            m_progressMeter = OracleRetrieveProgressMeter.createInstance (srcServer, request);
        }
        else
        {
            m_progressMeter = RetrieveProgressMeter.createInstance (srcServer, request);
        }
    }

    //
    //  Block: reset
    //
    @Override
    public void reset()
    {
        super.reset();

        // Each reader and the meter are reset while their references are still held, and only then
        // are the fields cleared.
        if (m_mirrorReader != null)
        {
            m_mirrorReader.reset();
        }
        if (m_progressMeter != null)
        {
            m_progressMeter.reset();
        }
        if (m_transUidReader != null)
        {
            m_transUidReader.reset();
        }
        if (m_lockerReader != null)
        {
            m_lockerReader.reset();
        }
        // With these set to null, getNextRow fails fast until init creates new readers.
        m_mirrorReader = null;
        m_transUidReader = null;
        m_lockerReader = null;
        m_mirrorPrevRow = null;
        m_mirrorCurrentRow = null;
    }

    /**
     *  Init routine for the class.
     *  Should always be called one time before using the instance
     */
    @Override
    public boolean init ()
    {
        boolean bError = false;

        // A true result from the base class means an error; it is returned at once and no readers
        // are created, so this method returns false on success.
        bError = super.init();
        if (bError)
        {
            return (bError);
        }

        // Open and initialize the necessary reader instances
        TransReaderStatus rowStatus = m_progressMeter.getTransReaderStatus();

        // Readers are looked up by component name, and the mirror and transaction-uid readers get
        // the same rowStatus so that both report into the meter's status.
        m_mirrorReader = TriggerMirrorReader.getInstance (m_Retriever.getComponentName());
        m_mirrorReader.init (m_sourceServer, m_Retriever, rowStatus, m_Request);

        m_transUidReader = TransUidReader.getInstance (m_Retriever.getComponentName());
        m_transUidReader.init (m_Retriever, m_sourceServer, rowStatus, m_Request);

        m_lockerReader = LockerReader.getInstance (m_Retriever.getComponentName());
        m_lockerReader.init (m_sourceServer, m_Retriever);

        return bError;
    }


    /**
     *  Record the partial transaction details with the progress meter
     */
    @Override
    public void updatePartialTran(TransactionRow tranRow)
    {
       m_progressMeter.addPartialTran(tranRow);
    }

    /**
     * Close the readers prior to idling the channel
     *   and commit the local transaction
     */
    @Override
    public void closePipeFull()
    {
        // The base class is closed first, then every reader, and the local commit runs last, after
        // all readers are closed.
        super.closePipeFull();

        m_mirrorReader.closePipeFull();
        m_transUidReader.close();

        m_lockerReader.close();

        doCommit();
    }


    @Override
    public void setQueryDateTime ()
    {
        // Only the locker reader takes the query time, so init must have run first.
        m_lockerReader.setQueryDateTime();
    }

    /**
     *  Retrieve the next change row from the mirror reader
     */
   @Override
   public DataRow getNextRow()
      throws OmniLoggedException, GdbcSqlException, InterruptedException, RetrieverRuntimeException
   {
        // Guards against use before init or after reset.
        if ( (m_mirrorReader == null) || (m_lockerReader == null) || (m_transUidReader == null))
        {
            String sError = omniMessages.retInitFailNullReader();
            LOG.logError (sError);
            throw new IllegalStateException (sError);
        }

        DataRow nextRow = null;

        boolean bSkipped;
        // The loop repeats only when a data row has no sendable data; a built row, a commit row
        // and end of data each end it.
        do
        {
        bSkipped = false;
        boolean bError = false;

        try
        {
            m_mirrorCurrentRow = m_mirrorReader.getNextRow();
            // row type 1: data row
            if (m_mirrorCurrentRow.getRowType() == QtblRow.DATA_ROW)
            {
                TransactionRow transRowCurrent = m_mirrorCurrentRow.getTransactionRow();
                int nOpType = m_mirrorCurrentRow.getOpType();
                // Recorded before the column list is checked, so a later commit row refers to this
                // transaction even if no DataRow is built for it.
                m_mirrorPrevRow = m_mirrorCurrentRow;
                ColumnList colList = m_mirrorCurrentRow.getColumnList();

                setSkipCols (m_mirrorCurrentRow, colList);

                // A data row without a column list is fatal; the message shows the table and, when
                // there is no transaction row, a null id with -1 for dbid and sequence.
                if (colList == null)
                {
                    String sTranId = null;
                    int nDbid = -1;
                    int nTranSq = -1;

                    if (transRowCurrent != null)
                    {
                        sTranId = transRowCurrent.getTranId();
                        nDbid = transRowCurrent.getDbid();
                        nTranSq = transRowCurrent.getSequence();
                    }
                    Object[] args = { m_mirrorCurrentRow.getSourceTableName(), sTranId, new Integer (nDbid), new Integer (nTranSq) };
                    String sError = omniMessages.retInvalidMirrorRow (args);

                    LOG.logError (sError);
                    throw new IllegalStateException (sError);
                }
                // When no column has sendable data for this operation, no DataRow is built and the
                // next mirror row is read instead.
                bSkipped = !colList.hasSendableData (nOpType);
                if (!bSkipped)
                {
                    // Construct the DataRow to be sent to the client
                    String sCurrentTable = m_mirrorCurrentRow.getSourceTableName();
                    // Table metadata is looked up only when the table changes: for rows from
                    // tables A, A, B it is looked up for the first A and for B, and the second A
                    // reuses m_currMetaTable.
                    if (
                           (m_sPrevTable == null)
                        || (sCurrentTable.equals (m_sPrevTable) == false)
                    ) {
                        m_currMetaTable = getTableDefinition (sCurrentTable);

                        // table changed: drop the long column statement of the previous table
                        if (m_gdbcLongsQueryStmt != null)
                        {
                            // The long-column statement belongs to the previous table, so it is
                            // closed and cleared for the new table to prepare its own.
                            m_gdbcLongsQueryStmt.close();
                            m_gdbcLongsQueryStmt = null;
                        }
                    }
                    m_sPrevTable = sCurrentTable;
                    int nNumTableCols = m_currMetaTable.getColumnCount();

                    // The column count comes from the table definition, not from the mirror row's
                    // column list.
                    DataRow row = new DataRow (
                        sCurrentTable,
                        1,
                        nOpType,
                        nNumTableCols,
                        m_sRequestId,
                        m_nServerId
                    );
                    row.setTransactionInfo (transRowCurrent);

                    row.assignChannel (m_sChannelID);

                    if (m_currMetaTable.hasLongColumn())
                    {
                        row.setHasLongCol();
                    }
                    // A skip row is still built and sent, carrying the skip flag for the receiver
                    // to act on.
                    if (m_mirrorCurrentRow.isSkipRow())
                    {
                        row.setSkipRow();
                    }

                    populateRow (row, colList);
                    nextRow = row;
                }
            }
            // row type 2: transaction completed
            else if (m_mirrorCurrentRow.getRowType() == QtblRow.COMMIT_ROW)
            {
                // The completed transaction is the one of the last data row, kept in
                // m_mirrorPrevRow.
                TransactionRow transRowCompleted = m_mirrorPrevRow.getTransactionRow();
                nextRow = getCommitRow (transRowCompleted);
            }
            else
            {
                // no more rows left: close the readers and commit
                nextRow = null;

                m_mirrorReader.close();
                m_transUidReader.close();
                m_lockerReader.close();

                doCommit();
            }
        }
        catch (InvalidTableInQueueException e)
        {
            // translate this exception to a fatal runtime exception
            RetrieverRuntimeException rre = new RetrieverRuntimeException (e.getMessage());
            rre.setFatalError();
            throw rre;
        }
        finally
        {
            if (bError)
            {
                // close all readers
                if (m_mirrorReader != null)
                {
                    m_mirrorReader.close();
                }
                if (m_transUidReader != null)
                {
                    m_transUidReader.close();
                }
                if (m_lockerReader != null)
                {
                    m_lockerReader.close();
                }
                LOG.logError (omniMessages.retChgRowFetchFail());
            }
        }
        } while (bSkipped);
        // Null only at end of data; otherwise a data row or a commit row.
        return nextRow;
   }
}
