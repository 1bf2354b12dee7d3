package norrabex.install.data;

import java.util.Properties;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/** ListenerData contains data representing the listener.
  */
public final class ListenerData implements ListenerConstants
	, InstallPropertiesExternalizableIF {

	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	// MEMBER VARIABLES
	private String	m_sPort;
	private int 	m_nConnectionType;
	/**
	 * Default services directory, also applied by readProperties when SERVICES_DIR is missing.
	 */
	private String m_sServicesDir = "/etc";
	/**
	 * Leaves the port null and the connection type 0, which matches none of the CONNECT_
	 * constants.
	 */
	ListenerData() {}
	public ListenerData(String a_sPort, int a_nConnectionType) {
		m_sPort 	= a_sPort;
		m_nConnectionType = a_nConnectionType;
	}
	public ListenerData(String a_sPort, int a_nConnectionType, String a_sServicesDir) {
		m_sPort		= a_sPort;
		m_nConnectionType	= a_nConnectionType;
		m_sServicesDir	= a_sServicesDir;
	}

	/* returns specified services directory where the services have to be written */
	public String getServicesDir() {
		return m_sServicesDir;
	}

	/** Return the port the listener should bind to.
	  * @return the port the listener should bind to
	  */
	public String getPort() {
		return m_sPort;
	}

	/** Return true if the listener should be insecure
	  * @return true if unencrypted connections should be allowed
	  */
	public boolean isNormalConnection() {
		return m_nConnectionType == CONNECT_NORMAL;
	}

	/** Return true if the listener should be authenticated
	  * @return true if only authenticated connections should be allowed
	  */
	public boolean isAuthenticatedConnection() {
		return m_nConnectionType == CONNECT_AUTH;
	}

	/** Return true if the listener should be secure for encryption and authentication
	  * @return true if only encrypted and authenticated connections should be allowed
	  */
	public boolean isEncryptedAuthenticatedConnection() {
		return m_nConnectionType == CONNECT_ENCRYPT_AUTHENTICATE;
	}

/****** Implementing InstallPropertiesExternalizableIF.******/

	public void writeProperties( Properties a_outProperties,
	String a_sPropertiesPrefix) {
		// listener port
		a_outProperties.setProperty(LISTENER_PORT, m_sPort);

		// setting defaults for ssl auth and encr
		String sAuth = "N";
		String sEncr = "N";

		// The encrypt-and-authenticate type writes Y for SSLE, the authenticate-only type Y for
		// SSLA; the normal type writes N for both.
		if(isEncryptedAuthenticatedConnection())
			sEncr = "Y";
		if(isAuthenticatedConnection())
			sAuth = "Y";

		a_outProperties.setProperty(SSLA, sAuth);
		a_outProperties.setProperty(SSLE, sEncr);

		// setProperty rejects null values, so the port and services directory must both be
		// non-null here.
		a_outProperties.setProperty(SERVICES_DIR, m_sServicesDir);
	}

	/**
	 * read the data for the installation from this properties object.
	 */
	public void readProperties( Properties a_inProperties,
	String a_sPrefix) {

		// reading listener port
		m_sPort = a_inProperties.getProperty(LISTENER_PORT);

		String sSsle = a_inProperties.getProperty(SSLE);
		String sSsla = a_inProperties.getProperty(SSLA);

		// Unless SSLE or SSLA is Y in any case, including missing keys, this reads back as
		// CONNECT_NORMAL. SSLE wins over SSLA.
		m_nConnectionType = CONNECT_NORMAL;

		if(sSsle != null && sSsle.equalsIgnoreCase("Y"))
			m_nConnectionType = CONNECT_ENCRYPT_AUTHENTICATE;
		else if(sSsla != null && sSsla.equalsIgnoreCase("Y"))
			m_nConnectionType = CONNECT_AUTH;

		String sServicesDir = a_inProperties.getProperty(SERVICES_DIR);
		m_sServicesDir = sServicesDir != null ? sServicesDir : "/etc";

	}

	/** Provides the summary of the values set in the bean for
	 * displaying it back to the user during the installation process.
	 */
	public String getSummary() {

		// Every type other than encrypt-and-authenticate, including CONNECT_AUTH, shows the "none"
		// label.
		String sAuth = omniMessages.listenerSslNone();

		if(this.isEncryptedAuthenticatedConnection())
			sAuth = omniMessages.listenerSslAuthEncr();

		StringBuffer strBuff = new StringBuffer();
		strBuff.append(SummaryStringFormatter.addLineSeperator(omniMessages.listenerTitle()));
		strBuff.append(SummaryStringFormatter.formatString(omniMessages.listenerPortNo(),this.getPort()));
		strBuff.append(SummaryStringFormatter.formatString(omniMessages.listenerSslOptions(), sAuth));
		strBuff.append(SummaryStringFormatter.addLineSeperator(omniMessages.misDecoratedDoubleLineSeparator()));
		return strBuff.toString();
	}
}
