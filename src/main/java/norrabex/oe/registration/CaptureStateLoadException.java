package norrabex.oe.registration;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This exception is thrown when the capture state could not be loaded
 * 
 */
public class CaptureStateLoadException extends Exception {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	/**
	 * Keep this value unchanged so serialized instances stay readable.
	 */
	static final long serialVersionUID = 8818216323091582674L;
	private final String m_sServer;
	private final String m_sError;

	CaptureStateLoadException(String sServer, String sError) {
		m_sServer = sServer;
		m_sError = sError;
		return;
	}

	/**
	 * Return an error message containing the server name and explanatory text
	 * 
	 * @see java.lang.Throwable#getMessage()
	 */
	@Override
	public String getMessage() {
		// The message is built on each call from the server and error text. No cause or superclass
		// message is set.
		Object[] args = { m_sServer, m_sError };
		return omniMessages.cslLoadFailure( args );
	}
}
