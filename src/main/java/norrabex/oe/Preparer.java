package norrabex.oe;

import java.util.ArrayList;
import java.util.HashMap;

import norrabex.data.BrokenChannelRow;
import norrabex.data.ControlRow;
import norrabex.data.DataRow;
import norrabex.data.EOFRow;
import norrabex.data.EndRequestRow;
import norrabex.data.EndSyncCopyRow;
import norrabex.data.ResyncRow;
import norrabex.data.Row;
import norrabex.data.TerminateRequestRow;
import norrabex.data.TransHwmRow;
import norrabex.dataflow.Request;
import norrabex.expr.ExprContext;
import norrabex.metadata.OmniServer;
import norrabex.metadata.UserTable;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ComponentRequestIF;
import norrabex.oe.base.State;
import norrabex.oe.preparer.ActiveRequestsFilter;
import norrabex.oe.preparer.ChannelFilter;
import norrabex.oe.preparer.ConditionFilter;
import norrabex.oe.preparer.ControlRowGenerator;
import norrabex.oe.preparer.DataRowGenerator;
import norrabex.oe.preparer.RowForwarder;
import norrabex.oe.preparer.RowMapping;
import norrabex.oe.preparer.RowMappingSelector;
import norrabex.oe.preparer.TargetFilter;
import norrabex.oe.preparer.TgtOptimizerFilter;
import norrabex.oe.preparer.TranTgtOptimizerFilter;
import norrabex.oe.preparer.TransactionMonitor;
import norrabex.oe.statistics.PreparerStatistics;
import norrabex.oe.statistics.RequestState;
import norrabex.oe.support.ChannelManager;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;
import norrabex.pipe.RowReader;
import norrabex.util.RowTimer;

/**
 * This class implements a preparer component. Preparer component enforces source to target data
 * distribution. Preparer is therefore always source server specific.
 * <p>
 * Preparer cleans up its internal state and resets its child objects before exiting thread. Drops
 * ExprContext instance as well.
 * 
 */

public final class Preparer extends DataMovementComponent implements RequestSessionIF, ComponentRequestIF {

	/**
	 * Messages
	 */
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(Preparer.class);

	private final String m_sDescription;
	private OmniMetaData m_metaData;
	private RowTimer m_inTimer;
	private RowTimer m_outTimer;
	private ProgressMeter m_currProgressMeter = null;
	/**
	 * Used as a set of request ids, and the stored values are always "". The ActiveRequestsFilter
	 * shares this instance.
	 */
	private HashMap<String, String> m_activeRequests = new HashMap<String, String>();

	private final OmniServer m_srcServer; // source server
	private final Request m_request; // request this preparer is working for
	private int m_srcServerID; // server id of source server for template components
	private String m_sServerLabel; // server label of source server for status displays
	private String m_sRequestLabel; // request label of employed request for this Preparer
	private final String m_sSessionID; // session id for this Preparer, remains constant for this session

	// Drills into our statistics
	private final PreparerStatistics m_preparerStatistics;

	private final ChannelManager m_channelManager; // channels belonging to this component
	private final RowMappingSelector m_rowMappingSelector; // selects the row mapping for an incoming row
	private final TargetFilter m_dataRowTgtFilter; // chain of filters for data rows
	private ConditionFilter m_gateConditionFilter; // first filter of the data row chain, receives the join context
	private final TargetFilter m_controlRowTgtFilter; // chain of filters for control rows
	private final TargetFilter m_channelFilter; // last part of filter chain, maps one-to-one from target to channel
	private final DataRowGenerator m_dataRowGenerator; // converts target into formatted data row object
	private final ControlRowGenerator m_controlRowGenerator; // converts target into formatted control row object
	private final RowForwarder m_rowForwarder; // handles sending over listed channels
	private final TransactionMonitor m_tranMonitor; // transaction filtering
	/**
	 * Volatile because the notify* callbacks read it when they decide to shut down, and they can
	 * run on a thread other than run().
	 */
	private volatile boolean m_bRequestShuttingDown = false; // is last request terminated?
	private boolean m_bPreparerDestroyed = false;

	// the template instance
	public static Preparer createTemplate() {
		// The template is built by the private constructor, with every collaborator null and an
		// empty session id. destroy() therefore null-checks each collaborator.
		return new Preparer();
	}

	private Preparer() {
		super();
		m_sDescription = "";
		m_sSessionID = "";
		m_channelManager = null;
		m_preparerStatistics = null;
		m_rowMappingSelector = null;
		m_dataRowTgtFilter = null;
		m_controlRowTgtFilter = null;
		m_channelFilter = null;
		m_dataRowGenerator = null;
		m_controlRowGenerator = null;
		m_rowForwarder = null;
		m_tranMonitor = null;
		m_srcServer = null;
		m_request = null;
	}

