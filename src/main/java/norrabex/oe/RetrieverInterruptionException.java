/*
 * Checked exception that carries a reason message and a lost-connection flag, false until
 * setLostDbmsConnection turns it on.
 */
package norrabex.oe;

public class RetrieverInterruptionException extends Exception {
	static final long serialVersionUID = -7841280689340779027L;
	
	private boolean m_bLostConnError;
	
	public RetrieverInterruptionException(String sReason) {
		super(sReason);
	}
	
	public void setLostDbmsConnection() {
		m_bLostConnError = true;
	}
	
	public boolean isLostDbmsConnection() {
		return m_bLostConnError;		
	}
}
