/*
 * Holds one key/value pair from the settings file and parses the dotted key into an application,
 * an optional category and a label. The constructor runs initKey and then validateLabelAsEnum, so
 * the label is checked against the enum for its application and category. Either step can throw
 * IllegalArgumentException, which SettingsLoader catches in order to skip that entry. The raw key
 * and value are kept as given, and GlobalSettings filters entries on the parsed application type.
 */
package norrabex.configuration;

import java.util.ArrayList;
import java.util.Arrays;

import norrabex.configuration.kernel.KernelCommonType;
import norrabex.configuration.kernel.KernelSourceType;
import norrabex.configuration.kernel.KernelTargetType;
import norrabex.configuration.listener.ListenerType;

public class SettingsEntry
{
	private String 						m_strRawKey;
	private String 						m_strValue;
	private ApplicationType 			m_enumApplicationType;
	private CategoryType 				m_enumCategoryType;
	private String 						m_strLabel;
	
	public SettingsEntry(String key, String value)
	{
		m_strRawKey = key;
		m_strValue  = value;
		m_enumApplicationType = ApplicationType.UNKNOWN;
		m_enumCategoryType = CategoryType.UNKNOWN;
		initKey(key);
		validateLabelAsEnum();
	}
	
	@Override
	public String toString()
	{
		StringBuffer buf = new StringBuffer();
		buf.append("key=").append(m_strRawKey)
		.append(", m_strValue=").append(m_strValue)
		.append(", application=").append(m_enumApplicationType.getText())
		.append(", category=").append(m_enumCategoryType.getText())
		.append(", label=").append(m_strLabel)
		;
		
		return buf.toString();
	}
	
	public String getKey()
	{
		return m_strRawKey;
	}
	
	public String getValue()
	{
		return m_strValue;
	}
	
	public ApplicationType getApplicationType()
	{
		return m_enumApplicationType;
	}
	public CategoryType getCategoryType()
	{
		return m_enumCategoryType;			
	}

	// private methods --------------------------------------------------------------------------
	
	private void initKey(String key)
	{
		ArrayList<String> parts = new ArrayList<String>(Arrays.asList(key.split("\\."))); // regex pattern
		// Two parts: 'global.dir' gives GLOBAL with label 'dir'; if the second part names a
		// category, as in 'kernel.source', the key has no label and is rejected.
		if (parts.size() == 2)
		{
			// probably case for global settings, no category qualifier
			m_enumApplicationType = getApplicationTypeFromString(parts.get(0));
			m_enumCategoryType = getCategoryTypeFromString(parts.get(1));
			if (m_enumCategoryType != CategoryType.UNKNOWN)
			{
				throw new IllegalArgumentException("Invalid property key format. Must be <application>[.{category}].{label}[.{label}...]");
			}
			else
			{
				m_strLabel = parts.get(1);
			}
		}
		else if (parts.size() > 2) // likely a kernel or listener setting where last part is a label
		{
			// Three or more parts: 'kernel.source.foo.bar' gives KERNEL, SOURCE and label
			// 'foo.bar'; when the second part is not a category, as in 'listener.a.b', it stays in
			// the label as 'a.b'.
			m_enumApplicationType = getApplicationTypeFromString(parts.remove(0));			
			m_enumCategoryType = getCategoryTypeFromString(parts.get(0));
			if (m_enumCategoryType != CategoryType.UNKNOWN)
			{
				parts.remove(0);  // remove the second part if it's a category type
			}
			m_strLabel = String.join(".", parts);
		}
		else
		{
			// A single part, such as 'kernel', carries no label and is rejected.
			throw new IllegalArgumentException("Invalid property key format. Must be <application>[.{category}].{label}[.{label}...]");
		}
	}
	
	private void validateLabelAsEnum() 
	{
		switch (m_enumApplicationType)
		{
			case LISTENER:
				// fromString turns dots into underscores and ignores case, so label 'foo.bar'
				// matches a constant named FOO_BAR; no match gives null.
				ListenerType listenerType = ListenerType.UNKNOWN.fromString(m_strLabel,ListenerType.values());
				if (listenerType == null)
				{
					throw new IllegalArgumentException("invalid label enum '" + m_strLabel + "' for listener key");
				}
				break;
				
			case KERNEL:
				KeyTypeIf<?> kernelType = null;
				switch (m_enumCategoryType)
				{
					case COMMON: kernelType = KernelCommonType.UNKNOWN.fromString(m_strLabel,KernelCommonType.values()); break;
					case SOURCE: kernelType = KernelSourceType.UNKNOWN.fromString(m_strLabel,KernelSourceType.values()); break;
					case TARGET: kernelType = KernelTargetType.UNKNOWN.fromString(m_strLabel,KernelTargetType.values()); break;
					default:
						// none of above -- do nothing
				}
				// A kernel key whose category is not common, source or target leaves kernelType
				// null and is rejected here.
				if (kernelType == null)
				{
					throw new IllegalArgumentException("invalid label enum '" + m_strLabel + "' for kernel key with category '" + m_enumCategoryType.getText() + "'");
				}
				break;
				
			// GLOBAL and UNKNOWN keys are not checked, so any label passes for them.
			default:
				// application type is UNKNOWN or GLOBAL -- do nothing
		}
	}
	
	private ApplicationType getApplicationTypeFromString(String text) 
	{
	        ApplicationType applicationType = ApplicationType.UNKNOWN.fromString(text,ApplicationType.values());
	        // Text matching no constant, including null, maps to UNKNOWN instead of null, so
	        // callers compare against UNKNOWN.
	        return applicationType != null ? applicationType : ApplicationType.UNKNOWN;
	}
	
	private CategoryType getCategoryTypeFromString(String text) 
	{
        CategoryType categoryType = CategoryType.UNKNOWN.fromString(text,CategoryType.values());
        return categoryType != null ? categoryType : CategoryType.UNKNOWN;
	}
	
}
