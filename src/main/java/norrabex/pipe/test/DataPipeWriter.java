/*
 * Runs a test writer thread that takes objects from a subclass-supplied source and writes them
 * into a DataPipe it is given. It also registers as a DataPipeUserIF to receive the pipe's
 * notifications. run registers with the pipe and calls initialize. It then loops: check the
 * shutdown flag, sleep, fetch an object, write it. After the loop ends without an exception, it
 * writes one last object from generateLastObject. The finally block unregisters, calls shutdown
 * and logs the counts together with getStatistics. notifyDestroy interrupts the thread that run
 * recorded, so a pending sleep or a write that throws InterruptedException ends the run.
 */
package norrabex.pipe.test;

import norrabex.data.VersionedObject;
import norrabex.msg.OmniLogger;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;
import norrabex.pipe.DataPipeUserIF;

abstract class DataPipeWriter implements Runnable, DataPipeUserIF
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger (DataPipeWriter.class);
  
// Data members
    String        m_sTestName       = null;
    String        m_sWriterName     = null;
    DataPipe      m_myDataPipe      = null;
    long          m_lSleepTime      = -1;
    long          m_nStopCount      = 0;
    boolean       m_bShutdown       = false;
    /**
     * Volatile so that notifyDestroy, which another thread may call, sees the thread stored by
     * run. It stays null until run starts, so a destroy notice before then interrupts nothing.
     */
    volatile Thread m_writerThread  = null;
    
    DataPipeWriter (String sTestName, String sWriterName, DataPipe pipe, 
                    String sSleepTime, String sStopCount)
    {
        super();
        m_sTestName  = sTestName;
        m_sWriterName= sWriterName;
        m_myDataPipe = pipe;

        boolean bError     = false;
        String  sErrorDesc = null;
        
        // The do/while(false) block keeps only the first failing check's message for the
        // IllegalArgumentException thrown after the loop.
        do
        {
            // Get sleep time
            try
            {
                m_lSleepTime = Long.parseLong (sSleepTime);
                if (m_lSleepTime < 0) bError = true;
            }
            catch (NumberFormatException invSleep)
            {
                bError = true;
            }
            
            if (bError)
            {
                sErrorDesc = "Invalid sleep time " + sSleepTime;
                break;
            }
            
            // Check stop count
            try
            {
                m_nStopCount = Long.parseLong (sStopCount);
                if (m_nStopCount < 0) bError = true;
            }
            catch (NumberFormatException invStop)
            {
                bError = true;
            }
            
            if (bError)
            {
                sErrorDesc = "Invalid stop count " + sStopCount;
                break;
            }
        } while (false);
        
        if (bError)
        {
            throw new IllegalArgumentException (sErrorDesc);
        }
    }
    
    
    String getName ()
    {
        return m_sWriterName;
    }

    
    public void run ()
    {
        long nNumObjCreated = 0;
        long nNumObjWritten = 0;
        long nTotalSize   = 0;
        VersionedObject nextObj = null;
        
        Thread thisThread = Thread.currentThread ();
        // Stored before registering with the pipe, so a destroy notice that arrives right after
        // registration can already interrupt this thread.
        m_writerThread = thisThread;
        long lStartTime = System.currentTimeMillis ();
        
        try
        {
        	// Registration comes before initialize; the finally block removes it on every exit
        	// path.
        	m_myDataPipe.addDataPipeUser (this);
        	LOG.logDebug("Added self as user to data pipe " + m_myDataPipe);
            if (!initialize ())
            {
                LOG.logError ("Writer initialization failed. It will shut down.");
                return;
            }
            
            LOG.logInfo ("Data pipe writer iniatialization successful");
            // The stop count limits objects created, not written. For example, with a stop count
            // of 50 and two failed writes, 50 are created and 48 written; the last object then
            // brings the created count to 51.
            while (m_nStopCount == 0 || (nNumObjCreated < m_nStopCount))
            {
                // Checked before the sleep, so a flag set during a sleep still lets one more
                // object be fetched and written.
                if (isShutdown ())
                {
                    LOG.logInfo ("Shutdown flag is set. This thread will shutdown.");
                    break;
                }
                
                Thread.sleep (m_lSleepTime);
                
                nextObj = getNextObjectFromSource ();
                // A null object ends the loop, but the last object is still generated and written
                // below.
                if (nextObj == null)
                {
                    LOG.logError ("Error generating object.");
                    break;
                }
                
                ++nNumObjCreated;
                if (nNumObjCreated % 25 == 0) LOG.logDebug ("Created "
                                                            + nNumObjCreated
                                                            + " objects.");
                boolean bObjWritten = false;
                try {
                	bObjWritten = writeObjectToPipe (nextObj);
                }
                catch (BrokenChannelException e)
                {
            		// A broken channel leaves bObjWritten false, so the object is not counted as
            		// written; the loop goes on.
            		LOG.logError ("Caught exception: " + e);            	
                }
                if (bObjWritten)
                {
                    ++nNumObjWritten;
                    nTotalSize += nextObj.getSize ();
                }
                nextObj = null;
            } // while
            
        	LOG.logInfo ("Generated "
                    + nNumObjCreated
                    + " objects.");

            // Now create and write last object
            nextObj = generateLastObject ();
            // Counted as created whether or not the write below succeeds.
            ++nNumObjCreated;
            
            
        	boolean bWritten = false;
        	try {
        		bWritten = writeObjectToPipe (nextObj);
        	}
        	catch (BrokenChannelException e)
        	{
        		LOG.logError ("Caught exception: " + e);        		
        	}
        	if (bWritten)
        	{
        		++nNumObjWritten;
        		nTotalSize += nextObj.getSize ();
        	}
        	nextObj = null;
        }
        catch (PipeTestSourceException srcError)
        {
            LOG.logError ("Error reading object from source: "
                          + srcError.getMessage ());
        }
        catch (IllegalStateException pipeClosed)
        {
            LOG.logError ("The data pipe "
                          + m_myDataPipe.getName ()
                          + " has been destroyed. This thread will shutdown.");
        }
        catch (InterruptedException intrExcept)
        {
            LOG.logInfo ("Thread has been interrupted. It will shutdown.");
        }
        finally 
        {
        	// Unregisters first, then calls the subclass shutdown, then logs; getStatistics is
        	// therefore read after shutdown.
        	m_myDataPipe.removeDataPipeUser (this);
            shutdown ();
            long lEndTime = System.currentTimeMillis ();
            
            LOG.logInfo ("This thread created "
                         + nNumObjCreated
                         + " objects in "
                         + (lEndTime - lStartTime)
                         + " milliseconds.");
            LOG.logInfo ("This thread wrote "
                         + nNumObjWritten
                         + " objects in "
                         + (lEndTime - lStartTime)
                         + " milliseconds.");
            
            LOG.logInfo ("Statistics:\n\n" + getStatistics ());
        }
    }
	
	@Override
	public void notifyDestroy (DataPipe pipe) {
		// Interrupts the writer thread, whichever thread delivers the notification, so a
		// pending Thread.sleep ends with InterruptedException.
		Thread writer = m_writerThread;
		if (writer != null) writer.interrupt ();
	}

	/**
	 * Channel notifications are ignored; only notifyDestroy acts.
	 */
	@Override
	public void notifyBrokenChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {
	}

	@Override
	public void notifyRestoredChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {
	}

	@Override
	public void notifyTerminatedChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {
	}

	void setShutdown (boolean bShutdown)
    {
        m_bShutdown = bShutdown;
    }
    
    boolean isShutdown ()
    {
        return m_bShutdown;
    }    
    
    abstract boolean initialize ();
    
    abstract void shutdown ();
    
    abstract VersionedObject getNextObjectFromSource ()
        throws PipeTestSourceException;
    
    abstract VersionedObject generateLastObject ()
    		throws PipeTestSourceException;
    
    /**
     * An InterruptedException thrown here ends run the same way an interrupted sleep does.
     */
    abstract boolean writeObjectToPipe (VersionedObject obj)
        throws InterruptedException, BrokenChannelException;
    
    abstract String getStatistics ();
}
