package norrabex.oe;

import norrabex.msg.AlertObserver;

import org.apache.logging.log4j.Level;

/**
 * A single shared AlertObserver. It turns alert text into messages and posts them to clients
 * through ClientRequestHandler.
 */
public class ListenerAlertHandler implements AlertObserver {
  /**
   * Created once when the class loads. The private constructor keeps it the only instance.
   */
  private static ListenerAlertHandler m_instance = new ListenerAlertHandler();

  /*
   * Private constructor to control all instances
   */
  private ListenerAlertHandler() {
  }

  /*
   * getInstance
   */
  public static ListenerAlertHandler getInstance() {
    return m_instance;
  }

  /**
   * Notify clients of an alert
   * @param sMessage String alert string
   */
  public void notifyAlert(String sMessage) {
    // With no level or model given, alerts go out at INFO with no model.
    notifyAlert(sMessage, Level.INFO, null);
  }

  /**
   * Notify clients of an alert
   * @param sMessage String alert string
   * @param modelUrl ModelUrl associated with this alert
   */
  public void notifyAlert(String sMessage, ModelUrl modelUrl) {
    notifyAlert(sMessage, Level.INFO, modelUrl);
  }

  /**
   * Implementation of AlertObserver interface.  Creates and sends an alert message
   * @param sMessage String alert string
   * @param level Severity level of the alert (Level.INFO, Level.WARN, ...)
   */
  public void notifyAlert(String sMessage, Level level) {
    notifyAlert(sMessage, level, null);
  }

  /**
   * Notify clients of an alert
   * @param message String alert string
   * @param level Severity level of the alert (Level.INFO, Level.WARN, ...)
   * @param modelUrl ModelUrl associated with this alert
   */
  public void notifyAlert(String message, Level level, ModelUrl modelUrl) {

    // create an alert message containing the data being posted
    OmniMessage om = AlertHandler.createAlert(message, level);
    // set model name in alert message if provided
    String sModel = (modelUrl == null) ? "" : modelUrl.getModelName();
    // A missing model is sent as an empty name. Ordinary alerts pass false here, while control
    // alerts pass true.
    ClientRequestHandler.postAlertMessage(om, sModel, false);
  }

  /**
   * Implementation of AlertObserver interface.  Creates and sends a control alert message
   * @param sMessage String alert string containing a control event (such as "MODEL_ENABLED")
   */
  public void notifyControlAlert(String sMessage) {
    notifyControlAlert(sMessage, null);
  }

  /**
   * Notify clients that NorraBex state has changed
   * @param message String alert string containing a control event (such as "MODEL_ENABLED")
   * @param modelUrl ModelUrl of model associated with this alert
   */
  public void notifyControlAlert(String message, ModelUrl modelUrl) {

    // create an alert message containing the data being posted
    OmniMessage om = AlertHandler.createControlAlert(message);
    // set model name in alert message if provided
    String sModel = (modelUrl == null) ? "" : modelUrl.getModelName();
    ClientRequestHandler.postAlertMessage(om, sModel, true);
  }
}
