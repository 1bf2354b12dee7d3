/*
 * Describes a fatal, non-retryable error raised while handling a file-based high-water-mark. It
 * carries a preformatted message and an error type, and the type only decides whether the error
 * counts as restartable.
 */
package norrabex.oe.applier.base;

import norrabex.msg.OmniLogger;

public class FileHwmApplyError extends ApplyError {

	public static final OmniLogger LOG =
		OmniLogger.getOmniLogger(FileHwmApplyError.class);

	private final String m_sErrorMsg;
	private final int m_typeError;

	public static final int IO_ERROR = 1;
	public static final int FILE_FORMAT_ERROR = 2;
	public static final int TRANSACTION_LIST_ERROR = 3;

	FileHwmApplyError(String sErrorMsg, int typeError){
		m_sErrorMsg = sErrorMsg;
		m_typeError = typeError;
	}

	public boolean isRetryable() {
		return false;
	}

	public boolean isFatalError() {
		return true;
	}

	/**
	 * Only TRANSACTION_LIST_ERROR is treated as restartable; IO_ERROR, FILE_FORMAT_ERROR and any
	 * other code count as non-restartable.
	 */
	public boolean isNonRestartableError() {
		if (m_typeError == TRANSACTION_LIST_ERROR) {
			return false;
		} else {
			return true;
		}
	}

	public boolean isSleepBeforeReapply() {
		return false;
	}

	public boolean requiresReopen() {
		return false;
	}

	public boolean requiresBackout() {
		return false;
	}

	public boolean requiresRequestLevelHandler() {
		return true;
	}

	public boolean requiresReapply() {
		return false;
	}

	/**
	 * The key flag is ignored, and the stored message is returned unchanged.
	 */
	protected String formatText(boolean bIncludeKey) {
		return m_sErrorMsg;
	}
}
