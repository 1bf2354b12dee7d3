package norrabex.client.moncon.config;

/**
 * 
 * <b>Title: </b> AlertMessageCfg.java
 * 
 * <br>
 * <b>Description: </b> This class maintains the number of messages viewed on the Monitor
 * Console For more info. see AlertMessagePanel
 * 
 * @see AlertMessagePanel
 */
public class AlertMessageCfg extends OmniMonConCfg
{

    /**
     * Used both as the starting limit and as the fallback for values that do not parse.
     */
    public static int DEFAULT_NUMBER_MESSAGES = 50;
    // Stores the number of alert messages viewed in Alert Panel
    private int m_iNoMessages;

    public AlertMessageCfg(String strConfig)
    {
        super(strConfig);
        // Starts the limit at the default before any configured value is parsed.
        setDefaults();
    }

    /**
     * @see norrabex.client.moncon.config.OmniMonConCfg#parseandAssign(java.lang.String)
     */
    @Override
    public void parseandAssign(String strValue)
    {
        try
        {
            // Non-numeric or empty input falls back to the default; zero or negative numbers are
            // accepted as given.
            m_iNoMessages = Integer.parseInt(strValue);
        }
        catch (NumberFormatException exp)
        {
            m_iNoMessages = DEFAULT_NUMBER_MESSAGES;
        }

    }

    /**
     * @see norrabex.client.moncon.config.OmniMonConCfg#setDefaults()
     */
    @Override
    public void setDefaults()
    {

        m_iNoMessages = DEFAULT_NUMBER_MESSAGES;

    }

    /**
     * @return Returns the no_of_messages.
     */
    public int getLimit()
    {
        return m_iNoMessages;
    }

    /**
     * @param iLimit
     *            The no_of_messages to set.
     */
    public void setLimit(int iLimit)
    {
        m_iNoMessages = iLimit;
    }

    @Override
    public String toString()
    {
        // Plain number text, for example "50".
        return m_iNoMessages + "";
    }

}// end of class AlertMessageCfg.java
