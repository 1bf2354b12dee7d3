package norrabex.oe;

import java.io.IOException;

import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.ThreadManager;

/**
 * Forwards client commands to the kernel's message pump queue. The queue is cached per handler,
 * and every path returns a response message.
 */
abstract class ClientCommandHandler {
	
	public final static OmniLogger LOG = OmniLogger.getOmniLogger(ClientCommandHandler.class);
	
    protected ClientRequestHandler m_reqHandler;
    
    /** Cache a pointer to the input queue 
     * This is useful to avoid a costly search operation each time we
     * needed to forward a message.
     */
	protected MessageQueue m_refMessageQueue;	
	
    ClientCommandHandler(ClientRequestHandler reqHandler) {
        m_reqHandler = reqHandler;
    }
    
    void reset() {
    }
    
    void destroy() {        
    }
    
    abstract boolean processRequest(OmniMessage msg) throws IOException, InterruptedException;    
    abstract void processHelpRequest(OmniMessage msg);
    abstract boolean processDisplayRequest(OmniMessage msg) throws IOException; 
    
    /**
     * A missing request handler counts as not connected.
     */
    boolean isConnectedToKernel() {
        if (m_reqHandler == null)
            return false;
        return m_reqHandler.isConnectedToKernel();
    }
    
    boolean isConnectedToKernel(String sModelToTest) {
        if (m_reqHandler == null)
            return false;
            
        // A null or empty model URL never matches. Otherwise the comparison is exact and
        // case-sensitive.
        String sModelName = m_reqHandler.getModelUrl().getUrl();
        
        if (sModelName == null || sModelName.equals(""))
            return false;
            
       return (sModelName.equals(sModelToTest));
    }
    
    // maps the request to the send queue
    OmniMessage passRequestToCore(OmniMessage msg) {
        
        // Read the command for the duration of the QueueDrain, if a simple
        // number of seconds is specified.
        // Make it 300 secs (5 minutes) otherwise
        long lWaitTime = 300;
        String sQueueDrain = msg.getArgumentValue("--queuedrain");        
        if (sQueueDrain != null) {

			// A non-numeric --queuedrain value throws NumberFormatException. For example, 60
			// becomes 60 + 10 = 70 seconds. Without the option the wait stays at 300.
			lWaitTime = Integer.parseInt(sQueueDrain);
						
			// Add extra time to our timeout value (in seconds)
			lWaitTime += 10L;
        }
        return passRequestToCore(msg, lWaitTime);
    }
    
    // maps the request to the send queue
    OmniMessage passRequestToCore(OmniMessage msg, long lWaitTime) {
        
        // When not connected, the incoming message itself comes back carrying the error.
        if (!m_reqHandler.isConnectedToKernel()) {
            String sError = "Not yet connected to a OmniReplicator Kernel. First do a CONNECT";
            LOG.logError(sError);
            msg.setErrorResponse(sError);
            return msg;
        }
        
        ModelUrl modelUrl = m_reqHandler.getModelUrl();
        OmniMessage msgResponse = null;
        
        /* Find out if the Kernel is running */
        KernelState kernelState = null;
        try {
            // A DupeKernelStateException leaves the state null, so the request is answered as "not
            // running".
            kernelState = KernelStateList.getKernelState(modelUrl);
        } catch (DupeKernelStateException e) {
            // ignore
        }            
        
        /* Forward the request if the Kernel is running */
        if (kernelState != null && kernelState.isKernelRunning()) {
            msgResponse = queueRequestAndWaitForResponse(msg, modelUrl, lWaitTime);
        } else {
        	// return a failure response
            msg.setResponse("The OmniReplicator Kernel for " + modelUrl.getUrl() +
                            " is not running");
            msg.setError(true);
            msgResponse = msg;
            // After a failed lookup the handler is marked disconnected, so later requests first
            // need a new CONNECT.
            m_reqHandler.setConnectedToKernel(false);
        }
               
        return msgResponse;
    }
    
    /**
     * Sends requests to the Kernel's output queue without waiting for a reply.
     * 
     */
    void notifyKernel(OmniMessage msg) {
    	
        // This is fire-and-forget. If the kernel is not running, the only effect is marking the
        // handler disconnected.
        ModelUrl modelUrl = m_reqHandler.getModelUrl();
        OmniMessage msgResponse = null;
        
        /* Find out if the Kernel is running */
        KernelState kernelState = null;
        try {
            kernelState = KernelStateList.getKernelState(modelUrl);
        } catch (DupeKernelStateException e) {
            // ignore
        }            
        
        /* Forward the notification if the Kernel is running */
        if (kernelState != null && kernelState.isKernelRunning()) {            
            queueRequest(msg, modelUrl);            
        } else {
            m_reqHandler.setConnectedToKernel(false);
        }
        
        return;
    }    
    
