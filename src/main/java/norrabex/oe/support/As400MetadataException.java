/*
 * Checked exception that carries only a message; the IBM i metadata helpers throw it when a
 * command, query, alias or directory step fails.
 */
package norrabex.oe.support;

/**
 * Custom exception for issues encountered while working with IBM i metadata
 */
public class As400MetadataException extends Exception
{
    private static final long serialVersionUID = 7270159417595149720L;

    public As400MetadataException(String sError)
    {
        super(sError);
    }
}
