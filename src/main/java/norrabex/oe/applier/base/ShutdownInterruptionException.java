/*
 * Checked exception that carries only a reason message.
 */
package norrabex.oe.applier.base;

public class ShutdownInterruptionException extends Exception {
	static final long serialVersionUID = -7615789828008080457L;

	public ShutdownInterruptionException(String sReason) {
		super(sReason);
	}
}
