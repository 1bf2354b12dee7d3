/*
 * Runs a PostgreSQL change selector as a thread component. run() builds a PostgresCsProcessor,
 * posts the initialize event and hands control to the processor's runProcess until it returns or
 * throws. The public constructor registers the instance with the manager. When run() ends and the
 * component is not restartable, the finally block dispatches CS_NOT_RESTARTABLE to the coupler and
 * deregisters the instance. getReplicationConnection opens a separate JDBC replication connection
 * for the server's replication user.
 */
package norrabex.oe.changeselector;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Observable;
import java.util.Properties;

import norrabex.gdbc.GdbcSqlException;
import norrabex.gdbc.URLItf;
import norrabex.metadata.DBMSUser;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.ComponentRestartMonitor;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.AutoIncrement;
import norrabex.util.ThreadSyncEvent;

import org.postgresql.PGProperty;

/**
 * Main class for the PostgreSQL Change Selector
 * It extends class ChangeSelector, and manages the processor,
 * initialization and shutdown of Postgres change selector
 *
 */
public class PostgresChangeSelector extends ChangeSelector
{
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(PostgresChangeSelector.class);

	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private final PostgresCsManager csManager;

	private OmniServer server;
	private ThreadSyncEvent initializeEvent;
	private ThreadSyncEvent shutdownEvent;

	private PostgresCsProcessor csProcessor = null;

	private static final int RESTART_WAIT_TIME = 5000; //5 seconds
	public static final String CS_INITIALIZED = "initialized";
	public static final String CS_FAILED = "failed";
	public static final String CS_SHUTDOWN = "shutdown";

	/**
	 * Leaves csManager null; within this class it is used only by createTemplate, whose instance
	 * serves as the ThreadManager lookup key in PostgresCsCreator.
	 */
	private PostgresChangeSelector(){
		super();
		this.csManager=null;
	}


	/**
	 * Constructor.
	 * @param sName component name.
	 * @param nShutdownPriority component shutdown priority.
	 * @param srcServer source server.
	 * @param csManager change selector manager.
	 */
	public PostgresChangeSelector(String sName, int nShutdownPriority,
								  OmniServer srcServer, PostgresCsManager csManager)
	{
		// The AutoIncrement suffix gives each instance a distinct component name, and
		// RESTART_WAIT_TIME (5000 ms) is passed to the restart monitor.
		super(sName + AutoIncrement.getNext(),nShutdownPriority, srcServer, new ComponentRestartMonitor(RESTART_WAIT_TIME,0, 0));
		server =  srcServer;
		this.csManager = csManager;

		// Registration happens at construction, before the thread starts, and the manager keeps
		// only the most recently registered selector.
		csManager.registerCs(this, srcServer);
	}

	/**
	 * Must be called before start() so that run() sees the event; run() posts exactly one outcome
	 * to it, CS_INITIALIZED or CS_FAILED, and then clears the field.
	 */
	public ThreadSyncEvent createInitializeEvent()
	{
		this.initializeEvent = new ThreadSyncEvent("");
		return this.initializeEvent;
	}

	/**
	 * Initialize Postgres change selector by creating its processor.
	 */
	@Override
	protected void initialize() throws GdbcSqlException
	{
		csProcessor = new PostgresCsProcessor(this);
	}

	@Override
	protected void terminateChangeSelector()
	{
	}

	@Override
	public void update(Observable src, Object obj)
	{
		try
		{
			//
			// Not used at present
			//
			throw new UnsupportedOperationException();
		}
		catch (UnsupportedOperationException e)
		{
			// Unexpected error occurred
			LOG.logError("update not implemented",e);
		}


	}

