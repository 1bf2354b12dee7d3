package norrabex.install.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Class for holding the component data.
 */
public class ComponentData
    implements ComponentConstants, InstallPropertiesExternalizableIF
{
	/**
	 * The omni messages class.
	 */
	private final static OmniMessages omniMessages =
		MessageLoader.getInstance().getOmniMessages();

	/**
	 * Constant for the install property relating to the base install directory.
	 */
	public final String INSTALL_DIR = "INSTALL_DIRECTORY";

	/**
	 * Constant for the install property relating to the source installation directory.
	 */
	public final String SOURCE_DIR = "INSTALL_CD";

	/**
	 * The install path. Note that it always ends with the file separator character
	 * for the install host type.
	 */
	private String m_sInstallPath;

	/**
	 * The components currently to be installed.
	 */
	private final LinkedList<InstallComponent> m_componentList = new LinkedList<>();

	/**
	 * The components that need to be removed from the install directory.
	 */
	private final LinkedList<InstallComponent> m_componentRemoveList = new LinkedList<>();

	/**
	 * Set the install path. 
	 * 
	 * @param a_sInstallPath The install path. Does not need to
	 * have a terminating file separator character.
	 */
	public void setInstallPath(String a_sInstallPath)
	{
		// The separator comes from the host data of InstallData.getNewInstance(), so that host
		// data must be available first. A null path throws NullPointerException at endsWith. That
		// includes readProperties when INSTALL_DIRECTORY is absent.
		String sFileSep = InstallData.getNewInstance().getHostData().getFileSeparator();
		// With "/" as the separator, "/opt/omni" becomes "/opt/omni/" and "/opt/omni/" is kept as
		// is.
		if (!a_sInstallPath.endsWith(sFileSep))
		{
			a_sInstallPath += sFileSep;
		}
		m_sInstallPath = a_sInstallPath;
	}

	/**
	 * Return the install path. 
	 * 
	 * @return The install path. Always ends with a file separator character.
	 */
	public String getInstallPath()
	{
		return m_sInstallPath;
	}

	/**
	 * Return the components to be removed from the install directory.
	 * 
	 * @return The components to remove.
	 */
	public LinkedList<InstallComponent> getComponentsToRemove()
	{
		return m_componentRemoveList;
	}

	/**
	 * Add a component to be installed. If the component already exists in the list, it
	 * does not get added a second time. Also, if the component appears in the remove
	 * list, it is removed from that list.
	 * 
	 * @param a_component The component to install.
	 */
	public void addComponent(InstallComponent a_component)
	{
		// Don't add a null component to the list.
		if (m_componentList == null || a_component == null)
		{
			return;
		}

		// Components are matched by type, not by identity. A different object of a type already
		// listed is ignored.
		int a_nInstallComponent = a_component.getType();

		// Check if the component already exists.
		for (int ni = 0; ni < m_componentList.size(); ni++)
		{
			InstallComponent component = m_componentList.get(ni);
			if (component.getType() == a_nInstallComponent)
			{
				// Already exists. Don't add again.
				return;
			}
		}

		// Add to the list of components.
		m_componentList.add(a_component);

		// Now check if it appears in the remove list.
		for (int nj = 0; nj < m_componentRemoveList.size(); nj++)
		{
			// Every remove-list entry of this type is dropped.
			if (m_componentRemoveList.get(nj).getType() == a_nInstallComponent)
			{
				// Remove
				m_componentRemoveList.remove(nj);

				nj--;
			}
		}
	}

	/**
	 * Remove all of the installable components, cleaning the component list.
	 */
	public void removeAllComponents()
	{
		// The remove list is left unchanged. Cleared components are not moved to it.
		m_componentList.clear();
	}

	/**
	 * Remove a component from the install list and add it to the remove list.
	 * 
	 * @param a_nInstallComponent The component type to remove.
	 */
	public void removeComponent(int a_nInstallComponent)
	{
		InstallComponent removeComponent = null;

		// First of all, check if the component exists in the component list. If so,
		// transfer the removeComponent reference to that object.
		if (m_componentList != null)
		{
			for (int ni = 0; ni < m_componentList.size(); ni++)
			{
				InstallComponent component = m_componentList.get(ni);
				if (component.getType() == a_nInstallComponent)
				{
					removeComponent = m_componentList.remove(ni);
				}
			}
		}

		// Ok, now add the removeComponent to the removelist. If its null, we dont already 
		// have an existing component to remove we need to create one.
		if (removeComponent == null)
		{
			// A component is created when the type was not selected, so every call adds exactly
			// one entry to the remove list.
			removeComponent = new InstallComponent(a_nInstallComponent);
		}
		// This is appended without a duplicate check, so repeated calls add repeated entries.
		m_componentRemoveList.add(removeComponent);
	}

	/**
	 * Update the installable components list for a new installation session.
	 * 
	 * @param a_nCompType The component type.
	 * @param a_bCompSelected If this component is currently selected.
	 */
	public void updateComponentsForNewInstallSession(
		int a_nCompType,
		boolean a_bCompSelected)
	{
		if (a_bCompSelected)
		{
			// If this type is already listed, addComponent keeps the existing object and discards
			// this one.
			addComponent(new InstallComponent(a_nCompType));
		}
		else
		{
			removeComponent(a_nCompType);
		}
	}

	/**
	 * Return the currently selected components for install as an unmodifiable view.
	 * 
	 * @return The component list.
	 */
	public List<InstallComponent> getComponentList()
	{
		// The view reflects later changes to the list, but callers cannot modify it.
		return Collections.unmodifiableList(m_componentList);
	}

	/**
	 * Return the install component in the list that has the specified component type.
	 * The component type must be one of the component types given in
	 * ComponentConstants.
	 * 
	 * @param a_nCompType The component type.
	 * 
	 * @return The component. If no component currently exists in the component
	 * list that matches the specified component type, null is returned.
	 */
	public InstallComponent getComponent(int a_nCompType)
	{
		Iterator<InstallComponent> compIter = m_componentList.iterator();
		while (compIter.hasNext())
		{
			InstallComponent installComp = compIter.next();
			// The first match is returned. addComponent keeps types unique, so at most one exists.
			if (a_nCompType == installComp.getType())
			{
				return installComp;
			}
		}

		return null;
	}

	/**
	 * Write the properties.
	 * 
	 * @param a_outProperties The output properties. Never <code>null</code>.
	 * @param a_sPropertiesPrefix The property prefix. Not used.
	 */
	@Override
	public void writeProperties(Properties a_outProperties, final String a_sPropertiesPrefix)
	{
		// Properties.setProperty rejects a null value, so the install path must be set before
		// writing.
		a_outProperties.setProperty(INSTALL_DIR, m_sInstallPath);
		List<InstallComponent> compList = getComponentList();

		// Now write all the properties for each of the installable components.
		int nLength = compList.size();
		for (int ni = 0; ni < nLength; ni++)
		{
			// An empty prefix is passed, so each component writes its own keys unprefixed.
			compList.get(ni).writeProperties(a_outProperties,"");
		}
	}

	/**
	 * Read the properties.
	 * 
	 * @param a_inProperties The input properties. Never <code>null</code>.
	 * @param a_sPrefix The property prefix. Not used.
	 */
	@Override
	public void readProperties(Properties a_inProperties, final String a_sPrefix)
	{
		setInstallPath(a_inProperties.getProperty(INSTALL_DIR));

		// The order of these checks fixes the order of the component list. Only these five types
		// can be restored.
		if (a_inProperties.containsKey(STR_COMP_TYPE_ARCH_CLI))
			addComponent(new InstallComponent(COMP_TYPE_ARCH_CLI));
		if (a_inProperties.containsKey(STR_COMP_TYPE_ARCH_SVR))
			addComponent(new InstallComponent(COMP_TYPE_ARCH_SVR));
		if (a_inProperties.containsKey(STR_COMP_TYPE_DM))
			addComponent(new InstallComponent(COMP_TYPE_DM));
		if (a_inProperties.containsKey(STR_COMP_TYPE_CONSOLE))
			addComponent(new InstallComponent(COMP_TYPE_CONSOLE));
		if (a_inProperties.containsKey(STR_COMP_TYPE_MONCON))
			addComponent(new InstallComponent(COMP_TYPE_MONCON));
	}

	/**
	 * Get the summary.
	 * 
	 * @return The summary.
	 */
	@Override
	public String getSummary()
	{
		// A null install path is shown as an empty string rather than "null".
		StringBuffer strBuff = new StringBuffer();

		// init dir
		strBuff.append(
			SummaryStringFormatter.formatString(
				omniMessages.installDirTitle(),
				getInstallPath() != null ? getInstallPath() : ""));

		// kernel (yes/no)
		strBuff.append(
			SummaryStringFormatter.formatString(
				omniMessages.compKernel(),
				(getComponent(COMP_TYPE_DM) != null) ? "Yes" : "No"));

		// console (yes/no)
		strBuff.append(
			SummaryStringFormatter.formatString(
				omniMessages.compConsole(),
				(getComponent(COMP_TYPE_CONSOLE) != null) ? "Yes" : "No"));

		// GUI MonCon (yes/no)
		strBuff.append(
			SummaryStringFormatter.formatString(
				omniMessages.compGuiMonCon(),
				(getComponent(COMP_TYPE_MONCON) != null) ? "Yes" : "No"));

		// The separator line closes this section of the summary.
		strBuff.append(
			SummaryStringFormatter.addLineSeperator(
				omniMessages.misDecoratedDoubleLineSeparator()));

		return strBuff.toString();
	}

}
