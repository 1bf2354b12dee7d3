package norrabex.oe;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import norrabex.dataflow.Request;
import norrabex.gdbc.GdbcSqlException;
import norrabex.metadata.DbmsEntityName;
import norrabex.metadata.ModelInfo;
import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.model.DupeInstanceException;
import norrabex.model.ExprGenerateException;
import norrabex.model.HostNotFoundException;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.changeselector.CsManagerFactory;
import norrabex.oe.changeselector.ExternalCsMonitor;
import norrabex.oe.changeselector.ExternalJmMonitor;
import norrabex.oe.changeselector.JmManager;
import norrabex.oe.changeselector.OracleChangeSelector;
import norrabex.oe.refresh.AbstractDbmsAssistant;
import norrabex.oe.refresh.DeltaRefreshAssistant;
import norrabex.oe.refresh.RefreshResult;
import norrabex.oe.registration.CaptureStateCache;
import norrabex.oe.registration.CaptureStateLoadException;
import norrabex.oe.registration.CaptureStateLoader;
import norrabex.oe.registration.CaptureStateRefresher;
import norrabex.oe.statistics.RequestStatusStatisticsList;
import norrabex.oe.support.ServerProperties;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.parser.OmniModelParseException;

/**
 * On every call to execute, this class checks if a new version of the model is available. If a new
 * version is available, it takes responsibility for rolling over model information.
 * 
 */
public final class Stage2Processor extends AbstractRefreshProcessor
{
	/**
	 * Internationalized messages.
	 */
	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/**
	 * Log writer.
	 */
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(Stage2Processor.class);

	/**
	 * Default table capture timeout of 8 minutes
	 */
	private static final int MAX_STAGE2_TIME = 480000;

	/**
	 * Refresh event name
	 */
	private static final String EVENT_NAME = "Stage2Processor";

	/**
	 * Observer token for "Stage2Processor.switchMetadata"
	 */
	public static final String OBSERVER_TOKEN = "Stage2Processor.switchMetadata";

	/**
	 * Host being refreshed
	 */
	private OmniHost m_refreshHost;

	/**
	 * Capture timeout period
	 */
	private final int m_iTableCaptureTimeout;

	/**
	 * Constructor.
	 * 
	 * @param msgRequest
	 * @param refreshHost
	 */
	public Stage2Processor(OmniMessage msgRequest, OmniHost refreshHost)
	{
		m_refreshHost = refreshHost;
		String sTableCaptureTimeout = msgRequest.getArgumentValue("--tablecapture");
		// The argument is in minutes and is stored in milliseconds, so "5" gives 300000. Without
		// it the default is 480000 (8 minutes). A non-numeric value throws NumberFormatException
		// from the constructor, and values above 35791 minutes overflow int.
		m_iTableCaptureTimeout = (sTableCaptureTimeout == null) ? MAX_STAGE2_TIME : Integer.parseInt(sTableCaptureTimeout.trim()) * 60 * 1000;
		LOG.info("Table capture timeout:" + m_iTableCaptureTimeout);
		m_lLockTimeout = 120000;
	}

