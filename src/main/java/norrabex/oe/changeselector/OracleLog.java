/*
 * Reads the change rows of one archive or redo log from an Oracle LogMiner contents view and feeds
 * them into a shared LogBuffer as transaction, data, logon, LOB and registration rows.
 * getNextBlock runs the query on its first call, then pulls rows into the reused LogData holder.
 * It converts timestamps to GMT, adjusts commit SCNs, trims partition table names, drops duplicate
 * rows and redirects rollback rows, then hands each remaining row to processRow, which acts on its
 * operation type. DDL rows can register or deregister tables in the CaptureTableList, and logon
 * rows keep the UserCache in step with session users. The highest SCN passed and the last log id
 * are kept so the next log can take them over through copyDupCheckInfo. reset or the end of the
 * results closes the cursor, so a later call after reset runs the query again.
 */
package norrabex.oe.changeselector;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.AlertHandler;
import norrabex.oe.LogRow;
import norrabex.oe.SQLParser;
import norrabex.oe.support.StatementExecutor;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.DateUtil;

import org.apache.logging.log4j.Level;

/**
* Oracle log represents a archive or redo log
* extends Log class
*/
public class OracleLog extends Log implements LogMinerConstants
{
    private final OmniMessages  omniMessages = MessageLoader.getInstance()
            .getOmniMessages();

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(OracleLog.class);

    /**
     * Parses the 14-digit LogMiner timestamps and formats the capture time; SimpleDateFormat keeps
     * mutable state, so this instance belongs to the thread that drives this log.
     */
    private final SimpleDateFormat   m_dateFormatter = new SimpleDateFormat("yyyyMMddHHmmss");
    /**
     * Rows on this table are session logon records, and processRow handles them even when no open
     * transaction exists.
     */
    private final String        RP_LOGON = "RP_LOGON";

    /**
     * SCN span of one partition, set by setScnBlockSize; it equals the whole SCN range when the
     * log fits in a single block.
     */
    private long    m_lScnBlockSize      = 0;
    private boolean m_bIsPartitioned     = false;
    private long    m_lFirstSCN          = 0;
    /**
     * Only the constructor that takes a last SCN sets this; with the other constructor it stays 0.
     */
    private long    m_lLastSCN           = 0;
    /**
     * Open LogMiner cursor kept across getNextBlock calls so that each block resumes where the
     * last one stopped; null means the query must be run again.
     */
    private GdbcResultSet    m_rsLogMinerData       = null;
    private GdbcStatement    m_logMinerStmt         = null;
    private UserCache        m_userCache            = null;
    /**
     * Log id recorded for the last row handed to processRow; runQuery's caller compares it with
     * m_nLogId to tell resetCurScnCount whether a new log has started.
     */
    private long             m_nPrevLogId           = 0;
    /**
     * Default thread id written into every LogRow built here, as opposed to m_nActualThreadId,
     * which getThreadId returns.
     */
    private int              m_nThreadId;
    private int              m_nActualThreadId;
    /**
     * Zero selects the metabase owner's view under sys; any other value selects v$logmnr_contents
     * filtered on src_con_id.
     */
    private int              m_nContainerId;
    /**
     * Highest SCN passed in this log, whether the row was processed or skipped; it only grows and
     * is the cut-off for clearing and expiring open transactions.
     */
    private long             m_lPrevSCN             = 0;
    /**
     * One holder reused for every row; each next() overwrites the fields read from the cursor,
     * while sSqlRedo and lRepTranId keep an earlier row's value until code sets them again.
     */
    private LogData          m_logData              = new LogData();
    private boolean         m_bDictionaryInLog;
    private boolean         m_bIsDictionary;
    private int             m_nGroupNumber;

    /**
     * Used to get log data.
     */
    private class LogData
    {
        /**
         * Column 1, the transaction id built as XIDUSN.XIDSLT.XIDSQN; on rollback rows it is
         * replaced by the savepoint owner's transaction id.
         */
        String  sDatabaseTranId;
        /**
         * Replication transaction id copied from the open LogTransaction; set only when one
         * exists.
         */
        long    lRepTranId;
        String  sRowId;
        /**
         * SCN as selected (SCN*1000); on commit rows it is replaced by the adjusted commit SCN
         * from the LogBuffer.
         */
        long    lScn;
        int     nLogId;
        /**
         * After convertRowTstampToGMT this is the GMT stamp with six zeros appended, 20 characters
         * in all.
         */
        String  sRowTstamp;
        /**
         * Set only on commit rows, from the row timestamp, and null on all others.
         */
        String  sCommitTstamp;
        String  sSrcOwner;
        /**
         * For partition and subpartition segments this is cut back to the text before the first
         * comma.
         */
        String  sSrcTable;
        /**
         * OPERATION_CODE as read; processRow swaps codes 2 and 3 before building rows.
         */
        int     nType;
        int     nSerialId;
        int     nSessionId;
        int     nContinueFlg;
        int     nBackoutRow;
        int     nStatus;
        String  sInfo;
        int     nSegType;
        int     nThreadId;
        /**
         * Column 9 is fetched only when a row needs its redo text.
         */
        String  sSqlRedo;
    }

    /**
    * no argument constructor
    */
    public OracleLog()
    {
        super();
    }

    /**
     * @param sLogName
     * @param nLogId
     * @param lFirstSCN
     * @param nLogType
     * @param conn
     * @param tableList
     * @param userCache
     * @param sourceServer
     * @param stmtExecutor
     * @param nActualThreadId
     * @param nDefaultThreadId
     * @param nContainerId
     * @param bDictionaryInLog
     * @param nGroupNumber
     */
    public OracleLog(String sLogName,
                     int nLogId,
                     long lFirstSCN,
                     int nLogType,
                     GdbcConnection conn,
                     CaptureTableList tableList,
                     UserCache userCache,
                     OmniServer sourceServer,
                     StatementExecutor stmtExecutor,
                     int nActualThreadId,
                     int nDefaultThreadId,
                     int nContainerId,
                     boolean bDictionaryInLog,
                     int nGroupNumber) {
        // Leaves m_lLastSCN at 0 and the dictionary flag false; this is the only constructor that
        // sets the group number.
        super(sLogName, nLogId, nLogType, conn, tableList, sourceServer, stmtExecutor);
        m_lFirstSCN  = lFirstSCN;
        m_stmtExecutor= stmtExecutor;
        m_userCache   = userCache;
        m_nActualThreadId   = nActualThreadId;
        m_nThreadId   = nDefaultThreadId;
        m_nContainerId = nContainerId;
        m_bDictionaryInLog = bDictionaryInLog;
        m_nGroupNumber = nGroupNumber;

    }

