/*
 * Checked exception thrown to unwind the call stack and restart a session. It carries the
 * OracleLog passed at construction and five flags naming the cause: PGA limit, PGA size limit,
 * drain restart, error during drain and redo switch error. Every flag starts false and its setter
 * only turns it on. The thrower therefore sets whichever flags apply before throwing, and the
 * catcher reads them through the matching is methods. Several flags can be true at once.
 */
package norrabex.oe.changeselector;

/**
 * The CSRestartSessionException is thrown to unwind the call stack
 * and restart the session.
 */
public class CSRestartSessionException extends Exception {
    
	private static final long serialVersionUID = 3357291082081140207L;

	private final OracleLog m_PrevLog;

    private boolean m_bPgaLimit = false;
    private boolean m_bPgaSizeLimit = false;
    private boolean m_bDrainRestart = false;
    private boolean m_bDrainError = false;
    private boolean m_bRedoSwitchError = false;
    
    /**
     * Constructor
     * @param sReason
     */
    public CSRestartSessionException(String sReason, OracleLog prevLog) {
        super(sReason);
        m_PrevLog = prevLog;
    }

    public OracleLog getPrevLog() {
        return m_PrevLog;
    }

    public boolean isPgaLimit() {
        return m_bPgaLimit;
    }

    public void setPgaLimit() {
        m_bPgaLimit = true;
    }

    public boolean isPgaSizeLimit() {
        return m_bPgaSizeLimit;
    }

    public void setPgaSizeLimit() {
        m_bPgaSizeLimit = true;
    }

    public void setErrorDuringDrain() {
        m_bDrainError = true;
    }

    public boolean isDrainError() {
        return m_bDrainError;
    }

    public boolean isDrainRestart() {
        return m_bDrainRestart;
    }

    public void setDrainRestart() {
        m_bDrainRestart = true;
    }

	public void setRedoSwitchError() {
		m_bRedoSwitchError = true;
	}
	
	public boolean isRedoSwitchError() {
		return m_bRedoSwitchError;
	}

	
}
