/*
 * Serves one accepted client socket on its own component thread. run() sends a +HELLO line and
 * then loops: it reads requests (text lines, or serialized OmniMessage objects after an OBJECTS
 * switch), offers each to the command handlers in list order, and handles QUIT, DISPLAY, HELP,
 * FORWARD and OBJECTS itself when no handler claims it. Replies go back through one shared writer
 * as +ROW/-ROW lines closed by +EOM or -EOM, and the component state is set to waiting-on-network
 * around every blocking read or write. FORWARD relays a command to another listener over sockets
 * cached per host:port. On exit the handler notifies the kernel, destroys its command handlers,
 * closes every socket and, for a core client, posts a KernelShutdown control alert.
 */
package norrabex.oe;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.OutputStreamWriter;
import java.io.StreamTokenizer;
import java.io.StringReader;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.OmniSocketFactory;
import norrabex.util.AutoIncrement;
import norrabex.util.Globals;
import norrabex.util.LoggedInputStream;
import norrabex.util.LoggedOutputStream;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.SafeBufferedReader;
import norrabex.version.OmniReplicatorVersion;

import org.apache.logging.log4j.Level;

/**
 * Runs as an AbstractComponent. stop() resets the command handlers and closes the client socket,
 * which unblocks run(); the cleanup itself happens in run()'s finally block, and destroy()
 * afterwards only drops references.
 */
class ClientRequestHandler extends AbstractComponent
{
	/**
	 * Messages for Omni system for i18n 
	 */
	private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Logger for this class
     */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger( ClientRequestHandler.class );
    /**
     * Logger for sockets
     */
    public static final OmniLogger SOCKET_LOG =  OmniLogger.getOmniLogger( ClientRequestHandler.class.getName() + ".Socket" );

    /**
     * The shutdown priority for all ClientRequest handlers
     */
    private static final int CLIENT_REQ_HANDLER_SHUT_PRIORITY = 3;
    
    /**
     * Queue memory size above which non-control alerts are only inserted while enough memory is free
     */
	private static final int MAX_MESSAGE_QUEUE_SIZE = 12000000;
	
	/**
	 * Memory is considered to be running low when the free memory multiplied by this value
	 * is less than the used memory
	 */
	private static final int FREE_MEM_THRESHOLD = 3;
	 
    /**
     * A dummy modelUrl object so that getModelUrl() never returns null
     */
    private static final ModelUrl DUMMY_URL = new ModelUrl( "" );
    
    /**
      * The socket to the OmniConnect client
      */
    Socket m_socMySocket = null;
    
    /**
     * The name that was given to this request handler
     */
    private String m_sClientName = null;

    /**
     * The model that this client monitor is working with
     */
    private ModelUrl m_modelUrl = DUMMY_URL;

    // Command specific handlers
    private ArrayList<ClientCommandHandler> m_arCmdHandlers = null;
    /**
     * Incremented in run() once processRequest returns without an exception, and reported by
     * getDetailedStatus().
     */
    private int m_nCmdCount = 0;

    /**
     * Will be true if the OmniConnect/:OmniHub is connected to a local core kernel
     */
    private boolean m_bClientIsCore = false;
    
    /**
     * Buffered reader to read data from the client
     */
    private SafeBufferedReader m_strClientReceive = null;
    
    /**
     * Stays null while requests arrive as text lines. Once the OBJECTS command or
     * switchToObjectsMode() sets it, getNextRequest reads whole OmniMessage objects from it
     * instead; no code sets it back to null, so the switch lasts for the rest of the connection.
     */
    private ObjectInputStream m_objstrClientReceive = null;
    
    /**
     * Buffered writer to send commands to the client
     */
    private BufferedWriter m_strClientSend = null;
    
    /**
     * Keyed by the host and port text exactly as the client typed them, e.g. "hostA:4000", so
     * "hostA:04000" is a separate entry. Entries stay open across FORWARD requests and are closed
     * in run()'s finally block.
     */
    private HashMap<String,Socket> m_mapForwardSocks = null;
    
    /**
     * Will be true if the OmniConnect/:OmniHub is connected to an OmniReplicator
     */
    private boolean m_bConnectedToKernel;
    

    /**
     * Constructor that only sets the client name
     */
    public ClientRequestHandler ( String sClientName )
    {
        // Only the name is set here. The socket, the command-handler list and the forward-socket
        // map stay null; only the two-argument constructor prepares the fields that run(), stop()
        // and destroy() use.
        m_sClientName = sClientName;
    }   // End ClientRequestHandler() constructor


    /**
     * Public client request handler constructor that sets the thread name and priority
     */
    public ClientRequestHandler ( String sClientName, Socket newSocket )
    {
        // The component name is "ClientRequestHandler" followed by the value returned by
        // AutoIncrement.getNext(). Every client handler shares shutdown priority 3.
        super( "ClientRequestHandler" + AutoIncrement.getNext(),
               CLIENT_REQ_HANDLER_SHUT_PRIORITY );
        m_sClientName = sClientName;

        m_socMySocket = newSocket;
        m_arCmdHandlers = new ArrayList<ClientCommandHandler>();
        // The order of this list matters. processRequest offers each request to the handlers in
        // this order and stops at the first one that returns true, so the monitor handler is asked
        // before the core handler, and both before the modeling handler.
        m_arCmdHandlers.add( new MonitorCommandHandler( this ) );
        m_arCmdHandlers.add( new CoreCommandHandler( this ) );
        m_arCmdHandlers.add( new ModelingCommandHandler( this ) );
        
        // Created empty. processForwardRequest adds a socket only after that socket has delivered
        // its signon line.
        m_mapForwardSocks = new HashMap<String,Socket>();
    }   // End public client request handler constructor


    /**
     * Returns the BufferedReader used to read from the client socket
     * @return a JAVA BufferedReader
     */
    public synchronized BufferedReader getClientBufferedReader()
    {
        // Returns null until run() has created the reader. The FILEPUT branch of
        // processForwardRequest reads the client's file lines through this reader, so it shares
        // buffering with the request loop.
        return m_strClientReceive;
    }   // End getClientBufferedReader()
    
    
    public synchronized String getDescription()
    {
        // m_bClientIsCore becomes true only through setClientIsCore(), so the description changes
        // from the client-name form to the model form when that call is made.
        if( m_bClientIsCore )
        {
            return "Processes messages from OmniReplicator Kernel for the model " + m_modelUrl.getUrl();
        }
        else
        {
            return "Processes requests from the client " + m_sClientName;
        }
    }

    
    /**
     * Gets the detailed status of this runnable
     */
    public String getDetailedStatus()
    {
        return super.getDetailedStatus() 
                + Constants.sNEWLINE + "Number of commands processed = " + m_nCmdCount;
    }   // End getDetailedStatus()
    


    /**
     * Checks if this Abstract Component matches a template abstract component
     */
    public boolean matchesTemplate( AbstractComponent template )
    {
        // Always returns false, so a template lookup never selects an existing client request
        // handler.
        return false;
    }   // End matchesTemplate()


