package norrabex.client.moncon.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import norrabex.client.moncon.ui.MonConConstants;

/**
 * Timeout setting for one option of a model's request. The config key has the form
 * Model\tRequest\tOption.
 */
public class RequestOptionsCfg extends OmniMonConCfg
{
  private static final String KEY_SEPARATOR = "\t";

  protected HashMap m_hmOptions = new HashMap();

  /**
   * Field initializers run before the constructor body, so this map is filled before setDefaults
   * is called.
   */
  private HashMap m_hmPredefinedOptions = getPredefinedOptions();
  private long      m_iTimeoutValue;

  private final String m_strModel;
  private final String m_strRequest;
  private final String m_strOption;

  
  public RequestOptionsCfg(String strConfig)
  {
    super(strConfig);
    
    m_strModel = extractModelFromKey(strConfig);
    m_strRequest = extractRequestFromKey(strConfig);
    m_strOption = extractRequestOptionFromKey(strConfig);

    // Must run after the three key parts are extracted, because setDefaults reads m_strOption.
    setDefaults();
  }
  
  public long getValue()               { return m_iTimeoutValue; }
  public void setValue(long iTimeoutValue) { m_iTimeoutValue = iTimeoutValue; }

  
  @Override
  public void parseandAssign(String strValue)
  {
    try
    {
      // Text that is not an int falls back to the default that setDefaults assigned.
      m_iTimeoutValue = Integer.parseInt(strValue);
    }
    catch ( NumberFormatException exp )
    {
      setDefaults();
    }
  }
  
  public void parseandAssign(String strKey, String strValue)
  {
    // not used
  }
  
  /**
   * This function is used to set default value for existing entries of the model.
   * @param strKey
   */
  
  public void setDefault(String strKey)
  {
    if (isQueueDrainingTimeout(strKey))
    {
      // This is the value that setDefaults and the parse fallback read back.
      m_hmOptions.put("REQUEST_QUEUE_DRAIN_TIMEOUT", new Integer(4));
    }
  }
  
  /**
   * This function returns the default value for the option of this entry.
   * @return
   */
  public int getDefault()
  {
    // Options other than the queue drain timeout report 0.
    int iDefault = 0;
    if (isQueueDrainingTimeout(m_strOption))
    {
      iDefault = 5;
    }
    return iDefault;
  }

  
  /**
   * This function is used to set default value for the config entry
   */
  
  @Override
  public void setDefaults()
  { 
    setDefault(m_strOption);
    // Only REQUEST_QUEUE_DRAIN_TIMEOUT has an entry. For any other option the lookup is null and
    // getDefault supplies the value.
    Integer iStored = (Integer)m_hmOptions.get(m_strOption);
    m_iTimeoutValue = (iStored != null) ? iStored.intValue() : getDefault();
    
  }
  
  /**
   * Maps column 0 to column 1 of MonConConstants.REQUEST_OPTIONS. A new map is built on every
   * call.
   */
  public static HashMap getPredefinedOptions()
  {
    HashMap hmPredefinedModelUpdateOptions = new HashMap();

    // Here the options should be put which will be accepted by the client

    Object[][] arMapping = MonConConstants.REQUEST_OPTIONS;

    for (int iRowCount = 0; iRowCount < arMapping.length; iRowCount++)
    {
      hmPredefinedModelUpdateOptions.put(arMapping[iRowCount][0], arMapping[iRowCount][1]);
    }
    return hmPredefinedModelUpdateOptions;
  }

  /**
   * Compares the option part of the key, ignoring case, against the predefined values. A key with
   * fewer than two tabs yields "" as its option.
   */
  public static boolean isRequestOptions(String strOption)
  {
    boolean bFind = false;
    String strRqtOption = extractRequestOptionFromKey(strOption);
    
    Collection colValue = getPredefinedOptions().values();
    Iterator i = colValue.iterator();
    while (i.hasNext())
    {
      if (((String)i.next()).equalsIgnoreCase(strRqtOption))
      {
        bFind = true;
        break;
      }
    }
    return bFind;
  }
  
  
  private String getKeyQueueDrain()
  {
    return "REQUEST_QUEUE_DRAIN_TIMEOUT";
  }

  /**
   * Check if option provided as parameter is queue draining option.
   * Return true only if the option is a valid option which has to be entered in config file.
   * @param strKey
   * @return
   */
  private boolean isQueueDrainingTimeout(String strKey)
  {
    // Exact, case-sensitive match against the option name.
    return (isOptionValid(strKey) && strKey.compareTo("REQUEST_QUEUE_DRAIN_TIMEOUT") == 0);
  }

  /**
   * Checks for validity of an option to be entered in config file
   * @param strCompareKey
   * @return
   */
  private boolean isOptionValid(String strCompareKey)
  {
    boolean bFind = true;
    Collection colValues = m_hmPredefinedOptions.values();
    Iterator i = colValues.iterator();
    while (i.hasNext())
    {
      if (((String)i.next()).equalsIgnoreCase(strCompareKey))
      {
        bFind = true;
        break;
      }
    }
    return bFind;
  }


  @Override
  public String toString()
  {
    return "" + m_iTimeoutValue;
  }

  /**
   * "M\tR\tO" gives "R" and "M\tR" gives "R". No tab, or a tab at position 0, gives "".
   */
  static String extractRequestFromKey(String sKey)
  {
    String strRequest = "";
    
    int nSepPos1 = sKey.indexOf(KEY_SEPARATOR);
    if (nSepPos1 > 0)
    { // Key structure is: Model\tRequest\tOption
      int nSepPos2 = sKey.indexOf(KEY_SEPARATOR, nSepPos1 + 1);
      if (nSepPos2 > 0)
        strRequest = sKey.substring(nSepPos1 + 1, nSepPos2);
      else
        strRequest = sKey.substring(nSepPos1 + 1);
    }
    
    return strRequest;
  }

  /**
   * Everything after the second tab is returned, including any further tabs. With fewer than two
   * tabs the result is "".
   */
  static String extractRequestOptionFromKey(String sKey)
  {
    String strOption = "";
        
    int nSepPos1 = sKey.indexOf(KEY_SEPARATOR);
    if (nSepPos1 > 0)
    { // Key structure is: Model\tRequest\tOption
      int nSepPos2 = sKey.indexOf(KEY_SEPARATOR, nSepPos1 + 1);
      if (nSepPos2 > 0)
        strOption = sKey.substring(nSepPos2 + 1);
    }

    return strOption;
  }
  
  /**
   * "M\tR\tO" gives "M". Without a tab the whole key is returned.
   */
  static String extractModelFromKey(String sKey)
  {
    String sModel = sKey;
    int nSepPos = sKey.indexOf(KEY_SEPARATOR);
    if (nSepPos > 0)
    { // Key structure is: Model\tRequest
      sModel = sKey.substring(0, nSepPos);
    }
    return sModel;
  }

  /**
   * Builds a key that the extract methods split back into model, request and
   * REQUEST_QUEUE_DRAIN_TIMEOUT.
   */
  public static String getQueueDrainKey(String sModelName, String sRequestName)
  {
    return sModelName + KEY_SEPARATOR + sRequestName + KEY_SEPARATOR + "REQUEST_QUEUE_DRAIN_TIMEOUT";
  }

  /**
   * Ends with a separator, so the option extracted from it is "".
   */
  public static String getModelRequestKey(String sModelName, String sRequestName)
  {
    return sModelName + KEY_SEPARATOR + sRequestName + KEY_SEPARATOR;
  }

}
