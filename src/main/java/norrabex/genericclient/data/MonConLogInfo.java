package norrabex.genericclient.data;

/*
 * This class will hold the Log Message Information(Error Messages). 
 * One Object of this class will be generated for every Log Message. 
 */

public final class MonConLogInfo {
	
	/**
	 * All four fields are final and set only in the constructor, so an instance never changes
	 * after creation. The timestamp is kept as the string given. Nothing here parses or checks any
	 * value, and nulls are stored as they come.
	 */
	private final String m_strSeverity;
	private final String m_strTimeStamp;
	private final String m_strErrorCode;
	private final String m_strDescription;
	
	/**
	 * This Constructor will initialize the Various Data Members of the Class
	 * @param strSeverity String Denoting the Severity of the Message
	 * @param strTimeStamp String Denoting the Time when the Error Message Occurred
	 * @param strErrorCode String Denoting the Error Code of the Message
	 * @param strDescription String Denoting the Description of the Message
	 */
	public MonConLogInfo (String strSeverity, String strTimeStamp, String strErrorCode, String strDescription) {
		m_strSeverity = strSeverity;
		m_strTimeStamp = strTimeStamp;
		m_strErrorCode = strErrorCode;
		m_strDescription = strDescription;
	}
	
	/**
	 * This Function will return the Severity of this Error Message
	 * @return String denoting the Severity
	 */
	public String getSeverity () {
		return m_strSeverity;
	}
	
	/**
	 * This Function will return the Time Stamp of the Error Message
	 * @return String denoting the Time Stamp
	 */
	public String getTimeStamp () {
		return m_strTimeStamp;
	}
	
	/**
	 * This Function will return the Error Code of the message
	 * @return String denoting the Error Code
	 */
	public String getErrorCode () {
		return m_strErrorCode;
	}
	
	/**
	 * This Function will return the Complete Description of the message
	 * @return String denoting the Message Description
	 */
	public String getDescription () {
		return m_strDescription;
	}
}
