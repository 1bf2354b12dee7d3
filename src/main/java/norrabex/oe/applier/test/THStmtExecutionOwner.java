package norrabex.oe.applier.test;

import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.OmniLoggedException;
import norrabex.data.Row;
import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.dataflow.TgtTableMap;
import norrabex.expr.ColumnValueEvaluator;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.URLItf;
import norrabex.metadata.Column;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.ChangeTransaction;
import norrabex.oe.applier.base.TargetTable;
import norrabex.oe.applier.sql.SqlApplierRow;
import norrabex.oe.applier.sql.SqlConnection;
import norrabex.oe.applier.sql.SqlTargetTable;
import norrabex.oe.applier.sql.StmtExecutionMgr;
import norrabex.oe.applier.sql.StmtExecutionMgrOwner;
import norrabex.oe.applier.sql.UnprotectedRow;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Applies rows taken from a shared pipe to a target server on its own thread.
 *
 */
class THStmtExecutionOwner implements StmtExecutionMgrOwner , Runnable
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * The log for this class.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(THStmtExecutionOwner.class);

    private OmniServer                   m_tgtServer;
    private List<Row>                		 m_pipe;
    private String                       m_sName;

    private TgtTableMap[]                m_tgtTblMappings  = null;
    private HashMap<String, TargetTable> m_mapTgtTables    = new HashMap<String, TargetTable>();

    private GdbcConnection               m_gdbcConn        = null;
    private SqlConnection                m_sqlConn         = null;
    private StmtExecutionMgr             m_sqlMgr          = null;

    private int                          m_rowTransCount   = 0;
    private volatile boolean             m_bImmedShutdownRequested = false;
    private volatile boolean             m_bStopped        = false;

    /**
     * Collector of statistics
     */
    private ApplierStatistics      m_applierStatistics;

    private long 				m_startTime = 0;
    private long 				m_rowCount  = 0;
    private long 				m_byteCount = 0;

    THStmtExecutionOwner ( OmniServer tgtServer , List<Row> pipe , String sName)
    {
        m_tgtServer = tgtServer;
        m_pipe = pipe;
        m_sName = sName;

        m_applierStatistics = new ApplierStatistics ( "A_Request", m_sName, m_tgtServer.getServerId()-1, m_tgtServer.getServerId() , 20 );
    }

    @Override
    public void run()
      {
        // Open db, init opts
        try
        {
            initialize();

            // Processes the input rows
            processInput();

            close ();
        }
        finally
        {
            // Set in finally so isStopped() turns true however run ends, including when
            // initialize() or commit() throws IllegalStateException.
            m_bStopped = true;
        }
      }

    private void initialize()
      {
        // Open Connection
        createGdbcConnection();

        // Initialize some variables
        m_sqlMgr = new StmtExecutionMgr( m_sqlConn , this , 100);
    }

    private void close()
    {
        try
        {
            if (m_gdbcConn != null)
                m_gdbcConn.close();

        }
        catch (GdbcSqlException e)
        {
            LOG.logError( m_sName + "has error closing connection:  " + e);
            // The finally block still runs after this return, so the connection reference is
            // cleared even when close fails.
            return;
        }
        finally
        {
            m_gdbcConn = null;
        }
    }

    /**
     * Processes the row changes read from the pipe until the end of the request or a shutdown request.
     */
    private void processInput ()
    {
        boolean             bEOF      = false;
        ChangeTransaction   chgTrans  = null;

        publishResetTimings ();

        while (! bEOF)
        {
            // This is checked before each row is taken, so rows still in the pipe after a shutdown
            // request are left unapplied.
            if ( m_bImmedShutdownRequested )
            {
                bEOF = true;
                continue;
            }

            Row       row = null;

            try
            {
                row = getNextRow ();
            }
            catch (InterruptedException e)
            {
                LOG.logInfo (m_sName + " was interrupted");
                // getNextRow only throws InterruptedException once a shutdown is requested, so
                // continuing here reaches the shutdown check and ends the loop.
                continue;
            }

            // The end of the request ends the loop without a commit of its own; only an operation
            // 4 row commits.
            if ( row instanceof EndRequestRow )
            {
                bEOF = true;
                continue;
            }

            if ( row instanceof EOFRow )
            {
                // An EOF row only logs throughput since the last reset and restarts the counters;
                // reading continues.
                publishResetTimings ();
            }
            else if ( row instanceof DataRow )
            {
                DataRow              dataRow  = (DataRow) row;

                int                  nOperation = dataRow.getRowOperation();
                Transaction trans = dataRow.getTransactionInfo().getTransaction();

                try
                {
                    switch (nOperation)
                    {
                        // insert, update, delete
                        case DataRow.ROWOP_INSERT:
                        case DataRow.ROWOP_UPDATE:
                        case DataRow.ROWOP_DELETE:
                            // Ensure there is a transaction object
                            if ( chgTrans == null)
                            {
                                // One ChangeTransaction is built from the first change row after a
                                // commit and reused for every change row up to the next commit,
                                // which clears it.
                                chgTrans = new ChangeTransaction ( trans , null , 300 , m_applierStatistics );
                            }

                            m_rowCount++;
                            m_byteCount += dataRow.getSize ();
                            processDataRow ( dataRow , chgTrans );
                            break;

                        // commit
                        case DataRow.ROWOP_COMMIT:
                            commit ();
                            chgTrans = null;
                            break;

                        default:
                            break;

                    } //end switch
                }
                catch (OmniLoggedException | ApplyInterruptionException ole)
                {
                    // An error that escapes processDataRow or commit stops the loop for good; the
                    // remaining pipe rows are not read.
                    bEOF = true;
                }
            }
        } // end while
    }

    private Row getNextRow ( ) throws InterruptedException
    {
        Thread   thisThread = null;

        int size = m_pipe.size();

        // Waiting polls the pipe every 5 seconds, so a shutdown may take up to 5 seconds to be
        // seen unless the thread is interrupted.
        while (size == 0 && ! m_bImmedShutdownRequested )
        {
            if (thisThread == null)
            {
                thisThread = Thread.currentThread();
            }

            try
            {
                Thread.sleep(5000);
            }
            catch (InterruptedException e)
            {
                // An interrupt without a shutdown request is swallowed and the wait goes on.
                if ( m_bImmedShutdownRequested )
                {
                    throw e;
                }

                // do nothing for now, just keep waiting for work
            }
            size = m_pipe.size();
        }

        // A shutdown request wins even when rows are waiting in the pipe.
        if ( m_bImmedShutdownRequested )
        {
            throw new InterruptedException();
        }

        // Rows are taken from the head, so they are applied in the order they were added.
        Row row = m_pipe.remove(0);
        return row;
    }

    /**
     * Applies a row change to a target database.
     * @param dataRow  The row change object.
     * @param chgTrans The current transaction context.
     * @throws ApplyInterruptionException
     * @throws OmniLoggedException
     */
    private void processDataRow(DataRow            dataRow,
                               ChangeTransaction  chgTrans) throws ApplyInterruptionException, OmniLoggedException
    {
        SqlTargetTable tgtTable = (SqlTargetTable) getTargetTable(dataRow);

        // The transaction id serves as the owner name of the applied row.
        String sRowOwnerName = chgTrans.getTransactionInfo().getTranId();
        boolean bDataRow = true;
        boolean bAllowUnicodeConversion = bDataRow;
        String sRequestId = dataRow.getRequestID();
        Request request = OmniMetaData.getInstance().getRequest ( sRequestId );
        ChangeApplyMode applyMode = ChangeApplyMode.getChangeApplyMode ( request );

        UnprotectedRow uRow = new UnprotectedRow( sRowOwnerName, dataRow, tgtTable, null, bAllowUnicodeConversion, applyMode, null, request, m_tgtServer );

        try
        {
            uRow.apply ( m_sqlMgr, false );
        }
        catch (ApplyInterruptionException e)
        {
            ApplyError applyError = e.getApplyError ();
            LOG.logInfo( "Received ApplyInterruptionException:  " + applyError.toString ());

            // After a reconnect the failed row is not retried; the next row runs on the new
            // connection.
            if (applyError.requiresReopen ())
            {
                try
                {
                    m_gdbcConn.reconnect ();
                    LOG.logInfo( "Reconnected to server" );
                }
                catch (GdbcSqlException gdbcEx)
                {
                    LOG.logError( "Error reconnecting due to lost connection:  " + gdbcEx );
                    // The original error will cause this thread to die.
                    throw e;
                }
            }
            else if (applyError.isFatalError ())
            {
                LOG.logError( "Nonretryable error not recoverable" );
                throw e;
            }
            else
            {
                LOG.logInfo( "Ignoring and continuing" );
            }
        }
    }

    /**
     * Returns the target table to apply to for this row change.
     * The target table is built from all request table mappings whose target table name matches the row's table name,
     * and is cached by table name.
     * @param dataRow  The row change object.
     * @return The target table to apply to
     */
    private TargetTable getTargetTable (DataRow dataRow)
     {
        String      sTable   = dataRow.getTableName();

        TargetTable tgtTable = m_mapTgtTables.get (sTable);

        if (tgtTable == null)
        {
            String sHostLabel = m_tgtServer.getParentHost().getLabel();
            String sServerLabel = m_tgtServer.getServerLabel();
            OmniMetaData.getInstance().getTable(sHostLabel,sServerLabel,sTable);

            // The mappings are resolved once, from the first row's request and source server, and
            // reused for every later table.
            if (m_tgtTblMappings == null)
            {
                String sRequestId = dataRow.getRequestID();
                Request request = OmniMetaData.getInstance().getRequest ( sRequestId );
                m_tgtTblMappings = request.getTargetTableMappingForSourceToTargetServers(dataRow.getSourceServerID(), m_tgtServer.getServerId());
            }

            ArrayList<TgtTableMap> listMappings = new ArrayList<TgtTableMap>();
            for (TgtTableMap m_tgtTblMapping : m_tgtTblMappings)
            {
                // Exact, case-sensitive name match; several mappings may feed one target table and
                // are all passed to it.
                if (sTable.compareTo (m_tgtTblMapping.getTargetTableName()) == 0)
                {
                    listMappings.add (m_tgtTblMapping);
                }
            } //end for

            TgtTableMap[] mappings = listMappings.toArray (new TgtTableMap[0]);

            tgtTable = SqlTargetTable.createSqlTargetTable (mappings,
                                                            m_gdbcConn.getDatabaseTypes(),
                                                            m_gdbcConn.getGdbcDriver());

            m_mapTgtTables.put (sTable, tgtTable);
        }

        return tgtTable;
    }

    /**
     * Parses the list of ColumnValueEvaluator for a target table map and
     * determine whether the map contains a column which would require streaming data of an arbitrary length.
     * @param tgtTableMap  The target table map.
     * @return True if a ColumnValueEvaluator object is streamable.
     */
    private boolean doesMappingContainStreamColumn (TgtTableMap tgtTableMap)
    {
        boolean bHasStreamColumn = false;

        List<ColumnValueEvaluator> listColumns = tgtTableMap.getResultColumns();
        int numColumns = listColumns.size();
        // The scan stops at the first column that needs streaming.
        for (int colIdx = 0; colIdx < numColumns && ! bHasStreamColumn; colIdx++)
        {
            ColumnValueEvaluator colValueEval = listColumns.get ( colIdx );

            short jdbcType = colValueEval.getResultColumnDataType();

            short superType;
            try
            {
                // Types.OTHER does not identify a type, so the super type is looked up from the
                // column's DBMS data type name, found by the result column ordinal.
                if (jdbcType == Types.OTHER)
                {
                    UserTable metaTable = tgtTableMap.getTargetTable();
                    Column metaColumn = metaTable.getColumn (colValueEval.getResultColumnOrdinal ());
                    String sDBDataType = metaColumn.getDBDataType();
                    superType = m_gdbcConn.getDatabaseTypes ().getOtherSuperType (sDBDataType);
                }
                else
                {
                    superType = m_gdbcConn.getDatabaseTypes ().getSuperType (jdbcType);
                }
            }
            catch (GdbcSqlException e)
            {
                UserTable metaTable = tgtTableMap.getTargetTable();
                Column metaColumn = metaTable.getColumn (colValueEval.getResultColumnOrdinal ());
                Object args[] = {metaColumn.getColumnName(), metaTable.getFullyQualifiedTablename(), e.toString () };

                String sMsg = omniMessages.superTypeError (args);
                LOG.logError (sMsg);
                // A failed super type lookup is logged and turned into an unchecked
                // ApplierRuntimeException.
                throw new ApplierRuntimeException (sMsg);
            }

            // Super types 8 and 9 require streaming
            if (superType == 8 || superType == 9)
            {
                bHasStreamColumn = true;
            }
        } //end for

        return bHasStreamColumn;
    }

    /**
     * Commits a DBMS transaction.
     * @throws ApplyInterruptionException
     */
    private void commit () throws ApplyInterruptionException
    {
        // Pending batched statements must run before the commit so they are part of the committed
        // transaction.
        m_sqlMgr.finishBatch ();

        try
        {
            m_gdbcConn.commit ();

            LOG.logInfo( m_sName + " committed transaction with row count of "  + m_rowTransCount );

            // Reset only after a successful commit; a failed commit leaves the count as it was.
            m_rowTransCount = 0;
        }
        catch (GdbcSqlException e)
        {
            // A failed commit becomes an IllegalStateException, which processInput does not catch,
            // so it ends the thread.
            throw new IllegalStateException (e.getMessage());
        }
    }

    /**
     * Opens a connection to the target server as its replication user.
     * If there is no replication user then empty user id and password are used.
     * One attempt is made to connect to the database.
     * Information about the connection is logged.
     * If the connection cannot be established then IllegalStateException is raised.
     */
    private void createGdbcConnection ()
    {

        try
        {

            URLItf url = m_tgtServer.getServerURL ();
            m_sqlConn = SqlConnection.createSqlConnection (m_tgtServer.getServerName (), url, true, m_tgtServer.getEncryptionProperties ());
            m_gdbcConn = m_sqlConn.getGdbcConnection ();

            LOG.logInfo( m_sName + " connecting url=" +   m_gdbcConn.getConnectStr ());
            // Retrieve this info in a protected manner so that NullPointerException is never raised
            DBMSUser repUser = m_tgtServer.getReplicationUser ();

            // With no replication user, connect() is called with empty user id and password.
            String sUserid = "";
            String sPassword = "";
            if (repUser != null)
            {
                sUserid = repUser.getUserId();
                sPassword = repUser.getPassword ();
            }
            LOG.logInfo( m_sName + " connecting to " +  m_tgtServer.getServerName() + " as " + sUserid + "..." );

            // Only one connect attempt is made; a failure ends run() through the
            // IllegalStateException below.
            m_gdbcConn.connect(sUserid, sPassword);
            LOG.logInfo( "Jdbc driver version is " + m_gdbcConn.getDatabaseMetadata().getDriverVersion());
        }
        catch (GdbcSqlException e)
        {
            LOG.logError(m_sName + " error opening a connection: " + e);
            throw new IllegalStateException (e.getMessage());
        }
    }

    /**
     * Displays the time taken and number of rows read.  Also gets a snapshot of the period throughput rates.
     */
    private void publishResetTimings ()
    {
        // The first call only stamps the start time, since nothing has been timed yet.
        if (m_startTime != 0)
        {
            long lEndTime = System.currentTimeMillis();
            // Decimal units are used: 5,000,000 bytes over 2500 ms gives 2.5 seconds, 2.0 MB/sec
            // and 2000 K/sec.
            float fSecs = ((float) ( lEndTime - m_startTime)) / 1000;
            float fMRate = ((float) m_byteCount) / 1000000 / fSecs;
            float fKRate = ((float) m_byteCount) / 1000 / fSecs;
            LOG.logInfo( m_sName + ": Read " + m_rowCount + " rows, " + m_byteCount + " bytes, in " + fSecs + " seconds  at a rate of " + fMRate + " MB/sec or " + fKRate + " K/sec");
        }
        m_startTime = System.currentTimeMillis();
        m_rowCount = 0;
        m_byteCount = 0;
    }

    /**
     * Gets the flag indicating that during batching of a prepared statement that the rows applied can be executed or executing in any order.
     * A false value will force each row to be executed on its own.
     * A true value indicates that no locking order can be guaranteed.
     * @return True to indicate that no locking order can be guaranteed.
     */
    @Override
    public boolean canBatchedRowsBeExecutedOutOfOrder ()
    {
        // Returning true lets the statement manager batch rows without keeping their locking
        // order.
        return true;
    }

    /**
     * This method handles an error that occurs in a generation pattern or while applying it.
     * Row, end transaction, or even cancellation of the request ApplyInterruptionException can be raised.
     * @param applierRow  the row that had the error
     * @throws ApplyInterruptionException
     */
    @Override
    public void handleError ( SqlApplierRow applierRow ) throws ApplyInterruptionException
    {
        ApplyError applyError = applierRow.getApplyError ();
        LOG.logInfo( "Received apply error:  " + applyError.toString ());

        // Only errors that need request-level handling interrupt the apply; all others are logged
        // and applying continues.
        if (applyError.requiresRequestLevelHandler ())
        {
            throw new ApplyInterruptionException( applyError);
        }
    }

    @Override
    public void setExecutingStatement(GdbcStatement gdbcStmt) {

    }

    @Override
    public void setBatchingRecommended(boolean bRecommend) {

    }

    /**
     * Tells the apply loop to shutdown immediately due to a shutdown request command.
     */
    void shutdownImmediately ()
    {
        // The flag is volatile so the apply thread sees it on its next check; interrupting the
        // thread as well cuts the 5 second wait short.
        m_bImmedShutdownRequested = true;
    }

    boolean isStopped ()
    {
        return m_bStopped;
    }

}
