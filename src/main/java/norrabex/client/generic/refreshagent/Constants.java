/*
 * Holds the option strings that name the refresh timeouts for queue drain, replication request,
 * copy request and table capture.
 */
package norrabex.client.generic.refreshagent;

public interface Constants {
    public static final String QUEUEDRAIN_TIMEOUT = "--queuedrain";
    public static final String REPLREQ_TIMEOUT = "--replreq";
    public static final String COPYREQ_TIMEOUT = "--copyreq";
    public static final String TABLECAPTURE_TIMEOUT = "--tablercapture";
}
