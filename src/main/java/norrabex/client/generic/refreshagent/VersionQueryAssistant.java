/*
 * Queries the model version on each refresh host. After opening listener connections, it sends a
 * quoted "ModelVersion" command in parallel to every connected host and parses each successful
 * reply into current and newer versions. Hosts that were unreachable, failed, or did not succeed
 * before an interrupt get empty version strings, so the array holds an entry for each refresh
 * host.
 */
package norrabex.client.generic.refreshagent;

import java.util.List;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Model;
import norrabex.util.QuotedStringTokenizer;

public class VersionQueryAssistant extends AbstractAssistant 
{
    VersionQueryAssistant(Model metadata, Host[] refreshHosts, Host localHost,  MessageDispatcher dispatcher )
    {
        super(metadata, refreshHosts, localHost, dispatcher);
    }

    void execute() throws InterruptedException 
    {
        // Does nothing; the query runs through executeQuery()
    }

    HostModelVersion[] executeQuery()
    {
        resetError();

        // Send ModelVersion command
        return  processGetModelVersion();
    }



    private HostModelVersion[] processGetModelVersion() 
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
            // hosts without a connection get an empty version below
        }
        catch (InterruptedException e)
        {
            // hosts without a connection get an empty version below
        }

        HostModelVersion[] modelVersion = new HostModelVersion[m_refreshHosts.length];
        // Sized by refresh hosts, so a host without a connection leaves a null executor.
        CommandExecutor[] executors = new CommandExecutor[m_refreshHosts.length]; 
        String sQuotedModel = QuotedStringTokenizer.getQuotedString(m_sModelName, '"');
        String sCommand = "ModelVersion " + sQuotedModel;

        for (int i = 0; i < m_refreshHosts.length; i++)
        {
            Connection connToUse = connections[i];
            if (connToUse != null)
            {
                executors[i] = new CommandExecutor(m_refreshHosts[i], hopsToDest[i], sCommand, null, connToUse);            
            }
        }

        try
        {
            parallelExecute(executors);
        }
        catch (InterruptedException e)
        {
            // unfinished executors are reported as empty versions below
        }


        for (int i = 0; i < m_refreshHosts.length; i++)
        {
            // A null executor counts as a failure.
            if (executors[i] != null && executors[i].isSuccessful())
            {
                String sResponse = executors[i].getResult(); 
                modelVersion[i] = parseModelVersion(m_sModelName, m_refreshHosts[i], sResponse);
            }
            else
            {
                modelVersion[i] = new HostModelVersion(m_sModelName, m_refreshHosts[i].getLabel(), "", "");
            }
        }

        // Connections are closed only after all results have been read.
        disconnectListeners(connections);
        return modelVersion;
    }

    /**
     * Splits the reply at the first tab into current and newer parts, then removes from each part
     * everything up to its first colon when that colon is past index zero. "cur:1.4\tnew:1.5"
     * gives 1.4 and 1.5; "v:2" with no tab gives 2 for both; ":3" stays ":3".
     */
    private static HostModelVersion parseModelVersion(String sModelName, Host host, String sResponse)
    {
        String sCurrentVersion = sResponse;
        String sNewerVersion = sResponse;
        // 9 is the tab character code.
        int nTabLocation = sResponse.indexOf(9);
        if (nTabLocation >= 0)
        {
            sCurrentVersion = sResponse.substring(0, nTabLocation);
            sNewerVersion = sResponse.substring(nTabLocation + 1);
        }

        int nColonLocation = sCurrentVersion.indexOf(':');
        if (nColonLocation > 0)
        {
            sCurrentVersion = sCurrentVersion.substring(nColonLocation + 1);
        }

        nColonLocation = sNewerVersion.indexOf(':');
        if (nColonLocation > 0)
        {
            sNewerVersion = sNewerVersion.substring(nColonLocation + 1);
        }

        return new HostModelVersion(sModelName, host.getLabel(), sCurrentVersion, sNewerVersion);
    }
}
