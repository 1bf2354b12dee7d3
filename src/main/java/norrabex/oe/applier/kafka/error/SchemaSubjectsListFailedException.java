/*
 * Checked exception for a failed subject-listing call; its four constructors mirror those of
 * Exception and forward message and cause unchanged.
 */
package norrabex.oe.applier.kafka.error;

/**
 * Indicate some error with the listSubjects REST API call
 *
 */
public class SchemaSubjectsListFailedException extends Exception {

    private static final long serialVersionUID = -6903450975409735222L;

    /**
     * Message and cause both stay null here.
     */
    public SchemaSubjectsListFailedException() {
    }

    public SchemaSubjectsListFailedException(String message) {
        super(message);
    }

    public SchemaSubjectsListFailedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SchemaSubjectsListFailedException(Throwable cause) {
        super(cause);
    }
}
