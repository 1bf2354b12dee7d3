/*
 * Unchecked exception that carries a reason message and six independent flags telling a catcher
 * how to treat the failure: fatal error, cancelled operation, lost DBMS connection, thread
 * restart, broken data pipe and lock timeout. Each flag starts false, and its setter only sets it
 * true with no way to clear it. One instance can therefore carry several causes at once, and a
 * handler tests them through the matching is methods.
 */
package norrabex.oe.changeselector;

public class CSRuntimeException extends RuntimeException {

	private static final long serialVersionUID = 8440296762257927007L;

    private boolean m_bFatalError = false;

    private boolean m_bCancelled = false;

    private boolean m_bLostConnError = false;
    
    private boolean m_bThreadRestart = false;
    
    private boolean m_bDataPipeBroken = false;
    
    private boolean m_bLockTimeout = false;

    public CSRuntimeException(String sReason) {
        super(sReason);
    }

    public void setCancelledOperation() {
        m_bCancelled = true;
    }

    public void setFatalError() {
        m_bFatalError = true;
    }

    public void setLostDbmsConnection() {
        m_bLostConnError = true;
    }
    
    public void setThreadRestart() {
        m_bThreadRestart = true;
    }
    
    public void setBrokenPipe() {
    	m_bDataPipeBroken = true;
    }
    
    public void setLockTimeout() {
		m_bLockTimeout = true;
	}
    
    public boolean isFatalError() {
        return m_bFatalError;
    }

    public boolean isCancelledOperation() {
        return m_bCancelled;
    }

    public boolean isLostDbmsConnection() {
        return m_bLostConnError;
    }
    
    public boolean isThreadRestart() {
        return m_bThreadRestart;
    }
    public boolean isBrokenPipe() {
    	return m_bDataPipeBroken;
    }
    
    public boolean isLockTimeout() {
		return m_bLockTimeout;
	}

}
