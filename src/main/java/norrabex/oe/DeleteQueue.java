package norrabex.oe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import norrabex.configuration.SettingsEntry;
import norrabex.configuration.SettingsFactory;
import norrabex.configuration.kernel.KernelTargetType;
import norrabex.data.Transaction;
import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcConnection;
import norrabex.gdbc.GdbcConnectionFactory;
import norrabex.gdbc.GdbcPreparedStatement;
import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.GdbcStatement;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.MetabaseInfo;
import norrabex.metadata.OmniServer;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.State;
import norrabex.oe.support.ProgressMeter;
import norrabex.oe.support.ProgressMeterManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * The purpose of this class is to delete old transactions from the queue table
 */
public abstract class DeleteQueue {
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(DeleteQueue.class);

	/**
	 * Sent only to Informix servers, right after connecting, so statements on this connection wait
	 * for locks rather than failing at once.
	 */
	private static final String RET_LOCK_MODE = "SET LOCK MODE TO WAIT 300";
	
	// TODO - It would be great not to have these hard coded values
	protected final int MAX_TRANS = 5000;
	protected final int MAX_ROWS = 10000;

	protected String m_sDescription;
	protected OmniServer m_sourceServer;
	protected String m_sFullyQualifiedMetabaseOwner = null;
	protected int m_nServerId;
	protected Request m_request;
	protected String m_sSessionId;
	protected GdbcConnection m_conn = null;

	// The component that created this class
	protected QueueTableCleaner m_qtblCleaner;

	protected RetrieveProgressMeter m_retrieveProgressMeter;
	protected TransReaderStatus m_TransReaderStatus;
	protected int m_nTranCount = 0;
	protected int m_nRowCount = 0;
	protected int m_nIdleCount = 0;
	private ProgressMeter m_pMeter;
	
	// Hold the name of the translist file to keep track of transactions being deleted from Queue Table
	protected String m_sTranslistFile;
	
	/**
	 * Construct a Delete queue object for the given source server and request
	 */
	public DeleteQueue(QueueTableCleaner qtblCleaner, OmniServer sourceServer, Request request, String sSessionId) {
		m_qtblCleaner = qtblCleaner;
		m_sourceServer = sourceServer;
		m_request = request;
		m_sSessionId = sSessionId;

		MetabaseInfo metaInfo = m_sourceServer.getMetabaseInfo();
		if (metaInfo != null) {
			m_sFullyQualifiedMetabaseOwner = metaInfo.getOwner();
		}

		m_nServerId = m_sourceServer.getServerId();
		
		// The progress meter and its reader status are fetched once here and reused for the life
		// of this object.
		m_retrieveProgressMeter = RetrieveProgressMeter.getInstance(sourceServer, request);
		m_TransReaderStatus = m_retrieveProgressMeter.getTransReaderStatus();
		
		// get model name and use it to form the name of file storing translists.
		String sModelName = OmniMetaData.getInstance().getModelName();

		// get location where the translist files will be stored
		SettingsEntry entry = SettingsFactory.getInstance().getKernelTargetSettings().getSetting(KernelTargetType.DELETE_TRANSLIST);
		
		// form the translist file name.
		m_sTranslistFile = entry.getValue() + File.separator + "QTC_" + sModelName + "_" + m_nServerId + "_" + request.getRequestNumber() + ".trl";
	}

	/**
	 * Re-Initialize the request. (to be implemented in subclasses).
	 */
	public void init() {
	}
	
	/**
	 * @return description of what this object does
	 */
	public String getDescription() {
		return m_sDescription;
	}

	/**
	 * This method must only be invoked by the delete
	 * thread since it uses a JDBC connection. <p> This updates the processed
	 * transactions of the retrieve progress meter, connecting first if needed.
	 */
	public void updateRetrieveProgressMeter()
			throws GdbcSqlException {		
		// Connects lazily, so this may be the call that opens the connection.
		if (m_conn == null) {
			connect();
		}
		m_retrieveProgressMeter.updateProcessedTransactions(m_conn, m_qtblCleaner);
	}
	
