package norrabex.client.moncon.ui;

/**
 * Event that carries a response object. Implementations decide what that object is.
 */
public interface ResponseEvent
{

  /**
   * Returns the response carried by this event.
   * @return Object - the response.
   */
  public Object getResponse();
}
