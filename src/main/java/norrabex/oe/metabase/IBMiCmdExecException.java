/*
 * Checked exception holding a message, constructible only within this package.
 */
package norrabex.oe.metabase;

public class IBMiCmdExecException extends Exception{
    static final long serialVersionUID = 3606483721487937994L;
    IBMiCmdExecException(String sError) {
        super(sError);
    }
}
