/*
 * Holds one host, server and process triple. The values are set once in the constructor without
 * null or empty checks and are read back through the getters.
 */
package norrabex.console.userversion.command;

/**
 * Holds a set of host, server and process values.
 */
public class ChangeSelectorValues {
	
	private final String m_strHost;
	private final String m_strServer;
	private final String m_strProcess;
	
	public ChangeSelectorValues(String strHost, String strServer, String strProcess) {
		m_strHost = strHost;
		m_strServer = strServer;
		m_strProcess = strProcess;
	}
	
	public String getHost() {
		return m_strHost;
	}
	
	public String getServer() {
		return m_strServer;
	}
	
	public String getProcess() {
		return m_strProcess;
	}

}