	/**
	 * Constructor.
	 * 
	 * @param nShutdownPriority
	 *            the shutdown priority for shutdown ordering.
	 * @param srcServer
	 *            the source server for which this Preparer is managing row preparation.
	 * @param sRequestId
	 *            this request is the basis for all filtering done by this Preparer.
	 * @param sSessionId
	 *            the session ID under which this Preparer is working
	 */
	public Preparer(int nShutdownPriority, OmniServer srcServer, String sRequestId, String sSessionId) {
		super(ComponentCreator.getUniqueRequestThreadName("Preparer", sRequestId), 
				nShutdownPriority);
		Object[] arg = { srcServer.getServerLabel(), sRequestId };
		m_sDescription = omniMessages.descPreparer(arg);
		createInputPipe();
		// *** grab a hold of the MetaData object ***
		m_metaData = OmniMetaData.getInstance();

		// *** save variables which do not change during object's lifetime ***
		m_srcServerID = srcServer.getServerId();
		m_sServerLabel = srcServer.getServerLabel();
		m_sRequestLabel = sRequestId;
		m_sSessionID = sSessionId;
		m_srcServer = srcServer;
		m_request = m_metaData.getRequest(sRequestId);

		m_tranMonitor = new TransactionMonitor(); // independent of source server

		// *** create statistics owner component ***
		m_preparerStatistics = new PreparerStatistics(m_sName, 20);
		// The base class statistics and this component's own counters are the same object.
		m_ComponentStats = m_preparerStatistics;

		// *** create source-dependent managers ***
		m_channelManager = new ChannelManager();
		m_rowMappingSelector = new RowMappingSelector();

		// *** create each filter in the data row chain ***
		TargetFilter tempFilter = new ConditionFilter(m_preparerStatistics);
		m_gateConditionFilter = (ConditionFilter)tempFilter;
		tempFilter = new TgtOptimizerFilter(tempFilter);
		tempFilter = new TranTgtOptimizerFilter(m_tranMonitor, tempFilter, m_preparerStatistics);
		m_dataRowTgtFilter = tempFilter;

		// *** create each filter in the control row chain ***
		tempFilter = new ActiveRequestsFilter(m_activeRequests);
		tempFilter = new TgtOptimizerFilter(tempFilter);
		m_controlRowTgtFilter = tempFilter;

		// *** create ChannelFilter ***
		m_channelFilter = new ChannelFilter(m_channelManager);

		// *** create row generators and row forwarder ***
		m_dataRowGenerator = new DataRowGenerator(m_srcServer, m_preparerStatistics);
		m_controlRowGenerator = new ControlRowGenerator();
		RequestManager reqMgr = RequestManager.getInstance();
		m_rowForwarder = new RowForwarder(this, RequestManager.getLocalHost(), m_request,
				reqMgr);
		m_inTimer = new RowTimer(1);
		m_outTimer = new RowTimer(2);
	}

	/**
	 * Working method of a Preparer.
	 * <p>
	 * From input pipe, reads one row at a time. Sends a data row to the data row generator along
	 * with its target(s). Either receives one data row that it returns to rowForwarder for sending
	 * outbound, or receives an array of data rows that it returns to rowForwarder. Then sends each
	 * data row returned from dataRowGenerator over its associated channel.
	 * <p>
	 * With a control row, passes the row and its targets to the controlRowGenerator for converting
	 * to an array of control rows, one for each target. Then sends each control row over its
	 * associated channel.
	 * <p>
	 * This is the main thread for this component.
	 */
	@Override
	public void run() {
		String sError = null;
		boolean bDiedNormally = false;
		Row inRow = null;
		RowReader inputRowReader = m_inputPipe.getRowReader();

		this.setState(State.STATE_RUNNING);
		Object[] arg = { m_sName };
		LOG.logInfo(omniMessages.componentRunning(arg));
		initialProgressMeter();

		m_tranMonitor.reset(m_currProgressMeter);

		try {
			while (true) {
				if (this.isShutdownSet()) {
					break;
				}

				this.setState(State.STATE_WAIT_PIPE_READ);

				inRow = inputRowReader.readRow(0);
				// A null read is not end of input. The loop goes round again, so the shutdown flag
				// is checked between reads.
				if (inRow == null) {
					continue;
				}

				this.setState(State.STATE_RUNNING);
				processRow(inRow);
				// Clearing the reference keeps the finally block from destroying the same row
				// twice.
				inRow.destroy();
				inRow = null;
			}
			bDiedNormally = true;
		}
		catch (IllegalStateException e) {
			sError = "Internal state error";
			this.setRestartable(true);
		}
		catch (OutOfMemoryError e) {
			sError = handleOutOfMemory(e);
		}
		catch (InterruptedException e) {
			// an interrupt is a regular way to stop this component
			bDiedNormally = true;
		}
		finally {
			this.setState(State.STATE_STOPPING);
			try {
				if (inRow != null) {
					inRow.destroy();
				}
				// Expression contexts are keyed by request label and by the source server id as a
				// string, the same key used by reset in processDataRow.
				ExprContext.dropInstance(m_sRequestLabel, String.valueOf(m_srcServerID));
				inputRowReader.close();
				doThreadExitCleanup();
			}
			catch (Exception e) {
				LOG.logInfo("Error occurred in finally block during shutdown:" + e.getMessage());
			}

			// Only a normal stop releases filters, forwarder and progress meter through destroy().
			// An error stop leaves them in place.
			if (bDiedNormally) {
				setRestartable(false);
				destroy();
				exitThread(State.STATE_STOPPED_NORMAL);
			}
			else {
				if (sError == null) {
					sError = omniMessages.unexpectedInternalError();
				}

				exitThread(State.STATE_STOPPED_ERROR, sError);
			}
		}
	}

