package norrabex.modellocator;

/**
 * This is an exception when the ModelLocator is unable to locate model
 * directories or model version and location files.
 */
public class DirectoryAccessException extends DirectoryException
{
    static final long serialVersionUID = -4449742633014046835L;
    /**
     * Constructor that complains about ability/lack of ability to read a
     * particular directory or version/location files thereof.
     * @param sDirectoryFile    String.
     * @param sReason           String.
     */
    DirectoryAccessException( final String sDirectoryFile,
                              final String sReason)
    {
        // Package-private, so only this package throws it; the message joins the path with the
        // caller's reason.
        super("Unable to access " + sDirectoryFile
              + " for reading or storing model information: " + sReason);
    }
}
