/*
 * Checked exception that carries only a message string.
 */
package norrabex.model;

public class ExprGenerateException extends Exception
{
	static final long serialVersionUID = 3598409976780181216L;

	public ExprGenerateException(String sError)
	{
		super(sError);
	}
}