	@Override
	public void run()
	{
		boolean isDiedNormally = false;
		String errorString = null;
		setComponentState(State.STATE_RUNNING);
		// Not restartable until initialize() succeeds. If initialize throws, processFatalError
		// finds isRestartable false and skips the too-many-failures check, so the finally block
		// then dispatches CS_NOT_RESTARTABLE and deregisters.
		setComponentRestartable(false);
		m_csCoupler.addObserver(this);

		try {

			// initialize the change selector
			initialize();
			setComponentRestartable(true);

			if (initializeEvent != null){
				initializeEvent.postAll(CS_INITIALIZED);
				// Cleared so that the finally block does not also post CS_FAILED.
				initializeEvent = null;
			}
			// run the main process
			csProcessor.runProcess(server);

			isDiedNormally = true;

		}catch (GdbcSqlException e) {
			// Only GdbcSqlException is caught here; errorString stays null, so the generic
			// unexpectedInternalError text is logged below.
			e.printStackTrace();
		}
		finally {
			setState(State.STATE_STOPPING);
			m_csCoupler.deleteObserver(this);

			// A normal return also clears restartable, so a cleanly finished selector is
			// deregistered and reported as not restartable too.
			if (isDiedNormally)
				setComponentRestartable(false);
			else
				processFatalError();

			if (initializeEvent != null){
				initializeEvent.post(CS_FAILED);

				initializeEvent = null;
			}

			terminateChangeSelector();

			// notify the Retriever if the CS dies
			if (!isRestartable()){

				ChangeSelectorMessage msgForRetriever = new ChangeSelectorMessage("PostgresChangeSelector", ChangeSelectorMessage.CS_NOT_RESTARTABLE);
				m_csCoupler.dispatch(msgForRetriever);

				csManager.deregisterCs(this);
			}

			if (!isDiedNormally) {
				if (errorString == null) {
					errorString = omniMessages.unexpectedInternalError();
				}
				LOG.logError(errorString);
				exitThread(State.STATE_STOPPED_ERROR, errorString);
			}
			else {
				exitThread(State.STATE_STOPPED_NORMAL);
			}


			// Runs last, after exitThread, so shutdown waiters are released only once the state is
			// final.
			notifyCsShutdown();
		}
	}

	@Override
	public OmniServer getServer() {
		return server;
	}

	public static PostgresChangeSelector createTemplate()
	{
		return new PostgresChangeSelector();
	}

	protected void processFatalError()
	{
		// Each fatal error counts as a failure. When the monitor reports too many, restart is
		// disabled, which makes run() deregister the selector.
		m_restartMonitor.setNewFailure();
		if(isRestartable() && m_restartMonitor.isTooManyFailures())
		{
			setComponentRestartable(false);
			LOG.logError(omniMessages.componentCancelRestart(), null);
			return;
		}


	}

	public void processRegistration() throws GdbcSqlException {

		try {
			csProcessor.processRegistration();
		} catch (SQLException throwables) {
			// SQLException from the processor is wrapped unchecked; GdbcSqlException passes
			// through as declared.
			throw new IllegalStateException(throwables);
		}

	}

	public void closeStream(){
		csProcessor.closeStream();
	}

	//PostgreSQL specific replication connection
	public Connection getReplicationConnection() throws SQLException {

		Connection conn = null;
		try
		{
			DBMSUser user = m_OmniServer.getReplicationUser();

			URLItf url = m_OmniServer.getServerURL();
			// The driver settings below are added to the server's encryption properties, or to a
			// fresh set when there are none.
			Properties props = m_OmniServer.getEncryptionProperties();

			if (props == null)
			{
				props = new Properties();
			}

			PGProperty.USER.set(props, user.getUserId());
			PGProperty.PASSWORD.set(props, user.getPassword());
			PGProperty.ASSUME_MIN_SERVER_VERSION.set(props, "9.4");
			// REPLICATION=database requests a logical replication connection, which the driver
			// supports only in simple query mode.
			PGProperty.REPLICATION.set(props, "database");
			PGProperty.PREFER_QUERY_MODE.set(props, "simple");


			conn = DriverManager.getConnection(url.toString(), props);

			Object msgArgs[] = {m_OmniServer.getServerLabel(), user.getUserId()};
			LOG.logInfo(omniMessages.csConnectingToDBMS(msgArgs));
			LOG.logInfo(omniMessages.csConnectedToDBMS(msgArgs));
			return conn;
		}
		catch (SQLException e)
		{
			Object msgArgs[] = {m_OmniServer.getServerLabel(), e.getMessage()};
			LOG.logError(omniMessages.csDBMSConnectionFailed(msgArgs));

			throw e;
		}
	}

	/**
	 * Notify change selector shutdown handler that the change selector is no longer active.
	 */
	private void notifyCsShutdown()
	{
		// notify any threads waiting on a shutdown event
		ThreadSyncEvent event = null;
		// The field is swapped under the lock so that only one caller takes the event and posts
		// CS_SHUTDOWN.
		synchronized (this)
		{
			event = shutdownEvent;
			shutdownEvent = null;
		}
		if (event != null)
			event.postAll(CS_SHUTDOWN);

	}

}
