package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * This class represents a stored procedure DDL error.
 */
class StoredProcCreateException extends DdlException
{
    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    static final long serialVersionUID = 1388518411098342979L;


    StoredProcCreateException(DbmsEntityName objectName, String sError)
    {
        super(objectName, sError);
    }


    StoredProcCreateException(DbmsEntityName objectName, GdbcSqlException error)
    {
        super(objectName, error);
    }


    /**
     * This method returns a user-printable message for this object.
     *
     * @return String containing the message
     */
    @Override
    public String getMessage()
    {
        // A null object name gives an empty name rather than a NullPointerException; the localized
        // message combines the name with the base DdlException message.
        String sName = (m_objectName == null) ? "" : m_objectName.getFullName();

        Object[] args = {sName, super.getMessage()};

        return omniMessages.storedProcCreateError(args);
    }
}
