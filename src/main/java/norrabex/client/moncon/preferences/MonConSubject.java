package norrabex.client.moncon.preferences;

import java.util.HashMap;

/**
 * The main purpose of this interface is to send the changed values to all
 * the observers of this Subject. So that the Observers can take appropriate
 * actions with the change in values.
 *
 */
public interface MonConSubject {
  
  /**
   * With this method the Subject will keep track of all the interested observers. 
   * 
   * @param mcObserver
   */
  void registerInterest(MonConObserver mcObserver);
  
  /**
   * Notify all interested observers about the change in values.
   * 
   * @param hmValues  Map containing the new values
   */
  void notifyObservers(HashMap hmValues);
}
