package norrabex.oe.applier;

import java.util.Observable;

import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyMeter;
import norrabex.oe.applier.base.BrokerApplyConnection;
import norrabex.oe.applier.base.ChangeBroker;
import norrabex.oe.applier.base.FileHwmMeter;
import norrabex.oe.applier.sql.SqlApplyConnection;

/** Manages lifecycle of Apply infrastructure for the HWM and DS to file transforms.
 *
 */
public final class FileSystemAMManager extends AccessMethodManager {

	private BrokerApplyConnection  m_brokerConn = null;
	private FileHwmMeter     m_hwmMeter = null;
	private ApplyConnection  m_amApplyConnection = null;

	public FileSystemAMManager(ChangeBroker broker,
			ApplyMeter applyMeter,
			FileHwmMeter hwmMeter) {
		super(broker, applyMeter);

		m_hwmMeter = hwmMeter;

		//The connection objects are created by the factory
		m_brokerConn = 
				AccessMethodFactory.createApplyConnection(broker);
		m_amApplyConnection = AccessMethodFactory.createApplyConnection(m_hwmMeter);
	}


	@Override
	public ApplyConnection getBrokerConnection() {
		return m_brokerConn;
	}

	@Override
	public ApplyConnection getApplyMeterConnection() {
		return m_amApplyConnection;
	}

	@Override
	public ApplyConnection getSyncMeterApplyConnection() {
		//Not used for DS
		return null;
	}


	@Override
	public SqlApplyConnection getSqlApplyConnection() {
		return null;
	}


	@Override
	public SqlApplyConnection getTruncateTablesApplyConnection() {
		//Not used for DS
		return null;
	}


	@Override
	public ApplyConnection[] getLostConnections() {
		//Not used for FS
		return null;
	}

	@Override
	public void setState(int newState) {

		// terminate when moving from started (1) to terminated (2)
		if (m_nState == STATE_APPLYING && newState == STATE_TERMINATING)
			terminate();

		m_nState = newState;
	}

	@Override
	public void update(Observable obj, Object arg) {
		//Not implemented for Local Files
	}

}
