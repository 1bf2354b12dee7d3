/*
 * Value parse error whose constructors turn a zero-based offset into one-based (e.g. 0 becomes 1).
 */
package norrabex.oe;

public class ValueParseException extends OmniParseException
{

	static final long serialVersionUID = -5018382920091582313L;

	public ValueParseException(String sCreator, int offset, String message)
	{
		super(sCreator, offset+1, message);
	}

	public ValueParseException(int offset, String message)
	{
		super(offset+1, message);
	}
}
