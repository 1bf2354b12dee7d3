package norrabex.oe.registration;

import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

class TriggerCreateException extends DdlException 
{
	/**
	 * Reference to resource bundle to extract NLS messages.
	 */
    private static final OmniMessages  omniMessages = 
         MessageLoader.getInstance().getOmniMessages();

    /**
	 * Unique serial version id (used in serialization).
	 */
	static final long serialVersionUID = 4803421642267436210L;

	TriggerCreateException(DbmsEntityName objectName, String sError) 
	{
		super(objectName, sError);
	}

	TriggerCreateException
	(
			DbmsEntityName objectName,
			GdbcSqlException error
	) 
	{

		super(objectName, error);
	}
	
	/**
	 * Returns a detailed error message.
	 * 
	 * @return The error message with additional contextual information
	 */
	@Override
	public String getMessage() 
	{
		// Without an object name the name part is empty. The base message is wrapped together with
		// the name in the localized trigger-create message.
		String sName = 
			(m_objectName == null) ?
					"" : m_objectName.getFullName();

		Object[] args = {sName, super.getMessage()};

		return omniMessages.triggerCreateError(args);
	}
}