	/**
	 * Rollover to new version of model if found new.
	 */
	@Override
	public boolean execute() throws InterruptedException
	{
		boolean bSuccess = false;
		// Stays true until capture is permitted again. On any exit before that, including an early
		// return or an exception, the finally block permits capture so it is not left blocked.
		boolean bCaptureBlocked = true;
		resetError();
		String sModel = OmniCore.getModelName();

		// Make sure a new version of model is available
		if ( isLatestVersion(sModel, false) )
		{
			// Already on the latest version: there is nothing to roll over, and this counts as
			// success.
			return (true);
		}
		// initialize Delta refresh assistant
		DeltaRefreshAssistant dra = DeltaRefreshAssistant.getInstance(m_refreshHost, sModel, ModelLocator.getInstance());
		// Create capture refresher assistant
		CaptureRefresher captureRefresher = new CaptureRefresher(dra, m_iTableCaptureTimeout);

		OmniServer[] replicationServers = getReplicationServers(m_refreshHost);
		Object[] countArg = { replicationServers.length };
		LOG.logInfo(omniMessages.mrReplServerCount(countArg));

		// used to disable capture, spawn replication servers and discarding servers after completion
		AbstractDbmsAssistant[] dbmsAssistants = null;
		try
		{
			dbmsAssistants = createDbmsAssistants(replicationServers);

			// Disable capture
			OmniMetaData metadata = OmniMetaData.getInstance();
			captureRefresher.disableCapture(metadata, replicationServers, dbmsAssistants);

			// terminate DM components
			terminateDMComponents();

			// Action: Model where version is changed to new version
			boolean bSwitchSuccess = switchMetadata(sModel, dra);
			if ( !bSwitchSuccess )
			{
				// The finally block still runs on this return: capture is permitted again and the
				// assistants are discarded.
				return (false);
			}

			// update scheduled request info cache w/ the model info of the new version
			OmniMetaData.notifyObservers(sModel, OBSERVER_TOKEN);

			// getInstance the new metadata if it exists (to catch dropped subscriber)
			metadata = OmniMetaData.getInstance();
			// A null instance means this host was dropped from the new model. Capture is not
			// restarted on this path, but the finally block still permits capture through the old
			// assistants.
			if ( metadata == null )
			{
				// Subscriber's MetaData is dropped off from the model.
				return (true);
			}

			// Flush metadata caches and restart capture
			flushMetadataCache();
			// Caches are flushed first so that the server list, the capture state and the renewed
			// assistants are built from the new metadata.
			OmniServer[] newReplicationServers = getReplicationServers(m_refreshHost);
			countArg[0] = newReplicationServers.length;
			LOG.logInfo(omniMessages.mrReplServerCount(countArg));
			LOG.logInfo(omniMessages.mrReloadCaptureState());
			refreshCaptureStateCache(newReplicationServers);

			// Restart assistants
			dbmsAssistants = renewDbmsAssistants(dbmsAssistants, newReplicationServers, 3);

			// Enable capture.
			captureRefresher.enableCapture(metadata, newReplicationServers);

			// Re-enable capture.
			permitCapture(dbmsAssistants, false);
			// Cleared right after permitCapture so the finally block does not permit capture a
			// second time.
			bCaptureBlocked = false;
			restartProcessMonitors(dbmsAssistants);

			discardDbmsAssistants(dbmsAssistants);
			// Nulled after discarding so the finally block does not act on the same assistants
			// again.
			dbmsAssistants = null;
			bSuccess = true;
		}
		catch (GdbcSqlException e)
		{
			/*
			 * This handler only jumps down to the finally clause; bSuccess stays false.
			 */
		}
		catch (CaptureStateLoadException e)
		{
			/*
			 * This handler only jumps down to the finally clause; bSuccess stays false.
			 */
		}
		catch (CaptureRefreshException e)
		{
			// Something went wrong with metadata and capture.
			setError(e.getMessage());
		}
		catch (InterruptedException e)
		{
			// An interruption is marked fatal before it is rethrown. The finally block still
			// restores capture.
			RefreshResult.setFatalError();
			throw e;
		}
		finally
		{
			// dbmsAssistants is null if createDbmsAssistants failed or the main path already
			// discarded them.
			if ( bCaptureBlocked && dbmsAssistants != null )
			{
				permitCapture(dbmsAssistants, false);
			}
			discardDbmsAssistants(dbmsAssistants);
		}
		return (bSuccess);
	} // execute

	/**
	 * Requests DM-managed threads to terminate.
	 */
	private void terminateDMComponents()
	{
		ThreadManager threadManager = ThreadManager.getInstance();

		// Every component type listed here is gathered first and then asked to shut down in a
		// single call. Shutdown is only requested, not awaited.
		ArrayList<AbstractComponent> componentList = new ArrayList<AbstractComponent>();

		AbstractComponent template = ExternalCsMonitor.createTemplate();
		AbstractComponent[] components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = ExternalJmMonitor.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = OracleChangeSelector.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = CaptureStateRefresher.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = SyncRetriever.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = ChangeRetriever.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = CopyRetriever.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = TransactionBundler.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = SyncApplier.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = ChangeApplier.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = CopyApplier.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = QueueTableCleaner.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = Preparer.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = ApplyDispatcher.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = RowRouter.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = Sender.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = Receiver.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = FeedbackSender.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		template = FeedbackReceiver.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		// For registration component,
		// only terminate if the source server does not capture from CDC.
		template = RegistrationComponent.createTemplate();
		components = threadManager.getComponents(template);
		for (AbstractComponent component : components)
		{
			OmniServer curServer = ((RegistrationComponent) component).getSourceServer();
			// Registration components with no source server, or whose server captures from CDC,
			// are left running.
			if ( (curServer != null) && !ServerProperties.isCaptureFromCdc(curServer) )
			{
				componentList.add(component);
			}
		}

		template = QueueCLIPCommandProcessor.createTemplate();
		components = threadManager.getComponents(template);
		componentList = appendToList(componentList, components);

		components = componentList.toArray(new AbstractComponent[0]);
		threadManager.requestShutdownComponents(components);
	}

