/*
 * Implements the listener side of the text protocol for alert subscriptions on one model. hello
 * exchanges a greeting. register sends an alert-register command, requires an OK line, calls the
 * listener's connect, and then blocks in a loop. Each alert post in that loop is a header line
 * followed by either a control line, which is routed to one of the listener's state, commit,
 * refresh or recovery callbacks, or a message that may span several lines. unregister writes a
 * quit command straight to the output stream and sets a flag that register later passes to the
 * listener's disconnect.
 */
package norrabex.protocol.CLiP;

import java.io.IOException;
import java.text.ParseException;
import java.util.Date;

import norrabex.client.generic.api.AlertIF;
import norrabex.client.generic.api.ListenerAlertIF;
import norrabex.meta2.model.TableImpl;
import norrabex.msg.OmniLogger;
import norrabex.protocol.CLiP.generated.HelloListenerResult;
import norrabex.protocol.CLiP.generated.impl.HelloListenerResultImpl;
import norrabex.protocol.CLiP.generated.impl.ProcessStatusResultImpl;
import norrabex.protocol.CommandError;
import norrabex.protocol.ServerError;
import norrabex.protocol.TransportIF;
import norrabex.util.Assert;
import norrabex.util.Globals;
import norrabex.util.QuotedStringTokenizer;
import norrabex.util.regex.RE;

public class ListenerAlertTextClient extends BaseTextClient implements ListenerAlertIF {
    private static final OmniLogger LOG = OmniLogger
            .getOmniLogger(ListenerAlertTextClient.class);

    /**
     * Reset to false when register starts and set to true by unregister, then passed to disconnect
     * so the listener can tell a client-requested end from the server ending the stream.
     */
    private boolean mIsClientDisconnect;

    // constructors
    public ListenerAlertTextClient(TransportIF aTransport) throws IOException {
        super(aTransport);
    }

    // public methods
    /**
     * Sends the hello-listener command to the server and returns the result.
     */
    @Override
    public HelloListenerResult hello() throws IOException, CommandError,
        ServerError {
        send(ClientTextConstants.FORMAT_HELLO_LISTENER,
                ClientTextConstants.EMPTY_ARGLIST);
        assertNextParse(ClientTextConstants.REGEX_HELLO_LISTENER);
        // The result is built from groups 1 and 2 of the matched reply line, with group 1 parsed
        // as an int.
        HelloListenerResult result = new HelloListenerResultImpl(Integer
                .parseInt(getParen(1)), getParen(2));
        eom();
        return result;
    }

