package norrabex.oe;

import java.io.IOException;
import java.net.Socket;

import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;
import norrabex.util.QuotedStringTokenizer;

/**
 * A CoreCommandHandler handles NorraBex Core (ro)
 * requests. 
 */

class CoreCommandHandler extends ClientCommandHandler
{
	public static final OmniLogger		LOG = OmniLogger.getOmniLogger(CoreCommandHandler.class);

	private boolean				m_bClientIsCore = false;
	
	/**
	 * Constructor
	 */
	CoreCommandHandler(ClientRequestHandler reqHandler)
	{
		super(reqHandler);
	}
	
	
	/**
	 * Process the OmniMessage we have received.
	 * @param msg 				- The OmniMessage to process
	 * @return boolean			- true if the message was handled here
	 * @throws IOException      - on a communication error
	 */
	boolean processRequest(OmniMessage msg) throws IOException
	{
		// Unknown request types leave this false, so the caller sees the message as not handled
		// here.
		boolean 			bProcessed = false;
		int					nRequestType = 0;

		// Responses are routed before the request type is read, so a response never reaches the
		// switch.
		if ( msg.isResponse() )
		{
			processResponse(msg);
			bProcessed = true;
		}
		else
		{
			nRequestType = msg.getRequestType();
			switch ( nRequestType )
			{
				case CLiPCommand.CLIP_ALERTPOST:		// post alert
					processAlertPostRequest(msg);
					bProcessed = true;
					break;
				
				case CLiPCommand.CLIP_KERNELSTARTING:	// kernel heartbeat
					processKernelHeartbeat(msg);
					bProcessed = true;
					break;
					
				case CLiPCommand.CLIP_IAMUPCORE:	// IAMUPCORE
					processIamupcoreRequest(msg);
					bProcessed = true;
					break;
				
				case CLiPCommand.CLIP_COREFAIL:	// COREFAIL
					processCorefailRequest(msg);
					bProcessed = true;
					break;
					
				default:
					break;
			}
		}

		return bProcessed;
	}
	


	void processHelpRequest(OmniMessage msg)
	{
		// ignore this never entered
	}
	


	boolean processDisplayRequest(OmniMessage msg)
	{
		return false;
	}

	


	/**
	 * Dispose of this Command Processor. Do any termination
	 * processing that is required
	 */
	void destroy()
	{
		super.destroy();
		
		// m_bClientIsCore is set only after a successful IAMUPCORE registration, so only the
		// kernel's own connection drops its state and stops its pump on close.
		if ( m_bClientIsCore )
		{
			// the AdminKernel has died - shut down
			ModelUrl modelUrl = m_reqHandler.getModelUrl();
			LOG.logInfo("Setting Replication Kernel for " +  
				modelUrl.getUrl() + " as dead."); 
	
			KernelStateList.dropKernelState(modelUrl);
			
			m_reqHandler.setConnectedToKernel(false);
			
			// stop the MessagePump
			stopMessagePump(modelUrl.getUrl());
		}
	}




	/**
	 * A Response was posted - process it by finding the
	 * corresponding Event at the Admin Client and posting
	 * it.
	 * @param msg		- The OmniMessage we received
	 */
	private void processResponse(OmniMessage msg)
	{
		// A response is matched to its waiting event by name. If that event is already gone, the
		// response is only logged and then dropped.
		OmniEvent evt = OmniEvent.getEvent(msg.getEventName());
		if ( evt != null )
		{
			evt.setMessageRef(msg);
			evt.post(OmniLogger.getCurrentTimeStamp());
		}
		else
		{
			LOG.logInfo("Event in message " + msg.getEventName() +
				" has been destroyed.");
		}
	}
	
	
	
