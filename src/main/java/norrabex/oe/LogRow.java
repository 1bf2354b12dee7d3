package norrabex.oe;

import norrabex.data.ShadowRow;
import norrabex.data.Transaction;
import norrabex.data.TransactionRow;
import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.CsTransactionRow;
import norrabex.oe.changeselector.LogMinerConstants;

/**
 * A LogRow object corresponds to a row in the QTABLE that represents a row change in the source
 * database.  In most cases a row in the QTABLE corresponds to a row in a table in the source
 * database, but this is not always the case; some rows may represent other information needed
 * by OmniReplicator.  This need for more than just "data" rows is what leads to the requirement
 * for the rowType field.
 *
 * For example: a LogMiner-based change selector generally returns rows in the order they were
 * committed.  In order to replicate a transaction correctly, it is necessary to know when a
 * transaction started and ended.  Therefore the change selector must pass on "transaction start"
 * and "transaction end" information in order for the apply process to replicate transactions
 * correctly.
 *
 * In order to provide a consistent snapshot of the database at the time a replication is
 * taking place, a "stop SCN" must be supplied.  LogMiner does not support a predetermined stop
 * point, so the change selector must "synthesize" a row when it encounters that SCN in order to
 * supply that information to the apply process.
 */
public final class LogRow extends QtblRow implements LogMinerConstants, Cloneable
{
  /****************************************************************************
   * The following constants are used to interpret the rowType field
   ****************************************************************************/

  public static final OmniLogger LOG = OmniLogger.getOmniLogger(LogRow.class);

  
  /**
   * Indicates that there are no more rows in the corresponding QTABLE
   * (for apply only)
   */

  public static final int EOF_ROW = -1;
  
  
  /**
   * Indicates that this row carries LOB operation
   */

  public static final int LOB_ROW = -2;

  
  /**
   * Indicates that this row contains the lowest commit SCN reported by logminer.
   * (for apply only)
   */

  public static final int MIN_SCN_ROW = -3;

  
  /**
   * Indicates that this row contains information about a logon
   * (for apply only)
   */

  public static final int LOGON_ROW = -4;


  /**
   * Indicates that this row represents a data registration
   * (for apply only)
   */

  public static final int REGISTRATION_ROW = -5;


  /**
   * Indicates that this row represents the start of logical backout
   * (for apply only)
   */

  public static final int BACKOUT_START_ROW = -6;


  /**
   * Indicates that this row has the maximum commit SCN reported by logminer.
   */

  public static final int CUR_SCN_ROW = -7;

  /**
   * Indicates that this row contains information about thread status, namely whether mining is active or not
   */

  public static final int THREAD_STATUS_ROW = -8;

  
  /**
   * (SQL-Execute opcode) Indicates that this row represents the start of a transaction
   */

  public static final int START_TRAN_ROW = 6;


  /**
   * (SQL-Execute opcode) Indicates that this row represents a rollback record
   */

  public static final int ROLLBACK_ROW = 36;


  /**
   * Indicates that this row is the first in a sequence of rows from a branch flush.
   */

  public static final int ROWSEQ_FIRST = 32;


  /**
   * Indicates that this row is the last in a sequence of rows from a branch flush.
   */

  public static final int ROWSEQ_LAST = 1;


  /**
   * Indicates that this row is not part of a sequence of rows from a branch flush.
   */

  public static final int ROWSEQ_SINGLE_ROW = 0;
  
  private ColumnList m_ColList = null;

  private String m_sRowId;
  private String m_sSqlRedo;
  private String m_sLobSql;
  private long m_lRpLogSeq;

  /**
   * m_nRowSequence indicates the position of a row within a sequence
   * of rows from a branch flush (see the ROWSEQ_ constants).
   */

  private int m_nRowSequence = 0;
  private final long m_lScn;
  private Request m_request;
  private final int m_nContinueFlg;             // continue block id from process_logminer_row
  private final String m_sTableOwner;
  private final String m_sSourceTable;
  private final String m_sUserName;