    /**
     * Stop/destruct all ClientCommandHandlers and close the client socket
     */
    @Override
    public void stop()
    {
        // The parent stop() runs first. Closing the socket afterwards makes a read blocked in
        // getNextRequest fail with an IOException; getNextRequest then returns null and run()
        // leaves its loop.
        super.stop();
        int nNumCmdHandlers = m_arCmdHandlers.size();
        int nIndex = 0;
        // Handlers are only reset here. They are destroyed later, in run()'s finally block,
        // through destroyCommandHandlers().
        while( nIndex < nNumCmdHandlers )
        {
            ClientCommandHandler cmdHandler = m_arCmdHandlers.get( nIndex++ );
            cmdHandler.reset();
        }

        try
        {
            if( m_socMySocket != null )
            {
                m_socMySocket.close();
            }   // End if socket to client should be closed
        }
        catch( IOException e )
        {
            // Die quietly
        }
    }   // End stop()


    /**
     * Destroy references to all ClientCommandHandlers and set the client socket to be null
     */
    @Override
    public void destroy()
    {
        // The socket is not closed here, and the forward-socket map is left untouched; closing
        // them is done in stop() and in run()'s finally block.
        m_socMySocket = null;
        m_arCmdHandlers.clear();
    }


    /**
     * Processes user requests. This method is a loop that runs until a terminating condition
     * is reached (like the EXIT or QUIT commands are used or an I/O error occurs)
     */
    @Override
	public void run()
	{
		// Decides whether exitThread reports a normal or an error stop. sError is only reported
		// when this flag stays false.
		boolean bDiedNormally = false;
		String sError = "Abnormal termination";

		setState( State.STATE_RUNNING );
		// The handler is bound to one accepted socket, so it is marked as not restartable.
		setRestartable( false );

		// Used as the originator of every request and in the log prefixes, in the form
		// InetAddress.toString() + ":" + remote port.
		String sClientSignature = m_socMySocket.getInetAddress().toString()
				+ ":" + m_socMySocket.getPort();
		LOG.logInfo( "NETDBG: Starting client request handler for client "
				+ sClientSignature );

		try
		{
			// When SOCKET_LOG has debug enabled, both streams are wrapped so that raw traffic is
			// logged with a direction prefix. Both streams always use UTF-8, whatever the platform
			// default charset is.
			m_strClientReceive = new SafeBufferedReader(
					new InputStreamReader( SOCKET_LOG.isDebugEnabled() ?
											new LoggedInputStream( m_socMySocket.getInputStream(),
													               SOCKET_LOG, Level.DEBUG, "received from " + sClientSignature + " - " ) :
											m_socMySocket.getInputStream(), StandardCharsets.UTF_8 ) );
			// The client writer is kept in a field because all three sendResponseToClient
			// overloads and the command handlers write through it.
			m_strClientSend = new BufferedWriter( new OutputStreamWriter(
					SOCKET_LOG.isDebugEnabled() ?
							new LoggedOutputStream( m_socMySocket.getOutputStream(),
		                                    		SOCKET_LOG, Level.DEBUG, "sent back to " + sClientSignature + " - " ) :
        		   	m_socMySocket.getOutputStream(), StandardCharsets.UTF_8 ) );
			String sKernelRelease = OmniReplicatorVersion.getRevision();

			// Send a hello message to the client
			sendResponseToClient( "+HELLO " + m_socMySocket.getLocalPort() + ' '
					+ sKernelRelease );
			LOG.logInfo( "Waiting for requests from client" );

			// The loop ends when the shutdown flag is seen, when getNextRequest returns null (end
			// of stream, read error, or an unresolvable class), or when an exception escapes.
			while( !isShutdownSet() )
			{
				// Read in requests from the client
				OmniMessage nextReq = getNextRequest( sClientSignature );

				if( nextReq != null )
				{
					processRequest( nextReq );
					m_nCmdCount++;
				}   // End if client sent a request
				else
				{
					// A null request means the client went away or the read failed. This is
					// treated as a normal end because bDiedNormally is set just after the loop.
					break;
				}

			}   // End while client keeps sending requests and no shutdown signal
			bDiedNormally = true;
		}
		catch( InterruptedException e )
		{
			// A RequestHandler thread got a shutdown signal while it was blocking on a socket I/O
			// or a message retrieval interrupt. Shutdown the thread.
			bDiedNormally = true;
		}
		catch( IOException ioError )
		{
			// If the there is a socket or other I/O error then the client connection should
			// be shut down
			if( isShutdownSet() )
			{
				// An I/O error while shutdown is set is expected, because stop() closes the socket
				// under a blocked read.
				bDiedNormally = true;
			}   // End if shutting down normally
			else
			{
				// Only an I/O error without a shutdown request counts as an error stop.
				sError = "Failed I/O: " + ioError.getMessage();
				LOG.logError( sError, true );
			}   // End if I/O error occured
		}
		catch( Throwable ex )
		{
			// Any other Throwable, for example a ClassCastException from object mode, leaves
			// bDiedNormally false and reports the default "Abnormal termination".
			LOG.logError( ex.getMessage(), ex, true );
		}
		finally
		{
			// This block runs on every exit path. The kernel is notified before the command
			// handlers are destroyed.
			setState( State.STATE_STOPPING );

			// Notify OmniRep or OmniHub that this client is disconnecting before the
			// command handlers are destroyed
			disconnectFromKernel( sClientSignature );

			// Destroy command handlers
			destroyCommandHandlers();

			// Close the socket - to be sure
			try
			{
				if( m_socMySocket != null )
				{
					m_socMySocket.close();
				}   // End if
			}
			catch( IOException e )
			{
				/* ignore */ }

			try
			{
				// Every forward socket still cached for this client is closed. The first
				// IOException ends this loop.
				if( m_mapForwardSocks.size() > 0 )
				{
					Iterator<String> iter = m_mapForwardSocks.keySet().iterator();
					while( iter.hasNext() )
					{
						String sKey = iter.next();
						Socket soc = m_mapForwardSocks.get( sKey );
						if( soc != null )
						{
							soc.close();
							LOG.logInfo( "Closed FORWARD socket to " + sKey );
						}
					}
				}   // End if
			}
			catch( IOException e )
			{
				/* ignore */ }

			// When a core client departs, a control alert with the text KernelShutdown "<model
			// url>" is posted to the model's alert queues. Because bControlAlert is true, the
			// queue memory check is skipped.
			if( m_bClientIsCore )
			{
				String sAlertMsg = "KernelShutdown " + QuotedStringTokenizer.getQuotedString( m_modelUrl.getUrl(), '"' );
				OmniMessage om = AlertHandler.createControlAlert( sAlertMsg );
				postAlertMessage( om, m_modelUrl.getUrl(), true );
			}

			if( bDiedNormally )
			{
				exitThread( State.STATE_STOPPED_NORMAL );
			}   // End if client handler ended normally
			else
			{
				exitThread( State.STATE_STOPPED_ERROR, sError );
			}   // End if client handler failed
		}   // End try/catch/finally  
	}   // End run()


