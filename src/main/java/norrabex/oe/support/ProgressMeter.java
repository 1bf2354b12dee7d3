package norrabex.oe.support;

import java.util.List;

import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * A ProgressMeter class is used by two or more Micro-controllers to track the
 * progress of a request. The object keeps track of what has been done and what
 * needs to be done by each Micro-controller.<br><br>
 *
 * Responsibilities:<br>
 * <ul>
 * <li>Store the state of the targets managed by the data flow manager. The
 *  targets include the Source Controller and N number of Target Controllers.
 * </li>
 * <li> Stores the transactions in the appropriate state. States include
 * <ul>
 *      <li>Waiting processing: Transactions are waiting processing</li>
 *      <li>In processing: Transactions that are currently being processing</li>
 *      <li>Applied with error: Transaction were processed with an error</li>
 * </ul>
 * <li>
 * Ensures that responses from micro-controllers/components are valid by
 * checking the validity of the source and session (restart).
 * </li>
 *</ul>
 */
public abstract class ProgressMeter {
    /**
     * Resolved once when the class loads and shared by all meters.
     */
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Logger for this class.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger( ProgressMeter.class );

    // Starting array size for the target states
    protected static final int INITIAL_ARRAY_SIZE = 8;
    // The server label
    protected final String m_sServerLabel;
    // The server ID
    protected final int m_nServerId;
    // The name of the request associated with this progress meter
    protected String m_sRequestLabel;
    // RequestID
    protected int m_nRequestId;
    // Current session ID
    protected String m_sSessionID = "";
    // Current restart session ID
    protected long m_nRestartID = 0;
    // Number of Target elements in the target state array.
    protected int m_nNumServers;
    // Server Id Array
    protected int[] m_nServerArr;
    // Whether the object is valid (or needs to be destroyed).
    protected boolean m_bValid = true;

    /**
     * Constructor.
     *
     * @param dbmsServer The DBMS Server.
     * @param request The Request.
     */
    ProgressMeter(OmniServer dbmsServer, Request request) {
        // The label comes from getRequestID() and the numeric id from getRequestNumber().
        // acceptFeedbackMessage() compares only the numeric id.
        m_sServerLabel = dbmsServer.getServerLabel();
        m_nServerId = dbmsServer.getServerId();
        m_sRequestLabel = request.getRequestID();
        m_nRequestId = request.getRequestNumber();
        m_nNumServers = 0;
        // Only the first m_nNumServers slots hold target ids. Growing beyond INITIAL_ARRAY_SIZE
        // (8) is left to the subclass addServer().
        m_nServerArr = new int[INITIAL_ARRAY_SIZE];
    }

    /**
     * Returns the label of the source server associated with this PM.
     *
     * @return <code>String</code> server label
     */
    public String getServerLabel() {
        return m_sServerLabel;
    }

    /**
     * Returns the name of the request associated with this PM.
     *
     * @return <code>String</code> the name of the request
     */
    public String getRequestName() {
        return m_sRequestLabel;
    }

    /**
     * <p>This method is used to signal that the ProgressMeter
     * was initialized, i.e. a session ID has been set.</p>
     *
     * @return <code>boolean</code> initialization state
     */
    public synchronized boolean isInitialized() {
        // Initialized means a non-empty session id, so restart("", n) leaves the meter
        // uninitialized. The session id must never be null, because this method and
        // isValidSessionID() dereference it.
        return m_sSessionID.length() > 0;
    }

    /**
     * This method is used to set a new session and restart id
     * for the ProgressMeter. This allows the ProgressMeter to
     * use the ids to differentiate between transactions from different
     * sessions and restart events.
     *
     * @param sSessionID The identifier of the session.
     * @param nRestartID The unique identifier for the restart.
     */
    public synchronized void restart(String sSessionID, long nRestartID) {
        // m_bValid is not checked here, so a destroyed meter can receive a session id again but
        // remains invalid.
        m_sSessionID = sSessionID;
        m_nRestartID = nRestartID;
    }

