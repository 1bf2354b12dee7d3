/*
 * Runs a staged model refresh across all refresh hosts on its own thread and reports the outcome
 * through a shared event. After all listeners and kernels are reached, a state machine sends
 * "RefreshModel begin", "stage1", "stage2" and "stage3" to the hosts in parallel, diverting to a
 * rollback after a failed stage1 or stage2, and the loop finishes by sending "end". The current
 * stage guide, held in m_stageGuide, is handed to each command executor and decides whether a
 * failure stops the refresh. The bProcess and bRollback arrays, indexed like m_refreshHosts, carry
 * which hosts got the last command and which must be rolled back.
 */
package norrabex.refreshagent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.util.ThreadSyncEvent;

public class RefreshAssistant extends AbstractAssistant implements Runnable {
	/**
	 * State names used only by getNextState and processState; STATE_END is processed once and then
	 * stops the loop.
	 */
	private static final String STATE_BEGIN = "begin";
	private static final String STATE_STAGE1 = "stage1";
	private static final String STATE_STAGE2 = "stage2";
	private static final String STATE_STAGE3 = "stage3";
	private static final String STATE_END = "end";
	private static final String STATE_STAGE1_ERROR = "stage1error";
	private static final String STATE_STAGE2_ERROR = "stage2error";
	/**
	 * Shared with RefreshAgent, which reads the "+OK" or "-ERR ..." status that run posts here.
	 */
	private final ThreadSyncEvent m_event;
	
	/**
	 * Set by each processX method before processCommand, because both the executors and the
	 * failure check use it.
	 */
	private AbstractStageGuide m_stageGuide;
	
	RefreshAssistant(String sModelName, OmniMetaData metadata, 
		List<OmniHost> refreshHosts, OmniHost localHost, MessageDispatcher dispatcher,
		ThreadSyncEvent event) {
		
		super(sModelName, metadata, refreshHosts, localHost, dispatcher);
		m_event = event;
	}

	@Override
	void execute() throws InterruptedException {
		// Divert execution to a separate thread and then join on it
		Thread t = new Thread(this);
		t.start();
		t.join();
	}
	
	@Override
	public void run() {
		// Stays "+OK" unless processRefreshModel recorded an error through setError or threw
		// ContactException or InterruptedException, each of which turns it into a "-ERR " message.
		String sResponse = "+OK";
		resetError();
		
		try {
			processRefreshModel();
			
			String sError = getError();
			// Cleared after reading so this assistant's error state does not carry into a later
			// use.
			resetError();
			if (sError != null) {
				sResponse = "-ERR Model update failed. " + sError;
			}
			
			if (sError == null) {
				m_dispatcher.dispatchInfo("Model successfully updated at all hosts.");
			}
		} catch (ContactException e) {
			String sError = "Model update failed. " + e.getMessage();
			m_dispatcher.dispatchError(sError);
			sResponse = "-ERR " + sError;
		} catch (InterruptedException e) {
			String sError = "Model update aborted.";
			m_dispatcher.dispatchError(sError);
			sResponse = "-ERR " + sError;
		}
		
		m_event.postAll(sResponse);
	}
	
	//------------------------------------------------------------------------------------------------
	
	private void processRefreshModel() throws ContactException, InterruptedException {
		List<ArrayList<OmniHost>> hopsToDest = getHopsToRefreshHosts();
		
		// contact the OMNI Listeners on all hosts
		OmniHost[] hostsToContact = getHostsToContact(hopsToDest);
		Connection[] connections = new Connection[hostsToContact.length];
		
		try {
			m_dispatcher.dispatchInfo("Connecting to OmniListeners on all hosts.");
			contactAllHosts(hostsToContact, true, connections);
			m_dispatcher.dispatchInfo("All OmniListeners connected; connecting to kernels on all hosts.");
			
			// now contact/start the OMNI Kernels
			contactAllKernels(m_sModelName, hopsToDest, hostsToContact, connections);
			
			// Both arrays line up with m_refreshHosts by index and are rewritten by each stage;
			// bRollback keeps the hosts the latest stage1 or stage2 was sent to.
			boolean bRollback[] = new boolean[m_refreshHosts.size()];
			boolean bProcess[] = new boolean[m_refreshHosts.size()];
			String sState = STATE_BEGIN;
			boolean bError = false;
			m_dispatcher.dispatchInfo("All kernels connected; proceeding with model update.");
			
			// start processing commands in stateful mode
			while (true) {
				// The state is processed before the END check, so the end command is sent once
				// before the loop exits; getNextState then picks the next state from this state
				// and its error flag.
				bError = processState(sState, bProcess, bRollback, hopsToDest, hostsToContact, connections);
				if (sState.equals(STATE_END)) { 
					// end processing in stateful mode
					break;
				}
				sState = getNextState(sState, bError);
			}
		} finally {
			// Runs even when a contact step throws, so listener connections are closed on every
			// exit from the refresh.
			disconnectListeners(connections);
		}
	}
	
