package norrabex.oe.changeselector;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;
import norrabex.util.ByteArrayUtil;
import norrabex.util.DateUtil;

/**
 * The CdcTransaction class represents a single transaction from the CDC Mirror
 * tables.
 */
public final class CdcTransaction implements CdcConstants
{
    /** Shared logger instance. */
    private static final OmniLogger LOG = OmniLogger
            .getOmniLogger(CdcTransaction.class);

    /** Transaction in progress (still saving changes) status . */
    private final int OPEN = 0;
    /** Transaction complete status. */
    private final int COMPLETE = 1;

    /** Current status of transaction (OPEN or COMPLETE). */
    private int m_nTranStatus = OPEN;
    /** Total rows for trasaction. */
    private int m_nTotalRows;

    /**
     * Mirror tables for this transaction. This map is keyed by RequestId and
     * will contain an ArrayList of the mirror tables which have updates for
     * the given RequestId.
     */
    private HashMap<String, ArrayList<CdcUserTableMirror>> m_mapMirrorTables = new HashMap<String, ArrayList<CdcUserTableMirror>>();

    /**
     * Row counts for this transaction. This map is keyed by RequestId and will
     * contain the total row count of updates for the given RequestId.
     */
    private HashMap<String, Integer> m_mapRowCounts = new HashMap<String, Integer>();

    /** The Start LSN Id of the operation in the transaction. */
    private StartLsn m_StartLsn;

    /** The transaction ID according to the DBMS. */
    private long m_lTransactionId;

    /** The Database ID according to the DBMS. */
    private int m_nDbid;

    /** Connection to database. */
    GdbcConnection m_conn = null;

    /** Wrapper around GDBC statement execute and query calls. */
    StatementExecutor m_stmtExecutor;

    /** The current capture time. */
    private String mCaptureTime;

    /** Formatter for yyyyMMddHHmmssSSS timestamps. */
    private final SimpleDateFormat m_dateFormatter = new SimpleDateFormat(
            "yyyyMMddHHmmssSSS");

    /** Zero padding string for the capture time msec value. */
    public static final String ZERO_PAD_3 = "000";

    /**
     * Creates and return a template instance of CdcTransaction.
     * 
     * @return a new template CdcTransaction
     */
    public static CdcTransaction createTemplate()
    {
        // A template has no start LSN, connection, executor or id. Calling a method that reads
        // m_StartLsn on it throws a NullPointerException.
        return new CdcTransaction();
    }

    /**
     * Constructs the CdcTransaction object.
     */
    private CdcTransaction()
    {
    }

    /**
     * Constructor
     * 
     * @param lPrevTransaction
     *            ID of the previous transaction
     * @param startLsn
     *            The start LSN for the operation in this transaction
     * @param nDbid
     *            The ID of the database to which this transaction belongs
     * @param conn
     *            connection to the database
     * @param stmtExecutor
     *            used to process rp_trans inserts
     */
    public CdcTransaction(long lPrevTransaction, StartLsn startLsn, int nDbid,
            GdbcConnection conn, StatementExecutor stmtExecutor)
    {
        m_StartLsn = startLsn;
        m_nDbid = nDbid;

        // Create transaction id from the commit timestamp,
        // keeping it above the prior transaction id.
        m_lTransactionId = assignTranId(startLsn.getCommitTimeStamp());
        // Ids must rise strictly. Two commits in the same millisecond, or a commit time earlier
        // than the last one, would give an id at or below the previous one, so previous + 1 is
        // used instead. Example: previous 5000, computed 5000, result 5001.
        if (m_lTransactionId <= lPrevTransaction)
        {
            // The pre-increment works on the parameter copy, so the caller's value is not changed.
            m_lTransactionId = ++lPrevTransaction;
        }

        m_conn = conn;
        m_stmtExecutor = stmtExecutor;

        // Get capture timestamp for latest transaction
        mCaptureTime = DateUtil.convertTstampToGMT(m_dateFormatter
                .format(Calendar.getInstance().getTime()), m_dateFormatter,
                ZERO_PAD_3);
    }

