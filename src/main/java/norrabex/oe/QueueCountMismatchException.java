package norrabex.oe;

/**
 * Thrown when a queue count does not tally. Flags describe the kind of failure.
 */
public class QueueCountMismatchException extends RuntimeException 
{

	/**
	 * Must stay fixed so serialized instances remain readable.
	 */
	static final long serialVersionUID = -5563134750437371950L;
	
	private boolean m_bFatalError;
	
    private boolean m_bLostConnError;
    
    private boolean m_bCancelledOperation;
    
    private boolean m_bBrokenChannelError;
    
    private boolean m_bUserInterrupt;
	
	/**
	 * Only two flags are set explicitly. The other three start false by Java's field defaults, so
	 * a new exception carries no flag.
	 */
	public QueueCountMismatchException(String sReason) {
		super(sReason);
		m_bFatalError = false;
		m_bCancelledOperation = false;
	}
	
	/**
	 * The flags are independent and one-way. Several may be set on the same exception, and none
	 * can be cleared.
	 */
	public void setFatalError()
	{
		m_bFatalError = true;
	}
	
	public void setLostDbmsConnection()
	{
		m_bLostConnError = true;
	}
	
	public void setCancelledOperation()
	{
		m_bCancelledOperation = true;
	}
	
	public void setBrokenChannel()
	{
	    m_bBrokenChannelError = true;
	}
	
    public void setUserInterrupt()
    {
      m_bUserInterrupt = true;	
    }
	
	/**
	 * @return True if marked as a fatal error, default false
	 */
	public boolean isFatalError()
	{
		return m_bFatalError;
	}
	
	/**
	 * @return True if marked as a lost DBMS connection, default false
	 */
	public boolean isLostDbmsConnection()
	{
		return m_bLostConnError;
	}
    
    /**
     * @return True if cancelled, default false
     */
    public boolean isCancelledOperation()
    {
        return m_bCancelledOperation;
    }

    /**
     * @return True if marked as a broken channel, default false
     */
    public boolean isBrokenChannel()
    {
        return m_bBrokenChannelError;
    }
    
    /**
     * @return True if marked as a user interrupt, default false
     */
    public boolean isUserInterrupt()
    {
      return m_bUserInterrupt;
    }
}
