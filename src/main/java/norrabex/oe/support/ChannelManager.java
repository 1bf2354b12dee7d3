package norrabex.oe.support;

import java.util.ArrayList;

/**
 * The channel manager maps between incoming and outgoing channels. A channel
 * manager has two responsibilities:
 * <ul> <li>When called with request label, source server id, and target server
 * id, it finds or creates a channel id for the corresponding message channel.
 * <li>It couples incoming and outgoing channels and keeps track of which of
 * them are enabled.
 * </ul>
 */

public class ChannelManager {

	/**
	 * A request course consists of a request label and the source server id and
	 * the target server id. The cache maps these to request course objects.
	 */
	private RequestCourseCache m_reqCourseCache;

	/**
	 * A channel id is an abbreviation for a request course of a message
	 * channel. The channel id cache maps a request course to its channel id
	 * and a channel id back to its request course.
	 */
	private ChannelIdCache m_channelIdCache;

	/**
	 * The channelBridge couples incoming and outgoing channels. The one channel
	 * is stored in the input side of the coupling, the other one at the output
	 * side.
	 */
	private ChannelBridge m_channelBridge;

	/**
	 * Each manager owns its own caches and bridge, and reaches them only through its own methods.
	 */
	public ChannelManager() {
		m_channelIdCache = new ChannelIdCache();
		m_reqCourseCache = new RequestCourseCache();
		m_channelBridge = new ChannelBridge();
	}

	/**
	 * Looks up the request course for the specified request label and server
	 * ids and returns its channel id.
	 */
	public synchronized String getChannelId(String sReqLabel, int nSrcID,
			int nTgtID) {
		// First see if we find a request course with the specified request
		// label and server ids. If not, we create one.
		RequestCourse reqCourse = m_reqCourseCache.getRequestCourse(sReqLabel,
				nSrcID, nTgtID);
		// Both cache steps run under this object's lock, so concurrent callers with the same label
		// and server ids go through the course lookup and the id lookup one at a time.
		return m_channelIdCache.getChannelId(reqCourse);
	}

	/**
	 * Get the target server id linked to the specified channel id, or -1 if
	 * the channel id is unknown.
	 */
	public synchronized int getTargetServerId(String sChannelId) {
		// An unknown channel id yields a null course, which is reported as -1. Callers must test
		// for -1 before using the result as a server id.
		RequestCourse reqCourse = m_channelIdCache.getRequestCourse(sChannelId);
		int nTgtID;
		if (reqCourse != null) {
			nTgtID = reqCourse.getTargetServerId();
		} else {
			nTgtID = -1;
		}
		return nTgtID;
	}

	/**
	 * Couple an incoming and an outgoing channel for bridging them to each
	 * other. Returns the result reported by the channel bridge.
	 */
	public synchronized boolean coupleChannels(String sInChannelId,
			String sOutChannelId) {
		return m_channelBridge.coupleChannels(sInChannelId, sOutChannelId);
	}

	/**
	 * Returns whether the inbound channel with the specified id exists.
	 */
	public synchronized boolean isInChannelPresent(String sInChannelId) {
		return m_channelBridge.isInChannelPresent(sInChannelId);

	}

	/**
	 * Returns whether the outbound channel with the specified id exists.
	 */
	public synchronized boolean isOutChannelPresent(String sOutChannelId) {
		return m_channelBridge.isOutChannelPresent(sOutChannelId);
	}

	/**
	 * Enable all outbound channels paired with the given inbound one.
	 */
	public synchronized void enableInChannel(String sInChannelId) {
		m_channelBridge.enableInChannel(sInChannelId);
	}

	/*---&------&-------------&--------------------&-------------------&-------*\
	 * channel termination and disabling
	\*---&------&-------------&--------------------&-------------------&-------*/

	/**
	 * Disable the connection between the specified outbound channel and its
	 * paired inbound channel. If after disabling that connection, the inbound
	 * channel becomes disabled, then its id is returned. Otherwise, null is
	 * returned.
	 */
	public synchronized String disableOutChannel(String sOutChannelId) {
		// A null id returns at once without touching the bridge. A null result therefore means
		// either that no id was given or that the inbound channel is still enabled.
		if (sOutChannelId == null)
			return null;
		// Disable the outbound channel.
		m_channelBridge.disableOutChannel(sOutChannelId);
		// Find the paired input channel.
		String sInChannelId = m_channelBridge.getInChannelId(sOutChannelId);
		// Return the input channel only if it is no longer enabled.
		return m_channelBridge.isInChannelEnabled(sInChannelId) ? null
				: sInChannelId;
	}

