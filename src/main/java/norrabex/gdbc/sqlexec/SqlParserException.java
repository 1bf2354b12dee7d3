package norrabex.gdbc.sqlexec;

/**
 * Title:        SqlParserException
 * <p/>
 *
 */
class SqlParserException extends  Exception{
	static final long serialVersionUID = -2814689687788889005L;

	// DATA
	protected String   m_sContext = null;

	// CONSTRUCTORS -----------------------------------------------------------

	/**
	 * The constructor that sets the creator class with exception.
	 */
	public SqlParserException(String sCreator, String sMessage) {
		super(sMessage);
		// The creator names where the error arose; toString appends it in brackets after the
		// message.
		m_sContext       = sCreator;
	}
	/**
	 * The constructor with just a message passed.
	 */
	public SqlParserException(String sMessage) {
		super(sMessage);
	}



	// PUBLIC METHODS ---------------------------------------------------------


	/**
	 * Provide string representation of exception.
	 */
	public String toString() {
		// The bracketed creator is added only when the two-argument constructor was used.
		if ( m_sContext != null ) {
			return super.toString() + "  [" + m_sContext + "] ";
		} else {
			return super.toString();
		}
	}
}
