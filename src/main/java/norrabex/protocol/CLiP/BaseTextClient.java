/*
 * Drives the client side of a line-based request and reply exchange over the streams CSBase sets
 * up. send writes one formatted command, then nextLine or nextLineinXML reads the reply one line
 * at a time. A three-value state (BOM, MULTI, EOM) tracks whether the reply is one line or a block
 * of rows closed by an end marker. parse, getParen and the assert helpers match the current line
 * and keep the last successful match for group lookup. eom() must close each reply before the next
 * send; error() drains what is left and throws it. An optional tracer hears commands, lines and
 * reply ends.
 */
package norrabex.protocol.CLiP;

import java.io.IOException;
import java.text.MessageFormat;

import norrabex.msg.OmniLogger;
import norrabex.protocol.CSBase;
import norrabex.protocol.CommandError;
import norrabex.protocol.MultilineException;
import norrabex.protocol.ParseException;
import norrabex.protocol.ServerError;
import norrabex.protocol.TransportIF;
import norrabex.util.Assert;
import norrabex.util.regex.RE;
import norrabex.util.regex.REProgram;

/**
 * Base class for textual client protocols.
 */
public abstract class BaseTextClient extends CSBase {
    private static final OmniLogger LOG = OmniLogger.getOmniLogger(BaseTextClient.class);

    /**
     * Beginning Of Multiline state.
     */
    private static final int BOM = 0;

    /**
     * Within Multiline state.
     */
    private static final int MULTI = 1;

    /**
     * End Of Multiline state.
     */
    private static final int EOM = 2;

    /**
     * Each instance owns its own RE objects, because an RE keeps the groups of its last match, and
     * getParen reads them back through mMatch.
     */
    private RE RE_ROW = new RE(ClientTextConstants.REGEX_LINE_ROW);
    private RE RE_EOM = new RE(ClientTextConstants.REGEX_LINE_EOM);
    private RE RE_ERR = new RE(ClientTextConstants.REGEX_LINE_ERR);
    private RE RE_TOMINUSERR = new RE(ClientTextConstants.REGEX_LINE_TIMEOUT);
    private RE RE_TOPLUSTIMEOUT = new RE(ClientTextConstants.REGEX_LINE_PLUSTIMEOUT);

    /**
     * BOM means ready to send, MULTI means inside a row block, EOM means the reply is fully read
     * but not yet closed by eom().
     */
    private int mState;
    private String mLine;
    /**
     * The RE that made the last successful parse, or null; nextLine and a failed parse clear it.
     */
    private RE mMatch;
    private CLiPCommandTraceIF mTracer;

    protected BaseTextClient(TransportIF aTransport) throws IOException {
        super(aTransport);
    }

    public void setTracer(CLiPCommandTraceIF aTracer) {
        mTracer = aTracer;
    }

    public void setTraceCommand(String aCommand) {
        if (mTracer != null) {
            mTracer.setCommand(aCommand);
        }
    }

    @Override
    public void attach(TransportIF aLayer) throws IOException {
        super.attach(aLayer);
        // attach also runs from the CSBase constructor, before this class's field initializers;
        // mState has no initializer, so the BOM set here survives construction.
        mState = BOM;
    }

    protected void send(MessageFormat aFormat,
                        Object[] aArgs) throws IOException, CommandError, ServerError {
        // A reply left open (state MULTI or EOM) makes error() drain it and throw, so each reply
        // must be closed with eom() before the next command.
        if (mState != BOM) {
            error();
        }
        StringBuffer buf = new StringBuffer();
        aFormat.format(aArgs, buf, null);
        String s = buf.toString();
        mOut.write(s);
        mOut.newLine();
        // Flushing pushes the command out of the buffered writer so the peer can answer before the
        // next read.
        mOut.flush();
        LOG.debug("sent: " + s);
        if (mTracer != null) {
            mTracer.send(s);
        }
    }