	//------------------------------------------------------------------------------------------------
	
	private void contactAllKernels(String sModelName, List<ArrayList<OmniHost>> hopsToDest, 
		OmniHost[] hostsToContact, Connection[] conns) throws ContactException, InterruptedException {
		
		KernelContactor[] contactors = new KernelContactor[hostsToContact.length];
		
		// Every refresh host needs a listener connection; one null connection aborts with
		// ContactException before any kernel is contacted.
		for (int i = 0; i < m_refreshHosts.size(); i++) {
			OmniHost destHost = m_refreshHosts.get(i);
			Connection listenerConn = conns[i];
			
			if (listenerConn == null) {
				throw new ContactException("Unable to determine path to " + destHost.getLabel());
			}
			
			contactors[i] = new KernelContactor(destHost, hopsToDest.get(i), sModelName, listenerConn);
		}
		
		// contact/start all OMNI Kernels in parallel and wait for them to succeed or fail
		boolean bSuccess = parallelExecute(contactors);

		if (!bSuccess) {
			// For example, one failure among three contactors gives "Failed to start 1 out of 3
			// kernels."
			int nFailCount = getFailedExecCount(contactors);
			throw new ContactException("Failed to start " + nFailCount + " out of " + 
				contactors.length + " kernels.");
		}
	}
	
	//------------------------------------------------------------------------------------------------
	
	private static String getNextState(String sState, boolean bError) {
		// Errors at begin skip straight to end; errors at stage1 or stage2 go to their rollback
		// state, which then ends; stage3 always goes to end.
		if (sState.equals(STATE_BEGIN)) return bError ? STATE_END : STATE_STAGE1;
		if (sState.equals(STATE_STAGE1)) return bError ? STATE_STAGE1_ERROR : STATE_STAGE2;
		if (sState.equals(STATE_STAGE2)) return bError ? STATE_STAGE2_ERROR : STATE_STAGE3;
		if (sState.equals(STATE_STAGE3)) return STATE_END;
		
		if (sState.equals(STATE_STAGE1_ERROR)) return STATE_END;
		if (sState.equals(STATE_STAGE2_ERROR)) return STATE_END;
		
		return STATE_END; // reaching here indicates a logic error
	}
	
	//------------------------------------------------------------------------------------------------
	
	private boolean processState(String sState, boolean[] bProcess, boolean[] bRollback, 
		List<ArrayList<OmniHost>> hopsToDest, OmniHost[] hostsToContact, Connection[] conns) 
		throws InterruptedException {
		boolean bError = false;
    	
		// Any state not listed, STATE_END included, runs processEnd.
		switch(sState) {
		case STATE_BEGIN:
			bError = processBegin(m_refreshHosts, bProcess, hopsToDest, conns);
			break;
			
		case STATE_STAGE1:
			bError = processStage1(m_refreshHosts, bProcess, bRollback, hopsToDest, conns);
			break;
			
		case STATE_STAGE1_ERROR:
			bError = processStage1Error(m_refreshHosts, bRollback, hopsToDest, conns);
			break;
			
		case STATE_STAGE2:
			bError = processStage2(m_refreshHosts, bProcess, bRollback, hopsToDest, conns);
			break;
			
		case STATE_STAGE2_ERROR:
			bError = processStage2Error(m_refreshHosts, bRollback, hopsToDest, conns);
			break;
			
		case STATE_STAGE3:
			bError = processStage3(m_refreshHosts, bProcess, hopsToDest, conns);
			break;
			
		default:
			bError = processEnd(m_refreshHosts, bProcess, hopsToDest, conns);
			break;
		}
		
		return bError;
	}
	
	private boolean processBegin(List<OmniHost> hosts, boolean[] bProcess, 
		List<ArrayList<OmniHost>> hopsToDest, Connection[] conns) throws InterruptedException {
		m_stageGuide = BeginStageGuide.getInstance();
		Arrays.fill(bProcess, true); // indicate to process all assistants
		return processCommand("begin", hosts, bProcess, hopsToDest, conns);		
	}
	
	private boolean processStage1(List<OmniHost> hosts, boolean[] bProcess, boolean[] bRollback,
		List<ArrayList<OmniHost>> hopsToDest, Connection[] conns) throws InterruptedException {
		m_stageGuide = Stage1Guide.getInstance();
		Arrays.fill(bProcess, true); // indicate to process all assistants
		
		// if there is a back/abort command failure we should indicate that 
		// the corresponding assistant does need to be backed out
		boolean bError = processCommand("stage1", hosts, bProcess, hopsToDest, conns);
		// processCommand leaves bProcess holding the hosts stage1 was sent to, and those become
		// the hosts a later rollback targets.
		System.arraycopy(bProcess, 0, bRollback, 0, bRollback.length);
		return bError;
	}
	
