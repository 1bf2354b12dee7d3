package norrabex.util;

/**
 * Provides an identifier for the running process.
 * <p>
 * The identifier is built from the process name, an optional
 * qualifier, an optional host name and a timestamp.
 * </p>
 */
public class WhoAmI {

	/**
	 * One ID is shared by the whole process.
	 */
	private static String m_sMyId = null;

	/**
	 * Sets the ID to the chosen <code>sHostName</code> and
	 * <code>sProcessName</code>, and the current timestamp.
	 * <p>
	 * A new ID string is set and not appended to any
	 * previously set id.  So removing a supplied parameter
	 * will result in the absence of that item from the "ID".
	 * </p>
	 * <p>
	 * For more details, see
	 * {@link WhoAmI#setId(String,String,String) setId}.
	 * </p>
	 *
   * @param sHostName
   *          current host
   * @param sProcessName
   *          current process
	 */
	public static synchronized void setId(
		String sHostName,
		String sProcessName) {
		setId(sHostName, sProcessName, null /* sQualifier */);
	}
	
	/**
	 * Sets the ID to the chosen <code>sHostName</code> and
	 * <code>sProcessName</code>, and the current timestamp.
	 * <p>
	 * A new ID string is set and not appended to any
	 * previously set id.  So removing a supplied parameter
	 * will result in the absence of that item from the "ID".
	 * If <code>sProcessName</code> is <code>null</code>,
	 * "Process" is used instead.
	 * </p>
	 *
   * @param sHostName
   *          Host name for this Process
   * @param sProcessName
   *          Name of this Process
   * @param sQualifier
   *          a qualifying name for processes that contains this Process 
	 */
	public static synchronized void setId(
		String sHostName,
		String sProcessName,
		String sQualifier) {
		
		if (sProcessName == null) {
			sProcessName = "Process";
		}
		// The order is process, qualifier, host, then milliseconds: "Svc", "q" and "h1" at 12345
		// ms give "Svc.q.h1.12345".
		StringBuffer buffer = new StringBuffer(128);
		buffer.append(sProcessName);
		if (sQualifier != null) {
			buffer.append(".").append(sQualifier);
		}
		if (sHostName != null) {
			buffer.append(".").append(sHostName);
		}
		// Every call replaces the ID with a new timestamp, so repeated setId calls change it.
		buffer.append(".").append(Long.toString(System.currentTimeMillis()));
		m_sMyId = buffer.toString();
	}
	
	/**
   * Returns the identifier string.
   * <p>
   * If <code>setId</code> has not been invoked yet, a default
   * identifier is set first.
   * </p>
   *
   * @return 
   *        the identifier string.
	 */
	public static synchronized String getId() {
		// With nothing set, the ID becomes "Process." followed by the current milliseconds.
		if (m_sMyId == null) {
			// Developer must have forgotten to set it
			setId(null, "Process", null);
		}
		return m_sMyId;
	}
	
}
