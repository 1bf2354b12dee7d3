/*
 * Parses a queue statistics reply, reporting a transaction count and a row count to the client
 * with the current time. processResponse first sets the response value to -1, and changes it to 0
 * only when the kernel answers "-ERR SQL_NO_DATA_FOUND".
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.Date;

public class HandleStatisticsFetchCommand
{
    private ProcessCommandIF m_objCmdDetails;
    /**
     * Replaced with a new Date on each parsed line, so it holds the time of the last parse.
     */
    private Date m_dateQueueStatistics;
    
    public boolean processResponse(ProcessCommandIF objCmdDetails,String strRequest, ArrayList<String> listResponse)
	{
        boolean bRet = false;
		m_objCmdDetails = objCmdDetails;
	    // The value stays -1 unless the exact no-data reply arrives; parsing the lines does not
	    // change it.
	    m_objCmdDetails.setResponseValue(-1);
	    for (String strResponse : listResponse)
		{
	        // The no-data reply stops the loop, so lines after it are not parsed.
	        if (strResponse.equals("-ERR SQL_NO_DATA_FOUND"))
	        {
	        	m_objCmdDetails.setResponseValue(0);
	            break;
	        }
            else if(isResponseToBeParsed(strRequest, strResponse))
            	parseQueueStatistics(strRequest, strResponse);
		}
		
	    return bRet;
	}
	
	
	 /**
	  * Any line not starting with "-ERR" is parsed; the request argument does not affect the
	  * result.
	  */
	 public boolean isResponseToBeParsed(String strRequest, String strResponse)
	 {
	     return !strResponse.startsWith("-ERR");
	 }
	    
	
	private void setMonitoringInfo(ArrayList<String> arlList)
	{
		for (String s : arlList)
		{
			m_objCmdDetails.setMonitoringInfo(s);
		}
    }


    // Response line holds the transaction count and the row count separated by a tab
    private void parseQueueStatistics(String strRequest,String strResponse)
    {
        StringBuilder sbStats = new StringBuilder();
        int iRows=0,iEndIndex=-1,iTransactions=0;
        String strValue = null;
        m_dateQueueStatistics = new Date();
        // Example: "12\t34" splits at index 2, giving 12 transactions from "12" and 34 rows from
        // "\t34" after trim. With no tab, both counts stay 0.
        iEndIndex = strResponse.indexOf("\t");
        if(iEndIndex!=-1)
        {
            strValue = strResponse.substring(0, iEndIndex).trim();
            try
            {
                iTransactions = Integer.parseInt(strValue);
            }
            catch (NumberFormatException exp)
            {
                // A non-numeric field falls back to 0 instead of failing the whole reply.
                iTransactions = 0;
            }
            strValue = strResponse.substring(iEndIndex).trim();
            try
            {
                iRows = Integer.parseInt(strValue);
            }
            catch (NumberFormatException exp)
            {
                iRows = 0;
            }
        }
        // Only the timestamp text is passed as the statistics string; the counts go as separate
        // arguments.
        sbStats.append(m_dateQueueStatistics);
        
        m_objCmdDetails.setQueuesStatistics(strRequest,sbStats.toString(),iRows,iTransactions);
    }
}
