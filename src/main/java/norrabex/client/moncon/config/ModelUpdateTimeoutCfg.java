/*
 * Holds one integer timeout for the configuration key in the inherited m_strTypeConfig.
 * setDefaults stores the built-in default for that key in m_hmOptions and copies it into
 * m_iTimeoutValue. The defaults are 4 for the queue drain and stop request keys and 8 for table
 * capture. parseandAssign then overwrites the value from text and falls back to that stored
 * default when parsing fails. Static helpers read MonConConstants.MODEL_OPTIONS to test whether a
 * name is a known model update option.
 */
package norrabex.client.moncon.config;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

import norrabex.client.moncon.ui.MonConConstants;

/**
 * 
 * 
 * <b>Title: </b> ModelUpdateTimeoutCfg.java
 * 
 * <br>
 * <b>Description: </b> This class stores the timeout for any of the Capture procedures listed in
 * MonConConstants$MODEL_OPTIONS
 * 
 *  
 */
public class ModelUpdateTimeoutCfg extends OmniMonConCfg
{

    /**
     * Maps a timeout key to its default Integer; only setDefault fills it, so it holds entries for
     * at most the three known keys.
     */
    protected HashMap m_hmOptions = new HashMap();

    /**
     * Built once per instance from the rows of MonConConstants.MODEL_OPTIONS.
     */
    private HashMap m_hmPredefinedOptions = getPredefinedOptions();

    private final String KEY_QUEUE_DRAIN = "QUEUE_DRAIN_TIMEOUT";

    private final String KEY_TABLE_CAPTURE = "TABLE_CAPTURE_TIMEOUT";

    private final String KEY_STOP_REQUEST = "STOP_REQUEST_TIMEOUT";

    private int m_iTimeoutValue;

    /**
     * super runs first, then the field initializers, so m_hmOptions already exists when
     * setDefaults reads it.
     */
    public ModelUpdateTimeoutCfg(String strConfig)
    {
        super(strConfig);
        setDefaults();
    }

    public int getValue()
    {
        return m_iTimeoutValue;
    }

    public void setValue(int iTimeoutValue)
    {
        m_iTimeoutValue = iTimeoutValue;

    }

    /**
     * @see norrabex.client.moncon.config.OmniMonConCfg#parseandAssign(java.lang.String)
     */
    @Override
    public void parseandAssign(String strValue)
    {
        // For example "12" sets 12, while "abc" or null (Integer.parseInt throws
        // NumberFormatException for both) falls back to the Integer that setDefaults stored for
        // m_strTypeConfig.
        try
        {
            m_iTimeoutValue = Integer.parseInt(strValue);
        }
        catch (NumberFormatException exp)
        {
            m_iTimeoutValue = (( Integer) m_hmOptions.get(m_strTypeConfig)).intValue();
        }

    }

    public void parseandAssign(String strKey, String strValue)
    {

    }

    /**
     * Keys are matched exactly and case-sensitively through compareTo; a key other than the three
     * known ones leaves m_hmOptions unchanged.
     */
    public void setDefault(String strKey)
    {
        if (isQueueDrainingTimeout(strKey))
        {
            m_hmOptions.put(getKeyQueueDrain(), new Integer(4));
        }
        else if (isTableCaptureTimeout(strKey))
        {
            m_hmOptions.put(getKeyTableCapture(), new Integer(8));
        }
        else if (isStopRequestTimeout(strKey))
        {
            m_hmOptions.put(getKeyStopRequest(), new Integer(4));
        }

    }

    /**
     * Gives the same defaults as setDefault but returns them directly without touching
     * m_hmOptions; e.g. TABLE_CAPTURE_TIMEOUT gives 8, and any other key gives 0.
     */
    public int getDefault()
    {
        int iDefault = 0;
        if (isQueueDrainingTimeout(m_strTypeConfig))
        {
            iDefault = 4;
        }
        else if (isTableCaptureTimeout(m_strTypeConfig))
        {
            iDefault = 8;
        }
        else if (isStopRequestTimeout(m_strTypeConfig))
        {
            iDefault = 4;
        }
        return iDefault;
    }

    /**
     * @see norrabex.client.moncon.config.OmniMonConCfg#setDefaults()
     */
    @Override
    public void setDefaults()
    {
        // setDefault must run first so that the map holds the entry read on the next line.
        setDefault(m_strTypeConfig);
        m_iTimeoutValue = (( Integer) m_hmOptions.get(m_strTypeConfig)).intValue();

    }

    /**
     * Builds a new map on each call, mapping column 0 to column 1 of each MODEL_OPTIONS row; if a
     * column-0 entry repeats, the last row's value is kept.
     */
    public static HashMap getPredefinedOptions()
    {
        HashMap hmPredefinedModelUpdateOptions = new HashMap();
        Object[][] arMapping = MonConConstants.MODEL_OPTIONS;

        for (int iRowCount = 0; iRowCount < arMapping.length; iRowCount++)
        {
            hmPredefinedModelUpdateOptions.put(arMapping[iRowCount][0], arMapping[iRowCount][1]);
        }
        return hmPredefinedModelUpdateOptions;

    }

    /**
     * Scans the column-1 values of MODEL_OPTIONS ignoring case and stops at the first match.
     */
    public static boolean isModelUpdateOption(String strOption)
    {
        boolean bFind = false;

        Collection colValue = getPredefinedOptions().values();
        Iterator i = colValue.iterator();
        while (i.hasNext())
        {
            if ((( String) i.next()).equalsIgnoreCase(strOption))
            {
                bFind = true;
                break;
            }
        }
        return bFind;
    }

    private String getKeyQueueDrain()
    {
        return KEY_QUEUE_DRAIN;
    }

    private String getKeyTableCapture()
    {
        return KEY_TABLE_CAPTURE;
    }

    private String getKeyStopRequest()
    {
        return KEY_STOP_REQUEST;
    }

    /**
     * @return true if the given key represents queue drain timeout
     */
    private boolean isQueueDrainingTimeout(String strKey)
    {
        return isOptionValid(strKey) && strKey.compareTo(getKeyQueueDrain()) == 0;
    }

    /**
     * @return true if the given key represents table capture timeout
     */
    private boolean isTableCaptureTimeout(String strKey)
    {
        return isOptionValid(strKey) && strKey.compareTo(getKeyTableCapture()) == 0;
    }

    /**
     * @return true if the given key represents stop request timeout
     */
    private boolean isStopRequestTimeout(String strKey)
    {
        return isOptionValid(strKey) && strKey.compareTo(getKeyStopRequest()) == 0;
    }

    private boolean isOptionValid(String strCompareKey)
    {

        boolean bFind = true;

        Collection colValues = m_hmPredefinedOptions.values();
        Iterator i = colValues.iterator();
        while (i.hasNext())
        {
            if ((( String) i.next()).equalsIgnoreCase(strCompareKey))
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
        return m_iTimeoutValue + "";
    }
}// end of class
