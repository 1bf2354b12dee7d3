/*
 * Listens on its own thread for alert notifications from one host. run looks up the host's name,
 * listener port and SSL flags in the model's metadata, opens a socket and reads the greeting. It
 * then sends ALERTREGISTER with the quoted model name and reads replies line by line until the
 * connection ends or +BYE arrives. Each useful line is wrapped in a KernelAlertResponse and handed
 * to the response manager. The first reply after registration, or an error text, is posted on a
 * ThreadSyncEvent for waiting threads. Other threads end the connection with setShutdown, stop and
 * doQuit, and reach the socket and streams through the fields filled by the set methods.
 */
package norrabex.genericclient.command;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.Socket;

import norrabex.genericclient.data.MonConModel;
import norrabex.genericclient.parse.KernelAlertResponse;
import norrabex.genericclient.parse.ProcessCommandIF;
import norrabex.genericclient.parse.ResponseManagerIF;
import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.msg.OmniLogger;
import norrabex.security.OmniSocketFactory;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.ThreadSyncEvent;

/** Title:        GenericClient<p>
 *  Description:  This class runs as a separate thread and is responsible for listening for alerts.
 */

public class ReadAlertNotifications implements Runnable {

    public static final OmniLogger LOG = OmniLogger.getOmniLogger(ReadAlertNotifications.class);

    /**
     * Values of m_iResponse: it starts as CMD_NOT_SENT, and each failure path in run sets
     * ERR_RESPONSE.
     */
    public static final int ERR_RESPONSE = 0;
    public static final int CMD_NOT_SENT = -1;
    public static final int OK_RESPONSE  = 1;
    protected Socket m_socListener = null;
    protected final String m_strHost;
    protected final String m_strModel;
    protected final ProcessCommandIF m_refreshUI;
    protected BufferedReader m_strListenerIn = null;
    protected BufferedWriter m_strListenerOut = null;
    protected final ResponseManagerIF m_responseMgr;
    protected final OmniMetaData m_metadata;
    protected final MonConModel m_mcModel;
    /**
     * Prefix stripped from a reply before it is forwarded.
     */
    protected final String CONTROL_STRG = "Control:";
    protected int          m_iResponse = CMD_NOT_SENT;
    private final ThreadSyncEvent m_event;
    /**
     * Read and written only through synchronized methods, because another thread sets it while run
     * is reading.
     */
    private boolean m_bShutdown = false;
    public ReadAlertNotifications(String strModel, String strHost, ProcessCommandIF refreshUI, ResponseManagerIF responseMgr) {
        m_strHost   = strHost;
        m_strModel  = strModel;
        m_refreshUI = refreshUI;
        m_responseMgr = responseMgr;
        // The model is fetched once by name and passed with every KernelAlertResponse.
        m_mcModel = m_refreshUI.getModelInformation().getModel(strModel);
        m_metadata = OmniMetaData.getInstance(m_strModel);
        m_event     = new ThreadSyncEvent(m_strHost+"ReadAlertNotifications");
    }

    public ThreadSyncEvent getEvent() {
        return m_event;
    }
    /**
     * Returns the host this thread listens to
     */

    public String getHost() {
        return m_strHost;
    }

    /**
     * If this is set before the socket is closed, the IOException that run then gets is still
     * logged and posted, but it is not reported as Socket Unavailable.
     */
    public synchronized void setShutdown() {
        LOG.logInfo("Shutdown set for alert thread associated with host "+m_strHost);
        m_bShutdown = true;
    }

    private synchronized boolean isShutdown() {
        return m_bShutdown;
    }

    /**
     * Closes the listener socket and its streams
     */

    public void stop() {
        // The socket is closed before the streams; if any close throws, all three references are
        // dropped without closing the rest.
        try {
            if (m_socListener != null) {
                m_socListener.close();
                m_socListener = null;
            }
            if (m_strListenerIn != null) {
                m_strListenerIn.close();
                m_strListenerIn = null;
            }
            if (m_strListenerOut != null) {
                m_strListenerOut.close();
                m_strListenerOut = null;
            }
        } catch (IOException exp) {
            m_socListener = null;
            m_strListenerIn = null;
            m_strListenerOut = null;
        }
    }


