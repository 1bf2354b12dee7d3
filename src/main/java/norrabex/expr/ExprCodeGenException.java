package norrabex.expr;

/**
 * Exception raised while generating expression code.
 */

public class ExprCodeGenException extends Exception
{
    /**
     * Creates an exception with a placeholder message.
     */
    public ExprCodeGenException()
    {
        // Ensures getMessage is never null when no detail is given.
        super("ExprCodeGenException with dummy error message");
    }

    /**
     * Creates an exception containing a given message.
     * @param sMessage The message which needs to be passed
     */
    public ExprCodeGenException(String sMessage)
    {
        super(sMessage);
    }

    /**
     * Class version number for serialization
     */
    static final long serialVersionUID = -26913910958382420L;
}