  private int m_nSerialId = 0;					// session serial id
  private int m_nSessionId = 0;					// session numerical id
  private int m_nBackoutRow = 0;                // indicates if this row is part of a partial-transaction backout.
                                                // 0 means not part of a backout, otherwise it's the current backout id.
  private int m_nLastBackoutTranSq = 0;         // When backing out a partial transaction, this holds the sequence#
                                                // of the transaction being backed out.

  private String m_sDatabaseTranId;
  private String m_sLogonTimestamp;
  private String m_sRegistrationTimestamp;
  private String m_sCommitTimestamp;
  private int    m_nThreadId; //indicates threadid to which the current redo record belongs
  private boolean m_bStandAloneLob = false;     // indicates that this row was generated from a stand-alone LOB entry in dba_logmnr_content

  /***************************************************************************
   * CREATING ROWS
   **************************************************************************/

  public static LogRow createLogonRow (
                                       int nOpType,
                                       long lScn,
                                       String sTableOwner,
                                       String sSourceTable,
                                       String sLogonTstamp,
                                       String sUserName,
                                       String sSerialId,
                                       String sSessionId,
                                       int nThreadId
                                      )
  {
    // Integer.parseInt throws NumberFormatException when the serial or session id string is null
    // or not numeric.
    return new LogRow(LOGON_ROW,"",nOpType,lScn,sTableOwner,sSourceTable,
                      sLogonTstamp,sUserName,Integer.parseInt(sSerialId),
                      Integer.parseInt(sSessionId),null,nThreadId);
  }
  

  /**
   * factory method for creating a transaction LogRow: registration version
   */

  public static LogRow createRegistrationRow(String sDatabaseTranId,
                                             long lScn,
                                             String sTableOwner,
                                             String sSourceTable,
                                             String sRowTimestamp,
                                             Request request,int nThreadId)
  {
    // REGISTRATION_ROW is used as both row type and op type. The min-SCN, current-SCN and
    // thread-status factories follow the same pattern.
    return new LogRow(REGISTRATION_ROW,sDatabaseTranId,REGISTRATION_ROW,lScn,sTableOwner,
                      sSourceTable,sRowTimestamp,"",0,0,request,nThreadId);

  }


  /**
   * Factory method creates a rollback LogRow.
   */

  public static LogRow createRollbackRow(long lTranId,
                                         long lScn,
                                         String sUserName,
                                         String sRowTimestamp,int nThreadId)
  {
    TransactionRow tranRow = new CsTransactionRow(lTranId,0,null,"",sRowTimestamp);

    // The rollback row's type comes from the op-type switch in the constructor, which maps
    // ROLLBACK_ROW to itself.
    return new LogRow("",tranRow,ROLLBACK_ROW,"","",sUserName,"","",0,lScn,0,0,0,0,
                      null,nThreadId);
  }


  /**
   * Factory method creates a transaction backout LogRow.  This row is used to signal the
   * beginning of a transaction backout operation.
   */

  public static LogRow createBackoutStartRow(long lTranId,
                                             long lScn,
                                             String sUserName,
                                             String sRowTimestamp,
                                             Request request,int nThreadId)
  {
    TransactionRow tranRow = new CsTransactionRow(lTranId,0,null,"",sRowTimestamp);

    return new LogRow(tranRow,BACKOUT_START_ROW,sUserName,lScn,request,nThreadId);
  }


  /**
   * factory method for creating a transaction LogRow: start tran version
   */

  public static LogRow createStartTransactionRow(String sDatabaseTranId,
                                                 TransactionRow tranRow,
                                                 long lScn,
                                                 String sUserName,
                                                 Request request,int nThreadId)
  {
    return new LogRow(sDatabaseTranId,tranRow,START_TRAN_ROW,"","",sUserName,"","",0,lScn,
                      0,0,0,0,request,nThreadId);
  }


