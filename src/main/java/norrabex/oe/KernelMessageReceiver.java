package norrabex.oe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.StringTokenizer;

import norrabex.msg.OmniLogger;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.oe.base.ThreadManager;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.util.LoggedInputStream;
import norrabex.util.LoggedOutputStream;
import norrabex.util.NetUtil;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.SafeBufferedReader;

import org.apache.logging.log4j.Level;

public final class KernelMessageReceiver extends AbstractComponent
{
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(KernelMessageReceiver.class);
	public static final OmniLogger SOCKET_LOG = OmniLogger.getOmniLogger(KernelMessageReceiver.class.getName()+".Socket");	//Log for socket level messages

	private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

	private Socket m_socToOmniListener = null;
	private String m_sEventId = null;
	private final String m_sDescription;


	public KernelMessageReceiver()
	{
		this.m_sDescription = "";
	}

	public KernelMessageReceiver(int nShutdownPriority, Socket clientSocket, String sEventId)
	{
		super("KernelMessageReceiver", nShutdownPriority);
		this.m_socToOmniListener = clientSocket;
		this.m_sEventId = sEventId;
		this.m_sDescription = this.omniMessages.descMessageReceiver();
	}


	/*
		* @see AbstractComponent#getDescription()
		*/
	public String getDescription()
	{
			return  this.m_sDescription;
	}


	/**
		* @see AbstractComponent#matchesTemplate(AbstractComponent)
		*/
	public boolean matchesTemplate(AbstractComponent template)
	{
		return false;
	}


	/*
		* @see AbstractComponent#destroy()
		*/
	public void destroy()
	{
		this.m_socToOmniListener = null;
		this.m_sEventId = null;
	}


		public void run()
		{
			boolean				bDiedNormally     = false;
			boolean				bMessagePumpCreated=false;	//Flags whether message pump was created, and so who closes the socket
			String				sError            = null;
			PrintWriter			strListenerOut    = null;
			SafeBufferedReader	strListenerIn     = null;
			String				sInternalError    = this.omniMessages.unexpectedInternalError();

			setState(State.STATE_RUNNING);
			Object[] arg={m_sName};
			LOG.logInfo(this.omniMessages.componentRunning(arg));
			setRestartable(false);

			// get a reference to the inbound message queue
			MessageQueue outQueue = RequestManager.getInstance().getInputQueue();

			String sReply = null;

			try
			{
				// first place a handshake with the client
				if(m_socToOmniListener == null)
				{
					return;
				}

				boolean bSuccess = doInitialHandshake(m_socToOmniListener);
				if(!bSuccess)
				{
					sError = this.omniMessages.handshakeProtocolError();
					LOG.logError(sError);
					return;
				}

				// Start the message pump
				startMessagePump(m_nShutdownPriority);
				bMessagePumpCreated=true;
				// finally we read object requests from socket and insert into
				// the input queue
				processObjectRequests(outQueue);


				//If we finished here, we finished normally
				bDiedNormally		= true;
			}
			catch(UnsupportedEncodingException e)
			{
				Object[] args = {m_socToOmniListener.getInetAddress(),e.getMessage()};
				sError = this.omniMessages.unsupportedEncoding(args);
				LOG.logError(sError);
			}
			catch(IOException e)
			{
				Object[] args = {m_socToOmniListener.getInetAddress(),e.getMessage()};
				sError = this.omniMessages.failedIo(args);
				if(!isShutdownSet())
				{
					LOG.logError(sError);
				}
			}
			catch(ClassNotFoundException e)
			{
				Object[] args = {"OmniListener"};
				sError = this.omniMessages.classNotFound(args);
				LOG.logError(sError);
			}
			catch(OutOfMemoryError e)
			{
				sError = handleOutOfMemory(e);
			}
			finally
			{
				setState(State.STATE_STOPPING);
				if(!bMessagePumpCreated)
				{
					closeSocket();
				}


				if(bDiedNormally)
				{
					exitThread(State.STATE_STOPPED_NORMAL);
				}
				else
				{
					//error
					//if we're not exiting due to shutdown, make sure to tell
					//the rest of the system
					if(sError == null)
					{
						//If there is no error passed back (out of resources), make one up
						sError = sInternalError;
					}
					exitThread(State.STATE_STOPPED_ERROR,sError);
					if(!isShutdownSet())
					{
						ThreadManager threadManager = ThreadManager.getInstance();
						if(threadManager != null)
						{
							//pending requests will be added here and those to be added will get an
							//error response until the kernel dies, so we tell the request manager
							//it's time to get over with
							RequestManager.setKernelShuttingDown();
							//Let the shutdown thread know something went wrong
							threadManager.requestShutdownAll();
						}
					}
				}
			}
	}


