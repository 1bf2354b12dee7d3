/*
 * Unchecked exception that carries a reason message plus five independent flags, each false until
 * its setter turns it on. No method clears a flag, so a thrower sets the flags it needs before
 * throwing.
 */
package norrabex.oe;

public class RetrieverRuntimeException extends RuntimeException {
	static final long serialVersionUID = 5498699052312357748L;
	
	private boolean m_bFatalError;
	private boolean m_bLostConnError;
    private boolean m_bBrokenChannelError;
    private boolean m_bCancelledOperation = false;
	/**
	 * Retriever.run treats this flag as a normal end, not an error. A cancelled operation counts
	 * as normal there only when shutdown was already set.
	 */
	private boolean m_bUserInterrupt;	

	public RetrieverRuntimeException(String sReason) {
		super(sReason);
	}

	public void setFatalError() {
		m_bFatalError = true;			
	}
	
	public void setLostDbmsConnection() {
		m_bLostConnError = true;
	}

	public void setCancelledOperation() {
		m_bCancelledOperation = true;
	}
	
	public void setBrokenChannel() {
		m_bBrokenChannelError = true;
	}
	
	public void setUserInterrupt() {
		m_bUserInterrupt = true;
	}
	
	public boolean isFatalError() {
		return m_bFatalError;			
	}	
	
	public boolean isLostDbmsConnection() {
		return m_bLostConnError;
	}

	public boolean isCancelledOperation() {
		return m_bCancelledOperation;
	}
	
	public boolean isBrokenChannel() {
		return m_bBrokenChannelError;
	}
		
	public boolean isUserInterrupt() {
		return m_bUserInterrupt;
	}
	
}
