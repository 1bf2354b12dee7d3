/*
 * Manages an externally run change selector on an AS400 server. The constructor installs the
 * status, start and stop handlers and one command executor. The status tests look only at the
 * first word of the status string. destroy logs the executor off under the same lock that
 * getExecutorLock hands out.
 */
package norrabex.oe.changeselector;

import norrabex.metadata.OmniServer;

public final class Db2As400CsManager extends ExternalCsManager {
		
	private final As400CmdExecutor m_cmdExecutor;
	/**
	 * Monitor that guards use of m_cmdExecutor; destroy holds it while logging off.
	 */
	private final Object m_cmdExecutorLock = new Object();
	
	Db2As400CsManager( OmniServer server ) {
		super(server);
		
		m_csStatusHandler = new Db2As400CsStatusHandler(this);
		m_csStartHandler = new Db2As400CsStartHandler(this);
		m_csStopHandler = new Db2As400CsStopHandler(this);
		m_cmdExecutor = new As400CmdExecutor("CS", server);
	}
	
	@Override
	public void destroy() {
		synchronized(m_cmdExecutorLock){
			m_cmdExecutor.logoff();
		}
	}	
	
	@Override
	public boolean isCsStopped(String sStatus) {
		// Keeps only the text before the first space, so "STOPPED 5" compares as "STOPPED"; a null
		// status throws NullPointerException.
		int nSpace = sStatus.indexOf(" ");
		if( nSpace >= 0 ) {
			sStatus = sStatus.substring(0, nSpace);
		}
		return ("STOPPED").equals(sStatus);
	}
	
	@Override
	public boolean isCsStopping(String sStatus) {
		int nSpace = sStatus.indexOf(" ");
		if( nSpace >= 0 ) {
			sStatus = sStatus.substring(0, nSpace);
		}	
		return ("STOPPING").equals(sStatus);
	}

	@Override
	public boolean isCsStarting(String sStatus) {
		int nSpace = sStatus.indexOf(" ");
		if( nSpace >= 0 ) {
			sStatus = sStatus.substring(0, nSpace);
		}		
		return ("STARTING".equals(sStatus));
	}

	@Override
	public boolean isCsRunning(String sStatus) {
		int nSpace = sStatus.indexOf(" ");
		if( nSpace >= 0 ) {
			sStatus = sStatus.substring(0, nSpace);
		}			
		// Any first word other than STOPPING or STOPPED counts as running, including an empty or
		// unknown status.
		return (!"STOPPING".equals(sStatus) &&
				!"STOPPED".equals(sStatus))
				;
	}

	@Override
	public boolean isCsStarted(String sStatus) {
		int nSpace = sStatus.indexOf(" ");
		if( nSpace >= 0 ) {
			sStatus = sStatus.substring(0, nSpace);
		}			
		return "STARTED".equals(sStatus);
	}
	
	@Override
	public boolean isCsDrained(String sStatus) {
		int nSpace = sStatus.indexOf(" ");
		if( nSpace >= 0 ) {
			sStatus = sStatus.substring(0, nSpace);
		}			
		return "DRAINED".equals(sStatus);
	}
	
	As400CmdExecutor getCommandExecutor() {
		return m_cmdExecutor;
	}
	
	/**
	 * Exposed so callers can synchronize on the same lock as destroy.
	 */
	Object getExecutorLock() {
		return m_cmdExecutorLock;
	}
}
