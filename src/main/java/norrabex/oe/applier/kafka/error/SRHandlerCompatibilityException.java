package norrabex.oe.applier.kafka.error;

/**
 * Exception class to indicate that an error occurred during Schema Compatibility set.
 */
public class SRHandlerCompatibilityException extends Exception {

    private static final long serialVersionUID = -8619404601945541940L;

    /**
     * Checked exception, so any caller setting schema compatibility has to catch it or declare it.
     */
    public SRHandlerCompatibilityException(String message) {
        super(message);
    }

    public SRHandlerCompatibilityException(String message, Throwable cause) {
        super(message, cause);
    }

    public SRHandlerCompatibilityException(Throwable cause) {
        super(cause);
    }
}
