/*
 * Checked exception for stream apply failures that carries a lost-connection flag, which only the
 * two-argument constructor can set.
 */
package norrabex.oe.applier.streamDB;

public final class StreamApplyException extends Exception
{
    static final long serialVersionUID = -5437867910557851882L;

    public static boolean LOST_CONNECTION = true;
	
	private boolean m_bLostConnection = false;
	
	StreamApplyException(String sMsg) {
		super(sMsg);
	}
	
	StreamApplyException(String sMsg, boolean bLostConnection) {
		super(sMsg);
		m_bLostConnection = bLostConnection;		
	}
	
	boolean isLostConnection() {
		return m_bLostConnection;		
	}
}
