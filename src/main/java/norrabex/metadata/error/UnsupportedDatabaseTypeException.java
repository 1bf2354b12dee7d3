/*
 * A checked exception carrying only a message, thrown for a database type the type tools reject.
 */
package norrabex.metadata.error;

/**
 * A source or target database type the type tools do not handle.
 */
public class UnsupportedDatabaseTypeException extends Exception {
    private static final long serialVersionUID = 1L;

    public UnsupportedDatabaseTypeException(String message) {
        super(message);
    }
}
