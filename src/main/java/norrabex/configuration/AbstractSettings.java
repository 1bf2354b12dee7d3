/*
 * Base for a group of settings. The constructor takes the shared entry list from SettingsLoader,
 * and a subclass constructor must fill m_objSettings with its own entries, as GlobalSettings does,
 * because both lookups read that map. getSetting resolves an enum key through the primary key,
 * then the alternate key, then the default, and finally the validator. getEffectiveSettingValue
 * resolves a plain key string, and an environment variable takes precedence there. Logging stays
 * off until a LOG key has been fetched once.
 */
package norrabex.configuration;

import java.util.List;
import java.util.Locale;
import java.util.Map;

import norrabex.configuration.kernel.KernelCommonType;
import norrabex.configuration.listener.ListenerType;
import norrabex.msg.OmniLogger;
import norrabex.util.StringUtil;

public abstract class AbstractSettings 
{
	private OmniLogger LOG;
	
	private List<SettingsEntry> m_objPropEntryList = null;
	protected Map<String, SettingsEntry> m_objSettings;
	/**
	 * Stays false until getSetting has returned a LOG entry, so until then logMsg drops every
	 * message, including those from the lookup that sets it.
	 */
	protected boolean                    m_bIsLogAvailable;
	
	protected AbstractSettings()
	{
		m_objPropEntryList = SettingsLoader.getInstance().getSettings();
	}
	
	protected SettingsEntry getSetting(KeyTypeIf<?> type) 
	{
		String key = type.getPropertyKey(); // start with 'default' key
		SettingsEntry entry = m_objSettings.get(key);
		if (entry == null)
		{
			logMsg(String.format("Setting entry '%s' is not defined; try to use alternate key '%s'",key,type.getAlternateKey()));
			entry = m_objSettings.get(type.getAlternateKey());
			if (entry == null)
			{
				logMsg(String.format("Alternate key '%s' is not defined; return default value '%s'",type.getAlternateKey(),type.getDefaultValue()));
				entry = new SettingsEntry(key,type.getDefaultValue());
			}
		}
		
		// A file value that the validator rejects is replaced by the default; the alternate key is
		// not tried again at this point.
		if (type.getValidator() != null && !type.getValidator().test(entry.getValue()))
		{
			logMsg(String.format("Invalid value '%s' for setting entry '%s'; use default value '%s'",entry.getValue(),entry.getKey(),type.getDefaultValue()));
			entry = new SettingsEntry(key,type.getDefaultValue());
		}
		if (type == ListenerType.LOG || type == KernelCommonType.LOG)
		{
			m_bIsLogAvailable = true;
		}
		return entry;
	}
	
	protected List<SettingsEntry> getAllSettings()
	{
		return m_objPropEntryList;
	}
	
	protected void logMsg(String msg)
	{
		if (m_bIsLogAvailable)
		{			
			if (LOG == null)
			{
				LOG = OmniLogger.getOmniLogger(AbstractSettings.class);		
			}
			LOG.info(msg);			
		}
	}
	
	protected void setLogger(OmniLogger logger)
	{
		LOG = logger;
	}
	
	protected String getEffectiveSettingValue(String settingKey)
	{
		if (!StringUtil.isNullOrEmpty(settingKey))
		{
			// first test to see if defined as environment variable
			String strEnv = settingKey.toUpperCase(Locale.ROOT).replace(".", "_");
			// The environment name is the key upper-cased with dots turned into underscores, so
			// 'global.legacy.json.decimal' becomes GLOBAL_LEGACY_JSON_DECIMAL; an empty value
			// there falls through to the file.
			Map<String, String> envs = System.getenv();
			if (envs.containsKey(strEnv))
			{
				String value = envs.get(strEnv);
				if (!StringUtil.isNullOrEmpty(value))
				{
					return value;
				}
			}
			
			// next test in loaded property settings
			SettingsEntry setting = m_objSettings.get(settingKey);
			if (setting != null)
			{
				return setting.getValue();
			}
		}
		// No default or validator is applied on this path; null means the key is empty or is set
		// nowhere.
		return null;
	}

}
