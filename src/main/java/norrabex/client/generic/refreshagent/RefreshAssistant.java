/*
 * Drives a multi-host model refresh as a fixed state machine. First it connects to the listeners
 * and starts a kernel on each refresh host. It then walks begin, stage1, stage2, stage3 and end,
 * and at each step sends a "RefreshModel <step>" command to the flagged hosts in parallel. A
 * failed stage1 or stage2 branches to a rollback step aimed at the hosts kept in bRollback, and
 * every path finishes by running the end step. The guide in m_stageGuide is swapped in before each
 * step and decides whether a failure there stops the refresh; the outcome text is posted to the
 * shared event.
 */
package norrabex.client.generic.refreshagent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import norrabex.meta2.model.generated.Host;
import norrabex.meta2.model.generated.Model;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.ThreadSyncEvent;

public class RefreshAssistant extends AbstractAssistant implements Runnable
{
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * State names are only compared with equals by processState and getNextState; the text sent to
     * hosts comes from literals in the step methods, not from these constants.
     */
    private static final String STATE_BEGIN = "begin";
    
    private static final String STATE_STAGE1 = "stage1";
    private static final String STATE_STAGE2 = "stage2";
    private static final String STATE_STAGE3 = "stage3";
    private static final String STATE_END = "end";

    private static final String STATE_STAGE1_ERROR = "stage1error";
    private static final String STATE_STAGE2_ERROR = "stage2error";

    /**
     * Waiters are released through this event; run() posts the final "+OK" or "-ERR ..." text to
     * it.
     */
    private final ThreadSyncEvent m_event;
    /**
     * Timeouts keyed by Constants names: stage1 reads the queue-drain, replication-request and
     * copy-request values, and stage2 reads the table-capture value.
     */
    private final HashMap<String, Integer> m_hmModelUpdateOptions;
    
    /**
     * Guide for the step in progress. processCommand hands it to each executor and asks it whether
     * a failure ends the refresh, so each step method sets it before calling processCommand.
     */
    private AbstractStageGuide m_stageGuide;
    
    RefreshAssistant(Model metadata, Host[] refreshHosts, Host localHost, MessageDispatcher dispatcher, final ThreadSyncEvent event,
            final HashMap<String, Integer> hmModelUpdateOptions)
    {
        super(metadata, refreshHosts, localHost, dispatcher);
        m_hmModelUpdateOptions = hmModelUpdateOptions;
        m_event = event;
    }

    @Override
    void execute() throws InterruptedException
    {
        // Running on a new thread and joining it keeps the caller blocked until run() completes;
        // an interrupt while waiting surfaces as InterruptedException from join.
        Thread t = new Thread(this);
        t.start();
        t.join();
    }

    /* Runs the whole model refresh on its own thread and posts the outcome to the waiting event */
    @Override
    public void run()
    {
        // Stays "+OK" only when the refresh finishes with no recorded error and no exception.
        String sResponse = "+OK";

        // Clears any error left from an earlier use, so getError() below reflects this refresh
        // only.
        resetError();

        try
        {
            processRefreshModel();
            // Some errors arrive through setError rather than exceptions, such as a missing
            // connection in processCommand or a failed terminating stage. Reading and then
            // resetting leaves the assistant clear for a later run.
            String sError = getError();
            resetError();

            if (sError != null)
            {
                sResponse = "-ERR Model update failed. " + sError;
            }

            if (sError == null)
            {
                m_dispatcher.dispatchInfo(this.omniMessages.mrModelSuccessfullyUpdated());
            }
        }
        catch (ContactException e)
        {
            // Contact failures, such as a missing path or kernels that did not start, go both to
            // the dispatcher and into the posted response.
            String sError = this.omniMessages.mrModelUpdateFailed(e.getMessage());
            m_dispatcher.dispatchError(sError);
            sResponse = "-ERR " + sError;
        }
        catch (InterruptedException e)
        {
            String sError = this.omniMessages.mrModelUpdateAborted();
            m_dispatcher.dispatchError(sError);
            sResponse = "-ERR " + sError;
        }

        // Reached after success and after either caught exception, so waiters are released in each
        // of these cases.
        m_event.postAll(sResponse);
    }

