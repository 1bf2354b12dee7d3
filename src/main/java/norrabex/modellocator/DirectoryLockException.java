package norrabex.modellocator;

/**
 * This is an exception when the ModelLocator is unable to get exclusive
 * access to model directories or model version and location files.
 */
public class DirectoryLockException extends DirectoryException
{
    static final long serialVersionUID = -8539163052882920932L;
    /**
     * Constructor that complains about lack of exclusive access to a
     * particular directory or version/location file thereof.
     * @param sDirectoryFile    String.
     */
    DirectoryLockException( final String sDirectoryFile)
    {
        // Package-private, so only this package throws it; the message names the path that could
        // not be locked.
        super("Unable to get exclusive access to " + sDirectoryFile);
    }
}
