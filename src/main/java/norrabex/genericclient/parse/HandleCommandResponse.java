package norrabex.genericclient.parse;

import java.util.ArrayList;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.msg.OmniLogger;

/**
 * This class is used to analyze the raw response on the command operations performed by
 * the user, by association of a specific kernel process or a host monitoring component
 * operations.
 * For Example of a specific kernel Process : Database/Change Selector.
 * For Example of a Host Monitoring component: Disk/CPU Utilization etc.,
 * This class also checks whether the command sent to the server exists or not.
 */

public class HandleCommandResponse
{
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleCommandResponse.class);
   
  /*--------------------------------------------------------------------------
   * [Synopsis]   
   *   Method to notify the listeners of the incoming response and to invoke
   *   necessary processing.
   * 
   * [Parameters] 
   *	KernelInformationResponse infoResponse : Response received from the OmniKernel.
   *	The above object contains information about the command issued, the host
   *  and the model for which the command has been issued.
   *--------------------------------------------------------------------------*/

  public boolean processResponse(KernelInformationResponse infoResponse)
  {
     // Defaults to true, so an empty response counts as an existing command and records no trace.
     boolean bDoesClipCommandExists = true;

     String strResponse = "";
     String strUnknown = "-UNKNOWN";
     
     ArrayList<String> listResponse = infoResponse.getResponse();
     if (listResponse.size() > 0)
     {
         // Check whether the command specified is valid or not.
         // if -UNKNOWN is returned, command does not exists.
         strResponse = listResponse.get(0);
         // Only the first line is checked. The prefix test is case-sensitive.
         if(strResponse.startsWith(strUnknown))
         {
            bDoesClipCommandExists = false;
         }
         
         // Every line is traced, even when the command turned out to be unknown.
         setMonitoringInfo(infoResponse);
     }
     
     return bDoesClipCommandExists;
   }
  
   private void setMonitoringInfo(KernelInformationResponse infoResponse)
   {
        ArrayList<String> arlList = infoResponse.getResponse();
        String   strHost                      = infoResponse.getHost();
        ProcessCommandIF objCmdDetails        = infoResponse.getClient();
     
        for( String strResponse : arlList )
        {
            String strInfo = OmniLogger.getCurrentTimeStamp() + " " +strResponse;
            // Each line gets its own trace entry, flagged 0 for "-ERR" or "-UNKNOWN" and 1
            // otherwise.
            CommandTraceRequestResponseObject ctObject = new CommandTraceRequestResponseObject(((isResponseError(strResponse)) ? CommandTraceRequestResponseObject.ERROR : CommandTraceRequestResponseObject.INFO), strHost,OmniLogger.getCurrentTimeStamp(),strResponse);
            objCmdDetails.insertProcessInfo(infoResponse.getModel(),ctObject);
        }
   }
   
    public boolean isResponseError(String strResponse)
    {
       return (strResponse.startsWith("-ERR") || 
              strResponse.startsWith("-UNKNOWN"));
    }
}
