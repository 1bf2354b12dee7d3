package norrabex.expr;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.lang.reflect.InvocationTargetException;

import norrabex.data.DataRow;
import norrabex.metadata.MetaDataCollection;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * ConditionExpression class - provides support for gate condition expressions
 * 
 */
public class ConditionExpression extends Expression implements Externalizable {
	private static final OmniMessages omniMessages = MessageLoader.getInstance()
	    .getOmniMessages();
	public final static OmniLogger LOG = OmniLogger
	    .getOmniLogger(ConditionExpression.class);

	public final static int EXPRESSION_TYPE = 1;

	private boolean m_bDeferred = false;

	static final long serialVersionUID = -3564772393119374005L;

	/**
	 * For deserialization only
	 */
	public ConditionExpression() {
		super();
	}

	/**
	 * Constructor with string parameter
	 * 
	 * @param sExprString - input String value
	 */
	public ConditionExpression(String sExprString) {
		super(sExprString);
	}

	/**
	 * Constructor with string and MetaDataCollection parameters
	 * 
	 * @param sExprString - input String value
	 * @param mdCollection - input MetaDataCollection object
	 */
	public ConditionExpression(String sExprString,
	    MetaDataCollection mdCollection) {
		super(sExprString, mdCollection);
	}

	/**
	 * sets the deferred replication value; values other than "0" and "1"
	 * leave it unchanged
	 * 
	 * @param sDeferred - deferred replication value
	 */
	public void setDeferredReplication(String sDeferred) {
		// sDeferred must not be null.
		if (sDeferred.equals("0")) { //$NON-NLS-1$
			m_bDeferred = false;
		} else if (sDeferred.equals("1")) { //$NON-NLS-1$
			m_bDeferred = true;
		}
	}

	/**
	 * method to get deferred replication status
	 * 
	 * @return true or false
	 */
	public boolean getDeferredReplication() {
		return m_bDeferred;
	}

	/*
	 * get expression type
	 * 
	 * @see
	 * norrabex.expr.Expression#getExprType()
	 */
	@Override
    public int getExprType() {
		return EXPRESSION_TYPE;
	}

	/**
	 * calls the getResult method to get the condition result
	 * 
	 * @param row - object of type DataRow
	 * @param nColumnSet - integer value
	 * @return boolean value
	 */
	public boolean getResult(DataRow row, int nColumnSet) {
		// An undefined condition lets every row through.
		if (isUndefined()) {
			return true;
		}
		Boolean result = null;

		boolean bPrintResulMsg = true;
		boolean bPrintRow = false;

		// Reflective invoke takes Object arguments, so the column set is boxed.
		Integer iColumnSet = new Integer(nColumnSet);
		if (LOG.isDebugEnabled()) {
			if (!OmniLogger.secureLogging()) {
				LOG.logDebug("==> Calling condition method  for string: " //$NON-NLS-1$
				    + getExprString());
			} else {
				LOG.logDebug("==> Calling condition method  for string: Normally displayed text removed by Secure Logging"); //$NON-NLS-1$
			}
		}
		Object[] arrParms = new Object[2];
		arrParms[0] = row;
		arrParms[1] = iColumnSet;
		try {
			// The method must return a Boolean. Any exception leaves result null.
			result = (Boolean) m_pMethod.invoke(m_pClass, arrParms);
		} catch (InvocationTargetException except) {
			bPrintRow = true;
			Throwable originalError = except.getTargetException();
			if (originalError instanceof ExprException) {
				Object[] argMsg = { originalError.getMessage() };
				LOG.logWarning(omniMessages.expressionHasNullValue(argMsg), true);
			} else if (originalError instanceof NullPointerException
			           && doesInvolvesJoinColumns()) {

				/*
				 * A NullPointerException from a condition involving a join
				 * column is only logged at debug level; the row is not gated
				 * through.
				 */

				bPrintRow = false;
				bPrintResulMsg = false;
				LOG.logDebug("Gate condition " + getMethodName() //$NON-NLS-1$
				    + " contained a join column"); //$NON-NLS-1$

			} else {
				Object[] argMsg = { except.getMessage() };
				LOG.logError(omniMessages.conditionRuntimeError(argMsg),
				    originalError, true);
			}
		}
		catch (Exception except) {
			bPrintRow = true;
			Object[] argMsg = { except.getMessage() };
			LOG.logError(omniMessages.conditionRuntimeError(argMsg), except, true);
		}

		// The row is dumped only when secure logging is off, since it can hold data values.
		if (bPrintRow && !OmniLogger.secureLogging()) {
			printDataRowInfo(row, nColumnSet);
		}

		// A failed call or a null return from the method gates the row out.
		if (result == null) {
			if (bPrintResulMsg) {
				LOG.logInfo(omniMessages.conditionReturnsFalse());
			}
			return false;
		}
		return result.booleanValue();
	}

	/*
	 * Get expression type string
	 * 
	 * @see
	 * norrabex.expr.Expression#getExprTypeString()
	 */
	@Override
    public String getExprTypeString() {
		String sMsgText = omniMessages.conditionExpression();
		return sMsgText;
	}

	@Override
    public String getExprId() {
		// Requires the source table to be set, unlike getExpressionComment.
		return getSrcTable().getFullyQualifiedTablename();
	}

	@Override
    public String getExpressionComment() {

		/*
		 * Use placeholders for server and table that are not set
		 */

		String srcServer = (getSrcServer() == null) ? "<src_server_unknown>" : getSrcServer().getLabel();
		String srcTable = (getSrcTable() == null) ? "<src_table_unknown>" : getSrcTable().getFullyQualifiedTablename();

		return "GATE CONDITION for source table: " + srcServer + "." + srcTable;

	}

	/*
	 * implementation of Externalizable
	 */
	@Override
    public void writeExternal(ObjectOutput writeOut) throws IOException {
		// The deferred flag follows the superclass fields; readExternal reads it in the same
		// position.
		super.writeExternal(writeOut);
		writeOut.writeBoolean(m_bDeferred);
	}

	@Override
    public void readExternal(ObjectInput readIn) throws IOException,
	    ClassNotFoundException {
		super.readExternal(readIn);
		m_bDeferred = readIn.readBoolean();
	}
}
