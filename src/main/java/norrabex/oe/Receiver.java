package norrabex.oe;

import java.io.EOFException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.net.Socket;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

import norrabex.data.OmniLoggedException;
import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.base.ThreadManager;
import norrabex.oe.support.AbstractMessage;
import norrabex.oe.support.ChannelMessage;
import norrabex.oe.support.ComponentArguments;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.SocketDisconnectMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.AsyncBufferedInputStream;
import norrabex.pipe.DataPipe;
import norrabex.pipe.Packet;
import norrabex.pipe.PacketFactory;
import norrabex.pipe.PacketWriter;
import norrabex.pipe.ParallelObjectInputStream;
import norrabex.util.AutoIncrement;
import norrabex.util.NetUtil;
import norrabex.util.RowTimer;

/**
 * Reads data from a TCP/IP socket, converts it into Packets and writes
 * Packets into the output pipe.
 * 
 */
public final class Receiver extends DataMovementComponent implements Observer {

	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
	private static final OmniLogger LOG = OmniLogger.getOmniLogger(Receiver.class);
	private static final int GZIP_INPUT_BUFSIZE = 1024;

	private boolean m_bInitialized;
	private String m_sRemoteHostLabel = "";
	private OmniHost m_refRemoteHost = null;
	private Socket m_socMySocket = null;
	private Object m_connectLock = new Object();
	private ObjectInputStream m_objInputStream = null;
	private ComponentCoupler m_coupler;
	private volatile boolean m_bPartnerIoError;

	DataPipe m_refOutPipe = null;
	boolean m_StartedByTest = false; // true if started by Test Harness

	private String m_sDescription = "";
	
	/** Input timer - used to monitor time taken to read one packet **/
	private final RowTimer inTimer = new RowTimer(1);
	
	/** Output timer - used to monitor time taken to write one packet **/
	private final RowTimer outTimer = new RowTimer(2);

	// Executor service used by Object Input Stream
	private ExecutorService m_executorService = null;

	/**
	 * Exception thrown when the host is not identified.
	 */
	private static class UnidentifiedHostException extends Exception {
		static final long serialVersionUID = -3442756416380949290L;
		private String m_sHost;

		UnidentifiedHostException(String sHost) {
			m_sHost = sHost;
		}

		String getHost() {
			return m_sHost == null ? "" : m_sHost;
		}
	}

	/**
	 * Holds/calculates timewise statistics of packets received from (or sent
	 * to) a host.
	 */
	class m_receiverStatistics {

		private long lStartTime = 0l;
		private int nCountBytes = 0;
		private int nPacketCount = 0;

		void startCollecting() {
			nCountBytes = 0;
			nPacketCount = 0;
			lStartTime = System.currentTimeMillis();
		}

		void stopAndReport() {
			displayTimings(m_sRemoteHostLabel, "Receiver");
		}

		private void displayTimings(String sWhere, String sWho) {
			long lEndTime = System.currentTimeMillis();
			float fSecs = (lEndTime - lStartTime) / 1000f;
			String sMsg = "[" + sWho + "] Received " + nPacketCount + " packets from " + sWhere + " in " + fSecs + " secs. Total: " + nCountBytes + " bytes.";
			LOG.logInfo(sMsg);
		}
	}

	/**
	 * Exception thrown when the initialization cannot be finished.
	 */
	private static class InitializationException extends Exception {
		static final long serialVersionUID = -5372113076182498867L;

		InitializationException(String sError) {
			super(sError);
		}
	}

	/**
	 * Creates a Receiver object to be used as a template.
	 * 
	 * @return The newly created template object.
	 */
	public static Receiver createTemplate() {
		return new Receiver();
	}

	/**
	 * Creates a template component (cannot write to pipe, does nothing). Not to
	 * be called directly, use createTemplate instead.
	 */
	private Receiver() {
		// empty
	}