    /**
     * Checks the validity of the session ID for the
     * ProgressMeter. This method is used to determine if processed
     * transactions are from the current session (restart).
     *
     * @param sSessionID The identifier of the session
     * @return <code>boolean</code> true indicates the ProgressMeter contains a
     *      valid session id.
     */
    public synchronized boolean isValidSessionID(String sSessionID)
    {
        // The match is exact and case-sensitive, and a null argument returns false.
        return m_sSessionID.equals(sSessionID);
    }

    /**
     * Returns a String representation of the object in user
     * readable format.
     *
     * @return <code>String</code> user readable string
     */
    public synchronized String toString() {
        StringBuffer buffer = new StringBuffer(1024);
        buffer.append(m_sServerLabel);
        buffer.append(" isValid: " + m_bValid);
        buffer.append(" Request: " + m_sRequestLabel).append("\n");
        buffer.append(" SessionID: " + m_sSessionID
            + " RestartID: " + m_nRestartID);
        buffer.append(" Targets: (" + m_nNumServers + ")\n");

        // After destroy() the count is 0, so this loop never touches the cleared array.
        for (int i = 0; i < m_nNumServers; i++) {
            buffer.append("[");
            // Each target adds an opening bracket and no closing one. For example, targets 3 and 5
            // print "[Id=3, [Id=5, ".
            buffer.append("Id=" + Integer.toString(m_nServerArr[i]) + ", ");
        }

        return buffer.toString();
    }

    /**
     * Destroys the state of the PM and marks it as invalid.
     *
     * The method is synchronized because it may be called from different threads from
     * the static methods of ProgressMeterManager.
     */
    public synchronized void destroy() {
        // The count is reset together with nulling the array, so loops bounded by m_nNumServers,
        // such as getServerIndex(), run zero times. Clearing the session id makes both checks in
        // verifyValidProgressMeter() fail.
        m_bValid = false;
        m_sSessionID = "";
        m_nNumServers = 0;
        m_nServerArr = null;
    }

    /**
     * This is the callback method used by the Source Controller to add
     * a transaction to a specific target.
     * The method is invoked for every transaction coming to the
     * Source Controller. The nNumFlows parameter determine how many flows the
     * specific transaction should passes prior to being consumed and
     * applied by the target Omni process.
     *
     * @param tranAdd  The transaction to add.
     * @param nNumFlows How many flows in the target.
     * @return TransactionStatus An object describing the transaction state
     */
    public abstract TransactionStatus addTransaction(
        Transaction tranAdd, int nNumFlows);

    /**
     * This method is invoked from the Apply Controller once the transaction
     * has been successfully applied by the target Omni process.
     *
     * @param tStatus  The transaction status.
     */
    public abstract void completeTransaction(TransactionStatus tStatus);

    /**
     * This method is used by the Source Controller
     * to retrieve the list of transactions which have been
     * successfully applied.
     *
     * @return <code>List<Transaction></code>
     */
    public abstract List<Transaction> getAppliedTranList();

    /**
     * This method is invoked by the Source Controller to retrieve
     * the list of transactions which encountered apply error during
     * apply.
     *
     * @return <code>List<Transaction></code>
     */
    public abstract List<Transaction> getApplyErrorTranList();

    /**
     * Purges the passed transactions from the ProgressMeter.
     *
     * @param listTran The list of transaction Ids to be purged
     */
    public abstract void cleanupAppliedTransactions(List<Transaction> listTran);

    /**
     * This method is used when a new Target has been established,
     * to reset the state kept for it.
     *
     * @param nServerId The internal server ID of the target server.
     */
    public abstract void resetTargetState(int nServerId);

    /**
     * This method is used to handle the specifics which are required
     * to couple (link) Source Controller with Apply Controller at runtime.
     *
     * @param coupler The ComponentCoupler object representing the link.
     */
    public abstract void addCoupler(ComponentCoupler coupler);