	public String getDescription() {
		return m_sDescription;
	}

	public boolean matchesTemplate(AbstractComponent template) {
		if ( !(template instanceof Preparer)) {
			return false;
		}

		// *** check for matching required instance variables ***
		Preparer preparer = (Preparer)template;
		// A template field of 0 or null acts as a wildcard. A template with server id 0 and
		// request label "R1" matches any Preparer whose request label is "R1", whatever its source
		// server.
		return (preparer.m_srcServerID == 0 || m_srcServerID == preparer.m_srcServerID)
				&& (preparer.m_sRequestLabel == null || m_sRequestLabel
						.equals(preparer.m_sRequestLabel));
	}

	/**
	 * Marks the request inactive, destroys the filters, the row forwarder, the transaction monitor
	 * and the progress meter, then destroys the parent. Does nothing if already destroyed.
	 */
	@Override
	public synchronized void destroy() {
		if (m_bPreparerDestroyed) {
			return;
		}

		// *** set request to In-Active ***
		setRequestActiveState(m_sRequestLabel, m_sSessionID, false);

		// *** destroy pre-session filters ***
		if (m_rowMappingSelector != null) {
			m_rowMappingSelector.destroy();
		}

		// *** destroy data row filters ***
		if (m_dataRowTgtFilter != null) {
			m_dataRowTgtFilter.destroy();
		}

		// *** destroy control row filters ***
		if (m_controlRowTgtFilter != null) {
			m_controlRowTgtFilter.destroy();
		}

		if (m_channelFilter != null) {
			m_channelFilter.destroy();
		}

		if (m_rowForwarder != null) {
			m_rowForwarder.destroy();
		}

		if (m_tranMonitor != null) {
			m_tranMonitor.destroy();
		}

		if (m_currProgressMeter != null) {
			ProgressMeterManager.destroyInstance(m_srcServer, m_request);
		}

		// *** now do parent destroy ***
		super.destroy();
		m_bPreparerDestroyed = true;
	}

	public void notifyRestoredChannels(DataPipe pipe, String[] arChannelIds, String sSessionID) {
		if (arChannelIds == null) {
			return;
		}

		// *** if this notification is not meant for me then I should ignore it ***
		if (sSessionID != null && m_sSessionID != null && !sSessionID.equals(m_sSessionID)) {
			return;
		}

		Object[] args = { m_sName, "" };

		for (String arChannelId : arChannelIds) {
			// *** check to see if either channel is handled by this component ***
			if (m_channelManager.isOutChannelPresent(arChannelId)) {
				args[1] = arChannelId;
				LOG.logInfo(omniMessages.componentNotifiedRestoredChannel(args));
			}
		}

		// *** enable all uses of the listed channels ***
		String[] sInChannelIds = m_channelManager.queryEnableOutChannels(arChannelIds);
		pipeEnableInChannels(sInChannelIds);
	}