    /**
     * Registers aAlertListener for alerts on aModelName, and blocks the current
     * thread while processing alerts, until unregister () is called or a fatal
     * transport error occurs.
     */
    @Override
    public void register(AlertIF aAlertListener, String aModelName,
            String aHostLabel) {

        // Cleared here so that an unregister from an earlier session does not make this session's
        // disconnect look client-initiated.
        mIsClientDisconnect = false;

        try {
            // register for alerts on the model
            send(ClientTextConstants.FORMAT_ALERTREGISTER,
                    new Object[] { aModelName });
            assertNextParse(ClientTextConstants.REGEX_LINE_OK);
            eom();

            // connect
            LOG.debug("before connect ()");
            // If registration fails with one of the caught exception types, the listener gets
            // error() without ever having received connect().
            aAlertListener.connect(aHostLabel);
            LOG.debug("after connect ()");

            // The patterns are compiled once, outside the loop, and reused for every post.
            RE reAlertHeader = new RE(ClientTextConstants.REGEX_ALERTPOST_HEADER);
            RE reAlertControl = new RE(ClientTextConstants.REGEX_ALERTPOST_CONTROL);
            RE reAlertMessage = new RE(ClientTextConstants.REGEX_ALERTPOST_MESSAGE);

            // A false from nextLine or an IOException while reading ends the loop normally, so the
            // listener gets disconnect rather than error.
            while (true) {
                try {
                    if (!nextLine())
                        break;
                } catch (IOException x) {
                    break;
                }

                Date date = null;
                // The first line of every post must be the header: group 1 holds the date, and
                // groups 2 and 3 give the model name; an unparsable date goes to error().
                assertParse(reAlertHeader);
                try {
                    date = new Globals.NewInstanceDateFormat()
                            .parse(getParen(1));
                } catch (ParseException x) {
                    error();
                }

                String modelName;
                modelName = getParen(2, 3);
                // Only posts for the model passed to register are accepted.
                Assert._assert(aModelName.equals(modelName),
                        "received alert for unknown model \"" + modelName
                                + "\"");

                // A header must be followed by at least one body line.
                if (!nextLine())
                    error();

                if (parse(reAlertControl)) {
                    // The current line is replaced by the control payload in group 1, so the
                    // sub-patterns below match against the payload only.
                    setCurrentLine(getParen(1));

                    if (parse(ClientTextConstants.REGEX_ALERTPOST_REQUEST_STATE)) {
                        aAlertListener.postRequestState(date, aModelName,
                                aHostLabel, getParen(1), ClientTextConstants
                                        .translateRequestStatus(getParen(2),
                                                getParen(3), getParen(4)));

                    } else if (parse(ClientTextConstants.REGEX_ALERTPOST_KERNEL_STATE)) {
                        int status = ClientTextConstants
                                .translateKernelStatus(getParen(2));
                        aAlertListener.postKernelState(date, aHostLabel,
                                status);
                        // The beginRefresh call for this model is made only when the translated
                        // kernel status is 3, and it comes after the state post.
                        if (status == 3)
                            aAlertListener.beginRefresh(aHostLabel, aModelName);

                    } else if (parse(ClientTextConstants.REGEX_ALERTPOST_EMAIL_STATE)) {
                        // Any value other than exactly "STARTED", including a different case, is
                        // reported as false.
                        boolean status = "STARTED".equals(getParen(1));
                        aAlertListener.postEmailState (date, aHostLabel,
                                status);

                    } else if (parse(ClientTextConstants.REGEX_ALERTPOST_PROCESS_STATE)) {
                        String type = getParen(1);
                        String platform = getParen(2);

                        ProcessStatusResultImpl psri = new ProcessStatusResultImpl();
                        psri
                                .setStatus(ClientTextConstants
                                        .translateProcessStatus(getParen(3)));

                        String server = null, process = null;
                        // Each flag is a key, then ':' or '=', then either a double-quoted value
                        // or a run of non-space characters; group 2 keeps the quotes. For example,
                        // server=alpha job:"a b" gives server=alpha and job="a b".
                        RE reFlag = new RE(
                                "([^\\s\\:\\=]+)[\\:\\=]((?:\\\"([^\\\"]*)\\\")|([^\\s]*))");
                        String strFlags = getParen(4);

                        // Each search resumes at the end of the previous match, and the loop stops
                        // when no further flag matches. A key must be non-empty, so every match
                        // advances the position.
                        for (int pos = 0; reFlag.match(strFlags, pos); pos = reFlag
                                .getParenEnd(0)) {
                            String key = reFlag.getParen(1);
                            String value = reFlag.getParen(2);

                            // The server key and the key equal to the process type (ignoring case)
                            // fill the two named arguments, and a later duplicate overwrites an
                            // earlier one. The process value is split on quotes, and its first
                            // token is normalized.
                            if ("server".equals(key)) {
                                server = value;
                            } else if (type.equalsIgnoreCase(key)) {
                                QuotedStringTokenizer quoteStrTokenizer = new QuotedStringTokenizer(
                                        value, '"');
                                process = TableImpl
                                        .normalizeName(quoteStrTokenizer
                                                .nextToken());
                            } else {
                                // we assume the rest are just put in the "flags"
                                psri.addToFlags(key, value);
                            }
                        }
                        aAlertListener.postProcessState(date, aHostLabel,
                                type, platform, server, process, psri);

                    } 
                    else if (parse(ClientTextConstants.REGEX_ALERTPOST_REGISTRATION_SUCCESS)) {

                        // Group 4 holds the table name, possibly quoted; only its first
                        // quote-separated token is normalized and passed on.
                        QuotedStringTokenizer quoteStrTokenizer = new QuotedStringTokenizer(
                                getParen(4), '"');
                        String tableName = TableImpl
                                .normalizeName(quoteStrTokenizer
                                        .nextToken());
                        // The final argument is true only when group 1 is exactly "REGISTRATION".
                        aAlertListener.postRegistrationSuccess
                            (date, aModelName, aHostLabel,
                                getParen(2), 
                                getParen(3), 
                                tableName,
                                getParen(1).equals("REGISTRATION"));

                    } else if (parse(ClientTextConstants.REGEX_ALERTPOST_MODEL_COMMIT)) {
                        // Group 1 must be numeric; otherwise parseInt throws
                        // NumberFormatException, which none of the catch clauses here handle.
                        aAlertListener.commit(aHostLabel, aModelName, Integer
                                .parseInt(getParen(1)));

                    } else if (parse(ClientTextConstants.REGEX_ALERTPOST_MODEL_REFRESH)) {
                        aAlertListener.refresh(aHostLabel, aModelName, Integer
                                .parseInt(getParen(1)));

                    } else if (parse(ClientTextConstants.REGEX_ALERTPOST_MODEL_REFRESH_FAILED)) {
                        aAlertListener.refreshFailed(aHostLabel, aModelName);

                    } else if (parse(ClientTextConstants.REGEX_ALERTPOST_MODEL_RECOVERY)) {
                        aAlertListener.recover(aHostLabel, aModelName, Integer
                                .parseInt(getParen(1)));

                    } else {
                        // Unrecognized control lines are logged and skipped, and the loop moves on
                        // to the next post.
                        LOG.warn("unparsed control message: model="
                                + aModelName + ", host=" + aHostLabel + ", msg="
                                + currentLine());
                    }
                } else if (parse(reAlertMessage)) {
                    // alert message
                    String level = getParen(1);
                    // The message is group 2 of the first line followed by every further line
                    // until nextLine returns false. Lines are joined with no separator.
                    StringBuffer message = new StringBuffer(getParen(2));
                    while (nextLine())
                        message.append(currentLine());
                    aAlertListener.postMessage(date, aModelName, aHostLabel,
                            level, message.toString());

                } else {
                    // A body line that is neither control nor message fails the post.
                    error();
                }
                // Each post is closed with eom before the next header is read.
                eom();
            }

            // disconnect
            LOG.debug("before disconnect ()");
            // Reached only when the read loop exits without one of the caught exceptions.
            aAlertListener.disconnect(aHostLabel, mIsClientDisconnect);
            LOG.debug("after disconnect ()");
        } catch (CommandError x) {
            LOG.debug("before error ()");
            aAlertListener.error(aHostLabel, x);
            LOG.debug("after error ()");
        } catch (ServerError x) {
            LOG.debug("before error ()");
            aAlertListener.error(aHostLabel, x);
            LOG.debug("after error ()");
        } catch (IOException x) {
            LOG.debug("before error ()");
            aAlertListener.error(aHostLabel, x);
            LOG.debug("after error ()");
        }
    }

    /**
     * Requests that any current call to register () should terminate.
     */
    @Override
    public void unregister () {

        // Set before the quit is written, so the disconnect that follows in register reports a
        // client-requested end.
        mIsClientDisconnect = true;

        // The quit command is formatted and written directly to mOut, with no reply read here;
        // reading is left to the register loop. An IOException while writing is ignored.
        try {
            StringBuffer buf = new StringBuffer ();
            ClientTextConstants.FORMAT_QUIT.format (
                ClientTextConstants.EMPTY_ARGLIST, buf, null);
            String s = buf.toString();
            mOut.write(s);
            mOut.newLine ();
            mOut.flush();

            LOG.debug("sent: " + s);

        }
        catch (IOException x) {}
    }
}
