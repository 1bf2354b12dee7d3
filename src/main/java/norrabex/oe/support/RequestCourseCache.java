package norrabex.oe.support;

import java.util.ArrayList;

/**
 * Returns one shared RequestCourse per label, source and target combination. Entries are never
 * removed, and the class has no synchronization of its own.
 */
public class RequestCourseCache {
    // Cache container of the RequestCourses
    private ArrayList<RequestCourse> m_cachedRequestCourse = new ArrayList<RequestCourse>();

    /**
     * Get request course (cached) for the parameters.
     *
     * @param sRequestLabel The request label
     * @param nSrcId The source server Id.
     * @param nTgtId The source target Id.
     * @return <code>RequestCourse</code> The request course for the parameters
     */
    public RequestCourse getRequestCourse(String sRequestLabel, int nSrcId, int nTgtId) {
        // First search for existing RequestCourse
        int idx = locateRequestCourse(sRequestLabel, nSrcId, nTgtId);

        if (idx >= 0) {
            // The object was created previously, return the cached instance
            return m_cachedRequestCourse.get(idx);
        }

        // At this point, the RequestCourse object was not found,
        // so create a new one and add it to the collection
        // of RequestCourse objects
        RequestCourse rc = new RequestCourse(sRequestLabel, nSrcId, nTgtId);
        // A course is appended on every miss, and lookup cost grows linearly with the number of
        // cached courses.
        m_cachedRequestCourse.add(rc);

        return rc;
    }

    /**
     * Return string representation of the cache content.
     *
     * @return <code>String</code>
     */
    public String toString() {
        StringBuilder buffer = new StringBuilder(128);
        buffer.append("Cached Request Course objects:\n");
        for (RequestCourse requestCourse: m_cachedRequestCourse)
            buffer.append(requestCourse.toString()).append("\n");
        return buffer.toString();
    }

    /**
     * Locate (index) for request course instance.
     *
     * @param sRequestLabel The request label
     * @param nSrcId The source server Id.
     * @param nTgtId The source target Id.
     * @return <code>int</code> The index of the request course in the cached collection, -1 if such course was not found
     */
    private int locateRequestCourse(String sRequestLabel, int nSrcId, int nTgtId) {
        int nCount = m_cachedRequestCourse.size();
        for (int i = 0; i < nCount; i++) {
            RequestCourse current = m_cachedRequestCourse.get(i);
            // matches() is false for a null label, so every call with null adds another entry
            // instead of reusing one.
            if (current.matches(sRequestLabel, nSrcId, nTgtId))
                return i;
        }

        return -1;
    }
}
