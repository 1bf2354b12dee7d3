package norrabex.genericclient.data;

/**
 * The class <code>MonConStatisticsComponent</code> represents the statistics
 * information for a particular component.
 */
public class MonConStatisticsComponent
{
  /**
   * Name of the component.
   */
  private final String m_strComponent;
  /**
   * Date and Time of last update of the statistics information.
   */
  private final String m_strDateTime;
  /**
   * Number of rows.
   */
  private final long m_iRows;
  /**
   * Number of bytes transmitted.
   */
  private final long m_iBytes;
  /**
   * Number of transation pending.
   */
  private final int m_iTransaction;

  /**
   * Initializes the class <code>MonConStatisticsComponent</code>.
   * @param strComponent Component name.
   * @param strDateTime Date and time of last update.
   * @param iRows Number of rows.
   * @param iBytes Number of bytes.
   * @param iTransactions Number of transaction pending.
   */
  public MonConStatisticsComponent(String strComponent,
                                       String strDateTime,
                                       long iRows,
                                       long iBytes,
                                       int iTransactions)
  {
    // All fields are final and set only here, so an instance never changes after construction.
    // Rows and bytes are long and transactions int, matching the parse types in MonConStatistics.
    m_strComponent = strComponent;
    m_strDateTime = strDateTime;
    m_iRows = iRows;
    m_iBytes = iBytes;
    m_iTransaction = iTransactions;
  }

  /**
   * Method to retrieve the component name.
   * @return String - component name.
   */
  public String getComponent()
  {
    return m_strComponent;
  }

  /**
   * Method to retrieve the date and time of the last update.
   * @return String - Date and time of the last update.
   */
  public String getDateTime()
  {
    return m_strDateTime;
  }

  /**
   * Method to retrieve the number of rows.
   * @return long - Number of rows.
   */
  public long getRows()
  {
    return m_iRows;
  }

  /**
   * Method to retrieve the number of bytes transmitted.
   * @return long - Number of bytes.
   */
  public long getBytes()
  {
    return m_iBytes;
  }

  /**
   * Method to retrieve the number of transactions.
   * @return int - Number of transactions.
   */
  public int getTransactions()
  {
    return m_iTransaction;
  }
  }