	/**
	 * Constructs a Receiver object, given predefined data model. Started by
	 * Test Harness only
	 * 
	 * @param nShutdownPriority
	 *            Shutdown priority of this receiver.
	 * @param remoteHost
	 *            The host to read data from.
	 * @param newSocket
	 *            The established socket connection, if one exists.
	 * @param ifTest
	 *            true to signify that this is a Test Harness started object.
	 */
	public Receiver(int nShutdownPriority, OmniHost remoteHost, Socket newSocket, boolean ifTest) {
		super("Receiver" + AutoIncrement.getNext(), nShutdownPriority);
		m_socMySocket = newSocket;
		initInstance(remoteHost);
		// mark this Receiver as started by the Test Harness
		m_StartedByTest = true;
		m_sDescription = "Receiver created by Test Harness";
		createInputPipe();
		m_refOutPipe = getInputPipe();
		// No restartable Receivers created by a Test Harness please!
		setRestartable(false);
		m_coupler = new ComponentCoupler();
	}

	/**
	 * New type constructor. <br>
	 * 
	 * @param nShutdownPriority
	 *            Shutdown priority of this receiver.
	 * @param newSocket
	 *            the accepted socket connection.
	 */
	public Receiver(int nShutdownPriority, Socket newSocket) {
		super("Receiver" + AutoIncrement.getNext(), nShutdownPriority);
		m_socMySocket = newSocket;
		m_coupler = new ComponentCoupler();
		// No restartable components in production, please
		setRestartable(false);
	}

