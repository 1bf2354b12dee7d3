/*
 * Immutable pair of a type code and a message text.
 */
package norrabex.client.moncon.ui;

class CommandResponseText
{
    private final int    m_iType;
    private final String m_strMessage;

    public CommandResponseText(int iType, String strMessage)
    {
        m_iType = iType;
        m_strMessage = strMessage;
    }

    public int getType()
    {
        return m_iType;
    }

    public String getMessage()
    {
        return m_strMessage;
    }
}
