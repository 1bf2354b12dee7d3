package norrabex.install.data;

import java.util.Properties;

/**
 * Contains the states of install session
 *
 */
public class InstallSession implements InstallPropertiesExternalizableIF
{
	// NOTE: These constants are used in the property file and should not be modified
	public static final String INSTALLTYPE = "REMOTE";
	/**
	 * UNINSTALL is checked before UNINSTALLALL in readProperties, so it wins when both are "Y".
	 */
	public static final String UNINSTALL = "UNINSTALL";
	public static final String UNINSTALLALL = "UNINSTALLALL";

	// default install settings
	private boolean m_bLocal = true;
	/**
	 * Until a mode setter runs, remove and higher-version upgrade both read true.
	 */
	private boolean m_bFirstTime = false;
	private boolean m_bUpdateSameVersion = false;
	private boolean m_bUpgradeHigherVersion = true;
	private boolean m_bModify = false;
	private boolean m_bRemove = true;
	private boolean m_bRepair = false;
	private boolean m_bRemoveAll = false;
	
	/**
	 * Created on the first getInstance call and shared from then on.
	 */
	private static InstallSession m_installSession;
	
	/**
	 * constructor
	 */
	private InstallSession()
	{
	}
	
	/**
	 * returns a reference to installsession instance
	 */
	public static InstallSession getInstance()
	{
		if (m_installSession == null)
		{
			m_installSession = new InstallSession();
		}
		
		return m_installSession;
	}
	
	/**
	 * set the firsttime session properties
	 */
	public void setFirstTimeInstall()
	{
		// Each mode setter writes all six mode flags, so no earlier mode lingers. Local and
		// remove-all are untouched.
		m_bFirstTime = true;
		m_bUpdateSameVersion = false;
		m_bUpgradeHigherVersion = false;
		m_bModify = false;
		m_bRemove = false;
		m_bRepair = false;
	}
	
	/**
	 * set the same version update session properties
	 */
	public void setUpdateSameVersion()
	{
		m_bFirstTime = false;
		// A same-version update and a higher-version upgrade also set modify, so isModify is true
		// for both.
		m_bUpdateSameVersion = true;
		m_bUpgradeHigherVersion = false;
		m_bModify = true;
		m_bRemove = false;
		m_bRepair = false;
	}

	/**
	 * set the upgrade session properties
	 */
	public void setUpgradeHigherVersion()
	{
		m_bFirstTime = false;
		m_bUpdateSameVersion = false;
		m_bUpgradeHigherVersion = true;
		m_bModify = true;
		m_bRemove = false;
		m_bRepair = false;
	}
	
	/**
	 * set the modify session properties
	 */
	public void setModify()
	{
		m_bModify = true;
		m_bUpdateSameVersion = false;
		m_bUpgradeHigherVersion = false;
		m_bRemove = false;
		m_bRepair = false;
		m_bFirstTime = false;
	}
	
	/**
	 * set the remove session properties
	 */
	public void setRemove()
	{
		m_bModify = false;
		m_bRemove = true;
		m_bRepair = false;
		m_bFirstTime = false;
		m_bUpdateSameVersion = false;
		m_bUpgradeHigherVersion = false;
	}
	
	/**
	 * set the repair session properties
	 */
	public void setRepair()
	{
		m_bModify = false;
		m_bRemove = false;
		m_bRepair = true;
		m_bFirstTime = false;
		m_bUpdateSameVersion = false;
		m_bUpgradeHigherVersion = false;
	}
	
	/**
	 * Sets the Remove all flag
	 */
	public void setRemoveAll(boolean a_removeAll)
	{
		m_bRemoveAll = a_removeAll;
	}
	
	/**
	 * Return the Remove all flag
	 */
	public boolean isRemoveAll()
	{
		return m_bRemoveAll;
	}
	
	/**
	 * is modify install
	 */
	public boolean isModify()
	{
		// First time overrides modify, remove and repair. The two upgrade getters have no such
		// guard.
		if (isFirstTime())
			return false;
		return m_bModify;
	}