  /**
   * factory method for creating an end-of-file LogRow
   */

  public static LogRow createEofRow(int nThreadId)
  {
    return new LogRow(END_OF_DATA,"",EOF_ROW,0,"","","","",0,0,null,nThreadId);
  }


  /**
   * Factory method for creating a LogRow that synthesizes a minimum-SCN record for logminer
   * related to the current cycle.
   */

  public static LogRow createMinScnRow(long lMinScn,int nThreadId)
  {
    return new LogRow(MIN_SCN_ROW,"0",MIN_SCN_ROW,lMinScn,"","","","",0,0,null,nThreadId);
  }


  /**
   * factory method for creating a LogRow carrying the current SCN
   */

  public static LogRow createCurScnRow(long lCurScn,int nThreadId)
  {
    return new LogRow(CUR_SCN_ROW,"0",CUR_SCN_ROW,lCurScn,"","","","",0,0,null,nThreadId);
  }


  /**
   * Factory method to create a thread status row
   */

  public static LogRow createThreadStatusRow(long lStatus,int nThreadId)
  {
      // The status value is stored in the SCN field, so getScn on this row returns the thread
      // status.
      return new LogRow(THREAD_STATUS_ROW,"0",THREAD_STATUS_ROW,lStatus,"","","","",0,0,null,nThreadId);
  }


  /**
   * This static factory method creates a log row from redo log, which will eventually be applied.
   * The values of the mandatory fields are passed to this method.
   */
  public static LogRow createLogRow(String sDatabaseTranId, TransactionRow tranRow, int nOpType,
                                    String sSrcOwner, String sSrcTable, String sUserName,
                                    String sRowId, String sSqlRedo,
                                    long lRpLogSeq, long lScn, int nContinueFlg,
                                    int nSerialId,
                                    int nSessionId,
                                    int nBackoutRow,
                                    Request request,int nThreadId)
  {
    return new LogRow(sDatabaseTranId,tranRow,nOpType,sSrcOwner,sSrcTable,sUserName,sRowId,sSqlRedo,
                      lRpLogSeq,lScn,nContinueFlg,nSerialId,nSessionId,nBackoutRow,request,nThreadId);
  }


  /**
   * This static factory method creates a log row related to LOB operations in dba_logmnr_contents.
   */


  public static LogRow createLobRow(String sDatabaseTranId, TransactionRow tranRow, long lScn,
                                    int nOpType, String sTableOwner, String sSourceTable,
                                    String sUserName, String sRowId, String sLobsql, Request request,int nThreadId)
  {
    return new LogRow(sDatabaseTranId,tranRow,lScn,nOpType,LOB_ROW,sTableOwner,sSourceTable,sUserName,sRowId,
                      sLobsql,request,nThreadId);
  }


  /**
   * This static factory method creates a log row related to CLOB data entries in dba_logmnr_contents.
   * The input is the same as for createLobRow() above.
   */


  public static LogRow createDataLobRow(String sDatabaseTranId, TransactionRow tranRow, long lScn,
                                        int nOpType,String sTableOwner,String sSourceTable,
                                        String sUserName, String sRowId, String sLobsql,
                                        Request request,int nThreadId)
  {
    // Row type 1 is passed here instead of LOB_ROW, so isLobRow is false for CLOB data rows.
    return new LogRow(sDatabaseTranId,tranRow,lScn,nOpType,1,sTableOwner,
                      sSourceTable,sUserName,sRowId,sLobsql,request,nThreadId);
  }



  /**
   * private constructor called from factory methods.
   */

