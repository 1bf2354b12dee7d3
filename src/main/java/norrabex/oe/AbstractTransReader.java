package norrabex.oe;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import norrabex.data.TransRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The base class providing common DBMS reading functionality.
 *
 */
public class AbstractTransReader
{
    /** OmniMessages instance used to support localized messages. */
    private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /** Establishing Omni Logger for logging purposes. */
    public final static OmniLogger LOG = OmniLogger.getOmniLogger(AbstractTransReader.class);

    /**
     * The value used to determine the frequency at which the last used
     * transaction sequence number is saved to the database.
     */
    private static final long TRANS_SEQ_SAVE_FREQUENCY = 100;

    /** The name of the subtask or component requesting this data. */
    protected final String m_sName;

    /** The DBMS connection holder for this reader. */
    protected OmniDBMSConnection m_dbmsConn;

    /** This is the connection via the gdbc class. */
    protected GdbcConnection m_gdbcConn;

    /** Flag indicating whether the reader is initialized. */
    protected boolean m_bInitialized = false;

    /** The active result set of the current query. */
    protected GdbcResultSet m_rs = null;

    /** The prepared statement used for transaction log queries. */
    protected GdbcPreparedStatement m_rptransQueryStmt = null;

    /** This is the SQL used for transaction log queries. */
    protected String m_sTransQuery = null;

    /** The prepared statement used for restart transaction queries.
     */
    protected GdbcPreparedStatement m_rpRestartQueryStmt = null;

    /** This is the SQL used for restart transaction. */
    protected String m_sRestartQuery = null;

    /** The total number of rows returned on the last fetch. */
    protected int m_nNumRows = 0;

    /** Number of rows returned in this query. */
    protected int m_nTotalRowsQuery = 0;

    /** Indicates whether the end of the result set was reached. */
    protected boolean m_bEndofQuery = false;

    /** Indicates the current row being worked on in the result set. */
    protected int m_nCurrentRow = 0;

    /** Established for simultaneous iteration and reaction to a transactions row. */
    protected ArrayList<TransRow> m_arrlTransRows;

    /** The status of the row reading. */
    protected TransReaderStatus m_rowStatus = null;

    /** The component that uses the data retrieved by this reader. */
    protected OeComponentIF m_Retriever = null;

    /** The source database description. */
    protected OmniServer m_sourceServer = null;

    /** Fully qualified metabase table schema name. */
    protected String m_sFullyQualifiedMetabaseOwner = null;

    /** The request being processed. */
    protected Request m_Request;

    /** The request's ID. */
    protected int m_nRequestId;

    /** Indicates that the next transaction sequence number has been set */
    protected boolean m_bLoadedTransSeqFromDbms = false;

    /** The next transaction sequence number that will be used */
    protected long m_nTransSeq;

    /** The last value of m_nTransSeq that was saved in rp_trans_seq. */
    protected long m_nLastSavedTransSeq;

    /** Indicates whether this OE component's source host supports the TIME arg for
     *  GETDBINFO HWMTIMESTAMP or not. */
    boolean m_bSupportsRealHwmTimestamp;

    /** The user's time format in GMT */
    SimpleDateFormat m_gmtDateFormatter;

    /**
     * Creates the reader and obtains its DBMS connection holder.
     *
     * @param a_name is the name of the component using this reader.
     */
    protected AbstractTransReader(String a_name)
    {
        m_sName = a_name;
        // Each reader uses the connection holder registered under its component name; the
        // connection itself is fetched later, in initQuery().
        m_dbmsConn = OmniDBMSConnection.getInstance(m_sName);

        // -1 in both sequence fields means no sequence number has been loaded yet.
        m_nLastSavedTransSeq = -1;
        m_nTransSeq = -1;
    }

