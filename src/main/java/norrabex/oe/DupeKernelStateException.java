package norrabex.oe;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Thrown when pushing a kernel state over another existing kernel state.
 * 
 */
public class DupeKernelStateException extends Exception {
	
	private final OmniMessages   omniMessages = MessageLoader.getInstance().getOmniMessages();
	static final long serialVersionUID = -2286385652596263894L;
	
	private final String m_sNewModelUrl;
	private final String m_sExistingModelUrl;
	
	/**
	 * Constructor for the Exception
	 * 
	 * @param sNewModelUrl	URL for the new model
	 * @param sExistingModelUrl	URL for the existing model 
	 */
	public DupeKernelStateException (String sNewModelUrl, String sExistingModelUrl) {
		// No message is passed to the superclass; getMessage builds it from both URLs on each
		// call.
		m_sNewModelUrl = sNewModelUrl;
		m_sExistingModelUrl = sExistingModelUrl;
	}
	
	/**
	 * 
	 * Returns String with message describing the conflicting models
	 * 
	 * @return String with message describing the conflicting models
	 */
	@Override
	public String getMessage() {
		Object[] args = new Object[2];
		// The existing model URL is argument 0 and the new one is argument 1 of the message.
		args[0] = m_sExistingModelUrl;
		args[1] = m_sNewModelUrl;
        return omniMessages.mainConflictingNames(args);
    }

}
