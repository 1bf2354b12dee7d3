package norrabex.oe.applier.datastage;

/**
 * Checked exception carrying a message and a flag that marks a lost connection.
 */
public final class DsApplyException extends Exception
{
	/**
	 * Fixed so the serialized form of this Serializable exception stays stable across builds.
	 */
	static final long serialVersionUID = 8539810268043297520L;

	public static boolean LOST_CONNECTION = true;
    
    // True if the DS Apply API is to return the lost connection error, otherwise,
    // false.  By default it is set to false, since most of the Apply APIs
    // do not return any IO errors.
    private boolean m_bLostConnection = false;
    
    /**
     * Constructs an DSApplyException object with the specified message.
     * 
     * @param sMsg - the message to be used for this exception.
     */
    DsApplyException(String sMsg)
    {
        // The lost-connection flag stays false with this constructor.
        super(sMsg);
    }

    /**
     * Constructs an DSApplyException object with the specified message and a flag
     * which indicates whether it has lost connection error.  The flag is true if
     * the exception contains lost connection error, otherwise, it is false.
     * 
     * @param sMsg - the message to be used for this exception.
     * @param bLostConnection - true if this exception contains a lost connection error.
     */
    DsApplyException(String sMsg, boolean bLostConnection)
    {
        super(sMsg);
        m_bLostConnection = bLostConnection;
    }
    
    /**
     * Retrieves true if the connection to the DS Apply was lost and needs to be retried.
     *
     * @return true if the connection to the IO was lost, otherwise false.
     */
    boolean isLostConnection()
    {
        // False unless the two-argument constructor was given true.
        return m_bLostConnection;
    }    
    
}
