/*
 * Exception for a failed table lock that keeps the table name and folds it into the message text.
 */
package norrabex.oe.registration;

/**
 * An exception occurring while locking the requested table.
 *
 */
class LockTableException extends Exception
{
    static final long serialVersionUID = -2859869724194321589L;

    String m_sTableName;


    LockTableException(String sError, String sTableName)
    {
        super(sError);
        m_sTableName = sTableName;
    }


    @Override
    public String getMessage()
    {
        String sError = super.getMessage();
        // Example: a cause of "busy" on table T gives "Error locking the table T: busy".
        return "Error locking the table " + m_sTableName + ": " + sError;
    }
}
