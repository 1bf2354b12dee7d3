package norrabex.oe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.ObjectOutputStream;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

import norrabex.metadata.OmniHost;
import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.statistics.SenderStatistics;
import norrabex.oe.support.AbstractMessage;
import norrabex.oe.support.ChannelMessage;
import norrabex.oe.support.ComponentCoupler;
import norrabex.oe.support.ComponentProperties;
import norrabex.oe.support.SocketDisconnectMessage;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.pipe.DataPipe;
import norrabex.pipe.Packet;
import norrabex.pipe.PacketReader;
import norrabex.pipe.ParallelGZIPOutputStream;
import norrabex.pipe.ParallelObjectOutputStream;
import norrabex.security.OmniSocketFactory;
import norrabex.util.AutoIncrement;
import norrabex.util.LoggedInputStream;
import norrabex.util.LoggedOutputStream;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.RowTimer;
import norrabex.util.SafeBufferedReader;

import org.apache.logging.log4j.Level;

/**
 * A sender component.
 * 
 */
public final class Sender extends DataMovementComponent implements Observer {
    private static final OmniMessages                        omniMessages                      = MessageLoader.getInstance().getOmniMessages();

    public static final OmniLogger                     SOCKET_LOG                        = OmniLogger.getOmniLogger(Sender.class.getName() + ".Socket");

    private static final int                              PREFERENCE_UNKNOWN                = 0;

    private static final int                              PREFERENCE_HOST_NAME              = 1;

    private static final int                              PREFERENCE_IP_ADDRESS             = 2;

    private static final OmniLogger                    LOG                               = OmniLogger.getOmniLogger(Sender.class);

    private static final int                              DATA_OUTPUT_BUFSIZE               = 16384;

    private static final int                              GZIP_OUTPUT_BUFSIZE               = 1024;

    /**
     * Restart delay in seconds after a lost connection. getRetryInterval may replace it at each
     * run.
     */
    private long SENDER_LOST_CONN_RETRY_INTERVAL      = 180;

	private static final int                              ROW_MAX_DELAY_MILLIS              = 50;

    private String                                        m_sLocalHostLabel                 = "";

    private OmniHost                                m_refTargetHost                   = null;

    /**
     * Records which address form last reached the target. Once set, connectToListener and
     * connectToCore try only that form.
     */
    private int                                           m_nConnectPreference              = PREFERENCE_UNKNOWN;

    private String                                        m_sTargetHostLabel                = "";

    private String                                        m_sTargetHostName                 = "";

    private int                                           m_nTargetListenerPort             = 0;

    private Socket                                        m_socReceiver                     = null;

    private boolean                                       m_bConnected                      = false;

    /**
     * Guards m_bConnected and m_socReceiver, which stop(), update() and the sender thread all
     * touch.
     */
    private Object                                        m_connectLock                     = new Object();

    /**
     * Set when the partner reports a disconnect. It is only used to silence write-failure
     * warnings.
     */
    private volatile boolean                                        m_bPartnerShutdown                = false;

    /**
     * True when this Sender disabled and emptied all input channels after a lost link. The next
     * run re-enables them once reconnected.
     */
    private boolean                                       m_bWeDisabledChannels             = false;

    private ObjectOutputStream                            m_objOutStream                    = null;

    private ComponentCoupler                              m_coupler;

    private final String                                  m_sDescription;

    boolean                                               m_StartedByTest                = false;

    /**
     * Earliest time in ms for a restart; 0 means no delay was ever set.
     */
    private volatile long                                           m_lStartTime                      = 0;

    private volatile boolean                                        m_bChannelActivated               = false;

    protected SenderStatistics                           m_SenderStatistics;

    private final RowTimer 								  inTimer							= new RowTimer(1);

    private final RowTimer 								  outTimer							= new RowTimer(2);
    
    private ExecutorService m_executorService = null;

    private class ConnectFailException extends Exception {
        static final long serialVersionUID = -3608210370462185930L;

        public ConnectFailException(String sError) {
            super(sError);
        }
    }

    private class m_senderStatistics {
        private long lStartTime = 0;

        private int  nCountBytes = 0;

        private int  nPacketCount = 0;

        void startCollecting(long start) {
            nCountBytes = 0;
            nPacketCount = 0;
            lStartTime = start;
        }

        void stopAndReport() {
            displayTimings(lStartTime, nCountBytes, nPacketCount, m_sTargetHostLabel, "Sender");
        }

        private void displayTimings(long lStartTime, long nByteCount, long nPacketCount, String sWhere, String sWho) {
            long lEndTime = System.currentTimeMillis();
            // For example, a start of 1000 ms and an end of 3500 ms gives 2.5 secs.
            float fSecs = (float) (lEndTime - lStartTime) / 1000;

            String sMsg = "[" + sWho + "] Sent " + nPacketCount + " packets to " + sWhere + " in " + fSecs + " secs. Total: " + nByteCount + " bytes.";

            LOG.logInfo(sMsg);
        }
    }

    /**
     * This method is ONLY for use in creating templates, never for instantiating
     * an actual component.
     * 
     */
    public static Sender createTemplate() {
        return new Sender();
    }

    /**
     * Default constructor - used for template components only.
     */
    private Sender() {
        m_sDescription = "";
        // Null marks the template as matching any target host in matchesTemplate.
        m_sTargetHostLabel = null;
    }

    /**
     * Full constructor.
     */
    public Sender(int nShutdownPriority, OmniHost targetHost) {
        super("Sender" + AutoIncrement.getNext(), nShutdownPriority);

        createInputPipe();

        m_sTargetHostLabel = targetHost.getLabel();
        m_sTargetHostName = targetHost.getHostName();
        m_nTargetListenerPort = targetHost.getListenerPort();
        m_refTargetHost = targetHost;

        // A null local label leaves the empty string, which is then stamped on every packet.
        String sLocalHostLabel = OmniCore.getLocalHostLabel();
        if (sLocalHostLabel != null) {
            m_sLocalHostLabel = sLocalHostLabel;
        }

        // Set up Statistics
        String hostName = targetHost.getHostName();
        m_SenderStatistics = new SenderStatistics(m_sName, hostName, 20);
        m_ComponentStats = m_SenderStatistics;

        Object[] args = new Object[] { m_sTargetHostLabel };
        m_sDescription = omniMessages.descSender(args);
    }

