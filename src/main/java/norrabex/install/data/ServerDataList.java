package norrabex.install.data;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Properties;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class contains the informations on all the Servers of a machine.
 * Eg., In unix machine, this class contains the information on all the
 * Servers which are installed on the unix machine.
 *  
 */
public final class ServerDataList implements InstallPropertiesExternalizableIF {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	
	/**
	 * The count key has no prefix, so one list fills a properties file; entries use the prefixes 1
	 * up to the count.
	 */
	private static final String TOTAL_SERVERS = "omni.common.totalservers";

	// linked list of information instances for each server.
	private final LinkedList<ServerData> m_serverList = new LinkedList<ServerData>();

	/**
	 * addServerData
	 * adds a server to the linked list
	 * 
	 * @param a_serverData :
	 *            the server
	 */
	public void addServerData(ServerData a_serverData) {
		// add the given instance info to the linked list.
		m_serverList.add(a_serverData);
	}

	/**
	 * removeServerData
	 * removes a server from the linked list
	 * 
	 * @param a_sServerName :
	 *            name of the server to be removed
	 */
	public boolean removeServerData(String a_sServerName) {
		// Removes only the first entry whose name matches, and a later duplicate stays. Every
		// stored entry needs a non-null name because equals is called on it.
		ServerData serverData = null;
		Iterator<ServerData> iter = m_serverList.iterator();

		while (iter.hasNext()) {
			serverData = iter.next();
			if (serverData.getServerName().equals(a_sServerName)) {
				iter.remove();
				return true;
			}
		}

		//	not found.
		return false;
	}

	/**
	 * getServerData returns the instance of the passed server name.
	 * 
	 *  
	 * @param a_sServerName : name of the server whose reference is to be
	 * obtained
	 * @return instance reference for the given server name, null if not
	 *         found.
	 */
	public ServerData getServerData(String a_sServerName) {
		// Linear search that returns the first entry with a case-sensitive name match.
		ServerData serverData = null;
		Iterator<ServerData> iter = m_serverList.iterator();

		// linear search to find the instance reference.
		while (iter.hasNext()) {
			serverData = iter.next();
			if (serverData.getServerName().equals(a_sServerName))
				return serverData;
		}
		return null;
	}

	/**
	 * clear
	 * clears the list
	 *
	 */
	public void clear() {
		m_serverList.clear();
	}

	/**
	 * returns total no of entries in the list
	 * @return m_serverList.size
	 */
	public int getServerCount() {
		return m_serverList.size();
	}

	/**returns a list of all the servers.
	 * @return List (unmodifiable)
	 */
	public List<ServerData> getServerList() {
		// The view shows later changes to the list but cannot be modified through it.
		return Collections.unmodifiableList(m_serverList);
	}

	/*******************************************************************
	 * Implementing InstallPropertiesExternalizableIF.
	 */

	/**
	 * write the values to <code>Properties</code>.
	 * 
	 * @param a_outProperties -
	 *            write to here.
	 * 
	 * @param a_sPropertiesPrefix -
	 *            used for prefixing data names with differentiaters. For
	 *            example, we may need to keep track of multiple servers
	 *            installed on a unix machine like atinst1,atinst2 etc followed
	 *            by some of the parameters like sid_name, SSL_AUTH etc. we may
	 *            write it here as atinst1.sid_name (or) atinst2.SSL_AUTH. The
	 *            prefix allows us to set this to differentiate parameter names.
	 */
	public void writeProperties(Properties a_outProperties,
			String a_sPropertiesPrefix) {
		List<ServerData> serverList = getServerList();
		int nLength = serverList.size();
		ServerData serverData = null;

		// The count is written first; entries use 1-based prefixes, so three servers write keys
		// ending in .1, .2 and .3.
		a_outProperties.setProperty(TOTAL_SERVERS, nLength + "");
		for (int ni = 0; ni < nLength; ni++) {
			serverData = serverList.get(ni);
			serverData.writeProperties(a_outProperties, (ni + 1) + "");
		}
	}

	/**
	 * read the data for the installation from this properties object.
	 * 
	 * @param a_inProperties -
	 *            read from here.
	 * 
	 * @param a_sPrefix -
	 *            used for prefixing data names with differentiaters. For
	 *            example, we may need to keep track of multiple servers
	 *            installed on a unix machine like atinst1,atinst2 etc followed
	 *            by some of the parameters like sid_name, SSL_AUTH etc. we may
	 *            write it here as atinst1.sid_name (or) atinst2.SSL_AUTH. The
	 *            prefix allows us to set this to differentiate parameter names.
	 */
	public void readProperties(Properties a_inProperties, String a_sPrefix) {
		String sNoOfServers = a_inProperties.getProperty(TOTAL_SERVERS);
		OracleServerData serverData = null;

		// A missing or empty count reads as no servers. Entries are appended to the current list,
		// so it must be cleared first to avoid duplicates.
		if (sNoOfServers != null && sNoOfServers.length() > 0) {
			// A non-numeric count makes Integer.parseInt throw NumberFormatException.
			int nLength = Integer.parseInt(sNoOfServers);
			for (int ni = 0; ni < nLength; ni++) {
				// Every entry is rebuilt as OracleServerData, whatever subclass wrote it.
				serverData = new OracleServerData();
				serverData.readProperties(a_inProperties, (ni + 1) + "");
				addServerData(serverData);
			}
		}
	}

	/**
	 * Provides the summary of the values set in this object for displaying it
	 * back to the user during the installation process.
	 */
    public String getSummary() {
      StringBuffer strBuff = new StringBuffer();

      List<ServerData> serverList = getServerList();
      // An empty list produces an empty string, with no title or separators.
      if (serverList != null && serverList.size() > 0) {

        int nLength = serverList.size();
        strBuff.append(SummaryStringFormatter.addLineSeperator(omniMessages.oracle9ITitle()));
        strBuff.append(SummaryStringFormatter.addLineSeperator(omniMessages.misDecoratedSingleLineSeparator()));

        ServerData serverData = null;

        for (int ni = 0; ni < nLength; ni++) {
          serverData = serverList.get(ni);
          strBuff.append(serverData.getSummary());
        }
        strBuff.append(SummaryStringFormatter.addLineSeperator(omniMessages.misDecoratedDoubleLineSeparator()));
      }
      return strBuff.toString();
    }

}
