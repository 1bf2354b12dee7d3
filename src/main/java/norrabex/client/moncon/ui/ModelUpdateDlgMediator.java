package norrabex.client.moncon.ui;

import java.util.HashMap;

import norrabex.client.moncon.config.ModelUpdateTimeoutCfg;
import norrabex.client.moncon.config.OmniMonConOptions;

/**
 * The ModelUpdateDlgMediator class keeps the references of the WholeNumberFields used to enter the
 * queue drain, table capture and stop request timeouts.
 * 
 */

public class ModelUpdateDlgMediator
{
  /**
   * The wholenumberfield components instance
   */
  private WholeNumberField      m_ftfQueueDraining;
  private WholeNumberField      m_ftfTableCapture;
  private WholeNumberField      m_ftfStopRequests;

  /**
   * Holds one ModelUpdateTimeoutCfg per timeout name. It is filled only here in the constructor,
   * so the dialog works on the option objects that exist at construction time.
   */
  private HashMap               m_hmStatCfg = new HashMap();
  
  final private static int      COL_OPTION = 0;
  final private static int      COL_VALUE = 1;   

  public ModelUpdateDlgMediator()
  {
      OmniMonConOptions mcOptions = MonConHelper.getInstance().getMonConOptions();
      // These keys must equal what getPredefinedOptions maps each MODEL_OPTIONS key to. Otherwise
      // the later lookups get null and the getValue or setValue call throws NullPointerException.
      m_hmStatCfg.put("QUEUE_DRAIN_TIMEOUT", mcOptions.getModelUpdateOptions("QUEUE_DRAIN_TIMEOUT"));
      m_hmStatCfg.put("STOP_REQUEST_TIMEOUT", mcOptions.getModelUpdateOptions("STOP_REQUEST_TIMEOUT"));
      m_hmStatCfg.put("TABLE_CAPTURE_TIMEOUT", mcOptions.getModelUpdateOptions("TABLE_CAPTURE_TIMEOUT"));
  }

  
  /**
   * Stores the WholeNumberField reference.
   */
  public void registerQueueDraining( WholeNumberField ftfQueueDraining)
  {
    m_ftfQueueDraining = ftfQueueDraining;
  }
  
  
  /**
   * Stores the WholeNumberField reference.
   */
  public void registerTableCapture( WholeNumberField ftfTableCapture )
  {
    m_ftfTableCapture = ftfTableCapture;
  }
  
  /**
   * Stores the textfield reference.
   */
  public void registerStopRequests( WholeNumberField ftfStopRequests )
  {
    m_ftfStopRequests = ftfStopRequests;
  }
  
  
  /**
   * Populates the textfields on the panel with the data from the 
   * hashmap.
   */
  public void loadModelUpdateOptions()
  {
      fillOptions(m_hmStatCfg);
  }
  
  /**
   * Stores the entered timeout values into the model update options.
   */
  public void saveModelUpdateOptions()
  {
     MonConHelper.getInstance();
     
     String strKey = "";
     String strValue = "";
     int iTimeoutValue = 0;
     
     HashMap hmPredefinedOptions = ModelUpdateTimeoutCfg.getPredefinedOptions();     
     
     // Row i of MODEL_OPTIONS pairs with field i in getOption and setOption: 0 is queue draining,
     // 1 is table capture and 2 is stop requests.
     for (int iOptnCount = 0; iOptnCount < MonConConstants.MODEL_OPTIONS.length; iOptnCount++)
     {
         strKey = MonConConstants.MODEL_OPTIONS[iOptnCount][0];
         strValue = getOption(iOptnCount);   
         
         // Empty or non-numeric text throws NumberFormatException here. Rows already stored
         // earlier in the loop keep their new values.
         iTimeoutValue = Integer.parseInt(strValue); 
         ((ModelUpdateTimeoutCfg)m_hmStatCfg.get((String) hmPredefinedOptions.get(strKey))).setValue(iTimeoutValue);   
         
     } 
     // Runs only after every timeout has been stored, so the refresh panel sees the full set of
     // new values.
     MonConHelper.getInstance().initializeRefreshPanel();
  }

  /**
   * Sets the textfields with the ModelUpdateTimeoutCfg's 
   * default values.
   */
  public void loadDefaults()
  {
      String strKey = "";
      int iDefValue = 0;
      
      HashMap hmPredefinedOptions = ModelUpdateTimeoutCfg.getPredefinedOptions();    
      int numRows = 3;
      for (int iOptnCount = 0; iOptnCount < MonConConstants.MODEL_OPTIONS.length; iOptnCount++)
      {
          strKey = MonConConstants.MODEL_OPTIONS[iOptnCount][0];
          // Defaults come from the option objects. Only the fields change; the stored values stay
          // as they are until saveModelUpdateOptions runs.
          iDefValue= (((ModelUpdateTimeoutCfg)m_hmStatCfg.get((String) hmPredefinedOptions.get(strKey))).getDefault());
          setOption(iOptnCount, iDefValue); 
      }       
  }
 
  /**
    * Populate the textfield on the panel with the data of the hashmap
    */
  private void fillOptions(HashMap hmOptions)
  {
     String strKey = "";
     int iValue = 0;
    
     HashMap hmPredefinedOptions = ModelUpdateTimeoutCfg.getPredefinedOptions();     
     
     for (int iOptnCount = 0; iOptnCount < MonConConstants.MODEL_OPTIONS.length; iOptnCount++)
     {
         strKey = MonConConstants.MODEL_OPTIONS[iOptnCount][0];
         iValue = ((ModelUpdateTimeoutCfg)hmOptions.get((String) hmPredefinedOptions.get(strKey))).getValue();  
         setOption(iOptnCount, iValue);
     } 
  }

  /**
    * Sets the value into the field selected by the option index
    */
  private void setOption(int iOptions, int iValue)
  {
     // Indexes outside 0 to 2 are ignored. The fields must be registered before any load, or this
     // throws NullPointerException.
     switch (iOptions)
     {
         case 0: 
             m_ftfQueueDraining.setText( "" + iValue);
             break;
          case 1:
             m_ftfTableCapture.setText( "" + iValue);
             break; 
          case 2:
             m_ftfStopRequests.setText( "" + iValue);
             break;
     }
     
  }
  
  /**
    * Gets the value of the field selected by the option index
    */
  private String getOption(int iOptions)
  {
     switch (iOptions)
     {
         case 0: 
             return(m_ftfQueueDraining.getText());
         case 1: 
             return(m_ftfTableCapture.getText());
         case 2: 
             return(m_ftfStopRequests.getText());

     }
     // Reached only for indexes outside 0 to 2.
     return("");
  }
}
