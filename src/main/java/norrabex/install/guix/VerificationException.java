package norrabex.install.guix;

import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * <p>
 * Exception resulting from errors in verification.
 * </p>
 */
public class VerificationException extends Exception {

    private static final OmniMessages omniMessages = MessageLoader.getInstance()
            .getOmniMessages();
    private static final long serialVersionUID = 6869972322308942939L;

    /**
     * Constructor.
     * 
     * @param a_sMessage
     *            exception message
     */
    VerificationException(String a_sMessage) {
        // The constructor is package-private, so only this package can create the exception. The
        // message goes to Exception unchanged.
        super(a_sMessage);
    }

}