	public void notifyBrokenChannels(DataPipe pipe, String[] arChannelIds, String sSessionID) {
		if (arChannelIds == null) {
			return;
		}

		int nBrokenChannelCount = 0;

		// *** if this notification is not meant for me then I should ignore it ***
		if (sSessionID != null && m_sSessionID != null && !sSessionID.equals(m_sSessionID)) {
			return;
		}

		String sOutChannel = "";

		Object[] args = { m_sName, "" };

		for (String arChannelId : arChannelIds) {
			// *** check to see if either channel is handled by this component ***
			if (m_channelManager.isOutChannelPresent(arChannelId)) {
				nBrokenChannelCount++;
				sOutChannel = arChannelId;

				args[1] = arChannelId;
				LOG.logInfo(omniMessages.componentNotifiedBrokenChannel(args));
			}
		}

		// *** disable all uses of the listed channels ***
		String[] sInChannelIds = m_channelManager.disableOutChannels(arChannelIds);

		// The error text names only the last listed channel owned by this component. The request
		// enters the error state only if at least one listed channel is this component's.
		if (nBrokenChannelCount > 0) {
			Object[] arg = { sOutChannel };
			String sError = omniMessages.prepBrokenChannel(arg);
			setRequestErrorState(m_sRequestLabel, m_sSessionID, true, sError);
		}

		pipeDisableInChannels(sInChannelIds);

		// Target state is reset for every listed channel id, including ids this component does not
		// own.
		for (String arChannelId : arChannelIds) {
			resetTargetState(arChannelId);
		}
	}

	public void notifyTerminatedChannels(DataPipe pipe, String[] arChannelIds, String sSessionID) {
		if (arChannelIds == null) {
			return;
		}

		// *** if this notification is not meant for me then I should ignore it ***
		if (sSessionID != null && m_sSessionID != null && !sSessionID.equals(m_sSessionID)) {
			return;
		}

		Object[] args = { m_sName, "" };

		for (String channelId : arChannelIds) {
			// *** check to see if either channel is handled by this component ***
			if (m_channelManager.isOutChannelPresent(channelId)) {
				args[1] = channelId;
				LOG.logInfo(omniMessages.componentNotifiedTerminatedChannel(args));
			}
		}

		// *** disable and terminate all uses of the listed channels ***
		String[] sInChannelIds = m_channelManager.terminateOutChannels(arChannelIds);
		if (sInChannelIds != null && sInChannelIds.length > 0) {
			ArrayList<String> arDisabled = new ArrayList<String>(sInChannelIds.length);
			ArrayList<String> arTerminated = new ArrayList<String>(sInChannelIds.length);
			for (String sInChannelId : sInChannelIds) {
				// An input channel that still feeds another output channel is only disabled. Only
				// unused input channels are terminated, and terminating any of them marks the
				// request inactive.
				if (m_channelManager.isInChannelPresent(sInChannelId)) // input channel still in use?
				{
					arDisabled.add(sInChannelId); // yes, only mark it disabled
				}
				else {
					arTerminated.add(sInChannelId); // no, terminate place in pipe
				}
			}

			int nDisabled = arDisabled.size();
			if (nDisabled > 0) {
				String[] sDisabledInChannels = arDisabled.toArray(new String[nDisabled]);
				pipeDisableInChannels(sDisabledInChannels);
			}

			int nTerminated = arTerminated.size();
			if (nTerminated > 0) {
				String[] sTerminatedInChannels = arTerminated.toArray(new String[nTerminated]);
				pipeTerminateInChannels(sTerminatedInChannels);
				setRequestActiveState(m_sRequestLabel, m_sSessionID, false);
			}
		}

		for (String arChannelId : arChannelIds) {
			resetTargetState(arChannelId);
		}
	}

	public String getSessionID() {
		return m_sSessionID;
	}

	public boolean matchesSession(String sSessionID) {
		// Either side being null counts as a match.
		if (m_sSessionID == null || sSessionID == null) {
			return true;
		}

		return m_sSessionID.equals(sSessionID);
	}

	public Request getRequest() {
		return m_request;
	}

	void setTemplateSourceServer(OmniServer srcServer) {
		if ( !m_bTemplate) {
			return;
		}

		// A null server stores 0, which matchesTemplate treats as any server.
		m_srcServerID = (srcServer != null) ? srcServer.getServerId() : 0;
	}

	void setTemplateRequestId(String sRequestLabel) {
		if ( !m_bTemplate) {
			return;
		}

		// A null label makes this template match any request.
		m_sRequestLabel = sRequestLabel;
	}

