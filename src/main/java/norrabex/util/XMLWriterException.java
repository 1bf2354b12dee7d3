/*
 * Wraps an underlying cause; the package-private constructor limits creation to this package.
 */
package norrabex.util;

/**
 * Exception for XMLWriter.
 */
public class XMLWriterException extends Exception {

	private static final long serialVersionUID = -8147557783214590675L;

	XMLWriterException(Throwable cause) {
		super(cause);
	}

}
