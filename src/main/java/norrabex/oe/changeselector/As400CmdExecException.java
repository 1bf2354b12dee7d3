package norrabex.oe.changeselector;

/**
 * Raised when an i5/OS command cannot be run or reports a failure completion code.
 */
public class As400CmdExecException
		extends Exception
{
	static final long serialVersionUID = 856813135967426250L;

	/**
	 * Constructs an exception object with the given error message.
	 * @param sError the error message
	 */
	As400CmdExecException(String sError)
	{
		super(sError);
	}
}
