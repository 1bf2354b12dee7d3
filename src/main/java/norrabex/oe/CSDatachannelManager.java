/*
 * Keeps a process-wide registry of channel info objects keyed by channel id, in one static map
 * whose monitor guards every read and write. createInstance is the only method that adds entries,
 * so all threads asking for the same id share one object. getInstanceWait polls for a live entry,
 * disableAllChannels marks every registered channel terminated, and reset clears each entry's
 * reader and transaction status before emptying the registry.
 */
package norrabex.oe;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import norrabex.dataflow.Request;
import norrabex.msg.OmniLogger;
import norrabex.oe.changeselector.CsPipeWriter;
import norrabex.oe.changeselector.RpLogRowPipe;

public class CSDatachannelManager
{
    public static final OmniLogger	LOG = OmniLogger.getOmniLogger(CSDatachannelManager.class);

	/**
	 * Shared by all callers; every access below synchronizes on this map, so any new access must
	 * do the same.
	 */
	static HashMap<String, CSDatachannelInfo>	m_mapCSDatachannelInfo = new HashMap<String, CSDatachannelInfo>(10);

	private CSDatachannelManager()
	{
		// no object instantiations no thanks.
	}

	/**
	 * Get-or-create: an existing entry for the id is returned unchanged and the other arguments
	 * are ignored, so a later call with a different pipe or request does not replace it.
	 */
	public static CSDatachannelInfo createInstance(String sChannelId,  RpLogRowPipe reqOutputPipe,
												   CsPipeWriter csPipeWriter, Request request, String sTempTable)
	{
		CSDatachannelInfo dataChannelInfo;
		synchronized (m_mapCSDatachannelInfo)
		{
			dataChannelInfo = m_mapCSDatachannelInfo.get(sChannelId);
			if (dataChannelInfo == null)
			{
				dataChannelInfo = new CSDatachannelInfo(sChannelId, reqOutputPipe, csPipeWriter, request, sTempTable);
				m_mapCSDatachannelInfo.put(sChannelId, dataChannelInfo);
			}
		}

		return dataChannelInfo;
	}

	public static CSDatachannelInfo getInstance(String sChannelId)
	{
		CSDatachannelInfo dataChannelInfo;
		synchronized (m_mapCSDatachannelInfo)
		{
			dataChannelInfo = m_mapCSDatachannelInfo.get(sChannelId);
		}

		return dataChannelInfo;
	}

	public static Collection<CSDatachannelInfo> getChannelList()
	{
        Collection<CSDatachannelInfo> channelInfo;
        synchronized (m_mapCSDatachannelInfo)
        {
            // A copy, so callers can iterate without holding the map lock, and later registry
            // changes do not show in it.
            channelInfo = new ArrayList<CSDatachannelInfo>(m_mapCSDatachannelInfo.values());
        }

        return channelInfo;
    }

	/**
	 * Call this method to reset the class state.
	 */
	public static void reset()
	{
        synchronized (m_mapCSDatachannelInfo)
        {
            Collection<CSDatachannelInfo> channelInfo = m_mapCSDatachannelInfo.values();

            for (CSDatachannelInfo dataChannelInfo : channelInfo)
            {
                if ( dataChannelInfo != null )
                {
                    LogReaderStatus logReaderStatus = dataChannelInfo.getLogReaderStatus();
                    logReaderStatus.reset();

                    LogTransStatus logTransStatus = dataChannelInfo.getLogTransStatus();
                    logTransStatus.reset();
                }
            }

            // Entries are cleared only after their status objects are reset, so instances still
            // referenced elsewhere are left with reset status.
            m_mapCSDatachannelInfo.clear();
        }
	}

	public static void disableAllChannels()
	{
        synchronized (m_mapCSDatachannelInfo)
        {
            Collection<CSDatachannelInfo> channelInfo = m_mapCSDatachannelInfo.values();

            for (CSDatachannelInfo dataChannelInfo : channelInfo)
            {
                if ( dataChannelInfo != null )
                {
                    // Both the channel's own flag and its path lock's flag are set, so code
                    // checking either object sees the termination.
                    dataChannelInfo.setChannelTerminated();
                    LOG.logInfo("Setting Data Channel terminated for channelId=" + dataChannelInfo.getChannelId());
                    CSPathLock pathLock = dataChannelInfo.getCSPathLock();
                    if (pathLock != null)
                    {
                        pathLock.terminateChannel();
                    }
                }
            }
        }
	}

	/**
	 * Returns a registered, non-terminated channel, or null after 20 misses 30 seconds apart
	 * (about ten minutes) or on interrupt.
	 */
	public static CSDatachannelInfo getInstanceWait(String sChannelId)
	{
		CSDatachannelInfo dataChannelInfo = null;

		boolean bFound = false;
		int nLoopCount = 0;
		try
		{
			// Poll up to 20 times, 30 seconds apart
			while (!bFound && (nLoopCount < 20))
			{
				synchronized (m_mapCSDatachannelInfo)
				{
					dataChannelInfo = m_mapCSDatachannelInfo.get(sChannelId);
				}

				if (dataChannelInfo == null)
				{
				    LOG.logInfo("Waiting for data channel initialization to complete ...");
					Thread.sleep(30000L);
					nLoopCount++;
				}
				else
				{
					// A terminated entry counts as missing; the wait only succeeds once reset
					// clears it and createInstance registers a new one.
					if (dataChannelInfo.isChannelTerminated())
					{
						// Cleared so that running out of tries returns null, not the terminated
						// instance.
						dataChannelInfo = null;
                        LOG.logInfo("Channel terminated, waiting for new data channel initialization ...");
						Thread.sleep(30000L);
						nLoopCount++;
					}
					else
					{
						bFound = true;
					}
				}
			}
		} catch (InterruptedException ie)
		{
		    LOG.logInfo("Interrupted while waiting for data channel initialization ...");
		}

		return dataChannelInfo;
	}
}
