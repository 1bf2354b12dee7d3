/*
 * Parses a kernel alert for a UDB or MVS change selector into a process status and a trace entry.
 * Only server= and cs= tokens are recognised; every other token is taken as the status, and the
 * status carries no extra info text. The matching ChangeSelectorProcess gets the new status and is
 * passed to the client. setAlerts then records the raw response as an INFO or ERROR trace.
 */
package norrabex.genericclient.parse;

import java.util.NoSuchElementException;

import norrabex.genericclient.data.ChangeSelectorProcess;
import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.ProcessStatus;
import norrabex.msg.OmniLogger;
import norrabex.util.QuotedStringTokenizer;

/**
 * This class is used to analyze the raw response for alerts in the enterprise
 * monitoring. It gets the alert information for change selector of UDB and MVS.
 */

public class HandleCSAlerts
{
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleCSAlerts.class);
   
  /*--------------------------------------------------------------------------
   * [Synopsis]   
   *   Method to notify the listeners of the incoming response and to invoke
   *   necessary processing.
   * 
   * [Parameters] 
   *	KernelAlertResponse - alertResponse : Alert response received from
   *                                          the kernel.
   *--------------------------------------------------------------------------*/

  public void processResponse(KernelAlertResponse alertResponse)
  {
     String strResponse                       = alertResponse.getResponse();
     
     // "Unknown" remains only when every token is a server= or cs= token.
     String strStatus = "Unknown";
     String strServer                                  = "";
     String strProcess                                 = "";
     
     QuotedStringTokenizer quoteTokenizer;
     
     quoteTokenizer = new QuotedStringTokenizer(strResponse, '"');
     
     // Tokenizing stops quietly on NoSuchElementException, keeping the values read so far.
     try
     {
         // Later tokens overwrite earlier ones, so the last server=, cs= or unmatched token
         // decides each value.
         while( quoteTokenizer.hasMoreTokens( ) )
         {
            String strToken = quoteTokenizer.nextToken( ); 

            if( isServerToken(strToken) )
            {
               strServer = parseServerToken(strToken);
            }      
            else if( isCSToken(strToken) )
            {
               strProcess = parseCSToken(strToken);
            }
            else
            {
               strStatus = parseStatus(strToken);
            }      
         }    	
     }
     catch (NoSuchElementException e)
     {
     }
     // If no process matches the host and the parsed names, the status update is skipped, but the
     // alert is still recorded.
     ChangeSelectorProcess csProcess = alertResponse.getModelObject().getCSProcess(alertResponse.getHost(), strServer,strProcess);
     if (csProcess != null)
     {  
            ProcessStatus processStatus = new ProcessStatus(alertResponse.getModel(), alertResponse.getHost(),
            strServer, "Change Selector", strProcess, 
            strStatus, "", 0);

            csProcess.setStatus(processStatus);
            alertResponse.getClient().setProcessStatus(csProcess);
     }
     
     setAlerts(alertResponse);
     
     return;
   }

   private boolean isServerToken(String strToken)
   {      
      boolean bIsServerToken = false;
      String strServerToken = "server=";
      
      if( strToken.startsWith(strServerToken) )
      {
         bIsServerToken = true;
      }
      
      return bIsServerToken;
   }

   private boolean isCSToken(String strToken)
   {      
      boolean bIsCSToken = false;
      String strCSToken = "cs=";
      
      if( strToken.startsWith(strCSToken) )
      {
         bIsCSToken = true;
      }
      
      return bIsCSToken;
   }
 
   private String parseServerToken(String strToken)
   {
      String strServerToken = "server=";
      String strServer = strToken.substring(strServerToken.length());
      
      return strServer;
   }

   private String parseCSToken(String strToken)
   {
      String strCSToken = "cs=";
      String strProcess = strToken.substring(strCSToken.length());
      
      return strProcess;
   }
   
   /**
    * Both "CS_MVS:" and "CS_UDB:" are seven characters long, so removing seven characters strips
    * either one: "CS_MVS:Active" gives "Active". Tokens shorter than seven characters are returned
    * unchanged; longer ones lose their first seven characters whatever they are.
    */
   private String parseStatus(String strToken)
   {
      String strCSMVSToken = "CS_MVS:";
      String strCSUDBToken = "CS_UDB:";
      if( strToken.length() < strCSUDBToken.length() )
      {
         return strToken;
      }
      String strStatus = strToken.substring(strCSUDBToken.length());
      
      return strStatus;
   }

   /**
    * Records the unmodified response as an ERROR trace when isResponseError matches and as INFO
    * otherwise, with the host and a fresh timestamp, under the response's model.
    */
   private void setAlerts(KernelAlertResponse alertsResponse)
   {
        String   strResponse                  = alertsResponse.getResponse();
        String   strHost                      = alertsResponse.getHost();
        String   strInfo                      = "";
        ProcessCommandIF objCmdDetails           = alertsResponse.getClient();
     
        strInfo = OmniLogger.getCurrentTimeStamp() + " " +strResponse;
        
        CommandTraceRequestResponseObject ctObject = new CommandTraceRequestResponseObject(((isResponseError(strResponse)) ? CommandTraceRequestResponseObject.ERROR : CommandTraceRequestResponseObject.INFO), strHost,OmniLogger.getCurrentTimeStamp(),strResponse);
        objCmdDetails.insertProcessAlerts(alertsResponse.getModel(),ctObject);
   }
   
    /**
     * Matches only responses that begin exactly with "-ERR" or "-UNKNOWN"; case-sensitive.
     */
    public boolean isResponseError(String strResponse)
    {
       return (strResponse.startsWith("-ERR") || 
              strResponse.startsWith("-UNKNOWN"));
    }
}
