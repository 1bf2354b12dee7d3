package norrabex.oe.applier.kafka.error;

/**
 * Exception class to indicate that an error occurred during Schema Compatibility set.
 */
public class SRHandlerCompatibilityNotSet extends Exception {

    private static final long serialVersionUID = -680383141250796610L;

    public SRHandlerCompatibilityNotSet(String message) {
        super(message);
    }

    public SRHandlerCompatibilityNotSet(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message is taken from the cause's toString(); a null cause leaves the message null.
     */
    public SRHandlerCompatibilityNotSet(Throwable cause) {
        super(cause);
    }
}
