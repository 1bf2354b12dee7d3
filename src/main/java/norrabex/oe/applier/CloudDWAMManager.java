/*
 * Manages the connections of a cloud data warehouse apply: a broker connection for change, table,
 * or copy brokers, plus an apply meter connection built from a FileHwmMeter when one is supplied.
 * Connection loss is reported only for the broker connection. Moving from applying to terminating
 * detaches this manager from the broker connection and hands off to the base termination. The
 * getters for the sync meter, SQL and truncate connections return null.
 */
package norrabex.oe.applier;

import java.util.Observable;

import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyMeter;
import norrabex.oe.applier.base.BrokerApplyConnection;
import norrabex.oe.applier.base.ChangeBroker;
import norrabex.oe.applier.base.CopyBroker;
import norrabex.oe.applier.base.FileHwmMeter;
import norrabex.oe.applier.base.FileSyncMeter;
import norrabex.oe.applier.base.TbChangeBroker;
import norrabex.oe.applier.sql.SqlApplyConnection;

class CloudDWAMManager extends AccessMethodManager 
{
	public static final OmniLogger LOG=OmniLogger.getOmniLogger(CloudDWAMManager.class);

	/**
	 * Built from the broker in every constructor. The apply meter connection is built only by the
	 * constructors that take a FileHwmMeter, and stays null otherwise.
	 */
	private BrokerApplyConnection m_brokerConn;		
	private FileHwmMeter m_hwmMeter = null;
	private ApplyConnection m_amApplyConnection=null; 
	
	/**
	 * Unlike the four-argument and copy constructors, this one does not register as an observer of
	 * the broker connection.
	 */
	CloudDWAMManager(ChangeBroker broker, ApplyMeter applyMeter, FileHwmMeter hwmMeter)
	{
		super(broker, applyMeter);
		m_hwmMeter = hwmMeter;
		m_brokerConn=AccessMethodFactory.createApplyConnection(broker);
		m_amApplyConnection = AccessMethodFactory.createApplyConnection(m_hwmMeter);
	}

	CloudDWAMManager(TbChangeBroker broker, ApplyMeter applyMeter, FileHwmMeter hwmMeter)
	{
		super(broker, applyMeter);
		m_hwmMeter = hwmMeter;
		m_brokerConn=AccessMethodFactory.createApplyConnection(broker);
		m_amApplyConnection = AccessMethodFactory.createApplyConnection(m_hwmMeter);
	}
	
	CloudDWAMManager(CopyBroker broker, FileSyncMeter syncMeter)
	{
		super(broker, syncMeter);
		m_brokerConn=AccessMethodFactory.createApplyConnection(broker);		
		m_brokerConn.addObserver(this); //ame is not created for now
	}

	CloudDWAMManager(CopyBroker broker)
	{
		super(broker);
		m_brokerConn=AccessMethodFactory.createApplyConnection(broker);		
		m_brokerConn.addObserver(this); //ame is not created for now
	}
	
	CloudDWAMManager(ChangeBroker broker, ApplyMeter applyMeter, FileSyncMeter syncMeter, FileHwmMeter hwmMeter)
	{
		super(broker, applyMeter, syncMeter);
		m_hwmMeter = hwmMeter;
		m_brokerConn=AccessMethodFactory.createApplyConnection(broker);
		m_amApplyConnection = AccessMethodFactory.createApplyConnection(m_hwmMeter);
		m_brokerConn.addObserver(this);
	}

	CloudDWAMManager(TbChangeBroker broker, ApplyMeter applyMeter, FileSyncMeter syncMeter, FileHwmMeter hwmMeter)
	{
		super(broker, applyMeter, syncMeter);
		m_hwmMeter = hwmMeter;
		m_brokerConn=AccessMethodFactory.createApplyConnection(broker);
		m_amApplyConnection = AccessMethodFactory.createApplyConnection(m_hwmMeter);
		m_brokerConn.addObserver(this);
	}
	
	
	/**
	 * Returns the connection made from the broker at construction.
	 */
	public ApplyConnection getBrokerConnection() 
	{
		return m_brokerConn;
	}
	
	public ApplyConnection getApplyMeterConnection()
	{
		return m_amApplyConnection;
	}
	
	/**
	 * Returns null, so callers get no sync meter connection from this manager.
	 */
	public ApplyConnection getSyncMeterApplyConnection()
	{
		return null; 
	}
	
	public SqlApplyConnection getSqlApplyConnection()
	{
		return null; 
	}
	
	public SqlApplyConnection getTruncateTablesApplyConnection()
	{
		return null; 
	}
	
	
	/**
	 * Returns null when the broker has not lost its connection. Otherwise it returns a one-element
	 * array holding the broker connection.
	 */
	public ApplyConnection[] getLostConnections()
	{
		ApplyConnection[] lostConn=null;
		if (m_bBrokerLostConnection)
		{
			lostConn=new ApplyConnection[] {m_brokerConn};
		}
		return lostConn;	
	}
	
	
	/**
	 * terminate runs only on the applying-to-terminating transition and before the new state is
	 * stored. A repeated terminating request does not run it again.
	 */
	public void setState(int newState)
	{
		if (m_nState==STATE_APPLYING && newState==STATE_TERMINATING)
		{
			terminate(); 
		}
		m_nState=newState; 
	}
	
	/**
	 * Broker connection notifications are accepted but ignored.
	 */
	public void update(Observable conn, Object stateChange)
	{
		//not implemented here
	}
	
	/**
	 * Detaches the observer before base termination. Under java.util.Observable, removing an
	 * observer that was never added does nothing, so constructors that skipped registration are
	 * unaffected.
	 */
	protected void terminate()
	{
		m_brokerConn.deleteObserver(this);
		super.terminate();
	}
	
}
