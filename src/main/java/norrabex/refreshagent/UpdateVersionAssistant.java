package norrabex.refreshagent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.util.QuotedStringTokenizer;

/** Class used by {@link RefreshAgent} to update a model's version
    information.
*/
public class UpdateVersionAssistant extends AbstractAssistant {
 //-------------------------------------------------------------------------//
 // Constructor
 //-------------------------------------------------------------------------//

    /** Create an {@code UpdateVersionAssistant} object, passing the parameters
        to the parent constructor untouched.  Most of the work of this class
        is done by the parent's methods.
    */
    UpdateVersionAssistant(String         sModelName,
                           OmniMetaData   data,
                           List<OmniHost> refreshHosts,
                           OmniHost       localHost,
                           MessageDispatcher dispatcher)
    {
        super(sModelName, data, refreshHosts, localHost, dispatcher);
    }

 //-------------------------------------------------------------------------//
 // Abstract Method Defined in AbstractAssistant
 //-------------------------------------------------------------------------//

    /** Execute the model version updates.  The model and the hosts are
        passed through the constructor to the parent.  This method calls
        the appropriate processing method.
    */
    void execute() {
        // Errors are cleared first so that only setError() calls from this run are reported.
        resetError();                                            // Start fresh.
        processUpdateModelVersion();                             // Do the work.
    }

 //-------------------------------------------------------------------------//
 // Private Methods
 //-------------------------------------------------------------------------//

    /** Send model version updates to each of the hosts on which the model is
        to be be refreshed.  This is not done in parallel, meaning a response
        from one host must be received before sending to the next.
    */
    private void processUpdateModelVersion() {
        // Determine which hosts need to be contacted from which local listener
        // and then contact them.

        List<ArrayList<OmniHost>> hopsToDest  = getHopsToRefreshHosts();
        OmniHost[]                hostsToContact
                                  = getHostsToContact(hopsToDest);
        // The loop below reads connections[i] once per refresh host. The array is therefore
        // expected to have one slot per refresh host, in the same order as m_refreshHosts.
        Connection[]              connections
                                  = new Connection[hostsToContact.length];

        try {
            // This fills the connections array. A slot left null means that host could not be
            // reached, and it is skipped below. The exceptions are swallowed so that the hosts
            // that were reached still receive the command.
            contactAllHosts(hostsToContact,
                            false,             // false => not source-side cmds.
                            connections);
        } catch (ContactException e) {
            // Ignore this exception.  At this point, one or more connections
            // have resulted in problems and the appropriate log and message
            // text have been generated for those connections. For the moment,
            // we will just keep on processing.
        } catch (InterruptedException e) {
            // Ignored as well; processing continues with whatever
            // connections were established.
        }

        HostModelVersion[] modelVersion
                                  = new HostModelVersion[m_refreshHosts.size()];
        String             sQuotedModel
                                  = QuotedStringTokenizer.getQuotedString(m_sModelName, '"');
        // The model name is quoted so that a name containing spaces is sent as a single argument.
        String             sCommand
                                  = "RefreshModel VersionOnly " + sQuotedModel;
        String             sCurrentHost
                                  = "";

        // Without using threads, we simply go from one to the next sending
        // the command and processing the pass or fail along with the error
        // message if it's an error.

        for (int i = 0; i < m_refreshHosts.size(); i++) {
            // The label is set before the try so that the IOException handler can attribute the
            // error to this host.
            sCurrentHost = m_refreshHosts.get(i).getLabel();

            try {
                // Each host gets its own routed form of the command, built from its hop list in
                // hopsToDest.
                String sCommandToSend = CommandRouter.routeCommand(sCommand,
                                                             hopsToDest.get(i));
                m_dispatcher.dispatchInfo(sCurrentHost, "Processing "
                                                        + sCommand);
                Connection connToUse = connections[i];

                // Hosts without a connection get no error recorded here. Their contact failure was
                // already logged while connecting.
                if (connToUse != null) {
                    // Send the command. The response should be either a pass
                    // or fail. If fail, cache the error message & dispatch
                    // the error.

                    connToUse.writeLine(sCommandToSend);
                    // This waits for the reply before moving on, so hosts are updated strictly one
                    // after another.
                    String sResponse = ResponseUtil.getResponse(connToUse);

                    // Only responses starting with "-ERR" count as failures. Any other reply is
                    // taken as a pass.
                    if (sResponse.startsWith("-ERR")) {
                        String sError = ResponseUtil.extractError(sResponse);
                        setError(sCurrentHost, sError);
                        m_dispatcher.dispatchError(sCurrentHost, sError);
                    }
                }
            } catch (IOException e) {
                // If we receive any type of I/O exception, record and
                // dispatch its message.

                setError(sCurrentHost, e.getMessage());
                m_dispatcher.dispatchError(sCurrentHost, e.getMessage());
            }
        }
        // This is reached even after per-host I/O failures, because those are caught inside the
        // loop.
        disconnectListeners(connections);
    }
}
