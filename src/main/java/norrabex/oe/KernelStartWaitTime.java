package norrabex.oe;

/***

    KernelStartWaitTime:

	Tracks the time until which a caller waits for the kernel to start.
	The expiry time is initialised on creation and extended while the
	kernel is not yet running.
	
***/
public class KernelStartWaitTime
{
	private volatile long m_lWaitExpiryTime;
	private final String  m_sContext;
	
	KernelStartWaitTime( String sContext )
	{
		m_lWaitExpiryTime = KernelStartWaitTime.getInitialTimeout();
		m_sContext = sContext;
	}
	
	long getExpiryTime()
	{
		return m_lWaitExpiryTime;
	}

	void extendWaitTime( KernelState kernelState )
	{
		if( kernelState != null && ! kernelState.isKernelRunning() )
		{
			// Each call while the kernel is not running sets expiry to 20 s from now. This can
			// also move the expiry earlier than the initial value.
			m_lWaitExpiryTime = System.currentTimeMillis() + 20000;
		}
	} 
	
	/**
	 * kernel.start.timeout is in seconds, so "60" gives 60000 ms, and Long.parseLong throws if it
	 * is not numeric. Without it the wait is 45 s, or 120 s on z/OS.
	 */
	private static long getInitialTimeout()
	{
		long lDuration = 45000;
		String sCustomTimeout = System.getProperty("kernel.start.timeout");
		if (sCustomTimeout != null)
		{
			lDuration = Long.parseLong(sCustomTimeout) * 1000;
		}
		else
	    {
	        String os = System.getProperty("os.name");
	        if ("z/OS".equals(os))
	        {
	            lDuration = 120000;
	        }
	    }
		return( System.currentTimeMillis() + lDuration );
	}
}
