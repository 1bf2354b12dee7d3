/*
 * Sends "RefreshModel VersionOnly" with the quoted model name to each refresh host, one host at a
 * time, over listener connections opened at the start. Contact failures are swallowed, and a host
 * without a connection gets only the "Processing" notice. A "-ERR" reply or an I/O error is
 * recorded for that host through setError and dispatched, and the loop continues with the next
 * host.
 */
package norrabex.client.generic.refreshagent;

import java.io.IOException;
import java.util.List;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Model;
import norrabex.util.QuotedStringTokenizer;

public class UpdateVersionAssistant  extends AbstractAssistant 
{
    UpdateVersionAssistant(Model metadata, Host[] refreshHosts, Host localHost,  MessageDispatcher dispatcher )
    {
        super(metadata, refreshHosts, localHost, dispatcher);
    }

    void execute()
    {
        resetError();
        processUpdateModelVersion();
    }
    
    private void processUpdateModelVersion()
    {
        List<Host>[] hopsToDest = getHopsToRefreshHosts();
        Host[] hostsToContact = getHostsToContact(hopsToDest);
        Connection[] connections = new Connection[hostsToContact.length];
        try
        {
            contactAllHosts(hostsToContact, false, connections);
        }
        catch (ContactException e)
        {
            // hosts without a connection are skipped below
        }
        catch (InterruptedException e)
        {
            // hosts without a connection are skipped below
        }

        HostModelVersion[] modelVersion = new HostModelVersion[m_refreshHosts.length];

        String sQuotedModel = QuotedStringTokenizer.getQuotedString(m_sModelName, '"');            
        String sCommand = "RefreshModel VersionOnly " + sQuotedModel;
        String sCurrentHost = "";
        
        for (int i = 0; i < m_refreshHosts.length; i++)
        {
            sCurrentHost = m_refreshHosts[i].getLabel();
            try
            {
                // The command is wrapped for the host's hop list before sending, while the notice
                // shows the plain command.
                String sCommandToSend = CommandRouter.routeCommand(sCommand, hopsToDest[i]);
                m_dispatcher.dispatchInfo(sCurrentHost, "Processing " + sCommand);

                Connection connToUse = connections[i];
                if (connToUse != null)
                {
                    connToUse.writeLine(sCommandToSend);
                    // Blocks until a complete response arrives or the connection ends.
                    String sResponse = ResponseUtil.getResponse(connToUse);

                    if (sResponse.startsWith("-ERR"))
                    {
                        String sError = ResponseUtil.extractError(sResponse);
                        setError(sCurrentHost, sError);
                        m_dispatcher.dispatchError(sCurrentHost, sError);                        
                    }                   
                }
            }
            catch (IOException e)
            {
                setError(sCurrentHost, e.getMessage());
                m_dispatcher.dispatchError(sCurrentHost, e.getMessage());
            }
        }

        // Connections are closed after every host has been tried.
        disconnectListeners(connections);
    }
}