	/**
	 * Resets the transaction monitor and row forwarder and disables all channels when the thread
	 * exits.
	 */
	private void doThreadExitCleanup() {
		// Passing null detaches the progress meter from the monitor.
		m_tranMonitor.reset(null);
		m_rowForwarder.reset();

		String[] outChannels = m_channelManager.getAllOutChannelIds();

		// Only output channels that are still enabled are logged. All of them are then disabled,
		// along with every input channel.
		for (String outChannel : outChannels) {
			if (m_channelManager.isOutChannelEnabled(outChannel)) {
				Object[] args = { outChannel };
				LOG.logInfo(omniMessages.prepDisableOutChan(args));
			}
		}

		m_channelManager.disableOutChannels(outChannels);

		String[] inChannels = m_channelManager.getAllInChannelIds();
		pipeDisableInChannels(inChannels);
	}

	private void resetTimingVariables() {
		m_inTimer.reset();
		m_outTimer.reset();
		m_preparerStatistics.resetPeriodicSkippedRowCounts(m_sRequestLabel, m_srcServerID, 0);
	}

	private void reportTimings() {
		String sInputRate = m_inTimer.toString();
		String sOutputRate = m_outTimer.toString();

		LOG.logInfo(sInputRate);
		LOG.logInfo(sOutputRate);
		m_preparerStatistics.reportSkippedRowCounts(m_inTimer.getRowCount(), m_outTimer
				.getRowCount(), m_sRequestLabel, m_srcServerID, 0);
	}

	private void processRow(Row inRow) throws InterruptedException {
		if (inRow instanceof DataRow) {
			processDataRow((DataRow)inRow);
		}
		else if (inRow instanceof ControlRow) {
			processControlRow((ControlRow)inRow);
		}
	}

	private void processDataRow(DataRow inDataRow) throws InterruptedException {
		// *** check if we know what kind of data row we are looking at ***
		int nRowType = inDataRow.getRowType();

		// Only row types 1 and 2 are handled. Any other type is logged and dropped without
		// touching timers or active requests.
		if (nRowType != 1 && nRowType != 2) {
			// *** if we don't know what this is, then complain and mind our own business ***
			Object[] arg = { m_srcServer.getServerLabel() };
			LOG.logError(omniMessages.prepUnknownDataRow(arg));
			return;
		}
		if (LOG.isDebugEnabled()) {

		}

		// *** keep track of incoming data rates ***
		m_inTimer.start();
		m_outTimer.start();
		m_inTimer.updateCount(1, inDataRow.getSize());

		// *** activate request if it hasn't been already ***
		String sRequestId = inDataRow.getRequestID();
		checkOrAddToActiveRequests(sRequestId);

		// *** do the non-variable filtering ***
		RowMapping rowMapping = m_rowMappingSelector.selectRowMapping(inDataRow);
		if (rowMapping == null) {
			return;
		}

		// Initialize Expression context for this request
		ExprContext.reset(inDataRow.getRequestID(), String.valueOf(m_srcServerID));

		// Joined rows are created before the targets are filtered, only for these row operations
		boolean doJoin = false;
		// Joined rows are built only for row operations 1, 2, 3 and 6.
		if (inDataRow.getRowOperation() == 1
				|| inDataRow.getRowOperation() == 2
				|| inDataRow.getRowOperation() == 3
				|| inDataRow.getRowOperation() == 6) {
			doJoin = true;
		}

		if (doJoin) {
			// Get user table object for this table name:

			UserTable sourceTable = m_metaData.getTable(m_srcServer.getParentHost()
					.getLabel(), m_srcServer.getLabel(), inDataRow.getTableName());
			if (sourceTable == null) {
				// This exception is not caught in run(), so a missing table stops the component
				// with an error.
				LOG.logError("User table object could NOT be found for table="
						+ inDataRow.getTableName());
				throw new RuntimeException("Logic Error!");
			}

			// Is this table a parent table with joined tables?
			if (sourceTable.hasJoinedTables()) {
				// Create joined data rows if a RI column is involved
				ExprContext context = ExprContext.getInstance(inDataRow.getRequestID(),
						m_srcServer);
				m_gateConditionFilter.setExprContext(context);
				context.createJoinDataRows(sourceTable, inDataRow);
			}
		}

		// *** initial transaction inspection ***
		m_tranMonitor.inspectTranInitially(rowMapping);

		// *** filter targets ***
		rowMapping = m_dataRowTgtFilter.filterTargets(rowMapping);

		// *** assign targets to outbound channels ***
		rowMapping = m_channelFilter.filterTargets(rowMapping);

		// *** do the final transaction inspection ***
		m_tranMonitor.inspectTranForSkipsFailures(rowMapping);
		m_tranMonitor.inspectionDone(rowMapping);

		// *** transform the data row for each target ***
		Row[] outRows = m_dataRowGenerator.generateRows(rowMapping);

		// *** couple channels ***
		fillChannelInfo(rowMapping.getRow(), outRows);

		// *** give rows to rowForwarder and inspect return value for failure ***
		sendDataRows(outRows);
	}