	/**
	 * Reads packets from the socket and writes them into the output pipe
	 * until the component is stopped.
	 */
	@Override
	public void run() {
		// Message buffering
		String sSrcHost = null;
		String sError = "";
		boolean bDiedNormally = false;
		DataPipe outputPipe = null;
		PacketWriter pktWriter = null;

		boolean bLocalIoError = false;
		setState(State.STATE_RUNNING);
		Object[] argName = { m_sName };
		LOG.logInfo(omniMessages.componentRunning(argName));

		m_receiverStatistics stats = new m_receiverStatistics();
		// flags, loop exit flag, resource objects
		String sUnexpectedError = omniMessages.unexpectedInternalError();

		// Declare a Packet as the read object packet
		// This is where the read data is stored
		Packet op = null;

		try {

			// Read First Packet, determine data source host, initialize
			// downstream
			setState(State.STATE_WAIT_NETWORK);
			if (!openStreams()) { // did not open properly
				String sMsg = omniMessages.receiverStreamOpenError();
				throw new OmniLoggedException(sMsg);
			}

			setState(State.STATE_RUNNING);
			op = readPacket(); // wait for the first packet

			// Find host from the packet
			m_refRemoteHost = getRemoteHost(op, m_socMySocket);
			sSrcHost = m_refRemoteHost.getHostName();

			// Check protocol compatibility
			if (op.isMinorVersionDifferent()) {
				LOG.logWarning("Possible release INCOMPATIBILITY: " + "source " + sSrcHost + " is sending objects " + "of version " + op.getMajorVersion() + "." + op.getMinorVersion()
						+ " but this kernel is expecting " + 6 + "." + 2, true);
			}

			// Set up Coupler to receive broadcasted messages
			m_coupler.addObserver(this);
			// Initialize FeedbackSender and Input Pipe and get Output pipe
			outputPipe = initializeFlow(m_refRemoteHost, m_socMySocket);
			pktWriter = outputPipe.getPacketWriter(1);

			stats.startCollecting();

			// Main loop - read packet, deliver packet
			while (!isShutdownSet()) {
				// Read from source into packet
				// first packet read at initialization
				if (op == null) {
					inTimer.reset();
					inTimer.start();
					op = readPacket(); // if really no data -> EOFException
					if (op!=null){
						inTimer.updateCount(op.getRowCount(), op.getSize());
						if (inTimer.hasStatistics()){
							LOG.logInfo(inTimer.toString());
						}
					}
				}
				stats.nCountBytes += op.getSize();
				stats.nPacketCount++;

				outTimer.reset();
				outTimer.start();
				if (!writePacket(pktWriter, op)) {
					String sMsg = omniMessages.receiverWritePacketError();
					throw new OmniLoggedException(sMsg);
				}
				
				outTimer.updateCount(op.getRowCount(), op.getSize());
				if (outTimer.hasStatistics()){
					LOG.logInfo(outTimer.toString());
				}
				op = null;
			}
			bDiedNormally = true;
		} catch (InitializationException e) {
			// already logged
		} catch (EOFException except) {
			if (RequestManager.isKernelShuttingDown()) {
				// no need to report anything
			} else {
				// Local disconnect - normal end of the stream
				LOG.logInfo(omniMessages.receiverReadEof());
			}
			bDiedNormally = true;
			bLocalIoError = true;
		} catch (IOException except) {
			// IO error - hanging-up instead
			if (isShutdownSet() || RequestManager.isKernelShuttingDown()) {
				// another thread told us to stop; this happens normally
				// usually due to the other thread - writer - being sick
				bDiedNormally = true;
			} else {
				Object[] argMsg = { except.getMessage() };
				sError = omniMessages.receiverErrorIo(argMsg);
				LOG.logWarning(sError);
				bLocalIoError = true;
			}
		} catch (ClassNotFoundException except) {
			Object[] argMsg = { except.getMessage() };
			sError = omniMessages.receiverErrorClass(argMsg);
			LOG.logError(sError);
		} catch (UnidentifiedHostException e) {
			Object[] arg = { e.getHost() };
			sError = omniMessages.receiverUnidentifiedHost(arg);
			LOG.logError(sError);
		} catch (OmniLoggedException except) {
			Object[] argMsg = { except.getMessage() };
			sError = omniMessages.receiverErrorLogged(argMsg);
			LOG.logError(sError);
		} catch (InterruptedException except) {
			// interrupted - treated as a normal stop
			bDiedNormally = true;
		} catch (OutOfMemoryError except) {
			sError = handleOutOfMemory(except);
		} finally {
			// Here close the circuits
			setState(State.STATE_STOPPING);

			try {
				// this information message
				if (isShutdownSet()) {
					LOG.logInfo(omniMessages.receiverShuttingDown());
				}

				// Clean up
				m_coupler.deleteObserver(this);
				// Discard a packet that was read but not written
				if (op != null) {
					op.destroy();
					op = null;
				}

				stats.stopAndReport();
				stats = null;
			} catch (Exception e) {
				LOG.logInfo("Error occurred in finally block1 during shutdown:" + e.getMessage());
			}

			try {
				// Write breaking pipe packet
				// if possibility exists for other receivers wait for them to
				// finish
				if (isBrokenChannelRowNeeded(bLocalIoError, m_bPartnerIoError)) {
					LOG.logDebug("Need to send broken channel packet");
					sendBrokenChannelPacket(pktWriter);
				}

				// Close the flow
				if (pktWriter != null) {
					pktWriter.close();
				}
				if (outputPipe != null) {
					outputPipe.removeDataPipeUser(this);
				}
			} catch (Exception e) {
				LOG.logInfo("Error occurred in finally block2 during shutdown:" + e.getMessage());
			}

			// Close all streams and socket and send the informational message
			// (the message must go after any I/O with the socket)
			try{
				closeStreams();
				closeSocket();
				sendMessageToPartner(new SocketDisconnectMessage());
			} catch (Exception e){
				LOG.logInfo("Error occurred in finally block3 during shutdown:" +  e.getMessage());
			}
			
			// only here a normal or irregular end is known
			if (!bDiedNormally) {
				if (sError == null) {
					sError = sUnexpectedError;
				}
				exitThread(State.STATE_STOPPED_ERROR, sError);
			} else {
				exitThread(State.STATE_STOPPED_NORMAL);
			}
		} // end of finally
	}

	/**
	 * Returns description of the component, usually part of the log message.
	 * 
	 * @return the description
	 */
	@Override
	public String getDescription() {
		return m_sDescription;
	}

	/**
	 * Gets descriptive identifier for the remote host
	 * 
	 * @return descriptive identifier for the remote host
	 */
	public String getRemoteHostLabel() {
		return m_sRemoteHostLabel;
	}

	/**
	 * Method overriden for receivers
	 * 
	 * @param template
	 *            Receiver template to match to
	 * @return true if Receiver is matches the template, false otherwise; also
	 *         false if other than Receiver passes - runtime type check
	 */
	@Override
	public boolean matchesTemplate(AbstractComponent template) {
		if (!(template instanceof Receiver)) { // ensure it is Receiver
			return false;
		}
		Receiver receiver = (Receiver) template;

		// m_refRemoteHost should have same value
		return receiver.m_refRemoteHost == null || receiver.m_refRemoteHost == m_refRemoteHost;
	}

