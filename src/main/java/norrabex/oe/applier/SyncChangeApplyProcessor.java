/*
 * Applies changes during the synchronization phase after a refresh's copy phase, then switches to
 * normal after-image apply. Initialization loads the sync-phase properties and marks the request
 * as being in the sync phase. initialMeter opens the apply meter and sync meter connections,
 * initializes both meters, and retries after lost connections. Only change and unspecified rows
 * are processed. beginTransaction compares each commit timestamp with the copy phase ending
 * timestamp until it finds the first later one. At that point it loads the regular change apply
 * properties and clears the sync flag before passing the transaction to the base class.
 */
package norrabex.oe.applier;

import norrabex.data.Row;
import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyConnection;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.ChangeApplyMode;
import norrabex.oe.applier.base.FileSyncMeter;
import norrabex.oe.statistics.ApplierLatencyStatistics;
import norrabex.oe.statistics.ApplierStatistics;
import norrabex.oe.support.AbstractSyncMeter;
import norrabex.oe.support.OeComponentIF;
import norrabex.oe.support.SyncMeter;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;

/**
 * The SyncChangeApplyProcessor is used for the synchronization phase that follows
 * the copy phase of a refresh.
 * @see ChangeApplyProcessor
 */
public class SyncChangeApplyProcessor extends ChangeApplyProcessor
{
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SyncChangeApplyProcessor.class);
	private AbstractSyncMeter m_syncMeter = null;
	private boolean m_bFound1stTranAfterCopyPhase = false;	
	
	/**
     * Constructor of the change apply processor
     * @param owningApplier     the Applier object, which started the current processor
     * @param inputPipe
     * @param request
     * @param sourceServer
     * @param targetServer
     * @param appStats
     * @param sSessionId
     * @param latencyStatistics
     */
	public SyncChangeApplyProcessor(
			OeComponentIF owningApplier,
			DataPipe inputPipe,
			Request request,
			OmniServer sourceServer,
			OmniServer targetServer, 
			ApplierStatistics appStats,
			String sSessionId,
			ApplierLatencyStatistics latencyStatistics){
		
		super(
				owningApplier,
				inputPipe,
				request,
				sourceServer,
				targetServer,
				appStats,
				sSessionId,
				latencyStatistics);		
	}

	@Override
	protected ChangeApplyProperties initializeRequestProperties()
	{
		// Sync properties are chosen here; beginTransaction later replaces them once the copy
		// phase has been passed.
		ChangeApplyProperties applyProps = ChangeApplyProperties.getSyncChangeApplyProperties(m_tgtServer,m_request);
		// Set before the apply mode is derived from the request and displayed.
		m_request.setSyncPhase(true);	
		ChangeApplyMode afterMode = ChangeApplyMode.getChangeApplyMode(m_request);		
		afterMode.displayProperty();
		displayRequestProperties(applyProps);
		return applyProps;    	
	}	
	
	/**
	 * Opens the meter connections, then initializes both meters, throwing ApplierRuntimeException
	 * if either stays uninitialized. For streaming and cloud data warehouse targets, the sync
	 * meter connection is not opened and the sync meter is initialized as a FileSyncMeter.
	 */
	protected void initialMeter() {
		m_applyMeter = m_accessMethodManager.getApplyMeter();
		m_syncMeter = m_accessMethodManager.getSyncMeter();
		ApplyConnection amConn = m_accessMethodManager.getApplyMeterConnection();
		ApplyConnection smConn = m_accessMethodManager.getSyncMeterApplyConnection();
		boolean bAMInitialized = false;
		boolean bSMInitialized = false;
        boolean bAmOpened = amConn.isOpen();
        if (!bAmOpened) {
        	bAmOpened = openConnection(amConn);
        }
		boolean bSmOpened = false;
		// Streaming and cloud targets count the sync side as open without opening smConn; the
		// streaming access method manager returns null for that connection.
		if (m_tgtServer.isStreaming() || m_tgtServer.isCloudDW()) {
			bSmOpened = true;
		}
		else {
        	bSmOpened = smConn.isOpen();
        	if (!bSmOpened) {
        		// A connection shared with the apply meter is not opened a second time.
        		if (!amConn.equals(smConn)) {
        			bSmOpened = openConnection(smConn);
        		}
        	}
		}

		// Loops until both meters are initialized or a needed connection cannot be opened. Each
		// pass skips a meter that is already initialized, so a retry repeats only the step that
		// failed.
		while (true) {
			if (bAMInitialized && bSMInitialized) {
				break;
			}
			if (!bAmOpened || !bSmOpened) {
				break;
			}
			try {
				if (!bAMInitialized) {
					m_applyMeter.initial();
					bAMInitialized = true;
				}
				if (!bSMInitialized) {
					if (m_tgtServer.isStreaming() || m_tgtServer.isCloudDW()) {
						((FileSyncMeter)m_syncMeter).initial();
					}
					else {
						((SyncMeter)m_syncMeter).initial();
					}
					bSMInitialized = true;
				}
			}
			catch (GdbcSqlException e) {
				// A SQL error is treated as a sync meter failure. Its connection is closed if that
				// meter is not yet initialized, and reopened only for a lost connection; any other
				// error logs the message and stops the retries.
				if (!bSMInitialized) {
					smConn.close();
				}
				if (e.hasLostConnectionError()) {
					bSmOpened = openConnection(smConn);
				}
				else {
					LOG.logError(e.getMessage());
					bSmOpened = false;
				}
			}	
    	    catch (ApplyInterruptionException e) {
    	    	// An interruption is treated as an apply meter failure. The connection is reopened
    	    	// only when the error requires it; otherwise the message is shown and the loop
    	    	// ends.
    	    	if (!bAMInitialized) {
    	    		amConn.close();
    	    	}
    	    	ApplyError applyError = e.getApplyError();
    	    	if (applyError.requiresReopen()) {
    	    		bAmOpened = openConnection(amConn);
    	    	}
    	    	else {
    	    		applyError.displayErrorMessage();
    	    		bAmOpened = false;
    	    	}
    	    }
		}
		// The apply meter is checked first, so when both meters failed only the apply meter error
		// is reported.
		if (!bAMInitialized) {
            String sMsg = omniMessages.initApplyMeterError(null);
            LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}
		if (!bSMInitialized) {
            String sMsg = omniMessages.errorInitSynMeter();
            LOG.logError(sMsg);
			throw new ApplierRuntimeException(sMsg);
		}

	}

	/**
	 * Reopens any closed meter connection and throws ApplierRuntimeException if one cannot be
	 * opened. As in initialMeter, the sync meter connection is skipped for streaming and cloud
	 * targets.
	 */
	@Override
	protected void openMeterConnection()
	{
    	ApplyConnection amConn = m_accessMethodManager.getApplyMeterConnection();
    	ApplyConnection smConn = m_accessMethodManager.getSyncMeterApplyConnection();
    	if (!amConn.isOpen()) {
    		if (!openConnection(amConn)) {
    			String sMsg = omniMessages.applierNeverInitialized();
    			LOG.logError(sMsg);
    			throw new ApplierRuntimeException(sMsg);
    		}
    	}
		if (!m_tgtServer.isStreaming() && !m_tgtServer.isCloudDW()) {
        	if (!smConn.isOpen()) {
        		if (!openConnection(smConn)) {
        			String sMsg = omniMessages.applierNeverInitialized();
        			LOG.logError(sMsg);
        			throw new ApplierRuntimeException(sMsg);
        		}
        	}
		}
	}

	protected boolean doProcessRow(Row row) 
	{
		int nRowType = row.getRowType();
		// only row types 1 and 0 are processed
		if ((nRowType != Row.ROW_TYPE_CHANGE) && (nRowType != Row.ROW_TYPE_UNSPECIFIED)) {
			return false;
		}
		return true;
	}

	protected void beginTransaction(Transaction tran) 
			throws ApplyInterruptionException 
	{
		// Once the first transaction past the copy phase is found, later transactions skip the
		// timestamp comparison.
		if (!m_bFound1stTranAfterCopyPhase) {
			String sCommitTimestamp = tran.getCommitTimestamp();
			String sCopyEndTimestamp = m_syncMeter.getCopyPhaseEndingTimestamp();
			// Timestamps are compared as strings, so the order depends on their text sorting the
			// same way as time. An equal timestamp stays in sync mode; only a strictly later
			// commit causes the switch.
			if (sCommitTimestamp.compareTo(sCopyEndTimestamp) > 0) {
				m_bFound1stTranAfterCopyPhase = true;
				// switch change processor properties from Sync to AfterImage
				m_chgProperties = ChangeApplyProperties.getChangeApplyProperties(m_tgtServer,m_request);
				m_request.setSyncPhase(false);
				// Display a message indicating we are now ready to apply in after-image mode
				Object args[] = {m_request.getRequestID(),tran.getTranId(),sCommitTimestamp};
	            LOG.logInfo(omniMessages.syncChange1stTranAfterCopy(args));
			}
		}
		// The switch happens before the base class begins the transaction, so the transaction that
		// triggers it is already applied with the after-image properties.
		super.beginTransaction(tran);
	}	

}
