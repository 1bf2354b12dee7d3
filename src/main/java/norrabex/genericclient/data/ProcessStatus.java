package norrabex.genericclient.data;

import java.util.Date;

import norrabex.msg.OmniLogger;

/**
 * The class ProcessStatus.java stores and maintains the information regarding the
 * status of a process.
 */
public class ProcessStatus
{
  private static final OmniLogger LOG = OmniLogger.getOmniLogger(ProcessStatus.class);
  public static final String PROCESS_CHANGESELECTOR = "Change Selector";
  public static final String PROCESS_JOURNALMANAGER = "Journal Manager";
  public static final String PROCESS_OMNILISTENER = "Omni Listener";
  public static final String PROCESS_OMNIKERNEL = "Omni Kernel";
  //Source of the status: alert message or command response
  public static final int ALERT_MESSAGE = 0;
  /**
   * Values for iReceivedFrom. isCommandResponse is true only for COMMAND_RESPONSE, so any other
   * value counts as an alert message.
   */
  public static final int COMMAND_RESPONSE = 1;

  /**
   * All fields are final, so an instance is a fixed snapshot; a changed status needs a new object.
   */
  protected final String m_strModel;
  /**Name of the host in which the process is running*/
  protected final String m_strHost;
  /**Name of the capture server for which the process is running*/
  protected final String m_strServer;
  /**Type of the process*/
  protected final String m_strProcessType;
  /**Name of the process*/
  protected final String m_strProcessName;
  /**Status of the process*/
  protected final String m_strStatus;
  /**Description of the process status*/
  protected final String m_strDescription;
  /**Time information of the monitored message*/
  protected final String m_strTimeStamp;
  /**
   * Source of the status, ALERT_MESSAGE or COMMAND_RESPONSE. The value is stored without any
   * check.
   */
  protected final int m_iReceivedFrom;

  /**
   * Constructor which initializes the process status information.
   * @param strModel Model name
   * @param strHost Host on which the process is running
   * @param strServer Capture server for which the process is running
   * @param strProcessType Type of the process
   * @param strProcessName Name of the process
   * @param strStatus Status of the process
   * @param strDescription Description of the process status
   * @param iReceivedFrom Source of the status, alert message or command response
   */
  public ProcessStatus(String strModel,
                       String strHost,
                       String strServer,
                       String strProcessType,
                       String strProcessName,
                       String strStatus,
                       String strDescription,
                       int iReceivedFrom)
  {
    m_strModel = strModel;
    m_strHost = strHost;
    m_strServer = strServer;
    m_strProcessType = strProcessType;
    m_strProcessName = strProcessName;
    m_strStatus = strStatus;
    m_strDescription = strDescription;
    // The time stamp records when this object was built, not when the message was produced. It
    // uses Date.toString in the default time zone, so it is text for display rather than for
    // sorting.
    Date dateRefreshed = new Date();
    m_strTimeStamp = dateRefreshed + "";
    m_iReceivedFrom = iReceivedFrom;
  }

  public String getModel()
  {
    return m_strModel;
  }

  /**
   * Returns the name of the host on which the process is running.
   * @return String Host name
   */
  public String getHost()
  {
    return m_strHost;
  }

  /**
   * Returns the name of the capture server for which the process was or is running.
   * @return String Name of the capture server.
   */
  public String getServer()
  {
    return m_strServer;
  }


  /**
   * Returns the type of the process.
   * @return String Type of the process.
   */
  public String getType()
  {
    return m_strProcessType;
  }

  /**
   * Returns the name of the process.
   * @return String Name of the process.
   */
  public String getProcessName()
  {
    return m_strProcessName;
  }

  /**
   * Returns the status of the process.
   * @return String Status of the process.
   */
  public String getStatus()
  {
    return m_strStatus;
  }

  /**
   * Returns the description of the process status.
   * @return String Description of the status of the process.
   */
  public String getDescription()
  {
    return m_strDescription;
  }

  /**
   * Returns the date of the entry for the specified process.
   * @return String Date of the Entry.
   */
  public String getDateTime()
  {
    return m_strTimeStamp;
  }

  public boolean isCommandResponse()
  {
    return (m_iReceivedFrom == COMMAND_RESPONSE);
  }

}
