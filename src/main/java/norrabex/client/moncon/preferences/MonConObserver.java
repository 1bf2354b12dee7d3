package norrabex.client.moncon.preferences;

import java.util.HashMap;

/**
 * Whenever Subject changes data it will notify its observers and the Observers
 * would update their data accordingly.
 *
 */
public interface MonConObserver {
  
  /**
   * Whenever Preferences changes the subject would send the changed values
   * to UI Classes that are observing it.
   * @param hmValues
   */
  void sendNotify(HashMap hmValues);
}