	private void processControlRow(ControlRow inControlRow) throws InterruptedException {
		// *** check if we know what kind of control row we are looking at ***
		if (inControlRow instanceof TerminateRequestRow) {
			processTerminateRequest((TerminateRequestRow)inControlRow);
			return;
		}
		else {
			if (inControlRow instanceof EOFRow || inControlRow instanceof EndRequestRow
					|| inControlRow instanceof ResyncRow
					|| inControlRow instanceof BrokenChannelRow
					|| inControlRow instanceof TransHwmRow
					|| inControlRow instanceof EndSyncCopyRow) {
				// *** are actions required before we convert the row? ***
				executeControlPreActions(inControlRow);
			}
			else {
				// *** if we don't know what this is, then complain and mind our own business ***
				Object[] arg = { m_srcServer.getServerLabel() };
				LOG.logError(omniMessages.prepUnknownControlRow(arg));
				return;
			}
		}

		// *** do the non-variable filtering ***
		RowMapping rowMapping = m_rowMappingSelector.selectRowMapping(inControlRow);
		if (rowMapping == null) {
			return;
		}

		// *** add any missing targets to the list ***
		if (inControlRow instanceof EOFRow) {
			m_tranMonitor.addMissingTargetToDestinationList(rowMapping, (EOFRow)inControlRow);
		}

		// *** filter targets ***
		rowMapping = m_controlRowTgtFilter.filterTargets(rowMapping);

		// *** assign channels to targets ***
		rowMapping = m_channelFilter.filterTargets(rowMapping);

		// *** transform the control row for each target ***
		Row[] outRows = m_controlRowGenerator.generateRows(rowMapping);

		// *** couple channels ***
		fillChannelInfo(rowMapping.getRow(), outRows);

		// *** give rows to rowForwarder and inspect return value for failure ***
		sendControlRows(outRows);

		// *** are actions required after we transmit the row? ***
		executeControlPostActions(inControlRow);
	}

	private void processTerminateRequest(TerminateRequestRow inTermRequestRow) {
		// this is the last control row in this stream, so remove from active request list
		removeFromActiveRequests(inTermRequestRow.getRequestID());

		Object[] args = { inTermRequestRow.getRequestID(), m_sServerLabel };
		LOG.logInfo(omniMessages.prepAlertEndRequest(args), true);

		// *** if this is shutdown time, then shut down the component ***
		if (m_activeRequests.size() == 0) {
			m_bRequestShuttingDown = true;
			if ( !m_channelManager.containsEnabledInChannels()) {
				setShutdown();
			}
		}
	}

	/**
	 * Generators may leave null slots. These are skipped, and outRows stays index-aligned with the
	 * forwarder's status array.
	 */
	private void fillChannelInfo(Row inRow, Row[] outRows) {
		for (int i = 0; i < outRows.length; i++) {
			if (outRows[i] != null) {
				outRows[i] = assignChannel(outRows[i]);
				m_channelManager.coupleChannels(inRow.getChannelID(), outRows[i]
						.getChannelID());
			}
		}
	}

	private Row assignChannel(Row outRow) {
		String sRequestId = outRow.getRequestID();
		int nSrcServerId = outRow.getSourceServerID();
		int nTgtServerId = outRow.getTargetServerID();
		String sOutChannel = m_channelManager.getChannelId(sRequestId, nSrcServerId,
				nTgtServerId);

		outRow.assignChannel(sOutChannel);
		return outRow;
	}

	private void sendDataRows(Row[] outRows) throws InterruptedException {

		// setState returns the previous state, which is restored once the forwarder returns.
		State oldState = setState(State.STATE_WAIT_PIPE_WRITE);
		// bStatus[i] gives the outcome for outRows[i], and both arrays have the same length.
		boolean[] bStatus = m_rowForwarder.sendRows(outRows);
		setState(oldState);

		int nNumSent = 0;

		for (int i = 0; i < outRows.length; i++) {
			if (outRows[i] != null) {
				if (bStatus[i]) // row successfully sent?
				{
					// *** drill down into statistics for this row delivery ***
					nNumSent++;
					m_outTimer.updateCount(1, outRows[i].getSize());
					m_preparerStatistics.addSentRowToStatistics(outRows[i].getRequestID(),
							outRows[i].getSourceServerID(), outRows[i].getTargetServerID(),
							(DataRow)outRows[i]);
				}
				else {
					// *** do necessary actions to get rid of dead channel ***
					String sOutChannelId = outRows[i].getChannelID();
					// A failed send disables the dead output channel and the input channel it
					// returns. It then resets target state using the output channel id.
					String sInChannelId = m_channelManager.disableOutChannel(sOutChannelId);
					pipeDisableInChannel(sInChannelId);
					resetTargetState(sOutChannelId);
				}
			}
		}

		if (LOG.isDebugEnabled()) {
			Object[] arg = { nNumSent };
			LOG.logDebug(omniMessages.prepDataRowSent(arg));
		}
	}

