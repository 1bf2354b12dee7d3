/*
 * Holds one socket connection to a peer process on the local host at a given port and exchanges
 * serialized objects with it: text control messages in both directions and data rows outward.
 * connect runs the handshake: it opens the socket and object input stream, reads "+Connect Ok",
 * then opens the object output stream and echoes "+Connect Ok". The other methods use the streams
 * it sets, so they need a successful connect first. Inner failures raise
 * ApplyInterruptionException wrapping a DsApplyError, which connect turns into a false result
 * after tearing down. disconnect sends "+End-Of-Request" when it can, then closes and nulls both
 * streams and the socket.
 */
package norrabex.oe.applier.datastage;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import norrabex.msg.OmniLogger;
import norrabex.oe.applier.base.ApplyError;
import norrabex.oe.applier.base.ApplyInterruptionException;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.LoggedInputStream;
import norrabex.util.LoggedOutputStream;

import org.apache.logging.log4j.Level;

final class DsConnection
{

    private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
    /**
     * When this logger is at DEBUG, both object streams are wrapped in LoggedInputStream or
     * LoggedOutputStream with this logger and a prefix naming the port.
     */
    public static final OmniLogger SOCKET_LOG = OmniLogger.getOmniLogger(DsConnection.class.getName() + ".Socket");
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(DsConnection.class);

    /**
     * Protocol tokens are sent as String objects, and a reply must equal a token exactly.
     */
    private static final String MSG_CONNECT_OK = "+Connect Ok";
    private static final String MSG_COMMIT = "+Commit";
    private static final String MSG_COMMIT_FAILED = "-Commit-Failed";
    private static final String MSG_END_REQUEST = "+End-Of-Request";
    private static final String MSG_ROW_TRACE_ON = "+Row-trace-on";
    private static final String MSG_ROW_TRACE_OFF = "+Row-trace-off";

    private final int m_dsPort;
    /**
     * These stream and socket fields stay null until connect sets them, and they are null again
     * after disconnect.
     */
    private Socket m_dsConnection = null;
    private ObjectInputStream m_isDataStage = null;
    private ObjectOutputStream m_osDataStage = null;

    DsConnection(int portNo)
    {
	m_dsPort = portNo;
    }

    /**
     * The input stream is opened first, and the ObjectInputStream constructor blocks until the
     * peer's stream header arrives. The peer's greeting is also read before this side's output
     * stream exists, so the peer must send its header and "+Connect Ok" without waiting for this
     * side's header.
     */
    boolean connect()
    {
	boolean bConnected = false;

	try
	{
	    m_dsConnection = connectToDataStage();
	    m_isDataStage = getDsObjectInputStream();
	    readConnectOkMsg();
	    m_osDataStage = getDsObjectOutputStream();
	    sendMsg(MSG_CONNECT_OK);
	    bConnected = true;

	    try
	    {
		// A one-second pause follows the handshake; an interrupt only cuts it short, and connect
		// still returns true.
		Thread.sleep(1000);
	    }
	    // CHECKSTYLE:OFF
	    catch (InterruptedException ex)
	    {
		// Deliberately empty
	    }
	    // CHECKSTYLE:ON
	}
	catch (ApplyInterruptionException e)
	{
	    ApplyError applyError = e.getApplyError();
	    Object[] args = { applyError.getDescription() };
	    LOG.logError(omniMessages.dsErrorConnectStage(args));
	    // Closes whatever the failed step had already opened; if there is no output stream yet, no
	    // end-of-request is sent.
	    disconnect();
	}
	return bConnected;
    }

    /**
     * Sends "+Commit" and blocks for one reply. An exact "+Commit" returns normally,
     * "-Commit-Failed" raises the commit-failed error, and any other string raises a bad-reply
     * error that quotes it.
     */
    void sendCommitAcknowledgeReply() throws ApplyInterruptionException
    {


	if (LOG.isDebugEnabled())
	{
	    Object[] args = { MSG_COMMIT };
	    LOG.logDebug(omniMessages.dsSendingMessage(args));
	}

	sendMsg(MSG_COMMIT);

	String sReply = readMsg();

	if (LOG.isDebugEnabled())
	{
	    Object[] args = { sReply };
	    LOG.logDebug(omniMessages.dsReadReply(args));
	}

	if (sReply != null && MSG_COMMIT.equals(sReply))
	{
	    return;
	}

	String sError = null;
	if (sReply != null && MSG_COMMIT_FAILED.equals(sReply))
	{
	    sError = omniMessages.dsCommitFailed(null);
	}
	else
	{
	    Object[] args = { sReply };
	    sError = omniMessages.dsBadCommitReply(args);
	}

	ApplyError applyError = new DsApplyError(sError, false, false);
	throw new ApplyInterruptionException(applyError);
    }

