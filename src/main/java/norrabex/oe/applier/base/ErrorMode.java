package norrabex.oe.applier.base;

import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Error handling choice parsed from an errmode property. The copy and change properties use
 * different number codes for the same three modes.
 */
public class ErrorMode {

	private static final OmniMessages omniMessages = MessageLoader
			.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger
			.getOmniLogger(ErrorMode.class);

	/** The user has elected to roolback a transaction in error and skip to the next transaction. */
	public static final int ROLLBACK_SKIP_CONTINUE = 1;

	/** The user has elected to skip a row in error and continue processing. */
	public static final int SKIP_ROW_CONTINUE = 2;

	/** The user has elected to shutdown on any error. */
	public static final int SHUTDOWN = 3;

	// Type variables telling which set of property values to use
	private static final int COPY = 1;
	private static final int CHANGE = 2;

	// Actual error mode for applier at this time
	private final int m_errorMode;

	// Type indicator (Copy or Change)
	private final int m_type;

	/** Flag marking if the error is during initial load replication <b>ONLY</b>! */
	private boolean m_bLoadForRep;

	/**
	 * Factory method for getting the copy errmode property value for creating
	 * the ErrorMode for the CopyApplier
	 *
	 * @param copyErrmode
	 *            - variable value from the property
	 * @return - valid original error mode which is either next
	 *         transaction, skip change, or shutdown
	 * @throws IllegalArgumentException
	 *             - thrown if there is an invalid copy error mode
	 */
	public static ErrorMode getCopyErrorMode(int copyErrmode) {
		boolean bLoadForRep = false;
		ErrorMode errorMode;
		// Copy codes: 0 is shutdown, 1 skips the row, 2 rolls back and skips. Any other value is
		// logged and rejected with IllegalArgumentException. Copy modes never set the
		// load-for-replication flag.
		switch (copyErrmode) {
		case 0:
			errorMode = new ErrorMode(SHUTDOWN, COPY, bLoadForRep);
			break;
		case 1:
			errorMode = new ErrorMode(SKIP_ROW_CONTINUE, COPY, bLoadForRep);
			break;
		case 2:
			errorMode = new ErrorMode(ROLLBACK_SKIP_CONTINUE, COPY, bLoadForRep);
			break;
		default:
			Object[] args = { copyErrmode };
			String sMsg = omniMessages.invalidCopyErrorMode(args);
			LOG.logError(sMsg);
			throw new IllegalArgumentException(sMsg);
		}
		return errorMode;
	}

	/**
	 * Factory method for getting the change errmode property value for creating
	 * the ErrorMode for the ChangeApplier
	 *
	 * @param chgErrmode
	 *            - variable value from the property
	 * @return - valid original error mode which is either next
	 *         transaction, skip change, or shutdown
	 * @throws IllegalArgumentException
	 *             - thrown if there is an invalid change error mode
	 */
	public static ErrorMode getChangeErrorMode(int chgErrmode) {
		boolean bLoadForRep = false;
		ErrorMode errorMode;
		switch (chgErrmode) {
		// 4 is 0 with load for replication
		case 4:
			// Falls through on purpose to share case 0's mode with only the flag set. This case
			// must stay directly above its plain value.
			bLoadForRep = true;
		case 0:
			errorMode = new ErrorMode(ROLLBACK_SKIP_CONTINUE, CHANGE, bLoadForRep);
			break;
		// 6 is 1 or 3 with load for replication
		case 6:
			bLoadForRep = true;
		case 1:
		// Codes 1 and 3 both mean shutdown.
		case 3:
			errorMode = new ErrorMode(SHUTDOWN, CHANGE, bLoadForRep);
			break;
		// 5 is 2 with load for replication
		case 5:
			bLoadForRep = true;
		case 2:
			errorMode = new ErrorMode(SKIP_ROW_CONTINUE, CHANGE, bLoadForRep);
			break;
		default:
			Object[] args = { chgErrmode };
			String sMsg = omniMessages.invalidChangeErrorMode(args);
			LOG.logError(sMsg);
			throw new IllegalArgumentException(sMsg);
		}
		return errorMode;
	}

	private ErrorMode(int errorMode, int type, boolean bLoadForRep) {
		m_errorMode = errorMode;
		m_type = type;
		m_bLoadForRep = bLoadForRep;
	}

	public boolean isRollbackSkipOnError() {
		return (m_errorMode == ROLLBACK_SKIP_CONTINUE ? true : false);
	}

	public boolean isSkipFile() {
		// Only change code 4 makes this true; code 5 is the only one for isSkipAndDeleteFile.
		return ((m_errorMode == ROLLBACK_SKIP_CONTINUE) && m_bLoadForRep);
	}

	public boolean isSkipAndDeleteFile() {
		return ((m_errorMode == SKIP_ROW_CONTINUE) && m_bLoadForRep);
	}

	public boolean isSkipRowOnError() {
		return (m_errorMode == SKIP_ROW_CONTINUE);
	}

	public boolean isShutdownOnError() {
		return (m_errorMode == SHUTDOWN);
	}

	public void displayProperty() {
        if (m_type == CHANGE) {
            switch (m_errorMode) {
            case ROLLBACK_SKIP_CONTINUE:
                LOG.logInfo(omniMessages.changeErrorModeNextTrans(null));
                break;
            case SKIP_ROW_CONTINUE:
                LOG.logInfo(omniMessages.changeErrorModeSkipRow(null));
                break;
            case SHUTDOWN:
                LOG.logInfo(omniMessages.changeErrorModeShutDown(null));
                break;
            }
        } else {
            // For copy, rollback-and-skip is reported as moving to the next table rather than the
            // next transaction.
            switch (m_errorMode) {
            case ROLLBACK_SKIP_CONTINUE:
                LOG.logInfo(omniMessages.copyErrorModeNextTable(null));
                break;
            case SKIP_ROW_CONTINUE:
                LOG.logInfo(omniMessages.copyErrorModeSkipRow(null));
                break;
            case SHUTDOWN:
                LOG.logInfo(omniMessages.copyErrorModeShutDown(null));
                break;
            }
        }
    }
}
