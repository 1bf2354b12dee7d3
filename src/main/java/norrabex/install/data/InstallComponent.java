/*
 * Records one install component's numeric type, fixed at construction, and a settable install
 * path. Only the type reaches a property list, as a flag; reading restores nothing and the summary
 * is empty.
 */
package norrabex.install.data;

import java.util.Properties;

/**
 * contains data related to an install component
 *
 */
public final class InstallComponent implements ComponentConstants, InstallPropertiesExternalizableIF
{
	private final int     m_nCompType;
	private String  m_sInstallPath;
	/**
	* constructor
	*/
    public InstallComponent(int a_nCompType)
	{
		m_nCompType = a_nCompType;
    }
	/**
	* get component type
	*/
	public int getType()
	{
		return m_nCompType;
	}
	public void setInstallPath(String a_sInstallPath)
	{
		m_sInstallPath = a_sInstallPath;
	}
	public String getInstallPath()
	{
		 return m_sInstallPath;
	}
	@Override
   	public void writeProperties(Properties a_outProperties, String a_sPropertiesPrefix)
	{
		// Sets only the matching flag to "Y", e.g. COMP_TYPE_DM sets INSTALL_DM; other types and
		// the install path are not written.
		if (m_nCompType == COMP_TYPE_DM)
			a_outProperties.setProperty("INSTALL_DM", "Y");
		else if (m_nCompType == COMP_TYPE_MONCON)
			a_outProperties.setProperty("INSTALL_MONCON", "Y");
		else if (m_nCompType == COMP_TYPE_CONSOLE)
			a_outProperties.setProperty("INSTALL_CONSOLE", "Y");
	}
	@Override
	public void readProperties(Properties a_inProperties,String a_sPrefix)
	{
	}
	@Override
	public String getSummary() {
		// Doing nothing so returning an empty string
		return "";
	}
}
