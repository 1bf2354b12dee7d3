package norrabex.oe.changeselector;

/**
 * Stores Oracle User information used to determine 
 * which changes were performed by a user.
 *
 */
public class UserInfo {
	
	/** Oracle Metabase serial number. */
	private final String m_sSerialId;

	/** Oracle Metabase sessionId. */
	private final String m_sSessionId;

	/** Oracle Metabase username. */
	private final String m_sUserName;

	/** Oracle Metabase logon timestamp. */
	private final String m_sLogonTstamp;
	
	/** RAC server instance number. */
	private final int m_nThreadId;
	
    /** key for user info in the cache */
    private String m_sKey;

	/**
	 * Constructor.
	 * @param sSerialId is the user's session serial number
	 * @param sSessionId is the user's session ID
	 * @param sUserName is the username of the user logged on
	 * @param sLogonTstamp is the timestamp of logon
	 * @param nThreadId is the RAC server instance number
	 */
	UserInfo(String sSerialId, String sSessionId, String sUserName, String sLogonTstamp, int nThreadId) {
		m_sSerialId = sSerialId;
		m_sSessionId = sSessionId;
		m_nThreadId = nThreadId;
		// A null name becomes "" and a null timestamp becomes "0". The equals calls in removeUser
		// and isEqual therefore cannot throw on these fields.
		if (sUserName == null) {
			m_sUserName = "";
		} else {
			m_sUserName = sUserName;
		}
		if (sLogonTstamp == null) {
			m_sLogonTstamp = "0";
		} else {
			m_sLogonTstamp = sLogonTstamp;
		}
		// The key is serial.session.thread, so "12", "34", 1 gives "12.34.1". Raw strings are
		// used, so "012" would not match the int overload's "12", and a null part becomes "null".
		m_sKey = getMapKey(sSerialId, sSessionId, String.valueOf(nThreadId));
	}

	/**
	 * returns thread ID
	 */
	public int getThreadId() {
		return m_nThreadId;
	}

	/**
	 * returns serial ID
	 */
	public String getSerialId() {
		return m_sSerialId;
	}

	/**
	 * returns session ID
	 */
	public String getSessionId() {
		return m_sSessionId;
	}

	/**
	 * returns username
	 */
	public String getUserName() {
		return m_sUserName;
	}

	/**
	 * returns timestamp of login
	 */
	public String getLogonTstamp() {
		return m_sLogonTstamp;
	}
	
	/**
	 * returns user info key
	 */
	public String getKey() {
		return m_sKey;
	}
	
	/**
	 * Validates this object and the *complete* input UserInfo contents.
	 * @param inputUser UserInfo object to validate against
	 * @return true if the input parameter's contents match this object's contents, false otherwise
	 */
	public boolean isEqual(UserInfo inputUser) {
		boolean bIsEqual = false;
		// The key covers serial, session and thread. Equality also requires the same name and
		// logon timestamp. This is not equals(), and HashMap lookups use only the key string.
		if (m_sKey.equals(inputUser.getKey()) && m_sUserName.equals(inputUser.getUserName()) && m_sLogonTstamp.equals(inputUser.getLogonTstamp())) {
			bIsEqual = true;
		}
		return bIsEqual;
	}

	/**
	 * Generates a key to add to user info cache
	 * @param sSerialId Oracle session's serial Id
	 * @param sSessionId Oracle session's session id
	 * @param sThreadId RAC server instance number
	 * @return the key
	 */
	public static String getMapKey(String sSerialId, String sSessionId, String sThreadId) {
		// The parts are joined with "." and nothing is escaped. Parts that contain "." can
		// therefore produce the same key for different sessions.
		return sSerialId + "." + sSessionId + "." +  sThreadId;
	}
	
	/**
	 * Generates a key to add to user info cache
	 * @param nSerialId Oracle session's serial Id
	 * @param nSessionId Oracle session's session id
	 * @param nThreadId RAC server instance number
	 * @return the key
	 */
	public static String getMapKey(int nSerialId, int nSessionId, int nThreadId) {
		// This overload produces the same format as the String overload for plain decimal values.
		return String.valueOf(nSerialId) + "." + String.valueOf(nSessionId) + "." + String.valueOf(nThreadId);
	}
	
	/**
	 * Return a string representation of the data object
	 * @return the String version of the UserInfo object
	 */
	@Override
	public String toString() {
		return "Username=" + m_sUserName + "; SerialId = " + m_sSerialId +  ";SessionId = " + m_sSessionId + "; timestamp = " + m_sLogonTstamp + "; threadId = " + m_nThreadId;
	}
}
