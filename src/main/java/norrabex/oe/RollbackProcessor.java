package norrabex.oe;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.refresh.AbstractDbmsAssistant;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * <code>RollbackProcessor</code> is responsible for rollback processing on
 * the replication servers of a refresh host.  It is a short-lived component.
 */
public class RollbackProcessor extends AbstractRefreshProcessor {
    
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(RollbackProcessor.class);
    /**
     * 600000 ms is ten minutes for the whole restart of saved requests.
     */
    private static final int MAX_ROLLBACK_TIME = 600000;
    private static final String EVENT_NAME = "RollbackProcessor";

    private final long m_lEndTime;
    private OmniHost m_refreshHost;
    
    /**
     * Constructor.
     * 
     * @param refreshHost the host to process
     */
    public RollbackProcessor(OmniHost refreshHost) {
        m_refreshHost = refreshHost;
        // The deadline is fixed at construction, so repeated execute calls on one instance share
        // the same ten-minute window.
        m_lEndTime = System.currentTimeMillis() + MAX_ROLLBACK_TIME;
        // 120000 ms is a two-minute lock timeout.
        m_lLockTimeout = 120000;
    }

    /**
     * Executes rollback processing.
     *
     * @return <code>true</code> if successful; <code>false</code> if not
     * and retry is required.
     *
     * @throws InterruptedException 
     */
    @Override
    public boolean execute() throws InterruptedException {

        // clear any previous error
        resetError();

        // build array of replication servers
        OmniServer[] replServers = getReplicationServers(m_refreshHost);

        Object[] args = {new Integer(replServers.length)};
        LOG.logInfo(omniMessages.mrReplServerCount(args));

        // create assistants for the DBMS systems
        AbstractDbmsAssistant[] dbmsAssistants = null;
        try {
            // Returning false here tells the caller to retry. Nothing has been locked yet, so
            // there is nothing to release.
            dbmsAssistants = createDbmsAssistants(replServers);
        } catch (GdbcSqlException se) {
            // assistants could not be created, so we just return.
            return false;
        }

        // The finally block releases the assistants and the stored active requests even when
        // capture or restart throws.
        try {
            // invoke permission to capture to gain lock
            permitCapture(dbmsAssistants, true);
            
            // now restart the saved requests
            restartSavedRequests(m_refreshHost, EVENT_NAME, m_lEndTime);
        } finally {
            // release the DBMS assistants
            discardDbmsAssistants(dbmsAssistants);
            
            // discard the stored active requests
            ActiveRequestStore.discardInstance("ActiveRequestsRestart");
        }

        // True is returned whenever no exception occurs. The outcome of the restart is not checked
        // here.
        return true;
    }
}