    /**
     * Used in unit tests.
     */
    public Sender(OmniHost targetHost) {
        // Test-harness form with shutdown priority 1. contactServer skips the listener handshake
        // for it.
        super("Sender" + AutoIncrement.getNext(), 1);

        createInputPipe();

        m_sTargetHostLabel = targetHost.getLabel();
        m_sTargetHostName = targetHost.getHostName();
        m_nTargetListenerPort = targetHost.getListenerPort();
        m_refTargetHost = targetHost;

        m_StartedByTest = true;

        // Set up Statistics
        String hostName = targetHost.getHostName();
        m_SenderStatistics = new SenderStatistics(m_sName, hostName, 20);
        m_ComponentStats = m_SenderStatistics;

        m_sDescription = "Sender created by Test Harness";
    }

    /**
     * Activates the channel on the component. If the component is stopped and
     * restartable, it is flagged as ready to restart at once.
     */
    @Override
    public void activateChannel(DataPipe pipe, String sChannelID) {
        super.activateChannel(pipe, sChannelID);

        // Only a stopped, restartable Sender records the activation. isReady then lets it start
        // without waiting out the retry delay.
        if (isStopped() && isRestartable()) {
            m_bChannelActivated = true;

            Object[] args = new Object[] { m_sName, sChannelID };
            LOG.logInfo(omniMessages.componentActiveChannelRestart(args));
        }
    }

    /**
     * Entry point for the thread's execution.
     */
    @Override
    public void run() {
        Packet op;
        PacketReader pktReader;

        String sError = null;
        boolean bDiedNormally = false;
        boolean bConnectionError = false;

        boolean bFirstPacket = true;
        LOG.logInfo("NETDBG: Sender entering run loop.");
        Object[] argMsg = new Object[] { m_sName };
        LOG.logInfo(omniMessages.componentRunning(argMsg));

        setState(State.STATE_RUNNING);

        // Reset 'channel enabled' flag
        if (m_bChannelActivated) {
            // A channel activated while the Sender was stopped clears this flag, so establishFlow
            // does not re-enable all channels on this start.
            m_bWeDisabledChannels = false;
        }
        // The activation is consumed on every start, so the isReady bypass of the restart delay
        // applies to one start only.
        m_bChannelActivated = false;

        argMsg[0] = getInputPipe().getName();
        LOG.logInfo(omniMessages.senderInputPipe(argMsg));

        pktReader = getInputPipe().getPacketReader(1);

        omniMessages.unexpectedInternalError();
        getRetryInterval();

        // This is captured before establishFlow so that channels disabled by an earlier failed run
        // are re-enabled only once the new connection and feedback receiver exist.
        boolean bEnableChannels = m_bWeDisabledChannels;
        try {
        	LOG.logInfo("NETDBG: Sender calling establish flow.");
            establishFlow(bEnableChannels);
            m_bWeDisabledChannels = false;

            op = null;
            boolean bConnected = true;

            // Each pass sends packets until processPackets returns. If no shutdown is set and the
            // link is still up, the loop calls it again with any unsent packet. If the link has
            // dropped, the error text is set, all input channels are disabled and emptied, and the
            // next pass falls through to the exit with bDiedNormally false, so the finally block
            // reports a connection error and a restart delay can be scheduled.
            while (true) {
                if (bConnected) {
                    // op carries a packet whose write failed, so the next call sends it before
                    // reading new ones.
                    op = processPackets(pktReader, op);
                    if (!isShutdownSet()) {
                        synchronized (m_connectLock) {
                            bConnected = m_bConnected;
                            bConnectionError = !bConnected;
                        }
                        if (!bConnected) {
                            Object[] arg = new Object[1];
                            arg[0] = m_sTargetHostLabel;
                            sError = omniMessages.targetConnectFailure(arg);
                            // Packets still queued in the pipe are dropped. m_bWeDisabledChannels
                            // tells exitWithError not to repeat this, and tells the next run to
                            // re-enable the channels after reconnecting.
                            m_inputPipe.disableAllChannels(null);
                            m_inputPipe.emptyDataPipe();
                            m_bWeDisabledChannels = true;
                            LOG.logInfo(omniMessages.disabledAllChannels());
                        }
                        continue;
                    }
                }
                bDiedNormally = isShutdownSet();
                break;
            }
        } catch (ConnectFailException e) {
            sError = e.getMessage();
            bConnectionError = true;
        } catch (Throwable e) {
            sError = omniMessages.componentCaughtThrowable(new Object[] { m_sName, e.toString() });
            LOG.logError(sError, e);
        } finally {
            try {
                setState(State.STATE_STOPPING);
                pktReader.close();
            } catch (Exception e) {
                LOG.logInfo("Error occurred in finally block during packet reader close:" + e.getMessage());
            }

            try {
                reset();
            } catch (Exception e) {
                LOG.logInfo("Error occurred in finally block during reset:" + e.getMessage());
            }

            if (!bDiedNormally) {
            	exitWithError(sError, bConnectionError);
            } else {
            	exitWithSuccess();
            }
        }
    }

    /**
     * This method returns a string description of the Sender's use.
     */
    @Override
    public String getDescription() {
        return m_sDescription;
    }

    /**
     * Returns whether an instantiable component matches a template.
     */
    @Override
    public boolean matchesTemplate(AbstractComponent template) {
        if (!(template instanceof Sender)) return false;

        Sender senderTemplate = (Sender) template;

        // A template with a null target label, as the template constructor leaves it, matches any
        // Sender. Otherwise the labels must be equal.
        if (senderTemplate.m_sTargetHostLabel != null && !m_sTargetHostLabel.equals(senderTemplate.m_sTargetHostLabel)) return false;

        return true;
    }

