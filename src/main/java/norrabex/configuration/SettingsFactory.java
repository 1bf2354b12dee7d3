/*
 * Holds one settings object per group, built eagerly when the class is initialised. Each
 * construction takes its entries from SettingsLoader, which caches the list after a successful
 * read. Each getter returns the object stored under its group's property key, and the constructor
 * stores the matching type under each key, so the casts hold.
 */
package norrabex.configuration;

import java.util.HashMap;
import java.util.Map;

import norrabex.configuration.kernel.KernelCommonSettings;
import norrabex.configuration.kernel.KernelSourceSettings;
import norrabex.configuration.kernel.KernelTargetSettings;
import norrabex.configuration.listener.ListenerSettings;

public class SettingsFactory 
{
	private final static SettingsFactory instance = new SettingsFactory();
	
	private final Map<String,AbstractSettings> m_propSettingsMap;
	
	private SettingsFactory()
	{
		m_propSettingsMap = new HashMap<>();
		// The map keys are 'global', 'listener', 'kernel.common', 'kernel.source' and
		// 'kernel.target'.
		m_propSettingsMap.put(ApplicationType.GLOBAL.getPropertyKey(), new GlobalSettings());  
		m_propSettingsMap.put(ApplicationType.LISTENER.getPropertyKey(), new ListenerSettings());  
		m_propSettingsMap.put(CategoryType.COMMON.getPropertyKey(), new KernelCommonSettings());  
		m_propSettingsMap.put(CategoryType.SOURCE.getPropertyKey(), new KernelSourceSettings());
		m_propSettingsMap.put(CategoryType.TARGET.getPropertyKey(), new KernelTargetSettings());
	}
	
	public static SettingsFactory getInstance()
	{
		return instance;
	}
	
	protected static SettingsFactory getNewTestInstance()
	{
		// Clearing the loader's cache makes the new factory re-read the file, while the shared
		// instance keeps its old settings.
		SettingsLoader.getInstance().resetLoader(); // forces loader to force re-read of properties file
		return new SettingsFactory();
	}
	
	public ListenerSettings getListenerSettings()
	{
		return (ListenerSettings) m_propSettingsMap.get(ApplicationType.LISTENER.getPropertyKey());
	}
	
	public KernelCommonSettings getKernelCommonSettings()
	{
		return (KernelCommonSettings) m_propSettingsMap.get(CategoryType.COMMON.getPropertyKey());
	}
	
	public KernelSourceSettings getKernelSourceSettings()
	{
		return (KernelSourceSettings) m_propSettingsMap.get(CategoryType.SOURCE.getPropertyKey());
	}
	
	public KernelTargetSettings getKernelTargetSettings()
	{
		return (KernelTargetSettings) m_propSettingsMap.get(CategoryType.TARGET.getPropertyKey());
	}
	
	public GlobalSettings getGlobalSettings()
	{
		return (GlobalSettings) m_propSettingsMap.get(ApplicationType.GLOBAL.getPropertyKey());
	}

}