    /**
     * Gets the modelUrl that this ClientRequestHandler is currently dealing with
     * @return the model that this ClientRequestHandler is dealing with
     */
    synchronized ModelUrl getModelUrl()
    {
    	// Never returns null: the field starts as DUMMY_URL and setModelUrl ignores null.
    	return m_modelUrl;
    }
    
    
    /**
     * Sets the modelUrl that this ClientRequestHandler is currently dealing with
     * @param newModelUrl the name of the model that this ClientRequestHandler is working with
     */
    synchronized void setModelUrl( ModelUrl newModelUrl )
    {
        // A null argument is ignored, so the model URL can be replaced but never cleared.
        if( newModelUrl != null )
        {
        	m_modelUrl = newModelUrl;
        }   // End if need to set the modelUrl
    }   // End setModelUrl(...)
    
    
    /**
	 * Sets whether this client request handler is connected to the kernel
	 * @param bConnected true when connected to the kernel
	 */
	synchronized void setConnectedToKernel( boolean bConnected )
	{
		// disconnectFromKernel() sets this flag back to false when the handler ends.
		m_bConnectedToKernel = bConnected;
	}   // End setConnectedToKernel(...)
	
	
	/**
	 * Returns true when the connection to the kernel has been established
	 * @return true when the connection to the kernel has been established
	 */
	synchronized boolean isConnectedToKernel()
	{
		return m_bConnectedToKernel;
	}
	
	
    /**
     * Sets a flag to indicate the OmniReplicator is a local core. This is used to differentiate
     * between when OmniConnect is routing messages to a local node or if it is connected to 
     * a local :OmniHub that is connected to a remote individual OmniReplicator node. in the 
     * later case messages should be routed to the remote OmniHub.
     */
    synchronized void setClientIsCore()
    {
        // A one-way flag: no method clears it. It changes getDescription(), it skips the
        // disconnect notice, and it triggers the KernelShutdown alert when run() ends.
        m_bClientIsCore = true;
    }   // End setClientIsCore()
	
    
    /**
     * Sends an OmniMessage response to the client. This method sends only the +ROW and the final
     * +EOM or -EOM. Any other text must be set into the OmniMessage response before this is called.
     * @param msg the OmniMessage to send to the client
     * @param flags | 0 or 1 boolean flag | 2 boolean values 
     * <ul><li> &nbsp; &nbsp; [0] Flag - true to add the -ERR prefix to error msgs (default)
     *     <li> &nbsp; &nbsp; [1] Flag - true to blank out password (default)
     * </ul> 
     * 
     * @throws IOException if unable to send to the client
     */
	void sendResponseToClient( OmniMessage msg, boolean... flags )
			throws IOException 
	{
		// Assertions are only checked when they are enabled. If they are off and more than two
		// flags are passed, no switch case matches and both defaults apply.
		assert (flags.length <= 2);
		boolean bAddERR = true;
		boolean bHidePassword = true;
		// The fall-through is needed. With two flags, case 2 sets the password flag and then falls
		// into case 1, which sets the -ERR flag. For example, (msg, true, false) keeps -ERR and
		// turns password hiding off.
		switch (flags.length) 
		{
		case 2:
			bHidePassword = flags[1];
		case 1:
			bAddERR = flags[0];
		}
		
		// StringTokenizer drops empty lines, so "a\n\nb" becomes two rows. An empty response sends
		// no row lines at all, only the closing EOM line.
		String sResponse = msg.isError() ? msg.getErrorText() : msg.getResponse();
		StringTokenizer tokens = new StringTokenizer( sResponse, "\n" );
		boolean bFirst = true;
		String sPrefix = msg.isError() ? "-ROW " : "+ROW ";
		
		if( msg.isError() )
		{
			LOG.logError( bHidePassword  ? OmniListener.hidePasswordInRequest( sResponse )  :  sResponse, false );
		}   // End if error
		else
		{
			LOG.logDebug( "Sending response " + (bHidePassword  ? OmniListener.hidePasswordInRequest( sResponse )  :  sResponse ) );
		}   // End if not error

		while( tokens.hasMoreTokens() )
		{
			String sLine = sPrefix;
			if( bFirst )
			{
				bFirst = false;
				// Only the first row gets -ERR. For example, the error text "bad\nmore" goes out
				// as "-ROW -ERR bad", "-ROW more", "-EOM".
				if( msg.isError() && bAddERR )
				{
					sLine += "-ERR ";
				}
			}   // End if first message line should be prefaced by -ERR
			sLine += tokens.nextToken();
			// Each row passes through the String overload, which hides the password again when the
			// flag is set and turns any CR into a space.
			sendResponseToClient( sLine, bHidePassword );
		}   // End while there are lines to send
		
		String sLine;
		if( msg.isError() )
		{
			sLine = "-EOM";
		}
		else
		{
			sLine = "+EOM";
		}
		// The terminator holds no password, so hiding is turned off for it.
		sendResponseToClient( sLine, false );
			
		// Alert posts are not logged at info level. Every other response logs its request with the
		// password hidden.
		if( msg.getRequestType() != CLiPCommand.CLIP_ALERTPOST )
		{
			String sShowLine = OmniListener.hidePasswordInRequest( msg.getRequest() );
			String sResponseType = msg.isError() ? " error" : "";
			LOG.logInfo( "Sent" + sResponseType + " response for: " + sShowLine );
		}   // End if request type is not 5
        
	}   // End sendResponseToClient(...)
	
	
	/**
	 * Sends a string response to the client. The string response is not sent using the +ROW
	 * or +EOM or -EOM pre- or post-fixes.
	 * @param s the string to send to the client
	 * @param flags true to hide password (default)
	 *
	 * @throws IOException if unable to send to the client
	 */
	void sendResponseToClient( String s, boolean... flags ) throws IOException
	{
		assert (flags.length <= 1);
		// Hiding is on when no flag is given or when the flag is true.
		boolean bHidePassword = flags.length == 0 || flags[0];
		
		if( bHidePassword )
		{
			s = OmniListener.hidePasswordInRequest( s );
		}
		LOG.logDebug( s );
		// Replacing CR and LF makes each call produce exactly one protocol line. The line ending
		// itself comes from newLine(), which uses the platform line separator.
		s = s.replace( '\n', ' ' );
		s = s.replace( '\r', ' ' );
		
		// setState returns the previous state, and the finally block restores it even when the
		// write fails. The flush makes each line reach the client at once.
		State oldState = setState( State.STATE_WAIT_NETWORK );
		try
		{
			m_strClientSend.write( s, 0, s.length() );
            m_strClientSend.newLine();
            m_strClientSend.flush();
		}
		finally
		{
			// Set the state back to what it was prior to the sending
			setState( oldState );
		}
	}   // End sendResponseToClient(...)


    /**
     * Sends an array of response data to the client
     * @param byteBuf the char[] to send to the client
     * @throws IOException if unable to send to the client
     */
	void sendResponseToClient( char[] byteBuf )
			throws IOException 
	{
		State oldState = setState( State.STATE_WAIT_NETWORK );
		try
		{
			// Unlike the String overload, the buffer is written raw: no password hiding, no CR/LF
			// replacement and no line ending is added.
			m_strClientSend.write( byteBuf );
            m_strClientSend.flush();
		}
		finally
		{
			// Set the state back to what it was prior to the sending
			setState( oldState );
		}
	}


