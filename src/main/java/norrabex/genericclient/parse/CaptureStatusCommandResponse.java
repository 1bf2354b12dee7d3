/*
 * Turns the lines of a capture status command answer into per-table registration states in the
 * monitoring model, using the shared setTableRegistrationStatus.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.model.OmniMetaData;

public class CaptureStatusCommandResponse extends CaptureStatusResponse
{		
	public CaptureStatusCommandResponse()
	{
	}
	
	/**
	 * The callback is stored first because setTableRegistrationStatus reads the monitoring model
	 * through it. The result is always true.
	 */
	public boolean processResponse(final String strModel, final String strHost, final String strRequest, 
			final ArrayList<String> listResponse, final OmniMetaData objMetaData, 
			final ProcessCommandIF objCmdDetails)
	{
		setClientUpdate(objCmdDetails);
		
		processCaptureStatus(strModel, strHost, strRequest, listResponse, objMetaData, objCmdDetails);		
		
		return true;
	}
	
	public void processCaptureStatus(final String strModel, final String strHost, final String strRequest, 
			final ArrayList<String> listResponse, final OmniMetaData objMetaData, 
			final ProcessCommandIF objCmdDetails)
	{
		String strServer = "";
		boolean bRegistered = false;
		boolean bCapturePending = false;	
		
		String strTable    = "";
		String strValue   = "";
		String strRegistered = "";
		
		int iResCount = 0;
		int iSize 	  = listResponse.size();	
		
		if(iSize <= 0)
			return;
			
		// On an error answer, every source table of every source server of the request for this
		// host is marked deregistered. bRegistered is still false at this point.
		if(listResponse.get(0).startsWith("-ERR"))
		{
			Request objRequest = objMetaData.getRequest(strRequest);
			if(objRequest == null)
				return;
		    String[] arSrcServers = objRequest.getSourceServers(strHost);
		    for(int iSvrCount = 0; iSvrCount < arSrcServers.length; iSvrCount++)
		    {
		       strServer = arSrcServers[iSvrCount];
		       String[] arSrcTables = objRequest.getSourceTables(strServer);
		       for(int iTblCount = 0; iTblCount < arSrcTables.length; iTblCount++)
		       {
		          strTable = arSrcTables[iTblCount];
		          setTableRegistrationStatus(strModel, strHost, strRequest, strServer,
		        		  strTable, "DEREGISTRATION_SUCCEEDED", objMetaData, bRegistered);
		       }
		    }
		    
		    return;
		}
			
		// Index 0 holds the status checked above and is skipped. A bracketed line such as [SRV1]
		// selects the server, and a following line such as T1 : on marks T1 registered on SRV1;
		// any other value marks it deregistered.
		for(iResCount = 1; iResCount < iSize; iResCount++)
		{
			strValue = listResponse.get(iResCount).trim();
			
			if(strValue.equals(""))
				continue;
							
			if(strValue.contains("[") && strValue.length() > 2)
				strServer = strValue.substring(strValue.indexOf("[")+1, 
						strValue.indexOf("]")).trim();
			else
			{
				// Table lines that come before the first server header are ignored.
				if(strServer.equals(""))
					continue;
				
				// lastIndexOf keeps colons that are part of the table name, and lines without a
				// colon are skipped.
				if(strValue.lastIndexOf(":") != -1)
				{
					strTable = strValue.substring(0, strValue.lastIndexOf(":")).trim();
					strRegistered = strValue.substring(strValue.lastIndexOf(":")+1).trim();
					bRegistered = strRegistered.equalsIgnoreCase("on");					
					
					setTableRegistrationStatus(strModel, strHost, strRequest, strServer,
							strTable, bRegistered ? "REGISTRATION_SUCCEEDED" : 
							"DEREGISTRATION_SUCCEEDED", objMetaData, bRegistered); 
				}				
			}
		}
	}	
}
