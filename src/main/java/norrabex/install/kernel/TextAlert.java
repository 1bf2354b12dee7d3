package norrabex.install.kernel;

/**
 * Contains a text message (alert) to display to the user.
 */
public final class TextAlert
{
    /**
     * Class constant for am information alert type.
     */
    final static int INFO_ALERT = 1;
    
    /** 
     * Class constant for an error alert type.
     */
    final static int ERROR_ALERT  = 2;
    
    /** Stores the alert text. */
    private final String m_sText;
    /** Stores the type of this alert. */
    private final int m_nAlertType;
    
    
    //----------------------------------------------------------
    // 		Constructor
    //----------------------------------------------------------
    
    /**
     * Constructs a new informational alert with the given text.
     */
    static TextAlert createInfoAlert(String a_sText)
    {
        // Shorthand for an INFO_ALERT; the type cannot be changed afterwards.
        return new TextAlert(a_sText, INFO_ALERT);
    }
    
    /**
     * Constructs a new error alert with the given text.
     * @param a_sText  the text of the alert.
     */
    static TextAlert createErrorAlert(String a_sText)
    {
        return new TextAlert(a_sText, ERROR_ALERT);
    }
    
    /**
     * Construct a new alert
     * @param a_sText  the text of the alert.
     * @param a_nTextType  the type of the alert (INFO_ALERT or ERROR_ALERT).
     */
    TextAlert(String a_sText, int a_nTextType)
    {
        // The type is not checked. A value other than INFO_ALERT or ERROR_ALERT makes both isInfo
        // and isError return false.
        m_sText = a_sText;
        m_nAlertType = a_nTextType;
    }
    
    /**
     * Gets the text of the alert. 
     * @return  the text of the alert.
     */
    public String getText()
    {
        return m_sText;
    }
    
    /**
     * Gets a flag indicating if this alert is an informational alert.
     * @return  true if this is an information alert, else false.
     */
    public boolean isInfo()
    {
        return (m_nAlertType == INFO_ALERT);
    }
    
    /**
     * Gets a flag indicating if this alert is an error alert.
     * @return  true if this is an error alert, else false.
     */
    public boolean isError()
    {
        return (m_nAlertType == ERROR_ALERT);
    }
}

// End of TextAlert
