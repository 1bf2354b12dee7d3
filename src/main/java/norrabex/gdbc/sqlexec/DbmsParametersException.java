package norrabex.gdbc.sqlexec;

/**
 * Title:        DbmsParametersException
 * Description:  Exception raised while reading DBMS connection parameters.
 * <p/>
 *
 */
public class DbmsParametersException extends  Exception{
	static final long serialVersionUID = 6507673253824295683L;

	// DATA
	protected String   m_sContext = null;

	// CONSTRUCTORS -----------------------------------------------------------

	/**
	 * The constructor that sets the creator class with exception.
	 */
	public DbmsParametersException(String sCreator, String sMessage) {
		super(sMessage);
		// The creator names the throwing method and appears in brackets in toString, for example
		// "...DbmsParametersException: Null connection label provided
		// [DbmsParameters.getEntryNumber(String)] ".
		m_sContext       = sCreator;
	}
	/**
	 * The constructor with just a message passed.
	 */
	public DbmsParametersException(String sMessage) {
		super(sMessage);
	}



	// PUBLIC METHODS ---------------------------------------------------------


	/**
	 * Provide string representation of exception.
	 */
	public String toString() {
		// Without a creator, the plain Throwable form is returned.
		if ( m_sContext != null )
			return super.toString() + "  [" + m_sContext + "] ";
		else
			return super.toString();
	}

}