    /**
     * Posts an alert to any active alert monitors
     * @param msg an OmniMessage that is the ALERTA-alert.
     * @return false if the alert could not be posted to a destroyed queue
     */
    static boolean postAlertMessage( OmniMessage msg, String sContext, boolean bControlAlert )
    {
		String sAlertMsg = msg.getRequest();
        boolean bRet = true;
        // Finds the names of the queues registered for this context. A name with no queue behind
        // it is skipped inside the loop.
        String[] arQueues = OmniListener.getListOfAlertQueues( sContext );
        // The request must have at least ten characters; everything after the first ten becomes
        // the alert body.
        String sResponse = sAlertMsg.substring( 10 );
        String sText = ":";
        // An empty context gives the header "<time> Alert received:". Otherwise the header is
        // "<time> Alert received for model: <quoted context>", followed by a newline and the body.
        if( !"".equals( sContext ) )
        {
        	String sQuoted = QuotedStringTokenizer.getQuotedString( sContext );
        	sText = " for model: " + sQuoted;
        }

        String sTime = Globals.formatDate( new Date() );
       	sResponse = sTime + " Alert received" + sText + "\n" + sResponse;
    	// The same message object, with this response set, is inserted into every queue.
    	msg.setResponse( sResponse );
    	LOG.logDebug( "List of alert queues:" );
    	// Add message to any queues for active alert collectors/monitors 
        for( String sQueue : arQueues )
        {
        	LOG.logDebug( "Name = " + sQueue );
       		MessageQueue messageQueue = MessageQueue.getQueue( sQueue );
        	try
        	{
	       		if( messageQueue != null  )  
	       		{
		       		// Control alerts are always inserted. Other alerts depend on
		       		// isInsertAllowed(); a refused alert is only logged through the msgQueueFull
		       		// message.
		       		if( bControlAlert || isInsertAllowed( messageQueue ) )
		       		{
		       			messageQueue.insert( msg );
		       		}
		       		else
		       		{
		       			Object[] args = { messageQueue.getName(),
		       							  String.valueOf( messageQueue.getQueueMemory() ),
		       							  sAlertMsg };
		       			LOG.logInfo( omniMessages.msgQueueFull( args ), false);
		       		}
	       		}
        	}
        	catch( IllegalStateException e )
        	{
        			// A destroyed queue makes the method return false, but the loop still goes on
        			// to the remaining queues.
        			LOG.logWarning( "Unable to post an alert. Queue " + messageQueue.getName() 
        							+ " has been destroyed" );
        			bRet = false;       		
        	}
        }   // End loop through all queues
        
        return bRet;
    }   // End postAlertMessage(...)
    
    
    KernelState getKernelState()
    {
    	KernelState kernelState = null;
    	try
    	{
    		// The lookup uses the current model URL. A DupeKernelStateException is swallowed, so
    		// callers must handle a null result.
    		kernelState = KernelStateList.getKernelState( m_modelUrl );
    	}
    	catch( DupeKernelStateException e )
    	{
    		// Ignored, null is returned
    	}
    	
    	return kernelState;
    }   // End getKernelState()
    
    
    void makeKernelPersistent()
    {
    	// Does nothing when no kernel state is found for the current model.
    	KernelState kernelState = getKernelState();
    	if( kernelState != null )
    	{
     		OmniListener.makeKernelPersistent( kernelState );
    	}
    }   // End makeKernelPersistent()
    
    
    /**
     * Unlike makeKernelPersistent(), the state comes from the caller, and a null state is ignored.
     */
    void makeKernelNonPersistent( KernelState kernelState )
    {
     	if( kernelState != null )
    	{
     		OmniListener.makeKernelNonPersistent( kernelState );
    	}
   }   // End makeKernelNonPersistent()
    
    
    void switchToObjectsMode()
    		throws IOException
    {
        // Performs the same switch as the OBJECTS command. The ObjectInputStream constructor reads
        // the stream header, so this blocks until the client sends it. The new stream reads
        // directly from the socket, so bytes already buffered by the text reader are not visible
        // to it.
        m_objstrClientReceive = createObjectInputStream();   		
    }   // End switchToObjectsMode()

    
    // === Private methods ==========================================================================
    
    
    private void processRequest( OmniMessage msg )
    		throws IOException, InterruptedException
    {
    	// The password is hidden and the line built only when debug logging is on.
    	if( LOG.isDebugEnabled() )
    	{
    		// Hide the password in FORWARD requests
    		String sEcret = OmniListener.hidePasswordInRequest( msg.getRequest() );
    		LOG.logDebug( "processRequest: " +  sEcret + " (code " + msg.getRequestType() + ")" );
    	};

    	boolean bReqHandled = false;
        int nNumCmdHandlers = m_arCmdHandlers.size();
        int nIndex = 0;
        try
        {
            // The first handler that returns true wins, and later handlers are not asked.
            while( !bReqHandled && nIndex < nNumCmdHandlers )
            {
                ClientCommandHandler cmdHandler = m_arCmdHandlers.get( nIndex );
                bReqHandled = cmdHandler.processRequest( msg );
                nIndex++;
            }   // End while there are command handlers still to test with this request
        }
        catch( InterruptedException e )
        {
            // For some reason the command was interrupted whilst processing in an I/O transfer.
            // Just send a message back to the client that the command was aborted. The run()
            // method will detect that the thread was interrupted and begin a shutdown.
            sendResponseToClient( "-ERR Command aborted because connection is being closed." );
            // Rethrown so that run() treats the interruption as a normal stop.
            throw e;
        }

		// The built-in commands are only tried when no command handler claimed the request.
		if( !bReqHandled )
		{
            int nReqType = msg.getRequestType();
            switch( nReqType )
            {
            	case CLiPCommand.CLIP_QUIT:
            	{
            		// QUIT sends no reply. It only sets the shutdown flag, which the run() loop
            		// checks before the next read.
            		processQuitRequest( msg );
            		break;
            	}   // End if command is QUIT
                case CLiPCommand.CLIP_DISPLAY:
                {
                	processDisplayRequest( msg );
                	break;
                }   // End if command is DISPLAY
				case CLiPCommand.CLIP_HELP:
				{
					processHelpRequest( msg );
					break;
				}   // end case: command is HELP
                case CLiPCommand.CLIP_FORWARD:
                {
                	processForwardRequest( msg );
                	break;
                }
                case CLiPCommand.CLIP_OBJECTS:
                {
                	processObjectsRequest( msg );
                	break;
                }
				default:
				{
					// The text QUITQUIT is handled like QUIT, after a warning and a stack dump.
					if( msg.getRequest().equalsIgnoreCase( "QUITQUIT" ) )
					{
						LOG.logWarning( "Invalid response 'QUITQUIT' encountered - assuming 'QUIT'..." );
						Thread.dumpStack();
	            		processQuitRequest( msg );
	            		break;
					}
					else
					{
						// Send not recognized message
						sendResponseToClient( "-UNKNOWN Unrecognized CLiP command "
										+ msg.getRequest() );
					}	// End else not 'QUITQUIT'
				}   // end default:
            }   // End switch on command type
        }	// End if request has not yet been handled
    }   // End processRequest(...)
    
    
    private void processObjectsRequest( OmniMessage msg )
    		throws IOException
    {
        // Only switches the input stream. The request itself gets no reply.
        m_objstrClientReceive = createObjectInputStream();   		
    }   // End processObjectsRequest(...)