    /**
     * Connects to every listener, starts the kernels, then loops processState and getNextState
     * until the end state has itself been executed. Hosts therefore receive "RefreshModel end"
     * after a rollback as well.
     */
    private void processRefreshModel() throws ContactException, InterruptedException
    {
        List<Host>[] hopsToDest = getHopsToRefreshHosts();
        Host[] hostsToContact = getHostsToContact(hopsToDest);
        // Filled by contactAllHosts. Later code indexes it by refresh-host position, so conns[i]
        // is used as the listener connection for m_refreshHosts[i].
        Connection[] connections = new Connection[hostsToContact.length];

        try
        {
            m_dispatcher.dispatchInfo(this.omniMessages.mrConnectingToListeners());
            contactAllHosts(hostsToContact, true, connections);
            m_dispatcher.dispatchInfo(this.omniMessages.mrAllListenersConnected());
            contactAllKernels(m_sModelName, hopsToDest, hostsToContact, connections);
            // bProcess marks the hosts a step is sent to; bRollback keeps the set that stage1 or
            // stage2 last targeted, so a rollback goes to those same hosts.
            boolean[] bRollback = new boolean[m_refreshHosts.length];
            boolean[] bProcess = new boolean[m_refreshHosts.length];

            String sState = STATE_BEGIN;
            boolean bError = false;
            m_dispatcher.dispatchInfo(this.omniMessages.mrAllKernelsConnected());
            while (true)
            {
                // The step runs before the end check, so the end step executes exactly once and
                // its own error flag is ignored.
                bError = processState(sState, bProcess, bRollback, hopsToDest, hostsToContact, connections);
                if (sState.equals(STATE_END))
                {
                    return;
                }

                // Example: begin and stage1 succeed and stage2 fails, giving stage2error; that
                // state runs a rollback and then leads to end.
                sState = getNextState(sState, bError);
            }
        }
        finally
        {
            // Listener connections are closed on every exit from the try, including contact
            // failures and interrupts.
            disconnectListeners(connections);
        }
    }

    /**
     * Builds one KernelContactor per refresh host and runs them in parallel. A null listener
     * connection aborts before any starts, and a partial failure reports its count, e.g. "Failed
     * to start 1 out of 3 kernels.".
     */
    private void contactAllKernels(String sModelName, List<Host>[] hopsToDest, Host[] hostsToContact, Connection[] conns)
            throws ContactException, InterruptedException
    {
        KernelContactor[] contactors = new KernelContactor[hostsToContact.length];

        for (int i = 0; i < m_refreshHosts.length; i++)
        {
            Host destHost = m_refreshHosts[i];
            Connection listenerConn = conns[i];
            if (listenerConn == null)
            {
                throw new ContactException("Unable to determine path to " + destHost.getLabel());
            }

            contactors[i] = new KernelContactor(destHost, hopsToDest[i], sModelName, listenerConn);
        }

        boolean bSuccess = parallelExecute(contactors);
        if (!bSuccess)
        {
            int nFailCount = getFailedExecCount(contactors);
            throw new ContactException("Failed to start " + nFailCount + " out of " + contactors.length + " kernels.");
        }
    }

    /**
     * Begin goes to end on error. Stage1 and stage2 go to their rollback states on error. Stage3,
     * both rollback states and any unrecognised name go to end.
     */
    private static String getNextState(String sState, boolean bError)
    {
        if (sState.equals(STATE_BEGIN))
        {
            return bError ? STATE_END : STATE_STAGE1;
        }
        
        if (sState.equals(STATE_STAGE1))
        {
            return bError ? STATE_STAGE1_ERROR : STATE_STAGE2;
        }
        
        if (sState.equals(STATE_STAGE2))
        {
            return bError ? STATE_STAGE2_ERROR : STATE_STAGE3;
        }
        
        if (sState.equals(STATE_STAGE3))
        {
            return STATE_END;
        }

        if (sState.equals(STATE_STAGE1_ERROR))
        {
            return STATE_END;
        }

        // Stage2Error
        if (sState.equals(STATE_STAGE2_ERROR))
        {
            return STATE_END;
        }
        
        return STATE_END;
    }

