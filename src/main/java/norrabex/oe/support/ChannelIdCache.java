/*
 * Builds and remembers a channel id for each RequestCourse in the form
 * label.sourceServerId.targetServerId, and keeps a reverse map from id back to course. Both
 * HashMaps are filled together on the first getChannelId call for a course, so getRequestCourse
 * only finds courses that already went through getChannelId.
 */
package norrabex.oe.support;

import java.util.HashMap;

/**
 * This class caches the <I>channel id</I> of each request course and maps
 * channel ids back to their request courses.
 *
 */
public class ChannelIdCache
{
    private HashMap<RequestCourse, String> m_cachedChannelIds = new HashMap<RequestCourse, String>();

    private HashMap<String, RequestCourse> m_cachedReqCourse = new HashMap<String, RequestCourse>();

    /**
     * Return unique channel id for the request course
     *
     * @param key
     *            Request course
     * @return Channel id
     */
    public String getChannelId(RequestCourse key) {
        // Lookup relies on RequestCourse's equals and hashCode. For example, label R with source 1
        // and target 2 gives "R.1.2".
        if (m_cachedChannelIds.containsKey(key))
            return m_cachedChannelIds.get(key);

        String sChannelId = key.getRequestLabel() + "." + //$NON-NLS-1$
          key.getSourceServerId() + "." + //$NON-NLS-1$
          key.getTargetServerId();

        m_cachedChannelIds.put(key, sChannelId);
        // If two courses produce the same id text, the later course replaces the earlier one in
        // the reverse map.
        m_cachedReqCourse.put(sChannelId, key);

        return sChannelId;
    }

    /**
     * Find and return RequestCourse object associated with channel id
     *
     * @param sChannelId
     *            Channel id
     * @return RequestCourse Request course if found
     */
    public RequestCourse getRequestCourse(String sChannelId) {
        // Returns null for an id never produced by getChannelId.
        return m_cachedReqCourse.get(sChannelId);
    }

    /* (non-Javadoc)
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        return "Cached Channel Ids: " + m_cachedChannelIds.values().toString(); //$NON-NLS-1$
    }
}
