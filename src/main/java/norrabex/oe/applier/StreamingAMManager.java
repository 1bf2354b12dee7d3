package norrabex.oe.applier;

import java.util.Observable;

import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyMeter;
import norrabex.oe.applier.base.BrokerApplyConnection;
import norrabex.oe.applier.base.ChangeBroker;
import norrabex.oe.applier.base.CopyBroker;
import norrabex.oe.applier.base.FileHwmMeter;
import norrabex.oe.applier.base.TbChangeBroker;
import norrabex.oe.applier.sql.SqlApplyConnection;
import norrabex.oe.support.AbstractSyncMeter;

/** 
 * This class manages the connections established by the Applier for streaming targets,
 * based on the Access Method.
 */
class StreamingAMManager extends AccessMethodManager {

	/**
	 * Set by every constructor, so getBrokerConnection, getLostConnections and terminate can use
	 * it without a null check.
	 */
	private BrokerApplyConnection m_brokerConn;  
	private FileHwmMeter m_hwmMeter = null;
	private ApplyConnection m_amApplyConnection = null;
	/**
	 * Constructor for a change broker with an apply meter.
	 * @param brokerConn
	 * @param applyMeter
	 * @param hwmMeter
	 */
	StreamingAMManager(
			ChangeBroker brokerConn, 
			ApplyMeter applyMeter,
			FileHwmMeter hwmMeter) {
		super(brokerConn,applyMeter);
		m_hwmMeter=hwmMeter;
		m_brokerConn=AccessMethodFactory.createApplyConnection(brokerConn);
		// Only the change-broker constructors create an apply-meter connection; for copy brokers
		// it stays null and getApplyMeterConnection returns null.
		m_amApplyConnection=AccessMethodFactory.createApplyConnection(m_hwmMeter);
	}

	/**
	 * Constructor for a table based change broker with an apply meter.
	 * @param brokerConn
	 * @param applyMeter
	 * @param hwmMeter
	 */
	StreamingAMManager(
			TbChangeBroker brokerConn, 
			ApplyMeter applyMeter,
			FileHwmMeter hwmMeter) {
		super(brokerConn,applyMeter);
		m_hwmMeter=hwmMeter;
		m_brokerConn=AccessMethodFactory.createApplyConnection(brokerConn);
		m_amApplyConnection=AccessMethodFactory.createApplyConnection(m_hwmMeter);
	}
	/**
	 * Constructor for a copy broker with a sync meter.
	 * @param brokerConn
	 * @param syncMeter
	 */
	StreamingAMManager(
			CopyBroker brokerConn, 
			AbstractSyncMeter syncMeter) {
		super(brokerConn,syncMeter);
		m_brokerConn=AccessMethodFactory.createApplyConnection(brokerConn);
		m_brokerConn.addObserver(this);
	}
	
	/**
	 * Constructor for a copy broker without meters.
	 * @param brokerConn
	 */
	StreamingAMManager(
			CopyBroker brokerConn) {
		super(brokerConn);
		m_brokerConn=AccessMethodFactory.createApplyConnection(brokerConn);
		m_brokerConn.addObserver(this);
	}

	/**
	 * Constructor for a change broker with apply and sync meters.
	 * @param brokerConn
	 * @param applyMeter
	 * @param syncMeter
	 * @param hwmMeter
	 */
	StreamingAMManager(
			ChangeBroker brokerConn, 
			ApplyMeter applyMeter,
			AbstractSyncMeter syncMeter,
			FileHwmMeter hwmMeter) {
		// Only the constructors that take a sync meter or a copy broker register this manager as
		// an observer of the broker connection.
		super(brokerConn,applyMeter,syncMeter);
		m_hwmMeter=hwmMeter;
		m_brokerConn=AccessMethodFactory.createApplyConnection(brokerConn);
		m_amApplyConnection=AccessMethodFactory.createApplyConnection(m_hwmMeter);
		m_brokerConn.addObserver(this);

	}

	/**
	 * Constructor for a table based change broker with apply and sync meters.
	 * @param brokerConn
	 * @param applyMeter
	 * @param syncMeter
	 * @param hwmMeter
	 */
	StreamingAMManager(
			TbChangeBroker brokerConn, 
			ApplyMeter applyMeter,
			AbstractSyncMeter syncMeter,
			FileHwmMeter hwmMeter) {
		super(brokerConn,applyMeter,syncMeter);
		m_hwmMeter=hwmMeter;
		m_brokerConn=AccessMethodFactory.createApplyConnection(brokerConn);
		m_amApplyConnection=AccessMethodFactory.createApplyConnection(m_hwmMeter);
		m_brokerConn.addObserver(this);

	}

	public ApplyConnection getBrokerConnection() {
		return m_brokerConn;
	}

	public ApplyConnection getApplyMeterConnection() {
		return m_amApplyConnection;
	}

	/**
	 * These targets have no sync-meter, SQL or truncate connection, so callers always get null
	 * from these three getters.
	 */
	public ApplyConnection getSyncMeterApplyConnection() {
		return null;
	}

	public SqlApplyConnection getSqlApplyConnection() {
		return null;
	}

	public SqlApplyConnection getTruncateTablesApplyConnection(){
		return null;
	}
	
	/**
	 * Returns null rather than an empty array when the broker connection is not lost; otherwise it
	 * returns a single-element array.
	 */
	public ApplyConnection[] getLostConnections() {
		ApplyConnection[] lostConn = null;
		
		if (m_bBrokerLostConnection) {
				lostConn = new ApplyConnection[1];
				lostConn[0] = m_brokerConn;
		}
		return lostConn;		
	}
	
	/**
	 * terminate runs before the new state is stored, so it still sees the old state.
	 */
	public void setState(int newState) {
		int oldState = m_nState;
		// terminate on transition from state 1 to state 2
		if (oldState == STATE_APPLYING && newState == STATE_TERMINATING) {
			terminate();
		}
		m_nState = newState;
	}

	/**
	 * Connection state notifications are deliberately ignored here.
	 */
	public void update(Observable connection, Object connectionStateChanged) {
	}

	/**
	 * Deregisters from the broker connection before the base class terminates.
	 */
	protected void terminate() {
		m_brokerConn.deleteObserver(this);
		super.terminate();
	}

}