    /**
     * Method to help the Garbage Collector.
     */
    @Override
    public void destroy() {
        super.destroy();
        m_coupler = null;
    }

    /**
     * Is component is ready to start? Returns true if the super class is ready
     * AND if the current time is after the next start time.
     */
    @Override
    public boolean isReady() {
        // Beyond the base check, a start is allowed in three cases. A channel was activated while
        // stopped, which skips the retry delay. No restart time was ever set (0). Or the scheduled
        // restart time has passed.
        if (!super.isReady()) {
            // superclass says we're not ready
            return false;
        }

        // Must also be after retry interval if one was set.
        return m_bChannelActivated || m_lStartTime == 0 || System.currentTimeMillis() >= m_lStartTime;
    }

    /**
     * Stops the component and closes the socket to the receiver, if any.
     */
    @Override
    public void stop() {
        super.stop();

        Socket socket;
        synchronized (m_connectLock) {
            socket = m_socReceiver;
        }
        // Closing the socket from the calling thread makes a blocked write in the sender thread
        // fail with an IOException, which ends its write loop.
        try {
            if (socket != null) socket.close();
        } catch (IOException io) {
            // do nothing
        }
    }

    /**
     * Update method is called when a message pssses over the endpoint
     * connection.
     */
    @Override
    public void update(Observable subject, Object arg) {
        if (!(arg instanceof AbstractMessage)) return;

        AbstractMessage message = (AbstractMessage) arg;
        String sDispatcher = message.getDispatcher();
        // A null dispatcher counts as foreign, so such messages are still handled.
        if (sDispatcher != null && m_sName.equals(sDispatcher)) return;

        if (message instanceof SocketDisconnectMessage) {
            LOG.logInfo(omniMessages.senderConnectionLostNotice());
            synchronized (m_connectLock) {
                m_bConnected = false;
            }
            // Set outside the lock. It only silences the write-failure warning in
            // handleStreamIOError once the partner has announced its disconnect.
            m_bPartnerShutdown = true;
            // Wakes the sender thread if it is blocked reading the input pipe. readPacket then
            // throws InterruptedException, processPackets returns, and run sees m_bConnected false
            // and takes the connection-error exit.
            interrupt();
        } else if (message instanceof ChannelMessage) {
            handleChannelMessage((ChannelMessage) message);
        }
    }

    /**
     * Exits normally.
     */
    private void exitWithSuccess() {
        // Make sure we are no longer restartable.
        setRestartable(false);
        exitThread(State.STATE_STOPPED_NORMAL);
    }

    /**
     * Exits with an error status.
     * 
     * @param sError
     *            error text
     * @param bConnectionError
     *            if true the error was a connection failure and a restart
     *            time is set
     */
    private void exitWithError(String sError, boolean bConnectionError) {
        // Skipped when run already disabled and emptied the pipe on detecting the lost link.
        if (!m_bWeDisabledChannels) {
            m_inputPipe.disableAllChannels(null);
            m_inputPipe.emptyDataPipe();
            m_bWeDisabledChannels = true;
        }

        // Check for restartable
        if (isRestartable() && bConnectionError) {
            // The interval is in seconds, so 180 gives a next start 180000 ms from now, and
            // isReady refuses to start until then. Non-connection errors and non-restartable
            // components get no delay.
            setNextStartTime(SENDER_LOST_CONN_RETRY_INTERVAL * 1000);
        }

        // exitThread gets an empty text rather than null when no error message was built.
        if (sError == null) sError = "";

        exitThread(State.STATE_STOPPED_ERROR, sError);
    }

    /**
     * Sets the target host for a template.
     * 
     * @param targetHost
     *            OmniHost target host
     */
    void setTemplateTargetHost(OmniHost targetHost) {
        // Ignored on real components. Only the label, host name and port are copied;
        // m_refTargetHost stays unset.
        if (!m_bTemplate) return;

        m_sTargetHostLabel = targetHost.getLabel();
        m_sTargetHostName = targetHost.getHostName();
        m_nTargetListenerPort = targetHost.getListenerPort();
    }

    /**
     * Establishes the flow over the network to the partner module.
     * 
     * @param bEnableChannels
     *            boolean true enables channels in the input pipe after
     *            creating the flow
     * @throws ConnectFailException
     */
    private void establishFlow(boolean bEnableChannels) throws ConnectFailException {
        try {
            Object[] argMsg = new Object[] { m_sTargetHostLabel, m_nTargetListenerPort };
            String msgKey = omniMessages.senderContactingServer(argMsg);
            if (m_refTargetHost.useSSL()) {
                msgKey = omniMessages.senderContactingServerSsl(argMsg);
            }
            LOG.logInfo(msgKey, true);
            contactServer();
            argMsg[0] = m_sTargetHostLabel;
            LOG.logInfo(omniMessages.targetConnectionOk(argMsg), true);
        } catch (ConnectFailException e) {
            Object[] arg = new Object[1];
            arg[0] = m_sTargetHostLabel;
            String sConnectError = omniMessages.targetConnectFailure(arg);
            // The original message is replaced by the generic target-connection failure text. The
            // specific cause was logged where it occurred.
            ConnectFailException rethrow = new ConnectFailException(sConnectError);
            throw rethrow;
        }

        // The feedback receiver needs m_socReceiver, which contactServer has just set. Channels
        // are re-enabled only after it is running.
        startFeedbackReceiver(m_refTargetHost);

        // Re-enable channels that an earlier run disabled
        if (bEnableChannels) {
            m_inputPipe.enableAllChannels(null);
            LOG.logInfo(omniMessages.enabledAllChannels());
        }
    }