	/**
	 * Destroys the component and releases the component coupler.
	 */
	@Override
	public void destroy() {
		super.destroy();

		// The totally last action on the component is to zero these,
		// enabling the GC to dispose the components.
		m_coupler = null;
	}

	/** 
	 * Stops this component completely and safely.
	 * 
	 * @see norrabex.oe.base.AbstractComponent#stop()
	 */
	@Override
	public void stop(){
		// first stop the component
		super.stop();
		
		// then close socket
		Socket socket;
		synchronized(m_connectLock) {
			socket = m_socMySocket;
		}
		
		try {
			if (socket != null){
				socket.close();
			}
		} catch (IOException e){
			// intentional
		}		
	}
	
	// --- Component Coupler receiver interface ---
	/**
	 * Notification when another interested component destroyed (when we are
	 * interested in its pipe); stops this component.
	 * 
	 * @param pipe
	 *            The pipe object that wants notification for its destroy.
	 */
	@Override
	public void notifyDestroy(DataPipe pipe) {
		stop();
	}

	/**
	 * Notification when pipe changes channel state to broken. The partner is
	 * informed via the Component Coupler.
	 * 
	 * @param pipe
	 *            The pipe object that sends notification for Channel State
	 *            Broken.
	 * @param arChannelIDs
	 *            the affected channels
	 * @param sSessionID
	 *            ID of the session that the broken channels belong to
	 */
	@Override
	public void notifyBrokenChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {
		// this method has to notify the remote host that there is a problem
		// with an channel
		ChannelMessage chMsg = new ChannelMessage(1, arChannelIDs);
		chMsg.setSessionID(sSessionID);
		sendMessageToPartner(chMsg);
	}

	/**
	 * Notification when pipe channels have been restored. The partner is
	 * informed via the Component Coupler.
	 * 
	 * @param pipe
	 *            The pipe object that sends the notification.
	 * @param arChannelIDs
	 *            the affected channels
	 * @param sSessionID
	 *            ID of the session that the restored channels belong to
	 */
	@Override
	public void notifyRestoredChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {
		// notify the remote host that the channels are restored
		ChannelMessage chMsg = new ChannelMessage(2, arChannelIDs);
		chMsg.setSessionID(sSessionID);
		sendMessageToPartner(chMsg);
	}

	/**
	 * Notification for all pipe channels that have been terminated. The
	 * partner is informed via the Component Coupler.
	 * 
	 * @param pipe
	 *            The pipe object that sends the notification.
	 * @param arChannelIDs
	 *            the affected channels
	 * @param sSessionID
	 *            ID of the session that the terminated channels belong to
	 */
	@Override
	public void notifyTerminatedChannels(DataPipe pipe, String[] arChannelIDs, String sSessionID) {
		// notify the remote host that the channels are terminated
		ChannelMessage chMsg = new ChannelMessage(3, arChannelIDs);
		chMsg.setSessionID(sSessionID);
		sendMessageToPartner(chMsg);
	}

	/**
	 * Receiver for a message broadcasted from another component. If message is
	 * not of AbstractMessage type then the method returns without any action.
	 * 
	 * A SocketDisconnectMessage from the partner stops this component; it
	 * can't wait for messages after the partner is gone.
	 * 
	 * @see Observer#update(Observable, Object)
	 */
	@Override
	public void update(Observable src, Object objMessage) {
		// retrieve the broadcasted object
		// perform actions for the different types of objects
		if (!(objMessage instanceof AbstractMessage)) { // blind to other
			return;
		}
		AbstractMessage message = (AbstractMessage) objMessage;

		// if we sent the message then we return immediately
		if (m_sName.equals(message.getDispatcher())) {
			return;
		}

		// Test if the message is about IO errors
		if (message instanceof SocketDisconnectMessage) {
			LOG.logDebug("Partner " + message.getDispatcher() + " has asked me to stop");
			m_bPartnerIoError = true;
			stop();
		}
	}

