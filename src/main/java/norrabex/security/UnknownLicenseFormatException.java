/*
 * Checked exception type with an optional message; because it extends GeneralSecurityException,
 * handlers for that broader type also catch it.
 */
package norrabex.security;

import java.security.GeneralSecurityException;

public class UnknownLicenseFormatException extends GeneralSecurityException {

	private static final long serialVersionUID = 5755397988838261324L;

	/**
     * Construct an UnknownLicenseFormatException with no message.
     */

    public UnknownLicenseFormatException() 
    {
        super();
    }
    
    /**
     * Construct an UnknownLicenseFormatException with a detail
     * message.
     * @param msg Exception message
     */
    
    public UnknownLicenseFormatException(String msg) 
    {
        super(msg);
    }
}