    /**
     * Creates a log that also knows its last SCN.
     *
     * @param sLogName
     * @param nLogId
     * @param lFirstSCN
     * @param lLastScn
     * @param nLogType
     * @param conn
     * @param tableList
     * @param userCache
     * @param sourceServer
     * @param stmtExecutor
     * @param nActualThreadId
     * @param nDefaultThreadId
     * @param nContainerId
     * @param bDictionaryInLog
     * @param bIsDictionary
     */
    public OracleLog(String sLogName,
                     int nLogId,
                     long lFirstSCN,
                     long lLastScn,
                     int nLogType,
                     GdbcConnection conn,
                     CaptureTableList tableList,
                     UserCache userCache,
                     OmniServer sourceServer,
                     StatementExecutor stmtExecutor,
                     int nActualThreadId,
                     int nDefaultThreadId,
                     int nContainerId,
                     boolean bDictionaryInLog,
                     boolean bIsDictionary) {
        // This is the only constructor that sets the last SCN and the dictionary flag; the group
        // number stays 0.
        super(sLogName, nLogId, nLogType, conn, tableList, sourceServer, stmtExecutor);
        m_lFirstSCN  = lFirstSCN;
        m_lLastSCN = lLastScn;
        m_stmtExecutor= stmtExecutor;
        m_userCache   = userCache;
        m_nActualThreadId   = nActualThreadId;
        m_nThreadId   = nDefaultThreadId;
        m_nContainerId = nContainerId;
        m_bDictionaryInLog = bDictionaryInLog;
        m_bIsDictionary = bIsDictionary;

    }

    /**
    * sets the SCN block size for this log
    *
    * @param lBytes
    * @param lLogminerBlockSize
    */
    public void setScnBlockSize(long lBytes, long lLogminerBlockSize)
    {
        // A negative byte count is treated as zero, which gives a single unpartitioned block.
        if (lBytes < 0L) {
            lBytes = 0L;
        }
        // Long division on long values: 250 bytes with a block size of 100 gives 2 partitions,
        // because 2.5 is truncated before Math.round sees it. The block size must not be zero, or
        // an ArithmeticException is thrown.
        long lPartitions = Math.round(lBytes / lLogminerBlockSize);
        long lScnRange = m_lLastSCN - m_lFirstSCN;

        // A log smaller than one LogMiner block is one block covering the whole SCN range;
        // m_bIsPartitioned is left as it was.
        if (lPartitions == 0L) {
            // single block case
            m_lScnBlockSize = lScnRange;
        } else {

            // The +1 makes the blocks cover the whole range after truncation: a range of 601 over
            // 2 partitions gives 300 + 1 = 301, and 2 × 301 = 602 is at least 601.
            m_lScnBlockSize  = Math.round(lScnRange / lPartitions) + 1;
            m_bIsPartitioned = true;
        }
    }

    /**
    * @return SCN block size
    */
    public long getScnBlockSize()
    {
        return m_lScnBlockSize;
    }

    /**
    * @return partitioned status of a log
    */
    public boolean isPartitioned()
    {
        return m_bIsPartitioned;
    }


    /**
    * @return first SCN of a log
    */
    public long getFirstSCN()
    {
        return m_lFirstSCN;
    }

    /**
    * @return last SCN of a log
    */
    public long getLastSCN()
    {
        return m_lLastSCN;
    }

    /**
     * @return the actual thread ID
     */
    public int  getThreadId()
    {
        // Returns the actual thread id, not the default id that is stored in the rows.
        return m_nActualThreadId;
    }

    /**
    * @return group number
    */
    public int  getGroupNumber()
    {
        return m_nGroupNumber;
    }


    /**
     * @return true: the log is Dictionary, false otherwise
     */
    public boolean isDictionary()
    {
        return m_bIsDictionary;
    }

    /**
     * Retrieves PrevSCN which is the last processed scn
     */
    public long getLastProcessedSCN()
    {
        return m_lPrevSCN;
    }

    /**
    * @return true if the log is archived, false otherwise
    */
    public boolean isArchiveLog()
    {
        return m_nLogType == ARCHIVE_LOG;
    }

    /**
     * @return true if log is a redo log
     */
    public boolean isRedoLog()
    {
        return m_nLogType == REDO_LOG;
    }


    /**
     * Saves PrevScn and PrevLogId in order to check for duplicate rows across log files
     *
     * @param prevLog
     */
    public void copyDupCheckInfo(OracleLog prevLog)
    {
        // With no previous log, the duplicate-check state keeps its current values.
        if (prevLog == null) {
            return;
        }
        // Taking the previous log's highest SCN keeps the clean-up cut-off continuous across
        // files, and its log id lets the first query here detect that a new log has started.
        m_lPrevSCN   = prevLog.m_lPrevSCN;
        m_nPrevLogId = prevLog.m_nPrevLogId;
    }

    /**
     * @param sPrefix
     * @return  a prefixed file name of arch archivelog
     */

    public String getRenamedLogName(String sPrefix)
    {
        String sRenamedLog;
        // Example: a log "/arch/1_55.arc" with prefix "done_" gives "/arch/done_1_55.arc"; only
        // the file part gets the prefix.
        File   archLogFile = new File(m_sLogName);
        String sLogName    = archLogFile.getName();
        String sDirname    = archLogFile.getParent();

        sRenamedLog = sDirname + File.separatorChar + sPrefix + sLogName;
        return sRenamedLog;
    }

    /**
    * override to reset underlying resultset
    */
    @Override
    public void reset()
    {
        if (OmniLogger.isSqlDebugLogging()) {
            LOG.logSqlDebug("Resetting the current log:" + m_nLogId);
        }
        // Clearing the end flag and dropping the cursor makes the next getNextBlock run the
        // LogMiner query again from the start of the log.
        m_bEOF = false;
        closeResultSet();
    }

