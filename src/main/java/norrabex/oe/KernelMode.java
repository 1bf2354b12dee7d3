/*
 * Holds the single process-wide kernel mode, set through setMode, whose subclasses answer the
 * policy questions below.
 */
package norrabex.oe;

public abstract class KernelMode
{

	private static KernelMode m_instance;
	
	/**
	 * Returns null until setMode has been called.
	 */
	public static KernelMode getInstance()
	{
		return m_instance;
	}

	public static void setMode(KernelMode instance)
	{
		m_instance = instance;
	}

	/**
	 * Whether this kernel mode accepts serialized requests.
	 */
	public abstract boolean allowsSerializedRequests();

	/**
	 * Whether the kernel should shut down after it has been refreshed.
	 */
	public abstract boolean shutdownAfterRefresh();

	/**
	 * This method returns a description of the Kernel Mode
	 */
	public abstract String getDescription();
}
