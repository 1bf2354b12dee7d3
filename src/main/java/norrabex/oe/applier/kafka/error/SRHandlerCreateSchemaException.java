package norrabex.oe.applier.kafka.error;

/**
 * Exception class to indicate that an error occurred during Schema creation.
 */
public class SRHandlerCreateSchemaException extends Exception {

    private static final long serialVersionUID = -976614526992436087L;

    public SRHandlerCreateSchemaException(String message) {
        super(message);
    }

    /**
     * Keeps the underlying failure reachable through getCause(), so its stack trace prints with
     * this one.
     */
    public SRHandlerCreateSchemaException(String message, Throwable cause) {
        super(message, cause);
    }

    public SRHandlerCreateSchemaException(Throwable cause) {
        super(cause);
    }
}
