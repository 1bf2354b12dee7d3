package norrabex.oe.support;

/**
 * An exception thrown when the ProgressMeterManager encounters a
 * problem.
 */
public class ProgressMeterRuntimeException extends RuntimeException {

    /**
     * This exception is unchecked, so it propagates through callers that neither declare nor catch
     * it.
     */
    static final long serialVersionUID = -6091123014832498807L;

    /**
     * Create a ProgressMeterRuntimeException.
     *
     * @param sReason The error message.
     */
    public ProgressMeterRuntimeException(String sReason) {
        super(sReason);
    }
}
