/*
 * Classifies a failed SQL apply into one of the integer type codes below and answers the recovery
 * questions the base error type asks: whether it is fatal, retryable, needs a reopen, a backout or
 * a reapply. The type is either given by the caller or derived from the wrapped exception by
 * getGdbcErrorType. For lost connections, timeouts, duplicate keys and non-retryable exceptions
 * the type stays NOT_SET, and the predicates ask the row error or exception directly. formatText
 * switches on the type to build a localized message. In the default branch it picks the message
 * from the exception instead. With secure logging, statement text is swapped for the table name in
 * most branches, and bound values are left out.
 */
package norrabex.oe.applier.sql;

import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

public class SqlApplyError extends ApplyError {
	
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(SqlApplyError.class);
	
	/**
	 * Source for most predicates; when built from a row error it is copied from that row error.
	 */
	protected GdbcSqlException m_gdbcException = null;
	protected SqlRowError m_sqlRowError = null;
	protected SqlStatement m_sqlStmt = null;
	protected GdbcStatement m_gdbcStmt = null;

	private String m_sErrorText = null;
	/**
	 * One of the constants below; NOT_SET means classification is left to the wrapped exception.
	 */
	protected final int m_typeError;

	public static final int NOT_SET = 0;
	public static final int TOO_FEW_ROWS_UPDATED = 1;
	public static final int TOO_MANY_ROWS_UPDATED = 2;
	public static final int TOO_MANY_BATCH_STMT_FAILURES = 3;
	public static final int ROWS_EXECUTED_OUT_OF_ORDER = 4;
	public static final int TOO_MANY_SQL_ERRORS = 5;
	public static final int OTHER_GDBC_EXCEPTION = 6;
	public static final int BUILD_STMT_ERROR = 7;
	public static final int UNRESOLVED_PROTECTED_COLLISION = 8;
	public static final int TIMEOUT_ACQUIRING_LOCK = 9;
	public static final int OTHER_SQL_ERROR = 10;

	private static final String WITH_TABLE = "With Table ";
	
	public SqlApplyError(SqlApplierRow applierRow, String sErrorText, int errorType) {
		super(applierRow);
		m_sErrorText = sErrorText;
		m_typeError = errorType;
	}
	
	/**
	 * Leaves the type NOT_SET, so formatText falls to its default branch and maps the message from
	 * the exception, if any.
	 */
	SqlApplyError(SqlApplierRow applierRow) {
		super(applierRow);
		m_typeError = NOT_SET;
	}

	public SqlApplyError(GdbcSqlException gdbcException) {
		m_gdbcException = gdbcException;
		m_typeError = getGdbcErrorType();
	}
	
	/**
	 * The type is derived from the row error's exception; a null row error leaves no exception and
	 * gives NOT_SET.
	 */
	public SqlApplyError(SqlRowError sqlRowError, SqlStatement sqlStmt, SqlApplierRow applierRow) {
		super(applierRow);
		m_sqlRowError = sqlRowError;
		if (sqlRowError != null) {
			m_gdbcException = sqlRowError.getGdbcSqlException();
		}
		m_sqlStmt = sqlStmt;
		m_typeError = getGdbcErrorType();
	}
	
	public SqlApplyError(SqlRowError sqlRowError, SqlStatement sqlStmt, SqlApplierRow applierRow, int errorType) {
		super(applierRow);
		m_sqlRowError = sqlRowError;
		if (sqlRowError != null) {
			m_gdbcException = sqlRowError.getGdbcSqlException();
		}
		m_sqlStmt = sqlStmt;
		m_typeError = errorType;
	}
	
	public SqlApplyError(SqlStatement sqlStmt, SqlApplierRow applierRow, int errorType) {
		super(applierRow);
		m_sqlStmt = sqlStmt;
		m_typeError = errorType;
	}