    /**
     * Contacts the listener on the target host, starts the target core and
     * opens the output stream to it.
     * 
     * @throws ConnectFailException
     * @return nPort to connect to core on.
     */
    private int contactServer() throws ConnectFailException {
        int nPort = 0;
        Socket socListener = null;

        // The state shows WAIT_NETWORK for the whole handshake and is put back in finally on
        // success or failure.
        State oldState = setState(State.STATE_WAIT_NETWORK);
        try {
            // Create the listener socket
            Object[] arg = new Object[1];
            arg[0] = m_sTargetHostLabel;
            String sConnectError = omniMessages.targetConnectFailure(arg);

            // Under the test constructor no listener handshake is done. The host's listener port
            // is used directly as the core port.
            if (!m_StartedByTest) {
            	LOG.logInfo("NETDBG: Sender calling connectToListener.");
                socListener = connectToListener();
                if (socListener == null) throw new ConnectFailException(sConnectError);

                // Start the kernel up, send request to get it started
                nPort = startTargetCore(m_sTargetHostLabel, socListener);
                if (nPort == 0) throw new ConnectFailException(sConnectError);
            } else {
                nPort = m_nTargetListenerPort;
            }
            LOG.logDebug("NETDBG: Sender connecting to core using port " + nPort);

            // Create and open the sender's socket to core, wrap in an
            // ObjectOutputStream
            Socket socket = connectToCore(nPort);

            if (socket == null) throw new ConnectFailException(sConnectError);

            LOG.logDebug("NETDBG: Sender opening output stream. Remote port is " + socket.getPort() + " ip=" + socket.getInetAddress());
            m_objOutStream = openStream(socket);
            // Sends anything the stream wrote while being constructed, such as an object stream
            // header, so the partner is not left waiting for it until the first packet.
            m_objOutStream.flush();

            // Since we now have an open stream to the partner
            // we're considered 'connected'.
            synchronized (m_connectLock) {
                // m_bConnected and m_socReceiver change together under m_connectLock because
                // stop() and update() read or clear them from other threads.
                m_bConnected = true;
                m_socReceiver = socket;
            }

            // Write out socket buffer sizes
            if (LOG.isDebugEnabled()) {
                Object[] argMsg2 = new Object[2];
                argMsg2[0] = new Integer(socket.getSendBufferSize());
                argMsg2[1] = new Integer(socket.getReceiveBufferSize());
                LOG.logDebug(omniMessages.senderSocketBuffers(argMsg2));
            }

        } catch (IOException except) {
            // Failures while opening the stream or querying buffer sizes become
            // ConnectFailException, so callers see one failure type.
            Object[] argMsg = new Object[2];
            argMsg[0] = m_sTargetHostName;
            argMsg[1] = except.getMessage();
            String sError = omniMessages.objectOutputStreamFailure(argMsg);
            LOG.logError(sError);
            throw new ConnectFailException(sError);
        } finally {
            // Restore the state we had before contacting the server.
            setState(oldState);
            // shut down the listener socket
            try {
                // The listener socket only serves the handshake. It is closed on every path, which
                // also closes the reader and writer startTargetCore built on it.
                if (socListener != null) socListener.close();
            } catch (IOException io) {
                // do nothing
            }
        }

        return nPort;
    }

    /**
     * Tries the IP address first, then the host name, at most once each. A form that works is
     * remembered in m_nConnectPreference, and from then on only that form is tried. After an IP
     * success the host name is never tried; after a host-name success the IP is skipped. Returns
     * null when no attempt succeeds. Failures are logged, not thrown.
     */
    private Socket connectToListener() {
        Socket socListener = null;

        boolean bSSLA = m_refTargetHost.isSSLA();
        boolean bSSLE = m_refTargetHost.isSSLE();
        LOG.logInfo("NETDBG: Sender entering connectToListener. bSSLA =" + bSSLA + " bSSLE " + bSSLE);
        for (int i = 0; i < 2 && socListener == null; i++) {
            String sConnStr = "";
            int nTryPreference;
            if (i == 0) {
                // With no IP address known, the first pass is skipped and only the host name is
                // tried.
                if (m_nConnectPreference == PREFERENCE_HOST_NAME || m_refTargetHost.getHostAddress() == null) {
                	LOG.logInfo("NETDBG: Sender skipping because ip address is null");
                    continue;
                }
                sConnStr = m_refTargetHost.getHostAddress();
                nTryPreference = PREFERENCE_IP_ADDRESS;
            } else {
                if (m_nConnectPreference == PREFERENCE_IP_ADDRESS) continue;
                sConnStr = m_sTargetHostName;
                nTryPreference = PREFERENCE_HOST_NAME;
            }

            try {
                // Create socket to end point listener
                String sLocalHost = OmniCore.getLocalHost().getHostName();
                LOG.logDebug("NETDBG: Sender creating listener socket i= " + i + " sLocalHost= " + sLocalHost + " sConnStr= " + sConnStr + " port= " + m_nTargetListenerPort);
                socListener = OmniSocketFactory.createSocket(sLocalHost, sConnStr, m_nTargetListenerPort, bSSLA, bSSLE, null);
                m_nConnectPreference = nTryPreference;

            } catch (UnknownHostException except) {
                Object[] argMsg = new Object[2];
                argMsg[0] = sConnStr;
                argMsg[1] = m_sTargetHostLabel;
                LOG.logError(omniMessages.senderBadHostname(argMsg));
            } catch (IOException except) {
                Object[] argMsg = new Object[3];
                argMsg[0] = sConnStr;
                argMsg[1] = new Integer(m_nTargetListenerPort);
                argMsg[2] = except.getMessage();
                LOG.logError(omniMessages.listenerContactFailed(argMsg));
            }
        }

        return socListener;
    }

