/*
 * Runs a notification thread that opens a socket to the intermediate host's listener, reads one
 * greeting line, and sends an ALERTREGISTER command for the model. Before sending,
 * modifyClipCommand may prefix that command with FORWARD entries built from the metadata path
 * between the local host and the target host. After sending, each reply line goes to
 * processKernelResponse until the stream ends, a +BYE line arrives or an I/O error occurs. Each
 * failure path reports "Socket Unavailable".
 */
package norrabex.genericclient.command;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import norrabex.dataflow.Path;
import norrabex.genericclient.parse.ProcessCommandIF;
import norrabex.genericclient.parse.ResponseManagerIF;
import norrabex.metadata.OmniHost;
import norrabex.msg.OmniLogger;
import norrabex.security.OmniSocketFactory;
import norrabex.util.QuotedStringTokenizer;

/** 
 * This class registers for alert notifications of a model through the listener of an intermediate host.
 * This is achieved by sending FORWARD command to the remote host before sending the command that will run through the network
 * i.e., ALERTREGISTER command.
 */
public class ReadAlertNotifications4Path extends ReadAlertNotifications
{
	//The name of the host through which the command has been sent
	private final String m_strIntHost;
	
	public static final OmniLogger LOG = OmniLogger.getOmniLogger(ReadAlertNotifications4Path.class);

	/**
	 * Construct a ReadAlertNotifications4Path
	 *
	 * @param strModel Model name to receive UI refresh
	 * @param strHost Host name to receive UI refresh
	 * @param strIntHost Intermediate host name to whom notifications has to be send for a model
	 * @param refreshUI the component to publish message
	 * @param responseMgr the component to publish message
	 */
	public ReadAlertNotifications4Path(String strModel,
										String strHost,
										String strIntHost,
										ProcessCommandIF refreshUI,
										ResponseManagerIF responseMgr)
	{
		// The model and target host go to the superclass; the socket itself is opened to the
		// intermediate host, and m_strHost is used only for path lookup and logging.
		super(strModel, strHost, refreshUI, responseMgr);
		m_strIntHost				= strIntHost;
	}

	/**
	 * This method establishes connection to the intermediate listener
	 * and processes all replies from intermediate listener.
	 */
	@Override	
	public void run()
	{
		// Connection settings come from the intermediate host's metadata, not from the target
		// host.
		String sReply;
		Socket socListener						= null;
		OmniHost hstConnect 					= m_metadata.getHost(m_strIntHost);
		String strHostName						= hstConnect.getHostName();
		int nPort								= hstConnect.getListenerPort();
		boolean bSSLAuth						= hstConnect.isSSLA();
		boolean bSSLEncrypt						= hstConnect.isSSLE();

		// Makes at most two attempts: first the host name, then the host address if it is known
		// and differs from the name.
		do												// Keep trying different addresses
		{
			try
			{
				socListener						= OmniSocketFactory.createSocket(null,strHostName,nPort,	bSSLAuth,bSSLEncrypt,null);
			}
			catch (IOException e)
			{
				String strName					= hstConnect.getHostAddress();

				// After a second failure strName equals strHostName, so the name becomes null and
				// the loop ends.
				strHostName						= strName != null && !(strHostName.equals(strName)) ? strName : null;
				if (strHostName == null)
				{
					// The error is logged and posted, and "Socket Unavailable" is reported before
					// giving up.
					sReply						= "Error - " + e;
					LOG.logError(sReply);
					m_iResponse					= 0;
					postValue(sReply);
					processKernelResponse("Socket Unavailable");
				}
			}
		} while (strHostName != null && socListener == null);

		// Errors were already reported inside the loop, so nothing more is done here.
		if (socListener == null)
			return;

		try
		{
			// The socket and both UTF-8 streams are handed to the superclass before any line is
			// read or written.
			setSocket(socListener);
			BufferedReader str2ListenerIn = new BufferedReader(new InputStreamReader(socListener.getInputStream(),StandardCharsets.UTF_8));			
			BufferedWriter str2ListenerOut = new BufferedWriter(new OutputStreamWriter(socListener.getOutputStream(),StandardCharsets.UTF_8));
			setInputStream(str2ListenerIn);
			setOutputStream(str2ListenerOut);
			
			// The listener's first line is trimmed and passed on before the registration command
			// is sent.
			sReply	= str2ListenerIn.readLine();
							
			if (sReply != null)
				sReply	= sReply.trim();
			String sInsert= sReply; 

			LOG.logInfo(sInsert);					
			processKernelResponse(sInsert);

			// The model name is quoted with a double-quote character, and modifyClipCommand may
			// put FORWARD hops in front of it.
			String strCommand = "ALERTREGISTER ";
			strCommand		= strCommand + QuotedStringTokenizer.getQuotedString(m_strModel,'\"');
			strCommand = modifyClipCommand(strCommand);
			
			str2ListenerOut.write(strCommand);
			str2ListenerOut.newLine();
			// Without the flush the buffered command would not reach the listener before the
			// blocking read below.
			str2ListenerOut.flush();
			LOG.logInfo(strCommand);
			while (true)
			{
				sReply		= str2ListenerIn.readLine();
				if (sReply != null)
				{
					sReply		= sReply.trim();
					// Heartbeat lines are dropped, and the loop waits for the next line.
					if (sReply.equals("+HBT"))
						continue;
				}

				for ( ; ; ) 	// Process replies until done
				{
					// A null line means the listener closed the stream, so the thread reports
					// "Socket Unavailable" and ends.
					if (sReply == null)
					{
						sReply		= "Connection with OmniListener has been terminated.";
						processKernelResponse("Socket Unavailable");
						return;
					}

					sReply			= sReply.trim();
		
					if (sReply.length() > 0) 
					{
						LOG.logInfo("Host " + m_strHost + " via " +  m_strIntHost + ":" + sReply);
					
						// Lines shorter than four characters serve as their own prefix; for
						// example, "+ROW data" gives the prefix "+ROW".
						String sPrefix = (sReply.length() >= 4) ? sReply.substring(0,4) : sReply;
		
						// End-of-message markers are logged but not forwarded.
						if (sPrefix.equals("+EOM") || sPrefix.equals("-EOM")) 
						{
						}	
						else 
						{
							if (sPrefix.equals("+ROW") || sPrefix.equals("-ROW"))
								sReply		= (sReply.length() > 4) ? sReply.substring(5) : "";
							if (sReply.startsWith("Control:"))
								sReply		= sReply.substring("Control:".length());
							processKernelResponse(sReply);
							// Rows are followed directly by further replies
							if (sPrefix.equals("+ROW") || sPrefix.equals("-ROW"))
							{
								// A row is followed directly by the next reply, which is read and
								// handled inside this inner loop.
								sReply		= str2ListenerIn.readLine();
								continue;
							}
						}
						
						// +BYE is forwarded first and then ends the thread.
						if (sReply.equals("+BYE"))
							return;
						break;
					}
					// Empty lines are skipped by reading again inside the inner loop.
					sReply			= str2ListenerIn.readLine();
				}
			}
		}
		catch (IOException e)
		{
			sReply					= "Error - " + e;
			LOG.logError(sReply);					
			processKernelResponse("Socket Unavailable");
		}
		finally{
			LOG.logInfo("Exiting alert notification thread");
		}
	}

