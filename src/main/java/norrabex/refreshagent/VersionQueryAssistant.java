package norrabex.refreshagent;

import java.util.ArrayList;
import java.util.List;

import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.util.QuotedStringTokenizer;

/** Class used by {@link RefreshAgent} to obtain a model's version
    information.
*/
public class VersionQueryAssistant extends AbstractAssistant {
 //-------------------------------------------------------------------------//
 // Constructor
 //-------------------------------------------------------------------------//

    /** Create a {@code VersionQueryAssistant} object, passing the parameters
        to the parent constructor untouched.  Most of the work of this class
        is done by the parent's methods.
    */
    VersionQueryAssistant(String         sModelName,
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

    /** The version query does not do any other type of execution.
        {@link #executeQuery()} is used instead. However, the parent class
        requires this method to be present, so it is implemented here to do
        nothing.
    */
    void execute() throws InterruptedException {
    }

 //-------------------------------------------------------------------------//
 // Public Methods
 //-------------------------------------------------------------------------//

    /** Query the model version information at each of the hosts on which the
        model is to be refreshed.  This first contacts each of the hosts in
        parallel, meaning that all will attempt to connect at the same time.
        Once all connections have been established, all the hosts are
        queried in parallel with the request being logged when it goes out
        and the response being logged as it comes back.
    */
    HostModelVersion[] executeQuery() {
        // Errors are cleared first so that only failures from this query are reported.
        resetError();                                            // Start fresh.
        return processGetModelVersion();                         // Do the work.
    }


 //-------------------------------------------------------------------------//
 // Private Methods
 //-------------------------------------------------------------------------//

    /** Send model version query information to each of the hosts on which the
        model is to be refreshed.  This is done in parallel, meaning either
        successes or failures show up as responses occur.
    */
    private HostModelVersion[] processGetModelVersion() {
        // Determine which hosts need to be contacted from which local listener
        // and then contact them.

        List<ArrayList<OmniHost>> hopsToDest  = getHopsToRefreshHosts();
        OmniHost[]                hostsToContact
                                  = getHostsToContact(hopsToDest);
        // This array is read below by refresh-host index. It is expected to have one slot per
        // refresh host, in m_refreshHosts order.
        Connection[]              connections
                                  = new Connection[hostsToContact.length];

        try {
            // This fills the connections array. A null slot means the host could not be reached.
            // Failures are swallowed so that the reachable hosts are still queried.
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
        // A slot stays null for any host without a connection. parallelExecute() receives the
        // array with those null slots.
        CommandExecutor[]  executors
                               = new CommandExecutor[m_refreshHosts.size()];
        String             sQuotedModel
                               = QuotedStringTokenizer.getQuotedString(m_sModelName, '"');
        String             sCommand
                               = "ModelVersion " + sQuotedModel;

        // Process the command against each of the hosts, creating a separate
        // command executor for each that can be run in parallel below.

        for (int i = 0; i < m_refreshHosts.size(); i++) {
            Connection connToUse = connections[i];

            if (connToUse != null) {
                executors[i] = new CommandExecutor(m_refreshHosts.get(i),
                                                   hopsToDest.get(i),
                                                   sCommand,
                                                   null,
                                                   connToUse);
            }
        }
        try {
            // An interrupt is swallowed, and the results below are read regardless.
            parallelExecute(executors);
        } catch (InterruptedException e) {
            // See earlier comments about the InterruptedException.
        }

        // Parse the model version information from each of the model version
        // commands that were executed. Hosts that could not be queried get
        // an entry with empty version strings.

        for (int i = 0; i < m_refreshHosts.size(); i++) {
            // Every refresh host gets a non-null entry. Hosts that were unreachable or whose query
            // failed get empty version strings, so callers need no per-index null check.
            if ((executors[i] != null) && executors[i].isSuccessful()) {
                String sResponse = executors[i].getResult();
                modelVersion[i] = parseModelVersion(m_sModelName,
                                                    m_refreshHosts.get(i),
                                                    sResponse);
            } else {
                modelVersion[i]
                        = new HostModelVersion(m_sModelName,
                                               m_refreshHosts.get(i).getLabel(),
                                               "",    // No current version.
                                               "");   // No newer version.
            }
        }
        // The listeners are released only after all results have been parsed.
        disconnectListeners(connections);
        return modelVersion;
    }

    /** Parse the {@code HostModelVersion} object from the string that would
        have been returned by one of the rows of a model version command.
        @param sModelName Name of the model for which the response was received.
        @param host Host object for the host label that was used to obtain
               the host model version string.
        @param sResponse The response to the model version command, including
               the current model version number and the newer model version
               number.
        @return A {@code HostModelVersion} object that contains the host and
                model identification and the division of the model version
                string into current and newer parts.
    */
    private static HostModelVersion parseModelVersion(String   sModelName,
                                                      OmniHost host,
                                                      String   sResponse)
    {
        // Without a tab, the whole response is used as both the current and the newer version.
        String sCurrentVersion = sResponse;
        String sNewerVersion   = sResponse;
        // Only the first tab splits the response, and the tab itself belongs to neither part.
        // Example: "Curr Ver: 12\tNew Ver: 13" yields " 12" and " 13". The leading space is kept,
        // since nothing is trimmed.
        int    nTabLocation    = sResponse.indexOf('\t');

        // When nTabLocation >= 0, it indicates that the response being given
        // was of the multi-piece form where we have the current model version
        // number in front of the tab and the newer model version number after
        // the tab.

        if (nTabLocation >= 0) {
            sCurrentVersion = sResponse.substring(0, nTabLocation);
            sNewerVersion   = sResponse.substring(nTabLocation + 1);
        }

        // Each part may carry a label in front of a colon, e.g.
        //     Curr Ver: ###
        // Anything up to and including the first colon is dropped; parts
        // without such a label are used as they are.

        int nColonLocation = sCurrentVersion.indexOf(':');

        // The test is > 0 rather than >= 0, so a colon at position 0 is not treated as a label and
        // the text is kept whole. Only the first colon is cut: "a:b:c" becomes "b:c".
        if (nColonLocation > 0) {
            sCurrentVersion = sCurrentVersion.substring(nColonLocation + 1);
        }
        nColonLocation = sNewerVersion.indexOf(':');

        if (nColonLocation > 0) {
            sNewerVersion = sNewerVersion.substring(nColonLocation + 1);
        }
        return new HostModelVersion(sModelName,
                                    host.getLabel(),
                                    sCurrentVersion,
                                    sNewerVersion);
    }
}
