package norrabex.oe;

import norrabex.data.OmniExceptions;

/**
 * This is the root of all Omni Parse exeptions.
 * 
 * This exception indicates errors that can occur during parsing of Omni
 * constructs.
 * 
 */
public abstract class OmniParseException extends OmniExceptions
{

    static final long serialVersionUID = 5379915814285049692L;

    /** The offset in the expression where the parse error occurred. */
    private int m_nOffset;

    /**
     * The offset is stored exactly as given. Nothing here checks it against the length of the
     * parsed expression.
     */
    public OmniParseException(String sCreator, int nOffset, String sMessage)
    {
        super(sCreator, sMessage);
        m_nOffset = nOffset;
    }

    public OmniParseException(int nOffset, String sMessage)
    {
        super(sMessage);
        m_nOffset = nOffset;
    }

    /**
     * @return the offset where the parse error occured.
     */
    public int getOffset()
    {
        return m_nOffset;
    }

}
