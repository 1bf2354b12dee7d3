package norrabex.oe.applier.kafka.error;

/**
 * A marker Exception that shows that a schema was not found in Schema Registry
 */
public class SRHandlerNotFoundException extends Exception {

    private static final long serialVersionUID = 2335610723003635628L;

    /**
     * Checked, so a lookup that may miss a schema must declare it and callers can branch on it.
     */
    public SRHandlerNotFoundException(String message) {
        super(message);
    }

    public SRHandlerNotFoundException(String message, Throwable cause) {
        super(message, cause);
    }

    public SRHandlerNotFoundException(Throwable cause) {
        super(cause);
    }
}