	/**
	 * Disable the specified outbound channels and their paired inbound
	 * channels, if applicable. Returns a new array with all the inbound channel
	 * ids disabled.
	 */
	public synchronized String[] disableOutChannels(String[] sOutChannelIds) {
		// Null input gives null output, and an empty array gives an empty array.
		if (sOutChannelIds == null)
			return null;
		// Disable each outbound channel.
		for (String outChannelId : sOutChannelIds) {
			// All outbound channels are disabled before any inbound channel is checked. An inbound
			// channel paired with several listed outbound channels is therefore judged only after
			// every one of them is off.
			m_channelBridge.disableOutChannel(outChannelId);
		}
		// Find out which of the paired inbound channels became disabled and
		// place their ids in the list of disabled inbound channel ids.
		ArrayList<String> inChannelList = new ArrayList<String>();
		for (String sOutChannelId : sOutChannelIds) {
			String sCurrent = m_channelBridge.getInChannelId(sOutChannelId);
			// Don't add the same inbound channel to the list twice.
			if ((sCurrent != null)
					&& (!inChannelList.contains(sCurrent))
					&& (!m_channelBridge.isInChannelEnabled(sCurrent))) {
				// The result keeps the order in which inbound ids are first seen.
				inChannelList.add(sCurrent);
			}
		}
		// Construct and return the list of disabled inbound channel ids.
		int nNumInChannels = inChannelList.size();
		// The array is sized to the list, so toArray fills and returns it instead of allocating
		// another.
		String[] sTerminatedInChannelIds = inChannelList
				.toArray(new String[nNumInChannels]);
		return sTerminatedInChannelIds;
	}

	/**
	 * Terminate the specified outbound channel and return the id of the
	 * inbound channel reported by the channel bridge, or null.
	 */
	public synchronized String terminateOutChannel(String sOutChannelId) {
		if (sOutChannelId == null)
			return null;
		return m_channelBridge.terminateOutChannel(sOutChannelId);
	}

	/**
	 * Terminate the specified outbound channels and their paired inbound
	 * channels, if terminated by this method. Returns a new array with all the
	 * inbound channel ids terminated.
	 */
	public synchronized String[] terminateOutChannels(String[] arOutChannelIds) {
		// Unlike the disable methods, a null argument yields an empty array here, not null.
		ArrayList<String> arInChannelIds = new ArrayList<String>(10);
		int nNumInChannels = 0;
		if (arOutChannelIds != null) {
			// For each outbound channel, attempt to terminate it. If this
			// results in an inbound channel being terminated, then add it to
			// the array list (if it's not already there).
			for (String arOutChannelId : arOutChannelIds) {
				String sInChannelId = m_channelBridge
						.terminateOutChannel(arOutChannelId);
				if ((sInChannelId != null)
						&& (!arInChannelIds.contains(sInChannelId)))
					arInChannelIds.add(sInChannelId);
			}
		}
		// nNumInChannels stays 0, so toArray receives a zero-length array and allocates a new one
		// of the list's size.
		return arInChannelIds.toArray(new String[nNumInChannels]);
	}

	/**
	 * Returns the ids of the inbound channels paired with those of the
	 * specified outbound channels that are not enabled, without changing any
	 * channel. Returns null if no outbound channel ids are given.
	 */
	public synchronized String[] queryEnableOutChannels(
			String[] sOutChannelIds) {
		// Both null and empty input return null, not an empty array.
		if ((sOutChannelIds == null) || (sOutChannelIds.length == 0)) {
			return null;
		}
		ArrayList<String> inChannelList = new ArrayList<String>();
		for (String sOutChannelId : sOutChannelIds) {
			String sInChannelId = null;
			// Enabled outbound channels contribute nothing. Only a disabled one has its paired
			// inbound id looked up.
			if (!m_channelBridge.isOutChannelEnabled(sOutChannelId)) {
				sInChannelId = m_channelBridge.getInChannelId(sOutChannelId);
			}
			if ((sInChannelId != null) && (!(inChannelList.contains(sInChannelId)))) {
				inChannelList.add(sInChannelId);
			}
		}
		// Construct and return the list of inbound channel ids.
		int nNumInChannels = inChannelList.size();
		String[] sEnabledInChannelIds = inChannelList
				.toArray(new String[nNumInChannels]);
		return sEnabledInChannelIds;
	}

