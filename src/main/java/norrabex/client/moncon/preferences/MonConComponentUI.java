package norrabex.client.moncon.preferences;

/**
 * The subclasses of this class are concrete components where we want to associate the properties with.
 */
public abstract class MonConComponentUI implements MonConObserver {

  /**
   * Registers this UI with the subject so it receives later sendNotify calls.
   */
  public void setObserver(MonConSubject subObservable) {
    subObservable.registerInterest(this);
  }
}