    void sendRow(DsApplierRow applierRow) throws ApplyInterruptionException
    {
	if (LOG.isDebugEnabled())
	{
	    Object[] args = { applierRow.toString() };
	    LOG.logDebug(omniMessages.dsSendingRow(args));
	}

	try
	{
	    m_osDataStage.writeObject(applierRow.getSendingDataRow());
	    m_osDataStage.flush();
	    // reset clears the stream's back-reference table, so later rows are written in full rather
	    // than as handles to earlier objects, and the table does not hold every sent row.
	    m_osDataStage.reset();
	}
	catch (IOException e)
	{
	    Object[] args = { e.getMessage() };
	    String sMsg = omniMessages.dsIoErrorSendingRow(args);
	    // The failing row is attached to the error.
	    ApplyError applyError = new DsApplyError(sMsg, true, false, applierRow);
	    throw new ApplyInterruptionException(applyError);
	}
    }

    void sendRowTraceCommand(boolean bTraceOn) throws ApplyInterruptionException
    {
	if (bTraceOn)
	{
	    sendMsg(MSG_ROW_TRACE_ON);
	}
	else
	{
	    sendMsg(MSG_ROW_TRACE_OFF);
	}
    }

    void disconnect()
    {
	try
	{
	    // The end message is sent only when an output stream exists; a send failure is logged as a
	    // warning and the closes still run.
	    if (m_osDataStage != null)
	    {
		sendMsg(MSG_END_REQUEST);
	    }
	}
	catch (ApplyInterruptionException e)
	{
	    Object[] args = { e.toString() };
	    LOG.logWarning(omniMessages.dsIoErrorSendingEor(args));
	}

	if (LOG.isDebugEnabled())
	{
	    LOG.logDebug(omniMessages.dsClosingSocket(null));
	}

	try
	{
	    // Each close has its own try, so one failure does not skip the rest. The fields are nulled
	    // even when close throws, so a repeat call only writes the debug log.
	    if (m_isDataStage != null)
	    {
		m_isDataStage.close();
	    }
	}
	catch (IOException ioe)
	{
	    Object[] args = { ioe.toString() };
	    LOG.logWarning(omniMessages.dsIoErrorClosingIs(args));
	}

	m_isDataStage = null;

	try
	{
	    if (m_osDataStage != null)
	    {
		m_osDataStage.close();
	    }
	}
	catch (IOException ioe)
	{
	    Object[] args = { ioe.toString() };
	    LOG.logWarning(omniMessages.dsIoErrorClosingOs(args));
	}
	m_osDataStage = null;

	try
	{
	    if (m_dsConnection != null)
	    {
		m_dsConnection.close();
	    }
	}
	catch (IOException ioe)
	{
	    Object[] args = { ioe.toString() };
	    LOG.logWarning(omniMessages.dsErrorClosingSocket(args));
	}
	m_dsConnection = null;
    }

    private Socket connectToDataStage() throws ApplyInterruptionException
    {
	Socket dsSocket = null;
	InetAddress localHost = null;

	try
	{
	    // The peer is reached at the address getLocalHost returns; only the port can be
	    // configured.
	    localHost = InetAddress.getLocalHost();
	}
	catch (UnknownHostException e)
	{

	    Object[] args = { e.getMessage() };
	    String sMsg = omniMessages.dsLocalHostError(args);

	    ApplyError applyError = new DsApplyError(sMsg, false, true);
	    throw new ApplyInterruptionException(applyError);
	}

	LOG.logInfo(omniMessages.dsConnectingPort(new Object[] { new Integer(m_dsPort) }));
	try
	{
	    dsSocket = new Socket(localHost, m_dsPort);
	}
	catch (IOException e)
	{
	    Object[] args = { new Integer(m_dsPort), e.getMessage() };
	    String sMsg = omniMessages.dsIoErrorNewSocket(args);

	    ApplyError applyError = new DsApplyError(sMsg, true, false);
	    throw new ApplyInterruptionException(applyError);
	}
	return dsSocket;
    }

    private ObjectInputStream getDsObjectInputStream() throws ApplyInterruptionException
    {
	ObjectInputStream objIs = null;

	if (LOG.isDebugEnabled())
	{
	    LOG.logDebug(omniMessages.dsAcquiringInputStream());
	}

	try
	{
	    objIs = new ObjectInputStream(new BufferedInputStream(SOCKET_LOG.isDebugEnabled()
								  ? new LoggedInputStream(m_dsConnection.getInputStream(),
											  SOCKET_LOG,
											  Level.DEBUG,
											  "received from ApplyStage on " + m_dsPort + " - ")
								  : m_dsConnection.getInputStream()))
	    {
		@Override
		protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
		{
		    // Only String class descriptors resolve; any other class, or any proxy, fails with
		    // InvalidClassException, which is an IOException and so surfaces in readMsg as a read
		    // error.
		    if (!String.class.getName().equals(desc.getName()))
		    {
			throw new InvalidClassException(desc.getName(), "unexpected class in stream");
		    }
		    return super.resolveClass(desc);
		}

		@Override
		protected Class<?> resolveProxyClass(String[] interfaces) throws IOException, ClassNotFoundException
		{
		    throw new InvalidClassException("proxy class", "unexpected class in stream");
		}
	    };


	}
	catch (IOException e)
	{
	    Object[] args = { e.toString() };
	    String sMsg = omniMessages.dsIoErrorCreatingIs(args);

	    ApplyError applyError = new DsApplyError(sMsg, true, false);
	    throw new ApplyInterruptionException(applyError);
	}

	return objIs;
    }

