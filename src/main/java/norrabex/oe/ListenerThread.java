/*
 * Runs an accept loop on the given server socket and hands each connection that passes certificate
 * validation to a newly started ClientRequestHandler. Accept waits at most one second, so the loop
 * re-checks the shutdown flag between attempts. stop() calls the superclass stop and then closes
 * the socket; an IOException raised while shutdown is set counts as a normal stop. On every exit,
 * run() moves to the stopping state, closes and clears the socket, and reports either a normal or
 * an error stop.
 */
package norrabex.oe;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.OmniSocketFactory;

 /**
 * Accepts socket connection requests and creates new threads for
 * incoming connections.
 */
final class ListenerThread extends AbstractComponent
{

    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();
       
    /** Log object. */
    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ListenerThread.class);
          
    /** The thread description string. */
    private final String m_sDescription;
    
    /** The server socket listener*/
    private ServerSocket m_socListen;

    /**
     * Constructor.
     */
    public ListenerThread(ServerSocket servSoc)
    {
        super("ListenerThread", 2);
        m_socListen = servSoc;
        m_sDescription = omniMessages.descOmniListenerMain();
    }

    /** {@inheritDoc} */
    @Override
    public boolean matchesTemplate(AbstractComponent template)
    {
        // This listener never matches a template, whatever is passed in.
        return false;
    }

    /** {@inheritDoc} */
    @Override
    public void destroy()
    {
    }

    /** {@inheritDoc} */
    @Override
    public String getDescription()
    {
        return m_sDescription;
    }

    /** {@inheritDoc} */
    @Override
    public void run() 
    {                
        // Starts as true so that any exit that reaches neither the normal-shutdown assignment nor
        // the shutdown check in the IOException handler ends as an error stop.
        boolean bError = true;
        String sError = null;

        setState(State.STATE_RUNNING);
        Object[] arg = {m_sName};
        LOG.logInfo( omniMessages.componentRunning(arg) );   
    
        // Reuses the one-slot array, now holding the local port, for the listening message.
        arg[0] = m_socListen.getLocalPort(); 
        LOG.logInfo( omniMessages.mainListeningOn(arg) );
              
        ServerSocket servSoc = m_socListen;
        
           try 
           {          
               // With this timeout, accept throws InterruptedIOException after one second with no
               // request, so shutdown is checked at least that often instead of the call blocking
               // indefinitely.
               servSoc.setSoTimeout(1000);                           

           while (true)  
           {
                 if (isShutdownSet())
                     break;

                 setState(State.STATE_WAIT_NETWORK_CONN);
                   
             Socket clientSocket = null;

                 try
                 {
                    // Get the next client connect request   
                    clientSocket = servSoc.accept();   //accept() is blocking
                 }
                 catch (InterruptedIOException x)
                 {
                     // Server socket read timeout (1000 millisec)
                 }

                 // Checked again after accept because shutdown may be requested during the wait;
                 // the loop then ends before handling the socket.
                 if (isShutdownSet())
                     break;

                 // Try again if the accept timed out
                 if (clientSocket == null)
                     continue;

                 Object[] twoArgs = {clientSocket.getInetAddress(),  
                         clientSocket.getPort()};
                 LOG.logInfo( omniMessages.mainGotConnection(twoArgs) );
                 
                 try
                 {
                     //Validate Authenticated client 
                     OmniSocketFactory.validateCert(clientSocket);
                 }
                 catch (IOException e) 
                 {
                     //close non-authenticated socket
                     LOG.logInfo("Closing socket due to IOException:" + e.getMessage());
                     // A socket that fails validation is closed and skipped; if close itself
                     // throws, the IOException reaches the outer handler and ends the listener.
                     clientSocket.close();
                     continue;
                 }

                 //Get client socket connect data 
                 InetAddress clntAddr = clientSocket.getInetAddress();
                 String sClientName = clntAddr.getHostName();
                 // Builds a label such as "clienthost:51234" from the resolved host name and the
                 // remote port.
                 sClientName = sClientName + ":" + clientSocket.getPort();
                 
                 // Create the client request handler              
                 LOG.logInfo("Starting new ClientRequestHandler for " + sClientName);
                 // From here the handler is given the client socket, and this thread keeps no
                 // reference to it.
                 ClientRequestHandler newHandler = new ClientRequestHandler(sClientName, clientSocket);  
                  
                 // Start the client request handler
                 newHandler.start(); 
          } 

               // Normal shutdown
               bError = false;
          
           } 
           catch (IOException excpt)
           { 
               // When stop() closes the socket, the pending accept fails; because shutdown is set,
               // that failure is treated as a normal stop.
               if (isShutdownSet())
               { 
                   bError = false;
               }
               else
               { 
                   String[] args = {excpt.getMessage()};
                   sError = omniMessages.failedIo(args); 
                   LOG.logError(sError);
               }
           }   
           catch (Throwable th)
           {
               // bError stays true and sError stays null here, so the finally block reports the
               // unexpected internal error message.
               LOG.logError("Listener thread aborted:" + th.getMessage(), th, false);
           } 
           finally 
           { 
               setState(State.STATE_STOPPING);
              
               // Close the socket  
               closeServerSocket();
               // Clearing the field makes a later closeServerSocket call, for example from stop(),
               // do nothing.
               m_socListen = null;
               
               if (bError)
               {   
                   if (sError == null)
                       sError = omniMessages.unexpectedInternalError(); 
                   
                   exitThread(State.STATE_STOPPED_ERROR, sError); 
               }
               else
               {
                   exitThread(State.STATE_STOPPED_NORMAL);
               }
           }
    }

    /** {@inheritDoc} */
    @Override
    public void stop()
    {
        super.stop();
        // Closing the socket here unblocks an accept in run() at once instead of waiting for the
        // timeout.
        closeServerSocket();
    }
    
    /**
     * Closes the server socket.
     */
    private void closeServerSocket()
    {
        try 
        {
            // A close failure is ignored because the socket is being discarded anyway.
            if (m_socListen != null)
                m_socListen.close();
        }
        catch (IOException e)
        {
        }        
    }
       
}