	/**
	 * An alert has been posted. This can be posted by OE applications
	 * or we can generate some internally.
	 */	 
	private void processAlertPostRequest(OmniMessage msg)
	{
		String sAlertMsg = msg.getRequest();
		LOG.logInfo(sAlertMsg);
		
		String sModelURL = m_reqHandler.getModelUrl().getUrl();
		
		// post the message to the applicable listeners
		ClientRequestHandler.postAlertMessage(msg, sModelURL, false);
	}
	
	

	
	/**
	 * A Replication Kernel is starting - register it, reply "+OK"
	 * and start pumping its messages.
	 * @param msg
	 * @throws IOException
	 */
	private void processIamupcoreRequest(OmniMessage msg) throws IOException
	{
		// bError starts true, so every early return sends the error reply from finally and undoes
		// the registration. Only the full success path clears it.
		boolean 		bError = true;
		boolean			bCommError = false;
		String			sResponse = "-ERR Unexpected Internal Error";
		KernelState		kernelState = null;
		ModelUrl		modelUrl = null;
		
		try
		{
			int nNumParams = msg.getCountParms();
			// The model URL and core port are required; the "--hl" host label is optional and
			// defaults to empty.
			if ( nNumParams < 2 )
			{
				sResponse = "-ERR Invalid request: " + msg.getRequest();
				return;
			}
			// get the model URL
			String sModelURL = msg.getParm(0);
			String sCorePort = msg.getParm(1);
			
			// get the hostlabel out of the keyword arguments (if there)
			String sHostLabel = msg.getArgumentValue("--hl", "");
			
			modelUrl = new ModelUrl(sModelURL);
			// A DupeKernelStateException from here is answered with "-ERR" plus its own message.
			kernelState = KernelStateList.createOrGetKernelState(modelUrl, sHostLabel);
			
			// the first thing we do is enter this into our
			// handler list of who we are - before we send "+OK" to the 
			// replicator
			synchronized(kernelState)
			{
				// The running check and the registration share the kernelState lock, so two
				// connections for one model cannot both register.
				if ( kernelState.isKernelRunning() )
				{
					sResponse = "-ERR Error - an OmniReplicator kernel is already running for the model " + sModelURL;
					// leave the running kernel's state untouched in finally
					kernelState = null;
					modelUrl = null;
					return;
				}
				
				// obtained kernel - go ahead
				m_bClientIsCore = true;
				m_reqHandler.setClientIsCore();
				m_reqHandler.setModelUrl(modelUrl);
				m_reqHandler.setConnectedToKernel(true);
				
				/**
				 * Exchange messages with the Replicator. We write our equivalent
				 * of +OK and it writes back +OK.
				 * 
				 * The Replicator is listening and so we can't use Events to ensure
				 * that we have read its "+OK". So we send +OK and wait for him
				 * to connect to the OmniListener and then see if he misses a
				 * heartbeat (which would imply he didnt get our +OK and is dead).
				 */
				
				sResponse = "+OK";
				
				// MESSAGE EXCHANGE with the Replicator!
				// Catch any I/O error from an upcore PING connect (invalid connection)
				m_reqHandler.sendResponseToClient(sResponse);
				LOG.logInfo("Sent: " + sResponse);
				
				// start the message pump with this socket to pick up messages
				// from the core
				startMessagePump(m_reqHandler.m_socMySocket, sModelURL);
				
				// this socket that sent us a Message will most likely be closed
				// by the Replicator after we send our reply and catch the exception.
				// This will cause processing to exit.
				// Set the makePersistant flag to true as we do not want 
				// this exception to stop us in our tracks.
				m_reqHandler.makeKernelPersistent();
				
				// The kernel is marked started only after "+OK" was sent and the pump was started.
				// Its control alert is posted with the flag set to true.
				kernelState.setKernelStarted(sCorePort);
                String sAlertMsg = "KernelStarted " +  QuotedStringTokenizer.getQuotedString(sModelURL,'"');
                OmniMessage om = AlertHandler.createControlAlert(sAlertMsg);
                ClientRequestHandler.postAlertMessage(om, sModelURL,true);
			}
			
			m_reqHandler.switchToObjectsMode();
			
			// all done
			bError = false;
		}
		catch(IOException e)
		{
			// bCommError keeps finally from writing a reply to a socket that has already failed.
			// Cleanup still runs and the exception propagates.
			bCommError = true;
			LOG.logError("I/O error: " + e.toString());
			
			// Will cause this Connection handler to exit
			throw e;
		}
		catch(DupeKernelStateException e)
		{
			String sError = e.getMessage();
			
			// message already prepared by orig. class
			sResponse = "-ERR " + sError;
			// This return still passes through finally with bError set, so the "-ERR" reply is
			// sent there.
			return;
		}
		finally
		{			
			if ( bError )
			{
				if ( ! bCommError )
				{
					LOG.logError("Sent: " + sResponse);
					m_reqHandler.sendResponseToClient(sResponse);
				}
						
				// cleanup - we dont know how this ended up
				if ( kernelState != null )
				{
					kernelState.setKernelFailed(sResponse);
				}
				// modelUrl is still null here when the failure happened before the URL was parsed.
				KernelStateList.dropKernelState(modelUrl);
				m_reqHandler.setConnectedToKernel(false);
				m_reqHandler.stop();
			}
		}
	}

	
	private void processCorefailRequest(OmniMessage msg)
	{
		int 	nNumParams = msg.getCountParms();
		// COREFAIL carries the model, an error file and the error text. Fewer than three
		// parameters are only logged.
		if ( nNumParams < 3 )
		{
			LOG.logError("Missing parameters in COREFAIL message: " + msg.getRequest());
		}
		else
		{
			// model, error file, error text
			String sModelURL = msg.getParm(0);
			msg.getParm(1);
			String sErrorText = "";
			if ( nNumParams >= 3 )
			{
				sErrorText = msg.getParm(2);
			}
			
			
			try
			{
				ModelUrl modelUrl = new ModelUrl(sModelURL);
				// For an unknown model no state is dropped, but the handler is still disconnected
				// and stopped below.
				KernelState state = KernelStateList.getKernelState(modelUrl);
				if ( state != null )
				{
					state.setKernelFailed(sErrorText);
					KernelStateList.dropKernelState(modelUrl);
				}
			}
			catch(DupeKernelStateException e)
			{
				LOG.logError(e.getMessage());
			}
		}
		
		// This runs for valid and invalid COREFAIL messages alike.
		m_reqHandler.setConnectedToKernel(false);
		m_reqHandler.stop(); // ignore response
	}
	

	
	private void processKernelHeartbeat(OmniMessage msg)
	{
		if ( msg.getCountParms() < 1 )
			return;	// invalid message
		
		try
		{
			// get the ModelURL associated with this request
			ModelUrl modelUrl = new ModelUrl(msg.getParm(0));
			KernelState kernelState = KernelStateList.getKernelState(modelUrl);
			// Heartbeats without a model or for an unknown kernel are ignored without a reply.
			if ( kernelState == null )
				return;	// dont know anything about this kernel?
				
			// extend the wait time in OmniListener while waiting
			// for the Replication Kernel to connect to us on
			// the OmniListener port
			OmniListener.extendWaitTime(modelUrl, kernelState);
		}
		catch(DupeKernelStateException e)
		{
			// do nothing..ignore message because we dont know
			//	anything about this kernel
		}
	}
	
	
	
	/**
	 * Create a MessagePump - we start this to pump messages from the 
	 * Kernel on this socket.
	 */
	private MessagePump startMessagePump(Socket soc, String sModelName)
	{
		// The pump reads from the same socket that carried the IAMUPCORE request.
		MessagePump msgPump = new MessagePump(1, soc, sModelName, false);
		msgPump.start();
		
		return msgPump;
	}
	
	
	
	private void stopMessagePump(String sModelName)
	{
		// stop the MessagePump
		MessagePump template = new MessagePump(sModelName);
		AbstractComponent component =  ThreadManager.getInstance().getComponent(template);
		if ( component != null )
		{
			component.stop();
		}
	}
}
