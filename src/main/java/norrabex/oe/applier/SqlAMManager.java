package norrabex.oe.applier;

import java.util.Observable;

import norrabex.metadata.DBMSUser;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyMeter;
import norrabex.oe.applier.base.BrokerApplyConnection;
import norrabex.oe.applier.base.ChangeBroker;
import norrabex.oe.applier.base.CopyBroker;
import norrabex.oe.applier.base.TbChangeBroker;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.applier.sql.SqlConnection;
import norrabex.oe.applier.sql.SqlHwmMeter;
import norrabex.oe.support.AbstractSyncMeter;

/**
 *	SqlAMManager is the 'AccessMethodManager' used for SQL Appliers.  It
 *	manages the relationship between the Change Broker (source replication logs), the 
 *	Apply Meter (is used to track progress sent to the Target) and the Sync Meter (is
 *	used to track progress for the Tables Done list).
 *	
 */
class SqlAMManager extends AccessMethodManager
{
	private BrokerApplyConnection m_brokerConn = null;
	private SqlApplyConnection m_sqlApplyConn = null;
	/**
	 * Stays null unless a truncate connection is given to a CopyBroker constructor, so
	 * getTruncateTablesApplyConnection can return null.
	 */
	private	SqlApplyConnection m_truncApplyConn = null;
	
	/**
	 *	Creates an SQL applier access method manager with the given CopyBroker.
	 *	The returned SqlAMManager assumes that a SyncMeter is not used.
	 *	
	 *	@param broker	A CopyBroker instance
	 *	@param brokerSqlConn	The SqlConnection to be used for the given CopyBroker
	 * 	@param truncSqlConn 
	 *            The {@code SqlConnection} to be used with the truncate table.
	 *            (optional)
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 */
	SqlAMManager(CopyBroker broker, SqlConnection brokerSqlConn,
				 SqlConnection truncSqlConn, DBMSUser userToConn )
	{
		super(broker);
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_sqlApplyConn = AccessMethodFactory.createApplyConnection(brokerSqlConn,
																	userToConn);
		// The truncate connection gets no observer, so its state changes never reach update.
		if (truncSqlConn != null)
			m_truncApplyConn = AccessMethodFactory.createApplyConnection(truncSqlConn, 
																		 userToConn);
		// Observers are registered only after both connections exist; terminate removes both
		// registrations.
		m_brokerConn.addObserver(this);
		m_sqlApplyConn.addObserver(this);
	}

	
	/**
	 *	Creates an SQL applier access method manager with the given CopyBroker and 
	 *	SyncMeter.
	 *	
	 *	@param broker	A CopyBroker instance
	 *	@param syncMeter	A SyncMeter instance
	 *	@param brokerSqlConn	The SqlConnection to be used for the given CopyBroker
	 * 	@param truncSqlConn 
	 *            The {@code SqlConnection} to be used with the truncate table.
	 *            (optional)
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 */
	SqlAMManager(CopyBroker broker, AbstractSyncMeter syncMeter,
				 SqlConnection brokerSqlConn, SqlConnection truncSqlConn, 
				 DBMSUser userToConn )
	{
		super(broker, syncMeter);
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_sqlApplyConn = AccessMethodFactory.createApplyConnection(brokerSqlConn,
																	userToConn);
		if (truncSqlConn != null)
			m_truncApplyConn = AccessMethodFactory.createApplyConnection(truncSqlConn, 
																		 userToConn); 
		m_brokerConn.addObserver(this);
		m_sqlApplyConn.addObserver(this);
	}

	
	/**
	 *	Creates an SQL applier access method manager with the given ChangeBroker and 
	 *	ApplyMeter.  The returned SqlAMManager assumes that a SyncMeter is not used and
	 *	truncate tables is not being used.
	 *	
	 *	@param broker	A ChangeBroker instance
	 *	@param applyMeter ApplyMeter instance
	 *	@param brokerSqlConn	The SqlConnection to be used for the given ChangeBroker
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 * @param sqlHwmMeter 
	 *            The {@code SqlHwmMeter} used by the {@code applyMeter}.
	 */
	SqlAMManager(ChangeBroker broker, ApplyMeter applyMeter, SqlConnection brokerSqlConn, 
					DBMSUser userToConn, SqlHwmMeter sqlHwmMeter )
	{
		super(broker, applyMeter);
		
		// sqlHwmMeter must be non-null in the ChangeBroker and TbChangeBroker constructors. It is
		// pointed at the same SQL apply connection that serves the apply meter and the sync meter.
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_sqlApplyConn = AccessMethodFactory.createApplyConnection(brokerSqlConn,
																	userToConn);
		
		//	Must give sqlHwmMeter access to applyConn
		sqlHwmMeter.setSqlApplyConnection(m_sqlApplyConn);
		
		m_brokerConn.addObserver(this);
		m_sqlApplyConn.addObserver(this);
	}

