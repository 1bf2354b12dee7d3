/*
 * Holds one broker's name, host, port and SSLA and SSLE flags. They default to empty strings, port
 * 0 and false, and BrokerDirectory fills them when loading or adding entries.
 */
package norrabex.genericclient.config;

public final class BrokerDetails {

	public static String LOCAL = "LOCAL";
	
	private String m_strBroker = "";
	
	private String m_strHost = "";

	private int m_iPort = 0;

	private boolean m_bSSLA = false;

	private boolean m_bSSLE = false;

	public void setBroker(String strBroker) {
		m_strBroker = strBroker;
	}

	public String getBroker() {
		return m_strBroker;
	}

	public void setHost(String strHost) {
		m_strHost = strHost;
	}

	public String getHost() {
		return m_strHost;
	}

	public void setPort(int iPort) {
		m_iPort = iPort;
	}

	public int getPort() {
		return m_iPort;
	}

	public void setSSLA(boolean bSSLA) {
		m_bSSLA = bSSLA;
	}

	public boolean isSSLA() {
		return m_bSSLA;
	}

	public void setSSLE(boolean bSSLE) {
		m_bSSLE = bSSLE;
	}

	public boolean isSSLE() {
		return m_bSSLE;
	}

}
