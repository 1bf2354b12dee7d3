/*
 * Checked exception for install-kernel failures, built from a message text and an integer error
 * type code.
 */
package norrabex.install.kernel;

public class InstallException extends Exception
{
    // Generated serial UID
	private static final long serialVersionUID = 595238415545420440L;
	private int m_bExceptType = 0;
	/**
	 * Error type codes that callers can pass as the constructor's second argument.
	 */
	public final static int CDFILE_NOT_FOUND = 1;
	public final static int X_NOTUSED = 2;
	public InstallException(String error_text, int error_type)
	{
		super(error_text);
	}
}
