package norrabex.oe.changeselector;

/**
 * The CSRedoSwitchException indicates that a redo log switch is needed
 * to continue reading changes.
 */
public class CSRedoSwitchException extends Exception {
    
    /**
	 * serialization version support
	 */
	static final long serialVersionUID = 948858998252624201L;

	/**
     * Constructor
     * @param sReason
     */
    public CSRedoSwitchException(String sReason) {
        // Checked, so every caller must handle or declare the redo switch request.
        super(sReason);
    }

}
