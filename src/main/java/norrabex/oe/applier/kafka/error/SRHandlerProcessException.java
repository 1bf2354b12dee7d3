package norrabex.oe.applier.kafka.error;

/**
 * Exception class to indicate that an error occurred during Schema Registry encoding processing.
 */
public class SRHandlerProcessException extends Exception {

    private static final long serialVersionUID = 1666324913466990846L;

    public SRHandlerProcessException(String message) {
        super(message);
    }

    /**
     * Wraps an encoding failure while keeping the original cause and its stack trace chained.
     */
    public SRHandlerProcessException(String message, Throwable cause) {
        super(message, cause);
    }

    public SRHandlerProcessException(Throwable cause) {
        super(cause);
    }
}
