/*
 * Records whether alert registration with the kernel succeeded by setting the host's alert state
 * to connected for "+OK" or disconnected for "-ERR". The match is exact, so any other text,
 * including "+OK" followed by more characters, leaves the state unchanged.
 */
package norrabex.genericclient.parse;

import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConMonitoringInformation;

public class HandleAlertRegisterResponse
{
   /*--------------------------------------------------------------------------
   * [Synopsis]   
   *   Method to notify the listeners of the incoming response and to invoke
   *   necessary processing.
   * 
   * [Parameters] 
   *	KernelAlertResponse - alertResponse : Response of the kernel to the
   *                                          alert registration.
   * 
   *--------------------------------------------------------------------------*/

  public void processResponse(KernelAlertResponse alertResponse)
  {
     if (alertResponse.getResponse().equals("+OK"))
     {
        setAlertStatus(alertResponse, MonConHost.HOST_STATE_CONNECTED);
     } 
     else if (alertResponse.getResponse().equals("-ERR"))  
     {
        setAlertStatus(alertResponse, MonConHost.HOST_STATE_DISCONNECTED);
     }       
  }
  
  /**
   * Looks up the model by name and then the host within it; if either is missing it returns
   * without effect, so responses for an unknown model or host are dropped.
   */
  public void setAlertStatus(KernelAlertResponse alertResponse, int iState)
  {
          MonConMonitoringInformation mcInfo = alertResponse.getClient().getModelInformation();
        
          MonConModel mcModel = mcInfo.getModel(alertResponse.getModel());
          if (mcModel == null)
          {
              return;
          }
        
          MonConHost mcHost = mcModel.getMonConHost(alertResponse.getHost());
          if (mcHost == null)
          {
              return;
          }
        
          mcHost.setHostAlertState(iState);
   }
}
