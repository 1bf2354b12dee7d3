package norrabex.oe.changeselector;

/**
 * Exception thrown to indicate that there was an error switching redo logs.
 */
public class CSLogSwitchException extends Exception {

    private static final long serialVersionUID = 1741426803355841531L;

    /**
     * Constructor
     * @param sReason
     */
    public CSLogSwitchException(String sReason) {
        // The reason becomes the message returned by getMessage().
        super(sReason);
    }

}
