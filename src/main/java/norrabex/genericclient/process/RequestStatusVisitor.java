/*
 * Queues one STATUS command per host of a request: it clears the request's consolidated status and
 * each host's status in the monitoring model, finds each host's next hop on a client path, and
 * hands a CommandDetails to the command manager. RequestStatusVisitable.accept supplies the
 * arguments.
 */
package norrabex.genericclient.process;

import norrabex.dataflow.Path;
import norrabex.dataflow.Request;
import norrabex.genericclient.command.CommandDetails;
import norrabex.genericclient.command.CommandManagerIF;
import norrabex.genericclient.data.MonConConsolidateRequest;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConHostRequest;
import norrabex.genericclient.data.MonConModel;
import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;

public class RequestStatusVisitor implements Visitor
{
  /**
   * method implemented for visiting the RequestStatusVisitable
   * objects one by one.
   * 
   * The visitable object is passed with the reference of
   * Model, CommandManager and current active model and request
   */  
  public void queryStatus(OmniMetaData objMetaData, MonConModel mcModel, CommandManagerIF cmdManager,
                          OmniHost objLocalHost, String strModel, String strRequest)
  {
    String[] args = null;
    
    // A null model, or a request the model lacks, ends the query with nothing cleared or queued.
    if (mcModel == null)
      return;
    
    MonConConsolidateRequest mcConsolidateRequest = mcModel.getRequest(strRequest);
    MonConHost mcHost = null;
    MonConHostRequest mcHstRequest = null;
    
    String strHost = "";
    String strPathHost = "";
    String strTemp = "";
    
    if(mcConsolidateRequest == null)
      return;
    
    // No null check follows, so strRequest must also exist in the metadata.
    Request mcRequest = objMetaData.getRequest(strRequest);
    String[] arHost = mcRequest.getHosts();
    
    // Cleared once before the loop; for hosts A and B the loop then queues two STATUS commands,
    // each with args holding only strRequest.
    mcConsolidateRequest.clearConsolidatedState(arHost);
    
    for(int iCount=0; iCount < arHost.length; iCount++)
    {
      strHost = arHost[iCount];
      /*
       * get the status request command required by the host
       * and send it to commandmanager
       */
      OmniHost host = objMetaData.getHost(strHost);
      strPathHost = getHostIfPathDefined(objMetaData, objLocalHost, host);
      
      mcHost = mcModel.getMonConHost(strHost);
      // Used without checks, so each metadata host of the request must also be in the model and
      // carry this request.
      mcHstRequest = mcHost.getRequest(strRequest);
      
      mcHstRequest.clearStatusInformation();
      
      args = new String[1];
      args[0] = strRequest;
      constructAndSendCommand(CommandManagerIF.STATUS, 
                              strModel, strHost, strPathHost,
                              args, cmdManager);
    }
  }
  
  /**
   * Returns the label of the next host on the client path from the local host to the target, or
   * null when there is no path or no next host; queryStatus passes that null on as the
   * intermediate host.
   */
  private String getHostIfPathDefined(OmniMetaData objMetaData, OmniHost objSrcHost, OmniHost tgtHost)
  {
    Path pathForProcessing = objMetaData.getPathForClient(objSrcHost, tgtHost);
    
    if(pathForProcessing == null)
      return null;
    
    OmniHost objNextHost = pathForProcessing.getNextHost(objSrcHost, tgtHost);
    return objNextHost != null ? objNextHost.getLabel() : null;
  }
  
  private void constructAndSendCommand(String strCommandType, String strModel,
                                       String strTgtHost, String strIntHost,
                                       String[] args, CommandManagerIF cmdManager)
  {
    CommandDetails cmdDetails = new CommandDetails(strModel, strTgtHost, strIntHost, strCommandType, args);
    cmdManager.addCommand(cmdDetails);
  }
}