    /**
     * Creates the object stream for the client socket. Only classes of the Java platform and of
     * this program (and arrays of them) are resolved.
     */
    private ObjectInputStream createObjectInputStream()
    		throws IOException
    {
        return new ObjectInputStream( new BufferedInputStream( m_socMySocket.getInputStream() ) )
        {
            @Override
            protected Class<?> resolveClass( ObjectStreamClass desc )
            		throws IOException, ClassNotFoundException
            {
                String sName = desc.getName();
                String sElem = sName;
                // Leading '[' characters are removed from array descriptors. For example, "[[I"
                // becomes "I", and "[Ljava.lang.String;" becomes "Ljava.lang.String;".
                while( sElem.startsWith( "[" ) )
                {
                    sElem = sElem.substring( 1 );
                }
                // A single character left after stripping an array means a primitive array such as
                // "[B", which is resolved directly.
                if( sElem.length() == 1 && sElem.length() < sName.length() )
                {
                    return super.resolveClass( desc );
                }   // End if array of primitives
                // Object-array element names are unwrapped, so "Ljava.lang.String;" becomes
                // "java.lang.String". A name that is not an array is checked as it is.
                if( sElem.length() < sName.length() && sElem.startsWith( "L" ) && sElem.endsWith( ";" ) )
                {
                    sElem = sElem.substring( 1, sElem.length() - 1 );
                }
                // Only names starting with "java." or "norrabex." pass; for example, "javax.x.Y"
                // fails because the prefix includes the dot. A rejected class throws
                // InvalidClassException, an IOException that makes getNextRequest return null and
                // end run().
                if( !sElem.startsWith( "java." ) && !sElem.startsWith( "norrabex." ) )
                {
                    throw new InvalidClassException( sName, "Class not accepted from client" );
                }
                return super.resolveClass( desc );
            }
        };
    }   // End createObjectInputStream()
    
    
    private void processHelpRequest( OmniMessage msg ) 
    		throws IOException
	{
        int nNumCmdHandlers = m_arCmdHandlers.size();
        for( int nIndex = 0; nIndex < nNumCmdHandlers; nIndex++ )
        {
            ClientCommandHandler cmdHandler = m_arCmdHandlers.get( nIndex );
            // Each command handler appends its own section to the response before the
            // Miscellaneous block is added.
            cmdHandler.processHelpRequest( msg );
        }   // end loop through all command handlers
        
        String sResponse = msg.getResponse();
		sResponse += "Miscellaneous:" + "\n" 
				+ "  DISPLAY [DEBUG|WARN|INFO|SQLDEBUG|NOSQLDEBUG|class(level)] ..." +  "\n" 
                + "         - to set logging display options" +  "\n" 
				+ "         - where class(level) is the full classname and level" +  "\n" 
                + "         -  is DEBUG|WARN|INFO" +  "\n" 
                + "  HELP - to display this message" +  "\n" 
				+ "  FORWARD [NOSSL|SSL|SSLA|SSLE] host port request" +  "\n" 
                + "         - to forward the request to the Listener on host at port" +  "\n" 
                + "  OS400SESS to update list of DRE-managed journals in JRNLIST (for help issue 'os400sess ?')" +  "\n" 
                + "         - 'os400sess login'          creates a session by logging into host " +  "\n" 
                + "         - 'os400sess crtjrnmap'      creates a global journal list in an install library " +  "\n" 
				+ "         - 'os400sess dltjrnmap'      deletes the global journal list in an install library " +  "\n" 
				+ "         - 'os400sess mdldlt'         deletes all entries for a specified model " +  "\n" 
				+ "         - 'os400sess jrnadd'         adds a journal/reader mapping to the journal list " +  "\n" 
                + "         - 'os400sess jrndlt'         deletes a journal mapping entry in the global journal list " +  "\n" 
                + "         - 'os400sess jrnlst'         list the global journal list " +  "\n" 
                + "         - 'os400sess --cmd=\"...\"'  executes an AS/400 command " +  "\n" 
                + "         - 'os400sess logoff'         disconnects and logs off the host " +  "\n" 
                + "  SLEEP n (in sec) - to wait for n seconds before returning prompt" +  "\n" 
                + "  ECHO [on|off] - to turn local echo of commands on or off" +  "\n" 
				+ "  QUIT - to exit this app" +  "\n" 
				+ "  EXIT - to exit this app" +  "\n";
		msg.setResponse( sResponse );
		// Flags (true, false) keep the -ERR prefix and turn password hiding off, so the help text
		// goes out unchanged.
		sendResponseToClient( msg, true, false );
	}	// End processHelpRequest(...)
	
    
    private void processDisplayRequest( OmniMessage msg ) 
			throws IOException
	{
		// With no parameters the current settings are reported and no handler is asked.
		if( msg.getCountParms() == 0 )
		{
			msg.setResponse( "Current DISPLAY settings: Level = " + OmniLogger.getOmniLevel() 
							+ ", SQL debug = " 
        					+ ( OmniLogger.isSqlDebugLogging() ? "ON" : "OFF" ) );
		}	// End if DISPLAY options should be returned
		else
		{
        	boolean bResponse = false;
			for( ClientCommandHandler cmdHandler : m_arCmdHandlers )
			{
				// Compound |= always evaluates its right side, so every handler receives the
				// options. Contrast processRequest, which stops at the first handler.
				bResponse |= cmdHandler.processDisplayRequest( msg );
			}   // End loop through all command handlers
			
			if( bResponse == false )
			{
				// Used only when no handler reported a response.
				msg.setResponse( "DISPLAY options set for Listener only" );
			}	// End if no one else responded
		}	// End else DISPLAY options should be set
		
		sendResponseToClient( msg );
	}   // End processDisplayRequest(...)
	
		
	@SuppressWarnings("PrimitiveArrayArgumentToVariableArgMethod")
	private void processForwardRequest( OmniMessage msg )
			throws IOException 
	{
		SafeBufferedReader strListenerIn = null;
		BufferedWriter strListenerOut = null;
		// Parameter 0 is the SSL mode, 1 is the host, 2 is the port, and parameters from 3 on form
		// the forwarded command.
		int nNumParams = msg.getCountParms();
		boolean bError = false;
		boolean bFILEPUT = false;
		boolean bLOGONDB = false;
		boolean bALERTREGISTER = false;
		boolean bSSL = false;
		boolean bSSLA = false;
		boolean bSSLE = false;
		// The default error text. It is reported when the mode matches none of the four keywords.
		String sResponse = "FORWARD - The second parameter must be NOSSL|SSL|SSLA|SSLE";
		String lastError = "";
		String sParm1 = msg.getParm( 0 );
		int nPort = 0;
		if( nNumParams < 4 )
		{
			sResponse = "FORWARD - At least 4 parameters are required.";
			bError = true;
		} else if( sParm1.compareToIgnoreCase( "NOSSL" ) == 0 )
		{
			// NOSSL leaves bSSLA and bSSLE false. SSL sets both, SSLA sets only bSSLA, and SSLE
			// sets only bSSLE.
			bSSL = false;
		} else if( sParm1.compareToIgnoreCase( "SSL" ) == 0 )
		{
			bSSLA = true;
			bSSLE = true;
			bSSL = true;
		} else if( sParm1.compareToIgnoreCase( "SSLA" ) == 0 )
		{
			bSSLA = true;
			bSSLE = false;
			bSSL = true;
		} else if( sParm1.compareToIgnoreCase( "SSLE" ) == 0 )
		{
			bSSLA = false;
			bSSLE = true;
			bSSL = true;
		} else
		{
			bError = true;
		}   // End else
		
		if( !bError )
		{
			String sHost = msg.getParm( 1 );
			String sPort = msg.getParm( 2 );
			
			String sReply;
			boolean bResponse = false;
			String sKey = sHost + ":" + sPort;
			// A socket cached by an earlier FORWARD with the same host and port text is reused,
			// and no new signon is read from it.
			Socket socket = m_mapForwardSocks.get( sKey );
			if( socket == null )
			{
				try
				{
					nPort = Integer.parseInt( sPort );
					String sLocalHost = OmniListener.getLocalHostName();   
					socket = OmniSocketFactory.createSocket( sLocalHost, sHost, nPort, bSSLA, bSSLE, true, null );

					String socketSignature = socket.getInetAddress().getHostName() + ":" + socket.getPort();
					LOG.logInfo( "Opened FORWARD socket ( SSLE=" + bSSLE + ") to " + socketSignature );
					strListenerIn = new SafeBufferedReader( 
							new InputStreamReader( SOCKET_LOG.isDebugEnabled() ? 
									new LoggedInputStream( socket.getInputStream(), SOCKET_LOG,
							                               Level.DEBUG, "received from FORWARD socket " + socketSignature + " - " ) :
							        socket.getInputStream(),
							        StandardCharsets.UTF_8 ) );
					strListenerOut = new BufferedWriter( 
							new OutputStreamWriter( SOCKET_LOG.isDebugEnabled() ?
									new LoggedOutputStream( socket.getOutputStream(), SOCKET_LOG,
							                               Level.DEBUG, "sent to FORWARD socket " + socketSignature + " - " ) :
                                    socket.getOutputStream(),
                                    StandardCharsets.UTF_8 ) );
					
					// Read the signon message from the other listener
					sReply = strListenerIn.readLine();
					// A new connection must deliver a signon line before use. End of stream raises
					// an IOException, which is turned into an error reply below.
					if( sReply == null )
						throw new IOException( "EOF on socket" );
					
					sReply = sReply.trim();
					// The socket is cached only after its signon line has been read.
					m_mapForwardSocks.put( sKey, socket );
					LOG.logInfo( "Recd:" + sReply );
				}
				catch ( NumberFormatException except )
				{
					lastError = "Invalid port number " + sPort + " to host " + sHost
								+ ".  Error is: " + except.getMessage(); 
					LOG.logInfo( lastError );
					sResponse = lastError;
					bError = true;
				}
				catch ( UnknownHostException except )
				{
					lastError = "Unable to connect to host " + sHost + " on port " + nPort
								+ ".  Error is: Unknown host " + except.getMessage();
					LOG.logInfo( lastError );
					sResponse = lastError;
					bError = true;
				}
				catch ( IOException except )
				{
					lastError = "Unable to connect to host " + sHost + " on port " + nPort
								+ ".  I/O error is:" + except.getMessage();
					LOG.logInfo( lastError );
					sResponse = lastError;
					bError = true;
				}
			}	// End if no active socket to this host
			else
			{

                String socketSignature = socket.getInetAddress().getHostName() + ":" + socket.getPort();
				// A reused socket gets new reader and writer wrappers over the same socket streams
				// on every request.
				strListenerIn = new SafeBufferedReader( 
						new InputStreamReader( SOCKET_LOG.isDebugEnabled() ? 
								new LoggedInputStream( socket.getInputStream(), SOCKET_LOG,
						                               Level.DEBUG, "received from FORWARD socket " + socketSignature + " - " ) :
						        socket.getInputStream(), StandardCharsets.UTF_8 ) );
				strListenerOut = new BufferedWriter( 
						new OutputStreamWriter( SOCKET_LOG.isDebugEnabled() ?
								new LoggedOutputStream( socket.getOutputStream(), SOCKET_LOG,
								                       Level.DEBUG, "sent to FORWARD socket " + socketSignature + " - " ) :
                        		   socket.getOutputStream(), StandardCharsets.UTF_8 ) );
			}   // End else there is an active socket created to this host
		
			if( !bError )
			{
				// Skip over any nested FORWARD prefixes to reach the forwarded command
				sResponse = "";
				String sCommand = "";	
				String sParm = "";
				// Check for the request types that need special handling:
				// FORWARD   - nested FORWARD prefixes are skipped
				// FILEPUT   - the subsequent file input data is read from the client and passed on
				// LOGONDB   - flagged
				// ALERTREGISTER - responses are relayed until an error occurs
				int nParam = 3;
				// A nested FORWARD skips four parameters (FORWARD, mode, host, port). The first
				// other word ends the scan. For example, in "FORWARD SSL h1 4000 FORWARD NOSSL h2
				// 5000 FILEPUT f", the scan steps from index 3 to index 7 and sets bFILEPUT.
				while( nParam < nNumParams )
				{
					sParm = msg.getParm( nParam );
					if( sParm.compareToIgnoreCase( "FORWARD" ) == 0 )
					{
						nParam += 4;
					}	// End if sub-request is a FORWARD command				
					else
					{
						if( sParm.compareToIgnoreCase( "FILEPUT" ) == 0 )
						{
							bFILEPUT = true;
							break;
						}
						if( sParm.compareToIgnoreCase( "LOGONDB" ) == 0 )
						{
							bLOGONDB = true;
							break;
						}
						else if( sParm.compareToIgnoreCase( "ALERTREGISTER" ) == 0 )
					 	{
							bALERTREGISTER = true;
							break;
						}
						break;
					}	// End else final sub-request is not a FORWARD command
				}	// End while there are more parameters to process
				{	// Cut off the initial FORWARD [NOSSL|SSL|SSLA|SSLE] host port from the command
					// The text is cut after the first FORWARD, mode, host and port occurrences, in
					// that order. For example, "FORWARD SSL h1 4000 STATUS x" leaves " STATUS x",
					// leading space included.
					sCommand = msg.getRequest();
					int nPos = sCommand.indexOf( "FORWARD" );
					nPos = sCommand.indexOf( sParm1, nPos+7 );
					nPos = sCommand.indexOf( sHost, nPos+sParm1.length() );	// Move to after "FORWARD {SSL|SSLE|NOSSL} host"
					nPos = sCommand.indexOf( sPort, nPos+sHost.length() );					
					nPos += sPort.length();	// Move to after "Fwd host port" 
					sCommand = sCommand.substring( nPos );
				}	// End cutting off the FORWARD prefix
				
				// Log all forwarded commands, except when the command has a password
				String sLogCommand = sCommand;
				sLogCommand = sLogCommand.trim();
				// Only the logged copy is masked, by replacing its last word. For example,
				// "LOGONDB db user pw" is logged as "LOGONDB db user ******"; the forwarded text
				// stays unchanged.
				if( sLogCommand.length() > 8 && sLogCommand.toUpperCase().contains( "LOGONDB " ) )
				{
					sLogCommand = sLogCommand.substring( 0, sLogCommand.lastIndexOf( ' ' ) ) + " ******";
				}	// End if forwarding a LOGONDB request - don't log password
				else if( sLogCommand.length() > 9 && sLogCommand.toUpperCase().contains( "OS400CMD " )
						 && sLogCommand.toUpperCase().indexOf( "LOGIN " ) > 0 )
				{
					sLogCommand = sLogCommand.substring( 0, sLogCommand.lastIndexOf( ' ' ) ) + " ******";
				}	// End if forwarding an OS400CMD command with a LOGIN command
				LOG.logInfo( "Forwarding request:" + sLogCommand );
				
				// A write failure here is not caught in this method. It propagates through
				// processRequest to run(), which ends the handler.
				strListenerOut.write( sCommand );
				strListenerOut.newLine();
				strListenerOut.flush();

				// Each pass relays one response. For ALERTREGISTER the loop keeps relaying until a
				// response is an error, including the lost-connection text, which
				// readForwardResponse returns with a '-' prefix.
				do {
					// Read the response from the other listener - then send it back to this client
					sResponse = readForwardResponse( strListenerIn );
					// readForwardResponse always prefixes its text with '+' or '-'. The prefix
					// sets the error flag and is then stripped.
					bError = sResponse.startsWith( "-" );
					sResponse = sResponse.substring( 1 );
					if( sResponse.equals( "Connection with OmniListener has been terminated." ) )
					{
						// Removing the entry makes the check after the loop close this socket.
						m_mapForwardSocks.remove( sKey );
					}	// End if the other listener closed the connection
					
					// With FILEPUT, the remote listener's first reply is relayed first. Then
					// client lines are copied: +ROW lines are passed on, +END is passed on and the
					// remote final reply read, and anything else aborts with an error. So the
					// client receives two replies.
					if( bFILEPUT )
					{		
						msg.setResponse( sResponse );
						msg.setError( bError );
						sendResponseToClient( msg, false );
						
						// Read in the file from this client and send it on the to other listener 
						BufferedReader strIn = getClientBufferedReader();
						String sNextLine = null;
						System.getProperty( "line.separator", "\r\n" );
						
						boolean bDone = false;
						int nCount = 0;
						do {
							sNextLine = strIn.readLine();
							if( sNextLine == null )
								break;
							
							LOG.logDebug( "FORWARD of FILEPUT read:" + sNextLine );
							sNextLine = sNextLine.trim();
							// Blank client lines are skipped and are not forwarded.
							if( sNextLine.length() == 0 )
							{
								LOG.logInfo( "Read zero length request from client" );
							}	// End if no request was sent
							else
							{
								try {
									if( sNextLine.startsWith( "+ROW" ) )
									{
										strListenerOut.write( sNextLine );
										strListenerOut.newLine();
										strListenerOut.flush();
										nCount++;
									}	// End if a full "+ROW..." was received 
									else if( sNextLine.startsWith( "+END" ) )
									{
										strListenerOut.write( sNextLine );
										strListenerOut.newLine();
										strListenerOut.flush();
										bDone = true;
										
										// Get the +EOM output from the FILEPUT 
										sResponse = readForwardResponse( strListenerIn );
										bError = sResponse.startsWith( "-" );
										sResponse = sResponse.substring( 1 );
									}	// End else if end of data was reached
									else
									{
										bDone = true;
										bError = true;
										sResponse = "FORWARD of FILEPUT received unknown input data:" + sNextLine;
									}	// End else some unexpected data was received.. terminate
								}
								catch ( IOException e ) 
								{
									sResponse = "FORWARD of FILEPUT - " + e.getMessage();
									bError = true;
									bDone = true;
									break;
								}
							}	// End else data was sent
						} while( !bDone );
					}	// End if this is a FILEPUT
					msg.setResponse( sResponse );
					msg.setError( bError );
					// Flag false turns off the -ERR prefix on relayed errors; password hiding
					// stays on by default.
					sendResponseToClient( msg, false );
				} while( bALERTREGISTER && !bError );	// End if this was an ALERTREGISTER
				// A socket that is still cached stays open for later FORWARDs. Only a socket
				// removed from the map is closed here.
				if( m_mapForwardSocks.get( sKey ) != socket )
				{
					socket.close();
				}	// End if the socket is no longer cached
				return;
			}	// End if a socket was opened successfully
		}	// End if there was no prior error - before read signon message
		
		// If any error occurred then return it
		if( bError )
		{
			msg.setResponse( sResponse );
			msg.setError( bError );
			// Errors raised before anything was forwarded are sent with the -ERR prefix.
			sendResponseToClient( msg, true );
		}		
	}   // End processForwardRequest(...)


