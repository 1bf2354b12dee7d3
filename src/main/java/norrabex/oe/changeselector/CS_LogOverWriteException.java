/*
 * Checked exception whose only state is the reason message passed to Exception.
 */
package norrabex.oe.changeselector;

public class CS_LogOverWriteException extends Exception {

    private static final long serialVersionUID = -62212934056387162L;

    public CS_LogOverWriteException(String sReason) {
        super(sReason);
    }

}