    /**
    * read data from LogMiner main loop
    *
    * @param logBuffer
    * @param activeThreads
    * @throws GdbcSqlException
    * @throws CSRuntimeException
    * @throws InterruptedException
    * @throws CSLogSwitchException
    * @throws CS_LogOverWriteException
    */
    @Override
    protected void getNextBlock(LogBuffer logBuffer,
                                ActiveThreads activeThreads)
                                throws GdbcSqlException, CSRuntimeException, InterruptedException, CSLogSwitchException,CS_LogOverWriteException
    {
        boolean  bDone        = false;
        // Stays false until the loop and the buffer clean-up finish, so any exception makes the
        // finally block close both the cursor and the statement.
        boolean  bNormalExit  = false;
        boolean  bLogDebug    = OmniLogger.isSqlDebugLogging();
        long     lCurScn      = 0;

        // run query if needed
        //
        if (m_bEOF) {
            // Once the end of the results is reached, nothing more is read until reset is called.
            return;
        }

        if (m_rsLogMinerData == null) {
            // The query runs only on the first call or after the cursor was closed; later calls
            // continue on the same cursor.
            m_rsLogMinerData = runQuery();

            // a redo log switch during the query aborts reading this log
            if (activeThreads.isRedoLogSwitch()) {
                // Both the cursor and the statement are closed before the throw, so the next
                // attempt runs a fresh query.
                closeResultSet();
                if (m_logMinerStmt != null) {
                    m_logMinerStmt.close();
                }
                CSLogSwitchException  csw = new CSLogSwitchException("Redo Log switched during LogMiner query");
                throw csw;
            }

            // Evaluated before any row of this query is read: if the last processed row came from
            // log 54 and this is log 55, bNewLog is true.
            boolean bNewLog = !(m_nLogId == m_nPrevLogId);
            logBuffer.resetCurScnCount(bNewLog, m_sourceServer.isRAC());
        }

        try {
            while (!bDone) {
                // Rows are read until the buffer reports it is ready or the results run out; each
                // next() overwrites m_logData.
                if (m_rsLogMinerData.next()) {

                    // The column indexes follow the select list in createQueryStmt, so changing
                    // that list means changing these reads.
                    m_logData.sDatabaseTranId = m_rsLogMinerData.getCharacter(1);
                    m_logData.sRowId        = m_rsLogMinerData.getCharacter(2);
                    m_logData.lScn          = m_rsLogMinerData.getLong(3);
                    m_logData.nLogId        = m_rsLogMinerData.getInt(4);
                    m_logData.sRowTstamp    = m_rsLogMinerData.getCharacter(5);
                    m_logData.sSrcOwner     = m_rsLogMinerData.getCharacter(6);
                    m_logData.sSrcTable     = m_rsLogMinerData.getCharacter(7);
                    m_logData.nType         = m_rsLogMinerData.getInt(8);
                    // 9 is sql_redo, read when needed
                    m_logData.nSerialId     = m_rsLogMinerData.getInt(10);
                    m_logData.nSessionId    = m_rsLogMinerData.getInt(11);
                    m_logData.nContinueFlg  = m_rsLogMinerData.getInt(12);
                    m_logData.nBackoutRow   = m_rsLogMinerData.getInt(13);
                    m_logData.nStatus       = m_rsLogMinerData.getInt(14);
                    m_logData.sInfo         = m_rsLogMinerData.getCharacter(15);
                    m_logData.nSegType      = m_rsLogMinerData.getInt(16);
                    m_logData.nThreadId     = m_rsLogMinerData.getInt(17);

                    // convert the local row timestamp to GMT
                    convertRowTstampToGMT();

                    // A commit takes its row time as the commit time and gets from the buffer the
                    // adjusted SCN for its transaction.
                    if (m_logData.nType == LM_OPTYPE_COMMIT) {
                        m_logData.sCommitTstamp = m_logData.sRowTstamp;
                        // The raw SCN is kept so that m_lPrevSCN can still advance when the commit
                        // is dropped.
                        lCurScn = m_logData.lScn;
                        m_logData.lScn        = logBuffer.getAdjustedCSCN(m_logData.lScn, m_logData.sDatabaseTranId);
                        if (m_logData.lScn == -1L) {
                            // SCN already committed skip
                            LogTransaction  curTran;
                            // Any open transaction for the id is removed from the buffer before
                            // the commit row is skipped.
                            curTran = logBuffer.getOpenTransaction(m_logData.sDatabaseTranId);
                            if (curTran != null) {
                                logBuffer.removeOpenTransaction(curTran, m_logData.sDatabaseTranId, m_logData.lScn);
                            }
                            // Advances with the raw SCN, because m_logData.lScn now holds -1.
                            if (lCurScn >= m_lPrevSCN) {
                                m_lPrevSCN = lCurScn;
                            }
                            continue;
                        }

                    } else {
                        m_logData.sCommitTstamp = null;
                    }

                    // Only partition and subpartition segments are trimmed; example: a name
                    // "ORDERS,P1" becomes "ORDERS".
                    if (((m_logData.nSegType == LM_TABLE_PARTITION_SEGMENT) || (m_logData.nSegType == LM_TABLE_SUBPARTITION_SEGMENT)) && (m_logData.sSrcTable != null))
                    {
                        // cut the table name at the first comma
                        int nIndex = m_logData.sSrcTable.indexOf(',');
                        if (nIndex >= 0) {
                            m_logData.sSrcTable = m_logData.sSrcTable.substring(0, nIndex);
                        }
                    }

                    // on a rollback operation get the tranid for the source
                    if (m_logData.nBackoutRow > 0) {
                        // A row with a nonzero rollback flag is moved to the transaction that owns
                        // the savepoint, which is looked up by owner.table and row id.
                        m_logData.sDatabaseTranId = logBuffer.getSavePointTransId(m_logData.sDatabaseTranId, m_logData.sSrcOwner + "." + m_logData.sSrcTable, m_logData.sRowId);
                        if (m_logData.sDatabaseTranId == null) {
                            // only an error for a registered table
                            if (m_TableList.isTableRegistered(m_logData.sSrcOwner, m_logData.sSrcTable)) {
                                // The redo text is fetched here only so that it can appear in the
                                // error message.
                                m_logData.sSqlRedo = m_rsLogMinerData.getCharacter(9);
                                String sError;
                                sError = "Unable to rollback row. Scn = " + m_logData.lScn + " ;sql_redo = " + m_logData.sSqlRedo;
                                LOG.logError(sError);
                                if (m_logData.lScn >= m_lPrevSCN) {
                                    m_lPrevSCN = m_logData.lScn;
                                }
                                continue; // Skip the row
                            }
                        }
                    }


                    // do we have this open transaction?
                    // always skip rollback
                    LogTransaction  curTran;
                    curTran = logBuffer.getOpenTransaction(m_logData.sDatabaseTranId);
                    // A start row for a transaction that is already open, or a row at an SCN that
                    // transaction has already processed, is skipped; this drops duplicates when
                    // query results overlap.
                    if (curTran != null && (m_logData.nType == LM_OPTYPE_START_TRAN || curTran.isAlreadyProcessed(m_logData.lScn))) {

                        // Skip rollbacks and duplicate rows
                        if (m_logData.lScn >= m_lPrevSCN) {
                            m_lPrevSCN = m_logData.lScn;
                        }
                        continue;
                    }
                    // processRow may create a transaction, but curTran here still holds the value
                    // looked up before the call.
                    processRow(logBuffer, curTran, bLogDebug);

                    // Update current SCN count for the open tran
                    if (curTran != null && m_logData.nType != LM_OPTYPE_START_TRAN) {
                        curTran.updateScnCount(m_logData.lScn);
                    }

                    // m_lPrevSCN only moves forward: rows at 500, 700 and then 600 leave it at
                    // 700.
                    if (m_logData.lScn >= m_lPrevSCN) {
                        m_lPrevSCN = m_logData.lScn;
                    }
                    // The log id is recorded only for rows that reached processRow.
                    m_nPrevLogId = m_nLogId;
                    // The block ends as soon as the buffer has enough rows; the cursor stays open
                    // for the next call.
                    if (logBuffer.isBufferReady()) {
                        bDone = true;
                    }
                } else {
                    // end of results
                    LOG.logSqlDebug("DBG: reached end of result set for current log.");
                    // End of this log: the flag makes the finally block close the cursor and the
                    // statement, and makes later calls return at once.
                    m_bEOF = true;
                    bDone = true;
                }
            }
            activeThreads.isRedoOverWrite();
            // Both clean-up calls use the highest SCN passed, skipped rows included, as their
            // cut-off for open transactions.
            logBuffer.clearLargestOpenTran(m_lPrevSCN);
            logBuffer.writeExpiredOpenTrans(m_lPrevSCN, m_TableList.getRegisteredRequests());
            // m_logData still holds the last row read, which may be a row that was skipped.
            LOG.logInfo("Last row processed scn= " + m_logData.lScn
                        + " ;tranid=" + m_logData.sDatabaseTranId
                        + " ;optype=" + m_logData.nType
                        + " ;timestamp=" + m_logData.sRowTstamp
                        + " ;prev scn=" + m_lPrevSCN
                       );
            bNormalExit = true;
        } catch (CSParseException e) {
            // A parse failure in processRow becomes a fatal runtime error for the caller.
            CSRuntimeException csre = new CSRuntimeException(e.getMessage());
            csre.setFatalError();
            throw csre;
        } finally {
            // close the result set at end of log or on error
            if (m_bEOF || !bNormalExit) {
                // After an error the whole query runs again on the next call; after a normal block
                // that did not reach the end, the cursor is left open.
                closeResultSet();

                if (m_logMinerStmt != null) {
                    m_logMinerStmt.close();
                }
            }
        }
    }

