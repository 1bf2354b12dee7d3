/*
 * Keeps the broker list in a properties file named broker.directory in the working directory. Each
 * key is a broker name, and each value is "host\tport\tSSLA\tSSLE". Two maps mirror each other:
 * m_mapDirectory holds the raw strings written to the file, and m_hmBrokerDetails holds the parsed
 * BrokerDetails that lookups use. load() must run before add or remove, because m_mapDirectory is
 * only assigned there. Every add or remove then rewrites the whole file from the raw map.
 */
package norrabex.genericclient.config;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;

import norrabex.msg.OmniLogger;

public final class BrokerDirectory {

	public static OmniLogger LOG = OmniLogger.getOmniLogger(BrokerDirectory.class);

	private static final String BROKER_DIRECTORY = "broker.directory";

	private HashMap<String, BrokerDetails> m_hmBrokerDetails;

	private Map<String, String> m_mapDirectory;

	private Properties m_property;
	
	/**
	 * Free-form response text set by callers; it starts empty.
	 */
	private String m_strResponse;

	public BrokerDirectory() {
		m_property = new Properties();
		m_hmBrokerDetails = new HashMap<String, BrokerDetails>();
		m_strResponse = "";
	}
	
	public void clear() {
		if (m_hmBrokerDetails != null) m_hmBrokerDetails.clear();
	}

	/**
	 * Entries are added on top of the current ones, so call clear() first when reloading. A
	 * missing file makes createDirectory write a new one holding no entries.
	 */
	public void load() {
		try {

			FileInputStream inputStream = new FileInputStream(BROKER_DIRECTORY);

			m_property.load(inputStream);

			// Properties keys and values are Objects, so each is turned into a String for the raw
			// map.
			m_mapDirectory = m_property.entrySet().stream().collect(Collectors.toMap(e -> String.valueOf(e.getKey()), e -> String.valueOf(e.getValue())));

			loadDirectory();

			inputStream.close();
		} catch (IOException exp) {
			createDirectory();
		}

	}

	public void add(String strLocation, String strHost, int iPort, boolean bSSLA, boolean bSSLE) {

		// A port of -1 is ignored, and an existing name is replaced. For example, ("B1", "h1",
		// 7000, true, false) stores "h1\t7000\ttrue\tfalse" under B1.
		if (iPort != -1) {
			String strValue = strHost + "\t" + iPort + "\t" + bSSLA + "\t" + bSSLE;

			BrokerDetails brkDetails = new BrokerDetails();
			brkDetails.setBroker(strLocation);
			brkDetails.setHost(strHost);
			brkDetails.setPort(iPort);
			brkDetails.setSSLA(bSSLA);
			brkDetails.setSSLE(bSSLE);

			m_mapDirectory.put(strLocation, strValue);

			m_hmBrokerDetails.put(strLocation, brkDetails);
			
			LOG.logInfo("Added " + strValue);

			add2Directory();
		}
	}

	public void remove(String strLocation) {
		LOG.logInfo("Removed " + strLocation);
		m_hmBrokerDetails.remove(strLocation);
		m_mapDirectory.remove(strLocation);
		add2Directory();
	}
	
	/**
	 * Removes at most one broker: the first match getBroker finds, in HashMap order when several
	 * share the host and port.
	 */
	public void remove(String strHost,int iPort) {
		String strBroker = getBroker(strHost, iPort);

		if (strBroker != null) {
			remove(strBroker);
		}
		
	}

	public BrokerDetails get(String strLocation) {
		return m_hmBrokerDetails.get(strLocation);
	}

	public String[] getBrokers() {
		return m_hmBrokerDetails.keySet().toArray(new String[] {});
	}

	private void createDirectory() {
		try {
			FileOutputStream output = new FileOutputStream(BROKER_DIRECTORY);

			m_property.store(output, BROKER_DIRECTORY);

			m_mapDirectory = m_property.entrySet().stream().collect(Collectors.toMap(e -> String.valueOf(e.getKey()), e -> String.valueOf(e.getValue())));

			output.flush();
			output.close();
		} catch (IOException e) {

		}
	}

