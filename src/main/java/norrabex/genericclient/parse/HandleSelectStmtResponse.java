/*
 * Turns a select statement reply into a response value on the client: 1 while the lines succeed,
 * and -1 at the first "-ERR" line.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

public class HandleSelectStmtResponse
{
	public boolean processResponse(KernelInformationResponse infoResponse)
	{
		ArrayList<String> listResponse = infoResponse.getResponse();
		ProcessCommandIF objCmdDetails = infoResponse.getClient();
		for(String s:listResponse)
		{
			if (s.startsWith("-ERR"))
			{
				objCmdDetails.setResponseValue(-1);
				// Stops at the first error, so any later lines are ignored.
				return false;
			}
			else
				objCmdDetails.setResponseValue(1);
		}
		// An empty list sets no response value and still returns true.
		return true;
	}
}
