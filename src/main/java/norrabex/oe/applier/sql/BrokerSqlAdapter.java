/*
 * Wraps a target-server SQL driver connection for the applier: it opens the connection with a
 * login user, applies DBMS-specific session settings, commits or rolls back units of work, runs
 * keep-alive checks and disconnects. Around each blocking DBMS call it sets the applier's
 * component state to a wait state and restores the previous state in a finally block. A
 * lost-connection GDBC error becomes an ApplyInterruptionException carrying a SqlApplyError, while
 * other commit, rollback or connect errors are logged and thrown as ApplierRuntimeException. The
 * driver and keep-alive fields start null and are not assigned by this class, so they must be
 * assigned before open, commit, rollback or keep-alive is called.
 */
package norrabex.oe.applier.sql;

import java.util.Map;
import java.util.Properties;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplierRuntimeException;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyErrorHandlerIF;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.oe.applier.base.SegmentFinalStatistics;
import norrabex.oe.base.State;
import norrabex.oe.support.OeComponentIF;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * NAME:  BrokerSqlAdapter.java - Type=Class
 * <p>
 * This class implements an adapter which connects the GDBC-specific classes
 * with the type of broker.
 * <p>
 */
public abstract class BrokerSqlAdapter implements SqlDriverOwner {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(BrokerSqlAdapter.class);
	
    protected final OmniServer m_tgtServer;
    protected final Request m_request;
	protected final OeComponentIF m_applier;
    protected final Map<String, SqlTargetTable> m_mapTargetTables;

    protected final DatabaseDependentData m_dbmsDependData;

    /**
     * Null until assigned outside this class and again after terminate(); getSqlConnection()
     * checks for null, but open, commit, rollback, close and terminate dereference it directly.
     */
    protected SqlDriver m_sqlDriver = null;
    protected SqlKeepAlive m_sqlKeepAlive = null;
    protected ApplyErrorHandlerIF m_errorHandler = null;
    
    protected boolean m_bDefaultUnpreparedStmts = true;
    protected boolean m_bUsePreparedJournalStatements = true;
    protected boolean m_bDefaultBatching = false;
    protected int m_nMaxActiveUpdateStmts;
    protected int m_nNumUpdateStmtsToMonitor;
    
    private final SegmentFinalStatistics[] m_emptyStats = new SegmentFinalStatistics[0];
    /**
     * Holds the state that was replaced when a statement started executing, so that it can be
     * restored when the statement is cleared.
     */
    private State m_savedApplyState = null;