	private boolean doInitialHandshake(Socket clientSocket) throws UnsupportedEncodingException, IOException
	{
			boolean bSuccess = false;
			BufferedWriter strListenerOut = null;
			SafeBufferedReader strListenerIn = null;
			String sReply = null;
			String sRequest = null;

			int nMyPort=0;
			ServerSocket kernelSocket = OmniCore.getKernelServerSocket();
			if(kernelSocket != null)
			{
				nMyPort=kernelSocket.getLocalPort();
			}
			String sClientSignature = clientSocket.getInetAddress().toString() + ":" + clientSocket.getPort();

			// The handshake lines are read one byte at a time: the object stream opened on the same
			// socket afterwards must find its header unread.
			InputStream handshakeIn = new FilterInputStream(clientSocket.getInputStream()) {
				public int read(byte[] b, int off, int len) throws IOException { return super.read(b, off, Math.min(len, 1)); }
				public int available() { return 0; }
			};
			strListenerIn = new SafeBufferedReader(new InputStreamReader(SOCKET_LOG.isDebugEnabled() ? new LoggedInputStream(handshakeIn, SOCKET_LOG, Level.DEBUG, "received from " + sClientSignature + " - ") : handshakeIn, "UTF8"));
			strListenerOut = new BufferedWriter(new OutputStreamWriter(SOCKET_LOG.isDebugEnabled() ? new LoggedOutputStream(clientSocket.getOutputStream(), SOCKET_LOG, Level.DEBUG, "sent back to " + sClientSignature + " - ") : clientSocket.getOutputStream(), "UTF8"));

			// Reply = IAMUPCORE "model name" port --hl:label	Tells the client that this is a kernel messaging socket
			String sCommandName = null;
			sRequest = getRequest(strListenerIn);
			if(sRequest != null)
			{

				String sHostLabel=OmniCore.getLocalHostLabel();
				if(sHostLabel==null)
				{
					sHostLabel="";
				}
				if(sHostLabel.length()>0)
				{
					sHostLabel=QuotedStringTokenizer.getQuotedString("--hl:"+sHostLabel);
				}
				sReply="IAMUPCORE "+'"'+OmniCore.getModelName()+'"'+" "+nMyPort+" "+sHostLabel;
				sendReply(sReply, strListenerOut);
				sRequest = getRequest(strListenerIn);
				if(sRequest != null)
				{
					// parse the command and arguments
					StringTokenizer tokens = new StringTokenizer(sRequest);
					sCommandName = tokens.nextToken();
					if(sCommandName.equalsIgnoreCase("+OK"))
					{
						bSuccess = true;
					}
					else
					{
						if(sCommandName.equalsIgnoreCase("-ERR"))
						{
							Object[] argSingle={sReply};
							LOG.logError(this.omniMessages.errorFromListener(argSingle));
						}
						else
						{
							LOG.logError(this.omniMessages.unknownCommand());
						}
					}
				}
			}

			if(bSuccess == false && sRequest == null)
			{
				String sError=this.omniMessages.messagingSocketClosedExit();
				throw new IOException(sError);
			}

			return bSuccess;
	}

	private String getRequest(BufferedReader reader) throws IOException
	{
			State oldState = null;
			String sRequest = null;

			try
			{
				oldState=setState(State.STATE_WAIT_NETWORK);
				sRequest=reader.readLine();
				if (sRequest != null)
				{
					sRequest=sRequest.trim();
					Object[] argSingle={sRequest};
					LOG.logInfo(this.omniMessages.stringReceived(argSingle));
				}
			}
			finally
			{
				if(oldState!=null)
				{
					setState(oldState);
				}
			}
			return sRequest;
	}

	private void sendReply(String sReply, BufferedWriter writer ) throws IOException
	{
			State oldState=null;
			try
			{
				oldState=setState(State.STATE_WAIT_NETWORK);
				Object[] args={sReply};
				LOG.logInfo(this.omniMessages.stringSent(args));
				writer.write(sReply,0,sReply.length());
				writer.newLine();
				writer.flush();
			}
			finally
			{
				if(oldState!=null)
				{
					setState(oldState);
				}
			}
			return;
	}

	private void startMessagePump(int nShutdownPriority)
		{
			// launch a message pump thread to handle outbound messages
			MessagePump msgPump = new MessagePump(nShutdownPriority,
							m_socToOmniListener, null, true);

			msgPump.start();
		}

	private void processObjectRequests(MessageQueue outQueue) throws IOException,
			ClassNotFoundException
	{
			State oldState=null;
			LOG.logDebug(this.omniMessages.createObjectStream());
			InputStream instr = m_socToOmniListener.getInputStream();
			ObjectInputStream objIn = new ObjectInputStream(instr);
			objIn.setObjectInputFilter(NetUtil.SOCKET_OBJECT_FILTER);
			OmniMessage om = null;

			try
			{
	            while(!this.isShutdownSet())
	            {
					LOG.logDebug(this.omniMessages.readObjectMessage());
					oldState=setState(State.STATE_WAIT_NETWORK);
	 				om = (OmniMessage)objIn.readObject();
					setState(oldState);
					//null messages are not queued
	                if(om != null)
	                {
	                    outQueue.insert(om);
	                }
	                om = null;
	            }
			}
			finally
			{
				if(oldState!=null)
				{
					setState(oldState);
				}
			}
	}

	private void closeSocket()
	{
			//Close the socket if there was an error so the client will know we're done
			try
			{
				if(m_socToOmniListener != null)
				{
					m_socToOmniListener.close();
				}
			}
			catch(Exception e)
			{
				//There's nothing to do about this, since we'll be leaving anyway
			}
			m_socToOmniListener = null;
	}


}
