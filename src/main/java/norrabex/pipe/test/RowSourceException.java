/*
 * Checked exception thrown by RowSourceIF getNextRow and getLastRow.
 */
package norrabex.pipe.test;

public class RowSourceException extends Exception
{
    static final long serialVersionUID = 5579062577748337568L;
	
	public RowSourceException()
	{
		super();
	}
	
	public RowSourceException(String s)
	{
		super(s);
	}
}