    /**
     * This method is used by Source Controller to determine whether there are
     * still transactions being tracked by the ProgressMeter.
     *
     * @return <code>boolean</code> is Drained
     */
    public abstract boolean isDrained();

    /**
     * Registers a server which has not been seen yet by this ProgressMeter.
     *
     * @param nServerId The internat ID of the target server.
     * @return int The index of the added server
     */
    protected abstract int addServer(int nServerId);

    /**
     * This method is used to indicate if ProgressMeter
     * is in valid state or it has to be dropped.
     *
     * @return <code>boolean</code> is Valid
     */
    public abstract boolean isValid();

    /**
     * This method is used internally to determine if a specific
     * ProgressMeter instance is valid. If invalid, a runtime
     * exception can be thrown or a faulty state will be returned.
     * 1. Operation on a progress meter which has been destroyed.
     * 2. Operation has been performed on a progress meter before
     * the session was established.
     *
     * @param sTypeMeter The type of progress meter.
     * @param bThrowException Whether to throw an exception when invalid
     * @return <code>boolean</code> Valid Progress Meter
     */
    protected boolean verifyValidProgressMeter(String sTypeMeter,
        boolean bThrowException) {

        // Both conditions are checked. When throwing, the first failing check wins, so a destroyed
        // meter always reports pmInvalid rather than the session message.
        boolean bValid = true;

        if (!m_bValid) {
            if (bThrowException) {
                Object[] args = new Object[]{sTypeMeter};
                String sMsg = omniMessages.pmInvalid(args);
                // A destroyed meter is logged as a warning, while a missing session (below) is
                // logged as an error.
                LOG.logWarning(sMsg);
                throw new ProgressMeterRuntimeException(sMsg);
            }

            bValid = false;
        }

        // An empty session id means restart() has not yet supplied one, or destroy() cleared it.
        if ("".equals(m_sSessionID)) {
            if (bThrowException) {
                Object[] args = new Object[]{sTypeMeter};
                String sMsg = omniMessages.pmInvalidSessionId(args);
                LOG.logError(sMsg);

                throw new ProgressMeterRuntimeException(sMsg);
            }

            bValid = false;
        }

        return bValid;
    }

    /**
     * Returns the index of a target server within
     * the server array
     *
     * @param nServerId The internal ServerID
     * @return int The offset in the array, -1 if not found
     */
    protected int getServerIndex(int nServerId) {
        // This is a linear scan over the registered targets. It returns -1 when the id is absent
        // and after destroy().
        for (int i = 0; i < m_nNumServers; i++) {
            if (m_nServerArr[i] == nServerId) {
                return i;
            }
        }

        return -1;
    }

    /**
     * Retrieve (or add) array index for a target server.
     *
     * @param nServerId The internal ServerID
     * @return <code>int</code> The offset within the server array
     */
    protected int verifyOrAddServer(int nServerId) {
        // The lookup comes first, so addServer() is reached only for an id not yet registered, and
        // duplicates are not added.
        int idx = getServerIndex(nServerId);
        if (idx >= 0) {
            return idx;
        }

        idx = addServer(nServerId);
        return idx;
    }

    /**
     * This method is used to verify whether the given message
     * comes from the server and request which are
     * managed by the current ProgressMeter
     *
     * @param tranMsg The feedback message, to be tested.
     * @return <code>boolean</code> Is accpeted Feedback Message
     */
    protected boolean acceptFeedbackMessage(RequestFeedbackMessage tranMsg) {
        // Verify the source id (server)
        int nSourceId = tranMsg.getSourceId();
        // The numeric server id is compared, not the server label that ProgressMeterManager uses
        // to find meters.
        if (nSourceId != m_nServerId) {
            return false;
        }

        // Verify the request ID
        int nRequestId = tranMsg.getRequestId();
        // The request number from the constructor is compared, not the request label.
        if (nRequestId != m_nRequestId) {
            return false;
        }

        // The session ID is not checked here
        return true;
    }
}
