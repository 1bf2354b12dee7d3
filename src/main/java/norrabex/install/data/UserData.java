package norrabex.install.data;

import java.util.Properties;

import norrabex.security.Scramble;
import norrabex.security.ScrambleException;

/**
	* This is UserData class. It stores the information obtained from the user.
	*/

public final class UserData implements InstallPropertiesExternalizableIF {

	private final String USERNAME = "USERNAME";
	private final String PASSWORD = "PASSWORD";

	//member variables
	private String m_sUserId;
	private String m_sPassword;

	/**
	 * A scrambled copy kept beside the plain password; the constructor, setPassword and
	 * readProperties each refresh it.
	 */
	private byte[] m_scrambledPass;

	public UserData() {
	}

	public UserData(String a_sUserId, String a_sPassword) {
		super();
		m_sUserId   = a_sUserId;

		m_sPassword = a_sPassword;

		try {
			// A null password maps to an empty byte array instead of a scrambled value.
			if(a_sPassword == null)
				m_scrambledPass = new byte[0];
			else
				m_scrambledPass = Scramble.enScrambleToBA(a_sPassword);
		} catch (ScrambleException se) {}
	}

	/**
	 * getUserId
	 * gets the userId
	 * @return m_sUserId, the userId
	 */
	public String getUserId () {
		return m_sUserId;
	}

	/**
	 * setUserId
	 * sets the userId
	 * @param a_sUserId, the userId
	 */
	public void setUserId (String a_sUserId) {
		this.m_sUserId = a_sUserId;
	}

	/**
	 * getPassword
	 * gets the password
	 * @return m_sPassword: the password
	 */
	public String getPassword () {
		return m_sPassword;
	}

	/**
	 * setPassword
	 * sets the password
	 * @param a_sPassword: the password
	 */
	public void setPassword (String a_sPassword) {
		this.m_sPassword = a_sPassword;

		try {
			if(m_sPassword == null)
				m_scrambledPass = new byte[0];
			else
				m_scrambledPass = Scramble.enScrambleToBA(m_sPassword);
		} catch (ScrambleException se) {}
	}


	/**
	 * Returns the stored array itself, so caller changes alter it; it is null until a password has
	 * been set.
	 */
	public byte[] getScrambledPassword() {
		return m_scrambledPass;
	}

	/*******************************************************************
	* Implementing InstallPropertiesExternalizableIF.
	* */

					/** The user data is not written to <code>Properties</code>.
			* @param a_outProperties - unused.
			*@param a_sPropertiesPrefix - unused.
			*/

			public void writeProperties( Properties a_outProperties,
			String a_sPropertiesPrefix) {
			}

			/**
			 * read the data for the installation from this properties object.
			 */
			public void readProperties( Properties a_inProperties,
			String a_sPrefix) {

		// Reads USERNAME and PASSWORD, although writeProperties writes neither key.
		m_sUserId = a_inProperties.getProperty(USERNAME);
				m_sPassword = a_inProperties.getProperty(PASSWORD);

				try {
			if(m_sPassword == null) m_scrambledPass = new byte[0];
			else m_scrambledPass = Scramble.enScrambleToBA(m_sPassword);
		} catch (ScrambleException se) {}
		}

			/** Provides the summary of the values set in the bean
			 * for displaying it back to the user during the install process.
			 */
			public String getSummary() {
    // Always returns an empty string, so user details never appear in the install summary.
    StringBuffer strBuff = new StringBuffer();

    return strBuff.toString();
}
}
