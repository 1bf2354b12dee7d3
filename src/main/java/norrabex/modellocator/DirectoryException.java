package norrabex.modellocator;

/**
 * This is a base class for directory exceptions
 * when using the ModelLocator and ModelEntry classes.
 */
public abstract class DirectoryException extends Exception
{
    /**
     * Abstract with a package-private constructor, so callers can catch it but only this package's
     * subclasses create one.
     */
    static final long serialVersionUID = 8227130588085613645L;
    /**
     * Constructor that carries the message describing the directory problem.
     * @param sMessage  String.
     */
    DirectoryException( final String sMessage)
    {
        super(sMessage);
    }
}
