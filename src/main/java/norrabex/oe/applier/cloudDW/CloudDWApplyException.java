package norrabex.oe.applier.cloudDW;

public final class CloudDWApplyException extends Exception {
    
	static final long serialVersionUID = 790767681743838920L;
	/**
	 * Pass as bLostConnection to mark an error caused by a lost connection.
	 */
	public static boolean LOST_CONNECTION = true;
	    private boolean m_bLostConnection = false;

	    /**
	     * Without the flag, the exception is not treated as a lost connection.
	     */
	    CloudDWApplyException(String sMsg)
	    {
	        super(sMsg);
	    }

	    /**
	     * @param sMsg - the string error message
	     * @param bLostConnection - whether the error was caused by a lost connection
	     */
	    CloudDWApplyException(String sMsg, boolean bLostConnection)
	    {
	        super(sMsg);
	        m_bLostConnection = bLostConnection;
	    }
	    boolean isLostConnection()
	    {
	    	return m_bLostConnection;
	    }
	    
}
