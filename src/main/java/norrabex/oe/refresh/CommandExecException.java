/*
 * Checked exception carrying a message for a failed operation.
 */
package norrabex.oe.refresh;

public class CommandExecException extends Exception {

	static final long serialVersionUID = -3230323611196263551L;
	
	CommandExecException(String sError) {
		super(sError);
	}

}