    /**
    * Process logminer row depending on the type of row
    *
    * @param logBuffer
    * @param curTran
    * @param bLogDebug
    * @throws GdbcSqlException
    * @throws CSParseException
    */
    private void processRow(LogBuffer logBuffer, LogTransaction curTran, boolean bLogDebug) throws GdbcSqlException, CSParseException
    {
        // Detect possible RP_LOGON row
        boolean      bRpLogonRow = false;
        // Stays null except for data rows of registered tables.
        Request      request     = null;
        LogRow       row         = null;

        // check if it's a corrupted log row
        if (m_logData.nStatus == LM_CORRUPTED_BLOCK_STATUS) {
            // A corrupted row is only logged; nothing is added to the buffer, and the caller still
            // advances m_lPrevSCN past it.
            Object[] args = new Object[]{m_logData.sInfo, m_sLogName, m_logData.sDatabaseTranId, String.valueOf(m_logData.lScn)};
            LOG.logError(omniMessages.csRedoCorruption(args));
            return;
        }

        // DDL row
        if (m_logData.nType == LM_OPTYPE_DDL) {
            // DDL is handled before the transaction check, so it is seen even when its transaction
            // is not open; the user comes from the session cache by serial, session and thread.
            m_logData.sSqlRedo = m_rsLogMinerData.getCharacter(9);

            String      sUserName = m_userCache.getUserNameFromCache(m_logData.nSerialId, m_logData.nSessionId, m_logData.nThreadId);
            row = processDDLRow(m_logData.sDatabaseTranId, m_logData.lScn, m_logData.sRowTstamp, m_logData.sSrcOwner, m_logData.sSrcTable, m_logData.sSqlRedo, sUserName);
            if (row != null) {
                // A row is returned only when the DDL changed the registration of a captured
                // table.
                logBuffer.addRegistrationRow(row);
            }
            return;
        }
        // Only operation types below 3 on RP_LOGON count as logon rows.
        if (m_logData.nType < 3  && RP_LOGON.equals(m_logData.sSrcTable)) {
            bRpLogonRow = true;
        }

        // Without an open transaction, only start rows and logon rows go on.
        if (curTran == null) {
            if (m_logData.nType != LM_OPTYPE_START_TRAN && !bRpLogonRow) {

                // Ignore transactions we have not seen beginning
                if (bLogDebug) {
                    LOG.logSqlDebug("Skipping row, transaction not in cache; tranid = " + m_logData.sDatabaseTranId + ";SCN= " + m_logData.lScn);
                }
                return;
            }
        } else {
            // Set only when a transaction exists; otherwise lRepTranId keeps the value from an
            // earlier row.
            m_logData.lRepTranId = curTran.getRepTranId();
        }


        if (bRpLogonRow) {
            m_logData.sSqlRedo = m_rsLogMinerData.getCharacter(9);

            // processLogonRow updates the UserCache and returns null when the owner does not match
            // or the removal of a user fails.
            row = processLogonRow(m_logData.nType, m_logData.lScn, m_logData.sSqlRedo, m_logData.sSrcOwner, m_logData.nThreadId);
            if (row != null) {
                logBuffer.addLogonRow(row, m_logData.sRowTstamp);
            }
            return;
        }

        // commit
        if (m_logData.nType == LM_OPTYPE_COMMIT) {

            // An orphan commit removes its transaction without adding any row.
            if (logBuffer.isOrphanCommit(curTran)) {
                logBuffer.removeOpenTransaction(curTran, m_logData.sDatabaseTranId, m_logData.lScn);
                return;
            } else {
                // Commit stamps never go backwards: a commit stamped earlier than the previous
                // commit takes the previous stamp. This works as a string compare because both
                // stamps are fixed-width digit strings.
                if (m_logData.sCommitTstamp.compareTo(logBuffer.getPrevCommitTimeStamp()) < 0) {
                    m_logData.sCommitTstamp = logBuffer.getPrevCommitTimeStamp();
                }
            }
        }

        String    sUserName;
        if (m_logData.nType == LM_OPTYPE_START_TRAN) {
            // this row type may have no open tran, look the user up in the cache
            sUserName = m_userCache.getUserNameFromCache(m_logData.nSerialId, m_logData.nSessionId, m_logData.nThreadId);
        } else {
            // Rows other than start rows reach this point only with an open transaction, and they
            // use the user recorded with it.
            sUserName = curTran.getUserName();
        }

        if (bLogDebug) {
            LOG.logSqlDebug("tranid=" + m_logData.sDatabaseTranId
                        + ",scn=" + m_logData.lScn
                        + ",owner=" + m_logData.sSrcOwner
                        + ",table=" + m_logData.sSrcTable
                        + ",user=" + sUserName
                        + ",type=" + m_logData.nType
                        + ",session=" + m_logData.nSessionId
                        + ",serialid=" + m_logData.nSerialId
                        + ",rowtimestamp=" + m_logData.sRowTstamp
                        + ",status=" + m_logData.nStatus
                        + ",info=" + m_logData.sInfo
                        + ",backout=" + m_logData.nBackoutRow
                       );
        }

        // A start row only opens a transaction when none exists; no row is added to the buffer for
        // it.
        if (m_logData.nType == LM_OPTYPE_START_TRAN) {
            if (curTran == null) {
                curTran = logBuffer.createNewTransaction(m_logData.sDatabaseTranId, m_logData.lScn, sUserName, m_logData.sRowTstamp);
                if (curTran != null) {
                    m_logData.lRepTranId = curTran.getRepTranId();
                }
            }
            return;
        }
        // Handle insert update delete rows
        //
        boolean   bDataRow;
        // Types above 3 are treated as non-data rows and skip the capture-list check and the
        // request lookup.
        if (m_logData.nType > 3) {
            bDataRow = false;
        } else {
            bDataRow = true;
        }
        boolean   bInternalTable = false;
        // RP_LOB rows carry LOB changes for other tables; processLobRow checks the capture list
        // for the table named inside the row.
        if (bDataRow  && "RP_LOB".equals(m_logData.sSrcTable))  {
            bInternalTable = true;
        }

        if (bDataRow  && !bInternalTable) {
            // Rows of tables not registered for capture are dropped here.
            if (!m_TableList.isTableRegistered(m_logData.sSrcOwner, m_logData.sSrcTable)) {
                if (bLogDebug) {
                    LOG.logSqlDebug("Skipping scn " + m_logData.lScn + " because capture is not enabled for=" + m_logData.sSrcOwner + "." + m_logData.sSrcTable);
                }
                return;
            }
            request = m_TableList.getRequest(m_logData.sSrcOwner, m_logData.sSrcTable);
        }
        m_logData.sSqlRedo = m_rsLogMinerData.getCharacter(9);
        // A data row with no redo text is dropped unless it is a backout row or continues a
        // pending row.
        if (m_logData.sSqlRedo == null) {
            if (bDataRow && m_logData.nBackoutRow == 0 && !curTran.isContinuationRowPending()) {
                return;
            }
        }

        // swap operation types 2 and 3
        if (m_logData.nType == 2) {
            m_logData.nType           = 3;

            // quote the unsupported type marker in the redo
            if (m_logData.nStatus == LM_POSSIBLE_DICT_ERROR_STATUS && bDataRow && m_logData.sSqlRedo  != null) {
                // Only for the possible-dictionary-error status: the marker "= Unsupported Type"
                // becomes "= 'Unsupported Type'", a quoted literal in the redo text.
                m_logData.sSqlRedo = m_logData.sSqlRedo.replace("= Unsupported Type", "= 'Unsupported Type'");
            }
        } else if (m_logData.nType == 3) {
            m_logData.nType = 2;
        }

        // The capture time is the current local time in the same 14-digit pattern, handed to
        // DateUtil.convertTstampToGMT with a six-zero suffix.
        String sCaptureTime  = DateUtil.convertTstampToGMT(
            m_dateFormatter.format(Calendar.getInstance().getTime()), m_dateFormatter, "000000");

        // Every row built below wraps the open transaction together with the row stamp and the
        // capture time.
        TransactionRow tranRow = new CsTransactionRow(curTran.getTransaction(), 0, null,
                m_logData.sRowTstamp, sCaptureTime);

        if (bInternalTable) {
            if ("RP_LOB".equals(m_logData.sSrcTable)) {
                // only inserts into the internal table are processed
                if (m_logData.nType != 1) {
                    return;
                }
                row = processLobRow(m_logData.sDatabaseTranId, tranRow, m_logData.lScn, m_logData.sSqlRedo);
                // processLobRow returns null when the LOB's source table is not captured.
                if (row == null) {
                    return;
                }
            }
        } else {
            // an insert row whose redo does not start with "insert" is a partial row and is discarded
            if (m_logData.nType == 1 && !curTran.isContinuationRowPending()) {
                // Compares the first six characters of the redo case-insensitively, so "INSERT
                // into ..." passes.
                if (!"insert".equalsIgnoreCase(m_logData.sSqlRedo.substring(0, 6))) {
                    LOG.logInfo("Received partial row for insert for table:" + m_logData.sSrcTable + " tranid:" + curTran.getRepTranId());
                    return;
                }
            }

            // The row takes the swapped type and the default thread id, not the thread id from
            // LogMiner.
            row = LogRow.createLogRow(m_logData.sDatabaseTranId, tranRow, m_logData.nType, m_logData.sSrcOwner, m_logData.sSrcTable,
                                     sUserName, m_logData.sRowId, m_logData.sSqlRedo, 0L , m_logData.lScn, m_logData.nContinueFlg,
                                     m_logData.nSerialId, m_logData.nSessionId, m_logData.nBackoutRow, request, m_nThreadId);
        }

        // Only data rows of registered tables with the possible-dictionary-error status are
        // checked; a confirmed mismatch is warned about and alerted, and the row is dropped.
        if (m_logData.nStatus == LM_POSSIBLE_DICT_ERROR_STATUS && bDataRow && !bInternalTable) {
            if (isDictionaryError(curTran, row, m_logData.sInfo, logBuffer,
                                  m_logData.sDatabaseTranId, m_logData.sSrcOwner, m_logData.sSrcTable))
            {
                return;
            }
        }
        if (bLogDebug) {
            LOG.logSqlDebug("Adding row:" + row.toString());
        }

        // The commit stamp is null for every row except commits.
        logBuffer.addRow(row, curTran, m_logData.sCommitTstamp);
    }