	/**
	 * Returns null when no valid meter exists or its session id differs from this object's. A
	 * meter dropped for a session mismatch is fetched again on the next call, so callers can poll
	 * until the session matches.
	 */
	protected ProgressMeter getValidProgressMeter() {
		if ((m_pMeter == null) || !m_pMeter.isValid()) {
			m_pMeter = ProgressMeterManager.getInstance(m_sourceServer, m_request);

			if (m_pMeter != null) {
				if (!m_pMeter.isValid()) {
					m_pMeter = null;
				}
			}
		}

		if (m_pMeter != null) {
			if (!m_pMeter.isValidSessionID(m_sSessionId)) {
				LOG.logInfo("The session id does not match the progress meter session id, waiting for a valid session id ...");
				m_pMeter = null;
			}
		}

		return m_pMeter;
	}
	

	/**
	 * Throws IllegalStateException when the factory returns no connection. The Informix lock mode
	 * is set before setConnectionProps, so subclass settings apply to a connection that is already
	 * set up.
	 */
	protected void connect()
			throws GdbcSqlException {
		// create a new connection to the database
		m_conn = GdbcConnectionFactory.getNewConnection(m_sourceServer.getServerURL(), 
				m_sourceServer.getEncryptionProperties());

		if (m_conn == null) {
			String s = "Not connected to DBMS";
			throw new IllegalStateException(s);
		}

		DBMSUser user = m_sourceServer.getReplicationUser();
		LOG.logInfo("Connecting to server " + m_sourceServer.getServerLabel()
				+ " as user " + user.getUserId() + "...");
		m_conn.connect(user.getUserId(), user.getPassword());
		LOG.logInfo("Successfully connected to server");

		LOG.logInfo("Jdbc driver version is " + m_conn.getDatabaseMetadata().getDriverVersion());
		if (m_sourceServer.isInformix()) {
			executeSQLcommand(RET_LOCK_MODE, m_conn);
		}

		setConnectionProps();
	}

	/**
	 * Execute a prepared statement recording it as the active statement of this
	 * component.
	 * 
	 * @param gdbcStmt the prepared statement.
	 * @return the result of the execution of the prepared statement.
	 */
	protected int loggedExecute(GdbcPreparedStatement gdbcStmt)
			throws GdbcSqlException {
		// The statement is recorded as active and the state set to waiting before executing, so a
		// hang shows which SQL is blocked. Both are restored in finally even when execution
		// throws. The old state is restored only if setState returned one.
		int m_nReturnValue;
		State oldState = null;
		try {
			// remember sql statement and log before performing the update
			// so we know if we hang
			m_qtblCleaner.setActiveStatement(gdbcStmt);

			if (OmniLogger.isSqlDebugLogging()) {
			    LOG.logSqlDebug("About to execute:" + gdbcStmt.getSqlString());
			}

			oldState = m_qtblCleaner.setState(State.STATE_WAIT_DBMS);
			m_nReturnValue = gdbcStmt.executeUpdate();
		} finally {
			m_qtblCleaner.setActiveStatement(null);
			if (oldState != null) {
				m_qtblCleaner.setState(oldState);
			}
		}
		return m_nReturnValue;
	}
	
