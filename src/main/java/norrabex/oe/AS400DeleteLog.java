/*
 * Cleans up applied transactions for an AS/400 source. The constructor builds a DB2RollbackTable
 * from the source server's capture process settings: config file name, two-digit number and
 * dedicated-queue flag. processTransList passes each non-copy transaction's id and commit
 * timestamp to that table in committed batches and does not delete rows itself. deleteRpTrans runs
 * one delete per transaction id. deleteByTranId removes rows inside the current tran id range
 * whose ids are in the temporary table, using one cached prepared statement per table type.
 */
package norrabex.oe;

import java.math.BigDecimal;
import java.util.List;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterRuntimeException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public final class AS400DeleteLog extends DeleteCrq
{
  private static final OmniMessages omniMessages=MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(AS400DeleteLog.class);

  public AS400DeleteLog(QueueTableCleaner qtblCleaner,OmniServer sourceServer,Request request,String sSessionId)
  {
    super(qtblCleaner,sourceServer,request,sSessionId);

    String csname = m_request.getDistribution().getCSProcess(m_sourceServer).getConfigFileName();
    // %02d pads to two digits, e.g. 3 becomes "03"; a number of 100 or more keeps all its digits.
    String csnum = String.format("%02d", m_request.getDistribution().getCSProcess(m_sourceServer).getCsNumber());
    boolean isDedicatedQ = m_request.getDistribution().getCSProcess(m_sourceServer).isDedicatedQueue();
    // Built once per instance and reused by every processTransList call, which rebinds its
    // connection first.
    mRollBackTable = new DB2RollbackTable(m_qtblCleaner, request,m_sFullyQualifiedMetabaseOwner,csname,csnum,isDedicatedQ);
  }

  /**
   * Deletes the RP_TRANS records of the given transactions, one transaction at a time.
   * 
   * @param   arrTranid The transaction ids whose RP_TRANS records are to be deleted
   * @param   curStmt The GdbcPreparedStatement used to do the deletion
   * @return  An array containing a return code for each of the RP_TRANS records to
   *          be deleted
   * @throws  GdbcSqlException
   */
  @Override
  int[] deleteRpTrans(BigDecimal[] arrTranid, GdbcPreparedStatement curStmt) throws GdbcSqlException
  {
    int nNumTrans = arrTranid.length;
    int nReturnCodes[] = new int[nNumTrans];
    // The result holds loggedExecute's return for each id in input order; an empty id array gives
    // an empty result and runs no SQL.
    for(int ntrIdx = 0;ntrIdx < nNumTrans;ntrIdx++)
    {
      // Only parameter 1 is rebound on each pass, so the same prepared statement serves every id.
      curStmt.setDecimal(1,arrTranid[ntrIdx]);
      if(OmniLogger.isSqlDebugLogging())
      {
        LOG.logSqlDebug("Deleting from table RP_TRANS, tranid = " + arrTranid[ntrIdx]);
      }
      int deleted = loggedExecute(curStmt);
      nReturnCodes[ntrIdx] = deleted;
    }

    return(nReturnCodes);
  }


  /**
   * Deletes rows from rp_trans or rp_logq belonging to the specified
   * request ID for the range of transaction ids from m_lCurMinTran to
   * m_lCurMaxTran whose transaction ids are listed in the temporary table.
   * 
   * @param nTableType
   *          The table whose rows are to be deleted.
   */
  @Override
  protected int deleteByTranId(BigDecimal arrTranId[], int nTableType) throws GdbcSqlException
  {
    GdbcPreparedStatement curStmt = getDeleteByTranIdStmt(nTableType);
    int nNumDeleted=0;

    if(OmniLogger.isSqlDebugLogging())
    {
      LOG.logSqlDebug("Deleting " + m_nTranCount + " transaction(s) from table " + QUETBLNM[nTableType]);
    }
    // Rows are chosen by the inclusive range m_lCurMinTran to m_lCurMaxTran together with the ids
    // held in the temporary table, not by the ids in arrTranId.
    curStmt.setDecimal(1, new BigDecimal(m_lCurMinTran));
    curStmt.setDecimal(2, new BigDecimal(m_lCurMaxTran));
    nNumDeleted = loggedExecute(curStmt);
    doCommit();

    // Type 4 is the log queue table, and the temporary table is emptied only after that delete is
    // committed, so a type 1 delete made afterwards sees an empty id set.
    if(nTableType == 4)
    {
      m_TempTable.truncateTable();
      doCommit();
    }

    return(nNumDeleted);
  }

  /**
   * Returns a cached statement for the table type and builds it on first use: type 1 targets
   * rp_trans, type 4 the log queue table named by the capture process, and any other type throws
   * IllegalStateException. The request id and temp table name are fixed into the SQL at first
   * build, and only the two range bounds are parameters.
   */
  private GdbcPreparedStatement getDeleteByTranIdStmt(int nTabletype) throws GdbcSqlException
  {
    GdbcPreparedStatement curStmt;
    String sRequestIdClause="rp_request_id = " + m_nRequestId;
    String sTableName = m_TempTable.getTableName();
    String sBetweenClause=" and rp_m_tran_id >= ? and rp_m_tran_id <= ?" ;

    if(nTabletype == 1)
    {
      if(m_stmtDelTransTranid == null)
      {
        String sDelTransTranid;
        // WITH NC is the DB2 for i no-commit isolation clause; the log queue delete below has
        // none.
        sDelTransTranid = "delete from " + m_sFullyQualifiedMetabaseOwner + ".rp_trans where "+ sRequestIdClause + sBetweenClause +" and rp_m_tran_id in (select rp_m_tran_id FROM " + sTableName + ") WITH NC";
        m_stmtDelTransTranid = m_conn.createPreparedStatement(sDelTransTranid,GdbcStatement.SQL_DELETE_WHERE);
      }
      curStmt=m_stmtDelTransTranid;
    }
    else if(nTabletype == 4)
    {
      if(m_stmtDelCrqTranid == null)
      {
        String rp_logq = m_request.getDistribution().getCSProcess(m_sourceServer).getRpLogName();
        String sDelCrqTranid;
        sDelCrqTranid = "delete from " + m_sFullyQualifiedMetabaseOwner + "." + rp_logq + " where "+ sRequestIdClause + sBetweenClause+ " and rp_m_tran_id in (select rp_m_tran_id FROM " + sTableName + ")";
        m_stmtDelCrqTranid = m_conn.createPreparedStatement(sDelCrqTranid,GdbcStatement.SQL_DELETE_WHERE);
      }
      curStmt = m_stmtDelCrqTranid;
    }
    else
    {
      throw new IllegalStateException("Attempt to delete from an unregcognized AS/400 Queue Table.");
    }
    return(curStmt);
  }

  /**
   * Returns true when at least one non-copy transaction was passed on. If anything throws, the
   * finally block rolls back the connection, ignores any rollback failure, and lets the original
   * exception propagate.
   */
  @Override
  protected boolean processTransList(List<Transaction> tranList,ProgressMeter pMeter,boolean bPrevList) throws GdbcSqlException
  {
    boolean bWorkDone=false;
    boolean bError=true;
    int nRowCount=0;
    int nNumRows;

    try
    {
        m_nTranCount=0;
        m_nRowCount=0;
        mRollBackTable.setConnection(m_conn);
        for(Transaction tran:tranList)
        {
          // Copy transactions are neither sent to the rollback table nor counted.
          if (tran.isCopyTransaction()) {
            LOG.logDebug("Cleanup for copy transaction is bypassed - tran(" +
                         tran.getTranId() + ") timestamp (" + tran.getCommitTimestamp() +
                         ")");
            continue;
          }
          mRollBackTable.addRow(tran.getTranId(),tran.getCommitTimestamp());

          m_nTranCount++;
          nNumRows=tran.getNumRows();
          // nRowCount counts rows since the last rollback-table commit, while m_nRowCount totals
          // the whole list.
          nRowCount+=nNumRows;
          m_nRowCount+=nNumRows;
          // Commits early once one transaction or the batch so far reaches
          // BIG_TRANSACTION_RETRIEVED rows. For example, with a limit of 1000, transactions of 600
          // and 500 rows commit after the second, and the batch count restarts at 0.
          if(nNumRows >= BIG_TRANSACTION_RETRIEVED || nRowCount >= BIG_TRANSACTION_RETRIEVED)  // could be a huge transaction
          {
            LOG.logWarning("Cleanup in progress for transaction " + tran.getTranId()+ "(" + tran.getCommitTimestamp() + ") with " + nNumRows + " operations.");
            mRollBackTable.commit();
            nRowCount=0;
          }
        }

        // Commits whatever was added after the last early commit.
        mRollBackTable.commit();
        LOG.logInfo("Cleanup submitted to rollback agent for list of "+m_nTranCount+" transactions with row count of "+m_nRowCount);

        // The meter gets the full list, copy transactions included.
        updateProgressMeter(tranList,pMeter);

        bError=false;
        // A list holding only copy transactions leaves both counts at 0, so the method returns
        // false.
        if(m_nRowCount>0 || m_nTranCount>0)
        {
          bWorkDone=true;
        }
    }
    finally
    {
      try
      {
        if(bError)
        {
          if(m_conn!=null)
          {
            m_conn.rollback();
          }
        }
      }
      catch(GdbcSqlException e)
      {
        // bury it
      }
    }

    return(bWorkDone);
  }
  
  /**
   * A ProgressMeterRuntimeException is logged as a warning with the server label and request id
   * and is not rethrown, so the cleanup result stands.
   */
  private void updateProgressMeter(List<Transaction> deleteList,ProgressMeter pMeter)
  {
    try
    {
      pMeter.cleanupAppliedTransactions(deleteList);
    }
    catch (ProgressMeterRuntimeException e)
    {
      //  Not treated as an error; only a warning is logged
      Object args[] = {m_sourceServer.getServerLabel(), m_request.getRequestID()};
      LOG.logWarning(omniMessages.delQueueInvalidPm(args));
    }
    
  }

}