	/**
	 * Initializes the values for a fresh used instance of this class. <br>
	 * 
	 * @param remoteHost
	 *            Receiver component remote host.
	 */
	private void initInstance(OmniHost remoteHost) {
		if (m_bInitialized) { // if reused, no sense to reinit
			return;
		}

		// Set remote host
		if (remoteHost == null) {
			throw new IllegalArgumentException("Incorrect initialization of receiver.");
		}
		m_refRemoteHost = remoteHost;
		m_sRemoteHostLabel = m_refRemoteHost.getLabel();
		// Initialise description
		Object[] args = { m_sRemoteHostLabel };
		m_sDescription = omniMessages.descReceiver(args);
		m_bInitialized = true;
	}

	/**
	 * Initializes the flow of the Receiver. <br>
	 * Initializes the DataPipes and the FeedBackSender. <br>
	 * 
	 * @param remoteHost
	 *            the remote host.
	 * @param clientSocket
	 *            the {@link Socket} connection.
	 *            </p> <b>Pre-Condition:</b> <br>
	 *            The clientSocket is open and the socket connection from a
	 *            remote host is already established. <br>
	 *            </p>
	 * @return the output pipe.
	 */
	private DataPipe initializeFlow(OmniHost remoteHost, Socket clientSocket) throws InitializationException {

		initInstance(remoteHost);

		DataPipe outputPipe = getOutputPipe();
		outputPipe.addDataPipeUser(this);

		// now that we know the host, init feedback sender
		startFeedbackSender(m_refRemoteHost);

		// report all successfully - log and return pointer to default output
		// pipe - then src is active
		Object[] argMsg = { remoteHost.getLabel(), clientSocket.getPort() };
		LOG.logInfo(omniMessages.receiverIsInitialized(argMsg));
		return outputPipe;
	}

	/**
	 * Gets the outputPipe for the Receiver.
	 * 
	 * @throws InitializationException
	 *             if the pipe cannot be found
	 * @return the outputPipe. ( m_refOutPipe).
	 */
	private DataPipe getOutputPipe() throws InitializationException {
		DataPipe outPipe = null;
		// setup output pipe where to write packets - for manageable Receiver
		if (m_refOutPipe != null) {
			outPipe = m_refOutPipe;
		} else {
			RequestManager reqMgr = RequestManager.getInstance();
			OmniHost refLocalHost = RequestManager.getLocalHost(); // used to
																	// find the
																	// target
																	// of the
																	// pipe
			ComponentArguments arguments = new ComponentArguments();
			arguments.setSourceHost(m_refRemoteHost).setTargetHost(refLocalHost);
			outPipe = reqMgr.getNextComponentPipe(arguments);
			if (outPipe != null) {
				m_refOutPipe = outPipe;
			}
		}

		if (outPipe == null) // cannot find or allocate pipe
		{
			String sError = omniMessages.receiverBadPipe();
			LOG.logError(sError);
			throw new InitializationException(sError);
		}

		Object[] argMsg = { outPipe.getName() };
		LOG.logDebug(omniMessages.receiverOutputPipe(argMsg));

		return outPipe;
	}

	/**
	 * Starts a FeedbackSender thread sharing the socket and the coupler of
	 * this Receiver.
	 * 
	 * @param refRemoteHost
	 *            the remote host, needed at the startup of FeedbackSender.
	 */
	private void startFeedbackSender(OmniHost refRemoteHost) {
		// Log the start of a new FeedbackSender
		LOG.logInfo(omniMessages.receiverFeedbackSender());

		FeedbackSender fdbkSender = new FeedbackSender(m_nShutdownPriority, refRemoteHost, m_socMySocket, m_coupler);
		fdbkSender.start();
	}