    /**
     * Initializes the query and connects to the dbms.
     */
    protected void initQuery()
        throws GdbcSqlException
    {
        // Zero out the current number of rows retuned.
        m_nTotalRowsQuery = 0;

        // If not initialized then throw a runtime exception.
        if (!m_bInitialized)
        {
            // Log the error of the file reader not being initialized.
            LOG.logError(omniMessages.retTransReaderNotInit());
            // init() must have run first; this throws rather than returns, so no query goes ahead
            // with the request or server fields unset.
            throw new IllegalStateException();
        }

        // Access the database from the connection.
        m_gdbcConn = m_dbmsConn.getConnection();

        // Give up if not connected.
        if (m_gdbcConn == null)
        {
            // No exception is raised here: m_gdbcConn stays null and close_rs() is skipped, so
            // callers must check m_gdbcConn before using it.
            LOG.logError(omniMessages.retDbmsNotConnected());
            return;
        }

        // Drop any pending database and statements active.
        close_rs();
    }

    /**
     * The method will update the instance variables needed for calling functions in
     * the case of another request being selected.
     *
     * @param a_retriever is an OE component used for retrieving DBMS changes.
     * @param a_sourceServer is a server object for the source database.
     * @param a_rowStatus is the status of the row reading.
     * @param a_request is the request being processed.
     */
    public void init(OeComponentIF a_retriever, OmniServer a_sourceServer, TransReaderStatus a_rowStatus,
            Request a_request)
    {
        // Set some of the necessary initializing information for an adapted reader.
        m_rptransQueryStmt = null;
        // The old statements are dropped here without being closed; of these methods, only reset()
        // closes them.
        m_sTransQuery = null;

        m_rpRestartQueryStmt = null;
        m_sRestartQuery = null;

        m_Retriever = a_retriever;

        m_sourceServer = a_sourceServer;
        // a_sourceServer must be non-null. Without metabase info the owner keeps its earlier value
        // (null on first use), and the rp_trans_seq SQL then names null.rp_trans_seq.
        MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
        if (metaInfo != null)
        {
            m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
        }

        // Set the request for our context.
        m_Request = a_request;
        m_nRequestId = a_request.getRequestNumber();
        m_rowStatus = a_rowStatus;

        // Must come after the m_sourceServer assignment, because the MSSQL check reads that field
        // rather than the argument.
        m_bSupportsRealHwmTimestamp = isRealHwmTimestampSupported(m_sourceServer);

        // Set last, so initQuery() passes its check only after every field above is in place.
        m_bInitialized = true;
    }

    /**
     * Reinitializes the reader for a new query. Initialization information retained from a prior
     * initialization.
     */
    public void reset()
    {
        // Close the result set.
        close_rs();

        // Clear the internal list of table map rows.
        if (m_arrlTransRows != null)
        {
            m_arrlTransRows.clear();
        }

        // Close the query row prepared statement if it exists.
        try
        {
            // Close the fetch prepared statement to the transaction log.
            if (m_rptransQueryStmt != null)
            {
                // Close the active statement freeing up cursor.
                GdbcPreparedStatement tempStmt = m_rptransQueryStmt;
                // The field is cleared before close(), so a failing close() does not leave it
                // referring to the statement for a later reset() to close again.
                m_rptransQueryStmt = null;
                tempStmt.close();
            }
            m_sTransQuery = null;

            // Close the restart prepared statement to the transaction log.
            if (m_rpRestartQueryStmt != null)
            {
                // Close the active statement freeing up cursor.
                GdbcPreparedStatement tempStmt = m_rpRestartQueryStmt;
                m_rpRestartQueryStmt = null;
                tempStmt.close();
            }
            m_sRestartQuery = null;
        }

        // Catch any possible errors on closing the active prepared statement.
        catch (GdbcSqlException e)
        {
        }

        // Zero out some necessary variables for the iteration of a new query.
        m_nNumRows = 0;
        m_nTotalRowsQuery = 0;
        m_nCurrentRow = 0;
        m_bEndofQuery = false;
    }

    /**
     * Closes any open connections and statements to the dbms.
     */
    public void close()
    {
        //Close query set.
        close_rs();

        //Clear any active rows are reported.
        if (m_arrlTransRows != null)
        {
            m_arrlTransRows.clear();
        }

        //Zero count the number of active rows.
        m_nNumRows = 0;

        //We zero out the iterator for the rows.
        m_nCurrentRow = 0;
    }

