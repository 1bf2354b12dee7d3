/*
 * Tracks login attempts for one model. The first three calls to incrementLoginIteration only
 * count, a fourth revokes access, and initialize restores the counter and access.
 */
package norrabex.genericclient.data;

public class MonConModelSecurity {
	
	private final int			MAX_ITERATION = 3;
	private int					m_iLoginIterations;
	private final String		m_strModel;
	private boolean				m_bAccess;

	public MonConModelSecurity(String strModel) {
		m_strModel = strModel;
		initialize();
	}

	public void initialize() {
		m_iLoginIterations = 0;
		m_bAccess = true;
	}

	public void incrementLoginIteration() {
		if (m_iLoginIterations < MAX_ITERATION) {
			m_iLoginIterations++;
		} else {
			m_bAccess = false;
		}
	}

	public boolean isAccess() {
		return m_bAccess;
	}
}