	public SqlApplyError(GdbcSqlException gdbcException, GdbcStatement gdbcStmt, SqlApplierRow applierRow) {
		super(applierRow);
		m_gdbcException = gdbcException;
		m_gdbcStmt = gdbcStmt;
		m_typeError = getGdbcErrorType();
	}
	
	public SqlApplyError(GdbcStatement gdbcStmt, SqlApplierRow applierRow, int errorType) {
		super(applierRow);
		m_gdbcException = null;
		m_gdbcStmt = gdbcStmt;
		m_typeError = errorType;
	}
	public SqlApplyError(String sErrorText, int errorType) {
		m_sErrorText = sErrorText;
		m_typeError = errorType;
	}

	@Override
	public boolean isFatalError() {
		// Fatal exactly when the wrapped exception reports a non-retryable error; without an
		// exception this is never fatal.
		return isNonRetryableError();
	}
	
	@Override
	public boolean isNonRestartableError() {
		// Requires the base class's shutdown error mode; outside it even a duplicate key or
		// row-count mismatch returns false.
		return (isShutdownErrorMode() && (isDuplicateKey() || isTooFew() || isTooMany()));
	}
	
	@Override
	public boolean isSleepBeforeReapply() {
		return isTimeout();
	}
		
	/*
	 * A reopenable error is defined as one where:
	 * - the database connection has been lost
	 */
	@Override
	public boolean requiresReopen() {
		return isDatabaseConnectionLost();
	}
	
	@Override
	public boolean requiresBackout() {
		/*
		 * All relational errors require a backout
		 */
		return true;
	}
	
	@Override
	public boolean requiresReapply() {
		/*
		 * Reapply success or error - depends on handler
		 */
		return !isSkipUOWContinueNext() && !isFatalError();
	}
	
	@Override
	public boolean requiresRequestLevelHandler() {
		// Row-count mismatches, duplicate keys and build errors are not in this list unless the
		// exception also reports one of the listed conditions.
		return (isDatabaseConnectionLost() 
				|| isNonRetryableError()
				|| isTransactionRollback()
				|| isTimeout()
				|| isTooManyBatchStmtErrors()
				|| isTooManySqlErrors()
				|| isRowsExecutedOutOfOrder()
				|| m_typeError == OTHER_SQL_ERROR);
	}
	
	@Override
	public boolean isRetryable() {
		// The fatal and skip checks come first, so an exception that is both non-retryable and a
		// lost connection gives false.
		boolean bRetry = false;
		if (isFatalError()) {
			bRetry = false;
		} else if (isSkipUOWContinueNext()) {
			bRetry = false;
		} else if (isDatabaseConnectionLost()
				|| isTimeout()
				|| isTooManyBatchStmtErrors()
				|| isTooManySqlErrors()
				|| isRowsExecutedOutOfOrder()) {
			bRetry = true;
		}
		return bRetry;
	}
	
	public boolean isDuplicateKey() {
		// The row error takes precedence; the exception is consulted only when no row error was
		// supplied.
		if (m_sqlRowError != null) {
			return m_sqlRowError.hasDuplicateKeyError();
		} else if (m_gdbcException != null) {
			return m_gdbcException.hasDuplicateKeyError();
		}
		return false;
	}
	
	public boolean isTimeout() {
		if (m_sqlRowError != null) {
			return m_sqlRowError.hasTimeoutError();
		} else if (m_gdbcException != null) {
			return m_gdbcException.hasTimeoutError();
		}
		// Reached only when neither a row error nor an exception is present, so an explicit
		// TIMEOUT_ACQUIRING_LOCK type counts only for text-only or statement-only errors.
		if (m_typeError == TIMEOUT_ACQUIRING_LOCK) {
			return true;
		}
		return false;
	}
	
	public boolean isDatabaseConnectionLost() {
		return (m_gdbcException != null && m_gdbcException.hasLostConnectionError());
	}
	
	public boolean isNonRetryableError() {
		return (m_gdbcException != null && m_gdbcException.hasNonRetryableError());
	}
	