	private void processQuitRequest( OmniMessage msg )
	{
		// Sets only the shutdown flag; run() leaves its loop on the next check and ends as a
		// normal stop.
		setShutdown();
	}   // End processQuitRequest(...)


	private void destroyCommandHandlers()
	{
        // Called from run()'s finally block after disconnectFromKernel(), so the handlers still
        // exist while the disconnect notice is sent.
        for( ClientCommandHandler cmdHandler : m_arCmdHandlers )
        {
        	cmdHandler.destroy();
        }   // end loop through all command handlers
	}   // End destroyCommandHandlers()


	private OmniMessage getNextRequest( String sMessageSource )
	{
		OmniMessage nextReq = null;

		// Set the state so that it is known that the client request handler
		// is waiting for the next request from a client session
		State oldState = setState( State.STATE_WAIT_NETWORK );
		try
		{
	        // Text mode reads lines; object mode reads serialized messages. Which one applies
	        // depends only on whether the object stream has been created.
	        if( m_objstrClientReceive == null )
	        {
				String sNextLine = null;
				String sShowLine = null;
				// Skip empty lines
				do  {
						// Blank lines are skipped and each line is trimmed. A null line means the
						// client closed the stream.
						sNextLine = m_strClientReceive.readLineDebug( false );	// Will block
					if( sNextLine == null )
						break;
					
					sNextLine = sNextLine.trim();
				} while( sNextLine.length() == 0 );
				if( sNextLine == null )
				{
		    		nextReq = null;
				}	// End if the client socket has been closed
				else
				{
					sShowLine = OmniListener.hidePasswordInRequest( sNextLine );
			        LOG.logInfo( "Received request: " + sShowLine );
		            nextReq = new OmniMessage();
		      		nextReq.setRequest( sNextLine );
				}   // End else a request was read from the channel 
			}   // End if reading commands from the socket
	        else
	        {
	        	// Each object read must be an OmniMessage. A ClassCastException is not caught here
	        	// and ends run() through its Throwable catch.
	        	nextReq = (OmniMessage)m_objstrClientReceive.readObject();	// will block
	        }   // End else receiving objects instead of text commands
			
			// If there is still a valid request then set the originator
			if( nextReq != null )
			{
				// The client signature becomes the originator in both modes.
				nextReq.setOriginator( sMessageSource );
			}	// End if a request was read
		}
		catch( ClassNotFoundException e )
		{
			LOG.logError( "Serialization error: " + e.getMessage() );
			// An unresolvable class ends run() as a normal stop, because a null request breaks the
			// loop.
			nextReq = null;
		}
		catch( IOException e )
		{
			// InvalidClassException from the class filter also lands here, since it is an
			// IOException.
			nextReq = null;
			if( !isShutdownSet() )
			{
				LOG.logError( "I/O error reading request from client: " + e.getMessage() );
			}   // End if error other than connection closed
			else
			{
				LOG.logInfo( "Shutdown flag is set" );
			}   // End else shutdown has been set
		}   // End try/catch
		finally
		{
			// Set the state back to what it was prior to waiting for a request
			setState( oldState );
		}   // End finally
		
		return nextReq;
	}   // End getNextRequest(...)


