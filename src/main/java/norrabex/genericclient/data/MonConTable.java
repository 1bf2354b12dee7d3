package norrabex.genericclient.data;

/**
 * The MonConTable class maintains the registration state of a particular table.
 */
public final class MonConTable
{
  /**Name of the table*/
  private final String m_strTable;
  /**Status of the table*/
  private int m_iStatus;

  /**
   * Maps registration status text to a code. Text not listed here maps to -1.
   */
  private final Object[][] REGISTRATION_STATUS;

  /**
   * Creates a new instance of MonConTable.
   * @param strTable Name of the table.
   */
  public MonConTable(String strTable)
  {
    REGISTRATION_STATUS = new Object[][]{{"REGISTRATION_SUCCEEDED", new Integer(MonConData.TABLE_REGISTERED)},
                                            {"REGISTRATION_FAILED", new Integer(60)},
                                            {"DEREGISTRATION_SUCCEEDED", new Integer(MonConData.TABLE_DEREGISTERED)},
                                            {"DEREGISTRATION_FAILED", new Integer(60)}};
    m_strTable = strTable;
    // A new table starts with the DEREGISTRATION_SUCCEEDED code, 60.
    mapStatus("DEREGISTRATION_SUCCEEDED");
  }

  /**
   * Returns the name of the table.
   * @return String Name of the table.
   */
  public String getTable()
  {
    return m_strTable;
  }

  /**
   * Returns the current status of the table.
   * @return int Code of the table status.
   */
  public synchronized int getStatus()
  {
    return m_iStatus;
  }

  /**
   * Update the status of the table.
   * @param strStatus Code of the table status.
   */
  public synchronized void setStatus(String strStatus)
  {
    isStatusChangeable(strStatus);

    if(isStatusChangeable(strStatus))
      mapStatus(strStatus);
  }

  /**
   * Updates the current registration status of the queue table for the specified
   * capture system.
   * @param strStatus Registration status to be set for the queue table.
   */
  private void mapStatus(String strStatus)
  {
    Object[][] arMappings;

    // Reset first, so unknown text leaves -1 rather than the previous code.
    m_iStatus = -1;
    arMappings = REGISTRATION_STATUS;

    for(int iObjCount = 0; iObjCount < arMappings.length; iObjCount++)
    {
      if(((String)arMappings[iObjCount][0]).equals(strStatus))
      {
        m_iStatus = ((Integer)arMappings[iObjCount][1]).intValue();
      }
    }
  }

  /**
   * Pending states are ignored, so the last settled code stays until a final state arrives. A null
   * status throws NullPointerException.
   */
  public boolean isStatusChangeable(String strStatus)
  {
    if(strStatus.equals("REGISTRATION_PENDING") ||
       strStatus.equals("DEREGISTRATION_PENDING"))
    {
      return false;
    }
    return true;
  }
}
