/*
 * Routes each kernel response by its type code to one of two handler objects it owns, serializing
 * that routing on the instance lock, and checks reply text against the known connection error
 * prefixes.
 */
package norrabex.genericclient.parse;

/**
 * Dispatches kernel responses to the information or alert response manager;
 * synchronized to make it thread-safe
 */
public final class ResponseManager  implements ResponseManagerIF
{
  private final InformationResponseManager m_infoResponseMgr = new InformationResponseManager();
  private final AlertResponseManager m_alertResponseMgr = new AlertResponseManager();
  
  public synchronized void processKernelResponse(KernelResponse krnlResponse)
  {
    if (krnlResponse == null)
      return;
    
    if (krnlResponse.getResponseType() == KernelResponse.INFORMATION_RESPONSE)
    {
      // The cast holds for KernelInformationResponse, which always passes this code; a plain
      // KernelResponse built with this code would throw ClassCastException here.
      KernelInformationResponse infoResponse = (KernelInformationResponse) krnlResponse;
      m_infoResponseMgr.processResponse(infoResponse);
    }
    else if (krnlResponse.getResponseType() == KernelResponse.ALERT_RESPONSE)
    {
      KernelAlertResponse alertResponse = (KernelAlertResponse) krnlResponse;
      m_alertResponseMgr.processResponse(alertResponse);
    }
  }
  
  public boolean isConnectionError(String strResponse)
  {
    // A null strResponse throws NullPointerException at startsWith.
    for (int iErrCount = 0; iErrCount < ParseConstants.ERR_CONNECTION.length; iErrCount++)
    {
      if (strResponse.startsWith(ParseConstants.ERR_CONNECTION[iErrCount]))
      {
        return true;
      }
    }
    return false;
  }
}
