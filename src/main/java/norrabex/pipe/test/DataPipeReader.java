/*
 * Runs a test reader thread that drains a DataPipe and hands each object it gets to a target
 * supplied by a subclass. The constructor builds the pipe by reflection from a class name, naming
 * the pipe after the test. It also parses the sleep time and the stop count, and throws
 * IllegalArgumentException on the first bad value. run calls initialize, then loops over
 * getNextObjectFromPipe and writeObjectToTarget with a sleep after each pass. Its finally block
 * destroys the pipe and calls shutdown. Another thread ends the loop through setShutdown, which
 * run checks only when the pipe yields nothing.
 */
package norrabex.pipe.test;

import java.lang.reflect.Constructor;

import norrabex.data.VersionedObject;
import norrabex.msg.OmniLogger;
import norrabex.pipe.BrokenChannelException;
import norrabex.pipe.DataPipe;

abstract class DataPipeReader implements Runnable
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger (DataPipeReader.class);
    
// Data members
    String        m_sTestName       = null;
    String        m_sReaderName     = null;
    DataPipe      m_myDataPipe      = null;
    /**
     * Stays -1 until the constructor parses it; accepted values are zero or more milliseconds,
     * slept after every loop pass.
     */
    long          m_lSleepTime      = -1;
    /**
     * Zero means no limit; otherwise run stops once this many non-null objects have been read.
     */
    long          m_nStopCount      = 0;
    boolean       m_bShutdown       = false;
    
    DataPipeReader (String sTestName, String sReaderName, String sDataPipeClassName, 
                    String sSleepTime, String sStopCount)
    {
        super();
        m_sTestName  = sTestName;
        m_sReaderName= sReaderName;
        
        boolean bError     = false;
        String  sErrorDesc = null;
        
        // The do/while(false) block lets each check break out at its first failure, so only that
        // failure's description reaches the throw after the loop.
        do
        {
            // Load DataPipe from DataPipe class name
            try
            {
                // For a test named "T" the pipe is constructed with the name "T.pipe".
                String   sDataPipeName  = m_sTestName + ".pipe";
                Class<?>[]    arCtorArgTypes = new Class[1];
                String[] arCtorArgs     = new String[1];
                arCtorArgTypes [0]      = Class.forName ("java.lang.String");
                arCtorArgs [0]          = sDataPipeName;
                
                // The class must live in norrabex.pipe and have a public constructor taking
                // a single String.
                Class<?> dataPipeClass      = Class.forName ("norrabex.pipe." + sDataPipeClassName);
                // getConstructor finds only public constructors. A missing class or constructor, a
                // constructor that throws, or a class that is not a DataPipe all land in the catch
                // below.
                Constructor<?> dataPipeCtor = dataPipeClass.getConstructor (arCtorArgTypes);
                m_myDataPipe = (DataPipe)dataPipeCtor.newInstance ((Object[])arCtorArgs);
            }
            catch (Exception excpt)
            {
                bError = true;
                sErrorDesc = "Invalid data pipe type " + sDataPipeClassName + ": "
                              + excpt.getMessage ();
                break;
            }
            
            // Get sleep time
            try
            {
                m_lSleepTime = Long.parseLong (sSleepTime);
                // A negative value sets the same error as an unparsable one; for example "-5"
                // gives "Invalid sleep time -5".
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
    
    DataPipe getDataPipe ()
    {
        return m_myDataPipe;
    }
    
    String getName ()
    {
        return m_sReaderName;
    }
    
    /**
     * Synchronized so that a flag set from another thread is seen by isShutdown in run.
     */
    synchronized void setShutdown (boolean bShutdown)
    {
        m_bShutdown = bShutdown;
    }
    
    synchronized boolean isShutdown ()
    {
        return m_bShutdown;
    }
    
    public void run ()
    {
        long nObjCount   = 0;
        long nTotalSize  = 0;
        VersionedObject nextObj = null;
        
        Thread thisThread = Thread.currentThread ();
        long lStartTime = System.currentTimeMillis ();
        
        try
        {
            if (!initialize ())
            {
                LOG.logError ("Thread initialization failed. It will shut down.");
                return;
            }
            
            LOG.logInfo ("Reader initialization successful");
            // With a stop count of 3, the loop exits right after the third object, even if the
            // pipe holds more.
            while (m_nStopCount == 0 || nObjCount < m_nStopCount)
            {
                nextObj = getNextObjectFromPipe ();
                if (nextObj != null)
                {
                    ++nObjCount;
                    // An object counts toward nObjCount and nTotalSize before it is written, so it
                    // still counts if the write throws.
                    nTotalSize  += nextObj.getSize ();
                    
                    try
                    {
                        writeObjectToTarget (nextObj);
                    }
                    catch (BrokenChannelException e)
                    {
                		// A broken channel is only logged and reading goes on; the boolean result
                		// of writeObjectToTarget is not used.
                		LOG.logInfo ("Caught exception: " + e);
                    }
                    if (nObjCount % 10 == 0) LOG.logDebug ("Read " + nObjCount
                                                           +" objects from data pipe.");
                }
                else if (isShutdown ())
                {
                    LOG.logInfo ("Thread has been shutdown.");
                    return;
                }

                Thread.sleep (m_lSleepTime);
            } // while

            return;
        }
        catch (PipeTestTargetException writeError)
        {
            LOG.logError ("Error writing object to target: "
                          + writeError.getMessage ());
        }
        catch (InterruptedException intrExcept)
        {
            LOG.logInfo ("Thread has been interrupted. It will shutdown.");
        }
        finally
        {
        	// Runs on every exit, including the early return after a failed initialize, so the
        	// pipe is destroyed and shutdown is called in each case.
        	this.m_myDataPipe.destroy();

            long lEndTime   = System.currentTimeMillis ();
            LOG.logInfo ("This thread read "
                         + nObjCount
                         + " objects in "
                         + (lEndTime - lStartTime)
                         + " milliseconds.");
            shutdown ();
        }
    }
    
    abstract boolean initialize ();
    
    abstract void shutdown ();
    
    /**
     * A null return means no object is available; run then checks the shutdown flag and sleeps
     * before polling again.
     */
    abstract VersionedObject getNextObjectFromPipe ()
        throws InterruptedException;
    
    abstract boolean writeObjectToTarget (VersionedObject obj)
        throws PipeTestTargetException, BrokenChannelException;
}