	protected void doCommit()
			throws GdbcSqlException {
		LOG.logDebug("Committing queue table delete");
		// The previous state is restored even if the commit throws.
		State oldState = m_qtblCleaner.setState(State.STATE_WAIT_DBMS);
		try {
			m_conn.commit();
		} finally {
			m_qtblCleaner.setState(oldState);
		}
	}

	
	/**
	 * This method reads file containing previous list of transactions that were
	 * deleted from queue table on previous invocation. The list read from the file
	 * is returned to be worked on.
	 * 
	 * @return list of transactions previously saved.
	 */
	protected List<Transaction> readTransList() {
		// Never returns null. A missing file, an I/O error or an object that is not a List all
		// yield an empty list, which callers read as no interrupted run.
		ObjectInputStream rdrFile = null;
		List<Transaction> arrlPrevTransList = null;
		try {
			File trFile = new File(m_sTranslistFile);
			if (trFile.exists()) {
				FileInputStream fis = new FileInputStream(trFile);
				rdrFile = new ObjectInputStream(fis);
				arrlPrevTransList = (List<Transaction>)rdrFile.readUnshared();
			}
			else 
				LOG.logDebug(" File not found " + m_sTranslistFile);
		}
		catch (ClassCastException e) {
			LOG.logWarning("Error reading transaction list. Unable to cast transaction list. " + e.getMessage());
		} catch (ClassNotFoundException e) {
			LOG.logWarning("Error reading transaction list." + e.getMessage());
		} catch (IOException e) {
			LOG.logWarning("Error reading file " + m_sTranslistFile + " Error received:" + e.getMessage());
		} finally {
			if (arrlPrevTransList == null) // create a dummy list
				arrlPrevTransList = new ArrayList<Transaction>();
			try {
				if (rdrFile != null)
					rdrFile.close();
			} catch (IOException e) {
			}
		}
		
		return arrlPrevTransList;
	}
	
	/**
	 * Write the list of transactions being deleted from Queue table to the file
	 * incase the program crashes and we have to come back to pick up where we are.
	 * An empty list deletes the file.
	 *  
	 * @param trList
	 */
	protected void writeTransList(List<Transaction> trList) {
		// Deleting the file for an empty list makes the next readTransList return empty, marking
		// the cleanup complete. Write errors are only logged, so the caller carries on without a
		// checkpoint.
		ObjectOutputStream outFile = null;
		try {
			if (trList.isEmpty()) {
				File trFile = new File(m_sTranslistFile);
				if (trFile.exists()) {
					// delete the file
					trFile.delete();
				}
			}
			else {
				File trFile = new File(m_sTranslistFile);
				// Overwrites any earlier file with the full list.
				FileOutputStream fis = new FileOutputStream(trFile);
				outFile = new ObjectOutputStream(fis);
				outFile.writeUnshared(trList);
				outFile.flush();
			}
		}
		catch (IOException e) {
			LOG.logWarning("Error writing file " + m_sTranslistFile + " Error received:" + e.getMessage());
		} finally {
			try {
				if (outFile != null)
					outFile.close();
			} catch (IOException e) {
			}
		}

	}
	
	/**
	 * Commits right after executing, so the command takes effect even if the caller never commits.
	 */
	protected void executeSQLcommand(String sCommand, GdbcConnection gdbcConn)
			throws GdbcSqlException {
		GdbcStatement exector = null;
		boolean bSqlError = false;

		try {
			exector = gdbcConn.createStatement();
			exector.setSql(sCommand, GdbcStatement.SQL_OTHER);

			if (OmniLogger.isSqlDebugLogging()) {
				Object[] args = { sCommand };
			    LOG.logSqlDebug(omniMessages.retSqlToExecute(args));
			}

			exector.execute();
			gdbcConn.commit();

		} catch (GdbcSqlException e) {
			bSqlError = true;
			throw e;
		} finally {
			// When the statement itself failed, a close error is dropped so the original exception
			// propagates. With no earlier error, a close failure is rethrown only if it reports a
			// lost connection.
			try {
				if (exector != null) {
					exector.close();
				}
			} catch (GdbcSqlException e) {
				if (bSqlError || !e.hasLostConnectionError()) {
					exector = null;
				} else {
					throw e;
				}
			}
		}
	}

	
	
	/** 
	 * Add statements to the connection.
	 * 
	 */
	protected void setConnectionProps() throws GdbcSqlException {
	
	}
	
	protected abstract void reset();
	/**
	 * @return true if we were able to delete any queues
	 */
	public abstract boolean deleteQueues() throws GdbcSqlException, InterruptedException;
}