  private LogRow (
                  int nRowType,
                  String sDatabaseTranId,
                  int nOpType,
                  long lScn,
                  String sTableOwner,
                  String sSourceTable,
                  String sTimestamp,
                  String sUserName,
                  int nSerialId,
                  int nSessionId,
                  Request request,int nThreadId
                 )
  {
    // Synthesized rows get a placeholder transaction with tran id "0" rather than null, so
    // getRowTimestamp, compareTo and getShadow can call m_transSequence on every row. Owner and
    // table are joined with "." even when both are empty, which gives a full name of ".".
    super(new CsTransactionRow(new Transaction("0",0,"0"),0,null,null,null),nOpType,sTableOwner + "." + sSourceTable,null,nRowType);

    m_sDatabaseTranId = sDatabaseTranId;
    m_lScn = lScn;
    m_sTableOwner = sTableOwner;
    m_sSourceTable = sSourceTable;
    m_sUserName = sUserName;
    m_nSerialId = nSerialId;
    m_nSessionId = nSessionId;
    m_request = request;
    m_nThreadId = nThreadId;

    // Only registration and logon rows keep sTimestamp. For every other row type the value passed
    // in is dropped.
    switch (nRowType) 
    {
      case REGISTRATION_ROW:
        m_sRegistrationTimestamp = sTimestamp;
        break;
      case LOGON_ROW:
        m_sLogonTimestamp = sTimestamp;
        break;
    }

    m_sRowId = null;
    m_sSqlRedo = null;
    m_lRpLogSeq = 0;
    m_nContinueFlg = 0;   // just to be sure
    m_nRowSequence = 0;   // just to be sure
  }

  private LogRow(
                 String sDatabaseTranId,
                 TransactionRow tranRow,
                 long lScn,
                 int nOpType,
                 int nRowType,
                 String sTableOwner,
                 String sSourceTable,
                 String sUserName,
                 String sRowId,
                 String sSqlRedo,
                 Request request,int nThreadId
                )
  {
    super(tranRow,nOpType,sTableOwner + "." + sSourceTable,null,nRowType);

    m_sSourceTable = sSourceTable;
    m_sTableOwner = sTableOwner;
    m_sUserName = sUserName;
    m_sRowId = sRowId;
    m_sSqlRedo = sSqlRedo;
    m_sDatabaseTranId = sDatabaseTranId;
    m_lRpLogSeq = 0;
    m_lScn = lScn;
    m_nContinueFlg = 0;
    m_nRowSequence = 0;
    m_request = request;
    m_nThreadId = nThreadId;

  }

  private LogRow (
                  String sDatabaseTranId,
                  TransactionRow tranRow,
                  int nOpType,
                  String sTableOwner,
                  String sSourceTable,
                  String sUserName,
                  String sRowId,
                  String sSqlRedo,
                  long lRpLogSeq,
                  long lScn,
                  int nContinueFlg,             // continue block id from process_logminer_row
                  int nSerialId,				// session serial id
                  int nSessionId,				// session numerical id
                  int nBackoutRow,              // indicates if this row is part of a partial-transaction backout
                  Request request,int nThreadId
                 )
  {
    // Row type starts as 1. The switch below overrides it only for the op types it lists, so any
    // other op type stays a data row.
    super(tranRow,nOpType,sTableOwner + "." + sSourceTable,null,1);

    switch (nOpType)
    {
      case 1:
      case 2:
      case 3:
        m_nRowType = 1;
        break;
      case START_TRAN_ROW:
        m_nRowType = START_TRAN_ROW;
        // A start-transaction row reads its start timestamp from tranRow, so tranRow must not be
        // null for START_TRAN_ROW.
        m_sStartTimestamp = tranRow.getRowTimeStamp();
        break;
      case 7:
    	// Op type 7 maps to row type 2. isCommitRow and the commit-timestamp accessors depend on
    	// that value.
    	m_nRowType = 2;   // commit row
    	break;  
      case ROLLBACK_ROW:
        m_nRowType = ROLLBACK_ROW;
        break;
    }

    m_sSourceTable = sSourceTable;
    m_sTableOwner = sTableOwner;
    m_sUserName = sUserName;
    m_sDatabaseTranId = sDatabaseTranId;
    m_sRowId = sRowId;
    m_sSqlRedo = sSqlRedo;
    m_lRpLogSeq = lRpLogSeq;
    m_lScn = lScn;
    m_nContinueFlg = nContinueFlg;
    m_nSerialId = nSerialId;
    m_nSessionId = nSessionId;
    m_nBackoutRow = nBackoutRow;
    m_nRowSequence = 0;
    m_request = request;
    m_nThreadId = nThreadId;

  }