    /**
     * Any name not matched by an earlier branch, including end, runs the end step.
     */
    private boolean processState(String sState, boolean[] bProcess, boolean[] bRollback, List<Host>[] hopsToDest, Host[] hostsToContact,
            Connection[] conns) throws InterruptedException
    {
        boolean bError = false;
       
        if (sState.equals(STATE_BEGIN))
        {
            bError = processBegin(m_refreshHosts, bProcess, hopsToDest, hostsToContact, conns);
        }
        else if (sState.equals(STATE_STAGE1))
        {
            bError = processStage1(m_refreshHosts, bProcess, bRollback, hopsToDest, hostsToContact, conns);
        }
        else if (sState.equals(STATE_STAGE1_ERROR))
        {
            bError = processStage1Error(m_refreshHosts, bRollback, hopsToDest, hostsToContact, conns);
        }
        else if (sState.equals(STATE_STAGE2))
        {
            bError = processStage2(m_refreshHosts, bProcess, bRollback, hopsToDest, hostsToContact, conns);
        }
        else if (sState.equals(STATE_STAGE2_ERROR))
        {
            bError = processStage2Error(m_refreshHosts, bRollback, hopsToDest, hostsToContact, conns);
        }
        else if (sState.equals(STATE_STAGE3))
        {
            bError = processStage3(m_refreshHosts, bProcess, hopsToDest, hostsToContact, conns);
        }
        else
        {
            bError = processEnd(m_refreshHosts, bProcess, hopsToDest, hostsToContact, conns);
        }

        return bError;
    }

    /**
     * Each step method sets its guide, chooses the hosts to target and passes its argument to
     * processCommand; begin targets every refresh host.
     */
    private boolean processBegin(Host[] hosts, boolean[] bProcess, List<Host>[] hopsToDest, Host[] hostsToContact, Connection[] conns)
            throws InterruptedException
    {
        m_stageGuide = BeginStageGuide.getInstance();
        Arrays.fill(bProcess, true);
        return processCommand("begin", hosts, bProcess, hopsToDest, hostsToContact, conns);   
    }

    private boolean processStage1(Host[] hosts, boolean[] bProcess, boolean[] bRollback, List<Host>[] hopsToDest, Host[] hostsToContact,
            Connection[] conns) throws InterruptedException
    {
        m_stageGuide = Stage1Guide.getInstance();
        Arrays.fill(bProcess, true);
        
        String sState = "stage1 ";
        // With option values 30, 60 and 45 the command becomes "RefreshModel stage1
        // --queuedrain=30 --replreq=60 --copyreq=45"; a missing key is appended as the text
        // "null".
        String sOptions = "--queuedrain=" + m_hmModelUpdateOptions.get(Constants.QUEUEDRAIN_TIMEOUT) + " --replreq=" + m_hmModelUpdateOptions.get(Constants.REPLREQ_TIMEOUT) +
   		 " --copyreq=" + m_hmModelUpdateOptions.get(Constants.COPYREQ_TIMEOUT);
        
        boolean bError = processCommand(sState + sOptions, hosts, bProcess, hopsToDest, hostsToContact, conns);
        // Records which hosts received stage1, so a stage1error rollback is sent to the same set.
        System.arraycopy(bProcess, 0, bRollback, 0, bRollback.length);
        return bError;
    }
    
    /**
     * RollbackGuide does not treat failure as terminating, so processCommand returns no error here
     * and the next state is end either way.
     */
    private boolean processStage1Error(Host[] hosts, boolean[] bRollback, List<Host>[] hopsToDest, Host[] hostsToContact, Connection[] conns)
            throws InterruptedException
    {
        m_stageGuide = RollbackGuide.getInstance();
        return processCommand("rollback", hosts, bRollback, hopsToDest, hostsToContact, conns);
    }
    
