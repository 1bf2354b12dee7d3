package norrabex.oe;

/**
 * This exception is used to flag error in <code>StateSection</code>
 * entity.
 * 
 *
 */
public class StateParseException extends OmniParseException
{
	/**
	 * Fixed so the serialized form stays compatible across builds.
	 */
	static final long serialVersionUID = -3620909389450763863L;
	/**
	 * Constructor.
	 * @param sCreator Name of the program creating the exception
	 * @param offset Offset for exception
	 * @param message Message describing the exception
	 */
	public StateParseException(String sCreator, int offset, String message)
	{
		super(sCreator, offset, message);
	}
	/**
	 * Constructor.
	 * @param offset Offset for exception
	 * @param message Message describing the exception
	 */
	public StateParseException(int offset, String message)
	{
		super(offset, message);
	}
}
