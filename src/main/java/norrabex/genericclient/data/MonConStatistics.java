package norrabex.genericclient.data;

import java.util.HashMap;

/**
 * The <code>MonConStatistics</code> class represents the statistics information
 * of a particular host. It provides to create, read and store the statistics
 * information of a particular host for different components.
 */
public class MonConStatistics
{
  /**
   * Contains the statistics information of the Host in Text format.
   */
  private String m_strStatistics;

  /**
   * Contains the list of the components for which the statistics information is
   * collected.
   */
  private final HashMap<String, MonConStatisticsComponent> m_hmStatisticsComp;

  /**
   * Initializes the class <code>MonConStatistics</code>.
   * Creates the <code>HashMap</code> to hold the components for which the
   * statistics information is collected.
   */
  public MonConStatistics()
  {
    // Placeholder text until the first setStatistics call; no components exist before then.
    m_strStatistics = "Not available";
    m_hmStatisticsComp = new HashMap();
  }

  /**
   * Clears the statistics information of all components.
   */
  public void stop()
  {
    synchronized(m_hmStatisticsComp)
    {
      m_hmStatisticsComp.clear();
    }
  }

  /**
   * Creates and updates the <code>HashMap</code> containing the statistics
   * information for different components.
   * @param strStatistics Statistics information in Text format.
   */
  public void setStatistics(String strStatistics)
  {
    synchronized(m_hmStatisticsComp)
    {
      m_strStatistics = strStatistics;

      // Old components are removed before parsing, so a component missing from the new text is no
      // longer returned.
      stop();
      // Parsing cuts m_strStatistics as it reads, so afterwards the field holds only the unread
      // tail, not the full text passed in.
      parseStatistics();
    }
  }

  /**
   * Method to retrieve the statistics information for a particular component.
   * @param strComponent Name of the component for which the statistics information is
   * required.
   * @return <code>MonConStatisticsComponent</code> - Statistics information of
   * the specified component, if the information exists, otherwise null is returned.
   */
  public MonConStatisticsComponent getStatistics(String strComponent)
  {
    synchronized(m_hmStatisticsComp)
    {
      return m_hmStatisticsComp.get(strComponent);
    }
  }

  /**
   * Method to retrieve the statistics information.
   * @return MonConStatisticsComponent[] - The statistics information of all the
   * components of the associated host.
   */
  public MonConStatisticsComponent[] getStatistics()
  {
    synchronized(m_hmStatisticsComp)
    {
      return m_hmStatisticsComp.values().toArray(new MonConStatisticsComponent[0]);
    }
  }

  /**
   * Method to create and update the <code>HashMap</code> containing the Statistics
   * information for each component from the statistics information in text format.
   * The text is consumed in order: first the reported date, then the values of
   * each component in the order of the parsing table.
   */
  private void parseStatistics()
  {
    String[] strData;
    String[][] arParse;
    String strReportedDate;
    MonConStatisticsComponent mcStatComp;
    int iIndex, iParseComp, iParseCnt, iCnt;

    iCnt = 0;
    strReportedDate = "";
    // Row 0 holds the date marker. Each later row holds the markers of one component, and row i
    // belongs to MonConData.ARRAY_COMPONENTS[i - 1].
    arParse = MonConData.ARRAY_FIRST_PARSING;

    if(arParse.length>0)
    {
      iIndex = m_strStatistics.indexOf(arParse[0][0]);
      if(iIndex!=-1)
      {
        iIndex += arParse[0][0].length();
        m_strStatistics = m_strStatistics.substring(iIndex).trim();
        // Each value runs from its marker up to the next comma. With no comma after it, indexOf
        // returns -1 and substring throws, so every value must be followed by a comma.
        strReportedDate = m_strStatistics.substring(0, m_strStatistics.indexOf(",")).trim();
        iIndex = strReportedDate.length();
        m_strStatistics = m_strStatistics.substring(iIndex).trim();
      }
    }

    for(iParseCnt=1;iParseCnt<arParse.length;iParseCnt++)
    {
      strData = new String[arParse[iParseCnt].length];

      for(iParseComp=0;iParseComp<arParse[iParseCnt].length;iParseComp++)
      {
        iIndex = m_strStatistics.indexOf(arParse[iParseCnt][iParseComp]);
        if(iIndex!=-1)
        {
          iIndex += arParse[iParseCnt][iParseComp].length();
          m_strStatistics = m_strStatistics.substring(iIndex).trim();
          // Example: for text "M 42 , N 7," and marker "M", the value is "42" and the remaining
          // text is ", N 7,".
          strData[iParseComp] = m_strStatistics.substring(0,
                                      m_strStatistics.indexOf(",")).trim();
          iIndex = strData[iParseComp].length();
          m_strStatistics = m_strStatistics.substring(iIndex).trim();
        }
        else
        {
          // A missing marker ends this row. Values already read stay in strData and the rest stay
          // null.
          break;
        }
      }
      // Only rows of exactly four markers whose first value was found make a component. A later
      // missing or non-numeric value makes parseLong or parseInt throw, which stops parsing of the
      // remaining components.
      if(strData.length == 4 && strData[0] != null)
      {
        mcStatComp = new MonConStatisticsComponent(MonConData.ARRAY_COMPONENTS[iCnt],
                                             strReportedDate,
                                             Long.parseLong(strData[1]),
                                             Long.parseLong(strData[2]),
                                             Integer.parseInt(strData[3]));
        m_hmStatisticsComp.put(MonConData.ARRAY_COMPONENTS[iCnt], mcStatComp);
      }
      // The component index advances for every row, skipped ones included, so rows and component
      // names stay aligned.
      iCnt++;
    }
  }
  }
