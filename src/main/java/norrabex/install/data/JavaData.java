package norrabex.install.data;

import java.util.Properties;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
  * The JavaData class is used to store information about
  * the Java Application Server.
  */
public final class JavaData implements InstallPropertiesExternalizableIF {

  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/**
	 * These keys are used as they stand; neither writeProperties nor readProperties applies its
	 * prefix argument to them.
	 */
	private final String INI_MEM = "INITIAL_MEMORY";
	private final String MAX_MEM = "MAXIMUM_MEMORY";
	private final String JAVA_PATH ="JAVA_PATH";

	// MEMBER VARIABLES
	private String m_sMinMemory;
	private String	m_sMaxMemory;
	private String	m_sJavaBinPath;

	/**
	 * setMinMemory
	 * sets the minimum memory
	 * @param a_sMinMemory : minimum memory
	 */
	public void setMinMemory(String a_sMinMemory) {
		m_sMinMemory = a_sMinMemory;
	}

	/**
	 * getMinMemory
	 * gets the minimum memory
	 * @return m_sMinMemory : minimum memory
	 */
	public String getMinMemory() {
		return m_sMinMemory;
	}

	/**
	 * setMaxMemory
	 * set the maximum memory
	 * @param a_sMaxMemory : maximum memory
	 */
	public void setMaxMemory(String a_sMaxMemory) {
		m_sMaxMemory = a_sMaxMemory;
	}

	/**
	 * getMaxMemory
	 * get the maximum memory
	 * @return m_sMaxMemory : maximum memory
	 */
	public String getMaxMemory() {
		return m_sMaxMemory;
	}

	/**
	 * setJavaBinPath
	 * set the path of javaBin
	 * @param a_sPath : the java bin path
	 */

	public void setJavaBinPath(String a_sPath) {

		// The separator comes from the new install instance's host data, so that data must be set
		// first; a_sPath must not be null.
		String sFileSep = InstallData.getNewInstance().getHostData().getFileSeparator();

		/* Add a file seperator if path does not end with it */
		if(!a_sPath.endsWith(sFileSep)) {
			// Example: with separator "/", "/usr/java/bin" becomes "/usr/java/bin/", while
			// "/usr/java/bin/" is kept as it is.
			a_sPath = a_sPath + sFileSep;
		}

		m_sJavaBinPath = a_sPath;
	}

	/**
	 * getJavaBinPath
	 * get the path of javaBin
	 * @return m_sJavaBinPath : the java bin path
	 */

	public String getJavaBinPath() {
		return m_sJavaBinPath;
	}


/*******************************************************************
* Implementing InstallPropertiesExternalizableIF.
* */

					/** write the values to <code>Properties</code>.
			* @param a_outProperties - write to here.
			*@param a_sPropertiesPrefix - used for prefixing data names
			*with differentiaters. For example, we may need to keep track of
			*multiple servers installed on a unix machine like atinst1,atinst2 etc
			*followed by some of the parameters like sid_name, SSL_AUTH etc.
			*we may write it here as atinst1.sid_name (or) atinst2.SSL_AUTH.
			* The prefix allows us to set this to differentiate
			* parameter names.
			*/

			public void writeProperties( Properties a_outProperties,
			String a_sPropertiesPrefix) {

				// The memory sizes are unset when the wizard skipped its memory page (no data
				// movement component); Properties.setProperty rejects null values, so they are
				// then left out. The bin path must be set.
				if (getMinMemory() != null)
					a_outProperties.setProperty(INI_MEM, getMinMemory());
				if (getMaxMemory() != null)
					a_outProperties.setProperty(MAX_MEM, getMaxMemory());
				a_outProperties.setProperty(JAVA_PATH, m_sJavaBinPath);
			}

			/**
			 * read the data for the installation from this properties object.
			 */
			public void readProperties( Properties a_inProperties,
			String a_sPrefix) {

				this.setMinMemory(
					a_inProperties.getProperty(INI_MEM));
				this.setMaxMemory(
					a_inProperties.getProperty(MAX_MEM));
				// The path is stored as read, without the trailing separator step that
				// setJavaBinPath applies.
				m_sJavaBinPath =
					(a_inProperties.getProperty(JAVA_PATH));
			}

			/** Provides the summary of the values set in the bean
			 * for displaying it back to the user during the install process.
			 */
			public String getSummary() {
    // Each line reads "title: value"; a double separator line closes the block.
    StringBuffer strBuff = new StringBuffer();
    strBuff.append(SummaryStringFormatter.formatString(omniMessages.javaBinDirTitle(), getJavaBinPath()));
    strBuff.append(SummaryStringFormatter.formatString(omniMessages.memInitialSize(),getMinMemory()));
    strBuff.append(SummaryStringFormatter.formatString(omniMessages.memMaxSize(), getMaxMemory()));

    strBuff.append(SummaryStringFormatter.addLineSeperator(omniMessages.misDecoratedDoubleLineSeparator()));
    return strBuff.toString();
}


}
