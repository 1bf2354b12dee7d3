package norrabex.oe.support;

/**
 * A RequestCourse identifies an uniquely refresh session. Server controllers
 * send messages that identify a specific refresh course. The conttains the
 * request label (name), the source server Id, and the target server Id.
 */
public class RequestCourse {

    // The name of the request
    private final String m_sRequestLabel;
    // The Source Server Id of the Request Course.
    private final int m_nSrcServerId;
    // The (possible) target Server Id of the Request Course
    private final int m_nTgtServerId;
    // Hash code for the object
    private final int m_nHashCode;

    /**
     * Create a RequestCourse.
     *
     * @param sRequestLabel A reference to the label of the Request
     * @param nSrcId ServerID of the source server
     * @param nTgtId ServerID of the target server
     */
    public RequestCourse(String sRequestLabel, int nSrcId, int nTgtId) {
        // A null label is kept as "", so matches() and toString() never see null. The hash below
        // still uses the argument as given.
        m_sRequestLabel = ((sRequestLabel == null) ? "" : sRequestLabel);
        m_nSrcServerId = nSrcId;
        m_nTgtServerId = nTgtId;

        String tempStr = sRequestLabel + "." + nSrcId + "." + nTgtId;
        // The hash of the joined key is computed once because every field is final. For example,
        // ("R1", 3, 4) hashes the string "R1.3.4".
        m_nHashCode = tempStr.hashCode();
    }

    /**
     * Tests this RequestCourse object to another for equality.
     *
     * @param obj RequestCourse to compare itself against
     * @return <code>boolean</code> true if both objects have the
     *  same hash code and the same fields, false otherwise.
     */
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false.
        if (obj instanceof RequestCourse == false) {
            return false;
        }

        RequestCourse rc = (RequestCourse) obj;
        // The cached hash codes are compared first, then the individual fields through matches().
        return m_nHashCode == rc.m_nHashCode
            && matches(rc.m_sRequestLabel, rc.m_nSrcServerId, rc.m_nTgtServerId);
    }

    /**
     * Checks if the current object matches the parameter
     * quick test for RequestCourse object
     *
     * @param sRequestLabel A reference to the label of the Request
     * @param nSrcId ServerID of the source server
     * @param nTgtId ServerID of the target server
     * @return <code>boolean</code> true is Match found
     */
    public boolean matches(String sRequestLabel, int nSrcId, int nTgtId) {
        // The cheap integer comparisons are done first,
        // the request label is compared last

        if (m_nSrcServerId != nSrcId) {
            // A null label never matches, even on a course built with null, because the stored
            // label is "" at that point.
            return false;
        }

        if (m_nTgtServerId != nTgtId) {
            return false;
        }

        // Start matching the object names
        return m_sRequestLabel.equals(sRequestLabel);
    }

    /**
     * Returns the hash code for the object.
     *
     * @return <code>int</code>
     */
    public int hashCode() {
        return m_nHashCode;
    }

    /**
     * Getter for the request label.
     *
     * @return <code>String</code>
     */
    public String getRequestLabel() {
        return m_sRequestLabel;
    }

    /**
     * Getter for the source server Id.
     *
     * @return <code>int</code>
     */
    public int getSourceServerId() {
        return m_nSrcServerId;
    }

    /**
     * Getter for the target server Id.
     *
     * @return <code>int</code>
     */
    public int getTargetServerId() {
        return m_nTgtServerId;
    }

    /**
     * Returns the string representation of the object.
     *
     * @return <code>String</code>
     */
    public String toString() {
        return "Request: " + m_sRequestLabel
            + "; Src=" + m_nSrcServerId
            + "; TgtId=" + m_nTgtServerId;
    }
}
