/*
 * A checked exception carrying only a message, for a failure to set up or run model validation.
 */
package norrabex.metadata.error;

/**
 * The model validation could not be set up or run.
 */
public class ValidationException extends Exception {
    private static final long serialVersionUID = 1L;

    public ValidationException(String message) {
        super(message);
    }
}
