package norrabex.install;

/**
 * InstallException error handling
 * Can produce an exception message with an error type which
 * allows for any errors that actually might require a special
 * handle.
 * Otherwise setting the exception to logic error (type zero)
 * allows all processing normally.
 */
public class InstallException extends Exception
{
    private static final long serialVersionUID = -4602691120956790127L;

	/** Exception type code */
    private int m_nExceptType = 0;

    /** Target directory not found */
    public static final int TARGET_DIR_NOT_FOUND = 2;

    /** CD file not found */
    public static final int CDFILE_NOT_FOUND = 1;

    /** Exception with install not used */
    public static final int X_NOTUSED = 0;

    /**
     * Constructor for InstallException
     */
    public InstallException(String error_text, int error_type)
    {
        super(error_text);
        m_nExceptType = error_type;
    }
}
