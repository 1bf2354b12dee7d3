package norrabex.oe;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ServerSocket;
import java.net.Socket;

import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;

/**
 * A listener for source JVM that accepts connections on a socket,
 * and passes them on to a receiver.
 * The server socket is supplied when the listener is constructed.
 *
 */
final class KernelListener extends AbstractComponent
{
  private static final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
  public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelListener.class);
  /**
   * Cleared to null when run() finishes, so a later stop() has no socket left to close.
   */
  private ServerSocket m_serverSocket;
  private final String m_sDescription;

  /**
   * Creates the simple listener. The given server socket is stored for later
   * connection requests.
   *
   * @param nShutdownPriority Component priority.
   * @param serverSocket Server socket to listen for client connections.
   */
  public KernelListener( int nShutdownPriority, ServerSocket serverSocket )
  {
    super("KernelListener", nShutdownPriority);
    m_serverSocket = serverSocket;
    m_sDescription = omniMessages.descKernelListener();
  }

  /*
   * A listener never matches a template.
   */
  @Override
  public boolean matchesTemplate( AbstractComponent template )
  {
    return false;
  }

  @Override
  public void destroy()
  {
  }

	@Override
	public String getDescription()
	{
	  return m_sDescription;
	}

  @Override
  public void run()
  {
    boolean bError = true;
    String sError = null;
    ServerSocket serverSocket = m_serverSocket;

    setState(State.STATE_RUNNING);
    LOG.logInfo(m_sName + " is running");
    // The port is logged only when a socket was supplied. A null socket is reported as an
    // IllegalStateException just below.
    if( serverSocket != null )
      LOG.logInfo("Listening for connections on port " + serverSocket.getLocalPort());
    try
    {
      // Check the socket
      if( serverSocket == null)
        throw new IllegalStateException(m_sName + " is not setup correctly");
      // The one-second accept timeout lets the loop recheck isShutdownSet at least once a second,
      // even when no client connects.
      serverSocket.setSoTimeout(1000);
      while( ! isShutdownSet())
      {
        setState(State.STATE_WAIT_NETWORK_CONN);
        Socket clientSocket = null;
        try
        {
          // Wait for a connection.
          clientSocket = serverSocket.accept();
        }
        catch(InterruptedIOException x)
        {
          clientSocket = null;
        }
        // Shutdown is rechecked after accept returns, so a connection that arrives during shutdown
        // is not handed to a receiver.
        if(isShutdownSet() )
          break;
        if( clientSocket == null)
          continue;
        // Connection has been received
        setState(State.STATE_RUNNING);

        // Record the connection.
        Object[] argMessage = { clientSocket.getInetAddress(), new Integer(clientSocket.getPort()) };
        LOG.logInfo(omniMessages.connectionAccepted(argMessage));
        // Hand the connection to a receiver.
        ComponentCreator.getReceiver(clientSocket);
      }
      // Shutdown was requested.
      bError = false;
    }
    catch(IOException excpt )
    {
      // stop() closes the socket, which makes a blocked accept throw. During shutdown that is a
      // normal stop, and the finally block still runs after this return.
      if( isShutdownSet() )
      {
        // Recognizing a shutdown instance
        bError = false;
        return;
      }
      // The server socket must have been closed because of error out side.
      String[] args = { excpt.getMessage() };
      sError = omniMessages.failedIo(args);
      LOG.logError(sError);
    }
    catch(OutOfMemoryError e)
    {
      sError = handleOutOfMemory(e);
    }
    catch(IllegalStateException e)
    {
    	sError = e.getMessage();
    	LOG.logError(sError);
    }
    finally
    {
      setState(State.STATE_STOPPING);
      closeServerSocket();
      m_serverSocket = null;
      // bError stays true after an IllegalStateException, an OutOfMemoryError or an unexpected
      // IOException. Only a requested shutdown ends normally, and that also marks the listener as
      // not restartable.
      if( bError )
      {
        if( sError == null )
          sError = "Unexpected Internal Error";
        exitThread(State.STATE_STOPPED_ERROR,sError);
      }
	  else
      {
			setRestartable(false);
			exitThread(State.STATE_STOPPED_NORMAL);
      }
    }
  }

  @Override
  public void stop()
  {
    // Attempt to close the server socket which can interrupt the thread.
    super.stop();
    // Closing the socket unblocks a pending accept, so the thread notices shutdown without waiting
    // for the timeout.
    closeServerSocket();
  }

  private void closeServerSocket()
  {
    try
    {
      if(m_serverSocket != null )
        m_serverSocket.close();
    }
    catch( IOException excpt )
    {}
  }

  private static void closeClientSocket( Socket clientSocket )
  {
    try
    {
      if( clientSocket != null )
        clientSocket.close();
    }
    catch( IOException excpt )
    {}
  }

}
