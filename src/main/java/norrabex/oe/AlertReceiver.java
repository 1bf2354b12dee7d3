package norrabex.oe;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStreamWriter;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import norrabex.metadata.OmniHost;
import norrabex.model.OmniMetaData;
import norrabex.oe.base.AbstractComponent;
import norrabex.oe.base.State;
import norrabex.omniutils.i18n.MessageLoader;
import norrabex.omniutils.i18n.OmniMessages;
import norrabex.security.OmniSocketFactory;
import norrabex.util.QuotedStringTokenizer;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

class AlertReceiver extends AbstractComponent
{
    /** standard log4j log object */
    Logger LOG = LogManager
            .getLogger(AlertReceiver.class);

    /** to get translated messages */
    private final OmniMessages omniMessages = MessageLoader.getInstance().getOmniMessages();

    /**
     * Name of the model that was passed to the class constructor.
     */
    String mModelName;

    /**
     * Name of the host that was passed to the class constructor.
     */
    String mHostLabel;

    /**
     * Logger that was passed to the class constructor.
     */
    Logger mAlertLogger;

    /**
     * Socket to the server.
     */
    Socket socListener;

    /**
     * Input stream from the server to this component.
     */
    BufferedReader str2ListenerIn;

    /**
     * Output stream from this component to the server.
     */
    BufferedWriter str2ListenerOut;

    public AlertReceiver(String aModelName, String aHostLabel, Logger aLogger)
    {
        // The component name includes the host label, so receivers for different hosts are told
        // apart.
        super("AlertReceiver(" + aHostLabel + ")", 50);
        mModelName = aModelName;
        mHostLabel = aHostLabel;
        mAlertLogger = aLogger;
    }

    @Override
    public void destroy()
    {
    }

    /**
     * Returns a description of the component.
     *
     * @return the description of the component
     */
    @Override
    public String getDescription()
    {
        return omniMessages.descAlertReceiver();
    }

    @Override
    public boolean matchesTemplate(AbstractComponent template)
    {
        return false;
    }

    /**
     * Opens a socket to the listener of the host, registers the model<br>
     * and logs the alerts received until shutdown or end of stream.<br>
     */
    @Override
    public void run()
    {
        LOG.debug("entering run ()");
        //Enter the message loop.
        setState(State.STATE_RUNNING);
        try
        {
            open();

            str2ListenerOut.write("ALERTREGISTER " + QuotedStringTokenizer.getQuotedString(mModelName, '"'));
            str2ListenerOut.newLine();
            str2ListenerOut.flush();

            // Both reply lines are discarded without being checked, so a registration error does
            // not stop the loop below.
            str2ListenerIn.readLine();   // Command Response
            str2ListenerIn.readLine();   // Dummy EOM or ERR

            //Enter the message loop.
            mAlertLogger.debug("beginning alert collection");
            LOG.debug("beginning alert collection");

            String sReply;
            // True at the start and after each +EOM, so the first +ROW of every alert is skipped.
            boolean beginOfAlert = true;
            while (!isShutdownSet())
            {
                try
                {
                    // read 1 line from the socket
                    sReply = str2ListenerIn.readLine();
                }

                catch (InterruptedIOException x)
                {
                    // we are being shut down.
                    break;
                }

                LOG.debug("received line = " + sReply);
                if (sReply == null)
                {
                    // null means the server closed the stream; collection then ends normally.
                    break;
                }
                if (sReply.length() == 0)
                {
                    continue;
                }
                if (sReply.startsWith("+BYE"))
                {
                    break;
                }
                if (sReply.startsWith("+EOM"))
                {
                    beginOfAlert = true;
                    continue;
                }
                if (sReply.startsWith("+ROW"))
                {
                    // The first row of an alert is skipped.
                    if (beginOfAlert)
                    {
                        beginOfAlert = false;
                        continue;
                    }
                    // Strips "+ROW" and the one character after it, so "+ROW [WARN] x" becomes
                    // "[WARN] x".
                    sReply = (sReply.length() > 4) ? sReply.substring(5) : "";
                }

                // An optional "[LEVEL] " prefix gives the log level.
                Level l = Level.INFO;
                // A +ROW line with nothing past its fifth character arrives here empty.
                if (sReply.startsWith("["))
                {
                    int p = sReply.indexOf("] ");
                    if (p > 0)
                    {
                        // An unknown name gives null, so the text keeps its prefix and INFO is
                        // used: "[WARN] disk" logs "disk" at WARN, while "[X] disk" logs "[X]
                        // disk" at INFO.
                        l = Level.toLevel(sReply.substring(1, p), null);
                        if (l != null)
                        {
                            sReply = sReply.substring(p + 2);
                        }
                        else
                        {
                            l = Level.INFO;
                        }
                    }
                }
                LOG.debug("logged line = " + sReply);
                mAlertLogger.log(l, sReply);
            }

            mAlertLogger.debug("alert collection ended normally");
            LOG.info("alert collection ended normally");
        }
        catch (Throwable e)
        {
            // During shutdown the error goes only to LOG at debug level; otherwise it is reported
            // to both loggers.
            if (isShutdownSet())
            {
                LOG.debug(e.toString(), e);
                LOG.info("alert collection ending, socket closed");
            }
            else
            {
                mAlertLogger.error(e.toString(), e);
                LOG.error(e.toString(), e);
            }
        }
        finally
        {
            // Close the connection and streams.
            close();
            // Runs on every exit path, so the thread always ends in the normal stopped state, even
            // after an error.
            setState(State.STATE_STOPPED_NORMAL);
            exitThread(State.STATE_STOPPED_NORMAL);
        }
    }

