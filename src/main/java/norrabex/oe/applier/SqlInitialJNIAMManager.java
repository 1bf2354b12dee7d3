package norrabex.oe.applier;

import java.util.Observable;

import norrabex.gdbc.GdbcConnection;
import norrabex.metadata.DBMSUser;
import norrabex.msg.OmniLogger;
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
import norrabex.oe.support.SyncMeterConnection;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 *	SqlInitialJNIAMManager is the 'AccessMethodManager' used for SQL Appliers that
 *	start on a temporary SQL connection and then switch to a JNI connection.  It
 *	manages the relationship between the Change Broker (source replication logs), the 
 *	Apply Meter (is used to track progress sent to the Target) and the Sync Meter (is
 *	used to track progress for the Tables Done list).
 *	
 */
class SqlInitialJNIAMManager extends AccessMethodManager
{
	private final static OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlInitialJNIAMManager.class);
    
	private BrokerApplyConnection m_brokerConn = null;
	/**
	 * m_sqlHwmMeter is set only by the ApplyMeter constructors, and m_syncMeterConn only by
	 * constructors given a syncMeter; setState checks both for null.
	 */
	private SqlHwmMeter m_sqlHwmMeter = null;
	private SqlApplyConnection m_jniApplyConn = null;
	/**
	 * Null when built by the first CopyBroker constructor. In that case the JNI connection serves
	 * from state 0 on, and update mirrors its events onto the broker at once.
	 */
	private SqlApplyConnection m_initialSqlConn = null;
	private SyncMeterConnection m_syncMeterConn = null;
    private	SqlApplyConnection m_truncApplyConn = null;
	
	/**
	 *	Creates an SQL and JNI applier access method manager with the given CopyBroker.
	 *	The returned manager assumes that a SyncMeter is not used.  Both the
	 *	applyMeterConn and syncMeterConn use the JNI SqlConnection parameter.  The "real"
	 *	SqlConnection is contained in the jniApplyConn, not the initialSqlConn.
	 *	
	 *	@param broker
	 *			A CopyBroker instance.
	 * @param jniBrokerConn
	 *            The SqlConnection to be used for the Broker, Apply Meter and Sync
	 *            Meter.
	 * @param truncSqlConn 
	 *            The {@code SqlConnection} to be used with the truncate table.
	 *            (optional)
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 */
	SqlInitialJNIAMManager(CopyBroker broker, SqlConnection jniBrokerConn, 
						   SqlConnection truncSqlConn, DBMSUser userToConn)
	{
		super(broker);
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_jniApplyConn = AccessMethodFactory.createApplyConnection(jniBrokerConn, 
																   userToConn);
		if (truncSqlConn != null)
			m_truncApplyConn = AccessMethodFactory.createApplyConnection(truncSqlConn, 
																		 userToConn);
		m_brokerConn.addObserver(this);
		m_jniApplyConn.addObserver(this);
	}


	/**
	 *	Creates an SQL applier access method manager with the given CopyBroker and
	 *	SyncMeter.  Both the applyMeterConn and syncMeterConn use the JNI SqlConnection
	 *	parameter once the apply starts.  The "real" SqlConnection is contained in the
	 *	jniApplyConn, not the initialSqlConn.
	 *	
	 *	@param broker
	 *			A CopyBroker instance
	 * @param syncMeter 
	 *            A SyncMeter instance.
	 * @param jniBrokerConn
	 *            The SqlConnection to be used for the Broker Connection the JNI
	 *            ApplyMeter and JNI SyncMeter.
	 * @param initialSqlConn
	 *            The SqlConnection to be used for the temporary Apply Meter and
	 *            Sync Meter connections.
	 * @param truncSqlConn 
	 *            The {@code SqlConnection} to be used with the truncate table.
	 *            (optional)
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 */
	SqlInitialJNIAMManager(CopyBroker broker, AbstractSyncMeter syncMeter,
				 SqlConnection jniBrokerConn, SqlConnection initialSqlConn, 
				 SqlConnection truncSqlConn, DBMSUser userToConn )
	{
		super(broker, syncMeter);
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_jniApplyConn = AccessMethodFactory.createApplyConnection(jniBrokerConn,
																	userToConn);
		m_initialSqlConn = AccessMethodFactory.createApplyConnection(initialSqlConn,
																	userToConn);
		if (truncSqlConn != null)
			m_truncApplyConn = AccessMethodFactory.createApplyConnection(truncSqlConn, 
																		 userToConn);
		m_brokerConn.addObserver(this);
		m_jniApplyConn.addObserver(this);
		m_initialSqlConn.addObserver(this);
		
		// syncMeter must be non-null. Its connection is kept so setState can hand it the JNI
		// GdbcConnection at the 0 to 1 switch.
		m_syncMeterConn = syncMeter.getSyncMeterConnection();
	}

	
	/**
	 *	Creates the JNI Apply access method manager with the given ChangeBroker and
	 *	ApplyMeter.  The returned manager assumes that a SyncMeter is not used.
	 *  The "real" SqlConnection is contained in the jniApplyConn, not the
	 *  initialSqlConn.
	 *	
	 *	@param broker
	 *			A ChangeBroker instance.
	 *	@param applyMeter 
	 *			An ApplyMeter instance.
	 * @param jniBrokerConn
	 *            The SqlConnection to be used for the Broker Connection the JNI
	 *            ApplyMeter and JNI SyncMeter.
	 * @param initialSqlConn
	 *            The SqlConnection to be used for the temporary Apply Meter and
	 *            Sync Meter connections.
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 * @param sqlHwmMeter 
	 *            The {@code SqlHwmMeter} used by the {@code applyMeter}.
	 */
	SqlInitialJNIAMManager(ChangeBroker broker, ApplyMeter applyMeter, 
						   SqlConnection jniBrokerConn, SqlConnection initialSqlConn, 
						   DBMSUser userToConn, SqlHwmMeter sqlHwmMeter )
	{
		super(broker, applyMeter);
		
		// Kept so setState can repoint it from the temporary connection to the JNI connection; it
		// starts on the temporary one below.
		m_sqlHwmMeter = sqlHwmMeter;
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_jniApplyConn = AccessMethodFactory.createApplyConnection(jniBrokerConn,
																	userToConn);
		m_initialSqlConn = AccessMethodFactory.createApplyConnection(initialSqlConn,
																	userToConn);
		
		//	Must give sqlHwmMeter access to applyConn
		m_sqlHwmMeter.setSqlApplyConnection(m_initialSqlConn);
		
		m_brokerConn.addObserver(this);
		m_jniApplyConn.addObserver(this);
		m_initialSqlConn.addObserver(this);
	}
	
	
	/**
	 * Same as the ChangeBroker variant but for a TbChangeBroker. The HWM meter starts on the
	 * temporary connection and moves to the JNI connection when the state goes from 0 to 1.
	 */
	SqlInitialJNIAMManager(TbChangeBroker broker, ApplyMeter applyMeter, 
						   SqlConnection jniBrokerConn, SqlConnection initialSqlConn, 
						   DBMSUser userToConn, SqlHwmMeter sqlHwmMeter )
	{
		super(broker, applyMeter);
		
		m_sqlHwmMeter = sqlHwmMeter;
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_jniApplyConn = AccessMethodFactory.createApplyConnection(jniBrokerConn,
																	userToConn);
		m_initialSqlConn = AccessMethodFactory.createApplyConnection(initialSqlConn,
																	userToConn);
		
		//	Must give sqlHwmMeter access to applyConn
		m_sqlHwmMeter.setSqlApplyConnection(m_initialSqlConn);
		
		m_brokerConn.addObserver(this);
		m_jniApplyConn.addObserver(this);
		m_initialSqlConn.addObserver(this);
	}

	
	
	/**
	 *	Creates the JNI Apply access method manager with the given ChangeBroker,
	 *	ApplyMeter and syncMeter.  The returned manager assumes that a SyncMeter is 
	 *	used.  The "real" SqlConnection is contained in the jniApplyConn, not the
	 *	initialSqlConn.
	 *	
	 *	@param broker
	 *			A ChangeBroker instance.
	 *	@param applyMeter
	 *			An ApplyMeter instance.
	 * @param syncMeter 
	 *            A SyncMeter instance.
	 * @param jniBrokerConn
	 *            The SqlConnection to be used for the Broker Connection the JNI
	 *            ApplyMeter and JNI SyncMeter.
	 * @param initialSqlConn
	 *            The SqlConnection to be used for the temporary Apply Meter and
	 *            Sync Meter connections.
	 * @param userToConn 
	 *            The {@code DBMSUser} to be used with {@code SqlConnection}
	 *            instances.
	 * @param sqlHwmMeter 
	 *            The {@code SqlHwmMeter} used by the {@code applyMeter}.
	 */
	SqlInitialJNIAMManager(ChangeBroker broker, ApplyMeter applyMeter, 
				 AbstractSyncMeter syncMeter, SqlConnection jniBrokerConn, SqlConnection 
				 initialSqlConn, DBMSUser userToConn, SqlHwmMeter sqlHwmMeter )
	{
		super(broker, applyMeter, syncMeter);
		
		m_sqlHwmMeter = sqlHwmMeter;
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_jniApplyConn = AccessMethodFactory.createApplyConnection(jniBrokerConn,
																	userToConn);
		m_initialSqlConn = AccessMethodFactory.createApplyConnection(initialSqlConn,
																	userToConn);
		//	Must give sqlHwmMeter access to applyConn
		m_sqlHwmMeter.setSqlApplyConnection(m_initialSqlConn);
		
		m_brokerConn.addObserver(this);
		m_jniApplyConn.addObserver(this);
		m_initialSqlConn.addObserver(this);
		m_syncMeterConn = syncMeter.getSyncMeterConnection();
	}
	

	/**
	 * Same as the ChangeBroker variant with a SyncMeter, but for a TbChangeBroker; syncMeter must
	 * be non-null.
	 */
	SqlInitialJNIAMManager(TbChangeBroker broker, ApplyMeter applyMeter, 
						   AbstractSyncMeter syncMeter, SqlConnection jniBrokerConn, 
						   SqlConnection initialSqlConn, DBMSUser userToConn, 
						   SqlHwmMeter sqlHwmMeter )
	{
		super(broker, applyMeter, syncMeter);
		
		m_sqlHwmMeter = sqlHwmMeter;
		
		m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
		m_jniApplyConn = AccessMethodFactory.createApplyConnection(jniBrokerConn,
																	userToConn);
		m_initialSqlConn = AccessMethodFactory.createApplyConnection(initialSqlConn,
																	userToConn);
		//	Must give sqlHwmMeter access to applyConn
		m_sqlHwmMeter.setSqlApplyConnection(m_initialSqlConn);
		
		m_brokerConn.addObserver(this);
		m_jniApplyConn.addObserver(this);
		m_initialSqlConn.addObserver(this);
		m_syncMeterConn = syncMeter.getSyncMeterConnection();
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
		// State 1 gives the JNI connection. States 0 and 2 give the temporary one, which is null
		// for the first CopyBroker constructor.
		if (m_nState == STATE_APPLYING)
		{
			return m_jniApplyConn;
		}
		return m_initialSqlConn;
	}

	
	@Override
	public ApplyConnection getSyncMeterApplyConnection()
	{
		if (m_nState == STATE_APPLYING)
		{
			return m_jniApplyConn;
		}
		return m_initialSqlConn;
	}
	
	@Override
	public SqlApplyConnection getSqlApplyConnection()
	{
		// Unlike the meter getters, only state 0 gives the temporary connection here; states 1 and
		// 2 give the JNI one.
		if (m_nState == STATE_INITIALIZING && m_initialSqlConn != null)
		{
			return m_initialSqlConn;
		}
		return m_jniApplyConn;
	}
	
	@Override
	public SqlApplyConnection getTruncateTablesApplyConnection()
	{
		return m_truncApplyConn;
	}

	
	@Override
	public ApplyConnection[] getLostConnections()
	{
		ApplyConnection[] lostConn = null;
		
		if (m_bBrokerLostConnection)
		{	
			lostConn = new ApplyConnection[] { m_brokerConn };
		}
		else if (m_bApplyMeterLostConnection  || m_bSyncMeterLostConnection)
		{	
			// A meter loss is reported on whichever connection the meters use in the current
			// state.
			if (m_nState == STATE_INITIALIZING)
			{
				lostConn = new ApplyConnection[] { m_initialSqlConn };
			}
			else
			{
				lostConn = new ApplyConnection[] { m_jniApplyConn };
			} 
		}
		
		return lostConn;
	}

	/**
	 * Sets the overall state of SqlInitialJNIAMManager. When moving from state 0 to
	 * state 1, the temporary connection is switched over to the JNI
	 * Connection in the Apply and Sync Meter instances. When moving from state 1 to
	 * state 2, deletes the object as an Observer on all of its Observables.
	 *
	 * @param newState the new state.
	 *
	 */
	@Override
	public void setState(int newState)
	{
		// The switch-over happens only on 0 to 1 and only when a temporary connection exists.
		// Without one, nothing is closed or repointed.
		if (this.m_nState == STATE_INITIALIZING && newState == STATE_APPLYING)
		{
			//	Always close the temporary connection
			if (this.m_initialSqlConn != null)
			{
				// The close comes before the meters are repointed. Any notification it triggers is
				// ignored by update, because m_nState is still 0 until the end of this method.
				if (this.m_initialSqlConn.isOpen())
				{
					LOG.logInfo(omniMessages.closeTempApplierConn());
					this.m_initialSqlConn.close();
				}
				
				if (this.m_sqlHwmMeter != null)
				{
					//	Directs ApplyMeter to update its implementation of SQL HWM
					this.m_sqlHwmMeter.setSqlApplyConnection(this.m_jniApplyConn);
				}
				
				if (this.m_syncMeterConn != null)
				{
					//	Hands the JNI connection's GdbcConnection to the syncMeter.
					GdbcConnection gdbcConn = this.m_jniApplyConn.getSqlConnection().getGdbcConnection();
					m_syncMeterConn.setGdbcConnection(gdbcConn);
				}
			}
		}
		else if (this.m_nState == STATE_APPLYING && newState == STATE_TERMINATING)
		{
			terminate();
		}
  		//	The new state must always equal this.m_nState.  Otherwise, the above
		//		'if' block will not work correctly.
		this.m_nState = newState;
	}

	/**
	* Method only acts on notifications from the SQL Apply Connections.<br>
	* Once the Apply actually starts, or when there is no temporary connection,
	* updates the Broker to the state of the notifying connection.
	*/
	@Override
	public void update(Observable conn, Object stateChange)
	{
		//	Only need to listen if conn is a sqlApplyConnection
		if (!(conn instanceof BrokerApplyConnection) && conn instanceof SqlApplyConnection)
		{
			// In state 0 with a temporary connection, neither connection's events drive the
			// broker; they start driving it once the state reaches 1.
			if (m_nState == STATE_APPLYING || 
					(m_nState == STATE_INITIALIZING && m_initialSqlConn 
					  == null))
			{
    			// stateChange must be an Integer. Any state other than STATE_OPEN marks the broker
    			// closed.
    			if ((Integer) stateChange == ApplyConnection.STATE_OPEN)
    			{
    				this.m_brokerConn.setOpen(true);
    			}
    			else
    			{
    				this.m_brokerConn.setOpen(false);
    			}
			}
		}	
	}
	

	/**
	 *	Helper method to terminate this AccessMethodManager.  Deletes the object as an
	 *	Observer on all of its Observables and closes the temporary and truncate tables
	 *	connections.
	 */
	@Override
	protected void terminate()
	{
		// Observers are removed before the temporary connection is closed, so its close does not
		// reach update.
		m_brokerConn.deleteObserver(this);
		m_jniApplyConn.deleteObserver(this);
		if (m_initialSqlConn != null)
		{
			m_initialSqlConn.deleteObserver(this);
			if (m_initialSqlConn.isOpen())
				m_initialSqlConn.close();
		}
		
		m_jniApplyConn.deleteObserver(this);
		
		// The truncate connection is closed only if it was given and is still open.
		if (m_truncApplyConn != null && m_truncApplyConn.isOpen())
			m_truncApplyConn.close();
		
		super.terminate();
	}
}
