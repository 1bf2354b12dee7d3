package norrabex.console.userversion;

/**
 * This class represents a unprocessed item.
 * This class will be used to distinguish between a command and an information.
 */
public class UnprocessedItems
{
    /**
     * TYPE_COMMAND marks the text as a console command name, and TYPE_INFO as a message to show.
     * The constructor accepts any int.
     */
    public static int TYPE_COMMAND = 0;
    public static int TYPE_INFO = 1;
    private final String m_strCommandorInfo;
    private final int m_iType;
    
    public UnprocessedItems(String strCommandorInfo, int iType)
    {
        m_strCommandorInfo = strCommandorInfo;
        m_iType = iType;
    }
    
    public String getItem()
    {
        return m_strCommandorInfo;
    }
    
    public int getType()
    {
        return m_iType;
    }
}
