package norrabex.oe.applier.kafka.error;

/**
 * Exception class to indicate that an error occurred during Schema Registry API calls.
 */
public class SRHandlerAPICallException extends Exception {

    /**
     * Fixed serial version keeps serialized instances readable while the class shape stays
     * compatible.
     */
    private static final long serialVersionUID = -1818747711548401963L;

    public SRHandlerAPICallException(String message) {
        super(message);
    }

    public SRHandlerAPICallException(String message, Throwable cause) {
        super(message, cause);
    }

    /**
     * The message becomes the cause's toString(), or null when the cause is null.
     */
    public SRHandlerAPICallException(Throwable cause) {
        super(cause);
    }
}
