/*
 * Checked exception for a failed Schema Registry connection, so callers must catch or declare it;
 * each constructor hands its message and cause unchanged to Exception.
 */
package norrabex.oe.applier.kafka.error;

/**
 * An exception indicating the connection to the Schema Registry failed
 */
public class SchemaRegistryConnectionFailedException extends Exception {

    private static final long serialVersionUID = -1171315222246691196L;

    /**
     * Records neither a message nor a cause, so getMessage() returns null.
     */
    public SchemaRegistryConnectionFailedException() {
    }

    public SchemaRegistryConnectionFailedException(String message) {
        super(message);
    }

    public SchemaRegistryConnectionFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SchemaRegistryConnectionFailedException(Throwable cause) {
        super(cause);
    }
}
