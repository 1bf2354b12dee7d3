package norrabex.oe;

import java.util.List;

import norrabex.metadata.OmniHost;
import norrabex.metadata.OmniServer;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.refresh.Db2As400Assistant;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * Handles SHUTDOWN. It sends +OK first, then stops rollback agents and all managed threads.
 */
public class KernelShutdownHandler extends KernelAbstractRequestHandler
{
	/* Messages */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelShutdownHandler.class);

	public KernelShutdownHandler(RequestManager parent)
	{
		super(parent);
	}

	public OmniMessage processRequest(OmniMessage msgRequest)
	{
		MessageQueue outQueue;

		Object args[] =
		{ "SHUTDOWN" };
		LOG.logDebug(omniMessages.rmSendingResponseTo(args));

		// send response to client
        msgRequest.setResponse( "+OK" );
		outQueue = MessageQueue.getQueue();

		// if an outbound message queue is available
		if (outQueue != null)
		{
			// prevent context switch
			synchronized (msgRequest)
			{
				LOG.logDebug( omniMessages.rmQueueingShutdownResponse() );

				// insert response message on outbound queue
				outQueue.insert(msgRequest);

				// wait for client notification that message has been sent
				try
				{
					msgRequest.wait();
				}
				catch (InterruptedException e1)
				{
				}
				LOG.logDebug( omniMessages.rmSentShutdownResponse() );
			}
		}
		// Rollback agents are stopped before the kernel is marked as shutting down.
		shutdownRollbackAgents();
        RequestManager.setKernelShuttingDown();
        ThreadManager.getInstance().requestShutdownAll();
		// A null return means no further response; the +OK is delivered only through the queue
		// above.
		return null;
	}
	
	// Shutdown Rollback Agents for AS/400(DB2 Only) source servers.
	public void shutdownRollbackAgents()
	{
		OmniHost localHost = RequestManager.getLocalHost();
		List<OmniServer> mapLocalServers = localHost.getServers();
		for ( OmniServer svr : mapLocalServers )
		{
			if ( svr.isSending() && svr.getDbmsType().isAS400() ) 
			{
				Db2As400Assistant db2As400Assistant = new Db2As400Assistant (svr );
				try {
					db2As400Assistant.shutDownRBA();
				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}
}