	/**
	 * It refreshes the model definition to the new version.
	 * 
	 * @param sModelName
	 *            Model/schema name
	 * @param dra
	 *            Delta Refresh Assistant
	 * @return True if metadata switch is successful, false otherwise.
	 * @throws InterruptedException
	 *             If the processor was interrupted
	 */
	private boolean switchMetadata(String sModelName, DeltaRefreshAssistant dra) throws InterruptedException
	{
		boolean bSuccess = false;
		String sError = null;
		String sLocalHostLabel = m_refreshHost.getLabel();

		ModelLocator locator = ModelLocator.getInstance();
		try
		{
			// The in-memory instance is removed before the on-disk version changes, so the next
			// load builds the new version.
			OmniMetaData.removeInstance(sModelName);

			// Update the metadata on disk to new version so that we can verify the new metabase
			locator.updateVersionToNewer(sModelName);
			locator.serialize();
			boolean bLoadSuccess = loadNewModel(sModelName, m_refreshHost);
			if ( !bLoadSuccess )
			{
				// Model load failed
				return (false);
			}

			OmniMetaData metadata = OmniMetaData.getInstance();
			if ( metadata == null )
			{
				// Model no longer contains this host
				Object[] arg = { sLocalHostLabel, sModelName };
				LOG.logInfo(omniMessages.mrHostDropped(arg));
				bSuccess = true;
				// This returns before commitVersion. Because bSuccess is true, the finally block
				// does not roll back.
				return (bSuccess);
			}
			RequestManager.refreshLocalHost();
			// The field is replaced so later steps, such as getReplicationServers in execute, see
			// the host as defined by the new model.
			m_refreshHost = RequestManager.getLocalHost();
			// Rebuild meta-data tables
			boolean bCreateSuccess = createSqlMetaBase(metadata, m_refreshHost, dra);
			if ( !bCreateSuccess )
			{
				return (false);
			}

			locator.commitVersion(sModelName);
			bSuccess = true;
		}
		catch (DirectoryException dirExcept)
		{
			Object[] arg = { dirExcept.getMessage() };
			sError = omniMessages.modelLoadError(arg);
		}
		finally
		{
			// This covers the early false returns, DirectoryException and any unchecked exception.
			// Errors from the rollback itself are ignored so the original error is the one
			// reported.
			if ( !bSuccess )
			{
				try
				{
					locator.rollbackVersion(sModelName);
				}
				catch (DirectoryException e)
				{
					// Ignore it
				}
				RefreshResult.setFatalError();
				if ( sError != null )
				{
					setError(sError);
					LOG.logError(sError);
				}
				// The generic fatal message is appended after any specific error set above.
				sError = omniMessages.mrFatalError();
				appendError(sError);
				LOG.logError(sError);
			}
		}
		return (bSuccess);
	}

	/**
	 * The purpose of this method is to help rollover to the new version of metadata and to
	 * validate it.
	 * 
	 * @param sModelName
	 *            Name of the model that changed.
	 * @param refreshHost
	 *            Old version of host metadata
	 * @return True of validation successful else false
	 * @throws InterruptedException
	 *             If the processor was interrupted
	 */
	private boolean loadNewModel(String sModelName, OmniHost refreshHost) throws InterruptedException
	{
		boolean bError = true;
		// This default is reported only if an exception not caught below escapes, since every
		// caught path replaces it or clears bError.
		String sError = omniMessages.unexpectedInternalError();
		try
		{
			Object[] args = new Object[] { sModelName };
			LOG.logInfo(omniMessages.validatingModel(args));
			// Model validated here...
			OmniMetaData metadata = OmniMetaData.createInstance(sModelName);
			ModelInfo modelInfo = metadata.getModelInfo();
			Object[] model_info = { modelInfo.getModelName(), modelInfo.getModelVersion(), modelInfo.getModelTimeStamp() };
			LOG.logInfo(omniMessages.validationDone(model_info));

			// Generate the capture expressions..
			metadata.generateExpression();
			LOG.logInfo(omniMessages.exprProcessingDone());
			bError = false;
		}
		catch (DupeInstanceException except)
		{
			sError = except.getMessage();
		}
		catch (HostNotFoundException except)
		{
			// This is not treated as an error. switchMetadata then finds getInstance() null and
			// handles the host as dropped.
			bError = false;
			LOG.logInfo(except.getMessage());
		}
		catch (ExprGenerateException e)
		{
			Object[] args = { sModelName, e.getMessage() };
			sError = omniMessages.genExprDetailedError(args);
		}
		catch (FileNotFoundException ioExcept)
		{
			// FileNotFoundException is a subclass of IOException, so this catch must stay before
			// the IOException one.
			Object[] messageArgs = { ioExcept.getMessage() };
			sError = omniMessages.fileNotFound(messageArgs);
		}
		catch (OmniModelParseException | IOException modelExcept)
		{
			Object[] messageArgs = { sModelName, modelExcept.getMessage() };
			sError = omniMessages.modelParseError(messageArgs);
		}
		catch (DirectoryException dirExcept)
		{
			Object[] arg = { dirExcept.getMessage() };
			sError = omniMessages.modelLoadError(arg);
		}
		finally
		{
			if ( bError && (sError != null) )
			{
				setError(sError);
				LOG.logError(sError);
			}
		}
		return (!bError);
	}