    /**
    * run logminer query and return results
    *
    * @return results
    * @throws GdbcSqlException
    */
    private GdbcResultSet runQuery() throws GdbcSqlException
    {
        GdbcResultSet rs;
        String  sSql = createQueryStmt();

        LOG.logInfo("logminer query = " + sSql);
        // The statement is kept in a field so that the log-switch path and the finally in
        // getNextBlock can close it.
        m_logMinerStmt = m_conn.createStatement();
        m_logMinerStmt.setSql(sSql, GdbcStatement.SQL_QUERY);
        // Fetches 100 rows per round trip from the LogMiner view.
        m_logMinerStmt.setFetchSize(100);

        rs =  m_stmtExecutor.loggedQuery(m_logMinerStmt);
        return rs;
    }

    /**
    * Creates a logminer query string
    *
    * @return Logminer query
    */
    private String createQueryStmt()
    {
        StringBuilder   sb  = new StringBuilder();
        String          sTableFilter = m_TableList.getTableFilterClause();

        // This select order fixes the column indexes read in getNextBlock; status is selected
        // twice, as columns 4 and 14, and SCN is multiplied by 1000 in SQL.
        sb.append("select (XIDUSN || '.' || XIDSLT || '.'  || XIDSQN), "
                  + "ROW_ID, SCN*1000 as SCN, status, "
                  + "to_char(TIMESTAMP, 'YYYYMMDDHH24MISS'), "
                  + "SEG_OWNER, SEG_NAME, OPERATION_CODE, SQL_REDO,  serial#, "
                  + "session#, CSF, rollback, status, info, seg_type, thread# from ");

        // Container id 0 reads the metabase owner's view under sys; any other id reads
        // v$logmnr_contents, and a container filter is appended at the end.
        if (m_nContainerId == 0) {
            sb.append("sys.")
                .append(m_sFullyQualifiedMetabaseOwner)
                .append("_v_logmnr_contents ");
        } else {
            sb.append("v$logmnr_contents ");
        }

        sb.append("where ((");

        // Without a table filter, all segments except those of SYS and SYSTEM and RP_LOG are
        // selected; a filter clause is inserted as is, then widened to include the RP_LOGON and
        // RP_LOB rows.
        if (sTableFilter == null  || sTableFilter.length() == 0) {
            sb.append("seg_owner <> 'SYS' and seg_owner <> 'SYSTEM' and seg_name <> 'RP_LOG'");
        } else {
            sb.append(sTableFilter)
            .append(" or seg_name = 'RP_LOGON' or seg_name = 'RP_LOB') ");
        }
        // Row changes are limited to operation codes 1 to 3 and the listed segment types; the
        // second branch admits the other listed codes and the status value for any table.
        sb.append("and operation_code in (1,2,3) and seg_type in (2,19,34) ) or ");
        sb.append(" operation_code in (5,6,7,36) or status=1343 )");

        if (m_nContainerId != 0) {
            sb.append(" and src_con_id = ")
            .append(m_nContainerId);

        }
        return sb.toString();
    }


