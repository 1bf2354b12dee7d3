package norrabex.client.moncon.ui;

import java.util.HashMap;

import norrabex.client.moncon.config.OmniMonConOptions;
import norrabex.client.moncon.config.RequestOptionsCfg;

/**
 * Links the request options dialog fields to the stored options of one model and request. Only
 * queue draining has a field.
 */
public class RequestOptionsDlgMediator
{

  private static final int COL_OPTION = 0;
  private static final int COL_VALUE = 1;

  private WholeNumberField m_ftfQueueDraining;

  private HashMap m_hmRequestOptions = new HashMap();

  private final String m_strModel;
  private final String m_strRequest;

  /**
   * This is the Constructor for Request Options Dialog Mediator Class.
   * <br> Gets the selected request label,model and loads a request's options
   * from the monitoring options.
   *
   */
  public RequestOptionsDlgMediator(String strModel, String strRequest) {
    m_strModel = strModel;
    m_strRequest = strRequest;

    // Load all options of the request from monitoring options file
    OmniMonConOptions mcOptions = MonConHelper.getInstance().getMonConOptions();
    
    // The map holds a single entry: the queue-drain options of this model and request.
    String strKey = RequestOptionsCfg.getQueueDrainKey(m_strModel, m_strRequest);
    m_hmRequestOptions.put(strKey, mcOptions.getOptions(strKey));
  }

  /**
   * Register the Ui components.
   *
   * @param ftfQueueDraining WholeNumberField - queue draining
   *
   *
   */

  public void registerQueueDraining(WholeNumberField ftfQueueDraining) {
    m_ftfQueueDraining = ftfQueueDraining;
  }

  /**
   * Gets the Current Dialog Title.
   *
   * @return String - Request Label
   *
   */
  public String getRequestLabel() {
    return(m_strRequest);
  }

  /**
   * Loads request options from the selected request .
   *
   *
   */
  public void loadRequestOptions() {
    fillOptions(m_hmRequestOptions);
  }

  /**
   * Saves the modified Options to the monitoring options file and updates the
   * omnikernel.
   */
  public void saveModelUpdateOptions() {
    // Copies each field's text into its stored option, then sends the last parsed value to the
    // helper as the request timeout.
    MonConHelper.getInstance();

    String strKey = "";
    String strValue = "";
    long iTimeoutValue = 0;

    String strAppendKey =
        RequestOptionsCfg.getModelRequestKey(m_strModel, m_strRequest);
    HashMap hmPredefinedOptions = RequestOptionsCfg.getPredefinedOptions();

    for (int iOptnCount = 0; iOptnCount < MonConConstants.REQUEST_OPTIONS.length;
         iOptnCount++) {
      // Stored keys are the model-request prefix plus the predefined name looked up from the
      // option's column 0 label.
      strKey = MonConConstants.REQUEST_OPTIONS[iOptnCount][COL_OPTION];

      strValue = getOption(iOptnCount);
      // Long.parseLong throws NumberFormatException on text that is not a whole number, which ends
      // the loop before the helper is called.
      iTimeoutValue = Long.parseLong(strValue);
      ( (RequestOptionsCfg) m_hmRequestOptions.get(strAppendKey +
          (String) hmPredefinedOptions.get(strKey))).
          setValue(iTimeoutValue);
    }

    // Only the value from the final loop pass reaches the helper.
    MonConHelper.getInstance().setRequestTimeoutOption(m_strModel, m_strRequest,
        iTimeoutValue);
  }

  /**
   * Restores request to default.
   */
  public void loadDefaults() {
    // Puts each option's stored default into its field. The stored values change only when the
    // dialog is saved.
    String strKey = "";
    String strValue = "";
    long iDefValue = 0;

    HashMap hmPredefinedOptions = RequestOptionsCfg.getPredefinedOptions();
    int numRows = 3;

    String strAppendKey =
        RequestOptionsCfg.getModelRequestKey(m_strModel, m_strRequest);

    for (int iOptnCount = 0; iOptnCount < MonConConstants.REQUEST_OPTIONS.length;
         iOptnCount++) {
      strValue = MonConConstants.REQUEST_OPTIONS[iOptnCount][COL_OPTION];
      strKey = strAppendKey + (String) hmPredefinedOptions.get(strValue);

      // Restore to default
      iDefValue = ( (RequestOptionsCfg) m_hmRequestOptions.get(strKey)).
          getDefault();
      setOption(iOptnCount, iDefValue);
    }
  }

  /**
   * fillOptions
   *
   * @param hmOptions HashMap
   */
  private void fillOptions(HashMap hmOptions) {
    // Shows the stored current values of the options in the fields.
    String strKey = "";
    String strValue = "";
    long iValue = 0;

    String strAppendKey =
        RequestOptionsCfg.getModelRequestKey(m_strModel, m_strRequest);
    HashMap hmPredefinedOptions = RequestOptionsCfg.getPredefinedOptions();

    for (int iOptnCount = 0; iOptnCount < MonConConstants.REQUEST_OPTIONS.length;
         iOptnCount++) {
      strValue = MonConConstants.REQUEST_OPTIONS[iOptnCount][COL_OPTION];
      strKey = strAppendKey + (String) hmPredefinedOptions.get(strValue);

      iValue = ( (RequestOptionsCfg) hmOptions.get(strKey)).getValue();
      setOption(iOptnCount, iValue);
    }
  }

  /**
   * setOption
   *
   * @param iOptions int
   * @param iValue long
   */
  private void setOption(int iOptions, long iValue) {
    // Index 0 is the queue draining field. Any other index sets nothing.
    switch (iOptions) {
      case 0:
        m_ftfQueueDraining.setText("" + iValue);
        break;
    }
  }

  /**
   * getOption
   *
   * @param iOptions int
   * @return String
   */
  private String getOption(int iOptions) {
    // Any index but 0 yields an empty string.
    switch (iOptions) {
      case 0:
        return(m_ftfQueueDraining.getText());

    }
    return("");
  }

}