	private void sendControlRows(Row[] outRows) throws InterruptedException {

		State oldState = setState(State.STATE_WAIT_PIPE_WRITE);
		boolean[] bStatus = m_rowForwarder.sendRows(outRows);
		setState(oldState);

		int nNumSent = 0;

		for (int i = 0; i < outRows.length; i++) {
			if (outRows[i] != null) {
				if (bStatus[i]) // row successfully sent?
				{
					nNumSent++;
				}
				else {
					// *** do necessary actions to get rid of dead channel ***
					String sOutChannelId = outRows[i].getChannelID();
					String sInChannelId = m_channelManager.disableOutChannel(sOutChannelId);
					pipeDisableInChannel(sInChannelId);
					resetTargetState(sOutChannelId);
				}
			}
		}

		if (LOG.isDebugEnabled()) {
			Object[] arg = { nNumSent };
			LOG.logDebug(omniMessages.prepControlRowSent(arg));
		}
	}

	private void executeControlPreActions(ControlRow inControlRow) {
		String sRequestId = inControlRow.getRequestID();

		// *** activate the request of this row ***
		if (inControlRow.isRequestActivator()) {
			Object[] arg = { sRequestId };
			LOG.logInfo(omniMessages.prepActivateRequest(arg));
			checkOrAddToActiveRequests(sRequestId);
		}

		// *** look for rows that indicate re-synchronization has been performed ***
		if (inControlRow instanceof ResyncRow) {
			// *** update status of request after re-sync ***
			setRequestState(sRequestId, m_sSessionID, RequestState.REQ_STATE_ACTIVE, "");

			// After a resync, the transaction monitor is reset and the progress meter restarts
			// from the resync row id. m_currProgressMeter is set in initialProgressMeter when
			// run() starts, so it is not null here.
			m_tranMonitor.reset(m_currProgressMeter);
			m_currProgressMeter.restart(m_sSessionID, ((ResyncRow)inControlRow)
					.getResyncRowID());

			// *** re-enable any channels disabled by a break in this input channel ***
			String sInChannel = inControlRow.getChannelID();
			String[] sOutChannels = m_channelManager.getOutChannelIds(sInChannel);
			m_channelManager.enableOutChannels(sOutChannels);

			if (LOG.isDebugEnabled()) {
				Object[] args = { sOutChannels.length, sInChannel };
				LOG.logDebug(omniMessages.prepActivateOutChannels(args));
			}
		}
	}

	private void executeControlPostActions(ControlRow inControlRow) {
		if (inControlRow instanceof EOFRow) {
			// *** do timing report after EOF ***
			reportTimings();

			// *** reset timer after EOF ***
			resetTimingVariables();

		}
		else if (inControlRow instanceof EndRequestRow) {
			Object[] arg = { inControlRow.getRequestID() };
			LOG.logInfo(omniMessages.prepEndRequest(arg));
		}
	}

	private void checkOrAddToActiveRequests(String requestID) {
		// Adding an id that is already present is a no-op, and nothing is logged.
		if ( !m_activeRequests.containsKey(requestID)) {
			m_activeRequests.put(requestID, "");

			if (LOG.isDebugEnabled()) {
				Object[] arg = { requestID };
				LOG.logDebug(omniMessages.prepRequestAdded(arg));
			}
		}
	}

	private boolean removeFromActiveRequests(String requestID) {
		Object removedObject = m_activeRequests.remove(requestID);

		// *** change state of running request to inactive ***
		if (removedObject != null) {
			if (LOG.isDebugEnabled()) {
				Object[] arg = { requestID };
				LOG.logDebug(omniMessages.prepRequestRemoved(arg));
			}

			// The request is marked inactive only if it was present, so a repeated terminate row
			// does nothing.
			setRequestActiveState(requestID, m_sSessionID, false);
		}

		return removedObject != null;
	}

