package norrabex.install;

/**
* This class represents a driver ID or classpath parsing error.
*/
public class PropertyParseException extends Exception
{
	/**
	 * A fixed serial version keeps serialized instances compatible; change it only if the
	 * serialized form changes.
	 */
	private static final long serialVersionUID = -2672188406645238428L;
	private int m_bExceptType = 0;
	

	/**
	* Constructor
	*/
	public PropertyParseException(String error_text, int error_type)
	{
		super(error_text);
	}
	


	/**
	 * A driver ID parsing error
	 */
	public static final int DRIVER_ID = 1;

	/**
	 * A classpath parsing error
	 */
	public static final int DRIVER_CLASSPATH = 2;

    
}
