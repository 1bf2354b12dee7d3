package norrabex.oe.applier.kafka.error;

/**
 * Exception class to indicate that a requested method is not (yet) implemented.
 */
public class SRHandlerNotImplementedException extends Exception {

    private static final long serialVersionUID = 168050970946696044L;

    /**
     * Checked, so callers must handle the unimplemented case explicitly instead of it escaping as
     * a runtime error.
     */
    public SRHandlerNotImplementedException(String message) {
        super(message);
    }

    public SRHandlerNotImplementedException(String message, Throwable cause) {
        super(message, cause);
    }

    public SRHandlerNotImplementedException(Throwable cause) {
        super(cause);
    }
}