    private String readForwardResponse(SafeBufferedReader strListenerIn) 
    		throws IOException 
    {
		StringBuilder sResponse = new StringBuilder();
		String sReply;
		// Starts as true, so a response that ends because the stream closed is reported as an
		// error.
		boolean bError = true;
		// Read the response, it should be terminated with
		// +EOM or -EOM but may start with one or more lines
		// beginning with +ROW or -ROW.		
		do {
			// +HBT heartbeat lines are skipped only before the first real line of the response.
			sReply = strListenerIn.readLine();
			if( sReply == null )
				break;
			sReply = sReply.trim();
		} while( sReply.equals( "+HBT" ) );	// Skip heartbeat lines before the response

		// Blank lines are skipped, +EOM or -EOM ends the response, and the "+ROW "/"-ROW " prefix
		// is stripped. Any other non-empty line is kept whole and also ends the response. For
		// example, "+ROW a", "-ROW b", "-EOM" gives "-a\nb\n".
		while( true )
		{
			if( sReply == null )
			{
				sResponse = new StringBuilder( "Connection with OmniListener has been terminated." );
				break;
			}   // End if socket connection dropped
			
			LOG.logDebug( "Reply><" + sReply + ">" );
			sReply = sReply.trim();
			
			if( sReply.length() > 0 )
			{
				String sPrefix;
				if( sReply.length() >= 4 )  sPrefix = sReply.substring( 0, 4 );
				else  sPrefix = sReply;
				if( sPrefix.equals( "+EOM" ) )
				{
					bError = false;
					break;
				}   // End if the reply was terminated okay
				
				if( sPrefix.equals( "-EOM" ) )
				{
					bError = true;
					break;
				}   // End if the reply was terminated with an error
				
				if( sPrefix.equals( "+ROW" )  ||  sPrefix.equals( "-ROW" ) )
				{
					sReply = sReply.substring( 5 );
				}   // End removing the +ROW from the reply
				
				sResponse.append( sReply ).append( '\n' );
				if( !sPrefix.equals( "+ROW" )  &&  !sPrefix.equals( "-ROW" ) )
				{
					// Not +ROW or -ROW and not +EOM and not -EOM so is an warning or error
					bError = sPrefix.charAt( 0 ) == '-';
					break;
				}
			}   // End if line is not empty
			
			sReply = strListenerIn.readLine();
		}
		
		if( sReply != null )
		{
			// +BYE takes the "other line" path with a '+' prefix and is then replaced by the
			// lost-connection text, which makes processForwardRequest drop the cached socket.
			if( sReply.equals( "+BYE" ) )
			{
				sResponse = new StringBuilder( "Connection with OmniListener has been terminated." );
			}
		}
			
		// Put the response error/success indicator prefix onto the response before returning it
		if( bError )
			return "-" + sResponse;
		
		return "+" + sResponse;
	}	// End readForwardResponse(...)
	
	
	@SuppressWarnings({"UnusedDeclaration"})
	private String quoteSpecialChars( String sParm )
	{
		boolean bQuoted = false;
   		// With StreamTokenizer's default syntax, any second token means the whole parameter is
   		// wrapped in double quotes. For example, "a b" and "a,b" are quoted, and "abc" is returned
   		// as it is.
   		StreamTokenizer strTokens = new StreamTokenizer( new StringReader( sParm ) );
		try
		{
			int nNextToken = strTokens.nextToken();
			nNextToken = strTokens.nextToken();
			if( nNextToken != StreamTokenizer.TT_EOF )
			{
				bQuoted = true;
			}	// End if first token is not the entire parameter
		}
		catch( IOException e )
		{
			// The parameter is not tokenizable so just treat it as non-quoted
		}
		
		if( bQuoted )
		{
			return '"' + sParm + '"'; 
		}	// End if token has embedded blanks or commas
		else
		{
			return sParm;			
		}	// End if token is just one word (no embedded blanks or common
	}	// End quoteSpecialChars()
	
	
	private void disconnectFromKernel(String sClient)
	{
		// Try to notify OmniRep or OmniHub that this client is disconnecting.
		if( !m_bClientIsCore  &&  m_modelUrl != DUMMY_URL )
		{
			OmniMessage notice = new OmniMessage( "" );
			notice.setRequest( "CLIENTDISCONNECT" );
			notice.setOriginator( sClient );
			// A new MonitorCommandHandler is used here, not the one in the list, so the notice can
			// be sent before the list's handlers are destroyed.
			MonitorCommandHandler handler = new MonitorCommandHandler( this );
			handler.notifyKernel( notice );
			
		}   // End if client can be told about disconnect
    	// Runs for every client, whether or not a notice was sent.
    	setConnectedToKernel( false );
    }   // End disconnectFromKernel(...)


    /**
     * Checks whether another entry may be inserted into the message queue. Once the queue memory
     * exceeds MAX_MESSAGE_QUEUE_SIZE an insert is only allowed while enough memory is free.
     * @param messageQueue the message queue to check
     * @return true when another entry may be inserted into the queue
     */
    static private boolean isInsertAllowed( MessageQueue messageQueue )
    {
        boolean bAllowInsert = true;
        if( messageQueue.getQueueMemory() > MAX_MESSAGE_QUEUE_SIZE )
        {
            Runtime rt = Runtime.getRuntime();
            long lFreeMem = rt.freeMemory();
            long lTotalMem = rt.totalMemory();
            // Insertion is refused once free memory is less than a quarter of the total heap. For
            // example, with 100 MB free of 500 MB, 300 < 400 refuses the insert; with 150 MB free,
            // 450 < 350 fails, so the insert is allowed.
            if( lFreeMem * FREE_MEM_THRESHOLD < lTotalMem - lFreeMem )
            {
                bAllowInsert = false;
            }   // End if memory is very low
        }   // End if queue memory is greater than MAX_MESSAGE_QUEUE_SIZE

        return bAllowInsert;
    }   // End isInsertAllowed(...)


}	// End ClientRequestHandler class
