/*
 * Unchecked exception that extends RuntimeException, so it can propagate without throws clauses;
 * the constructors forward message and cause unchanged.
 */
package norrabex.oe.applier.kafka.error;

public class SchemaRegistryLibraryNotFound extends RuntimeException {

    private static final long serialVersionUID = -8381373723138858142L;

    /**
     * No message or cause is recorded.
     */
    public SchemaRegistryLibraryNotFound() {
    }

    public SchemaRegistryLibraryNotFound(String message) {
        super(message);
    }

    public SchemaRegistryLibraryNotFound(String message, Throwable cause) {
        super(message, cause);
    }

    public SchemaRegistryLibraryNotFound(Throwable cause) {
        super(cause);
    }
}
