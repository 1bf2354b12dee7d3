/*
 * Derives an AS400 change selector's status from a kernel database information response and stores
 * it on the matching process. processResponse needs the response to be a
 * KernelDBInformationResponse. It reads each line with four positional getters, each of which
 * splits the line on double quotes again. The token order is fixed: status, then recv=, seq= and
 * jobstatus=. The request string names the process that receives the resulting ProcessStatus.
 */
package norrabex.genericclient.parse;

import java.util.ArrayList;
import java.util.NoSuchElementException;

import norrabex.genericclient.data.ChangeSelectorProcess;
import norrabex.genericclient.data.ProcessStatus;
import norrabex.util.QuotedStringTokenizer;

/**
 * This class is used to analyze the raw response for information in the NorraBex.
 * It gets the change selector status of AS400 from the kernel response.
 *
 */

public class HandleAS400StatusResponse 
{
   /*--------------------------------------------------------------------------
   * [Synopsis]   
   *   Method to notify the listeners of the incoming response and to invoke
   *   necessary processing.
   * 
   * [Parameters] 
   *	 KernelInformationResponse infoResponse - status response from the kernel,
   *                                             expected to be a KernelDBInformationResponse.
   *--------------------------------------------------------------------------*/

   public void processResponse(KernelInformationResponse infoResponse)
   {
      // Any other response type makes this cast throw ClassCastException.
      KernelDBInformationResponse dbInfoResponse = (KernelDBInformationResponse)infoResponse;
      ArrayList<String> listResponse   = dbInfoResponse.getResponse();
    
      String  strStatus  = "";  // status
      String  strReceiver= "";  // current receiver
      String  strSequence= "";  // current seq no
      String  strJobCode = "";  // job status code
      
      // Each line overwrites all four values, so only the last line counts; with an empty list
      // they stay empty and the stored status becomes "[]".
      for( String strResponse : listResponse)
      {
        strStatus = getStatus(strResponse);
        strReceiver = getReceiver(strResponse);
        strSequence = getSequence(strResponse);
        strJobCode = getJobCode(strResponse);
      }
      
      String strInfo = "Receiver lib/name: " + strReceiver +  " " + "Sequence number: " + strSequence;
      // The request text doubles as the change selector process name, both for the lookup and in
      // the stored status.
      String strProcess = infoResponse.getRequest();

     ChangeSelectorProcess csProcess = dbInfoResponse.getModelObject().getCSProcess(dbInfoResponse.getHost(), dbInfoResponse.getServer(),strProcess);
     if (csProcess != null)
     {  
            // The job code is always appended in brackets here, even when it is "Unknown" or
            // empty, e.g. "Active[Unknown]".
            ProcessStatus processStatus = new ProcessStatus(dbInfoResponse.getModel(), dbInfoResponse.getHost(),
            dbInfoResponse.getServer(), "Change Selector", strProcess, 
            strStatus+"["+strJobCode+"]", strInfo, 1);

            csProcess.setStatus(processStatus);
            dbInfoResponse.getClient().setProcessStatus(csProcess);
     }
   }
   
    /**
     * The first quoted token is the status; a line with no tokens yields "Unknown".
     */
    public String getStatus(String strResponse)
    {
        QuotedStringTokenizer quoteTokenizer;
        String strStatus;  
        
        quoteTokenizer = new QuotedStringTokenizer(strResponse, '"');
        try
        {
            strStatus = quoteTokenizer.nextToken();
        }
        catch (NoSuchElementException exp)
        {
            strStatus = "Unknown";
        }
        
        return strStatus;
    }
    
    /**
     * Takes the second token. If it contains "recv=", its first five characters are dropped, so
     * "recv=LIB/JRN" gives "LIB/JRN"; without the marker the token is kept whole. A line with
     * fewer than two tokens gives "Unknown".
     */
    public String getReceiver(String strResponse)
    {
        String strToken ="recv=";
        QuotedStringTokenizer quoteTokenizer; 
        String strReceiver;
             
        quoteTokenizer = new QuotedStringTokenizer(strResponse, '"');
        try 
        {
            quoteTokenizer.nextToken();
            strReceiver = quoteTokenizer.nextToken();
            if (strReceiver.contains(strToken))
            {
                strReceiver = strReceiver.substring(strToken.length());
            }
        } 
        catch (NoSuchElementException exp)
        {
            strReceiver = "Unknown";
        }
        return strReceiver;
    }
    
    /**
     * Takes the third token and drops four characters, the length of "seq=", when it contains that
     * marker; fewer than three tokens gives "Unknown".
     */
    public String getSequence(String strResponse)
    {
        String strToken ="seq=";
        QuotedStringTokenizer quoteTokenizer; 
        String strSequence;
             
        quoteTokenizer = new QuotedStringTokenizer(strResponse, '"');
        try 
        {
            quoteTokenizer.nextToken();
            quoteTokenizer.nextToken();
            strSequence = quoteTokenizer.nextToken();
            if (strSequence.contains(strToken))
            {
            strSequence = strSequence.substring(strToken.length());
            }
        } 
        catch (NoSuchElementException exp)
        {
            strSequence = "Unknown";
        }
        return strSequence;
    }
    
    /**
     * Takes the fourth token and drops ten characters, the length of "jobstatus=", when it
     * contains that marker; fewer than four tokens gives "Unknown".
     */
    public String getJobCode(String strResponse)
    {
        String strToken = "jobstatus=";
        QuotedStringTokenizer quoteTokenizer;
        String strJobCode;
        
        quoteTokenizer = new QuotedStringTokenizer(strResponse, '"');
        try 
        {
            quoteTokenizer.nextToken();
            quoteTokenizer.nextToken();
            quoteTokenizer.nextToken();
            strJobCode = quoteTokenizer.nextToken();
            if (strJobCode.contains(strToken))
            {
               strJobCode = strJobCode.substring(strToken.length());
            }
        }
        catch (NoSuchElementException exp)
        {
            strJobCode = "Unknown";
        }
        return strJobCode;
    }    
}