	/**
	 * is remove install
	 */
	public boolean isRemove()
	{
		if (isFirstTime())
			return false;
		return m_bRemove;
	}

	/**
	 * is repair install
	 */
	public boolean isRepair()
	{
		if (isFirstTime())
			return false;
		return m_bRepair;
	}

	/**
	 * is first time install
	 */
	public boolean isFirstTime()
	{
		return m_bFirstTime;
	}
	
	/**
	 * is upgrade
	 */
	public boolean isUpgrade()
	{
		// True for every mode but first time, including remove and repair.
		return !m_bFirstTime;
	}

	/**
	 * is upgrade same version
	 */
	public boolean isUpgradeSameVersion()
	{
		return m_bUpdateSameVersion;
	}

	/**
	 * is upgrade from lower version
	 */
	public boolean isUpgradeHigherVersion()
	{
		return m_bUpgradeHigherVersion;
	}

	/**
	 * set local install
	 */
	public void setLocal(boolean a_bLocal)
	{
		m_bLocal = a_bLocal;
	}

	/**
	 * is local install
	 */
	public boolean isLocal()
	{
		return m_bLocal;
	}

	/**
	 * is remote install
	 */
	public boolean isRemote()
	{
		return !m_bLocal;
	}

	/**
	 * Prints instalsession status and install modes and types
	 */
	@Override
	public String toString()
	{
		StringBuffer strbuff = new StringBuffer();
		String sLineSeparator = System.getProperty("line.separator");
		strbuff.append(sLineSeparator + "Session status:");
		
		if (isLocal())
			strbuff.append(sLineSeparator + "Local Install");
		else
			strbuff.append(sLineSeparator + "Remote Install");
		
		strbuff.append(sLineSeparator + "Install mode:");
		
		// Modify is checked before repair and remove. With the default flags, remove is shown.
		if (isFirstTime())
			strbuff.append(sLineSeparator + "First time installation");
		else if (isModify())
			strbuff.append(sLineSeparator + "Modify installation");
		else if (isRepair())
			strbuff.append(sLineSeparator + "Repair installation");
		else if (isRemove())
		{
			if (isRemoveAll())
				strbuff.append(sLineSeparator + "Remove all files");
			else
				strbuff.append(sLineSeparator + "Remove only installed files");
		}			
		
		strbuff.append(sLineSeparator);
		
		return strbuff.toString();
	}
	/**
	* write the content of the installable object to a property list
	*/
	@Override
	public void writeProperties(Properties a_outProperties, String a_sPropertiesPrefix)
	{
		// The session state is not written out
	}

	/**
	* read data from property list into the installable object
	*/
	@Override
	public void readProperties(Properties a_inProperties, String a_sPrefix)
	{
		// get install type
		String sRemote = a_inProperties.getProperty(INSTALLTYPE);
		// Only "Y" (trimmed, any case) changes the setting. Anything else leaves m_bLocal as it
		// was, not reset to local.
		if (sRemote != null && sRemote.trim().equalsIgnoreCase("Y"))
			m_bLocal = false;
		
		// get session mode
		String sRemove = a_inProperties.getProperty(UNINSTALL);
		// Remove-all is only ever set here, never cleared.
		if (sRemove != null && sRemove.trim().equalsIgnoreCase("Y"))
		{
			setRemove();
		}
		else
		{
			sRemove = a_inProperties.getProperty(UNINSTALLALL);
			if (sRemove != null && sRemove.trim().equalsIgnoreCase("Y"))
			{
				setRemove();
				setRemoveAll(true);
			}
		}
	}
	/*
	 * Returns the summary of the session status
	 * 
	 * Process the entire session status if we need to present 
	 * the summary to the user.
	 */
	@Override
	public String getSummary() {
		// toString provides a complete summary as needed here
		return this.toString();
	}
}
