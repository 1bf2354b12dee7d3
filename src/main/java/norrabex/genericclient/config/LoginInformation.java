/*
 * Holds a login ID and password pair, set at construction and replaced together through
 * setLoginInformation; getUser returns the login ID.
 */
package norrabex.genericclient.config;

public final class LoginInformation {
	
	private String m_strLoginID;

	private String m_strPassword;
	
	public LoginInformation(String strLoginID,String strPassword) {
		m_strLoginID = strLoginID;
		m_strPassword = strPassword;
	}
	
	public String getUser() {
		return m_strLoginID;
	}
	
	public String getPassword() {
		return m_strPassword;
	}
	
	
	public void setLoginInformation(String strLoginID,String strPassword) {
		m_strLoginID = strLoginID;
		m_strPassword = strPassword;
	}
}