    static String getLocalHostName() {
        // Returns an empty string when the host.name property is unset.
        return System.getProperty("host.name", "");
    }    
    
    private void queueRequest(OmniMessage msg, ModelUrl modelUrl) {
    	
    	// Find or cache the input queue for this model
    	MessageQueue msgQueue = locateOutputQueue(modelUrl.getUrl());
    	
    	// Without a queue the notification is dropped with no error.
    	if (msgQueue != null) {
    		LOG.logDebug("Send Notification to Kernel: " + msg.getRequest());
    		msgQueue.insert(msg);
    	}

    	return;
    }     
    
    private OmniMessage queueRequestAndWaitForResponse(OmniMessage msg, ModelUrl modelUrl, long lWaitTime) {
        OmniMessage msgResponse = null;
        
        // Use an Event to provide synchronous (request/reply) semantics
        String sEventName = "MessageEvent" + OmniListener.getID();
        OmniEvent evt = OmniEvent.createEvent(sEventName);
        // The event name travels with the message, and the reply comes back through the event's
        // message reference.
        msg.setEventName(sEventName);
        
        // Build a default failure response
        String sResponse = "Unexpected error sending request to OmniReplicator Kernel";
        boolean bError = true;
        
    	// Find or cache the input queue for this model
    	MessageQueue msgQueue = locateOutputQueue(modelUrl.getUrl());
    	
    	if (msgQueue == null) {
    		sResponse = "Unable to forward request to OmniReplicator Kernel; missing queue";
    	} else {
    		LOG.logDebug("Send Request to Kernel: " + msg.getRequest());
    		msgQueue.insert(msg);
    		 
    		try {
    			LOG.logDebug("Event for OmniReplicator Kernel to process the request");
    			evt.wWait(lWaitTime*1000);
    			if (evt.isNotified()) {
    				
    				// The event has been 'set', and we can
    				// return a successful response to the caller
    				msgResponse = evt.getMessageRef();
    				bError = false;
    				LOG.logDebug("Got reply for: " + msg.getRequest());
    				LOG.logDebug("Response is: " + msgResponse.getResponse());
    				
    			} else {
    				LOG.logWarning("Request timed out for: " + msg.getRequest());
    				sResponse = "Request timed out after " + lWaitTime + " seconds";
    				// After a timeout the cached queue reference is dropped, so the next request
    				// searches for the queue again.
    				this.resetOutputQueue();
    			}
    		} catch (InterruptedException e) {
    			sResponse = "Interrupted while waiting for OmniReplicator Kernel to process request";
    			LOG.logInfo(sResponse);
    		}
    	}
    
        // Build an error message response to return to the caller
    	OmniEvent.destroyEvent(evt);
    	// Any failure returns the original message with the error text set. A successful reply
    	// comes back as the message taken from the event.
    	if (bError) {
            msg.setResponse(sResponse);
            msg.setError(true);
            msgResponse = msg;   		
    	}
        
        return msgResponse;
    }
    
    /**
     * Search for the model's input queue, and return it if found
     * 
     * Cache the model's queue, so that a costly search operation doesn't need
     * to be performed to locate the input queue to which requests are queued
     * for processing.
     * 
     * @param sModelName Model name
     * @return found queue or null if not found
     */
    private MessageQueue locateOutputQueue(String sModelName) {
    	
    	// Do we already have a reference from a previous search
    	if (m_refMessageQueue != null && m_refMessageQueue.isValid()) {
    		return m_refMessageQueue;
    	}
    	m_refMessageQueue = null;
    	
		// Use the ThreadManager metadata to locate an active thread's input queue
    	// using a MessagePump thread's abstract compare method.
		MessagePump template = new MessagePump(sModelName);
		AbstractComponent component = ThreadManager.getInstance().getComponent(template);		
		if (component != null) {
			MessagePump msgPump = (MessagePump)component;
			m_refMessageQueue = msgPump.getInputQueue();
		}
	   	return m_refMessageQueue;    	
    }
    
    /**
     * Remove our reference to the output queue.
     * 
     * Once we give up waiting for a reply from the queue, we can no longer use that
     * queue in the same way, so detach from it; the next request searches for
     * the queue again.
     */
    private void resetOutputQueue() {
    	m_refMessageQueue = null;
    }
}
