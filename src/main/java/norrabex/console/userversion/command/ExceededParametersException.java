package norrabex.console.userversion.command;

/**
 * This exception will be thrown if command invoked has more parameters than that are expected for the
 * specified command.
 *
 */
public class ExceededParametersException extends Exception
{
    /**
     * Gets the Message corresponding to the exception.
     * @return  Message corresponding to the exception.
     */
    public String getMessage()
    {
        return super.getMessage();
    }
	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable while the class stays
	 * compatible.
	 */
	static final long serialVersionUID = -267480742074136154L;
}
