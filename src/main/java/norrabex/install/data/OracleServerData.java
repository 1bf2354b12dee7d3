package norrabex.install.data;

import java.util.Properties;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * An Oracle server entry that adds archive-log settings to the server name, all stored under one
 * numbered prefix.
 */
public final class OracleServerData extends ServerData implements
														DbmsConstants,
																InstallPropertiesExternalizableIF {

  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private boolean m_bIgnoreLogCorruption;
	private int 		m_nLogProcessOption;
	private String	m_sArchiveLogPrefix;

	/**
	 * Leaves the server type 0 and every field at its default; ServerDataList uses it before
	 * calling readProperties.
	 */
	public OracleServerData() {}

	public OracleServerData(String a_sServerName) {
		// Type 2 marks an Oracle server; readProperties never sets the type.
		super(a_sServerName,2);
	}

	public void ignoreLogCorruption(boolean a_bEnable) {
		m_bIgnoreLogCorruption = a_bEnable;
	}

	/**
	 * @return true if log corruption is ignored.
	 */
	public boolean isLogCorruptionIgnored() {
		return m_bIgnoreLogCorruption;
	}

	/**
	 * Option codes are 0 to retain, 1 to delete at the primary destination and 2 to delete at all
	 * destinations; other values match no "is" method.
	 */
	public void setLogProcessOption(int a_nOption) {
		m_nLogProcessOption = a_nOption;
	}

	/**
	 * @return true if log won't be deleted after processing
	 */
	public boolean isLogRetained() {
		return m_nLogProcessOption == LOG_PROCESS_OPT_RETAIN;
	}

	/**
	 * @return true if log will be deleted at first dest. after processing
	 */
	public boolean isLogDeletedAtPrimaryDestination() {
		return m_nLogProcessOption == LOG_PROCESS_OPT_DELETE_PRIMARY_DEST;
	}

	/**
	 * @return true if log will be deleted at all destinations after processing
	 */
	public boolean isLogDeletedAtAllDestinations() {
		return m_nLogProcessOption == LOG_PROCESS_OPT_DELETE_ALL_DEST;
	}

	public void setLogPrefix(String a_sPrefix) {
		m_sArchiveLogPrefix = a_sPrefix;
	}

	public String getLogPrefix() {
		return m_sArchiveLogPrefix;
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

	// The super call writes the server name key under the same prefix, so both sets of keys share
	// one numeric suffix.
	super.writeProperties(a_outProperties, a_sPropertiesPrefix);

	//write log related information here
	a_outProperties.setProperty("omni.common.log.ignorecorruption." + a_sPropertiesPrefix,
		 isLogCorruptionIgnored()?"Y":"N");

	// setProperty rejects null values, so no prefix (null) writes no entry.
	if (getLogPrefix() != null)
		a_outProperties.setProperty("omni.common.log.renameprefix." + a_sPropertiesPrefix,
 			 getLogPrefix());

	// Written as the raw code, for example option 1 becomes "1".
	a_outProperties.setProperty("omni.common.log.deleteprocessed." + a_sPropertiesPrefix,
	m_nLogProcessOption + "");
}

/**
 * read the data for the installation from this properties object.
 */
public void readProperties( Properties a_inProperties, String a_sPrefix) {

	super.readProperties(a_inProperties, a_sPrefix);

	String sIgnoreLogCorruption = a_inProperties.getProperty(
	"omni.common.log.ignorecorruption." + a_sPrefix);

	String sRenPrefix = a_inProperties.getProperty("omni.common.log.renameprefix."
		+ a_sPrefix);

	String sDelProcessed = a_inProperties.getProperty("omni.common.log.deleteprocessed."
		+ a_sPrefix);

	// Missing or empty keys leave the current field values unchanged rather than resetting them.
	if(sIgnoreLogCorruption != null && sIgnoreLogCorruption.length() > 0)
		ignoreLogCorruption( sIgnoreLogCorruption.equalsIgnoreCase("Y")?true:false);

	if(sRenPrefix != null && sRenPrefix.length() > 0)
		setLogPrefix(sRenPrefix);

	// A non-numeric value makes Integer.parseInt throw NumberFormatException out of this method.
	if(sDelProcessed != null && sDelProcessed.length() > 0)
		setLogProcessOption(Integer.parseInt(sDelProcessed));

}

/** Provides the summary of the values set in the bean
* for displaying it back to the user during the install process.
*/
public String getSummary() {


  StringBuffer strBuff = new StringBuffer();

  strBuff.append(SummaryStringFormatter.formatString(omniMessages.oracle9ISid(), getServerName()));
  strBuff.append(SummaryStringFormatter.formatString(omniMessages.oracle9IIgnoreLogCorruption(), isLogCorruptionIgnored()?"Yes":"No"));
  strBuff.append(SummaryStringFormatter.formatString(omniMessages.oracle9IBackup(), getLogPrefix()));

  String installStr = "";

  // With an option outside 0 to 2, the treatment line is left empty.
  if		(this.isLogRetained()) 								installStr = omniMessages.oracle9IRetainFiles();
  else if(this.isLogDeletedAtPrimaryDestination())	installStr = omniMessages.oracle9IDeleteFilesPrimary();
  else if(this.isLogDeletedAtAllDestinations())		installStr = omniMessages.oracle9IDeleteAllFiles();

  strBuff.append(SummaryStringFormatter.addLineSeperator(omniMessages.oracle9ITreatArchiveLog()));
  strBuff.append(SummaryStringFormatter.addLineSeperator(installStr));

  strBuff.append(SummaryStringFormatter.addLineSeperator(omniMessages.misDecoratedSingleLineSeparator()));


  return strBuff.toString();
}

}
