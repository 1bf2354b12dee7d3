/*
 * Callback that receives an ApplyError and may interrupt the apply by throwing.
 */
package norrabex.oe.applier.base;

public interface ApplyErrorHandlerIF {
	public void handleError(ApplyError applyError) throws ApplyInterruptionException ;
}
