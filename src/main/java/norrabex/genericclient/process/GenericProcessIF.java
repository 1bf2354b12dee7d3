/*
 * Contract for client display feedback: showing messages, switching cursor state, setting node
 * icons, refreshing text and marking a model update complete.
 */
package norrabex.genericclient.process;

public interface GenericProcessIF
{
  public void showDeleteQueueErrorMessage(String strMessage);
  public void showDeleteQueueConfirmationMessage(String strCommand, String strRequest);
  
  public void setBusyCursor();
  public void setNormalCursor();
  public void showMissingHostinaModelMessage(String strHostMsg);
  public void showRefreshAgentMessage(String strModelToRefresh);
  public void refreshClient(String strFormatted);
  public void insertModelVersionInformation(String strFormattedText);
  /**
   * Same signature as ProcessCommandIF.setNodeIcon.
   */
  public void setNodeIcon(String strHost, int iKernelStatus);
  public void showKernelStateMessage(String strMessage);
  public void showCommandState(String strMessage);
  public void setModelUpdateComplete();
}