	/**
	 * Opens input streams for the Receiver.
	 * 
	 * @return <code>true</code> if no problems, <code>false</code> if
	 *         problems opening this Receiver's streams
	 */
	private boolean openStreams() {
		boolean bResult = true;

		Object[] argMsg = { null };
		int numberOfCores = Runtime.getRuntime().availableProcessors();
		LOG.logInfo("Available Processors: " + numberOfCores);
		
		int nThreads = Math.max(numberOfCores/2, 6);
		m_executorService = Executors.newFixedThreadPool(nThreads);
		LOG.logInfo("Executor service thread pool created with " + nThreads + " threads");
		
		try {
			// create it - in socket or abort loop
			m_objInputStream = new ParallelObjectInputStream(
					new GZIPInputStream(
					     new AsyncBufferedInputStream(
					                             m_socMySocket.getInputStream(), m_executorService),
					     GZIP_INPUT_BUFSIZE),
					     20,m_executorService,nThreads,NetUtil.SOCKET_OBJECT_FILTER);
			
		} catch (IOException except) {
			argMsg[0] = except.getMessage();
			LOG.logError(omniMessages.receiverObjInputError(argMsg));
			bResult = false;
		}
		return bResult;
	}

	/**
	 * Sends the pipe broken packet into the output pipe.
	 * 
	 * Packet is sent only if pktWriter is not null - it may be null at the
	 * very beginning of a session (for example, when required host is not found).
	 * @param pktWriter PacketWriter for the output pipe 
	 *           (protocol level session user).
	 */
	private void sendBrokenChannelPacket(PacketWriter pktWriter)
	{
		if (pktWriter == null){
			return;
		}
		
		Packet brokenChanPkt = PacketFactory.createBrokenChannelPacket(1);
		try {
			writePacket(pktWriter, brokenChanPkt);
		} catch (InterruptedException e) {
			LOG.logError(e.getMessage());
		}
	}

	/**
	 * Derives the source host from the packet which points to a Host in the
	 * repository.
	 * 
	 * @param packet
	 *            The packet from where to derive the remote host.
	 * @throws UnidentifiedHostException
	 *             if the host cannot be identified.
	 * @return the remote host corresponding to the packet.
	 */
	private static OmniHost getRemoteHost(Packet packet, Socket clientSocket) throws UnidentifiedHostException {
		OmniHost remoteHost = null;
		// Derive host name from packet and get host pointer
		OmniMetaData metadata = OmniMetaData.getInstance();

		// for real and Test Harness hosts, the host name is in this packet
		String sHostFromPacket = packet.getHostLabel();

		// Try obtaining host knowing its name
		if (sHostFromPacket.length() > 0) {
			remoteHost = metadata.getHost(sHostFromPacket);
		}

		if (remoteHost == null) { // didn't succeed by name, report the
									// Internet address if no name is known
			String sHost = sHostFromPacket.length() > 0 ? sHostFromPacket : "";
			if (sHost.length() == 0) {
				sHost = clientSocket.getInetAddress().toString();
			}

			throw new UnidentifiedHostException(sHost);
		}
		return remoteHost;
	}

	/**
	 * Closes the Object-In Stream of the Receiver. <br>
	 */
	private void closeStreams() {
		// close input file
		try {
			if (m_objInputStream != null) {
				m_objInputStream.close();
			}
		} catch (IOException except) {
			// intentional
		}
		m_objInputStream = null;
		m_executorService.shutdownNow();
		m_executorService = null;
	}

	/**
	 * Closes the socket of the Receiver. <br>
	 */
	private void closeSocket() {
		// close socket
		try {
			if (m_socMySocket != null) {
				m_socMySocket.close();
			}
		} catch (IOException except) {
			LOG.logError(except.getMessage());
		}
		// socket is not used anymore - erase it
		synchronized (m_connectLock) {
			m_socMySocket = null;
		}
	}

	/**
	 * Reads a packet from the socket. <br>
	 * 
	 * @throws IOException
	 *             if an IO error occurs.
	 * @throws ClassNotFoundException
	 *             if the class of the read object cannot be found.
	 * @return the read packet
	 */
	private Packet readPacket() throws IOException, ClassNotFoundException {
		try {
			setState(State.STATE_WAIT_NETWORK);
			// Now get the packet
			Packet op = (Packet) m_objInputStream.readObject();
			return op;
		} finally {
			// snap back to the original state
			setState(State.STATE_RUNNING);
		}
	}

