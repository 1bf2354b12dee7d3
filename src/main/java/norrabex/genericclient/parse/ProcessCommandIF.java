/*
 * Defines the callback surface a response consumer uses to reach back into the client: getters for
 * the current model, host, request and metadata, and many setter, insert, refresh and notify
 * methods that receive parsed reply values. KernelResponse keeps one of these as its client, and
 * ParseChainIF.sendToChain takes one along with the response lines.
 */
package norrabex.genericclient.parse;

import java.io.IOException;

import norrabex.genericclient.data.CommandTraceRequestResponseObject;
import norrabex.genericclient.data.MonConHost;
import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.data.MonConMonitoringInformation;
import norrabex.genericclient.data.MonConProcess;
import norrabex.genericclient.data.MonConRefreshModel;
import norrabex.model.OmniMetaData;

public interface ProcessCommandIF
{
  public MonConModel getModel();
  public MonConHost getHost();
  public String getRequest();
  public OmniMetaData getMetaData();
  /**
   * Only this method declares IOException, so every caller must catch or rethrow it.
   */
  public void nullifyKernelParameters() throws IOException;
  public void setResponseValue(int iValue);
  public void setMonitoringInfo(String strProcess);
  public void refreshStatus(String strRequest, int iType);
  public void refreshStatusInfo(String strRequest, String strType, String strData);
  public void setHostConnectionStatus(int iType);
  public void resetConnectionWithListener(String strReturnCode, String strConnectionMsg);
  public void resetConnectionWithKernel(String strRequest, String strMessage);
  public void notifyClient(Object objTextMessage);
  public void setResponse(String strRequest, String strResponseText);
  /**
   * Apart from the getters, this is the only method here that returns a value, a boolean, so
   * callers can branch on its outcome.
   */
  public boolean setShutdownResponse(String strHost, String strTempResponse);
  /**
   * Takes two ints, a table index and a token length, alongside the request and reply text.
   */
  public void setQueuesStatistics(String strRequest, String strTempResponse, int iCurrentTableIndex, int iFirstTokenLength);
  public void setHostLoginState(String strHost, boolean bLoggedIn);
  public void setAS400CSStatus(String strHost, String strRequest, String strStatus);
  
  public void setModelVersion(String strModelVersion);
  public MonConMonitoringInformation getModelInformation();
  
  public void insertConsolidatedStatusInformation(String strRequest, String strHost, boolean bActive);
  public void insertStatusInformation(String strHostRequest, String strStatus);
  /**
   * Has the same signature as GenericProcessIF.setNodeIcon, taking a host name and an int kernel
   * status.
   */
  public void setNodeIcon(String strHost, int iKernelStatus);
  public void setTableRegistrationIcon(String strRequest, String strHost, String strTable, int iKernelStatus);
  
  public void insertAlertMessage(String strAlertInfo);
  public void insertInfo(String strDisplayInfo);
  public void insertProcessInfo(String strTitle, CommandTraceRequestResponseObject objCmdTrace);
  public void insertProcessAlerts(String strTitle, CommandTraceRequestResponseObject objCmdTrace);
  
  public void handleModelRefresh(String strRequest, OmniMetaData metadata);
  public void notifyClientModelRefresh(String strRequest, int iComType, String strHost);
  public void updateComponentStatus(String strRequest, String strHost, String strStatusInfo);
  public void refreshStatistics(String strRequest, String strStatistics);
  public void recvVerificationResponse(String strRequest, String strHost, int iType, String strResponse);
  
  /**
   * Of the last five methods, addDetails takes a MonConRefreshModel, and displayLog and
   * setProcessStatus take a MonConProcess; no other method here takes those types.
   */
  public void addDetails(MonConRefreshModel refreshModel, String strHost, String strTemp);
  public void setRecordCount(int iRecCount);
  public void displayLog(MonConProcess process);
  public void refreshModel(String strRequest);
  public void setProcessStatus(MonConProcess process);
}
