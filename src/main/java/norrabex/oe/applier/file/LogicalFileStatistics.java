package norrabex.oe.applier.file;

import java.util.ArrayList;
import java.util.List;

/**
 * Counts per physical file. The totals hold finished files only, and the current file's counts are
 * added when totals are read. For example, file 1 with 10 rows and file 2 with 4 rows so far give
 * 14.
 */
public final class LogicalFileStatistics {

  private class PhysicalFileStatistics {
    long m_cntRowsWritten = 0;
    long m_cntCharsWritten = 0;
  }

  private int                                 m_nCurrFileSeqno    = 0;
  private PhysicalFileStatistics              m_currFileStats     = null;
  private List<PhysicalFileStatistics>        m_listPhysicalFileStats = new ArrayList<PhysicalFileStatistics>();
  private long                                m_totalRowsWritten  = 0;
  private long                                m_totalCharsWritten = 0;

  /**
   * Don't make this visible to the outside...
   */
  LogicalFileStatistics() {
  }

  /**
   * Starts statistics for a new physical file, adding the counts of the
   * current one to the totals
   *
   * @param nNewFileSeqNo
   */
  void addNewPhysicalFile(final int nNewFileSeqNo) {
    // On the first call there is no current file to fold into the totals.
    if (m_currFileStats != null) {
      m_totalRowsWritten  += m_currFileStats.m_cntRowsWritten;
      m_totalCharsWritten += m_currFileStats.m_cntCharsWritten;
    }
    m_currFileStats = new PhysicalFileStatistics();
    m_listPhysicalFileStats.add(m_currFileStats);
    m_nCurrFileSeqno = nNewFileSeqNo;
  }

  /**
   * To be used to set the value of the nth file for restart of one
   *
   * @param nNewFileSeqNo
   * @param nRowsInFile
   */
  void addNewPhysicalFile(final int nNewFileSeqNo, final long nRowsInFile) {
    // Unlike the other overload, the current file's counts are not folded into the totals, and the
    // new file's character count starts at zero. Calling this after other files are tracked leaves
    // the previous file out of the totals.
    m_currFileStats = new PhysicalFileStatistics();
    m_listPhysicalFileStats.add(m_currFileStats);
    m_nCurrFileSeqno = nNewFileSeqNo;
    m_currFileStats.m_cntRowsWritten = nRowsInFile;
  }

  /**
   * Number of physical files tracked so far
   *
   * @return
   */
  int getNumPhysicalFiles() {
    return m_listPhysicalFileStats.size();
  }

  /**
   * Reference method to get current filseqnum
   *
   * @return
   */
  int getCurrentFileSeqno() {
    return m_nCurrFileSeqno;
  }

  /**
   * To be used to set the value of the filseqno after a crash/restart
   *
   * @param nNewCurrFileSeqno
   */
  void setCurrentFileSeqno(final int nNewCurrFileSeqno)
  {
    m_nCurrFileSeqno = nNewCurrFileSeqno;
  }

  /**
   * From the FileApplierRow add rows written and characters wriiten
   *
   * @param applierRow
   */
  void addRowStatistics(final FileApplierRow applierRow, final boolean baddTwoForUpdate) {
    // An update counts as two rows when baddTwoForUpdate is set, but its size is added once. One
    // update of 50 characters gives 2 rows and 50 characters.
    if (applierRow.getDataRow().isUpdate() && baddTwoForUpdate) {
      // Needs addNewPhysicalFile first, because m_currFileStats is null until then.
      m_currFileStats.m_cntRowsWritten++;
    }
    m_currFileStats.m_cntRowsWritten++;
    m_currFileStats.m_cntCharsWritten += applierRow.getDataRow().getSize();
  }

  /** Rows written (number)
   *
   * @return
   */
  long getCurrentFileRowsWritten() {
    if (m_currFileStats == null) {
      return 0;
    }
    return m_currFileStats.m_cntRowsWritten;
  }

  /** Characters written (number)
   *
   * @return
   */
  long getCurrentFileCharsWritten() {
    if (m_currFileStats == null) {
      return 0;
    }
    return m_currFileStats.m_cntCharsWritten;
  }

  /**
   *
   * @return
   */
  long getTotalRowsWritten() {
    // Zero until the first physical file is added.
    if (m_currFileStats == null) {
      return 0;
    }
    return m_totalRowsWritten + m_currFileStats.m_cntRowsWritten;
  }

  /**
   *
   * @return
   */
  long getTotalCharsWritten() {
    if (m_currFileStats == null) {
      return 0;
    }
    return m_totalCharsWritten + m_currFileStats.m_cntCharsWritten;
  }

}