    /**
     * @param cdcMirror
     *            the CdcUserTableMirror associated with a CDC transaction
     * @param nRowcount
     *            the row count related to one update in this CDC transaction
     */
    public void addCdcMirror(CdcUserTableMirror cdcMirror, int nRowcount)
    {
        // add cdcMirrror for requestId if necessary
        String sRequestId = String.valueOf(cdcMirror.getRequestId());
        // Each request id keeps its own list of mirrors. A mirror already in the list is not added
        // twice, but its nRowcount is still added to the counts below.
        if (!m_mapMirrorTables.containsKey(sRequestId))
        {
            ArrayList<CdcUserTableMirror> arrlMirrorTables = new ArrayList<CdcUserTableMirror>();
            arrlMirrorTables.add(cdcMirror);
            m_mapMirrorTables.put(sRequestId, arrlMirrorTables);
        }
        else
        {
            ArrayList<CdcUserTableMirror> arrlMirrorTables = m_mapMirrorTables
                    .get(sRequestId);
            if (arrlMirrorTables != null)
            {
                if (!arrlMirrorTables.contains(cdcMirror))
                {
                    arrlMirrorTables.add(cdcMirror);
                }
            }
        }

        // add rowcount for current requestId and table
        Integer nCurRowCount = m_mapRowCounts.get(sRequestId);
        if (nCurRowCount == null)
        {
            nCurRowCount = nRowcount;
            m_mapRowCounts.put(sRequestId, nCurRowCount);
        }
        else
        {
            // Counts add up per request id. Example: 3 rows and then 4 rows for the same request
            // id give 7.
            Integer nNewRowCount = nCurRowCount + nRowcount;
            m_mapRowCounts.put(sRequestId, nNewRowCount);
        }

        // The total covers every request id. It is what CdcTransactionBuffer adds to and removes
        // from its own row total.
        m_nTotalRows = m_nTotalRows + nRowcount;
    }

    /**
     * @param sRequestId
     * @return a string containing a semi-colon delimited list of table_ids
     *         for a given RequestId
     */
    public String getTableIdList(String sRequestId)
    {
        // The result has a delimiter on both ends, for example ";12;15;". An empty list gives ";".
        // A request id with no entry makes the loop below throw a NullPointerException.
        StringBuilder sbTableIdList = new StringBuilder();

        ArrayList<CdcUserTableMirror> arrlMirrorTables = m_mapMirrorTables
                .get(sRequestId);

        for (CdcUserTableMirror arrlMirrorTable : arrlMirrorTables)
        {
            sbTableIdList.append(";");
            CdcUserTableMirror curMirror = arrlMirrorTable;
            sbTableIdList.append(curMirror.getTableId());
        }

        sbTableIdList.append(";");
        return sbTableIdList.toString();

    }

    /**
     * @return the transaction id allocated for this replication
     */
    public long getTranId()
    {
        return m_lTransactionId;
    }

    /**
     * Deallocate memory consumed by transaction.
     */
    public void destroy()
    {
        if (m_mapMirrorTables != null)
        {
            m_mapMirrorTables.clear();
        }

        if (m_mapRowCounts != null)
        {
            m_mapRowCounts.clear();
        }
    }

    /**
     * This method converts timestamps into transaction id values, measured
     * from a fixed base timestamp.
     * 
     * @param sTimeStamp
     *            the 'yyyyMMddHHmmssSSS' timestamp of the most recent
     *            transaction
     * @return a transaction id
     * @throws CSRuntimeException
     *             on an invalid timestamp
     */
    private long assignTranId(String sTimeStamp) throws CSRuntimeException
    {
        // we will drop off data past millisecond accuracy
        String sConvertedTstamp = sTimeStamp.substring(0, "yyyyMMddHHmmssSSS"
                .length());
        // Timestamps shorter than 17 characters make the substring above throw before parsing.
        // Anything past the milliseconds is dropped.
        Date localDate;
        try
        {
            localDate = m_dateFormatter.parse(sConvertedTstamp);
        }
        catch (ParseException pe)
        {
            String sMsg = "error parsing date for assigning transactionId, timestamp ="
                    + sConvertedTstamp;
            LOG.logError(sMsg);
            throw new CSRuntimeException(sMsg);
        }
        // Get milliseconds since the epoch.
        Calendar rightNow = Calendar.getInstance();
        rightNow.setTime(localDate);
        // The parsed time uses the default time zone of the JVM.
        long lCurMilliSec = rightNow.getTimeInMillis();

        // milliseconds since the fixed base timestamp, scaled by 1000
        long lTranId = (lCurMilliSec - 1292444617526L) * 1000;
        return lTranId;
    }

    /**
     * @param nRequestId
     *            the id of the request for this table
     * @return number of rows for this table from current transaction
     */
    public int getRowCount(int nRequestId)
    {
        int nResultCount = 0;
        // Row counts are keyed by the String form of the request id, the same key addCdcMirror
        // uses.
        Integer nRowCount = m_mapRowCounts.get(Integer.toString(nRequestId));
        if (nRowCount != null)
        {
            nResultCount = nRowCount;
        }
        return nResultCount;
    }