	/**
	 * This method assists in creating new metadata.
	 * 
	 * @param metadata
	 *            Metadata handler
	 * @param refreshHost
	 *            Host for whom metadata is created/refreshed
	 * @param dra
	 *            Delta Refresh Assistant
	 * @return True if metabase creation was successful, false otherwise
	 */
	private boolean createSqlMetaBase(OmniMetaData metadata, OmniHost refreshHost, DeltaRefreshAssistant dra)
	{
		boolean bError = true;
		// Used in the failure message. It stays empty if the failure happens before any server
		// label is read.
		String sCurrentServer = "";
		List<OmniServer> servers = refreshHost.getServers();
		Iterator<OmniServer> iter = servers.iterator();
		try
		{
			while (iter.hasNext())
			{
				OmniServer server = iter.next();
				// Null servers and DMXCDCDB2Z servers get no SQL metabase here.
				if ( server == null || server.isDMXCDCDB2Z() )
				{
					continue;
				}
				sCurrentServer = server.getServerLabel();
				// Only create metadata for a server that has requests
				Request[] requestArr = metadata.getReplRequestsForSourceServer(server.getServerId());
				if ( requestArr == null || requestArr.length <= 0 )
				{
					continue;
				}
				DbmsEntityName[] modifiedTables = null;
				// When delta refresh is not possible, modifiedTables stays null and that null is
				// passed to SqlModelCreator.
				if ( dra.isDeltaRefreshPossible(server) )
				{
					// Restrict the metadata creation to the affected tables of the server
					modifiedTables = dra.getAffectedTables(server);
				}
				// We need to preserve data in queue so that we can resume replication smoothly.
				boolean bPermitDataInQueues = true;
				SqlModelCreator modelCreator = new SqlModelCreator(metadata, server, bPermitDataInQueues, modifiedTables);
				modelCreator.execute();
			}
			bError = false;
		}
		catch (SqlModelCreatorException | GdbcSqlException e)
		{
			Object[] args = { sCurrentServer, e.getMessage() };
			String sError = omniMessages.mrMetabaseCreateFail(args);
			setError(sError);
			LOG.logError(sError);
			// The first failing server stops the loop. Servers processed before it keep what was
			// created, and the object file is deleted.
			metadata.deleteObjectFile();
		}
		return (!bError);
	}

	/**
	 * Flush the cached metadata so that the new metadata is found.
	 */
	private static void flushMetadataCache()
	{
		RequestStatusStatisticsList.getInstance().refreshAllMetadata();

		// These managers and caches are rebuilt later from the new metadata. The CS and JM
		// managers are recreated by restartProcessMonitors.
		CsManagerFactory.deleteAllCsManagers();
		JmManager.deleteInstance();
		CaptureStateCache.drainAll();
		CaptureStateLoader.discardAllInstances();
	}

	/**
	 * Restart external capture process monitors.
	 * 
	 * @param dbmsAssistants
	 *            Assistants to supply database info required
	 */
	private static void restartProcessMonitors(AbstractDbmsAssistant[] dbmsAssistants)
	{
		for (AbstractDbmsAssistant dbmsAssistant : dbmsAssistants)
		{
			OmniServer server = dbmsAssistant.getServer();
			if ( ServerProperties.isExternalCaptureFromLogs(server) )
			{
				// Called only for the side effect of recreating the managers deleted in
				// flushMetadataCache. The returned objects are not kept.
				CsManagerFactory.getCsManager(server);
				JmManager.getInstance(server);
			}
		}
	}

	/**
	 * Appends the array of AbstractComponent to the given list.
	 * 
	 * @param list
	 *            list to appended
	 * @param objectsToAdd
	 *            array of AbstractComponent to add
	 * @return ArrayList<AbstractComponent> Appended list
	 */
	private static ArrayList<AbstractComponent> appendToList(ArrayList<AbstractComponent> list, AbstractComponent[] objectsToAdd)
	{
		// A null array from getComponents adds nothing.
		if ( objectsToAdd == null )
		{
			return list;
		}
		Collections.addAll(list, objectsToAdd);
		return list;
	}
} // class Stage2Processor
