package norrabex.oe.registration;

class TriggerParseException extends Exception
{
    /**
	 * Unique serial version id (used in serialization).
	 */
	static final long serialVersionUID = 3909791888772193425L;

	String m_sTriggerName;

    String m_sTableName;
    
    /**
     * Error constructor
     *
     * @param sError Error message
     * @param sTriggerName Name of the trigger with error
     * @param sTriggerOwner Owner of the trigger with error
     * @param sTableName Name of the table with error
     * @param sTableOwner Owner of the table with error
     */
    TriggerParseException
    (
            String sError, 
            String sTriggerName,
            String sTriggerOwner,
            String sTableName,
            String sTableOwner
    )
    {
        super(sError);
        // Names are stored as owner.name; a null owner or name appears as "null" through string
        // concatenation.
        m_sTriggerName = sTriggerOwner + "." + sTriggerName;
        m_sTableName  = sTableOwner + "." + sTableName;
    }
    
    /**
     * Returns a detailed error message.
     * 
     * @return The error message with additional contextual information
     */
    @Override
    public String getMessage()
    {
        String sError = super.getMessage();
       
        // For example, owner dbo and trigger t1 on table dbo.orders gives "Error parsing the
        // trigger dbo.t1 on table dbo.orders: " followed by the base message.
        return "Error parsing the trigger " + m_sTriggerName +
                " on table " + m_sTableName + ": " + sError;
    }
}
