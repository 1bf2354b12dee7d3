package norrabex.oe.changeselector;

import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.gdbc.GdbcTimestamp;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;

/**
 * Reads start lsn's and their GMT begin and commit timestamps from a database's
 * cdc.lsn_time_mapping table for cdc extraction
 *
 */
public final class LsnTimeMapping implements CdcConstants {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(LsnTimeMapping.class);
    /**
     * Parses in the JVM default time zone, which is what turns a local row timestamp into an
     * instant. SimpleDateFormat instances are not thread-safe, so one LsnTimeMapping must not be
     * used from several threads at once.
     */
    private final SimpleDateFormat m_IncomingDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    private SimpleDateFormat m_Rep1GMTDateFormatter;
    private SimpleDateFormat m_Rep1GMTDateFormatter20;

    private ArrayList<StartLsn> m_arrlStartLsn = new ArrayList<StartLsn>(100);

    /*
     * These values bracket the range of Lsn's that we will extract from
     */
    private byte[] m_barMinLsn = null;
    private byte[] m_barMaxLsn = null;

    //the restart lsn read from the rp_restart table by the change selector
    private BigInteger m_RestartLsn ;
    private byte[] m_barRestartLsn;
    // The previous transaction just processed
    private long m_lPrevTranId ;
    private String m_sPrevCommitTimestamp;

    // One more than the max Lsn of the last batch, used as the min Lsn of the next cycle
    private byte[] m_barMaxLsnPlusOne = null;

    private int m_nDatabaseId;
    private String m_sDatabaseName;
    private String m_sUnQuotedDatabaseName;
    private GdbcConnection m_conn = null;
    private StatementExecutor m_stmtExecutor;
    private GdbcPreparedStatement m_LsnQueryStmt = null;
    private GdbcPreparedStatement m_LsnDeleteStmt = null;
    // starts at 20 so the capture job is verified on the first cycle
    private int m_nCaptureJobVerifiedCount = 20;
    private long m_nNumberTrans = 0L;

    LsnTimeMapping(int nDatabaseId, String sQuotedDatabaseName, String sUnQuotedDatabaseName, GdbcConnection conn, StatementExecutor stmtExecutor, CdcRestartInfo restartInfo) {
        m_nDatabaseId = nDatabaseId;
        m_sDatabaseName = sQuotedDatabaseName;
        m_sUnQuotedDatabaseName = sUnQuotedDatabaseName;
        m_conn = conn;
        m_stmtExecutor = stmtExecutor;
        m_Rep1GMTDateFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS0");
        m_Rep1GMTDateFormatter.setTimeZone( TimeZone.getTimeZone("GMT"));
        // Twenty digits: milliseconds followed by three zeros that hold the sub-millisecond
        // counter bumped by getAdjustedTimestamp. The width is fixed and the most significant
        // digits come first, so these strings can be ordered with compareTo.
        m_Rep1GMTDateFormatter20 = new SimpleDateFormat("yyyyMMddHHmmssSSS000");
        m_Rep1GMTDateFormatter20.setTimeZone( TimeZone.getTimeZone("GMT"));
        //if there is no restart info the restartLsn is set to 0
        if (restartInfo == null) {
            // With no restart info the lower bound is zero and m_barRestartLsn stays null.
            this.m_RestartLsn = new BigInteger("0");
            this.m_lPrevTranId = 0;
            this.m_sPrevCommitTimestamp = null;
        }
        else {
            this.m_lPrevTranId = restartInfo.getTranId();
            this.m_sPrevCommitTimestamp = restartInfo.getCommitTimestamp();
            this.m_barRestartLsn = restartInfo.getStartLsn();
            // BigInteger reads the bytes as a big-endian two's complement value, the same way
            // setMinLsn reads the min lsn, so the two compare consistently.
            this.m_RestartLsn = new BigInteger(this.m_barRestartLsn);
        }
    }