    /**
     * Attempts to start the kernel on the target.
     * 
     * @param sTargetHostLabel
     * @param socListener
     * @return int port number of socket to Core if OK; 0 if failed.
     */
    private int startTargetCore(String sTargetHostLabel, Socket socListener) {
        // Line protocol with the listener, UTF-8, one message per line. It reads a greeting whose
        // first token must be +HELLO, then sends CONNECT with the quoted model name and the quoted
        // --hl:<target label> argument, then reads the reply. +STARTED or +CONNECTED carries the
        // core port as its third argument, so "+STARTED a b 5001" gives 5001. Every failure yields
        // 0. The reader and writer are not closed here; contactServer closes the listener socket
        // afterwards.
        int nPort = 0;

        String sReply = null;
        StringTokenizer tokens1 = null;
        BufferedReader strListenerIn = null;
        BufferedWriter strListenerOut = null;
        Object[] argMsg = new Object[] { null };

        try {
        	LOG.logDebug("NETDBG: preparing to start kernel on the target, open Listener socket.");
            // Open up streams to the open listener socket.
            String sClientSignature = socListener.getInetAddress().toString() + ":" + socListener.getPort();

            // When the socket log is at debug level, both directions of the handshake are wrapped
            // to log the raw traffic. The text is UTF-8 either way.
            strListenerIn = new SafeBufferedReader(new InputStreamReader(
                    SOCKET_LOG.isDebugEnabled() ? new LoggedInputStream(socListener.getInputStream(), SOCKET_LOG, Level.DEBUG, "received from " + sClientSignature + " - ")
                            : socListener.getInputStream(), "UTF8"));
            strListenerOut = new BufferedWriter(new OutputStreamWriter(SOCKET_LOG.isDebugEnabled() ? new LoggedOutputStream(socListener.getOutputStream(),
                    SOCKET_LOG, Level.DEBUG, "sent back to " + sClientSignature + " - ") : socListener.getOutputStream(), "UTF8"));

            // Read the listener's greeting, which must be +HELLO.
            sReply = strListenerIn.readLine();
            // A null line means the listener closed the connection before sending its greeting.
            if (sReply == null) {
                return 0;
            }
            sReply.trim();
            LOG.logInfo("NETDBG: sender trying to start kernel, reply is " + sReply);

            if (LOG.isDebugEnabled()) {
                argMsg[0] = sReply;
                LOG.logDebug(omniMessages.senderReceivedString(argMsg));
            }

            // Now we have a listener socket open on the other end.
            tokens1 = new StringTokenizer(sReply);
            String sTemp;
            boolean bGoodResponse = false;

            String sCommandName = getNextToken(tokens1);
            // Any other greeting leaves bGoodResponse false and is logged below as an unknown
            // response.
            if (sCommandName.equalsIgnoreCase("+HELLO")) {
                // Send the CONNECT request with the model name and the
                // target host label.
                String sSendStr = "CONNECT " + QuotedStringTokenizer.getQuotedString(OmniCore.getModelName(), '"') + " "
                        + QuotedStringTokenizer.getQuotedString("--hl:" + sTargetHostLabel);

                LOG.logInfo("NETDBG: sender trying to start kernel, sending msg to target  " + sSendStr);

                if (LOG.isDebugEnabled()) {
                    argMsg[0] = sSendStr;
                    LOG.logDebug(omniMessages.senderSendingString(argMsg));
                }

                strListenerOut.write(sSendStr);
                strListenerOut.newLine();
                strListenerOut.flush();

                // Get reply to connect request.
                sReply = strListenerIn.readLine();
                // Null here means the listener closed the connection without answering CONNECT.
                if (sReply == null) {
                    return 0;
                }
                sReply.trim();

                if (LOG.isDebugEnabled()) {
                    argMsg[0] = sReply;
                    LOG.logDebug(omniMessages.senderReceivedString(argMsg));
                }

                LOG.logInfo("NETDBG: sender trying to start kernel, connect response  " + sReply);

                // A successful reply carries the port number to talk to
                // as its third argument.
                QuotedStringTokenizer tokens2 = new QuotedStringTokenizer(sReply, '"');

                sCommandName = getNextToken(tokens2);
                if (sCommandName.equalsIgnoreCase("+STARTED") || sCommandName.equalsIgnoreCase("+CONNECTED")) {
                    // Successfully connected to listener
                    bGoodResponse = true;
                    sTemp = getNextToken(tokens2); // skip first argument
                    sTemp = getNextToken(tokens2); // skip second argument
                    sTemp = getNextToken(tokens2); // third argument, port number
                    // A missing port argument comes back as "" from getNextToken and, like a
                    // non-numeric one, throws NumberFormatException. That is caught below as a
                    // response error with port 0.
                    nPort = Integer.parseInt(sTemp);
                    LOG.logDebug("NETDBG: sender trying to start kernel, got receiver port " + nPort);
                } else if (sCommandName.equalsIgnoreCase("-ERR")) {
                    bGoodResponse = true;
                    // start up failed. stop module from running. Reply is
                    // "-ERR <message>"
                    Object[] argMsg1 = new Object[2];
                    argMsg1[0] = sTargetHostLabel;
                    argMsg1[1] = sReply;
                    LOG.logError(omniMessages.targetCoreConnectFailed(argMsg1));
                    nPort = 0;
                    Object[] argMsg2 = new Object[1];
                    argMsg2[0] = sTargetHostLabel;
                    LOG.logError(omniMessages.senderStoppingConnectError(argMsg2));
                    m_inputPipe.disableAllChannels(null);
                    m_inputPipe.terminateAllChannels(null);
                    setRestartable(false);
                    setShutdown();
                }
            }

            if (!bGoodResponse) {
                Object[] argMsg2 = new Object[1];
                argMsg2[0] = sReply;
                LOG.logError(omniMessages.unknownTargetResponse(argMsg2));
                nPort = 0;
            }
        } catch (IOException except) {
            Object[] argMsg3 = new Object[2];
            argMsg3[0] = sTargetHostLabel;
            argMsg3[1] = except.getMessage();
            LOG.logError(omniMessages.listenerSocketIoError(argMsg3));
            nPort = 0;
        } catch (NumberFormatException except) {
            Object[] argMsg3 = new Object[3];
            argMsg3[0] = sReply;
            argMsg3[1] = sTargetHostLabel;
            argMsg3[2] = except.getMessage();
            LOG.logError(omniMessages.listenerResponseError(argMsg3));
            nPort = 0;
        }

        return nPort;
    }

