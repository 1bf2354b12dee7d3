/*
 * Fills in the AS/400-specific hooks of CrqReader: the select statement over the rp_crq table, the
 * extra job and journal columns read from the current result row, the capture time, and how a
 * transaction row is built with those extra details. Every reader method works on the result row
 * held in the inherited m_rs, so it is only meaningful after the statement from getSelectStmt has
 * produced a row.
 */
package norrabex.oe;

import norrabex.data.AS400RowInfo;
import norrabex.data.ShadowRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.gdbc.GdbcSqlException;
import norrabex.msg.OmniLogger;

/** This class extends CrqReader.  It is the AS/400 version of CRQ reader.
 */
public final class AS400CrqReader extends CrqReader {
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400CrqReader.class);

  /**
   * The name is handed unchanged to the CrqReader constructor; since the class is final, this
   * protected constructor is reachable only from within this package.
   */
  protected AS400CrqReader(String name) {
    super(name);
  }

  /**
   * The hint is inserted verbatim between select and the first column, and the column order here
   * fixes the positions that the methods below read.
   */
  @Override
  protected String getSelectStmt(String sCrqIndexHint) {
    return "select " + sCrqIndexHint + " rp_m_dbid, rp_m_tran_id, rp_m_tran_sq, rp_m_type, "
      + "rp_m_owner, rp_m_table, rp_o_dbid, rp_o_tran_id, rp_o_tran_sq, rp_r_tstamp, rp_1st_shdw, "
      + "rp_program_name, rp_job_name, rp_job_user, rp_job_number, rp_file_member, rp_rcvr_library, rp_rcvr_name, rp_jrnl_seqno, rp_capture_time "
      + "from " + m_sFullyQualifiedMetabaseOwner + ".rp_crq ";
  }

  @Override
  protected AS400RowInfo getOptionalColumnValues() throws GdbcSqlException {
    // Positions 12 to 19 match rp_program_name through rp_jrnl_seqno when the select list is
    // counted from one, so adding or moving a column shifts them; job number and sequence number
    // are kept untrimmed, unlike the rest.
    String sProgramName = m_rs.getCharacter(12).trim();
    String sJobName = m_rs.getCharacter(13).trim();
    String sJobUser = m_rs.getCharacter(14).trim();
    String sJobNumber = m_rs.getCharacter(15);
    String sFileMember = m_rs.getCharacter(16).trim();
    String sRcvrLibrary = m_rs.getCharacter(17).trim();
    String sRcvrName = m_rs.getCharacter(18).trim();
    String sJrnlSeqno = m_rs.getCharacter(19);
    // The check comes first so the long message is built only when SQL debug logging is on.
    if (OmniLogger.isSqlDebugLogging()) {
      LOG.logSqlDebug("rp_crq row: pgm=" + sProgramName + "; job=" + sJobName + "; usr=" + sJobUser + "; nbr=" + sJobNumber + "; mbr=" + sFileMember + "; rcvlb=" + sRcvrLibrary + "; rvcnm=" + sRcvrName + "; seq#=" + sJrnlSeqno);
    }
    return new AS400RowInfo(sProgramName, sJobName, sJobUser, sJobNumber, sFileMember, sRcvrLibrary, sRcvrName, sJrnlSeqno);
  }

  @Override
  protected String getCaptureTime() throws GdbcSqlException {
    // Position 20 is rp_capture_time, the last selected column, returned untrimmed.
    return m_rs.getCharacter(20);
  }

  @Override
  protected TransactionRow createTransRow(Transaction tran, int nTranSq, ShadowRow shadow, String rowTimeStamp, String sCaptureTimestamp, AS400RowInfo i5Info) {
    // Passes every argument straight through, including the AS/400 job and journal details, to the
    // TransactionRow constructor.
    return new TransactionRow(tran, nTranSq, shadow, rowTimeStamp, sCaptureTimestamp, i5Info);
  }

}
