package norrabex.oe.changeselector;

import java.util.Arrays;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;

/**
 * The CdcUserTableMirror class represents a single mirror table in a SQL Server
 * change data capture configuration. This type of mirror table is attached to
 * a user table and keeps track of the changes that have happened on that
 * table.
 * 
 * The start LSNs found in the mirror table between a minimum and maximum LSN
 * are cached together with their row counts.
 */
public final class CdcUserTableMirror extends CdcMirror
{
    /** Shared logger instance. */
    private static final OmniLogger LOG = OmniLogger
            .getOmniLogger(CdcUserTableMirror.class);

    /**
     * Constructs the CdcUserTableMirror object.
     * 
     * @param sMirrorName
     *            The name of the mirror table that we will query
     * @param sDatabaseName
     *            name of database where mirror table resides
     * @param sTableName
     *            The name of the source table on the SQL Server for this LSN
     * @param nRequestId
     *            The RequestID for this LSN
     * @param nTableId
     *            The TableID for this LSN
     * @param conn
     *            Connection to the database to run queries
     * @param stmtExecutor
     *            Wrapper class used to run each query
     */
    public CdcUserTableMirror(String sMirrorName, String sDatabaseName,
            String sTableName, int nRequestId, int nTableId,
            GdbcConnection conn, StatementExecutor stmtExecutor)
    {
        super(sMirrorName, sDatabaseName, sTableName, nRequestId, nTableId,
                conn, stmtExecutor);
    }

    /**
     * Determines whether the given start LSN has changes in this mirror table.
     * The cache of start LSNs is refreshed when the LSN range changes. Returns
     * false if the start LSN is not in a valid range or is null.
     * 
     * @param startLsn
     *            the Start_Lsn of the transactionthat we are looking for in
     *            this mirror table
     * @param minLsn
     *            - the minimum LSN of all the mirror tables
     * @param maxLsn
     *            - the maximum LSN of all the mirror tables
     * @return true if LSN has changes, false otherwise
     */
    public boolean isStartLsnFound(byte[] startLsn, byte[] minLsn,
            byte[] maxLsn) throws GdbcSqlException
    {
        boolean bsqlDebug = OmniLogger.isSqlDebugLogging();
        boolean bFound = false;

        byte[] curMinLsn = minLsn;

        // nothing to report while the start LSN is out of range
        if (verifyStartLsnRange(startLsn) == false)
        {
            // A start LSN that fails the range check returns false before any query runs, and the
            // cache is left as it is.
            return bFound;
        }
        else if (verifyStartLsnRange(curMinLsn) == false)
        {
            // fall back to the initial minimum LSN
            curMinLsn = m_barInitialMinLsn;
        }

        // refresh the mirror table cache only when the LSN range changes
        if (Arrays.equals(curMinLsn, m_barMinLsn) == false
                || Arrays.equals(maxLsn, m_barMaxLsn) == false)
        {
            if (bsqlDebug)
            {
                LOG.logInfo("DBG: excuting new mirror query for table: "
                        + m_sMirrorName);
            }

            // The cache is emptied so that it holds only the LSNs of the new range.
            m_MapStartLsns.clear();

            // These fields must be set before runMirrorQuery, which binds them as the query
            // bounds.
            m_barMinLsn = curMinLsn;
            m_barMaxLsn = maxLsn;

            if (bsqlDebug)
            {
                LOG
                        .logInfo("DBG: setting new lsn range value for mirror table, curMinLsn="
                                + byteArrayToHexString(curMinLsn)
                                + " maxlsn="
                                + byteArrayToHexString(maxLsn));
            }

            // run query that caches rows between Min
            // and Max Lsn to speed up match on next iteration
            boolean bRangeCached = false;
            try
            {
                GdbcResultSet rs = runMirrorQuery();
                getMirrorRows(rs);
                bRangeCached = true;
            }
            finally
            {
                // forget the range when it was not cached so the next call queries again
                if (bRangeCached == false)
                {
                    m_barMinLsn = null;
                    m_barMaxLsn = null;
                }
            }
        }

        // Keys are hex strings because a byte[] hashes by identity. Equal LSN contents would
        // otherwise not match.
        if ((startLsn != null)
                && (m_MapStartLsns.containsKey(byteArrayToHexString(startLsn))))
        {
            bFound = true;
            if (bsqlDebug)
            {
                LOG.logInfo("DBG: found start_lsn for mirror table="
                        + m_sMirrorName + ", start_lsn="
                        + byteArrayToHexString(startLsn));
            }
        }
        return bFound;
    }