    /**
     * Uses the same address order and remembered preference as connectToListener, so the core is
     * reached by the form that reached the listener. Returns null when every attempt fails.
     */
    private Socket connectToCore(int nPort) {
        Socket socKernel = null;
        LOG.logDebug("NETDBG: Sender entering connectToCore.");

        for (int i = 0; i < 2 && socKernel == null; i++) {
            String sConnStr = m_sTargetHostName;
            int nTryPreference;
            if (i == 0) {
                if (m_nConnectPreference == PREFERENCE_HOST_NAME || m_refTargetHost.getHostAddress() == null) {
                    continue;
                }
                sConnStr = m_refTargetHost.getHostAddress();
                nTryPreference = PREFERENCE_IP_ADDRESS;
                LOG.logDebug("NETDBG: Sender connecting to target kernel using ip addr " + sConnStr);
            } else {
                if (m_nConnectPreference == PREFERENCE_IP_ADDRESS) continue;
                sConnStr = m_sTargetHostName;
                nTryPreference = PREFERENCE_HOST_NAME;
                LOG.logInfo("NETDBG: Sender connecting to target kernel using host name " + sConnStr);
            }

            try {
                // Create socket to the target core
                String sLocalHost = OmniCore.getLocalHost().getHostName();
                socKernel = OmniSocketFactory.createSocket(sLocalHost, sConnStr, nPort, m_refTargetHost.isSSLA(), m_refTargetHost.isSSLE(), false, null);
                LOG.logDebug("NETDBG: Sender creating target socket, localhost=" + sLocalHost + " connect string=" + sConnStr 
                						+ " connect port=" + nPort + " using SSLA " + m_refTargetHost.isSSLA() + " using SSLE " + m_refTargetHost.isSSLE());
                socKernel.setTcpNoDelay(true); // disable Nagle's algorithm
				m_nConnectPreference = nTryPreference;
			}
			catch (UnknownHostException except) {
				Object[] argMsg = new Object[2];
				argMsg[0] = sConnStr;
				argMsg[1] = m_sTargetHostLabel;
				LOG.logError(omniMessages.senderBadHostname(argMsg));
			}
			catch (IOException except) {
				Object[] argMsg = new Object[2];
				argMsg[0] = sConnStr;
				argMsg[1] = Integer.valueOf(nPort);
				LOG.logError(omniMessages.kernelContactFailed(argMsg));
				LOG.logInfo("Reason for connect error: " + except.getMessage());
			}
        }
		return socKernel;
	}

    /**
     * Reads packets from the input pipe and writes them to the data output
     * stream for transmission to target server.
     * <p>
     * If a write fails, the packet already read is returned so that it can be
     * resent after a restart.
     * 
     * @param pktReader
     *            the packet reader to read packets from
     * @param savedPacket
     *            a saved packet after a restart
     * @return a packet if there were errors in the read or write cycle. This
     *         value will be null under normal termination.
     */
    private Packet processPackets(PacketReader pktReader, Packet savedPacket) {
        m_senderStatistics stats = new m_senderStatistics();
        Object[] argMsg = new Object[1];
        argMsg[0] = m_sTargetHostLabel;
        LOG.logInfo(omniMessages.senderEnteringReadLoop(argMsg));

        // Byte and packet totals are only started and reported when debug logging is on.
        if (LOG.isDebugEnabled()) {
            LOG.logDebug(omniMessages.senderStatisticsStart());
            stats.startCollecting(System.currentTimeMillis());
        }

        Packet op = null;
        try {
            while (!isShutdownSet()) {
            	inTimer.reset();
                // A packet left from a failed write goes out before anything new is read.
                if (savedPacket != null) {
                    // We saved the packet when the last restart happened
                    op = savedPacket;
                    savedPacket = null;
                } else {
                    op = readPacket(pktReader, inTimer);
                }

                // A null packet ends this pass. run then decides from the shutdown and connection
                // flags whether to call again.
                if (op == null) {
                    break;
                }

                inTimer.updateCount(op.getRowCount(), op.getSize());
                if(inTimer.hasStatistics()) {
                	LOG.logInfo(inTimer.toString());
                }

                outTimer.reset();
                outTimer.start();
                // Each packet is stamped with this host's label before sending.
                op.setHostLabel(m_sLocalHostLabel);
                boolean bSuccess = writePacket(op);

                if (!bSuccess) {
                	// save the packet if writePacket failed so it can be reused after reconnect.
                    break;
                }

                stats.nCountBytes += op.getSize();
                stats.nPacketCount++;
                		
                outTimer.updateCount(op.getRowCount(), op.getSize());
                if(outTimer.hasStatistics()) {
                	LOG.logInfo(outTimer.toString());
                }

                // Cleared after a good write, so only an unsent packet is ever returned.
                op = null;
            }
        } catch (InterruptedException e) {
            // we can do nothing here
            op = null;
        }

        if (isShutdownSet()) {
            LOG.logInfo(omniMessages.senderShutdownActive());
        }

        if (LOG.isDebugEnabled()) {
            LOG.logDebug(omniMessages.senderStatisticsStop());
            stats.stopAndReport();
        }

		// Return the packet for possible resend.
		return op;
	}

    private Packet readPacket(PacketReader pktReader, RowTimer inTimer) throws InterruptedException {
        Packet op = null;
        State oldState = setState(State.STATE_WAIT_PIPE_READ);
        try {
            // Passes the 50 ms row delay and the input timer to the reader. The state shows
            // WAIT_PIPE_READ while this call blocks.
            op = pktReader.readPacket(ROW_MAX_DELAY_MILLIS, inTimer);
        } catch (InterruptedException e) {
            LOG.logInfo(omniMessages.senderInterruptedWaiting());
            throw e;
        } finally {
            setState(oldState);
        }
        return op;
    }

