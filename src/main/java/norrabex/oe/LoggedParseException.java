/*
 * Parse error type that carries only a message string, passed unchanged to OmniLoggedException.
 */
package norrabex.oe;

import norrabex.data.OmniLoggedException;

public class LoggedParseException extends OmniLoggedException {
	static final long serialVersionUID = -2398201211252272198L;

	public LoggedParseException(String sError) {
		super(sError);
	}
}
