package norrabex.oe;

import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.modellocator.DirectoryException;
import norrabex.modellocator.ModelLocator;
import norrabex.msg.OmniLogger;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Final refresh stage: deletes unused model versions and restarts the saved
 * requests.
 * 
 */
public class Stage3Processor extends AbstractRefreshProcessor
{
	/**
	 * Internationalized messages.
	 */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	/**
	 * Log writer.
	 */
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(Stage3Processor.class);

	/**
	 * Maximum time to spend on stage 3.
	 */
	private static final int MAX_STAGE3_TIME = 300000;

	/**
	 * Refresh event name
	 */
	private static final String EVENT_NAME = "Stage3Processor";

	/**
	 * Host to act on
	 */
	private final OmniHost m_refreshHost;

	/**
	 * Deadline for restarting the saved requests
	 */
	private final long m_lEndTime;

	/**
	 * Constructor.
	 * 
	 * @param msgRequest
	 *            Original request
	 * @param refreshHost
	 *            Host to refresh
	 */
	public Stage3Processor(OmniMessage msgRequest, OmniHost refreshHost)
	{
		m_refreshHost = refreshHost;
		// Allow 5 minutes for resume and restart
		m_lEndTime = System.currentTimeMillis() + MAX_STAGE3_TIME;
	}

	/**
	 * Delete unused model versions and restart the saved requests.
	 * 
	 */
	@Override
	public boolean execute() throws InterruptedException
	{
		resetError();
		try
		{
			deleteUnusedVersions();

			// The subscriber was removed from the model: there is nothing to restart, and the
			// stage still reports success.
			if ( OmniMetaData.getInstance() == null )
			{
				// Subscriber information has been removed from model
				return (true);
			}

			RequestManager.getInstance().initializeScheduledTasks();
			restartSavedRequests(m_refreshHost, EVENT_NAME, m_lEndTime);
		}
		finally
		{
			// Discarded on every path, including exceptions and the early return.
			ActiveRequestStore.discardInstance("ActiveRequestsRestart");
		}
		// Always true here: failures leave this method only as exceptions.
		return (true);
	}

	/**
	 * Deletes the unused versions of the model; a failure is only logged as a
	 * warning.
	 * 
	 * @throws InterruptedException
	 * 
	 */
	private static void deleteUnusedVersions() throws InterruptedException
	{
		try
		{
			LOG.logInfo(omniMessages.mrDeletingUnusedVersions());

			String sModel = OmniCore.getModelName();

			ModelLocator locator = ModelLocator.getInstance();
			// A failure here is logged as a warning and does not fail the stage.
			locator.deleteUnusedVersions(sModel);
		}
		catch (DirectoryException e)
		{
			Object[] args = { e.getMessage() };
			LOG.logWarning(omniMessages.mrFileCleanupFail(args));
		}
	}
}
