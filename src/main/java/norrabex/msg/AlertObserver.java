package norrabex.msg;

import org.apache.logging.log4j.Level;

/**
 * Receives messages that OmniLogger posts with an alert request, at the level actually logged.
 */
public
interface AlertObserver
{

  /**
   * Post a message.
   */

  void notifyAlert( final String message, final Level aLevel );

  /**
   * Post a message for controlInst.
   */

  void notifyControlAlert( String message);

}
