/*
 * Applies a kernel connection response to the client. Each response line is checked against the
 * known connection states, the host connection status is set for each line, and each failing line
 * starts the lost-connection path. That path runs from handleDisconnect through
 * handleLostConnectionWithKernel to updateStatusAtClient. It marks the host disconnected and sets
 * the request inactive in both model and host. It also resets the consolidated request's
 * source-server responses, records "-ERR" and refreshes the icons and status views the client is
 * showing. Finally every response line is forwarded as monitoring info.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.genericclient.data.ChangeSelectorHost;
import norrabex.genericclient.data.MonConConsolidateRequest;
import norrabex.genericclient.data.MonConData;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConHostRequest;
import norrabex.genericclient.data.MonConModel;
import norrabex.model.OmniMetaData;

/**
 * This class is used to analyze the raw response for information in the NorraBex.
 * It gets the connection information from the kernel response.
 *
 */

public class HandleConnection 
{
    /*--------------------------------------------------------------------------
     * [Synopsis]   
     *   Method to notify the listeners of the incoming response and to invoke
     *   necessary processing.
     * 
     * [Parameters] 
     *	 KernelInformationResponse    infoResponse -- Raw response from the kernel
     *                                                with request and client details.
     * 
     * [Implementation]
     *   Sets the host connection status for each response line and handles
     *   a lost connection with the kernel.
     *--------------------------------------------------------------------------*/

     public boolean processResponse(KernelInformationResponse infoResponse)
     {
   	    ProcessCommandIF     objCmdDetails  = infoResponse.getClient();   
        String                strRequest     = "";
     
        strRequest  = infoResponse.getRequest();
        ArrayList<String> listResponse   = infoResponse.getResponse();

        // Status is set per line, so the value from the last line is the one left;
        // handleDisconnect runs again for each failing line.
        for( String sResponse : listResponse )
        {
           if (analyzeResponse(strRequest,sResponse))
           {
        	   objCmdDetails.setHostConnectionStatus(1);
           }
           else
           {
        	   // The response value is reset to 0 before the status is set to 2 and the disconnect
        	   // is handled.
        	   objCmdDetails.setResponseValue(0);
        	   objCmdDetails.setHostConnectionStatus(2);
        	   handleDisconnect(infoResponse);      	   
           }
        }     
        // Every line is forwarded here after the statuses are set, failing lines included; the
        // method returns true in all cases.
        setMonitoringInfo(listResponse,objCmdDetails);
        return true;
     }
  
     /**
      * A line starting with "-ERR" fails at once. Otherwise a line passes only if it begins with
      * one of the ParseConstants.CONNECTION_STATE prefixes; any other text counts as a lost
      * connection.
      */
     public boolean analyzeResponse(String strRequest, String strResponse)
     {
    	String[] arConnectionState = ParseConstants.CONNECTION_STATE;
        if (strResponse.startsWith("-ERR")) 
        {
           return false;
        } 
        else
        {
           for( int iStateCount = 0; iStateCount < arConnectionState.length; iStateCount++)
           {
              if (strResponse.startsWith(arConnectionState[iStateCount]) ) 
              {
                 return true;
              }
           }
           return false;
        }
     }
     
     private void setMonitoringInfo(ArrayList<String> arlList, ProcessCommandIF objCmdDetails)
     {
        for( String strResponse : arlList )
        {
        	objCmdDetails.setMonitoringInfo(strResponse);
        }
     }
     
