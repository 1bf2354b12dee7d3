/*
 * Names the first segment of a setting key; with KeyTypeIf's empty base key, each getPropertyKey
 * equals its text, for example 'global'.
 */
package norrabex.configuration;

public enum ApplicationType
implements KeyTypeIf<ApplicationType>
{
	KERNEL("kernel"),
	LISTENER("listener"),
	GLOBAL("global"),
	UNKNOWN("unknown");
		
	private String m_sApplicationType;
	
	ApplicationType(String applicationType)
	{
		m_sApplicationType = applicationType;
	}
	
	@Override
	public String getText() {
		return m_sApplicationType;
	}

}