  /**
   * Private constructor called by factory method createBackoutStartRow above.
   */

  private LogRow(TransactionRow tranRow,
                 int nOpType,
                 String sUserName,
                 long lScn,
                 Request request,int nThreadId)
  {
    // Owner, table, rowid and database transaction id stay null on a backout-start row. isLobMatch
    // and isSameRow call equals on m_sRowId, so they must not be called on this row.
    super(tranRow,nOpType,null,null,BACKOUT_START_ROW);
    m_request = request;
    m_sStartTimestamp = tranRow.getRowTimeStamp();
    m_sUserName = sUserName;
    m_lScn = lScn;
    m_nRowSequence = 0;
    m_nContinueFlg = 0;
    m_lRpLogSeq = 0;
    m_sSourceTable = null;
    m_sTableOwner = null;
    m_nThreadId = nThreadId;
  }


  /***************************************************************************
   *
   * ACCESSING ROWS
   *
   **************************************************************************/


  public void addColumnList(ColumnList colList)
  {
    // The first list is stored by reference, and later lists are appended into that same object,
    // so the caller's first list is modified too.
    if (m_ColList == null)
    {
      m_ColList = colList;
    }
    else
    {
      m_ColList.append(colList);
    }
  }


  public ColumnList getColumnList()
  {
    return m_ColList;
  }

  
  public String getSqlRedo()
  {
    return m_sSqlRedo;
  }
  
  
  public void setSqlRedo(String sSqlRedo)
  {
    m_sSqlRedo = sSqlRedo;
  }
  
  
  public String getLobSql()
  {
    return m_sLobSql;
  }
  
  
  public void setLobSql(String sLobSql)
  {
    m_sLobSql = sLobSql;
  }
  
  
  public void setRowId (String sRowId)
  {
    // The rowid is replaced only while it still holds the literal rowid that marks a temporary
    // long/LOB row. Any other rowid, including null, is kept and the call has no effect.
    if ("AAAAAAAAAAAAAAAAAA".equals(m_sRowId))
    {
      m_sRowId = sRowId;
    }
  }


  public boolean isLobRow()
  {
    return (m_nRowType == LOB_ROW);
  }
  
  
  public void setStandAloneLob()
  {
    m_bStandAloneLob = true;
  }
  
  public boolean isStandAloneLob()
  {
    return m_bStandAloneLob;
  }
  
  public boolean isBackoutRow()
  {
    // Zero means the row is not part of a backout. Any positive value is the current backout id.
    return (m_nBackoutRow > 0);
  }

  public boolean isBackoutStartRow()
  {
    return (m_nRowType == BACKOUT_START_ROW);
  }


  public boolean isStartTranRow()
  {
    return (m_nRowType == START_TRAN_ROW);
  }


  @Override
  public boolean isCommitRow()
  {
    return (m_nRowType == 2);
  }


  public boolean isMemberOfPartialTransaction()
  {
    // This reads the inherited commit timestamp, not the override above. A commit row is judged by
    // its transaction's timestamp, not by the value set through setCommitTimestamp.
    return ("0".equals(super.getCommitTimestamp()));
  }


  public String getTableOwner()
  {
    return m_sTableOwner;
  }


  public String getUnQualifiedTableName()
  {
    return m_sSourceTable;
  }


  public String getUserName()
  {
    return m_sUserName;
  }


  /**
   * @return the transaction row timestamp
   */

