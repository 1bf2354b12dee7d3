package norrabex.oe.support;

import java.util.ArrayList;

import norrabex.dataflow.Request;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class acts as the interface to the ProgressMeter
 * subsystem.
 * First of all, the class serves as a container for
 * the list of ProgressMeter objects.
 * Second, it provides static methods to create and destroy
 * ProgressMeter instances and also returns the required
 * ProgressMeter object prior to any other operation.
 */
public class ProgressMeterManager {
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Logger for this class.
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger( ProgressMeterManager.class );

    /**
     * The list is shared by all threads. Every read or change synchronizes on the list object
     * itself.
     */
    private static ArrayList<ProgressMeter> m_listInstances =
        new ArrayList<ProgressMeter>(10);

    /**
     * Returned by getIndexInList() when no meter matches.
     */
    private static final int PM_NOT_FOUND = -1;

    /**
     * Retrieves an existing ProgressMeter object from the static
     * collection.
     * If the matching ProgressMeter is not found, the method simply
     * returns null.
     * The state of the progress meter is not validated.
     *
     * @param dbmsServer The source server of the Source Controller
     * @param request The Request of the Source Controller
     * @return <code>ProgressMeter</code> The progress meter instance
     */
    public static ProgressMeter getInstance(OmniServer dbmsServer, Request request) {
        // Null arguments return null without logging.
        if (dbmsServer == null || request == null) {
            return null;
        }

        ProgressMeter reqPMeter = null;
        String sServerLabelToSearch = dbmsServer.getServerLabel();
        String sRequestLabel = request.getRequestID();

        // Search in all available ProgressMeters
        synchronized (m_listInstances) {
            // Meters are matched on the server label plus the request id string. createInstance()
            // keeps at most one meter per pair, so the first match is the only one.
            for (ProgressMeter pm : m_listInstances) {
                if (pm.getServerLabel().equals(sServerLabelToSearch)) {
                    if (pm.getRequestName().equals(sRequestLabel)) {
                        reqPMeter = pm;
                        break;
                    }
                }
            }
        }

        // The third argument is true when no meter was found.
        Object[] args = new Object[]{sServerLabelToSearch, sRequestLabel, (reqPMeter == null)};
        LOG.logDebug(omniMessages.pmRetrievedPm(args));

        return reqPMeter;
    }

    /**
     * Removes an already created ProgressMeter instance from the
     * collection and destroys it.
     *
     * The method does not do additional state persistency operations,
     * I.e. it simply replies on the 'destroy()' method of the PM.
     *
     * If the object cannot be found within the collection, a warning
     * is logged.
     *
     * @param dbmsServer The source server of the Source Controller
     * @param request The Request of the Source Controller
     */
    public static void destroyInstance(
        OmniServer dbmsServer, Request request) {
        // Null arguments are ignored without logging.
        if (dbmsServer == null || request == null) {
            return;
        }

        String sServerLabel = dbmsServer.getServerLabel();
        String sRequestLabel = request.getRequestID();
        Object[] args = new Object[]{ sServerLabel, sRequestLabel };

        ProgressMeter pm = null;

        // Search and remove the instance in the list
        synchronized (m_listInstances) {
            // The lookup and the removal run under one lock, so another thread cannot shift the
            // index between them.
            int nListIndex = getIndexInList(sServerLabel, sRequestLabel);

            if (nListIndex >= 0) {
                pm = m_listInstances.remove(nListIndex);
            }
        }

        // A missing meter, including a second destroy of the same pair, only logs a warning and
        // never throws.
        if (pm == null) {
            LOG.logWarning(omniMessages.pmUnableDestroyNonExist(args));
            return;
        }

        // ProgressMeter instance was found in the list, call destroy()
        pm.destroy();
        // destroy() runs after the list lock is released. The meter is no longer reachable through
        // the manager, and earlier holders see m_bValid false.
        LOG.logDebug(omniMessages.pmDestroyedPm(args));
        return;
    }

    /**
     * This method is used to create a new (non-existing)
     * Progress Meter instance with the implementation matching
     * the type of the request. An attempt to add a ProgressMeter
     * that is already part of the static collection throws a
     * ProgressMeterRuntimeException runtime exception.
     *
     * @param dbmsServer The source server of the Source Controller
     * @param request The Request of the Source Controller
     * @return <code>ProgressMeter</code>
     */
    public static ProgressMeter createInstance(OmniServer dbmsServer, Request request) {
        // Quiet mode
        if ((dbmsServer == null) || (request == null)) {
            // Null arguments return null, unlike a duplicate, which throws.
            return null;
        }

        String sServerLabel = dbmsServer.getServerLabel();
        String sRequestLabel = request.getRequestID();
        Object[] args = new Object[]{ sServerLabel, sRequestLabel };

        ProgressMeter pm;

        // Search in all available ProgressMeters
        synchronized (m_listInstances) {
            // The duplicate check and the add share one lock, so two concurrent creates for the
            // same pair cannot both succeed.
            int nListIndex = getIndexInList(sServerLabel, sRequestLabel);

            if (nListIndex != PM_NOT_FOUND) {
                String sMsg = omniMessages.pmAlreadyExists(args);
                LOG.logError(sMsg);
                throw new ProgressMeterRuntimeException(sMsg);
            }

            // Request type 2 is a copy request, 1 a change request
            int typeRequest = request.getRequestType();
            // Any other type value, including 0 or a negative value, gets a SyncProgressMeter.
            if (typeRequest == 2) {
                pm = new CopyProgressMeter(dbmsServer, request, true);
            } else if (typeRequest == 1) {
                pm = new ChangeProgressMeter(dbmsServer, request, true);
            } else {
                pm = new SyncProgressMeter(dbmsServer, request);
            }

            // The list grows past its initial capacity of 10 as needed.
            m_listInstances.add(pm);

            LOG.logDebug(omniMessages.pmCreatedPm(args));
        }

        return pm;
    }

    /**
     * Searches the list of PM objects for a particular instance.
     * The method does not check for the validity of the progress meter.
     * The callers are responsible for synchronizing on the list.
     *
     * @param sServerLabel The label of the source server.
     * @param sRequestName The name of the request for this PM.
     * @return int The list index, < 0 means it hasn't been found
     */
    private static int getIndexInList(String sServerLabel,
        String sRequestName) {

        ProgressMeter pm = null;
        // The size is read once. This is consistent only because callers hold the list lock for
        // the whole scan.
        int nCount = m_listInstances.size();
        int nIndex = PM_NOT_FOUND;

        for (int i = 0; i < nCount; i++) {
            // Get current object from the list
            pm = m_listInstances.get(i);

            // Compare against the remaining parameters
            if (!pm.getServerLabel().equals(sServerLabel)) {
                continue;
            }

            if (pm.getRequestName().equals(sRequestName)) {
                nIndex = i;
                break;
            }
        }

        return nIndex;
    }
}
