/*
 * Reads registration changes from one SQL Server capture instance. getRegistrationCommands clamps
 * the requested LSN range against the oldest LSN known to the base class. It then runs the change
 * function over that range and collects the owner, table, registration, change and request values
 * of updated rows into a reused list of RelTable entries. deleteStartLsnRows removes the change
 * rows up to the same upper LSN, so it must follow a getRegistrationCommands call that set
 * m_barMaxLsn.
 */
package norrabex.oe.changeselector;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcResultSet;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.support.StatementExecutor;

public final class CdcRpRelMirror extends CdcMirror
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(CdcRpRelMirror.class);
  /**
   * One list instance is returned by every getRegistrationCommands call and cleared at the start
   * of the next, so callers should copy entries they keep.
   */
  ArrayList<RelTable> m_arrlRegisterCommands = new ArrayList<RelTable>(10);
  private GdbcPreparedStatement m_LsnDeleteStmt = null;
  
  
  public CdcRpRelMirror(String sMirrorName, String sDatabaseName, String sTableName,
                        int nRequestId, int nTableId, 
                        GdbcConnection conn, StatementExecutor stmtExecutor)
  {
    super(sMirrorName,sDatabaseName,sTableName,nRequestId,nTableId,conn,stmtExecutor); 
  }
  
  /**
   * If maxLsn is older than the oldest LSN, returns the cleared list without querying; if only
   * minLsn is older, the range starts at the oldest LSN still held instead.
   */
  public ArrayList<RelTable> getRegistrationCommands(byte[] minLsn, byte[] maxLsn) 
      throws GdbcSqlException
  {
      boolean bsqlDebug = OmniLogger.isSqlDebugLogging();
      byte[] curMinLsn = minLsn;
      
      if (verifyStartLsnRange(maxLsn) == false)
      {
        m_arrlRegisterCommands.clear();
              
        return m_arrlRegisterCommands; // no work to do this cycle
      }
      
      if (verifyStartLsnRange(curMinLsn) == false)
      {
         curMinLsn = m_barInitialMinLsn; // reset minlsn to oldest lsn in log       
      }

      if (bsqlDebug)
        LOG.logInfo("DBG: excuting new rp_rel mirror query for table: " + m_sMirrorName);
      m_barMinLsn = curMinLsn;
      m_barMaxLsn = maxLsn;

      if (bsqlDebug)
        LOG.logInfo("DBG: setting new lsn range value for rp_rel mirror table, minlsn=" +
                         byteArrayToHexString(curMinLsn)+ " maxlsn=" + byteArrayToHexString(maxLsn));

      GdbcResultSet rs = runMirrorQuery();
      getMirrorRows(rs);
    
      return m_arrlRegisterCommands;
  }
    
  /**
   * Prepares the delete once and reuses it, binding the upper bound of the last query so every row
   * at or below that LSN goes; the connection is committed only when at least one row was deleted.
   */
  public int deleteStartLsnRows() throws GdbcSqlException
  {    
    if (m_LsnDeleteStmt == null)
    {
      String sSql = "delete from " + m_sDatabaseName +
            ".cdc." + m_sMirrorName + "_CT" +
            " where __$start_lsn <= ? ";
      m_LsnDeleteStmt = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_DELETE);
    }

    // bind maxlsn
    m_LsnDeleteStmt.setBinary(1, m_barMaxLsn);
    
    // perform delete
    int nRowsDeleted = m_stmtExecutor.loggedExecute(m_LsnDeleteStmt);
    
    if (nRowsDeleted > 0)
        m_conn.commit();
    
    return nRowsDeleted;
  }
  
  /** {@inheritDoc} */
  @Override
  protected GdbcResultSet runMirrorQuery() throws GdbcSqlException
  {

    // Prepared once per mirror and reused; getMirrorRows closes and clears it after a failure so
    // the next call prepares it again.
    if (m_cdcMirrorStmt == null)
    {
      // Operation codes 3 and 4 are the before and after images of updated rows in SQL Server CDC,
      // so inserts and deletes are left out.
      String sSql = "select rp_rel_owner,rp_rel_name,rp_registered, rp_changed, rp_rep_set from " +
            m_sDatabaseName + ".cdc." + "fn_cdc_get_all_changes_" +
            m_sMirrorName + "(?, ?, 'all') where __$operation=3 or __$operation=4";
      m_cdcMirrorStmt = m_conn.createPreparedStatement(sSql, GdbcStatement.SQL_QUERY);
    }

    m_cdcMirrorStmt.setBinary(1, m_barMinLsn);
    m_cdcMirrorStmt.setBinary(2, m_barMaxLsn);

    GdbcResultSet rs = m_stmtExecutor.loggedQuery(m_cdcMirrorStmt);

    return rs;
  }

  /** {@inheritDoc} */
  @Override
  protected void getMirrorRows(GdbcResultSet rs) 
    throws GdbcSqlException, CSRuntimeException
  {
    // Each row becomes a RelTable with protection count 0 and trailing value 0L; the request is
    // looked up by the id in the fifth column.
    boolean bDone = false;
    boolean bNormalExit = false;
    int nProtected = 0;
    OmniMetaData metaData = OmniMetaData.getInstance();
    
    try
    {
      // A null result set is raised as CSRuntimeException, which also triggers the statement
      // cleanup below.
      if (rs == null)
      {
         String sMsg = "Error: result set is null for rp_rel mirror table query, mirror table name=" +
                        m_sMirrorName;
         LOG.logError(sMsg);
         throw new CSRuntimeException(sMsg);    
      }
      
      // clear output list
      m_arrlRegisterCommands.clear(); 
      
      while (!bDone)
      {
        if (rs.next())
        {
          String sOwner = rs.getCharacter(1);
          String sTableName = rs.getCharacter(2);
          String sRpRegistered = rs.getCharacter(3);
          String sRpChanged = rs.getCharacter(4);
          int  nRequestId = rs.getInt(5);
          String sFullTableName = sOwner + "." + sTableName;
          Request request = metaData.getRequest(nRequestId);

          RelTable curRelTable = new RelTable(sOwner, sTableName, sRpRegistered, sRpChanged,
                                              request, nProtected,0L);
          
          LOG.logSqlDebug("DBG: adding register command to list for table:" + 
                                       sFullTableName);
          m_arrlRegisterCommands.add(curRelTable);
        }
        else
        {
          LOG.logSqlDebug("DBG: reached end of result set for rp_rel Mirror table " + m_sMirrorName);
          bDone = true;
        }
      }
      bNormalExit = true;
    }
    finally
    {
      // The result set is closed on every exit; the prepared statement is discarded only when
      // reading did not finish normally.
      if (rs != null)
        rs.close();

      if (bNormalExit == false)
      {
        if (m_cdcMirrorStmt != null)
        {
          m_cdcMirrorStmt.close();
          m_cdcMirrorStmt = null;
        }
      }
    }
  }   
}
