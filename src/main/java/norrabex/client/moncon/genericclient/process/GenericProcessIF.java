package norrabex.client.moncon.genericclient.process;

import java.util.ArrayList;

import norrabex.client.generic.api.StatResponseDetails;
import norrabex.client.generic.model.CacheModelLocator;
import norrabex.meta2.model.generated.Host;

/**
 *  Callback Interface
 */
public interface GenericProcessIF {
  
  /** 
   *  Callback from client to set busy cursor on root window 
   */
  void setBusyCursor();
  
  /** 
   *  Callback from client to set normal cursor on root window 
   */
  void setNormalCursor();

  /** 
   *  Callback from client that a model update is in progress
   */
  void notifyModelUpdateisinProcessClient(String strRequiredAction);
  
  /** 
   *  Callback from client that a model update has completed
   */
  void notifyModelUpdateCompleted(String strRequiredAction);

  /** 
   *  Callback from client to refresh the client for the given host
   */
  void refreshClient(String strClient, Host omEntHost);
 
 /** 
   *  Callback from client to notify of a message
   */
  void notifyClient(String  strMessage);

  /** 
   *  Callback from client to force reload of model 
   */
  void reloadModel(Host omEntHost);

  /** 
   *  Callback from client to load the cached model 
   */
  void loadCachedModel(CacheModelLocator cacheLocator);
  
  /** 
   *  Callback from client reporting a listener disconnect 
   */
  void notifyClientAbtListenerDisconnect(String  strErrMsg);

  /** 
   *  Callback from client reporting a queue stat timeout 
   */
  void notifyQueueStatTimeout(ArrayList<StatResponseDetails> alStatDetails);

  /** 
   *  Callback from client reporting a queue stat error 
   */
  void notifyQueueStatError(ArrayList<StatResponseDetails> alStatDetails);

  /** 
   *  Callback from client reporting a failed queue delete criteria 
   */
  void notifyQueueDeleteCriteriaFailed(ArrayList<StatResponseDetails> alStatDetails);
}