	/**
	 * Shows debug information about a packet. <br>
	 * 
	 * @param packet
	 *            the packet about which information is given.
	 * @param sSrcHost
	 *            the source host.
	 */
	private void debugPacket(Packet packet, String sSrcHost) {
		// only showing debug messages

		String sTargetServer = "unknown";
		String sPktType = "unknown";

		switch (packet.getPacketType()) {
		case 1:
			sPktType = "TYPE_SIMPLE";
			break;
		}

		// All OK, log received the info level
		Object[] argMsg = { sPktType, (m_StartedByTest ? "test-pkt" : "user-pkt"), sSrcHost, sTargetServer };
		LOG.logDebug(omniMessages.receiverPacketRead(argMsg));
	}

	/**
	 * Writes a packet into the outputPipe (a DataPipe). Usually it takes
	 * nanoseconds and the packet gets out of our hands. But if pipe is full we
	 * wait until it is ready and try again. <br>
	 * 
	 * @param pktWriter
	 *            the writer of the output pipe.
	 * @param packet
	 *            the packet to write.
	 * @throws InterruptedException
	 *             if the wait for the pipe is interrupted.
	 * @return <code>true</code> once the packet was written.
	 */
	private boolean writePacket(PacketWriter pktWriter, Packet packet) throws InterruptedException {

		// keep writing until successful - if pipe full, wait and try write
		// again
		int nRetries = 0;
		boolean bDone = false;
		while (!bDone) {
			if (pktWriter.writePacket(packet)) { // never gets stuck here
				bDone = true;
			} else { // pipe full
				nRetries++;
				Object[] argMsg = { m_refOutPipe.getRowCount(), nRetries };
				LOG.logInfo(omniMessages.receiverPipeFull(argMsg));

				State oldState = setState(State.STATE_WAIT_PIPE_WRITE);
				try { // make sure the state is restored
					LOG.logInfo(omniMessages.receiverWaitPipe());
					// here comes the wait for the event time=0=forever
					if (pktWriter.waitTillReady(0L, packet)) {
						LOG.logInfo(omniMessages.receiverPipeContinue());
					}
				}// try
				finally {
					setState(oldState);
				}
			} // else
		} // while
		return bDone;
	}

	/**
	 * Sends a message to the partner Component. <br>
	 * This is done through a broadcast mechanism- Component Coupler.
	 * 
	 * @param message
	 *            that will be sent
	 */
	private void sendMessageToPartner(AbstractMessage message) {

		if (m_coupler != null) {

			message.setDispatcher(m_sName);
			m_coupler.dispatch(message);
		}
	}

	/**
	 * A Receiver will send Broken channel information only when he is sure that
	 * it is the last one.
	 * 
	 * Call only the existsNewReceiver method if you are certain that there is
	 * no I/O problem between the local kernel Server and the client Server.
	 * 
	 * @param bLocalIoError
	 *            true if there was an I/O exception in the Receiver.
	 * @param bPartnerIoError
	 *            true if the partner asked this Receiver to stop due to I/O
	 *            error.
	 */
	@SuppressWarnings("SimplifiableIfStatement")
    private boolean isBrokenChannelRowNeeded(boolean bLocalIoError, boolean bPartnerIoError) {

		boolean bIoError = bLocalIoError | bPartnerIoError;

		if (!bIoError) {
			// no I/O error, but external cause

			// check is this is the cause
			if (isShutdownSet()) {
				// the cause is already set but may not yet have been handled
				return false;
			}
		}

		return (!existsNewReceiver());
	}

	/**
	 * Verifies if there exists a new Receiver. This is done by comparing this
	 * Receiver with each of the running Receivers. This method uses Thread
	 * Manager. <br>
	 * 
	 * @return true if there is a Receiver that has equal remote host with this
	 *         one.
	 */
	private boolean existsNewReceiver() {
		boolean bRes = false;
		Receiver template = Receiver.createTemplate();
		template.m_refRemoteHost = this.m_refRemoteHost;

		ThreadManager tMgr = ThreadManager.getInstance();

		AbstractComponent[] components = tMgr.getComponents(template);
		for (int i = 0; i < components.length; i++) {
			if (components[i] != this) {
				bRes = true;
				break;
			}
		}
		return bRes;
	}
}
