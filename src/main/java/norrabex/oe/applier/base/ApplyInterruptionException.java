package norrabex.oe.applier.base;

/**
 * Applier-specific exception to interrupt apply operations.
 * The error object is kept so that information can be extracted from it
 * in the catch clause.
 */
public class ApplyInterruptionException 
	extends Exception
{
	static final long      serialVersionUID        = 4797298924720804343L;
	
	private final ApplyError m_applyError;

	/**
	 * applyError must be non-null. getMessage re-reads its description each time, so the message
	 * follows later changes to the error.
	 */
	public ApplyInterruptionException(ApplyError applyError)
	{
		super (applyError.getDescription());
		m_applyError = applyError;
	}

	public ApplyError getApplyError()
	{
		return m_applyError;
	}

	@Override
	public String getMessage()
	{
		return m_applyError.getDescription();
	}
}