    private boolean processStage2(Host[] hosts, boolean[] bProcess, boolean[] bRollback, List<Host>[] hopsToDest, Host[] hostsToContact,
            Connection[] conns) throws InterruptedException
    {
        m_stageGuide = Stage2Guide.getInstance();
        Arrays.fill(bProcess, true);
        
        String sState = "stage2 ";
        String sOptions = "--tablecapture=" + m_hmModelUpdateOptions.get(Constants.TABLECAPTURE_TIMEOUT);
        
        boolean bError = processCommand(sState + sOptions, hosts, bProcess, hopsToDest, hostsToContact, conns);
        // Same role as the copy in stage1: a rollback after a stage2 failure targets the hosts
        // stage2 was sent to.
        for (int i = 0; i < bRollback.length; i++)
        {
            bRollback[i] = bProcess[i];
        }        
        
        return bError;
    }
    
    private boolean processStage2Error(Host[] hosts, boolean[] bRollback, List<Host>[] hopsToDest, Host[] hostsToContact, Connection[] conns)
            throws InterruptedException
    {
        m_stageGuide = RollbackGuide.getInstance();
        return processCommand("rollback", hosts, bRollback, hopsToDest, hostsToContact, conns);
    }

    /**
     * Stage3Guide failures are not terminating, so this step reports no error and the refresh
     * moves on to end.
     */
    private boolean processStage3(Host[] hosts, boolean[] bProcess, List<Host>[] hopsToDest, Host[] hostsToContact, Connection[] conns)
            throws InterruptedException
    {
        m_stageGuide = Stage3Guide.getInstance();
        Arrays.fill(bProcess, true);
        return processCommand("stage3", hosts, bProcess, hopsToDest, hostsToContact, conns);
    }

    /**
     * Sent to every refresh host, whichever state came before.
     */
    private boolean processEnd(Host[] hosts, boolean[] bProcess, List<Host>[] hopsToDest, Host[] hostsToContact, Connection[] conns)
    throws InterruptedException
    {
        m_stageGuide = EndStageGuide.getInstance();
        Arrays.fill(bProcess, true);
        return processCommand("end", hosts, bProcess, hopsToDest, hostsToContact, conns);
    }

    /**
     * Sends "RefreshModel " plus the argument to each flagged host in parallel. bProcess is
     * cleared and then restored from a copy once every executor is built. If a flagged host has no
     * connection, the error is recorded through setError and false is returned, with bProcess left
     * all false and nothing sent. A failed run returns true only when the current guide says the
     * failure terminates the refresh.
     */
    private boolean processCommand(String sArgument, Host[] hosts, boolean[] bProcess, List<Host>[] hopsToDest, Host[] hostsToContact,
            Connection[] conns) throws InterruptedException
    {
        boolean bError = false;

        boolean[] bHostsToProcess = new boolean[bProcess.length];
        System.arraycopy(bProcess, 0, bHostsToProcess, 0, bProcess.length);
        Arrays.fill(bProcess, false);

        CommandExecutor[] executors = new CommandExecutor[m_refreshHosts.length];
        for (int i = 0; i < m_refreshHosts.length; i++)
        {
            if (bHostsToProcess[i])
            {
                Connection listenerConn = conns[i];
                if (listenerConn == null)
                {
                    setError(hosts[i].getLabel(), "Unable to determine path to " + hosts[i].getLabel());
                    return false;
                }
                
                String sCommand = "RefreshModel " + sArgument;
                executors[i] = new CommandExecutor(hosts[i], hopsToDest[i], sCommand, m_stageGuide, listenerConn);
            }
        }

        for (int i = 0; i < m_refreshHosts.length; i++)
        {
            bProcess[i] = bHostsToProcess[i];
        }

        // Hosts not flagged leave null entries in executors.
        boolean bSuccess = parallelExecute(executors);
        bError = !bSuccess;
        
        if (bError)
        {
            // Only a terminating guide records an error and notifies the user; under other guides
            // a failed step is treated as success.
            if (m_stageGuide.errorTerminatesRefresh())
            {
                String sError = this.omniMessages.mrModelRefreshHasFailed();
                setError(null, sError);
                this.m_dispatcher.dispatchError(sError);
                String sSuggestion = this.m_stageGuide.getUserActionMessage();
                // Among the guides shown only Stage2Guide overrides this suggestion, and an empty
                // suggestion is not dispatched.
                if (sSuggestion.length() > 0)
                {
                    this.m_dispatcher.dispatchInfo(sSuggestion);
                }
            }
            else
            {
                bError = false;
            }
        }

        return bError;
    }
}
