/*
 * Provides two independent timed latches for one channel, one for the path and one for the cache,
 * each a boolean flag guarded by its own ReentrantLock and Condition instead of by holding the
 * lock. Because ownership is only a flag, a latch can be released by any thread, and the lock
 * methods wait at most the given timeout. Atomic flags alongside record termination, a pending
 * update and a pending log switch, and a synchronized field records the current path code.
 */
package norrabex.oe;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;

/**
 * CSPathLock.java
 *
 * Latch to protect the log reading and cache loading process
 */
public class CSPathLock
{
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(CSPathLock.class);

	Request 	m_request;
	String 		m_sChannelId;
	public static final int		USE_MEMORY = 1;
	public static final int		USE_RP_LOG = 2;
	private	AtomicBoolean	m_bUpdatePending = new AtomicBoolean(false);

	int		m_nPath;
	private final Lock m_LockObject = new ReentrantLock();
	private final Condition m_PathLockInUse = m_LockObject.newCondition();
	/**
	 * True while the path latch is taken; read and written only while m_LockObject is held.
	 */
	private boolean m_bLocked = false;

    private final Lock m_CacheLockObject = new ReentrantLock();
    private final Condition m_CacheLockInUse = m_CacheLockObject.newCondition();
    private boolean m_bCacheLocked = false;

	private AtomicBoolean m_bChannelTerminated = new AtomicBoolean(false);
	private AtomicBoolean m_bLogSwitchPending = new AtomicBoolean(false);

	public CSPathLock(String sChannelId, Request request, int nPath)
	{
		super();

		m_request = request;
		m_sChannelId = sChannelId;
		m_nPath = nPath;
	}

	public Request getRequest()
	{
		return this.m_request;
	}

	public String getChannelId()
	{
		return this.m_sChannelId;
	}

	public void terminateChannel()
	{
		m_bChannelTerminated.set(true);
	}

	public boolean isChannelTerminated()
	{
		return m_bChannelTerminated.get();
	}

	public boolean isLogSwitchPending()
	{
		return m_bLogSwitchPending.get();
	}

	public void setLogSwitchPending(boolean bSwitchPending)
	{
		m_bLogSwitchPending.set(bSwitchPending);
	}

	public synchronized boolean isPathMemory()
	{
		return (m_nPath == USE_MEMORY);
	}

	public synchronized boolean isPathRpLog()
	{
		return (m_nPath == USE_RP_LOG);
	}

	public synchronized void setPath(int nPath)
	{
		m_nPath = nPath;
	}

	public synchronized int getPath()
	{
		return m_nPath;
	}

	public void setUpdatePending(boolean bUpdatePending)
	{
		m_bUpdatePending.set(bUpdatePending);
	}

	public boolean isUpdatePending()
	{
		return m_bUpdatePending.get();
	}

	/**
	 * Returns true only if the latch was taken within about lTimeOut ms. Example: lTimeOut 5000
	 * with the latch held; the first await lasts up to 5000 ms; if woken after 2000 ms and still
	 * held, lTimeOut becomes about 3000 and it waits again; once that reaches 0 or less it returns
	 * false.
	 */
	public boolean lockPath(long lTimeOut)
	{
		boolean bObtainedLock = false;

		m_LockObject.lock();
		try
		{
			if (m_bLocked)
			{
				// Wait for the signal
				long expireTime = System.currentTimeMillis() + lTimeOut;
				do
				{
				    LOG.logInfo("Waiting for CsPathLock to be released...(" + lTimeOut + ")");
					// await releases m_LockObject while waiting, so unlockPath can acquire it to
					// clear the flag and signal; the flag is rechecked after every wakeup,
					// spurious or timed out.
					m_PathLockInUse.await(lTimeOut, TimeUnit.MILLISECONDS);

					if (m_bLocked)
					{
						// Still locked, so wait again for the remaining time
						lTimeOut = (expireTime - System.currentTimeMillis());
						LOG.debug("CsPathLock is still not available; remaining wait time=" + lTimeOut);
					}
					else
					{
						// It's available, so grab it.
						m_bLocked = true;
						bObtainedLock = true;
						LOG.logDebug("CsPathLock is set to locked.");
						break;
					}
				} while (lTimeOut > 0);
			}
			else
			{
				// Not locked, so grab it.
				m_bLocked = true;
				bObtainedLock = true;
				LOG.logDebug("CsPathLock is set to locked.");
			}
		} catch (InterruptedException e)
		{
		    // An interrupt ends the wait and the method returns false without the latch.
		    LOG.logInfo("Interrupt while waiting for CsPathLock");
		} finally
		{
			m_LockObject.unlock();
		}
		return bObtainedLock;
	}

	/**
	 * Clears the flag whoever calls it, so only the caller that got true from lockPath should call
	 * this.
	 */
	public void unlockPath()
	{
		m_LockObject.lock();
		try
		{
			m_bLocked = false;
			// signalAll wakes every waiter; the first to reacquire the lock finds the flag clear
			// and takes it, and the rest see it set again and keep waiting for their remaining
			// time.
			m_PathLockInUse.signalAll();
			LOG.logDebug("CsPathLock is set to unlocked.");
		} finally
		{
			m_LockObject.unlock();
		}
	}


    /**
     * Same timed-latch protocol as lockPath, applied to the cache flag under its own lock, so the
     * path and cache latches can be held independently of each other.
     */
    public boolean lockCache(long lTimeOut)
    {
        boolean bObtainedLock = false;

        m_CacheLockObject.lock();
        try
        {
            if (m_bCacheLocked)
            {
                // Wait for the signal
                long expireTime = System.currentTimeMillis() + lTimeOut;
                do
                {
                    LOG.logInfo("Waiting for Cache Lock to be released..." + "(" +
                                    lTimeOut + ")");
                    m_CacheLockInUse.await(lTimeOut, TimeUnit.MILLISECONDS);

                    if (m_bCacheLocked)
                    {
                        // Still locked, so wait again for the remaining time
                        lTimeOut = (expireTime - System.currentTimeMillis());
                        LOG.logDebug("Cache Lock is still not available; remaining wait time=" + lTimeOut);
                    }
                    else
                    {
                        // It's available, so grab it.
                        m_bCacheLocked = true;
                        bObtainedLock = true;
                        LOG.logDebug("Cache Lock is set to locked.");
                        break;
                    }
                } while (lTimeOut > 0);
            }
            else
            {
                // Not locked, so grab it.
                m_bCacheLocked = true;
                bObtainedLock = true;
                LOG.logDebug("Cache lock is set to locked.");
            }
        } catch (InterruptedException e)
        {
            LOG.logInfo("Interupt while waiting for Cache Lock");
        } finally
        {
            m_CacheLockObject.unlock();
        }

        return bObtainedLock;
    }

    public void unlockCache()
    {
        m_CacheLockObject.lock();
        try
        {
            m_bCacheLocked = false;
            // Wakes all cache waiters; as with the path latch, only one of them gets the flag.
            m_CacheLockInUse.signalAll();
            LOG.logDebug("Cache Lock is set to unlocked.");
        } finally
        {
            m_CacheLockObject.unlock();
        }
    }
}
