package norrabex.oe.applier;

import java.util.Observable;

import norrabex.metadata.DBMSUser;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.BrokerApplyConnection;
import norrabex.oe.applier.base.CopyBroker;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.applier.sql.SqlConnection;
import norrabex.oe.support.AbstractSyncMeter;

/**
 *	SqlAndLoaderAMManager is the 'AccessMethodManager' used for the 
 *	Consistent SQL and Loader Appliers.  It manages the relationship between 
 *	CopyBroker (source replication logs), the Sync Meter (is used to track 
 *	progress for the Tables Done list).  Note, both the broker and the Sync Meter
 *	use the same SqlConnection.
 *	
 */
class SqlAndLoaderAMManager extends AccessMethodManager
{
	private BrokerApplyConnection m_brokerConn = null;
	private SqlApplyConnection m_sqlApplyConn = null;
	private SqlApplyConnection m_truncApplyConn = null;
	
	/**
	 *	Creates a SQL and Loader applier access method manager with the given 
	 *	CopyBroker. The returned SqlAndLoaderAMManager assumes that a SyncMeter is
	 *	not used.  Also, assumes the broker and SyncMeter use the same SqlConnection.
	 *	
	 *	@param broker	A CopyBroker instance
	 *	@param sqlConn	The SqlConnection to be used for the given CopyBroker and 
	 *					SyncMeter instances
	 * @param truncSqlConn 
	 *            The {@code SqlConnection} to be used with the truncate table.
	 *            (optional)
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 */
	SqlAndLoaderAMManager(CopyBroker broker, SqlConnection sqlConn,
			 SqlConnection truncSqlConn, DBMSUser userToConn )
	{
		super(broker);
		
		// No observers are registered here, which matches the empty update: the broker's open
		// state is never driven by the SQL connection in this manager.
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		
		//	Loaders use the same connection for the Broker and SyncMeter
		m_sqlApplyConn = AccessMethodFactory.createApplyConnection(sqlConn,
																	userToConn);
		if (truncSqlConn != null)
			m_truncApplyConn = AccessMethodFactory.createApplyConnection(truncSqlConn, 
																		 userToConn);
	}

	
	/**
	 *	Creates a SQL and Loader applier access method manager with the given 
	 *	CopyBroker and SyncMeter.  Also, assumes the Broker and 
	 *	SyncMeter use the same SqlConnection.
	 *	
	 *	@param broker	A CopyBroker instance
	 *	@param syncMeter	A SyncMeter instance
	 *	@param sqlConn	The SqlConnection to be used for the given CopyBroker
	 * 	@param truncSqlConn 
	 *            The {@code SqlConnection} to be used with the truncate table.
	 *            (optional)
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 */
	SqlAndLoaderAMManager(CopyBroker broker, AbstractSyncMeter syncMeter,
				 SqlConnection sqlConn, SqlConnection truncSqlConn, 
				 DBMSUser userToConn )
	{
		super(broker, syncMeter);
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		//	Loaders use the same connection for the Broker and SyncMeter
		m_sqlApplyConn = AccessMethodFactory.createApplyConnection(sqlConn,
																	userToConn);
		if (truncSqlConn != null)
			m_truncApplyConn = AccessMethodFactory.createApplyConnection(truncSqlConn, 
																		 userToConn);
	}


	
	/*
	 * Public methods.  Simply inherit the descriptive comments from the superclass.
	 */
	
	@Override
	public ApplyConnection getBrokerConnection()
	{
		return m_brokerConn;
	}

	@Override
	public ApplyConnection getApplyMeterConnection()
	{
		// Always null, because no constructor takes an ApplyMeter.
		return null;
	}

	
	@Override
	public ApplyConnection getSyncMeterApplyConnection()
	{
		//	Note, if SyncMeter is not being used, will return null.  
		ApplyConnection syncMeterApplyConn = null;
		
		//	If using a SyncMeter, The SqlApplyConnection is one and the same.
		if (this.m_syncMeter != null)
		{
			syncMeterApplyConn = m_sqlApplyConn;
		}
		
		return syncMeterApplyConn;
	}
	
	@Override
	public SqlApplyConnection getSqlApplyConnection()
	{
		return m_sqlApplyConn;
	}
	
	@Override
	public SqlApplyConnection getTruncateTablesApplyConnection()
	{
		return m_truncApplyConn;
	}

	@Override
	public ApplyConnection[] getLostConnections()
	{
		// Unlike SqlAMManager, this returns both connections when the broker and the sync meter
		// are lost together. The apply meter flag is never consulted.
		ApplyConnection[] lostConn = null;
		
		//	Returns every connection that was lost.
		if (m_bBrokerLostConnection && m_bSyncMeterLostConnection)
		{	
			lostConn = new ApplyConnection[] { m_brokerConn, m_sqlApplyConn };
		}
		else if (m_bBrokerLostConnection)
		{	
			lostConn = new ApplyConnection[] { m_brokerConn };
		}
		else if (m_bSyncMeterLostConnection)
		{	
			lostConn = new ApplyConnection[] { m_sqlApplyConn };
		}
		
		return lostConn;
	}


	/**
	 *	Sets the overall state of the SqlAndLoaderAMManager.  When moving from state 1
	 *	to state 2, will close the {@link SqlApplyConnection}.
	 *
	 *	@param newState	the new state.
	 *
	 */
	@Override
	public void setState(int newState)
	{
		// terminate runs only on the 1 to 2 transition; other transitions record the state without
		// closing anything.
		if (this.m_nState == STATE_APPLYING && newState == STATE_TERMINATING)
		{
			terminate();
		}
		
		//	The new state must always equal this.m_nState.  Otherwise, the above
		//		'if' block will not work correctly.
  		this.m_nState = newState;
	}

	/**
	 *	Method receives notifications from the Sql Applier Connections.  Loader
	 *	Access Methods do not need to listen to any of these updates.
	 */
	@Override
	public void update(Observable conn, Object stateChange)
	{
		//	Do nothing
	}
	

	/**
	 *	Helper method to terminate this AccessMethodManager.  Closes the 
	 *	SqlApplyConnection and the truncate tables connection and inherits the
	 *	super's terminate() implementation.
	 */
	@Override
	protected void terminate()
	{
		// This manager closes the shared SQL connection itself because broker and sync meter both
		// use it. The isOpen checks keep close from being called on a connection that is already
		// closed, and both closes happen before super.terminate.
		if (m_sqlApplyConn.isOpen())
			m_sqlApplyConn.close();

		if( m_truncApplyConn != null && m_truncApplyConn.isOpen())
			m_truncApplyConn.close();
		
		super.terminate();
	}
}
