/*
 * Forwards each line of a command response, in order, to the client's monitoring info;
 * processResponse keeps the client in a field for setMonitoringInfo and always returns true.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.Iterator;

public class HandleResponse
{
	private ProcessCommandIF m_objCmdDetails;
	
	public boolean processResponse(ProcessCommandIF objCmdDetails,String strRequest, ArrayList<String> listResponse)
	{
		String strResponse = ""; 
		
		m_objCmdDetails = objCmdDetails;
		
		setMonitoringInfo(listResponse);
		
		return true;
	}
	
	private void setMonitoringInfo(ArrayList<String> arlList)
	{
		Iterator iterator = arlList.iterator();
		
		// An empty list adds no monitoring info.
		while(iterator.hasNext())
			m_objCmdDetails.setMonitoringInfo( (String) iterator.next());
	}
}