    /**
     * @return true if transaction is complete
     */
    public boolean isTranComplete()
    {
        // OPEN is 0, so a new transaction has no bit set. Once COMPLETE is set, nothing shown
        // clears it.
        return ((m_nTranStatus & COMPLETE) == COMPLETE);
    }

    /**
     * Sets transaction complete flag
     */
    public void setTranComplete()
    {
        m_nTranStatus |= COMPLETE;
    }

    /**
     * @return returns the total rowcount for all tables for this transaction
     */
    public int getTotalRowCount()
    {
        return m_nTotalRows;
    }

    /**
     * @return returns the start_lsn for this transaction
     */
    public byte[] getStartLsn()
    {
        return m_StartLsn.getStartLsn();
    }

    /**
     * @return returns the start_timestamp for this transaction
     */
    public String getStartTimeStamp()
    {
        return m_StartLsn.getStartTimeStamp();
    }

    /**
     * @return returns the commit timestamp for this transaction
     */
    public String getCommitTimeStamp()
    {
        return m_StartLsn.getCommitTimeStamp();
    }

    /**
     * Save transaction to rp_trans table.
     * 
     * @param rpTransinsrtStmt
     *            - Insert statement to write rp_trans record
     * @throws GdbcSqlException
     */
    public void saveToRpTrans(GdbcPreparedStatement rpTransinsrtStmt)
            throws GdbcSqlException
    {
        // Each request id gets one rp_trans row. HashMap iteration order is not defined, so the
        // rows for one transaction have no fixed order.
        for (String sCurRequestId : m_mapMirrorTables.keySet())
        {
            int nRequestId = Integer.parseInt(sCurRequestId);
            // addCdcMirror writes both maps under the same key, so a row count exists for every
            // key here. It is unboxed into the int parameter below.
            Integer nRowCount = m_mapRowCounts.get(sCurRequestId);

            // get table ids containing updates for each request,
            // then add one line to rp_trans for each request
            String sTableIds = getTableIdList(sCurRequestId);
            insertIntoRpTrans(rpTransinsrtStmt, sTableIds, nRequestId,
                    nRowCount);
        }
    }

    /**
     * Insert the transaction record into the RP_TRANS metadata table.
     * 
     * @param rpTransinsrtStmt
     *            Prepared statement to insert table record into rp_trans.
     * @param sTableIds
     *            A list consisting of tables_id which must be replicated for
     *            this transaction per a given requestId
     * @param nRequestId
     *            The RequestId that this transaction must be replicated to
     * @param nRowCount
     *            Row count of updates for the current table
     * @throws GdbcSqlException
     */
    private void insertIntoRpTrans(GdbcPreparedStatement rpTransinsrtStmt,
            String sTableIds, int nRequestId, int nRowCount)
            throws GdbcSqlException
    {
        byte[] barrStartLsn = m_StartLsn.getStartLsn();

        // The parameter order must match the column list built in
        // CdcTransactionBuffer.saveToRpTrans. The commit time goes to rp_t_tstamp, the capture
        // time to rp_c_tstamp and the start time to rp_t_sstamp.
        rpTransinsrtStmt.setDouble(1, m_lTransactionId);
        rpTransinsrtStmt.setInt(2, m_nDbid);
        rpTransinsrtStmt.setInt(3, nRequestId);
        rpTransinsrtStmt.setCharacter(4, m_StartLsn.getCommitTimeStamp());
        rpTransinsrtStmt.setCharacter(5, mCaptureTime);
        rpTransinsrtStmt.setCharacter(6, m_StartLsn.getStartTimeStamp());
        rpTransinsrtStmt.setInt(7, nRowCount);
        rpTransinsrtStmt.setCharacter(8, sTableIds);
        rpTransinsrtStmt.setBinary(9, barrStartLsn);

        LOG
                .logSqlDebug("DBG: saving transactionId="
                        + m_lTransactionId
                        + ", requestId="
                        + nRequestId
                        + ", tableIds="
                        + sTableIds
                        + ", startLsn="
                        + ByteArrayUtil.byteArrayToHexString(barrStartLsn, 0,
                                barrStartLsn.length));

        // Exactly one row is expected. Any other count is only printed to standard output and does
        // not throw, so saving goes on with the next request id.
        int nUpdateCount = m_stmtExecutor.loggedExecute(rpTransinsrtStmt);
        if (nUpdateCount != 1)
        {
            System.out
                    .println("ERROR! row not inserted into rp_trans, row count = "
                            + nUpdateCount);
        }
    }
}