	/**
	 *	Creates an SQL applier access method manager with the given TbChangeBroker and 
	 *	ApplyMeter.  The returned SqlAMManager assumes that a SyncMeter is not used and 
	 *	truncate tables is not being used.
	 *	
	 *	@param broker	A TbChangeBroker instance
	 *	@param applyMeter ApplyMeter instance
	 *	@param brokerSqlConn	The SqlConnection to be used for the given TbChangeBroker
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 * @param sqlHwmMeter 
	 *            The {@code SqlHwmMeter} used by the {@code applyMeter}.
	 */
	SqlAMManager(TbChangeBroker broker, ApplyMeter applyMeter, SqlConnection brokerSqlConn, 
					DBMSUser userToConn, SqlHwmMeter sqlHwmMeter )
	{
		super(broker, applyMeter);
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_sqlApplyConn = AccessMethodFactory.createApplyConnection(brokerSqlConn,
																	userToConn);
		
		//	Must give sqlHwmMeter access to applyConn
		sqlHwmMeter.setSqlApplyConnection(m_sqlApplyConn);
		
		m_brokerConn.addObserver(this);
		m_sqlApplyConn.addObserver(this);
	}


	/**
	 *	Creates an SQL applier access method manager with the given ChangeBroker,
	 *	ApplyMeter and SyncMeter.  The returned SqlAMManager assumes truncate tables
	 *	is not being used.
	 *	
	 *	@param broker	A ChangeBroker instance
	 *	@param applyMeter ApplyMeter instance
	 *	@param syncMeter SyncMeter instance
	 *	@param brokerSqlConn	The SqlConnection to be used for the given ChangeBroker
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 * @param sqlHwmMeter 
	 *            The {@code SqlHwmMeter} used by the {@code applyMeter}.
	 */
	SqlAMManager(ChangeBroker broker, ApplyMeter applyMeter, 
				 AbstractSyncMeter syncMeter, SqlConnection brokerSqlConn, 
					DBMSUser userToConn, SqlHwmMeter sqlHwmMeter )
	{
		super(broker, applyMeter, syncMeter);
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_sqlApplyConn = AccessMethodFactory.createApplyConnection(brokerSqlConn,
																	userToConn);
		
		//	Must give sqlHwmMeter access to applyConn
		sqlHwmMeter.setSqlApplyConnection(m_sqlApplyConn);
		
		m_brokerConn.addObserver(this);
		m_sqlApplyConn.addObserver(this);
	}
	
	/**
	 *	Creates an SQL applier access method manager with the given TbChangeBroker,
	 *	ApplyMeter and SyncMeter.  The returned SqlAMManager assumes truncate tables
	 *	is not being used.
	 *	
	 *	@param broker	A TbChangeBroker instance
	 *	@param applyMeter ApplyMeter instance
	 *	@param syncMeter SyncMeter instance
	 *	@param brokerSqlConn	The SqlConnection to be used for the given TbChangeBroker
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 * @param sqlHwmMeter 
	 *            The {@code SqlHwmMeter} used by the {@code applyMeter}.
	 */
	SqlAMManager(TbChangeBroker broker, ApplyMeter applyMeter, 
				 AbstractSyncMeter syncMeter, SqlConnection brokerSqlConn, 
					DBMSUser userToConn, SqlHwmMeter sqlHwmMeter )
	{
		super(broker, applyMeter, syncMeter);
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_sqlApplyConn = AccessMethodFactory.createApplyConnection(brokerSqlConn,
																	userToConn);
		
		//	Must give sqlHwmMeter access to applyConn
		sqlHwmMeter.setSqlApplyConnection(m_sqlApplyConn);
		
		m_brokerConn.addObserver(this);
		m_sqlApplyConn.addObserver(this);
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
		return m_sqlApplyConn;
	}