	private boolean processStage1Error(List<OmniHost> hosts, boolean[] bRollback,
		List<ArrayList<OmniHost>> hopsToDest, Connection[] conns) throws InterruptedException {
		m_stageGuide = RollbackGuide.getInstance();
		// ignore any failures in back/rollback phase
		return processCommand("rollback", hosts, bRollback, hopsToDest, conns);
	}
	
	private boolean processStage2(List<OmniHost> hosts, boolean[] bProcess, boolean[] bRollback,
		List<ArrayList<OmniHost>> hopsToDest, Connection[] conns) throws InterruptedException {
		m_stageGuide = Stage2Guide.getInstance();
		Arrays.fill(bProcess, true); // indicate to process all assistants
		
		boolean bError = processCommand("stage2", hosts, bProcess, hopsToDest, conns);
		for (int i = 0; i < bRollback.length; i++) {
			// The rollback set here is the hosts stage2 was sent to.
			bRollback[i] = bProcess[i];
		}
		return bError;
	}
	
	private boolean processStage2Error(List<OmniHost> hosts, boolean[] bRollback,
		List<ArrayList<OmniHost>> hopsToDest, Connection[] conns) throws InterruptedException {
		m_stageGuide = RollbackGuide.getInstance();
		// ignore any failures in back/rollback phase
		return processCommand("rollback", hosts, bRollback, hopsToDest, conns);
	}
	
	private boolean processStage3(List<OmniHost> hosts, boolean[] bProcess,
		List<ArrayList<OmniHost>> hopsToDest, Connection[] conns) throws InterruptedException {
		m_stageGuide = Stage3Guide.getInstance();
		Arrays.fill(bProcess, true); // indicate to process all assistants
		return processCommand("stage3", hosts, bProcess, hopsToDest, conns);
	}
	
	private boolean processEnd(List<OmniHost> hosts, boolean[] bProcess,
		List<ArrayList<OmniHost>> hopsToDest, Connection[] conns) throws InterruptedException {
		m_stageGuide = EndStageGuide.getInstance();
		Arrays.fill(bProcess, true); // indicate to process all assistants
		return processCommand("end", hosts, bProcess, hopsToDest, conns);
	}
	
	//------------------------------------------------------------------------------------------------
	
	private boolean processCommand(String sArgument, List<OmniHost> hosts, 
		boolean[] bProcess, List<ArrayList<OmniHost>> hopsToDest, Connection[] conns) 
		throws InterruptedException {
		
		boolean bError = false;
		// make a copy of what hosts we wish to process the command on
		boolean[] bHostsToProcess = new boolean[bProcess.length];
		System.arraycopy(bProcess, 0, bHostsToProcess, 0, bProcess.length);
		
		// bProcess is cleared while executors are built, so an early return on a missing
		// connection leaves it all false.
		Arrays.fill(bProcess, false);
		
		// Entries for hosts not selected in bProcess stay null.
		CommandExecutor executors[] = new CommandExecutor[m_refreshHosts.size()];
		
		for (int i = 0; i < m_refreshHosts.size(); i++) {
			if (bHostsToProcess[i]) {
				Connection listenerConn = conns[i];
				
				if (listenerConn == null) {
					// treat a missing listener connection as fatal; note that bError is not set here
					setError(hosts.get(i).getLabel(), "Unable to determine path to " + 
						hosts.get(i).getLabel());
					// Returns before any command is sent; the error recorded through setError is
					// what run later reports as a failed update.
					return false;
				}
				
				String sCommand = "RefreshModel " + sArgument;
				executors[i] = new CommandExecutor(hosts.get(i), hopsToDest.get(i), sCommand, 
						m_stageGuide, listenerConn);
			}
		}
		
		// restore the set of hosts the command is sent to
		System.arraycopy(bHostsToProcess, 0, bProcess, 0, m_refreshHosts.size());
		
		// process/execute all assistants in parallel and wait for the commands to 
		// either succeed or fail
		boolean bSuccess = parallelExecute(executors);
		bError = !bSuccess;
		
		if (bError) {
			// handle the case when command has failed on a certain host
			if (m_stageGuide.errorTerminatesRefresh()) {
				String sError = "Model Refresh has FAILED.";
				setError(null, sError);
				m_dispatcher.dispatchError(sError);
				// Stage2Guide overrides this with a recovery hint; an empty suggestion is not
				// dispatched.
				String sSuggestion = m_stageGuide.getUserActionMessage();
				if (sSuggestion.length() > 0) {
					m_dispatcher.dispatchInfo(sSuggestion);
				}
			} else {
				bError = false;
			}
		}
		
		return bError; 
	}
}