    protected boolean nextLine() throws IOException {
        mMatch = null;
        try {
            // Lines are read only in BOM or MULTI; once EOM is reached the method falls through to
            // return false without touching the stream.
            if (mState == BOM || mState == MULTI) {
                String s = null;
                s = mIn.readLine();
                LOG.debug("received:" + s);
                // A row line sets MULTI and keeps only capture group 1 as the current line; an end
                // line sets EOM with no current line, so the call returns false.
                if (s != null && RE_ROW.match(s)) {
                    mState = MULTI;
                    mLine = RE_ROW.getParen(1);
                } else if (s != null && RE_EOM.match(s)) {
                    mState = EOM;
                    mLine = null;
                } else {
                    // Any other line, or end of stream, inside a row block breaks the reply format
                    // and is thrown as a ParseException carrying that line.
                    if (mState == MULTI) {
                        ParseException pe = new ParseException();
                        pe.addLine("malformed multiline-response: " + s);
                        throw pe;
                    }
                    // Outside a block the line is a complete single-line reply: state goes
                    // straight to EOM and the whole line, or null at end of stream, becomes
                    // current.
                    mState = EOM;
                    mLine = s;
                }
                if (mTracer != null && mLine != null) {
                    mTracer.receive(mLine);
                }
                // True only when a content line is available; an end marker, end of stream or an
                // already finished reply give false.
                return (mLine != null);
            }
        } catch (StackOverflowError e) {
            // the regex overflowed on an oversized line; trace only its start
            mLine = RE_ROW.getParen(1);
            LOG.debug(mLine);
            if (mTracer != null && mLine != null) {
                // At most the first 1000 characters reach the tracer, followed by a fixed notice.
                mTracer.receive(mLine.substring(0, Math.min(1000, mLine.length()))
                        + " : The string size exceeds "
                        + "the permissible limit, for more details check the moncon log");
            }
            // The overflow is reported as a ParseException, which is an IOException, so callers
            // see it like any other read failure.
            ParseException pe = new ParseException();
            pe.addLine("oversized line in response");
            throw pe;
        }

        // Reaching here means the reply was already complete; every further call returns false
        // until eom() resets the state to BOM.
        Assert._assert(mState == EOM, "invalid state: expected " + EOM + ", was " + mState);
        mLine = null;
        return false;
    }

    /**
     * Same state handling as nextLine, but lines are classified by their first four characters
     * instead of the row and end patterns. Example: "+ROW <a/>" gives MULTI and current line
     * "<a/>", while "-EOM" gives EOM and false. Lines shorter than four characters use the whole
     * line as prefix and so never count as rows or end markers.
     */
    protected boolean nextLineinXML() throws IOException {
        mMatch = null;
        if (mState == BOM || mState == MULTI) {
            String s = null;
            String sPrefix = null;
            s = mIn.readLine();
            LOG.debug("received:" + s);
            // A null line (end of stream) leaves sPrefix null, matches neither branch, and so ends
            // the reply, or throws when in MULTI.
            if (s != null) {
                if (s.length() >= 4) {
                    sPrefix = s.substring(0, 4);
                } else {
                    sPrefix = s;
                }
            }
            // Both the + and - forms are accepted and the sign is dropped.
            if ("+ROW".equals(sPrefix) || "-ROW".equals(sPrefix)) {
                mState = MULTI;
                // Text after the four-character prefix is trimmed, so "+ROW   x " yields "x".
                mLine = s.substring(4).trim();
            } else if ("+EOM".equals(sPrefix) || "-EOM".equals(sPrefix)) {
                mState = EOM;
                mLine = null;
            } else {
                if (mState == MULTI) {
                    ParseException pe = new ParseException();
                    pe.addLine("malformed multiline-response: " + s);
                    throw pe;
                }
                mState = EOM;
                mLine = s;
            }

            if (mTracer != null && mLine != null) {
                mTracer.receive(mLine);
            }

            return (mLine != null);
        }

        Assert._assert(mState == EOM, "invalid state: expected " + EOM + ", was " + mState);
        mLine = null;
        return false;
    }


    /**
     * Reads and discards one line, but an error line still aborts through error(). Returns false
     * once the reply has no more content lines.
     */
    protected boolean ignoreLine() throws IOException, CommandError, ServerError {
        if (nextLine()) {
            if (parse(RE_ERR)) {
                error();
            }
            return true;
        }
        return false;
    }

    protected void assertParse(REProgram aProgram) throws IOException, CommandError, ServerError {
        if (!parse(aProgram)) {
            error();
        }
    }


    protected void assertParse(RE aRe) throws IOException, CommandError, ServerError {
        if (!parse(aRe)) {
            error();
        }
    }


    /**
     * A missing line and a mismatch both go to error(), which drains the rest of the reply and
     * throws.
     */
    protected void assertNextParse(REProgram aProgram) throws IOException, CommandError, ServerError {
        if (!nextLine() || !parse(aProgram)) {
            error();
        }
    }


    protected void assertNextParse(RE aRe) throws IOException, CommandError, ServerError {
        if (!nextLine() || !parse(aRe)) {
            error();
        }
    }


