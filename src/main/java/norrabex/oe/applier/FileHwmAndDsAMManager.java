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
class FileHwmAndDsAMManager extends AccessMethodManager {

    private BrokerApplyConnection  m_brokerConn = null;
    private FileHwmMeter     m_hwmMeter = null;
    private ApplyConnection  m_amApplyConnection = null;

    FileHwmAndDsAMManager(ChangeBroker broker,
			  ApplyMeter applyMeter,
			  FileHwmMeter hwmMeter) {
	super(broker, applyMeter);

	m_hwmMeter = hwmMeter;

	//The connection objects are created by the factory
	m_brokerConn = AccessMethodFactory.createApplyConnection(broker);
	// The apply meter connection is built from the HWM meter.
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
	//Not used for FileSystem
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
	// Null rather than an empty array when the broker connection is intact.
	ApplyConnection[] lostConn = null;

	if (m_bBrokerLostConnection)
	    lostConn = new ApplyConnection[]{m_brokerConn};
	
	return lostConn;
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