    /**
     * If no path from the local host to the target host is found, the command is returned
     * unchanged.
     */
    public String modifyClipCommand(String strClipCmd){
    		OmniHost objHost = getLocalHost();
    		Path pthFwd		= m_metadata.getPathForClient(objHost, m_metadata.getHost(m_strHost));
    		if(pthFwd != null) {
    			strClipCmd=createForwardCommand(pthFwd, strClipCmd, objHost, m_strHost);
    		}
		return strClipCmd;
    }
    
    /**
     * Collects every host that getNextHost yields from the client toward the target, then emits
     * FORWARD entries for all but the first. With hops [A, B, C] this gives "FORWARD … B … FORWARD
     * … C … ALERTREGISTER …". With one hop or none there is no prefix.
     */
    public String createForwardCommand(Path pthFwd, String strClipCmd, OmniHost hostClient, String strCCHost){
    		OmniHost objIntHost = hostClient; 
		ArrayList<OmniHost> arlIntHosts = new ArrayList<>();
		StringBuilder strFwdRequest = new StringBuilder();

		OmniHost host = m_metadata.getHost(strCCHost);
		while ((objIntHost 		= pthFwd.getNextHost(objIntHost, host)) != null)
			{
				arlIntHosts.add(objIntHost);
			}
		if (arlIntHosts.size() > 1)
			{
				for (int iHstCount = 1; iHstCount < arlIntHosts.size(); iHstCount++)
				{
					objIntHost		= arlIntHosts.get(iHstCount);
					strFwdRequest.append(constructForwardCommand(objIntHost));
				}
			}
    
		// Each FORWARD entry ends in a space, so the entries join cleanly, and trim removes the
		// outer whitespace.
		return (strFwdRequest + strClipCmd).trim();

    }

	/**
	 * Returns false for every path; the argument is not read.
	 */
	public boolean isBidirectional(Path pthFwd)
	{
		return false;

	}
	
    /**
     * Produces "FORWARD <mode> <address or name> <port> " with a trailing space, for example
     * "FORWARD NOSSL hostB 7000 ". A null host gives just "FORWARD ".
     */
    public String constructForwardCommand(OmniHost hstInt){
		String strCommand			= "FORWARD ";
		String SPACE				= " ";
		if(hstInt != null)
		{
			strCommand				+= getPortProperty(hstInt) + SPACE;
			strCommand				+= (hstInt.getHostAddress() == null) ? hstInt.getHostName() + SPACE : hstInt.getHostAddress() + SPACE;
			strCommand				+= hstInt.getListenerPort() + SPACE;
		}
		return strCommand;
    }


	/**
	 * Maps the two SSL flags to one label: both flags give SSL, only one gives SSLA or SSLE, and
	 * neither gives NOSSL.
	 */
	public String getPortProperty( OmniHost objHost)
	{
		String strPortProp;
		if(objHost.isSSLA() && objHost.isSSLE())
			strPortProp = "SSL";
		else if (objHost.isSSLA())
			strPortProp = "SSLA";
		else if (objHost.isSSLE())
			strPortProp = "SSLE";
		else
			strPortProp = "NOSSL";

		return strPortProp;
	}

	/**
	 * Resolves this machine's host name and maps it to a metadata label. Returns null if the name
	 * can't be resolved or has no label.
	 */
	public OmniHost getLocalHost()
	{
		try{
			String strHost = (InetAddress.getLocalHost().getHostName());
			String strHostLabel	= m_metadata.getHostLabelFromName(strHost);
			if (strHostLabel == null)
				return null;
			return m_metadata.getHost(strHostLabel);
		}catch (UnknownHostException exp){
			return null;
		}
	}
	    
}
