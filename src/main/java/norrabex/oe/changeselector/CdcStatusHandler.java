package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.oe.base.State;

/**
 * This class handles the CS_STATUS request. It simply returns a status of
 * ACTIVE if CdcChangeSelector is in running or waiting state, otherwise
 * returns INACTIVE.
 */
public class CdcStatusHandler extends ChangeSelectorStatusHandler
{

    /** Wrapping ChangeSelectorManager instance. */
    private final CdcChangeSelectorManager m_SqlServerCsManager;

    /**
     * Constructs the CdcStatusHandler object.
     * 
     * @param parent
     *            parent ChangeSelectorManager instance
     */
    public CdcStatusHandler(ChangeSelectorManager parent)
    {
        super(parent);
        // The cast requires the parent to be a CdcChangeSelectorManager. Any other manager fails
        // here with a ClassCastException, at construction rather than on the first request.
        m_SqlServerCsManager = (CdcChangeSelectorManager) parent;
    }

    /**
     * Processes CS_STATUS command. Simply returns ACTIVE if CdcChangeSelector
     * is in running or waiting state, otherwise returns INACTIVE.
     * 
     * @param request
     *            the Request object with status command
     * @param csMsg
     *            the ChangeSelectorMessage object
     */
    public ChangeSelectorMessage processRequest(Request request,
            ChangeSelectorMessage csMsg)
    {
        if (csMsg.getMessageCode() != ChangeSelectorMessage.CS_STATUS)
        {
            throw new IllegalArgumentException(
                    "CdcStatusHandler can only handle CS_STATUS");
        }

        // The incoming message is changed in place and returned. INACTIVE is set first, so every
        // path below that does not find an active selector reports INACTIVE.
        ChangeSelectorMessage csMessage = csMsg;
        csMessage.setResponse("INACTIVE");
        CdcChangeSelector changeSelector = m_SqlServerCsManager.getCs();
        // If no change selector exists yet, the status is INACTIVE.
        if (changeSelector == null)
        {
            return csMessage;
        }
        State currentState = changeSelector.getState();
        if (currentState.isRunning() || currentState.isWaiting())
        {
            csMessage.setResponse("ACTIVE");
        }
        return csMessage;
    }

}
