package norrabex.gdbc.sqlexec;

/**
 * Title:        DirectiveException
 * <p/>
 *
 */
class DirectiveException extends  Exception{
    static final long serialVersionUID = -3809253235055423311L;

    // DATA
    protected String   m_sContext = null;

    /**
     * The constructor that sets the creator class with exception.
     */
    public DirectiveException(String sCreator, String sMessage) {
        super(sMessage);
        // The creator is appended in brackets by toString, for example "...DirectiveException:
        // message  [creator] ".
        m_sContext       = sCreator;
    }
    /**
     * The constructor with just a message passed.
     */
    public DirectiveException(String sMessage) {
        super(sMessage);
    }



    // PUBLIC METHODS ---------------------------------------------------------


    /**
     * Provide string representation of exception.
     */
    public String toString() {
        // With no creator, only the Throwable form "class: message" is returned.
        if ( m_sContext != null )
            return super.toString() + "  [" + m_sContext + "] ";
        else
            return super.toString();
    }

}