	/**
	 * The apply meter and sync meter share one SQL apply connection, so a loss reported by either
	 * maps to that connection.
	 */
	@Override
	public ApplyConnection getSyncMeterApplyConnection()
	{
		return m_sqlApplyConn;
	}
	
	@Override
	public SqlApplyConnection getSqlApplyConnection()
	{
		return m_sqlApplyConn;
	}
	
	/**
	 * Null when no truncate connection was given, and always null for the ChangeBroker and
	 * TbChangeBroker constructors.
	 */
	@Override
	public SqlApplyConnection getTruncateTablesApplyConnection()
	{
		return m_truncApplyConn;
	}

	
	@Override
	public ApplyConnection[] getLostConnections()
	{
		ApplyConnection[] lostConn = null;
		
		// At most one connection is returned, and a broker loss takes precedence over meter
		// losses. Null means nothing is lost.
		if (m_bBrokerLostConnection)
		{	
			lostConn = new ApplyConnection[] { m_brokerConn };
		}
		else if (m_bApplyMeterLostConnection  || m_bSyncMeterLostConnection)
		{	
			lostConn = new ApplyConnection[] { m_sqlApplyConn };
		}
		
		return lostConn;
	}

	/**
	 *	Sets the overall state of the SqlAMManager.  When moving from state 1 to
	 *	state 2, terminates the manager, deleting the object as an Observer on all of its
	 *	Observables. 
	 *
	 *	@param newState	the new state.
	 *
	 */
	@Override
	public void setState(int newState)
	{
		// Only the 1 to 2 transition does any work. It runs terminate once, and every other
		// transition just records the new state.
		if (this.m_nState == STATE_APPLYING && newState == STATE_TERMINATING)
		{
			terminate();
		}
		
		//	The new state must always equal this.m_nState.  Otherwise, the above
		//		'if' block will not work correctly.
  		this.m_nState = newState;
	}

	/**
	 *	Method receives notifications from the Broker Applier Connection and the 
	 *	SQL Applier Connection derivatives.  Whenever a SQL Applier Connection
	 *	notifies this SqlAMManager that its connection state has changed, the Broker
	 *	Applier Connection state is set to the state of the SQL Applier Connection.
	 */
	@Override
	public void update(Observable conn, Object stateChange)
	{
		//	Only need to listen if conn is a sqlApplyConnection
		if (!(conn instanceof BrokerApplyConnection) && conn instanceof SqlApplyConnection)
		{
			// stateChange must be an Integer: null fails on unboxing and any other type fails on
			// the cast. BrokerApplyConnection notifications are skipped even if one is also a
			// SqlApplyConnection, and any state other than STATE_OPEN marks the broker closed.
			if ((Integer) stateChange == ApplyConnection.STATE_OPEN)
			{
				m_brokerConn.setOpen(true);
			}
			else
			{
				m_brokerConn.setOpen(false);
			}
		}
	}

	/**
	 *	Helper method to terminate this AccessMethodManager.  Deletes the object as an
	 *	Observer on all of its Observables and closes the truncate tables connection.
	 */
	@Override
	protected void terminate()
	{
		// Observers are removed before the truncate connection is closed, so no update arrives
		// during or after the close.
		m_brokerConn.deleteObserver(this);
		m_sqlApplyConn.deleteObserver(this);

		if( m_truncApplyConn != null && m_truncApplyConn.isOpen() )
			m_truncApplyConn.close();
		
		super.terminate();
	}
	
	
}
