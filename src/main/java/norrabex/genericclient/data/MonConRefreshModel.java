package norrabex.genericclient.data;

import java.util.HashMap;

/**
 *
 * This class holds information about host refresh and it is also responsible for
 * tracking the responses received.
 */
public class MonConRefreshModel
{
  /**Hosts which have responded, with their version*/
  private final HashMap<String, String> m_hmHost;
  /**List of refresh attempts with message response*/
  private final HashMap<String, String> m_hmHostWMessage;

  /**
   * Number of hosts expected to respond. Completion compares the responded count with it exactly,
   * and a repeated host name counts only once.
   */
  private final int m_iHosts;
  private boolean m_bRefreshed;
  /**New host or version changes comparison notify*/
  private boolean m_bNotify;

  /**
   * The refresh starts as successful. Only setRefreshFailed clears it, and clear() or a full set
   * of responses sets it again.
   */
  public MonConRefreshModel(int iHosts)
  {
    m_iHosts = iHosts;
    m_hmHost = new HashMap();
    m_hmHostWMessage = new HashMap();
    m_bRefreshed = true;
    m_bNotify = false;
  }

  public void clear()
  {
    m_hmHost.clear();
    m_hmHostWMessage.clear();
    m_bNotify = false;
    m_bRefreshed = true;
  }

  /**
   * A repeated host replaces its version without raising the count. Every call sets the notify
   * flag, which only clear() resets.
   */
  public void addHost(String strHost, String strVersion)
  {
    m_hmHost.put(strHost, strVersion);
    m_bNotify = true;
  }
  
  public void addHostWMessage(String strHost, String strMessage)
  {
    m_hmHostWMessage.put(strHost, strMessage);
  }

  public String[] getHosts4Message()
  {
    return m_hmHostWMessage.keySet().toArray(new String[0]);
  }

  private String getMessage(String strHost)
  {
    return m_hmHostWMessage.get(strHost);
  }

  /**
   * Index i holds the message of the i-th host in the map's current order. A separate
   * getHosts4Message call lines up only if no host was added in between.
   */
  public String[] getMessages()
  {
    String[] arMessage = new String[m_hmHostWMessage.size()];

    String[] arHosts = getHosts4Message();
    for(int iHostCount = 0;iHostCount<arHosts.length;iHostCount++)
    {
      arMessage[iHostCount] = getMessage(arHosts[iHostCount]);
    }
    return arMessage;
  }
  
  public int getNoOfHostsRefreshed()
  {
    return m_hmHost.size();
  }
  
  public void setRefreshFailed()
  {
    m_bRefreshed = false;
  }

  public boolean isMetadataToBeUpdate()
  {
    return m_bRefreshed;
  }

  public int getExpHostCount()
  {
    return m_iHosts;
  }

  public boolean isAllNotificationReceived()
  {
    return getNoOfHostsRefreshed() == m_iHosts;
  }

  /**
   *
   * @return boolean true if either all the hosts response have been received
   * or if it is not metadata update.
   */
  public boolean isRefreshCompleted()
  {
    // Receiving every expected response marks the refresh successful again, even after
    // setRefreshFailed. This check therefore turns isMetadataToBeUpdate true as a side effect.
    if(getNoOfHostsRefreshed() == m_iHosts)
      m_bRefreshed= true;

    return (getNoOfHostsRefreshed() == m_iHosts || !m_bRefreshed);
  }

  public boolean isNotify()
  {
    return m_bNotify;
  }
}