    /**
     * Closes all open database resultsets.
     */
    public void close_rs()
    {
        // Close the open database cursor
        try
        {
            // Close errors are ignored, and m_rs is set to null below in every case.
            if (m_rs != null)
            {
                // Lastly release the current cursor attached to the connection.
                m_rs.close();
            }
        }

        // Ignore any errors on closing the result set.
        catch (GdbcSqlException e)
        {
        }

        // Reset the active statement in the dbms interface.
        if (m_Retriever != null)
        {
            // The retriever's active statement is cleared so that a cancel is not aimed at the
            // closed cursor.
            m_Retriever.setComponentActiveStatement(null);
        }

        // Set the current result set to null.
        m_rs = null;
    }

    /**
     * Verifies that the the entire resultset is exhausted.
     */
    public boolean isNewQueryNeeded()
    {
        // True only when no result set is open and the last fetch left no rows to process.
        return ((m_rs == null) && (m_nNumRows == 0));
    }

    /**
     * Verifies if the source platform supports the TIME argument to GETDBINFO HWMTIMESTAMP and
     * _always_ returns a value.
     *
     * @param srcServer is the source server to check.
     */
    boolean isRealHwmTimestampSupported(OmniServer srcServer)
    {
        boolean bRealHwmTimestamp = false;

        // DB2 and UDB always qualify; MSSQL qualifies only when capture comes from CDC.
        if (srcServer.isDB2() || srcServer.isUDB()
                || (srcServer.isMSSQL() && ServerProperties.isCaptureFromCdc(m_sourceServer)))
        {
            bRealHwmTimestamp = true;
        }

        return bRealHwmTimestamp;
    }

    /**
     * Gets the next transaction sequence number.
     *
     * @param dbmsConn is the connection to the source server.
     *
     * @return the next transaction sequence number.
     */
    long getNextTransactionSequence(GdbcConnection dbmsConn)
            throws GdbcSqlException
    {
        // See if we have retrieved the first TRANS sequence number.
        if (!m_bLoadedTransSeqFromDbms)
        {
            // First call only: the saved value is taken as 0 rather than read from rp_trans_seq,
            // and the flag stops this block from running again.
            m_nLastSavedTransSeq = 0;
            m_bLoadedTransSeqFromDbms = true;

            // Start two save intervals past the last saved value.
            m_nTransSeq = m_nLastSavedTransSeq + TRANS_SEQ_SAVE_FREQUENCY * 2;
        }

        // Pre-increment: the first call returns 0 + 100 * 2 + 1 = 201, then 202, 203 and so on.
        return ++m_nTransSeq;
    }

    /**
     * Gets the currently saved transaction sequence number from RP.
     *
     * @param dbmsConn is the connection to the source server.
     *
     * @return the latest saved transaction sequence number.
     */
    private long getTransSeqFromDbms(GdbcConnection dbmsConn)
            throws GdbcSqlException
    {
        // The owner and request id are concatenated into the SQL, so init() must have set both; a
        // null owner yields the text null.rp_trans_seq.
        String sSqlSelect = "select rp_trans_seq from " + m_sFullyQualifiedMetabaseOwner
                + ".rp_trans_seq where rp_request_id = " + m_nRequestId;
        GdbcStatement stmt = null;
        GdbcResultSet rs = null;
        State prevState = null;
        // -1 means no row was found. A stored negative value is treated the same way and also
        // leads to the insert below.
        long nSavedSeq = -1;

        try
        {
            stmt = dbmsConn.createStatement();

            // Select the last saved transaction sequence number.
            stmt.setSql(sSqlSelect, GdbcStatement.SQL_QUERY);

            // Set the Active Statement, so that it can be cancelled if need be.
            m_Retriever.setComponentActiveStatement(stmt);

            // The previous state is restored right after the call, and prevState is then nulled,
            // so the finally block restores it only if the query threw.
            prevState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
            rs = stmt.executeQuery();
            m_Retriever.setComponentState(prevState);
            prevState = null;

            // Reset the active statement, no cancellation required at this point
            m_Retriever.setComponentActiveStatement(null);

            // Retrieve the saved transaction sequence number.
            if (rs.next())
            {
                nSavedSeq = rs.getLong(1);
            }

            // The result set is closed before the same statement object is reused for the insert.
            rs.close();
            rs = null;

            // If no record was found then we need to insert a new record.
            if (nSavedSeq < 0)
            {
                String sSqlInsert = "insert into " + m_sFullyQualifiedMetabaseOwner
                        + ".rp_trans_seq (rp_request_id, rp_trans_seq) values (" + m_nRequestId
                        + ", 0)";
                stmt.setSql(sSqlInsert, GdbcStatement.SQL_INSERT);

                // Set the Active Statement, so that it can be cancelled if need be.
                m_Retriever.setComponentActiveStatement(stmt);

                prevState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
                stmt.executeUpdate();
                m_Retriever.setComponentState(prevState);
                prevState = null;

                // Reset the active statement, no cancellation required at this point
                m_Retriever.setComponentActiveStatement(null);

                // Set the results to zero
                nSavedSeq = 0;
            }
        }

        finally
        {
            try
            {
                if (rs != null)
                {
                    rs.close();
                }

                if (stmt != null)
                {
                    stmt.close();
                }
            }

            finally
            {
                // Runs even if a close above throws, so the active statement is always cleared and
                // an interrupted DBMS wait state is undone.
                m_Retriever.setComponentActiveStatement(null);
                if (prevState != null)
                {
                    m_Retriever.setComponentState(prevState);
                }
            }
        }

        return nSavedSeq;
    }

