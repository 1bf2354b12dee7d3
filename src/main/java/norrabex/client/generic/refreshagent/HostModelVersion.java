/*
 * Immutable record of one model's current and newer version on one host; toString joins label,
 * model and both versions, for example "h1:M:Current=3:Newer=4".
 */
package norrabex.client.generic.refreshagent;

public class HostModelVersion {
	private final String	m_sModelName;
	private final String	m_sHostLabel;
	private final String	m_sCurrentVersion;
	private final String	m_sNewerVersion;
	
	public HostModelVersion(String sModelName, String sHostLabel, String sCurrentVersion,
			String sNewerVersion) {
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
	
	/**
	 * Null fields show up as the text "null" through string concatenation.
	 */
	public String toString() {
		return m_sHostLabel + ":" + m_sModelName + ":Current="+m_sCurrentVersion+":Newer="+m_sNewerVersion;
	}
}
