/*
 * Checked exception with an optional message, a counterpart to PipeTestSourceException.
 */
package norrabex.pipe.test;

class PipeTestTargetException extends Exception
{
    static final long serialVersionUID = -2597551133805848020L;
    
	PipeTestTargetException()
	{
		super();
	}
	
	PipeTestTargetException(String s)
	{
		super(s);
	}
}