    protected int m_nBatchSize;


/*--------------------------------------------------------------------------*/
	public BrokerSqlAdapter(OmniServer tgtServer, Request request,
                                OeComponentIF applier,
					    						Map<String, SqlTargetTable> mapTgtTables, int nBatchSize) {
		m_tgtServer = tgtServer;
		m_request = request;
		m_applier = applier;
		m_mapTargetTables = mapTgtTables;
		m_nBatchSize = nBatchSize;
		
		// May be null for a DBMS type, which is why open() and close() test it before use.
		m_dbmsDependData = DatabaseDependentData.getInstance(m_tgtServer.getDbmsType());
	}
/*--------------------------------------------------------------------------*/
	public abstract boolean canBatchedRowsBeExecutedOutOfOrder();
/*--------------------------------------------------------------------------*/
	public SqlConnection getSqlConnection() {
        if (null == m_sqlDriver) {
            return null;
        }
        else {
    		return m_sqlDriver.getSqlConnection();
    	}
	}
/*--------------------------------------------------------------------------*/
	public void setErrorHandler(ApplyErrorHandlerIF errorHandler) {
		m_errorHandler = errorHandler;
	}
/*--------------------------------------------------------------------------*/
	public boolean open() {
		// On a failed connect, no session settings are applied and the caller only gets false.
		if (!openConnection()) {
			return false;
		}
		
		if (null != m_dbmsDependData) {
			m_dbmsDependData.reset();
			SqlConnection sqlConn = m_sqlDriver.getSqlConnection();
			if (m_dbmsDependData.requiresSettingQuotedIdentifiersOn()) {
				m_dbmsDependData.setQuotedIdentifiersOn(sqlConn);
			}
			if (m_dbmsDependData.requiresSettingLockMode()) {
				m_dbmsDependData.setLockMode(sqlConn);
			}
		}
		return true;
	}
/*--------------------------------------------------------------------------*/
	public void completeUnitOfWork() throws ApplyInterruptionException {
		// setComponentState returns the previous state, which the finally block restores even when
		// the commit throws.
		State oldState = m_applier.setComponentState(State.STATE_WAIT_DBMS);
		try { 
			m_sqlDriver.commit();
		}
		catch (GdbcSqlException e) {
			// Only a lost connection is turned into an interruption for the caller to handle; any
			// other commit failure ends with a runtime exception.
			if (e.hasLostConnectionError()) {
				ApplyError applyError = new SqlApplyError(e);
				throw new ApplyInterruptionException(applyError);
			}
			else {
				Object[] args = { e.getMessage() };
				String sMsg = omniMessages.applierCommitError(args);
				LOG.logError(sMsg);
				throw new ApplierRuntimeException(sMsg);						
			}
		}
		finally {
            m_applier.setComponentState(oldState);
		}
	}
/*--------------------------------------------------------------------------*/
	public void executeKeepAlive() throws ApplyInterruptionException {
		try {
			// Errors other than a lost connection are swallowed here, and the component state is
			// left unchanged.
			m_sqlKeepAlive.executeKeepAlive();
		}
		catch (GdbcSqlException e) {
			if (e.hasLostConnectionError()) {
				ApplyError applyError = new SqlApplyError(e);
				throw new ApplyInterruptionException(applyError);
			}
		}
	}
/*--------------------------------------------------------------------------*/
	public void backoutUnitOfWork() throws ApplyInterruptionException {
        State oldState = m_applier.setComponentState(State.STATE_WAIT_DBMS);
		try {
			m_sqlDriver.rollback();
		}
		catch (GdbcSqlException e) {
			// Same split as in commit: a lost connection interrupts the apply, while other
			// rollback errors are logged and rethrown as fatal.
			if (e.hasLostConnectionError()) {
				ApplyError applyError = new SqlApplyError(e);
				throw new ApplyInterruptionException(applyError);
			}
			else {
				Object[] args = { e.getMessage() };
				String sMsg = omniMessages.applierRollBackError(args);
				LOG.logError(sMsg);
				throw new ApplierRuntimeException(sMsg);						
			}
		}
		finally {
            m_applier.setComponentState(oldState);
		}
	}
/*--------------------------------------------------------------------------*/
	public void close() {
		if (null != m_dbmsDependData) {
			// reset() is called both when opening and when closing, so DBMS-dependent data does
			// not carry over between connections.
			m_dbmsDependData.reset();
		}
		m_sqlDriver.disconnect();
	}
/*--------------------------------------------------------------------------*/
	public void terminate() {
		m_sqlDriver.disconnect();
		m_sqlDriver = null;
	}
	
/*--------------------------------------------------------------------------*/
	protected SqlDriver createSqlDriver(boolean bShadowTablesPossible) {
		Properties additionConnProperties = new Properties();
		// For Postgres the Postgres connection properties go in first, and encryption properties
		// are added afterwards. putAll overwrites equal keys, so with both enabled an encryption
		// property wins over a Postgres property of the same name.
		if (m_tgtServer.isPostgres()) {
			additionConnProperties = new Properties();
			additionConnProperties.putAll(m_tgtServer.getPostgresConnectionProperties());
		}
		if (m_tgtServer.isJdbcEncryption()) {
			if (null == additionConnProperties) {
				additionConnProperties = new Properties();
			}
			additionConnProperties.putAll(m_tgtServer.getEncryptionProperties());
		}
		// Passes this adapter as the driver owner, together with the default batching flag (false
		// unless changed) and the batch size given to the constructor.
		return SqlDriver.createSqlDriver(m_tgtServer.getServerLabel(),
				                         m_tgtServer.getServerName(),
				                         m_tgtServer.getServerURL(), this,
				                         m_bDefaultBatching, m_tgtServer.isJdbcEncryption(), additionConnProperties,
				                         m_nBatchSize);
	}
	
/*--------------------------------------------------------------------------*/
	protected SqlKeepAlive createSqlKeepAlive() {
		return SqlKeepAlive.createSqlKeepAlive(m_tgtServer, m_request, m_applier);
	}
    
/*--------------------------------------------------------------------------*/
	protected boolean openConnection() {
		boolean bOpen = false;
		
		// The request's own login user for this server takes priority, and the server's
		// replication user is the fallback.
		DBMSUser connUser = m_request.getServerLoginDBMSUser(m_tgtServer);
		if (null == connUser) {
			connUser = m_tgtServer.getReplicationUser();
		}
        State oldState = m_applier.setComponentState(State.STATE_WAIT_DBMS_CONN);
		try { 
			m_sqlDriver.connect(connUser.getUserId(), connUser.getPassword());
			bOpen = true;
		}
		catch (InterruptedException e) {
			// ignore
		}
		catch (GdbcSqlException e) {
			Object[] args = { e.getMessage() };
			String sMsg = omniMessages.applierOpenConnError(args);
			LOG.logError(sMsg);
			// A lost connection is logged and reported as false; any other connect error is logged
			// and thrown.
			if (!e.hasLostConnectionError()) {
				throw new ApplierRuntimeException(sMsg);
			}
		}
		finally {
            m_applier.setComponentState(oldState);
		}
        
		return bOpen;
	}

/*--------------------------------------------------------------------------*/
	public void handleError(SqlApplierRow applierRow) throws ApplyInterruptionException {
		// m_errorHandler is null until setErrorHandler() has been called.
		m_errorHandler.handleError(applierRow.getApplyError());
	}
/*--------------------------------------------------------------------------*/
	public void setExecutingStatement(GdbcStatement gdbcStmt) {
        m_applier.setComponentActiveStatement(gdbcStmt);
        // A non-null statement marks the start of execution and saves the previous state. A null
        // statement marks the end and restores the saved state only if the state is still
        // STATE_WAIT_DBMS, so a state changed in between is not overwritten.
        if (null != gdbcStmt) {
            m_savedApplyState = m_applier.setComponentState(State.STATE_WAIT_DBMS);
        }
        else if (m_applier.getComponentState() == State.STATE_WAIT_DBMS) {
            m_applier.setComponentState(m_savedApplyState);
        }
	}
}
