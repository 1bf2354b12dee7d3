package norrabex.modellocator;

/**
 * This is an exception when the ModelLocator is unable to create model
 * directories or model version and location files.
 */
public class DirectoryCreateException extends DirectoryException
{
    static final long serialVersionUID = -1726614247029393273L;
    /**
     * Constructor that complains about ability/lack of ability to create a
     * particular directory or version/location file thereof.
     * @param sDirectoryFile    String.
     */
    DirectoryCreateException( final String sDirectoryFile)
    {
        // Package-private, so only this package throws it; the message names the path that could
        // not be created.
        super("Unable to create " + sDirectoryFile
              + " for storing model information");
    }
}