    /**
    * @param nOracleType
    * @param lScn
    * @param sSqlRedo
    * @param sTableOwner
    * @param nThreadId
    * @return the row created
    * @throws CSParseException
    */
    private LogRow processLogonRow(int nOracleType, long lScn, String sSqlRedo,
                                   String sTableOwner, int nThreadId) throws CSParseException
    {
        LogRow   row = null;

        int  nType = nOracleType;

        // only rows owned by the metabase owner are processed
        //
        if (!m_sFullyQualifiedMetabaseOwner.equals(sTableOwner)) {
            return row;
        }

        // swap operation types 2 and 3
        if (nOracleType == 2) {
            nType           = 3;
        } else if (nOracleType == 3) {
            nType = 2;
        }

        SQLParser                   sqlParser = new SQLParser();

        // Type 1 is parsed for its new values and every other type for its old values, since the
        // user fields are read from one or the other map.
        if (nType == 1) {
            sqlParser.parseSql(sSqlRedo, 1, true);
        } else {
            sqlParser.parseSql(sSqlRedo, 3,  true);
        }

        HashMap<String, String>     colValues;
        if (nType == 1) {
            colValues = sqlParser.getNewColumnValues();
        } else {
            colValues = sqlParser.getOldColumnValues();
        }
        // String.valueOf turns a missing column into the text "null" instead of a null reference.
        String                      sSerialId  = String.valueOf(colValues.get("SERIALID"));
        String                      sSessionId = String.valueOf(colValues.get("SESSIONID"));
        String                      sUserName  = String.valueOf(colValues.get("USERNAME"));
        String                      sLogonTstamp = String.valueOf(colValues.get("RP_TSTAMP"));

        // pad a 14 digit timestamp
        if (sLogonTstamp.length() == 14) {
            // A 14-digit stamp gets six zeros, which makes it as wide as the converted row stamps.
            sLogonTstamp = sLogonTstamp.concat("000000");
        }


        if (nType == 1) {
            // An insert adds the user to the cache, and a true result turns the row into type 2.
            boolean   bConvertToUpdate = m_userCache.addUser(new UserInfo(sSerialId, sSessionId, sUserName, sLogonTstamp, nThreadId));

            if (bConvertToUpdate) {
                nType = 2;
            }
        } else {
            UserInfo userInfo = new UserInfo(sSerialId, sSessionId, sUserName, sLogonTstamp, nThreadId);
            // Other types remove the user; when the cache does not remove it, no row is produced.
            if (!m_userCache.removeUser(userInfo)) {
                return null;
            }
        }

        row = LogRow.createLogonRow(nType, lScn, sTableOwner, "RP_LOGON", sLogonTstamp, sUserName, sSerialId, sSessionId, nThreadId);
        if (OmniLogger.isSqlDebugLogging()) {
            LOG.logSqlDebug("Got serial id " + sSerialId + " session id " + sSessionId  + " user name " + sUserName + " logon threadId"  + nThreadId + " from redo");
        }
        return row;
    }