  public String getRowTimestamp()
  {
    return m_transSequence.getRowTimeStamp();
  }


  /**
   * @return the Database transaction identifier
   */

  public String getDatabaseTransactionId()
  {
    return m_sDatabaseTranId;
  }


  /**
   * @return the transaction commit timestamp
   */

  @Override
  public String getCommitTimestamp()
  {
    // A commit row returns its own timestamp, which stays null until setCommitTimestamp is called.
    // compareTo would then throw NullPointerException for that row.
    if (isCommitRow())
    {
      return m_sCommitTimestamp;
    }
    else
    {
      return super.getCommitTimestamp();
    }
  }


  /**
   * @return the logon timestamp for use in synthesizing a start tran record
   */

  public String getLogonTimestamp()
  {
    return m_sLogonTimestamp;
  }


  /**
   * @return the registration timestamp for use in synthesizing a start tran record
   */

  public String getRegistrationTimestamp()
  {
    return m_sRegistrationTimestamp;
  }


  public void setCommitTimestamp(String sCommitTimestamp)
  {
    // Calls on any row that is not a commit row are silently ignored.
    if (isCommitRow())
    {
      m_sCommitTimestamp = sCommitTimestamp;
    }
  }


  public void setTransSeqNo(int nTranSq)
  {
    // Throws ClassCastException if this row was built with a TransactionRow that is not a
    // CsTransactionRow. setShadow has the same requirement.
    CsTransactionRow tranRow = (CsTransactionRow) m_transSequence;
    tranRow.setSequence(nTranSq);
  }


  public int getLastBackoutTranSq()
  {
    return m_nLastBackoutTranSq;
  }


  public void setLastBackoutTranSq(int nTranSq)
  {
    m_nLastBackoutTranSq = nTranSq;
  }


  public void setRowSequence (int nRowSequence)
  {
    m_nRowSequence = nRowSequence;
  }


  public void setRequest (Request request)
  {
    m_request = request;
  }


  /**
   * @return the integer representing the row sequence within the transaction
   */
  public int getRowSequence()
  {
    return m_nRowSequence;
  }


  /**
   * @return the logminer rp_log_seq
   */

  public long getRpLogSeq()
  {
    return m_lRpLogSeq;
  }


  public void setRpLogSeq(long lRpLogSeq)
  {
    m_lRpLogSeq = lRpLogSeq;
  }


  public String getRowId()
  {
    return m_sRowId;
  }

  public long getScn()
  {
      return m_lScn;
  }
 
  public int getThreadId()
  {
    return m_nThreadId;
  }
    
  

  public int getSerialId()
  {
    return m_nSerialId;
  }


  public int getSessionId()
  {
    return m_nSessionId;
  }


  public Request getRequest()
  {
      return m_request;
  }


  public ShadowRow getShadow()
  {
    return m_transSequence.getShadowRow();
  }


  /**
   * Set the shadow row object from the cycle tran mgr.
   */

  public void setShadow(ShadowRow shadowRow)
  {
    ((CsTransactionRow)m_transSequence).setShadowRow(shadowRow);
  }


  public void appendSqlRedo(String sAppendValue)
  {
    if (m_sSqlRedo != null)
    {
      // A null redo is treated as empty, so the first call stores the appended value as it is.
      m_sSqlRedo = m_sSqlRedo + sAppendValue;
    }
    else
    {
      m_sSqlRedo = sAppendValue;
    }
  }



  /***************************************************************************
   *
   * MISCELLANY
   *
   **************************************************************************/


  /**
   * Provides the framework for a transaction-order-preserving sort of QTABLE rows.
   * LogRows are sorted first by commit timestamp, then rowTimeStamp, then
   * transaction identifier, then sequence number within the transaction.
   */

