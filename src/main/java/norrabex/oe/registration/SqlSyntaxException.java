/*
 * Checked exception with an optional message, visible only within this package.
 */
package norrabex.oe.registration;

class SqlSyntaxException extends Exception
{
    static final long serialVersionUID = -2695200635493882096L;

    SqlSyntaxException()
    {
        super();
    }
    SqlSyntaxException(String sMsg)
    {
        super(sMsg);
    }
}