    private void readConnectOkMsg() throws ApplyInterruptionException
    {

	Object input = null;

	String sReply = readMsg();

	if (sReply != null && MSG_CONNECT_OK.equals(sReply))
	{
	    return;
	}

	Object[] args = { sReply };
	String sMsg = omniMessages.dsBadConnectReply(args);
	ApplyError applyError = new DsApplyError(sMsg, false, false);
	throw new ApplyInterruptionException(applyError);

    }

    private ObjectOutputStream getDsObjectOutputStream() throws ApplyInterruptionException
    {
	ObjectOutputStream objOs = null;

	if (LOG.isDebugEnabled())
	{
	    LOG.logDebug(omniMessages.dsAcquiringOutputStream(null));
	}

	try
	{
	    objOs = new ObjectOutputStream(new BufferedOutputStream(SOCKET_LOG.isDebugEnabled()
								    ? new LoggedOutputStream(m_dsConnection.getOutputStream(),
											     SOCKET_LOG,
											     Level.DEBUG,
											     "sent to ApplyStage on " + m_dsPort + " - ")
								    : m_dsConnection.getOutputStream()));
	}
	catch (IOException e)
	{
	    Object[] args = { e.toString() };
	    String sMsg = omniMessages.dsIoErrorCreatingOs(args);
	    ApplyError applyError = new DsApplyError(sMsg, true, false);
	    throw new ApplyInterruptionException(applyError);
	}

	try
	{
	    // Flushes the stream header the constructor wrote, so the peer's ObjectInputStream
	    // constructor can complete before any message is sent.
	    objOs.flush();
	}
	catch (IOException e)
	{
	    Object[] args = { e.toString() };
	    String sMsg = omniMessages.dsIoErrorFlushingOs(args);
	    ApplyError applyError = new DsApplyError(sMsg, true, false);
	    throw new ApplyInterruptionException(applyError);
	}
	return objOs;
    }

    private void sendMsg(String sMessage) throws ApplyInterruptionException
    {
	if (LOG.isDebugEnabled())
	{
	    Object[] args = { sMessage };
	    LOG.logDebug(omniMessages.dsSendingMsg2(args));
	}
	try
	{
	    // Flushed at once because the buffered socket stream would otherwise keep holding the
	    // message.
	    m_osDataStage.writeObject(sMessage);
	    m_osDataStage.flush();
	}
	catch (IOException e)
	{
	    Object[] args = { sMessage, e.getMessage() };
	    String sMsg = omniMessages.dsIoErrorSendingMsg(args);
	    ApplyError applyError = new DsApplyError(sMsg, true, false);
	    throw new ApplyInterruptionException(applyError);
	}
	if (LOG.isDebugEnabled())
	{
	    LOG.logDebug(omniMessages.dsMsgSent());
	}
    }

    private String readMsg() throws ApplyInterruptionException
    {
	Object input = null;

	if (LOG.isDebugEnabled())
	{
	    LOG.logDebug(omniMessages.dsReadingMsg(null));
	}

	try
	{
	    // Blocks until the peer writes an object.
	    input = m_isDataStage.readObject();
	}
	catch (IOException e)
	{
	    Object[] args = { e.toString() };
	    String sMsg = omniMessages.dsIoErrorReadingIs(args);

	    ApplyError applyError = new DsApplyError(sMsg, true, false);
	    throw new ApplyInterruptionException(applyError);
	}
	catch (ClassNotFoundException e)
	{
	    Object[] args = { e.toString() };
	    String sMsg = omniMessages.dsClassNotFound(args);

	    ApplyError applyError = new DsApplyError(sMsg, false, true);
	    throw new ApplyInterruptionException(applyError);
	}

	// A null object and any non-String object are both protocol errors, so a caller only ever
	// receives a non-null String.
	if (input == null)
	{
	    String sMsg = omniMessages.dsNullInitialConn(null);

	    ApplyError applyError = new DsApplyError(sMsg, false, false);
	    throw new ApplyInterruptionException(applyError);
	}
	else if (!(input instanceof String))
	{
	    Object[] args = { input.toString() };
	    String sMsg = omniMessages.dsUnexpectedMsgType(args);
	    ApplyError applyError = new DsApplyError(sMsg, false, false);
	    throw new ApplyInterruptionException(applyError);
	}

	String sDsMessage = (String) input;
	if (LOG.isDebugEnabled())
	{
	    Object[] args = { sDsMessage };
	    LOG.logDebug(omniMessages.dsReceivedMsg(args));
	}
	return sDsMessage;
    }
}