     /**
      * Acts only when the model, metadata and host all exist and the request is known to the
      * consolidated model, the host and the metadata; if any is missing, nothing happens.
      */
     public void handleDisconnect(KernelInformationResponse infoResponse)
     {
        String strModel     = infoResponse.getModel();
        String strHost      = infoResponse.getHost();
        String strRequest   = infoResponse.getRequest();
        MonConModel 		mcModel 	     = infoResponse.getModelObject();
        OmniMetaData 		objMetaData	     = infoResponse.getMetaData();
        ProcessCommandIF        objCmdDetails        = infoResponse.getClient();
        
        boolean bContinue = false;
        MonConHost mcHost = null;

        if (mcModel != null && objMetaData != null)
        {
           mcHost = mcModel.getMonConHost(strHost);
           if( mcHost != null )
           {
              MonConConsolidateRequest mcRequest = mcModel.getRequest(strRequest);
              MonConHostRequest mcHstRequest = mcHost.getRequest(strRequest);
              Request         objRequest	  = objMetaData.getRequest(strRequest);
              bContinue = (mcRequest != null) && (mcHstRequest != null) && (objRequest != null);
           
              if (bContinue)
              {
               // The message names the host so the status views show where the kernel went down.
               handleLostConnectionWithKernel(strModel, strHost,strRequest,"OmniKernel is shutdown on "+strHost , 
            		                           mcModel, mcHost, mcRequest, mcHstRequest, objRequest,objCmdDetails);                             
              }
           }   
        }
     }
   
     
      /**
       * Expects mcConsolidateRequest and objRequest to be non-null, as handleDisconnect ensures;
       * only mcHost is checked here.
       */
      public void handleLostConnectionWithKernel(String strModel, String strHost, 
   		      String strRequest, String strMessage, MonConModel mcModel, MonConHost mcHost, 
              MonConConsolidateRequest mcConsolidateRequest, MonConHostRequest mcHostRequest, Request objRequest, ProcessCommandIF objCmdDetails)
      {
         if(mcHost != null)
         {
        	// An AS400 host is cast to ChangeSelectorHost to clear its login, so any host typed
        	// HOST_AS400 must be that class.
        	if (mcHost.getType() == MonConHost.HOST_AS400)
            {
        	   ((ChangeSelectorHost)mcHost).setLoginStatus(false);
            }
            mcHost.setHostConnectionState(MonConHost.HOST_STATE_DISCONNECTED);
            // The request is set inactive in both the model and the host so that the consolidated
            // and per-host views agree.
            mcModel.setRequestState(strRequest,strHost,MonConData.HST_REQ_INACTIVE);
            mcHost.setRequestState(strRequest,MonConData.HST_REQ_INACTIVE);
            
            // Each server that the request lists as a source on this host has its consolidated
            // response reset; an empty array resets nothing.
            String[] arServers = objRequest.getSourceServers(strHost);
            for (int iSvrCount = 0; iSvrCount <arServers.length; iSvrCount++)
            {
        	   mcConsolidateRequest.initializeResponse(arServers[iSvrCount]);
            }
            mcHost.setStatusInformation(strRequest,strMessage,"INACTIVE");
            // Recording "-ERR" as this host's command response lets the consolidated state reflect
            // the failure before the client is updated.
            mcConsolidateRequest.setCommandResponse(strHost,"-ERR");
            updateStatusAtClient(mcModel, mcHost, mcConsolidateRequest, mcHostRequest, objRequest, strHost,
                                 strRequest,MonConData.HST_REQ_INACTIVE,false,objCmdDetails);
               if (mcHostRequest != null)
               {
            	   // A status line is added only when this host's request view is on display.
            	   if (mcHostRequest.getDisplayMode())
                   {
                	   objCmdDetails.insertStatusInformation(strMessage,"INACTIVE");
                   }
               }
         }
       }
       
       /**
        * Does nothing unless the request, consolidated request and host request are all present.
        * The number of hosts in the request is passed to getState so it can work out the
        * consolidated state. A displayed host request sets its icon from the host's role;
        * otherwise a displayed consolidated request gets a status line. Separately, model display
        * mode sets the icon to the consolidated state.
        */
       protected void updateStatusAtClient(MonConModel mcModel, MonConHost mcHost, MonConConsolidateRequest mcConsolidateRequest, 
    		   MonConHostRequest mcHostRequest, Request dfRequest, String strHost, String strStatusRequest, 
    		   int iState, boolean bStatus, ProcessCommandIF objCmdDetails)
       {
     	   if (dfRequest != null)
    	   {
                int iExpHosts = dfRequest.getHosts().length; 
                if (mcConsolidateRequest != null)
                {
                   int iReqState = mcConsolidateRequest.getState(iExpHosts);
                   if (mcHostRequest != null)
                   {
                	   if (mcHostRequest.getDisplayMode())
                       {
                    	   objCmdDetails.setNodeIcon(strStatusRequest,mcHostRequest.getRequestState(getHostType(dfRequest,strHost)));
                       }
                       else if (mcConsolidateRequest.getDisplayMode() )
                       {
                    	   objCmdDetails.insertConsolidatedStatusInformation(strHost, strStatusRequest,  bStatus);
                       }
                       if (mcModel.getModelDisplayMode())
                       {
                    	   objCmdDetails.setNodeIcon(strStatusRequest, iReqState); 
                       }
                   }
                }
    	   }
       }
       
       /**
        * Returns 3 when the host is both a source and a target of the request, 1 for source only
        * and 2 for target only. It returns -1 when the host is neither or the request is null; for
        * example, a host listed only as a target gives 2.
        */
       public int getHostType(Request mcRequest, String strHost)
       {
           if (mcRequest != null)
           {
               if (mcRequest.isHostSource(strHost) && mcRequest.isHostTarget(strHost))
               {
                 return  3; 
               }     
               else if (mcRequest.isHostSource(strHost))
               {
                   return 1;
               }
               else if (mcRequest.isHostTarget(strHost))
               {
                   return 2;
               }
           }
           return -1; 
       }
}
