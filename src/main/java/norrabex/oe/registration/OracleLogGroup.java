package norrabex.oe.registration;

/**
 * Holds the names for one logging group; all fields are set once in the constructor.
 */
class OracleLogGroup
{
	private String  m_sLogGroupName;
	private String  m_sLogGroupOwner;
	private String  m_sTableName;
	private String  m_sTableOwner;
	private String  m_sReplicationUser;
	
	OracleLogGroup(String sLogGroupName,
				   String sLogGroupOwner,
				   String sTableName,
				   String sTableSchema,
				   String sRepUserName)
	{
		m_sLogGroupName = sLogGroupName;
		m_sLogGroupOwner = sLogGroupOwner;
		m_sTableName = sTableName;
		m_sTableOwner = sTableSchema;
		m_sReplicationUser = sRepUserName;
		
		return;
	}
	
	/**
	 * Returns the logging group name.
	 * 
	 * @return the logging group name.
	 */
	String getName()
	{
		return (m_sLogGroupName);
	}
	
	
	/**
	 * Returns the logging group owner.
	 * 
	 * @return the logging group owner.
	 */
	String getOwner()
	{
		return (m_sLogGroupOwner);
	}


	/**
	 * @return true if the logging group name marks it as a replication
	 *  logging group.
	 */
	boolean isReplicationLogGroup()
	{
		// This is a case-sensitive substring test, so a name such as XLGID1 also counts as a
		// replication group. A null name throws NullPointerException.
		return ((m_sLogGroupName.indexOf("LGID") >= 0) ||
				(m_sLogGroupName.indexOf("OMNI") >= 0));
	}
}
