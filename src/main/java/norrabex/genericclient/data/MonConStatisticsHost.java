package norrabex.genericclient.data;

import java.util.HashMap;

/**
 * The <code>MonConStatisticsHost</code> class maintains a list of statistics of
 * a host or system.
 */
public class MonConStatisticsHost
{
  /**
   * Name of the host or system to which the statistics information belongs.
   */
  private String m_strHost;
  /**
   * Contains the statistics information per component.
   */
  private final HashMap<String, MonConStatisticsComponent> m_hmStatHost;
  /**
   * Current request state.
   */
  private int m_iState;
  /**
   * Type of the host.
   */
  private int m_iType;
  /**
   * Added to the request state only for type 1 hosts. It is fixed at 2085 and never changed in
   * this class.
   */
  private int m_iRegStatus;

  /**
   * Initializes the class <code>MonConStatisticsHost</code> with the specified
   * name of the host or system and type.
   */
  public MonConStatisticsHost(String strHost, int iType)
  {
    m_strHost = strHost;
    m_hmStatHost = new HashMap();
    // When created by MonConStatisticsRequest.addHost, the type is that request's type.
    m_iType = iType;
    m_iRegStatus = MonConData.HOST_REQUEST_DEREGISTERED;
    // Worked example: type 1 gives 12 + 2085 = 2097, and any other type gives 12. This must run
    // after m_iType and m_iRegStatus are set, since it reads both.
    m_iState = computeRequestState(MonConData.HST_REQ_INACTIVE);
  }

  /**
   * Stops the statistics information maintenance.
   */
  public void stop()
  {

  }

  /**
   * Returns the name of the host or system to which the statistics information
   * belongs.
   * @return String Name of the host or system to which the statistics information
   * belongs.
   */
  public String getName()
  {
    return m_strHost;
  }

  /**
   * Creates and updates the statistics information.
   * @param strComponent Name of the component.
   * @todo Yet to Implement.
   */
  public void addStatistics(String strComponent)
  {

  }

  /**
   * Method to retrieve the statistics information for a particular component
   * using the <code>MonConStatisticsComponent</code> object.
   * @param strComponent Name of the component for which statistics information is
   * required.
   * @return <code>MonConStatisticsComponent</code> - Statistics information
   * of the specified component, if the information doesn't exists, null will
   * be returned.
   */
  public MonConStatisticsComponent getStatistics(String strComponent)
  {
    return m_hmStatHost.get(strComponent);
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
}