    private boolean writePacket(Packet op) {
        boolean bSuccess = false;
        State oldState = setState(State.STATE_WAIT_NETWORK);
        try {
            m_objOutStream.writeObject(op);
            // ObjectOutputStream remembers every object it has written and sends later writes of
            // the same object as back-references. Resetting after each packet makes every write
            // carry the packet's full current contents and keeps that table from growing for the
            // life of the connection.
            resetOutputStream();
            bSuccess = true;
        } catch (IOException except) {
            // Failure is reported only through m_bConnected and the false return. processPackets
            // then stops and hands the unsent packet back.
            handleStreamIOError(except);
        } finally {
            setState(oldState);
        }
        return bSuccess;
    }

    /**
     * Resets the output stream so that modifications to the data are then
     * transmitted across the network.
     * 
     * @throws IOException
     */
    private void resetOutputStream() throws IOException {
        ObjectOutputStream oos = m_objOutStream;

        if (oos != null) {
            oos.reset();
        }
    }

    /**
     * Handles errors from an IOException raised by the output stream.
     */
    private void handleStreamIOError(IOException except) {
        // The warning is suppressed while the kernel is shutting down or after the partner sent a
        // disconnect. The connected flag is cleared either way, and run reads it to choose the
        // error exit.
        if (!RequestManager.isKernelShuttingDown() && !m_bPartnerShutdown) {
            Object[] argMsg = new Object[2];
            argMsg[0] = m_sTargetHostLabel;
            argMsg[1] = except.getMessage();
            LOG.logWarning(omniMessages.senderWriteFailed(argMsg));
        }

        synchronized (m_connectLock) {
            m_bConnected = false;
        }
    }

    /**
     * Re-establishes the flow to the partner module.
     * 
     * @return boolean true if successful; false if not
     */
    private boolean reestablishFlow() throws InterruptedException {
        boolean bConnected = retryConnect();
        if (!bConnected) {
            return false;
        }

        startFeedbackReceiver(m_refTargetHost);
        return true;
    }

    /**
     * Tries to reconnect to the partner machine.
     * 
     * @return boolean true if the reconnect was successful
     */
    private boolean retryConnect() throws InterruptedException {
        boolean bConnected = false;

        int nMaxRetryCount = 5; // 5 retries
        int nSleepTime = 10;
        int nRetryCount = 0;

        closeStream();
        closeSocket();

        for (nRetryCount = 0; nRetryCount < nMaxRetryCount; nRetryCount++) {
            Object[] argMsg = new Object[2];
            argMsg[0] = new Integer(nRetryCount + 1);
            argMsg[1] = new Integer(nSleepTime);

            LOG.logInfo(omniMessages.senderReconnectAttempt(argMsg), true);

            // try to connect. will throw an exception if it fails.
            try {
                contactServer();
                Object[] argHost = new Object[1];
                argHost[0] = m_sTargetHostLabel;
                LOG.logInfo(omniMessages.senderReconnectSuccess(argHost), true);
                bConnected = true;
                break;
            } catch (ConnectFailException except) {
                Object[] argMsg2 = new Object[1];
                argMsg2[0] = except.getMessage();
                LOG.logInfo(omniMessages.senderReconnectFailed(argMsg2));
            }

            // Wait for a bit before retrying after logging the retry attempt
            State oldState = setState(State.STATE_WAIT_WORK);
            try {
                Thread.sleep(10 * 1000);
            } finally {
                setState(oldState);
            }
        }

        if (!bConnected) {
            Object[] argMsg = new Object[1];
            argMsg[0] = new Integer(nMaxRetryCount);

            LOG.logError(omniMessages.senderReconnectAttempts(argMsg));
        }

        return bConnected;
    }

    /**
     * Obtains a user-set retry intervall if there is one. This may override the
     * Sender's lost connection retry interval.
     */
	private void getRetryInterval() {

		// Attempt to get server properties
		ComponentProperties serverProps = ComponentProperties.getInstance();

		// The value is in seconds. -1 means unset and keeps the current interval, which is 180
		// unless overridden earlier. It is read on every run.
		int userRetry = serverProps.getSenderRetryInterval();
		// -1 means no interval was set
		if (userRetry != -1) {
			LOG.logInfo("Value that over-rides Sender's lost connection "
							+ "retry interval was read for this host and set to " + userRetry
							+ " secs");
			SENDER_LOST_CONN_RETRY_INTERVAL = userRetry;
		}
	}

    /**
     * Method to handle the opening of the data stream
     */
    private ObjectOutputStream openStream(Socket socket) throws IOException {
        LOG.logDebug("NETDBG: opening socket to core");
        
        int numberOfCores = Runtime.getRuntime().availableProcessors();
        LOG.logInfo("Available Processors: " + numberOfCores);
        // At least 6 threads, more only from 14 cores up. For example, 4 cores give 6 and 16 cores
        // give 8.
        int nThreads = Math.max(numberOfCores/2, 6);
        // The pool is shared by the compression and serialization stages and lives until
        // closeStream shuts it down.
        m_executorService = Executors.newFixedThreadPool(nThreads);
        LOG.logInfo("Executor service thread pool created with " + nThreads + " threads");
        
        // Given to the object stream as its destroyer. A Packet passed to it is destroyed;
        // anything else is left alone.
        Consumer<Object> objDestroyer = (obj) -> {
    		if (obj instanceof Packet) {
    			((Packet) obj).destroy();
    		}
    	};
        
        ObjectOutputStream outputStream = new ParallelObjectOutputStream(new ParallelGZIPOutputStream(socket.getOutputStream(), 
        		20, m_executorService, nThreads, true), 10, m_executorService, 
        		nThreads, false, objDestroyer);
        
        return outputStream;
    }

    /**
     * Method to handle the closing of the data stream
     */
    private void closeStream() {
        try {
            if (m_objOutStream != null) {
                m_objOutStream.close();
            }
        } catch (IOException except) {
            LOG.logInfo("IOException caught: " + except.getMessage());
        } finally {
            m_objOutStream = null;
            // No executor exists if the stream was never opened
            if (m_executorService != null) {
                // shutdownNow interrupts tasks still running and drops queued ones, so no worker
                // thread outlives the connection.
                m_executorService.shutdownNow();
                m_executorService = null;
            }
        }

        // Cleared even when close failed, so run treats the link as down.
        synchronized (m_connectLock) {
            m_bConnected = false;
        }
    }

