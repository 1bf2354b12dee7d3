/*
 * Turns one kernel alert for an AS400 change selector into a process status and an alert trace
 * entry. processResponse splits the response on double quotes and sends each token to the parse
 * method for its prefix (server=, cs=, recv=, seq=, jobstatus=). Any other token is taken as the
 * status text. The server and process names then find the ChangeSelectorProcess in the model,
 * whose status is replaced and pushed to the client. setAlerts then records the raw response as an
 * INFO or ERROR trace, whether or not a process was found.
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
 * monitoring. It gets the alert information for change selector of AS400.
 */

public class HandleAS400CSAlerts
{
   public static final OmniLogger LOG = OmniLogger.getOmniLogger(HandleAS400CSAlerts.class);
   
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
	 String strResponse = alertResponse.getResponse();        // response
     // "Unknown" remains only if no token falls through to the status branch; the other fields
     // stay empty when their token is absent.
     String strStatus = "Unknown";                            // status
     String strServer = "";                                   // server
     String strProcess = "";                                  // cs process name
     String strReceiver = "";                                 // current receiver
     String strSequence = "";                                 // current seq no
     String strJobCode ="";                                   // job status code
     QuotedStringTokenizer quoteTokenizer;
     
     quoteTokenizer = new QuotedStringTokenizer(strResponse, '"');
     
     // A NoSuchElementException from the tokenizer ends the scan without an error; values gathered
     // before it are kept and used below.
     try
     {
         // Tokens are read in order and each match overwrites the earlier value, so the last token
         // with a given prefix wins; likewise the last unmatched token decides the status.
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
            else if( isRecvToken(strToken) )
            {
               strReceiver = parseReceiver(strToken);
            }      
            else if( isSeqToken(strToken) )
            {
                strSequence = parseSequence(strToken);
            }
            else if( isJobStatusCodeToken(strToken) )
            {
                strJobCode = parseJobCode(strToken);
            }
            else
            {
               // parseStatus drops the first nine characters, the length of "CS_AS400:", so a
               // token "CS_AS400:Active" gives "Active".
               strStatus = parseStatus(strToken);
            }      
         }    	
     }
     catch (NoSuchElementException e)
     {
     }
     
      // The job code is appended only when it has at least three characters: status "Active" with
      // token "jobstatus=ABC" becomes "Active[ABC]", while an empty or two-character code leaves
      // the status unchanged.
      if (strJobCode.length() >= 3)
      {
          strStatus += "[" + strJobCode + "]"; 
      }
        
      // A missing recv= or seq= token leaves empty text after its label.
      String strInfo = "Receiver lib/name: " + strReceiver +  " " + "Sequence number: " + strSequence;
     
     // The lookup uses whatever server and process names were parsed, empty ones included; if no
     // process matches, no status is set, but the alert is still recorded below.
     ChangeSelectorProcess csProcess = alertResponse.getModelObject().getCSProcess(alertResponse.getHost(), strServer, strProcess);
     if (csProcess != null)
     {  
            ProcessStatus processStatus = new ProcessStatus(alertResponse.getModel(), alertResponse.getHost(),
            strServer, "Change Selector", strProcess, 
            strStatus, strInfo, 0);

            // The status is attached to the process before the client is told, so the client
            // receives the process already carrying the new status.
            csProcess.setStatus(processStatus);
            alertResponse.getClient().setProcessStatus(csProcess);
     }
     
     setAlerts(alertResponse);
               
     return;
   }

   /**
    * True only when the token begins with "server="; the test is case-sensitive, and the other
    * is... predicates below follow the same rule for their own prefixes.
    */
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
 
   private boolean isRecvToken(String strToken)
   {
      boolean bIsRecvToken = false;
      String strRecvToken = "recv=";
      
      if (strToken.startsWith(strRecvToken ))
      {
         bIsRecvToken = true;
      }
    
    return bIsRecvToken;
  }
  
   private boolean isSeqToken(String strToken)
   {
      boolean bIsSeqToken = false;
      String strSeqToken = "seq=";
      
      if (strToken.startsWith(strSeqToken))
      {
        bIsSeqToken = true;
      }
    
      return bIsSeqToken;
   } 
   
   private boolean isJobStatusCodeToken(String strToken)
   {
       boolean bIsJobStatusCodeToken = false;
       String strJobStatusCodeToken = "jobstatus=";
       
       if (strToken.startsWith(strJobStatusCodeToken))
       {
           bIsJobStatusCodeToken = true;
       }
       
       return bIsJobStatusCodeToken;
   }
   
   /**
    * Expects a token already accepted by isServerToken; returns the text after "server=", which
    * may be empty.
    */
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
   
   private String parseStatus(String strToken)
   {
      String strCSToken = "CS_AS400:";
      String strStatus = strToken.substring(strCSToken.length());
      
      return strStatus;
   }

   /**
    * Checks the prefix again and returns an empty string for a token without "recv=".
    */
   private String parseReceiver(String strToken)
   {
         String strRecvToken = "recv=";
         String strReceiver = "";
        
         if (strToken.startsWith(strRecvToken))
         {
            
            strReceiver = strToken.substring(strRecvToken.length());
         }
        
        return strReceiver;
   }
   private String parseSequence(String strToken)
   {
         String strSequenceToken = "seq=";
         String strSequence = "";
        
        if (strToken.startsWith(strSequenceToken))
        {
            
            strSequence = strToken.substring(strSequenceToken.length());
        }
        
        return strSequence;
   }
   
   private String parseJobCode(String strToken)
   {
       String strJobCodeToken = "jobstatus=";
       String strJobCode = "";
       
       if (strToken.startsWith(strJobCodeToken))
       {
          strJobCode = strToken.substring(strJobCodeToken.length());
       }
       
       return strJobCode;
   }
   
   /**
    * The trace entry is typed ERROR when isResponseError matches and INFO otherwise, and carries
    * the host, a fresh timestamp and the unmodified response, filed under the response's model.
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
     * Matches only responses that begin exactly with "-ERR" or "-UNKNOWN"; the test is
     * case-sensitive, and leading spaces prevent a match.
     */
    public boolean isResponseError(String strResponse)
    {
       return (strResponse.startsWith("-ERR") || 
              strResponse.startsWith("-UNKNOWN"));
    }
}
