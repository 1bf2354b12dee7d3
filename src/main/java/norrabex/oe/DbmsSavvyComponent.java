/*
 * Adds to the data-movement base a record of the statement the component is running, so status
 * output can show its SQL and stop can cancel it. Subclasses register the statement with
 * setActiveStatement. They can bracket work that must not be cancelled with blockStmtCancel and
 * allowStmtCancel. stop marks the component as shutting down, cancels the registered statement,
 * then interrupts the thread. The cancel first waits about three seconds at most for cancelling to
 * be allowed.
 */
package norrabex.oe;

import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public abstract class DbmsSavvyComponent extends DataMovementComponent
{
  //static
  //NLS messages
  private static final OmniMessages omniMessages;

  public static final OmniLogger LOG;


  /**
   * Read and written only while holding m_statementLock. It is null when no statement is
   * registered, and it is cleared once a cancel has been attempted.
   */
  private GdbcStatement m_dbmsStatement;

  private Object m_statementLock = new Object();
  
  //If true then the current statement can be cancelled.
  private volatile boolean m_bAllowStmtCancel = true;
  
  static
  {
    omniMessages = MessageLoader.getInstance().getOmniMessages();     
    LOG = OmniLogger.getOmniLogger(DbmsSavvyComponent.class);
  }

  
  /** Default constructor which creates a DbmsSavvyComponent */
  public DbmsSavvyComponent()
  {};
  
  public DbmsSavvyComponent(String sName, int nShutdownPriority)
  {
    super(sName, nShutdownPriority);
  }
  
  
  public void setActiveStatement(GdbcStatement stmt)
  {
    synchronized (m_statementLock)
    {
      m_dbmsStatement = stmt;
    }
  }
    
  public void blockStmtCancel() { m_bAllowStmtCancel = false;}
  public void allowStmtCancel() { m_bAllowStmtCancel = true;}
  public boolean isStmtCancelAllowed() { return m_bAllowStmtCancel;}
  
  /** Return detailed status for component.  */
  @Override
  public String getDetailedStatus()
  {
    // A null SQL string becomes "", so the buffer sizing works and the SQL line is added only when
    // a statement is active.
    String sSqlStr = getSqlString();
    if (sSqlStr == null)
      sSqlStr = "";
    
    String sStatus = super.getDetailedStatus();
    StringBuffer buffer = new StringBuffer(sSqlStr.length() + sStatus.length() + 32);
    buffer.append(sStatus);
    if (sSqlStr.length() > 0)
    {
      Object[] args1 = { sSqlStr };
      buffer.append(Constants.sNEWLINE);
      buffer.append(omniMessages.componentExecutingSql(args1));
    }
    return buffer.toString(); 
  }
  
  /**
   * Shutdown thread immediately, and interrupt it.
   */
  @Override
  public void stop()
  {
    Object[] args1 = {m_sName};
    LOG.logInfo(omniMessages.componentGotShutdown(args1));
    
    //-- mark the component as shutting down.
    setShutdown();
    
    // The shutdown flag is already set at this point. The interrupt comes only after the cancel
    // returns, which can take about three seconds if cancelling stays blocked.
    cancelActiveStatement();

    //-- interrupt the component thread.
    interrupt(); 
  }
  
  protected final void cancelActiveStatement()
  {
    String sError = null;
    Object[] args1 = new Object[1];
    
    //Wait up to three seconds for cancellation to become allowed.
    boolean bCancelAllowed = isStmtCancelAllowed();
    int nCount = 0;
    // Polls at most three times, one second apart. An interrupt ends a sleep early but still
    // counts as one try.
    while (nCount < 3 && bCancelAllowed == false)
    {
      try
      {
        Thread.sleep(1000);
      }
      catch (java.lang.InterruptedException e)
      {
        //ignore it       
      }
      bCancelAllowed = isStmtCancelAllowed();
      nCount++;
    }
    
    // If cancelling is still blocked after the wait, the statement stays registered and is not
    // cancelled; only a log entry records this.
    if (bCancelAllowed == false)
    {
      args1[0] = getSqlString();
      LOG.logInfo(omniMessages.componentCancelNotAllowed(args1));
      return;
    }
    
    synchronized(m_statementLock)
    {
      if (m_dbmsStatement == null) return;
    
      try
      {
        Object[] args2 = { this.getName(), m_dbmsStatement.getSqlString()};
        LOG.logInfo(omniMessages.componentCancelStatement(args2));
        m_dbmsStatement.cancel();
      }
      catch (GdbcSqlException e)
      {
        sError = e.getMessage(); 
      }
      // The reference is cleared even when cancel threw, so a later call does not try the same
      // statement again.
      m_dbmsStatement = null;
    }
    if (sError != null)
    {
        args1[0] = this.getName();
        LOG.logWarning(omniMessages.componentCancelStatementFail(args1));
    }
  }

  //Returns the SQL of the active statement, or null if there is none.
  protected final String getSqlString()
  {
    String sSql = null;
    synchronized(m_statementLock)
    {
      if (m_dbmsStatement != null)
        sSql = m_dbmsStatement.getSqlString();
    }
    return sSql;
  }
}