	private void add2Directory() {
		try {
			FileOutputStream output = new FileOutputStream(BROKER_DIRECTORY);

			// Clearing first keeps removed entries from surviving in the file from the last load.
			m_property.clear();
			m_property.putAll(m_mapDirectory);

			m_property.store(output, BROKER_DIRECTORY);

			output.flush();
			output.close();
		} catch (IOException exp) {
			LOG.logInfo(exp.toString());
		}
	}

	/**
	 * Linear scan that needs an exact host string and port. Returns null when nothing matches.
	 */
	public String getBroker(String strHost, int iPort) {
		 
		for (String key : m_hmBrokerDetails.keySet()) {
			BrokerDetails brkDetails = m_hmBrokerDetails.get(key);

			if (brkDetails.getHost().equals(strHost) && brkDetails.getPort() == iPort) {
				return key;
			}
		}

		return null;
	}

	private void loadDirectory() {
		String[] arKeys = m_mapDirectory.keySet().toArray(new String[] {});

		for (String strKey : arKeys) {
			String strValue = m_mapDirectory.get(strKey);

			BrokerDetails brkDetails = parseBrokerDetails(strKey, strValue);

			m_hmBrokerDetails.put(strKey, brkDetails);
		}
	}

	// Value format: host \t port \t SSLA \t SSLE
	private BrokerDetails parseBrokerDetails(String strKey, String strValue) {

		BrokerDetails brkDetails = new BrokerDetails();

		int iEndIndex = 0;
		int iLoop = 0;
		String strParse;

		brkDetails.setBroker(strKey);

		while (true) {
			// Trace for "h1\t7000\ttrue\tfalse": pass 0 takes "h1", and the rest trims to
			// "7000\ttrue\tfalse". Passes 1 to 3 take the port and the two flags. The last field
			// has no tab, which ends the loop.
			iEndIndex = strValue.indexOf("\t");

			if (iEndIndex == -1) {
				strParse = strValue.trim();
			} else {
				strParse = strValue.substring(0, iEndIndex).trim();
			}

			setValue(brkDetails, strParse, iLoop);

			if (iEndIndex == -1) {
				break;
			}

			// Trimming drops the leading tab that substring keeps, so the next indexOf finds the
			// following separator.
			strValue = strValue.substring(iEndIndex).trim();
			iLoop++;
		}

		return brkDetails;
	}

	private void setValue(BrokerDetails brkDetails, String strValue, int iCount) {

		// Fields past the fourth fall through unused, and missing fields keep the BrokerDetails
		// defaults.
		switch (iCount) {
		case 0:
			brkDetails.setHost(strValue.trim());
			break;
		case 1:
			// A non-numeric port throws NumberFormatException, which load does not catch.
			int iPort = Integer.parseInt(strValue);
			brkDetails.setPort(iPort);
			break;
		case 2:
			boolean bSSLA = strValue.equals("true");
			brkDetails.setSSLA(bSSLA);
			break;
		case 3:
			boolean bSSLE = strValue.equals("true");
			brkDetails.setSSLE(bSSLE);
			break;
		}
	}

	/**
	 * Distinct hosts, in HashMap iteration order.
	 */
	public List<String> getHosts() {
		List<String> arlHosts = new ArrayList<String>();

		for (BrokerDetails brokerDetails : m_hmBrokerDetails.values()) {
			String hostName = brokerDetails.getHost();

			if (!arlHosts.contains(hostName)) {
				arlHosts.add(hostName);
			}
		}

		return arlHosts;
	}

	/**
	 * Distinct ports as strings. Two brokers on 7000 and one on 7001 give "7000" and "7001", in
	 * HashMap order.
	 */
	public List<String> getPorts() {
		List<String> ports = new ArrayList<String>();

		for (BrokerDetails brokerDetails : m_hmBrokerDetails.values()) {
			String strPort = "" + brokerDetails.getPort();

			if (!ports.contains(strPort)) {
				ports.add(strPort);
			}
		}

		return ports;
	}
	
	public void setResponse(String strResponse) {
		m_strResponse = strResponse;
	}
	
	public String getResponse() {
		return m_strResponse;
	}
}