    /**
     * Closes relevant sockets
     */
    private void closeSocket() {
        try {
            // The socket is closed outside the lock; only the shared fields are changed under it.
            if (m_socReceiver != null) m_socReceiver.close();
        } catch (IOException io) {
            // do nothing
        }

        synchronized (m_connectLock) {
            m_socReceiver = null;
            m_bConnected = false;
        }
    }

    /**
     * Creates and starts the acknowledgement receiver thread. This thread
     * receives any messages from the end point connection and acts on them.
     * 
     * @param targetHost
     *            OmniHost
     */
    private void startFeedbackReceiver(OmniHost targetHost) {
        LOG.logInfo(omniMessages.senderFeedbackReceiver());

        // One coupler is kept across connections. This Sender observes it, so disconnect and
        // channel messages from the receiver arrive in update().
        if (m_coupler == null) {
            m_coupler = new ComponentCoupler();
            m_coupler.addObserver(this);
        }
        // The receiver gets a shutdown priority one above this Sender's.
        FeedbackReceiver fdbkReceiver = new FeedbackReceiver(m_nShutdownPriority + 1, targetHost, m_socReceiver, m_coupler);
        fdbkReceiver.start();
    }

    /**
     * Helper method to do the reset work.
     */
    private void reset() {
        // Close socket and stream
        closeStream();
        closeSocket();

        // Delete the coupling to the acker thread, if any.
        if (m_coupler != null) {
            // Detaching stops messages from the closed connection's feedback receiver from
            // reaching this Sender.
            m_coupler.deleteObserver(this);
            m_coupler = null;
        }
    }

    /**
     * Acts on channel messages received through the coupler.
     * 
     * @param chMsg
     *            ChannelMessage
     */
    private void handleChannelMessage(ChannelMessage chMsg) {
        if (m_inputPipe != null) {
            String[] arChannelIDs = chMsg.getChannels();
            String sSessionID = chMsg.getSessionID();

            // Types 1, 2 and 3 disable, enable and terminate the listed input channels. Other
            // types, and a Sender without an input pipe, ignore the message.
            switch (chMsg.getMessageType()) {
            case 1: // disable channels
                pipeDisableInChannels(arChannelIDs, sSessionID);
                break;
            case 2: // enable channels
                pipeEnableInChannels(arChannelIDs, sSessionID);
                break;
            case 3: // terminate channels
                pipeTerminateInChannels(arChannelIDs, sSessionID);
                break;
            default:
                // Do nothing with other messages here
                return;
            }
        }
    }

    /**
     * pipeDisableInChannels
     * 
     * @param sInChannelIds
     *            String[]
     * @param sSessionID
     *            String
     */
    private void pipeDisableInChannels(String[] sInChannelIds, String sSessionID) {
        // A null or empty channel list changes nothing.
        if (sInChannelIds == null || sInChannelIds.length == 0) return;

        Object[] args = new Object[] { m_sName, "" };

        if (LOG.isDebugEnabled()) {
            for (int i = 0; i < sInChannelIds.length; ++i) {
                args[1] = sInChannelIds[i];
                LOG.logDebug(omniMessages.componentDisablingInputChannel(args));
            }
        }
        m_inputPipe.disableChannels(sInChannelIds, sSessionID);
    }

    /**
     * pipeTerminateInChannels
     * 
     * @param sInChannelIds
     *            String[]
     * @param sSessionID
     *            String
     */
    private void pipeTerminateInChannels(String[] sInChannelIds, String sSessionID) {
        if (sInChannelIds == null || sInChannelIds.length == 0) return;

        if (LOG.isDebugEnabled()) {
            Object[] args = new Object[] { m_sName, "" };
            for (int i = 0; i < sInChannelIds.length; ++i) {
                args[1] = sInChannelIds[i];
                LOG.logDebug(omniMessages.componentTerminatingInputChannel(args));
            }
        }
        m_inputPipe.terminateChannels(sInChannelIds, sSessionID);
    }

    /**
     * pipeEnableInChannels
     * 
     * @param sInChannelIds
     *            String[]
     * @param sSessionID
     *            String
     */
    private void pipeEnableInChannels(String[] sInChannelIds, String sSessionID) {
        if (sInChannelIds == null || sInChannelIds.length == 0) return;

        if (LOG.isDebugEnabled()) {
            Object[] args = new Object[] { m_sName, "" };
            for (int i = 0; i < sInChannelIds.length; ++i) {
                args[1] = sInChannelIds[i];
                LOG.logDebug(omniMessages.componentEnablingInputChannel(args));
            }
        }
        m_inputPipe.enableChannels(sInChannelIds, sSessionID);
    }

    /**
     * Sets the next start time based on the system clock and given interval.
     * 
     * @param lInterval
     *            retry interval in milliseconds
     */
    private void setNextStartTime(long lInterval) {
        // Stored as an absolute wall-clock time that isReady compares against. The log shows the
        // interval in whole seconds, so 180000 gives 180.
        m_lStartTime = System.currentTimeMillis() + lInterval;

        Object[] args = new Object[] { lInterval / 1000 };
        LOG.logInfo(omniMessages.componentRestartInterval(args));
    }

    /**
     * Returns the next token from the input string tokenizer, skipping any
     * blanks. If there are no more tokens, returns an empty string.
     */
    private static String getNextToken(StringTokenizer st) {
        if (st.hasMoreTokens()) {
            return st.nextToken();
        } else {
            // An empty string rather than null lets callers compare the result without a null
            // check. Parsing it as a port throws NumberFormatException.
            return "";
        }
    }

    /**
     * Returns the next token from the input Quotedstring tokenizer, skipping any
     * blanks. If there are no more tokens, returns an empty string.
     */
    private static String getNextToken(QuotedStringTokenizer st) {
        return st.hasMoreTokens() ? st.nextToken() : "";
    }
}