    /*
     * Every time the change selector cycle begins in mssql database, we need to reset our
     * minLsn and maxLsn values.
     */
    public void initialialize() {
        // Clearing the min lsn makes setMinLsn requery the table minimum on the next cycle instead
        // of continuing from the previous max plus one.
        m_barMinLsn = null;
        m_barMaxLsn = null;
        m_barMaxLsnPlusOne = null;
        if (m_arrlStartLsn != null) {
            m_arrlStartLsn.clear();
        }
    }

    /**
     * Order matters: the min lsn must be set before the query that binds it. The list returned is
     * a read-only view of the internal list, which the next call clears and refills, so callers
     * must finish with it first.
     */
    public List<StartLsn> getStartLsnRows()
        throws GdbcSqlException {
        this.verifyCaptureJob();
        setMinLsn();
        queryStartLsnRows();
        return Collections.unmodifiableList(m_arrlStartLsn);
    }

    public byte[] getMaxLsn() {
        return m_barMaxLsn;
    }
    public byte[] getMinLsn() {
        return m_barMinLsn;
    }
    public int getDatabaseId() {
        return m_nDatabaseId;
    }
   public  long getRestartTranId() {
        return m_lPrevTranId;
    }

    public String getDatabaseName() {
        return m_sDatabaseName;
    }

