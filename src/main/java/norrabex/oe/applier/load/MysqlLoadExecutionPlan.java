package norrabex.oe.applier.load;

import norrabex.dataflow.CopyRequest;
import norrabex.dataflow.CopyRequestIF;
import norrabex.dataflow.Request;
import norrabex.dataflow.SyncRequest;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.CopyApplyMode;
import norrabex.oe.applier.base.TargetTable;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class MysqlLoadExecutionPlan extends LoadExecutionPlan {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public final static OmniLogger LOG = OmniLogger.getOmniLogger(MsssLoadExecutionPlan.class);
	private Object[] m_msgArgs = new Object[5];
	private static final int MINIMUM_BATCH_SIZE = 50000;
	private long m_lRowLimit = 0;
	private long m_lSizeLimit = 0;
	private boolean m_bInsertMode;
	private int m_nNumErrorsPermitted;
		// 0 if no commit count is set,
		// otherwise the batch size, raised to at least MINIMUM_BATCH_SIZE
	private int m_nBatchSize = 0;
	private boolean m_bAppendOnly = false;
	private Request m_Request = null;

	MysqlLoadExecutionPlan (CopyApplyMode applyMode, Request request, TargetTable table, boolean bFirstTableSegment) {
		// Insert mode applies only to a table's first segment, and only when the target is
		// deleted. Later segments append.
		m_bInsertMode = (applyMode.isDeleteOnTarget() && bFirstTableSegment);
		boolean bStreamColumns = table.hasStreamColumn();
		// 26214400 bytes is 25 × 1024 × 1024. Rows with stream columns get the lower row limit.
		m_lSizeLimit = 26214400;
			if (bStreamColumns) {
				m_lRowLimit = 20000;
			} else {
				m_lRowLimit = 100000;
			}

		int nErrorMode = request.getErrorMode();
		// Any error mode other than 1 permits no errors.
		if (nErrorMode == 1) {
			// error mode 1: tolerate all load errors
			m_nNumErrorsPermitted = Integer.MAX_VALUE;
		} else {
			m_nNumErrorsPermitted = 0;
		}

		/**
		 * Check user-specified properties for Commit Count (batch size)
		 */
		if (request instanceof CopyRequest) {
			// set m_nBatchSize only if the commit cycle is 2, otherwise reset it to 0
			int commitCycle = 0;
			CopyRequest copyRequest = (CopyRequest) request;
			commitCycle = copyRequest.getCommitCycle();
			if (commitCycle == 2) {
				m_nBatchSize = copyRequest.getCount();
			} else {
				m_nBatchSize = 0;
			}

			// target apply mode 1 means append only
			if (copyRequest.getTargetApplyMode() == CopyRequestIF.TAM_APPEND) {
				m_bAppendOnly = true;
			}
		}
		/**
		 * Check user-specified properties for Commit Count (batch size)
		 */
		if (request instanceof SyncRequest) {
			// set m_nBatchSize only if the commit cycle is 2, otherwise reset it to 0
			int commitCycle = 0;
			SyncRequest syncRequest = (SyncRequest) request;
			commitCycle = syncRequest.getCommitCycle();
			if (commitCycle == 2) {
				m_nBatchSize = syncRequest.getCount();
			} else {
				m_nBatchSize = 0;
			}

			// target apply mode 1 means append only
			if (syncRequest.getTargetApplyMode() == CopyRequestIF.TAM_APPEND) {
				m_bAppendOnly = true;
			}
		}

		/**
		 * Validate the batch size.  If greater than 0, but less than the minimum batch size, raise it to the minimum.
		 */
		validateBatchSize();
/**
 * If the user intends for target to not be deleted (append-only), tolerate errors
 */
		if (isAppendOnly()) {
			m_nNumErrorsPermitted = Integer.MAX_VALUE;
		}

		m_Request = request;
	}
	
	@Override
	boolean useInsertMode() {
		return m_bInsertMode;
	}

	@Override
	boolean useAppendMode() {
		// Always the opposite of useInsertMode.
		return !m_bInsertMode;
	}

	@Override
	long getRowLimit() {
		return m_lRowLimit;
	}

	@Override
	long getByteLimit() {
		return m_lSizeLimit;
	}

	@Override
	int getErrorsPermitted() {
		return m_nNumErrorsPermitted;
	}

	@Override
	void setRowLimit(long limit) {
		m_lRowLimit = limit;
		// Setting a row limit clears the byte limit to 0.
		m_lSizeLimit = 0;
	}

	int getBatchSize() {
		return m_nBatchSize;
	}

	String getRequestName() {
		// Requires a non-null request from the constructor.
		return m_Request.getRequestID();
	}

	int getRequestNumber() {
		return m_Request.getRequestNumber();
	}

	boolean isAppendOnly() {
		return m_bAppendOnly;
	}

	private void validateBatchSize() {
		if (m_nBatchSize == 0) {
			// legitimate value, go with the UI setting
			return;
		}
		if (m_nBatchSize < MINIMUM_BATCH_SIZE) {
			m_msgArgs[0] = new Integer(m_nBatchSize);
			m_msgArgs[1] = new Integer(MINIMUM_BATCH_SIZE);
			LOG.logWarning(omniMessages.msldCommitCycle(m_msgArgs));
			m_nBatchSize = MINIMUM_BATCH_SIZE;
		}
	}
}
