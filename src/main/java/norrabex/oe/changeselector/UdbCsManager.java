package norrabex.oe.changeselector;

import norrabex.metadata.OmniServer;

/**
 * UdbCsManager
 * 
 */
public final class UdbCsManager extends ExternalCsManager 
{
	/**
	 * Constructs a new change selector manager for the specified server.
	 * @param server the server that this change selector is related to
	 */
    UdbCsManager(OmniServer server) 
    {
        super(server);
        // UdbCsStartHandler casts its parent to UdbCsManager, so it must be built with this
        // manager.
        m_csStatusHandler = new UdbCsStatusHandler(this);
        m_csStartHandler = new UdbCsStartHandler(this);
        m_csStopHandler = new UdbCsStopHandler(this);
    }
    
    /**
     * Method used to determine if the CS is not running.
     * 
     * @param sStatus The CS status to check.
     * @return true if the CS is not running, otherwise false.
     * 
     */
    @Override
    public boolean isCsStopped(String sStatus)
    {
    	// Matching is exact and case-sensitive; a null status is never STOPPED.
    	return "STOPPED".equals(sStatus);
    }
    
    /**
     * Method used to determine if the CS is in the process of stopping.
     * 
     * @param sStatus The CS status to check.
     * @return true if the CS is in the process of stopping, otherwise false.
     * 
     */
    @Override
    public boolean isCsStopping(String sStatus)
    {
    	// A stopping state is not reported.
    	return false;
    }
    
    /**
     * Method used to determine if the CS is in the process of starting.
     * 
     * @param sStatus The CS status to check.
     * @return true if the CS is in the process of starting, otherwise false.
     * 
     */
    @Override
    public boolean isCsStarting(String sStatus)
    {
    	return "STARTING".equals(sStatus);
    }

    /**
     * Method used to determine if the CS is running.
     * 
     * @param sStatus The CS status to check.
     * @return true if the CS status is anything other than "STOPPED", 
     * otherwise false.
     * 
     */
    @Override
    public boolean isCsRunning(String sStatus)
    {
    	// Anything but STOPPED counts as running, including STARTING, DRAINED, null and unknown
    	// strings; callers needing a finished start also check isCsStarting.
    	return !isCsStopped(sStatus);
    }
    
    /**
     * Method used to determine if the CS has started.
     * 
     * @param sStatus The CS status to check.
     * @return true if the CS status returned "STARTED", otherwise false.
     * 
     */
    @Override
    public boolean isCsStarted(String sStatus)
    {
    	return "STARTED".equals(sStatus);
    }
    
    /**
     * Method used to determine if the CS is in a drained state.
     * 
     * @param sStatus The CS status to check.
     * @return true if the CS is in a drained state, otherwise false.
     * 
     */
    @Override
    public boolean isCsDrained(String sStatus)
    {
    	return "DRAINED".equals(sStatus);
    }
}
