/*
 * Checked exception that always carries a message; its no-argument constructor is private.
 */
package norrabex.util;

public class FileValidationException extends Exception {

	private static final long serialVersionUID = -8170432576254056963L;
	
	private FileValidationException() { };
	
	public FileValidationException( String eMsg)
	{
		super( eMsg );
	}


}
