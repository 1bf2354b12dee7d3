/*
 * Unchecked exception that carries a reason message and five separate flags telling why a data
 * channel ended. Each setter only turns its flag on, and the matching is-method reads it back.
 * Nothing clears a flag, so one instance can report several causes at once.
 */
package norrabex.oe;

public class DataChannelTerminatedException extends RuntimeException
{
  static final long serialVersionUID = -474002691724967031L;
  /**
   * All five flags start false. The explicit initialisers here and on the cancelled flag give the
   * same value as the defaults of the other three.
   */
  private boolean m_bFatalError = false;
  private boolean m_bLostConnError;
  private boolean m_bBrokenChannelError;
  private boolean m_bCancelledOperation = false;
  private boolean m_bUserInterrupt;
  
  public DataChannelTerminatedException(String sReason)
  {
    super(sReason);
  } 
  
  public void setFatalError()
  {
    m_bFatalError = true;
  }
  
  public void setLostDbmsConnection() { m_bLostConnError = true; }
  
  public void setCancelledOperation()
  {
    m_bCancelledOperation = true;
  }
  
  public void setBrokenChannel() { m_bBrokenChannelError = true; }
  
  public void setUserInterrupt()
  {
    m_bUserInterrupt = true;
  }
  
  public boolean isFatalError()
  {
    return m_bFatalError;
  }
  
  public boolean isLostDbmsConnection() { return m_bLostConnError; }
  
  public boolean isCancelledOperation()
  {
    return m_bCancelledOperation;
  }
  
  public boolean isBrokenChannel() { return m_bBrokenChannelError; }
  
  public boolean isUserInterrupt()
  {
    return m_bUserInterrupt;
  }
}
