package norrabex.install.data;

import java.util.Properties;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class models the information held for a Server.
 */
public abstract class ServerData implements DbmsConstants,
		InstallPropertiesExternalizableIF {

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	// MEMBER VARIABLES
	private String m_sServerName;//db2 instance or oracle sid name
	/**
	 * Set only by the two-argument constructor; it is never written to or read from properties.
	 */
	private int m_nServerType;

	public ServerData() {
	}

	/**
	 * @param a_sServerName the server name
	 * @param a_nServerType the server type
	 */
	public ServerData(String a_sServerName, int a_nServerType) {
		m_sServerName = a_sServerName;
		m_nServerType = a_nServerType;
	}

	public final String getServerName() {
		return m_sServerName;
	}

	public final int getServerType() {
		return m_nServerType;
	}

	/*******************************************************************
	 * Implementing InstallPropertiesExternalizableIF.
	 *  
	 */

	/**
	 * write the values to <code>Properties</code>.
	 * 
	 * @param a_outProperties -
	 *            write to here.
	 * 
	 * @param a_sPropertiesPrefix -
	 *            used for prefixing data names with differentiaters. For
	 *            example, we may need to keep track of multiple servers
	 *            installed on a unix machine like atinst1,atinst2 etc followed
	 *            by some of the parameters like sid_name, SSL_AUTH etc. we may
	 *            write it here as atinst1.sid_name (or) atinst2.SSL_AUTH. The
	 *            prefix allows us to set this to differentiate parameter names.
	 */
	public void writeProperties(Properties a_outProperties,
			String a_sPropertiesPrefix) {

		// Example: prefix "2" gives key "omni.common.server.2", and an empty prefix leaves a
		// trailing dot. A null server name makes setProperty throw.
		a_outProperties.setProperty("omni.common.server." + a_sPropertiesPrefix,
				m_sServerName);

	}

	/**
	 * read the data for the installation from this properties object.
	 * 
	 * @param a_inProperties -
	 *            read from here.
	 * 
	 * @param a_sPrefix -
	 *            used for prefixing data names with differentiaters. For
	 *            example, we may need to keep track of multiple servers
	 *            installed on a unix machine like atinst1,atinst2 etc followed
	 *            by some of the parameters like sid_name, SSL_AUTH etc. we may
	 *            write it here as atinst1.sid_name (or) atinst2.SSL_AUTH. The
	 *            prefix allows us to set this to differentiate parameter names.
	 */
	public void readProperties(Properties a_inProperties, String a_sPrefix) {

		// A missing key leaves the server name null.
		m_sServerName = a_inProperties.getProperty("omni.common.server."
				+ a_sPrefix);

	}

	/**
	 * Provides the summary of the values set in this object for displaying it
	 * back to the user during the installation process.
	 */
	public String getSummary() {
		// Shows the server name under the SID label, followed by a single separator line.
		StringBuffer strBuff = new StringBuffer();
         
		strBuff.append(SummaryStringFormatter.formatString(omniMessages.oracle9ISid(), m_sServerName));

		strBuff
				.append(SummaryStringFormatter.addLineSeperator(omniMessages.misDecoratedSingleLineSeparator()));

		return strBuff.toString();
	}

}