	private void pipeDisableInChannel(String sInChannelId) {
		// A null id, for example from an unknown output channel, is ignored.
		if (sInChannelId == null) {
			return;
		}

		if (LOG.isDebugEnabled()) {
			Object[] args = { m_sName, sInChannelId };
			LOG.logDebug(omniMessages.componentDisablingInputChannel(args));
		}

		// The interrupt wakes the thread blocked in readRow, so run() ends through the
		// InterruptedException path as a normal stop.
		m_inputPipe.disableChannel(sInChannelId, m_sSessionID);

		if (m_bRequestShuttingDown && !m_channelManager.containsEnabledInChannels()) {
			// *** since all channels used by this component are no longer needed for data ***
			// *** it's time to shutdown this component, so let's do it.                   ***
			setShutdown();
			interrupt();
		}
	}

	private void pipeDisableInChannels(String[] sInChannelIds) {
		if (sInChannelIds == null || sInChannelIds.length == 0) {
			return;
		}

		if (LOG.isDebugEnabled()) {
			Object[] args = { m_sName, "" };

			for (String sInChannelId : sInChannelIds) {
				args[1] = sInChannelId;
				LOG.logInfo(omniMessages.componentDisablingInputChannel(args));
			}
		}

		// Once the last request has ended, disabling the last enabled input channel shuts the
		// component down. The interrupt wakes the thread blocked in readRow, which then leaves
		// run() through the InterruptedException path as a normal stop.
		m_inputPipe.disableChannels(sInChannelIds, m_sSessionID);

		if (m_bRequestShuttingDown && !m_channelManager.containsEnabledInChannels()) {
			// *** since all channels used by this component are no longer needed for data ***
			// *** it's time to shutdown this component, so let's do it.                   ***
			setShutdown();
			interrupt();
		}
	}

	private void pipeTerminateInChannels(String[] sInChannelIds) {
		if (sInChannelIds == null || sInChannelIds.length == 0) {
			return;
		}

		if (LOG.isDebugEnabled()) {
			Object[] args = { m_sName, "" };

			for (String sInChannelId : sInChannelIds) {
				args[1] = sInChannelId;
				LOG.logDebug(omniMessages.componentTerminatingInputChannel(args));
			}
		}

		m_inputPipe.terminateChannels(sInChannelIds, m_sSessionID);

		if (m_bRequestShuttingDown && !m_channelManager.containsEnabledInChannels()) {
			// *** since all channels used by this component are no longer needed for data ***
			// *** it's time to shutdown this component, so let's do it.                   ***
			setShutdown();
			interrupt();
		}
	}

	private void pipeEnableInChannels(String[] sInChannelIds) {
		if (sInChannelIds == null || sInChannelIds.length == 0) {
			return;
		}

		if (LOG.isDebugEnabled()) {
			Object[] args = { m_sName, "" };

			for (String sInChannelId : sInChannelIds) {
				args[1] = sInChannelId;
				LOG.logDebug(omniMessages.componentEnablingInputChannel(args));
			}
		}

		m_inputPipe.enableChannels(sInChannelIds, m_sSessionID);
	}

	private void initialProgressMeter() {
		// A still-valid meter from an earlier run is reused, with each target reset. An invalid
		// one is destroyed and replaced before restarting.
		if (m_currProgressMeter != null && m_currProgressMeter.isValid()) {
			String[] arChannelIds = m_channelManager.getAllOutChannelIds();

			for (String arChannelId : arChannelIds) {
				resetTargetState(arChannelId);
			}
		}
		else {
			// *** if Progress Meter is available, request that it be destroyed ***
			if (m_currProgressMeter != null) {
				Object[] args = { m_sServerLabel, m_sRequestLabel };
				LOG.logInfo(omniMessages.prepRecreatePM(args));
				ProgressMeterManager.destroyInstance(m_srcServer, m_request);
			}

			m_currProgressMeter = ProgressMeterManager.createInstance(m_srcServer, m_request);
			m_currProgressMeter.restart(m_sSessionID, -1);
		}

		// Every run() start re-enables all input channels, including ones disabled by the previous
		// thread exit.
		String[] inChannelIds = m_channelManager.getAllInChannelIds();
		pipeEnableInChannels(inChannelIds);
	}

	private void resetTargetState(String sChannelId) {
		int nTargetId = m_channelManager.getTargetServerId(sChannelId);
		// -1 means the channel maps to no known target, and only the debug log is skipped in that
		// case.
		if (nTargetId != -1) {
			if (LOG.isDebugEnabled()) {
				Object[] args = { nTargetId, sChannelId };
				LOG.logDebug(omniMessages.prepResetTgtTransStatus(args));
			}
		}

		if (m_currProgressMeter != null) {
			m_currProgressMeter.resetTargetState(nTargetId);
		}
	}
}
