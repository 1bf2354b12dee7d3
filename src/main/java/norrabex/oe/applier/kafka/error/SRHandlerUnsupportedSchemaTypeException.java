package norrabex.oe.applier.kafka.error;

/**
 * Indicate that a schema type that is not currently supported was encountered.
 */
public class SRHandlerUnsupportedSchemaTypeException extends Exception {

    private static final long serialVersionUID = 2335610723003635628L;

    /**
     * Checked, so code that branches on schema type must handle a type it cannot encode.
     */
    public SRHandlerUnsupportedSchemaTypeException(String message) {
        super(message);
    }

    public SRHandlerUnsupportedSchemaTypeException(String message, Throwable cause) {
        super(message, cause);
    }

    public SRHandlerUnsupportedSchemaTypeException(Throwable cause) {
        super(cause);
    }
}
