/*
 * Unchecked exception whose only content is the given reason as its message.
 */
package norrabex.oe.applier.base;

public class ApplierRuntimeException 
extends RuntimeException
{
	static final long     serialVersionUID        = -4131234613901452165L;
	
	public ApplierRuntimeException(String sReason)
	{
		super(sReason);
	}
}
