/*
 * Unchecked exception with the same reason message and five one-way flags as
 * RetrieverRuntimeException, but a separate type. Neither class extends the other, so a catch of
 * one never catches the other.
 */
package norrabex.oe;

public class RetrieverSwitchToRpLogException extends RuntimeException {
	static final long serialVersionUID = 8924931172007345571L;
	
	/**
	 * Setting this field and the cancelled flag explicitly to false matches the default value, so
	 * all five flags start false.
	 */
	private boolean m_bFatalError = false;
	private boolean m_bLostConnError;
    private boolean m_bBrokenChannelError;
    private boolean m_bCancelledOperation = false;
	private boolean m_bUserInterrupt;	

	public RetrieverSwitchToRpLogException(String sReason) {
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
