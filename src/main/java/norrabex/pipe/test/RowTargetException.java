/*
 * Checked exception thrown by RowTargetIF.writeRow, optionally carrying a message.
 */
package norrabex.pipe.test;

public class RowTargetException extends Exception
{
    static final long serialVersionUID = -2373270997118309794L;

	public RowTargetException()
	{
		super();
	}
	
	public RowTargetException(String s)
	{
		super(s);
	}
}