    /**
     * Builds a LOB row from a row of the internal LOB table.
     * @param sDatabaseTranId
     * @param tranRow
     * @param lScn
     * @param sSqlRedo
     * @return the LOB row, or null when capture is not enabled for its table
     * @throws CSParseException
     */
    private LogRow processLobRow(String sDatabaseTranId, TransactionRow tranRow,
                                 long lScn, String sSqlRedo) throws CSParseException
    {
        LogRow      row;
        SQLParser   sqlParser = new SQLParser();

        // LOB table rows are always parsed as inserts; their columns name the source operation,
        // owner, table, row id and redo.
        sqlParser.parseSql(sSqlRedo, 1, true);

        HashMap<String, String>  colValues = sqlParser.getNewColumnValues();
        String                   sOpType = String.valueOf(colValues.get("RP_M_TYPE"));
        String                   sRowId = String.valueOf(colValues.get("ROW_ID"));
        String                   sTableOwner = String.valueOf(colValues.get("RP_M_OWNER"));
        String                   sSourceTable = String.valueOf(colValues.get("RP_M_TABLE"));
        String                   sLobSql = String.valueOf(colValues.get("SQL_REDO"));
        String                   sColChanged = String.valueOf(colValues.get("RP_COL_CHANGE"));
        String                   sUserName = String.valueOf(colValues.get("RP_USER_NAME"));

        if (!isCaptureEnabled(sTableOwner, sSourceTable)) {
            return null;
        }

        Request     request = m_TableList.getRequest(sTableOwner, sSourceTable);
        // RP_M_TYPE must hold an integer, or Integer.parseInt throws NumberFormatException.
        int         nOpType =  Integer.parseInt(sOpType);
        // The same 2/3 swap that is applied to ordinary data rows.
        if (nOpType == 2) {
            nOpType           = 3;
        } else if (nOpType == 3) {
            nOpType = 2;
        }


        // "1" in RP_COL_CHANGE gives a LOB row; any other value gives a data LOB row marked
        // STAND_ALONE.
        if (sColChanged.equals("1")) {
            row =  LogRow.createLobRow(sDatabaseTranId, tranRow, lScn, nOpType,
                                                     sTableOwner, sSourceTable, sUserName, sRowId, sLobSql, request, m_nThreadId);
        } else {
            row =  LogRow.createDataLobRow(sDatabaseTranId, tranRow, lScn, nOpType,
                                                     sTableOwner, sSourceTable, sUserName, sRowId, sLobSql, request, m_nThreadId);
            row.setLobSql("STAND_ALONE");
        }
        return row;
    }

    /**
    * reset results and close underlying resultset
    */
    private void closeResultSet()
    {
        // The executor state is reset before closing, and the field is cleared before close, so
        // the next getNextBlock runs the query again even if close fails.
        m_stmtExecutor.resetState();
        try {
            GdbcResultSet           rs = m_rsLogMinerData;
            m_rsLogMinerData      = null;
            if (rs != null) {
                rs.close();
            }
        } catch (GdbcSqlException e) {
            // Ignore
        }
    }

    /**
    * @param sOwner
    * @param sTable
    * @return true--table is in capture list
    */
    private boolean isCaptureEnabled(String sOwner, String sTable)
    {
        return  m_TableList.isTableRegistered(sOwner, sTable);
    }

    /**
    * Dict_mismatch may be a minor problem, we skip the row and continue processing
    *
    * @param curTran
    * @param row
    * @param sInfo
    * @param logBuffer
    * @param sDatabaseTranId
    * @param sSrcOwner
    * @param sTableName
    * @return true when dict_mismatch row is processed
    */
    private boolean isDictionaryError(LogTransaction curTran, LogRow row, String sInfo,
                                      LogBuffer logBuffer, String sDatabaseTranId,
                                      String sSrcOwner, String sTableName)
    {
        boolean bDictionaryError = false;

        // A null info text is never a dictionary error.
        if (sInfo == null) {
            return bDictionaryError;
        }
        // Matching is done after trimming and ignores case.
        if (sInfo.trim().equalsIgnoreCase("Dictionary Mismatch")) {
            String      sMsg;

            bDictionaryError = true;
            Object[] args = new Object[]{sSrcOwner, sTableName, String.valueOf(row.getScn()), sDatabaseTranId, row.getSqlRedo()};
            // With secure logging on, the redo text is left out of both the log message and the
            // alert.
            if (OmniLogger.secureLogging()) {
                args[4] = null;
            }
            sMsg = omniMessages.csMissingLogInfo(args);
            LOG.logWarning(sMsg);
            AlertHandler.getInstance().notifyAlert(sMsg, Level.WARN);
        }
        return bDictionaryError;
    }

    /**
     * Processes a DDL row of a table in the capture list: ALTER statements may register or
     * deregister the table, a DROP TABLE deregisters it.
     *
     * @param sDatabaseTranId
     * @param lScn
     * @param sLogRowTimestamp
     * @param sSrcOwner
     * @param sSrcTable
     * @param sSqlDDL
     * @param sUserName
     * @return row
     * @throws GdbcSqlException
     */
    private LogRow processDDLRow(String sDatabaseTranId, long lScn, String sLogRowTimestamp,
                                 String sSrcOwner, String sSrcTable, String sSqlDDL, String sUserName) throws GdbcSqlException
    {
        LogRow      row             = null;
        // The 20-character converted stamp is cut to 18 characters for the registration rows; the
        // stamp must be at least 18 characters long.
        String      sRowTimestamp   = sLogRowTimestamp.substring(0, 18);

        // only tables in the capture list are of interest
        if (!m_TableList.existsInCaptureList(sSrcOwner, sSrcTable)) {
            return null;
        }

        if (sSqlDDL == null) {
            return null;
        }

        // we could be misled by comment lines
        String      sSqlWithoutComments = m_alterTableParser.removeCommentLines(sSqlDDL);
        // The uppercase copy is used only for matching; the parser gets the text in its original
        // case, with comments removed.
        String      sTempSql = sSqlWithoutComments.toUpperCase();
        if (sTempSql.startsWith("ALTER ")) {
            // 1 = registration, 2 = table deregistration, 3= possible table changes that would invalidate the table defintion
            int nRegistrantionCommand = m_alterTableParser.processAlterTableDDL(sDatabaseTranId, lScn, sRowTimestamp, sSrcOwner, sSrcTable, sSqlWithoutComments, sUserName);

            if (nRegistrantionCommand == 1) {
                row = processTableRegistration(sDatabaseTranId, lScn, sRowTimestamp,  sSrcOwner, sSrcTable, sSqlDDL);
            } else if (nRegistrantionCommand == 2  || nRegistrantionCommand == 3) {
                boolean   bWarn = false;
                // Code 3 deregisters with a warning and an alert, while code 2 only logs an info
                // message.
                if (nRegistrantionCommand == 3) {
                    bWarn = true;
                }
                row = processTableDeregistration(sDatabaseTranId, lScn, sRowTimestamp, sSrcOwner, sSrcTable, sSqlDDL, bWarn);
            }
        }  else if (sTempSql.contains("DROP TABLE ") && sTempSql.contains(sSrcTable)) {
            // Any DDL text containing "DROP TABLE " and the table name deregisters the table with
            // a warning.
            row = processTableDeregistration(sDatabaseTranId, lScn, sRowTimestamp, sSrcOwner, sSrcTable, sSqlDDL, true);
        }

        return row;
    }