  @Override
  public int compareTo(QtblRow obj)
  {
    // Rows are ordered by commit timestamp, then row timestamp, then transaction id, then sequence
    // within the transaction. A null timestamp on either row throws NullPointerException.
    if (!(obj instanceof LogRow))
    {
      throw new ClassCastException("Object to be compared is not an instance of LogRow");
    }
    LogRow row = (LogRow) obj;

    int nResult = getCommitTimestamp().compareTo(row.getCommitTimestamp());

    if (nResult != 0)
    {
      return nResult;
    }

    nResult = getRowTimestamp().compareTo(row.getRowTimestamp());

    if (nResult != 0)
    {
      return nResult;
    }

    nResult = m_transSequence.getTranId().compareTo(row.m_transSequence.getTranId());

    if (nResult != 0)
    {
      return nResult;
    }

    int thisTranSq = m_transSequence.getSequence(),
          objTranSq= row.m_transSequence.getSequence();

    // Integer.compare gives the same result as subtraction but cannot overflow.
    return Integer.compare(thisTranSq, objTranSq);
  }


  /**
   * isLobMatch looks for a match between an insert/update LOB data row and a LOB row that is currently in process.
	 * This is needed because a LOB row may span multiple records.
   */
  
	public boolean isLobMatch(LogRow inputRow)
  {
    boolean bIsMatch = false;

  	// A row matches when the rowids are equal, or when this row still carries the literal
  	// temporary rowid. Op type and full table name must also match. Throws NullPointerException if
  	// this row's rowid is null.
  	if ((m_sRowId.equals(inputRow.m_sRowId) || "AAAAAAAAAAAAAAAAAA".equals(m_sRowId)) &&
        m_nOpType == inputRow.m_nOpType &&
        m_sSourceTableFullName.equals(inputRow.m_sSourceTableFullName))
  		{
  			bIsMatch = true;
  		}
    return bIsMatch;
  }


  /**
   * This method does not match the op type of the two input rows.
   */

  public boolean isSameRow(LogRow inputRow)
  {
    boolean bIsMatch = false;

    // Unlike isLobMatch, op type is ignored and the literal temporary rowid does not count as a
    // match.
    if (m_sRowId.equals(inputRow.m_sRowId) &&
        m_sSourceTableFullName.equals(inputRow.m_sSourceTableFullName))
    {
      bIsMatch = true;
    }

    return bIsMatch;
  }


  /**
   * Indicates that the rowid of this log row represents a block of more rows
   * related to a transaction.
   */

  public boolean isContinued()
  {
    // Only a positive flag means continued. Zero and negative values do not.
    return (m_nContinueFlg > 0);
  }


  /**
   * Indicates that this is a temporary row representing a long row or lob data whose rowid is
   * being fetched from the previous row.
   */

  public boolean isTempLongRow()
  {
    // Only op types 1 and 2 qualify. Other op types with the literal rowid are not temporary long
    // rows.
    return (((m_nOpType == OP_INSERT) || (m_nOpType == OP_UPDATE)) && "AAAAAAAAAAAAAAAAAA".equals(m_sRowId));
  }


  /**
   * LogRow supports cloning
   */

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    Object cloneObj = super.clone();
    return cloneObj;
  }


  /**
   * Generate a string suitable for display of qualifier attributes
   */

  @Override
  public String toString()
  {
    // The transaction part is null-checked; every other field prints as "null" when unset.
    return ("rp_log_seq = " + m_lRpLogSeq + "; " +
            (m_transSequence == null ? "No transaction info" : m_transSequence.toString())
            + "; scn = " + m_lScn + "; rowid = " + m_sRowId +
            "; type=" + m_nOpType + "; lastBackoutTranSq=" + m_nLastBackoutTranSq + "; src table=" +
            m_sSourceTableFullName + "; isBackout=" + m_nBackoutRow + "; SerialId=" + m_nSerialId +
            "; SessionId=" + m_nSessionId + "; Threadid=" + m_nThreadId + "; sqlRedo=" + m_sSqlRedo);
  }


}  // End LogRow Class