    /**
     * Saves the given last used transaction sequence number.
     *
     * @param dbmsConn is the connection to the source server.
     * @param a_nTransSeq is the value to be saved.
     */
    private void saveTransSeqToDbms(GdbcConnection dbmsConn, long a_nTransSeq)
            throws GdbcSqlException
    {
        GdbcStatement stmt = null;

        // Used to check if this is a new state
        State prevState = null;

        try
        {
            // Update the rp_trans_seq table with the last used transaction sequence number.
            String sSqlUpdate = "update " + m_sFullyQualifiedMetabaseOwner
                    + ".rp_trans_seq set rp_trans_seq = " + a_nTransSeq + " where rp_request_id = "
                    + m_nRequestId;

            // Update-then-insert: on the first save the row is created with the given value, so no
            // separate initialization is needed.
            stmt = dbmsConn.createStatement();
            stmt.setSql(sSqlUpdate, GdbcStatement.SQL_UPDATE);

            // Set the Active Statement, so that it can be cancelled if need be.
            m_Retriever.setComponentActiveStatement(stmt);

            prevState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
            int nRowCount = stmt.executeUpdate();
            m_Retriever.setComponentState(prevState);
            prevState = null;

            // Reset the active statement, no cancellation required at this point
            m_Retriever.setComponentActiveStatement(null);

            // See if we've updated a record.
            if (nRowCount == 0)
            {
                // No record in which to update is there -- add a record using the given value.
                String sSqlInsert = "insert into " + m_sFullyQualifiedMetabaseOwner
                        + ".rp_trans_seq (rp_request_id, rp_trans_seq) values (" + m_nRequestId
                        + ", " + a_nTransSeq + ")";
                // The same statement object is reused for the insert, with new SQL text.
                stmt.setSql(sSqlInsert, GdbcStatement.SQL_INSERT);

                // Set the Active Statement, so that it can be cancelled if need be.
                m_Retriever.setComponentActiveStatement(stmt);

                prevState = m_Retriever.setComponentState(State.STATE_WAIT_DBMS);
                nRowCount = stmt.executeUpdate();
                m_Retriever.setComponentState(prevState);
                prevState = null;

                // Reset the active statement, no cancellation required at this point
                m_Retriever.setComponentActiveStatement(null);
            }
        }

        finally
        {
            try
            {
                if (stmt != null)
                {
                    stmt.close();
                }
            }

            finally
            {
                m_Retriever.setComponentActiveStatement(null);

                // Non-null only if an executeUpdate above threw before the state was restored.
                if (prevState != null)
                {
                    m_Retriever.setComponentState(prevState);
                }
            }
        }
    }
}