    protected  void setSocket(Socket socListener)                    {
        m_socListener =  socListener;
    }

    protected  void setInputStream(BufferedReader str2ListenerIn)    {
        m_strListenerIn =  str2ListenerIn;
    }

    protected  void setOutputStream(BufferedWriter str2ListenerOut)  {
        m_strListenerOut =  str2ListenerOut;
    }

    public void doQuit() {
        // Writes QUIT as one line on the shared output stream; a write failure is ignored.
        String  strCommand  =  "QUIT";
        try {
            m_strListenerOut.write(strCommand);
            m_strListenerOut.newLine();
            m_strListenerOut.flush();
        } catch (IOException e) {
        }
    }
    /**
     * Connects to the listener, registers for alerts of the model and
     * processes the notifications until the connection ends
     */

        @Override
        public void run() {
            int nPort = 0;
            String	sReply  =  null;
            String	sPrefix =  null;
            String	sInsert =  null;
            Socket      socListener = null;
            BufferedReader str2ListenerIn = null;
            BufferedWriter str2ListenerOut = null;
            String      strHostName = "";
            String      strName = "";
            boolean     bSSLAuth = false;
            boolean     bSSLEncrypt = false;
            String      strCommand = "";
            String      strAlertRegisterCmdResponse = null;
            // The host is looked up by the name this thread was created for; its listener port and
            // two SSL flags decide how the socket is opened.
            OmniHost    hstConnect = m_metadata.getHost(m_strHost);

            strHostName = hstConnect.getHostName();
            nPort = hstConnect.getListenerPort();
            bSSLAuth = hstConnect.isSSLA();
            bSSLEncrypt = hstConnect.isSSLE();
            // on failure retry once with the host address
            do {
                try
                {
                    socListener = OmniSocketFactory.createSocket(null, strHostName, nPort, bSSLAuth, bSSLEncrypt, null);
                    break;
                } catch(IOException e) {
                    strName = hstConnect.getHostAddress();
                    // After a failure, the host address replaces the name unless it is null or is
                    // the one that just failed; in that case strHostName becomes null, the error
                    // is logged, posted and reported, and the loop ends. For example, if the name
                    // fails and the address A differs from it, A is tried next. If A also fails, A
                    // equals strHostName, so the loop stops after two attempts.
                    strHostName = (strName==null || strHostName.equals(strName)) ? null : strName;
                    if (strHostName == null) {
                        String s = "Error - "+e;
                        LOG.logError(s);
                        m_iResponse = ERR_RESPONSE;
                        postValue(s);
                        processKernelResponse("Socket Unavailable");
                    }
                }
            } while (strHostName != null);

            // Every attempt failed and the error has already been reported, so the thread ends
            // without a connection.
            if (socListener == null) {
                return;
            }

            try {
                setSocket(socListener);
                // Both directions use UTF-8. The streams are stored in fields so that stop and
                // doQuit can close or write to them from other threads.
                str2ListenerIn  =  new BufferedReader(new InputStreamReader(socListener.getInputStream(), "UTF8"));
                str2ListenerOut =  new BufferedWriter(new OutputStreamWriter(socListener.getOutputStream(), "UTF8"));
                setInputStream(str2ListenerIn);
                setOutputStream(str2ListenerOut);
                // The first line is the listener's greeting; it is logged and forwarded like any
                // reply before registration is sent.
                sReply      = str2ListenerIn.readLine();
                if (sReply != null) {
                    sReply.trim();
                }
                sInsert     = sReply;
                LOG.logInfo(sInsert);
                processKernelResponse(sInsert);
                // Registers for this model's alerts, with the model name quoted using '"' as the
                // quote character.
                strCommand = "ALERTREGISTER " + QuotedStringTokenizer.getQuotedString(m_strModel,'"');
                str2ListenerOut.write(strCommand);
                str2ListenerOut.newLine();
                str2ListenerOut.flush();
                LOG.logInfo(strCommand);

                while (true) {
                    sReply  =  str2ListenerIn.readLine();

                    if (sReply != null) {
                        sReply.trim();
                        // Heartbeat lines are dropped here and the next line is read.
                        if (sReply.equals("+HBT")) {
                            continue;
                        }
                    }

                    // Handles one reply plus any lines that follow a row line. A null reply means
                    // the stream ended; this is reported as Socket Unavailable and ends the
                    // thread.
                    while (true) {
                        if (sReply == null) {
                            sReply = "Connection with OmniListener has been terminated.";
                            m_iResponse = ERR_RESPONSE;
                            processKernelResponse("Socket Unavailable");
                            if (strAlertRegisterCmdResponse == null) {
                                strAlertRegisterCmdResponse = "-ERR";
                            }
                            return;
                        }
                        sReply.trim();

                        if (sReply.length() > 0) {
                            LOG.logInfo("Host "+m_strHost+":"+sReply);
                            if (sReply.length() >= 4) {
                                // The first four characters classify the reply; shorter replies
                                // are compared whole.
                                sPrefix =  sReply.substring(0, 4);
                            } else {
                                sPrefix = sReply;
                            }
                            // End-of-message markers are not forwarded. For +ROW or -ROW, the
                            // prefix and the one character after it are removed, so "+ROW
                            // Control:X" becomes "Control:X" and then "X" once the control prefix
                            // is stripped.
                            if (!sPrefix.equals("+EOM") && !sPrefix.equals("-EOM")) {
                                if (sPrefix.equals("+ROW") || sPrefix.equals("-ROW")) {
                                    sReply = sReply.length() > 4 ? sReply.substring(5) : "";
                                }
                                if (sReply.startsWith(CONTROL_STRG)) {
                                    sReply = sReply.substring(CONTROL_STRG.length());
                                }
                                processKernelResponse(sReply);
                                // Only the first reply forwarded after registration is posted,
                                // which gives waiters the answer to ALERTREGISTER.
                                if (strAlertRegisterCmdResponse == null) {
                                    strAlertRegisterCmdResponse = sReply;
                                    postValue(strAlertRegisterCmdResponse);
                                }
                                if (sPrefix.equals("+ROW") || sPrefix.equals("-ROW")) {
                                    // The line after a row is handled in this inner loop; once a
                                    // non-row line is processed, control returns to the outer
                                    // loop.
                                    sReply = str2ListenerIn.readLine();
                                    continue;
                                }
                            }
                            //Otherwise if it is EOM response, then get the next line.
                            if (sReply != null) {
                                // +BYE from the listener ends the thread once it has been
                                // forwarded.
                                if (sReply.equals("+BYE")) {
                                    return;
                                }
                            }
                            // the next line is read by the outer loop, which skips heartbeats
                            break;
                        }
                        // An empty line is skipped by reading the next one here.
                        sReply = str2ListenerIn.readLine();
                    }
                }

            } catch(IOException e) {
                String s = "Error - "+e;
                LOG.logError(s);
                m_iResponse = ERR_RESPONSE;
                postValue(s);
                // Socket Unavailable is reported only when no shutdown was requested.
                if (!isShutdown()) {
                    processKernelResponse("Socket Unavailable");
                }
            } catch(OutOfMemoryError e) {
                // On OutOfMemoryError the failure is logged along with the current free memory,
                // and nothing is posted or forwarded.
                m_iResponse = ERR_RESPONSE;
                LOG.logError("MonCon Client has run out of memory");
                Runtime  rt        = Runtime.getRuntime();
                long lFreeMem =     rt.freeMemory();
                LOG.logInfo("Memory freed "+lFreeMem);
            } finally {
                LOG.logInfo("Exiting alert notification thread");
            }
        }

        protected void postValue(String strResponse) {
            // Publishes the text on this thread's event, the one getEvent hands to other threads.
            m_event.postAll(strResponse);
        }

        protected void processKernelResponse(String strResponse) {
            // Each reply is wrapped with the model name, host, model data and UI reference, then
            // passed to the response manager.
            KernelAlertResponse alertResponse = new KernelAlertResponse(m_strModel, m_strHost, m_mcModel, OmniMetaData.getInstance(m_strModel), m_refreshUI, strResponse);
            m_responseMgr.processKernelResponse(alertResponse);
        }

}
