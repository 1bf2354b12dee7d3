package norrabex.genericclient.data;

import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.tree.TreePath;

/**
 * A <code>MonConStatisticsRequest</code> instance maintains a list of all types
 * of statistics.
 */
public class MonConStatisticsRequest
{
   /**
   * Request Name.
   */
  private String m_strRequest;

  /**
   * List of all the statistics information for hosts.
   */
  private final HashMap<String, MonConStatisticsHost> m_hmHost;
  /**
   * Current metadata update state of the request.
   */
  private int m_iState;
  protected int m_iType;
  protected int m_iRegStatus;
  /**
   * Selected or expanded host tree paths in the order they were added; duplicates are kept.
   */
  private final ArrayList<TreePath> m_arlSelHostPaths;

  /**
   * Initializes the class <code>MonConStatisticsRequest</code> with the
   * specified request name and type of the request.
   */
  public MonConStatisticsRequest(String strRequest, int iType)
  {
    m_hmHost = new HashMap();
    m_arlSelHostPaths = new ArrayList();
    
    m_strRequest = strRequest;
    m_iType = iType;
    m_iRegStatus = MonConData.REQUEST_DEREGISTERED;
    // Worked example: type 1 gives 112 + 3115 = 3227, and any other type gives 112. m_iType and
    // m_iRegStatus must be set first.
    m_iState = computeRequestState(MonConData.MODEL_REQ_INACTIVE);
  }

  /**
   * Stops the statistics information maintenance, cleans and reset all the
   * information.
   */
  public void stop()
  {
    // Both the paths and the hosts are dropped. Each host is stopped before the map is cleared.
    m_arlSelHostPaths.clear();
    if(m_hmHost != null)
    {
      for(MonConStatisticsHost mcHost : m_hmHost.values())
      {
        mcHost.stop();
      }
      m_hmHost.clear();
    }
  }

  /**
   * Returns the name of the request.
   * @return String Name of the request.
   */
  public String getName()
  {
    return m_strRequest;
  }

  /**
   * Set the metadata update status.
   * @param iState current metadata update state.
   */
  public synchronized void setRequestState(int iState)
  {
    m_iState = iState;
  }

  /**
   * Method to retrieve the metadata update status.
   * @return int - metadata update state.
   */
  public int getRequestState()
  {
    return m_iState;
  }

  /**
   * Method to add a host information to the list.
   * @param strHost Name of the host.
   */
  public MonConStatisticsHost addHost(String strHost)
  {
    MonConStatisticsHost mcHost;

    // A repeated name returns the existing host with its state kept. A new host takes this
    // request's type.
    if(!m_hmHost.containsKey(strHost))
    {
      mcHost = new MonConStatisticsHost(strHost, m_iType);
      m_hmHost.put(strHost, mcHost);
    }
    else
    {
      mcHost = m_hmHost.get(strHost);
    }

    return mcHost;
  }

  /**
   * Method to retrieve the names of all hosts of the request.
   * @return String[] - Names of all hosts.
   */
  public String[] getStatHosts()
  {
    // Returns a new array, unaffected by hosts added later.
    return m_hmHost.keySet().toArray(new String[0]);
  }

  /**
   * Method to retrieve a particular hosts Statistics information using the
   * <code>MonConStatisticsHost</code> object.
   * @param strHost Name of the particular host
   * @return <code>MonConStatisticsHost</code> - Statistics information of the
   * specified host. If the host information doesn't exists then null will be
   * returned.
   */
  public MonConStatisticsHost getStatHost(String strHost)
  {
    return m_hmHost.get(strHost);
  }

  /**
   * This method computes the request state according to the registration
   * status.
   * @param iReqState Current request state.
   * @return int - Request state as per the registration status.
   */
  public int computeRequestState(int iReqState)
  {
    if(m_iType == 1)
      return iReqState+m_iRegStatus;
    else
      return iReqState;
  }

  /**
   * Method to add the selected paths in the host tree, in the detail panel for
   * the specified request.
   * @param objTreePath selected Host path.
   */
  public void addSelPaths(TreePath objTreePath)
  {
    m_arlSelHostPaths.add(objTreePath);
  }

  /**
   * Method which returns the selected/expanded host paths for the specified
   * request.
   * @return ArrayList - List of all the selected/expanded nodes.
   */
  public ArrayList<TreePath> getExpandedNodes()
  {
    // Returns the held list itself. Changes by the caller alter this request's selection, and
    // stop() empties the list the caller holds.
    return m_arlSelHostPaths;
  }
}