    /**
     * Compiles a fresh RE from the program on each call, so the match kept in mMatch belongs to
     * this call alone.
     */
    protected boolean parse(REProgram aProgram) {
        return parse(new RE(aProgram));
    }


    /**
     * On failure mMatch is cleared, so getParen after a failed parse trips the assertion.
     */
    protected boolean parse(RE aRe) {
        if (aRe.match(mLine)) {
            mMatch = aRe;
            return true;
        } else {
            mMatch = null;
            return false;
        }
    }
    
    /**
     * Runs the instance's own RE objects on any string without setting mMatch; if mMatch is that
     * same object, its groups afterwards reflect respLine.
     */
    protected boolean isResponseTimeout(String respLine) {
        if(RE_TOMINUSERR.match(respLine) || RE_TOPLUSTIMEOUT.match(respLine)) {
            return true;
        }
        return false;
    }

    protected boolean isResponseError(String respLine) {
        if(RE_ERR.match(respLine)) {
            return true;
        }
        return false;
    }


    protected String getParen(int i) {
        Assert._assert(mMatch != null);
        return mMatch.getParen(i);
    }


    /**
     * Returns the first non-null group in the inclusive range i1..i2, or null if none matched.
     * Example: with group 2 unmatched and group 3 equal to "x", getParen(2, 4) returns "x".
     */
    protected String getParen(int i1,
                              int i2) {
        Assert._assert(mMatch != null);
        String result = null;

        for (int i = i1; i <= i2; i++) {
            result = mMatch.getParen(i);

            if (result != null) {
                break;
            }
        }
        return result;
    }


    /**
     * Asserts a current line exists, so it must follow a nextLine that returned true or a
     * setCurrentLine with non-null text.
     */
    protected String currentLine() {
        Assert._assert(mLine != null);
        return mLine;
    }

    /**
     * check the current line for error strings and if any found throw it as either
     * a CommandError or ServerError exception
     */
    protected void testError() throws IOException, CommandError, ServerError {
        if (parse(RE_ERR)) {
            error();
        }
    }

    /**
     * set the String variable holding the current line
     */
    protected void setCurrentLine(String s) {
        // The next nextLine, eom or error overwrites this value.
        mLine = s;
    }

    protected void eom() throws IOException, CommandError, ServerError {
        if (mState == BOM) {
            // State is still BOM after send until the first nextLine, so a reply whose first line
            // was never read is not consumed here.
            return;
        }
        // From MULTI one more line is read and must be the end marker; another row leaves the
        // state at MULTI and goes to error(), while a malformed line throws from nextLine itself.
        if (mState == MULTI) {
            nextLine();
        }

        if (mState != EOM) {
            error(); // may never return
        }
        // Resets for the next send; mLine and mMatch are cleared so stale groups cannot be read.
        mState = BOM;
        mLine = null;
        mMatch = null;
        if (mTracer != null) {
            mTracer.eom();
        }
    }


    /**
     * Collects the rest of the reply into one exception and throws it; every path ends in a throw.
     * The first line decides the type: the error pattern gives CommandError, either timeout
     * pattern gives ServerError, anything else ParseException.
     */
    protected void error() throws IOException, CommandError, ServerError {
        // If no line is current, for example after nextLine returned false, one more is read so
        // the reply's first line is not skipped.
        if (mLine == null) {
            nextLine();
        }

        MultilineException err = null;

        while (mLine != null) {
            if (err == null) {
                if (parse(RE_ERR)) {
                    err = new CommandError();
                } else if (parse(RE_TOMINUSERR) || parse(RE_TOPLUSTIMEOUT)) {
                    err = new ServerError();
                } else {
                    err = new ParseException();
                }
            }
            // Error lines contribute only capture group 1; other lines are added whole.
            if (parse(RE_ERR)) {
                err.addLine(getParen(1));
            } else {
                err.addLine(mLine);
            }

            // Example: a single-line error reply leaves EOM with that line current; the loop adds
            // group 1 to a new CommandError, this nextLine returns false with mLine null, and the
            // loop ends.
            nextLine();
        }

        // State returns to BOM before throwing, so the caller can send the next command after
        // catching.
        mState = BOM;
        if (mTracer != null) {
            mTracer.eom();
        }

        if (err != null) {
            if (err instanceof CommandError) {
                throw (CommandError) err;
            } else if (err instanceof ServerError) {
                throw (ServerError) err;
            } else {
                throw (ParseException) err;
            }
        } else {
            // With no lines at all, an empty ParseException is thrown.
            throw new ParseException();
        }
    }
}