	/**
	 * Enable the specified outbound channels and return the distinct inbound
	 * channel ids reported by the channel bridge while enabling them.
	 */
	public synchronized String[] enableOutChannels(String[] sOutChannelIds) {
		if (sOutChannelIds == null)
			return null;
		// Create a structure for holding the ids of the reactivated channel and
		// then proceed to reactivate each one.
		ArrayList<String> inChannelList = new ArrayList<String>();
		for (String sOutChannelId : sOutChannelIds) {
			// The id reported by the bridge decides what is returned. A null result adds nothing,
			// and repeated ids are dropped.
			String sInChannelId = m_channelBridge.enableOutChannel(sOutChannelId);
			if (sInChannelId != null
					&& !(inChannelList.contains(sInChannelId))) 
				inChannelList.add(sInChannelId);
		}
		// Construct and return the list of enabled inbound channel ids.
		int nNumInChannels = inChannelList.size();
		String[] sEnabledInChannelIds = inChannelList
				.toArray(new String[nNumInChannels]);
		return sEnabledInChannelIds;
	}

	/**
	 * Returns whether the outbound channel with the specified id is enabled.
	 */
	public synchronized boolean isOutChannelEnabled(String sOutChannelId) {
		return m_channelBridge.isOutChannelEnabled(sOutChannelId);
	}

	/**
	 * Returns whether the outbound channel with the associated request course
	 * is enabled.
	 */
	public synchronized boolean isOutChannelEnabled(String sRequestLabel,
			int nSrcServerId, int nTgtServerId) {
		// The request course is resolved to a channel id first. The nested synchronized calls
		// reenter this object's lock, which Java allows.
		String sChannelId = getChannelId(sRequestLabel, nSrcServerId,
				nTgtServerId);
		return isOutChannelEnabled(sChannelId);
	}

	/*---&------&-------------------------&----------------------&------*\
	 * getting channel ids
	\*---&------&-------------------------&----------------------&------*/

	/**
	 * Returns the inbound channel id associated with the specified outbound
	 * channel id.
	 */
	public synchronized String getInChannelId(String sOutChannelId) {
		return m_channelBridge.getInChannelId(sOutChannelId);
	}

	/**
	 * Returns the inbound channel ids associated with the specified outbound
	 * channel ids.
	 */
	public synchronized String[] getInChannelIds(String[] sOutChannelIds) {
		ArrayList<String> inChannelList = new ArrayList<String>();
		// A null array throws NullPointerException here. Null inbound ids are not filtered, so the
		// result can hold one null entry.
		for (String sOutChannelId : sOutChannelIds) {
			String sCurrent = m_channelBridge.getInChannelId(sOutChannelId);
			// Add the id only if we have not already done so.
			if (!(inChannelList.contains(sCurrent)))
				inChannelList.add(sCurrent);
		}
		int nNumInChannels = inChannelList.size();
		String[] sEnabledInChannelIds = inChannelList
				.toArray(new String[nNumInChannels]);
		return sEnabledInChannelIds;
	}

	public synchronized String[] getAllInChannelIds() {
		return m_channelBridge.getAllInChannelIds();
	}

	/**
	 * Returns all the channel ids for outbound channels associated with the
	 * specified inbound channel id.
	 */
	public synchronized String[] getOutChannelIds(String sInChannelId) {
		return m_channelBridge.getOutChannelIds(sInChannelId);
	}

	/**
	 * Returns the channel ids of all outbound channels.
	 */
	public synchronized String[] getAllOutChannelIds() {
		return m_channelBridge.getAllOutChannelIds();
	}

	/**
	 * Returns whether the bridge between the incoming and outgoing channels
	 * contains enabled incoming channels.
	 */
	public boolean containsEnabledInChannels() {
		return m_channelBridge.containsEnabledInChannels();
	}

	/**
	 * Synchronized so the three parts describe the same state, not states from different moments.
	 */
	@Override
	public synchronized String toString() {
		// For the purpose of debugging, construct a string representation of
		// the major data areas.
		return "ChannelManager [\nRequestCourse Cache:\n"
				+ m_reqCourseCache.toString() + '\n' + "ChannelId Cache:\n"
				+ m_channelIdCache.toString() + '\n' + "Channel Bridge:\n"
				+ m_channelBridge.toString() + ']';
	}
}
