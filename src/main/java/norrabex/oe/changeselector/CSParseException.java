/*
 * Checked exception for errors parsing data. Its fatal flag starts false and setFatalError can
 * only turn it on, for a catcher to test with isFatalError.
 */
package norrabex.oe.changeselector;

/**
 * Exception caused by errors parsing data.
 */
public class CSParseException extends Exception {
    
	static final long serialVersionUID = -6699011549276320911L;


	private boolean m_bFatalError;

	/**
     * Constructor
     * @param sReason
     */
    public CSParseException(String sReason) {
        super(sReason);
    }

    public void setFatalError() {
        m_bFatalError = true;
    }

    public boolean isFatalError() {
        return m_bFatalError;
    }

}