    @Override
    public void stop()
    {
        LOG.debug("entering stop ()");
        // The component is marked not restartable and flagged for shutdown before QUIT is sent, so
        // run() leaves its loop at its next check.
        setRestartable(false);
        setState(State.STATE_STOPPING);
        setShutdown();
        if (str2ListenerOut != null)
        {
            try
            {
                // Write errors are ignored; the shutdown flag is already set.
                str2ListenerOut.write("QUIT");
                str2ListenerOut.newLine();
                str2ListenerOut.flush();
            }
            catch (IOException e)
            {
            }
        }
        super.stop();
    }

    /**
     * Connects to the listener port of the host and opens the I/O streams.
     */
    private void open() throws IOException
    {
        // Look up the host in the model.
        OmniHost hstConnect = OmniMetaData.getInstance(mModelName).getHost(mHostLabel);

        String hostName = hstConnect.getHostName();
        boolean restart;
        // At most two attempts: first the host name, then the host address, but only if it differs
        // from the name.
        do
        {
            restart = false;
            try
            {
                socListener = OmniSocketFactory.createSocket(null, hostName, hstConnect.getListenerPort(),
                        hstConnect.isSSLA(), hstConnect.isSSLE(), null);
                LOG.debug("open(): host=" + hostName + ", port=" + hstConnect.getListenerPort());
            }
            catch (IOException exp)
            {
                // if host address is different from host name then try that next
                String strName = hstConnect.getHostAddress();
                if (strName != null && !hostName.equals(strName))
                {
                    hostName = strName;
                    restart = true;
                }
                else
                {
                    throw new IOException();
                }
            }
        }

        while (restart);

        // Initialize I/O Streams
        str2ListenerIn = new BufferedReader(new InputStreamReader(socListener.getInputStream(), StandardCharsets.UTF_8));
        str2ListenerOut = new BufferedWriter(new OutputStreamWriter(
                socListener.getOutputStream(), StandardCharsets.UTF_8));

        // The first line the server sends is read and discarded before registration.
        str2ListenerIn.readLine();
    }

    /**
     * Closes the I/O streams and the socket.
     */
    private void close()
    {
        // Close the I/O Streams and the socket.
        if (str2ListenerIn != null)
        {
            // Each resource is closed on its own, with errors ignored and the field nulled, so
            // close() can run more than once.
            try
            {
                str2ListenerIn.close();
            }
            catch (IOException e)
            {
            }
            str2ListenerIn = null;
        }
        if (str2ListenerOut != null)
        {
            try
            {
                str2ListenerOut.close();
            }
            catch (IOException e)
            {
            }
            str2ListenerOut = null;
        }
        if (socListener != null)
        {
            try
            {
                socListener.close();
            }
            catch (IOException e)
            {
            }
            socListener = null;
        }
    }
}
