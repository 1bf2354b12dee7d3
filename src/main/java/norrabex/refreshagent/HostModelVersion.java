package norrabex.refreshagent;

/**
 * Represents the version of this model for a particular host, as well as
 * the newer available version. 
 */
public class HostModelVersion {
	private final String m_sModelName;
	private final String m_sHostLabel;
	private final String m_sCurrentVersion;
	private final String m_sNewerVersion;
	
	/**
	 * Creates a new HostModelVersion object.
	 * 
	 * @param sModelName
	 * @param sHostLabel Label of the refresh host.
	 * @param sCurrentVersion
	 * @param sNewerVersion
	 */
	public HostModelVersion(String sModelName, String sHostLabel, 
									String sCurrentVersion, String sNewerVersion) {
		// Values are stored as given; none is checked for null.
		m_sModelName = sModelName;
		m_sHostLabel = sHostLabel;
		m_sCurrentVersion = sCurrentVersion;
		m_sNewerVersion = sNewerVersion;
	}
	
	public String getModelName() {
		return m_sModelName;
	}
	
	public String getHostLabel() {
		return m_sHostLabel;
	}
	
	public String getCurrentVersion() {
		return m_sCurrentVersion;
	}
	
	public String getNewerVersion() {
		return m_sNewerVersion;
	}
	
	@Override
	public String toString() {
		// Formats as label:model:Current=x:Newer=y, e.g. "h1:m1:Current=3:Newer=4"; null fields
		// print as "null".
		return m_sHostLabel + ":" + m_sModelName + ":Current=" + m_sCurrentVersion +
							":Newer=" + m_sNewerVersion;
	}
}