    /**
     * Used to get the row count for current table on the current start_lsn of
     * this transaction
     * 
     * @param startLsn
     *            The start key for the operation in this transaction
     * @return the row count
     */
    public int getRowCount(byte[] startLsn)
    {
        int nRowCount = 0;
        String sKey = byteArrayToHexString(startLsn);
        // The result is 0 when the start LSN has no rows in the currently cached range.
        if (m_MapStartLsns.containsKey(sKey))
        {
            Integer intCount = m_MapStartLsns.get(sKey);
            nRowCount = intCount.intValue();
        }
        return nRowCount;
    }

    /**
     * Runs the mirror table query for the current LSN range and returns the
     * result set of start LSNs with their row counts.
     * 
     * @throws GdbcSqlException
     *             on a db related exception
     */
    protected GdbcResultSet runMirrorQuery() throws GdbcSqlException
    {
        // The statement is prepared once per mirror and reused for every range.
        if (m_cdcMirrorStmt == null)
        {
            // count the changed rows per start_lsn, excluding operation
            // codes of 4 and above
            String sSql = "select distinct __$start_lsn, count(__$start_lsn) from "
                    + m_sDatabaseName
                    + ".cdc.fn_cdc_get_all_changes_" + m_sMirrorName
                    + "(?, ?, 'all update old') " + "where __$operation < 4"
                    + " group by __$start_lsn";

            m_cdcMirrorStmt = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);

        }

        // The lower LSN bound is bound first and the upper second, matching the two function
        // arguments.
        m_cdcMirrorStmt.setBinary(1, m_barMinLsn);
        m_cdcMirrorStmt.setBinary(2, m_barMaxLsn);

        GdbcResultSet rs = m_stmtExecutor.loggedQuery(m_cdcMirrorStmt);

        return rs;
    }

    /**
     * Reads the result set from runMirrorQuery and adds its rows to the cache.
     * 
     * @param rs
     *            - the result set from the mirror query
     * @throws GdbcSqlException
     *             - on a database related exception
     * @throws CSRuntimeException
     *             - if the result set is null
     */
    protected void getMirrorRows(GdbcResultSet rs) throws GdbcSqlException,
            CSRuntimeException
    {
        boolean bDone = false;
        boolean bNormalExit = false;
        try
        {
            if (rs == null)
            {
                String sMsg = "Error: result set is null for mirror table query, mirror table name="
                        + m_sMirrorName;
                LOG.logError(sMsg);
                throw new CSRuntimeException(sMsg);
            }
            // Every row is read. The group by yields each start_lsn once, so put never replaces a
            // count.
            while (bDone == false)
            {
                if (rs.next() == true)
                {
                    byte[] barStartLsn = rs.getBinary(1);
                    int nRowCount = rs.getInt(2);
                    // cache the row count by start_lsn
                    String sCurStartLsn = byteArrayToHexString(barStartLsn);

                    LOG.logSqlDebug("DBG: adding start_lsn to cache, start_lsn="
                            + sCurStartLsn + ", row count=" + nRowCount);
                    m_MapStartLsns.put(sCurStartLsn, nRowCount);
                }
                else
                {
                    LOG
                            .logSqlDebug("DBG: reached end of result set for current Mirror table "
                                    + m_sMirrorName);
                    bDone = true;
                }
            }
            bNormalExit = true;
        }
        finally
        {
            // The result set is always closed. The statement is closed only when reading failed,
            // including when the result set was null.
            if (rs != null)
            {
                rs.close();
            }
            if (bNormalExit == false && m_cdcMirrorStmt != null)
            {
                m_cdcMirrorStmt.close();
                m_cdcMirrorStmt = null;
            }
        }
    }
}