	public boolean isTransactionRollback() {
		return (m_gdbcException != null && m_gdbcException.hasTransactionRollback());
	}
	
	public boolean isTooFew() {
		return (m_typeError == TOO_FEW_ROWS_UPDATED);
	}

	public boolean isTooMany() {
		return (m_typeError == TOO_MANY_ROWS_UPDATED);
	}

	public boolean isTooManyBatchStmtErrors() {
		return (m_typeError == TOO_MANY_BATCH_STMT_FAILURES);
	}
	
	public boolean isTooManySqlErrors() {
		return (m_typeError == TOO_MANY_SQL_ERRORS);
	}
	
	public boolean isRowsExecutedOutOfOrder() {
		return (m_typeError == ROWS_EXECUTED_OUT_OF_ORDER);
	}

	public boolean isBuildStatementError() {
		return (m_typeError == BUILD_STMT_ERROR);
	}

	public SqlApplierRow getApplierRow() {
		// Cast assumes the base row was supplied as a SqlApplierRow; a null row returns null.
		return (SqlApplierRow)m_applierRow;
	}
	
	public SqlStatement getSqlStatement() {
		return m_sqlStmt;
	}
	
	@Override
	protected String formatText(boolean bIncludeKey) {
		String sMsg = "";
		String sMsg2 = "";

		SqlApplierRow applierRow = (SqlApplierRow)m_applierRow;

		switch(m_typeError) {
		
		case BUILD_STMT_ERROR: {
			// Slot 0 holds the statement or table, slot 1 the line separator; slot 2 is filled
			// with a copy of the separator below.
			Object parm[] = {null, System.getProperty("line.separator"), null};
			// Secure logging with an unprepared statement shows only the table name. Otherwise the
			// SqlStatement text is used, falling back to the GdbcStatement text when no
			// SqlStatement was given.
			if (m_sqlStmt != null && m_sqlStmt.isUnprepared() && OmniLogger.secureLogging()) {
				parm[0] = WITH_TABLE + applierRow.getTableName();
			}
			else if (m_sqlStmt != null) {
				parm[0] = m_sqlStmt.getSqlString();
			}
			else {
				parm[0] = m_gdbcStmt.getSqlString();
			}
			parm[2] = parm[1];
			sMsg = omniMessages.applyErrorBuildStatement(parm);
			// Bound values are shown only for prepared statements with secure logging off; slot 0
			// is reused to carry them.
			if (m_sqlStmt != null && !m_sqlStmt.isUnprepared() && !OmniLogger.secureLogging()) {
				parm[0] = SqlPreparedStatement.toStringBoundValues(applierRow);
				sMsg2 = omniMessages.applierBoundValues(parm);	
			}
			break;
		}
		case TOO_FEW_ROWS_UPDATED: {
			Object parm[] = {null, System.getProperty("line.separator")};
			if (m_sqlStmt != null && m_sqlStmt.isUnprepared() && OmniLogger.secureLogging()) {
				parm[0] = WITH_TABLE + applierRow.getTableName();
			}
			else if (m_sqlStmt != null) {
				parm[0] = m_sqlStmt.getSqlString();
			}
			else {
				parm[0] = m_gdbcStmt.getSqlString();
			}
			sMsg = omniMessages.applyErrorTooFewRows(parm);
			
			if (m_sqlStmt != null && !m_sqlStmt.isUnprepared() && !OmniLogger.secureLogging()) {
				parm[0] = SqlPreparedStatement.toStringBoundValues(applierRow);
				sMsg2 = omniMessages.applierBoundValues(parm);	
			}
			break;
		}
		case TOO_MANY_ROWS_UPDATED: {
			// Here slot 0 carries the row's SQL return code and the statement text goes in slot 2.
			Object parm[] = {applierRow.getSqlReturnCode(), System.getProperty("line.separator"), null};
			if (m_sqlStmt != null && m_sqlStmt.isUnprepared() && OmniLogger.secureLogging()) {
				parm[2] = WITH_TABLE + applierRow.getTableName();
			}
			else if (m_sqlStmt != null) {
				parm[2] = m_sqlStmt.getSqlString();
			}
			else {
				parm[2] = m_gdbcStmt.getSqlString();
			}
			sMsg = omniMessages.applyErrorTooManyRows(parm);
			
			if (m_sqlStmt != null && !m_sqlStmt.isUnprepared() && !OmniLogger.secureLogging()) {
				parm[0] = SqlPreparedStatement.toStringBoundValues(applierRow);
				sMsg2 = omniMessages.applierBoundValues(parm);		
			}
			break;
		}
		case TOO_MANY_BATCH_STMT_FAILURES: {
			Object parm[] = {null, m_gdbcException.getMessage(), System.getProperty("line.separator")};
			// Unlike the other branches, secure logging alone is enough to show the table name
			// instead of the SQL text.
			if ((m_sqlStmt != null && m_sqlStmt.isUnprepared()) || OmniLogger.secureLogging()) {
				parm[0] = WITH_TABLE + applierRow.getTableName();
			}
			else if (m_sqlStmt != null) {
				parm[0] = m_sqlStmt.getSqlString();
			}
			else {
				parm[0] = m_gdbcStmt.getSqlString();
			}
			sMsg = omniMessages.applyErrorTooManyStatements(parm);

			if (m_sqlStmt != null && !m_sqlStmt.isUnprepared() && !OmniLogger.secureLogging()) {
				parm[0] = SqlPreparedStatement.toStringBoundValues(applierRow);
				// Slot 1 held the exception message, so the separator is moved from slot 2 into
				// slot 1 for the bound-values message.
				parm[1] = parm[2];
				sMsg2 = omniMessages.applierBoundValues(parm);		
			}
			break;
		}
		case ROWS_EXECUTED_OUT_OF_ORDER: {
			sMsg = omniMessages.rowsExecutedOfo(null);
			break;
		}
		case TOO_MANY_SQL_ERRORS: {
			Object parm[] = {null, System.getProperty("line.separator")};
			if (m_sqlStmt != null && m_sqlStmt.isUnprepared() && OmniLogger.secureLogging()) {
				parm[0] = WITH_TABLE + applierRow.getTableName();
			}
			else if (m_sqlStmt != null) {
				parm[0] = m_sqlStmt.getSqlString();
			}
			else {
				parm[0] = m_gdbcStmt.getSqlString();
			}
			sMsg = omniMessages.applyErrorTooManySqlStatement(parm);

			if (m_sqlStmt != null && !m_sqlStmt.isUnprepared() && !OmniLogger.secureLogging()) {
				parm[0] = SqlPreparedStatement.toStringBoundValues(applierRow);
				sMsg2 = omniMessages.applierBoundValues(parm);		
			}
			break;
		}
		case OTHER_GDBC_EXCEPTION: {
			// Slot 0 starts empty. When bound values are shown, their formatted message is placed
			// into slot 0 of the exception message, and sMsg2 is cleared so they are not appended
			// a second time.
			Object parm[] = {"", System.getProperty("line.separator"), m_gdbcException.getMessage()};

			if (m_sqlStmt != null && !m_sqlStmt.isUnprepared() && !OmniLogger.secureLogging()) {
				parm[0] = SqlPreparedStatement.toStringBoundValues(applierRow);
				sMsg2 = omniMessages.applierBoundValues(parm);	
				parm[0] = sMsg2;
				sMsg2 = "";
			}
			sMsg = omniMessages.applyErrorSqlException(parm);
			break;
		}
		case UNRESOLVED_PROTECTED_COLLISION: {
			Object parm[] = {m_sErrorText};
			sMsg = omniMessages.unresolvedCollision(parm);
			break;
		}
		case TIMEOUT_ACQUIRING_LOCK: {
			// The caller's text is used verbatim, with no message template.
			sMsg = m_sErrorText;
			break;
		}
		case OTHER_SQL_ERROR: {
			Object parm[] = {m_sErrorText};
			sMsg = omniMessages.otherSqlApplyError(parm);
			break;
		}
		default: { 
			// use the exception to map the message
			if (isDatabaseConnectionLost()) {
				Object parm[] = {m_gdbcException.getMessage()};
				sMsg = omniMessages.applyErrorLostConnection(parm);
				break;
			} else if (isTimeout()) {
				// The row error's message is preferred over the exception's.
				String s = (m_sqlRowError == null) ? m_gdbcException.getMessage() : m_sqlRowError.getMessage();
				if (OmniLogger.secureLogging()) { 
					// With secure logging the message is replaced by the table name; a null row
					// yields the text "With Table null".
					s = WITH_TABLE + (applierRow == null ? null : applierRow.getTableName());
				}
				Object parm[] = {s, System.getProperty("line.separator")};
				sMsg = omniMessages.applyErrorTimeout(parm);
				if (m_sqlStmt != null && !m_sqlStmt.isUnprepared() && !OmniLogger.secureLogging()) {
					parm[0] = SqlPreparedStatement.toStringBoundValues(applierRow);
					sMsg2 = omniMessages.applierBoundValues(parm);		
				}
				break;
			} else if (isDuplicateKey()) {
				String s = (m_sqlRowError == null) ? m_gdbcException.getMessage() : m_sqlRowError.getMessage();
				if (OmniLogger.secureLogging()) {
					s = WITH_TABLE + (applierRow == null ? null : applierRow.getTableName());
				}
				Object parm[] = {s, System.getProperty("line.separator")};
				sMsg = omniMessages.applyErrorDupKey(parm);
				if (m_sqlStmt != null && !m_sqlStmt.isUnprepared() && !OmniLogger.secureLogging()) {
					parm[0] = SqlPreparedStatement.toStringBoundValues(applierRow);
					sMsg2 = omniMessages.applierBoundValues(parm);		
				}
				break;
			} else if (isNonRetryableError()) {
				Object parm[];
				if (OmniLogger.secureLogging()) {
					parm = new Object[]{WITH_TABLE + (applierRow == null ? null : applierRow.getTableName()), System.getProperty("line.separator")};
				}
				else {
					parm = new Object[]{m_gdbcException.getMessage(), System.getProperty("line.separator")};
				}
				sMsg = omniMessages.applyErrorNonRetryable(parm);
				if (m_sqlStmt != null && !m_sqlStmt.isUnprepared() && !OmniLogger.secureLogging()) {
					parm[0] = SqlPreparedStatement.toStringBoundValues(applierRow);
					sMsg2 = omniMessages.applierBoundValues(parm);		
				}
				break;
			}
			
			/*
			 * Unanticipated error - error type not registered; use an unknown error message.
			 */
			Object parm[] = {m_typeError};
			// For example, a NOT_SET error whose exception matches none of the conditions above
			// reports type code 0.
			sMsg = omniMessages.applyErrorTypeUnknown(parm);
			break;
		}
		}
		return sMsg + sMsg2;
	}
	
	/**
	 * Returns NOT_SET for the exception conditions that isDatabaseConnectionLost, isTimeout,
	 * isDuplicateKey and isNonRetryableError detect, so formatText's default branch picks their
	 * specific messages. Any other exception becomes OTHER_GDBC_EXCEPTION, and no exception gives
	 * NOT_SET.
	 */
	protected int getGdbcErrorType() {
		if (m_gdbcException == null) {
			return NOT_SET;
		} else if (m_gdbcException.hasLostConnectionError()
				|| m_gdbcException.hasTimeoutError()
				|| m_gdbcException.hasDuplicateKeyError()
				|| m_gdbcException.hasNonRetryableError()) { 
			return NOT_SET; // refer to isDatabaseConnectionLost(), isTimeout(), and isDuplicateKey()
		}	
		return OTHER_GDBC_EXCEPTION;
	}
}