    /**
     * @param sDatabaseTranId
     * @param lScn
     * @param sRowTimestamp
     * @param sSrcOwner
     * @param sSrcTable
     * @param sSqlDDL
     * @return row
     */
    private LogRow processTableRegistration(String sDatabaseTranId, long lScn, String sRowTimestamp,
                                            String sSrcOwner, String sSrcTable, String sSqlDDL)
    {
        LogRow      logRow = null;
        Request     request = null;
        String      sMsg = "";
        Object[] args;

        // The six characters after the first "OMNIL" are the request number: "...OMNIL000042..."
        // yields 42.
        int idxName        = sSqlDDL.indexOf("OMNIL"); // the logger group name
        int idxRequest     = idxName + "OMNIL".length(); // read request number
        int idxRequestEnd  = idxRequest + 6;

        // A missing marker, or DDL text that ends before six digits follow the marker, stops
        // capture with a runtime error.
        if (idxName == -1 || sSqlDDL.length() <= idxRequestEnd) {
            args = new  Object[]{sSrcOwner, sSrcTable, lScn, sDatabaseTranId, sRowTimestamp, sSqlDDL};
            sMsg = omniMessages.csInvalidLogGroupName(args);
            LOG.logError(sMsg);
            throw  new CSRuntimeException(sMsg);

        }
        // new table registration
        int nRequestId  = Integer.parseInt(sSqlDDL.substring(idxRequest, idxRequestEnd));
        request = OmniMetaData.getInstance().getRequest(nRequestId);
        if (request == null) {
            args = new  Object[]{sSrcOwner, sSrcTable, nRequestId, lScn, sDatabaseTranId, sRowTimestamp, sSqlDDL};
            sMsg = omniMessages.csInvalidRequestId(args);
            LOG.logError(sMsg);
            throw  new CSRuntimeException(sMsg);
        }

        // The row is built with the request before the table is added to the capture list at this
        // SCN.
        logRow = LogRow.createRegistrationRow(sDatabaseTranId, lScn, sSrcOwner, sSrcTable, sRowTimestamp, request, m_nThreadId);

        m_TableList.registerTable(sSrcOwner, sSrcTable, request, lScn, sRowTimestamp);
        args = new Object[]{sSrcOwner, sSrcTable, String.valueOf(lScn), sDatabaseTranId, nRequestId, sRowTimestamp, sSqlDDL};
        sMsg = omniMessages.csLoggroupAdded(args);
        LOG.logInfo(sMsg);

        return logRow;
    }


    /**
     * @param sDatabaseTranId
     * @param lScn
     * @param sRowTimestamp
     * @param sSrcOwner
     * @param sSrcTable
     * @param sSqlDDL
     * @param bTableChanged
     * @return a LogRow
     */
    private LogRow processTableDeregistration(String sDatabaseTranId, long lScn, String sRowTimestamp,
            String sSrcOwner, String sSrcTable, String sSqlDDL, boolean bTableChanged)
    {
        LogRow      logRow;
        Object[] args;
        String sMsg;

        // The request is looked up before deregisterTable changes the capture list.
        Request request = m_TableList.getRequest(sSrcOwner, sSrcTable);
        // Unlike registration, this row is built with SCN 0 instead of the DDL's SCN.
        logRow = LogRow.createRegistrationRow(sDatabaseTranId, 0L, sSrcOwner, sSrcTable, sRowTimestamp, request, m_nThreadId);

        m_TableList.deregisterTable(sSrcOwner, sSrcTable, sRowTimestamp);
        args = new Object[]{sSrcOwner, sSrcTable, String.valueOf(lScn), sDatabaseTranId, sRowTimestamp, sSqlDDL};
        if (bTableChanged) {
            sMsg = omniMessages.csTableDropped(args);
            LOG.logWarning(sMsg);
            AlertHandler.getInstance().notifyAlert(sMsg, Level.WARN);
        } else {
            sMsg = omniMessages.csLoggroupDropped(args);
            LOG.logInfo(sMsg);
        }

        return logRow;
    }

    /**
     * convertRowTstampToGMT
     * @throws CSRuntimeException
     */
    private void convertRowTstampToGMT()  throws CSRuntimeException
    {
        Date            localDate;
        try {
            // Parses the local 14-digit stamp and shifts it by the zone offset in force at that
            // instant, so daylight saving is included.
            localDate = m_dateFormatter.parse(m_logData.sRowTstamp);
            m_Calendar.setTime(localDate);

            int     gmtOff = m_Calendar.getTimeZone().getOffset(localDate.getTime());

            // Example: with an offset of +2 hours, a local time of 12:00:00 becomes 10:00:00.
            m_Calendar.add(Calendar.MILLISECOND, -gmtOff);
            m_logData.sRowTstamp = m_dateFormatter.format(m_Calendar.getTime()) + "000000";
        } catch (ParseException pe) {
            Object[] sArgs = new Object[]{String.valueOf(m_logData.lScn), m_logData.sDatabaseTranId, String.valueOf(m_logData.nType), m_logData.sRowTstamp};
            // A bad stamp on a row of a type above 3 is fatal; for data rows the current local
            // time is used and a warning is logged.
            if (m_logData.nType > 3) {
                // fatal error raise exception;
                LOG.logError(omniMessages.csInvalidDate(sArgs));
                CSRuntimeException  csre = new CSRuntimeException(pe.getMessage());
                csre.setFatalError();

                throw csre;
            } else {
                // use the current time
                m_logData.sRowTstamp = m_dateFormatter.format(Calendar.getInstance().getTime()) + "0000";
                LOG.logWarning(omniMessages.csInvalidDate(sArgs));
            }
        }
    }

}
