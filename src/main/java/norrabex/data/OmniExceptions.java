package norrabex.data;

/**
 * This class is the superclass for NorraBex custom exceptions. It has a context parameter to
 * indicate where in the code the exception is being thrown from.
 * 
 */

public class OmniExceptions extends Exception
{
	static final long	serialVersionUID	= -5057050849014796712L;
	protected String	m_sContext			= null;

	// ----------------------------------------------------------------------
	/**
	 * Constructs an <Code>OmniExceptions</Code> with the specified context and message
	 * 
	 * @param sCreator
	 *            The code context where the exception is created and thrown
	 * @param sMessage
	 *            The exception message
	 */

	public OmniExceptions(String sCreator, String sMessage)
	{
		super(sMessage);
		m_sContext = sCreator;
	}

	// ----------------------------------------------------------------------
	/**
	 * Constructs an <Code>OmniExceptions</Code> with the specified message
	 * 
	 * @param s
	 *            The exception message
	 */

	public OmniExceptions(String s)
	{
		// This constructor leaves the context null, so getContext returns "" and toString adds no
		// prefix.
		super(s);
	}

	/**
	 * Returns the exception message
	 * 
	 * @return Exception message
	 */

	public String getMessage()
	{
		return super.getMessage();
	}

	/**
	 * Returns the code context where the exception as originated
	 * 
	 * @return The code context where the original exception is thrown from
	 */

	public String getContext()
	{
		// A null context is returned as an empty string, never null.
		return (m_sContext == null) ? "" : m_sContext; //$NON-NLS-1$
	}

	public String toString()
	{
		// Prefixes "[context] " only when a context is set. Example: context "Init" and message
		// "failed" give "[Init] norrabex.data.OmniExceptions: failed".
		if (m_sContext != null)
			return "[" + m_sContext + "] " + super.toString(); //$NON-NLS-1$ //$NON-NLS-2$

		return super.toString();
	}
}
