/*
 * Checked exception for a transaction id that could not be found, optionally with a server label.
 * getMessage builds the text when called, adding the server part only when a label was given, for
 * example Unable to find transaction with Id: T1.
 */
package norrabex.oe.support;

public class TransactionNotFoundException extends Exception
{
    private String m_sTranId;
    private String m_sServerLabel;

    public TransactionNotFoundException(String sTranId)
    {
        m_sTranId = sTranId;
    }

    public TransactionNotFoundException(String sTranId, String sServerLabel)
    {
        m_sTranId = sTranId;
        m_sServerLabel = sServerLabel;
    }

    public String getMessage()
    {
        StringBuffer buffer = new StringBuffer(128);
        buffer.append("Unable to find transaction with Id: " + m_sTranId);
        if (m_sServerLabel != null) buffer.append(" for server: " + m_sServerLabel);

        return buffer.toString();
    }

    static final long serialVersionUID = -5067549830690942107L;
}