    /*
     * Delete rows from the lsn_time_mapping up to the max value extracted in this
     * iteration of change selector
     */
    public int deleteStartLsnRows()
        throws GdbcSqlException{
        int nRowsDeleted = 0;
        if (m_LsnDeleteStmt == null) {
            // Removes everything up to and including the last lsn of the batch, so the next MIN
            // query starts past it.
            String sSql = "delete from " + m_sDatabaseName + ".cdc.lsn_time_mapping where start_lsn <= ? ";
            m_LsnDeleteStmt =  m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE);
        }
        m_LsnDeleteStmt.setBinary(1, m_barMaxLsn);
        nRowsDeleted = m_stmtExecutor.loggedExecute(m_LsnDeleteStmt);
        // Commits only when something was deleted.
        if (nRowsDeleted > 0) {
            m_conn.commit();
        }
        return nRowsDeleted;
    }

    /*
     * The minLsn is first read from the database, afterwards it is the maxLsn from the
     * last cycle plus one.
     * If the restartLsn is greater than the computed minLsn, the minLsn is reset to the restartLsn.
     */
    private void setMinLsn()
    throws GdbcSqlException {

        //the MinLsn is initialy from the database.
        if (m_barMinLsn == null) {
            m_barMinLsn = queryMinLsn();
            LOG.logInfo("setting minLsn to " + byteArrayToHexString(m_barMinLsn));
            // A null min lsn means no rows with a nonzero tran_id were found. Max and max plus one
            // are cleared too, and queryStartLsnRows then reports nothing to do.
            if (m_barMinLsn == null) {
                m_barMaxLsn = null;
                m_barMaxLsnPlusOne = null;
                return;
            }
        }
        // otherwise we use a value computed as one more than MaxLsn processed in the last iteration
        else if (m_barMaxLsnPlusOne != null) {
            // When the previous batch read no rows, the old min lsn is kept and reading starts
            // from it again.
            m_barMinLsn = m_barMaxLsnPlusOne;
        }
        
        // The restart lsn wins when it is larger, so rows already recorded in the restart table
        // are not extracted again after a restart.
        BigInteger curMinLsn = new BigInteger(m_barMinLsn);
        if (curMinLsn.compareTo(m_RestartLsn) < 0) {
           m_barMinLsn = m_barRestartLsn;
        }
    }

    /**
     * Find the minimum start Lsn of a transaction in the lsn_time_mapping table
     */
    private byte[] queryMinLsn()
        throws GdbcSqlException {

        GdbcResultSet rs = null;
        GdbcStatement stmt = null;
        byte[] barMinLsn = null;
        // Rows with tran_id 0 are excluded here and in the batch query, so both see the same set
        // of rows.
        String sSql =
            "select MIN(start_lsn) from " + m_sDatabaseName + ".cdc.lsn_time_mapping where tran_id <> 0";

        try {
            stmt = m_conn.createStatement();
            stmt.setSql(sSql, GdbcStatement.SQL_QUERY);
            rs = m_stmtExecutor.loggedQuery(stmt);
            if (rs.next()) {
                barMinLsn = rs.getBinary(1);
                LOG.logSqlDebug("DBG: Found min Lsn=" + byteArrayToHexString(barMinLsn));
            }
        }
        finally {
            if (rs != null) {
                rs.close();
            }

            if (stmt != null) {
                stmt.close();
            }
        }
        return barMinLsn;
    }

   /**
    * Query the lsn_time_mapping table for 
    * the lsn's and commit timestamps
    */
    private void queryStartLsnRows()
        throws GdbcSqlException {

        GdbcResultSet rs = null;
        boolean bDone = false;
        byte[] barStartLsn = null;
        byte[] barStartLsnPlusOne = null;
        GdbcTimestamp gdbcTsTranBegin = null;
        GdbcTimestamp gdbcTsTranCommit = null;
        String sGMTStartTstamp = null;
        String sGMTCommitTstamp = null;
       
        StartLsn curLsn = null;

        try {
            m_arrlStartLsn.clear();
            if (m_barMinLsn == null) {
                LOG.logInfo("There are no new transactions to process, last Start_Lsn processed is: " + byteArrayToHexString(m_barMaxLsn));
                return;
            }
            
            if (m_LsnQueryStmt == null) {
                // At most 5000 rows per cycle, ordered by start_lsn, so the last row read is the
                // batch maximum. The server computes the next lsn for each row. The last one
                // becomes the next min lsn, so the >= bound never reads the same row twice.
                String sSql =
                    "SELECT top 5000 start_lsn, sys.fn_cdc_increment_lsn(start_lsn), tran_begin_time, tran_end_time from " + 
                     m_sDatabaseName+ ".cdc.lsn_time_mapping where start_lsn >= ? and tran_id <> 0 order by start_lsn";
                m_LsnQueryStmt =   m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
            }
            m_LsnQueryStmt.setBinary(1, m_barMinLsn);
            rs = m_stmtExecutor.loggedQuery(m_LsnQueryStmt);

            while (!bDone) {
                if (rs.next()) {
                    ++m_nNumberTrans;
                    barStartLsn = rs.getBinary(1);
                    barStartLsnPlusOne = rs.getBinary(2);
                    gdbcTsTranBegin = rs.getTimestamp(3);
                    gdbcTsTranCommit = rs.getTimestamp(4);
                    sGMTStartTstamp = convertRowTstampToGMT(gdbcTsTranBegin);
                    sGMTCommitTstamp = convertRowTstampToGMT(gdbcTsTranCommit);
                    //Ensure that the new commit timestamp is not less than the previous commit timestamp
                   
                    if (m_sPrevCommitTimestamp != null && (sGMTCommitTstamp.compareTo(m_sPrevCommitTimestamp) < 0)) {
                        // Commit timestamps handed out must never go backwards. An earlier one is
                        // replaced by the previous value plus one sub-millisecond unit, e.g. a
                        // value ending 123000 that follows one ending 123005 becomes one ending
                        // 123006.
                        sGMTCommitTstamp = getAdjustedTimestamp(m_sPrevCommitTimestamp);
                    }
                    // Carried across batches and cycles; its first value is the restart table's
                    // commit timestamp.
                    m_sPrevCommitTimestamp = sGMTCommitTstamp;
                    curLsn = new StartLsn(barStartLsn, sGMTStartTstamp, sGMTCommitTstamp);
                    m_arrlStartLsn.add(curLsn);
                    LOG.logSqlDebug("DBG: adding new startLsn to LsnTimeMapping cache, startLsn=" +
                                    byteArrayToHexString(barStartLsn));
                } else {
                    LOG.logSqlDebug("DBG: reached end of result set for current Lsn_Time_Mapping table. ");
                    bDone = true;
                }
            }
            // barStartLsn is set only when at least one row was read. Otherwise max lsn and max
            // plus one keep their earlier values.
            if (barStartLsn != null) {
                //set maxLsn to the last startlsn
                m_barMaxLsn = barStartLsn;
                m_barMaxLsnPlusOne  = barStartLsnPlusOne;
              
            }
            else { //no new records have been commited to the lsntimemapping table
                LOG.logInfo("There are no new transactions to process, last Start_Lsn processed is: " + byteArrayToHexString(m_barMaxLsn));
            }
        }
        finally {
            if (rs != null) {
                rs.close();
            }
        }
    }

    private String byteArrayToHexString(byte[] in) {

        byte ch = 0x00;
        int i = 0;
        // Null or empty input gives null, not an empty string. Example: bytes 0x0A, 0xFF give
        // "0AFF".
        if (in == null || in.length <= 0) {
            return null;
        }
        String pseudo[] =
        {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E", "F"};
        StringBuffer out = new StringBuffer(in.length * 2);
        while (i < in.length) {
            ch = (byte)(in[i] & 0xF0); // Strip off high nibble
            ch = (byte)(ch >>> 4); // shift the bits down
            ch = (byte)(ch & 0x0F); // must do this is high order bit is on!
            out.append(pseudo[ch]); // convert the nibble to a String Character
            ch = (byte)(in[i] & 0x0F); // Strip off low nibble
            out.append(pseudo[ch]); // convert the nibble to a String Character
            i++;
        }
        return new String(out);
    }

    /*
     *  Take the row timestamp in localtime and convert to GMT time
     *   by using the appropriate simpledate fmt
     */
    private String convertRowTstampToGMT(GdbcTimestamp gdbcTstamp) {
        String sLocalTimstamp = null;
        String sConvertedTimestamp = null;
        try {
            // Only the first 23 characters, up to milliseconds, are parsed; any finer digits are
            // dropped. On a parse failure the error is logged and null is returned.
            sLocalTimstamp = gdbcTstamp.toString().substring(0, "yyyy-MM-dd HH:mm:ss.SSS".length());
            Date localDate = m_IncomingDateFormatter.parse(sLocalTimstamp);
           
            // Written in GMT with three zeros appended for the sub-millisecond counter.
            sConvertedTimestamp = m_Rep1GMTDateFormatter20.format(localDate);
           
        } catch (ParseException pe) {
            LOG.logError("Error parsing date! " + sLocalTimstamp);
        }
        return sConvertedTimestamp;
    }

    /*
     * Add 1 to the last three digits of sTimestamp and return updated value
     * unless this exceeds 999.
     */
    private String  getAdjustedTimestamp(String sTimestamp) {
        int nFraction = 0;
        int nTimestampLength = "yyyyMMddHHmmssSSS000".length();
        String sLocalTimstamp = null;
        String sFraction = null;
        String sAdjustedTimestamp = null;
        try {
            // Splits the 20-character value into its 17 millisecond digits and the 3-digit
            // counter.
            sLocalTimstamp = sTimestamp.substring(0, nTimestampLength-3);
            sFraction = sTimestamp.substring(nTimestampLength-3);
            nFraction = Integer.parseInt(sFraction);
            if (nFraction < 999) {
                // Adjust the sub-millisecond portion of the timestamp
                nFraction++;
                // For example, counter 041 becomes 042.
                String sFractionFormatted = String.format("%03d",nFraction );
                sAdjustedTimestamp = sLocalTimstamp + sFractionFormatted;
            }
            else { // nFraction is 999, reset to 001 and roll up one millisecond.
                // The millisecond part is parsed and written back in GMT, the zone it was
                // formatted in, so adding 1 ms carries correctly into seconds, minutes and days.
                // Example: a value ending 123999 becomes one ending 124001; 124000 is never
                // produced.
                SimpleDateFormat GMTDateFormatter = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                GMTDateFormatter.setTimeZone( TimeZone.getTimeZone("GMT"));
                Date curDate = GMTDateFormatter.parse(sLocalTimstamp);
                Calendar cal = Calendar.getInstance();
                cal.setTime(curDate);
                cal.add(Calendar.MILLISECOND, 1);
                sAdjustedTimestamp =  GMTDateFormatter.format(cal.getTime()) + "001";
            }
           
        } catch (ParseException pe) {
            // On a parse failure null is returned.
            LOG.logError("Error adjusting commit timestamp for date! " + sTimestamp);
        }
        return sAdjustedTimestamp;
    }

    /*
     * Verify that that a capture job is running for database.  m_nCaptureJobVerifiedCount
     * ensures the check is only done every 20 cycles of change selector
     */
    private void verifyCaptureJob()
      throws GdbcSqlException {
        GdbcStatement statement = null;
        GdbcResultSet rs = null;
        String sJobName = "cdc." + m_sUnQuotedDatabaseName + "_capture";
  
        int nEnabled = 0;
        int nExecutionStatus = 0;
        int nLastRunOutcome = 0;

        // Starting at 20, the first call reaches 21 and runs the check. After the reset the check
        // runs again on the 21st call, so it happens on calls 1, 21, 41 and so on.
        m_nCaptureJobVerifiedCount++;
        if (m_nCaptureJobVerifiedCount >= 20) {
            
            m_nCaptureJobVerifiedCount = 0;
            try {
                statement = m_conn.createStatement(1, 1);
                
                // quotes in the job name are doubled for the string literal
                statement.setSql("msdb.dbo.sp_help_job @job_name ='" + sJobName.replace("'", "''") + "'", GdbcStatement.SQL_OTHER);
                rs = m_stmtExecutor.loggedQuery(statement);

                if (rs.next()) {
                    
                    // Columns are read by position, so the result of sp_help_job must keep this
                    // column order.
                    nEnabled = rs.getInt(4);
                    nLastRunOutcome = rs.getInt(22);
                    nExecutionStatus = rs.getInt(26);
                    LOG.logSqlDebug("DBG:sp_help_job output, enabled=" + nEnabled + ", Last run=" + nLastRunOutcome +
                                    ", Execution status=" + nExecutionStatus );

                    //The job is not enabled
                    if (nEnabled == 0) {

                        String sMsg =
                            "Capture job is not enabled for database:" + m_sDatabaseName;
                        LOG.logWarning(sMsg, true);
                    }
                    //Job last run did not succeed, log it
                    if (nLastRunOutcome == 0) {

                        String sMsg =
                            "Capture job last run failed for database:" + m_sDatabaseName;
                        LOG.logInfo(sMsg);
                       
                    }
                    // Execution status 4 or 5 means the job is idle or suspended
                    if (nExecutionStatus == 4 || nExecutionStatus == 5) {

                        String sMsg =
                            "SQL Server agent may not be running, capture job is idle or suspended for database:" +
                            m_sDatabaseName;
                        LOG.logWarning(sMsg, true);
                    }


                } else // the capture job is not running, issue a warning
                {

                    String sMsg =
                        "Capture job is not running for database:" + m_sDatabaseName;
                    LOG.logWarning(sMsg, true);
                }
            } catch (GdbcSqlException ge) {
                // Failures of the check are logged and swallowed so extraction goes on. The
                // counter was already reset, so the next attempt comes 20 calls later.
                String sMsg =
                    "An error occurred while verifying the capture job:" + ge.getMessage();
                LOG.logError(sMsg, true);
                return;
            } finally {
                if (rs != null) {
                    rs.close();
                }
                if (statement != null) {
                    statement.close();
                }

            }
        }
        return;
    }
}
