/*
 * Handles the CS_START command. It answers "+OK" and starts a new Postgres change selector through
 * PostgresCsCreator when none exists, or when the current one is shutting down or stopping, after
 * polling every second until that one reports stopped. A running selector is left untouched, and a
 * failed creation replaces the reply with an error message.
 */
package norrabex.oe.changeselector;

import norrabex.dataflow.Request;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class PostgresStartHandler extends ChangeSelectorStartHandler {

    // For easier access to PostgresCsManager methods
    private final PostgresCsManager postgresCsManager;
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    // Constructor
    public PostgresStartHandler(ChangeSelectorManager parent) {
        super(parent);
        this.postgresCsManager = (PostgresCsManager) parent;
    }

    @Override
    public ChangeSelectorMessage processRequest(
            Request request, ChangeSelectorMessage csMsg) throws InterruptedException {

        // 5: CS_START
        if ((csMsg.getMessageCode() != ChangeSelectorMessage.CS_START)) {
            throw new  IllegalArgumentException
                ("CdcStartHandler can only handle CS_START");
        }

        csMsg.setResponse("+OK");
        ChangeSelector cs
            = postgresCsManager.getChangeSelector();
        boolean bStartCs = false;
        if (cs == null) {
            bStartCs = true;
        }
        else if (cs.isShutdownSet() || cs.isStopping() || cs.isStopped()) {
            // Interrupts are swallowed, so this loop keeps polling until the old selector reports
            // stopped.
            while (!cs.isStopped()) {
                try {
                    Thread.sleep(1000);
                }
                catch (InterruptedException e) {
                    // ignore
                }
            }
            bStartCs = true;
        }
        if (bStartCs) {
            Object[] args = {m_server.getLabel()};
            LOG.logInfo(omniMessages.csStartCSProcess(args));
            cs = PostgresCsCreator.getChangeSelector(m_server, postgresCsManager);
            // A null result means creation failed.
            if (cs == null) {
                String sResponse = omniMessages.csSQLServerCsNotStarted();
                LOG.logError(sResponse);
                csMsg.setErrorResponse(sResponse);
            }
        }

        return csMsg;
    }
}
